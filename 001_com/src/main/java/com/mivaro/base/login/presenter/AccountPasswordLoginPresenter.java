/*
 * Runs the account-and-password login screen's network work and turns each server reply into a
 * call on the login view. The view is bound once in the constructor, and three models do the
 * requests: the login itself, a captcha ticket fetch, and a check of which verification the
 * account needs. Each request gets an ICallBack whose noNetWork, onFailed and onSuccess branches
 * all end in exactly one view call. Login errors that carry an errorCode are mapped to user
 * messages by escapePassportErrorCode before they reach the view.
 */
package com.mivaro.base.login.presenter;

import com.google.gson.Gson;
import com.mivaro.base.login.bean.NeedVerifyCodeBean;
import com.mivaro.base.login.bean.TicketBean;
import com.mivaro.base.login.contract.AccPwdLoginContract;
import com.mivaro.base.login.httpwrapper.httpinterface.ICallBack;
import com.mivaro.base.login.manage.Domain;
import com.mivaro.base.login.model.AccountPasswordModel;
import com.mivaro.base.login.model.GetTicketModel;
import com.mivaro.base.login.model.IAccountPasswordModel;
import com.mivaro.base.login.model.IGetTicketModel;
import com.mivaro.base.login.model.INeedVerifyCodeModel;
import com.mivaro.base.login.model.NeedVerifyCodeModel;
import com.mivaro.base.login.utils.LogX;

import org.json.JSONObject;

/**
 * 账号密码登录Presenter
 *
 */
public class AccountPasswordLoginPresenter implements AccPwdLoginContract.IAccPwdLoginPresenter {

    private static final String TAG = "AccountPasswordLoginPresenter";

    /**
     * Receives every outcome; failures always go through requestResultFail(failCode, message),
     * where failCode 0 means the message is text to show.
     */
    private AccPwdLoginContract.IAccountPasswordLoginView iAccountPasswordLoginView;
    private INeedVerifyCodeModel needVerifyCodeModel;
    private IAccountPasswordModel accountPasswordModel;
    private IGetTicketModel getTicketModel;

    /**
     * The presenter hands itself to the view before the three model fields are assigned, so a view
     * that calls back into the presenter from inside setPresenter would find the models still
     * null.
     */
    public AccountPasswordLoginPresenter(AccPwdLoginContract.IAccountPasswordLoginView iAccountPasswordLoginView) {
        this.iAccountPasswordLoginView = iAccountPasswordLoginView;
        iAccountPasswordLoginView.setPresenter(this);
        needVerifyCodeModel = new NeedVerifyCodeModel();
        accountPasswordModel = new AccountPasswordModel();
        getTicketModel = new GetTicketModel();
    }

