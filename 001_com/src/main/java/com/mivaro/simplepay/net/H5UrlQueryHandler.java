/*
 * Looks up the H5 page address for a device model and type, and reports the result to the caller's
 * Android Handler. queryH5Url creates an H5UrlQueryTask with the two ids, registers a listener and
 * runs the task. The listener converts the reply data into an H5UrlResponse with Gson and posts a
 * single message: what 0 with the object, what 1 for a failure carrying error code 3, and what -1
 * for a null parse, a parse exception or any other failure.
 */
package com.mivaro.simplepay.net;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.simplepay.model.H5UrlResponse;
import com.mivaro.smarthome.utils.LogX;

public class H5UrlQueryHandler {

    private static final String LOG_TAG = H5UrlQueryHandler.class.getSimpleName();

    /**
     * Target of all outcome messages; callers tell the cases apart by the what value 0, 1 or -1.
     */
    private Handler handler;

    public H5UrlQueryHandler(Handler handler) {
        this.handler = handler;
    }

    public void queryH5Url(String modelId, String typeId) {
        H5UrlQueryTask task = new H5UrlQueryTask(modelId, typeId);
        // The listener ignores results whose task id is not 0, so keep this id in step with that
        // check.
        task.setId(0);
        task.setHeadersTypeAndParamBody(3, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (task.getId() == 0) {
                    if (result.isSuccess()) {
                        try {
                            // A null data value becomes the string "null", which Gson turns into a
                            // null object and so into what -1.
                            String resultString = String.valueOf(result.getData());
                            Gson gson = new Gson();
                            // The reply's fields are mapped onto H5UrlResponse by name; text that
                            // is not valid JSON throws and is handled by the catch below.
                            H5UrlResponse h5UrlResponse = gson.fromJson(resultString, H5UrlResponse.class);
                            if (h5UrlResponse != null) {
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = h5UrlResponse;
                                handler.sendMessage(msg);
                            } else {
                                handler.sendEmptyMessage(-1);
                            }
                        } catch (Exception e) {
                            LogX.e(LOG_TAG, e.toString());
                            handler.sendEmptyMessage(-1);
                        }
                    } else {
                        // error code 3: the session needs a new logon
                        if (result.getErrorCode() == 3) {
                            // Code 1 keeps this single error case apart from the generic -1, so
                            // the caller can react to it differently.
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(-1);
                        }
                    }
                }
            }
        });
        task.execute();
    }
}
