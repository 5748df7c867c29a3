/*
 * Runs the send-code step. sendSMS resets the risk state and asks a risk-check endpoint whether
 * extra verification is needed. Depending on the reply it sends the SMS, fetches a verification
 * ticket for the view to display, or reports failure. When the view later supplies a verification
 * token through setCodeToken, the SMS is sent with it. Replies from the risk check and from the
 * send endpoint arrive wrapped and AES-encrypted and are decoded before parsing. The phone number
 * and the three risk fields are shared across these asynchronous callbacks.
 */
package com.mivaro.base.login.presenter;

import com.google.gson.Gson;
import com.mivaro.base.login.bean.NeedVerifyCodeRDSYBean;
import com.mivaro.base.login.bean.RDSYResBean;
import com.mivaro.base.login.bean.RDSYSendSMSBean;
import com.mivaro.base.login.bean.TicketBean;
import com.mivaro.base.login.bean.user.SendRDSYSMSSuccessBean;
import com.mivaro.base.login.contract.SMSSendContract;
import com.mivaro.base.login.httpwrapper.httpinterface.ICallBack;
import com.mivaro.base.login.model.GetTicketModel;
import com.mivaro.base.login.model.IGetTicketModel;
import com.mivaro.base.login.model.INeedVerifyCodeRDSYModel;
import com.mivaro.base.login.model.ISendSMSModel;
import com.mivaro.base.login.model.NeedVerifyCodeRDSYModel;
import com.mivaro.base.login.model.SendSMSModel;
import com.mivaro.base.login.utils.AESUtils;
import com.mivaro.base.login.utils.LogX;

import org.json.JSONObject;

public class SMSSendPresenter implements SMSSendContract.ISMSSendPresenter {
    private static final String TAG = SMSSendPresenter.class.getSimpleName();
    private SMSSendContract.ISMSSendView iSMSSendView;
    private String phoneNum;
    public INeedVerifyCodeRDSYModel needVerifyCodeRDSYModel;
    /**
     * ticket and riskType come from the risk-check reply; codeToken comes only from setCodeToken.
     */
    private String ticket = "";
    private String riskType = "";
    private String codeToken = "";
    private IGetTicketModel getTicketModel;
    private ISendSMSModel sendSMSModel;

    public SMSSendPresenter(SMSSendContract.ISMSSendView iSMSSendView) {
        LogX.e(TAG, "==SMSLoginPresenter=");
        this.iSMSSendView = iSMSSendView;
        iSMSSendView.setPresenter(this);
        LogX.e(TAG, "==SMSLoginPresenter=this");
        needVerifyCodeRDSYModel = new NeedVerifyCodeRDSYModel();
        getTicketModel = new GetTicketModel();
        sendSMSModel = new SendSMSModel();
    }

    @Override
    public void sendSMS(String phoneNum) {
        this.phoneNum = phoneNum;
        // Reset so that a new phone number does not reuse the risk values or token from an earlier
        // attempt.
        ticket = "";
        riskType = "";
        codeToken = "";
        LogX.e(TAG, "====sendSMS====");
        // Every send flow starts with the risk check; the SMS itself is requested from its
        // callback.
        needVerifyCodeRDSY();
        //校验是否需要验证码
    }

