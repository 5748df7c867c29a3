/*
 * Sends a new nickname for one owner id to the editDefaultOwner endpoint as unencrypted JSON and
 * reports the outcome to the caller's Android Handler. A reply with code "0" sends what 1 with no
 * payload. A non-zero code or a body that fails to parse sends what 20 with arg1 -2, and a
 * transport failure sends what 110 with arg1 -2.
 */
package com.mivaro.bluetooth.scianihealth.controller;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mivaro.bluetooth.scianihealth.bean.BaseScianResp;
import com.mivaro.bluetooth.scianihealth.bean.ReqModifyUser;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.snoldlibrary.bind.RequestManager;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

/**
 * 修改用户昵称
 */
public class ModifyUserNameHandler extends BaseJsonHttpResponseHandler {

    private final static String TAG = ModifyUserNameHandler.class.getSimpleName();
    private Handler handler;

    public ModifyUserNameHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Argument order is name then id; they map to nickName and ownerId in the request body.
     */
    public void modifyUserName(String userName, String userId) {
        ReqModifyUser bean = new ReqModifyUser();
        bean.setOwnerId(userId);
        bean.setNickName(userName);
        Gson gson = new Gson();
        String params = gson.toJson(bean);
        String url = SmartHomeConfig.getInstance().httpBaseNewSh
                + "commonBluetooth/editDefaultOwner";
        LogX.d(TAG, "queryUser url===" + url);
        LogX.d(TAG, "queryUser requestParams===" + params);
        try {
            // Any exception while starting the post is only printed, so no message reaches the
            // Handler in that case.
            RequestManager.postDataNoEncrypt(params, this, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        LogX.d(TAG + "---onSuccess", rawJsonResponse + "");
        try {
            Gson gson = new Gson();
            BaseScianResp baseBean = gson.fromJson(rawJsonResponse, BaseScianResp.class);
            // A null code throws inside the try and falls to the catch, which reports it the same
            // way as a non-zero code.
            if (baseBean.getCode().equals("0")) {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            } else {
                handler.obtainMessage(20, -2, -1).sendToTarget();
            }
        } catch (Exception e) {
            handler.obtainMessage(20, -2, -1).sendToTarget();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
        LogX.d(TAG + "---onFailure", throwable + "");
        if (handler != null) {
            handler.obtainMessage(110, -2, -1).sendToTarget();
        }
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        // The parsed-object path is unused; onSuccess decodes the raw string itself.
        return null;
    }
}
