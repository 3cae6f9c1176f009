/*
 * Tests the signing choice screen that opens once the customer has been checked. Recording is
 * allowed only with enough free external storage, and remote signing only when the account has a
 * seat. freeBlocks fakes the storage figures before the screen opens.
 */
package com.dortario.jinfu.ffsignature.view;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.dortario.jinfu.R;
import com.dortario.jinfu.common.bean.RemoteVideoAccount;
import com.dortario.jinfu.common.util.Keys;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FFSignDescptActivityTest extends SigningSession {

    /** StatFs counts 4 KiB blocks: 25600 of them are 100 MiB. */
    private static void freeBlocks(int blocks) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Sets total, free and available blocks to the same count, whichever of them the screen
        // reads.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
    }

    @Test
    public void recordOpensTheCountdownAndRemoteOpensTheQueueWithTheSeatAccount() {
        login("13800138001", "jinfu123");
        checkedCustomer(2, "320102198310092019", false);
        // One block above 100 MiB is enough to record.
        freeBlocks(25601);
        FFSignDescptActivity choice = signingChoice();

        choice.findViewById(R.id.record_ffsign).performClick();
        waitForStarted(RecordCoundDownActivity.class);

        // Lets the first click's work finish before the second choice is taken.
        shadowOf(Looper.getMainLooper()).idle();
        choice.findViewById(R.id.remote_ffsign).performClick();
        Intent queue = waitForStarted(FFSignConnectionActivity.class);
        // The queue screen gets the queue name and the seat account it is to call.
        assertEquals(QUEUE, queue.getStringExtra(Keys.IntentKeys.keyString));
        RemoteVideoAccount account = queue.getParcelableExtra(Keys.IntentKeys.keyObject);
        assertEquals("jinfu_1001", account.accId);
    }

    @Test
    public void refusesToRecordWithoutSpaceAndRemoteSigningWithoutASeat() {
        login("13800138002", "jinfu456");
        checkedCustomer(2, "320102198310092019", false);
        // Exactly 100 MiB is refused, so the free space must be strictly greater.
        freeBlocks(25600);
        FFSignDescptActivity choice = signingChoice();

        choice.findViewById(R.id.record_ffsign).performClick();
        assertEquals(choice.getString(R.string.lack_of_space), ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idle();
        choice.findViewById(R.id.remote_ffsign).performClick();
        // This account has no seat, so remote signing ends in a toast and starts no screen.
        waitUntil(() -> choice.getString(R.string.no_seat).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
        // still on this screen: both choices can be taken again
        assertTrue(choice.findViewById(R.id.remote_ffsign).isClickable() && choice.findViewById(R.id.record_ffsign).isClickable());
    }
}
