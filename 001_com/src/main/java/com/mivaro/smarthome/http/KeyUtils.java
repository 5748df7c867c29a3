/*
 * Fetches a key from the server, stores it in the task manager singleton, and reports the outcome
 * to a Handler. After execute, the listener parses the reply text with Gson and sends either the
 * caller's success code or 1033 as Message.what, so the Handler must treat 1033 as the failure
 * case.
 */
package com.mivaro.smarthome.http;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.commonlib.task.SmartHomeTaskManager;
import com.mivaro.smarthome.utils.LogX;

public class KeyUtils {
    private final static String LOG_TAG = "KeyUtils";
    /**
     * A null handler is allowed: the key is still stored on success, but no message is sent on any
     * path.
     */
    public static void getKey(final Handler handler , final int successWhat){
        GetKeyTask getKeyTask = new GetKeyTask();
        getKeyTask.setHeadersTypeAndParamBody(0,"");

        getKeyTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                if (suningNetResult.isSuccess()) {
                    OpenGetKeyResponse openGetKeyResponse = null;
                    try {
                        // The cast holds because GetKeyTask wraps a successful reply as its JSON
                        // string. A parse exception leaves the response null, which falls into the
                        // failure branch below.
                        openGetKeyResponse = new Gson().fromJson((String) suningNetResult.getData(), OpenGetKeyResponse.class);
                    } catch (Exception e) {
                        LogX.e(LOG_TAG, "getKey:e=" + e);
                    }
                    if (openGetKeyResponse == null) {
                        if(handler == null){
                            return;
                        }
                        Message message = handler.obtainMessage();
                        // get key failed
                        message.what = 1033;
                        handler.sendMessage(message);
                        return;
                    }
                    // Only the exact code "0" counts as success; for example a reply with code "0"
                    // and data "k1" stores "k1" and sends successWhat.
                    if (OpenBaseResponse.SUCCESS.equals(openGetKeyResponse.getCode())) {
                        LogX.e(LOG_TAG, "SUCCESS\uff0cgetKey");
                        SmartHomeTaskManager.getInstance().setKey(openGetKeyResponse.getData());
                        if(handler == null){
                            return;
                        }
                        Message message = handler.obtainMessage();
                        message.what = successWhat;
                        handler.sendMessage(message);
                    } else {
                        if(handler == null){
                            return;
                        }
                        Message message = handler.obtainMessage();
                        message.what = 1033;
                        handler.sendMessage(message);
                    }
                }else{
                    // Network errors land here with no data to parse.
                    if(handler == null){
                        return;
                    }
                    Message message = handler.obtainMessage();
                    message.what = 1033;
                    handler.sendMessage(message);
                }
            }
        });
        getKeyTask.execute();
    }
}
