/*
 * Reports whether the server accepted a request to run a scene right away. No local data is
 * touched. A parsed reply with ret "0" posts a Message whose obj is "0". An HTTP failure, an empty
 * body, malformed JSON or any other ret posts obj null, each with what set to handlerTag.
 */
package com.mivaro.smarthome.controler.scene;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.smarthome.bean.http.HttpBaseBean;
import com.mivaro.smarthome.utils.HttpUtil;

import org.apache.http.Header;

public class HttpImmediateExecuteHandler extends TextHttpResponseHandler {
    private static final String LOG_TAG = HttpImmediateExecuteHandler.class.getSimpleName();

    private Handler handler = null;
    private Integer handlerTag = null;


    /**
     * Only the reply target is needed, since no result data is stored or returned.
     */
    public HttpImmediateExecuteHandler(Handler handler, Integer handlerTag) {

        this.handler = handler;
        this.handlerTag = handlerTag;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        HttpUtil.debugStatusCode(LOG_TAG, statusCode);
        HttpUtil.debugHeaders(LOG_TAG, headers);
        HttpUtil.debugContent(LOG_TAG, response);

        if (response != null && !"".equals(response)) {
            Gson gson = new Gson();
            HttpBaseBean tempHttpBaseBean = null;
            // A parse error returns early, so exactly one message is sent per response.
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

            // The ret field alone decides success; a null ret or a null parsed object goes to the
            // failure branch.
            if (tempHttpBaseBean != null && tempHttpBaseBean.getRet() != null && tempHttpBaseBean.getRet().equals("0")) {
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
        // Network errors and HTTP error statuses end here; the body and throwable are ignored, and
        // only a null obj is sent.
        msg.what = handlerTag;
        msg.obj = null;
        handler.sendMessage(msg);
    }
}
