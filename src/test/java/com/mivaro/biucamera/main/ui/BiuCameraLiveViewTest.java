package com.mivaro.biucamera.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlaza.BiuSdkManager;
import com.mivaro.biucamera.main.constant.BiuCameraConstant;
import com.mivaro.biucamera.main.ui.lookEvent.BiuCameraCloudEventVideoPlayActivity;
import com.sun.net.httpserver.HttpServer;

import com.garlaza.BiuSdkConfig;
import com.garlaza.constants.AuthNetType;
import com.mivaro.biucamera.main.net.ShHttpProcessor;
import com.mivaro.biucamera.main.ui.cloud.BiuCameraCloudServiceActivity;
import com.mivaro.biucamera.main.ui.live.BiuCameraCruiseTimeActivity;
import com.Player.Source.TVideoFile;
import com.mivaro.biucamera.main.ui.lookEvent.BiuCameraCardEventVideoPlayActivity;
import com.mivaro.biucamera.main.ui.lookEvent.BiuCameraEventActivity;
import com.mivaro.biucamera.main.ui.lookEvent.BiuCameraOnlineEventActivity;
import com.mivaro.biucamera.main.ui.lookEvent.EventCardVideoFragment;
import com.mivaro.biucamera.main.ui.lookEvent.bean.CardStateBean;
import androidx.fragment.app.Fragment;
import org.greenrobot.eventbus.EventBus;
import com.mivaro.biucamera.main.ui.seereplay.playback.BiucameraPlayBackActivity;
import com.mivaro.biucamera.main.ui.setting.BiuCameraSettingActivity;
import com.mivaro.biucamera.main.ui.seereplay.playback.fragment.base.BiuCameraBaseCloudPlayBackFragment;
import com.mivaro.biucamera.main.ui.seereplay.playback.fragment.base.BiucameraBaseCardPlayBackFragment;
import com.androidkun.xtablayout.XTabLayout;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.standin.CloudServer;

import android.Manifest;
import android.os.Environment;
import com.garlaza.facade.SnCameraSdkListener;
import com.garlaza.play.PlayLayout;
import com.mivaro.smarthome.start.SignedIn;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A bound Biu camera's live view, as the device list opens it, leads to its events, playback and cloud storage. */
@RunWith(RobolectricTestRunner.class)
public class BiuCameraLiveViewTest {

