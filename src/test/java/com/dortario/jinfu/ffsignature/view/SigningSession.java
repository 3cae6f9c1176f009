/*
 * Drives a signing session from the test side so screen tests can start at any step.
 * checkedCustomer stores the interview in the VideoCallManager singleton, and the screens read it
 * from there, so it must run before signingChoice. The flow grants permissions, opens the choice
 * screen, takes remote signing into the queue, and answers as the seat over deepstream. agreedCall
 * chains these steps and has the NIM far end accept, which lands on the recording screen.
 * confirmDialog presses the positive button of whatever MaterialDialog was shown last.
 */
package com.dortario.jinfu.ffsignature.view;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dortario.jinfu.JinfuTest;
import com.dortario.jinfu.R;
import com.dortario.jinfu.common.avchat.VideoCallManager;
import com.dortario.jinfu.common.bean.SignHelperData;
import com.netease.nimlib.sdk.avchat.AVChatFarEnd;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import io.deepstream.DeepstreamClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of a signing session shared by its screens' tests: a checked customer, the seat side of
 * the queue and the call.
 */
abstract class SigningSession extends JinfuTest {
    /**
     * The account sent to the app and the account the far end must report as ringing. The two
     * checks agree only because they share this value.
     */
    static final String SEAT = "seat_01";
    /**
     * The deepstream list record whose entries are the customers waiting for a seat.
     */
    static final String QUEUE = "seat-queue-1";

    /** The seed's interview, checked as FFSignActionListActivity.goToSignDescpt hands it on. */
    static void checkedCustomer(int id, String icNo, boolean showSignedDocument) {
        SignHelperData signData = new SignHelperData();
        signData.setCardType("身份证");
        signData.setCustomerId(icNo);
        signData.setCustomerName("customer " + id);
        signData.setId(String.valueOf(id));
        signData.setAutoGraph("/appindex.html#/autograph?interviewId=" + id);
        signData.setShowSignedDocument(showSignedDocument);
        signData.setQrCodeEnlargeText("scan to sign");
        // The URL is empty whenever showSignedDocument is false, so the flag and the URL always
        // match. For example, id 7 with true gives
        // "/appindex.html#/agreement/signed?interviewId=7".
        signData.setSignedDocumentURL(showSignedDocument ? "/appindex.html#/agreement/signed?interviewId=" + id : "");
        // Later screens read the data from this singleton, so nothing set after they open reaches
        // them.
        VideoCallManager.getInstance().setSignData(signData);
    }

    FFSignDescptActivity signingChoice() {
        // All four permissions are granted up front so the screen does not stop at a runtime
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return open(FFSignDescptActivity.class, new Intent(app, FFSignDescptActivity.class));
    }

    /** Chooses remote signing, opens the queue screen the app starts and waits for the queue's count. */
    FFSignConnectionActivity queue() {
        signingChoice().findViewById(R.id.remote_ffsign).performClick();
        // The remote choice starts the queue screen itself. The test opens it from the Intent the
        // app sent, so the screen gets exactly the app's extras.
        FFSignConnectionActivity connection = open(FFSignConnectionActivity.class, waitForStarted(FFSignConnectionActivity.class));
        TextView wait = connection.findViewById(R.id.wait_content);
        // A non-empty wait text means the queue has answered with its count. Returning earlier
        // could let seatTakesCustomer read a list that does not yet hold this customer.
        waitUntil(() -> wait.getText().length() > 0);
        return connection;
    }

    /** The seat side takes the customer last in the queue and sends its NIM account; the call rings there. */
    static void seatTakesCustomer() throws Exception {
        DeepstreamClient seat = new DeepstreamClient("deepstream.example");
        String[] waiting = seat.record.getList(QUEUE).getEntries();
        // The last entry is taken as the newest arrival, which is this test's customer. It is used
        // as the event name, with SEAT sent under "accid".
        seat.event.emit(waiting[waiting.length - 1], new JSONObject().put("accid", SEAT));
        // Blocks until AVChatFarEnd reports SEAT as the ringing account, which shows the app
        // called the account it was sent.
        waitUntil(() -> SEAT.equals(AVChatFarEnd.getRingingAccount()));
    }

    /** Queue, call, the seat agrees: the online session screen the app opens. */
    RecordingSignActivity agreedCall() throws Exception {
        queue();
        seatTakesCustomer();
        // Accepting on the far end is what moves the app on to the recording screen that is
        // awaited next.
        AVChatFarEnd.agree();
        return open(RecordingSignActivity.class, waitForStarted(RecordingSignActivity.class));
    }

    /**
     * With no dialog shown, or with a dialog that is not a MaterialDialog, this call fails instead
     * of pressing anything.
     */
    static void confirmDialog() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }
}
