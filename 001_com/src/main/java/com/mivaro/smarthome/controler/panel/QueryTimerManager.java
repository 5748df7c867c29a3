/*
 * Queries a device's timers through QueryTimerHandler and passes the reply text, or "" when the
 * result is null, to the OnListener set through setmOnListener. The listener is read when the
 * result arrives.
 */
package com.mivaro.smarthome.controler.panel;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.utils.LogX;

public class QueryTimerManager {
    private static final String TAG = "QueryTimerManager";
    private Context mContext;
    private OnListener mOnListener;

    public interface OnListener {
        void onResult(String result);
    }

    public QueryTimerManager(Context context) {
        mContext = context;
    }

    public void queryTimer(String deviceId) {
        // Null is passed as the Handler, since replies come back only through the result listener.
        QueryTimerHandler queryModelHandler = new QueryTimerHandler(mContext, null);
        queryModelHandler.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                String ret = "";
                // A null result becomes "" for the listener.
                if (result != null) {
                    ret = (String) result.getData();
                }
                if (mOnListener != null) {
                    mOnListener.onResult(ret);
                }
            }
        });
        try {
            // An empty timer name is sent, so the body carries timerName "" and is not left out.
            queryModelHandler.startRequest(deviceId, "");
        } catch (Exception e) {
            // Exceptions are only logged, and then the listener is not called from here.
            LogX.e(TAG, "queryTimer:e=" + e);
        }
    }

    public void setmOnListener(OnListener mOnListener) {
        this.mOnListener = mOnListener;
    }
}
