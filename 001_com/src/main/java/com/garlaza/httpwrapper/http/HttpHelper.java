/*
 * Routes HTTP calls through one process-wide IhttpProcessor. init stores the processor, obtain
 * returns a lazily created singleton, and get and post forward each call to the stored processor
 * with the same arguments. post first writes the URL, headers and parameters to the error log,
 * while get forwards without logging. init must run before any request, because both methods use
 * the static field it sets.
 */
package com.garlaza.httpwrapper.http;

import android.util.Log;

import com.garlaza.httpwrapper.httpinterface.ICallBack;
import com.garlaza.httpwrapper.httpinterface.IhttpProcessor;

import java.util.Map;

public class HttpHelper implements IhttpProcessor {
    /**
     * Private, so instances come only from obtain.
     */
    private HttpHelper() {
    }

    private static HttpHelper _instance;
    /**
     * Static, so every caller shares it and each later init replaces it.
     */
    private static IhttpProcessor mIhttpProcessor;
    private static final String TAG = "HttpHelper";

    public static void init(IhttpProcessor iHttpProcessor) {
        Log.e(TAG, "init httpProcessor");
        mIhttpProcessor = iHttpProcessor;
    }

    public static HttpHelper obtain() {
        // The null check and the creation happen under the class lock, so concurrent first calls
        // produce a single instance.
        synchronized (HttpHelper.class) {
            if (_instance == null) {
                _instance = new HttpHelper();
            }
        }
        return _instance;
    }

    @Override
    public void get(String url, Map<String, Object> headers, Map<String, Object> params, ICallBack Callback) {
        mIhttpProcessor.get(url, headers, params, Callback);
    }

    @Override
    public void post(String url, Map<String, Object> headers, Map<String, Object> params, ICallBack Callback) {
        Log.e(TAG, "request url ==" + url);
        // Each header and each parameter becomes one "Key = ..., Value = ..." line; a null map is
        // skipped, not logged.
        StringBuilder header = new StringBuilder();
        if (headers != null) {
            for (Map.Entry<String, Object> entry : headers.entrySet()) {
                // credentials are not written to the log
                Object value = "Authorization".equalsIgnoreCase(entry.getKey()) ? "***" : entry.getValue();
                header.append("request head Key = " + entry.getKey() + ", Value = " + value + "\n");
            }
            Log.e(TAG, header.toString());
        }

        StringBuilder p = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                p.append("request param Key = " + entry.getKey() + ", Value = " + entry.getValue() + "\n");
            }
            Log.e(TAG, p.toString());
        }
        // Forwards the original maps, so the masking above changes only the log text.
        mIhttpProcessor.post(url, headers, params, Callback);
    }
}
