/*
 * Builds a Volley request whose body bytes are fixed once in the constructor, with postBody taking
 * priority over params. Volley then calls parseNetworkResponse off the main thread to decode the
 * answer with the charset its headers name, UTF-8 if none, and parse a JSONObject, and
 * deliverResponse hands the result to the listener.
 */
package com.mivaro.mobile.ebuy.snsdk.net.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request whose answer is a JSON object. The body is the given text or, without one, the given pairs
 * form-encoded.
 */
public class SuningJsonRequest extends SuningRequest<JSONObject> {
    private final Response.Listener<JSONObject> listener;
    private final byte[] body;

    public SuningJsonRequest(int method, String url, String postBody, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        this(method, url, postBody, null, listener, errorListener);
    }

    public SuningJsonRequest(int method, String url, String postBody, List<NameValuePair> params,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        // A non-null postBody wins even when params are given; with neither, body stays null and
        // getBody returns null, so the request carries no body.
        String text = postBody != null ? postBody : encode(params);
        body = text != null ? text.getBytes(Charset.forName("UTF-8")) : null;
        setShouldCache(false);
    }

    /** name=value pairs joined by '&amp;', URL-encoded as UTF-8; null for no pairs. */
    public static String encode(List<NameValuePair> params) {
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (NameValuePair pair : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Names and values go through URLEncoder, so pairs (a, "x y") and (b, null) give
                // a=x+y&b=: a null value keeps its name and the '='.
                sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                if (pair.getValue() != null) {
                    sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this is not expected to
            // happen.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // Text that is not a JSON object becomes a ParseError, which SuningNetError turns into
            // ERROR_TYPE_PARSE.
            return Response.success(new JSONObject(text), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Without a listener the parsed answer is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