    /**
     * Maps a passport errorCode to a view failure, using jsonObject for the codes whose message
     * depends on other reply fields; it always ends in exactly one requestResultFail call.
     */
    private void escapePassportErrorCode(JSONObject jsonObject, String errorCode) {
        // Stays 0 except for the three risk branches below, which set 1, 2 or 3 and pass the
        // reply's snapshotId instead of a readable message.
        int failCode = 0;
        String errorMsg = "账号与密码不匹配，请重新输入";
        // These three codes are compared case-sensitively with equals, while every later branch
        // uses equalsIgnoreCase.
        if ("E4700440".equals(errorCode) || "E4700456".equals(errorCode) || "E4700A37".equals(errorCode)) {
            errorMsg = "账号不存在，请重新输入";
        } else if ("E4700451".equalsIgnoreCase(errorCode)) {
            errorMsg = "会员卡异常，请至门店更换会员卡！";
        } else if ("E4700464".equalsIgnoreCase(errorCode)) {
            errorMsg = "您的会员账号出现异常，请联系4000-000-000！";
        } else if ("E4700480".equalsIgnoreCase(errorCode)) {
            errorMsg = "非个人卡会员暂不提供线上验证功能！";
        } else if ("E4700000".equalsIgnoreCase(errorCode) || "E4700013".equalsIgnoreCase(errorCode)) {
            errorMsg = "系统繁忙，请稍后再试！";
        } else if ("E4700450".equalsIgnoreCase(errorCode)) {
            errorMsg = "账号资料不完整，请携带会员卡及有效证件到就近门店补全资料";
        } else if ("E4700443".equalsIgnoreCase(errorCode) || "E4700B03".equalsIgnoreCase(errorCode)) {
            errorMsg = "您的会员卡已被锁定，请联系4000-000-000";
        } else if ("E4700B02".equalsIgnoreCase(errorCode)) {
            errorMsg = "账号或密码不正确，请重新输入";
        } else if ("E4700N07".equalsIgnoreCase(errorCode)) {
            errorMsg = "该手机号与多张会员卡绑定，请选择一张进行关联";
        } else if ("E4700N11".equalsIgnoreCase(errorCode) || "E4700487".equalsIgnoreCase(errorCode)) {
            errorMsg = "非个人会员卡暂不提供线上登录功能";
        } else if ("E0000001".equalsIgnoreCase(errorCode)) {
            errorMsg = "系统繁忙，请稍后再试";
        } else if ("badVerifyCode".equalsIgnoreCase(errorCode)) {
            errorMsg = "输入的验证码错误，请重新输入！";
        } else if ("badSlideVerifyCode".equalsIgnoreCase(errorCode)) {
            errorMsg = "请重新拖动滑块完成验证";
        } else if ("needVerifyCode".equalsIgnoreCase(errorCode)) {
            errorMsg = "请输入验证码！";
        } else if ("badPassword.msg1".equalsIgnoreCase(errorCode)) {
            errorMsg = "账号与密码不匹配，请重新输入";
        } else if ("badPassword.msg2".equalsIgnoreCase(errorCode)) {
            // The remaining attempt count is spliced into the message; with "remainTimes": 2 the
            // text reads 密码错误，您还有2次输入机会, and a missing field gives 0 because optInt defaults to 0.
            errorMsg = "密码错误，您还有{X}次输入机会".replace("{X}", jsonObject.optInt("remainTimes") + "");
        } else if ("unknownUsername".equalsIgnoreCase(errorCode)) {
            errorMsg = "账号与密码不匹配，请重新输入";
        } else if ("lockedBySystem".equalsIgnoreCase(errorCode)) {
            errorMsg = "该账号已被锁定，您可以选择找回密码，或一小时后重试";
        } else if ("lockedByManual".equalsIgnoreCase(errorCode)) {
            errorMsg = "该账号已被锁定，请联系示例客服热线4000-000-000解锁";
        } else if ("notOnlineMember".equalsIgnoreCase(errorCode)) {
            errorMsg = "个人会员卡暂不提供线上登录功能";
        } else if ("ECARD_UNBIND".equalsIgnoreCase(errorCode)) {
            errorMsg = "非个人会员卡暂不提供线上登录功能";
        } else if ("imperfectMemberCard".equalsIgnoreCase(errorCode)) {
            errorMsg = "账号资料不完整，请携带会员卡及有效证件到就近门店补全资料";
        } else if ("CARD_PASSWORD_VERIFY_SUCCESS".equalsIgnoreCase(errorCode)
                || "CARD_PASSWORD_VERIFY_FAILED".equalsIgnoreCase(errorCode)
                || "CARD_PASSWORD_INITIAL".equalsIgnoreCase(errorCode)) {
            // The three card-password status codes report failure with an empty message.
            errorMsg = "";
        } else if ("serviceNotAvailable".equalsIgnoreCase(errorCode) || "badCredentials".equalsIgnoreCase(errorCode)) {
            errorMsg = "系统繁忙，请稍后再试";
        } else if ("unsupportedCredentials".equalsIgnoreCase(errorCode)) {
            errorMsg = "登录认证失败";
        } else if ("uncategorized".equalsIgnoreCase(errorCode)) {
            errorMsg = "系统异常，请稍后再试。";
        } else if ("maliciousRegister".equalsIgnoreCase(errorCode)) {
            failCode = 1;
            // For failCode 1, 2 and 3 the second argument is an identifier, empty if the reply
            // lacks snapshotId, so the view has to branch on failCode before displaying it.
            errorMsg = jsonObject.optString("snapshotId", "");
        } else if ("highRiskAccount".equalsIgnoreCase(errorCode) || "suspectedHighRiskAccount".equalsIgnoreCase(errorCode)) {
            failCode = 2;
            errorMsg = jsonObject.optString("snapshotId", "");
        } else if ("sopSuspectedHighRiskAccount".equalsIgnoreCase(errorCode) || "sopSuspiciousLogin".equalsIgnoreCase(errorCode)) {
            errorMsg = "暂不支持商家账号登录，请使用示例商城账号登录";
        } else if ("suspiciousLogin".equalsIgnoreCase(errorCode)) {
            failCode = 3;
            errorMsg = jsonObject.optString("snapshotId", "");
        } else if ("noAliasName".equalsIgnoreCase(errorCode)) {
            errorMsg = "账号资料不全，登录失败";
        } else if ("lockedBySelf".equalsIgnoreCase(errorCode)) {
            errorMsg = "账号已被锁定";
        } else if ("IllegalArgument".equalsIgnoreCase(errorCode)) {
            errorMsg = "参数不合法";
        } else if ("displayLoginPage".equalsIgnoreCase(errorCode)) {
            errorMsg = "登录异常，请使用示例商城账号登录";
        } else if ("trustLoginUserNotBinding".equalsIgnoreCase(errorCode)) {
            errorMsg = "信任登录未绑定示例账号";
        } else if ("oauthUserNotBinding".equalsIgnoreCase(errorCode)) {
            errorMsg = "联合登录未绑定示例账号";
        } else {
            // Any code not listed, including null or an empty string, falls through to the generic
            // server-error text.
            errorMsg = "服务器异常，请稍候再试";
        }
        iAccountPasswordLoginView.requestResultFail(failCode, errorMsg);
    }

