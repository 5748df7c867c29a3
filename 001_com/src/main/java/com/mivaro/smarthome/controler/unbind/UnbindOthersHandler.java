/*
 * Reports the outcome of the unbindOthers request as one Message sent to the Handler given at
 * construction, with what set to the caller's code. The reply body is passed through Html.fromHtml
 * and parsed as JSON, and arg1 and obj are then chosen from the ret field.
 */
package com.mivaro.smarthome.controler.unbind;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收回控制权
 *
 */
public class UnbindOthersHandler extends TextHttpResponseHandler {

    private static final String LOG_TAG = UnbindOthersHandler.class.getSimpleName();
    private Message message;

    public UnbindOthersHandler(Handler mHandler, Integer message_what) {
        message = mHandler.obtainMessage();
        message.what = message_what;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        message.arg1 = 4356;
        message.obj = "收回控制权失败，请重试";
        message.sendToTarget();
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s) {
        LogX.d(LOG_TAG, "content===" + s);
        // Starting values are arg1 4354 with the retry text. Only ret "0" moves arg1 to 4353. Ret
        // "-1" keeps 4354 and takes msg when present, and any other ret keeps 4354 with the plain
        // failure text.
        message.arg1 = 4354;
        message.obj = "收回控制权失败，请重试";
        try {
            JSONObject config = new JSONObject(Html.fromHtml(s).toString());
            if (config.has("ret") && "0".equals(config.getString("ret"))) {
                message.arg1 = 4353;
                message.obj = "收回控制权成功";
            } else if (config.has("ret") && "-1".equals(config.getString("ret"))) {
                if (config.has("msg")) {
                    message.obj = config.getString("msg");
                } else {
                    message.obj = "收回控制权失败";
                }
            } else {
                message.obj = "收回控制权失败";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not valid JSON sets arg1 4355 but leaves obj as the retry text set
            // above.
            message.arg1 = 4355;
        }
        message.sendToTarget();
    }
}
