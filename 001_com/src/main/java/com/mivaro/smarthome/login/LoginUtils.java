/*
 * Runs login requests and reports each outcome to the caller's Handler as a Message, whose what
 * field names the result and whose obj, when set, carries detail. The auto-login requests run a
 * LoginPasswordTask and parse the JSON reply into a map of JSONDataHolder. Replies to the first
 * overload go to dealB2cInfo; replies to the second go to getLoginUserBean or dealNewUserInfo. The
 * success path builds a UserBean, stores it, notifies routed services and ends by requesting a
 * key. Preferences link the steps: temp_userid and temp_user, written by dealNewUserInfo in XZPRE,
 * are read later by setApplicationUserBean and getLoginUserBean.
 */
package com.mivaro.smarthome.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.base.login.bean.user.SuningUserBean;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.AgreementInfo;
import com.mivaro.smarthome.bean.AgreenCategoryBean;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.request.DefaultJSONParser.JSONDataHolder;
import com.mivaro.smarthome.commonlib.DBConstants;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.http.KeyUtils;
import com.mivaro.smarthome.modulelibrary.service.IHaiXinService;
import com.mivaro.smarthome.modulelibrary.service.ISnNetLibrary;
import com.mivaro.smarthome.urls.SmartHomeUrlsPassport;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.usermodule.task.GetMemberInfoTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CookieUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class LoginUtils {
    public static final String LOGING_SUCCESS = "success";
    /**
     * what value that dealB2cInfo sends when the reply has no error code and a usable user id.
     */
    public static final int CODE_LOGIN_SUCCESS = 4387;
    public static final int CODE_TO_LOGIN = 4386;
    public static final int CODE_OTHER = 4384;

    private static final String TAG="LoginUtils";


    /**
     * Reads the agreement block from the raw response and stores its prompt flag, version and link
     * in three preferences. Any parse or runtime exception is caught and printed, so the caller
     * still goes on with the login. If data or agreementInfo is null, nothing is written and the
     * earlier values stay.
     */
    private static void saveUserAgreementInfo(String message) {
        try {
            AgreenCategoryBean json = GsonUtils.fromJson(message, AgreenCategoryBean.class);
            if (json != null && json.getData() != null) {
                AgreementInfo agreementInfo = json.getData().getAgreementInfo();
                if (agreementInfo != null) {
                    boolean istrue = agreementInfo.isPrompt();
                    String agreementVersion = agreementInfo.getAgreementVersion();
                    String linkUrl = agreementInfo.getLinkUrl();
                    ApplicationUtils.getInstance().savePreferencesBoolean("agreementInfoIsPrompt", istrue);
                    ApplicationUtils.getInstance().savePreferencesString("agreementInfoAgreementVersion", agreementVersion);
                    ApplicationUtils.getInstance().savePreferencesString("agreementInfoLinkUrl", linkUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The username argument is used as the request URL of the task. mContext is not read here.
     */
    public static void sendAutoLoginRequest(Context mContext, String username, final Handler handler) {

        // With no network the task is never started; the handler gets CODE_OTHER with obj left
        // null.
        if (!HttpUtil.isNetworkConnected()) {
            Message msg = new Message();
            msg.what = CODE_OTHER;
            handler.sendMessage(msg);
            return;
        }

        LoginPasswordTask loginTask = new LoginPasswordTask(false);
        loginTask.setUrl(username);
        //设置header类型和参数体
        loginTask.setHeadersTypeAndParamBody(3, "");
        //设置回调
        loginTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Every branch below sends exactly one message to the handler. The one exception
                // is the empty-errorCode path, which hands the map to dealB2cInfo, and that method
                // also sends one.
                if (result.isSuccess()) {
                    String rel = (String) result.getData();
                    LogX.i("onSuccess + arg2", rel);
                    if (TextUtils.isEmpty(rel)) {
                        Message msg = new Message();
                        msg.what = CODE_OTHER;
                        handler.sendMessage(msg);
                        return;
                    }
                    // Starts as an empty map, so a JSON failure falls through with no keys.
                    // errorCode then stays "", dealB2cInfo defaults its own errorCode to "01", and
                    // the caller gets CODE_OTHER with no obj.
                    Map<String, JSONDataHolder> map = new HashMap<String, JSONDataHolder>();
                    try {
                        map = JsonUtil.buildJSONMap(rel);
                    } catch (JSONException e) {
                        LogX.e(TAG, "exception = " + e.toString());
                    }

                    String errorCode = "";
                    if (map.containsKey("errorCode")) {
                        errorCode = map.get("errorCode").getString();
                    }
                    // An empty or missing errorCode is passed to dealB2cInfo for the full code
                    // mapping. The cookie conversion runs after that call returns.
                    if (TextUtils.isEmpty(errorCode)) {
                        dealB2cInfo(map, handler);
                        HttpUtil.ConvertCookie();
                    } else {
                        Message msg = new Message();
                        // The match ignores case. The what value is 273, and obj is the reply's
                        // needVerifyCode Boolean, or true when that key is absent.
                        if ("needVerifyCode".equalsIgnoreCase(errorCode)) {
                            msg.what = 273;
                            if (map.containsKey("needVerifyCode")) {
                                msg.obj = map.get("needVerifyCode").getbool();
                                handler.sendMessage(msg);
                            } else {
                                msg.obj = true;
                                handler.sendMessage(msg);
                            }
                        } else {
                            // Any other error code sends the whole parsed map as obj, so the
                            // receiver can read further fields itself.
                            msg.what = CODE_OTHER;
                            msg.obj = map;
                            handler.sendMessage(msg);
                        }
                    }
                } else {
                    //清空用户信息
                    ApplicationUtils.getInstance().putUserBean(null);
                    // A failed request first clears the stored user bean, then reports CODE_OTHER
                    // with the task's error message as obj.
                    Message msg = new Message();
                    msg.what = CODE_OTHER;
                    msg.obj = result.getErrorMessage();
                    handler.sendMessage(msg);
                }
            }
        });
        loginTask.execute();

    }
    /**
     * Only a non-empty userId starts KeyUtils.getKey with request code 1032 and this handler, so
     * the key result reaches the handler from KeyUtils. An empty id sends failure message 265
     * instead.
     */
    public static void getOpenKey(String userId, Handler handler) {
        if (!TextUtils.isEmpty(userId)) {
            KeyUtils.getKey(handler, 1032);
        } else {
            sendLoginFailMessage("获取key失败！", handler);
        }
    }

    /**
     * Precondition: user is non-null. DBConstants.userId is then set from the usrId preference,
     * which is null when unset.
     */
    public static void saveAccountDB(UserBean user) {
        com.mivaro.behaviorutil.utils.ApplicationUtils.saveUserId(user.userId);
        DBConstants.userId=ApplicationUtils.getInstance().readPreferencesString("usrId", null);
    }


    /**
     * Maps a login reply to one handler message. errorCode defaults to "01", so a reply without
     * that key can never count as success.
     */
    public static void dealB2cInfo(Map<String, JSONDataHolder> map, Handler handler) {
        String errorCode = "01";
        if (map.containsKey("errorCode")) {
            errorCode = map.get("errorCode").getString();
        }

        String errorMessage = "";
        if (map.containsKey("errorMessage")) {
            errorMessage = map.get("errorMessage").getString();
        }

        String userId = "";
        // The user id is read from custNum in SIT and from userId in every other environment; the
        // PRE and fallback branches are the same.
        if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.SIT) {
            if (map.containsKey("custNum")) {
                userId = map.get("custNum").getString();
            }
        } else if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.PRE) {
            if (map.containsKey("userId")) {
                userId = map.get("userId").getString();
            }
        }else {
            if (map.containsKey("userId")) {
                userId = map.get("userId").getString();
            }
        }

        // Success needs an empty errorCode and a user id that is neither empty nor "-1002". For
        // example, {"errorCode":"","userId":"-1002"} misses this test, matches no code below, and
        // ends as CODE_OTHER with no obj.
        if (errorCode.equals("") && !userId.equals("") && !userId.equals("-1002")) {
            handler.sendEmptyMessage(CODE_LOGIN_SUCCESS);
            return;
        } else if ("2010".equals(errorCode) || "2000".equals(errorCode)) {
            handler.sendEmptyMessage(258);
            return;
        } else if ("2020".equals(errorCode) || "2030".equals(errorCode) || "_ERR_MEMBER_TYPE".equals(errorCode) || "2001".equals(errorCode)) {
            handler.sendEmptyMessage(259);
            return;
        } else if ("2110".equals(errorCode)) {
            handler.sendEmptyMessage(260);
            return;
        } else if ("5015".equals(errorCode)) {
            handler.sendEmptyMessage(261);
            return;
        } else if ("5350".equals(errorCode)) {
            handler.sendEmptyMessage(262);
            return;
        } else if ("2300".equals(errorCode)) {
            handler.sendEmptyMessage(263);
            return;
        } else if ("9000".equals(errorCode)) {
            handler.sendEmptyMessage(264);
            return;
        } else if ("2031".equals(errorCode)) {
            // For 2031 the obj is set even when errorMessage is "", unlike the default branch
            // below.
            Message msg = new Message();
            msg.what = CODE_OTHER;
            msg.obj = errorMessage;
            handler.sendMessage(msg);
        } else {
            // Unknown codes send CODE_OTHER; obj is set only when errorMessage is non-empty,
            // otherwise it stays null.
            Message msg = new Message();
            msg.what = CODE_OTHER;
            if (!TextUtils.isEmpty(errorMessage)) {
                msg.obj = errorMessage;
            }
            handler.sendMessage(msg);
            return;
        }
    }

    /**
     * 处理新用户接口返回的数据
     */
    public static void dealNewUserInfo(String response, Map<String, JSONDataHolder> map, Handler handler) {

        // 协议提示内容解析存储
        saveUserAgreementInfo(response);

        // desc, code and status each default to "" when the reply lacks them.
        String desc = "";
        if (map.containsKey("desc")) {
            desc = map.get("desc").getString();
        }
        String code = "";
        if (map.containsKey("code")) {
            code = map.get("code").getString();
        }

        String status = "";
        if (map.containsKey("status")) {
            status = map.get("status").getString();
        }

        // In XZPRE a reply with code "success" stores result.memberBaseInfo.custNum as temp_userid
        // ("" if any level is missing) and the whole response as temp_user. setApplicationUserBean
        // reads both back when the reply has no data object.
        if (DebugOrRelease.getDebugOrRelease().equals(SmartHomeConfig.Env.XZPRE)) {
            if ("success".equalsIgnoreCase(code)) {
                Map<String, JSONDataHolder> data = null;
                if (map.containsKey("result")) {
                    data=map.get("result").getJsonObjectMap();
                }

                Map<String, JSONDataHolder> userBO = null;
                if (data!=null && data.containsKey("memberBaseInfo")) {
                    userBO=data.get("memberBaseInfo").getJsonObjectMap();
                }

                String custNum = "";
                if (userBO!=null && userBO.containsKey("custNum")) {
                    custNum = userBO.get("custNum").getString();
                }
                ApplicationUtils.getInstance().savePreferencesString("temp_userid", custNum);
                ApplicationUtils.getInstance().savePreferencesString("temp_user", response);
            }
        }
        // Success is either desc "success" with code "0" in any environment, or code and status
        // both "success" in XZPRE. Example: desc "success" with code "1" fails, and 265 is sent
        // with obj "1".
        if (("success".equalsIgnoreCase(desc) && "0".equalsIgnoreCase(code)) || ("success".equalsIgnoreCase(code) && "success".equalsIgnoreCase(status) && DebugOrRelease.getDebugOrRelease().equals(SmartHomeConfig.Env.XZPRE))) {
            // The bean is filled from the reply, then saved as the account and its id is written
            // to the behavior utilities and DBConstants. All of this happens before the routed
            // services are told the id.
            UserBean user = setApplicationUserBean(map, new UserBean());
            ApplicationUtils.saveAccount(user);

            saveAccountDB(user);

            // The library service is fetched by its ARouter path and given the new user id.
            ISnNetLibrary loginImpl = (ISnNetLibrary)ARouter.getInstance().build("/snnetlibrary/ISnNetLibrary").navigation();
            loginImpl.setUserId(user.userId);
            // The communicate-module service is notified of the login only when the route resolves
            // to a non-null instance.
            IHaiXinService haiXinService = (IHaiXinService) ARouter.getInstance().build("/communicatemodule/HaiXinServiceImpl").navigation();

            //通知海信平台登录
            if (haiXinService!=null){
                haiXinService.onLoginIn();
            }

            //推送的权限设置在用户登录成功之后
            ApplicationUtils.getInstance().newPushSubOrUnSub(true);

            // The key request is the last step. The handler gets no success message from this
            // method, only what KeyUtils later sends for request 1032.
            getOpenKey(user.userId, handler);
        } else {
            // The reply's code becomes the failure text; an empty code leaves obj null.
            sendLoginFailMessage(code, handler);
        }
    }

    /**
     * Sends what 265, with msg as obj only when it is non-empty.
     */
    public static void sendLoginFailMessage(String msg, Handler handler) {
        Message message = new Message();
        message.what = 265;
        if (!TextUtils.isEmpty(msg)) {
            message.obj = msg;
        }
        handler.sendMessage(message);
        return;
    }

    /**
     * Fills the given bean from the reply's data object, stores it in the application singleton,
     * and returns it.
     */
    public static UserBean setApplicationUserBean(Map<String, JSONDataHolder> map, UserBean user) {
        Map<String, JSONDataHolder> data=null;
        if (map.containsKey("data")) {
            data =map.get("data").getJsonObjectMap();
        }
        // Without a data object the bean is built only in XZPRE, and only when user.userId is
        // still empty. Otherwise it is returned unchanged and not stored.
        if (data==null || data.isEmpty()) {
            if (DebugOrRelease.getDebugOrRelease().equals(SmartHomeConfig.Env.XZPRE)) {
                String custNum =ApplicationUtils.getInstance().readPreferencesString("temp_userid","");
                String temp_user =ApplicationUtils.getInstance().readPreferencesString("temp_user","");

                if (TextUtils.isEmpty(user.userId)) {
                    // The bean comes from the temp_user response saved by dealNewUserInfo. Mobile,
                    // nick name and birthday come from it, height and weight are fixed at 180 and
                    // 50, and gender and image are blank.
                    SuningUserBean bean = GsonUtils.fromJson(temp_user, SuningUserBean.class);
                    user.userId =custNum;
                    user.custNum =custNum;
                    user.logonId = bean.getResult().getMemberBaseInfo().getMobile();
                    user.nickName = bean.getResult().getMemberBaseInfo().getNickName();
                    user.gender = "";
                    user.birthdate = bean.getResult().getMemberBaseInfo().getBirthDay();
                    user.height = 180;
                    user.weight = 50;
                    user.userImageURL = "";
                    ApplicationUtils.getInstance().putUserBean(user);
                }

            }
            return user;
        }

        // Each field is reset to a default before the optional copy, so a missing key yields "" or
        // 0 rather than an older value. userId and custNum both take custNum.
        String custNum = "";
        if (data.containsKey("custNum")) {
            custNum = data.get("custNum").getString();
        }
        user.userId = custNum;
        user.nickName = "";
        if (data.containsKey("aliasName")) {
            user.nickName = data.get("aliasName").getString();
        }
        user.logonId = "";
        if (data.containsKey("accountName")) {
            user.logonId = data.get("accountName").getString();
        }
        user.custNum = custNum;
        user.gender = "";
        if (data.containsKey("gender")) {
            user.gender = data.get("gender").getString();
        }
        user.birthdate = "";
        if (data.containsKey("birthdate")) {
            user.birthdate = data.get("birthdate").getString();
        }
        user.height = 0;
        if (data.containsKey("height")) {
            user.height = data.get("height").getInt();
        }
        // Weight is assigned only when the key exists, so it otherwise keeps the bean's earlier
        // value. A non-null double is preferred; otherwise the int reading is used.
        if (data.containsKey("weight")) {
            if(data.get("weight").getDouble() !=null) {
                user.weight = data.get("weight").getDouble();
            }else{
                user.weight = data.get("weight").getInt();
            }
        }
        user.userImageURL = "";
        if (data.containsKey("headPic")) {
            user.userImageURL = data.get("headPic").getString();
        }

        ApplicationUtils.getInstance().putUserBean(user);

        return user;
    }


    /**
     * Auto login through the redirect URL. Its failures all use CODE_OTHER, and its success path
     * goes through dealNewUserInfo or getLoginUserBean.
     */
    public static void sendAutoLoginRequest(Handler handler) {

        if (!HttpUtil.isNetworkConnected()) {
            Message msg = new Message();
            msg.what = CODE_OTHER;
            handler.sendMessage(msg);
            return;
        }

        // The device session id is put in the cookie store before the request that carries the
        // cookies.
        CookieUtils.getInstance().setDeviceSessionIdToCookie();

        // This is empty when mAppEnv is none of SIT, PRE, XZPRE or PRD.
        StringBuilder URL = getRedirectUrl();

        LoginPasswordTask loginTask = new LoginPasswordTask(URL.toString());
        //设置header类型和参数体
        loginTask.setHeadersTypeAndParamBody(3, "");
        //设置回调
        loginTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess()) {
                    String rel = (String) result.getData();
                    LogX.i("onSuccess + rel", rel);
                    if (TextUtils.isEmpty(rel)) {
                        Message msg = new Message();
                        msg.what = CODE_OTHER;
                        handler.sendMessage(msg);
                        return;
                    }
                    Map<String, JSONDataHolder> map = new HashMap<String, JSONDataHolder>();
                    // Unlike the other overload, a JSON failure here reports CODE_OTHER and stops,
                    // instead of going on with an empty map.
                    try {
                        map = JsonUtil.buildJSONMap(rel);
                    } catch (JSONException e) {
                        LogX.e(TAG, "exception = " + e.toString());
                        Message msg = new Message();
                        msg.what = CODE_OTHER;
                        handler.sendMessage(msg);
                        return;
                    }

                    String desc = "";
                    if (map.containsKey("desc")) {
                        desc = map.get("desc").getString();
                    }
                    String code = "";
                    if (map.containsKey("code")) {
                        code = map.get("code").getString();
                    }

                    // In XZPRE and SIT, a code of "success" hands off to getLoginUserBean. That
                    // skips the cookie conversion and the desc check here, because
                    // getLoginUserBean does its own.
                    if (DebugOrRelease.getDebugOrRelease().equals(SmartHomeConfig.Env.XZPRE)||DebugOrRelease.getDebugOrRelease().equals(SmartHomeConfig.Env.SIT)) {
                        if ("success".equalsIgnoreCase(code)) {
                            getLoginUserBean(handler);
                            return;
                        }
                    }

                    // desc "success" with code "0" converts cookies first and then lets
                    // dealNewUserInfo check the reply again and store the user.
                    if (("success".equalsIgnoreCase(desc) &&
                            "0".equalsIgnoreCase(code)) )  {
                        HttpUtil.ConvertCookie();

                        dealNewUserInfo(rel, map, handler);
                    } else {
                        // Taken from the handler's message pool, so its target is already this
                        // handler.
                        Message msg = handler.obtainMessage();
                        String errorCode = "";
                        if (map.containsKey("errorCode")) {
                            errorCode = map.get("errorCode").getString();
                        }

                        // A verify-code reply here is sent as CODE_OTHER with a Boolean obj. The
                        // receiver can tell it from the String or Map objs of other CODE_OTHER
                        // messages only by type.
                        if ("needVerifyCode".equalsIgnoreCase(errorCode)) {//需要验证码
                            msg.what = CODE_OTHER;
                            if (map.containsKey("needVerifyCode")) {
                                msg.obj = map.get("needVerifyCode").getbool();
                                handler.sendMessage(msg);
                                return;
                            } else {
                                msg.what = CODE_OTHER;
                                msg.obj = true;
                                handler.sendMessage(msg);
                                return;
                            }
                        } else if ("badPassword.msg2".equalsIgnoreCase(errorCode)//密码输入错误提示
                                || "badPassword.msg1".equalsIgnoreCase(errorCode)) {
                            // remainTimes defaults to 0. For example, remainTimes 3 turns {0} in
                            // the template into "3", and that text is sent as obj.
                            int remainTimes = 0;
                            if (map.containsKey("remainTimes")) {
                                remainTimes = map.get("remainTimes").getInt();
                            }
                            String errorInfo = "用户名或密码输入错误，您还有{0}次输入机会，机会用完后，您的账号将会被锁定。".replace("{0}", "" + remainTimes);
                            msg.what = CODE_OTHER;
                            msg.obj = errorInfo;
                            handler.sendMessage(msg);
                        } else {
                            // Other errors send the parsed map as obj.
                            msg.what = CODE_OTHER;
                            msg.obj = map;
                            handler.sendMessage(msg);
                        }
                    }
                } else {
                    //清空用户信息
                    ApplicationUtils.getInstance().putUserBean(null);
                    // A failed request clears the stored user bean and reports the task's error
                    // message.
                    Message msg = new Message();
                    msg.what = CODE_OTHER;
                    msg.obj = result.getErrorMessage();
                    handler.sendMessage(msg);
                }
            }
        });
        loginTask.execute();

    }

    /**
     * Fetches member info and passes a code "0" reply to dealNewUserInfo. A saved temp_userid
     * chooses header mode 4 with a userId header; with none, mode 3 is used and no header map is
     * set. Every failure here uses what 265.
     */
    public static void getLoginUserBean(Handler handler) {
        String userid = ApplicationUtils.getInstance().readPreferencesString("temp_userid","");
        GetMemberInfoTask getMemberInfoTask = new GetMemberInfoTask();
        if (!TextUtils.isEmpty(userid)) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", userid);
            getMemberInfoTask.setHeadMap(map);
            getMemberInfoTask.setHeadersTypeAndParamBody(4, "");
        } else {
            getMemberInfoTask.setHeadersTypeAndParamBody(3, "");
        }
        getMemberInfoTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess()) {
                    String rel = (String) result.getData();
                    LogX.i("onSuccess + arg2", rel);
                    if (TextUtils.isEmpty(rel)) {
                        Message msg = new Message();
                        msg.what = 265;
                        handler.sendMessage(msg);
                        return;
                    }
                    Map<String, JSONDataHolder> map = new HashMap<String, JSONDataHolder>();
                    try {
                        map = JsonUtil.buildJSONMap(rel);
                    } catch (JSONException e) {
                        LogX.e(TAG, "exception = " + e.toString());
                    }

                    // code defaults to "failure", so a reply that fails to parse or has no code
                    // goes to the failure branch. That branch sends the reply's msg, or the fixed
                    // text when msg is absent.
                    String code = "failure";
                    if (map.containsKey("code")) {
                        code = map.get("code").getString();
                    }

                    // Only code "0" continues. dealNewUserInfo still needs desc "success" (or the
                    // XZPRE status form), so a code "0" reply without it ends as message 265.
                    if ("0".equalsIgnoreCase(code)) {
                        HttpUtil.ConvertCookie();
                        dealNewUserInfo(rel, map, handler);
                    } else {
                        String msg = "获取用户信息失败";
                        if (map.containsKey("msg")) {
                            msg = map.get("msg").getString();
                        }
                        Message meg = new Message();
                        meg.what = 265;
                        meg.obj = msg;
                        handler.sendMessage(meg);
                    }
                } else {
                    //清空用户信息
                    ApplicationUtils.getInstance().putUserBean(null);
                    Message msg = new Message();
                    msg.what = 265;
                    msg.obj = result.getErrorMessage();
                    handler.sendMessage(msg);
                }
            }
        });
        getMemberInfoTask.execute();
    }
    /**
     * Copies the login cookies from the WebView store into the app's cookie store, then fetches
     * member info. The cookies parameter is not read.
     */
    public static void getWebViewLoginCookieToNativeCookie(String cookies, Handler handler) {

        // 从WebView登录页读取cookie
        String cookie = CookieManager.getInstance().getCookie(SmartHomeUrlsPassport.loginToPassport);
        // Both substrings "TGC" and "authId" must appear somewhere in the cookie string; otherwise
        // failure 265 is sent with the sync-failed text.
        if (cookie != null && cookie.contains("TGC") && cookie.contains("authId")) {
            String[] split = cookie.split(";");
            Map<String,String> map = new HashMap<>();
            if (split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    // The split stops at the first "=", so values that contain "=" stay whole, and
                    // a part with no "=" maps to "". For example, " TGC=a=b" stores key TGC with
                    // value "a=b".
                    String[] s = split[i].split("=", 2);

                    map.put(s[0].trim(),s.length>1?s[1].trim():"");
                }
            }
            // Any of the three names missing from the cookie string is passed as null. The cookies
            // are written to storage before the member-info request that relies on them.
            CookieUtils.getInstance().addLoginCookie(map.get("ids_r_me"), map.get("TGC"),map.get("authId"));
            CookieUtils.getInstance().saveCookieValueToSdCard();
            getLoginUserBean(handler);
        } else {
            LogX.e(TAG, "cookie里无tgc或id_r_me");
            Message msg = new Message();
            msg.what = 265;
            msg.obj = "同步登录失败";
            handler.sendMessage(msg);
        }
    }
    /**
     * Builds the auth URL for mAppEnv. SIT appends a fixed targetUrl without encoding. PRE and
     * XZPRE share one host, PRD uses another, and each appends QUERY_MEMBER_INFO URL-encoded, so
     * ":" becomes "%3A" and "/" becomes "%2F". Any other environment returns an empty builder.
     */
    public static StringBuilder getRedirectUrl() {
        StringBuilder url =new StringBuilder( SmartHomeUrlsShCssWeb.QUERY_MEMBER_INFO);
        StringBuilder targetUrl =new StringBuilder();

        if (SmartHomeConfig.getInstance().mAppEnv.equals("SIT")) {
            targetUrl.append(new StringBuilder().append("https://auth-sit.example/shcss-web/auth?targetUrl=")
                    .append("https://member-sit.example/msi-web/api/member/queryMemberBaseInfo.do").toString());
        } else if (SmartHomeConfig.getInstance().mAppEnv.equals("PRE")) {
            targetUrl.append("https://auth-pre.example/shcss-web/auth?targetUrl=");
            targetUrl.append(URLEncoder.encode(url.toString()));
        } else if (SmartHomeConfig.getInstance().mAppEnv.equals("XZPRE")) {
            targetUrl.append("https://auth-pre.example/shcss-web/auth?targetUrl=");
            targetUrl.append(URLEncoder.encode(url.toString()));
        } else if (SmartHomeConfig.getInstance().mAppEnv.equals("PRD")) {
            targetUrl.append("https://auth.example/shcss-web/auth?targetUrl=");
            targetUrl.append(URLEncoder.encode(url.toString()));
        }
        return targetUrl;
    }
}