    @Override
    public void accountPasswordLogin(String loginName, String password, String verifyCode, String verifyId, String snCaptcha, String extraData) {
        StringBuilder redirectUrl = Domain.getRedirectUrl();
        // The redirect URL comes from Domain at call time, so each login uses whatever Domain
        // holds at that moment.
        accountPasswordModel.accountPasswordLogin(true, loginName, password, verifyCode, verifyId, redirectUrl.toString(), snCaptcha, extraData, new ICallBack() {
            @Override
            public void noNetWork() {
                iAccountPasswordLoginView.requestResultFail(0, "暂无网络，请稍后重试");
            }

            @Override
            public void onFailed(String error) {
                iAccountPasswordLoginView.requestResultFail(0, error);
            }

            @Override
            public void onSuccess(String result) {
                LogX.e(TAG, "账密登录返回成功result: " + result);
                try {
                    JSONObject resultObj = new JSONObject(result);
                    // "code" is checked first: a reply carrying both "code" and "errorCode" is
                    // judged only by code, and errorCode is ignored.
                    if (resultObj.has("code")) {
                        if (resultObj.optInt("code") == 0) {
                            // The raw response string is passed through unparsed, so the view does
                            // its own reading of the success body.
                            iAccountPasswordLoginView.loginSuccess(result);
                        } else {
                            // A non-zero code shows the server's desc field, or 未知错误 when desc is
                            // absent.
                            iAccountPasswordLoginView.requestResultFail(0, resultObj.optString("desc", "未知错误"));
                        }
                    } else if (resultObj.has("errorCode")) {
                        String errorCodeString = resultObj.optString("errorCode");
                        escapePassportErrorCode(resultObj, errorCodeString);
                    } else {
                        iAccountPasswordLoginView.requestResultFail(0, "未知错误");
                    }
                } catch (Exception e) {
                    // The catch also covers exceptions thrown by the view's own loginSuccess or
                    // requestResultFail, so such an exception turns into a second, generic failure
                    // call.
                    iAccountPasswordLoginView.requestResultFail(0, "未知错误");
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getTicket() {
        getTicketModel.getTicket(new ICallBack() {
            @Override
            public void noNetWork() {
                iAccountPasswordLoginView.requestResultFail(0, "暂无网络，请稍后重试");
            }

            @Override
            public void onFailed(String error) {
                iAccountPasswordLoginView.requestResultFail(0, error);
            }

            @Override
            public void onSuccess(String result) {
                LogX.e(TAG, "response=====" + result);
                try {
                    // The ticket is parsed from the reply and handed to the view for the captcha
                    // display; a parse failure is reported with the no-network text.
                    TicketBean ticketBean = new Gson().fromJson(result, TicketBean.class);
                    iAccountPasswordLoginView.displaySnCaptcha(ticketBean.getTicket());
                } catch (Exception e) {
                    e.printStackTrace();
                    iAccountPasswordLoginView.requestResultFail(0, "暂无网络，请稍后重试");
                }
            }
        });
    }

    @Override
    public void needVerifyCode(String accountName) {
        needVerifyCodeModel.getNeedVerifyCode(accountName, new ICallBack() {
            @Override
            public void noNetWork() {
                iAccountPasswordLoginView.requestResultFail(0, "暂无网络，请稍后重试");
            }

            @Override
            public void onFailed(String error) {
                iAccountPasswordLoginView.requestResultFail(0, error);

            }

            @Override
            public void onSuccess(String result) {
                try {
                    NeedVerifyCodeBean needVerifyCodeBean = new Gson().fromJson(result, NeedVerifyCodeBean.class);
                    // The flags are checked in a fixed priority, so only one verification type is
                    // reported: a reply with both the slide flag and needVerifyCode true gives
                    // hasVerify(2), and a reply with none of the flags set gives noVerify.
                    if (needVerifyCodeBean.isIarVerifyCode()) {
                        iAccountPasswordLoginView.hasVerify(1);
                    } else if (needVerifyCodeBean.isUseSlideVerifycode()) {
                        iAccountPasswordLoginView.hasVerify(2);
                    } else if (needVerifyCodeBean.isNeedVerifyCode()) {
                        iAccountPasswordLoginView.hasVerify(3);
                    } else {
                        iAccountPasswordLoginView.noVerify();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parsing errors are shown to the user as the no-network message, the same as
                    // noNetWork.
                    iAccountPasswordLoginView.requestResultFail(0, "暂无网络，请稍后重试");
                }
            }
        });
    }
}
