/*
 * Asks the remote history service to delete status records selected by an index string and reports
 * the outcome to an Android Handler. DelData fills a delete bean with the fixed device and model
 * ids plus that index, posts it as Gson JSON through RequestManager, and this object receives the
 * reply. onSuccessNew maps the reply to SUCCESS_DEL or ERROR_DEL, onFailure sends -1, and
 * onRetryGetKeySuccess replays the last index.
 */
package com.mivaro.kuda.thermometer.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.kuda.thermometer.bean.HisStatusReqDel;
import com.mivaro.kuda.thermometer.bean.HisStatusResDel;
import com.mivaro.kuda.thermometer.constants.ActionConstants;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.suningopen.nethandler.BaseV3JsonHttpResponseHandler;
import com.mivaro.snoldlibrary.bind.RequestManager;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

public class DataDeleteHandler extends BaseV3JsonHttpResponseHandler {
    private static final String LOG_TAG = DataDeleteHandler.class.getSimpleName();
    /**
     * Handler codes 0x920 and 0x921 (2336 and 2337) stay apart from the create, query and
     * validate-date codes.
     */
    public static final int SUCCESS_DEL = 0x920;
    public static final int ERROR_DEL = 0x921;
    private Handler mHandler;
    /**
     * Last index passed to DelData. It is null until the first call, and the retry hook resends
     * it.
     */
    private String stateIndex;

    public DataDeleteHandler(Context ctx, Handler handler) {
        super(ctx, handler);
        this.mHandler = handler;
    }

    /**
     * @param stateIndex 特征值索引
     */
    public void DelData(String stateIndex) throws Exception{
        this.stateIndex = stateIndex;
        String deviceId = ActionConstants.MAC_ID;
        String modelId = ActionConstants.MODEL_ID;
        HisStatusReqDel reqDel = new HisStatusReqDel();
        reqDel.setDeviceId(deviceId);
        reqDel.setModelId(modelId);
        // The index is forwarded as given, with no check here for null or empty.
        reqDel.setStatusIndex(stateIndex);
        Gson gson = new Gson();
        String params = gson.toJson(reqDel);
        String url = SmartHomeConfig.getInstance().mOpenSdkDelDataUrl;
        LogX.d(LOG_TAG, "queryData url===" + url);
        LogX.d(LOG_TAG, "queryData requestParams===" + params);
        RequestManager.postData(params, this, url);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String content,
                          Object context) {
        super.onFailure(statusCode, headers, error, content, context);
        LogX.d(LOG_TAG + "---onFailure", error + "");
        // Any transport failure sends what = -1 with no obj.
        mHandler.sendEmptyMessage(-1);
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        // The base parse result is discarded, and onSuccessNew parses the raw JSON itself.
        super.parseResponse(rawJsonData, isFailure);
        return null;
    }

    @Override
    public void onSuccessNew(int statusCode, Header[] headers, String rawJsonResponse, Object
            response) {
        LogX.d(LOG_TAG + "---onSuccess", rawJsonResponse + "");
        try {
            Gson gson = new Gson();
            HisStatusResDel result = gson.fromJson(rawJsonResponse, HisStatusResDel.class);
            Message msg = new Message();
            // The parsed result rides along on both success and error so the Handler can inspect
            // its code. It is null when Gson returns null, which gives ERROR_DEL.
            msg.obj = result;
            if (result != null && "0".equals(result.getCode())) {
                msg.what = SUCCESS_DEL;
            } else {
                msg.what = ERROR_DEL;
            }
            mHandler.sendMessage(msg);

        } catch (Exception e) {
            LogX.e(LOG_TAG, e.toString());
            // Reached on malformed JSON. Unlike the branch above, this ERROR_DEL carries no obj.
            mHandler.sendEmptyMessage(ERROR_DEL);
        }
    }

    @Override
    protected void onRetryGetKeySuccess() {
        try {
            // Replays the saved index. An exception is only logged, and the Handler gets no
            // message.
            DelData(stateIndex);
        } catch (Exception e) {
            LogX.e(LOG_TAG, "重试获取key成功之后，重试请求接口异常:" + e);
        }
    }
}
