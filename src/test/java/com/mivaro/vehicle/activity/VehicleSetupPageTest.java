/*
 * Opens VehicleBindSuccessActivity for device CAR-1 with model and custNum extras, clicks next,
 * and waits for the activity it starts. The url carried by that activity must end with the set-up
 * path followed by deviceId, then custNum, then an empty brandId. That makes the query order and
 * the empty trailing value part of what is checked.
 */
package com.mivaro.vehicle.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After a vehicle device is bound, 下一步 asks the cloud for the product's set-up page and opens it for this device. */
@RunWith(RobolectricTestRunner.class)
public class VehicleSetupPageTest {

    @Test
    public void nextOpensTheSetupPageOfTheBoundDevice() throws Exception {
        // A signed-in user is needed because next asks the cloud for the product's page.
        SignedIn.user("car-" + System.nanoTime());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VehicleBindSuccessActivity.class)
                .putExtra("deviceId", "CAR-1").putExtra("modelId", "0099005900010000").putExtra("custNum", "7001");
        VehicleBindSuccessActivity bound = Robolectric.buildActivity(VehicleBindSuccessActivity.class, open).setup().get();
        bound.findViewById(R.id.next).performClick();
        // The page only starts after the cloud answers, so the test polls for it.
        SignedIn.await(() -> shadowOf(bound).peekNextStartedActivity() != null);
        Intent page = shadowOf(bound).getNextStartedActivity();
        assertEquals(VehicleInfoConfigActivity.class.getName(), page.getComponent().getClassName());
        // deviceId and custNum come straight from the intent extras, CAR-1 and 7001.
        assertEquals(true, page.getStringExtra("url").endsWith("/cdn/device/setup.html?deviceId=CAR-1&custNum=7001&brandId="));
    }
}
