/*
 * Sends one body-temperature reading to a remote history service and reports the outcome to an
 * Android Handler. createData builds a request bean holding a single status entry, serializes it
 * to JSON with Gson and posts it through RequestManager, with this object as the response
 * callback. The callback overrides turn the outcome into a Message: SUCCESS or ERROR once a reply
 * is parsed, and -1 on transport failure. The last arguments are kept in fields so
 * onRetryGetKeySuccess can resend the same reading.
 */
package com.mivaro.kuda.thermometer.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.kuda.thermometer.bean.HisStatus;
import com.mivaro.kuda.thermometer.bean.HisStatusReqQuery;
import com.mivaro.kuda.thermometer.bean.HisStatusResSave;
import com.mivaro.kuda.thermometer.constants.ActionConstants;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.suningopen.nethandler.BaseV3JsonHttpResponseHandler;
import com.mivaro.snoldlibrary.bind.RequestManager;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class DataCreateHandler extends BaseV3JsonHttpResponseHandler {

    private static final String LOG_TAG = DataCreateHandler.class.getSimpleName();
    /**
     * Handler codes 0x900 and 0x901 (2304 and 2305) differ from the delete, query and
     * validate-date codes, so a Handler shared by these classes can dispatch on what.
     */
    public static final int SUCCESS = 0x900;
    public static final int ERROR = 0x901;
    private Handler mHandler;
    /**
     * Last values passed to createData. They stay 0.0, 0 and null until the first call, and the
     * retry hook resends whatever they hold.
     */
    private float temp;
    private int userIdIndex;
    private String time;

    public DataCreateHandler(Context ctx, Handler handler) {
        super(ctx, handler);
        this.mHandler = handler;
    }

    /**
     * @param temp        体温值，摄氏度
     * @param userIdIndex 用户索引
     * @param time        测量时间，比如：2017-08-31 13:50:25
     */
    public void createData(float temp, int userIdIndex, String time) throws Exception {
        // Saved before the request is built, so a retry reuses exactly these values even if
        // building or posting throws.
        this.temp = temp;
        this.userIdIndex = userIdIndex;
        this.time = time;

        String deviceId = ActionConstants.MAC_ID;
        String modelId = ActionConstants.MODEL_ID;
        String deviceUserId = ActionConstants.USER_ID;
        HisStatusReqQuery reqQuery = new HisStatusReqQuery();
        reqQuery.setModelId(modelId);
        reqQuery.setDeviceId(deviceId);
        List<HisStatus> statuses = new ArrayList<>();
        HisStatus hisStatus = new HisStatus();
        // The per-user id is the fixed USER_ID joined to the index with a hyphen, so index 2 gives
        // USER_ID followed by "-2".
        hisStatus.setDeviceUserId(deviceUserId + "-" + userIdIndex);
        hisStatus.setDeviceDttm(time);
        // The reading travels as text in data1, so 36.5f becomes "36.5".
        hisStatus.setData1(String.valueOf(temp));
        statuses.add(hisStatus);
        reqQuery.setHisStatus(statuses);
        Gson gson = new Gson();
        String params = gson.toJson(reqQuery);
        String url = SmartHomeConfig.getInstance().mOpenSdkCreateDataUrl;
        LogX.d(LOG_TAG, "createData url===" + url);
        LogX.d(LOG_TAG, "createData requestParams===" + params);
        // The outcome reaches the Handler through this object's overrides, not as a return value
        // here.
        RequestManager.postData(params, this, url);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String content,
                          Object context) {
        super.onFailure(statusCode, headers, error, content, context);
        LogX.d(LOG_TAG + "---onFailure", error + "");
        // Transport failures send what = -1 with no obj. All four handlers use this code, so what
        // alone does not tell which request failed.
        mHandler.sendEmptyMessage(-1);
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        // The base parse still runs, but null is returned regardless, and onSuccessNew decodes
        // rawJsonResponse itself.
        super.parseResponse(rawJsonData, isFailure);
        return null;
    }

    @Override
    public void onSuccessNew(int statusCode, Header[] headers, String rawJsonResponse, Object
            response) {
        LogX.d(LOG_TAG + "---onSuccess", rawJsonResponse + "");
        try {
            Gson gson = new Gson();
            HisStatusResSave result = gson.fromJson(rawJsonResponse, HisStatusResSave.class);
            // Only a code of "0" counts as saved. Any other code sends ERROR with the parsed
            // result as obj. If Gson yields null, as for an empty body, getCode throws and the
            // catch below sends ERROR with no obj.
            if ("0".equals(result.getCode())) {
                Message msg = new Message();
                msg.what = SUCCESS;
                mHandler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = ERROR;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }

        } catch (Exception e) {
            LogX.e(LOG_TAG, e.toString());
            // Malformed JSON also ends here. This ERROR carries no obj, so Handler code must not
            // assume obj is set.
            mHandler.sendEmptyMessage(ERROR);
        }
    }

    @Override
    protected void onRetryGetKeySuccess() {
        try {
            // Resends the reading saved by the last createData call. An exception here is only
            // logged, and no message reaches the Handler.
            createData(temp, userIdIndex, time);
        } catch (Exception e) {
            LogX.e(LOG_TAG, "重试获取key成功之后，重试请求接口异常:" + e);
        }
    }
}
