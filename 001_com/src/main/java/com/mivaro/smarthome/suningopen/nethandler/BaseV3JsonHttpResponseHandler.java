/*
 * Screens each successful HTTP reply from loopj's JSON handler before the subclass sees it.
 * onSuccess first stores the reply, then reads the JSON "code" field. Sign errors trigger one key
 * refresh through KeyUtils, a not-logged-in code also opens the login screen through an inner
 * Handler, and any other code goes straight to onSuccessNew. The stored status, headers, body and
 * object let the reply be replayed later, once the retry is spent or fails. Subclasses supply
 * onSuccessNew and onRetryGetKeySuccess.
 */
package com.mivaro.smarthome.suningopen.nethandler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mivaro.smarthome.http.KeyUtils;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1.检查是否登录，没有登录就直接跳转到，登录页面
 * 2.检查服务端，是否对签名校验，失败，如果校验失败，
 * 重新获取key，并在成功后，调用onRetryGetKeySuccess回调，
 * 再次失败后，把结果抛给界面
 */

public abstract class BaseV3JsonHttpResponseHandler extends BaseJsonHttpResponseHandler {

    private static final String TAG = "BaseV3JsonHttpResponseHandler";

    /**
     * 成功code
     */
    public static final String CODE_SUCCESS = "0";

    /**
     * 登录校验信息不能为空
     */
    public static final String CODE_SIGH_INFO_NOT_EMPTY = "1002";

    /**
     * 登录校验失败
     */
    public static final String CODE_SIGN_CHECK_FAIL = "1019";

    /**
     * 取密钥的key不存在
     */
    public static final String CODE_SIGN_KEY_IS_EMPTY = "1020";

    /**
     * 请先登录
     */
    public static final String CODE_USER_NOT_LOGIN = "1101";

    /**
     * Used only to open the login screen.
     */
    private Context mContext;

    private Handler mHandler;

    /**
     * Private, so callers must supply a context and handler.
     */
    private BaseV3JsonHttpResponseHandler() {
    }

    public BaseV3JsonHttpResponseHandler(Context context, Handler handler) {
        super();
        mContext = context;
        this.mHandler = handler;
    }

    /**
     * 原请求上发起的响应
     */
    private int statusCode;

    private Header[] headers;

    private String responseBody;

    private Object responseObject;


    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString, Object response) {
        LogX.d(TAG, "onSuccess:s=" + responseString);
        // Stored so retryGetKey and the inner handler can later hand the original reply to
        // onSuccessNew.
        this.statusCode = statusCode;
        this.headers = headers;
        responseBody = responseString;
        responseObject = response;

        // When CommonUtils.isLogin reports true for these headers, the reply is delivered first
        // and the login page opened after, without reading the body.
        if (CommonUtils.isLogin(headers)) {
            onSuccessNew(statusCode, headers, responseString, response);
            goLogin();
        } else {
            //1.检查签名
            if (!TextUtils.isEmpty(responseString)) {
                // Reached only with a non-empty body; an empty or null body produces no callback
                // at all.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseString);
                } catch (JSONException e) {
                    LogX.e(TAG, "解析接口相应值失败：e=" + e);
                }
                // If parsing failed the code stays empty and falls through to plain delivery.
                String code = "";
                if (jsonObject != null) {
                    code = jsonObject.optString("code");
                }

                // Codes 1019, 1020 and, in the next branch, 1002 start a key refresh instead of
                // delivery. The subclass sees the reply only when the retry is spent or getKey
                // throws.
                if (CODE_SIGN_CHECK_FAIL.equals(code) || CODE_SIGN_KEY_IS_EMPTY.equals(code)) {
                    retryGetKey();
                } else if (CODE_SIGH_INFO_NOT_EMPTY.equals(code)) {
                    retryGetKey();
                } else if (CODE_USER_NOT_LOGIN.equals(code)) {
                    // Code 1101 still delivers the reply, then posts the login message.
                    onSuccessNew(statusCode, headers, responseString, response);
                    goLogin();
                } else {
                    onSuccessNew(statusCode, headers, responseString, response);
                }
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawData,
                          Object errorResponse) {
        // Failures are only logged; subclasses get no callback unless they override this.
        LogX.d(TAG, "onFailure:throwable=" + throwable);
    }

    protected abstract void onSuccessNew(int statusCode, Header[] headers, String responseString, Object response);

    protected abstract void onRetryGetKeySuccess();

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        // No parsed object is built; subclasses work from the raw JSON string passed to
        // onSuccessNew.
        return null;
    }

    private int mRetryGetKeyWhat = -1;
    /**
     * Starts at 1. The first retryGetKey passes the check, raises it to 2 and calls getKey; a
     * second sign error on the same instance sees 2 > 1 and replays the stored reply. Nothing in
     * this class resets it.
     */
    private int mRetryGetKeyTimes = 1;

    /**
     * 尝试重新获取key，只重试一次
     */
    private void retryGetKey() {

        if (mRetryGetKeyTimes > 1) {
            onSuccessNew(statusCode, headers, responseBody, responseObject);
            return;
        }
        mRetryGetKeyTimes++;

        // If getKey throws, a log line is written and the stored response is replayed.
        try {
            KeyUtils.getKey(mInnerHandler, RETRY_GET_KEY);
        } catch (Exception e) {
            LogX.e(TAG, "重新获取key异常：e=" + e);
            onSuccessNew(statusCode, headers, responseBody, responseObject);
        }
    }

    /**
     * 发信息，统一前往登录页面
     */
    private void goLogin() {
        // Posted as a message, so the activity start runs on the inner handler's looper thread.
        mInnerHandler.sendEmptyMessage(GET_LOGIN);
    }

    /**
     * Created during construction, so it binds to the Looper of the thread building this object; a
     * thread without a Looper makes the constructor throw.
     */
    private Handler mInnerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RETRY_GET_KEY:
                    // Lets the subclass reissue its request after the key has been refreshed.
                    onRetryGetKeySuccess();
                    break;
                case GET_LOGIN:
                    ModuleManager.gotoLoginActivityAddFlags2(mContext);
                    break;
                default:
                    // Any other message id replays the stored reply to onSuccessNew.
                    onSuccessNew(statusCode, headers, responseBody, responseObject);
                    break;
            }
        }
    };

    private static final int RETRY_GET_KEY = 1031; // 重新获取key完成
    private static final int GET_LOGIN = 1042; // 跳转到登录页面
}
