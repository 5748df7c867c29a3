/*
 * Runs the watch map screens against the server through the SignedIn helpers. The first test signs
 * in a fresh user, fetches the open platform key and binds a watch with a trade call. It then
 * reaches the map through the device-list click helper and walks from the map to the me page and
 * on to the family phones. There it adds a number and reads it back from a newly built phone page.
 * The second test skips sign-in, points SmartHomeConfig at CloudServer and builds the map directly
 * from intent extras; SignedIn.next and await hold each step until its asynchronous answer is in.
 */
package com.mivaro.kuda.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.mivaro.kuda.wecareq2.activity.WeCareFamilyPhoneActivity;
import com.mivaro.kuda.wecareq1.record.RemoteRecordActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.http.KeyUtils;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.ui.DeviceClickUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The watch's map page: opened from the device list it shows where the watch is, and keeps the family phones; its voice button opens the voice page. */
@RunWith(RobolectricTestRunner.class)
public class WeCareMapActivityTest {

    @Test
    public void theBoundWatchOpensOnItsMapAndKeepsAFamilyPhone() throws Exception {
        // The nanoTime suffix gives each run a user name of its own, so the server holds no
        // bindings or phones from an earlier run.
        SignedIn.user("kw" + System.nanoTime());
        SnSdkManager.getInstance().setKey(""); // none of an earlier user's
        KeyUtils.getKey(null, -1); // the open platform's key, as the signed-in app holds it
        // The key was emptied so this wait cannot end early: a key left by an earlier user would
        // satisfy it before this user's fetch arrives.
        SignedIn.await(() -> !TextUtils.isEmpty(SnSdkManager.getInstance().getKey()));
        Device watch = new Device();
        // A fresh id per run keeps the bind from meeting a device bound before.
        watch.setId("86" + System.nanoTime());
        watch.setModel("0038004100020000");
        watch.setName("儿童手表");
        watch.setOnline("1");
        // Binding on the server first makes the watch this user's before the map queries it.
        SignedIn.trade("bind", "{\"deviceId\":\"" + watch.getId() + "\",\"modelId\":\"0038004100020000\"}");
        com.mivaro.smarthome.MyBaseActivity home = Robolectric.buildActivity(com.mivaro.smarthome.MyBaseActivity.class).setup().get();
        // The device goes in as its JSON, as the device list hands it over, and for this model the
        // helper must start WeCareMapActivity, which SignedIn.next takes from home.
        DeviceClickUtils.getInstance().progressClick(home, GsonUtils.toJson(watch), "{}");
        WeCareMapActivity map = SignedIn.next(home);
        // The location arrives asynchronously, so the test waits for the map's location data
        // before reading the latitude.
        SignedIn.await(() -> map.mBaiduMap.getLocationData() != null);
        assertEquals(32.0415, map.mBaiduMap.getLocationData().latitude, 1e-6); // where the watch stand-in is

        map.findViewById(R.id.me_btn_layout).performClick();
        WeCareMeActivity me = SignedIn.next(map);
        me.findViewById(R.id.wecare_family_layout).performClick();
        WeCareFamilyPhoneActivity phones = SignedIn.next(me);
        SignedIn.tap(phones, "添加亲情号码");
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.modify_nick_name)).setText("奶奶");
        // With a name but no phone the OK button stays disabled, so the dialog accepts an entry
        // only once both fields are filled.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).isEnabled()); // no phone yet
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.modify_family_phone)).setText("13900000004");
        SignedIn.tapDialog("确定");
        // A newly built phone page has to load its list from the server, so finding the number
        // there shows the add was saved remotely and not only in the old page.
        WeCareFamilyPhoneActivity again = Robolectric.buildActivity(WeCareFamilyPhoneActivity.class).setup().get();
        SignedIn.await(() -> SignedIn.shown(again).contains("13900000004"));
        // The shown text doubles as the failure message; the expected part pairs the name and
        // phone in the order shown, with bars between them.
        assertTrue(SignedIn.shown(again), SignedIn.shown(again).contains("奶奶|13900000004|"));
    }

    @Test
    public void voiceButtonOpensTheRecorder() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        UserBean user = new UserBean();
        user.userId = "u1";
        ApplicationUtils.getInstance().putUserBean(user);
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        // The extras give the name, model and id that the map would otherwise get from a
        // device-list click.
        WeCareMapActivity map = Robolectric.buildActivity(WeCareMapActivity.class, new Intent()
                .putExtra("mc_name", "手表").putExtra("device_category", "0038004100020000").putExtra("mac_id", "860000000000001"))
                .setup().get();

        map.findViewById(R.id.voice_btn_layout).performClick();
        // getNextStartedActivity takes the intent off the map's shadow queue, so the start made by
        // the voice click is the one read here.
        Intent voice = shadowOf(map).getNextStartedActivity();
        assertEquals(RemoteRecordActivity.class.getName(), voice.getComponent().getClassName());

        // The recorder is built from that same intent so it gets the extras the map passed on.
        RemoteRecordActivity recorder = Robolectric.buildActivity(RemoteRecordActivity.class, voice).setup().get();
        TextView record = recorder.findViewById(R.id.record_btn);
        record.performClick();
        // Each click toggles recording, and the button text swaps between 停止录音 and 开始录音 to match.
        assertEquals("停止录音", record.getText().toString());
        record.performClick();
        assertEquals("开始录音", record.getText().toString());
    }
}
