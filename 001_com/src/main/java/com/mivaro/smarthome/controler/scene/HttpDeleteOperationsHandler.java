/*
 * Completes a batch delete of scene operations once the server confirms it. For a ret of "0", the
 * matching OperationInfo records are removed from the local database in one call, and the Handler
 * gets a Message whose obj is "0". A failed request, an empty body, malformed JSON or any other
 * ret posts obj null instead, leaving the local database as it was. In every case what is set to
 * handlerTag.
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

import java.util.ArrayList;

import org.apache.http.Header;

public class HttpDeleteOperationsHandler extends TextHttpResponseHandler {
    private static final String LOG_TAG = HttpDeleteOperationsHandler.class.getSimpleName();

    private Handler handler = null;
    private Integer handlerTag = null;

    /**
     * Operations the request deletes; read only on success, to find which local records to remove.
     */
    private ArrayList<OperationBean> operationBeanList = null;


    public HttpDeleteOperationsHandler(ArrayList<OperationBean> operationBeanList, Handler handler, Integer handlerTag) {

        this.handler = handler;
        this.handlerTag = handlerTag;

        this.operationBeanList = operationBeanList;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        HttpUtil.debugStatusCode(LOG_TAG, statusCode);
        HttpUtil.debugHeaders(LOG_TAG, headers);
        HttpUtil.debugContent(LOG_TAG, response);

        if (response != null && !"".equals(response)) {
            Gson gson = new Gson();
            HttpBaseBean tempHttpBaseBean = null;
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
                // Each bean is converted to its OperationInfo so the database layer can delete the
                // whole batch together. An empty list still reaches deleteOperationInfos and still
                // reports "0".
                ArrayList<OperationInfo> tempOperationInfo = new ArrayList<OperationInfo>();
                for (OperationBean operationBean : operationBeanList) {
                    tempOperationInfo.add(operationBean.getOperationInfo());
                }

                DbSingleton.getSingleton().deleteOperationInfos(tempOperationInfo);

                // Sent only after the local delete, so a receiver that reloads from the database
                // no longer sees the removed operations.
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

    /**
     * Network errors and HTTP error statuses land here; the body and throwable are ignored, and
     * local records stay untouched.
     */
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
