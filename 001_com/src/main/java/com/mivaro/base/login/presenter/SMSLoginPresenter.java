/*
 * Drives the login step that follows a sent SMS code. Existing accounts submit the phone number,
 * the typed code and the send ticket. Unregistered numbers submit a stored smsToken. Both replies
 * go through one parser, which fetches member info on success, shows the registration protocol for
 * a number with no account, opens a safety-center web page for risk cases and otherwise reports a
 * failure message to the view. setSendRDSYSMSSuccessBean supplies the send-step data that code
 * submission and resending read, and only an SLR_ERR_0006 reply sets the smsToken used by
 * noAccSMSLogin.
 */
package com.mivaro.base.login.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.base.login.bean.RDSYResBean;
import com.mivaro.base.login.bean.RDSYSendSMSBean;
import com.mivaro.base.login.bean.user.SendRDSYSMSSuccessBean;
import com.mivaro.base.login.contract.SMSLoginContract;
import com.mivaro.base.login.httpwrapper.httpinterface.ICallBack;
import com.mivaro.base.login.manage.Domain;
import com.mivaro.base.login.manage.LoginConfigManage;
import com.mivaro.base.login.model.GetMemberInfoModel;
import com.mivaro.base.login.model.IGetMemberInfoModel;
import com.mivaro.base.login.model.IRDSYSmsLoginHasAccountModel;
import com.mivaro.base.login.model.IRDSYSmsLoginNoAccountModel;
import com.mivaro.base.login.model.ISendSMSModel;
import com.mivaro.base.login.model.RDSYSmsLoginHasAccountModel;
import com.mivaro.base.login.model.RDSYSmsLoginNoAccountModel;
import com.mivaro.base.login.model.SendSMSModel;
import com.mivaro.base.login.utils.AESUtils;
import com.mivaro.base.login.utils.LogX;

import org.json.JSONObject;

public class SMSLoginPresenter implements SMSLoginContract.ISMSLoginPresenter {
    private static final String TAG = SMSLoginPresenter.class.getSimpleName();
    private ISendSMSModel sendSMSModel;
    private SMSLoginContract.ISMSLoginView ismsLoginView;
    private IRDSYSmsLoginHasAccountModel irdsySmsLoginHasAccountModel;
    private IRDSYSmsLoginNoAccountModel irdsysmsLoginNoAccountModel;
    private IGetMemberInfoModel iGetMemberInfoModel;
    /**
     * Copied from an SLR_ERR_0006 reply and passed to the no-account login. It stays null until
     * such a reply has been parsed.
     */
    private String smsToken;
    /**
     * Holds the phone number, codes and tickets from the send step. Each successful resend
     * overwrites its ticket, so the next code check sends the newest ticket.
     */
    private SendRDSYSMSSuccessBean mSendRDSYSMSSuccessBean;
    /**
     * Each path ends in "ticket=". The builders below append the snapshotId and a callback
     * parameter: domain + path + snapshotId + "&targetUrl=" or "&nextTargetUrl=" + callback.
     */
    private static final String ANQUAN_LOGIN_ACTION = "asc/wap/loginpro/getinfo.do?ticket=";
    private static final String ANQUAN_MALICIOUSREG_ACTION = "asc/wap/maliciousreg/getinfo_1.do?ticket=";
    private static final String ANQUAN_HIGHRISK_ACTION = "asc/wap/highrisk/getinfo_1.do?ticket=";

    public SMSLoginPresenter(SMSLoginContract.ISMSLoginView ismsLoginView) {
        LogX.e(TAG, "==SMSLoginPresenter=");
        this.ismsLoginView = ismsLoginView;
        // The presenter registers itself with the view before its models are created.
        ismsLoginView.setPresenter(this);
        LogX.e(TAG, "==SMSLoginPresenter=this");
        sendSMSModel = new SendSMSModel();
        irdsySmsLoginHasAccountModel = new RDSYSmsLoginHasAccountModel();
        irdsysmsLoginNoAccountModel = new RDSYSmsLoginNoAccountModel();
        iGetMemberInfoModel = new GetMemberInfoModel();
    }

