/*
 * Client for the device-binding and model-lookup calls. Each public operation sends one request
 * and reports back only through a Handler message, never through a return value. Every reply goes
 * through one parser, which turns the JSON into a map and reports SUCCESS when "code" is "0" and
 * FAIL otherwise. The reply then goes through notifyMsg, which replaces any still-queued message
 * with the same id. The message carries the caller's msgID as what, SUCCESS or FAIL as arg1, 0 as
 * arg2, and the parsed map or null as obj. One shared instance is created lazily through a holder
 * class.
 */
package com.mivaro.smarthome.ui.midea;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.GetTokenReqBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.http.task.GetAccessTokenTask;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.ui.thirdpartycamera.httptask.QueryCameraModelIdTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.HttpResponseContextValidator;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.Header;

import org.json.JSONException;

public class MideaOp {
    /**
     * These are the values placed in arg1 of every reply message.
     */
    public static final int SUCCESS = 1;

    public static final int FAIL = -1;

    private static final String TAG = "MideaOp";

    /**
     * Task ids let each listener ignore callbacks that carry any other task id.
     */
    protected static final int GetAccessTokenTaskID = 1000;

    protected static final int QueryCameraModelIdTaskID = 999;

    /**
     * Instance fields are built from SmartHomeConfig once, when the singleton is made. A later
     * change to httpBase does not reach them.
     */
    public final String URL_GET_ACCESS_TOKEN = SmartHomeConfig.getInstance().httpBase + "third-party/getAccessToken";

    public final String URL_BIND_MC = SmartHomeConfig.getInstance().httpBase + "device/bindMc";

    public final String URL_UNBIND_MC = SmartHomeConfig.getInstance().httpBase + "third-party/unbindMc";

    public final String URL_GET_BINDED_VIRTUALID = SmartHomeConfig.getInstance().httpBase + "third-party/checkBindExist";

    /**
     * Static, so it is built when the class is first loaded, and from httpBaseShCssWeb rather than
     * httpBase.
     */
    public static final String URL_GET_MIDEA_MODELID = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryMappingModelById.do";

    public enum QR_TYPE {
        QR_MIDEA,
        QR_SUNING,
    };

    public static final String APPKEY = "YOUR_APP_KEY";

    public static final String APPID = "YOUR_APP_ID";

    private MideaOp() {

    }

    /**
     * Form keys shared by the bind request and the bind-check request.
     */
    public static final String USER_NAME = "userName";

    public static final String BIND_FLAG = "bindFlag";

    public static final String SCANURL = "url";

    public static final String SIGN = "sign";

    public static MideaOp getInstance() {
        return FINAL_OBJECT_INIT.INSTANCE;
    }

    /**
     * INSTANCE is created on the first getInstance call, and JVM class initialization makes that
     * happen once across threads.
     */
    private static class FINAL_OBJECT_INIT {
        private static final MideaOp INSTANCE = new MideaOp();
    }

    private String getUserId() {
        // Returns the signed-in user's id from preferences, or an empty string when none is
        // stored; it is sent as userName.
        return ApplicationUtils.getInstance().readPreferencesString("usrId", "");
    }

