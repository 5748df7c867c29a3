/*
 * Fetches a device's four reserve values from the cloud and reports them to a UI Handler as one
 * Message tagged with handlerTag. The caller fills the params map, and getRequestBody copies only
 * its userId and mcId entries into the form body. On a reply, the Message carries the data string
 * when ret equals "0", and "-2" otherwise. On a network error it carries "error". Each callback
 * sends exactly one message.
 */
package com.mivaro.smarthome.controler.smartDevice;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: HttpQueryReservesHandler
 * @Description: 下载网络数据
 */
public class HttpQueryReservesHandler extends SmartHomeBaseJsonTask {
    private static final String LOG_TAG = HttpQueryReservesHandler.class.getSimpleName();

    private Handler handler;

    private Integer handlerTag;

    private String deviceId;

    /**
     * The map must contain userId and mcId. Any other keys are ignored, and a null map fails when
     * the body is built.
     */
    private Map<String, String> mRequestParams;

    public HttpQueryReservesHandler(String deviceId, Handler handler, Integer handlerTag,
                                    Map<String, String> params) {
        this.handler = handler;
        this.handlerTag = handlerTag;
        this.deviceId = deviceId;
        this.mRequestParams = params;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeConfig.getInstance().httpToCloudfix + "downLoadDefined";
        LogX.d(LOG_TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userId", mRequestParams.get("userId")));
        params.add(new BasicNameValuePair("mcId", mRequestParams.get("mcId")));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        String resp = jsonObject.toString();
        LogX.d(LOG_TAG, "onNetResponse():resp=" + resp);
        Message message = new Message();
        // The caller's tag lets one Handler tell this reply apart from its other messages. A null
        // tag would throw when it is unboxed here.
        message.what = handlerTag;
        // This is the default payload. The Handler receives "-2" whenever ret is absent or not
        // "0", or when parsing fails. For example, ret "1" leaves "-2".
        message.obj = "-2";
        try {
            // Html.fromHtml turns HTML entities in the text back into plain characters before it
            // is parsed again as JSON.
            JSONObject baseModule = new JSONObject(Html.fromHtml(resp).toString());
            if (baseModule.has("ret") && "0".equals(baseModule.getString("ret"))) {
                // 返回结果集合中，data为对应用户和设备中的结果，json字符串
                message.obj = baseModule.getString("data");
            }
        } catch (JSONException e) {
            // A parse failure is only logged, and the message still goes out carrying "-2".
            LogX.e(LOG_TAG, "onNetResponse():resp=" + resp);
        }
        handler.sendMessage(message);
        // The result is marked successful even when ret is not "0". The real outcome travels in
        // the Message.
        return new SmartBasicNetResult(true, resp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(LOG_TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType="
                + error.errorType);
        Message message = new Message();
        message.what = handlerTag;
        message.obj = "error";
        handler.sendMessage(message);
        return new SmartBasicNetResult(false);
    }
}
