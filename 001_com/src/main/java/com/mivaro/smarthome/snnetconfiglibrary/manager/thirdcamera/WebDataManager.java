/*
 * Runs network lookups for camera setup and reports each outcome to a caller's Handler as a
 * Message. In that Message, what is the caller's step id, arg1 is 1 for success or -1 for failure,
 * arg2 is 0, and obj is the parsed response map, a text, or null. getAccessToken and
 * getYSModelIdByModel start asynchronous tasks whose callbacks pass the raw JSON to a parse
 * method, which treats a response code of "0" as success. queryUserInfo answers at once from the
 * logged-in user. saveCookieToFile writes the session cookies to external storage as
 * Base64-encoded JSON.
 */
package com.mivaro.smarthome.snnetconfiglibrary.manager.thirdcamera;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.snnetconfiglibrary.base.HttpResponseContextValidator;
import com.mivaro.smarthome.snnetconfiglibrary.manager.thirdcamera.bean.CookieBean;
import com.mivaro.smarthome.snnetconfiglibrary.task.QueryCameraModelIdTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.encrypt.Base64;
import com.mivaro.smarthome.utils.encrypt.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class WebDataManager {
    private static final String TAG = "WebDataManager";

    private static final int GET_TOKEN_TASK_ID = 1001;
    /**
     * Id set on the model-id query task and compared in its listener; a result carrying any other
     * id is dropped without a message.
     */
    private static final int QUERY_CAMERA_MODEL_ID_TASK_ID = 999;
    /**
     * Default cookie directory under the external storage root, computed once when the class
     * loads.
     */
    private static final String COOKIE_DIR = Environment.getExternalStorageDirectory().getPath() + "/smarthome/Temp/";
    /**
     * Default cookie file name; saveCookieToFile stores the file under the MD5 of this text, not
     * under the text itself.
     */
    private static String cookieName = "cookieName.txt";
    private File cache = null;
    private static WebDataManager instance = null;
    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static WebDataManager getInstance() {
        if (instance == null) {
            synchronized (WebDataManager.class){
                instance = new WebDataManager();
            }
        }
        return instance;
    }

    /**
     * Sends one result for a step to the handler, or nothing when the handler is null. A pending
     * message with the same what is removed first, so if two results for step 5 arrive before the
     * first is handled, only the second is delivered.
     */
    private void notifyMsg(Handler handler, int whichStep, int resultStatus, int errorID, Object resultContext) {
        Message msg = new Message();
        if (handler == null) {
            return;
        }
        if (handler.hasMessages(whichStep)) {
            handler.removeMessages(whichStep);
        }
        msg.what = whichStep;
        msg.arg1 = resultStatus;
        msg.arg2 = errorID;
        msg.obj = resultContext;
        handler.sendMessage(msg);
    }

    /**
     * Reports success (arg1 1) only for JSON text whose code field reads "0"; a missing code
     * counts as failure. The parsed map goes along as obj in both cases so the caller can read
     * error fields. Null, non-JSON or unparsable input sends -1 with null.
     */
    private void parseBind4UpgradeResp(String resp, Handler handler, Integer whichStep) {
        if (resp != null && HttpResponseContextValidator.isJson(resp)) {
            Map<String, DefaultJSONParser.JSONDataHolder> responseContext;
            try {
                responseContext = JsonUtil.buildJSONMap(resp);
            } catch (JSONException e) {
                e.printStackTrace();
                notifyMsg(handler, whichStep, -1, 0, null);
                return;
            }

            String code;
            if (responseContext.containsKey("code")) {
                code = responseContext.get("code").getString();
            } else {
                code = "";
            }
            if (!code.equals("0")) {
                notifyMsg(handler, whichStep, -1, 0, responseContext);
            } else {
                notifyMsg(handler, whichStep, 1, 0, responseContext);
            }
        } else {
            notifyMsg(handler, whichStep, -1, 0, null);
        }
    }

    /**
     * Follows the same pattern, but success is decided by the response code of the Gson-built
     * object instead of the map's code field; the map still travels as obj.
     */
    private void parseGetTokenResp(String resp, Handler handler, Integer whichStep) {
        if (resp != null && HttpResponseContextValidator.isJson(resp)) {
            HttpItapigBaseBean response;
            Map<String, DefaultJSONParser.JSONDataHolder> responseContext = null;
            try {
                response = GsonUtils.fromJsonObject(resp, String.class);
                responseContext = JsonUtil.buildJSONMap(resp);
            } catch (JSONException e) {
                e.printStackTrace();
                notifyMsg(handler, whichStep, -1, 0, null);
                return;
            }
            String responseCode = response.getResponseCode();
            if (!"0".equals(responseCode)) {
                notifyMsg(handler, whichStep, -1, 0, responseContext);
            } else {
                notifyMsg(handler, whichStep, 1, 0, responseContext);
            }
        } else {
            notifyMsg(handler, whichStep, -1, 0, null);
        }
    }


    /**
     * 获取萤石云token
     *
     * @param handler
     * @param whichStep
     * @param deviceId
     * @param deviceTypeId
     * @param phoneNum
     */
    public void getAccessToken(final Handler handler, final Integer whichStep, String deviceId, String deviceTypeId, String phoneNum) {
        // Posts deviceId, phoneNum and deviceTypeId as one JSON object to the token address and
        // returns at once. The result reaches the handler later under whichStep: through
        // parseGetTokenResp on success, or as -1 with null obj on failure.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("deviceId", deviceId);
        dataMap.put("phoneNum", phoneNum);
        dataMap.put("deviceTypeId", deviceTypeId);
        String params = GsonUtils.toJson(dataMap);



        String url = SmartHomeUrlsItApig.getToken;
        DoNetInterFace getTokenCallback = new DoNetInterFace() {
            @Override
            public void getSuccess(String responseResult) {
                parseGetTokenResp(responseResult, handler, whichStep);
            }
            @Override
            public void getFail(int errorCode, String errorMessage) {
                LogX.d(TAG, "----result.getErrorCode()=" + errorCode + ",----result.getErrorMessage()=" + errorMessage);
                notifyMsg(handler, whichStep, -1, 0, null);
            }
        };
        new MyNetWorkWithJsonParamsTask(url, 10, params, true, getTokenCallback).execute();
    }

    /**
     * 根据设备型号查询modelId(萤石云)
     *
     * @param handler
     * @param whichStep
     * @param model
     */
    public void getYSModelIdByModel(final Handler handler, final Integer whichStep, String model) {
        // Starts an asynchronous model-id lookup for the given model, with an empty string as the
        // second device type value, and returns at once; the answer arrives through the listener
        // below.
        QueryCameraModelIdTask task = new QueryCameraModelIdTask();
        task.setDeviceType(model, "");
        task.setId(QUERY_CAMERA_MODEL_ID_TASK_ID);
        task.setHeadersTypeAndParamBody(3, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> asynchTask,
                                     SuningNetResult result) {
                if (QUERY_CAMERA_MODEL_ID_TASK_ID == asynchTask.getId()) {
                    if (result.isSuccess()) {
                        // The success payload is cast to String; null or non-JSON text then falls
                        // into the parser's failure branch.
                        String responseJson = (String) result.getData();
                        parseQueryCameraModelIdResp(responseJson, handler, whichStep);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()=" + result.getErrorMessage());
                        notifyMsg(handler, whichStep, -1, 0, null);
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * Same rule as parseBind4UpgradeResp: for example {"code":"0"} sends 1 with the map,
     * {"code":"E1"} sends -1 with the map, and text that is not JSON sends -1 with null.
     */
    private void parseQueryCameraModelIdResp(String resp, Handler handler, int whichStep) {
        if (resp != null && HttpResponseContextValidator.isJson(resp)) {
            Map<String, DefaultJSONParser.JSONDataHolder> responseContext;
            try {
                responseContext = JsonUtil.buildJSONMap(resp);
            } catch (JSONException e) {
                e.printStackTrace();
                notifyMsg(handler, whichStep, -1, 0, null);
                return;
            }

            String code;
            if (responseContext.containsKey("code")) {
                code = responseContext.get("code").getString();
            } else {
                code = "";
            }
            if (!code.equals("0")) {
                notifyMsg(handler, whichStep, -1, 0, responseContext);
            } else {
                notifyMsg(handler, whichStep, 1, 0, responseContext);
            }
        } else {
            notifyMsg(handler, whichStep, -1, 0, null);
        }
    }

    /**
     * Answers synchronously from the logged-in user held by SnSdkManager. A non-blank logon id is
     * sent as obj with arg1 1; a blank one sends -1 with an error text. With no user bean it
     * returns without sending anything, so a caller waiting on whichStep hears nothing.
     */
    public void queryUserInfo(Handler handler, Integer whichStep){
        if(SnSdkManager.getInstance().getUserBean() == null){
            return;
        }
        String logonId = SnSdkManager.getInstance().getUserBean().logonId;
        if(StringUtil.isNotBlank(logonId)){
            notifyMsg(handler, whichStep, 1, 0, logonId);
        } else {
            notifyMsg(handler, whichStep, -1, 0, "电话号码为空！");
        }
    }

    /**
     * 将cookie信息存储于本地
     */
    public void saveCookieToFile(String path, String cookieFileName) {

        // Writes nothing unless external storage is mounted. Otherwise it creates the directory
        // when absent, replaces any earlier file, and stores every cookie the network caller holds
        // as a Base64-encoded JSON list of name, value, domain and path. An IOException is logged
        // and not rethrown, so the caller cannot tell whether the file was written.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cache = new File(path);
            if (!cache.exists()) {
                cache.mkdirs();
            }// end if

            // Hashing the name makes the same cookieFileName always map to the same file, so each
            // save replaces the previous one.
            File cookieFile = new File(path, MD5.getMD5(cookieFileName));
            LogX.d(TAG, "------localFile.getPath() = " + cookieFile.getPath());
            //如果文件存在，删除文件
            if(cookieFile.exists()){
                cookieFile.delete();
            }
            FileOutputStream fos = null;
            try {
                cookieFile.createNewFile();
                fos = new FileOutputStream(cookieFile);

                List<CookieBean> cookieBeans = new ArrayList<>();
                //获取全部的cookie集合
                List<HttpCookie> cookies = SuningCaller.getInstance().getCookies();
                for (HttpCookie cookie : cookies) {
                    CookieBean bean = new CookieBean();
                    bean.setNameString(cookie.getName());
                    bean.setValueString(cookie.getValue());
                    bean.setDomainString(cookie.getDomain());
                    bean.setPathString(cookie.getPath());
                    cookieBeans.add(bean);
                }
                String content = GsonUtils.toJson(cookieBeans);
                // The file holds only this Base64 text; a reader must decode it and then parse the
                // JSON list of CookieBean. getBytes uses the platform default charset.
                String base64Content = Base64.encode(content.getBytes());
                fos.write(base64Content.getBytes());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                LogX.e(TAG, "------e.toString() = " + e.toString());
            } finally {
                // Closes the stream when an exception skipped the close inside try; after a normal
                // write this is a second close of the same stream.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }// end try
        }// end if

    }

    public void saveCookieToFile() {
        saveCookieToFile(COOKIE_DIR, cookieName);
    }
}
