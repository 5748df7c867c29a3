/*
 * Posts a query built from a device user id, a date and a turn flag to the validate-date URL and
 * forwards the parsed reply to an Android Handler. QueryData stores its arguments, fills the
 * shared request bean, serializes it with Gson and posts it through RequestManager with this
 * object as callback. onSuccessNew maps the reply to SUCCESS_QUERY_DATE or ERROR_QUERY_DATE,
 * onFailure sends -1, and onRetryGetKeySuccess replays the stored arguments.
 */
package com.mivaro.kuda.thermometer.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.kuda.thermometer.bean.HisStatusReqSave;
import com.mivaro.kuda.thermometer.bean.HisStatusResQueryValidateDate;
import com.mivaro.kuda.thermometer.constants.ActionConstants;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.suningopen.nethandler.BaseV3JsonHttpResponseHandler;
import com.mivaro.snoldlibrary.bind.RequestManager;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

public class DataQueryValidateDateHandler extends BaseV3JsonHttpResponseHandler {
    private static final String LOG_TAG = DataQueryValidateDateHandler.class.getSimpleName();
    /**
     * Handler codes 0x925 and 0x926 (2341 and 2342).
     */
    public static final int SUCCESS_QUERY_DATE = 0x925;
    public static final int ERROR_QUERY_DATE = 0x926;
    private Handler mHandler;
    /**
     * Last QueryData arguments. They are null until the first call, and the retry hook resends
     * them unchanged.
     */
    private String turnFlag;
    private String deviceUserId;
    private String queryDate;

    public DataQueryValidateDateHandler(Context ctx, Handler handler) {
        super(ctx, handler);
        this.mHandler = handler;
    }

    public void QueryData(String deviceUserId, String queryDate, String turnFlag) throws Exception {
        this.deviceUserId = deviceUserId;
        this.queryDate = queryDate;
        this.turnFlag = turnFlag;
        String deviceId = ActionConstants.MAC_ID;
        String modelId = ActionConstants.MODEL_ID;
        // Reuses the page-query request bean but fills only the ids, date, turn flag and user id.
        // Page number, page size and indexFlag are left unset.
        HisStatusReqSave reqSave = new HisStatusReqSave();
        reqSave.setDeviceId(deviceId);
        reqSave.setModelId(modelId);
        reqSave.setQueryDate(queryDate);
        // turnFlag is passed through as given, and nothing here restricts its value.
        reqSave.setTurnFlag(turnFlag);
        reqSave.setDeviceUserId(deviceUserId);
        Gson gson = new Gson();
        String params = gson.toJson(reqSave);
        String url = SmartHomeConfig.getInstance().mOpenSdkQueryValidateDateUrl;
        LogX.d(LOG_TAG, "queryData url===" + url);
        LogX.d(LOG_TAG, "queryData requestParams===" + params);
        RequestManager.postData(params, this, url);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String content,
                          Object context) {
        super.onFailure(statusCode, headers, error, content, context);
        LogX.d(LOG_TAG + "---onFailure", error + "");
        // A transport failure sends what = -1 with no obj.
        mHandler.sendEmptyMessage(-1);
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        // The base parse result is discarded, and onSuccessNew decodes rawJsonResponse itself.
        super.parseResponse(rawJsonData, isFailure);
        return null;
    }

    @Override
    public void onSuccessNew(int statusCode, Header[] headers, String rawJsonResponse, Object
            response) {
        LogX.d(LOG_TAG + "---onSuccess", rawJsonResponse + "");
        try {
            Gson gson = new Gson();
            HisStatusResQueryValidateDate result = gson.fromJson(rawJsonResponse,
                    HisStatusResQueryValidateDate.class);

            Message msg = new Message();
            msg.obj = result;
            // Code "0" gives SUCCESS_QUERY_DATE. A null result or any other code gives
            // ERROR_QUERY_DATE, with the result, possibly null, in obj either way.
            if (result != null && "0".equals(result.getCode())) {
                msg.what = SUCCESS_QUERY_DATE;
            } else {
                msg.what = ERROR_QUERY_DATE;
            }
            mHandler.sendMessage(msg);

        } catch (Exception e) {
            LogX.e(LOG_TAG, e.toString());
            // Malformed JSON ends here, and this error message has no obj.
            mHandler.sendEmptyMessage(ERROR_QUERY_DATE);
        }
    }

    @Override
    protected void onRetryGetKeySuccess() {
        try {
            // Replays the saved user id, date and flag. An exception is only logged, so the
            // Handler gets no message.
            QueryData(deviceUserId, queryDate, turnFlag);
        } catch (Exception e) {
            LogX.e(LOG_TAG, "重试获取key成功之后，重试请求接口异常:" + e);
        }
    }
}
