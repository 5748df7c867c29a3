/*
 * Opens the camera's settings pages one at a time and checks what each shows, starts or hands
 * back. setUp points the app at a started CloudServer and sets up the SDK config for camera
 * "biu-1"; a few tests replace parts of that, with their own HTTP server, a fake camera on its
 * hotspot or another camera id. Screens that load asynchronously are polled with SignedIn.await
 * before asserting, and clicks behind the fast-click guard wait 600 ms first. The voice-message
 * tests call the add service directly and wait for its callback before going on.
 */
package com.mivaro.biucamera.main.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.garlaza.BiuSdkConfig;
import com.garlaza.constants.AuthNetType;
import com.mivaro.biucamera.main.net.ShHttpProcessor;
import com.mivaro.biucamera.main.ui.BiuCameraRealPlayActivity;
import com.mivaro.biucamera.main.ui.setting.storagestatus.BiuCameraStorageStatusActivity;
import com.mivaro.biucamera.main.ui.setting.tip.BiuCameraBindTipsActivity;
import com.mivaro.biucamera.main.ui.setting.tracking.BiuCameraTrackingAcitvity;
import com.mivaro.biucamera.main.ui.setting.upgrade.BiuCameraFirmwareUpgradeActivity;
import com.mivaro.biucamera.main.ui.setting.voicemessage.BiuCameraAddMsgActivity;
import com.mivaro.biucamera.main.ui.setting.voicemessage.BiuCameraMessageAcitvity;
import com.mivaro.biucamera.main.ui.setting.voicemessage.BiuCamreaEditNameActivity;
import com.mivaro.biucamera.main.ui.setting.voicemessage.VoiceMessageTimeSetActivity;
import com.mivaro.biucamera.main.ui.setting.voicemessage.bean.BiucameraVoiceMessageAddRequest;
import com.mivaro.biucamera.main.ui.setting.voicemessage.task.BiuCameraSettingVoiceMessageAddServices;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.standin.CloudServer;
import com.mivaro.wjacamera.util.WjaSPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The camera's settings pages. */
@RunWith(RobolectricTestRunner.class)
public class BiuCameraSettingScreensTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        TipToast.init(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        // what the live view sets up before any of these pages opens
        BiuSdkConfig.getConfig().setAuthNetType(AuthNetType.NET_TYPE_COOKIE).setUserId("u1")
                .setHttpProcessor(new ShHttpProcessor()).setCameraDeviceId("biu-1").init();
    }

    @Test
    public void aNameIsCutAtSixteenWideCharactersAndHandedBack() {
        BiuCamreaEditNameActivity screen = Robolectric.buildActivity(BiuCamreaEditNameActivity.class, new Intent()
                .putExtra("title", "留言名称").putExtra("name", "客厅").putExtra("hint", "请输入名称")).setup().get();
        EditText name = screen.findViewById(R.id.name_et);
        // Twenty wide characters are typed and only the first sixteen are kept.
        name.setText("一二三四五六七八九十一二三四五六七八九十");
        assertEquals("一二三四五六七八九十一二三四五六", name.getText().toString());
        // The right title button returns RESULT_OK with the cut name under "back_edit_name".
        screen.findViewById(R.id.btn_right_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("一二三四五六七八九十一二三四五六", shadowOf(screen).getResultIntent().getStringExtra("back_edit_name"));
    }

    @Test
    public void settingsOpenTheVoiceMessagesAndTheFirmwareOfTheCamera() throws Exception {
        BiuCameraSettingActivity screen = Robolectric.buildActivity(BiuCameraSettingActivity.class,
                new Intent().putExtra("biucamera_umid", "biu-1")).setup().get();
        Thread.sleep(600); // past the fast-click guard
        screen.findViewById(R.id.rlVoiceMessage).performClick();
        // Each click starts one activity, read from the shadow's queue.
        Intent messages = shadowOf(screen).getNextStartedActivity();
        assertEquals(BiuCameraMessageAcitvity.class.getName(), messages.getComponent().getClassName());
        assertEquals("biu-1", messages.getStringExtra("biucamera_umid"));
        BiuCameraMessageAcitvity list = Robolectric.buildActivity(BiuCameraMessageAcitvity.class, messages).setup().get();
        com.mivaro.smarthome.start.SignedIn.await(() -> com.mivaro.smarthome.start.SignedIn.shown(list).contains("暂无留言")); // the cloud keeps none
        assertTrue(com.mivaro.smarthome.start.SignedIn.shown(list).contains("暂无留言"));
        // Waits out the fast-click guard again before the second click.
        Thread.sleep(600);
        screen.findViewById(R.id.rlDeviceVersion).performClick();
        Intent firmware = shadowOf(screen).getNextStartedActivity();
        assertEquals(BiuCameraFirmwareUpgradeActivity.class.getName(), firmware.getComponent().getClassName());
        // The firmware page is expected to report that it is already on the latest version.
        BiuCameraFirmwareUpgradeActivity upgrade = Robolectric.buildActivity(BiuCameraFirmwareUpgradeActivity.class, firmware).setup().get();
        com.mivaro.smarthome.start.SignedIn.await(() -> com.mivaro.smarthome.start.SignedIn.shown(upgrade).contains("已是最新版本"));
        assertTrue(com.mivaro.smarthome.start.SignedIn.shown(upgrade).contains("已是最新版本"));
    }

    @Test
    public void settingsMarkTheFirmwareWhenTheServerHasAnUpgrade() throws Exception {
        // Holds back the server's answer until the test has hidden the dot.
        java.util.concurrent.CountDownLatch asked = new java.util.concurrent.CountDownLatch(1);
        com.sun.net.httpserver.HttpServer cloud = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        cloud.createContext("/", ex -> { // the server's answer to the firmware query: success, an upgrade to 1.0.1
            byte[] body = "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":{\"ota\":\"1\",\"otaVersion\":\"1.0.1\"}}".getBytes("UTF-8");
            try {
                // Waits at most 20 seconds; if the latch never opens it answers anyway.
                asked.await(20, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            // Only a path ending in getDevOtaVer gets 200 with the body; every other path gets a
            // 404 with no body.
            boolean ota = ex.getRequestURI().getPath().endsWith("getDevOtaVer");
            ex.sendResponseHeaders(ota ? 200 : 404, ota ? body.length : -1);
            if (ota) ex.getResponseBody().write(body);
            ex.close();
        });
        cloud.start();
        com.mivaro.mobile.ebuy.snsdk.net.SuningCaller caller = com.mivaro.mobile.ebuy.snsdk.net.SuningCaller.getInstance();
        // The shared caller's server is saved here and restored in finally, so later tests reach
        // the usual server again.
        String server = caller.getServer();
        caller.setServer("http://127.0.0.1:" + cloud.getAddress().getPort());
        try {
            BiuCameraSettingActivity screen = Robolectric.buildActivity(BiuCameraSettingActivity.class,
                    new Intent().putExtra("biucamera_umid", "biu-1")).setup().get();
            android.view.View dot = screen.findViewById(R.id.ivVersionRedDot);
            // Hiding the dot and only then releasing the answer means a visible dot afterwards can
            // only come from the answer.
            dot.setVisibility(android.view.View.GONE); // until the answer comes
            asked.countDown();
            com.mivaro.smarthome.start.SignedIn.await(() -> dot.getVisibility() == android.view.View.VISIBLE);
            assertEquals(android.view.View.VISIBLE, dot.getVisibility());
        } finally {
            caller.setServer(server);
            cloud.stop(0);
        }
    }

    @Test
    public void settingsSayWhenNoCardIsInTheConnectedCamera() throws Exception {
        // The fake camera reads one request per link, answers it and closes; the live view's link
        // only probes, so one exchange is enough.
        try (java.net.ServerSocket camera = com.mivaro.biucamera.BiuCameraOnItsHotspot.watch(link -> {
            try (java.net.Socket s = link) { // its storage (1020) holds no card; other orders are answered plainly
                java.io.DataInputStream in = new java.io.DataInputStream(s.getInputStream());
                int func = in.readInt();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                String name = org.json.JSONObject.quote(new org.json.JSONObject(new String(data, "UTF-8")).optString("Name"));
                // Storage requests (1020) get a StorageInfo with PartNumber 0; every other code
                // gets only Name and Ret 100.
                byte[] reply = ("{\"Name\":" + name + ",\"Ret\":100" + (func == 1020
                        ? ",\"StorageInfo\":[{\"PartNumber\":0,\"PlysicalNo\":0}]}" : "}")).getBytes("UTF-8");
                java.io.DataOutputStream out = new java.io.DataOutputStream(s.getOutputStream());
                out.writeInt(reply.length);
                out.write(reply);
            } catch (Exception ignored) { // the live view's link only probes
            }
        })) {
            BiuCameraSettingActivity screen = Robolectric.buildActivity(BiuCameraSettingActivity.class,
                    new Intent().putExtra("biucamera_umid", "biu-1")).setup().get();
            android.widget.TextView card = screen.findViewById(R.id.tvStorageStatus);
            com.mivaro.smarthome.start.SignedIn.await(() -> "未插卡".equals(card.getText().toString()));
            assertEquals("未插卡", card.getText().toString());
        } finally {
            // Undoes the camera connection even when the assertion fails.
            com.garlaza.BiuSdkManager.getInstance().unInitSdk();
            com.Player.web.websocket.ClientCore.isAPLanMode = false;
        }
    }

    @Test
    public void voiceMessagesAddANewOneForTheCamera() {
        BiuCameraMessageAcitvity screen = Robolectric.buildActivity(BiuCameraMessageAcitvity.class,
                new Intent().putExtra("biucamera_umid", "biu-1")).setup().get();
        // The messages screen passes its umid on to the add screen as "deviceMac".
        screen.findViewById(R.id.add_device).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(BiuCameraAddMsgActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("biu-1", add.getStringExtra("deviceMac"));
    }

    @Test
    public void theBindTipsRememberTheBindAndGoOnToTheLiveView() throws Exception {
        BiuCameraBindTipsActivity screen = Robolectric.buildActivity(BiuCameraBindTipsActivity.class, new Intent()
                .putExtra("deviceMac", "biu-1").putExtra("biucamera_umid", "biu-1").putExtra("biu_camera_connect_type", 1)).setup().get();
        // The bind flag is written as "1" as soon as the screen is created.
        assertEquals("1", WjaSPUtils.getString(screen, "biucamera_bind", ""));
        Thread.sleep(600); // past the fast-click guard
        screen.findViewById(R.id.btn_next).performClick();
        Intent live = shadowOf(screen).getNextStartedActivity();
        assertEquals(BiuCameraRealPlayActivity.class.getName(), live.getComponent().getClassName());
        // The connect type passed in is carried on to the live view, and the tips screen closes.
        assertEquals(1, live.getIntExtra("biu_camera_connect_type", -1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theRemindTimeComesBackAsSet() {
        // The time passed in is shown and comes back unchanged when the right button is clicked.
        VoiceMessageTimeSetActivity screen = Robolectric.buildActivity(VoiceMessageTimeSetActivity.class,
                new Intent().putExtra("time_request_intent", "08:30")).setup().get();
        screen.findViewById(R.id.btn_right_tv).performClick();
        assertEquals("08:30", shadowOf(screen).getResultIntent().getStringExtra(VoiceMessageTimeSetActivity.TIME_RESULT_INTENT));
    }

    @Test
    public void aFingerDraggedUpAcrossTheMinutesTurnsThem() {
        VoiceMessageTimeSetActivity screen = Robolectric.buildActivity(VoiceMessageTimeSetActivity.class,
                new Intent().putExtra("time_request_intent", "08:30")).setup().get();
        android.view.View minutes = screen.findViewById(R.id.minute_container);
        // All events share this down time and come 20 ms apart.
        long t = android.os.SystemClock.uptimeMillis();
        // Eleven events: DOWN at i = 0, UP at i = 10 and MOVE in between; the y position goes from
        // 95% down to 5% of the height in steps of 9%.
        for (int i = 0; i <= 10; i++) { // from near its bottom to near its top: four of its five rows
            minutes.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, i == 0 ? 0 : i == 10 ? 1 : 2,
                    minutes.getWidth() / 2f, minutes.getHeight() * (0.95f - 0.09f * i), 0));
        }
        screen.findViewById(R.id.btn_right_tv).performClick();
        // Dragging across four rows turns 08:30 into 08:34.
        assertEquals("08:34", shadowOf(screen).getResultIntent().getStringExtra(VoiceMessageTimeSetActivity.TIME_RESULT_INTENT));
    }

    @Test
    public void storageAndDetectionNeedTheCameraConnected() throws Exception {
        String notConnected = RuntimeEnvironment.getApplication().getString(R.string.biucamera_not_connected);
        // With no camera connected, the storage page shows the not-connected toast as it opens.
        Robolectric.buildActivity(BiuCameraStorageStatusActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(notConnected, ShadowToast.getTextOfLatestToast());
        // Reset so the next assertion can only pass on a toast from the tracking page.
        ShadowToast.reset();
        BiuCameraTrackingAcitvity tracking = Robolectric.buildActivity(BiuCameraTrackingAcitvity.class).setup().get();
        // Tapping motion detection on the tracking page gives the same toast.
        tracking.findViewById(R.id.biucamera_iv_motion_detection).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(notConnected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVoiceMessageIsNotSentBeforeItIsRecorded() {
        BiuCameraAddMsgActivity screen = Robolectric.buildActivity(BiuCameraAddMsgActivity.class,
                new Intent().putExtra("deviceMac", "biu-1")).setup().get();
        // Saving before anything is recorded must only toast, not send anything.
        screen.findViewById(R.id.btn_right_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("未录制留言", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoKeptVoiceMessagesAreBothListed() throws Exception {
        // A camera id of its own, also used when the list screen opens.
        BiuSdkConfig.getConfig().setCameraDeviceId("biu-two");
        for (int hour : new int[] {6, 12}) {
            java.io.File recording = java.io.File.createTempFile("voice", ".aac");
            // A three-byte temporary file stands in for the recorded audio.
            java.nio.file.Files.write(recording.toPath(), new byte[] {1, 2, 3});
            // An array so the callback can write back the outcome: the file id, "repeat" or
            // "fail".
            String[] saved = new String[1];
            BiuCameraSettingVoiceMessageAddServices add = new BiuCameraSettingVoiceMessageAddServices();
            add.setMessageVoiceMainCallback(new BiuCameraSettingVoiceMessageAddServices.MessageVoiceMainCallback() {
                public void onAddRepeat() {
                    saved[0] = "repeat";
                }

                public void onAddVoiceMessageMainSuccess(String fileId) {
                    saved[0] = fileId;
                }

                public void onMainServicesFail() {
                    saved[0] = "fail";
                }
            });
            BiucameraVoiceMessageAddRequest request = new BiucameraVoiceMessageAddRequest();
            request.setFile(recording);
            // A different name and hour for each of the two adds.
            request.setFileName("留言" + hour);
            request.setHour(hour);
            request.setMinute(0);
            add.addVoiceMessage(request);
            // Waits for any outcome before the next add, so the two requests never overlap.
            com.mivaro.smarthome.start.SignedIn.await(() -> saved[0] != null);
        }
        BiuCameraMessageAcitvity screen = Robolectric.buildActivity(BiuCameraMessageAcitvity.class,
                new Intent().putExtra("biucamera_umid", "biu-two")).setup().get();
        ListView list = screen.findViewById(R.id.lvVoiceMessage);
        // Waits until the list has laid out two rows.
        com.mivaro.smarthome.start.SignedIn.await(() -> list.getChildCount() == 2);
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void aRecordingSavedAsAMessageReachesTheCloudOnceATime() throws Exception {
        // A camera id of its own, so this message does not meet the other tests' messages.
        BiuSdkConfig.getConfig().setCameraDeviceId("biu-voice");
        java.io.File recording = java.io.File.createTempFile("voice", ".aac");
        java.nio.file.Files.write(recording.toPath(), new byte[] {1, 2, 3});
        String[] saved = new String[1];
        BiuCameraSettingVoiceMessageAddServices add = new BiuCameraSettingVoiceMessageAddServices();
        add.setMessageVoiceMainCallback(new BiuCameraSettingVoiceMessageAddServices.MessageVoiceMainCallback() {
            public void onAddRepeat() {
                saved[0] = "repeat";
            }

            public void onAddVoiceMessageMainSuccess(String fileId) {
                saved[0] = fileId;
            }

            public void onMainServicesFail() {
                saved[0] = "fail";
            }
        });
        BiucameraVoiceMessageAddRequest request = new BiucameraVoiceMessageAddRequest();
        request.setFile(recording);
        request.setFileName("早安");
        request.setHour(7);
        request.setMinute(30);
        add.addVoiceMessage(request);
        com.mivaro.smarthome.start.SignedIn.await(() -> saved[0] != null);
        // The first save must return a file id starting with "V"; the message shows what came
        // back.
        assertTrue(String.valueOf(saved[0]), saved[0] != null && saved[0].startsWith("V"));
        // The second add names the returned file id instead of a file, with the same hour and
        // minute.
        request.setFile(null);
        request.setFileId(saved[0]);
        // Cleared so the next await waits for the second outcome.
        saved[0] = null;
        add.addVoiceMessage(request); // the same recording at the same time again
        com.mivaro.smarthome.start.SignedIn.await(() -> saved[0] != null);
        // Adding the same file at the same time again must call onAddRepeat.
        assertEquals("repeat", saved[0]);
    }
}
