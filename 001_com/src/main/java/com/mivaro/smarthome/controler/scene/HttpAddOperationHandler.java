/*
 * Relays the server's answer to a request that adds one scene operation. On a parsed reply whose
 * ret is "0" it stores the operation in the local database through DbSingleton, then posts a
 * Message to the given Handler. Every outcome posts exactly one Message with what set to
 * handlerTag. Its obj is the string "0" only on success, and null for an HTTP failure, an empty
 * body, unparseable JSON or any other ret, so the receiver tells the outcomes apart by obj alone.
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
import com.mivaro.smarthome.utils.HttpUtil;

import org.apache.http.Header;

public class HttpAddOperationHandler extends TextHttpResponseHandler {
    private static final String LOG_TAG = HttpAddOperationHandler.class.getSimpleName();

    private Handler handler = null;
    /**
     * Copied into Message.what by auto-unboxing, so it must not be null when a callback runs.
     */
    private Integer handlerTag = null;

    private OperationBean operationBean = null;


    public HttpAddOperationHandler(OperationBean operationBean, Handler handler, Integer handlerTag) {

        this.handler = handler;
        this.handlerTag = handlerTag;

        this.operationBean = operationBean;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        HttpUtil.debugStatusCode(LOG_TAG, statusCode);
        HttpUtil.debugHeaders(LOG_TAG, headers);
        HttpUtil.debugContent(LOG_TAG, response);

        if (response != null && !"".equals(response)) {
            Gson gson = new Gson();
            HttpBaseBean tempHttpBaseBean = null;
            // Gson throws JsonSyntaxException for malformed JSON; that case reports failure and
            // returns before any database work.
            try {
                tempHttpBaseBean = gson.fromJson(response, HttpBaseBean.class);
            } catch (JsonSyntaxException e) {
                // 解析出错 !
                Message msg = new Message();
                msg.what = handlerTag;
                msg.obj = null;
                handler.sendMessage(msg);
                return;
            }

            if (tempHttpBaseBean != null && tempHttpBaseBean.getRet() != null && tempHttpBaseBean.getRet().equals("0")) {
                // The local save happens before the message is sent, so the receiver can read the
                // new operation from the database as soon as it sees "0".
                DbSingleton.getSingleton().saveOrUpdateOperationInfo(operationBean.getOperationInfo());

                Message msg = new Message();
                msg.what = handlerTag;
                msg.obj = "0";
                handler.sendMessage(msg);

            } else {
                // 得到了返回值，但返回结果不是成功 !
                Message msg = new Message();
                msg.what = handlerTag;
                msg.obj = null;
                handler.sendMessage(msg);
            }
        } else {
            // 返回值是空 !
            Message msg = new Message();
            msg.what = handlerTag;
            msg.obj = null;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        //error handling
        // 错误处理
        Message msg = new Message();
        msg.what = handlerTag;
        msg.obj = null;
        handler.sendMessage(msg);
    }
}
