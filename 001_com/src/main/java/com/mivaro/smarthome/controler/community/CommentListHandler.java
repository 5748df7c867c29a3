/*
 * Forwards the comment-list response to the caller's Handler as what 1006 carrying the Gson-parsed
 * CommentList, or as what 1007 on network failure or a parse exception.
 */
package com.mivaro.smarthome.controler.community;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.smarthome.bean.community.CommentList;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

public class CommentListHandler extends TextHttpResponseHandler {
    private static final String TAG = CommentListHandler.class.getSimpleName();

    private Handler mHandler;

    public CommentListHandler(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Message message = new Message();
        message.what = 1007;
        // The raw response text travels as obj, so the receiver can see what the server sent back.
        message.obj=responseString;
        mHandler.sendMessage(message);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // No status field is checked here: any JSON that Gson accepts is reported as 1006, and the
        // receiver must judge the bean's content.
        CommentList bean;
        Message message = new Message();

        try {
            Gson gson = new Gson();
            bean = gson.fromJson(responseString, CommentList.class);
            message.what = 1006;
            message.obj = bean;
        } catch (Exception e) {
            LogX.d(TAG, e.toString());
            message.what = 1007;
        }
        this.mHandler.sendMessage(message);
    }
}
