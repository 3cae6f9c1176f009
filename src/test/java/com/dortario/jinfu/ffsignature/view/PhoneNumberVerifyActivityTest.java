/*
 * Opens the SMS check with a customer's phone passed in through the intent extra, and drives it by
 * clicks. Each click is followed by idling the main looper, so the work the click posts has run
 * before the asserts. The shared server records the last code sent to each number. This lets one
 * test type the real code after a wrong one, and the other confirm that no code was sent.
 */
package com.dortario.jinfu.ffsignature.view;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dortario.jinfu.JinfuTest;
import com.dortario.jinfu.R;
import com.dortario.jinfu.common.util.Keys;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PhoneNumberVerifyActivityTest extends JinfuTest {

    /** The SMS check as the interview list opens it for a customer's phone ("" when it has none). */
    private static PhoneNumberVerifyActivity openFor(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneNumberVerifyActivity.class);
        intent.putExtra(Keys.IntentKeys.keyString, phone);
        return open(PhoneNumberVerifyActivity.class, intent);
    }

    private static void click(PhoneNumberVerifyActivity sms, int id) {
        sms.findViewById(id).performClick();
        // Idling runs everything queued on the main thread, so a click's toast or state change is
        // visible as soon as this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void countsDownOnceTheCodeIsSentAndAWrongCodeKeepsTheCheckOpen() {
        PhoneNumberVerifyActivity sms = openFor("13720046651");
        // A number that is passed in is fixed: its field cannot take focus for editing.
        assertFalse(sms.findViewById(R.id.lender_phone_number).isFocusable());

        click(sms, R.id.verfication_button);
        waitUntil(() -> server.lastSmsCode("13720046651") != null);
        // The button stays unclickable while the resend countdown runs.
        waitUntil(() -> !sms.findViewById(R.id.verfication_button).isClickable());
        String code = server.lastSmsCode("13720046651");
        // This picks a six-digit code that is sure to differ from the real one, even if the real
        // one is all zeros.
        String wrong = code.equals("000000") ? "111111" : "000000";
        ((EditText) sms.findViewById(R.id.verification_code)).setText(wrong);
        click(sms, R.id.next_btn);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sms.isFinishing());

        ((EditText) sms.findViewById(R.id.verification_code)).setText(code);
        click(sms, R.id.next_btn);
        waitUntil(sms::isFinishing);
        // The correct code finishes the check with RESULT_OK for the screen that opened it.
        assertEquals(PhoneNumberVerifyActivity.RESULT_OK, shadowOf(sms).getResultCode());
    }

    @Test
    public void anInvalidTypedNumberIsRefusedWithoutSendingACode() {
        // With an empty number passed in, the field is editable and takes a typed number.
        PhoneNumberVerifyActivity sms = openFor("");
        ((EditText) sms.findViewById(R.id.lender_phone_number)).setText("1234567");

        click(sms, R.id.verfication_button);
        assertEquals(sms.getString(R.string.mobile_illegal), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastSmsCode("1234567"));
        // The button keeps its original label, so no countdown was started.
        assertEquals(sms.getString(R.string.get_verfication_code),
                ((android.widget.TextView) sms.findViewById(R.id.verfication_button)).getText().toString());
    }
}
