/*
 * Requests a share QR code link by posting the JSON form of a ShareQrCodeReqBean through
 * RequestManager to the configured share URL, and reports the result to the caller's Handler as a
 * Message. startRequest keeps the bean in a field, so onRetryGetKeySuccess can send the same
 * request again after the base handler renews its key. onSuccessNew reads "code" from the JSON
 * body. When it is "0" the handler gets SUCCESS with the qrCodeUrl string; otherwise it gets ERROR
 * with the server's "desc" or a default text.
 */
package com.mivaro.smarthome.ui.deviceinfo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.bind.BindDeviceHandler;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.suningopen.nethandler.BaseV3JsonHttpResponseHandler;
import com.mivaro.snoldlibrary.bind.RequestManager;
import com.mivaro.smarthome.utils.HttpResponseContextValidator;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 分享二维码的相关处理
 */
public class ShareQrCodeHandler extends BaseV3JsonHttpResponseHandler {
    private static final String LOG_TAG = BindDeviceHandler.class.getSimpleName();
    /**
     * Message what values the caller's Handler receives from onSuccessNew.
     */
    public static final int SUCCESS = 2448;
    public static final int ERROR = 2449;
    private ShareQrCodeReqBean shareQrCodeReqBean;

    private Context mContext;
    private Handler mHandler;

    public ShareQrCodeHandler(Handler handler, Context context) {
        super(context, handler);
        mContext = context;
        mHandler = handler;
    }

    /**
     * 请求分享二维码的链接
     */
    public void startRequest(ShareQrCodeReqBean shareQrCodeReqBean) {
        // Kept so a key-renewal retry can resend the same request body.
        this.shareQrCodeReqBean = shareQrCodeReqBean;
        Gson gson = new Gson();
        String requestParams = gson.toJson(shareQrCodeReqBean);
        String url = SmartHomeConfig.getInstance().mOpenSdkShareQrCodeUrl;
        LogX.d(LOG_TAG, "startRequest url===" + url);
        LogX.d(LOG_TAG, "startRequest requestParams===" + requestParams);
        try {
            // Any exception thrown while posting is only printed, so the Handler then receives no
            // message for this request.
            RequestManager.postData(requestParams, ShareQrCodeHandler.this, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable, String s, Object o) {
        super.onFailure(i, headers, throwable, s, o);
    }

    @Override
    protected Object parseResponse(String result, boolean isFailure) {
        super.parseResponse(result, isFailure);
        // Returns null, so the result is built in onSuccessNew from the raw response string and
        // not from a parsed object.
        return null;
    }

    @Override
    public void onSuccessNew(int statusCode, Header[] headers, String responseString, Object object) {
        LogX.i("ShareQrCodeHandler---onSuccess", responseString);
        // A body that is not JSON ends here without sending any message.
        if (!HttpResponseContextValidator.isJson(responseString)) {
            return;
        }

        Map<String, DefaultJSONParser.JSONDataHolder> map = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
        try {
            map = JsonUtil.buildJSONMap(responseString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Message msg = mHandler.obtainMessage();
        String code = JsonUtil.getJSONValue(map, "code");
        // "0" is the only code treated as success; any other value, including a missing code, goes
        // to the ERROR branch.
        if (code.equals("0")) {
            final String url = JsonUtil.getJSONValue(map, "qrCodeUrl");
            LogX.d("ShareQrCodeHandler", "url===>>>>" + url);
            msg.what = SUCCESS;
            msg.obj = url;
        } else {
            String desc = JsonUtil.getJSONValue(map, "desc");
            // When the server gives no description, a fixed failure text is used so the ERROR
            // message always carries some text.
            if (TextUtils.isEmpty(desc)) {
                msg.what = ERROR;
                msg.obj = "获取二维码的链接失败";
            } else {
                msg.what = ERROR;
                msg.obj = desc;
            }
        }
        mHandler.sendMessage(msg);
    }

    @Override
    protected void onRetryGetKeySuccess() {
        try {
            // Replays the last request with the stored bean, which startRequest set earlier.
            startRequest(shareQrCodeReqBean);
        } catch (Exception e) {
            LogX.e(LOG_TAG, "重试获取key成功之后，重试请求接口异常:" + e);
        }
    }


}
