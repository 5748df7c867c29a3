/*
 * Drives the title bar fragments of the thermometer home and of the oximeter screen through their
 * more menu and back button. renameThenDelete shows the popup menu, opens and cancels the rename
 * dialog, then opens and cancels the delete dialog, returning the name the rename field held. The
 * third test first fills the device store the way the home tab does, then checks the menu's
 * details row starts DeviceInfoActivity with the stored name. setUp installs the app context, a
 * started CloudServer and a signed-in user before each test.
 */
package com.mivaro.bluetooth.wellarix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirDeleteDeviceDialog;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirModifyNameDialog;
import com.mivaro.bluetooth.contecoximeter.activity.OximeterMainActivity;
import com.mivaro.bluetooth.wellarix.activity.PregnantMainActivity;
import com.mivaro.bluetooth.wellarix.beans.PrePregnantInfo;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The thermometer's and the oximeter's title bars: the more menu renames, details or deletes the device, back leaves. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTitleMenusTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        UserBean user = new UserBean();
        user.userId = "u1";
        ApplicationUtils.getInstance().putUserBean(user);
    }

    /** Opens the title's more menu, picks the rename row and then the delete row; returns the rename field. */
    private static String renameThenDelete(View title, int deleteRow) throws Exception {
        Thread.sleep(1100); // past the fast-tap guard
        title.findViewById(R.id.touch).performClick();
        // The menu is found through the application's latest popup window, so the click above must
        // have shown one; later clicks reuse this same ListView.
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.air_pop_more_listview);
        // Row 0 is the rename row on both title bars.
        menu.performItemClick(null, 0, 0);
        Dialog rename = ShadowDialog.getLatestDialog();
        assertTrue(rename instanceof AirModifyNameDialog);
        // The field is read before cancelling, and the returned value is the name the screen was
        // opened with.
        String name = ((EditText) rename.findViewById(R.id.air_modify_name_edit)).getText().toString();
        rename.findViewById(R.id.air_dialog_cancel_tv).performClick();
        // The delete row differs per title bar: 2 for the thermometer, 3 for the oximeter, as the
        // two tests pass.
        menu.performItemClick(null, deleteRow, deleteRow);
        Dialog delete = ShadowDialog.getLatestDialog();
        // Compared by simple name rather than instanceof because the two title bars show different
        // dialog classes that share this simple name.
        assertEquals(AirDeleteDeviceDialog.class.getSimpleName(), delete.getClass().getSimpleName()); // the oximeter's is the app's own
        delete.findViewById(R.id.air_dialog_cancel_tv).performClick();
        // Cancel only closes the dialog; the screen itself is checked by assertBackLeaves
        // afterwards.
        assertFalse(delete.isShowing());
        return name;
    }

    @Test
    public void thermometerTitle() throws Exception {
        PregnantMainActivity home = Robolectric.buildActivity(PregnantMainActivity.class, new Intent()
                .putExtra("mc_name", "备孕体温计").putExtra("device_category", "0043000100010000").putExtra("mac_id", "AA:BB:CC:00:11:22")
                .putExtra("pre_pregnant_info", new PrePregnantInfo("20261201", "28", "5"))).setup().get();
        // The fragment is looked up by its container id R.id.title in the support fragment
        // manager.
        TitleFragment title = (TitleFragment) home.getSupportFragmentManager().findFragmentById(R.id.title);
        assertEquals("备孕体温计", renameThenDelete(title.getView(), 2));
        assertBackLeaves(home, title.getView());
    }

    @Test
    public void oximeterTitle() throws Exception {
        OximeterMainActivity screen = Robolectric.buildActivity(OximeterMainActivity.class, new Intent()
                .putExtra("mc_name", "血氧仪").putExtra("mac_id", "CMS50D-BT").putExtra("device_category", "0041004400010000")).setup().get();
        // Written fully qualified because the oximeter package has its own class named
        // TitleFragment.
        com.mivaro.bluetooth.contecoximeter.fragment.TitleFragment title = (com.mivaro.bluetooth.contecoximeter.fragment.TitleFragment)
                screen.getSupportFragmentManager().findFragmentById(R.id.title);
        assertEquals("血氧仪", renameThenDelete(title.getView(), 3));
        assertBackLeaves(screen, title.getView());
    }

    @Test
    public void thermometerTitleShowsTheDetailsOfTheThermometerTheHomeTabListed() throws Exception {
        // Seeds the device store: the usrId preference, the two static lists of
        // HomePageDeviceFragment, then the saving service run directly and synchronously on the
        // test thread through onHandleIntent.
        ApplicationUtils.getInstance().savePreferencesString("usrId", "u1");
        com.google.gson.Gson gson = new com.google.gson.Gson(); // the home tab's list, as the cloud answers it, into the device store
        // The device's model here equals the product's modelId and the intent's device_category
        // below, which ties the listed device, its product and the opened screen together.
        com.mivaro.base.hometabmodule.ui.HomePageDeviceFragment.deviceList = java.util.List.of(gson.fromJson(
                "{\"id\":\"AA:BB:CC:00:11:22\",\"model\":\"0043004700010000\",\"name\":\"备孕体温计\",\"modelIconUrl\":\"\",\"status\":{}}", com.mivaro.smarthome.bean.devicemodel.Device.class));
        com.mivaro.base.hometabmodule.ui.HomePageDeviceFragment.deviceProductList = java.util.List.of(gson.fromJson(
                "{\"modelId\":\"0043004700010000\",\"modelName\":\"备孕体温计\"}", com.mivaro.smarthome.bean.devicemodel.DeviceProduct.class));
        new com.mivaro.base.hometabmodule.service.SaveDeviceToDBService().onHandleIntent(null);
        PregnantMainActivity home = Robolectric.buildActivity(PregnantMainActivity.class, new Intent()
                .putExtra("mc_name", "备孕体温计").putExtra("device_category", "0043004700010000").putExtra("mac_id", "AA:BB:CC:00:11:22")
                .putExtra("pre_pregnant_info", new PrePregnantInfo("20261201", "28", "5"))).setup().get();
        Thread.sleep(1100); // past the fast-tap guard
        // The touch view is found on the activity itself, since the fragment's view sits inside
        // the activity's hierarchy.
        home.findViewById(R.id.touch).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.air_pop_more_listview);
        menu.performItemClick(null, 1, 1); // 设备详情
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals("com.mivaro.smarthome.ui.deviceinfo.DeviceInfoActivity", details.getComponent().getClassName());
        // The name extra comes from the stored device.
        assertEquals("备孕体温计", details.getStringExtra("name"));
    }

    /**
     * Taps the title's back root and expects the screen to finish.
     */
    private static void assertBackLeaves(Activity screen, View title) {
        title.findViewById(R.id.back_root).performClick();
        assertTrue(screen.isFinishing());
    }
}
