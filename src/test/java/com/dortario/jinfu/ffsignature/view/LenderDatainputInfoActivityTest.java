/*
 * Opens the loan detail screen with a loan parsed from JSON, checks that each field is shown, then
 * taps next and expects the signing explanation screen to start while this one finishes.
 */
package com.dortario.jinfu.ffsignature.view;

import android.content.Intent;
import android.widget.TextView;

import com.dortario.jinfu.JinfuTest;
import com.dortario.jinfu.R;
import com.dortario.jinfu.common.bean.LenderData;
import com.dortario.jinfu.common.util.Keys;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LenderDatainputInfoActivityTest extends JinfuTest {

    @Test
    public void showsTheLoanWithTheBorrowersPhoneThenOpensTheSigningExplanation() {
        // The guarantor comes before the borrower in the participant list. The phone shown
        // therefore proves that the screen picks the entry whose participantType is Borrower, not
        // simply the first one.
        LenderData loan = new Gson().fromJson("{\"productName\":\"Car loan\",\"id\":\"L-1001\","
                + "\"borrowName\":\"Zhang San\",\"borrowCredentialsNo\":\"110101199001011234\","
                + "\"applyEndDate\":\"2018-03-01\",\"status\":\"APPROVALED\",\"loanGuarantorBorrower\":["
                + "{\"participantType\":\"Guarantor\",\"mobile\":\"13900000002\"},"
                + "{\"participantType\":\"Borrower\",\"mobile\":\"13900000001\"}]}", LenderData.class);
        LenderDatainputInfoActivity screen = open(LenderDatainputInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LenderDatainputInfoActivity.class)
                        .putExtra(Keys.IntentKeys.keyObject, loan));

        assertEquals("Car loan", text(screen, R.id.product_name));
        assertEquals("L-1001", text(screen, R.id.loan_id));
        assertEquals("Zhang San", text(screen, R.id.lender_name));
        assertEquals("110101199001011234", text(screen, R.id.certificate_number));
        assertEquals("2018-03-01", text(screen, R.id.apply_time));
        // The raw status APPROVALED is not shown as it is; the screen shows the approved_success
        // string in its place.
        assertEquals(app.getString(R.string.approved_success), text(screen, R.id.ready_to_ffsign));
        assertEquals("13900000001", text(screen, R.id.phone_number));

        screen.findViewById(R.id.next_btn).performClick();
        // waitForStarted returns the intent that the tap started. Opening it checks that the next
        // screen can be built from that intent.
        open(FFSignDescptActivity.class, waitForStarted(FFSignDescptActivity.class));
        assertTrue(screen.isFinishing());
    }

    private static String text(LenderDatainputInfoActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
