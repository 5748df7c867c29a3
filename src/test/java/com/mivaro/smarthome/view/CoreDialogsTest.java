/*
 * Reaches each shared dialog through the real screen or helper that opens it, clicks its buttons,
 * and checks both the dialog's state and what followed. The outcome can be a started intent, a
 * toast, a finished screen or changed data at the control cloud. Before each test the app status
 * is set to normal and the context installed. After each test the cloud session is signed out and
 * the stored user cleared, so a signed-in test cannot affect the next one. signedInWith binds one
 * device at the cloud and also stores it locally for the device screens. await polls for up to 20
 * seconds and never fails on its own.
 */
package com.mivaro.smarthome.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.base.login.utils.LoginHelperUtils;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.bean.update.UpdateBean;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.manager.update.ApkUpdate;
import com.mivaro.smarthome.reactnativelibrary.ReactNativeActivity;
import com.mivaro.smarthome.reactnativelibrary.alertview.AlertViewModule;
import com.mivaro.smarthome.reactnativelibrary.utils.ReactNativeHostUtils;
import com.mivaro.smarthome.testing.ControlCloud;
import com.mivaro.smarthome.ui.findDevices.WuLianDeviceConnectActivity;
import com.mivaro.smarthome.ui.webview.BleOpenBaseActivity;
import com.mivaro.smarthome.ui.webview.RemoteControlRenameDialog;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.ucontv.UconControlPanelActivity;
import com.mivaro.vehicle.activity.VehicleBindTipsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/** The app's shared dialogs, each reached through the screen or helper that opens it. */
@RunWith(RobolectricTestRunner.class)
public class CoreDialogsTest {

    @Before
    public void launched() {
        // The static status is set before any test builds a screen.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void signOut() {
        // Both the cloud session and the app's stored user are cleared, so no test sees the
        // previous test's user.
        ControlCloud.signOut();
        ApplicationUtils.getInstance().putUserBean(null);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Returns quietly on timeout; the assertion after each call is what reports the failure.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** Signs user in at the cloud and in the app, with device bound there and in the app's device list, as the home page leaves it. */
    private static String signedInWith(String user, String device, String model) throws Exception {
        // The session is used for the bind call and is also returned for the test's later cloud
        // queries.
        String session = ControlCloud.signIn(user);
        ControlCloud.post("api/trade/shcss/bind", "deviceId=" + device + "&modelId=" + model, session);
        UserBean me = new UserBean();
        // In these tests the app's user id is the login name itself.
        me.userId = user;
        ApplicationUtils.getInstance().putUserBean(me);
        SmartDeviceInfo info = new SmartDeviceInfo();
        info.setDeviceId(device);
        // The model is stored as the device category, matching the modelId bound at the cloud.
        info.setDeviceCategory(model);
        // The saved device list holds only this device.
        SmartDeviceManager.getSingleton().saveSmartDeviceInfoList(Collections.singletonList(info));
        return session;
    }

    @Test
    public void callDialogCallsTheServicePhoneFromItsRightButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginHelperUtils.callPhoneDialog(activity, "账号异常", "呼叫");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("账号异常", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // The right button closes the dialog and starts ACTION_CALL to the service number taken
        // from resources.
        dialog.findViewById(R.id.right).performClick();
        assertFalse(dialog.isShowing());
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + activity.getString(R.string.sn_login_customer_service_phone), call.getDataString());
    }

