/*
 * Sends a request whose body is a preset string rather than form pairs, and reports the outcome to
 * a DoNetInterFace on the main thread. Result handling matches MyNetWorkTask: onNetResponse wraps
 * the JSON in a SmartBasicNetResult, and onResult forwards it whole or unwraps code, data and
 * desc. onNetErrorResponse passes error types through, and every path posts via handlerMessage to
 * MainHandler. The class adds timeout and retry settings that fall back to defaults when they are
 * not positive. cancel clears queued messages and drops the handler, so no callback fires
 * afterwards.
 */
package com.mivaro.smarthome.commonlib.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 智能家居的网络请求入口(默认为post请求,在body里面加json串)
 */
public class MyNetWorkWithJsonParamsTask extends SmartHomeBaseJsonTask implements SuningNetTask.OnResultListener {
    private DoNetInterFace mDoNetInterFace;//请求结果接口（请求后）
    /**
     * Set by a field initializer so that every constructor has it. cancel sets it to null.
     */
    private MainHandler mMainHandler = new MainHandler(Looper.getMainLooper());//主线程handler
    private static final String TAG = "MyNetWorkWithJsonParamsTask";
    private String url;//数据的url
    private boolean mReturnFullDatas = false;//是否返回完整的json串,默认:flase,即：成功返回data里面数据，失败返回desc里面数据,true:即返回全部数据
    private int mTimeOut = 0;//设置超时时间,默认:30s
    private int mRetryNum = 0;//最大超时次数,默认:2次，当mRetryNum<=0时使用默认值
    
    /**
     * The map argument is ignored. The request carries no form pairs and an empty body.
     */
    public MyNetWorkWithJsonParamsTask(String url, Map<String, String> map, DoNetInterFace mDoNetInterFace) {
        this.url = url;
        this.mDoNetInterFace = mDoNetInterFace;
        setHeadersTypeAndParamBody(3, "");
        setOnResultListener(this);
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No form pairs are sent; the payload comes only from getPostBody.
        return null;
    }
    
