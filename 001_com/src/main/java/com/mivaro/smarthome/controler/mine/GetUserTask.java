/*
 * Fetches the current user's profile and posts the raw reply to the caller's Android Handler.
 * getUser() sets the caller's tag as the task id, sets the headers, installs a result listener and
 * starts the request. The base task then uses getMethod, getUrl and a null request body, and wraps
 * the reply or error in a SmartBasicNetResult. Only when the finished task's id matches the stored
 * tag does the listener post SUCCESS with the reply as text, or FAIL with no obj.
 */
package com.mivaro.smarthome.controler.mine;

import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

@Deprecated
public class GetUserTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "GetUserTask";

    private Handler mHandler;
    /**
     * The tag comes from the caller; it becomes the task id and is checked again when the result
     * arrives.
     */
    private int mHandlerTag = 0;

    public static final int SUCCESS = 100;
    public static final int FAIL = -100;

    public GetUserTask(Handler handler, int tag) {
        this.mHandler = handler;
        this.mHandlerTag = tag;
    }

    public void getUser() {
        this.setId(mHandlerTag);
        this.setHeadersTypeAndParamBody(6, "");
        this.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A result from a task whose id differs from the tag is ignored, and no message is
                // posted for it.
                if (mHandlerTag == task.getId()) {
                    Message msg = mHandler.obtainMessage();
                    if (result.isSuccess()) {
                        // String.valueOf turns the JSONObject from onNetResponse into its JSON
                        // text; null data becomes the string "null".
                        String data = String.valueOf(result.getData());
                        msg.what = SUCCESS;
                        msg.obj = data;
                        mHandler.sendMessage(msg);
                    } else {
                        msg.what = FAIL;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        });
        this.execute();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No request parameters are supplied for this call.
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // The URL is built from the SHSYS base each time it is requested and is logged before use.
        String url = SmartHomeConfig.getInstance().SHSYS + "cc/api/v4/getUser";

        LogX.d(TAG, "getUrl:url=" + url);
        return url;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        LogX.d(TAG, "onNetResponse:response=" + jsonObject);
        return new SmartBasicNetResult(true, jsonObject);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse:errorType=" + error.errorType + ";statusCode=" +
                error.statusCode + ";message=" + error.getMessage());
        return new SmartBasicNetResult(false);
    }
}
