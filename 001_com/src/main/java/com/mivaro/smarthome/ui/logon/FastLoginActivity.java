/*
 * Runs a phone-number-and-code login screen: the user requests a verification code, then submits
 * number and code, and the server's JSON reply is mapped to a user profile or to an error dialog.
 * Network callbacks never touch the UI directly; each one posts a numbered Message to mHandler,
 * which updates dialogs and chains the next step. A successful login takes the path onClick →
 * sendFastLogonRequest → message 282 → dealJson → dealB2cInfo → message 257 →
 * sendLogonToCloudRequest → saveAccount and message 274 → outgoing broadcast. The screen closes
 * when the matching broadcast reaches loginToFastloginReceiver. mAccount and mUserBean are the
 * state shared along this chain.
 */
package com.mivaro.smarthome.ui.logon;
import com.mivaro.smarthome.utils.ApplicationUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.login.HttpFastLoginHandler;
import com.mivaro.smarthome.controler.login.HttpFastLoginVerifyCodeHandler;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.AccountInfo;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.encrypt.Signature;
import com.mivaro.smarthome.view.DelImgView;
import com.mivaro.smarthome.view.RegetCodeButton;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 快速登录。
 */
public class FastLoginActivity extends SmartHomeBaseActivity implements View.OnClickListener{

    /** 左上角返回按钮 */
    private ImageButton backButton;

    /** 标题文字控件. */
    private TextView mTitle;

    /** 账号输入框. */
    private EditText mEtAccount;

    /** 删除掉手机号. */
    private DelImgView mImgDel1;

    /** 验证码输入框. */
    private EditText mEtCheckCode;

    /** 删除掉验证码. */
    private DelImgView mImgDel2;

    /** 手机号. */
    private String mAccount;

    /** 验证码. */
    private String mCheckCode;

    /** 重新获取验证码按钮. */
    private RegetCodeButton mBtnGetCheckCode;

    /** 确定按钮. */
    private Button mBtnOK;

    /**
     * Profile built step by step: dealB2cInfo fills it from the login reply, case 257 reads it to
     * call the cloud, and saveAccount and loginSuccessStatic persist parts of it.
     */
    public UserBean mUserBean = new UserBean();

