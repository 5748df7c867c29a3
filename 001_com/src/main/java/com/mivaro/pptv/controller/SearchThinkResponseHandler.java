/*
 * Sends queryWords to the findQueryWords endpoint with a GET and reports the parsed
 * SearchThinkBean, or null, to an Android Handler. The request names this object as its callback;
 * onSuccess and onFailure both log status, headers and body through HttpUtil before sendMsg posts
 * a Message under the caller's what code.
 */
package com.mivaro.pptv.controller;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.pptv.bean.SearchThinkBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.HttpUtil;

import org.apache.http.Header;

public class SearchThinkResponseHandler extends TextHttpResponseHandler {
    private static final String TAG = "SearchThinkResponseHandler";
    private Handler handler;
    private int what;

    public SearchThinkResponseHandler(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    public void sendSearchThinkRequest(String queryWords) {
        RequestParams params = new RequestParams();
        params.put("queryWords", queryWords);
        HttpUtil.get(SmartHomeConfig.getInstance().httpPPTVFix + "reflectScreen/findQueryWords.do", params,
                this);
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
        // Parsing sits in the try so a bad body, like a failed request, reaches the receiver as
        // null; receivers must null-check message.obj before using it as a SearchThinkBean.
        try {
            sendMsg(new Gson().fromJson(responseString, SearchThinkBean.class));
        } catch (Exception e) {
            sendMsg(null);
        }
    }

    private void sendMsg(SearchThinkBean obj) {
        // obtainMessage reuses a pooled Message bound to this handler; sendMessage queues it, so
        // the receiver runs afterwards on the handler's own thread.
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }
}
