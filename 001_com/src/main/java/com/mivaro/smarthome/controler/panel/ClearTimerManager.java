/*
 * Wraps ClearTimerHandler for callers that want only the reply text. clearTimer URL-encodes the
 * timer name, starts the request, and hands the result's data as a String to the OnListener set
 * through setmOnListener. The listener is read only when the result arrives, so it may be set
 * after clearTimer is called; while it is unset the reply is dropped.
 */
package com.mivaro.smarthome.controler.panel;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.utils.LogX;

import java.net.URLEncoder;

public class ClearTimerManager {
    private static final String TAG = "ClearTimerManager";
    private Context mContext;
    private OnListener mOnListener;

    public interface OnListener {
        void onResult(String result);
    }

    public ClearTimerManager(Context context) {
        mContext = context;
    }

    public void clearTimer(String deviceId, String timerName) {
        // Null is passed as the Handler, since replies come back through the result listener.
        ClearTimerHandler clearTimerHandler = new ClearTimerHandler(mContext, null);
        clearTimerHandler.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                String ret = "";
                // A null result becomes "" instead of reaching the listener as null.
                if (result != null) {
                    ret = (String) result.getData();
                }
                if (mOnListener != null) {
                    mOnListener.onResult(ret);
                }
            }
        });
        try {
            // UTF-8 form encoding, so "Night mode" becomes "Night+mode"; if encoding throws, the
            // error is logged and the name is sent as given.
            timerName = URLEncoder.encode(timerName, "UTF-8");
        } catch (Exception e){
            LogX.e(TAG, "e=" + e);
        }
        try {
            // Exceptions from startRequest are only logged, and then this method never calls the
            // listener.
            clearTimerHandler.startRequest(deviceId, timerName);
        } catch (Exception e) {
            LogX.e(TAG, "e=" + e);
        }
    }

    public void setmOnListener(OnListener mOnListener) {
        this.mOnListener = mOnListener;
    }
}