    //发送短信
    public void sendSMSRequest() {
        // Sends whatever risk ticket, risk type and code token are currently stored.
        sendSMSModel.sendSMS(phoneNum, ticket, riskType, codeToken, new ICallBack() {
            @Override
            public void onSuccess(String response) {
                LogX.e(TAG, "response=====" + response);
                try {
                    Gson gson = new Gson();
                    RDSYResBean rdsyResBean = gson.fromJson(response, RDSYResBean.class);
                    LogX.e(TAG, "get_x_rdsy_resp_ = " + rdsyResBean.get_x_rdsy_resp_());
                    // The wrapper's _x_rdsy_resp_ field is decoded with URL-safe Base64 and AES
                    // into the JSON actually checked below.
                    response = AESUtils.urlSafeDecodeBase64AES(rdsyResBean.get_x_rdsy_resp_());
                    LogX.e(TAG, "rdsyResBean resp = " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("status") && "COMPLETE".equals(jsonObject.optString("status"))) {
                        gson = new Gson();
                        RDSYSendSMSBean rdsySendSMSBean = gson.fromJson(response, RDSYSendSMSBean.class);
                        // The bean carries two different tickets: the risk-check ticket as
                        // riskTicket and the send ticket returned here as ticket.
                        if (rdsySendSMSBean.getData() != null) {
                            SendRDSYSMSSuccessBean sendRDSYSMSSuccessBean = new SendRDSYSMSSuccessBean();
                            sendRDSYSMSSuccessBean.setPhoneNum(phoneNum);
                            sendRDSYSMSSuccessBean.setCodeToken(codeToken);
                            sendRDSYSMSSuccessBean.setRiskType(riskType);
                            sendRDSYSMSSuccessBean.setRiskTicket(ticket);
                            sendRDSYSMSSuccessBean.setTicket(rdsySendSMSBean.getData().getTicket());
                            iSMSSendView.sendSMSSuccess(sendRDSYSMSSuccessBean);
                        }
                    } else {
                        iSMSSendView.requestFail(jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    iSMSSendView.requestFail("");
                }


            }

            @Override
            public void onFailed(String errorMessage) {
                iSMSSendView.requestFail(errorMessage);
            }

            @Override
            public void noNetWork() {
                iSMSSendView.requestFail("暂无网络，请稍后重试");
            }
        });
    }

    //获取验证码 ticket 并展示验证码
    public void getTicketRequest() {
        // The ticket from this reply is handed to the view's displayIar, and no SMS is sent yet.
        getTicketModel.getTicket(new ICallBack() {
            @Override
            public void onSuccess(String response) {
                LogX.e(TAG, "response=====" + response);
                try {
                    Gson gson = new Gson();
                    // Any parse failure is printed and reported to the view as a failure.
                    TicketBean rdsyResBean = gson.fromJson(response, TicketBean.class);
                    iSMSSendView.displayIar(rdsyResBean.getTicket());
                } catch (Exception e) {
                    e.printStackTrace();
                    iSMSSendView.requestFail("");
                }


            }

            @Override
            public void onFailed(String errorMessage) {
                iSMSSendView.requestFail(errorMessage);
            }

            @Override
            public void noNetWork() {
                iSMSSendView.requestFail("暂无网络，请稍后重试");
            }
        });
    }

    //RDSY接口,校验是否需要验证码
    public void needVerifyCodeRDSY() {
        needVerifyCodeRDSYModel.getNeedVerifyCode(phoneNum, new ICallBack() {
            @Override
            public void onSuccess(String response) {
                LogX.e(TAG, "needVerifyCode RESULT = " + response);
                try {
                    Gson gson = new Gson();
                    RDSYResBean rdsyResBean = gson.fromJson(response, RDSYResBean.class);
                    LogX.e(TAG, "get_x_rdsy_resp_ = " + rdsyResBean.get_x_rdsy_resp_());
                    response = AESUtils.urlSafeDecodeBase64AES(rdsyResBean.get_x_rdsy_resp_());
                    LogX.e(TAG, "rdsyResBean resp = " + response);
                    gson = new Gson();
                    // Parsed from the decrypted payload rather than from the outer wrapper.
                    NeedVerifyCodeRDSYBean rdsyBean = gson.fromJson(response, NeedVerifyCodeRDSYBean.class);
                    // When data is null, ticket and riskType keep the empty values set by sendSMS.
                    if (rdsyBean.getData() != null) {
                        // Stored before the code is examined, so a later sendSMSRequest or
                        // setCodeToken send includes them.
                        ticket = rdsyBean.getData().getTicket();
                        riskType = rdsyBean.getData().getRiskType();
                    }
                    // R0103 is reported as failure. R0104 fetches a verification ticket only when
                    // riskType is isIarVerifyCode. Any other code, or a null one, sends the SMS
                    // directly.
                    if ("R0103".equals(rdsyBean.getCode())) {
                        iSMSSendView.requestFail("");
                    } else if ("R0104".equals(rdsyBean.getCode())) {
                        if (rdsyBean.getData() != null) {
                            if ("isIarVerifyCode".equals(rdsyBean.getData().getRiskType())) {
                                getTicketRequest();
                            } else {
                                iSMSSendView.requestFail("");
                            }
                        }
                    } else {
                        sendSMSRequest();
                    }
                } catch (Exception e) {
                    // Errors are logged and reported to the view as a failure.
                    LogX.e(TAG, e.toString());
                    iSMSSendView.requestFail("");
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                iSMSSendView.requestFail(errorMessage);
            }

            @Override
            public void noNetWork() {
                iSMSSendView.requestFail("暂无网络，请稍后重试");
            }
        });
    }

    //设置验证码token并发送短信
    @Override
    public void setCodeToken(String codeToken) {
        // The token is stored and sent together with the ticket and riskType still kept from the
        // risk check.
        this.codeToken = codeToken;
        sendSMSRequest();
    }
}
