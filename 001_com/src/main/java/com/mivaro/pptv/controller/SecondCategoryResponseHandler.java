/*
 * Fetches the sub-categories under a parent id and reports them to an Android Handler.
 * sendSecondCategoryRequest passes parentId as a GET query parameter and names this object as
 * callback; each callback logs the exchange through HttpUtil's debug helpers, then sendMsg posts a
 * Message with the caller's what code and a SecondCategoryBean or null.
 */
package com.mivaro.pptv.controller;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.pptv.bean.SecondCategoryBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.HttpUtil;

import org.apache.http.Header;

public class SecondCategoryResponseHandler extends TextHttpResponseHandler {
    private static final String TAG = "SecondCategoryResponseHandler";
    private Handler handler;
    /**
     * Tags every message this instance posts; fixed at construction.
     */
    private int what;

    public SecondCategoryResponseHandler(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    public void sendSecondCategoryRequest(String parentId) {
        RequestParams params = new RequestParams();
        params.put("parentId", parentId);
        HttpUtil.get(SmartHomeConfig.getInstance().httpPPTVFix + "reflectScreen/findSubCategoryByParent.do", params,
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
        // A parse exception is caught and reported as null, so null on the receiver side means
        // either a failed request or an unreadable body; an empty body also parses to null.
        try {
            sendMsg(new Gson().fromJson(responseString, SecondCategoryBean.class));
        } catch (Exception e) {
            sendMsg(null);
        }
    }

    private void sendMsg(SecondCategoryBean obj) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }
}
