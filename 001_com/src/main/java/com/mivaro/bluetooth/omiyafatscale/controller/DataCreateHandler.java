/*
 * Uploads one scale measurement to the cloud history service and reports the outcome to a Handler
 * as what 0 on success or what -1 on failure. createData stores every argument in fields, builds a
 * HistoryDataSaveReq JSON body holding a single HistoryDataV3 record and posts it through
 * RequestManager with this object as the callback. onSuccessNew checks the response code, while
 * onFailure and posting exceptions send -1. onRetryGetKeySuccess replays createData from the
 * stored fields.
 */
package com.mivaro.bluetooth.omiyafatscale.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.bluetooth.omiyafatscale.bean.HistoryDataResponseResult;
import com.mivaro.bluetooth.omiyafatscale.bean.HistoryDataSaveReq;
import com.mivaro.bluetooth.omiyafatscale.bean.HistoryDataV3;
import com.mivaro.bluetooth.omiyafatscale.constants.ActionConstants;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.suningopen.nethandler.BaseV3JsonHttpResponseHandler;
import com.mivaro.snoldlibrary.bind.RequestManager;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 云端数据保存
 */
public class DataCreateHandler extends BaseV3JsonHttpResponseHandler {
    private static final String LOG_TAG = "DataCreateHandler";
    private Handler handler;
    /**
     * These fields keep the last createData arguments so a retry can resend the same measurement;
     * each new call overwrites them.
     */
    private int userID;
    private int weight;
    private int bmi;
    private int fat;
    private int visceralFat;
    private int muscle;
    private int bone;
    private int water;
    private int bmr;
    private String historyDate;

    public DataCreateHandler(Context context, Handler handler) {
        super(context, handler);
        this.handler = handler;
    }

    public void createData(int userID, int weight, int bmi, int fat,
                           int visceralFat, int muscle, int bone, int water, int bmr, String historyDate) {
        this.userID = userID;
        this.weight = weight;
        this.bmi = bmi;
        this.fat = fat;
        this.visceralFat = visceralFat;
        this.muscle = muscle;
        this.bone = bone;
        this.water = water;
        this.bmr = bmr;
        this.historyDate = historyDate;
        String url;
        String requestParams;
        // The save endpoint comes from the shared config, and the model and device ids are fixed
        // constants.
        url = SmartHomeConfig.getInstance().mOpenSdkCreateDataUrl;
        HistoryDataSaveReq historyDataSaveReq = new HistoryDataSaveReq();
        historyDataSaveReq.setModelId(ActionConstants.MODEL_ID);
        historyDataSaveReq.setDeviceId(ActionConstants.MAC_ID);
        // 除 bmr 外，各值以十分之一为单位上报
        String data1 = String.valueOf(1.0f * weight / 10);
        // Example: bmi 215 gives 215 / 10 = 21.5f, sent as "21.5"; weight 653 likewise becomes
        // "65.3".
        String data2 = String.valueOf(1.0f * bmi / 10);
        String data3 = String.valueOf(1.0f * fat / 10);
        String data4 = String.valueOf(1.0f * visceralFat / 10);
        String data5 = String.valueOf(1.0f * muscle / 10);
        String data6 = String.valueOf(1.0f * bone / 10);
        String data7 = String.valueOf(1.0f * water / 10);
        // bmr is not divided but is still sent as a float string, so 1500 becomes "1500.0".
        String data8 = String.valueOf(1.0f * bmr);
        List<HistoryDataV3> hisStatus = new ArrayList<HistoryDataV3>();
        HistoryDataV3 hisTemp = new HistoryDataV3();
        hisTemp.setData1(data1);
        hisTemp.setData2(data2);
        hisTemp.setData3(data3);
        hisTemp.setData4(data4);
        hisTemp.setData5(data5);
        hisTemp.setData6(data6);
        hisTemp.setData7(data7);
        hisTemp.setData8(data8);
        // The device time and user id are both sent as strings, so userID 3 goes out as "3".
        hisTemp.setDeviceDttm(historyDate);
        hisTemp.setDeviceUserId(String.valueOf(userID));
        // Each request carries exactly one record.
        hisStatus.add(hisTemp);
        historyDataSaveReq.setHisStatus(hisStatus);
        Gson gson = new Gson();
        requestParams = gson.toJson(historyDataSaveReq);
        LogX.d(LOG_TAG, "createData url===" + url);
        LogX.d(LOG_TAG, "createData requestParams===" + requestParams);

        try {
            RequestManager.postData(requestParams, this, url);
        } catch (Exception e) {
            // A posting error is reported like any other failure.
            handler.sendEmptyMessage(-1);
        }
    }

    /**
     * Fired when a request returns successfully, override to handle in your own code
     *
     * @param statusCode     the status code of the response
     * @param headers        return headers, if any
     * @param responseString the response string
     * @param responseBody   the parsed response if available, null otherwise
     */
    @Override
    public void onSuccessNew(int statusCode, Header[] headers, String responseString, Object responseBody) {

        LogX.d(LOG_TAG + "---onSuccess", "" + responseString);
        try {
            Gson gson = new Gson();
            // A null body makes Gson return null, so the getCode call throws; the catch turns that
            // into -1, just as it does for malformed JSON.
            HistoryDataResponseResult result = gson.fromJson(responseString, HistoryDataResponseResult.class);
            if ("0".equals(result.getCode())) {
                // Success is a fresh Message with what 0 and no payload.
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

    @Override
    protected Object parseResponse(String responseBody, boolean isFailure) {
        super.parseResponse(responseBody, isFailure);
        // null is returned after the parent parse, so onSuccessNew parses responseString itself.
        return null;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseBody, Object error) {
        super.onFailure(statusCode, headers, throwable, responseBody, error);
        LogX.d(LOG_TAG + "---onFailure", "" + throwable);
        handler.sendEmptyMessage(-1);
    }

    @Override
    protected void onRetryGetKeySuccess() {
        try{
            // Replays the request with the values stored by the last createData. Any exception is
            // only logged, so in that case no message reaches the Handler.
            createData(userID,weight,bmi,fat,visceralFat,muscle,bone,water,bmr,historyDate);
        }catch (Exception e){
            LogX.e(LOG_TAG, "重试获取key成功之后，重试请求接口异常:" + e);
        }
    }
}
