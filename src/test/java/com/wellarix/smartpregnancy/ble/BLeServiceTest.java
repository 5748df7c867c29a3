/*
 * Drives BLeService through Robolectric twice and checks the application-wide device state each
 * time. With no thermometer saved, the state must be NOT_BOUND. After a thermometer is saved
 * through BoundIsarahDevice, a new service must report BOUNDING and hold that address.
 * mDeviceState is static, so each assertion reads what the latest create left. Calling cancleBound
 * must then reset the connect state and clear the address.
 */
package com.wellarix.smartpregnancy.ble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.wellarix.smartpregnancy.activity.SmartPregnancyApplication;
import com.wellarix.smartpregnancy.entity.ble.SmartDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The thermometer's BLE service starts unbound, or reconnects to the thermometer bound before; unbinding forgets it. */
@RunWith(RobolectricTestRunner.class)
public class BLeServiceTest {

    @Test
    public void startsUnboundOrReconnectsToTheBoundThermometer() {
        // Enables the shadow default adapter before either service is built, so both creations run
        // with Bluetooth reported on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BLeService fresh = Robolectric.buildService(BLeService.class).create().get();
        assertEquals(SmartPregnancyApplication.DeviceState.NOT_BOUND, SmartPregnancyApplication.mDeviceState);
        // Ends the unbound instance before the second one is created in the same test.
        fresh.onDestroy();

        SmartDevice thermometer = new SmartDevice();
        thermometer.setDeviceName("iSarah");
        thermometer.setDeviceAddress("00:11:22:AA:BB:CC");
        // Saves the device through the BoundIsarahDevice singleton for the application context;
        // the next create is expected to read this record back.
        BoundIsarahDevice.getInstance(RuntimeEnvironment.getApplication()).setBoundedSmartDevice(thermometer);
        BLeService service = Robolectric.buildService(BLeService.class).create().get();
        // This overwrites NOT_BOUND from the first create, because both services share the static
        // field.
        assertEquals(SmartPregnancyApplication.DeviceState.BOUNDING, SmartPregnancyApplication.mDeviceState);
        assertEquals("00:11:22:AA:BB:CC", service.mBoundedDevice.getDeviceAddress());

        service.cancleBound();
        assertEquals(-1, service.connectState);
        // mBoundedDevice is dereferenced here, so cancleBound is expected to keep the object and
        // null only its address; a null object would fail with a NullPointerException rather than
        // an assertion.
        assertEquals(null, service.mBoundedDevice.getDeviceAddress());
    }
}
