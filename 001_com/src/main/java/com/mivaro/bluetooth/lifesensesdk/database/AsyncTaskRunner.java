/*
 * Each instance runs once as an AsyncTask. The constructor keeps a context and the device, and
 * doInBackground writes four text entries keyed by the MAC address into the private preferences
 * file "lifesense_devices".
 */
package com.mivaro.bluetooth.lifesensesdk.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.calrovia.ble.bean.LsDeviceInfo;

/** Stores a paired device's version information (model, firmware, hardware) by its address, off the main thread. */
public class AsyncTaskRunner extends AsyncTask<Void, Void, Void> {

    private final Context context;
    private final LsDeviceInfo device;

    public AsyncTaskRunner(Context context, LsDeviceInfo device) {
        // The application context is kept so the task holds no Activity. The given context is used
        // only when getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.device = device;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Every key is built from the MAC address, so without a device or an address nothing is
        // written.
        if (device == null || device.getMacAddress() == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences("lifesense_devices", Context.MODE_PRIVATE);
        String mac = device.getMacAddress();
        // For an address M the keys are "M.name", "M.model", "M.firmware" and "M.hardware". A null
        // value from a getter removes that key. apply() saves to disk asynchronously.
        sp.edit()
                .putString(mac + ".name", device.getDeviceName())
                .putString(mac + ".model", device.getModelNumber())
                .putString(mac + ".firmware", device.getFirmwareVersion())
                .putString(mac + ".hardware", device.getHardwareVersion())
                .apply();
        return null;
    }
}
