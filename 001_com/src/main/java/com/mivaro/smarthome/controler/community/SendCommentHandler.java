/*
 * Forwards the send-comment response to the caller's Handler as what 1006 with the Gson-parsed
 * SendComment, or as what 1007 on network failure or a parse exception.
 */
package com.mivaro.smarthome.controler.community;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.smarthome.bean.community.SendComment;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

public class SendCommentHandler extends TextHttpResponseHandler {
    private static final String TAG = CommentListHandler.class.getSimpleName();

    private Handler mHandler;

    public SendCommentHandler(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Message message = new Message();
        message.what = 1007;
        // The raw response text travels as obj, so the receiver can see what the server returned.
        message.obj=responseString;
        mHandler.sendMessage(message);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        SendComment bean;
        Message message = new Message();

        try {
            Gson gson = new Gson();
            bean = gson.fromJson(responseString, SendComment.class);
            // Success means only that Gson produced a bean; any status inside SendComment is left
            // for the receiver to check.
            message.what = 1006;
            message.obj = bean;
        } catch (Exception e) {
            LogX.d(TAG, e.toString());
            message.what = 1007;
        }
        this.mHandler.sendMessage(message);
    }
}
