/*
 * Requests one page of stored temperature history for a device user and passes the parsed reply to
 * an Android Handler. queryData stores its five arguments and copies them, with the fixed device
 * and model ids, into a request bean. It then serializes the bean with Gson and posts it through
 * RequestManager with this object as callback. onSuccessNew turns the reply into SUCCESS_QUERY or
 * ERROR_QUERY with the result attached, onFailure sends -1, and onRetryGetKeySuccess reissues the
 * same page request from the stored fields.
 */
package com.mivaro.kuda.thermometer.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.kuda.thermometer.bean.HisStatusReqSave;
import com.mivaro.kuda.thermometer.bean.HisStatusResQuery;
import com.mivaro.kuda.thermometer.constants.ActionConstants;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.suningopen.nethandler.BaseV3JsonHttpResponseHandler;
import com.mivaro.snoldlibrary.bind.RequestManager;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

public class DataQueryHandler extends BaseV3JsonHttpResponseHandler {
    private static final String LOG_TAG = DataQueryHandler.class.getSimpleName();
    /**
     * The two accepted indexFlag strings: "1" selects records that carry a feature value and "0"
     * records without one.
     */
    public static final String FLAG_IS_INDEX = "1";
    public static final String FLAG_IS_NOT_INDEX = "0";
    public static final String BEFORE = "before";
    public static final String AFTER = "after";
    /**
     * Handler codes 0x902 and 0x903 (2306 and 2307).
     */
    public static final int SUCCESS_QUERY = 0x902;
    public static final int ERROR_QUERY = 0x903;
    private Handler mHandler;
    /**
     * Copies of the last queryData arguments. They are null until the first call, so a retry can
     * repeat the identical page request.
     */
    private String deviceUserId;
    private String indexFlag;
    private String queryDate;
    private String pageNumber;
    private String pageSize;

    public DataQueryHandler(Context ctx, Handler handler) {
        super(ctx, handler);
        this.mHandler = handler;
    }

    /**
     * @param deviceUserId 体温计用户id
     * @param queryDate    选择的体温测量起始时间
     * @param pageNumber   当前页
     * @param pageSize     一页多大
     * @param indexFlag    代表指定特征值（0：没有特征值 1：有特征值）
     */
    public void queryData(String deviceUserId, String queryDate, String pageNumber, String
            pageSize, String indexFlag) throws Exception {
        // Stored before the request is built, so even if serialization or posting throws, a later
        // retry uses these arguments.
        this.deviceUserId = deviceUserId;
        this.queryDate = queryDate;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.indexFlag = indexFlag;
        String deviceId = ActionConstants.MAC_ID;
        String modelId = ActionConstants.MODEL_ID;
        HisStatusReqSave reqSave = new HisStatusReqSave();
        reqSave.setDeviceId(deviceId);
        reqSave.setModelId(modelId);
        reqSave.setDeviceUserId(deviceUserId);
        reqSave.setQueryDate(queryDate);
        reqSave.setIndexFlag(indexFlag);
        // Page number and size are strings passed through unparsed. For example, "1" and "20"
        // reach the service as "1" and "20", and no range check is done here.
        reqSave.setPageNumber(pageNumber);
        reqSave.setPageSize(pageSize);
        Gson gson = new Gson();
        String params = gson.toJson(reqSave);
        String url = SmartHomeConfig.getInstance().mOpenSdkQueryDataUrl;
        LogX.d(LOG_TAG, "queryData url===" + url);
        LogX.d(LOG_TAG, "queryData requestParams===" + params);
        // The page arrives later through onSuccessNew or onFailure, not as a return value.
        RequestManager.postData(params, this, url);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String content,
                          Object context) {
        super.onFailure(statusCode, headers, error, content, context);
        LogX.d(LOG_TAG + "---onFailure", error + "");
        // A transport failure sends what = -1 with no obj, the same code the other data handlers
        // use.
        mHandler.sendEmptyMessage(-1);
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        // The base parse runs but its result is dropped, and the reply is decoded from the raw
        // string in onSuccessNew.
        super.parseResponse(rawJsonData, isFailure);
        return null;
    }

    @Override
    public void onSuccessNew(int statusCode, Header[] headers, String rawJsonResponse, Object
            response) {
        LogX.d(LOG_TAG + "---onSuccess", rawJsonResponse + "");
        try {
            Gson gson = new Gson();
            HisStatusResQuery result = gson.fromJson(rawJsonResponse, HisStatusResQuery.class);
            Message msg = new Message();
            msg.obj = result;
            // Only code "0" counts as success. A null result or any other code gives ERROR_QUERY,
            // and obj still holds the result so the Handler can read the error code or find null.
            if (result != null && "0".equals(result.getCode())) {
                msg.what = SUCCESS_QUERY;
            } else {
                msg.what = ERROR_QUERY;
            }
            mHandler.sendMessage(msg);

        } catch (Exception e) {
            LogX.e(LOG_TAG, e.toString());
            // Parse exceptions end here with ERROR_QUERY and no obj.
            mHandler.sendEmptyMessage(ERROR_QUERY);
        }
    }

    @Override
    protected void onRetryGetKeySuccess() {
        try {
            // Reissues the request with the saved page arguments. Exceptions are only logged, and
            // the Handler receives nothing.
            queryData(deviceUserId, queryDate, pageNumber, pageSize, indexFlag);
        } catch (Exception e) {
            LogX.e(LOG_TAG, "重试获取key成功之后，重试请求接口异常:" + e);
        }
    }
}
