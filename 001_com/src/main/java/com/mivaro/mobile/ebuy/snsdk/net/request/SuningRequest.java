package com.mivaro.mobile.ebuy.snsdk.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;

import java.util.HashMap;
import java.util.Map;

/**
 * A request sent through SuningCaller: the caller's address (moved to the caller's server when one is set),
 * the headers added to it plus the caller's user agent, and the body's content type.
 */
public abstract class SuningRequest<T> extends Request<T> {
    private final Map<String, String> headers = new HashMap<String, String>();
    private String bodyContentType;

    public SuningRequest(int method, String url, Response.ErrorListener errorListener) {
        super(method, SuningCaller.getInstance().route(url), errorListener);
    }

    public void addHeaders(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    public void setBodyContentType(String bodyContentType) {
        this.bodyContentType = bodyContentType;
    }

    @Override
    public String getBodyContentType() {
        return bodyContentType != null ? bodyContentType : super.getBodyContentType();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> all = new HashMap<String, String>(headers);
        String userAgent = SuningCaller.getInstance().getUserAgent();
        if (userAgent != null && !all.containsKey("User-Agent")) {
            all.put("User-Agent", userAgent);
        }
        return all;
    }
}
