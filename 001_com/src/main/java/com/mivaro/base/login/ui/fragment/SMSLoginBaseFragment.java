/*
 * Runs the SMS-code login step. onAttach reads the server reply from the arguments, passes it to
 * the presenter and creates a RequestHandler. The presenter reports back through the view
 * callbacks, and each callback becomes a Message. RequestHandler handles those messages: it hides
 * the progress dialog first, then either saves the account and reports success, opens the
 * registration-agreement dialog, or opens a web page for the high-risk case. That page's result
 * comes back through onActivityResult with request code 1005 and ends in the same save-and-report
 * path, while subclasses supply the input UI and call onCodeInputComplate and reSendSMS.
 */
package com.mivaro.base.login.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mivaro.base.login.LoginListenersManager;
import com.mivaro.base.login.R;
import com.mivaro.base.login.bean.user.SendRDSYSMSSuccessBean;
import com.mivaro.base.login.contract.SMSLoginContract;
import com.mivaro.base.login.manage.Domain;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.base.login.ui.activity.WebViewActivity;
import com.mivaro.base.login.utils.LogX;
import com.mivaro.base.login.utils.SharedPreferencesUtils;
import com.mivaro.base.login.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SMSLoginBaseFragment extends BaseFragment implements SMSLoginContract.ISMSLoginView {

    private static final String TAG = SMSLoginBaseFragment.class.getSimpleName();

    /**
     * Message codes for RequestHandler. Code 103 has no case of its own in this class, so a
     * failure here only hides the progress dialog; SMSLoginFragment sends failures to its own
     * handler instead.
     */
    private static final int HANDLE_SMS_LOGIN_SUCCESS = 101;

    private static final int HANDLE_SMS_LOGIN_SHOW_PRO = 102;

    private static final int HANDLE_SMS_LOGIN_REQUEST_FAIL = 103;

    private static final int HANDLE_SMS_LOGIN_HIGH_RISK = 104;

    /**
     * Set in onAttach by casting the host activity, so this fragment works only inside
     * LoginManageActivity; the handler, dialogs and navigation all go through it.
     */
    public LoginManageActivity loginManageActivity;

    private SMSLoginContract.ISMSLoginPresenter ismsLoginPresenter;

    /**
     * Starts empty and is replaced by the number from the "param" bean; saveLoginAccount stores it
     * after either login path.
     */
    private String phoneNumber = "";

    private RequestHandler requestHandler;

    private SendRDSYSMSSuccessBean sendRDSYSMSSuccessBean;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // 从Bundle获取数据
            sendRDSYSMSSuccessBean = bundle.getParcelable("param");
            if (sendRDSYSMSSuccessBean != null) {
                phoneNumber = sendRDSYSMSSuccessBean.getPhoneNum();
            }
        }

        // The bean reaches the presenter only if setPresenter ran before attach; otherwise it is
        // not forwarded here at all.
        if (ismsLoginPresenter != null) {
            // 传递点击获取验证码之后，服务端返回的信息
            ismsLoginPresenter.setSendRDSYSMSSuccessBean(sendRDSYSMSSuccessBean);
        }
        // The no-argument Handler constructor binds to the Looper of the thread running onAttach,
        // so callback work is replayed on that thread whichever thread calls the view methods.
        requestHandler = new RequestHandler(this);
        loginManageActivity = (LoginManageActivity) getActivity();
    }

    @Override
    public void setPresenter(SMSLoginContract.ISMSLoginPresenter presenter) {
        this.ismsLoginPresenter = presenter;
    }


    /**
     * Static nested class holding only a weak reference, so queued messages do not keep a
     * destroyed fragment alive; messages arriving after the fragment is collected are ignored.
     */
    public static class RequestHandler extends Handler {
        public final WeakReference<SMSLoginBaseFragment> mWeakReference;

        public RequestHandler(SMSLoginBaseFragment smsLoginFragment) {
            this.mWeakReference = new WeakReference<SMSLoginBaseFragment>(smsLoginFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SMSLoginBaseFragment fragment = (SMSLoginBaseFragment) mWeakReference.get();
            if (fragment != null) {
                // Runs for every message code, including codes with no case below, so any
                // presenter callback ends the loading state started by onCodeInputComplate or the
                // agree button.
                fragment.loginManageActivity.hideProgressDialog();
                switch (msg.what) {
                    case HANDLE_SMS_LOGIN_SUCCESS:
                        // 登录成功,保存登录账号
                        fragment.saveLoginAccount(fragment.phoneNumber);
                        LoginListenersManager.getInstance().loginSuccess(fragment.loginManageActivity,
                                (String) msg.obj);
                        break;

                    case HANDLE_SMS_LOGIN_SHOW_PRO:

                        fragment.showProtocolDialog();
                        break;
                    case HANDLE_SMS_LOGIN_HIGH_RISK:
                        String url = (String) msg.obj;
                        Intent kinitIntent = new Intent(fragment.loginManageActivity,
                                WebViewActivity.class);
                        kinitIntent.putExtra("url", url);
                        kinitIntent.putExtra("isHideCloseBtn", true);
                        kinitIntent.putExtra("isForgetPsw", false);
                        kinitIntent.putExtra("loginFlag", true);
                        // Request code 1005 is matched in onActivityResult, which finishes the
                        // login when this page returns extras.
                        fragment.startActivityForResult(kinitIntent, 1005);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // 保存当前登录账号,追加到key为sp_login_phone的记录中
    private void saveLoginAccount(String oldPhone) {
        String newPhone = oldPhone;
        // 格式化11位手机号为3-4-4分段
        if (!StringUtil.isBlank(oldPhone)) {
            // An 11-digit number is split 3-4-4, e.g. "13800001111" becomes "138 0000 1111"; other
            // lengths and blank values are stored unchanged.
            if (oldPhone.length() == 11) {
                newPhone = oldPhone.substring(0, 3) + " " + oldPhone.substring(3, 7) + " " + oldPhone.substring(7);
            }
        }

        // The stored value is a comma-separated list. The first save writes the bare number, and
        // later saves rebuild the list with a comma after every entry, e.g. "138 0000 1111" plus
        // "139 2222 3333" becomes "138 0000 1111,139 2222 3333,".
        String phones = SharedPreferencesUtils.getString("sp_login_phone", "").trim();
        if (TextUtils.isEmpty(phones)) {
            SharedPreferencesUtils.putString("sp_login_phone", newPhone);
        } else {
            // A substring test, so a number already present anywhere in the stored text is not
            // appended again.
            if (!phones.contains(newPhone)) {
                List<String> listAdapter = new ArrayList<>();
                String[] phs = phones.split(",");
                if (phs != null && phs.length > 0) {
                    for (int i = 0; i < phs.length; i++) {
                        listAdapter.add(phs[i]);
                    }
                }
                listAdapter.add(newPhone);
                StringBuilder sb = new StringBuilder();
                for (int j = 0; j < listAdapter.size(); j++) {
                    sb.append(listAdapter.get(j));
                    sb.append(",");
                }
                SharedPreferencesUtils.putString("sp_login_phone", sb.toString());
            }
        }

    }

    @Override
    public void backPage() {
        // Pops the current page and then asks the activity to show the code-sending page under
        // that flag.
        loginManageActivity.onBackPressed();
        loginManageActivity.turnTo("FLAG_SMS_CODE_SEND", null);
    }

    @Override
    public void loginSuccess(String returnInfo) {
        // These view callbacks only queue a message, so their real work runs later on the
        // handler's thread.
        sendMessage(HANDLE_SMS_LOGIN_SUCCESS, returnInfo);
    }

    @Override
    public void requestFail(String errorMsg) {
        sendMessage(HANDLE_SMS_LOGIN_REQUEST_FAIL, errorMsg);
    }

    @Override
    public void showProtocol() {
        // The handler never reads this string for the protocol case.
        sendMessage(HANDLE_SMS_LOGIN_SHOW_PRO, "no message");
    }

    @Override
    public void toWebViewPage(String url) {
        sendMessage(HANDLE_SMS_LOGIN_HIGH_RISK, url);
    }

    public void reSendSMS() {
        ismsLoginPresenter.reSendSMS();
    }

    public void onCodeInputComplate(String smsCode) {
        // This dialog is hidden when the next presenter callback reaches a handler.
        loginManageActivity.displayProgressDialog("加载中");
        ismsLoginPresenter.onCodeInputComplate(smsCode);
    }

    private void sendMessage(int what, Object data) {
        // The handler is null before onAttach and after onDestroy, so callbacks in those windows
        // are dropped.
        if (requestHandler == null) {
            return;
        }
        Message message = Message.obtain();
        message.what = what;
        message.obj = data;
        requestHandler.sendMessage(message);
    }

    public void showProtocolDialog() {
        LayoutInflater inflater = getLayoutInflater();
        // With a non-null root the layout is attached to it and that root is returned; if the
        // activity has no such view, the root is null and the layout is returned on its own.
        View layout = inflater.inflate(R.layout.sn_login_dialog_register_protocol,
                (ViewGroup) getActivity().findViewById(R.id.sn_login_dialog_register_layout));

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("注册协议");
        dialog.setView(layout);
        // Not cancelable, so the dialog closes only through the two buttons below.
        dialog.setCancelable(false);
        final AlertDialog dialog_y = dialog.create();
        dialog_y.show();
        TextView mProtocol = (TextView) layout.findViewById(R.id.sn_login_dialog_register_protocol);
        mProtocol.setText(Html.fromHtml(
                "<p>\n" +
                        "            <strong>\n" +
                        "                <span style=\"font-size: 14px;\">【审慎阅读】</span>\n" +
                        "            </strong>\n" +
                        "            <span style=\"font-size: 14px;\">您在申请注册流程中点击同意前，应当认真阅读以下协议。\n" +
                        "                <br />\n" +
                        "                <strong>请您务必审慎阅读、充分理解协议中相关条款内容，其中包括：<br />\n" +
                        "1.与您约定免除或限制责任的条款；<br />\n" +
                        "2.与您约定法律适用和管辖的条款；<br />\n" +
                        "3.其他以粗体下划线标识的重要条款。<br />\n" +
                        "                </strong>\n" +
                        "                如您对协议有任何疑问，可向平台客服咨询。\n" +
                        "                <br />\n" +
                        "                <strong>【特别提示】</strong>当您按照注册页面提示填写信息、阅读并同意协议且完成全部注册程序后，即表示您已充分阅读、理解并接受协议的全部内容。\n" +
                        "                <br />\n" +
                        "您同意，使用您的手机号码接收短信或语音形式的订单信息、促销信息、服务信息等。\n" +
                        "                <br />\n" +
                        "                <strong>阅读协议的过程中，如果您不同意相关协议或其中任何条款约定，您应立即停止注册程序。</strong>\n" +
                        "            </span>\n" +
                        "        </p>"));
        TextView registerMemberProtocol = (TextView) layout.findViewById(R.id.sn_login_dialog_protocol_member);
        TextView registerOwenProtocol = (TextView) layout.findViewById(R.id.sn_login_dialog_protocol_owen);
        TextView registerEpayProtocol = (TextView) layout.findViewById(R.id.sn_login_dialog_protocol_epay);
        TextView registerEpayV1_9Protocol = (TextView) layout.findViewById(R.id.sn_login_dialog_protocol_epay_protocol);

        // Each of the four links opens its agreement URL from Domain in WebViewActivity without
        // closing the dialog.
        registerMemberProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoProtocolWeb(Domain.REGISTER_USERRULE_URL);
            }
        });

        registerOwenProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoProtocolWeb(Domain.REGISTER_EBUY_PRIVACY_URL);
            }
        });

        registerEpayProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoProtocolWeb(Domain.REGISTER_YIFUBAORULE_URL);
            }
        });

        registerEpayV1_9Protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoProtocolWeb(Domain.SUNING_PAY_PRIVACY_URL);
            }
        });

        TextView cancel = (TextView) layout.findViewById(R.id.sn_login_dialog_protocol_cancel_btn);
        TextView yes = (TextView) layout.findViewById(R.id.sn_login_dialog_protocol_ok_btn);
        cancel.setText("不同意");
        yes.setText("同意即注册");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_y.dismiss();
                // Declining goes back to the code-sending page.
                backPage();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_y.dismiss();
                loginManageActivity.displayProgressDialog("加载中");
                // Agreeing shows the loading dialog and calls the presenter's noAccSMSLogin; the
                // outcome returns through the view callbacks.
                ismsLoginPresenter.noAccSMSLogin();
            }
        });
    }

    public void gotoProtocolWeb(String url) {
        Intent intent = new Intent(loginManageActivity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isHideCloseBtn", true);
        intent.putExtra("isForgetPsw", false);
        // loginFlag is false here but true for the high-risk page, and this page is started
        // without a result, so closing it only returns to the dialog.
        intent.putExtra("loginFlag", false);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        if (requestHandler != null) {
            // Clearing queued messages and the field stops late presenter callbacks from touching
            // this fragment.
            requestHandler.removeCallbacksAndMessages(null);
            requestHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogX.e(TAG, "==onResume==");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1005) {
            // Only a result carrying extras counts as success; a cancelled page with no data
            // leaves the user on this step. The success string comes from the
            // "code_login_result_date" extra.
            if (data != null && data.getExtras() != null) {
                // 保存登录账号
                saveLoginAccount(phoneNumber);
                LoginListenersManager.getInstance().loginSuccess(loginManageActivity,
                        data.getExtras().getString("code_login_result_date"));
            }
        }
    }

}
