/*
 * Handles the server's reply to an icon upload and passes the resulting icon URL, or null on any
 * problem, to the given Android Handler as one message tagged with the constructor's tag. The
 * reply is parsed with Gson into the same response type used for scene creation, and only a ret of
 * "0" counts as success. Nothing is stored locally. The caller receives the URL string as the
 * message's obj and decides what to do with it.
 */
package com.mivaro.smarthome.controler.scene;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.smarthome.bean.http.HttpCreateSceneBean;
import com.mivaro.smarthome.utils.HttpUtil;

import org.apache.http.Header;

public class HttpUploadIconHandler extends TextHttpResponseHandler {

    private static final String LOG_TAG = HttpUploadIconHandler.class.getSimpleName();

    private Handler handler;
    private Integer handlerTag;

    public HttpUploadIconHandler(Handler pHandler, Integer pHandlerTag) {
        this.handler = pHandler;
        this.handlerTag = pHandlerTag;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {

        HttpUtil.debugStatusCode(LOG_TAG, statusCode);
        HttpUtil.debugHeaders(LOG_TAG, headers);
        HttpUtil.debugContent(LOG_TAG, content);

        if (content == null || "".equals(content)) {
            Message msg = new Message();
            msg.what = this.handlerTag;
            msg.obj = null;
            this.handler.sendMessage(msg);
            return;
        }

        HttpCreateSceneBean tempHttpCreateSceneBean = null;
        Gson gson = new Gson();
        try {
            tempHttpCreateSceneBean = gson.fromJson(content, HttpCreateSceneBean.class);
        } catch (JsonSyntaxException e) {
            Message msg = new Message();
            msg.what = this.handlerTag;
            msg.obj = null;
            this.handler.sendMessage(msg);
            return;
        }

        if (tempHttpCreateSceneBean == null || tempHttpCreateSceneBean.getRet() == null
                || !tempHttpCreateSceneBean.getRet().equals("0")) {
            Message msg = new Message();
            msg.what = this.handlerTag;
            msg.obj = null;
            this.handler.sendMessage(msg);
            return;
        }

        Message msg = new Message();
        msg.what = this.handlerTag;
        // The URL is read from the data section of the reply, so a successful message carries a
        // String, while every error path sends null.
        msg.obj = tempHttpCreateSceneBean.getData().getSceneIconUrl();
        this.handler.sendMessage(msg);

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        Message msg = new Message();
        msg.what = this.handlerTag;
        msg.obj = null;
        this.handler.sendMessage(msg);
    }
}
