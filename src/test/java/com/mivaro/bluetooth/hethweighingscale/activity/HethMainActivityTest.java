/*
 * Builds the Heth scale screen with Bluetooth and BLE reported on, and checks how its scan picks
 * the scale. One scan callback is registered at start. A device named like the scale but at
 * another address is passed over, leaving no service bound. The matching address sets
 * isHethFatScale, stops the scan and binds CommonBluetoothLeService, whose binder Robolectric
 * hands to the screen.
 */
package com.mivaro.bluetooth.hethweighingscale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.mivaro.bluetooth.hethweighingscale.CommonBluetoothLeService;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The Heth scale's screen scans for its scale by name and MAC, and connects through the BLE service once found. */
@RunWith(RobolectricTestRunner.class)
public class HethMainActivityTest {

    @Test
    public void findsItsScaleAndBindsTheService() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        UserBean user = new UserBean();
        user.userId = "u1";
        ApplicationUtils.getInstance().putUserBean(user);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Both the adapter and the BLE system feature are switched on before the screen is built.
        shadowOf(adapter).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        String mac = "00:11:22:33:44:77";

        HethMainActivity screen = Robolectric.buildActivity(HethMainActivity.class,
                new Intent().putExtra("mac_id", mac).putExtra("mc_name", "体重秤")).setup().get();
        // Exactly one LE scan callback is registered once setup finishes.
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());

        BluetoothDevice other = adapter.getRemoteDevice("00:11:22:33:44:78");
        shadowOf(other).setName("Chipsea-BLE");
        BluetoothDevice scale = adapter.getRemoteDevice(mac);
        shadowOf(scale).setName("Chipsea-BLE");
        // Both devices get the same name and the same advertisement bytes, so only the address
        // tells them apart.
        byte[] record = {0, 0, 0, 0, 0, (byte) 0xa8, 0x01, 0x02, 0x28, 0x10};
        BluetoothAdapter.LeScanCallback callback = shadowOf(adapter).getLeScanCallbacks().iterator().next();
        callback.onLeScan(other, -50, record);
        ShadowLooper.idleMainLooper();
        // No connection is bound yet: the device with the right name but a different address did
        // not cause a bind.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());

        CommonBluetoothLeService service = Robolectric.setupService(CommonBluetoothLeService.class);
        // Registered before the matching device arrives, so the screen's bindService receives the
        // real service's binder from onBind.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), CommonBluetoothLeService.class), service.onBind(new Intent()));
        callback.onLeScan(scale, -50, record);
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isHethFatScale);
        // The scan callback has been removed after the match, so the scan has stopped.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }
}
