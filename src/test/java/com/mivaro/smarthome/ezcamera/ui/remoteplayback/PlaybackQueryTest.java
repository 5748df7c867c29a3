/*
 * Runs QueryPlayBackLocalListAsyncTask against a callback that appends one tag per call, then
 * waits for two calls. The two query tests check the exact order: the task-over call first, then
 * the error path that setOnlyHasLocal chooses. The last test checks that ConvertCloudPartInfoFile
 * parses yyyyMMddHHmmss in the default zone, orders by start, and builds matching remote and cloud
 * views.
 */
package com.mivaro.smarthome.ezcamera.ui.remoteplayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.smarthome.ezcamera.ui.remoteplayback.bean.CloudPartInfoFileEx;
import com.mivaro.smarthome.ezcamera.ui.remoteplayback.bean.ConvertCloudPartInfoFile;
import com.mivaro.smarthome.ezcamera.ui.remoteplayback.bean.MyCloudPartInfoFile;
import com.mivaro.smarthome.ezcamera.ui.remoteplayback.querylist.QueryPlayBackListTaskCallback;
import com.mivaro.smarthome.ezcamera.ui.remoteplayback.querylist.QueryPlayBackLocalListAsyncTask;
import com.videogo.openapi.bean.resp.CloudPartInfoFile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The EZVIZ camera's memory-card recordings query and the file times it sorts and groups by. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackQueryTest {
    /**
     * Synchronized because the callbacks add to it while the test thread reads its size.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private final QueryPlayBackListTaskCallback callback = new QueryPlayBackListTaskCallback() {
        public void queryHasNoData() { calls.add("hasNoData"); }
        public void queryOnlyHasLocalFile() { calls.add("onlyHasLocalFile"); }
        public void queryOnlyLocalNoData() { calls.add("onlyLocalNoData"); }
        public void queryLocalException() { calls.add("localException"); }
        public void queryCloudSucess(List<CloudPartInfoFileEx> a, int b, List<CloudPartInfoFile> c) { calls.add("cloud"); }
        public void queryLocalSucess(List<MyCloudPartInfoFile> a, int b, List<ConvertCloudPartInfoFile> c) { calls.add("local"); }
        public void queryLocalNoData() { calls.add("localNoData"); }
        public void queryException() { calls.add("exception"); }
        // Keeps only type and mode, which the tests match; error and detail are dropped.
        public void queryTaskOver(int type, int mode, int error, String detail) { calls.add("over:" + type + ":" + mode); }
    };

    private void runQuery(boolean onlyLocal) throws Exception {
        QueryPlayBackLocalListAsyncTask task = new QueryPlayBackLocalListAsyncTask("C12345678", 1, callback);
        task.setQueryDate(new java.util.Date());
        task.setOnlyHasLocal(onlyLocal);
        task.execute("0");
        // Waits up to 20 seconds for two calls, idling the main looper every 25 ms so callbacks
        // posted to it run.
        for (long end = System.currentTimeMillis() + 20000; calls.size() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void cameraOutOfReachEndsInTheLocalError() throws Exception {
        runQuery(false);
        assertEquals(List.of("over:1:24", "localException"), calls);
    }

    @Test
    public void cameraOutOfReachWithOnlyLocalFilesEndsInTheGeneralError() throws Exception {
        runQuery(true);
        assertEquals(List.of("over:1:24", "exception"), calls);
    }

    @Test
    public void fileTimesAreReadAsLocalTimeAndOrderedByStart() throws Exception {
        ConvertCloudPartInfoFile a = new ConvertCloudPartInfoFile();
        a.setStartTime("20240501101500");
        a.setEndTime("20240501103000");
        ConvertCloudPartInfoFile b = new ConvertCloudPartInfoFile();
        b.setStartTime("20240430235959");
        // Parsed with the same pattern and default zone, so equality shows the file reads its
        // times as local time.
        long start = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse("20240501101500").getTime();
        assertEquals(start, a.getStartMillis());
        // Start 10:15:00 and end 10:30:00 of the same day differ by 15 minutes, which is 900000
        // ms.
        assertEquals(15 * 60 * 1000L, a.getEndMillis() - a.getStartMillis());
        // b starts at 23:59:59 the day before, so a sorts after it: compareTo gives 1, the reverse
        // gives -1, and a against itself gives 0.
        assertEquals(1, a.compareTo(b));
        assertEquals(-1, b.compareTo(a));
        assertEquals(0, a.compareTo(a));
        // The remote file's Calendar holds the same instant as getStartMillis, and the cloud file
        // keeps the end string unchanged.
        Calendar c = a.getRemoteFileInfo().getStartTime();
        assertEquals(start, c.getTimeInMillis());
        assertTrue(a.getCloudFile().getEndTime().equals("20240501103000"));
    }
}
