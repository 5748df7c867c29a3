/*
 * Looks up a panel template by model id and template id and reports the outcome to a Handler.
 * queryTemplate stores both ids and then executes, and getRequestBody reads those stored ids. When
 * the response's "code" is "0", the handler gets SUCCESS_WHAT with the raw JSON text. A network
 * error or any other code sends FAIL_WHAT with a null obj.
 */
package com.mivaro.smarthome.controler.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p/>
 * Description: 根据模板id查询模板信息
 */
public class QueryTemplateHandler extends SmartHomeBaseJsonTask {
    private static final String TAG = "QueryTemplateHandler";
    /**
     * Message what sent when code is "0"; obj holds the raw response text.
     */
    public static final int SUCCESS_WHAT = 100;
    /**
     * Message what sent on a network error or any non-"0" code; obj is null.
     */
    public static final int FAIL_WHAT = -100;
    private Context mContext;
    private Handler mHandler;
    /**
     * Set by queryTemplate before execute and sent by getRequestBody.
     */
    private String mModelId;
    private String mTemplateId;

    public QueryTemplateHandler(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    private void sendMsg(Handler handler, int what, Object object) {
        // obtainMessage takes a message from the handler's pool and targets that handler, so
        // results arrive on the handler's thread.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = object;
        handler.sendMessage(msg);
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> mPairs = new ArrayList<>();
        // Null ids are passed through as they are.
        mPairs.add(new BasicNameValuePair("modelId", mModelId));
        mPairs.add(new BasicNameValuePair("templateId", mTemplateId));
        return mPairs;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeUrlsShCssWeb.panelQueryTemplate;
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode
                + ";errorType=" + error.errorType);
        sendMsg(mHandler, FAIL_WHAT, null);
        return new SmartBasicNetResult(false);
    }

    /**
     * @param modelId    型号
     * @param templateId 模板id
     */
    public void queryTemplate(String modelId, String templateId) {
        // The ids must be stored before execute, because getRequestBody reads these fields.
        mModelId = modelId;
        mTemplateId = templateId;
        setHeadersTypeAndParamBody(3, "");
        execute();
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        String templateResult = jsonObject.toString();
        LogX.d(TAG, "onNetResponse():resp=" + templateResult);
        // Defaults to "", so a parse failure or a missing "code" field leads to FAIL_WHAT.
        String code = "";
        if (!TextUtils.isEmpty(templateResult)) {
            try {
                JSONObject jObj = new JSONObject(templateResult);
                // optString yields "" when "code" is absent.
                code = jObj.optString("code");
            } catch (Exception e) {
                LogX.e(TAG, "onNetResponse:e=" + e);
            }
        }
        if ("0".equals(code)) {
            sendMsg(mHandler, SUCCESS_WHAT, templateResult);
        } else {
            sendMsg(mHandler, FAIL_WHAT, null);
        }
        // The task result is successful even when FAIL_WHAT was sent; callers learn the outcome
        // only from the message.
        return new SmartBasicNetResult(true, templateResult, this);
    }

    @Override
    public int getMethod() {
        // Method code 0, unlike the code 1 of the other request handlers.
        return 0;
    }
}
