/*
 * Abstracts the HTTP transport; HttpHelper forwards its get and post calls to an implementation
 * registered through init.
 */
package com.garlaza.httpwrapper.httpinterface;

import java.util.Map;

public interface IhttpProcessor {
    void get(String url, Map<String,Object> headers, Map<String, Object> params, ICallBack Callback);
    void post(String url, Map<String,Object> headers,Map<String,Object> params,ICallBack Callback);
}
