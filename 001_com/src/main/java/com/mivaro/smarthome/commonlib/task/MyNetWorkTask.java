/*
 * Sends a request built from a URL and a string map, and reports the outcome to a DoNetInterFace
 * on the main thread. onNetResponse wraps the response JSON in a SmartBasicNetResult. onResult
 * either forwards that JSON whole or unwraps it as a MyHttpBaseBean, and onNetErrorResponse
 * handles failures. Each outcome goes through handlerMessage, which posts a Message whose what is
 * the status code and whose obj is the text. MainHandler then turns code 0 into getSuccess and any
 * other code into getFail.
 */
package com.mivaro.smarthome.commonlib.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 智能家居的网络请求入口(默认为post请求)
 */
public class MyNetWorkTask extends SmartHomeBaseJsonTask implements SuningNetTask.OnResultListener {
    /**
     * It is bound to the main looper, so the callbacks run on the UI thread whichever thread
     * reports the result.
     */
    public MainHandler mMainHandler;
    /**
     * Only the six-argument constructor can set this to true.
     */
    private boolean isFullBack = false;
    private String url;
    private Map<String, String> map;
    private DoNetInterFace mDoNetInterFace;
    private static final String TAG = "MyNetWorkTask";

    public MyNetWorkTask(String url, Map<String, String> map, DoNetInterFace mDoNetInterFace) {
        this.url = url;
        this.map = map;
        this.mDoNetInterFace = mDoNetInterFace;
        mMainHandler = new MainHandler(Looper.getMainLooper());
        // Passes method 3 and an empty body to the superclass. getMethod still returns 1
        // regardless.
        setHeadersTypeAndParamBody(3, "");
        // The task registers itself so that its own onResult receives the outcome.
        setOnResultListener(this);
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // A null map yields a null body rather than an empty list.
        if (map == null) {
            return null;
        }
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        Set<String> keys = map.keySet();
        // One pair is added per map entry, in the map's iteration order.
        for (String key : keys) {
            String value = map.get(key);
            nvps.add(new BasicNameValuePair(key, value));
        }
        return nvps;
    }

    /**
     * 类描述：返回异常处理
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse:errorType=" + error.errorType + ";statusCode=" +
                error.statusCode + ";message=" + error.getMessage());

        // Cases 1 to 4 map to constants with the same numeric values, so known types keep their
        // number. Any other type passes through unchanged; for example, errorType 7 reaches
        // getFail as 7.
        int statusCode = error.errorType;
        switch (error.errorType) {
            case 1:
                statusCode = DoNetInterFace.ERROR_PARSER;
                break;
            case 2:
                statusCode = DoNetInterFace.ERROR_TIME_OUT;
                break;
            case 3:
                statusCode = DoNetInterFace.ERROR_NOT_LOGIN;
                break;
            case 4:
                statusCode = DoNetInterFace.ERROR_NO_CONNECTION;
                break;
            default:
                break;
        }
        handlerMessage(statusCode, error.getMessage());
        // The error result carries no data, so SmartBasicNetResult skips its logging and session
        // checks.
        SmartBasicNetResult mResult = new SmartBasicNetResult(false);
        return mResult;
    }

    private void handlerMessage(int code, String message) {
        if (mMainHandler != null) {
            Message msg = mMainHandler.obtainMessage();
            msg.what = code;
            msg.obj = message;
            mMainHandler.sendMessage(msg);
        }
    }
    
    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult netResult) {
        // A null result is reported as ERROR_NO_DATA with a fixed message.
        if (netResult == null) {
            handlerMessage(DoNetInterFace.ERROR_NO_DATA, "无数据返回");
            return;
        }
        if (netResult.isSuccess()) {
            String result = netResult.getData().toString();
            // In full-back mode the whole response JSON string goes to getSuccess without being
            // parsed.
            if (isFullBack){
                handlerMessage(DoNetInterFace.SUCCESS, result);
            }else {
                MyHttpBaseBean mMyHttpBaseBean  = null;
                try {
                    // A parse failure is only logged and leaves the bean null, which falls through
                    // to the failure report below.
                    mMyHttpBaseBean = GsonUtils.fromJson(result, MyHttpBaseBean.class);
                } catch (Exception e) {
                    LogX.e(TAG, "MyNetWorkTask:e=" + e);
                }
                // Only the code string "0" counts as success, and the data field is re-serialized
                // through GsonUtils. For example, {"code":"0","data":{"id":1}} delivers the JSON
                // form of {"id":1}.
                if (mMyHttpBaseBean != null && mMyHttpBaseBean.getCode() != null && mMyHttpBaseBean.getCode().equals("0")) {
                    handlerMessage(DoNetInterFace.SUCCESS, GsonUtils.toJson((mMyHttpBaseBean.getData())));
                    return;
                }
                // Otherwise the code is netResult.getErrorCode() and the text is the bean's desc,
                // or null if parsing failed.
                handlerMessage(netResult.getErrorCode(), mMyHttpBaseBean != null ? mMyHttpBaseBean.getDesc() : null);
            }
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public SuningNetResult onNetResponse(JSONObject responseObject) {
        // Passing this lets SmartBasicNetResult log the request details alongside the response.
        SmartBasicNetResult result = new SmartBasicNetResult(true, responseObject,this);
        return result;
    }

    /**
     * isFullBack=true：返回全部数据（不进行解析code）
     * isFullBack=false：解析code，成功就返回data，失败就返回desc（默认）
     */
    public MyNetWorkTask(String url,Map<String, String> map, int method, String postBody, boolean isFullBack, DoNetInterFace mDoNetInterFace) {
        this.url = url;
        this.map = map;
        this.isFullBack = isFullBack;
        this.mDoNetInterFace = mDoNetInterFace;
        mMainHandler = new MainHandler(Looper.getMainLooper());
        setHeadersTypeAndParamBody(method, postBody);
        setOnResultListener(this);
    }
    
    /**
     * This overload leaves isFullBack false, so responses are unwrapped by code.
     */
    public MyNetWorkTask(String url,Map<String, String> map, int method, String postBody,  DoNetInterFace mDoNetInterFace) {
        this.url = url;
        this.map = map;
        this.mDoNetInterFace = mDoNetInterFace;
        mMainHandler = new MainHandler(Looper.getMainLooper());
        setHeadersTypeAndParamBody(method, postBody);
        setOnResultListener(this);
    }
    
    @Override
    public int getMethod() {
        // Always 1, whatever method was given to setHeadersTypeAndParamBody. SmartBasicNetResult
        // logs 1 as "post".
        return 1;
    }
    
    /**
     * An inner class, so it reads the enclosing task's mDoNetInterFace when each message is
     * handled.
     */
    public class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int code = msg.what;
            String message = (String) msg.obj;
            // With a null callback the message is dropped for both success and failure.
            if (code == DoNetInterFace.SUCCESS) {
                if (mDoNetInterFace != null) {
                    mDoNetInterFace.getSuccess(message);
                }
            } else {
                if (mDoNetInterFace != null) {
                    mDoNetInterFace.getFail(code, message);
                }
            }
        }
    }
}
