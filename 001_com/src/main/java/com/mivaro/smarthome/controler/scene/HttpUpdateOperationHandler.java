/*
 * Turns the server's reply to an operation update into one message for the given Android Handler,
 * using the stored tag as the message's what. The constructor keeps the operation, the Handler and
 * the tag until the HTTP callback runs. A transport failure, an empty body, unparsable JSON or a
 * ret other than "0" all send a message whose obj is null. Only a ret of "0" saves the operation's
 * info to the local database and then sends a new OperationBean wrapping that info. Each path
 * sends exactly one message, so the receiver can tell success from failure just by checking obj
 * for null.
 */
package com.mivaro.smarthome.controler.scene;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.smarthome.bean.OperationBean;
import com.mivaro.smarthome.bean.http.HttpBaseBean;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.OperationInfo;
import com.mivaro.smarthome.utils.HttpUtil;

import org.apache.http.Header;

public class HttpUpdateOperationHandler extends TextHttpResponseHandler {

    private static final String LOG_TAG = HttpUpdateOperationHandler.class.getSimpleName();

    private Handler handler;
    private Integer handlerTag;

    private OperationBean operationBean;


    public HttpUpdateOperationHandler(OperationBean pOperationBean, Handler pHandler, Integer pHandlerTag) {
        this.handler = pHandler;
        this.handlerTag = pHandlerTag;
        this.operationBean = pOperationBean;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // The body may be absent when the request fails, so its length is logged only when there
        // is one.
        if (responseString != null) {
            HttpUtil.debugResponse(LOG_TAG, "Received response is " + responseString.length() + " bytes");
        }
        Message msg = new Message();
        msg.what = this.handlerTag;
        msg.obj = null;
        this.handler.sendMessage(msg);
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

        HttpBaseBean tempHttpBaseBean = null;
        Gson gson = new Gson();
        try {
            tempHttpBaseBean = gson.fromJson(content, HttpBaseBean.class);
        } catch (JsonSyntaxException e) {
            Message msg = new Message();
            msg.what = this.handlerTag;
            msg.obj = null;
            this.handler.sendMessage(msg);
            return;
        }

        // Only a ret of exactly "0" counts as success; a missing ret is treated the same as any
        // error code.
        if (tempHttpBaseBean == null || tempHttpBaseBean.getRet() == null
                || !tempHttpBaseBean.getRet().equals("0")) {
            Message msg = new Message();
            msg.what = this.handlerTag;
            msg.obj = null;
            this.handler.sendMessage(msg);
            return;
        }

        // The database is written only after the server accepts the change, so a rejected update
        // never reaches local storage.
        OperationInfo tempOperationInfo = this.operationBean.getOperationInfo();
        DbSingleton.getSingleton().saveOrUpdateOperationInfo(tempOperationInfo);

        Message msg = new Message();
        msg.what = this.handlerTag;
        msg.obj = new OperationBean(tempOperationInfo);
        this.handler.sendMessage(msg);

    }
}
