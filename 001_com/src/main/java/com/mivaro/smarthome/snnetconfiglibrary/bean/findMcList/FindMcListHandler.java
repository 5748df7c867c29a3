/*
 * Posts a device-list request through RequestManager and turns the reply into messages for the
 * given Android Handler. Message 1025 carries a parsed FindMcListRespBean whose list is non-empty,
 * and 1026 signals failure with the failure text or null. sendDataEncrypt must run first, because
 * it stores the JSON and URL that onRetryGetKeySuccess resends once the key is fetched again. On
 * an empty or null success reply, pending posts of the optional Runnable are removed from the
 * Handler.
 */
package com.mivaro.smarthome.snnetconfiglibrary.bean.findMcList;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.smarthome.snnetconfiglibrary.task.bind.BaseV3JsonHttpResponseHandler;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.snoldlibrary.bind.RequestManager;

import org.apache.http.Header;

public class FindMcListHandler extends BaseV3JsonHttpResponseHandler {

    private static final String TAG = "FindMcListHandler";

    private Handler handler;

    /**
     * Set only by the three-argument constructor; while it is null, no callbacks are ever removed.
     */
    private Runnable taskRunnable;

    /**
     * Last request body and URL, kept for the resend in onRetryGetKeySuccess; both are null until
     * sendDataEncrypt runs.
     */
    private String json;

    private String url;

    public FindMcListHandler (Context context, Handler handler) {
        super(context, handler);
        this.handler = handler;
    }

    public FindMcListHandler (Context context, Handler handler, Runnable mRunnable) {
        super(context, handler);
        this.handler = handler;
        this.taskRunnable = mRunnable;
    }

    @Override
    public void onFailure (int statusCode, Header[] headers, Throwable throwable, String responseData, Object errorEntity) {
        super.onFailure(statusCode, headers, throwable, responseData, errorEntity);
        LogX.d(TAG, "===requestParams===onFailure:" + responseData);
        // Failures report 1026 with the raw response text; unlike onSuccessNew, this path does not
        // cancel taskRunnable.
        sendMsg(responseData, 1026);
    }

    @Override
    public void onRetryGetKeySuccess () {

        try {
            //获取key成功后 重试请求
            sendDataEncrypt(json, url);
        } catch (Exception e) {
            LogX.e(TAG, "重试获取key成功之后，重试请求接口异常:" + e);
        }


    }

    @Override
    public void onSuccessNew (int i, Header[] headers, String responseData, Object jsonData) {
        LogX.d(TAG, "===requestParams===onSuccess--sss:" + responseData);
        if (null != responseData) {
            FindMcListRespBean respBean = new Gson().fromJson(responseData, FindMcListRespBean.class);
            // Success needs code "0" and at least one list entry, so code "0" with an empty or
            // missing list still ends up as 1026.
            if (null != respBean && "0".equals(respBean.getCode()) && respBean.getFindMcInfoList() != null
                    && respBean.getFindMcInfoList().size() > 0) {
                sendMsg(respBean, 1025);
            } else {
                sendMsg(null, 1026);
                if (taskRunnable != null && handler != null) {
                    handler.removeCallbacks(taskRunnable);
                }
            }
        } else {
            sendMsg(null, 1026);
            if (taskRunnable != null && handler != null) {
                handler.removeCallbacks(taskRunnable);
            }
        }
    }

    @Override
    public Object parseResponse (String s, boolean b) throws Throwable {
        // The superclass result is dropped and null returned; onSuccessNew parses responseData
        // itself with Gson.
        super.parseResponse(s, b);

        return null;
    }

    /**
     * 发送请求，并保存参数以便获取key成功后重试
     */
    public void sendDataEncrypt (String data, String url) {
        this.json = data;
        this.url = url;
        LogX.d(TAG, "===url===" + url);
        LogX.d(TAG, "===requestParams===" + data);
        try {
            RequestManager.postData(data, this, url);
        } catch (Exception e) {
            LogX.d(TAG, "===exception===RequestManager:" + e.getMessage());
            // A throw from postData is routed through onFailure, so the Handler still receives
            // 1026 with this text.
            onFailure(1026, null, null, "获取头信息失败！", null);
        }
    }

    public void sendMsg (Object rsp, int what) {
        // handler must be non-null here; obtainMessage returns a Message already targeted at this
        // handler.
        Message m = handler.obtainMessage();
        m.what = what;
        m.obj = rsp;
        handler.sendMessage(m);
    }
}