    /**
     * 校验手机号是否有账号 需要发验证码 验证码校验
     */
    @Override
    public void onCodeInputComplate(String code) {
        LogX.e(TAG, "==onCodeInputComplate==");
        // Without send-step data there is no phone number or ticket to submit, so the typed code
        // is ignored.
        if (mSendRDSYSMSSuccessBean == null) {
            return;
        }
        // Account lookup and code check happen in one request. The reply goes to the same parser
        // the no-account login uses.
        irdsySmsLoginHasAccountModel.hasAccountRDSYSmsLogin(mSendRDSYSMSSuccessBean.getPhoneNum(), code, mSendRDSYSMSSuccessBean.getTicket()
                , new ICallBack() {
                    @Override
                    public void onSuccess(String response) {
                        //验证码校验
                        onSmsLoginResult(response);
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        ismsLoginView.requestFail(errorMessage);
                    }

                    @Override
                    public void noNetWork() {
                        ismsLoginView.requestFail("暂无网络，请稍后重试");
                    }
                });
    }

    /**
     * 没账号的登录 该接口不需要进行加解密
     */
    @Override
    public void noAccSMSLogin() {
        // Sends the smsToken saved from the earlier no-account reply.
        irdsysmsLoginNoAccountModel.noAccountRDSYSmsLogin(smsToken, new ICallBack() {
            @Override
            public void onSuccess(String response) {
                onSmsLoginResult(response);
            }

            @Override
            public void onFailed(String errorMessage) {
                ismsLoginView.requestFail(errorMessage);
            }

            @Override
            public void noNetWork() {
                ismsLoginView.requestFail("暂无网络，请稍后重试");
            }
        });
    }

    /**
     * 手机号登录 一、无账号登录接口
     * 二、有账号登录接口 账号校验和验证码校验在一个接口中进行
     */
    private void onSmsLoginResult(String response) {
        // A null or empty reply is reported as a system error.
        if (TextUtils.isEmpty(response)) {
            ismsLoginView.requestFail("系统返回错误");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Success is tested first, so a reply whose res_message is SUCCESS fetches member info
            // even if it also carries code or errorCode.
            if (jsonObject.has("res_message") && "SUCCESS".equals(jsonObject.optString("res_message"))) {
                getMemberInfo();
            } else if (jsonObject.has("code")) {
                // These three codes ask the user to verify again rather than reporting a generic
                // error.
                if ("SLR_ERR_0002".equals(jsonObject.optString("code"))
                        || "SLR_ERR_0003".equals(jsonObject.optString("code"))
                        || "SLR_ERR_0014".equals(jsonObject.optString("code"))
                ) {
                    ismsLoginView.requestFail("为了您的账号安全，请重新验证");
                } else if ("SLR_ERR_0006".equals(jsonObject.optString("code"))) {//无账号
                    // The token is saved before the registration setting is checked, so it is
                    // stored even when registration is turned off.
                    smsToken = jsonObject.optString("smsToken");
                    if (LoginConfigManage.getInstance().isSupportRegisterLogin()) {
                        ismsLoginView.showProtocol();
                    } else {
                        ismsLoginView.requestFail("该账号未注册");
                    }

                } else {
                    ismsLoginView.requestFail("系统返回错误");
                }

            } else if (jsonObject.has("errorCode")) {
                // errorCode values are matched ignoring case, while code values above are matched
                // exactly.
                if ("highRiskAccount".equalsIgnoreCase(jsonObject.optString("errorCode"))
                        || "suspectedHighRiskAccount".equalsIgnoreCase(jsonObject.optString("errorCode"))) {
                    //高风险账号
                    highRisk(jsonObject.optString("snapshotId"));
                } else if ("maliciousRegister".equalsIgnoreCase(jsonObject.optString("errorCode"))) {
                    //恶意注册账号
                    maliciousRegister(jsonObject.optString("snapshotId"));
                } else if ("suspiciousLogin".equalsIgnoreCase(jsonObject.optString("errorCode"))) {
                    //风险登陆账号
                    loginProtocol(jsonObject.optString("snapshotId"));
                } else if ("lockedByManual".equalsIgnoreCase(jsonObject.optString("errorCode"))) {
                    //账号被锁定
                    accountIsLocked();
                } else {
                    ismsLoginView.requestFail("系统返回错误");
                }

            } else {
                ismsLoginView.requestFail("系统返回错误");
            }
        } catch (Exception e) {
            // A reply that is not valid JSON falls back to the generic system error.
            ismsLoginView.requestFail("系统返回错误");
        }

    }

    private void accountIsLocked() {
        ismsLoginView.requestFail("您的账号被锁定，如需帮助请拨打4000000000客服电话进行咨询");
    }

