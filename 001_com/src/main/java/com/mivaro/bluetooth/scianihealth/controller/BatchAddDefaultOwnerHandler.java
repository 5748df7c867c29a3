/*
 * Builds a JSON request that creates four default owners, nicknamed 用户1 to 用户4, for one mcId and
 * posts it unencrypted to the batchAddDefaultOwner endpoint. The same object also receives the
 * HTTP response and reports back to the caller's Android Handler. A reply with code "0" sends what
 * 10 carrying the response data. A non-zero code or an unparsable body sends what 20 with arg1 -1,
 * and a transport failure sends what 110 with arg1 -1.
 */
package com.mivaro.bluetooth.scianihealth.controller;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mivaro.bluetooth.scianihealth.bean.AddDefaultOwnerBean;
import com.mivaro.bluetooth.scianihealth.bean.BatchAddDefaultOwnerResp;
import com.mivaro.bluetooth.scianihealth.bean.ReqAddDefaultOwner;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.snoldlibrary.bind.RequestManager;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 控制器：批量增加默认用户
 */
public class BatchAddDefaultOwnerHandler extends BaseJsonHttpResponseHandler {

    private final static String TAG = BatchAddDefaultOwnerHandler.class.getSimpleName();
    /**
     * Target for all result messages; only onFailure checks it for null before sending.
     */
    private Handler handler;

    public BatchAddDefaultOwnerHandler(Handler handler) {
        this.handler = handler;
    }

    public void batchAddDefaultOwner(String mcId) {
        // The four default owners always get fixed nicknames in this order; no other fields are
        // set on them here.
        List<AddDefaultOwnerBean> bbbListddd = new ArrayList<>();
        AddDefaultOwnerBean bean1 = new AddDefaultOwnerBean();
        bean1.setNickName("用户1");
        bbbListddd.add(bean1);
        AddDefaultOwnerBean bean2 = new AddDefaultOwnerBean();
        bean2.setNickName("用户2");
        bbbListddd.add(bean2);
        AddDefaultOwnerBean bean3 = new AddDefaultOwnerBean();
        bean3.setNickName("用户3");
        bbbListddd.add(bean3);
        AddDefaultOwnerBean bean4 = new AddDefaultOwnerBean();
        bean4.setNickName("用户4");
        bbbListddd.add(bean4);
        ReqAddDefaultOwner req = new ReqAddDefaultOwner();
        req.setMcId(mcId);
        req.setData(bbbListddd);
        Gson gson = new Gson();
        String params = gson.toJson(req);
        String url = SmartHomeConfig.getInstance().httpBaseNewSh
                + "commonBluetooth/batchAddDefaultOwner";
        LogX.d(TAG, "queryUser url===" + url);
        LogX.d(TAG, "queryUser requestParams===" + params);
        try {
            // Passes this object as the response handler, so the reply lands in onSuccess or
            // onFailure. An exception while starting the request is only printed, and the caller
            // then gets no message at all.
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
            BatchAddDefaultOwnerResp resp = gson.fromJson(rawJsonResponse, BatchAddDefaultOwnerResp.class);
            // The code is compared as the string "0". A missing code makes getCode() null, and the
            // resulting exception is caught below and reported as what 20.
            if (resp.getCode().equals("0")) {
                Message msg = new Message();
                msg.what = 10;
                msg.obj = resp.getData();
                handler.sendMessage(msg);
            } else {
                // arg1 -1 marks this request; ModifyUserNameHandler sends the same what values
                // with -2, so one Handler can tell the two apart.
                handler.obtainMessage(20, -1, -1).sendToTarget();
            }
        } catch (Exception e) {
            handler.obtainMessage(20, -1, -1).sendToTarget();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
        LogX.d(TAG + "---onFailure", throwable + "");
        if (handler != null) {
            handler.obtainMessage(110, -1, -1).sendToTarget();
        }

    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        // Returning null means the response argument of onSuccess is unused; onSuccess parses
        // rawJsonResponse with Gson itself.
        return null;
    }
}