    @Test
    public void updatePromptWithoutStorageIsRefusedAndAMarkedVersionIsNotAskedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The update is parsed from JSON in the same shape the update check answers with.
        UpdateBean bean = new Gson().fromJson("{\"latestVersionName\":\"9.9.9\",\"versionDesc\":\"fixes\","
                + "\"downloadUrl\":\"http://127.0.0.1/app.patch\",\"forceUpgrade\":\"0\"}", UpdateBean.class);
        boolean[] refused = {false};
        ApkUpdate update = new ApkUpdate(activity, bean, false); // as the home tab does on a newer version
        update.apkUpdate(false);
        // The listener is attached after the prompt is shown, and it is what reports the refused
        // update.
        update.setUpdateListener(() -> refused[0] = true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("V9.9.9", ((TextView) dialog.findViewById(R.id.tv_new_version)).getText().toString());
        dialog.findViewById(R.id.view_update_remind).performClick(); // "don't remind me of this version"
        // The test grants no storage permission, so pressing update is refused, the listener is
        // called, and the dialog closes.
        dialog.findViewById(R.id.btn_update).performClick();
        assertTrue(refused[0]);
        assertFalse(dialog.isShowing());

        // Once the version is marked, a new prompt for it shows no dialog, so the latest dialog is
        // still the old one.
        new ApkUpdate(activity, bean, false).apkUpdate(false);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void gatewayPageRefusesAnEmptyIdThenShowsTheGatewayConnected() throws Exception {
        ControlCloud.signIn("gateway-" + System.nanoTime());
        WuLianDeviceConnectActivity page = Robolectric.buildActivity(WuLianDeviceConnectActivity.class,
                new Intent().putExtra("deviceId", "")).setup().get();
        // With the empty deviceId extra, OK brings up the error dialog and its empty-id message.
        page.findViewById(R.id.ok_btn).performClick();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error instanceof WulianLinkErrorDialog);
        assertEquals("网关ID不能为空", ((TextView) error.findViewById(R.id.connect_result)).getText().toString());
        // This button closes the error dialog.
        error.findViewById(R.id.wulian_bind_device_success_btn).performClick();
        assertFalse(error.isShowing());

        ((EditText) page.findViewById(R.id.wulian_device_id)).setText("gw-31");
        ((EditText) page.findViewById(R.id.wulian_password)).setText("secret");
        page.findViewById(R.id.ok_btn).performClick();
        // With an id and password filled in, the progress dialog comes first, and the success
        // dialog replaces it once the cloud answers.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WulianLinkProgressDialog);
        await(() -> ShadowDialog.getLatestDialog() instanceof LinkSuccessDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("连接成功", ((TextView) done.findViewById(R.id.connect_device_dialog_title)).getText().toString());
    }

    @Test
    public void bindProgressCancelledClosesTheBindPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleBindTipsActivity.class)
                .putExtra("modelId", "V1").putExtra("bind", "qr_de_bindonly&cd=x");
        VehicleBindTipsActivity tips = Robolectric.buildActivity(VehicleBindTipsActivity.class, intent).setup().get();
        // The page shows its progress dialog during setup, so that dialog is the latest one right
        // afterwards.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof LinkProgressNewDialog);
        // Cancelling the progress closes it and also finishes the bind page.
        progress.findViewById(R.id.cancel).performClick();
        assertFalse(progress.isShowing());
        assertTrue(tips.isFinishing());
    }

    @Test
    public void titleMenuDeletesTheDeviceAtTheCloudAndClosesItsScreen() throws Exception {
        String session = signedInWith("remote-" + System.nanoTime(), "AABBCC000001", "M1");
        UconControlPanelActivity panel = Robolectric.buildActivity(UconControlPanelActivity.class,
                new Intent().putExtra("mac_id", "AABBCC000001").putExtra("mc_name", "客厅电视")).setup().get();
        Thread.sleep(1100); // past the fast-tap guard
        panel.findViewById(R.id.touch).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.air_pop_more_listview);
        // performItemClick with a null view still calls the menu's item listener, here with
        // position and id 3.
        menu.performItemClick(null, 3, 3); // 删除设备
        Dialog delete = ShadowDialog.getLatestDialog();
        assertTrue(delete instanceof com.mivaro.smarthome.dialog.AirDeleteDeviceDialog);
        assertEquals("确定删除该设备吗？", ((TextView) delete.findViewById(R.id.air_message_tv)).getText().toString());
        delete.findViewById(R.id.air_dialog_cancel_tv).performClick(); // 取消 keeps the device
        assertFalse(delete.isShowing() || panel.isFinishing());
        // The menu is still usable after cancel, so the same item opens the delete dialog again.
        menu.performItemClick(null, 3, 3);
        delete = ShadowDialog.getLatestDialog();
        delete.findViewById(R.id.air_dialog_ok_tv).performClick();
        // The screen closes after the cloud delete. The device list fetched with this session must
        // then no longer contain that MAC.
        await(panel::isFinishing);
        assertTrue(panel.isFinishing());
        assertFalse(ControlCloud.post("api/trade/shcss/all", "", session).contains("AABBCC000001"));
    }

    @Test
    public void remoteMenuRenamesTheDeviceAtTheCloud() throws Exception {
        String session = signedInWith("scale-" + System.nanoTime(), "AABBCC000002", "0044003600020000");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BleOpenBaseActivity.class)
                .putExtra("mc_name", "体脂秤").putExtra("mac_id", "AABBCC000002").putExtra("device_category", "0044003600020000")
                .putExtra("h5.path", "http://127.0.0.1/panel.html").putExtra("url_type", "2");
        // Only the panel's title bar menu is used by this test.
        BleOpenBaseActivity panel = Robolectric.buildActivity(BleOpenBaseActivity.class, open).setup().get();
        panel.findViewById(R.id.air_titlebar_more_view).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.remotecontrol_pop_more_listview);
        menu.performItemClick(null, 0, 0); // 修改名称
        Dialog rename = ShadowDialog.getLatestDialog();
        assertTrue(rename instanceof RemoteControlRenameDialog);
        EditText name = rename.findViewById(R.id.air_modify_name_edit);
        // The rename field starts with the mc_name extra.
        assertEquals("体脂秤", name.getText().toString());
        name.setText("浴室秤");
        rename.findViewById(R.id.air_dialog_ok_tv).performClick();
        await(() -> ShadowToast.showedToast("设备名称修改成功")); // screens other tests left open may toast after it
        assertTrue(ShadowToast.showedToast("设备名称修改成功"));
        // The new name must appear in the cloud's device list for this session.
        assertTrue(ControlCloud.post("api/trade/shcss/all", "", session).contains("浴室秤"));
    }

    @Test
    public void panelAlertWithADirectionHandsTheDirectionBack() {
        SnSdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        ReactNativeHostUtils host = ReactNativeHostUtils.getInstance();
        // The host is loaded and the looper idled before the activity is built; the native module
        // is then taken from the host's current React context.
        host.loadRN();
        ShadowLooper.idleMainLooper();
        Robolectric.buildActivity(ReactNativeActivity.class, new Intent().putExtra("rn_device_id", "dev-2")
                .putExtra("rn_moudle_id", "0001000100020003").putExtra("rn_title", "Lamp")).setup();
        AlertViewModule alerts = (AlertViewModule) host.getReactInstanceManager().getCurrentReactContext()
                .getCatalystInstance().getNativeModule("ReactAlertTool");
        String[] tapped = {null};
        // The first callback receives the direction, left here, as its first argument, and the
        // second records a cancel.
        alerts.showAlertWithDirection("Lamp", "Turn off?", "OK", "left", "Cancel", args -> tapped[0] = (String) args[0], args -> tapped[0] = "cancel");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof com.mivaro.smarthome.view.dialog.CommonDialog2);
        // This button answers with the direction and closes the alert.
        alert.findViewById(R.id.eventl_btn).performClick();
        assertEquals("left", tapped[0]);
        assertFalse(alert.isShowing());
    }

    @Test
    public void aShownTwoButtonDialogTakesItsOkText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.mivaro.smarthome.view.dialog.CommonDialog2 dialog = new com.mivaro.smarthome.view.dialog.CommonDialog2(activity, R.style.versionDialog, "Lamp", "Turn off?");
        dialog.show();
        // setOkText is called after show and must still change the button on screen.
        dialog.setOkText("好");
        assertEquals("好", ((TextView) dialog.findViewById(R.id.ok_btn)).getText().toString());
    }
}
