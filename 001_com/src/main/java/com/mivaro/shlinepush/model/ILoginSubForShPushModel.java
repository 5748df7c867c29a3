/*
 * Contract for the logged-in push subscription request, which reports its result through an
 * ICallBack.
 */
package com.mivaro.shlinepush.model;

import com.mivaro.shlinepush.httpwrapper.httpinterface.ICallBack;

public interface ILoginSubForShPushModel {

    void loginSub(final String TG_ACCOUNT, final String TG_FAMILYID, final String TG_CITY, final String TG_CHANNELNO, ICallBack callBack);
}
