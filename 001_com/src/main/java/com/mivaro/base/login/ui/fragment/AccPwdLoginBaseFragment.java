/*
 * Drives account-and-password login for its subclasses, which supply the image-code and slider
 * displays. A login click, or a focus change via loseFocusBalidate, asks the presenter whether
 * verification is needed. The presenter's answers come back through the view callbacks, which wrap
 * them in Messages for RequestHandler. The handler then requests a captcha ticket, shows a slider
 * or image code, logs in directly, opens a security-center web page, or reports success. The
 * verification state in hasValidate, validateType and isClickLogin is shared between the click
 * path and the handler, so a second click can skip the needVerifyCode query.
 */
package com.mivaro.base.login.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.base.login.LoginListenersManager;
import com.mivaro.base.login.contract.AccPwdLoginContract;
import com.mivaro.base.login.manage.Domain;
import com.mivaro.base.login.manage.LoginConfigManage;
import com.mivaro.base.login.manage.LoginEnv;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.base.login.ui.activity.WebViewActivity;
import com.mivaro.base.login.utils.LogX;
import com.mivaro.base.login.utils.SharedPreferencesUtils;
import com.mivaro.captcha.SnCaptchaApp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p> Description : 帐号密码登录页面(普通登录 与 中间页独立登录 的父类) </p>
 */
public abstract class AccPwdLoginBaseFragment extends BaseFragment implements AccPwdLoginContract.IAccountPasswordLoginView {

    private static final String TAG = AccPwdLoginBaseFragment.class.getSimpleName();

    /**
     * Each of these paths is appended to the safe-center domain, followed by the ticket that
     * arrives as the failure message and then a callback-URL parameter.
     */
    private static final String ANQUAN_HIGHRISK_ACTION = "asc/wap/highrisk/getinfo_1.do?ticket=";
    private static final String ANQUAN_LOGIN_ACTION = "asc/wap/loginpro/getinfo.do?ticket=";
    private static final String ANQUAN_MALICIOUSREG_ACTION = "asc/wap/maliciousreg/getinfo_1.do?ticket=";

    private AccPwdLoginContract.IAccPwdLoginPresenter iAccPwdLoginPresenter;
    public LoginManageActivity loginManageActivity;

    private RequestHandler requestHandler;
    /**
     * Set only by the HANDLE_HAS_VERIFY and HANDLE_NO_VERIFY branches, so it stays false until the
     * presenter has answered needVerifyCode once.
     */
    private boolean hasValidate = false;
    /**
     * Tells the handler whether the verify answer came from a login click (so it continues to log
     * in) or only from a focus-loss check.
     */
    private boolean isClickLogin = false;
    /**
     * Holds the last verifyType: 1 is the captcha-SDK ticket flow, 2 the slider, 3 the image code;
     * 0 means no answer yet.
     */
    private int validateType = 0;

    private String phoneNum;
    private String pwd;

    private final static int HANDLE_VERIFY_TICKET = 101;
    private final static int HANDLE_HAS_VERIFY = 102;
    private final static int HANDLE_NO_VERIFY = 103;
    private final static int HANDLE_REQUEST_FAIL = 104;
    private final static int HANDLE_LOGIN_SUCCESS = 105;

    /**
     * 获取校验码
     * */
    public abstract void displayImageCode();

    /**
     * 显示滑块
     * */
    public abstract void displaySlider();

    /**
     * 需要短信验证码
     * */
    public void turnToSMSPage() {
        loginManageActivity.turnTo("FLAG_SMS_CODE_SEND", null);
    }


    /**
     * 失去焦点验证
     *
     * @param phoneNum
     */
    public void loseFocusBalidate(String phoneNum) {
        // Stored so that a later HANDLE_NO_VERIFY or captcha result can log in with the number the
        // user typed.
        this.phoneNum = phoneNum;
        // Cleared so the verify answer only updates the UI and does not start a login.
        isClickLogin = false;
        validatePhoneNum(phoneNum);
    }

    public void validatePhoneNum(String phoneNum) {
        iAccPwdLoginPresenter.needVerifyCode(phoneNum);
    }

