/*
 * Contract for the pluggable transport behind HttpHelper: GET and POST requests whose outcome goes
 * to an ICallBack, plus taking a cookie map from a WebView.
 */
package com.mivaro.base.login.httpwrapper.httpinterface;

import java.util.Map;

public interface IhttpProcessor {

    void get(String url, Map<String, Object> postFrom, Map<String, Object> requstHead, ICallBack callBack);

    void post(String url, Map<String, Object> postFrom, Map<String, Object> requstHead, ICallBack callBack);

    void saveAllCookieFromWebView(Map<String, String> mMap);

}
