/*
 * Drives a Wja camera's settings screens under Robolectric, with CloudServer started as the server
 * in setUp, so pages send real requests and handle the answers. Most tests open a screen with
 * open(), click a view, and then check the next started activity (tap), or a toast or dialog
 * polled for on the main looper while answers come in from other threads. The helpers at the end
 * share one flow on the discovery page: openDiscovery waits for the camera's switches, cryMusicOn
 * turns cry detection and cry music on, and marked and name read the music rows that listen and
 * the tests click.
 */
package com.mivaro.wjacamera.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsania.avlib.event.EventCallBack;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.app.SuningBaseApplication;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.start.ShadowMediaNative;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.standin.CloudServer;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.helper.WjaSPHelper;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.ui.WjaRealPlayActivity;
import com.mivaro.wjacamera.ui.setting.cloudservice.WjaCloudServiceActivity;
import com.mivaro.wjacamera.ui.setting.cloudservice.WjaPurchaseRecordActivity;
import com.mivaro.wjacamera.ui.setting.cloudservice.invoice.InvoiceAskActivity;
import com.mivaro.wjacamera.services.bean.WjaMusicQueryResponse;
import com.mivaro.wjacamera.services.bean.WjaRecordQueryResponse;
import com.mivaro.wjacamera.ui.setting.cloudservice.invoice.InvoiceShowActivity;
import com.mivaro.wjacamera.ui.setting.discovery.WjaDiscoveryActivity;
import com.mivaro.wjacamera.ui.setting.discovery.WjaMusicMoreActivity;
import com.mivaro.wjacamera.ui.setting.discovery.WjaRecordDetailActivity;
import com.mivaro.wjacamera.util.WjaMusicListenDialog;
import com.mivaro.wjacamera.ui.setting.discovery.WjaRecordAddActivity;
import com.mivaro.wjacamera.ui.setting.password.WjaPasswordModifyActivity;
import com.mivaro.wjacamera.ui.setting.placetype.WjaPlaceTypeActivity;
import com.mivaro.wjacamera.ui.setting.storagestatus.WjaStorageStatusActivity;
import com.mivaro.wjacamera.ui.setting.voicemessage.WjaVoiceMessageActivity;
import com.mivaro.wjacamera.ui.setting.voicemessage.add.VoiceMessageAddActivity;
import com.mivaro.wjacamera.util.toast.WjaTipToast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** A Wja camera's settings, from its live screen: each row opens its page; the pages act on what the camera reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningBaseApplication.class, shadows = ShadowMediaNative.class)
public class WjaSettingScreensTest {