    /**
     * 验证成功，登录
     *
     * @param picCode
     * @param slideCode
     * @param verifyResult
     * @param phoneNum
     * @param pwd
     */
    public void onClickLogin(String phoneNum, String pwd, String picCode, String slideCode, String verifyResult) {
        this.phoneNum = phoneNum;
        this.pwd = pwd;
        isClickLogin = true;

        // The dialog is hidden by the handler's success, failure and ticket branches, or by
        // HANDLE_HAS_VERIFY when no click is pending.
        loginManageActivity.displayProgressDialog("加载中");

        // Once a verify answer is known, the click reuses it instead of querying again; type 1
        // fetches a new ticket, while types 2 and 3 pass the codes the subclass collected.
        if (hasValidate) {
            if (validateType == 1) {

                iAccPwdLoginPresenter.getTicket();

            } else {
                iAccPwdLoginPresenter.accountPasswordLogin(phoneNum, pwd, "", picCode, slideCode, verifyResult);
            }
        } else {
            // With no earlier answer, the login continues in the handler after needVerifyCode
            // reports back, because isClickLogin is now true.
            validatePhoneNum(phoneNum);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created with no Looper argument, so it runs on the looper of the thread that calls
        // onAttach, and every callback below is handled there.
        requestHandler = new RequestHandler(this);

        loginManageActivity = ((LoginManageActivity) getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        LogX.e(TAG, "==onResume==");
    }

    @Override
    public void hasVerify(int type) {
        if (null != requestHandler) {
            // Each presenter callback only posts a Message; the null check drops results that
            // arrive after onDestroy has cleared the handler.
            Message msg = new Message();
            msg.what = HANDLE_HAS_VERIFY;
            msg.obj = type;
            requestHandler.sendMessage(msg);
        }
    }

    @Override
    public void noVerify() {
        if (null != requestHandler) {
            Message msg = new Message();
            msg.what = HANDLE_NO_VERIFY;
            requestHandler.sendMessage(msg);
        }
    }

    @Override
    public void requestResultFail(int type, String resultMsg) {
        if (null != requestHandler) {
            Message msg = new Message();
            msg.what = HANDLE_REQUEST_FAIL;
            msg.obj = resultMsg;
            msg.arg1 = type;
            requestHandler.sendMessage(msg);
        }
    }

    @Override
    public void loginSuccess(String pushypePswY) {
        if (null != requestHandler) {
            Message msg = new Message();
            msg.what = HANDLE_LOGIN_SUCCESS;
            msg.obj = pushypePswY;
            requestHandler.sendMessage(msg);
        }
    }

    @Override
    public void displaySnCaptcha(String snCaptchaKey) {
        if (null != requestHandler) {
            Message msg = new Message();
            msg.what = HANDLE_VERIFY_TICKET;
            msg.obj = snCaptchaKey;
            requestHandler.sendMessage(msg);
        }
    }

    @Override
    public void onDestroy() {
        if (null != requestHandler) {
            // Pending messages are discarded so no queued result touches the activity or presenter
            // after the fragment is destroyed.
            requestHandler.removeCallbacksAndMessages(null);
            requestHandler = null;
        }
        super.onDestroy();
    }
    @Override
    public void setPresenter(AccPwdLoginContract.IAccPwdLoginPresenter presenter) {
        iAccPwdLoginPresenter = presenter;
    }

    public class RequestHandler extends Handler {
        public final WeakReference<AccPwdLoginBaseFragment> mWeakReference;

        public RequestHandler(AccPwdLoginBaseFragment loginFragement) {
            this.mWeakReference = new WeakReference<>(loginFragement);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The handler holds the fragment through a weak reference and handles nothing once
            // that fragment has been collected.
            AccPwdLoginBaseFragment loginFragment = mWeakReference.get();
            if (null != loginFragment) {

                switch (msg.what) {

                    case HANDLE_VERIFY_TICKET:      // 获取验证码成功 回调

                        // A ticket key arrives only after getTicket, so the loading dialog is
                        // closed before the captcha dialog opens.
                        loginManageActivity.hideProgressDialog();

                        String snCaptchaKey = (String) msg.obj;

                        validateBySnCaptcha(snCaptchaKey);

                        break;
                    case HANDLE_HAS_VERIFY:     // 需要验证码

                        // On a click the dialog is left open, because type 1 goes straight on to
                        // getTicket.
                        if (!isClickLogin) {
                            loginManageActivity.hideProgressDialog();
                        }

                        int verifyType = (Integer) msg.obj;
                        hasValidate = true;
                        validateType = verifyType;
                        switch (verifyType) {
                            case 1:     // 苏宁验证码

                                // For a focus-loss check with type 1, only the state is recorded;
                                // the ticket is fetched on the next click through onClickLogin.
                                if (isClickLogin) {
                                    iAccPwdLoginPresenter.getTicket();
                                }

                                break;
                            case 2:     // 滑动滑块

                                displaySlider();

                                break;
                            case 3:     // 图片验证

                                displayImageCode();

                                break;
                        }

                        break;
                    case HANDLE_NO_VERIFY:      // 不需要验证码

                        // Records that no code is needed, so the next click logs in through
                        // accountPasswordLogin with empty code arguments.
                        hasValidate = false;

                        if (isClickLogin) {
                            iAccPwdLoginPresenter.accountPasswordLogin(phoneNum, pwd, "", "", "", "");
                        }

                        break;
                    case HANDLE_REQUEST_FAIL:   // 请求失败

                        loginManageActivity.hideProgressDialog();

                        int type = msg.arg1;
                        String resultMsg;
                        // A null message falls back to a generic error text, so every failure type
                        // gets a non-null string.
                        if (null != msg.obj) {
                            resultMsg = (String) msg.obj;
                        } else {
                            resultMsg = "未知错误";
                        }

                        switch (type) {
                            case 0:

                                showToast(resultMsg);

                                break;
                            case 1:     // 恶意注册账户名

                                // Example: for type 1 with message T, the URL is domain +
                                // ANQUAN_MALICIOUSREG_ACTION + "T&nextTargetUrl=" + callback URL.
                                String maliciousUrl = LoginConfigManage.getInstance().getSafeCenterDomain() + ANQUAN_MALICIOUSREG_ACTION + resultMsg +
                                        "&nextTargetUrl=" + Domain.callBackUrl;
                                // 跳到 H5 页面修改 密码
                                gotoHighRiskPwdWeb(maliciousUrl);
                                break;
                            case 2:      // 高风险密码等

                                String highriskUrl = LoginConfigManage.getInstance().getSafeCenterDomain() + ANQUAN_HIGHRISK_ACTION + resultMsg +
                                        "&nextTargetUrl=" + Domain.callBackUrl;
                                // 跳到 H5 页面修改 密码
                                gotoHighRiskPwdWeb(highriskUrl);
                                break;
                            case 3:    // 高风险 密码登录 等

                                // Unlike types 1 and 2, this login-protection URL passes the
                                // callback under the targetUrl parameter name.
                                String highriskLoginUrl = LoginConfigManage.getInstance().getSafeCenterDomain() + ANQUAN_LOGIN_ACTION + resultMsg +
                                        "&targetUrl=" + Domain.callBackUrl;
                                // 跳到 H5 页面修改 密码
                                gotoHighRiskPwdWeb(highriskLoginUrl);
                                break;
                            default:
                                break;
                        }

                        break;
                    case HANDLE_LOGIN_SUCCESS:

                        loginManageActivity.hideProgressDialog();

                        String data = (String) msg.obj;
                        
                        // The account is remembered only when a number was captured by a click or
                        // a focus check.
                        if(!TextUtils.isEmpty(phoneNum)) {
                            saveLoginAccount(phoneNum);
                        }

                        // The token string in msg.obj is passed to LoginListenersManager together
                        // with the activity.
                        LoginListenersManager.getInstance().loginSuccess(loginManageActivity, (String) msg.obj);

                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 保存帐号。 帐号间以7位空格相隔。
     * */
    private void saveLoginAccount(String account) {
        // 获取到已存储的帐号。 帐号之间以 7 位空格作为 分离
        String loginAccounts = SharedPreferencesUtils.getString("sp_login_account", "").trim();

        // The stored value is trimmed before this check, so the trailing separator written by
        // earlier appends neither counts as content nor splits into an empty entry.
        if(TextUtils.isEmpty(loginAccounts)) {      // 原先未存储过

            // The first saved account is written alone, with no separator after it.
            SharedPreferencesUtils.putString("sp_login_account", account);
        } else {    // 有存储过
            // An account equal to one of the stored accounts is not added again.
            if (Arrays.asList(loginAccounts.split("       ")).contains(account)) {     // 已包含该帐号
                // Duplicates are skipped, so every account is kept once, in order of its first
                // successful login.
                return;
            }

            List<String> loginAccountList = new ArrayList<>();

            // 分成一个个帐号，存入集合
            String[] accountsArray = loginAccounts.split("       ");
            if (null != accountsArray && accountsArray.length > 0) {

                for (int i = 0; i < accountsArray.length; i++) {

                    loginAccountList.add(accountsArray[i]);
                }

            }

            // 添加到集合最末端
            loginAccountList.add(account);


            // 将一个个帐号都 重新拼装成以 7 个空格 相隔
            StringBuilder loginAccountNew = new StringBuilder();
            // Each account, including the last, gets a seven-space separator, e.g. stored "a" plus
            // new "b" becomes "a       b       ", which reads back trimmed as ["a", "b"].
            for (int i = 0; i < loginAccountList.size(); i++) {

                loginAccountNew.append(loginAccountList.get(i)).append("       ");
            }

            // 重新存入本地
            SharedPreferencesUtils.putString("sp_login_account", loginAccountNew.toString());
        }
    }

    /**
     * 前往安全中心的 忘记密码页面
     * */
    public void gotoForgetPwdWeb(String url) {

        // The forget-password page hides the close button and passes loginFlag false;
        // gotoHighRiskPwdWeb below does the opposite for both.
        Intent intent = new Intent(loginManageActivity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isHideCloseBtn", true);
        intent.putExtra("isForgetPsw", false);
        intent.putExtra("loginFlag", false);

        startActivity(intent);
    }

    /**
     * 前往安全中心的 高风险密码页
     * */
    public void gotoHighRiskPwdWeb(String url) {

        // Used for all three risk-failure URLs; the close button is shown and loginFlag is true.
        Intent intent = new Intent(loginManageActivity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isHideCloseBtn", false);
        intent.putExtra("isForgetPsw", false);
        intent.putExtra("loginFlag", true);

        startActivity(intent);
    }


    /**
     * 使用苏宁验证码 进行行为验证
     * */
    private void validateBySnCaptcha(final String snCaptchaKey) {

        final String environment;
        // Maps the configured LoginEnv to the captcha SDK's environment name; any value not
        // matched here falls back to "sit".
        if (LoginEnv.PREN == LoginConfigManage.getInstance().getEnv()) {           // 预生产

            environment = "xgpre";
        } else if (LoginEnv.PRD == LoginConfigManage.getInstance().getEnv()) {     // 生产

            environment = "prd";
        } else if (LoginEnv.PRE == LoginConfigManage.getInstance().getEnv()) {     // 预发布

            environment = "pre";
        } else {    // SIT

            environment = "sit";
        }

        try {
            SnCaptchaApp.getInstance().setDialogTextView("正在判别", "是否为真实用户");
            // 初始化SDK
            SnCaptchaApp.getInstance().init(getActivity(), snCaptchaKey, 100, 200, environment);
            SnCaptchaApp.getInstance().setSnListener(new SnCaptchaApp.SnListener() {
                @Override
                public void snDialogReady() {

                    LogX.e(TAG, "===snDialogReady===");
                }

                @Override
                public void snCancelDialog() {

                    LogX.e(TAG, "===snCancelDialog===");
                }

                @Override
                public void snDialogSuccess() {

                    LogX.e(TAG, "===snDialogSuccess===");
                }

                @Override
                public void snDialogOnError() {

                    LogX.e(TAG, "===snDialogOnError===");
                }

                @Override
                public void snGetDialogResult(String result) {

                    LogX.e(TAG, "===snGetDialogResult===" + result);

                    // The loading dialog is shown again because the login request starts here,
                    // after the captcha dialog has closed the earlier one.
                    loginManageActivity.displayProgressDialog("加载中");

                    // The SDK result is passed as verifyResult, with empty image and slider codes,
                    // using the phone and password stored by onClickLogin.
                    iAccPwdLoginPresenter.accountPasswordLogin(phoneNum, pwd, "", "", "", result);
                }

                @Override
                public void snDialogClose() {

                    LogX.e(TAG, "===snDialogClose===");
                }
            });
        } catch (Exception vE) {
            // Any SDK failure is only printed; no login request follows, so the progress dialog
            // stays closed and the user must click again.
            vE.printStackTrace();
        }
    }
}
