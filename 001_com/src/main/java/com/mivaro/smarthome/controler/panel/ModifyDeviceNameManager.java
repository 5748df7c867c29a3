/*
 * Starts a ModifyDeviceNameTask for a device id and a new name, and forwards the result's data as
 * a String to the OnListener set through setmOnListener. The listener is read only when the result
 * arrives, so with no listener set the reply is dropped.
 */
package com.mivaro.smarthome.controler.panel;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.http.task.ModifyDeviceNameTask;

public class ModifyDeviceNameManager {
    private static final String TAG = "ModifyDeviceNameManager";
    private Context mContext;
    private OnListener mOnListener;

    public interface OnListener {
        void onResult(String result);
    }

    public ModifyDeviceNameManager(Context context) {
        mContext = context;
    }

    public void modifyDeviceName(String deviceId, String deviceName) {
        ModifyDeviceNameTask task = new ModifyDeviceNameTask(deviceId, deviceName);
        // Header type 3 with an empty param body, not the type 1 JSON bodies that the timer
        // handlers store.
        task.setHeadersTypeAndParamBody(3, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                String ret = "";
                // A null result is reported to the listener as "".
                if (result != null) {
                    ret = (String) result.getData();
                }
                if (mOnListener != null) {
                    mOnListener.onResult(ret);
                }
            }
        });
        // Not wrapped in try/catch, so whatever execute throws reaches the caller.
        task.execute();
    }

    public void setmOnListener(OnListener mOnListener) {
        this.mOnListener = mOnListener;
    }
}