    private void maliciousRegister(String mTicket) {
        String url = LoginConfigManage.getInstance().getSafeCenterDomain()
                + ANQUAN_MALICIOUSREG_ACTION + mTicket
                + "&nextTargetUrl=" + Domain.callBackUrl;
        ismsLoginView.toWebViewPage(url);
    }

    //风险登陆账号
    private void loginProtocol(String mTicket) {
        // Only the suspicious-login page uses the targetUrl parameter; the other two risk pages
        // use nextTargetUrl.
        String url = LoginConfigManage.getInstance().getSafeCenterDomain()
                + ANQUAN_LOGIN_ACTION + mTicket
                + "&targetUrl=" + Domain.callBackUrl;
        ismsLoginView.toWebViewPage(url);
    }

    //高风险账号
    private void highRisk(String mTicket) {
        String url = LoginConfigManage.getInstance().getSafeCenterDomain()
                + ANQUAN_HIGHRISK_ACTION + mTicket
                + "&nextTargetUrl=" + Domain.callBackUrl;
        ismsLoginView.toWebViewPage(url);
    }

    private void getMemberInfo() {
        // Runs after a successful login reply. The raw member-info response is handed to the view
        // unparsed.
        iGetMemberInfoModel.getMemberInfo(new ICallBack() {
            @Override
            public void onSuccess(String response) {
                LogX.e("getMemberInfo==onSuccess==" + response);
                ismsLoginView.loginSuccess(response);
            }

            @Override
            public void onFailed(String errorMessage) {
                LogX.e("getMemberInfo==errorMessage==" + errorMessage);
                ismsLoginView.requestFail(errorMessage);
            }

            @Override
            public void noNetWork() {
                ismsLoginView.requestFail("暂无网络，请稍后重试");
            }
        });
    }

    /**
     * 重新发送验证码
     */
    @Override
    public void reSendSMS() {
        // Reuses the risk ticket, risk type and code token from the original send. The reply wraps
        // an encrypted payload in _x_rdsy_resp_, which is decoded with URL-safe Base64 and AES
        // before parsing.
        sendSMSModel.sendSMS(mSendRDSYSMSSuccessBean.getPhoneNum(), mSendRDSYSMSSuccessBean.getRiskTicket(), mSendRDSYSMSSuccessBean.getRiskType()
                , mSendRDSYSMSSuccessBean.getCodeToken(), new ICallBack() {
                    @Override
                    public void onSuccess(String response) {
                        LogX.e(TAG, "response=====" + response);
                        try {
                            Gson gson = new Gson();
                            RDSYResBean rdsyResBean = gson.fromJson(response, RDSYResBean.class);
                            LogX.e(TAG, "get_x_rdsy_resp_ = " + rdsyResBean.get_x_rdsy_resp_());
                            response = AESUtils.urlSafeDecodeBase64AES(rdsyResBean.get_x_rdsy_resp_());
                            LogX.e(TAG, "rdsyResBean resp = " + response);
                            JSONObject jsonObject = new JSONObject(response);
                            // The stored ticket changes only when status is COMPLETE and data is
                            // present; in every other case the view gets the reply's msg.
                            if (jsonObject.has("status") && "COMPLETE".equals(jsonObject.optString("status"))) {
                                gson = new Gson();
                                RDSYSendSMSBean rdsySendSMSBean = gson.fromJson(response, RDSYSendSMSBean.class);
                                if (rdsySendSMSBean.getData() != null) {
                                    mSendRDSYSMSSuccessBean.setTicket(rdsySendSMSBean.getData().getTicket());
                                } else {
                                    ismsLoginView.requestFail(jsonObject.optString("msg"));
                                }
                            } else {
                                ismsLoginView.requestFail(jsonObject.optString("msg"));
                            }
                        } catch (Exception e) {
                            // Parse and decode errors are printed and reported to the view as a
                            // failure.
                            e.printStackTrace();
                            ismsLoginView.requestFail("系统返回错误");
                        }

                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        ismsLoginView.requestFail(errorMessage);
                    }

                    @Override
                    public void noNetWork() {
                        ismsLoginView.requestFail("暂无网络，请稍后重试");
                    }
                });
    }

    @Override
    public void setSendRDSYSMSSuccessBean(SendRDSYSMSSuccessBean sendRDSYSMSSuccessBean) {
        // Called by the view with the result of the send step, before a code is submitted or
        // resent.
        this.mSendRDSYSMSSuccessBean = sendRDSYSMSSuccessBean;
    }
}
