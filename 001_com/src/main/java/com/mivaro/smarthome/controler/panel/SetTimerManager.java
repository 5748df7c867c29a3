/*
 * Front for SetTimerHandler. setTimer forwards all four arguments without URL-encoding the timer
 * name, which ClearTimerManager does encode, and hands the reply text to the OnListener set
 * through setmOnListener. The listener is read when the result arrives, and the reply is dropped
 * while none is set.
 */
package com.mivaro.smarthome.controler.panel;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.utils.LogX;

public class SetTimerManager {
    private static final String TAG = "SetTimerManager";
    private Context mContext;
    private OnListener mOnListener;

    public interface OnListener {
        void onResult(String result);
    }

    public SetTimerManager(Context context) {
        mContext = context;
    }

    public void setTimer(String deviceId, String timer, String cmd, String timerName) {
        // Null is passed as the Handler; replies come back through the result listener.
        SetTimerHandler setTimerHandler = new SetTimerHandler(mContext, null);
        setTimerHandler.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                String ret = "";
                if (result != null) {
                    // A null result reaches the listener as "".
                    ret = (String) result.getData();
                }
                if (mOnListener != null) {
                    mOnListener.onResult(ret);
                }
            }
        });
        try {
            // Exceptions from building or starting the request are only logged, and the listener
            // is then not called from here.
            setTimerHandler.startRequest(deviceId, timer, cmd, timerName);
        } catch (Exception e) {
            LogX.e(TAG, "e=" + e);
        }
    }

    public void setmOnListener(OnListener mOnListener) {
        this.mOnListener = mOnListener;
    }
}
