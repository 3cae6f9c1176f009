/*
 * Tests the signing list: the first page and its total, paging in both directions, the empty state
 * for an account without rights, and signing a customer by way of liveness with an SMS fallback.
 * openList, rows, row and idle are static so that AddCustomerActivityTest can reuse them. A list
 * is usable only after openList has seen its first response; rows are reached by scrolling,
 * because the RecyclerView binds only visible positions.
 */
package com.dortario.jinfu.ffsignature.view;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dortario.jinfu.JinfuTest;
import com.dortario.jinfu.R;
import com.dortario.jinfu.common.avchat.VideoCallManager;
import com.dortario.jinfu.common.bean.SignHelperData;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.sensetime.liveness.motion.MotionLivenessActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FFSignActionListActivityTest extends JinfuTest {

    /** The list as the manager check opens it (keyInt 0), once its first page has arrived. */
    static FFSignActionListActivity openList() {
        FFSignActionListActivity list = open(FFSignActionListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FFSignActionListActivity.class));
        // listResponse is set when the first page arrives; until then the adapter is empty.
        waitUntil(() -> list.listResponse != null);
        return list;
    }

    static RecyclerView rows(FFSignActionListActivity list) {
        // The pull-to-refresh wrapper holds the real RecyclerView, whose adapter positions include
        // the header.
        return ((PullToRefreshRecyclerView) list.findViewById(R.id.core_pull_recyclerview)).getRefreshableView();
    }

    /** The row view of the index-th customer (the header is row 0). */
    static View row(FFSignActionListActivity list, int index) {
        RecyclerView recycler = rows(list);
        // Adapter position = index + 1 because of the header; scrolling there and draining the
        // looper makes sure a view holder is bound, because findViewHolderForAdapterPosition
        // returns null for off-screen rows.
        recycler.scrollToPosition(index + 1);
        idle();
        return recycler.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    static void idle() {
        // Runs every task queued on the main looper, including posts from callbacks that have just
        // finished.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsFirstPageWithTotalAndDialsTheCustomer() {
        openHome("13800138001", "jinfu123");
        FFSignActionListActivity list = openList();

        assertEquals(10, list.adapter.items.size());
        // The first page holds 10 of 12 customers, and the total line puts the server's 12 between
        // the two fixed strings.
        assertEquals(app.getString(R.string.ffsing_action_1) + 12 + app.getString(R.string.ffsing_action_2), list.totalText.getText().toString());
        assertEquals(View.VISIBLE, list.totalText.getVisibility());
        View first = row(list, 0);
        assertEquals("杨光", ((TextView) first.findViewById(R.id.customer_name)).getText().toString());

        // Tapping the phone area opens the dialer with the number filled in and does not place the
        // call.
        first.findViewById(R.id.phone_area).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13720050892", dial.getDataString());
    }

    @Test
    public void pullUpAppendsTheNextPageAndPullDownReloadsTheFirst() {
        openHome("13800138001", "jinfu123");
        FFSignActionListActivity list = openList();
        RecyclerView recycler = rows(list);
        View pull = list.findViewById(R.id.core_pull_recyclerview);

        // Position 10 is the last of the 10 customers, after the header, so pulling up from there
        // loads more.
        recycler.scrollToPosition(10);
        idle();
        pull(pull, -300);
        waitUntil(() -> list.listResponse.getPage() == 2);
        // Page 2 brings the last 2 customers and appends them, 10 + 2 = 12, and the final one
        // lands at index 11.
        assertEquals(12, list.adapter.items.size());
        assertEquals("孙晓红", list.adapter.items.get(11).getUserName());

        recycler.scrollToPosition(12);
        idle();
        pull(pull, -300);
        waitUntil(() -> list.listResponse.getPage() == 3);
        // Page 3 is empty: nothing is added, and the list and total stay as they were instead of
        // switching to the empty view.
        assertEquals(12, list.adapter.items.size());
        assertEquals(View.VISIBLE, recycler.getVisibility());
        assertEquals(app.getString(R.string.ffsing_action_1) + 12 + app.getString(R.string.ffsing_action_2), list.totalText.getText().toString());

        recycler.scrollToPosition(0);
        idle();
        // Pulling down from the top reloads page 1 and replaces the items, so the count drops back
        // to 10.
        pull(pull, 300);
        waitUntil(() -> list.listResponse.getPage() == 1);
        assertEquals(10, list.adapter.items.size());
    }

    @Test
    public void userWithoutInterviewsOrAddRightsSeesTheEmptyViewAndNoAddButton() {
        // This second account has no interviews and no right to add customers.
        openHome("13800138002", "jinfu456");
        FFSignActionListActivity list = openList();

        assertEquals(View.VISIBLE, list.findViewById(R.id.core_no_data).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.core_pull_recyclerview).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.core_right_icon).getVisibility());
        list.findViewById(R.id.core_right_layout).performClick();
        // With no add right the popup is never built, so the tap does nothing and starts nothing.
        assertNull(list.addPopup);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void failedLivenessFallsBackToSmsAndOpensSigningForTheCustomer() {
        openHome("13800138001", "jinfu123");
        FFSignActionListActivity list = openList();
        // Granting the camera up front lets the sign tap go straight to liveness after its confirm
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        row(list, 0).findViewById(R.id.sign_area).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent livenessIntent = waitForStarted(MotionLivenessActivity.class);
        MotionLivenessActivity liveness = open(MotionLivenessActivity.class, livenessIntent);
        // The liveness screen finishes here with code 6; when the list receives it, it offers
        // verification by phone number.
        assertEquals(6, shadowOf(liveness).getResultCode());
        shadowOf(list).receiveResult(livenessIntent, shadowOf(liveness).getResultCode(), null);

        MaterialDialog fallback = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.change_to_phonenumber_verify), fallback.getContentView().getText().toString());
        fallback.getActionButton(DialogAction.POSITIVE).performClick();
        Intent smsIntent = waitForStarted(PhoneNumberVerifyActivity.class);
        PhoneNumberVerifyActivity sms = open(PhoneNumberVerifyActivity.class, smsIntent);
        // The SMS screen comes with the tapped customer's phone number already filled in.
        assertEquals("13720050892", ((EditText) sms.findViewById(R.id.lender_phone_number)).getText().toString());
        sms.findViewById(R.id.verfication_button).performClick();
        idle();
        // The stub server records the code it sends, so the test polls for it and types it in, as
        // the customer would.
        waitUntil(() -> server.lastSmsCode("13720050892") != null);
        ((EditText) sms.findViewById(R.id.verification_code)).setText(server.lastSmsCode("13720050892"));
        sms.findViewById(R.id.next_btn).performClick();
        waitUntil(sms::isFinishing);
        assertEquals(PhoneNumberVerifyActivity.RESULT_OK, shadowOf(sms).getResultCode());

        shadowOf(list).receiveResult(smsIntent, shadowOf(sms).getResultCode(), null);
        // A passed SMS check opens the signing choice, with the row's customer stored as the
        // current sign data, and closes the list.
        waitForStarted(FFSignDescptActivity.class);
        SignHelperData signData = VideoCallManager.getInstance().getSignData();
        assertEquals("13", signData.getId());
        assertEquals("杨光", signData.getCustomerName());
        assertEquals("110108198708262128", signData.getCustomerId());
        assertTrue(list.isFinishing());
    }
}
