/*
 * Singleton that sends two server requests and configures MideaSDK. getAccessTokenOperation and
 * getMideaModelIdByModel both send deviceTypeId and pass the response text to
 * parseQueryCameraModelIdResp. That parser reports to the caller's Handler with what = msgID: arg1
 * = SUCCESS with a map in obj, or arg1 = FAIL with a null obj. Results arrive asynchronously after
 * execute, so the caller reads the outcome in its handleMessage. initMideaSDK picks credentials by
 * environment, initializes the SDK only if it has not been set up yet, and then sets the user id
 * and the log switch on every call.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices.midea;

import android.os.Handler;
import android.os.Message;

import com.branoro.iot.sdk.MideaSDK;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.snnetconfiglibrary.base.HttpResponseContextValidator;
import com.mivaro.smarthome.snnetconfiglibrary.task.QueryCameraModelIdTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class MideaOp
{
    private static final String TAG = "MideaOp";

    public static final int FAIL = -1;

    public static final int SUCCESS = 1;

    private static final String MIDEA_URL_PRD = "https://api-prod.smartmidea.net";

    private static final String CLIENT_ID_PRD = "YOUR_CLIENT_ID";

    private static final String CLIENT_SECRET_PRD = "YOUR_CLIENT_SECRET";

    /** 表示获取access_token的异步任务的id **/
    public static final int GET_ACCESS_TOKEN_TASK_ID = 1000;

    /** 表示查询型号模板ID的异步任务的id **/
    public static final int QUERY_CAMERA_MODEL_ID_TASK_ID = 999;

    /**
     * Private so that instances come only from getInstance.
     */
    private MideaOp()
    {

    }

    public static MideaOp getInstance()
    {
        // INSTANCE is created when FINAL_OBJECT_INIT is first loaded, which happens once,
        // thread-safely, on the first getInstance call.
        return FINAL_OBJECT_INIT.INSTANCE;
    }

    public static class FINAL_OBJECT_INIT
    {
        private static final MideaOp INSTANCE = new MideaOp();

        private FINAL_OBJECT_INIT()
        {
        }
    }

    private String getUserId()
    {
        SnSPUtils utils = SnSPUtils.getInstance();
        return utils.readPreferencesString("usrId", "");
    }

    public void getAccessTokenOperation(String deviceTypeId, final Handler paramHandler, final Integer msgID)
    {
        Map<String, String> params = new HashMap<String, String>();
        // Only deviceTypeId varies; deviceId and phoneNum always go out as empty strings.
        params.put("deviceId", "");
        params.put("phoneNum", "");
        params.put("deviceTypeId", deviceTypeId);

        String json = GsonUtils.toJson(params);
        MyNetWorkWithJsonParamsTask netWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(
                SmartHomeUrlsItApig.getToken, 10, json, true, new DoNetInterFace()
        {
            @Override
            public void getSuccess(String result)
            {
                // The success body goes through the same parser as the model-id query, so it must
                // carry responseCode "0" and a responseData value to count as SUCCESS.
                parseQueryCameraModelIdResp(result, paramHandler, msgID);
            }

            @Override
            public void getFail(int errorCode, String erroMsg)
            {
                LogX.d(TAG, "----result.getErrorCode()=" + errorCode + ",----result.getErrorMessage()="
                        + erroMsg);
                // Failure reaches the caller as arg1 = FAIL, arg2 = 0 and a null obj, with the
                // error code and text only logged.
                notifyMsg(paramHandler, msgID, FAIL, 0, null);
            }
        });
        netWorkWithJsonParamsTask.execute();
    }

    public void getMideaModelIdByModel(final Handler paramHandler, final Integer msgID, String deviceTypeId)
    {
        QueryCameraModelIdTask cmiTask = new QueryCameraModelIdTask();
        cmiTask.setDeviceType(deviceTypeId, "");
        // The listener compares against this id, so a result carrying any other id sends no
        // message at all.
        cmiTask.setId(QUERY_CAMERA_MODEL_ID_TASK_ID);
        cmiTask.setHeadersTypeAndParamBody(3, "");
        cmiTask.setOnResultListener(new SuningNetTask.OnResultListener()
        {
            @Override public <T> void onResult(SuningNetTask<T> request, SuningNetResult result)
            {
                if (QUERY_CAMERA_MODEL_ID_TASK_ID == request.getId())
                {
                    if (result.isSuccess())
                    {
                        // The data is cast to String and then checked for null and JSON form by
                        // the parser.
                        String responseJson = (String) result.getData();
                        parseQueryCameraModelIdResp(responseJson, paramHandler, msgID);
                    }
                    else
                    {
                        LogX.d(TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()="
                                + result.getErrorMessage());
                        notifyMsg(paramHandler, msgID, FAIL, 0, null);
                    }
                }
            }
        });
        cmiTask.execute();
    }

    private void notifyMsg(Handler paramHandler, int msgId, int arg1, int arg2, Object obj)
    {
        Message msg = new Message();
        if (paramHandler == null)
        {
            return;
        }
        // Drops a pending message with the same id, so the caller sees only this latest result for
        // msgId.
        if (paramHandler.hasMessages(msgId))
        {
            paramHandler.removeMessages(msgId);
        }
        msg.what = msgId;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        paramHandler.sendMessage(msg);
    }

    private void parseQueryCameraModelIdResp(String responseJson, Handler paramHandler, int msgID)
    {

        // Null or non-JSON text fails early, before any parsing is attempted.
        if (responseJson == null || !HttpResponseContextValidator.isJson(responseJson))
        {
            notifyMsg(paramHandler, msgID, FAIL, 0, null);
            return;
        }
        HttpItapigBaseBean httpItapigBaseBean = null;
        try
        {
            // A parse exception is only printed and leaves the bean null, which the check below
            // turns into FAIL.
            httpItapigBaseBean = GsonUtils.fromJson(responseJson, HttpItapigBaseBean.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // For example, {"responseCode":"0","responseData":{...}} passes; a responseCode of "1" or
        // a missing responseData sends FAIL.
        if (httpItapigBaseBean == null || !"0".equals(httpItapigBaseBean.getResponseCode())
                || httpItapigBaseBean.getResponseData() == null)
        {
            notifyMsg(paramHandler, msgID, FAIL, 0, null);
            return;
        }

        Map<String, DefaultJSONParser.JSONDataHolder> map;
        try
        {
            // The whole responseData value is turned back into a string and rebuilt as a map of
            // JSONDataHolder entries keyed by field name.
            String modelId = StringUtil.getNotNullStr(httpItapigBaseBean.getResponseData().toString());
            map = JsonUtil.buildJSONMap(modelId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            notifyMsg(paramHandler, msgID, FAIL, 0, null);
            return;
        }
        // On success the caller receives the map in msg.obj and must cast it back.
        notifyMsg(paramHandler, msgID, SUCCESS, 0, map);
    }

    public void initMideaSDK(String userId)
    {
        // Logs the SDK's current user id before it is replaced below.
        LogX.d("MideaOp", MideaSDK.getInstance().getUserId());
        String midea_client_id = "";
        String midea_client_secret = "";
        String midea_url = "";
        // 获取当前环境
        SmartHomeConfig.Env env = DebugOrRelease.getDebugOrRelease();
        // 测试、预发或线上环境使用线上配置
        boolean isSit = env.equals(SmartHomeConfig.Env.SIT);
        // SIT, PRE and PRD all get the same values; any other environment passes three empty
        // strings to init.
        if (isSit
                || env.equals(SmartHomeConfig.Env.PRE) || env.equals(SmartHomeConfig.Env.PRD))
        {
            midea_client_id = CLIENT_ID_PRD;
            midea_client_secret = CLIENT_SECRET_PRD;
            midea_url = MIDEA_URL_PRD;
        }
        // 尚未初始化时初始化美的SDK
        if (MideaSDK.getInstance().getDeviceManager() == null)
        {
            // init runs only while getDeviceManager returns null, so later calls keep the first
            // credentials.
            MideaSDK.getInstance().init(SnSdkManager.getInstance().getContext(), midea_client_id, midea_client_secret, midea_url);
        }
        MideaSDK.getInstance().setUserId(userId);

        // 根据当前环境设置打印开关
        if (SmartHomeConfig.Env.PRD.equals(SmartHomeConfig.getInstance().getConfig()))
        {
            // The log switch follows SmartHomeConfig.getInstance().getConfig(), not the env read
            // from DebugOrRelease above, and logging is off only when that config equals PRD.
            MideaSDK.getInstance().setLogEnabled(false);

        }
        else
        {
            MideaSDK.getInstance().setLogEnabled(true);
        }
    }
}
