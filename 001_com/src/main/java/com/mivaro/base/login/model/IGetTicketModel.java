package com.mivaro.base.login.model;

import com.mivaro.base.login.httpwrapper.httpinterface.ICallBack;

/** A ticket for the picture check (captcha) of a login or SMS send. */
public interface IGetTicketModel {
    void getTicket(ICallBack callBack);
}
