/*
 * setUp starts a CloudServer, points SmartHomeConfig at it, grants audio and camera permissions,
 * and prepares the toast and context helpers before each test. pick opens the newer family line's
 * add menu, taps a kind by its label and returns the intent of the page it started. The tests
 * cover the voice and video pages reached through pick, the older family line page and a long
 * press on one of its voice rows, and the watch-home page opened by a broadcast while on Wi-Fi.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.familyline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVMainActivity;
import com.mivaro.smarthome.sntvmodule.view.activity.watchhome.SnTVWatchHomeActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.standin.CloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The family line's voice and video messages, the older family line page, and watching home through the TV. */
@RunWith(RobolectricTestRunner.class)
public class SnTVFamilyScreensTest {

    @Before
    public void setUp() {
        // A static, so it is reset before every test.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        TipToast.init(RuntimeEnvironment.getApplication());
        // Given the application before pick stores preferences through the same ApplicationUtils
        // instance.
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Each test starts its own CloudServer.
        SmartHomeConfig.setServer(CloudServer.start());
        // Granted up front, so the voice and camera pages find the permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /** The family line of the TV, its add menu open, the kind at index picked (its explanation already seen). */
    private static Intent pick(String seen, String kind) {
        // Each kind has its own flag key; the voice and video tests pass different keys.
        ApplicationUtils.getInstance().savePreferencesBoolean(seen, true);
        Intent intent = new Intent().putExtra("deviceId", "AABB");
        FamilyLineMainActivityV2 line = Robolectric.buildActivity(FamilyLineMainActivityV2.class, intent).setup().get();
        line.findViewById(R.id.add_device).performClick();
        ShadowLooper.idleMainLooper();
        Dialog menu = ShadowDialog.getLatestDialog();
        java.util.ArrayList<View> rows = new java.util.ArrayList<>();
        // findViewsWithText matches any view whose text contains the label, ignoring case, so rows
        // holds every match in tree order.
        menu.getWindow().getDecorView().findViewsWithText(rows, kind, View.FIND_VIEWS_WITH_TEXT);
        // The first match is tapped; if nothing matched, get(0) throws.
        rows.get(0).performClick();
        ShadowLooper.idleMainLooper();
        // Returns null if the tap started nothing, and callers then fail on getComponent.
        return shadowOf(line).getNextStartedActivity();
    }

    @Test
    public void voiceMessagePageClosesOnCancelWithNothingRecorded() throws Exception {
        Intent next = pick("IS_FAMILY_LINE_RECORDING", "语音留言");
        assertEquals(AudioRecordActivityV2.class.getName(), next.getComponent().getClassName());
        AudioRecordActivityV2 audio = Robolectric.buildActivity(AudioRecordActivityV2.class, next).setup().get();
        // Cancel with nothing recorded is expected to close the page straight away.
        audio.findViewById(R.id.tv_cancel).performClick();
        assertTrue(audio.isFinishing());
    }

    @Test
    public void videoMessageOpensTheCamera() {
        // A back-facing camera at index 0, together with the camera feature below, is what the
        // camera page needs to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Intent next = pick("IS_FAMILY_LINE_CAMERA_RECORDING", "拍摄视频");
        assertEquals(CameraRecordActivity.class.getName(), next.getComponent().getClassName());
        CameraRecordActivity camera = Robolectric.buildActivity(CameraRecordActivity.class, next).setup().get();
        assertFalse(camera.isFinishing()); // the phone has a camera: its preview stays up
    }

    @Test
    public void olderFamilyLinePageOpensForItsDevice() {
        Intent intent = new Intent().putExtra("deviceId", "AABB");
        // Only the device id is passed, as for the newer page.
        FamilyLineMainActivity line = Robolectric.buildActivity(FamilyLineMainActivity.class, intent).setup().get();
        assertFalse(line.isFinishing());
    }

    @Test
    public void holdingAVoiceMessageOpensItsMenuWithoutPlayingIt() throws Exception {
        FamilyLineMainActivity line = Robolectric.buildActivity(FamilyLineMainActivity.class, new Intent().putExtra("deviceId", "AABB")).setup().get();
        androidx.recyclerview.widget.RecyclerView list = line.findViewById(R.id.voice_message_list_view);
        // A type "3" message of 2 seconds, marked as sent, whose path points to an empty temp
        // file.
        com.mivaro.smarthome.db.model.FamilyLineMessageEntity voice = new com.mivaro.smarthome.db.model.FamilyLineMessageEntity();
        voice.setMessageId("20260101120000000");
        voice.setMessageType("3");
        voice.setSecond(2);
        voice.setIsSuccess(true);
        voice.setPath(java.io.File.createTempFile("voice", ".mp3").getPath());
        ((com.mivaro.smarthome.sntvmodule.view.adapter.family.FamilyLineMessageAdapter) list.getAdapter()).addData(voice);
        // Measured and laid out by hand, because findViewHolderForAdapterPosition returns null
        // until the list has bound holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        try {
            // The added message is looked up at adapter position 1, and press holds its voice
            // bubble.
            com.mivaro.smarthome.start.Start.press(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.voice_message_language_view));
            ShadowLooper.idleMainLooper();
            // Holding opens the menu without starting playback.
            assertFalse(voice.getIsPlaying());
        } finally {
            // Released in finally, so the audio player is freed even when the assertion fails and
            // does not carry into other tests.
            com.mivaro.smarthome.sntvmodule.manager.AudioPlayManager.release();
        }
    }

    @Test
    public void watchHomeOpensWhenTheTvAnswersOnWifi() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is reported as active.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent tv = new Intent().putExtra("pid", "TV01").putExtra("deviceId", "AA:BB:CC:DD:EE:FF").putExtra("deviceName", "TV");
        SnTVMainActivity main = Robolectric.buildActivity(SnTVMainActivity.class, tv).setup().get();
        // the push that the TV's camera is ready (ShPushMessageListenerImpl hands it on as this broadcast)
        main.sendBroadcast(new Intent("com.mivaro.smarthome.watchhome").setPackage(main.getPackageName())
                .putExtra("macId", "AABBCCDDEEFF").putExtra("statusCode", "2000"));
        // Delivers the broadcast to the main page's receiver, which starts the watch-home page.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SnTVWatchHomeActivity.class.getName(), next.getComponent().getClassName());
        SnTVWatchHomeActivity watch = Robolectric.buildActivity(SnTVWatchHomeActivity.class, next).setup().get();
        Thread.sleep(600); // ClickUtils drops a tap within 500 ms of the last one
        watch.findViewById(R.id.rl_exit).performClick();
        // Polls every 100 ms, draining the main looper each time, for up to 20 s of real time, and
        // stops as soon as the page is finishing.
        for (long end = System.currentTimeMillis() + 20000; !watch.isFinishing() && System.currentTimeMillis() < end; ) { // the camera link is torn down first
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Fails if 20 s pass without the page finishing.
        assertTrue(watch.isFinishing());
    }
}
