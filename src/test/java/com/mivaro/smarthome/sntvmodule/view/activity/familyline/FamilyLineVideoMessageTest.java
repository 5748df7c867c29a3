/*
 * Records a 1.5 s video into the cache directory, uploads it, and sends its file URL to a newly
 * bound TV as type "4" through FamilyLineModel. It then opens the family line for that TV and
 * starts the player from its thumbnail. The test checks that playback goes full screen, that the
 * length matches the recording, that the player loops past its end, and that back returns to the
 * normal screen with the sender's row shown.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.familyline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.FamilyLineReqData;
import com.mivaro.smarthome.sntvmodule.model.mvpmodel.FamilyLineModel;
import com.mivaro.smarthome.sntvmodule.util.FileUploadUtil;
import com.mivaro.smarthome.sntvmodule.view.widget.JzvdFamily;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.urls.SmarthomeUrlsUpload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.jzvd.Jzvd;

/** A video left on the TV's family line plays full screen for its length (the line loops it), and back shows its row again. */
@RunWith(RobolectricTestRunner.class)
public class FamilyLineVideoMessageTest {

    @Test
    public void aVideoMessagePlaysToItsEnd() throws Exception {
        // The returned user name is what the sender's row must show at the end.
        String user = SignedIn.user("video-" + System.nanoTime());
        String tv = "TV" + System.nanoTime();
        SignedIn.trade("bind", "{\"deviceId\":\"" + tv + "\",\"deviceName\":\"客厅电视\",\"modelId\":\"0078005800010000\",\"familyId\":\"" + SignedIn.family("Home") + "\"}");
        // The cache directory is app-private and needs no storage permission.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video.mp4");
        MediaRecorder recorder = new MediaRecorder(); // as the video screen records it
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(file.getPath());
        recorder.prepare();
        recorder.start();
        // 1.5 s of real time; the asserted length of 1400 to 2500 ms is built around it.
        Thread.sleep(1500);
        recorder.stop();
        FamilyLineReqData video = new FamilyLineReqData();
        video.setBiuDeviceId(tv);
        // The file type matches the "type" entry the upload below sends.
        video.setFileType("4");
        // uploadFile returns its response directly, so the upload has finished before the URL is
        // put in the message.
        video.setFileUrl(FileUploadUtil.uploadFile(SmarthomeUrlsUpload.getBiuTVUploadUrl(), Map.of("type", "4"), file).getData().getFileUrl());
        AtomicBoolean sent = new AtomicBoolean();
        // The first argument is empty here, while the text test passes the words themselves.
        new FamilyLineModel().sendDataToTvRequest("", video, new IBaseModel.CallBack<String>() {
            public void success(String id) { sent.set(true); }
            public void fail(Object o) { }
        });
        SignedIn.await(sent::get);

        FamilyLineMainActivityV2 line = Robolectric.buildActivity(FamilyLineMainActivityV2.class, new Intent().putExtra("deviceId", tv)).setup().get();
        // The list fills asynchronously, so the player view exists only once the message row is
        // bound.
        SignedIn.await(() -> line.findViewById(R.id.video_player) != null);
        JzvdFamily player = line.findViewById(R.id.video_player);
        // A tap on the thumbnail starts playback.
        player.thumbImageView.performClick();
        SignedIn.await(() -> player.state == Jzvd.STATE_PLAYING);
        // Playback switches the player to full screen.
        assertEquals(Jzvd.SCREEN_FULLSCREEN, player.screen);
        long length = player.getDuration();
        assertTrue(length + " ms", length >= 1400 && length < 2500); // the recording's length
        // The end is reckoned on the uptime clock from when the length is read, so it is an
        // estimate.
        long end = SystemClock.uptimeMillis() + length;
        // Checked 200 ms before the end, the position must be within 300 ms of the full length.
        SignedIn.await(() -> SystemClock.uptimeMillis() >= end - 200);
        assertTrue(player.getCurrentPositionWhenPlaying() >= length - 300); // near its end
        // Checked 200 ms past the end, the player must still be playing from near the start (under
        // 400 ms).
        SignedIn.await(() -> SystemClock.uptimeMillis() >= end + 200);
        assertEquals(Jzvd.STATE_PLAYING, player.state); // the line's player loops: past its end it starts over
        assertTrue(player.getCurrentPositionWhenPlaying() < 400);

        // Back leaves full screen but keeps the page open, so its rows are visible again.
        line.onBackPressed();
        assertEquals(Jzvd.SCREEN_NORMAL, player.screen);
        assertTrue(SignedIn.shown(line), SignedIn.shown(line).contains(user + "|"));
    }
}
