/*
 * Receives the outcome of one HTTP request: the response body as text, or an error message.
 */
package com.garlaza.httpwrapper.httpinterface;

public interface ICallBack {
     void onSuccess(String result);
     void onFailed(String errorMsg);
}
