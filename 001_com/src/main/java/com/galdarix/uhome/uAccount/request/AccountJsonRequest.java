/*
 * JSON request for account calls. It parses the body into a JSONObject and copies the accessToken
 * response header into it, so HttpRequestSender can read the token from the parsed result. It
 * supplies the caller's headers and runs at HIGH priority unless changed.
 */
package com.galdarix.uhome.uAccount.request;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.volley.AuthFailureError;
import com.galdarix.library.volley.DefaultRetryPolicy;
import com.galdarix.library.volley.NetworkResponse;
import com.galdarix.library.volley.ParseError;
import com.galdarix.library.volley.Response;
import com.galdarix.library.volley.RetryPolicy;
import com.galdarix.library.volley.VolleyError;
import com.galdarix.library.volley.toolbox.HttpHeaderParser;
import com.galdarix.library.volley.toolbox.JsonRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * 帐号请求对象
 * 
 */
public class AccountJsonRequest extends JsonRequest<JSONObject> {

    private Priority priority = Priority.HIGH;
    private Map<String, String> headers;

    public AccountJsonRequest(int method, String url, String requestBody, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener, Map<String, String> header) {
        // The retry policy set next allows up to 2 retries, so at most three attempts in all.
        super(method, url, requestBody, listener, errorListener);
        //设置请求超时时间
        setRetryPolicy(new DefaultRetryPolicy(8*1000, 2, 1.0f));
        headers = header;
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            Map<String, String> headers = response.headers;
            // The body is decoded as UTF-8 whatever charset the response declares.
            String jsonString = new String(response.data, "UTF-8");
            JSONObject jsonObject = new JSONObject(jsonString);
            // The token travels in a header; putting it into the JSON lets RespModel read it and
            // overwrites any accessToken field already in the body.
            if (headers.containsKey("accessToken")) {
                jsonObject.put("accessToken", headers.get("accessToken"));
            }
            return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure, such as a non-JSON body, reaches the error listener as a ParseError
            // instead of a response.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Only header names are logged, so values such as tokens stay out of the log.
        Logger.debug("header:" + headers.keySet());
        return headers;
    }

    @Override
    public VolleyError parseNetworkError(VolleyError error) {
        // Passes the error through unchanged, so the error listener sees its original type and
        // networkResponse.
        return error;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    /**
     * This override returns the policy currently set on the request. By default that is the policy
     * set in the constructor (8000 ms, 2 retries).
     */
    @Override
    public RetryPolicy getRetryPolicy() {
        RetryPolicy retryPolicy = super.getRetryPolicy();
        return retryPolicy;
    }
}
