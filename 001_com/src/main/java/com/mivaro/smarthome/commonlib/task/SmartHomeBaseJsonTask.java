package com.mivaro.smarthome.commonlib.task;

import android.text.TextUtils;

import com.android.volley.Request;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.request.SuningJsonRequest;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;

import java.util.List;

import org.json.JSONObject;

/**
 * The base of the app's tasks whose answer is a JSON object. A caller sets the headers type and the body
 * text with setHeadersTypeAndParamBody; the task sends getPostBody() when a subclass gives one, else its
 * form pairs (in the query for GET).
 */
public abstract class SmartHomeBaseJsonTask extends SuningNetTask<JSONObject> {
    private int headersType;
    private String paramBody;

    public void setHeadersTypeAndParamBody(int headersType, String paramBody) {
        this.headersType = headersType;
        this.paramBody = paramBody;
    }

    public int getHeadersType() {
        return headersType;
    }

    public String getParamBody() {
        return paramBody;
    }

    @Override
    public Request<JSONObject> getRequest() {
        String url = getUrl();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int method = getMethod();
        String postBody = getPostBody();
        List<NameValuePair> pairs = getRequestBody();
        if (method == Request.Method.GET) {
            String query = SuningJsonRequest.encode(pairs);
            if (query != null) {
                url += (url.contains("?") ? "&" : "?") + query;
            }
            pairs = null;
            postBody = null;
        }
        SuningJsonRequest request = new SuningJsonRequest(method, url, postBody, pairs, getResponseListener(), getErrorListener());
        request.addHeaders(getHeaders());
        request.setBodyContentType(getBodyContentType());
        return request;
    }
}
