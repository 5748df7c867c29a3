package com.mivaro.base.login.model;

import com.mivaro.base.login.httpwrapper.httpinterface.ICallBack;

/** The signed-in member's base information. */
public interface IGetMemberInfoModel {
    void getMemberInfo(ICallBack callBack);
}
