/*
 * Handles the send-SMS step of login: it asks the presenter to send a code and carries the
 * presenter's replies to the main thread through a Handler. Each reply hides the progress dialog
 * and then takes one of three paths. A machine code (iar) starts a slider captcha, whose result
 * goes back to the presenter as a code token. A success bean switches the host activity to the
 * SMS-code login page, and a failure shows a toast. setPresenter and onCreate must run before
 * onSendSMSButtonClick, because the presenter and host activity are used without null checks.
 */
package com.mivaro.base.login.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import com.mivaro.base.login.bean.user.SendRDSYSMSSuccessBean;
import com.mivaro.base.login.contract.SMSSendContract;
import com.mivaro.base.login.manage.LoginConfigManage;
import com.mivaro.base.login.manage.LoginEnv;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.base.login.ui.activity.WebViewActivity;
import com.mivaro.base.login.utils.LogX;
import com.mivaro.captcha.SnCaptchaApp;

import java.lang.ref.WeakReference;

/**
 * 发送短信验证码基类
 *
 */
public abstract class SMSSendBaseFragment extends BaseFragment implements SMSSendContract.ISMSSendView {
    private static final String TAG = SMSSendBaseFragment.class.getSimpleName();
    /**
     * Host activity, cast from getActivity() in onCreate and used for progress dialogs and page
     * switches; hosting this fragment in any other activity throws ClassCastException.
     */
    public LoginManageActivity loginManageActivity;

    /**
     * Message codes for RequestHandler, one per presenter callback: machine code, send success,
     * request failure.
     */
    private static final int HANDLE_SMS_SEND_IAR = 101;
    private static final int HANDLE_SMS_SEND_SUCCESS = 102;
    private static final int HANDLE_SMS_SEND_REQUEST_FAIL = 103;
    /**
     * Created in onCreate and nulled in onDestroy; the view callbacks check it, so replies that
     * arrive after destroy are dropped.
     */
    private RequestHandler requestHandler;
    private SMSSendContract.ISMSSendPresenter ismsSendPresenter;

