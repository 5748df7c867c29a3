/*
 * Receives the text reply of the quick login HTTP call and turns it into one Message for the
 * caller's Handler. The constructor obtains that message and sets the caller's what. Whichever
 * callback runs then fills in arg1, and obj where there is one, and sends it with sendToTarget.
 */
package com.mivaro.smarthome.controler.login;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

/**
 * 快捷登录
 */

public class HttpFastLoginHandler extends TextHttpResponseHandler {
    private static final String LOG_TAG = HttpFastLoginHandler.class.getSimpleName();

    /**
     * The message is created in the constructor and sent by whichever callback runs, carrying the
     * caller's what.
     */
    private Message message;

    public HttpFastLoginHandler(Handler handler, Integer what) {
        message = handler.obtainMessage();
        message.what = what;
    }

    /* (non-Javadoc)
     * @see com.loopj.android.http.TextHttpResponseHandler#onFailure(int, org.apache.http.Header[], java.lang.String, java.lang.Throwable)
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // A transport failure sets arg1 to 284 and puts a fixed text in obj in place of the server
        // reply.
        message.arg1 = 284;
        message.obj = "登录失败";
        message.sendToTarget();
    }

    /* (non-Javadoc)
     * @see com.loopj.android.http.TextHttpResponseHandler#onSuccess(int, org.apache.http.Header[], java.lang.String)
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        LogX.i(LOG_TAG, " " + responseString);
        // An empty or null body is also reported with arg1 284 but, unlike onFailure, with no obj.
        if (TextUtils.isEmpty(responseString)) {
            message.arg1 = 284;
            message.sendToTarget();
        } else {
            message.obj = responseString;
            // 283 is used only for a non-empty reply, and obj holds the raw response text for the
            // caller to parse.
            message.arg1 = 283;
            message.sendToTarget();
        }
    }

}
