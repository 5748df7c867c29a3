/*
 * Sends a bind-failure report to the server and tells the caller's Handler how it went. feedback
 * fills a FeedBackBindFailReq with the caller's fields plus the phone maker and model, the Android
 * release and the app version name. It posts the request as unencrypted JSON with this object as
 * the response handler. onSuccess parses the body into FeedBackBindFailResp and sends SUCCESS_WHAT
 * only when the code is "0". A missing or unparsable body, any other code and any HTTP failure
 * send FAIL_WHAT.
 */
package com.mivaro.smarthome.ui.myTab;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.bean.FeedBackBindFailReq;
import com.mivaro.smarthome.bean.FeedBackBindFailResp;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.snoldlibrary.bind.RequestManager;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.DeviceUtil;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

/**
 * 绑定失败反馈的处理
 */
public class BindFailFeedbackHandler extends BaseJsonHttpResponseHandler {

    /**
     * 成功
     */
    public static final int SUCCESS_WHAT = 100;
    /**
     * 失败
     */
    public static final int FAIL_WHAT = 101;

    private static final String TAG = "BindFailFeedbackHandler";

    /**
     * Receives every result message; it must be non-null, because sendMessage calls obtainMessage
     * on it.
     */
    private Handler mHandler;

    public BindFailFeedbackHandler(Handler handler) {
        mHandler = handler;

    }

    /**
     * @param phoneNum 手机号
     * @param errorType 错误类型
     * @param errorMsg 错误信息
     * @param deviceName 设备名称
     * @param userName 用户名
     * @param bindErrorMsg 系统绑定错误信息
     */
    public void feedback(String phoneNum, String errorType, String errorMsg, String deviceName, String userName, String bindErrorMsg) {
        // Any exception while building or posting the request is only logged, so the Handler gets
        // no message in that case.
        try {
            SmartHomeConfig config = SmartHomeConfig.getInstance();
            // The endpoint is the configured base plus a fixed path, so httpBaseNewSh must end
            // with a slash for the path to join correctly.
            String url = config.httpBaseNewSh + "feedback/reportBindErrorMsg";
            LogX.d(TAG, "feedback:url=" + url);

            FeedBackBindFailReq feedBackBindFailReq = new FeedBackBindFailReq();

            // Joined as maker/model, for example "Acme/X1" for maker Acme and model X1.
            String phoneModel = DeviceUtil.getManufacturer() + "/" + DeviceUtil.getModel();
            String osVersion = Build.VERSION.RELEASE;
            String appVersion = AppUtils.getVerName(ApplicationUtils.getInstance().getApplication().getApplicationContext());

            feedBackBindFailReq.setPhoneNum(phoneNum);
            feedBackBindFailReq.setErrorType(errorType);
            feedBackBindFailReq.setErrorMsg(errorMsg);
            feedBackBindFailReq.setUserName(userName);
            feedBackBindFailReq.setDeviceName(deviceName);
            feedBackBindFailReq.setPhoneModel(phoneModel);
            feedBackBindFailReq.setOsVersion(osVersion);
            feedBackBindFailReq.setClientVersion(appVersion);
            feedBackBindFailReq.setBindErrorMsg(bindErrorMsg);

            Gson gson = new Gson();
            String params = gson.toJson(feedBackBindFailReq);
            LogX.d(TAG, "feedback:params=" + params);
            // Sent without encryption, with this object as the handler for the response.
            RequestManager.postDataNoEncrypt(params, this, url);
        } catch (Exception e) {
            LogX.e(TAG, "feedback:e=" + e);
        }
    }

    @Override
    protected Object parseResponse(String s, boolean b) {
        // Returns null, so onSuccess parses the raw response string itself.
        return null;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString, Object o) {
        HttpUtil.debugStatusCode(TAG, statusCode);
        HttpUtil.debugHeaders(TAG, headers);
        HttpUtil.debugContent(TAG, responseString);

        FeedBackBindFailResp baseRepBean1;
        try {
            Gson gson = new Gson();
            // Gson returns null for an empty body and throws on malformed JSON; both cases end up
            // in the null branch below.
            baseRepBean1 = gson.fromJson(responseString, FeedBackBindFailResp.class);
        } catch (Exception e) {
            baseRepBean1 = null;
            LogX.e(TAG, "onSuccess:e=" + e);
        }

        if (baseRepBean1 == null) {
            sendMessage(mHandler, FAIL_WHAT, null);
        } else {
            String code = baseRepBean1.getCode();
            String desc = baseRepBean1.getDesc();

            // Only "0" counts as success; in both branches the server's desc is passed on as
            // msg.obj.
            if ("0".equals(code)) {
                sendMessage(mHandler, SUCCESS_WHAT, desc);
            } else {
                sendMessage(mHandler, FAIL_WHAT, desc);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                          String responseString, Object o) {
        HttpUtil.debugStatusCode(TAG, statusCode);
        HttpUtil.debugHeaders(TAG, headers);
        HttpUtil.debugContent(TAG, responseString);
        // Transport or HTTP failures always report FAIL_WHAT with no description.
        sendMessage(mHandler, FAIL_WHAT, null);
    }

    /**
     * Takes a Message from the handler's pool, fills in what and obj, and queues it.
     */
    private void sendMessage(Handler handler, int what, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
