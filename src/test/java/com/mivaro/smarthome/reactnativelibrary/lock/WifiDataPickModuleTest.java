/*
 * Opens a lock panel, fetches the date picker native module from the running host and asks it to
 * show the picker twice in a row. It then taps cancel once and checks that no picker dialog is
 * left showing. A second request made while the first picker is up must therefore not leave
 * another picker open behind it.
 */
package com.mivaro.smarthome.reactnativelibrary.lock;

import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;

import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.reactnativelibrary.R;
import com.mivaro.smarthome.reactnativelibrary.ReactNativeActivity;
import com.mivaro.smarthome.reactnativelibrary.utils.ReactNativeHostUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A lock panel's password time picker, asked for by the panel's script. */
@RunWith(RobolectricTestRunner.class)
public class WifiDataPickModuleTest {

    @Test
    public void askedTwiceOneCancelClosesThePicker() {
        SnSdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        ReactNativeHostUtils host = ReactNativeHostUtils.getInstance();
        host.loadRN();
        // Idling after loadRN lets the host finish starting before the page is built and the
        // module is looked up.
        ShadowLooper.idleMainLooper();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReactNativeActivity.class)
                .putExtra("rn_moudle_id", "0001000100020003")
                .putExtra("rn_device_info", "{\"stateSet\":[]}");
        ActivityController<ReactNativeActivity> controller = Robolectric.buildActivity(ReactNativeActivity.class, intent).setup();
        WifiDataPickModule picker = (WifiDataPickModule) host.getReactInstanceManager().getCurrentReactContext()
                .getCatalystInstance().getNativeModule("SNWiFIDatePickerModule");
        // The same request is made twice before the looper runs, so both requests are pending when
        // the dialogs are shown.
        picker.chooseWiFiDatePicker("1", "0", "", "", "0");
        picker.chooseWiFiDatePicker("1", "0", "", "", "0");
        ShadowLooper.idleMainLooper();
        // Only the latest dialog is cancelled through its left button.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_roundcorner_pop_left).performClick();
        ShadowLooper.idleMainLooper();
        Dialog open = null;
        // Every dialog shown so far is checked, not just the latest, so an earlier picker that is
        // still showing would still be caught.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.common_roundcorner_pop_left) != null) open = d;
        }
        assertNull(open);
        controller.pause().stop().destroy();
    }
}
