/*
 * Contract for requesting an SMS code, taking the phone number, ticket, risk type and verification
 * code.
 */
package com.mivaro.base.login.model;

import com.mivaro.base.login.httpwrapper.httpinterface.ICallBack;

/**
 * 获取短信接口
 */

public interface ISendSMSModel {
    void sendSMS(String phoneNum, String ticket, String riskType, String vc, ICallBack callBack);
}
