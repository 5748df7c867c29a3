/*
 * Network task for the scene list and default icon queries in Scene. Like the other scene tasks,
 * it posts the JSON text from setHeadersTypeAndParamBody to its URL. Before answering, it reads
 * the reply's code. For 1019, 1020 or 1002 on the first attempt, it gives no result, asks KeyUtils
 * for a key through its own Handler, and calls execute again when the follow-up message comes. The
 * counter lets this happen only once for each task object.
 */
package com.mivaro.smarthome.controler.scene;

import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.http.KeyUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

/**
 * <p>
 * 描述: 查询情景Task
 * <p>
 */
public class SceneQueryTask extends SmartHomeBaseJsonTask {

    private String url = "";

    private static final String TAG = SceneQueryTask.class.getSimpleName();
    private static final int RETRY_GET_KEY_WHAT = 100;
    private static final int RETRY_GET_KEY_SUCCESS_WHAT = 101;
    /**
     * Starts at 1 and is raised before the retry, so a second reply with one of those codes is
     * passed on as a normal result.
     */
    private int mRetryGetKeyTimes = 1;
    /**
     * RETRY_GET_KEY_WHAT starts the key fetch, passing this handler and RETRY_GET_KEY_SUCCESS_WHAT
     * to KeyUtils. That second message runs the same task again with the same URL and body.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RETRY_GET_KEY_WHAT:
                    try {
                    KeyUtils.getKey(mHandler, RETRY_GET_KEY_SUCCESS_WHAT);//取key
                    } catch (Exception e) {
                        LogX.e(TAG, "handleMessage:e=" + e);
                    }
                    break;
                case RETRY_GET_KEY_SUCCESS_WHAT:
                    execute();
                    break;
            }
        }
    };

    private void retryGetKey() {
        mRetryGetKeyTimes++;
        mHandler.sendEmptyMessage(RETRY_GET_KEY_WHAT);
    }

    public SceneQueryTask(String url) {
        this.url = url;
    }

    @Override
    public String getPostBody() {
        return getParamBody();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.e(TAG, "onNetErrorResponse error:" + error.errorType);
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            // A null reply still counts as success, with empty text as its data. Scene's listeners
            // parse nothing from it and send null.
            return new SmartBasicNetResult(true,"",this);
        }
        jsonObject.toString();
        // optString gives "" when there is no code, which matches none of the retry codes, so the
        // reply is passed on.
        String resultCode = jsonObject.optString("code");
        // 首次遇到这些返回码时重新取key后再请求一次
        if (("1019".equals(resultCode)|| "1020".equals(resultCode) || "1002".equals(resultCode))&&mRetryGetKeyTimes==1){
            retryGetKey();
            return null;
        }

        return new SmartBasicNetResult(true,jsonObject,this);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }
}
