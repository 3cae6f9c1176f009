/*
 * Tests the screen that adds a signing customer. It covers reaching the screen from the list popup
 * or by product type, checking each field in a fixed order, the "add another" choice after the
 * server accepts, and the result the list gets back. openList and idle are shared with
 * FFSignActionListActivityTest. submit walks the two dialogs in the order the screen shows them.
 */
package com.dortario.jinfu.ffsignature.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dortario.jinfu.JinfuTest;
import com.dortario.jinfu.R;
import com.dortario.jinfu.common.util.Keys;
import com.minovel.sidcarddetect.SIDCardDetectorActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dortario.jinfu.ffsignature.view.FFSignActionListActivityTest.idle;
import static com.dortario.jinfu.ffsignature.view.FFSignActionListActivityTest.openList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddCustomerActivityTest extends JinfuTest {

    /**
     * The product type travels in the keyString extra; it picks the title and whether the amount
     * row is shown.
     */
    private static AddCustomerActivity openAdd(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCustomerActivity.class);
        intent.putExtra(Keys.IntentKeys.keyString, type);
        return open(AddCustomerActivity.class, intent);
    }

    /**
     * Sets all four fields at once, so each call fully replaces what the previous case typed.
     */
    private static void fill(Activity screen, String name, String idNumber, String phone, String amount) {
        ((EditText) screen.findViewById(R.id.lender_name)).setText(name);
        ((EditText) screen.findViewById(R.id.lender_number)).setText(idNumber);
        ((EditText) screen.findViewById(R.id.phone_number)).setText(phone);
        ((EditText) screen.findViewById(R.id.amount)).setText(amount);
    }

    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    /** Submits the confirm dialog and waits for the server's answer: the "add another" dialog. */
    private static MaterialDialog submit(AddCustomerActivity add) {
        // Next first shows a confirm dialog; only its positive button sends the customer.
        add.findViewById(R.id.next_btn).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // getLatestDialog still returns the confirm dialog until the server answers, so the wait
        // also requires a different dialog before it returns.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog() != confirm);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void addsInterviewCustomerFromThePopupAndLeavingReloadsTheList() {
        openHome("13800138001", "jinfu123");
        FFSignActionListActivity list = openList();
        // The total before adding, so the reload can be shown to add exactly one.
        int before = list.total;
        assertEquals(View.VISIBLE, list.findViewById(R.id.core_right_icon).getVisibility());

        // The add icon is visible for this account, so tapping its layout builds and shows the
        // popup.
        list.findViewById(R.id.core_right_layout).performClick();
        assertTrue(list.addPopup.isShowing());
        // The layout_money entry opens the add screen for the interview product, as the type
        // assertion at the end confirms.
        list.addPopup.getContentView().findViewById(R.id.layout_money).performClick();
        Intent addIntent = waitForStarted(AddCustomerActivity.class);
        AddCustomerActivity add = open(AddCustomerActivity.class, addIntent);
        assertEquals(add.getString(R.string.add_sign_customer), ((TextView) add.findViewById(R.id.core_title_text)).getText().toString());

        fill(add, "张三", "110105199003071538", "13912345678", "50000");
        MaterialDialog another = submit(add);
        assertEquals(add.getString(R.string.check_continue_add), another.getContentView().getText().toString());
        // Negative means no further customers: the screen finishes with RESULT_OK so the list
        // knows it changed.
        another.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // Robolectric does not route results between activities, so the add screen's result is fed
        // back to the list by hand, which triggers its reload.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null);
        waitUntil(() -> list.total == before + 1);
        // The list still holds one page of 10 while the total grows by one, and the new customer
        // comes first; this implies newest-first order.
        assertEquals(10, list.adapter.items.size());
        assertEquals("张三", list.adapter.items.get(0).getUserName());
        assertEquals("interviewOnly", list.adapter.items.get(0).getType());
    }

    @Test
    public void creditCardCustomerNeedsNoAmountAndAddAnotherClearsTheFields() {
        openHome("13800138001", "jinfu123");
        AddCustomerActivity add = openAdd(Keys.ProductKeys.cardType);
        assertEquals(add.getString(R.string.add_credit_customer), ((TextView) add.findViewById(R.id.core_title_text)).getText().toString());
        // The card product hides the amount row, so an empty amount is accepted in this test.
        assertEquals(View.GONE, add.findViewById(R.id.layout_amount).getVisibility());

        fill(add, "李四", "440304198812120041", "13912345679", "");
        // Positive on the "add another" dialog keeps the screen open and clears the three identity
        // fields for the next entry.
        submit(add).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("", text(add, R.id.lender_name));
        assertEquals("", text(add, R.id.lender_number));
        assertEquals("", text(add, R.id.phone_number));

        // Going back after a successful add still reports RESULT_OK.
        add.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // openList loads the list fresh, so the card customer shows up from the server and not
        // from a cached adapter.
        FFSignActionListActivity list = openList();
        assertEquals("李四", list.adapter.items.get(0).getUserName());
        assertEquals("creditCard", list.adapter.items.get(0).getType());
    }

    @Test
    public void nextChecksEachFieldInTurnAndAsksAmountOnlyForInterviews() {
        AddCustomerActivity add = openAdd(Keys.ProductKeys.interviewType);
        // Each row leaves exactly one field wrong, the next one in checking order, with the
        // resource name of the expected toast last. For example, the fifth row differs from the
        // valid number in later rows only in its final check character, so it fails the ID check,
        // while the sixth passes that check and stops at the empty phone.
        String[][] cases = {
                {"", "", "", "", "input_lender_name"},
                {"张 三", "", "", "", "name_cannot_include_blank"},
                {"张三", "", "", "", "input_lender_number"},
                {"张三", "110105 199003071538", "", "", "cardid_cannot_include_blank"},
                {"张三", "110105199003071539", "", "", "cardid_illegal"},
                {"张三", "110105199003071538", "", "", "input_phone_number"},
                {"张三", "110105199003071538", "12345678901", "", "phone_number_illegal"},
                {"张三", "110105199003071538", "13912345678", "", "input_amount"},
        };
        for (String[] c : cases) {
            fill(add, c[0], c[1], c[2], c[3]);
            add.findViewById(R.id.next_btn).performClick();
            // The toast is posted through the main looper, so the looper is drained before it is
            // read.
            idle();
            // Turns the resource name in the case into its id; the name is also the assertion
            // message, so a failure names its row.
            int message = add.getResources().getIdentifier(c[4], "string", add.getPackageName());
            assertEquals(c[4], add.getString(message), ShadowToast.getTextOfLatestToast());
        }
        // No case got far enough to open the confirm dialog.
        assertNull(ShadowDialog.getLatestDialog());

        AddCustomerActivity card = openAdd(Keys.ProductKeys.cardType);
        // An ID ending in a lowercase x passes, and the card product skips the amount check, so
        // Next reaches the confirm dialog.
        fill(card, "张三", "11010519900307101x", "13912345678", "");
        card.findViewById(R.id.next_btn).performClick();
        assertEquals(card.getString(R.string.lender_info_input),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    }

    @Test
    @Config(qualifiers = "land")
    public void idCardCameraIsRefusedWithoutLicenceAndTheFieldsStayForTyping() {
        AddCustomerActivity add = openAdd(Keys.ProductKeys.interviewType);
        // The camera permission is granted first so that the tap starts the ID card detector.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        add.findViewById(R.id.ocr_detect).performClick();
        Intent cameraIntent = waitForStarted(SIDCardDetectorActivity.class);
        SIDCardDetectorActivity camera = open(SIDCardDetectorActivity.class, cameraIntent);
        // Without a licence the detector shows its own toast, finishes cancelled and returns no
        // data.
        assertEquals("激活失败", ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
        assertNull(shadowOf(camera).getResultIntent());

        // Passing the cancelled result back must leave the fields empty and still editable for
        // typing.
        shadowOf(add).receiveResult(cameraIntent, Activity.RESULT_CANCELED, null);
        assertEquals("", text(add, R.id.lender_name));
        assertTrue(add.findViewById(R.id.lender_name).isEnabled());
        assertTrue(add.findViewById(R.id.lender_number).isEnabled());
    }
}
