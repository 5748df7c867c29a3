package com.mivaro.smarthome.start;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for a Bluetooth plug module near the phone (a device, not rebuilt): while the phone scans, it
 * advertises every second, as the module does, that it waits for configuration (manufacturer data: id 0x534E,
 * version 1, config flag 1, flags, its model id 0099000300020000, its MAC) under a blank name.
 */
final class BleModuleStandIn {
    static final String MAC = "0A:1B:2C:3D:4E:5F";

    private BleModuleStandIn() {
    }

    static void start() {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                ByteBuffer record = ByteBuffer.allocate(21);
                record.put((byte) 20).put((byte) 0xFF).putShort((short) 0x534E).put((byte) 1).put((byte) 1).put((byte) 0)
                        .putLong(0x0099000300020000L).put(new byte[] {0x0A, 0x1B, 0x2C, 0x3D, 0x4E, 0x5F});
                android.bluetooth.BluetoothDevice module = adapter.getRemoteDevice(MAC);
                shadowOf(module).setName(" "); // the module advertises a blank name: the scan record tells what it is
                for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
                    callback.onLeScan(module, -50, record.array());
                }
                main.postDelayed(this, 1000);
            }
        });
    }
}
