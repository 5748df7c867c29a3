/*
 * Deletes a history record, identified by a device time and device user, and reports the result to
 * an Android Handler as message 0 for success or -1 for anything else. deleteData builds a
 * head-and-body JSON request from its arguments plus the MAC and user ids held in ActionConstants.
 * It posts the request to the cloudPlat base URL with this object as the response callback. The
 * HTTP library then calls onSuccess or onFailure here, and onSuccess decides the result from the
 * server's result code rather than from the HTTP status.
 */
package com.mivaro.bluetooth.commonfatscale.controller;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mivaro.bluetooth.commonfatscale.bean.HistoryDataDeleteReq;
import com.mivaro.bluetooth.commonfatscale.bean.HistoryDataDeleteReqBody;
import com.mivaro.bluetooth.commonfatscale.bean.HistoryDataReqHead;
import com.mivaro.bluetooth.commonfatscale.bean.HistoryDataResponseResult;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class DataDeleteHandler extends BaseJsonHttpResponseHandler {

    private static final String LOG_TAG = DataDeleteHandler.class.getSimpleName();
    /**
     * Every result is sent here without a null check, so the constructor needs a non-null Handler.
     */
    private Handler handler;

    public DataDeleteHandler(Handler handler){
        this.handler = handler;
    }

    public void deleteData(String deviceDttm, String devUserId){
        String robotNet = SmartHomeConfig.getInstance().cloudPlat;
        String api = "hisStatus/deleteStatus.htm";
        String url = robotNet + api;
        Header[] headers = {new BasicHeader("Content-Type","application/json; charset=utf-8")};
        HistoryDataReqHead head = new HistoryDataReqHead();
        // The head's id and time go out as empty strings; only the body says which record to
        // delete.
        head.setId("");
        head.setTime("");
        HistoryDataDeleteReqBody body = new HistoryDataDeleteReqBody();
        body.setDeviceDttm(deviceDttm);
        body.setDeviceId(ActionConstants.MAC_ID);
        body.setDevUserId(devUserId);
        body.setUserId(ActionConstants.USER_ID);
        HistoryDataDeleteReq req = new HistoryDataDeleteReq();
        req.setHead(head);
        req.setBody(body);
        Gson gson = new Gson();
        String requestParams = gson.toJson(req);
        LogX.d(LOG_TAG, "deleteData url===" + url);
        LogX.d(LOG_TAG, "deleteData requestParams===" + requestParams);
        HttpUtil.post(url, headers, requestParams, "application/json; charset=utf-8", this);
    }


    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s, Object o) {
        LogX.d(LOG_TAG + "---onFailure", "" + throwable);
        // Network errors and failed HTTP statuses send the same -1 as a rejected delete, so the
        // caller cannot tell them apart.
        handler.sendEmptyMessage(-1);
    }

    @Override
    protected Object parseResponse(String s, boolean b) {
        // Returning null gives no parsed object; onSuccess parses rawJsonResponse itself.
        return null;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object o) {
        LogX.d(LOG_TAG + "---onSuccess", "" + rawJsonResponse);
        try {
            Gson gson = new Gson();
            HistoryDataResponseResult result = gson.fromJson(rawJsonResponse, HistoryDataResponseResult.class);
            // Comparing against "0" this way also handles a null code, which gives -1. A body Gson
            // cannot map, or one that produces a null result, throws and is caught below, which
            // also gives -1.
            if ("0".equals(result.getCode())) {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(-1);
            }
        } catch (Exception e) {
            LogX.e(LOG_TAG, e.toString());
            handler.sendEmptyMessage(-1);
        }
    }

}
