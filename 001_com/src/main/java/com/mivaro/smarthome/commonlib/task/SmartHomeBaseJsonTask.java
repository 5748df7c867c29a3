package com.mivaro.smarthome.commonlib.task;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.volley.Request;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.request.SuningJsonRequest;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * The base of the app's tasks whose answer is a JSON object. A caller sets the headers type and the body
 * text with setHeadersTypeAndParamBody; the task sends getPostBody() when a subclass gives one, else its
 * form pairs (in the query for GET). Every headers type but 0 (the key request) sends the app's secure
 * headers: request time, client type, secureKey (the signed-in authId, or a random one) and device number.
 */
public abstract class SmartHomeBaseJsonTask extends SuningNetTask<JSONObject> {
    /** The retries and time-out of tasks that ask for them. */
    public static final int RETRY_TIME = 1;
    public static final int REQUEST_TIME_OUT = 30 * 1000;

    private int headersType;
    private String paramBody;
    /** Headers of the caller's own, sent on top of those of the headers type. */
    private Map<String, String> headMap;

    public void setHeadMap(Map<String, String> headMap) {
        this.headMap = headMap;
    }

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
    public Map<String, String> getHeaders() {
        if (headersType == 0) {
            return headMap;
        }
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("appRequestTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        headers.put("clientType", "1");
        String authId = getAuthIdForBeiJing();
        headers.put("secureKey", TextUtils.isEmpty(authId) ? getRandomAuthId() : authId);
        headers.put("devNo", getDeviceId());
        if (headMap != null) {
            headers.putAll(headMap);
        }
        return headers;
    }

    /** The signed-in user's authId cookie, or null. */
    public static String getAuthIdForBeiJing() {
        return SuningCaller.getInstance().getCookieValue("authId");
    }

    /** A one-off authId: the MD5 of eight random digits, with the "==" the servers expect. */
    public static String getRandomAuthId() {
        StringBuilder digits = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 8; i++) {
            digits.append(random.nextInt(10));
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(digits.toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex + "==";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's Android id, or "" before the task layer has a context. */
    public static String getDeviceId() {
        Context context = SmartHomeTaskManager.getInstance().getContext();
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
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