    /**
     * Closes the screen when the login step that follows this one reports back; it is registered
     * in init and unregistered in onDestroy, so those two calls must stay paired.
     */
    private final BroadcastReceiver loginToFastloginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again because the receiver object could be registered with
            // other filters; any other intent is ignored.
            if (intent != null && "com.mivaro.smarthome.login.fastlogin".equals(intent.getAction())) {
                hideProgressDialog();
                finish();
            }
        }
    };

    /** 消息handler. */
    private Handler mHandler = new Handler() {
        // Dispatches on msg.what; every branch runs on the thread that created the Handler, so
        // dialogs and views can be changed here even though the messages come from HTTP callbacks.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // 用户信息已解析，登录云端
                case 257:
                    // The progress dialog stays up for the whole cloud call; case 274, 275 or 265
                    // replaces or hides it later.
                    displayProgressDialog("正在登录中...");
                    // With an empty userId, sendLogonToCloudRequest sends nothing and posts no
                    // message, so the dialog stays visible.
                    sendLogonToCloudRequest(mUserBean.userId, mUserBean.name, mUserBean.nickName);
                    break;

                // 绑定云端成功
                case 274:
                    // Runs after saveAccount has already written the account, because the cloud
                    // callback saves before posting 274.
                    loginSuccessStatic();

                    // The dialog is not hidden here; it stays until loginToFastloginReceiver hides
                    // it and finishes the activity.
                    displayProgressDialog("正在登录中...");
                    sendToLoginBroadcast();

                    break;

                // 271 and 272 are deliberately no-ops, so they do not fall into default and the
                // current dialog is left as it is.
                case 271:
                case 272:
                    break;
                // 需要验证码
                case 273:
                    // The Boolean that dealJson may put in msg.obj for this case is not read; the
                    // case only stops the spinner.
                    hideProgressDialog();
                    break;
                case 270:
                    hideProgressDialog();
                    break;

                // 服务器账号信息异常
                case 275:
                    hideProgressDialog();
                    String myErrMsg = "";
                    // msg.obj is only used when it is a String; otherwise the generic fallback
                    // text is shown.
                    if (msg.obj instanceof String) {
                        myErrMsg = (String) msg.obj;
                    }
                    displayAlertDialog(TextUtils.isEmpty(myErrMsg) ?"登录服务器失败,请重试" : myErrMsg);
                    break;

                // 服务器账号信息异常
                case 266:
                    // Unlike 275 there is no fallback text, so a non-String obj produces an alert
                    // built from an empty string.
                    hideProgressDialog();
                    String Msg = "";
                    if (msg.obj instanceof String) {
                        Msg = (String) msg.obj;
                    }
                    displayAlertDialog(Msg);
                    break;

                // 帐号校验信息异常
                case 265:
                    hideProgressDialog();
                    // Clears the stored login before showing a fixed message; any text placed in
                    // msg.obj, such as the network error from the cloud onFailure, is not shown.
                    ApplicationUtils.getInstance().logout();
                    displayAlertDialog("登录失败，请重试或使用其他登录方式");
                    break;

                // Cases 258 to 264 each show one string resource; 261 has no case of its own and
                // reaches default, which only hides the dialog.
                case 258:
                    hideProgressDialog();
                    displayAlertDialog(R.string.login_usr_name_error);
                    break;
                case 259:
                    hideProgressDialog();
                    displayAlertDialog(R.string.login_usr_pass_error);
                    break;
                case 260:
                    hideProgressDialog();
                    displayAlertDialog(R.string.login_account_invalid);
                    break;
                case 262:
                    hideProgressDialog();
                    displayAlertDialog(R.string.login_others_account);
                    break;
                case 263:
                    hideProgressDialog();
                    displayAlertDialog(R.string.login_wait_seconds);
                    break;
                case 264:
                    hideProgressDialog();
                    displayAlertDialog(R.string.login_high_danger);
                    break;

                // 获取验证码结果
                case 285:
                    hideProgressDialog();
                    // arg1 carries the outcome of the request made in sendVerifyCode: 286 starts
                    // the resend countdown on the button, 287 shows a failure toast, and any other
                    // value just hides the dialog.
                    if(msg.arg1 == 286){
                        displayToast(R.string.alreadySendVerificationCode);
                        mBtnGetCheckCode.startCount();
                    }else if(msg.arg1 == 287){
                        displayToast("验证码发送失败");
                    }
                    break;
                case 282:
                    hideProgressDialog();
                    // On 283 the raw response body in msg.obj goes to dealJson; an empty body is
                    // dropped silently with only the dialog hidden.
                    if(msg.arg1 == 283){
                        if(!TextUtils.isEmpty((String)msg.obj)) {
                            dealJson((String) msg.obj);
                        }
                    }else if(msg.arg1 == 284){
                        displayToast("登录失败");
                    }
                    break;
                // Also catches what == 0, which dealB2cInfo posts for error 2031, so that case
                // ends with only the spinner hidden.
                default:
                    // 停止登录转圈
                    hideProgressDialog();
                    break;
            }
        }
    };

    /**
     * Announces login success to the rest of the app; its action differs from the one this
     * activity listens for, so it does not close this screen by itself.
     */
    private void sendToLoginBroadcast(){
        Intent intent = new Intent();
        intent.setAction("com.mivaro.smarthome.fastlogin.login");
        sendBroadcast(intent);
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fast_login);
        init();
    }


    /**
     * Interprets the autoLogin reply in three tiers: the "code" field first, then "errorCode", and
     * only when errorCode is empty does dealB2cInfo read the profile. Each outcome is delivered by
     * posting to mHandler, except code 1018, which shows a toast directly.
     */
    protected void dealJson(String data) {
        Map<String, DefaultJSONParser.JSONDataHolder> mapData = new HashMap<>();
        try {
           // On a parse failure mapData stays the empty map, so the tiers below see neither code
           // nor errorCode and the reply falls through to dealB2cInfo.
           mapData = JsonUtil.buildJSONMap(data);
        } catch (JSONException e1) {
            e1.printStackTrace();
            // Plain-text replies containing this phrase are turned into the 266 alert instead of
            // continuing with the empty map.
            if(data.contains("您的账号存在异常")){
                Message myMsg = new Message();
                myMsg.what = 266;
                myMsg.obj = "您的账号存在异常，请联系在线客服";
                mHandler.sendMessage(myMsg);
                return;
            }
        }
        // An absent "code" stays "", so the equals checks below never meet null.
        String code = "";
        if (mapData.containsKey("code")) {
            code = mapData.get("code").getString();
        }

        // 服务器账号信息异常,B2C会返回code 
        if (code.equals("1018")) {
            // Only a toast; no message is posted, so the handler does not change the dialog for
            // this case.
            displayToast("验证码已失效");
        }else if(code.equals("1102")){
            // Unknown member number: the text is sent through 266 so it is shown as an alert after
            // the dialog is hidden.
            Message myMsg = new Message();
            myMsg.what = 266;
            myMsg.obj = "输入的会员号不存在";
            mHandler.sendMessage(myMsg);
        } else {
        	// An absent errorCode and an empty one are treated the same and both lead to
        	// dealB2cInfo.
        	String errorCode = "";
            if (mapData.containsKey("errorCode")) {
            	errorCode = mapData.get("errorCode").getString();
            }
            // 登录成功，直接处理用户登录信息
            if(TextUtils.isEmpty(errorCode)){
            	// dealB2cInfo reads errorCode again with a default of "01", so its success branch
            	// is reached only when the key is present with an empty value; when the key is
            	// missing the reply ends in message 265.
            	dealB2cInfo(mapData);
            }else{
                Message message = new Message();
                // The comparison ignores case, so "NEEDVERIFYCODE" is also routed to 273.
                if ("needVerifyCode".equalsIgnoreCase(errorCode)) {
                	message.what = 273;
                	if (mapData.containsKey("needVerifyCode")) {
						message.obj = mapData.get("needVerifyCode").getbool();
					}
            	} else {
                    message.what = 266;
                    // Both password-error codes build the remaining-attempts text here, so
                    // escapePassportErrorCode never receives them from this method.
                    if ("badPassword.msg2".equalsIgnoreCase(errorCode)
                            || "badPassword.msg1".equalsIgnoreCase(errorCode)) {
						// remainTimes stays 0 when the field is missing, which yields the "0
						// attempts left" text.
						int remainTimes = 0;
						if (mapData.containsKey("remainTimes")) {
							remainTimes = mapData.get("remainTimes").getInt();
						}
						// Example: remainTimes 2 gives the warning with "{0}" replaced by "2";
						// remainTimes 4 or more gives the short generic wrong-credentials text
						// instead.
						message.obj = remainTimes < 4 ? "用户名或密码输入错误，您还有{0}次输入机会，机会用完后，您的账号将会被锁定。"
								.replace("{0}", remainTimes+"") : "您的用户名或密码输入有误！";
                    } else {
                    	// Any other errorCode is turned into display text, or into the generic
                    	// busy text when unknown.
                    	message.obj = escapePassportErrorCode(errorCode);
                    }
            	}
                mHandler.sendMessage(message);
        	}
        }
    }

    /**
     * Maps the profile reply to one handler message. On success it fills mUserBean, stores it in
     * ApplicationUtils and posts 257. Each known error code gets its own message number, and
     * anything else posts 265.
     */
    private void dealB2cInfo(Map<String, DefaultJSONParser.JSONDataHolder> mapData){
       // 返回码
        String errCode = "01";
        // The "01" default keeps a reply without errorCode out of the success branch.
        if (mapData.containsKey("errorCode")) {
            errCode = mapData.get("errorCode").getString();
        }

        // 错误信息
        String info = "";
        if (mapData.containsKey("errorMessage")) {
            info = mapData.get("errorMessage").getString();
        }

        String logonStatus="";
        if (mapData.containsKey("custNum")) {
            logonStatus = mapData.get("custNum").getString();
        }
        // Success needs an empty errorCode and a custNum that is neither empty nor "-1002"; for
        // example custNum "7001" with errorCode "" passes, while custNum "-1002" goes to the final
        // 265 branch.
        if (errCode.equals("") && !logonStatus.equals("") && !logonStatus.equals("-1002")) { // 密码正确
            mUserBean.userId = logonStatus;
            mUserBean.nickName = mapData.containsKey("nickName") ? mapData.get("nickName").getString() : "";
            // 会员等级数字类型
            mUserBean.custLevelNum = mapData.containsKey("custLevelNum") ? mapData.get("custLevelNum").getString() : "";
            // 会员等级中文类型
            mUserBean.custLevelCN = mapData.containsKey("custLevelCN") ? mapData.get("custLevelCN").getString() : "";
            mUserBean.logonId = mAccount;
            mUserBean.custNum = mapData.containsKey("custNum") ? mapData.get("custNum").getString() : logonStatus;
            // The bean is handed to ApplicationUtils before 257 is posted, so it is available
            // app-wide before the cloud call starts.
            ApplicationUtils.getInstance().putUserBean(mUserBean);
            mHandler.sendEmptyMessage(257);
        } else if ("2010".equals(errCode) || "2000".equals(errCode)) { // 用户名或密码输入有误
            mHandler.sendEmptyMessage(258);
        } else if ("2020".equals(errCode) || "2030".equals(errCode)
                || "_ERR_MEMBER_TYPE".equals(errCode) || "2001".equals(errCode)) {
            // 登陆异常：登陆失败
            mHandler.sendEmptyMessage(259);
        } else if ("2110".equals(errCode)) { // 登陆异常：登陆失败
            mHandler.sendEmptyMessage(260);
        } else if ("5015".equals(errCode)) { // 登陆异常：登陆失败
            mHandler.sendEmptyMessage(261);
        } else if ("5350".equals(errCode)) { // 登陆异常：登陆失败
            mHandler.sendEmptyMessage(262);
        } else if ("2300".equals(errCode)) { // 登陆异常：登陆失败
            mHandler.sendEmptyMessage(263);
        } else if ("9000".equals(errCode)) { // 登陆异常：登陆失败
            mHandler.sendEmptyMessage(264);
        } else if ("2031".equals(errCode)) {
            // what is left at 0, so the handler's default case handles this and the info text is
            // not displayed.
            Message myMsg = new Message();
            myMsg.obj = info;
            mHandler.sendMessage(myMsg);
        } else {
            // Catch-all, which includes the "01" default; info is attached only when it is
            // non-empty, although case 265 shows its own fixed text.
            Message myMsg = new Message();
            myMsg.what = 265;
            if (!TextUtils.isEmpty(info)) {
                myMsg.obj = info;
            }
            mHandler.sendMessage(myMsg);
        }
    }

    /**
     * Persists the logged-in account to preferences and to the local database; it is called only
     * from the cloud onSuccess when ret is "0", so mUserBean and mAccount must still hold the
     * values from this login.
     */
    private void saveAccount() {

        // 保存帐号
        ApplicationUtils.getInstance().savePreferencesString("usrAccount", mAccount);
        // 保存用户名
        ApplicationUtils.getInstance().savePreferencesString("usrName", mUserBean.name);
        // 保存昵称
        ApplicationUtils.getInstance().savePreferencesString("usrNickName", mUserBean.nickName);
        // 保存云平台对应的id
        ApplicationUtils.getInstance().savePreferencesString("usrId", mUserBean.userId);
        // 保存会员等级
        ApplicationUtils.getInstance().savePreferencesString("custLevelCN", mUserBean.custLevelCN);
        // 保存会员卡号
        ApplicationUtils.getInstance().savePreferencesString("custNum", mUserBean.custNum);

        // The database row links the cloud userId to the typed phone number.
        DbSingleton myDb = DbSingleton.getSingleton();
        AccountInfo info = new AccountInfo();
        info.setUserId(mUserBean.userId);
        info.setAccountName(mAccount);
        info.setAccountType("suning");
        myDb.saveAccountInfo(info, null);
    }

    /**
     * 转译返回来的错误码.
     *
     * @param errorMessage
     *            错误码.
     * @return 错误信息.
     */
    private String escapePassportErrorCode(String errorMessage) {
        // Case-insensitive lookup that turns a server error code into user-facing text. Several
        // codes share one message, and any code not listed, null included, returns the generic
        // retry text at the end.
        return "E4700A40".equalsIgnoreCase(errorMessage) ? "该账号密码存在风险，请至PC端重置密码"
                : "E4700440".equalsIgnoreCase(errorMessage) ? "您输入的账号不存在，请重新输入！"
                        : "E4700451".equalsIgnoreCase(errorMessage) ? "会员卡异常，请至门店更换会员卡！"
                                : "E4700A37".equalsIgnoreCase(errorMessage) ? "您输入的账号不存在，请重新输入！"
                                        : "E4700464".equalsIgnoreCase(errorMessage) ? "您的会员账号出现异常，请联系4000-123-123！"
                                                : "E4700480".equalsIgnoreCase(errorMessage) ? "非个人卡会员暂不提供线上验证功能！"
                                                        : "E4700000".equalsIgnoreCase(errorMessage) ? "不好意思，系统繁忙，请稍后再试！"
                                                                : "E4700013".equalsIgnoreCase(errorMessage) ? "不好意思，系统繁忙，请稍后再试！"
                                                                        : "E4700450".equalsIgnoreCase(errorMessage) ? "您的会员卡资料不完整，为保证您的账户安全，请携带会员卡及有效证件到就近门店补全资料！"
                                                                                : "E4700443".equalsIgnoreCase(errorMessage) ? "您的会员卡已被锁定，请联系4000-123-123"
                                                                                        : "E4700B02".equalsIgnoreCase(errorMessage) ? "输入的用户名或密码不正确，请重新输入。"
                                                                                                : "serviceNotAvailable".equalsIgnoreCase(errorMessage) ? "当前服务不可用,请稍后再试。"
                                                                                                        : "badPassword.msg1".equalsIgnoreCase(errorMessage) ? "输入的用户名或密码不正确，请重新输入。"
                                                                                                                : "badPassword.msg2".equalsIgnoreCase(errorMessage) ? "用户名或密码输入错误，您还有{0}次输入机会，机会用完后，您的账号将会被锁定。"
                                                                                                                        : "badVerifyCode".equalsIgnoreCase(errorMessage) ? "输入的验证码错误，请重新输入！"
                                                                                                                                : "lockedByManual".equalsIgnoreCase(errorMessage) ? "您的账号已经被锁定，请联系客服4000-123-123进行解锁。"
                                                                                                                                        : "lockedBySystem".equalsIgnoreCase(errorMessage) ? "您的账号已被锁定，请通过找回密码进行解锁，或联系客服4000-123-123。"
                                                                                                                                                : "needVerifyCode".equalsIgnoreCase(errorMessage) ? "输入的验证码错误，请重新输入！"
                                                                                                                                                        : "unsupportedCredentials".equalsIgnoreCase(errorMessage) ? "当前服务不可用,请稍后再试。"
                                                                                                                                                                : "uncategorized".equalsIgnoreCase(errorMessage) ? "验证失败，请稍后再试。"
                                                                                                                                                                        : "badPwdOfNotBindingMemberCard.msg1".equalsIgnoreCase(errorMessage) ? "会员卡号和密码不匹配，请重新输入！"
                                                                                                                                                                                : "badPwdOfNotBindingMemberCard.msg2".equalsIgnoreCase(errorMessage) ? "会员卡号和密码不匹配，请重新输入，您还有一次输入机会，密码错误5次后，您的会员卡账号将会被锁定！"
                                                                                                                                                                                        : "notOnlineMember".equalsIgnoreCase(errorMessage) ? "会员卡尚未绑定示例商城账号，您可以先进行绑定。"
                                                                                                                                                                                                : "E4700456".equalsIgnoreCase(errorMessage) ? "您输入的账号不存在，请重新输入！"
                                                                                                                                                                                                        : "maliciousRegister".equalsIgnoreCase(errorMessage) || "highRiskAccount".equalsIgnoreCase(errorMessage) ? "该账号存在安全风险，请至PC端登录"
                                                                                                                                                                                                                : "抱歉系统繁忙，请重试";
    }

    /**
     * Binds the views, starts with the OK button disabled, installs the watchers that enable it,
     * and registers the close receiver; onCreate calls it once after setContentView.
     */
    private void init(){
        backButton = (ImageButton) findViewById(R.id.btn_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FastLoginActivity.this.finish();
            }
        });
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("快速登录");
        mEtAccount = (EditText) findViewById(R.id.fast_logon_phone);
        mImgDel1 = (DelImgView) findViewById(R.id.fast_logon_img_delete);
        mEtCheckCode = (EditText) findViewById(R.id.fast_logon_check_code_input);
        mImgDel2 = (DelImgView) findViewById(R.id.fast_logon_img_delete2);
        mBtnGetCheckCode = (RegetCodeButton) findViewById(R.id.fast_logon_get_phone_check_code_again);
        mBtnOK = (Button) findViewById(R.id.fast_logon_btn_ok);

        // The first delete icon is bound to the phone field; the second one is found but not bound
        // to the check-code field.
        mImgDel1.setOperEditText(mEtAccount);

        mBtnGetCheckCode.setOnClickListener(this);
        mBtnOK.setOnClickListener(this);

        // OK starts disabled because both fields are empty; only the text watchers below enable
        // it.
        mBtnOK.setBackgroundResource(R.drawable.btn_disabled);
        mBtnOK.setEnabled(false);

        // Each watcher checks its own new text together with the other field's current text, so OK
        // is enabled only while both fields are non-empty, whichever field changed last.
        mEtAccount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: a phone entered but no code keeps OK disabled; typing the first code
                // digit triggers the second watcher, which enables it.
                if (TextUtils.isEmpty(editable)
                        || TextUtils.isEmpty(mEtCheckCode.getText().toString())){
                    mBtnOK.setBackgroundResource(R.drawable.btn_disabled);
                    mBtnOK.setEnabled(false);
                }else{
                    mBtnOK.setBackgroundResource(R.drawable.login_btn_selector);
                    mBtnOK.setEnabled(true);
                }
            }
        });

        mEtCheckCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)
                        || TextUtils.isEmpty(mEtAccount.getText().toString())){
                    mBtnOK.setBackgroundResource(R.drawable.btn_disabled);
                    mBtnOK.setEnabled(false);
                }else{
                    mBtnOK.setBackgroundResource(R.drawable.login_btn_selector);
                    mBtnOK.setEnabled(true);
                }
            }
        });


        // The delete icon shows only while the phone field has focus and already contains text,
        // and it is hidden on blur.
        mEtAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(mEtAccount.getText())) {
                        mImgDel1.setVisibility(View.VISIBLE);
                    }
                } else {
                    mImgDel1.setVisibility(View.GONE);
                }
            }
        });

        mEtCheckCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        
        // The listened action is the reverse of the one sendToLoginBroadcast sends, so it comes
        // from elsewhere in the app.
        IntentFilter filter = new IntentFilter("com.mivaro.smarthome.login.fastlogin");
        registerReceiver(loginToFastloginReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this relies on init having run in onCreate.
        unregisterReceiver(loginToFastloginReceiver);
    }

    @Override
    public void onClick(View v) {
        if(v.equals(mBtnGetCheckCode)){
            getVerifyCode();
        }else if(v.equals(mBtnOK)){
            // The phone is trimmed but the code is not, so spaces inside the code count toward its
            // length.
            mAccount = mEtAccount.getText().toString().trim();
            mCheckCode = mEtCheckCode.getText().toString();
            // Accepts exactly 11 digits starting with 1; "12345678901" matches, while "2345678901"
            // and "1234567890a" do not.
            Pattern p = Pattern.compile("^1\\d{10}$");
            Matcher m = p.matcher(mAccount);
            // Checks run in order (empty, format, then code length of at least 4), and only the
            // first failure is shown as a toast.
            if(TextUtils.isEmpty(mAccount)){
                displayToast(R.string.please_enter_email_or_tel);
            }else if(!m.matches()) {
                displayToast(R.string.register_right_code);
            }else if(TextUtils.isEmpty(mCheckCode) || mCheckCode.length()<4){
                displayToast(R.string.pls_input_correct_code);
            }else{
                // sendFastLogonRequest checks connectivity again with HttpUtil before sending.
                if (UIHelper.isNetworkConnected(this)) {
                    sendFastLogonRequest(mAccount, mCheckCode);
                } else{
                    displayToast(R.string.network_withoutnet);
                }
            }


        }
    }


    /**
     * Validates the phone with the same 11-digit pattern and requests a code; the countdown starts
     * only when the 285/286 reply arrives.
     */
    private void getVerifyCode(){
        // This overwrites the shared mAccount and, unlike onClick, does not trim it, so
        // surrounding spaces make the pattern fail here.
        mAccount = mEtAccount.getText().toString();
        Pattern p = Pattern.compile("^1\\d{10}$");
        if(TextUtils.isEmpty(mAccount)){
            displayToast(R.string.hotelbook_info_linker_phone_null_check);
        }else if (!p.matcher(mAccount).matches()) {
            displayToast(R.string.hotelbook_info_linker_phone_check);
        }else{
            sendVerifyCode(mAccount);
        }
    }

    /**
     * 发送验证码.
     *
     * @param phoneNum
     *            手机号.
     */
    private void sendVerifyCode(String phoneNum) {
        // Without a network only a toast is shown and no dialog is opened, so nothing is left
        // waiting for a handler message.
        if (!HttpUtil.isNetworkConnected()) {
            displayToast(R.string.network_withoutnet);
        } else {
            displayProgressDialog("发送验证码...");
            // The request carries only phoneNum; HttpFastLoginVerifyCodeHandler is given mHandler
            // and 285, the case that reads the outcome from arg1.
            RequestParams myParams = new RequestParams();
            myParams.put("phoneNum", phoneNum);
            LogX.d("sendVerifyCode", "url===" + SmartHomeConfig.getInstance().httpBase + "third-party/getVerify" + ", params===" + myParams.toString());
            HttpUtil.get(SmartHomeConfig.getInstance().httpBase + "third-party/getVerify", myParams, new HttpFastLoginVerifyCodeHandler(
                    mHandler,285));

        }
    }

    /**
     * Sends the phone and code to autoLogin with a signature; the reply comes back to the handler
     * as message 282.
     */
    private void sendFastLogonRequest(String phoneNum,String checkCode){
        if (!HttpUtil.isNetworkConnected()) {
            displayToast(R.string.network_withoutnet);
        } else {
            displayProgressDialog("正在登录中...");
            RequestParams myParams = new RequestParams();
            myParams.put("phoneNum", phoneNum);
            myParams.put("authCode", checkCode);
            // The signature is computed from a separate map of the same two pairs, so the sign
            // value is not part of its own input.
            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNum",phoneNum);
            params.put("authCode",checkCode);
            // Any parameter added to the request later must also be added to this map if the
            // signature is meant to cover it.
            myParams.put("sign", Signature.generateSignature(params));
            LogX.d("sendVerifyCode", "url===" + SmartHomeConfig.getInstance().httpBase + "third-party/autoLogin");
            HttpUtil.get(SmartHomeConfig.getInstance().httpBase + "third-party/autoLogin", myParams, new HttpFastLoginHandler(
                    mHandler, 282));
        }
    }

    /**
     * Records the account and member number through StaticUtils once the cloud login has
     * succeeded.
     */
    private void loginSuccessStatic(){
        StaticUtils.loinStatic(mAccount);
        StaticUtils.setMemberNumber(mUserBean.custNum);
    }

    /**
     * Registers the session with the cloud service by posting the account, user id, push device
     * id, nickname and app version code. The reply is mapped to message 274 on success or 275
     * otherwise, and a transport failure is mapped to 265.
     */
    private void sendLogonToCloudRequest(String userId, String name, String nickName) {
        // An empty userId skips the request entirely, with no message posted and no callback.
        if (!TextUtils.isEmpty(userId)) {
            RequestParams myParams = new RequestParams();
            myParams.add("username", mAccount);
            myParams.add("userId", userId);
            myParams.add("deviceId", PushManager.getDeviceID(ApplicationUtils.getInstance().getContext()));
            myParams.add("nickName", nickName);
            myParams.add("deviceName", "deviceName");
            myParams.add("appTypeCode", "1");
            // The version code is sent as a decimal string.
            myParams.add("versionCode", String.valueOf(AppUtils.getCurrentVerCode(mContext)));
            HttpUtil.post(SmartHomeConfig.getInstance().httpToCloudfix + "online", myParams,
                    new BaseJsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
                            LogX.i("sendLogonToCloudRequest---onSuccess + arg2", rawJsonResponse);
                            // A body that cannot be parsed leaves the map empty, so it is handled
                            // like a non-zero ret and ends in 275.
                            Map<String, DefaultJSONParser.JSONDataHolder> mapData = new HashMap<>();
                            try {
                                mapData = JsonUtil.buildJSONMap(rawJsonResponse);
                            } catch (JSONException e) {
                                LogX.e("FastLoginActivity", "exception = " + e.toString());
                            }
                            Message msg = new Message();
                            // Only ret equal to "0" counts as success; saveAccount runs here on
                            // the callback before 274 is posted.
                            if (mapData.containsKey("ret") && mapData.get("ret").getString().equals("0")) {
                                msg.what = 274;
                                saveAccount();
                            } else {
                                msg.what = 275;
                                // The server's msg text becomes the alert; when it is empty the
                                // handler shows its fallback text.
                                msg.obj = JsonUtil.getJSONValue(mapData,"msg");
                            }
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
                            LogX.i("onFailure + arg0", statusCode + "");
                            // Transport failures post 265, which also clears the stored login
                            // through ApplicationUtils.logout.
                            Message msg = new Message();
                            msg.what = 265;
                            msg.obj = getResources().getString(R.string.network_withoutnet);
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        protected Object parseResponse(String rawJsonData, boolean isFailure) {
                            return null;
                        }
                    });
        }
    }

}
