/*
 * Switches the current family through cc/api/v4/switchFamily on the SHSYS host, posting a body
 * from getParamBody. If the reply carries one of three session or token codes, the task fetches a
 * new key through KeyUtils on a Handler and then runs itself again. The counter mRetryGetKeyTimes,
 * shared by onNetResponse and the handler, allows only one such retry per instance. Any other
 * reply, or the reply to the retry, is passed back as text in a true SmartBasicNetResult.
 */
package com.mivaro.smarthome.http.task;

import android.os.Handler;
import android.os.Message;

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

/**
 * 切换家庭
 */
public class SwitchFamilyTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "SwitchFamilyTask";

    /**
     * Message codes used only inside this task's handler; they must differ from each other so that
     * the two switch branches stay apart.
     */
    private static final int RETRY_GET_KEY_WHAT = 0x64;
    private static final int RETRY_GET_KEY_SUCCESS_WHAT = 0x65;

    /**
     * Starts at 1 and is never reset. retryGetKey raises it to 2, after which the code check in
     * onNetResponse no longer passes, so a second expired-key reply is returned as an ordinary
     * result instead of looping.
     */
    private int mRetryGetKeyTimes = 1;


    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeConfig.getInstance().SHSYS + "cc/api/v4/" +
                "switchFamily";
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public String getPostBody() {
        String body = getParamBody();
        LogX.d(TAG, "getPostBody():body=" + body);
        return body;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        if (json == null) {
            // 空数据表示成功
            return new SmartBasicNetResult(true, "");
        }

        String resp = json.toString();
        LogX.d(TAG, "onNetResponse():resp=" + resp);

        String code = json.optString("code");
        // Worked case: the first reply carries code 1019 with the counter at 1, so it takes the
        // retry branch. After the key refresh, the second run gets 1019 again, the counter is now
        // 2, and the reply text is returned.
        if (("1019".equals(code) || "1020".equals(code) || "1002".equals(code)) && mRetryGetKeyTimes == 1) { // 1019:sessionID过期 // 1020：sessionID为空 // 1002：token过期
            retryGetKey();
            // No result object is made for this reply; the one that follows comes from the second
            // run started by the handler.
            return null;
        } else {
            return new SmartBasicNetResult(true, resp);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode +
                ";errorType=" + error.errorType);
        return new SmartBasicNetResult(false);
    }

    private void retryGetKey() {
        // The counter goes up before the message is sent, so any reply from the second run already
        // sees 2.
        mRetryGetKeyTimes++;
        mHandler.sendEmptyMessage(RETRY_GET_KEY_WHAT);
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates the task. That thread must have a Looper, and the key fetch and the second run are
     * driven from it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RETRY_GET_KEY_WHAT:
                    try {
                        // This same handler and the success code are handed to KeyUtils, so that
                        // KeyUtils can report back here under RETRY_GET_KEY_SUCCESS_WHAT.
                        KeyUtils.getKey(mHandler, RETRY_GET_KEY_SUCCESS_WHAT);
                    } catch (Exception e) {
                        // A failure is logged and the task is re-run with the counter at 2, so a
                        // result is still delivered.
                        LogX.e(TAG, "handleMessage:e=" + e);
                        execute();
                    }
                    break;
                case RETRY_GET_KEY_SUCCESS_WHAT:
                    // Sends the same request again after the key refresh; with the counter at 2,
                    // this attempt's reply is returned whatever its code.
                    execute();
                    break;
            }
        }
    };
}
