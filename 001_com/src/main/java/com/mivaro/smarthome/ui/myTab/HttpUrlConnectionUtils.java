/*
 * Static helpers that turn URL construction and connection opening into null-returning calls
 * instead of checked exceptions, logging each failure with LogX.je. A caller builds a URL with
 * buildURL, then passes it to an openConnection overload, which delegates to
 * SNInstrumentation.openConnection and casts the result to HttpURLConnection; a null from either
 * step must be checked.
 */
package com.mivaro.smarthome.ui.myTab;

import com.mivaro.smarthome.utils.LogX;
import com.mivaro.tools.SNInstrumentation;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

public class HttpUrlConnectionUtils {

    /**
     * 创建新的URL类<br/>
     * 封装MalformedURLException异常，异常时返回null值<br/>
     *
     * @param urlAddress URl地址
     * @return URL类
     */
    public static URL buildURL(String urlAddress) {
        // Returns null on a malformed address: "abc" has no protocol, so it throws
        // MalformedURLException and the method returns null.
        URL url = null;
        try {
            url = new URL(urlAddress);
        } catch (MalformedURLException e) {
            LogX.je("HttpUrlConnectionUtils buildURL", e);
        }
        return url;
    }

    /**
     * 打开HttpURLConnection连接<br/>
     * 封装IOException异常，异常时返回null值<br/>
     *
     * @param url URl类
     * @return HttpURLConnection类
     */
    public static HttpURLConnection openConnection(URL url) {
        HttpURLConnection urlConnection = null;
        try {
            // Only IOException is caught here; on that exception the method logs it and returns
            // null.
            urlConnection = (HttpURLConnection) SNInstrumentation.openConnection(url);
        } catch (IOException e) {
            LogX.je("HttpUrlConnectionUtils openConnection", e);
        }
        return urlConnection;
    }

    /**
     * 通过代理打开HttpURLConnection连接<br/>
     * 封装IOException异常，异常时返回null值<br/>
     *
     * @param url   URl类
     * @param proxy 代理类
     * @return HttpURLConnection类
     */
    public static HttpURLConnection openConnection(URL url, Proxy proxy) {
        HttpURLConnection urlConnection = null;
        try {
            // Same as the one-argument overload, but the proxy is passed through to
            // SNInstrumentation.openConnection.
            urlConnection = (HttpURLConnection) SNInstrumentation.openConnection(url, proxy);
        } catch (IOException e) {
            LogX.je("HttpUrlConnectionUtils openConnection", e);
        }
        return urlConnection;
    }
}
