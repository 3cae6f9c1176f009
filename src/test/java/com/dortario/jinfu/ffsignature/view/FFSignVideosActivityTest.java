/*
 * Drives the video-management screen end to end, against the local ORMLite table of recordings and
 * the upload bucket directories under files/nos. record() writes a real file and saves its row the
 * way the signing screen does. openScreen() starts the activity and blocks until the count header
 * and the first row are laid out. The row, text, ids and shownProgress helpers read the list,
 * where adapter position 0 is always the header. Tests tap upload, pass the network dialog through
 * tapUpload(), and then check toasts, the rows left in the table and the files under the bucket
 * directories.
 */
package com.dortario.jinfu.ffsignature.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dortario.jinfu.JinfuTest;
import com.dortario.jinfu.R;
import com.dortario.jinfu.common.bean.database.LocalVideo;
import com.dortario.jinfu.common.db.DatabaseHelper;
import com.dortario.jinfu.common.util.AppStorage;
import com.dortario.jinfu.common.util.AppUtils;
import com.dortario.jinfu.ffsignature.model.DatabaseLocalVideoStore;
import com.dortario.jinfu.ffsignature.model.VideoUploader;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.kevin.library.widget.HeaderFooterAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FFSignVideosActivityTest extends JinfuTest {

    /**
     * DAO for the local video table, fetched once per test in setup; tests use it to create, count
     * and look up rows directly, without going through the screen.
     */
    private RuntimeExceptionDao<LocalVideo, Integer> rows;

    @Before
    public void mountStorageAndResetUploader() throws Exception {
        // Order matters here: createDirs runs only after external storage reads as mounted, and
        // every later file write in these tests depends on those directories.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppStorage.createDirs();
        rows = DatabaseHelper.getInstance(app).getLocalVideoDao();
        // The uploader's holder cannot be nulled like the other singletons: give each test a fresh one.
        Field holder = Class.forName(VideoUploader.class.getName() + "$InstanceHolder").getDeclaredField("instance");
        holder.setAccessible(true);
        holder.set(null, new VideoUploader());
    }

    @Test
    public void listsThisEmployeesVideosWithSizeAndCount() throws Exception {
        login("13800138001", "jinfu123");
        // 3 << 20 is 3,145,728 bytes, expected as 3.0MB; 1536 bytes is expected as 1.5KB. So each
        // unit is 1024 of the one below, and the size keeps one decimal.
        record("钱多多", 3 << 20);
        record("孙晓红", 1536);
        // Two rows are saved, so openScreen waits for 3 adapter items: the count header plus the
        // two rows.
        RecyclerView list = list(openScreen(2));

        // Position 0 with id -1 is the header TextView itself. Its text is the two resource
        // strings around the employee's row count, here 2.
        assertEquals(app.getString(R.string.upload_video_1) + 2 + app.getString(R.string.upload_video_2), text(list, 0, -1));
        assertEquals("钱多多：", text(list, 1, R.id.customer_name));
        assertEquals(app.getString(R.string.video) + "3.0MB   ", text(list, 1, R.id.video_size));
        // The record time is the start time that record() stored, shown unchanged after its label.
        assertEquals(app.getString(R.string.record_time) + "2026/12/01 10:00:00", text(list, 1, R.id.record_time));
        assertEquals(app.getString(R.string.video) + "1.5KB   ", text(list, 2, R.id.video_size));
    }

    @Test
    public void uploadStoresFileInBucketAndDropsRow() throws Exception {
        login("13800138001", "jinfu123");
        LocalVideo uploaded = record("钱多多", 300 * 1024);
        record("孙晓红", 1024);
        RecyclerView list = list(openScreen(2));

        // Only the first row is uploaded, so the second row shows whether the list is rebuilt
        // around the one that is left.
        tapUpload(list, 0);
        waitUntil(() -> app.getString(R.string.upload_success).equals(ShadowToast.getTextOfLatestToast()));
        // After success the list holds 2 items: the header now counting 1, and the remaining
        // customer moved up to position 1.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && text(list, 0, -1).equals(app.getString(R.string.upload_video_1) + 1 + app.getString(R.string.upload_video_2))
                && text(list, 1, R.id.customer_name).equals("孙晓红："));
        List<File> objects = bucketFiles();
        assertEquals(1, objects.size());
        // The single object in the bucket must match the recorded file byte for byte; the
        // recording itself is still on disk to compare against.
        assertArrayEquals(Files.readAllBytes(new File(uploaded.getVideoPath()).toPath()), Files.readAllBytes(objects.get(0).toPath()));
        assertNull(rows.queryForId(uploaded.getId()));
        // The thumbnail is deleted as well. Its removal is waited for, because it may land after
        // the row is already gone.
        waitUntil(() -> !new File(uploaded.getThumbnail()).exists());
    }

    @Test
    public void deletesRowWhoseFileIsGone() throws Exception {
        login("13800138001", "jinfu123");
        LocalVideo lost = record("钱多多", 1024);
        FFSignVideosActivity screen = openScreen(1);
        // The file is removed after the screen has loaded its row, so the upload tap meets a row
        // with no video and offers to delete it.
        assertTrue(new File(lost.getVideoPath()).delete());

        tapUpload(list(screen), 0);
        MaterialDialog delete = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.delete_video_warning), delete.getContentView().getText().toString());
        delete.getActionButton(DialogAction.POSITIVE).performClick();
        // Gone at once, so the recount that follows cannot still find the row.
        assertEquals(0, rows.countOf());
        // With no rows left, the empty-data view shows and the adapter holds only the header,
        // hence 1 item.
        waitUntil(() -> screen.findViewById(R.id.core_no_data).getVisibility() == View.VISIBLE);
        assertEquals(1, list(screen).getAdapter().getItemCount());
    }

    @Test
    public void pagesThisEmployeesRowsByIdOnPullUpAndReloadsOnPullDown() throws Exception {
        login("13800138001", "jinfu123");
        // Ids 1..15; every fifth row belongs to the other employee, so 1001 has 12 rows.
        for (int id = 1; id <= 15; id++) {
            LocalVideo video = new LocalVideo();
            video.setStaffId(id % 5 == 0 ? "1002" : "1001");
            video.setVideoPath(AppUtils.getDcimFile(id + ".mp4").getPath());
            rows.create(video);
        }
        // A page holds 10 rows here, so the first load ends at id 12, having skipped 5 and 10,
        // which belong to the other employee.
        FFSignVideosActivity screen = openScreen(10);
        RecyclerView list = list(screen);
        View pull = screen.findViewById(R.id.core_pull_recyclerview);
        assertEquals("[1, 2, 3, 4, 6, 7, 8, 9, 11, 12]", ids(list));

        list.scrollToPosition(10);
        waitUntil(() -> !list.canScrollVertically(1));
        // From the bottom of the list, dragging up by half the view's height triggers a pull-up
        // load of the next page.
        pull(pull, -pull.getHeight() / 2);
        // 13 items are the header plus 12 rows. Only 13 and 14 are left for the second page, and
        // 15 is excluded because it belongs to 1002.
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("[1, 2, 3, 4, 6, 7, 8, 9, 11, 12, 13, 14]", ids(list));

        list.scrollToPosition(0);
        waitUntil(() -> !list.canScrollVertically(-1));
        // The header counts all 12 of the employee's rows, not only the ones loaded so far.
        assertEquals(app.getString(R.string.upload_video_1) + 12 + app.getString(R.string.upload_video_2), text(list, 0, -1));
        // Pulling down reloads from the first page and drops the second, which brings the list
        // back to 11 items.
        pull(pull, pull.getHeight() / 2);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("[1, 2, 3, 4, 6, 7, 8, 9, 11, 12]", ids(list));
    }

    @Test
    public void failedUploadKeepsRowAndAllowsAnotherTry() throws Exception {
        login("13800138001", "jinfu123");
        record("钱多多", 1024);
        // A file where the NOS stand-in keeps its buckets: the object cannot be stored.
        assertTrue(new File(app.getFilesDir(), "nos").createNewFile());
        RecyclerView list = list(openScreen(1));

        tapUpload(list, 0);
        // The test also waits for the row to be laid out again, so the count checks and the second
        // tap see the rebuilt list.
        waitUntil(() -> app.getString(R.string.upload_failed).equals(ShadowToast.getTextOfLatestToast())
                && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(1, rows.countOf());
        assertEquals(2, list.getAdapter().getItemCount());
        // A second tap still opens a dialog, which shows that a failed upload does not lock the
        // row.
        row(list, 0).findViewById(R.id.video_upload).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void showsProgressOnRowAndBackAsksThenCancels() throws Exception {
        login("13800138001", "jinfu123");
        // 64 MiB makes the transfer last long enough to see progress and to back out in the middle
        // of it.
        record("钱多多", 64 << 20);
        FFSignVideosActivity screen = openScreen(1);
        RecyclerView list = list(screen);

        tapUpload(list, 0);
        // Task by task: the upload's progress posts could keep one idle of the looper busy to its end.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The deadline is 30 seconds of wall time. When no main-looper task is scheduled, the loop
        // sleeps 10 ms so the upload thread can post more; otherwise it runs exactly one task.
        long end = System.currentTimeMillis() + 30000;
        while (shownProgress(list) <= 0) {
            assertTrue("no progress on the row", System.currentTimeMillis() < end);
            if (looper.getNextScheduledTaskTime().isZero()) Thread.sleep(10); else looper.runOneTask();
        }
        // The object is already in the bucket while it is still in transfer.
        assertEquals(1, bucketFiles().size());
        screen.onBackPressed();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.uploading_warning), ask.getContentView().getText().toString());
        // Confirming the warning finishes the screen. The partial object then leaves the bucket,
        // and the row stays for a later upload.
        ask.getActionButton(DialogAction.POSITIVE).performClick();

        assertTrue(screen.isFinishing());
        waitUntil(() -> bucketFiles().isEmpty());
        assertEquals(1, rows.countOf());
    }

    /** A recording of the logged-in employee, saved as the signing screen saves it (with its thumbnail). */
    private LocalVideo record(String customer, int size) throws Exception {
        // The name joins the customer's hash with nanoTime, so two recordings for the same
        // customer get different paths.
        File file = AppUtils.getDcimFile(customer.hashCode() + "_" + System.nanoTime() + ".mp4");
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.write(customer.getBytes("UTF-8"));
            // The file starts with the customer's UTF-8 bytes, and setLength then grows it to the
            // requested size; every size in these tests is larger than those bytes.
            out.setLength(size);
        }
        // A 32x18 frame is registered at time 1 for this path, so a thumbnail can be taken from
        // the file when the row is saved.
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1, Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888));
        LocalVideo video = new LocalVideo();
        video.setLenderName(customer);
        video.setLoanId("3");
        video.setStaffId("1001");
        video.setStartTime("2026/12/01 10:00:00");
        video.setVideoPath(file.getPath());
        video.setFileSize(size);
        long before = rows.countOf();
        new DatabaseLocalVideoStore(app).saveVideo(video);
        // The test does not assume the row exists when saveVideo returns, so it waits for the
        // count to rise by exactly one.
        waitUntil(() -> rows.countOf() == before + 1);
        return video;
    }

    /** Opens video management as the manager check does and waits for its rows and count. */
    private FFSignVideosActivity openScreen(int shown) {
        // The screen is started with a plain intent that carries no extras.
        FFSignVideosActivity screen = open(FFSignVideosActivity.class, new Intent(app, FFSignVideosActivity.class));
        RecyclerView list = list(screen);
        // The wait is for shown + 1 items because the header takes position 0. The text checks
        // make sure the views are bound, not merely counted.
        waitUntil(() -> list.getAdapter().getItemCount() == shown + 1
                && !text(list, 1, R.id.customer_name).isEmpty() && !text(list, 0, -1).isEmpty());
        return screen;
    }

    private static RecyclerView list(FFSignVideosActivity screen) {
        // The pull-to-refresh wrapper holds the RecyclerView that the tests scroll and inspect,
        // and getRefreshableView returns it.
        return ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView)
                screen.findViewById(R.id.core_pull_recyclerview)).getRefreshableView();
    }

    private static View row(RecyclerView list, int index) {
        // index + 1 skips the header. This fails with a NullPointerException if the row is not
        // laid out.
        return list.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    /** The text of a view in a row (position 0 is the count header; id -1 for the row itself), "" before layout. */
    private static String text(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A null holder means the position is not laid out, which gives "". Id -1 takes the whole
        // item view, which must then be a TextView.
        View view = holder == null ? null : id == -1 ? holder.itemView : holder.itemView.findViewById(id);
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static String ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        // This reads the adapter's items field, which holds only the data rows without the header,
        // so the ids come out in display order.
        for (LocalVideo video : ((HeaderFooterAdapter<LocalVideo>) list.getAdapter()).items) {
            ids.add(video.getId());
        }
        return ids.toString();
    }

    /** The progress the first row's upload overlay shows, 0 while hidden. */
    private static int shownProgress(RecyclerView list) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        // forground_area is the overlay shown during an upload. While it is hidden, 0 is returned,
        // so the caller's loop keeps waiting.
        if (holder == null || holder.itemView.findViewById(R.id.forground_area).getVisibility() != View.VISIBLE) {
            return 0;
        }
        return ((ProgressBar) holder.itemView.findViewById(R.id.upload_progress)).getProgress();
    }

    /** Taps a row's upload icon and goes on past the network warning. */
    private static void tapUpload(RecyclerView list, int index) {
        row(list, index).findViewById(R.id.video_upload).performClick();
        MaterialDialog network = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The warning must carry text, so a dialog that opens empty fails the test.
        assertFalse(network.getContentView().getText().toString().isEmpty());
        network.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Files in the NOS stand-in's buckets, finished or in transfer. */
    private List<File> bucketFiles() {
        List<File> files = new ArrayList<>();
        File[] buckets = new File(app.getFilesDir(), "nos").listFiles();
        // listFiles returns null when files/nos is missing or is a plain file; that case is
        // treated as no buckets.
        for (File bucket : buckets == null ? new File[0] : buckets) {
            for (File file : bucket.listFiles()) {
                files.add(file);
            }
        }
        return files;
    }
}