    @Before
    public void setUp() {
        // Context, toast helper, server, app status and user are static state that every page here
        // reads, so they are set again before each test.
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        TipToast.init(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        UserBean user = new UserBean();
        user.userId = "u1";
        ApplicationUtils.getInstance().putUserBean(user);
        // what the live view sets up, for the pages opened here without it
        BiuSdkConfig.getConfig().setAuthNetType(AuthNetType.NET_TYPE_COOKIE).setUserId("u1")
                .setHttpProcessor(new ShHttpProcessor()).setCameraDeviceId("biu-1").init();
    }

    @Test
    public void theDeviceListOpensTheLiveViewAndItsPages() throws Exception {
        // the device list's tap on a bound Biu camera (DeviceClickUtils, model 0078003400030000)
        Intent live = new Intent(RuntimeEnvironment.getApplication(), BiuCameraRealPlayActivity.class)
                .putExtra("biucamera_umid", "biu-1").putExtra("deviceMac", "biu-1").putExtra("deviceName", "门口")
                .putExtra("modelId", "0078003400030000").putExtra("biu_camera_connect_type", 0x01);
        // A live view built from the device list's intent must not finish itself during setup.
        BiuCameraRealPlayActivity screen = Robolectric.buildActivity(BiuCameraRealPlayActivity.class, live).setup().get();
        assertFalse(screen.isFinishing());
        Thread.sleep(600); // past the fast-click guard
        screen.findViewById(R.id.llBottomLookBack).performClick();
        // Each bottom-bar button starts a page; getNextStartedActivity also removes the intent
        // from the queue, so each check reads the intent of the click just made.
        Intent playback = shadowOf(screen).getNextStartedActivity();
        assertEquals(BiucameraPlayBackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals("biu-1", playback.getStringExtra("biucamera_umid"));
        Thread.sleep(600);
        screen.findViewById(R.id.llBottomLook).performClick();
        assertEquals(BiuCameraEventActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(600);
        screen.findViewById(R.id.llBottomOperateBuy).performClick();
        assertEquals(BiuCameraCloudServiceActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(600);
        screen.findViewById(R.id.ivMore).performClick();
        // Settings sits in the more menu's PopupWindow, reached through the application's latest
        // popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llSetting).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(BiuCameraSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("biu-1", settings.getStringExtra("biucamera_umid"));
    }

    @Test
    public void helpOpensTheCamerasHelpPageWithItsTitle() throws Exception {
        Intent live = new Intent(RuntimeEnvironment.getApplication(), BiuCameraRealPlayActivity.class)
                .putExtra("biucamera_umid", "biu-1").putExtra("deviceName", "门口").putExtra("biu_camera_connect_type", 0x01);
        BiuCameraRealPlayActivity screen = Robolectric.buildActivity(BiuCameraRealPlayActivity.class, live).setup().get();
        Thread.sleep(600); // past the fast-click guard
        screen.findViewById(R.id.ivHelp).performClick();
        android.app.Activity page = com.mivaro.smarthome.start.SignedIn.next(screen);
        // The help page's title may appear only after it loads, so the test waits and then asserts
        // with the whole shown text as the message.
        com.mivaro.smarthome.start.SignedIn.await(() -> com.mivaro.smarthome.start.SignedIn.shown(page).contains("摄像机使用帮助|"));
        assertTrue(com.mivaro.smarthome.start.SignedIn.shown(page), com.mivaro.smarthome.start.SignedIn.shown(page).contains("摄像机使用帮助|"));
    }

    @Test
    public void theCruisePanelsStartHiddenAndBackLeavesThePlainView() {
        Intent live = new Intent(RuntimeEnvironment.getApplication(), BiuCameraRealPlayActivity.class)
                .putExtra("biucamera_umid", "biu-1").putExtra("deviceName", "门口").putExtra("biu_camera_connect_type", 0x01);
        BiuCameraRealPlayActivity screen = Robolectric.buildActivity(BiuCameraRealPlayActivity.class, live).setup().get();
        assertFalse(screen.findViewById(R.id.biucamera_tv_cruise_edit).isShown()); // 编辑 is the preset panel's, opened through 巡航
        // Back from the plain view, with no cruise panel open, finishes the activity.
        screen.onBackPressed();
        // Advances the main looper 600 ms so any delayed finish posted by back runs before the
        // check.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePresetPanelsEditOfACameraNotConnectedTellsThereIsNothingToDelete() throws Exception {
        Intent live = new Intent(RuntimeEnvironment.getApplication(), BiuCameraRealPlayActivity.class)
                .putExtra("biucamera_umid", "biu-1").putExtra("deviceName", "门口").putExtra("biu_camera_connect_type", 0x01);
        BiuCameraRealPlayActivity screen = Robolectric.buildActivity(BiuCameraRealPlayActivity.class, live).setup().get();
        // Opens the cruise panel, then its position panel, then edit, in that order, each after
        // the fast-click guard. With no camera connected, no presets are loaded.
        for (int id : new int[]{R.id.llBottomCruise, R.id.biucamera_cruise_rl_position, R.id.biucamera_tv_cruise_edit}) { // 巡航, 巡航位置, 编辑
            Thread.sleep(600); // past the fast-click guard
            screen.findViewById(id).performClick();
        }
        // The toast is posted, so the looper runs once before checking it.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast("没有可以删除的巡航位置"));
    }

    @Test
    public void eventsShowTheCloudTabsAndTheCardNeedsTheCamera() {
        BiuCameraEventActivity screen = Robolectric.buildActivity(BiuCameraEventActivity.class,
                new Intent().putExtra("biucamera_umid", "biu-1")).setup().get();
        // The event pager has two pages and opens on the cloud tab.
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.biucamera_vp_event_container)).getAdapter().getCount());
        assertTrue(screen.findViewById(R.id.biucamera_tv_cloud).isSelected());
        screen.findViewById(R.id.biucamera_tv_card).performClick();
        assertTrue(screen.findViewById(R.id.biucamera_tv_card).isSelected());
        // Choosing the card tab shows the card's calendar button.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.add_device).getVisibility()); // the card's calendar
    }

    @Test
    public void anUnpaidCamerasDetectionTabOffersTheCloudService() throws Exception {
        // Re-initialises the SDK for biu-7 so this screen sees a camera with no cloud service.
        BiuSdkConfig.getConfig().setCameraDeviceId("biu-7").init(); // a camera with no cloud service (biu-1 has one bought below)
        com.mivaro.bkzjmlock.utils.BiuCameraCommonParamUtil.getInstance().setDeviceId(RuntimeEnvironment.getApplication(), "biu-7"); // as the live view keeps it
        com.mivaro.biucamera.main.ui.config.BiuCamera.tipFlag = false; // as the app starts: the screen asks for the camera's service
        BiuCameraEventActivity screen = Robolectric.buildActivity(BiuCameraEventActivity.class,
                new Intent().putExtra("biucamera_umid", "biu-7")).setup().get();
        ViewPager pages = screen.findViewById(R.id.biucamera_vp_event_container);
        // Waits up to 200 rounds of 50 ms (about 10 s) until the first page exists and its buy
        // button is shown. The cloud's answer comes off the main thread, and each round advances
        // the looper 16 ms.
        for (int i = 0; i < 200 && (pages.getChildCount() == 0 || pages.getChildAt(0).findViewById(R.id.biucamera_tv_gobuy_cloud) == null
                || !pages.getChildAt(0).findViewById(R.id.biucamera_tv_gobuy_cloud).isShown()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        View detections = pages.getChildAt(0); // 侦测事件
        assertEquals("购买云存储，事件录像保存在云端", ((TextView) detections.findViewById(R.id.biucamera_tv_buy_cloud)).getText().toString());
        View buy = detections.findViewById(R.id.biucamera_tv_gobuy_cloud);
        // Shown alone is not enough; a height above zero means the button was laid out where it
        // can be tapped.
        assertTrue(buy.isShown() && buy.getHeight() > 0);
        buy.performClick();
        Intent cloud = shadowOf(screen).getNextStartedActivity();
        assertEquals(BiuCameraCloudServiceActivity.class.getName(), cloud.getComponent().getClassName());
        // The buy button starts the cloud service page for the same camera.
        assertEquals("biu-7", cloud.getStringExtra("biucamera_umid"));
    }

    @Test
    public void playbackStartsOnTheCloudRecordings() {
        BiucameraPlayBackActivity screen = Robolectric.buildActivity(BiucameraPlayBackActivity.class,
                new Intent().putExtra("biucamera_umid", "biu-1").putExtra("biucamera_online", false)).setup().get();
        // With the camera offline, playback starts on the cloud fragment in the content frame.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof BiuCameraBaseCloudPlayBackFragment);
        ((XTabLayout) screen.findViewById(R.id.tab)).getTabAt(1).select(); // the card's recordings
        ShadowLooper.idleMainLooper();
        // Selecting tab 1 swaps in the card fragment; the looper runs the fragment transaction
        // before the check.
        assertTrue(screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BiucameraBaseCardPlayBackFragment && f.isVisible()));
    }

    @Test
    public void anUnusableCardShowsItsNoRecordingsText() {
        BiucameraPlayBackActivity screen = Robolectric.buildActivity(BiucameraPlayBackActivity.class,
                new Intent().putExtra("biucamera_umid", "biu-1").putExtra("biucamera_online", false)).setup().get();
        ((XTabLayout) screen.findViewById(R.id.tab)).getTabAt(1).select(); // 卡回放
        ShadowLooper.idleMainLooper();
        // The card fragment is found by type among the manager's fragments, since it is not looked
        // up by id.
        BiucameraBaseCardPlayBackFragment card = (BiucameraBaseCardPlayBackFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BiucameraBaseCardPlayBackFragment).findFirst().get();
        card.upDataView(0); // as the card's state 1 (no card) has it
        TextView text = card.getView().findViewById(R.id.biucamera_tv_cardEmpty_text1);
        // upDataView(0) must leave the card's empty text visible with its no-recordings wording.
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("暂无录像", text.getText().toString());
    }

    @Test
    public void aCardRecordingThatPlaysTakesAScreenshot() throws Exception {
        // The screenshot is saved to external storage, so storage is mounted, given 1 << 20
        // (1,048,576) blocks of total, free and available space, and read permission is granted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, with room and granted
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8×8 black JPEG, which the fake camera sends as its picture.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // Two loopback sockets on free ports: one stands for the camera and one for the player
        // server. Their ports reach the SDK through system properties below.
        ServerSocket camera = new ServerSocket(0, 5, InetAddress.getLoopbackAddress()), server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        // The player server accepts each link and closes it at once, which is all this test needs
        // from it.
        new Thread(() -> { while (!server.isClosed()) try { server.accept().close(); } catch (IOException ignored) {} }).start(); // the player server
        new Thread(() -> { // the camera: a recording for the period asked, its picture; it closes a link it has no answer for
            while (!camera.isClosed()) try (Socket c = camera.accept()) {
                DataInputStream in = new DataInputStream(c.getInputStream());
                // Each message is an int function code, an int length, then that many bytes of
                // comma-separated text. The loop reads messages until the link ends or one has no
                // answer.
                for (int func = in.readInt(); ; func = in.readInt()) {
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    String[] period = new String(data).split(",");
                    // Code 0x2001 gets a one-line recording listing that echoes fields 1 and 2 of
                    // the request, and code 0x1006 gets the JPEG. Any other code gets null, and
                    // the break below closes the link.
                    byte[] reply = func == 0x2001 ? ("ch0.264," + period[1] + "," + period[2] + ",1000,1").getBytes() : func == 0x1006 ? jpeg.toByteArray() : null;
                    if (reply == null) break;
                    // A reply is framed like a request: its length as an int, then its bytes.
                    new DataOutputStream(c.getOutputStream()).writeInt(reply.length);
                    c.getOutputStream().write(reply);
                }
            } catch (IOException ignored) {}
        }).start();
        System.setProperty("camera.server.port", String.valueOf(server.getLocalPort()));
        System.setProperty("camera.port", String.valueOf(camera.getLocalPort()));
        long begun = System.currentTimeMillis();
        // Counts only files changed since the test began, with the start rounded down to a whole
        // second. A start at 1000123 ms gives 1000000, so a file stamped in the same second still
        // counts where times are kept in whole seconds.
        java.io.FileFilter taken = f -> f.lastModified() >= begun / 1000 * 1000;
        File album = new File("/sdcard/BiuCamera/");
        ActivityController<BiucameraPlayBackActivity> page = null;
        try {
            // Connects the SDK to the fake camera. The listener is a proxy whose every method
            // returns null, because the test only polls isConnected.
            BiuSdkManager.getInstance().connect(RuntimeEnvironment.getApplication(), new PlayLayout(RuntimeEnvironment.getApplication()), 1, 0,
                    (SnCameraSdkListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SnCameraSdkListener.class}, (o, m, a) -> null));
            SignedIn.await(() -> BiuSdkManager.getInstance().isConnected());
            page = Robolectric.buildActivity(BiucameraPlayBackActivity.class,
                    new Intent().putExtra("biucamera_umid", "biu-1").putExtra("biucamera_online", false)).setup();
            BiucameraPlayBackActivity screen = page.get();
            ((XTabLayout) screen.findViewById(R.id.tab)).getTabAt(1).select(); // 卡回放
            ShadowLooper.idleMainLooper();
            BiucameraBaseCardPlayBackFragment card = (BiucameraBaseCardPlayBackFragment) screen.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof BiucameraBaseCardPlayBackFragment).findFirst().get();
            // A recording of ten minutes within one day; fields not set stay at their defaults.
            TVideoFile recording = new TVideoFile();
            recording.syear = recording.eyear = 2026;
            recording.smonth = recording.emonth = recording.sday = recording.eday = 1;
            recording.eminute = 10;
            // Starts playback of this recording through the fragment's callback.
            card.initPlayBackCallback(recording); // as the ruler plays the recording it stops on
            SignedIn.await(() -> card.mPlayBackSuccess); // connected: its loading goes
            long pictures = System.currentTimeMillis() + 2000; // then the pictures come
            // Waits a further 2 s after the playback succeeds, so frames can arrive before the
            // screenshot is taken.
            SignedIn.await(() -> System.currentTimeMillis() > pictures);
            card.getView().findViewById(R.id.rlScreenShot).performClick();
            // The thumbnail in the corner shows once the picture has been saved.
            SignedIn.await(() -> card.getView().findViewById(R.id.rlLeftBottomImage).isShown());
            assertEquals("已保存到相册/sdcard/BiuCamera/", ShadowToast.getTextOfLatestToast());
            SignedIn.await(() -> album.listFiles(taken).length > 0);
            // Exactly one new file, the camera's picture, must be in the album.
            assertEquals(1, album.listFiles(taken).length); // the camera's picture
        } finally {
            // listFiles returns null when the album directory does not exist, hence the empty
            // array.
            for (File f : album.listFiles(taken) == null ? new File[0] : album.listFiles(taken)) f.delete();
            // Destroying the page stops its playback before the SDK is shut down and the sockets
            // closed.
            if (page != null) page.destroy(); // its playback stops
            BiuSdkManager.getInstance().unInitSdk();
            camera.close();
            server.close();
            System.clearProperty("camera.server.port");
            System.clearProperty("camera.port");
        }
    }

