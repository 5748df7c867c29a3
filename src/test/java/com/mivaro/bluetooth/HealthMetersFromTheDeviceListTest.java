/*
 * Each test signs in a fresh user, builds the home activity and passes a Device, turned into JSON,
 * to DeviceClickUtils.progressClick, then reads the activity that the application was asked to
 * start. Each test pairs a model string with the screen class it expects. The tests build that
 * screen from the same intent, then poll SignedIn.shown until the expected pipe-joined readings
 * appear. The oximeter test also asks the cloud through SignedIn.post whether the reading was
 * stored. Screens that hold a Bluetooth link are taken through pause, stop and destroy on their
 * controller.
 */
package com.mivaro.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.bluetooth.contecihealth.activity.ContecMainActivity;
import com.mivaro.bluetooth.contecoximeter.activity.OximeterMainActivity;
import com.mivaro.bluetooth.scianihealth.activity.ScianMainActivity;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.lsbloodpressuremodule.ui.BloodMainActivity;
import com.mivaro.smarthome.lsbloodpressuremodule.ui.SelectUserActivity;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.ui.DeviceClickUtils;
import com.mivaro.smarthome.urls.SmartHomeUrlsShWebNewsh;
import com.mivaro.smarthome.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A tap on a bound blood-pressure meter or oximeter in the home tab's device list opens its screen, which takes its readings. */
@RunWith(RobolectricTestRunner.class)
public class HealthMetersFromTheDeviceListTest {

