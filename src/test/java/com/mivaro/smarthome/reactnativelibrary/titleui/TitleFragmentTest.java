/*
 * Opens a panel page whose script registers no back handler and finds the title fragment placed in
 * reactnative_main_title. Tapping the fragment's back area must finish the activity, which was not
 * finishing before the tap.
 */
package com.mivaro.smarthome.reactnativelibrary.titleui;

import android.content.Intent;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.reactnativelibrary.ReactNativeActivity;
import com.mivaro.smarthome.reactnativelibrary.utils.ReactNativeHostUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The title bar of a device panel: with no back handler from the panel's script, back closes the page. */
@RunWith(RobolectricTestRunner.class)
public class TitleFragmentTest {

    @Test
    public void backClosesThePanel() {
        SnSdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        ReactNativeHostUtils.getInstance().loadRN();
        // Idling after loadRN lets the host finish starting before the page is built.
        ShadowLooper.idleMainLooper();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReactNativeActivity.class)
                .putExtra("rn_moudle_id", "0001000100020003")
                .putExtra("rn_device_info", "{\"stateSet\":[]}");
        ReactNativeActivity activity = Robolectric.buildActivity(ReactNativeActivity.class, intent).setup().get();
        // The title bar is a fragment in the page's support fragment manager, looked up by the id
        // of its container.
        TitleFragment title = (TitleFragment) activity.getSupportFragmentManager().findFragmentById(R.id.reactnative_main_title);
        assertNotNull(title);
        assertFalse(activity.isFinishing());

        title.getView().findViewById(R.id.back_root).performClick();
        // Finishing is checked right after the click, with no looper idle, so the back tap must
        // finish the page straight away.
        assertTrue(activity.isFinishing());
    }
}
