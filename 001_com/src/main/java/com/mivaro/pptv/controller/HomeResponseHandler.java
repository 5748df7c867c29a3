/*
 * Loads the home lists and reports them to an Android Handler. sendHomeRequest starts a
 * parameterless GET with this object as its callback; onSuccess or onFailure logs status, headers
 * and body through HttpUtil's debug helpers and then calls sendMsg, which posts a Message with the
 * caller's what code and a HomeBean or null.
 */
package com.mivaro.pptv.controller;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.pptv.bean.HomeBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.HttpUtil;

import org.apache.http.Header;

public class HomeResponseHandler extends TextHttpResponseHandler {
    private static final String TAG = "HomeResponseHandler";
    private Handler handler;
    private int what;

    public HomeResponseHandler(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    public void sendHomeRequest() {
        RequestParams params = new RequestParams();
        String url = SmartHomeConfig.getInstance().httpPPTVFix + "reflectScreen/findBoutiqueList.do";
        HttpUtil.get(url, params, this);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        HttpUtil.debugStatusCode(TAG, statusCode);
        HttpUtil.debugHeaders(TAG, headers);
        HttpUtil.debugContent(TAG, responseString);
        HttpUtil.debugThrowable(TAG, throwable);
        sendMsg(null);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        HttpUtil.debugStatusCode(TAG, statusCode);
        HttpUtil.debugHeaders(TAG, headers);
        HttpUtil.debugContent(TAG, responseString);
        // Catching here turns malformed JSON into a null result, so the receiver sees the same
        // null for a failed request and for a body it cannot parse.
        try {
            sendMsg(new Gson().fromJson(responseString, HomeBean.class));
        } catch (Exception e) {
            sendMsg(null);
        }
    }

    private void sendMsg(HomeBean obj) {
        // Pooled Message bound to this handler; sendMessage queues it for the handler's thread.
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }
}