    /** A new user signed in taps the bound device in the device list: the screen that opens. */
    private static Intent tapped(String id, String model, String name) throws Exception {
        // The nanoTime suffix gives each call a user name of its own, so cloud state kept for one
        // user does not reach another test.
        SignedIn.user("meter" + System.nanoTime());
        ARouter.init(RuntimeEnvironment.getApplication());
        // setup() runs the home activity through create, start and resume, so it can serve as the
        // context that launches the device screen.
        MyBaseActivity home = Robolectric.buildActivity(MyBaseActivity.class).setup().get();
        Device meter = new Device();
        meter.setId(id);
        meter.setModel(model);
        meter.setName(name);
        meter.setOnline("1");
        // The device goes in as JSON, as the list hands it over; the last argument is an empty
        // JSON object.
        DeviceClickUtils.getInstance().progressClick(home, GsonUtils.toJson(meter), "{}");
        // getNextStartedActivity removes and returns the earliest intent started on the
        // application, or null if none was started. A tap that opens nothing therefore fails the
        // caller with a NullPointerException rather than an assertion.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Whether the cloud keeps readings of the device. */
    private static boolean kept(String mcId) {
        try {
            // The answer must carry a non-empty data array. A missing array makes optJSONArray
            // return null, which throws here. That and any network failure are caught below and
            // count as false, so a polling caller just tries again.
            return SignedIn.post(SmartHomeUrlsShWebNewsh.commonBluetoothQueryStatusHistory, "{\"mcId\":\"" + mcId + "\"}", "application/json").optJSONArray("data").length() > 0;
        } catch (Exception e) { // none yet
            return false;
        }
    }

    @Test
    public void theLifesenseMeterOpensItsUserChoice() throws Exception {
        // The id is a MAC-style address, and this model leads first to the user choice rather than
        // to the measuring screen.
        Intent opened = tapped("00:A0:50:00:00:03", "0078002300010000", "血压计");
        assertEquals(SelectUserActivity.class.getName(), opened.getComponent().getClassName());
        // The device reaches the next screen as a Parcelable extra under deviceInfo, and its id
        // must survive that trip.
        Device handed = opened.getParcelableExtra("deviceInfo");
        assertEquals("00:A0:50:00:00:03", handed.getId());
    }

    @Test
    public void theLifesenseMeasuringScreensMenuDeletesTheMeter() throws Exception {
        // This test skips the device list: it binds the meter through SignedIn.trade, so the
        // delete that the menu triggers has a bound device to remove.
        SignedIn.user("bpdel" + System.nanoTime());
        SignedIn.trade("bind", "{\"deviceId\":\"00:A0:50:00:00:09\",\"modelId\":\"0078002300010000\"}");
        Device meter = new Device();
        meter.setId("00:A0:50:00:00:09");
        meter.setModel("0078002300010000");
        // The measuring screen is opened directly with the extras it reads: the device and user
        // number 1.
        BloodMainActivity m = Robolectric.buildActivity(BloodMainActivity.class, new Intent().putExtra("deviceInfo", meter).putExtra("userNo", 1)).setup().get();
        m.findViewById(com.mivaro.smarthome.R.id.more_operate_image).performClick();
        // The menu is the latest popup window. Its third child is the delete entry, whose text is
        // checked before it is clicked.
        android.view.ViewGroup menu = (android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("删除设备", ((android.widget.TextView) menu.getChildAt(2)).getText().toString());
        menu.getChildAt(2).performClick();
        SignedIn.tapDialog("确定");
        // SignedIn.await polls until the screen is finishing; the assertion below fails if the
        // wait ran out first.
        SignedIn.await(m::isFinishing);
        assertTrue(m.isFinishing());
    }

    @Test
    public void theContecMeterListsItsReadings() throws Exception {
        // The intent from the tap builds the screen, so the screen gets exactly the extras the
        // list gave it.
        ContecMainActivity screen = Robolectric.buildActivity(ContecMainActivity.class, tapped("BP08A", "0041002300010000", "电子血压计")).setup().get();
        // The wait is on the first row only. Both rows are then asserted, with the visible text as
        // the failure message.
        SignedIn.await(() -> SignedIn.shown(screen).contains("|142|95|110|82|"));
        assertTrue(SignedIn.shown(screen), SignedIn.shown(screen).contains("|142|95|110|82|") && SignedIn.shown(screen).contains("|126|84|98|75|"));
    }

    @Test
    public void theScianMeterMeasuresForItsOwner() throws Exception {
        org.robolectric.android.controller.ActivityController<ScianMainActivity> opened =
                Robolectric.buildActivity(ScianMainActivity.class, tapped("00:A0:50:00:00:06", "0052002300010000", "臂式血压计")).setup();
        ScianMainActivity screen = opened.get();
        // The test waits for all three: the first user's row, the start button in the layout, and
        // a toast that begins with the connected text.
        SignedIn.await(() -> SignedIn.shown(screen).contains("用户1|") && screen.findViewById(com.mivaro.smarthome.R.id.scian_btn_measure_begin) != null
                && ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("已连接"));
        // SignedIn.tap finds the control by its visible text.
        SignedIn.tap(screen, "开始测量");
        SignedIn.await(() -> SignedIn.shown(screen).contains("|135|88|72|"));
        assertTrue(SignedIn.shown(screen), SignedIn.shown(screen).contains("|135|88|72|"));
        opened.pause().stop().destroy(); // left as a user leaves it: the screen ends its link, whose end would speak in a later test
    }

    @Test
    public void theOximeterShowsItsReadingAndKeepsIt() throws Exception {
        Intent opened = tapped("SpO2", "0041004400010000", "血氧仪");
        // The controller stops before resume, so the screen's cloud sync can finish before the
        // screen starts looking for the device.
        org.robolectric.android.controller.ActivityController<OximeterMainActivity> opening = Robolectric.buildActivity(OximeterMainActivity.class, opened).create().start().postCreate(null);
        OximeterMainActivity screen = opening.get();
        // 正在同步数据…: the screen shows the cloud's records first (none yet: --), which would cover a reading that came before them
        SignedIn.await(() -> screen.findViewById(com.mivaro.smarthome.R.id.llayout_syn_data).getVisibility() == android.view.View.GONE);
        opening.resume().visible(); // then it looks for the oximeter
        SignedIn.await(() -> SignedIn.shown(screen).contains("|92|脉率(bpm)|88|")); // its newest reading
        assertTrue(SignedIn.shown(screen), SignedIn.shown(screen).contains("|92|脉率(bpm)|88|"));
        SignedIn.await(() -> kept("SpO2")); // the screen's upload has landed: the screen opened again asks the cloud for it
        screen.finish();
        // The same intent builds a second screen, this time straight through resume. Its reading
        // must now come from the cloud's record, shown along with the summary line.
        OximeterMainActivity again = Robolectric.buildActivity(OximeterMainActivity.class, opened).setup().get(); // its kept reading
        SignedIn.await(() -> SignedIn.shown(again).contains("|92|脉率(bpm)|88|") && SignedIn.shown(again).contains("97%|76bpm|"));
        assertTrue(SignedIn.shown(again), SignedIn.shown(again).contains("|92|脉率(bpm)|88|") && SignedIn.shown(again).contains("97%|76bpm|"));
    }
}
