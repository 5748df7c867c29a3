/*
 * Deletes cloud history records and reports the result to a Handler as what 0 on success or -1 on
 * failure. deleteData stores its two arguments, builds a HistoryDataDeleteReq JSON body and posts
 * it through RequestManager. The response code decides which message is sent, and
 * onRetryGetKeySuccess reissues deleteData from the stored arguments.
 */
package com.mivaro.bluetooth.omiyafatscale.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.bluetooth.omiyafatscale.bean.HistoryDataDeleteReq;
import com.mivaro.bluetooth.omiyafatscale.bean.HistoryDataResponseResult;
import com.mivaro.bluetooth.omiyafatscale.constants.ActionConstants;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.suningopen.nethandler.BaseV3JsonHttpResponseHandler;
import com.mivaro.snoldlibrary.bind.RequestManager;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

/**
 * 云端删除历史数据
 */
public class DataDeleteHandler extends BaseV3JsonHttpResponseHandler {

    private static final String LOG_TAG = "DataDeleteHandler";

    /**
     * Kept from the last deleteData call so a retry targets the same records.
     */
    private String statusIndex;
    private String serialNum;
    private Handler handler;

    public DataDeleteHandler(Context context, Handler handler) {
        super(context, handler);
        this.handler = handler;
    }

    /**
     * statusIndex 不为空时按记录删除，否则按用户 serialNum 删除
     * @param statusIndex
     * @param serialNum
     */
    public void deleteData(String statusIndex, String serialNum) {
        this.statusIndex = statusIndex;
        this.serialNum = serialNum;
        String url;
        String requestParams;
        url = SmartHomeConfig.getInstance().mOpenSdkDelDataUrl;
        HistoryDataDeleteReq historyDataDeleteReq = new HistoryDataDeleteReq();
        historyDataDeleteReq.setDeviceId(ActionConstants.MAC_ID);
        historyDataDeleteReq.setModelId(ActionConstants.MODEL_ID);
        // A non-empty statusIndex takes priority, and serialNum is then not set. If statusIndex is
        // null or empty, serialNum goes into deviceUserId even when it is empty as well.
        if (!TextUtils.isEmpty(statusIndex)) {
        	historyDataDeleteReq.setStatusIndex(statusIndex);
        } else {
            historyDataDeleteReq.setDeviceUserId(serialNum);
        }
        Gson gson = new Gson();
        requestParams = gson.toJson(historyDataDeleteReq);
        LogX.d(LOG_TAG, "deleteData url===" + url);
        LogX.d(LOG_TAG, "deleteData requestParams===" + requestParams);
        try {
            RequestManager.postData(requestParams, this, url);
        } catch (Exception e) {
            // Posting errors send -1 directly.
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
            // A null body or malformed JSON ends in the catch below, which sends -1.
            HistoryDataResponseResult result = gson.fromJson(responseString, HistoryDataResponseResult.class);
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

    @Override
    protected Object parseResponse(String responseBody, boolean isFailure) {
        super.parseResponse(responseBody, isFailure);
        // Returns null, so onSuccessNew relies only on the response string.
        return null;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseBody, Object error) {
        // A network failure only logs the throwable and sends -1; the body is not passed on.
        LogX.d(LOG_TAG + "---onFailure", "" + throwable);
        handler.sendEmptyMessage(-1);

    }

    @Override
    protected void onRetryGetKeySuccess() {
        try{
            // Exceptions during the retry are only logged, so in that case the Handler receives
            // nothing.
            deleteData(statusIndex,serialNum);
        }catch (Exception e){
            LogX.e(LOG_TAG, "重试获取key成功之后，重试请求接口异常:" + e);
        }
    }
}
