/*
 * Drives the washer panel's activities under Robolectric. Most tests set the static APP_STATUS to
 * the normal-start value and save a product key description with PanelConstant.saveString under
 * the device category. Each test then builds the activity from an Intent whose extras name the
 * device, clicks views, and reads dialogs, broadcasts and result codes through Robolectric
 * shadows. The two cloud tests sign in to ControlCloud, bind a device and save a matching
 * SmartDeviceInfo in SmartDeviceManager. They then poll for up to twenty seconds, idling the main
 * looper in 100 ms steps, and sign out before asserting so the session closes even when an
 * assertion fails.
 */
package com.mivaro.smarthome.panel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.app.PanelConstant;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.panel.view.more.dialog.AirDeleteDeviceDialog;
import com.mivaro.smarthome.panel.view.title.TitleView;
import com.mivaro.smarthome.testing.ControlCloud;
import com.mivaro.smarthome.panel.util.IntentUtils;
import com.mivaro.smarthome.panel.util.LoadingDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The washer panel's pages: the programme page starts the chosen programme (a simulated panel hands the new state to
 * the host) behind its loading dialog; the running page asks before stopping; the finished page goes back to the device list; the status-bar
 * probe page shows its picture. The title's "more" menu renames the device at the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelScreensTest {

    /**
     * Context for saving product descriptions, building intents and reading the broadcasts the
     * shadow records.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void programmePageStartsTheChosenProgramme() {
        // APP_STATUS is static and shared across tests, so each test sets the normal-start value
        // itself instead of depending on which test ran before it.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // Product description for category W-01: each key lists its codes under k, with display
        // names under v or device values under snV, so SN_MODE code 2 has the display name 标准.
        PanelConstant.saveString(app, "W-01", "{\"code\":\"0\",\"desc\":\"SUCCESS\",\"data\":{\"containers\":[{\"containerId\":\"TOP2\"}],\"keys\":["
                + "{\"key\":\"SN_MODE\",\"snPropertyId\":\"SN_MODE\",\"k\":[\"1\",\"2\"],\"v\":[\"快洗\",\"标准\"]},"
                + "{\"key\":\"SN_START\",\"snPropertyId\":\"SN_START\",\"k\":[\"0\",\"1\"],\"snV\":[\"0\",\"1\"]},"
                + "{\"key\":\"SN_STATUS\",\"snPropertyId\":\"SN_STATUS\",\"k\":[\"1\",\"2\"],\"snV\":[\"1\",\"2\"]}]}}");
        // The chosen programme comes from MODE_KEY and MODE_VALUE (SN_MODE = 2), while msg carries
        // the device's reported state (mode 1, start 0, status 1).
        Intent intent = new Intent(app, SettingActivity.class).putExtra("mac_id", "W1").putExtra("device_category", "W-01")
                .putExtra(SettingActivity.MODE_KEY, "SN_MODE").putExtra(SettingActivity.MODE_VALUE, "2").putExtra("panel_style", 1)
                .putExtra("msg", "{\"modId\":\"W1\",\"stateSet\":[{\"state\":\"SN_MODE\",\"value\":\"1\"},{\"state\":\"SN_START\",\"value\":\"0\"},"
                        + "{\"state\":\"SN_STATUS\",\"value\":\"1\"}]}");
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // The title follows the chosen code 2 through SN_MODE's k and v to 标准, not the reported
        // mode 1, which would read 快洗.
        assertEquals("标准", ((TextView) page.findViewById(R.id.name)).getText().toString());

        page.findViewById(R.id.startup_bg).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        assertEquals("加载中...", ((TextView) loading.findViewById(R.id.message)).getText().toString());
        // The last recorded broadcast is taken as the start command; its pushContext must carry
        // mode 2, with start and status moved from their reported 0 and 1 to 1 and 2.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        String state = sent.get(sent.size() - 1).getStringExtra("pushContext");
        // The payload itself is the failure message, so a mismatch prints the whole state sent.
        assertTrue(state, state.contains("{\"state\":\"SN_MODE\",\"value\":\"2\"}") && state.contains("{\"state\":\"SN_START\",\"value\":\"1\"}")
                && state.contains("{\"state\":\"SN_STATUS\",\"value\":\"2\"}"));
    }

    @Test
    public void programmePageKeepsItsStateWhenAPushCarriesNoStates() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // Only SN_MODE is described for W-07, which is enough to name the chosen mode 2.
        PanelConstant.saveString(app, "W-07", "{\"code\":\"0\",\"desc\":\"SUCCESS\",\"data\":{\"containers\":[{\"containerId\":\"TOP2\"}],\"keys\":["
                + "{\"key\":\"SN_MODE\",\"snPropertyId\":\"SN_MODE\",\"k\":[\"1\",\"2\"],\"v\":[\"快洗\",\"标准\"]}]}}");
        Intent intent = new Intent(app, SettingActivity.class).putExtra("mac_id", "W7").putExtra("device_category", "W-07").putExtra("mc_name", "洗衣机")
                .putExtra(SettingActivity.MODE_KEY, "SN_MODE").putExtra(SettingActivity.MODE_VALUE, "2").putExtra("panel_style", 1)
                .putExtra("msg", "{\"modId\":\"W7\",\"stateSet\":[{\"state\":\"SN_MODE\",\"value\":\"1\"}]}");
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // A host push for W7 whose JSON has no stateSet array at all.
        app.sendBroadcast(new Intent("com.mivaro.smarthome.host").putExtra("pushContext", "{\"modId\":\"W7\"}"));
        // idle() delivers the broadcast on the main looper before the title is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("标准", ((TextView) page.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void runningPageAsksBeforeStopping() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // No product description is saved for W-02 in this test, so the stop question must appear
        // without one.
        Intent intent = new Intent(app, WashingStateActivity.class).putExtra("mac_id", "W2").putExtra("device_category", "W-02");
        WashingStateActivity page = Robolectric.buildActivity(WashingStateActivity.class, intent).setup().get();
        page.findViewById(R.id.startup_bg).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否确定停止？", ((TextView) ask.findViewById(R.id.tip)).getText().toString());
        // Cancelling must close the question and leave the running page open.
        ask.findViewById(R.id.cancel).performClick();
        assertFalse(ask.isShowing());
        assertFalse(page.isFinishing());
    }

    @Test
    public void finishedPageGoesBackToTheDeviceList() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent intent = new Intent(app, WashingFinishActivity.class).putExtra("mac_id", "W3").putExtra("device_category", "W-03");
        WashingFinishActivity page = Robolectric.buildActivity(WashingFinishActivity.class, intent).setup().get();
        // The same startup_bg view on the finished page sets the result code read through the
        // shadow and finishes the page.
        page.findViewById(R.id.startup_bg).performClick();
        assertEquals(IntentUtils.RESULT_GOTO_DEVICELIST, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void finishedPageOpensBeforeTheDeviceHasReportedItsState() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // W-06 describes only SN_STATUS, and no msg extra is passed, so the page opens with no
        // reported state; its name must then come from the title extra.
        PanelConstant.saveString(app, "W-06", "{\"code\":\"0\",\"desc\":\"SUCCESS\",\"data\":{\"containers\":[{\"containerId\":\"TOP2\"}],"
                + "\"keys\":[{\"key\":\"SN_STATUS\",\"snPropertyId\":\"SN_STATUS\",\"k\":[\"1\",\"4\"],\"v\":[\"待机\",\"已完成\"]}]}}");
        Intent intent = new Intent(app, WashingFinishActivity.class).putExtra("mac_id", "W6").putExtra("device_category", "W-06")
                .putExtra("title", "标准");
        WashingFinishActivity page = Robolectric.buildActivity(WashingFinishActivity.class, intent).setup().get();
        assertEquals("标准", ((TextView) page.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void statusBarProbePageShowsItsPicture() {
        // Built with no intent and without setting APP_STATUS; only the iv field being assigned
        // after setup is checked.
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(page.iv);
    }

    @Test
    public void moreMenuRenamesTheDeviceAtTheCloud() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // Signing in returns the session that every later ControlCloud.post call in this test is
        // given.
        String session = ControlCloud.signIn("13900007004");
        // Binds W4 under category W-04 with the name 洗衣机, so the cloud list has a device to
        // rename.
        ControlCloud.post("open-web/api/v3/bind", "deviceId=W4&model=W-04&name=洗衣机", session);
        SmartDeviceInfo info = new SmartDeviceInfo();
        info.setDeviceId("W4");
        // W4 is also saved in the local device store, next to its cloud binding.
        SmartDeviceManager.getSingleton().saveSmartDeviceInfoList(Collections.singletonList(info));
        Intent intent = new Intent(app, WashingStateActivity.class).putExtra("mac_id", "W4").putExtra("mc_name", "洗衣机");
        WashingStateActivity page = Robolectric.buildActivity(WashingStateActivity.class, intent).setup().get();
        ((TitleView) ((ViewGroup) page.findViewById(R.id.title)).getChildAt(0)).onItemClick(null, null, 0, 0);
        // Menu item 0 is chosen on the TitleView found as the first child of the title container;
        // the rename dialog it opens is taken as the latest dialog.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.air_modify_name_edit)).setText("阳台洗衣机");
        rename.findViewById(R.id.air_dialog_ok_tv).performClick();

        // Polls the cloud list until the new name appears or twenty seconds pass: each round idles
        // the main looper 100 ms so the panel's callbacks run, and the for update sleeps 100 ms of
        // real time.
        String list = "";
        for (long end = System.currentTimeMillis() + 20000; !list.contains("阳台洗衣机") && System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list = ControlCloud.post("open-web/api/v3/list", "", session);
        }
        ControlCloud.signOut();
        // The check matches the JSON name field, so the new name must be stored as the device's
        // name and not merely appear elsewhere in the list.
        assertTrue(list, list.contains("\"name\":\"阳台洗衣机\""));
    }

    @Test
    public void deleteDialogUnbindsTheDeviceAtTheCloudAndClosesItsScreen() throws Exception {
        // nothing in this version opens the panel's own delete dialog: hosted on the running page as its title would
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        String session = ControlCloud.signIn("13900007005");
        // This binding uses the trade endpoint with modelId, unlike the open-web bind with model
        // used in the rename test.
        ControlCloud.post("api/trade/shcss/bind", "deviceId=W5&modelId=W-05", session);
        SmartDeviceInfo info = new SmartDeviceInfo();
        info.setDeviceId("W5");
        info.setDeviceCategory("W-05");
        SmartDeviceManager.getSingleton().saveSmartDeviceInfoList(Collections.singletonList(info));
        Intent intent = new Intent(app, WashingStateActivity.class).putExtra("mac_id", "W5").putExtra("mc_name", "洗衣机");
        WashingStateActivity page = Robolectric.buildActivity(WashingStateActivity.class, intent).setup().get();
        // The delete dialog is built directly, owned by the running page, with the AirDialog style
        // and device W5.
        AirDeleteDeviceDialog delete = new AirDeleteDeviceDialog(page, R.style.AirDialog, "W5");
        delete.show();
        // Confirming must close the dialog at once; the unbind and the page closing then follow
        // asynchronously.
        delete.findViewById(R.id.air_dialog_ok_tv).performClick();
        assertFalse(delete.isShowing());
        // Waits up to twenty seconds for the page to start finishing, idling the main looper 100
        // ms per round.
        for (long end = System.currentTimeMillis() + 20000; !page.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The list is fetched once after the wait, and W5 must not appear anywhere in its text.
        String list = ControlCloud.post("api/trade/shcss/all", "", session);
        ControlCloud.signOut();
        assertTrue(page.isFinishing());
        assertFalse(list, list.contains("W5"));
    }
}