    /**
     * SnCaptcha方式验证滑块认证
     *
     * @param iar 登录手机验证码接口下发机器码
     */
    private void validateBySnCaptcha(String iar) {
        SnCaptchaApp snCaptchaApp;//苏宁验证应用
        String caEnv;//SnCaptcha环境
        // Maps the configured login environment to the environment string passed to the captcha
        // library; any value other than the three listed falls back to "sit".
        if (LoginEnv.PREN == LoginConfigManage.getInstance().getEnv()) {
            caEnv = "xgpre";
        } else if (LoginEnv.PRD == LoginConfigManage.getInstance().getEnv()) {
            caEnv = "prd";
        } else if (LoginEnv.PRE == LoginConfigManage.getInstance().getEnv()) {
            caEnv = "pre";
        } else {
            caEnv = "sit";
        }
        try {
            snCaptchaApp = SnCaptchaApp.getInstance();
            snCaptchaApp.setDialogTextView("正在判别","是否为真实用户");
            //获取对象及初始化
            snCaptchaApp.init(getActivity(), iar, 100, 200, caEnv);
            //设置监听
            snCaptchaApp.setSnListener(new SnCaptchaApp.SnListener() {
                @Override
                public void snCancelDialog() {
                    LogX.e(TAG, "===snCancelDialog===");
                }

                @Override
                public void snDialogClose() {
                    LogX.e(TAG, "===snDialogClose===");
                }

                @Override
                public void snDialogOnError() {
                    LogX.e(TAG, "===snDialogOnError===");
                }

                @Override
                public void snDialogReady() {
                    LogX.e(TAG, "===snDialogReady===");
                }

                @Override
                public void snDialogSuccess() {
                    LogX.e(TAG, "===snDialogSuccess===");
                }

                @Override
                public void snGetDialogResult(String s) {
                    LogX.e(TAG, "===snGetDialogResult===" + s);
                    //弹窗认证成功
                    loginManageActivity.displayProgressDialog("加载中");
                    ismsSendPresenter.setCodeToken(s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPresenter(Object presenter) {
        // Unchecked cast; an object that does not implement ISMSSendPresenter throws
        // ClassCastException here.
        ismsSendPresenter = (SMSSendContract.ISMSSendPresenter) presenter;
    }

    @Override
    public void displayIar(String iar) {
        if (requestHandler != null) {
            Message message = new Message();
            message.what = HANDLE_SMS_SEND_IAR;
            message.obj = iar;
            requestHandler.sendMessage(message);
        }
    }

    @Override
    public void sendSMSSuccess(SendRDSYSMSSuccessBean sendRDSYSMSSuccessBean) {
        if (requestHandler != null) {
            Message message = new Message();
            message.what = HANDLE_SMS_SEND_SUCCESS;
            message.obj = sendRDSYSMSSuccessBean;
            requestHandler.sendMessage(message);
        }
    }

    @Override
    public void requestFail(String errorMsg) {
        // The message is built even when the handler is gone; it is then just not sent.
        Message message = new Message();
        message.what = HANDLE_SMS_SEND_REQUEST_FAIL;
        message.obj = errorMsg;
        if (requestHandler != null) {
            requestHandler.sendMessage(message);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler binds to the looper of the thread running onCreate, the main thread, so
        // handleMessage runs there whatever thread the presenter calls from.
        requestHandler = new RequestHandler(this);
        loginManageActivity = (LoginManageActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogX.e(TAG, "==onResume==");
    }

    @Override
    public void onDestroy() {
        if (requestHandler != null) {
            // Removing pending messages keeps a queued reply from hiding dialogs or switching
            // pages after destroy; nulling the field turns later callbacks into no-ops.
            requestHandler.removeCallbacksAndMessages(null);
            requestHandler = null;
        }
        super.onDestroy();
    }

    /**
     * 进入账号密码注册主页
     */
    public void gotoRegisterWeb(String registerUrl) {
        // Opens the given URL in WebViewActivity along with three boolean extras that it reads by
        // name.
        Intent intent = new Intent(loginManageActivity, WebViewActivity.class);
        intent.putExtra("url", registerUrl);
        intent.putExtra("isHideCloseBtn", true);
        intent.putExtra("isForgetPsw", false);
        intent.putExtra("loginFlag", false);
        startActivity(intent);
    }

    /**
     * 点击发送短信验证码
     */
    public void onSendSMSButtonClick(String mobile) {
        // The dialog stays up until RequestHandler hides it on the presenter's reply.
        loginManageActivity.displayProgressDialog("加载中");
        ismsSendPresenter.sendSMS(mobile);
    }

    /**
     * 进入账号密码登录主页
     */
    public void turnToPwdPage() {
        loginManageActivity.turnTo("FLAG_ACC_PWD_LOGIN", null);
    }

    /**
     * 请求校验token返回结果处理
     */
    public class RequestHandler extends Handler {
        public final WeakReference<SMSSendBaseFragment> mWeakReference;

        public RequestHandler(SMSSendBaseFragment fragment) {
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The weak reference only decides whether to continue; if the fragment was collected,
            // the message is ignored.
            SMSSendBaseFragment fragment = mWeakReference.get();
            if (fragment == null) {
                return;
            }
            // Every reply type first hides the progress dialog shown by onSendSMSButtonClick or by
            // the captcha result.
            loginManageActivity.hideProgressDialog();
            switch (msg.what) {
                case HANDLE_SMS_SEND_IAR:
                    String iar = (String) msg.obj;
                    validateBySnCaptcha(iar);
                    break;
                case HANDLE_SMS_SEND_SUCCESS:
                    SendRDSYSMSSuccessBean sendRDSYSMSSuccessBean = (SendRDSYSMSSuccessBean) msg.obj;
                    Bundle bundle = new Bundle();
                    // The success bean reaches the SMS-code login page under the key "param".
                    bundle.putParcelable("param", sendRDSYSMSSuccessBean);
                    loginManageActivity.turnTo("FLAG_SMS_CODE_LOGIN", bundle);
                    break;
                case HANDLE_SMS_SEND_REQUEST_FAIL:
                    Object errorMsgObject = msg.obj;
                    // A null error message shows no toast.
                    if (errorMsgObject != null) {
                        String errorMsg = (String) errorMsgObject;
                        showToast(errorMsg);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
