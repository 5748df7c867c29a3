/*
 * Fetches bind help for a device model and reports the outcome to a Handler rather than through
 * the returned result. Callers construct it with a Handler and then call queryModelBindHelp, which
 * stores the model id that getRequestBody later reads and starts the request. The reply is parsed
 * with Gson. Code "0" posts message 16384 with the data, while parse failures, other codes and
 * network errors post 16385. Any data present also overwrites the shared static bind-failure text
 * in TextInfoUtil.
 */
package com.mivaro.smarthome.controler.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.bean.QueryModelBindHelpData;
import com.mivaro.smarthome.bean.QueryModelBindHelpResp;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.netfailtxt.TextInfoUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryModelBindHelpHandler extends SmartHomeBaseJsonTask {

    private static final String TAG = "QueryModelBindHelpHandler";
    private String mModelId;
    private Context mContext;
    private Handler mHandler;

    public QueryModelBindHelpHandler(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    private void sendMsg(Handler handler, int what, Object object) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = object;
        handler.sendMessage(msg);
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("modelId", mModelId));
        list.add(new BasicNameValuePair("richTextFlag", "1"));
        return list;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeUrlsShCssWeb.productQueryModelBindHelp;
        LogX.d(TAG, "getUrl():" + "url=" + url);
        return url;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():" + "statusCode=" + error.statusCode + ";errorType="
                + error.errorType);
        // Network failures post 16385 with a null obj, the same as an unparseable reply, so the
        // Handler cannot tell the two apart by message alone.
        sendMsg(mHandler, 16385, null);
        return new SmartBasicNetResult(false);
    }
    /**
     * 获取绑定帮助
     * @param modelId
     */
    public void queryModelBindHelp(String modelId) {
        // mModelId must be set before execute, because getRequestBody reads it when the request is
        // built.
        mModelId = modelId;
        setHeadersTypeAndParamBody(3, "");
        execute();
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        String strResponse = jsonObject.toString();
        LogX.d(TAG, "onNetResponse():" + "resp=" + strResponse);
        QueryModelBindHelpResp result = null;
        try {
            result = new Gson().fromJson(strResponse, QueryModelBindHelpResp.class);
        } catch (Exception e) {
            LogX.e(TAG, "onSuccess:" + "e=" + e);
            result = null;
        }

        if (result == null) {
            sendMsg(mHandler, 16385, null);
            // A parse failure still returns a success result with the raw string, and the failure
            // is reported only through the 16385 message.
            return new SmartBasicNetResult(true, strResponse, this);
        }

        if ("0".equals(result.getCode())) {
            QueryModelBindHelpData queryModelBindHelpData = result.getData();
            sendMsg(mHandler, 16384, queryModelBindHelpData);
        } else {
            String desc = result.getDesc();
            // A non-zero code passes the server's desc text as the message obj.
            sendMsg(mHandler, 16385, desc);
        }

        // 给工具类赋值
        if (result.getData() != null) {
            TextInfoUtil.wifiErrorText = result.getData().getBindFailMessage();
        }

        return new SmartBasicNetResult(true, strResponse, this);
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
