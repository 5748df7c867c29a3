/*
 * Posts a JSON query for one device user's stored measurement history and reports the outcome to
 * the caller's Handler. On success the Handler gets what 0 with a List<HistoryData>; on any
 * failure it gets an empty message with what -1. queryData records its arguments, builds a
 * HistoryDataQueryReq and posts it with this object as the response callback. onSuccessNew checks
 * the reply code, and convertToV3 scales each record into a HistoryData. The recorded arguments
 * let onRetryGetKeySuccess repeat the same query, so queryData must run once before that hook can
 * resend anything useful.
 */
package com.mivaro.bluetooth.omiyafatscale.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.bluetooth.omiyafatscale.bean.HistoryData;
import com.mivaro.bluetooth.omiyafatscale.bean.HistoryDataQueryReq;
import com.mivaro.bluetooth.omiyafatscale.bean.HistoryDataResponseResult;
import com.mivaro.bluetooth.omiyafatscale.bean.HistoryDataV3;
import com.mivaro.bluetooth.omiyafatscale.constants.ActionConstants;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.suningopen.nethandler.BaseV3JsonHttpResponseHandler;
import com.mivaro.snoldlibrary.bind.RequestManager;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class DataQueryHandler extends BaseV3JsonHttpResponseHandler {
    private final static String LOG_TAG = "DataQueryHandler";

    /**
     * Receives every result message; it is the same Handler that is passed to the base
     * constructor.
     */
    private Handler handler;

    /**
     * openSdk的接口必传数据，这里记录下，用于重新获取key成功后重新请求时再次使用
     */
    private String serialNum, pageNumber, pageSize;

    public DataQueryHandler(Context context, Handler handler) {
        super(context, handler);
        this.handler = handler;
    }

    public void queryData(final String serialNum, String pageNumber, String pageSize) {
        // 方便重新获取key成功后重新请求时再次使用
        this.serialNum = serialNum;
        // The raw arguments are stored before the defaults below are applied, so a retry applies
        // the defaults again.
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;

        // An empty pageNumber becomes "0" and an empty pageSize becomes "3600", so a call with
        // both empty asks for page "0" of size "3600".
        pageNumber = TextUtils.isEmpty(pageNumber) ? "0" : pageNumber;
        pageSize = TextUtils.isEmpty(pageSize) ? "3600" : pageSize;
        String url = SmartHomeConfig.getInstance().mOpenSdkQueryDataUrl;

        HistoryDataQueryReq request = new HistoryDataQueryReq();
        // Device and model ids come from shared constants; only the user id and paging change from
        // call to call.
        request.setDeviceId(ActionConstants.MAC_ID);
        request.setModelId(ActionConstants.MODEL_ID);
        request.setDeviceUserId(serialNum);
        request.setPageNumber(pageNumber);
        request.setPageSize(pageSize);

        Gson gson = new Gson();
        String requestParams = gson.toJson(request);
        LogX.d(LOG_TAG, "queryData url===" + url);
        LogX.d(LOG_TAG, "queryData requestParams===" + requestParams);

        try {
            RequestManager.postData(requestParams, this, url);
        } catch (Exception e) {
            // If posting throws at once, the failure is reported straight away as what -1.
            handler.sendEmptyMessage(-1);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, Object rawJsonData) {
        super.onFailure(statusCode, headers, throwable, responseString, rawJsonData);
        LogX.d(LOG_TAG + "---onFailure", "" + throwable);
        handler.sendEmptyMessage(-1);
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        // The base parse result is thrown away; onSuccessNew parses rawJsonResponse itself.
        super.parseResponse(rawJsonData, isFailure);
        return null;
    }

    @Override
    public void onSuccessNew(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        LogX.d(LOG_TAG + "---onSuccess", "" + rawJsonResponse);
        // A null result (for example from an empty body) or a malformed value throws inside this
        // block and becomes what -1, the same as a code other than "0".
        try {
            Gson gson = new Gson();
            HistoryDataResponseResult result = gson.fromJson(rawJsonResponse, HistoryDataResponseResult.class);
            if ("0".equals(result.getCode())) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = convertToV3(result.getHisStatus());
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(-1);
            }
        } catch (Exception e) {
            LogX.e(LOG_TAG, e.toString());
            handler.sendEmptyMessage(-1);
        }
    }

    /**
     * Builds a new list, which is empty when v3DataList is null. Data1 to Data7 are parsed as
     * floats, scaled by 10 and truncated to int, so "65.5" becomes 655; Data8 is only truncated,
     * so "12.7" becomes 12. A null or non-numeric value throws, and onSuccessNew reports that as
     * what -1.
     */
    private List<HistoryData> convertToV3(List<HistoryDataV3> v3DataList) {
        List<HistoryData> dataList = new ArrayList<HistoryData>();
        if (null != v3DataList) {
            for (HistoryDataV3 hisDataV3 : v3DataList) {
                HistoryData his = new HistoryData();
                his.setStatusIndex(hisDataV3.getStatusIndex());
                his.setDeviceUserId(hisDataV3.getDeviceUserId());
                his.setDeviceDttm(hisDataV3.getDeviceDttm());
                his.setData1((int) (Float.valueOf(hisDataV3.getData1()) * 10));
                his.setData2((int) (Float.valueOf(hisDataV3.getData2()) * 10));
                his.setData3((int) (Float.valueOf(hisDataV3.getData3()) * 10));
                his.setData4((int) (Float.valueOf(hisDataV3.getData4()) * 10));
                his.setData5((int) (Float.valueOf(hisDataV3.getData5()) * 10));
                his.setData6((int) (Float.valueOf(hisDataV3.getData6()) * 10));
                his.setData7((int) (Float.valueOf(hisDataV3.getData7()) * 10));
                his.setData8((int) (Float.valueOf(hisDataV3.getData8()) * 1));
                dataList.add(his);
            }
        }
        return dataList;
    }

    @Override
    protected void onRetryGetKeySuccess() {
        // Re-sends the last query with the stored serialNum and page values; an exception here is
        // only logged and sends no message.
        try {
            queryData(serialNum, pageNumber, pageSize);
        } catch (Exception e) {
            LogX.e(LOG_TAG, "重试获取key成功之后，重试请求接口异常:" + e);
        }
    }

}
