package com.mivaro.bluetooth.contecihealth.activity;

import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.mivaro.smarthome.start.StartEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** With the phone's Bluetooth on, the blood-pressure screen searches for its meter instead of showing Bluetooth off. */
@RunWith(RobolectricTestRunner.class)
public class ContecBluetoothOnTest {

    @Test
    public void theScreenSearchesForItsMeter() {
        org.robolectric.Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        StartEnvironment.bluetoothOn(); // as the start turns it on
        Robolectric.buildActivity(ContecMainActivity.class, new Intent()
                .putExtra("mc_name", "血压计").putExtra("mac_id", "CONTEC08A").putExtra("device_category", "0041002300010000")).setup();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }
}
