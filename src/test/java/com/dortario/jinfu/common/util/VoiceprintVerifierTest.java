/*
 * Checks the voiceprint row on the Mine tab, which shows whether the logged-in user has enrolled a
 * voiceprint. Each login is expected to query the engine again, and the row must show that answer.
 * Tapping the row and confirming must remove the enrolment from both the session user and the
 * Speaker fake. mineStatus switches tabs before it looks up the row, so call it only after the
 * activity is open.
 */
package com.dortario.jinfu.common.util;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dortario.jinfu.JinfuTest;
import com.dortario.jinfu.R;
import com.dortario.jinfu.Speaker;
import com.dortario.jinfu.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class VoiceprintVerifierTest extends JinfuTest {

    /**
     * Selects the tab at index 1 so that the row exists and is bound, then returns its status text
     * view.
     */
    private TextView mineStatus(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.main_tablayout)).getTabAt(1).select();
        return main.findViewById(R.id.sound_record);
    }

    @Test
    public void eachLoginAsksTheEngineAndTheMineRowShowsTheAnswer() {
        // The first account logs in with no enrolment, so the row starts at the not-finished text.
        TextView status = mineStatus(open(MainActivity.class, Speaker.login("13800138001", "jinfu123")));
        assertEquals(app.getString(R.string.sound_record_not_finish), status.getText().toString());

        // The activity stays open across this second login, so the new answer has to reach a row
        // that is already shown; the answer arrives asynchronously, which is why the next line
        // polls.
        Speaker.loginEnrolled();
        waitUntil(() -> status.getText().toString().equals(app.getString(R.string.sound_record_finish)));
    }

    @Test
    public void theMineRowDeletesTheEnrolmentOnceConfirmed() {
        MainActivity main = open(MainActivity.class, Speaker.loginEnrolled());
        TextView status = mineStatus(main);
        assertEquals(app.getString(R.string.sound_record_finish), status.getText().toString());

        // Tapping an enrolled row asks for confirmation and only deletes after the positive
        // button.
        main.findViewById(R.id.sound_record_layout).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.sound_delete_hint), confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil(() -> status.getText().toString().equals(app.getString(R.string.sound_record_not_finish)));
        // Both the session flag and the Speaker's own state are checked, because a change to the
        // text alone would not prove that the deletion went through.
        assertFalse(UserSession.getInstance().getUser().isSoundRegistered());
        assertFalse(Speaker.enrolled());
    }
}
