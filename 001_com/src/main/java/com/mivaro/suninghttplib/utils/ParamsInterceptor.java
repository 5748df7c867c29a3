/*
 * OkHttp interceptor that signs GET and POST requests. It takes the URL path, the current time in
 * milliseconds and a data string from the request, passes them to getSign, and adds the signature,
 * that same time and a terminal type as headers. For GET the data is the data query parameter; for
 * POST it is the whole body text. Any failure leaves the request unsigned and sends it on
 * unchanged, and other methods pass through untouched.
 */
package com.mivaro.suninghttplib.utils;

import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONObject;

public class ParamsInterceptor implements Interceptor {

    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";

    /**
     * Builds url=path&requestTime=ms&data=text and strips every space, line feed and carriage
     * return before the HMAC. For path /a, time 5 and data {"x": 1}, the signed string is
     * url=/a&requestTime=5&data={"x":1}.
     */
    public String getSign(String url, long requestTime, String data) {
        String stringSign = "";
        stringSign = "url=" + url + "&requestTime=" + requestTime + "&data=" + data;
        stringSign = stringSign.replaceAll(" ", "").replaceAll("\n", "").replaceAll("\r", "");
        LogUtils.d("ParamsInterceptor", "stringSign: " + stringSign);
        String sign = HMACSHA256.sha256_HMAC(stringSign, getKey());
        LogUtils.d("ParamsInterceptor", "Sign: " + sign);
        return sign;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = null;
        // The signature and the requestTime header use this same timestamp, so they always agree.
        Long requestTime = System.currentTimeMillis();
        requestBuilder = request.newBuilder();
        try {
            HttpUrl modifiedUrl = request.url().newBuilder().build();
            // Only the path is signed, without scheme, host or query string.
            String url = modifiedUrl.url().getPath();
            if (METHOD_GET.equals(request.method())) {
                StringBuilder sb = new StringBuilder();
                // Builds "{,k=v...}"; with a single query parameter ?data=abc this becomes
                // "{data=abc}" and data yields abc. A GET without a data parameter throws and
                // stays unsigned.
                sb.append("{");
                Set<String> nameJSONArray = modifiedUrl.queryParameterNames();
                for (String key : nameJSONArray) {
                    String paramsValue = modifiedUrl.queryParameter(key);
                    // Parameters with null or empty values are left out.
                    if (!TextUtils.isEmpty(paramsValue)) {
                        sb.append(",");
                        sb.append(key);
                        sb.append("=");
                        sb.append(paramsValue);
                    }
                }
                sb.append("}");
                String paramsStr = sb.toString();
                // Removes the comma just after the brace: with ?a=1&data=x the text goes from
                // {,a=1,data=x} to {a=1,data=x}.
                paramsStr = paramsStr.replaceFirst(",", "");
                JSONObject jsonObject = new JSONObject(paramsStr);
                String paramsJson = jsonObject.getString("data");

                LogUtils.d("ParamsInterceptor", "paramsStr: " + paramsJson);

                String sign = getSign(url, requestTime, paramsJson);

                // Headers are added only after getSign returns, so a failure above leaves none of
                // the three on the request.
                requestBuilder.addHeader("gsSign", sign);
                requestBuilder.addHeader("requestTime", requestTime + "");
                requestBuilder.addHeader("terminalType", "BOTAI_ANDROID");
            } else if (METHOD_POST.equals(request.method())) {
                RequestBody requestBody = request.body();
                Buffer bufferData = new Buffer();
                // Copies the body into a buffer to read its text; the original body object is
                // still the one sent.
                requestBody.writeTo(bufferData);
                Charset charset = Charset.forName("UTF-8");
                MediaType contentType = requestBody.contentType();

                if (contentType != null) {
                    // The content type's own charset wins, and UTF-8 is the default; a body with
                    // no content type is sent unsigned.
                    charset = contentType.charset(charset);
                    if (charset != null) {
                        String paramsJson = bufferData.readString(charset);
                        LogUtils.d("ParamsInterceptor", "paramsStr: " + paramsJson);
                        String sign = getSign(url, requestTime, paramsJson);
                        requestBuilder.addHeader("gsSign", sign);
                        requestBuilder.addHeader("requestTime", requestTime + "");
                        requestBuilder.addHeader("terminalType", "BOTAI_ANDROID");
                    }
                }
            }
        } catch (Exception e) {
        }
        Request modifiedRequest = requestBuilder.build();
        // Runs whether or not signing succeeded, because exceptions above are swallowed, including
        // the one a POST with no body raises.
        return chain.proceed(modifiedRequest);
    }

    /**
     * Supplies the key that getSign passes to the HMAC.
     */
    public static String getKey() {
        return "YOUR_SIGN_KEY";
    }

}
