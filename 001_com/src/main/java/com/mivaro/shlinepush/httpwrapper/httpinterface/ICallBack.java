/*
 * Result callbacks for a POST: success body, failure message, or no network.
 */
package com.mivaro.shlinepush.httpwrapper.httpinterface;

public interface ICallBack {
    void onSuccess(String result);

    void onFailed(String msg);

    void noNetWork();
}
