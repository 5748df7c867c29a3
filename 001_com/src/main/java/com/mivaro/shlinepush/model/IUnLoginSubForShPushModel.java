/*
 * Contract for the not-logged-in push subscription request, answered through ICallBack.
 */
package com.mivaro.shlinepush.model;

import com.mivaro.shlinepush.httpwrapper.httpinterface.ICallBack;

public interface IUnLoginSubForShPushModel {
    public void unLoginSub(final String TG_CITY, final String TG_CHANNELNO,ICallBack callBack);
}
