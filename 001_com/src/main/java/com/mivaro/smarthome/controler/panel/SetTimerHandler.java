/*
 * Posts a set-timer request to mOpenSdkBaseUrl plus "setTimer" with a JSON body of device id,
 * timer, command and timer name, and returns the reply text inside a SmartBasicNetResult.
 * startRequest copies the four arguments into ReqParam, serializes it with Gson, stores it as body
 * type 1 and calls execute; the base task then reads getUrl and getPostBody. A first reply with
 * code 1019, 1020 or 1002 starts one key fetch through KeyUtils on an internal Handler, and when
 * that Handler gets the success code the same stored body is sent again.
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

public class SetTimerHandler extends SmartHomeBaseJsonTask {
    private static final String LOG_TAG = "SetTimerHandler";
    private String mDeviceId;
    private String mTimer;
    private String mTimerName;
    private String mCmd;
    private Context mContext;
    /**
     * Kept from the constructor; SetTimerManager passes null here.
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
     * Refresh is allowed only while this equals 1; the first refresh raises it to 2, so a second
     * key error is returned like any other reply.
     */
    private int mRetryGetKeyTimes = 1;


    public SetTimerHandler(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    /**
     * The four strings go into ReqParam as given, so Gson writes for example
     * {"deviceId":"d1","timer":"t","cmd":"c","timerName":"n"}; by Gson's default any null argument
     * is left out.
     */
    public void startRequest(String deviceId, String timer, String cmd, String timerName) throws Exception {
        mDeviceId = deviceId;
        mTimer = timer;
        mCmd = cmd;
        mTimerName = timerName;
        ReqParam reqParam = new ReqParam();
        reqParam.setDeviceId(mDeviceId);
        reqParam.setTimer(mTimer);
        reqParam.setCmd(mCmd);
        reqParam.setTimerName(mTimerName);
        Gson gson = new Gson();
        String param = gson.toJson(reqParam);
        setHeadersTypeAndParamBody(1, param);
        // Reads the body stored just above, so the replay after a key refresh sends the same four
        // values.
        execute();

    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        // Plain concatenation; the base URL must end with a separator for "setTimer" to form a
        // separate path segment.
        String url = SmartHomeConfig.getInstance().mOpenSdkBaseUrl + "setTimer";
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
        // On the first key error, null replaces the result and the request is replayed after the
        // key fetch.
        if (("1019".equals(code) || "1020".equals(code) || "1002".equals(code))
                && mRetryGetKeyTimes == 1) {
            retryGetKey();
            return null;
        }
        // Every other reply, including a non-zero code, is wrapped as true with the full JSON
        // text, so success must be judged from its "code".
        return new SmartBasicNetResult(true, resp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(LOG_TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        // The status code and error type are only logged; the result is false with no reply text.
        return new SmartBasicNetResult(false);
    }

    private void retryGetKey() {
        mRetryGetKeyTimes++;
        mInnerHandler.sendEmptyMessage(RETRY_GET_KEY_WHAT);
    }

    /**
     * Bound to the Looper of the thread that builds this task. RETRY_GET_KEY_WHAT passes this
     * Handler and the success code to KeyUtils.getKey; RETRY_GET_KEY_SUCCESS_WHAT calls execute
     * again. If getKey throws, the error is logged and the request is not replayed.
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
     * Non-static inner class whose four fields Gson writes under their field names.
     */
    public class ReqParam {
        private String deviceId;
        private String timer;
        private String cmd;
        private String timerName;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getTimer() {
            return timer;
        }

        public void setTimer(String timer) {
            this.timer = timer;
        }

        public String getCmd() {
            return cmd;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public String getTimerName() {
            return timerName;
        }

        public void setTimerName(String timerName) {
            this.timerName = timerName;
        }
    }
}
