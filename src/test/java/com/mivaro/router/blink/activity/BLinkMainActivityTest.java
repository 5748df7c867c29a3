/*
 * Checks in Robolectric that the router's main screen, started with a device id, MAC id and name
 * in its intent, starts the tools screen when its tool box is tapped. The new screen is not run;
 * the test reads the next started intent from the activity's shadow.
 */
package com.mivaro.router.blink.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The router's panel: the tool box opens the router's tools. */
@RunWith(RobolectricTestRunner.class)
public class BLinkMainActivityTest {

    @Before
    public void setUp() {
        // ApplicationUtils is a singleton whose context is pointed at the Robolectric application
        // before each test, ahead of building any screen.
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void toolBoxOpensTheTools() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BLinkMainActivity.class)
                .putExtra("device_id", "dev1").putExtra("mac_id", "mac1").putExtra("mc_name", "路由器");
        BLinkMainActivity activity = Robolectric.buildActivity(BLinkMainActivity.class, intent).setup().get();

        activity.findViewById(R.id.tool_box_root).performClick();

        assertEquals(ToolsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
