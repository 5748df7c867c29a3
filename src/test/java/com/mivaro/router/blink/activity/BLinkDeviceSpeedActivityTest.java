/*
 * Builds a RouterStatusTerminal from a JSON string with the app's Gson helper. It passes the
 * terminal and a device ID to BLinkDeviceSpeedActivity in the intent. It then checks the device
 * name and the speed text shown once the activity is set up.
 */
package com.mivaro.router.blink.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.router.blink.bean.RouterStatusTerminal;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** A device on the router: its name and live speed show from the router's status. */
@RunWith(RobolectricTestRunner.class)
public class BLinkDeviceSpeedActivityTest {

    @Before
    public void setUp() {
        // Gives the ApplicationUtils singleton the application context before each test.
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsTheDevicesNameAndSpeed() {
        // The JSON fills in the name, mac, ostype and speed fields. Only name and speed are
        // checked below.
        RouterStatusTerminal terminal = GsonUtils.fromJson("{\"name\":\"my-phone\",\"mac\":\"aa\",\"ostype\":1,\"speed\":5}",
                RouterStatusTerminal.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BLinkDeviceSpeedActivity.class)
                .putExtra(BLinkDeviceSpeedActivity.DATA_KEY, terminal).putExtra(BLinkDeviceSpeedActivity.DEVICE_ID_KEY, "dev1");
        // The name and speed are checked right after setup with no looper idling, so both must be
        // set while the activity is being created.
        BLinkDeviceSpeedActivity activity = Robolectric.buildActivity(BLinkDeviceSpeedActivity.class, intent).setup().get();

        assertEquals("my-phone", ((TextView) activity.findViewById(R.id.device_name)).getText().toString());
        // The integer speed 5 from the JSON shows up as "5.0" in the text, so it is printed with
        // one decimal place, between the label and the unit.
        assertEquals("实时网速:5.0KB/S", ((TextView) activity.findViewById(R.id.speed_tip)).getText().toString());
    }
}
