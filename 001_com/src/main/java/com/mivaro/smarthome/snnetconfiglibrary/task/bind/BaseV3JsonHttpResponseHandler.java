/*
 * Wraps async-http JSON callbacks so that sign errors in a response trigger one fresh key fetch
 * before the subclass sees the result. onSuccess saves the response fields and reads "code" from
 * the body. It then calls onSuccessNew directly, goes through retryGetKey, or also posts a login
 * step. KeyUtils.getKey reports back on mInnerHandler with what 1031, which calls
 * onRetryGetKeySuccess so the subclass can resend. An empty body or a failure (which is only
 * logged) reaches the subclass through no callback.
 */
package com.mivaro.smarthome.snnetconfiglibrary.task.bind;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mivaro.smarthome.http.KeyUtils;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseV3JsonHttpResponseHandler extends BaseJsonHttpResponseHandler
{
    public static final String CODE_SUCCESS = "0";

    public static final String CODE_SIGN_CHECK_FAIL = "1019";

    public static final String CODE_SIGN_KEY_IS_EMPTY = "1020";

    public static final String CODE_SIGH_INFO_NOT_EMPTY = "1002";

    public static final String CODE_USER_NOT_LOGIN = "1101";

    private static final String TAG = "BaseV3JsonHttpResponseHandler";

    private int mRetryGetKeyWhat = -1;

    /**
     * Starts at 1 and becomes 2 on the first retry, so each handler instance fetches a new key at
     * most once; later sign errors pass the response straight to onSuccessNew.
     */
    private int mRetryGetKeyTimes = 1;

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * creates this object. What 1031 is the value given to KeyUtils.getKey; 1042 is posted by
     * goLogin; any other message replays the last saved response.
     */
    private Handler mInnerHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch(msg.what)
            {
                case 1031:
                    onRetryGetKeySuccess();
                    break;
                case 1042:
                    gotoLoginActivityAddFlags2(mContext);
                    break;
                default:
                    // Uses the fields saved in onSuccess, so it delivers the most recent response
                    // again.
                    onSuccessNew(statusCode,headers,responseString,parsedResponse);
                    break;


            }
        }
    };

    private BaseV3JsonHttpResponseHandler() {
    }

    /**
     * The only public constructor; the private one stops callers from omitting the Context that
     * the 1042 branch passes on.
     */
    public BaseV3JsonHttpResponseHandler(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    private Context mContext;
    private Handler mHandler;

    private int    statusCode;
    private Header[] headers;
    private String responseString;
    private Object  parsedResponse;

    @Override
    public Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
        return null;
    }

    public abstract void onSuccessNew(int statusCode, Header[] headers, String rawJsonResponse, Object response);

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString, Object parsedResponse) {
        LogX.d(TAG,"onSuccess:s="+responseString);
        // Saved so later calls from retryGetKey or mInnerHandler can give onSuccessNew the same
        // arguments.
        this.statusCode = statusCode;
        this.headers = headers;
        this.responseString =  responseString;
        this.parsedResponse = parsedResponse;

        // An empty body falls through this check, and no subclass callback runs.
        if(!TextUtils.isEmpty(responseString))
        {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(responseString);
            } catch (JSONException e) {
                LogX.e(TAG, "解析接口相应值失败：e="+e);
            }
            // If the body is not valid JSON, code stays "" and the response goes to the final else
            // branch.
            String code = "";
            if(jsonObject != null)
            {
                code = jsonObject.optString("code");
            }
            // Codes 1019 and 1020, and 1002 below, all take the same key-retry path.
            if(CODE_SIGN_CHECK_FAIL.equals(code) || CODE_SIGN_KEY_IS_EMPTY.equals(code))
            {
                retryGetKey();
            }
            else if(CODE_SIGH_INFO_NOT_EMPTY.equals(code))
            {
                retryGetKey();
            }
            else if(CODE_USER_NOT_LOGIN.equals(code))
            {
                // The subclass receives the response first; goLogin then posts 1042, so the login
                // step runs afterwards on mInnerHandler's thread.
                onSuccessNew(statusCode,headers,responseString,parsedResponse);
                goLogin();
            }
            else
            {
                onSuccessNew(statusCode,headers,responseString,parsedResponse);
            }

        }
    }



    public abstract void onRetryGetKeySuccess();

    private void goLogin()
    {
        mInnerHandler.sendEmptyMessage(1042);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, Object parsedResponse) {
        LogX.d(TAG,"onFailure:throwable="+throwable);
    }


    /**
     * 重新获取key进行重试
     * */
    private void retryGetKey()
    {
        // Example: on the first sign error the count is 1, so it becomes 2 and a key fetch starts.
        // A second sign error on this instance sees 2 and passes the response through.
        if(mRetryGetKeyTimes > 1)
        {
            onSuccessNew(statusCode,headers,responseString,parsedResponse);
        }
        else
        {
            mRetryGetKeyTimes++;
            try {
                KeyUtils.getKey(mInnerHandler, 1031);
            } catch (Exception e) {
                LogX.e(TAG,"重新获取key异常："+"e="+e);
                // The counter is already 2 here, and delivering the original response ensures the
                // caller still gets a callback when the fetch cannot start.
                onSuccessNew(statusCode,headers,responseString,parsedResponse);
            }
        }
    }

    /**
     * Returns at once on a fast repeat; otherwise it only shows a toast saying login now happens
     * earlier, and the context is not used.
     */
    public static void gotoLoginActivityAddFlags2(Context context){

        if (ClickUtils.isFastClick()) {
            return;
        }

        TipToast.tip("登录已前置，该方法已废弃");
    }

}