    public void getAccessTokenOperation(final Handler handler, final Integer msgID){
        // The token request body has empty device id, phone number and device type fields, and
        // Gson serializes it to JSON.
        GetTokenReqBean getTokenReqBean = new GetTokenReqBean();
        getTokenReqBean.setDeviceId("");
        getTokenReqBean.setPhoneNum("");
        getTokenReqBean.setDeviceTypeId("");

        Gson gson = new Gson();
        String params = gson.toJson(getTokenReqBean);

        GetAccessTokenTask getAccessTokenTask = new GetAccessTokenTask();
        getAccessTokenTask.setId(GetAccessTokenTaskID);

        // Uses header type 1 with the JSON body; the model-id lookup below uses type 3 with an
        // empty body.
        getAccessTokenTask.setHeadersTypeAndParamBody(1,params);
        getAccessTokenTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // The id check keeps this listener to its own task.
                if (GetAccessTokenTaskID == task.getId()) {
                    if (result.isSuccess()) {
                        String data = (String)result.getData();
                        // The token reply goes through the same code check as the other calls, so
                        // the handler sees the parsed map with SUCCESS or FAIL.
                        parseQueryCameraModelIdResp(data,handler,msgID);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()="+result.getErrorCode()+",----result.getErrorMessage()="+result.getErrorMessage());
                        notifyMsg(handler, msgID, FAIL, 0, null);
                    }
                }
            }
        });
        getAccessTokenTask.execute();
    }

    public void getMideaModelIdByModel(final Handler handler, final Integer msgID, String modelNum){
        QueryCameraModelIdTask queryCameraModelIdTask = new QueryCameraModelIdTask();
        // The model number is the first argument; the second is left empty.
        queryCameraModelIdTask.setDeviceType(modelNum,"");
        queryCameraModelIdTask.setId(QueryCameraModelIdTaskID);

        queryCameraModelIdTask.setHeadersTypeAndParamBody(3, "");
        queryCameraModelIdTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (QueryCameraModelIdTaskID == task.getId()) {
                    if (result.isSuccess()) {
                        String data = (String)result.getData();
                        parseQueryCameraModelIdResp(data,handler,msgID);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()="+result.getErrorCode()+",----result.getErrorMessage()="+result.getErrorMessage());
                        notifyMsg(handler, msgID, FAIL, 0, null);
                    }
                }
            }
        });
        queryCameraModelIdTask.execute();
    }

    private void parseQueryCameraModelIdResp(String data,final Handler handler, final int msgID) {
        // Null or non-JSON text reports FAIL with no map, and so does a JSON parse error below.
        if (data != null && HttpResponseContextValidator.isJson(data)) {
            Map<String, DefaultJSONParser.JSONDataHolder> interfaceData = null;
            try {
                interfaceData = JsonUtil.buildJSONMap(data);
            } catch (JSONException e) {
                e.printStackTrace();
                notifyMsg(handler, msgID, FAIL, 0, null);
                return;
            }
            // A reply with no "code" key yields "", so {"msg":"x"} becomes FAIL with the map still
            // passed on, while {"code":"0",...} becomes SUCCESS.
            String ResultCode = interfaceData.containsKey("code") ? interfaceData.get("code").getString() : ""; //0成功

            //0-请求成功
            if(ResultCode.equals("0")){
                notifyMsg(handler, msgID, SUCCESS, 0, interfaceData);
            }else{
                // The map goes along with FAIL too, so the caller can read the server's fields for
                // the failure.
                notifyMsg(handler, msgID, FAIL, 0, interfaceData);
            }
        } else {
            notifyMsg(handler, msgID, FAIL, 0, null);
        }
    }


    /**
     * Binds the device the vendor's SDK configured (its virtual id) to the signed-in user; the
     * handler gets the parsed reply, arg1 SUCCESS when its "code" is "0".
     */
    public void bindOperation(Handler handler, int msgID, String virtualId, String deviceType, String bindFlag, String scanUrl) {
        RequestParams params = new RequestParams();
        params.put(USER_NAME, getUserId());
        params.put("deviceId", virtualId);
        params.put("deviceType", deviceType);
        params.put(BIND_FLAG, bindFlag);
        params.put(SCANURL, scanUrl);
        post(URL_BIND_MC, params, handler, msgID);
    }

    /** Asks which virtual id the device of this QR code is bound under; the reply's data.deviceId. */
    public void getBindedVirtualID(Handler handler, int msgID, String scanUrl) throws UnsupportedEncodingException {
        RequestParams params = new RequestParams();
        params.put(USER_NAME, getUserId());
        params.put(SCANURL, scanUrl);
        post(URL_GET_BINDED_VIRTUALID, params, handler, msgID);
    }

    private void post(String url, RequestParams params, final Handler handler, final int msgID) {
        // The HTTP reply of every call ends in the same JSON check; a transport failure gives FAIL
        // with a null obj.
        boolean sent = HttpUtil.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                parseQueryCameraModelIdResp(responseString, handler, msgID);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                notifyMsg(handler, msgID, FAIL, 0, null);
            }
        });
        // When HttpUtil.post reports it did not send, FAIL is posted at once, so the caller still
        // gets a reply.
        if (!sent) {
            notifyMsg(handler, msgID, FAIL, 0, null);
        }
    }

    private void notifyMsg(Handler handler,int msg_id,int arg0,int arg1,Object obj){
        Message msg = new Message();
        if(null == handler)
            return;
        // Dropping a queued message with the same id means a fast second reply overwrites a first
        // one that has not been handled yet.
        if (handler.hasMessages(msg_id)) {
            handler.removeMessages(msg_id);
        }
        msg.what = msg_id;
        // Parameter arg0 lands in arg1, and parameter arg1 lands in arg2.
        msg.arg1 = arg0;
        msg.arg2 = arg1;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
