/*
 * Fetches one video's details by id and reports the result to an Android Handler. sendHomeRequest
 * issues a GET with this object as callback; the HTTP library then calls onSuccess or onFailure,
 * and both end in sendMsg, which posts a Message carrying the caller's what code and a DetailBean
 * or null.
 */
package com.mivaro.pptv.controller;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.pptv.bean.DetailBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

public class DetailsResponseHandler extends TextHttpResponseHandler {
    private static final String TAG = "DetailsResponseHandler";
    private Handler handler;
    private int what;

    public DetailsResponseHandler(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    public void sendHomeRequest(String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        String url = SmartHomeConfig.getInstance().httpPPTVFix + "reflectScreen/findVideoDetailsByQueryId.do";
        HttpUtil.get(url, params, this);
        LogX.d(TAG, "detail url===" + url);
        LogX.d(TAG, "detail requestParams===" + params);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        sendMsg(null);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {
            // Parse errors are caught so they reach the Handler as null, the same as a network
            // failure; an empty body also comes back from Gson as null.
            sendMsg(new Gson().fromJson(responseString, DetailBean.class));
        } catch (Exception e) {
            sendMsg(null);
        }
        // Logged after the message is queued, so it may print after the receiver has handled the
        // result.
        LogX.d(TAG, "detail response===" + responseString);
    }

    private void sendMsg(DetailBean obj) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }
}
