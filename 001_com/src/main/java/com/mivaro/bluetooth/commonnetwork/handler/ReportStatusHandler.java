/*
 * Uploads a list of records to the httpBaseNewSh base URL and reports the result to an Android
 * Handler. createData wraps the list in a RecordBeanList, turns it into JSON with Gson and posts
 * it through RequestManager, with this object as the callback. The Handler receives 11 when the
 * server code is "0", and 21 when the code is anything else or the reply cannot be parsed. It
 * receives 111 when the request fails or cannot be posted. Every send is skipped if the Handler is
 * null.
 */
package com.mivaro.bluetooth.commonnetwork.handler;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mivaro.bluetooth.commonnetwork.ActionConstants;
import com.mivaro.bluetooth.commonnetwork.beans.CommonResultBean;
import com.mivaro.bluetooth.commonnetwork.beans.RecordBean;
import com.mivaro.bluetooth.commonnetwork.beans.RecordBeanList;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.snoldlibrary.bind.RequestManager;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.apache.http.Header;

/**
 *提交体征数据
 */
public class ReportStatusHandler extends BaseJsonHttpResponseHandler<Object> {

    private static final String TAG = "ReportStatusHandler";
    /**
     * This may be null; each send below checks for that, so a null Handler only loses the result
     * messages.
     */
    private Handler mHandler;

    public ReportStatusHandler(Handler handler){
        mHandler = handler;
    }

    public void createData(List<RecordBean> datas) {
        if (null == datas || datas.size() == 0) {
            LogX.e(TAG, "createData(datas) parameter data is null");
            // A null or empty list sends no request; the Handler is kept for later calls.
            return;
        }
        SmartHomeConfig config = SmartHomeConfig.getInstance();
        String robotNet = config.httpBaseNewSh;
        String api = ActionConstants.REPORT_STATUS;
        String url = robotNet + api;
        // The list is sent as the data of a RecordBeanList rather than as a bare JSON array.
        RecordBeanList recordBeanList = new RecordBeanList();
        recordBeanList.setData(datas);
        Gson gson = new Gson();
        String requestParams = gson.toJson(recordBeanList);

        LogX.d(TAG, "ReportStatusHandler url===" + url);
        LogX.d(TAG, "ReportStatusHandler requestParams===" + requestParams);

        try {
            // If posting throws, the exception is printed and reported as a transport failure.
            RequestManager.postDataNoEncrypt(requestParams, ReportStatusHandler.this, url);
        } catch (Exception e){
            e.printStackTrace();
            if (mHandler != null) {
                mHandler.sendEmptyMessage(111);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, Object rawJsonData) {
        LogX.d(TAG, "onFailure arg0 " + statusCode + "arg3 = " + responseString);
        if (mHandler != null) {
            // This is the same 111 as a posting exception, so the caller sees both as one failed
            // upload.
            mHandler.sendEmptyMessage(111);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString, Object rawJsonResponse) {
        LogX.d(TAG, "onSuccess arg0 " + statusCode + "arg2 = " + responseString);
        try {
            Gson gson = new Gson();
            CommonResultBean result = gson.fromJson(responseString, CommonResultBean.class);
            // A null code, or a null result from an empty body, throws here and is caught, so it
            // reports 21 like a rejected upload.
            if (result.getCode().equals("0")) {
                Message msg = new Message();
                msg.what = 11;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            } else {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(21);
                }
            }
        } catch (Exception e) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(21);
            }
        }
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        return null;
    }

}
