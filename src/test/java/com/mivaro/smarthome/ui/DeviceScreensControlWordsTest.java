/*
 * Opens three device screens the way a list tap does. For each, it builds a Device, passes its
 * JSON to progressClick with an empty product object, and creates whatever activity the started
 * intent names. On each opened screen, one ImageView must carry the expected content description
 * and have a drawable.
 */
package com.mivaro.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device screens that a tap in the device list opens show a word and a picture on each icon they listen on. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensControlWordsTest {

    /** The screen that a tap on the bound device opens, created as the app starts it. */
    private static Activity opened(MyBaseActivity home, String id, String model, String name) throws Exception {
        Device device = new Device();
        device.setId(id);
        device.setModel(model);
        device.setName(name);
        // The online flag is the string "1", as the Device bean stores it.
        device.setOnline("1");
        // The product is an empty JSON object, so the screen is chosen from the device alone.
        DeviceClickUtils.getInstance().progressClick(home, GsonUtils.toJson(device), "{}");
        // getNextStartedActivity removes the intent from the queue, so each call sees only the
        // start its own click made.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Only create runs, with no start or resume, so the checks see the views set up during
        // creation.
        return Robolectric.buildActivity(screen, intent).create().get();
    }

    private static void says(Activity screen, int id, String word) {
        ImageView icon = screen.findViewById(id);
        // String.valueOf turns a missing description into "null", so the check fails as a
        // mismatch, not a NullPointerException.
        assertEquals(word, String.valueOf(icon.getContentDescription()));
        // The expected word is the failure message, which names the icon whose drawable is
        // missing.
        assertNotNull(word, icon.getDrawable());
    }

    @Test
    public void theMetersAndTheLockSayTheirIcons() throws Exception {
        SignedIn.user("iconwords" + System.nanoTime());
        // ARouter is initialised with the application before any tap that may route to a screen.
        ARouter.init(RuntimeEnvironment.getApplication());
        // One home activity is the source of all three clicks.
        MyBaseActivity home = Robolectric.buildActivity(MyBaseActivity.class).setup().get();
        says(opened(home, "BP18W", "0041002300010000", "电子血压计"), R.id.bluetooth_off_view_close, "关闭");
        says(opened(home, "SpO2W", "0041004400010000", "血氧仪"), R.id.img_remove_tip, "关闭");
        says(opened(home, "PTW01", "0078001000040000", "门锁"), R.id.iv_right, "更多");
    }
}
