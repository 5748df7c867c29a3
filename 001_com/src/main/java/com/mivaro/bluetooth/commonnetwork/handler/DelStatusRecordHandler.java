/*
 * Deletes one history record by posting the form parameters id and mcId to the httpBaseNewSh base
 * URL through RequestManager, with this object as the response callback. Results go to an optional
 * Android Handler: 0 when the server code is "0", -1 when it is not or the body cannot be parsed,
 * and -2 when the request itself fails. An instance built with the no-argument constructor has no
 * Handler, so its results are only logged.
 */
package com.mivaro.bluetooth.commonnetwork.handler;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mivaro.bluetooth.commonnetwork.ActionConstants;
import com.mivaro.bluetooth.commonnetwork.beans.CommonResultBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.snoldlibrary.bind.RequestManager;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

/**
 * 删除历史记录
 */
public class DelStatusRecordHandler extends BaseJsonHttpResponseHandler<Object> {

    private Handler mHandler;
    private static final String TAG = "DelStatusRecordHandler";

    public DelStatusRecordHandler() {

    }

    /**
     * 需要外部传入接受网络返回结果的handler
     *
     * @param handler 外部传入的handler，用于接受返回结果
     */
    public DelStatusRecordHandler(Handler handler) {
        mHandler = handler;
    }

    public void deleteData(String id, String mcId) {

        SmartHomeConfig config = SmartHomeConfig.getInstance();
        String robotNet = config.httpBaseNewSh;
        String api = ActionConstants.DEL_STATUS_RECORD;
        String url = robotNet + api;

        RequestParams params = new RequestParams();

        params.put("id", id);
        params.put("mcId", mcId);

        LogX.d(TAG, "deleteData url===" + url);
        LogX.d(TAG, "deleteData requestParams===" + params);

        try {
            // The second argument is id and mcId joined with no separator, so "12" and "A3" give
            // "12A3". An exception thrown here is only printed and no message is sent, so the
            // caller hears nothing for that request.
            RequestManager.postDataNoEncrypt(params, (id + mcId), DelStatusRecordHandler.this, url);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, Object rawJsonData) {
        LogX.d(TAG, "onFailure arg0 " + statusCode + "arg3 = " + responseString);
        if (mHandler != null) {
            // Using -2 keeps request failures apart from the -1 sent for a server rejection.
            mHandler.sendEmptyMessage(-2);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString, Object rawJsonResponse) {
        LogX.d(TAG, "onSuccess arg0 " + statusCode + "arg2 = " + responseString);
        if (mHandler != null) {
            try {
                Gson gson = new Gson();
                CommonResultBean result = gson.fromJson(responseString, CommonResultBean.class);
                // getCode() is called directly on the result. A null code, or a null result from
                // an empty body, therefore throws and is caught below as -1.
                if (result.getCode().equals("0")) {
                    Message msg = new Message();
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(-1);
                }
            } catch (Exception e) {
                mHandler.sendEmptyMessage(-1);
            }
        }
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        return null;
    }

}
