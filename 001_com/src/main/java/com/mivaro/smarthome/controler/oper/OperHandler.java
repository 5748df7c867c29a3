/*
 * Sends an operation request whose body is an OperReqBean written as JSON by Gson, and reports the
 * outcome as Messages to the Handler given at construction. startRequest stores the body through
 * setHeadersTypeAndParamBody and calls execute; the base task then reads getUrl, getMethod and
 * getPostBody and later calls onNetResponse or onNetErrorResponse. A first reply with code 1019,
 * 1020 or 1002 makes it fetch a key through KeyUtils on an internal Handler and call execute again
 * once that Handler gets the success message. The retry counter allows this refresh only once per
 * instance.
 */
package com.mivaro.smarthome.controler.oper;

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
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OperHandler extends SmartHomeBaseJsonTask {
    private static final String LOG_TAG = "OperHandler";
    public static final int SUCCESS = 2304;
    /**
     * Derived as SUCCESS + 1, so 2305.
     */
    public static final int ERROR = SUCCESS + 1;

    private Handler handler;
    private static final int RETRY_GET_KEY_WHAT = 100;
    private static final int RETRY_GET_KEY_SUCCESS_WHAT = RETRY_GET_KEY_WHAT + 1;
    /**
     * Starts at 1 and only grows; onNetResponse retries only while it is still 1, so a second
     * 1019, 1020 or 1002 reply after a key refresh goes down the normal path.
     */
    private int mRetryGetKeyTimes = 1;

    private OperReqBean operReqBean;

    public OperHandler(Context context, Handler handler) {
        this.handler = handler;
    }

    /**
     * Keeps the bean, then Gson writes its fields as JSON (null fields left out by default) and
     * the string is stored as body type 1 before execute sends it.
     */
    public void startRequest(OperReqBean operReqBean) throws Exception {
        this.operReqBean = operReqBean;
        Gson gson = new Gson();
        String param = gson.toJson(operReqBean);
        setHeadersTypeAndParamBody(1, param);
        execute();
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeConfig.getInstance().mOpenSdkOperUrl;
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
        // Null is returned for this attempt instead of a result; the replayed request after the
        // key refresh yields the real outcome.
        if (("1019".equals(code) || "1020".equals(code) || "1002".equals(code))
                && mRetryGetKeyTimes == 1) {
            retryGetKey();
            return null;
        }

        Message message = new Message();
        Map<String, DefaultJSONParser.JSONDataHolder> retMap = new HashMap<>();
        try {
            // If parsing throws, retMap stays the empty map created above.
            retMap = JsonUtil.buildJSONMap(resp);
        } catch (JSONException e) {
        }
        // Example: {"code":"0"} sends what 0x600; {"code":"5","desc":"busy"} sends what 0x601 with
        // obj "busy".
        if (JsonUtil.getJSONValue(retMap, "code").equals("0")) {
            message.what = 0x600;
            handler.sendMessage(message);
        } else {
            message.what = 0x601;
            message.obj = JsonUtil.getJSONValue(retMap, "desc");
            handler.sendMessage(message);
        }

        // Built with true for any reply that gets here, whatever its code; the split into success
        // and failure reaches the caller only through the Messages above.
        return new SmartBasicNetResult(true, resp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(LOG_TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        // Transport failures reach the caller's Handler as what 1557 with no payload.
        handler.sendEmptyMessage(1557);
        return new SmartBasicNetResult(false);
    }

    /**
     * Created by the no-argument Handler constructor while the object is being built, so it binds
     * to that thread's Looper, and the object must be built on a thread that has one.
     * RETRY_GET_KEY_WHAT passes this Handler and the success code to KeyUtils.getKey; the success
     * case replays execute with the body already stored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RETRY_GET_KEY_WHAT:
                    try {
                        KeyUtils.getKey(mHandler, RETRY_GET_KEY_SUCCESS_WHAT);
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
     * The counter is bumped before posting, so the reply to the replayed request cannot start a
     * second refresh.
     */
    private void retryGetKey() {
        mRetryGetKeyTimes++;
        mHandler.sendEmptyMessage(RETRY_GET_KEY_WHAT);
    }
}
