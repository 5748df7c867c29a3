/*
 * Deletes a Bluetooth user record by posting form parameters to the httpBaseV2 base URL, and
 * reports the result to an Android Handler as message 0 or -1. deleteUser fills the parameters
 * from ActionConstants and from its argument. The HTTP library then calls onSuccess or onFailure
 * on this object, where the server's ret value decides which message is sent.
 */
package com.mivaro.bluetooth.commonfatscale.controller;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mivaro.bluetooth.commonfatscale.bean.ResponseResult;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

public class UserDeleteHandler extends BaseJsonHttpResponseHandler {

    private static final String LOG_TAG = UserDeleteHandler.class.getSimpleName();
    private Handler handler;

    public UserDeleteHandler(Handler handler){
        this.handler = handler;
    }

    public void deleteUser(String userId){
        RequestParams params = new RequestParams();
        // The userId parameter carries ActionConstants.USER_ID, not the method's argument. The
        // argument is sent as serialNum, and the MAC id is sent as serialId.
        params.add("userId", ActionConstants.USER_ID);
        params.add("serialId", ActionConstants.MAC_ID);
        params.add("serialNum", userId);
        String robotNet = SmartHomeConfig.getInstance().httpBaseV2;
        String api = "bluetooth/deleteBluetoothRecord";
        String url = robotNet + api;
        LogX.d(LOG_TAG, "deleteUser url===" + url);
        LogX.d(LOG_TAG, "deleteUser requestParams===" + params);
        HttpUtil.post(url, params, this);
    }


    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s, Object o) {
        LogX.d(LOG_TAG + "---onFailure", "" + throwable);
        // Transport failures send the same -1 as a rejected delete, so the caller cannot tell them
        // apart.
        handler.sendEmptyMessage(-1);
    }

    @Override
    protected Object parseResponse(String s, boolean b) {
        return null;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object o) {
        LogX.d(LOG_TAG + "---onSuccess", "" + rawJsonResponse);
        try {
            Gson gson = new Gson();
            ResponseResult result = gson.fromJson(rawJsonResponse, ResponseResult.class);
            // Only a ret of exactly "0" counts as success. A null ret gives -1 without throwing,
            // and an unparseable body, or a null result, is caught below and also gives -1.
            if ("0".equals(result.getRet())) {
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
