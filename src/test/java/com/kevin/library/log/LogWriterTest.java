/*
 * Checks the event log file that Logger writes for LogHelper events. Nothing is written until ten
 * events are queued; then each event becomes one JSON line ended by CRLF, and an event queued
 * while a batch waits for its write is written exactly once. Each test points AppHelper at a cache
 * folder, flushes what an earlier test left queued, and measures the file before logging. The
 * first test waits on real threads; the second swaps RxJava's IO scheduler for a TestScheduler, so
 * writes run only at triggerActions.
 */
package com.kevin.library.log;

import android.app.Activity;

import com.dortario.jinfu.JinfuTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kevin.library.app.AppHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The event log file: written in batches of ten, one JSON line an event. */
public class LogWriterTest extends JinfuTest {

    @Test
    public void tenthEventWritesTheBatchAsJsonLines() throws Exception {
        File folder = new File(app.getCacheDir(), "log");
        folder.mkdirs();
        AppHelper.init(Robolectric.buildActivity(Activity.class).get(), folder.getPath());
        // A one-element array lets the callback lambda set the flag, which a plain local boolean
        // could not be.
        final boolean[] flushed = {false};
        Logger.getInstance().flushEvents(() -> flushed[0] = true); // events an earlier test left queued
        waitUntil(() -> flushed[0]);
        File file = new File(Logger.getInstance().getLogFilePath());
        // The length is counted in characters, and the substring below cuts at the same count, so
        // only text written by this test is split.
        int before = read(file).length();

        for (int i = 1; i <= 9; i++) {
            LogHelper.logThirdPart("FACE_DETECT", "FAILED", String.valueOf(i), "licence expired");
        }
        // Nine events are one short of the batch of ten. The pause and the drained main looper
        // give any early write the chance to show before the file is compared.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(before, read(file).length());

        LogHelper.logThirdPart("FACE_DETECT", "FAILED", "10", "licence expired");
        waitUntil(() -> read(file).split("\r\n", -1).length > 10);
        // With split limit -1, the empty piece after the final CRLF is kept, so ten new lines give
        // 11 pieces, the last one empty.
        String[] lines = read(file).substring(before).split("\r\n", -1);
        assertEquals(11, lines.length);
        assertEquals("", lines[10]);

        // lines[9] is the tenth event. The four logThirdPart arguments come back in order as name,
        // status, code and descpt, under action THIRD_PART.
        JsonObject line = JsonParser.parseString(lines[9]).getAsJsonObject();
        JsonObject logInfo = line.getAsJsonObject("logInfo");
        assertEquals("正常", logInfo.get("type").getAsString());
        assertTrue(logInfo.get("datetime").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        JsonObject event = logInfo.getAsJsonObject("content");
        assertEquals("THIRD_PART", event.get("action").getAsString());
        assertEquals("FACE_DETECT", event.get("name").getAsString());
        assertEquals("FAILED", event.get("status").getAsString());
        assertEquals("10", event.get("code").getAsString());
        assertEquals("licence expired", event.get("descpt").getAsString());
        assertTrue(event.get("eventTime").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("com.dortario.jinfu", line.getAsJsonObject("appInfo").get("packageName").getAsString());
        assertTrue(line.getAsJsonObject("deviceInfo").has("osVersion"));
    }

    @Test
    public void eventLoggedWhileABatchWaitsToBeWrittenIsWrittenOnce() throws Exception {
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        File folder = new File(app.getCacheDir(), "log");
        folder.mkdirs();
        AppHelper.init(Robolectric.buildActivity(Activity.class).get(), folder.getPath());
        Logger.getInstance().flushEvents(null); // events an earlier test left queued
        io.triggerActions();
        File file = new File(Logger.getInstance().getLogFilePath());
        int before = read(file).split("\r\n", -1).length;

        for (int i = 1; i <= 11; i++) { // the tenth starts a write, the eleventh comes before it runs
            LogHelper.logThirdPart("FACE_DETECT", "FAILED", String.valueOf(i), "licence expired");
        }
        io.triggerActions();
        ShadowLooper.idleMainLooper();
        Logger.getInstance().flushEvents(null);
        io.triggerActions();
        // Each CRLF-ended line adds one piece, even to an empty file (one empty piece before,
        // twelve after the eleven lines). An eleventh event written twice would give twelve more
        // pieces, and one left unwritten would give ten.
        assertEquals(before + 11, read(file).split("\r\n", -1).length);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
