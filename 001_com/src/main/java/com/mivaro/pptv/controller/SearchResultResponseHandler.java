/*
 * Runs a search by words and reports the grouped results to an Android Handler.
 * sendSearchResultRequest sends searchWords as a GET query parameter with this object as callback;
 * both callbacks log the exchange via HttpUtil and end in sendMsg, which posts a Message with the
 * caller's what code and a SearchResultBean or null.
 */
package com.mivaro.pptv.controller;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.pptv.bean.SearchResultBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.HttpUtil;

import org.apache.http.Header;

public class SearchResultResponseHandler extends TextHttpResponseHandler {
    private static final String TAG = "SearchResultResponseHandler";
    /**
     * handler and what are fixed at construction and shared by every request sent through this
     * instance, so overlapping searches on one instance post under the same what code and cannot
     * be told apart.
     */
    private Handler handler;
    private int what;

    public SearchResultResponseHandler(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    public void sendSearchResultRequest(String searchWords) {
        RequestParams params = new RequestParams();
        params.put("searchWords", searchWords);
        HttpUtil.get(SmartHomeConfig.getInstance().httpPPTVFix + "reflectScreen/findVideoListForSearch.do", params,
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
        // Any exception, not only a parse error, yields a null result.
        try {
            sendMsg(new Gson().fromJson(responseString, SearchResultBean.class));
        } catch (Exception e) {
            sendMsg(null);
        }
    }

    private void sendMsg(SearchResultBean obj) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }
}
