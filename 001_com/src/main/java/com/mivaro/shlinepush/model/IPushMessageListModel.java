/*
 * Contract for querying push messages since a sync time, answered through ICallBack.
 */
package com.mivaro.shlinepush.model;

import com.mivaro.shlinepush.httpwrapper.httpinterface.ICallBack;

public interface IPushMessageListModel {

    void queryMessage(long syncTime, ICallBack callBack);
}
