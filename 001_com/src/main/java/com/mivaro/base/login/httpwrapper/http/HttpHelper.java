/*
 * Routes login HTTP calls through one process-wide IhttpProcessor that init installs, so callers
 * depend only on the IhttpProcessor contract while the real transport is chosen once at startup.
 * obtain returns a single shared HttpHelper, and each request method passes its arguments
 * unchanged to the installed processor. post first logs the url and the header and parameter keys.
 * init must run before any request: until then the processor field is null and every forwarded
 * call throws NullPointerException.
 */
package com.mivaro.base.login.httpwrapper.http;

import android.util.Log;

import com.mivaro.base.login.httpwrapper.httpinterface.ICallBack;
import com.mivaro.base.login.httpwrapper.httpinterface.IhttpProcessor;

import java.util.Map;
import java.util.Set;

public class HttpHelper  implements IhttpProcessor {

    private static final String TAG = HttpHelper.class.getSimpleName();
    private static HttpHelper _instance;

    /**
     * Static, so a later init replaces the processor for every caller of the one shared instance.
     */
    private static IhttpProcessor mIhttpProcessor;
    private HttpHelper() {
    }

    public static void init(IhttpProcessor ihttpProcessor) {
        Log.e(TAG,"init httpProcessor");
        mIhttpProcessor = ihttpProcessor;
    }

    public static HttpHelper obtain() {
        synchronized (HttpHelper.class) {
            if (_instance == null) {
                _instance = new HttpHelper();
            }
        }
        return _instance;
    }

    @Override
    public void get(String url, Map<String, Object> requstHead, Map<String, Object> params, ICallBack callBack) {
          mIhttpProcessor.get(url,requstHead,params,callBack);
    }

    @Override
    public void post(String url, Map<String, Object> requestHead, Map<String, Object> params, ICallBack callBack) {
        Log.e(TAG, "request url ==" + url);
        // Only keys are logged, one per line, so header and parameter values never reach the log.
        StringBuilder builder = new StringBuilder();
        if (requestHead != null) {
            Set<Map.Entry<String, Object>> set = requestHead.entrySet();
            for (Map.Entry<String, Object> entry : set) {
                builder.append("request head Key = " + entry.getKey() + "\n");
            }
            Log.e(TAG, builder.toString());
        }
        StringBuilder builder1 = new StringBuilder();
        if (params != null) {
            Set<Map.Entry<String, Object>> set1 = params.entrySet();
            for (Map.Entry<String, Object> entry1 : set1) {
                builder1.append("request param Key = " + entry1.getKey() + "\n");
            }
            Log.e(TAG, builder1.toString());
        }
        mIhttpProcessor.post(url,requestHead,params,callBack);
    }



    @Override
    public void saveAllCookieFromWebView(Map<String, String> mMap) {
        mIhttpProcessor.saveAllCookieFromWebView(mMap);
    }


}
