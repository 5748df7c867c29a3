/*
 * Posts a device-bind request built from a BindReqBean to the open SDK bind URL and turns the
 * reply into messages for the caller's Handler. startRequest keeps the bean so the same request
 * can be replayed after a sign key refresh or after code "1209", which schedules a retry five
 * seconds later. Results go out as what 1536 with a BindRespBean on code "0", 1537 with the desc
 * text on other codes, and 1557 on transport failure, and each outcome also records a fail code in
 * DeviceBindBaseManager.
 */
package com.mivaro.smarthome.controler.bind;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.suningopen.nethandler.BaseV3JsonHttpResponseHandler;
import com.mivaro.snoldlibrary.bind.RequestManager;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

public class BindDeviceHandler extends BaseV3JsonHttpResponseHandler {
    private static final String LOG_TAG = BindDeviceHandler.class.getSimpleName();
    public static final int SUCCESS = 0x900;
    public static final int ERROR = 0x901;
    private Handler handler;
    /**
     * Counts "1209" retries. Nothing in this class resets it, so the limit spans every
     * startRequest call on this instance.
     */
    private int reSendRequetTime = 0;
    private BindReqBean mBindReqBean = null;//保存绑定的多有信息，再次请求绑定时需要提交全部信息才能处理
    private static final String FLAG_REBIND_AT_DELAY_FIVE_SECOND = "1209";

    public BindDeviceHandler(Context context, Handler handler) {
        super(context, handler);
        this.handler = handler;
        // The bind start time is taken once per handler instance, at construction, not when each
        // request is sent.
        DeviceBindBaseManager.getInstance().setBindStartTime(System.currentTimeMillis());
    }


    public void startRequest(BindReqBean bean) throws Exception {
        this.mBindReqBean = bean;
        // Gson serialises the whole bean, so every retry sends the same JSON as the first attempt.
        String requestParams = new Gson().toJson(bean);
        String mOpenSdkBindUrl = SmartHomeConfig.getInstance().mOpenSdkBindUrl;
        LogX.d(LOG_TAG, "BindDeviceHandler url===" + mOpenSdkBindUrl);
        LogX.d(LOG_TAG, "BindDeviceHandler requestParams===" + requestParams);
        RequestManager.postData(requestParams, this, mOpenSdkBindUrl);
    }

    @Override
    protected void onRetryGetKeySuccess() {
        /**
         * 获取signKey成功后回调
         */
        try {
            startRequest(mBindReqBean);
        } catch (Exception e) {
            LogX.e(LOG_TAG, "重试获取key成功之后，重试请求接口异常:" + e);
        }
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        super.parseResponse(rawJsonData, isFailure);
        // Returns null so no parsed object is handed on, and the stored fail code is reset to
        // null.
        DeviceBindBaseManager.getInstance().setBindFailCode(null);
        return null;
    }

    @Override
    public void onFailure(int httpStatusCode, Header[] headers, Throwable throwable, String responseString, Object response) {
        super.onFailure(httpStatusCode, headers, throwable, responseString, response);
        // Records the fixed fail code "9997" and then sends message 1557 with no payload.
        DeviceBindBaseManager.getInstance().setBindFailCode( "9997");
        LogX.d(LOG_TAG+"---onFailure",""+throwable);
        handler.sendEmptyMessage(1557);

    }

    @Override
    public void onSuccessNew(int arg0, Header[] arg1, String arg2, Object arg3) {
        LogX.d(LOG_TAG, "BindDeviceHandler arg2===" + arg2);
        Message msg = new Message();
        LogX.i("sendAddDeviceRequest--onSuccess", arg2);
        Map<String, DefaultJSONParser.JSONDataHolder> map = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
        try {
            // If parsing throws, map stays the empty HashMap, and the code checks below then
            // depend on what getJSONValue returns for a missing key.
            map = JsonUtil.buildJSONMap(arg2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The branches are checked in order: "0" is success, "1209" means retry, and any other
        // code is reported as failure with its desc.
        if (JsonUtil.getJSONValue(map, "code").equals("0")) {

            DeviceBindBaseManager.getInstance().setBindFailCode(JsonUtil.getJSONValue(map, "code"));

             BindRespBean gatewayRespParams = null;
            try  {
                // If Gson fails, the message is still sent as 1536 with a null obj, so receivers
                // must accept null.
                gatewayRespParams=new Gson().fromJson(arg2, BindRespBean.class);
            }catch(Exception e)
            {
                LogX.e(LOG_TAG +"：绑定结果解析错误：", e.toString());
            }
            msg.obj = gatewayRespParams;
            msg.what = 1536;
            handler.sendMessage(msg);

            //发送绑定成功广播
            DeviceBindBaseManager.sendBindDeviceSuccessBroadcast();
        }else if (JsonUtil.getJSONValue(map, "code").equals(FLAG_REBIND_AT_DELAY_FIVE_SECOND)) {
            // Worked example: the counter values 0 to 3 each schedule a retry. The fifth "1209"
            // reply finds the counter at 4 and reports 1537.
            if(reSendRequetTime<4) {
                delayRequestBind();
                reSendRequetTime++;
            }else
            {
                DeviceBindBaseManager.getInstance().setBindFailCode( JsonUtil.getJSONValue(map, "code"));
                LogX.d("BindDeviceHandler","reSendRequetTime===>>>"+reSendRequetTime);
                LogX.d("BindDeviceHandler","has rebind is failed,notify activity failed" );
                msg.what = 1537;
                msg.obj=JsonUtil.getJSONValue(map, "desc");
                handler.sendMessage(msg);
            }
        }
        else {
            DeviceBindBaseManager.getInstance().setBindFailCode( JsonUtil.getJSONValue(map, "code"));
            msg.what = 1537;
            msg.obj=JsonUtil.getJSONValue(map, "desc");
            handler.sendMessage(msg);
        }
    }

    /**
     * 五秒之后重新请求绑定接口
     */
    void delayRequestBind(){
        // Without a stored bean there is nothing to replay, so the retry is dropped.
        if(mBindReqBean==null||handler==null){
            LogX.e("delayRequestBind","mBindReqBean is null ,rebind is stop ");
            return;
        }
        LogX.d("delayRequestBind", "begin restart bind in five second ");
        // new Handler() attaches to the calling thread's Looper and throws if that thread has
        // none, so this must run on a Looper thread.
        Handler bindHandler=new Handler();
        bindHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    LogX.d("delayRequestBind", "begin restart bind");
                    // Replays the stored bean. Its reply comes back to this same instance, so the
                    // shared retry counter keeps counting.
                    startRequest(mBindReqBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 5*1000);

    }

}
