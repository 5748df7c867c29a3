/*
 * Handles the HTTP reply to a request for a verification code and reports the result to the
 * caller's Handler as one Message. The constructor obtains the message with the caller's what.
 * onFailure sets arg1 to 287 and puts a text in obj. onSuccess parses the body into a JSON map and
 * sets 286 only when the code field is "0"; otherwise it sets 287.
 */
package com.mivaro.smarthome.controler.login;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 发送验证码
 */

public class HttpFastLoginVerifyCodeHandler extends TextHttpResponseHandler {
    private static final String LOG_TAG = HttpFastLoginVerifyCodeHandler.class.getSimpleName();

    private Message message;

    public HttpFastLoginVerifyCodeHandler(Handler handler, Integer what) {
        message = handler.obtainMessage();
        message.what = what;
    }

    /* (non-Javadoc)
     * @see com.loopj.android.http.TextHttpResponseHandler#onFailure(int, org.apache.http.Header[], java.lang.String, java.lang.Throwable)
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        message.arg1 = 287;
        message.obj = "验证码发送失败";
        message.sendToTarget();
    }

    /* (non-Javadoc)
     * @see com.loopj.android.http.TextHttpResponseHandler#onSuccess(int, org.apache.http.Header[], java.lang.String)
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        LogX.i(LOG_TAG, " " + responseString);

        // The map starts empty so that, if parsing throws, the lookup below finds no code and the
        // request is treated as failed.
        Map<String, DefaultJSONParser.JSONDataHolder> json = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
        try {
            json = JsonUtil.buildJSONMap(responseString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A reply without a code key yields the empty string, which is not "0", so arg1 becomes
        // 287.
        String code = json.containsKey("code") ? json.get("code").getString() : "";
        if (code.equals("0")) {
            message.arg1 = 286;
        } else {
            // This failure sets no obj, unlike onFailure, which supplies a message text.
            message.arg1 = 287;
        }
        message.sendToTarget();
    }
}
