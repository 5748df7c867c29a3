/*
 * Opens the bind result page with the extras a gateway bind carries: a device name in tip, access
 * type 3, a device id and a model id. The test checks the heading and the add-sub-devices button,
 * then clicks the button. It follows the started intent to confirm that the bound id arrives under
 * the getewayDeviceId key.
 */
package com.mivaro.smarthome.ui.findDevices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.ui.routerbind.activity.SubRouterDeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bind result of a gateway: the page names the device and offers to add its sub-devices, which
 * opens the gateway's sub-device page for the bound gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class BindSuccessActivityTest {

    @Test
    public void aBoundGatewayOffersItsSubDevices() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindSuccessActivity.class)
                .putExtra("tip", "智能网关").putExtra("accessType", "3")
                .putExtra("id", "gw-1").putExtra("modelId", "M-GW-01");
        BindSuccessActivity activity = Robolectric.buildActivity(BindSuccessActivity.class, intent).setup().get();

        // The heading is the tip extra followed by a fixed success suffix.
        assertEquals("智能网关添加成功！", ((TextView) activity.findViewById(R.id.tip)).getText().toString());
        TextView addSub = activity.findViewById(R.id.btn_custom);
        // For this access type the custom button is shown and labelled for adding sub-devices.
        assertEquals(View.VISIBLE, addSub.getVisibility());
        assertEquals("添加子设备", addSub.getText().toString());

        addSub.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubRouterDeviceActivity.class.getName(), next.getComponent().getClassName());
        // The id extra given on entry is the value the sub-device page receives.
        assertEquals("gw-1", next.getStringExtra("getewayDeviceId"));
    }
}
