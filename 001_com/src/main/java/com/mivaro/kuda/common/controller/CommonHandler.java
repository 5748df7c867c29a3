/*
 * Sends a JSON POST through RequestManager and turns the HTTP callback into a Message on the
 * Handler given to the constructor. A request goes out through either sendRequest overload, and
 * the reply arrives in onSuccessNew or onFailure. Those post to the handler with mWhat or with
 * mFailWhat. When a result Type is supplied, the success path unwraps a ResCommon envelope and
 * decodes its status data into that type; otherwise it posts the raw response text. Every message
 * from one instance uses the same handler and the same what codes.
 */
package com.mivaro.kuda.common.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.kuda.common.bean.ReqCommon;
import com.mivaro.kuda.common.bean.ResCommon;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.suningopen.nethandler.BaseV3JsonHttpResponseHandler;
import com.mivaro.snoldlibrary.bind.RequestManager;
import com.mivaro.smarthome.utils.LogX;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class CommonHandler extends BaseV3JsonHttpResponseHandler {

    private static final String TAG = "CommonHandler";

    /**
     * This is the default what code for failure messages, used until setHandler replaces it.
     */
    public static final int FAIL_CONNECT = 44;
    private Handler handler;
    private int mWhat;
    private int mFailWhat = FAIL_CONNECT;
    private Type mResultType;

    public CommonHandler (Context context, Handler handler, int what, Type resultType) {
        super(context, handler);
        this.handler = handler;
        this.mWhat = what;
        this.mResultType = resultType;
    }
    /**
     * Replaces only the failure what code; the handler and the success code keep the values set in
     * the constructor.
     */
    public void setHandler(int what) {
        mFailWhat = what;
    }

    @Override
    protected void onRetryGetKeySuccess() {

    }


    /**
     * Serializes the request with Gson and posts it to the open SDK URL, which is read from
     * SmartHomeConfig each time this method is called.
     */
    public void sendRequest(ReqCommon req) {

        String url = SmartHomeConfig.getInstance().mOpenSdkOperUrl;
        String requestParams = new Gson().toJson(req);

        LogX.d(TAG, "===url===" + url);
        LogX.d(TAG, "===requestParams===" + requestParams);

        // If posting throws, the error is logged and turned into a failure message.
        try {
            RequestManager.postData(requestParams, this, url);
        } catch (Exception e) {
            LogX.d(TAG, "===exception===RequestManager:" + e.getMessage());
            onFailure(0, null, null, "获取头信息失败！", null);
        }
    }

    /**
     * Posts a body that is already serialized to a URL the caller chooses, with the same exception
     * handling as the other overload.
     */
    public void sendRequest(String requestParams, String url) {

        LogX.d(TAG, "===url===" + url);
        LogX.d(TAG, "===requestParams===" + requestParams);

        try {
            RequestManager.postData(requestParams, this, url);
        } catch (Exception e) {
            LogX.d(TAG, "===exception===RequestManager:" + e.getMessage());
            onFailure(0, null, null, "获取头信息失败！", null);
        }
    }

    /**
     * The base parsing still runs, but this method always returns null, so the response is decoded
     * only in onSuccessNew.
     */
    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        super.parseResponse(rawJsonData, isFailure);
        return null;
    }

    /**
     * After the base handling, this posts the response text, which may be null, with mFailWhat.
     * Exceptions thrown while posting in sendRequest also reach this method, carrying a fixed
     * message.
     */
    @Override
    public void onFailure(int arg0, Header[] arg1, Throwable arg2, String sResponse, Object arg4) {
        super.onFailure(arg0, arg1, arg2, sResponse, arg4);
        LogX.d(TAG, "===requestParams===onFailure:" + sResponse);
        sendMsg(sResponse, mFailWhat);
    }
    @Override
    public void onSuccessNew(int statusCode, Header[] headers, String responseString, Object response) {
        LogX.d(TAG, "===requestParams===onSuccess--sss:" + responseString);
        if (responseString != null) {
            if (mResultType == null) {
                sendMsg(responseString, mWhat);
            } else {
                Gson gson = new Gson();
                ResCommon resCommon = gson.fromJson(responseString, ResCommon.class);
                // Each of these cases posts a null object with the success code: a missing
                // envelope, a missing status, a code other than "0", or empty data. Receivers must
                // therefore check for null. For example, an envelope with code "0" and status data
                // holding JSON text has that text decoded as mResultType.
                if (resCommon == null || resCommon.getStatus() == null
                        || !("0".equals(resCommon.getCode()))
                        || TextUtils.isEmpty(resCommon.getStatus().getData())) {
                    sendMsg(null, mWhat);
                } else {
                    Object o2 = gson.fromJson(resCommon.getStatus().getData(), mResultType);
                    sendMsg(o2, mWhat);
                }
            }
        } else {
            sendMsg(null, mWhat);
        }

    }

    /**
     * obtainMessage takes a Message from the pool. The message is handled on the thread whose
     * Looper the handler is bound to.
     */
    private void sendMsg(Object obj, int what) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }


}