    @Before
    public void setUp() {
        // Also resets the static app status, which a test in the same JVM may have changed.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // Toasts are built through WjaTipToast; the toast helpers below read their text from its
        // toastContentTextView.
        WjaTipToast.init(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        // Run after setServer, so the SDK URLs are built from the server just started.
        SmartHomeUrlsItApig.setSdkUrl();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its views exist and
     * its first requests have been sent when this returns.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Returns the activity the click started, or null if none was started. Each call takes the
     * next queued intent, so calls must follow the clicks in order.
     */
    private static Intent tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Polls for up to 20 s, sleeping 50 ms and idling the main looper each round, until any toast
     * exists. Callers reset ShadowToast first, or an older toast would be returned. Returns the
     * toast's text, or null on timeout.
     */
    private static String toast() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toastContentTextView)).getText().toString();
    }

    /** Toasts come from their own threads, in no fixed order: waits for one of this text among those shown. */
    private static boolean toastShown(String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            // Checks every custom toast shown so far, not only the latest, so a page's own toast
            // shown after this one doesn't hide it.
            if (ShadowToast.showedCustomToast(text, R.id.toastContentTextView)) return true;
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return false;
    }

    @Test
    public void theLiveScreenOpensTheSettingsAndEachRowItsPage() {
        // modelId, deviceName, fId and gwId are extras the live screen carries; gwId is checked
        // below to reach the settings intent.
        WjaRealPlayActivity live = open(WjaRealPlayActivity.class, new Intent().putExtra("deviceMac", "W1").putExtra("modelId", "0078003400010000")
                .putExtra("deviceName", "门口").putExtra("fId", "1").putExtra("gwId", "G1"));
        Intent settings = tap(live, R.id.ivSetting);
        assertEquals(WjaSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("G1", settings.getStringExtra("gwId"));
        // Each row is clicked on this one settings screen; tap reads the intent of that row's page
        // before the next click.
        Activity screen = open(WjaSettingActivity.class, settings);
        assertEquals(WjaPlaceTypeActivity.class.getName(), tap(screen, R.id.rlPlaceType).getComponent().getClassName());
        assertEquals(WjaStorageStatusActivity.class.getName(), tap(screen, R.id.rlStorageStatus).getComponent().getClassName());
        Intent discovery = tap(screen, R.id.rlDiscoverySetting);
        // Discovery's intent is opened, not only compared, to show that the mac reaches the page
        // it starts.
        assertEquals("W1", open(WjaDiscoveryActivity.class, discovery).getIntent().getStringExtra("deviceMac"));
        assertEquals(WjaVoiceMessageActivity.class.getName(), tap(screen, R.id.rlVoiceMessage).getComponent().getClassName());
        Intent cloud = tap(screen, R.id.rlCloudService);
        assertEquals("W1", cloud.getStringExtra("deviceMac"));
        Activity service = open(WjaCloudServiceActivity.class, cloud);
        // btn_right_tv is the title bar's right button; on the cloud service page it leads to the
        // purchase record.
        assertEquals(WjaPurchaseRecordActivity.class.getName(), tap(service, R.id.btn_right_tv).getComponent().getClassName());
    }

    @Test
    public void aPlaceTheCameraCloudDoesNotConfirmIsRefused() throws Exception {
        Activity screen = open(WjaPlaceTypeActivity.class, new Intent().putExtra("deviceMac", "W1"));
        // Cleared so that toast() waits for the answer to this click and not for a toast from
        // opening the page.
        ShadowToast.reset();
        screen.findViewById(R.id.rlPlaceNormal).performClick();
        // The page first waits for the cloud to confirm the choice; the expected text shows when
        // it does not.
        assertEquals("设置失败, 请稍后尝试", toast());
    }

    @Test
    public void theCameraKeepsItsPrivacyModeAndItsNewPasswordAndHasNoCard() throws Exception {
        Intent camera = new Intent().putExtra("deviceMac", "WJA0A1B2C3D4"); // the camera stand-in the relay commands
        View secret = open(WjaSettingActivity.class, camera).findViewById(R.id.ivSecret);
        SignedIn.await(() -> secret.getTag() != null); // the camera has answered
        // The tag holds the camera's privacy state as a Boolean; the click must flip it, and a
        // second screen must read the flipped value back.
        boolean was = (Boolean) secret.getTag();
        secret.performClick();
        SignedIn.await(() -> secret.getTag().equals(!was));
        // A new screen asks the camera again, so the flipped value must come from the camera and
        // not from the first screen's view.
        View reopened = open(WjaSettingActivity.class, camera).findViewById(R.id.ivSecret);
        SignedIn.await(() -> reopened.getTag() != null);
        assertEquals(!was, reopened.getTag());

        WjaSPHelper.setRegisterId("W1"); // the user's Wja id, as the live screen keeps it
        Activity password = open(WjaPasswordModifyActivity.class, camera);
        // The first change uses the old password and passes; the second reuses it after the
        // change.
        assertEquals("密码校验成功", changePassword(password, "123456", "654321"));
        assertEquals("密码校验失败", changePassword(password, "123456", "111111")); // the camera keeps the new one

        Activity storage = open(WjaStorageStatusActivity.class, camera);
        // One idle runs the storage query's handling; with no card reported, the not-present
        // layout shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, storage.findViewById(R.id.llStorageNot).getVisibility());
    }

    /**
     * Fills the old password and the new one twice, presses save, and returns the title of the
     * result dialog.
     */
    private static String changePassword(Activity screen, String old, String changed) throws InterruptedException {
        // Kept so the wait below can tell the dialog from this save apart from one left by an
        // earlier call.
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) screen.findViewById(R.id.etPwdStart)).setText(old);
        ((EditText) screen.findViewById(R.id.etPwdNew)).setText(changed);
        ((EditText) screen.findViewById(R.id.etPwdNewConfirm)).setText(changed);
        screen.findViewById(R.id.btn_right_tv).performClick();
        SignedIn.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof CommonDialog);
        CommonDialog answer = (CommonDialog) ShadowDialog.getLatestDialog();
        answer.dismiss();
        // The title is still readable after dismiss, since the view object stays.
        return answer.mDialogTitle.getText().toString();
    }

    @Test
    public void theStorageShowsTheCardTheCameraReports() {
        Activity screen = open(WjaStorageStatusActivity.class, new Intent().putExtra("deviceMac", "W1"));
        // Feeds the card report straight into the SDK's callback for W1, the mac this screen was
        // opened with; sdexist 1 marks a card present.
        EventCallBack.getInstance().handleTfCardInfo("<tf><device_id>W1</device_id><sdexist>1</sdexist><sdfreesize>30436</sdfreesize>"
                + "<sdtotalsize>61440</sdtotalsize><earlyfilename></earlyfilename></tf>", 0, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // 30436 / 1024 ≈ 29.72 shows as 29.7 and 61440 / 1024 = 60.0, so both sizes are divided by
        // 1024 and rounded to one decimal.
        assertEquals("剩余29.7G，共60.0G", ((TextView) screen.findViewById(R.id.tvStorageSize)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llNormal).getVisibility());
    }

    @Test
    public void aVoiceMessageIsAddedFromTheList() {
        Activity screen = open(WjaVoiceMessageActivity.class, new Intent().putExtra("deviceMac", "W1"));
        Intent add = tap(screen, R.id.add_device);
        assertEquals(VoiceMessageAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("W1", add.getStringExtra("deviceMac"));
    }

    @Test
    public void aVoiceMessageOrACameraSoundIsNotSentBeforeItIsRecorded() throws Exception {
        Activity message = open(VoiceMessageAddActivity.class, new Intent().putExtra("deviceMac", "W1"));
        ShadowToast.reset();
        // Save is pressed with nothing recorded, so no upload can start; each page has its own
        // refusal text.
        message.findViewById(R.id.btn_right_tv).performClick();
        assertEquals("未录制留言", toast());
        Activity sound = open(WjaRecordAddActivity.class, new Intent().putExtra("deviceMac", "W1"));
        ShadowToast.reset();
        sound.findViewById(R.id.btn_right_tv).performClick();
        assertEquals("暂未录制", toast());
    }

    @Test
    public void aCameraSoundIsRecordedShownForListeningAndSaved() throws Exception {
        // Recording needs the microphone and storage permissions; without them the start button
        // would not start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard"); // the phone's shared storage
        Activity sound = open(WjaRecordAddActivity.class, new Intent().putExtra("deviceMac", "W1"));
        assertEquals(View.GONE, sound.findViewById(R.id.rlCompleteRoot).getVisibility()); // one stage a time
        SignedIn.tap(sound, "开始录制");
        TextView time = sound.findViewById(R.id.tvVoiceMessageTime);
        // Waits until the timer reads 00:05, so the recording stopped next has a known length.
        SignedIn.await(() -> "00:05".equals(time.getText().toString()));
        SignedIn.tap(sound, "结束录制");
        // After stopping, the duration and both listening choices show, in that order.
        assertTrue(SignedIn.shown(sound).contains("00:05|手机试听|摄像机试听|"));
        ShadowToast.reset();
        sound.findViewById(R.id.btn_right_tv).performClick();
        // Save uploads the recorded file; the toast confirms the upload was answered.
        assertEquals("上传成功", toast());
    }

    @Test
    public void backDuringARecordingAsksBeforeLeaving() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        Activity sound = open(WjaRecordAddActivity.class, new Intent().putExtra("deviceMac", "W1"));
        SignedIn.tap(sound, "开始录制");
        sound.onBackPressed();
        // The back press is caught while recording: the screen keeps running and shows a dialog.
        assertTrue(!sound.isFinishing() && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCameraWithNoPaidOrderHasAnEmptyPurchaseRecord() throws Exception {
        Activity records = open(WjaPurchaseRecordActivity.class, new Intent().putExtra("deviceMac", "W1"));
        // Read from resources so the check follows the app's text.
        String empty = records.getString(R.string.wja_purchase_empty);
        com.mivaro.smarthome.start.SignedIn.await(() -> com.mivaro.smarthome.start.SignedIn.shown(records).contains(empty));
        assertTrue(com.mivaro.smarthome.start.SignedIn.shown(records).contains(empty));
    }

    @Test
    public void aReissueLikeTheInvoiceAlreadyOpenedIsRefused() throws Exception {
        // The title, number and category given match the invoice already opened for order O1,
        // which is the case the page refuses.
        Activity screen = open(InvoiceAskActivity.class, new Intent().putExtra("orderNo", "O1").putExtra("macId", "W1")
                .putExtra("invoice_title", "某某科技有限公司").putExtra("invoice_number", "91320000MA1ABCD12").putExtra("invoice_category", "0"));
        Thread.sleep(600); // past the fast-click guard
        screen.findViewById(R.id.invoice_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal needs no request, so one idle is enough and no polling is used.
        assertEquals("不可与已开具的发票信息完全一致", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a song whose URL is made from its id, so id "1" gives a URL ending in 1.mp3.
     */
    private static WjaMusicQueryResponse.DataBean music(String id, String name) {
        WjaMusicQueryResponse.DataBean bean = new WjaMusicQueryResponse.DataBean();
        bean.setId(id);
        bean.setName(name);
        bean.setUrl("http://127.0.0.1:9/" + id + ".mp3");
        return bean;
    }

    private static ListView moreMusic() {
        WjaDiscoveryActivity discovery = open(WjaDiscoveryActivity.class, new Intent().putExtra("deviceMac", "W1"));
        ArrayList<WjaMusicQueryResponse.DataBean> songs = new ArrayList<>();
        songs.add(music("1", "雨声"));
        songs.add(music("2", "摇篮曲"));
        // Passes "2" as the chosen song's id, so the second song is the one marked.
        WjaMusicMoreActivity.forward(discovery, "W1", "2", songs);
        // The more-music page is started through forward, and its intent is opened here to show
        // the list built from the songs passed.
        return open(WjaMusicMoreActivity.class, shadowOf(discovery).getNextStartedActivity()).findViewById(R.id.lvMusicList);
    }

    @Test
    public void moreMusicListsTheSongsWithTheChosenOneMarked() {
        ListView list = moreMusic();
        // Builds a fresh row for position 1 from the adapter; no row is laid out on screen.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("摇篮曲", ((TextView) row.findViewById(R.id.tvItemName)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivItemSelected).getVisibility());
        // The unchosen song's mark is INVISIBLE rather than GONE, so every row keeps the same
        // layout.
        assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.ivItemSelected).getVisibility());
    }

    @Test
    public void aSongsDetailOpensItsListeningDialog() throws Exception {
        ListView list = moreMusic();
        Thread.sleep(600); // past the fast-click guard
        // The detail button on row 0 opens the listening dialog for that song.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ivMusicDetail).performClick();
        // Polls up to 20 s, 25 ms apart, until the latest dialog is the listening dialog.
        for (long end = System.currentTimeMillis() + 20000; !(ShadowDialog.getLatestDialog() instanceof WjaMusicListenDialog) && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        WjaMusicListenDialog dialog = (WjaMusicListenDialog) ShadowDialog.getLatestDialog();
        assertEquals("雨声", dialog.musiclisten_title_TV.getText().toString());
        // A song that isn't playing shows the play button.
        assertEquals(View.VISIBLE, dialog.ivBottomMusicPlay.getVisibility());
    }

    @Test
    public void theChosenRecordingIsNotDeleted() throws Exception {
        WjaDiscoveryActivity discovery = open(WjaDiscoveryActivity.class, new Intent().putExtra("deviceMac", "W1"));
        // Waits up to 20 s while any dialog shows, so that the page's own loading has finished
        // before the record is opened.
        for (long end = System.currentTimeMillis() + 20000; ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && System.currentTimeMillis() < end; ) { // the page's own query answered first: its toast comes before the tap's
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The record is built by hand with the same file id F1 passed to forward as the chosen
        // one, which is the case the delete refuses.
        WjaRecordQueryResponse.DataBean.PlayListBean record = new WjaRecordQueryResponse.DataBean.PlayListBean();
        record.setFileId("F1");
        record.setFileName("门铃");
        record.setDuration("00:05");
        WjaRecordDetailActivity.forward(discovery, "W1", record, "F1");
        Activity screen = open(WjaRecordDetailActivity.class, shadowOf(discovery).getNextStartedActivity());
        // The duration given to the record is shown as the total time.
        assertEquals("00:05", ((TextView) screen.findViewById(R.id.tvTimeWhole)).getText().toString());
        screen.findViewById(R.id.rlBottomDelete).performClick();
        assertTrue(toastShown("当前录音已选中，请取消后删除")); // beside the page's own failed load (the record has no address here)
    }

    @Test
    public void anInvoiceShownAsksBeforeSavingToTheAlbum() {
        Activity record = open(WjaPurchaseRecordActivity.class, new Intent().putExtra("deviceMac", "W1"));
        // The second argument is false; the long press below must then ask before saving.
        InvoiceShowActivity.actionStart(record, "http://127.0.0.1:9/invoice.png", false);
        Activity screen = open(InvoiceShowActivity.class, shadowOf(record).getNextStartedActivity());
        // A long press on the invoice image shows a dialog first instead of saving at once.
        screen.findViewById(R.id.iv_invoice).performLongClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void discoveryKeepsTheCrySwitchesAndTheMusicPickedForCrying() throws Exception {
        Intent camera = new Intent().putExtra("deviceMac", "WJA0A1B2C3D4"); // the camera stand-in the relay commands
        WjaDiscoveryActivity screen = openDiscovery(camera);
        cryMusicOn(screen);
        ListView list = screen.findViewById(R.id.lvVoiceList);
        SignedIn.await(() -> marked(list) != null); // one music is picked at first
        // Picks a row that isn't marked: if row 1 is the marked one, row 2 is used, otherwise row
        // 1.
        View other = list.getAdapter().getView(marked(list).equals(name(list, 1)) ? 2 : 1, null, list); // row 0 is the switches
        String picked = ((TextView) other.findViewById(R.id.tvItemName)).getText().toString();
        other.findViewById(R.id.llMusicRoot).performClick();
        // The marker moves only after the answer for the new pick has been handled, so the test
        // waits for it.
        SignedIn.await(() -> picked.equals(marked(list)));

        // A new screen reads both switches and the pick back from the camera and the cloud, not
        // from the first screen.
        WjaDiscoveryActivity reopened = openDiscovery(camera);
        // Switch tags hold "1" for on and "0" for off.
        assertEquals("1", reopened.findViewById(R.id.ivSmartCry).getTag());
        assertEquals("1", reopened.findViewById(R.id.ivSmartCryMusic).getTag());
        assertEquals(picked, marked(reopened.findViewById(R.id.lvVoiceList)));
    }

    @Test
    public void aMusicListenedToStopsWhenItsDialogCloses() throws Exception {
        WjaDiscoveryActivity screen = openDiscovery(new Intent().putExtra("deviceMac", "WJA0A1B2C3D4"));
        cryMusicOn(screen);
        WjaMusicListenDialog dialog = listen(screen);
        dialog.ivBottomMusicPlay.performClick();
        // The pause button shows once the camera has started playing the song.
        SignedIn.await(() -> dialog.ivBottomMusicPause.getVisibility() == View.VISIBLE); // the camera plays it
        dialog.musiclisten_close_IV.performClick();
        SignedIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A new dialog for the same song shows play again, so closing the first one stopped the
        // music.
        assertEquals(View.VISIBLE, listen(screen).ivBottomMusicPlay.getVisibility()); // the camera reports it stopped
    }

    @Test
    public void discoveryShowsTheCamerasSwitchesThoughTheMemoryIsCollectedBeforeEachAnswerIsHandled() throws Exception {
        WjaDiscoveryActivity screen = open(WjaDiscoveryActivity.class, new Intent().putExtra("deviceMac", "WJA0A1B2C3D4"));
        View scan = screen.findViewById(R.id.ivSmartScan);
        // Steps the main looper one message at a time for up to 20 s, until the scan switch has a
        // tag.
        for (long end = System.currentTimeMillis() + 20000; scan.getTag() == null && System.currentTimeMillis() < end; ) {
            // mMessages is the head of the main queue, read by reflection to see which handler
            // runs next.
            Message next = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
            // A garbage collection is forced just before a BaseWjaServices answer is handled; the
            // tag must still be set afterwards.
            if (next != null && next.getTarget() instanceof BaseWjaServices.BaseHandler) {
                System.gc(); // between a request's answer and its handling, as a phone may
            }
            // An idle looper means no answer has arrived yet, so the loop sleeps 10 ms instead of
            // running a task.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertTrue(scan.getTag() != null); // the camera's answers and the cloud's were handled
    }

    /** Crying detected (the camera's) and music played on it (the cloud's) switched on: the music shows. */
    private static void cryMusicOn(WjaDiscoveryActivity screen) throws InterruptedException {
        // Only switches that read "0" are clicked, so a switch that is already on isn't turned
        // off; each click waits for its "1".
        for (int id : new int[] {R.id.ivSmartCry, R.id.ivSmartCryMusic}) {
            View on = screen.findViewById(id);
            if ("0".equals(on.getTag())) {
                on.performClick();
                SignedIn.await(() -> "1".equals(on.getTag()));
            }
        }
    }

    /** The listening dialog of the page's first music (the camera's), once the camera has said whether it plays. */
    private static WjaMusicListenDialog listen(WjaDiscoveryActivity screen) throws InterruptedException {
        ListView list = screen.findViewById(R.id.lvVoiceList);
        // Row 0 holds the switches, so a count above 1 means at least one music row has arrived.
        SignedIn.await(() -> list.getAdapter().getCount() > 1);
        Thread.sleep(600); // past the fast-click guard
        Dialog before = ShadowDialog.getLatestDialog();
        // Row 1 is the first music row; its detail button opens the dialog.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ivMusicDetail).performClick();
        // Compared by reference with the dialog from before the click, so a listening dialog left
        // open earlier isn't returned.
        SignedIn.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof WjaMusicListenDialog);
        return (WjaMusicListenDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Builds a fresh row view for the position and reads its name.
     */
    private static String name(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tvItemName)).getText().toString();
    }

    /** The music shown marked as picked (rows 1-3), or null. */
    private static String marked(ListView list) {
        // Checks only rows 1 to 3, stopping early if the list has fewer rows; row 0 holds the
        // switches.
        for (int row = 1; row <= 3 && row < list.getAdapter().getCount(); row++) {
            if (list.getAdapter().getView(row, null, list).findViewById(R.id.ivItemSelected).getVisibility() == View.VISIBLE) {
                return name(list, row);
            }
        }
        return null;
    }

    /** 发现设置, once the camera and the camera cloud have answered (its switches and music shown). */
    private static WjaDiscoveryActivity openDiscovery(Intent camera) throws InterruptedException {
        WjaDiscoveryActivity screen = open(WjaDiscoveryActivity.class, camera);
        // Waits until the cry switch has a tag and no dialog is showing, so both the camera and
        // the cloud have answered before the page is used.
        SignedIn.await(() -> screen.findViewById(R.id.ivSmartCry).getTag() != null
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
        return screen;
    }
}
