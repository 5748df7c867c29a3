/*
 * Sends requests for third-party camera setup to the server and reports the results to a caller's
 * Handler. Each request method builds a network task with a fixed task ID, a header type and an
 * optional Gson-built JSON body, then executes it. The task's callback checks that the ID matches
 * and passes the response text to a parser. The parser builds a JSON map, checks a result code and
 * calls notifyMsg, which posts a Message: what is the caller's msgID, arg1 is 1 for success or -1
 * for failure, and obj is the parsed map when one was built. Separately, saveCookieToFile writes
 * the network caller's current cookies to external storage as Base64-encoded JSON.
 */
package com.mivaro.smarthome.ui.thirdpartycamera;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.BindForUpgradeReqBean;
import com.mivaro.smarthome.bean.GetTokenReqBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.snnetconfiglibrary.manager.thirdcamera.bean.CookieBean;
import com.mivaro.smarthome.ui.thirdpartycamera.httptask.BindForUpgradeTask;
import com.mivaro.smarthome.ui.thirdpartycamera.httptask.GetApkControllerTask;
import com.mivaro.smarthome.ui.thirdpartycamera.httptask.GetTokenTask;
import com.mivaro.smarthome.ui.thirdpartycamera.httptask.QueryCameraModelIdTask;
import com.mivaro.smarthome.ui.thirdpartycamera.httptask.QueryMcInfoTask;
import com.mivaro.smarthome.ui.thirdpartycamera.httptask.QueryUserInfoTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.HttpResponseContextValidator;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.encrypt.Base64;
import com.mivaro.smarthome.utils.encrypt.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class WebDataManager {
    private static final String TAG = WebDataManager.class.getSimpleName();

    /**
     * These endpoint strings are built once at class load from the configured HTTP base, so a
     * later change to httpBase does not affect them.
     */
    public static final String URL_QUREY_USER_INFO = SmartHomeConfig.getInstance().httpBase + "device/queryUserInfo";

    public static final String URL_GET_CONTROLLER = SmartHomeConfig.getInstance().httpBase + "device/getController";

    public static final String URL_GET_TOKEN = SmartHomeConfig.getInstance().httpBase + "v3/getToken";

    public static final String URL_QUREY_MC_INFO = SmartHomeConfig.getInstance().httpBase + "device/queryMcInfo";

    /**
     * Shared instance handed out by getInstance.
     */
    private static WebDataManager instance = null;

    /**
     * Holds the directory of the most recent cookie save; each save replaces it.
     */
    private File cache = null;
    /**
     * Logical cookie file name; the file on disk is named by the MD5 of this string, not by the
     * string itself.
     */
    private static String cookieName = "cookieName.txt";
    /**
     * Default directory for the cookie file, fixed when the class loads.
     */
    private static final String COOKIE_DIR = Environment.getExternalStorageDirectory().getPath()
            + "/smarthome/Temp/";

    /**
     * Task IDs; each callback compares the finished task's ID with its own constant and ignores
     * any result whose ID does not match.
     */
    protected static final int QueryUserInfoTaskID = 1000;
    protected static final int GetTokenTaskID = 1001;
    protected static final int GetApkControllerTaskID = 1002;
    protected static final int QueryMcInfoTaskID = 1003;
    protected static final int BindForUpgradeTaskID = 1004;
    protected static final int QueryCameraModelIdTaskID = 999;

    public WebDataManager() {
    }

    /**
     * Creates the shared instance on the first call and returns the same object on later calls.
     */
    public static WebDataManager getInstance() {
        if (instance == null) {
            synchronized (WebDataManager.class) {
                instance = new WebDataManager();
            }
        }
        return instance;
    }

    /**
     * Does nothing unless external storage is mounted. Otherwise it creates fileDir if needed and
     * replaces the file named MD5.getMD5(FileName) with a new snapshot of the caller's cookies.
     * The snapshot is a Gson JSON array of CookieBean entries, Base64-encoded. The caller gets no
     * result and no error; IOExceptions are only logged.
     */
    public void saveCookieToFile(String fileDir, String FileName) {
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            cache = new File(fileDir);
            if (!cache.exists()) {
                cache.mkdirs();
            }
            File cookieFile = new File(fileDir, MD5.getMD5(FileName));
            LogX.d(TAG, "------localFile.getPath() = " + cookieFile.getPath());
            // Removes the old file first, so the new file holds only the current cookie snapshot.
            if (cookieFile.exists()) {
                cookieFile.delete();
            }
            FileOutputStream fos = null;
            try {
                cookieFile.createNewFile();
                fos = new FileOutputStream(cookieFile);
                List<CookieBean> cookieBeans = new ArrayList<CookieBean>();
                // Only name, value, domain and path are copied from each cookie; other attributes
                // such as expiry or the secure flag are not saved. With no cookies, the file holds
                // an encoded empty array.
                for (HttpCookie cookie : SuningCaller.getInstance().getCookies()) {
                    CookieBean cookengBean = new CookieBean();
                    cookengBean.setNameString(cookie.getName());
                    cookengBean.setValueString(cookie.getValue());
                    cookengBean.setDomainString(cookie.getDomain());
                    cookengBean.setPathString(cookie.getPath());
                    cookieBeans.add(cookengBean);
                }
                Gson gon = new Gson();
                String cookeString = gon.toJson(cookieBeans);
                LogX.d(TAG, "------cookieBeans count = " + cookieBeans.size());
                // Cookies are stored Base64-encoded
                String cookieBase64 = Base64.encode(cookeString.getBytes());
                LogX.d(TAG, "------cookieBeans base64Content length = " + cookieBase64.length());
                // getBytes without a charset uses the platform default; Base64 text is ASCII, so
                // any common default gives the same bytes.
                fos.write(cookieBase64.getBytes());
                fos.flush();
                // The finally block closes the stream again; a second close on an already closed
                // FileOutputStream has no effect.
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                LogX.e(TAG, "------e.toString() = " + e.toString());
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Saves to the default directory under the default logical name.
     */
    public void saveCookieToFile() {
        saveCookieToFile(COOKIE_DIR, cookieName);
    }

    public void getCameraInfoFromServer(final Handler handler, final String CameraId) {
    }

    /**
     * Requests user info with header type 3 and an empty body. The outcome arrives on handler as a
     * Message whose what is msgID.
     */
    public void queryUserInfo(final Handler handler, final Integer msgID) {
        QueryUserInfoTask queryUserInfoTask = new QueryUserInfoTask();
        queryUserInfoTask.setId(QueryUserInfoTaskID);
        queryUserInfoTask.setHeadersTypeAndParamBody(3, "");
        queryUserInfoTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask,
                    SuningNetResult suningNetResult) {
                // Acts only on the result of the task whose ID is QueryUserInfoTaskID.
                if (QueryUserInfoTaskID == suningNetTask.getId()) {
                    if (suningNetResult.isSuccess()) {
                        String httpResultString = (String) suningNetResult.getData();
                        parseQueryUserInfoResp(httpResultString, handler, msgID);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()="
                                + suningNetResult.getErrorCode() + ",----result.getErrorMessage()="
                                + suningNetResult.getErrorMessage());
                        // A network-level failure is reported as arg1 -1 with no object.
                        notifyMsg(handler, msgID, -1, 0, null);
                    }
                }
            }
        });
        queryUserInfoTask.execute();
    }

    /**
     * This parser reads the result code from "ret", while the other parsers read "code". A
     * response of {"ret":"0"} posts arg1 1 with the map. {"ret":"7"} posts -1 with the map, so the
     * caller can still read the server's fields. A null or non-JSON response, or a JSON parse
     * error, posts -1 with a null object.
     */
    private void parseQueryUserInfoResp(String httpResultString, final Handler handler,
                                        final Integer msgID) {
        Map<String, DefaultJSONParser.JSONDataHolder> jsonMap;
        if (httpResultString != null
                && HttpResponseContextValidator.isJson(httpResultString)) {

            try {
                jsonMap = JsonUtil.buildJSONMap(httpResultString);
            } catch (JSONException e) {
                e.printStackTrace();
                notifyMsg(handler, msgID, -1, 0, null);
                return;
            }
            // The empty default makes a response with no "ret" key count as a failure, with the
            // map still attached.
            String retCode = "";
            if (jsonMap.containsKey("ret")) {
                retCode = jsonMap.get("ret").getString();
            }
            if (!retCode.equals("0")) {
                notifyMsg(handler, msgID, -1, 0, jsonMap);
                return;
            }
            notifyMsg(handler, msgID, 1, 0, jsonMap);
        }
        else {
            notifyMsg(handler, msgID, -1, 0, null);
        }

    }

    /**
     * Looks up a camera model ID for the given model. The model goes to setDeviceType with an
     * empty second argument; the result comes back under msgID.
     */
    public void getYSModelIdByModel(final Handler handler, final Integer msgID, String model) {
        QueryCameraModelIdTask queryCameraModelIdTask = new QueryCameraModelIdTask();
        queryCameraModelIdTask.setDeviceType(model, "");
        queryCameraModelIdTask.setId(QueryCameraModelIdTaskID);
        queryCameraModelIdTask.setHeadersTypeAndParamBody(3, "");
        queryCameraModelIdTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask,
                    SuningNetResult suningNetResult) {
                // Acts only on the result of the task whose ID is QueryCameraModelIdTaskID (999).
                if (QueryCameraModelIdTaskID == suningNetTask.getId()) {
                    if (suningNetResult.isSuccess()) {
                        String httpResultString = (String) suningNetResult.getData();
                        parseQueryCameraModelIdResp(httpResultString, handler, msgID);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()="
                                + suningNetResult.getErrorCode() + ",----result.getErrorMessage()="
                                + suningNetResult.getErrorMessage());
                        notifyMsg(handler, msgID, -1, 0, null);
                    }
                }

            }
        });
        queryCameraModelIdTask.execute();

    }

    /**
     * Takes msgID as an int, so the Integer from the caller is unboxed here.
     */
    private void parseQueryCameraModelIdResp(String httpResultString, final Handler handler,
                                             final int msgID) {
        Map<String, DefaultJSONParser.JSONDataHolder> jsonMap;
        if (httpResultString != null
                && HttpResponseContextValidator.isJson(httpResultString)) {

            try {
                jsonMap = JsonUtil.buildJSONMap(httpResultString);
            } catch (JSONException e) {
                e.printStackTrace();
                notifyMsg(handler, msgID, -1, 0, null);
                return;
            }
            String retCode = "";
            // Success requires "code" equal to the string "0"; a missing key leaves the empty
            // string and counts as failure.
            if (jsonMap.containsKey("code")) {
                retCode = jsonMap.get("code").getString();
            }
            if (!retCode.equals("0")) {
                notifyMsg(handler, msgID, -1, 0, jsonMap);
                return;
            }
            notifyMsg(handler, msgID, 1, 0, jsonMap);
        }
        else {
            notifyMsg(handler, msgID, -1, 0, null);
        }
    }

    /**
     * Requests controller data for modelId with header type 3 and an empty body, reporting under
     * msgID.
     */
    public void getApkController(final Handler handler, final Integer msgID,
                                 final String modelId) {
        GetApkControllerTask getApkControllerTask = new GetApkControllerTask();
        getApkControllerTask.setModelId(modelId);
        getApkControllerTask.setId(GetApkControllerTaskID);
        getApkControllerTask.setHeadersTypeAndParamBody(3,"");
        getApkControllerTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask,
                    SuningNetResult suningNetResult) {
                // Acts only on the result of the task whose ID is GetApkControllerTaskID.
                if (GetApkControllerTaskID == suningNetTask.getId()) {
                    if (suningNetResult.isSuccess()) {
                        String httpResultString = (String) suningNetResult.getData();
                        parseGetApkControllerResp(httpResultString, handler, msgID);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()="
                                + suningNetResult.getErrorCode() + ",----result.getErrorMessage()="
                                + suningNetResult.getErrorMessage());
                        notifyMsg(handler, msgID, -1, 0, null);
                    }
                }

            }
        });
        getApkControllerTask.execute();

    }

    /**
     * Same rule as the other "code" parsers: arg1 1 only when "code" is "0", otherwise -1. The map
     * is attached whenever parsing succeeded.
     */
    private void parseGetApkControllerResp(String httpResultString, final Handler handler,
                                           final Integer msgID) {
        Map<String, DefaultJSONParser.JSONDataHolder> jsonMap;
        if (httpResultString != null
                && HttpResponseContextValidator.isJson(httpResultString)) {

            try {
                jsonMap = JsonUtil.buildJSONMap(httpResultString);
            } catch (JSONException e) {
                e.printStackTrace();
                notifyMsg(handler, msgID, -1, 0, null);
                return;
            }
            String retCode = "";
            if (jsonMap.containsKey("code")) {
                retCode = jsonMap.get("code").getString();
            }
            if (!retCode.equals("0")) {
                notifyMsg(handler, msgID, -1, 0, jsonMap);
                return;
            }
            notifyMsg(handler, msgID, 1, 0, jsonMap);
        } else {
            notifyMsg(handler, msgID, -1, 0, null);
        }

    }

    /**
     * Sends a JSON body containing deviceId and modelId with header type 1, unlike the empty-body
     * requests that use type 3.
     */
    public void bind4Upgrade(final Handler handler, final Integer msgID, String modelID,
                             final String deviceId) {

        BindForUpgradeReqBean bindForUpgradeReqBean = new BindForUpgradeReqBean();
        bindForUpgradeReqBean.setDeviceId(deviceId);
        bindForUpgradeReqBean.setModelId(modelID);
        Gson gson = new Gson();
        String paramBodyString = gson.toJson(bindForUpgradeReqBean);
        BindForUpgradeTask bindForUpgradeTask = new BindForUpgradeTask();
        bindForUpgradeTask.setId(BindForUpgradeTaskID);
        bindForUpgradeTask.setHeadersTypeAndParamBody(1, paramBodyString);
        bindForUpgradeTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask,
                    SuningNetResult suningNetResult) {
                // Acts only on the result of the task whose ID is BindForUpgradeTaskID.
                if (BindForUpgradeTaskID == suningNetTask.getId()) {
                    if (suningNetResult.isSuccess()) {
                        String httpResultString = (String) suningNetResult.getData();
                        parseBind4UpgradeResp(httpResultString, handler, msgID);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()="
                                + suningNetResult.getErrorCode() + ",----result.getErrorMessage()="
                                + suningNetResult.getErrorMessage());
                        notifyMsg(handler, msgID, -1, 0, null);
                    }
                }
            }
        });
        bindForUpgradeTask.execute();
    }

    /**
     * Reports arg1 1 only when "code" is "0". Any other code, or none, reports -1 with the map;
     * unparsable text reports -1 with null.
     */
    private void parseBind4UpgradeResp(String httpResultString, final Handler handler,
                                       final Integer msgID) {
        Map<String, DefaultJSONParser.JSONDataHolder> jsonMap;
        if (httpResultString != null
                && HttpResponseContextValidator.isJson(httpResultString)) {

            try {
                jsonMap = JsonUtil.buildJSONMap(httpResultString);
            } catch (JSONException e) {
                e.printStackTrace();
                notifyMsg(handler, msgID, -1, 0, null);
                return;
            }
            String retCode = "";
            if (jsonMap.containsKey("code")) {
                retCode = jsonMap.get("code").getString();
            }
            if (!retCode.equals("0")) {
                notifyMsg(handler, msgID, -1, 0, jsonMap);
                return;
            }
            notifyMsg(handler, msgID, 1, 0, jsonMap);
        } else {
            notifyMsg(handler, msgID, -1, 0, null);
        }
    }

    /**
     * The arguments are not mapped by name. deviceModelId is sent as the deviceId field,
     * thirdCameraType as phoneNum, and deviceTypeID as deviceTypeId. The request uses header type
     * 6.
     */
    public void getAccessToken(final Handler handler, final Integer msgID, String deviceModelId,
                               String deviceTypeID, String thirdCameraType) {
        GetTokenReqBean getTokenReqBean = new GetTokenReqBean();
        getTokenReqBean.setDeviceId(deviceModelId);
        getTokenReqBean.setPhoneNum(thirdCameraType);
        getTokenReqBean.setDeviceTypeId(deviceTypeID);
        Gson gson = new Gson();
        String paramBodyString = gson.toJson(getTokenReqBean);
        GetTokenTask getTokenTask = new GetTokenTask();
        getTokenTask.setId(GetTokenTaskID);
        getTokenTask.setHeadersTypeAndParamBody(6, paramBodyString);
        getTokenTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask,
                    SuningNetResult suningNetResult) {
                // Acts only on the result of the task whose ID is GetTokenTaskID.
                if (GetTokenTaskID == suningNetTask.getId()) {
                    if (suningNetResult.isSuccess()) {
                        String httpResultString = (String) suningNetResult.getData();
                        parseGetTokenResp(httpResultString, handler, msgID);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()="
                                + suningNetResult.getErrorCode() + ",----result.getErrorMessage()="
                                + suningNetResult.getErrorMessage());
                        notifyMsg(handler, msgID, -1, 0, null);
                    }
                }
            }
        });
        getTokenTask.execute();
    }

    /**
     * Reports arg1 1 only when "code" is "0". Any other code, or none, reports -1 with the map;
     * unparsable text reports -1 with null.
     */
    private void parseGetTokenResp(String httpResultString, final Handler handler,
                                   final Integer msgID) {
        Map<String, DefaultJSONParser.JSONDataHolder> jsonMap;
        if (httpResultString != null
                && HttpResponseContextValidator.isJson(httpResultString)) {

            try {
                jsonMap = JsonUtil.buildJSONMap(httpResultString);
            } catch (JSONException e) {
                e.printStackTrace();
                notifyMsg(handler, msgID, -1, 0, null);
                return;
            }
            String retCode = "";
            if (jsonMap.containsKey("code")) {
                retCode = jsonMap.get("code").getString();
            }
            if (!retCode.equals("0")) {
                notifyMsg(handler, msgID, -1, 0, jsonMap);
                return;
            }
            notifyMsg(handler, msgID, 1, 0, jsonMap);
        } else {
            notifyMsg(handler, msgID, -1, 0, null);
        }
    }

    /**
     * Reuses the token request with empty deviceId and phoneNum fields. thirdCameraType is sent as
     * deviceTypeId, so both methods report under whatever msgID the caller passes.
     */
    public void getLechangeUserPWD(Handler handler, Integer msgID, String thirdCameraType) {
        getAccessToken(handler, msgID, "", thirdCameraType, "");
    }

    /**
     * The device ID is read from PushManager for the application context. packageName is passed as
     * the first argument of setMcIdAndDeviceId, and the request uses header type 3 with an empty
     * body.
     */
    public void queryMcInfo(final Handler handler, final Integer msgID, String packageName) {
        String deviceId = PushManager
                .getDeviceID(ApplicationUtils.getInstance().getContext());
        QueryMcInfoTask queryMcInfoTask = new QueryMcInfoTask();
        queryMcInfoTask.setMcIdAndDeviceId(packageName, deviceId);
        queryMcInfoTask.setId(QueryMcInfoTaskID);
        queryMcInfoTask.setHeadersTypeAndParamBody(3, "");
        queryMcInfoTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask,
                    SuningNetResult suningNetResult) {
                // Acts only on the result of the task whose ID is QueryMcInfoTaskID. A network
                // failure posts -1, while a successful response goes to parseQueryMcInfoResp.
                if (QueryMcInfoTaskID == suningNetTask.getId()) {
                    if (suningNetResult.isSuccess()) {
                        String httpResultString = (String) suningNetResult.getData();
                        parseQueryMcInfoResp(httpResultString, handler, msgID);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()="
                                + suningNetResult.getErrorCode() + ",----result.getErrorMessage()="
                                + suningNetResult.getErrorMessage());
                        notifyMsg(handler, msgID, -1, 0, null);
                    }
                }

            }
        });
        queryMcInfoTask.execute();

    }

    private void parseQueryMcInfoResp(String httpResultString, final Handler handler,
                                      final Integer msgID) {
    }

    /**
     * Reads the "usrId" preference, giving an empty string when it is not set.
     */
    private String getUserId() {
        return ApplicationUtils.getInstance().readPreferencesString("usrId", "");
    }

    /**
     * Posts the outcome to handler with what set to the given ID. A null handler means nothing is
     * sent. The ID is an int, so callers that hold an Integer must not pass null.
     */
    private void notifyMsg(Handler handler, int QueryUserInfoMsgID, int arg1, int arg2,
                           Object object) {
        Message msg = new Message();
        if (handler == null) {
            return;
        }
        // Drops any queued message with the same what, so only the newest outcome for that ID
        // stays pending. For example, two quick calls with msgID 5 leave one message for 5 in the
        // queue.
        if (handler.hasMessages(QueryUserInfoMsgID)) {
            handler.removeMessages(QueryUserInfoMsgID);
        }
        msg.what = QueryUserInfoMsgID;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = object;
        // The message is delivered on the thread that owns the handler's Looper, not on the thread
        // that ran the network callback.
        handler.sendMessage(msg);
    }

}
