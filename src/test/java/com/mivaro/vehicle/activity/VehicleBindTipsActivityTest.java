/*
 * Signs in to ControlCloud, builds a QR payload by encrypting a MAC with EncryptAndSignUtils
 * behind the qr_de_bindonly&cd= prefix, and opens VehicleBindTipsActivity with it as "bind". The
 * activity binds the device named in the code to the session's account. The test polls until the
 * activity starts the next screen, then asks the cloud who owns the device. signOut runs after the
 * test even when it fails, so the next test does not inherit the session.
 */
package com.mivaro.vehicle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.testing.ControlCloud;
import com.mivaro.smarthome.utils.EncryptAndSignUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A scanned vehicle QR code: its device (the MAC in the code, less its last four characters) is bound to the account, then the success page opens. */
@RunWith(RobolectricTestRunner.class)
public class VehicleBindTipsActivityTest {

    @After
    public void signOut() {
        ControlCloud.signOut();
    }

    @Test
    public void scannedVehicleIsBoundAndTheSuccessPageOpens() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        String session = ControlCloud.signIn("13900007001");
        // The plaintext has sixteen characters; dropping the last four, wxyz, leaves A1B2C3D4E5F6
        // as the device id.
        String code = "qr_de_bindonly&cd=" + EncryptAndSignUtils.getEncrypt("A1E5C3R6Q5E3acqx", "AES_KEY_PLACEHOLDER");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleBindTipsActivity.class).putExtra("modelId", "V1").putExtra("bind", code);
        VehicleBindTipsActivity tips = Robolectric.buildActivity(VehicleBindTipsActivity.class, intent).setup().get();

        Intent next = null;
        // Each pass moves the looper 100 ms of simulated time forward and sleeps 50 ms of real
        // time, so work both on and off the main thread can progress. After 20 seconds next stays
        // null, and the line after the loop throws.
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(tips).getNextStartedActivity();
        }
        assertEquals(VehicleBindSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("A1B2C3D4E5F6", next.getStringExtra("deviceId"));
        // Checked from the cloud's side, which proves the bind was stored and not just that the
        // success page opened.
        String owner = ControlCloud.post("api/trade/shcss/queryDeviceBindUser", "deviceId=A1B2C3D4E5F6", session);
        assertTrue(owner, owner.contains("13900007001"));
    }
}
