/*
 * A subclass fills a data map and calls send, which wraps it with the device ids and the command,
 * keeps the JSON in requestParams and posts it. The base handler's callbacks then arrive here:
 * onSuccessNew parses the body, checks return_code and decodes return_data, while failures and
 * throws become what -1. Each result reaches the screen as one message through sendMsg.
 */
package com.mivaro.bluetooth.wellarix.network;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.suningopen.nethandler.BaseV3JsonHttpResponseHandler;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.snoldlibrary.bind.RequestManager;

import org.apache.http.Header;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends one command of the pre-pregnancy thermometer (the device in ActionConstants) through the
 * open platform's oper address and reports to the screen's handler: what 0 with return_data parsed
 * into the result type, -2 when the server answers with a return_code other than "0", -1 when the
 * request fails.
 */
public class WellarixNetHandler extends BaseV3JsonHttpResponseHandler {
    private static final String TAG = "WellarixNetHandler";

    private final Handler handler;
    private final Type resultType;
    /**
     * The last body sent, kept so that a retry posts the same JSON; a second send on the same
     * instance overwrites it.
     */
    private String requestParams;

    public WellarixNetHandler(Handler handler, Type resultType) {
        super(ApplicationUtils.getInstance().getContext(), handler);
        this.handler = handler;
        this.resultType = resultType;
    }

    protected void send(String cmd, Map<String, Object> data) {
        // LinkedHashMap keeps insertion order, so the JSON keys read deviceId, modelId, cmd, data.
        Map<String, Object> request = new LinkedHashMap<>();
        // Read from the static fields at send time, so the device stored there last is the one
        // addressed.
        request.put("deviceId", ActionConstants.MAC_ID);
        request.put("modelId", ActionConstants.MODEL_ID);
        request.put("cmd", cmd);
        request.put("data", data);
        requestParams = new Gson().toJson(request);
        post();
    }

    private void post() {
        String url = SmartHomeConfig.getInstance().mOpenSdkOperUrl;
        LogX.d(TAG, "url=" + url + " params=" + requestParams);
        try {
            RequestManager.postData(requestParams, this, url);
        } catch (Exception e) {
            // A throw while posting is reported like a failed request: what -1, with no text.
            sendMsg(null, -1);
        }
    }

    @Override
    protected void onRetryGetKeySuccess() {
        // Re-posts the stored body unchanged.
        post();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawData, Object errorResponse) {
        super.onFailure(statusCode, headers, throwable, rawData, errorResponse);
        // The raw body goes to the screen as obj, under what -1.
        sendMsg(rawData, -1);
    }

    @Override
    protected void onSuccessNew(int statusCode, Header[] headers, String responseString, Object response) {
        JsonObject result;
        try {
            // A body that isn't a JSON object, such as an array or invalid text, throws here and
            // is reported as -1 with the raw text.
            result = JsonParser.parseString(responseString).getAsJsonObject();
        } catch (RuntimeException e) {
            sendMsg(responseString, -1);
            return;
        }
        JsonElement code = result.get("return_code");
        // return_code is compared as text: both "0" and the number 0 pass, since getAsString turns
        // 0 into "0", while a missing or null code counts as an error.
        if (code == null || code.isJsonNull() || !"0".equals(code.getAsString())) {
            JsonElement message = result.get("return_message");
            // obj is the return_message text, or null when it is absent.
            sendMsg(message == null || message.isJsonNull() ? null : message.getAsString(), -2);
            return;
        }
        JsonElement data = result.get("return_data");
        // Without a result type, or without return_data, the raw JsonElement (possibly null) is
        // sent; otherwise Gson decodes it into the subclass's type, such as a List of
        // TemperatureInfo.
        sendMsg(resultType == null || data == null ? data : new Gson().fromJson(data, resultType), 0);
    }

    private void sendMsg(Object obj, int what) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
