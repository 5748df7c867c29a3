/*
 * Turns the text reply of one HTTP request into a single Android Message for the Handler given at
 * construction. The Message is obtained once, with what set to the caller's code, and whichever
 * callback runs fills arg1, arg2 and obj, then sends it. On success the body goes through
 * Html.fromHtml before JSON parsing, and arg2 carries the parsed data.count.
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

public class ShareCountHandler extends TextHttpResponseHandler {

    private static final String LOG_TAG = ShareCountHandler.class.getSimpleName();
    private Message message;

    public ShareCountHandler(Handler mHandler, Integer message_what) {
        message = mHandler.obtainMessage();
        message.what = message_what;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        message.arg1 = 4612;
        message.obj = "请求失败";
        message.sendToTarget();
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s) {
        LogX.d(LOG_TAG, "content===" + s);
        // 4610 and -999 stay when ret is missing or not "0", while obj still takes msg. For
        // example, {"ret":"1","msg":"x"} sends arg1 4610, arg2 -999 and obj "x".
        message.arg1 = 4610;
        message.arg2 = -999;
        try {
            JSONObject config = new JSONObject(Html.fromHtml(s).toString());
            if (config.has("ret") && "0".equals(config.getString("ret"))) {
                message.arg1 = 4609;
                message.arg2 = Integer.parseInt(config.getJSONObject("data").getString("count").trim());
            }
            message.obj = config.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
            message.arg1 = 4611;
            message.obj = "解析异常";
        }
        message.sendToTarget();
    }
}