    @Test
    public void cruiseTimesNeedTheCameraConnected() {
        Robolectric.buildActivity(BiuCameraCruiseTimeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // With no camera connected, opening cruise times only shows the not-connected toast; the
        // looper runs once so the toast is posted.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.biucamera_not_connected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theCamerasEventsListItsDetectionsAndPlayOne() throws Exception {
        // A local HTTP server on a free port stands for the clip store.
        HttpServer clips = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        clips.createContext("/clip.mp4", ex -> {
            // Length -1 sends a 200 with an empty body; the test only needs the player to reach
            // its playing state.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        clips.start();
        BiuCameraConstant.biuCameraKey = ""; // the camera's key: the cloud stand-in hands out none
        // The camera needs a cloud service bought and one detection event whose clip URL points at
        // the local server.
        CloudServer.get().camera().buy("biu-1", 7);
        CloudServer.get().camera().event("biu-1", 3, "有人经过", "http://127.0.0.1:" + clips.getAddress().getPort() + "/clip.mp4", 12000);
        // as the live view's events button opens it
        BiuCameraEventActivity screen = Robolectric.buildActivity(BiuCameraEventActivity.class,
                new Intent().putExtra("biucamera_umid", "biu-1")).setup().get();
        // Waits up to 200 rounds of 50 ms until the event list exists and has at least two items,
        // idling the looper so the cloud's answer is shown.
        for (int i = 0; i < 200 && (screen.findViewById(R.id.biucamera_rl_eventlist) == null
                || ((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.biucamera_rl_eventlist)).getAdapter()).getData().size() < 2); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        RecyclerView list = screen.findViewById(R.id.biucamera_rl_eventlist);
        RecyclerView.Adapter<RecyclerView.ViewHolder> events = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        assertEquals(2, events.getItemCount()); // today's header, then the event
        // Row 1 is created and bound by hand from the adapter, so its click handler is set and can
        // be clicked.
        RecyclerView.ViewHolder row = events.createViewHolder(list, events.getItemViewType(1));
        events.bindViewHolder(row, 1);
        row.itemView.performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        // The started player carries the event's text as its title.
        assertEquals("有人经过", play.getStringExtra("title"));
        Robolectric.buildActivity(BiuCameraCloudEventVideoPlayActivity.class, play).setup();
        // Polls the SDK's cloud player for up to 20 s until it reports playing. The looper is not
        // idled here, so the loop relies on the player working off the main thread.
        for (long end = System.currentTimeMillis() + 20000; BiuSdkManager.getInstance().cloudPlayerGetCurrentPlayerStatus() != BiuSdkManager.CLOUD_PLAYING && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        // The clip server is stopped before the assertion, so it stops whether or not the
        // assertion passes.
        clips.stop(0);
        assertEquals(BiuSdkManager.CLOUD_PLAYING, BiuSdkManager.getInstance().cloudPlayerGetCurrentPlayerStatus());
    }

    @Test
    public void onlineEventsSwitchBetweenCloudAndCard() {
        BiuCameraOnlineEventActivity screen = Robolectric.buildActivity(BiuCameraOnlineEventActivity.class,
                new Intent().putExtra("biucamera_umid", "biu-1")).setup().get();
        assertTrue(screen.findViewById(R.id.biucamera_tv_cloud).isSelected());
        screen.findViewById(R.id.biucamera_tv_card).performClick();
        assertTrue(screen.findViewById(R.id.biucamera_tv_card).isSelected());
        // Selection moves between the two tabs: choosing card clears cloud.
        assertFalse(screen.findViewById(R.id.biucamera_tv_cloud).isSelected());
    }

    @Test
    public void aCardRecordingIsTitledByItsKind() {
        TVideoFile alarm = new TVideoFile();
        // nFileType 2 is the kind this test expects to be titled with the alarm-event text.
        alarm.nFileType = 2;
        BiuCameraCardEventVideoPlayActivity screen = Robolectric.buildActivity(BiuCameraCardEventVideoPlayActivity.class,
                new Intent().putExtra("TVideoFile", alarm)).setup().get();
        assertEquals("告警事件", ((TextView) screen.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theCardsEventPagesAskForACardTheCameraLacks() {
        ActivityController<BiuCameraEventActivity> events = Robolectric.buildActivity(BiuCameraEventActivity.class,
                new Intent().putExtra("biucamera_umid", "biu-1")).setup();
        BiuCameraEventActivity screen = events.get();
        screen.findViewById(R.id.biucamera_tv_card).performClick();
        ShadowLooper.idleMainLooper();
        // Posted on the default EventBus, as the card state task would, after the card tab is
        // shown and its pages are subscribed.
        EventBus.getDefault().post(new CardStateBean(1)); // the camera's answer (BiuCameraCardStateTask): no card
        ShadowLooper.idleMainLooper();
        // The card event page is found by type among the fragments, taking the one currently
        // added.
        Fragment page = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EventCardVideoFragment && f.isAdded()).findFirst().orElse(null);
        RecyclerView list = page.getView().findViewById(R.id.biucamera_rl_eventlist);
        // The list's first row is built from its view type, so the empty row's text can be read
        // without a layout pass.
        RecyclerView.ViewHolder empty = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        assertEquals("请断电插好SD卡", ((TextView) empty.itemView.findViewById(R.id.biucamera_tv_cardEmpty_text2)).getText().toString());
        events.destroy(); // its pages leave the event bus
    }
}
