/*
 * Posts a clear-timer request to mOpenSdkBaseUrl plus "clearTimer" with a JSON body of device id
 * and timer name, and hands the raw reply back as a SmartBasicNetResult to the listener held by
 * the base task. startRequest fills ReqParam, serializes it with Gson, stores it as body type 1
 * and calls execute; getUrl and getPostBody then supply the request. A first reply with code 1019,
 * 1020 or 1002 triggers one key fetch through KeyUtils on an internal Handler, after which execute
 * runs again with the same stored body.
 */
package com.mivaro.smarthome.controler.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.http.KeyUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class ClearTimerHandler extends SmartHomeBaseJsonTask {
    private static final String LOG_TAG = "ClearTimerHandler";
    private String mDeviceId;
    private String mTimerName;
    private Context mContext;
    /**
     * Kept from the constructor; ClearTimerManager passes null here.
     */
    private Handler mHandler;
    public static final int SUCCESS = 2304;
    public static final int ERROR = SUCCESS + 1;

    /**
     * 获取ak
     */
    private static final int RETRY_GET_KEY_WHAT = 100;
    private static final int RETRY_GET_KEY_SUCCESS_WHAT = RETRY_GET_KEY_WHAT + 1;
    /**
     * Same rule as the other handlers: a refresh happens only while this equals 1, and the refresh
     * raises it to 2.
     */
    private int mRetryGetKeyTimes = 1;


    public ClearTimerHandler(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    /**
     * The arguments are copied into ReqParam, so Gson writes for example
     * {"deviceId":"d1","timerName":"Night+mode"}; by Gson's default a null timerName is left out
     * of the JSON.
     */
    public void startRequest(String deviceId, String timerName) throws Exception {
        mDeviceId = deviceId;
        mTimerName = timerName;
        ReqParam reqParam = new ReqParam();
        reqParam.setDeviceId(mDeviceId);
        reqParam.setTimerName(mTimerName);
        Gson gson = new Gson();
        String param = gson.toJson(reqParam);
        setHeadersTypeAndParamBody(1, param);
        execute();

    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        // No separator is added, so mOpenSdkBaseUrl must end with one; a base ending in "/open/"
        // gives "/open/clearTimer".
        String url = SmartHomeConfig.getInstance().mOpenSdkBaseUrl + "clearTimer";
        LogX.d(LOG_TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public String getPostBody() {
        String body = getParamBody();
        LogX.d(LOG_TAG, "getPostBody():body=" + body);
        return body;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        String resp = json.toString();
        LogX.d(LOG_TAG, "onNetResponse():resp=" + resp);
        String code = json.optString("code");
        // Null is returned for this attempt; if that null reaches ClearTimerManager's listener, it
        // reports an empty string.
        if (("1019".equals(code) || "1020".equals(code) || "1002".equals(code))
                && mRetryGetKeyTimes == 1) {
            retryGetKey();
            return null;
        }
        // Every other reply, including a non-zero code or a repeated key-error code, is wrapped as
        // true with the full JSON text, so callers must check "code" themselves.
        return new SmartBasicNetResult(true, resp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(LOG_TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);

        // Status code and error type are only logged; the result is made with false and no reply
        // text.
        return new SmartBasicNetResult(false);
    }

    private void retryGetKey() {
        mRetryGetKeyTimes++;
        mInnerHandler.sendEmptyMessage(RETRY_GET_KEY_WHAT);
    }

    /**
     * Bound to the Looper of the thread that builds this task. RETRY_GET_KEY_WHAT asks KeyUtils
     * for a key, passing this Handler and the success code; on RETRY_GET_KEY_SUCCESS_WHAT the task
     * is executed again. If getKey throws, the error is only logged and the request is not
     * replayed.
     */
    private Handler mInnerHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RETRY_GET_KEY_WHAT:
                    try {
                        KeyUtils.getKey(mInnerHandler, RETRY_GET_KEY_SUCCESS_WHAT);
                    } catch (Exception e) {
                        LogX.e(LOG_TAG, "handleMessage:e=" + e);
                    }
                    break;
                case RETRY_GET_KEY_SUCCESS_WHAT:
                    execute();
                    break;

                default:
                    break;
            }
        }

        ;
    };

    /**
     * Non-static inner class whose two fields Gson writes under their field names.
     */
    public class ReqParam {
        private String deviceId;
        private String timerName;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getTimerName() {
            return timerName;
        }

        public void setTimerName(String timerName) {
            this.timerName = timerName;
        }
    }
}
