/*
 * Runs the app's native login requests and turns their JSON replies into Handler messages, toasts,
 * dialogs or web pages. Each request variant runs a LoginPasswordTask and parses the body into a
 * map of JSONDataHolder values. It then reports the outcome to the caller's Handler as a Message
 * whose what code and obj type depend on the branch taken. Successful password logins go through
 * dealNewUserInfo, which fills a UserBean from the reply, stores it through ApplicationUtils and
 * the database, and refreshes the static DBConstants.userId. A web view login instead copies its
 * cookies into the native cookie store and then fetches member info. That fetch reuses the same
 * dealNewUserInfo path.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.commonlib.DBConstants;
import com.mivaro.smarthome.commonlib.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.LoginUrls;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.login.LoginPasswordTask;
import com.mivaro.smarthome.login.PicVerfifyCodeView;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.bean.request.DefaultJSONParser.JSONDataHolder;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.AccountInfo;
import com.mivaro.smarthome.usermodule.task.GetMemberInfoTask;
import com.mivaro.smarthome.view.dialog.CommonDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class LoginUtils {

    /**
     * Used as what for the offline case, empty replies and most failures; obj may be null, a
     * Boolean, a String or the whole parsed map, so receivers must check its type.
     */
    public static final int CODE_OTHER = 0x1120;
    public static final int CODE_TO_CLEAR_LOGIN_INFO = 0x1121;
    public static final int CODE_TO_LOGIN = 0x1122;
    /**
     * Sent with no obj, only by dealB2cInfo, and only when errorCode is empty and custNum is
     * non-empty and not "-1002".
     */
    public static final int CODE_LOGIN_SUCCESS = 0x1123;
    /**
     * Compared case-insensitively with the reply's "desc" field, always together with a "code" of
     * "0".
     */
    public static final String LOGING_SUCCESS = "success";


    private static final String TAG = "LoginUtils";

    private static final String CALL = "马上联系";


    private static Context mContext;

    /**
     * Appended to regDomainUrl and followed by the card info and "&targetUrl=" plus the callback
     * URL; the offline-card branches of escapePassportErrorCode build the same URL this way.
     */
    private static final String REG_OFFLIN_ACTION = "wap/offlinecardlogin.do?cardInfo=";

    /**
     * Takes snapshotId as its ticket; unlike the other two paths below, its page URL carries the
     * callback as "&nextTargetUrl=".
     */
    private static final String ANQUAN_HIGHRISK_ACTION = "asc/wap/highrisk/getinfo_0.do?ticket=";
    private static final String ANQUAN_LOGIN_ACTION = "asc/wap/loginpro/getinfo.do?ticket=";

    private static final String ANQUAN_ACTION = "asc/wap/lockaccount/show_0.do?ticket=";


    /**
     * Maps a login error map to one user-facing reaction: a toast, a dialog with a call button, a
     * dialog that opens a page, or an immediate web page. errorCode and snapshotId default to ""
     * when absent. An empty errorCode matches no branch and ends in the final generic toast.
     */
    public static void escapePassportErrorCode(Context context, String cardInfo, Map<String, JSONDataHolder> map, PicVerfifyCodeView picVerifyCodeView) {
        String errorCode = "";
        if (map.containsKey("errorCode")) {
            errorCode = map.get("errorCode").getString();
        }

        String snapshotId = "";
        if (map.containsKey("snapshotId")) {
            snapshotId = map.get("snapshotId").getString();
        }

        String callBackUrl = SmartHomeConfig.callBackUrl;

        // These three codes use case-sensitive equals, while the later branches ignore case, so
        // "e4700440" in lower case skips this branch and reaches the generic toast.
        if ("E4700440".equals(errorCode) || "E4700456".equals(errorCode) || "E4700A37".equals(errorCode)) {
            ToastUtil.showToast(context, "账号不存在，请重新输入", Toast.LENGTH_SHORT);

        } else if ("E4700451".equalsIgnoreCase(errorCode)) {
            ToastUtil.showToast(context, "会员卡异常，请至门店更换会员卡！", Toast.LENGTH_SHORT);

        } else if ("E4700464".equalsIgnoreCase(errorCode)) {
            callPhoneDialog(context, "您的会员账号出现异常，请联系4000-000-000！", CALL);

        } else if ("E4700480".equalsIgnoreCase(errorCode)) {
            ToastUtil.showToast(context, "非个人卡会员暂不提供线上验证功能！", Toast.LENGTH_SHORT);

        } else if ("E4700000".equalsIgnoreCase(errorCode) || "E4700013".equalsIgnoreCase(errorCode)) {
            ToastUtil.showToast(context, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT);

        } else if ("E4700450".equalsIgnoreCase(errorCode)) {
            ToastUtil.showToast(context, "账号资料不完整，请携带会员卡及有效证件到就近门店补全资料", Toast.LENGTH_SHORT);

        } else if ("E4700443".equalsIgnoreCase(errorCode)) {
            callPhoneDialog(context, "您的会员卡已被锁定，请联系4000-000-000", CALL);

        } else if ("E4700B03".equalsIgnoreCase(errorCode)) {
            // The page URL is the register domain plus REG_OFFLIN_ACTION, the raw cardInfo,
            // "&targetUrl=" and the configured callback URL.
            toWebViewPage(context, SmartHomeConfig.regDomainUrl + REG_OFFLIN_ACTION + cardInfo + "&targetUrl="
                    + callBackUrl);
        } else if ("E4700B02".equalsIgnoreCase(errorCode)) {
            ToastUtil.showToast(context, "账号或密码不正确，请重新输入", Toast.LENGTH_SHORT);

        } else if ("E4700N07".equalsIgnoreCase(errorCode)) {
            // Unlike the branch above, the page opens only when the user taps the dialog's button.
            callWebViewDialog(context, "该手机号与多张会员卡绑定，请选择一张进行关联", "前往", SmartHomeConfig.regDomainUrl + REG_OFFLIN_ACTION + cardInfo + "&targetUrl="
                    + callBackUrl);

        } else if ("E4700N11".equalsIgnoreCase(errorCode) || "E4700487".equalsIgnoreCase(errorCode)) {
            ToastUtil.showToast(context, "非个人会员卡暂不提供线上登录功能", Toast.LENGTH_SHORT);

        } else if ("E0000001".equalsIgnoreCase(errorCode)) {
            ToastUtil.showToast(context, "系统繁忙，请稍后再试", Toast.LENGTH_SHORT);

        } else if ("badVerifyCode".equalsIgnoreCase(errorCode)) {
            // picVerifyCodeView is dereferenced only in this branch; the picture check image is
            // refreshed before the toast tells the user to retype.
            picVerifyCodeView.refreshCheckImg();
            ToastUtil.showToast(context, "输入的验证码错误，请重新输入！", Toast.LENGTH_SHORT);
        } else if ("badSlideVerifyCode".equalsIgnoreCase(errorCode)) {
            ToastUtil.showToast(context, "请重新拖动滑块完成验证", Toast.LENGTH_SHORT);
        } else if ("needVerifyCode".equalsIgnoreCase(errorCode)) {
            ToastUtil.showToast(context, "验证码错误，请重新输入", Toast.LENGTH_SHORT);

        } else if ("badPassword.msg1".equalsIgnoreCase(errorCode)) {
            ToastUtil.showToast(context, "账号与密码不匹配，请重新输入", Toast.LENGTH_SHORT);
        } else if ("badPassword.msg2".equalsIgnoreCase(errorCode)) {
            // remainTimes falls back to 0 when absent. With remainTimes 3, "{X}" becomes "3" in
            // the toast text.
            int remainTimes = map.containsKey("remainTimes") ? map.get("remainTimes").getInt() : 0;
            String message = "密码错误，您还有{X}次输入机会".replace("{X}", remainTimes + "");

            ToastUtil.showToast(context, message, Toast.LENGTH_SHORT);
        } else if ("unknownUsername".equalsIgnoreCase(errorCode)) {
            ToastUtil.showToast(context, "账号与密码不匹配，请重新输入", Toast.LENGTH_SHORT);

        } else if ("lockedBySystem".equalsIgnoreCase(errorCode)) {
            // Exactly twelve digits takes the phone dialog: "123456789012" shows the dialog, while
            // "abc123" or an 11-digit number shows the toast.
            if (cardInfo.matches("^\\d{12}$")) {// 12位会员卡号
                callPhoneDialog(context, "该会员卡已被锁定，请联系苏宁客服热线4000-000-000解锁", CALL);
            } else {
                ToastUtil.showToast(context, "该账号已被锁定，您可以选择找回密码，或一小时后重试", Toast.LENGTH_SHORT);
            }

        } else if ("lockedByManual".equalsIgnoreCase(errorCode)) {
            callPhoneDialog(context, "该账号已被锁定，请联系苏宁客服热线4000-000-000解锁", CALL);

        } else if ("notOnlineMember".equalsIgnoreCase(errorCode)) {
            toWebViewPage(context, SmartHomeConfig.regDomainUrl + REG_OFFLIN_ACTION + cardInfo + "&targetUrl="
                    + callBackUrl);
        } else if ("ECARD_UNBIND".equalsIgnoreCase(errorCode)) {
            ToastUtil.showToast(context, "非个人会员卡暂不提供线上登录功能", Toast.LENGTH_SHORT);
        } else if ("imperfectMemberCard".equalsIgnoreCase(errorCode)) {
            ToastUtil.showToast(context, "账号资料不完整，请携带会员卡及有效证件到就近门店补全资料", Toast.LENGTH_SHORT);

        } else if ("CARD_PASSWORD_VERIFY_SUCCESS".equalsIgnoreCase(errorCode) || "CARD_PASSWORD_VERIFY_FAILED".equalsIgnoreCase(errorCode) || "CARD_PASSWORD_INITIAL".equalsIgnoreCase(errorCode)) {
            toWebViewPage(context, SmartHomeConfig.regDomainUrl + REG_OFFLIN_ACTION + cardInfo + "&targetUrl="
                    + callBackUrl);
        } else if ("serviceNotAvailable".equalsIgnoreCase(errorCode) || "badCredentials".equalsIgnoreCase(errorCode)) {
            ToastUtil.showToast(context, "系统繁忙，请稍后再试", Toast.LENGTH_SHORT);
        } else if ("unsupportedCredentials".equalsIgnoreCase(errorCode)) {
            ToastUtil.showToast(context, "登录认证失败", Toast.LENGTH_SHORT);
        } else if ("uncategorized".equalsIgnoreCase(errorCode)) {
            ToastUtil.showToast(context, "系统异常，请稍后再试。", Toast.LENGTH_SHORT);
        } else if ("maliciousRegister".equalsIgnoreCase(errorCode) || "highRiskAccount".equalsIgnoreCase(errorCode) || "suspectedHighRiskAccount".equalsIgnoreCase(errorCode)) {
            // The ticket is snapshotId from the same error map, empty if the reply had none.
            toWebViewPage(context, SmartHomeConfig.anQuanDomainUrl + ANQUAN_HIGHRISK_ACTION + snapshotId
                    + "&nextTargetUrl=" + callBackUrl);
        } else if ("sopSuspectedHighRiskAccount".equalsIgnoreCase(errorCode) || "sopSuspiciousLogin".equalsIgnoreCase(errorCode)) {
            ToastUtil.showToast(context, "暂不支持商家账号登录，请使用苏宁易购账号登录", Toast.LENGTH_SHORT);
        } else if ("suspiciousLogin".equalsIgnoreCase(errorCode)) {
            toWebViewPage(context, SmartHomeConfig.anQuanDomainUrl + ANQUAN_LOGIN_ACTION + snapshotId
                    + "&targetUrl=" + callBackUrl);
        } else if ("noAliasName".equalsIgnoreCase(errorCode)) {
            ToastUtil.showToast(context, "账号资料不全，登录失败", Toast.LENGTH_SHORT);
        } else if ("lockedBySelf".equalsIgnoreCase(errorCode)) {
            // The unlock page URL is built now but opened only on button tap, through
            // callWebViewDialog.
            callWebViewDialog(context, "账号已被锁定，是否解锁？", "前往", SmartHomeConfig.anQuanDomainUrl + ANQUAN_ACTION + snapshotId
                    + "&targetUrl=" + callBackUrl);
        } else if ("IllegalArgument".equalsIgnoreCase(errorCode) || "displayLoginPage".equalsIgnoreCase(errorCode)) {
            ToastUtil.showToast(context, "登录异常，请使用苏宁易购账号登录", Toast.LENGTH_SHORT);
        } else {
            // Any code not listed above, including an empty or missing one, ends here.
            ToastUtil.showToast(context, "服务器异常，请稍候再试", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Logs the URL and opens it in the common web view activity; the three boolean flags are
     * passed unchanged to ModuleManager.
     */
    public static void toWebViewPage(Context context, String string) {

        LogX.d(TAG, "webView url is ==>>" + string);

        ModuleManager.goToWebviewCommonActivity(context, string, false, false, true);

    }

    /**
     * Password login against LoginUrls.getRedirectUrl(). With no network it posts CODE_OTHER with
     * a null obj and starts no task. Otherwise every outcome arrives later through the task's
     * onResult callback.
     */
    public static void sendLoginRequest(final Context context, final Handler handler) {
        if (!HttpUtil.isNetworkConnected()) {
            Message message = new Message();
            message.what = CODE_OTHER;
            handler.sendMessage(message);
            return;
        }
        StringBuilder url = LoginUrls.getRedirectUrl();
        LoginPasswordTask task = new LoginPasswordTask(url.toString());
        // All three tasks in this class use header type 3 with an empty param body.
        task.setHeadersTypeAndParamBody(3, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @SuppressWarnings("unchecked")
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult result) {
                if (result.isSuccess()) {
                    final String rel = (String) result.getData();
                    LogX.i("onSuccess + rel", rel);
                    // An empty body posts CODE_OTHER with no obj, so the receiver cannot tell it
                    // apart from the offline case.
                    if (TextUtils.isEmpty(rel)) {
                        Message message = new Message();
                        message.what = CODE_OTHER;
                        handler.sendMessage(message);
                        return;
                    }
                    // The map starts empty, so a JSON parse failure is only logged. All lookups
                    // below then fall back to their defaults, and the reply takes the failure path
                    // with the empty map as obj.
                    Map<String, JSONDataHolder> map = new HashMap<>();
                    try {
                        map = (Map<String, JSONDataHolder>) JsonUtil.buildJSONMap(rel);
                    } catch (JSONException e) {
                        LogX.e(TAG, "exception = " + e.toString());
                    }
                    String desc = map.containsKey("desc") ? map.get("desc").getString() : "";
                    String code = map.containsKey("code") ? map.get("code").getString() : "";

                    // Success needs desc "success" (any case) and code "0". Cookies are converted
                    // before dealNewUserInfo, which checks the same two fields again before saving
                    // the user.
                    if (LOGING_SUCCESS.equalsIgnoreCase(desc) && "0".equalsIgnoreCase(code)) {
                        HttpUtil.ConvertCookie();
                        dealNewUserInfo(map, handler, true);
                    } else {
                        Message message = handler.obtainMessage();
                        String errorCode = "";
                        if (map.containsKey("errorCode")) {
                            errorCode = map.get("errorCode").getString();
                        }

                        // obj carries the reply's own needVerifyCode flag when present and true
                        // otherwise. This variant reports it under CODE_OTHER, whereas the URL
                        // variant uses 273.
                        if (("needVerifyCode".equalsIgnoreCase(errorCode))) {
                            message.what = CODE_OTHER;
                            if (map.containsKey("needVerifyCode")) {
                                message.obj = map.get("needVerifyCode").getbool();
                                handler.sendMessage(message);
                            } else {
                                message.obj = true;
                                handler.sendMessage(message);
                            }
                        } else  if ("badPassword.msg2".equalsIgnoreCase(errorCode)
                                || "badPassword.msg1".equalsIgnoreCase(errorCode)) {
                            // Both badPassword codes get the same text. With remainTimes 2, "{0}"
                            // becomes "2"; a missing remainTimes gives 0.
                            int remainTimes = map.containsKey("remainTimes") ? map.get("remainTimes").getInt() : 0;
                            String test = "用户名或密码输入错误，您还有{0}次输入机会，机会用完后，您的账号将会被锁定。";
                            message.what = CODE_OTHER;
                            message.obj = test.replace("{0}", remainTimes + "");
                            handler.sendMessage(message);
                        } else {
                            // The whole map becomes obj, so the receiver can hand it to
                            // escapePassportErrorCode, which reads errorCode and snapshotId from
                            // this map shape.
                            message.what = CODE_OTHER;
                            message.obj = map;
                            handler.sendMessage(message);
                        }

                    }
                } else {
                    // A failed request clears the stored user bean before reporting the task's
                    // error message.
                    ApplicationUtils.getInstance().putUserBean(null);
                    Message message = new Message();
                    message.what = CODE_OTHER;
                    message.obj = result.getErrorMessage();
                    handler.sendMessage(message);

                }
            }
        });
        task.execute();
    }

    /**
     * Turns a login reply into one Handler message. errorCode defaults to "01" when the key is
     * absent, so success requires the key to be present with an empty value.
     * sendLoginRequest(Context, String, Handler) calls this for both an empty and a missing
     * errorCode, and a missing one ends in the final else branch.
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

        String custNum = "";
        // In SIT the id comes from "custNum"; in PRE and every other environment it comes from
        // "userId".
        if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.SIT) {
            if (map.containsKey("custNum")) {
                custNum = map.get("custNum").getString();
            }
        } else if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.PRE) {
            if (map.containsKey("userId")) {
                custNum = map.get("userId").getString();
            }
        } else {
            if (map.containsKey("userId")) {
                custNum = map.get("userId").getString();
            }
        }

        // With errorCode "" and id "12345" this posts CODE_LOGIN_SUCCESS. With id "-1002" or an
        // empty id, "" matches none of the codes below, and the reply reaches the final else.
        if (errorCode.equals("") && !custNum.equals("") && !custNum.equals("-1002")) {
            handler.sendEmptyMessage(CODE_LOGIN_SUCCESS);
        } else if ("2010".equals(errorCode) || "2000".equals(errorCode)) {
            // Codes 258 to 264 are posted with no obj; the receiver tells them apart only by what.
            handler.sendEmptyMessage(258);
        } else if ("2020".equals(errorCode) || "2030".equals(errorCode) || "_ERR_MEMBER_TYPE".equals(errorCode) || "2001".equals(errorCode)) {
            handler.sendEmptyMessage(259);
        } else if ("2110".equals(errorCode)) {
            handler.sendEmptyMessage(260);
        } else if ("5015".equals(errorCode)) {
            handler.sendEmptyMessage(261);
        } else if ("5350".equals(errorCode)) {
            handler.sendEmptyMessage(262);
        } else if ("2300".equals(errorCode)) {
            handler.sendEmptyMessage(263);
        } else if ("9000".equals(errorCode)) {
            handler.sendEmptyMessage(264);
        } else if ("2031".equals(errorCode)) {
            // For 2031 the errorMessage is sent even when empty, while the final branch attaches
            // it only when non-empty.
            Message message = new Message();
            message.what = CODE_OTHER;
            message.obj = errorMessage;
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = CODE_OTHER;
            if (!TextUtils.isEmpty(errorMessage)) {
                message.obj = errorMessage;
            }
            handler.sendMessage(message);
        }
    }


    /**
     * Finishes a successful login. When isFromSendLogin is true it builds a UserBean from the
     * map's "data" object and stores it through ApplicationUtils and the database. When false it
     * only reloads DBConstants.userId from the "usrId" preference. Either way the handler then
     * gets 257 with no obj. A reply without desc "success" and code "0" instead goes to
     * sendLoginFailMessage with the code.
     */
    private static void dealNewUserInfo(Map<String, JSONDataHolder> map, Handler handler, boolean isFromSendLogin) {
        String desc = "";
        String code = "";

        if (map.containsKey("desc")) {
            desc = map.get("desc").getString();
        }

        if (map.containsKey("code")) {
            code = map.get("code").getString();
        }

        if (LOGING_SUCCESS.equalsIgnoreCase(desc) && "0".equalsIgnoreCase(code)) {
            //登录成功
            if (isFromSendLogin) {
                //将返回的用户信息保存到UserBean及数据库中
                UserBean userBean = setApplicationUserBean(map, new UserBean());
                // saveAccount runs before saveAccountDB, whose last step reads the "usrId"
                // preference into DBConstants.userId.
                ApplicationUtils.saveAccount(userBean);
                saveAccountDB(userBean);
            } else {
                DBConstants.userId = ApplicationUtils.getInstance().readPreferencesString("usrId", null);
            }
            handler.sendEmptyMessage(257);
        } else {
            sendLoginFailMessage(code, handler);
        }
    }

    /**
     * Posts 265 and attaches the code as obj only when it is non-empty, so an empty code arrives
     * with a null obj.
     */
    static void sendLoginFailMessage(String code, Handler handler) {
        Message message = new Message();
        message.what = 265;
        if (!TextUtils.isEmpty(code)) {
            message.obj = code;
        }
        handler.sendMessage(message);
    }


    /**
     * Shows a CommonDialog with the hint text. The dialog is shown before its OK button is looked
     * up and relabelled. A tap dismisses the dialog and then tries to start a phone call.
     */
    private static void callPhoneDialog(final Context context, String hint, String button) {
        final CommonDialog commonDialg = new CommonDialog(context, R.style.versionDialog, null, hint);
        if (commonDialg != null && !commonDialg.isShowing()) {
            commonDialg.show();

            TextView mDialogOk = commonDialg.mDialogOk;//确定"button"
            // If the dialog exposes no OK button, the dialog stays shown with its default
            // behaviour and no call action is attached.
            if (mDialogOk == null) {
                return;
            }
            // An empty button label keeps the dialog's default text.
            if (!TextUtils.isEmpty(button)) {
                mDialogOk.setText(button);
            }
            mDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commonDialg != null && commonDialg.isShowing()) {
                        commonDialg.dismiss();
                    }

                    try {
                        // ACTION_CALL dials without a confirmation screen and needs the CALL_PHONE
                        // permission. A SecurityException or a missing handler activity is caught
                        // below and only printed.
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:4000000000"));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Same dialog setup as callPhoneDialog, but a tap dismisses the dialog and opens the captured
     * url through toWebViewPage.
     */
    private static void callWebViewDialog(final Context context, String hint, String button,
                                          final String url) {
        final CommonDialog commonDialg = new CommonDialog(context, R.style.versionDialog, null, hint);
        if (commonDialg != null && !commonDialg.isShowing()) {
            commonDialg.show();

            TextView mDialogOk = commonDialg.mDialogOk;//确定"button"
            if (mDialogOk == null) {
                return;
            }
            if (!TextUtils.isEmpty(button)) {
                mDialogOk.setText(button);
            }
            mDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commonDialg != null && commonDialg.isShowing()) {
                        commonDialg.dismiss();
                    }

                    LoginUtils.toWebViewPage(context, url);

                }
            });
        }
    }

    /**
     * Copies fields from the reply's nested "data" object into accountBean. Missing strings become
     * "" and a missing height becomes 0. userId and custNum both receive the "custNum" value. The
     * bean is published through putUserBean only when "data" has entries. It is returned either
     * way, unchanged if "data" was empty.
     */
    public static UserBean setApplicationUserBean(Map<String, JSONDataHolder> map, UserBean accountBean) {
        Map<String, JSONDataHolder> userinfo = map.get("data").getJsonObjectMap();
        if (userinfo != null && !userinfo.isEmpty()) {

            String custNum = "";
            if (userinfo.containsKey("custNum")) {
                custNum = userinfo.get("custNum").getString();
            }
            accountBean.userId = custNum;
            accountBean.nickName = userinfo.containsKey("aliasName") ? userinfo.get("aliasName").getString() : "";
            accountBean.logonId = userinfo.containsKey("accountName") ? userinfo.get("accountName").getString() : "";
            accountBean.custNum = custNum;

            accountBean.gender = userinfo.containsKey("gender") ? userinfo.get("gender").getString() : "";
            accountBean.birthdate = userinfo.containsKey("birthdate") ? userinfo.get("birthdate").getString() : "";
            accountBean.height = userinfo.containsKey("height") ? userinfo.get("height").getInt() : 0;
            //判断体重
            if (userinfo.containsKey("weight")) {
                // A value that reads as a Double is stored directly; otherwise the integer reading
                // is used. If "weight" is absent, the bean keeps its previous weight.
                if (userinfo.get("weight").getDouble() != null) {
                    accountBean.weight = userinfo.get("weight").getDouble();
                } else {
                    accountBean.weight = userinfo.get("weight").getInt();
                }
            }

            accountBean.userImageURL = userinfo.containsKey("headPic") ? userinfo.get("headPic").getString() : "";

            ApplicationUtils.getInstance().putUserBean(accountBean);
        }
        return accountBean;
    }

    /**
     * Login against a caller-supplied URL. The application context is kept in the static mContext
     * and overwritten by each call.
     */
    public static void sendLoginRequest(Context mContext, String loginUrl, Handler handler) {
        // A null context stores null; otherwise the application context replaces any previous
        // value.
        LoginUtils.mContext = mContext != null ? mContext.getApplicationContext() : null;
        if (!HttpUtil.isNetworkConnected()) {
            Message message = new Message();
            message.what = CODE_OTHER;
            handler.sendMessage(message);
            return;
        }
        // Unlike the redirect variant, the task is built with false and gets its URL afterwards
        // through setUrl.
        LoginPasswordTask task = new LoginPasswordTask(false);
        task.setUrl(loginUrl);
        task.setHeadersTypeAndParamBody(3, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @SuppressWarnings("unchecked")
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult result) {
                if (result.isSuccess()) {
                    final String rel = (String) result.getData();
                    LogX.i("onSuccess + arg2", rel);
                    if (TextUtils.isEmpty(rel)) {
                        Message message = new Message();
                        message.what = CODE_OTHER;
                        handler.sendMessage(message);
                        return;
                    }
                    Map<String, JSONDataHolder> map = new HashMap<>();
                    try {
                        map = (Map<String, JSONDataHolder>) JsonUtil.buildJSONMap(rel);
                    } catch (JSONException e) {
                        LogX.e(TAG, "exception = " + e.toString());
                    }
                    String errorCode = "";
                    if (map.containsKey("errorCode")) {
                        errorCode = map.get("errorCode").getString();
                    }

                    // An empty or missing errorCode goes to dealB2cInfo. Here the message is
                    // posted before ConvertCookie runs, the reverse of the order in the redirect
                    // variant.
                    if (TextUtils.isEmpty(errorCode)) {
                        dealB2cInfo(map, handler);
                        HttpUtil.ConvertCookie();
                    } else {
                        Message message = new Message();
                        if (("needVerifyCode".equalsIgnoreCase(errorCode))) {
                            // This variant signals a needed verify code with what 273 instead of
                            // CODE_OTHER. obj follows the same Boolean rule.
                            message.what = 273;
                            if (map.containsKey("needVerifyCode")) {
                                message.obj = map.get("needVerifyCode").getbool();
                                handler.sendMessage(message);
                            } else {
                                message.obj = true;
                                handler.sendMessage(message);
                            }
                        } else {
                            // Any other error passes the parsed map as obj for
                            // escapePassportErrorCode.
                            message.what = CODE_OTHER;
                            message.obj = map;
                            handler.sendMessage(message);
                        }
                    }
                } else {
                    ApplicationUtils.getInstance().putUserBean(null);
                    Message message = new Message();
                    message.what = CODE_OTHER;
                    message.obj = result.getErrorMessage();
                    handler.sendMessage(message);
                }
            }
        });
        task.execute();
    }

    //将webview登录好后的cookie同步到原生里
    public static void getWebViewLoginCookieToNativeCookie(String url, final Handler handler) {
        // Reads the web view's cookies for the passport "login" URL built from the configured
        // prefix.
        String httpToPassport = SmartHomeConfig.getInstance().httpToPassportfix + "login";
        String webCookie = CookieManager.getInstance().getCookie(httpToPassport);

        // Both substrings must appear in the cookie string. Otherwise the handler gets 265 with a
        // sync-failure text, and nothing is copied or fetched.
        if (webCookie == null || !(webCookie.contains("ids_r_me") && webCookie.contains("TGC"))) {
            LogX.e(TAG, "cookie里无tgc或id_r_me");
            Message message = new Message();
            message.what = 265;
            message.obj = "同步登录失败";
            handler.sendMessage(message);
            return;
        }

        // The cookie string is split on ; and then on =, so "TGC=abc; ids_r_me=x" yields TGC
        // mapped to abc. A name without = maps to an empty string. The value is all the text after
        // the first =.
        String[] webcookies = webCookie.split(";");
        Map<String, String> map = new HashMap<>();

        if (webcookies.length > 0) {
            for (int i = 0; i < webcookies.length; i++) {
                String[] webkeyvalue = webcookies[i].split("=", 2);
                map.put(webkeyvalue[0].trim(), webkeyvalue.length > 1 ? webkeyvalue[1].trim() : "");
            }
        }

        // Logs only whether the native store already holds each cookie, not their values.
        LogX.i(TAG, "before ids_r_me " + !TextUtils.isEmpty(SuningCaller.getInstance().getCookieValue("ids_r_me")) + "  " + !TextUtils.isEmpty(SuningCaller.getInstance().getCookieValue("TGC")));

        // The two parsed values go into the native store and are then persisted. The member-info
        // request below runs after this copy.
        CookieUtils.getInstance().addLoginCookie(map.get("ids_r_me"), map.get("TGC"));
        CookieUtils.getInstance().saveCookieValueToSdCard();

        getLoginUserBean(handler);

    }


    //获取用户信息，用户处于登录状态
    @SuppressWarnings("unchecked")
    public static void getLoginUserBean(Handler handler) {
        // Fetches the logged-in member's info. Every failure here posts 265: an empty body with no
        // obj, a failed request with the task's error message, and a rejected reply with its "msg"
        // text.
        GetMemberInfoTask task = new GetMemberInfoTask();
        task.setHeadersTypeAndParamBody(3, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult result) {
                if (result.isSuccess()) {
                    final String rel = (String) result.getData();
                    LogX.i("onSuccess + arg2", rel);
                    if (TextUtils.isEmpty(rel)) {
                        Message message = new Message();
                        message.what = 265;
                        handler.sendMessage(message);
                        return;
                    }
                    Map<String, JSONDataHolder> map = new HashMap<>();
                    try {
                        map = (Map<String, JSONDataHolder>) JsonUtil.buildJSONMap(rel);
                    } catch (JSONException e) {
                        LogX.e(TAG, "exception = " + e.toString());
                    }

                    // Both fields default to "failure", so a reply missing either one, or one that
                    // failed to parse, takes the failure branch.
                    String status = map.containsKey("status") ? map.get("status").getString() : "failure";
                    String code = map.containsKey("code") ? map.get("code").getString() : "failure";

                    if ("success".equalsIgnoreCase(status) && "success".equalsIgnoreCase(code)) {
                        HttpUtil.ConvertCookie();
                        dealNewUserInfo(map, handler, true);
                    } else {
                        // Uses the reply's "msg" when present, otherwise a fixed failure text.
                        String errorMessage = map.containsKey("msg") ? map.get("msg").getString() : "获取用户信息失败";
                        Message message = new Message();
                        message.what = 265;
                        message.obj = errorMessage;
                        handler.sendMessage(message);
                    }
                } else {
                    // A failed request clears the stored user bean before posting 265.
                    ApplicationUtils.getInstance().putUserBean(null);
                    Message message = new Message();
                    message.what = 265;
                    message.obj = result.getErrorMessage();
                    handler.sendMessage(message);
                }
            }
        });
        task.execute();

    }

    /**
     * Writes an AccountInfo row with the bean's userId and logonId and a fixed account type
     * string, passing null as the second argument. It then reloads DBConstants.userId from the
     * "usrId" preference. In dealNewUserInfo that read happens after ApplicationUtils.saveAccount
     * has run.
     */
    public static void saveAccountDB(UserBean userBean) {
        //保存账号到数据里面
        DbSingleton dbSingleton = DbSingleton.getSingleton();
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setUserId(userBean.userId);
        accountInfo.setAccountName(userBean.logonId);
        accountInfo.setAccountType("suning");
        dbSingleton.saveAccountInfo(accountInfo, null);
        DBConstants.userId = ApplicationUtils.getInstance().readPreferencesString("usrId", null);
    }

}
