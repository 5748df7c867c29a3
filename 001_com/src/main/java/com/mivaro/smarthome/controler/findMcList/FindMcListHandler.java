/*
 * Sends a find-list request through RequestManager with this object as the response callback, then
 * turns the reply into a single Message on the caller's Handler. A success message carries the
 * parsed FindMcListRespBean only when its code is "0" and its info list is non-empty; every other
 * outcome sends FIND_MC_LIST_FAIL. The request body and URL are kept in fields so
 * onRetryGetKeySuccess can resend the same request after the base class reports a new key.
 */
package com.mivaro.smarthome.controler.findMcList;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.smarthome.snnetconfiglibrary.bean.findMcList.FindMcListRespBean;
import com.mivaro.smarthome.suningopen.nethandler.BaseV3JsonHttpResponseHandler;
import com.mivaro.snoldlibrary.bind.RequestManager;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

public class FindMcListHandler extends BaseV3JsonHttpResponseHandler {
    private final static String TAG = "FindMcListHandler";
    private Handler handler = null;
    private String json;
    private String url;

    public final static int FIND_MC_LIST_SUCCESS = 0x6001;
    public final static int FIND_MC_LIST_FAIL = 0x6002;

    public FindMcListHandler(Context context, Handler handler) {
        super(context, handler);
        this.handler = handler;
    }

    /**
     * The fields are set before posting so a later retry resends the same body and URL. If posting
     * throws, the failure path runs at once and the Handler gets FIND_MC_LIST_FAIL with the fixed
     * message string as obj.
     */
    public void sendDataEncrypt(String requestParams, String url) {
        this.json = requestParams;
        this.url = url;
        LogX.d(TAG, "===url===" + url);
        LogX.d(TAG, "===requestParams===" + requestParams);

        try {
            RequestManager.postData(requestParams, this, url);
        } catch (Exception e) {
            LogX.d(TAG, "===exception===RequestManager:" + e.getMessage());
            onFailure(FIND_MC_LIST_FAIL, null, null, "获取头信息失败！", null);
        }
    }

    @Override
    protected Object parseResponse(final String arg2, boolean isFromCache) {
        // Returns null rather than a parsed object after the base class has seen the raw body; the
        // reply is parsed in onSuccessNew instead.
        super.parseResponse(arg2, isFromCache);
        return null;
    }

    @Override
    public void onSuccessNew(int statusCode, Header[] headers,
            String responseString, Object data) {
        LogX.d(TAG, "===requestParams===onSuccess--sss:" + responseString);
        if (responseString != null) {
            Gson gson = new Gson();
            FindMcListRespBean findMcListResp = gson.fromJson(responseString,
                    FindMcListRespBean.class);
            // All four checks must hold. For example, code "0" with an empty list still reports
            // failure.
            if (findMcListResp != null
                    && "0".equals(findMcListResp
                            .getCode())
                    && findMcListResp.getFindMcInfoList() != null
                    && findMcListResp.getFindMcInfoList().size() > 0) {
                sendMsg(findMcListResp, FIND_MC_LIST_SUCCESS);
            } else {
                sendMsg(null, FIND_MC_LIST_FAIL);
            }
        } else {
            sendMsg(null, FIND_MC_LIST_FAIL);
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, String responseString, Object data) {

        super.onFailure(statusCode, headers, throwable, responseString, data);
        LogX.d(TAG, "===requestParams===onFailure:" + responseString);
        // Unlike the failures on the success path, this one passes the response string, which may
        // be null, as the message obj.
        sendMsg(responseString, FIND_MC_LIST_FAIL);

    }

    protected void sendMsg(Object obj, int identification) {
        Message message = handler.obtainMessage();
        message.what = identification;
        message.obj = obj;
        handler.sendMessage(message);
    }

    @Override
    protected void onRetryGetKeySuccess() {
        try {
            sendDataEncrypt(json, url);
        } catch (Exception e) {
            LogX.e(TAG, "重试获取key成功之后，重试请求接口异常" + ":" + e);
        }
    }
}
