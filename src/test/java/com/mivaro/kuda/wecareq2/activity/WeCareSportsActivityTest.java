/*
 * Opens WeCareSportsActivity with a device category and a watch id. It checks that setup copied
 * the id into the static ActionConstants.MAC_ID and that the left title button finishes the page.
 */
package com.mivaro.kuda.wecareq2.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The watch's steps page: it takes the watch it was opened for, back closes it. */
@RunWith(RobolectricTestRunner.class)
public class WeCareSportsActivityTest {

    @Before
    public void setUp() {
        // Set before the build in the test.
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void opensForTheWatchAndBackCloses() {
        Intent intent = new Intent().putExtra("device_category", "0038004100020000").putExtra("mac_id", "860000000000002");
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        WeCareSportsActivity a = Robolectric.buildActivity(WeCareSportsActivity.class, intent).setup().get();
        // The screen sets MAC_ID during setup. It is static, so the value stays for later tests
        // unless one resets it.
        assertEquals("860000000000002", ActionConstants.MAC_ID);
        // btn_left is the title's back button; a click must leave the activity finishing.
        a.findViewById(R.id.btn_left).performClick();
        assertTrue(a.isFinishing());
    }
}
