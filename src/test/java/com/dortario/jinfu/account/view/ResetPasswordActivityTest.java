/*
 * Tests ResetPasswordActivity. A successful change made from the main screen logs the user out,
 * closes the open screens and returns to login, after which the new password works. Passwords
 * outside the length rule are refused locally with a toast. submit fills both fields, clicks
 * confirm and idles the main looper so the click's posted work runs.
 */
package com.dortario.jinfu.account.view;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dortario.jinfu.JinfuTest;
import com.dortario.jinfu.R;
import com.dortario.jinfu.account.network.AccountRemoteSource;
import com.dortario.jinfu.common.util.AppUtils;
import com.dortario.jinfu.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResetPasswordActivityTest extends JinfuTest {

    private static void submit(ResetPasswordActivity reset, String oldPassword, String newPassword) {
        ((EditText) reset.findViewById(R.id.old_password_edt)).setText(oldPassword);
        ((EditText) reset.findViewById(R.id.new_password_edt)).setText(newPassword);
        reset.findViewById(R.id.ensure_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resetFromTheMineTabClosesEveryScreenAndTheNewPasswordLogsIn() {
        // Logs in straight through AccountRemoteSource, without the login screen.
        new AccountRemoteSource(app).loginWithPassword("13800138002", "jinfu456");
        waitUntil(AppUtils::isLoggedIn);
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.reset_password_tv).performClick();
        // The intent the main screen started builds the reset screen.
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, waitForStarted(ResetPasswordActivity.class));

        submit(reset, "jinfu456", "jinfu789");
        waitForStarted(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertTrue(reset.isFinishing());
        assertFalse(AppUtils.isLoggedIn());

        // A login with the new password shows the server stored the change.
        new AccountRemoteSource(app).loginWithPassword("13800138002", "jinfu789");
        waitUntil(AppUtils::isLoggedIn);
    }

    @Test
    public void bothPasswordsMustHaveSixToEighteenCharacters() {
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, new Intent(app, ResetPasswordActivity.class));
        // The new password has five characters.
        submit(reset, "jinfu456", "jinfu");
        assertTrue(ShadowToast.showedToast(app.getString(R.string.password_illegal)));
        // Cleared so the next check cannot pass on the first toast.
        ShadowToast.reset();
        // The old password has nineteen characters.
        submit(reset, "jinfu456jinfu456789", "jinfu789");
        assertTrue(ShadowToast.showedToast(app.getString(R.string.password_illegal)));
        assertFalse(reset.isFinishing());
    }
}
