/*
 * Adapts the IhttpProcessor interface to MyNetWorkWithJsonParamsTask. Both get and post turn the
 * parameter map into JSON, start a task and pass its outcome on to the ICallBack. The two methods
 * are identical except for the value their task returns from getMethod: 0 for get and 1 for post.
 * The callback may be null, in which case results are dropped.
 */
package com.mivaro.biucamera.main.net;

import android.text.TextUtils;

import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.utils.GsonUtils;
import com.garlaza.httpwrapper.httpinterface.ICallBack;
import com.garlaza.httpwrapper.httpinterface.IhttpProcessor;

import java.util.Map;

/**
 *  实现智能家居的 requestInterface.向外请求网络接口
 */
public class ShHttpProcessor implements IhttpProcessor {

    @Override
    public void get(final String url, final Map<String, Object> homeHeader, final Map<String, Object> homeParams, final ICallBack callback) {
        // The JSON text that GsonUtils produces from the map becomes the task's only parameter
        // payload.
        String paramsStr = GsonUtils.toJson(homeParams);
        new MyNetWorkWithJsonParamsTask(url, null, 10, paramsStr, true, new DoNetInterFace() {
            @Override
            public void getFail(int i, String s) {
                if (callback != null) {
                    callback.onFailed(s);
                }
            }

            @Override
            public void getSuccess(String responseResult) {
                // An empty or null body counts as a failure, so onSuccess only ever receives
                // non-empty text; in that case the caller gets the fixed message "getSuccess ==
                // null" instead.
                if (!TextUtils.isEmpty(responseResult)) {
                    if (callback != null) {
                        callback.onSuccess(responseResult);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed("getSuccess == null");
                    }
                }
            }
        }) {
            // Overriding getMethod in this anonymous subclass is the only thing that sets this
            // request apart from post.
            @Override
            public int getMethod() {
                return 0;
            }
        }.execute();
    }

    @Override
    public void post(final String url, final Map<String, Object> homeHeader, final Map<String, Object> homeParams, final ICallBack callback) {
        String paramsStr =GsonUtils.toJson(homeParams);
        new MyNetWorkWithJsonParamsTask(url, null, 10, paramsStr, true, new DoNetInterFace() {
            @Override
            public void getFail(int i, String s) {
                if (callback != null) {
                    callback.onFailed(s);
                }
            }

            @Override
            public void getSuccess(String responseResult) {
                if (!TextUtils.isEmpty(responseResult)) {
                    if (callback != null) {
                        callback.onSuccess(responseResult);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed("getSuccess == null");
                    }
                }
            }
        }) {
            @Override
            public int getMethod() {
                return 1;
            }
        }.execute();
    }
}