    /**
     * 类描述：返回异常处理
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse:errorType=" + error.errorType + ";statusCode=" +
                error.statusCode + ";message=" + error.getMessage());
        
        // Error types 1 to 4 keep their numeric value, and any other type is forwarded unchanged
        // as the failure code.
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
        // The error result has no data, so no logging or session checks run in
        // SmartBasicNetResult.
        SmartBasicNetResult mResult = new SmartBasicNetResult(false);
        return mResult;
    }
    
    /**
     * 类描述：处理解析结果
     */
    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult netResult) {
        // A null result becomes ERROR_NO_DATA with a fixed message.
        if (netResult == null) {
            handlerMessage(DoNetInterFace.ERROR_NO_DATA, "无数据返回");
            return;
        }
        if (netResult.isSuccess()) {
            String result = netResult.getData().toString();
            // With mReturnFullDatas set, the raw response JSON is delivered unparsed.
            if (mReturnFullDatas){
                handlerMessage(DoNetInterFace.SUCCESS, result);
            }else {
                MyHttpBaseBean mMyHttpBaseBean  = null;
                try {
                    // A parse exception is logged and leaves the bean null, which leads to the
                    // failure report.
                    mMyHttpBaseBean = GsonUtils.fromJson(result, MyHttpBaseBean.class);
                } catch (Exception e) {
                    LogX.e(TAG, "MyNetWorkTask:e=" + e);
                }
                // Success requires the code string "0", and then only the re-serialized data field
                // is delivered. For example, {"code":"0","data":[1,2]} delivers the JSON of [1,2].
                if (mMyHttpBaseBean != null && mMyHttpBaseBean.getCode() != null && mMyHttpBaseBean.getCode().equals("0")) {
                    handlerMessage(DoNetInterFace.SUCCESS, GsonUtils.toJson((mMyHttpBaseBean.getData())));
                    return;
                }
                // The failure code comes from netResult.getErrorCode(), and the text is the bean's
                // desc, or null if parsing failed.
                handlerMessage(netResult.getErrorCode(), mMyHttpBaseBean != null ? mMyHttpBaseBean.getDesc() : null);
            }
        }
    }
    
    @Override
    public String getUrl() {
        return url;
    }
    
    /**
     * 类描述：处理body中为json数据
     */
    @Override
    public String getPostBody() {
        // The body set through setHeadersTypeAndParamBody is returned as the raw post body.
        return getParamBody();
    }
    
    /**
     * 类描述：处理url相应
     */
    @Override
    public SuningNetResult onNetResponse(JSONObject responseObject) {
        // The task is passed so the result can log URL, headers and body next to the response.
        SmartBasicNetResult result = new SmartBasicNetResult(true, responseObject,this);
        return result;
    }
    
    @Override
    public int getTimeoutMs() {
        // For example, setTimeOutMs(0) gives 30000 and setTimeOutMs(5000) gives 5000.
        return mTimeOut <= 0 ? 30 * 1000 : mTimeOut;
    }
    
    @Override
    public int getRetryNum() {
        // For example, setRetryNum(-1) gives 2 and setRetryNum(4) gives 4.
        return mRetryNum <= 0 ? 2 : mRetryNum;
    }
    
    //设置超时时间
    public void setTimeOutMs(int timeout) {
        // No validation is done here; a nonpositive value restores the default through
        // getTimeoutMs.
        this.mTimeOut = timeout;
    }

    //设置超时次数
    public void setRetryNum(int num) {
        this.mRetryNum = num;
    }
    
    private void handlerMessage(int code, String message) {
        // After cancel the handler is null, so results that arrive later are dropped.
        if (mMainHandler != null) {
            Message msg = mMainHandler.obtainMessage();
            msg.what = code;
            msg.obj = message;
            mMainHandler.sendMessage(msg);
        }
    }

    
    @Override
    public void cancel() {
        super.cancel();
        if (mMainHandler!=null) {
            // A null token removes every queued message, including results posted before cancel
            // but not yet delivered.
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }
    }

    /**
     * The map is ignored; id is stored through setId before the body is set.
     */
    public MyNetWorkWithJsonParamsTask(String url, Map<String, String> map, int id, int method, String postBody,  DoNetInterFace mDoNetInterFace) {
        this.url = url;
        this.mDoNetInterFace = mDoNetInterFace;
        setId(id);
        setHeadersTypeAndParamBody(method, postBody);
        setOnResultListener(this);
    }
    /**
     * No body is given, so method 3 and an empty string are used.
     */
    public MyNetWorkWithJsonParamsTask(String url, DoNetInterFace mDoNetInterFace) {
        this.url = url;
        this.mDoNetInterFace = mDoNetInterFace;
        setHeadersTypeAndParamBody(3, "");
        setOnResultListener(this);
    }
    public MyNetWorkWithJsonParamsTask(String url, int method, String postBody,  DoNetInterFace mDoNetInterFace) {
        this.url = url;
        this.mDoNetInterFace = mDoNetInterFace;
        setHeadersTypeAndParamBody(method, postBody);
        setOnResultListener(this);
    }
    public MyNetWorkWithJsonParamsTask(String url, int id, int method, String postBody,  DoNetInterFace mDoNetInterFace) {
        this.url = url;
        this.mDoNetInterFace = mDoNetInterFace;
        setId(id);
        setHeadersTypeAndParamBody(method, postBody);
        setOnResultListener(this);
    }
    
    public MyNetWorkWithJsonParamsTask(String url,Map<String, String> map, int method, String postBody, DoNetInterFace mDoNetInterFace) {
        this.url = url;
        this.mDoNetInterFace = mDoNetInterFace;
        setHeadersTypeAndParamBody(method, postBody);
        setOnResultListener(this);
    }
    
    /**
     * isFullBack=true：返回全部数据（不进行解析code）
     * isFullBack=false：解析code，成功就返回data，失败就返回desc（默认）
     */
    public MyNetWorkWithJsonParamsTask(String url, int method, String postBody, boolean isFullBack, DoNetInterFace mDoNetInterFace) {
        this.url = url;
        // This flag and the six-argument overload are the only ways to get full-data mode.
        this.mReturnFullDatas = isFullBack;
        this.mDoNetInterFace = mDoNetInterFace;
        setHeadersTypeAndParamBody(method, postBody);
        setOnResultListener(this);
    }
    public MyNetWorkWithJsonParamsTask(String url,Map<String, String> map, int method, String postBody, boolean isFullBack, DoNetInterFace mDoNetInterFace) {
        this.url = url;
        this.mReturnFullDatas = isFullBack;
        this.mDoNetInterFace = mDoNetInterFace;
        setHeadersTypeAndParamBody(method, postBody);
        setOnResultListener(this);
    }
    
    @Override
    public int getMethod() {
        // Always 1, independent of the method passed to the constructors.
        return 1;
    }
    
    public class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int code = msg.what;
            String message = (String) msg.obj;
            // Only code 0 reaches getSuccess; every other code, including server error codes, goes
            // to getFail.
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
