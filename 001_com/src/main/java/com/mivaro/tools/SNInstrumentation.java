/*
 * Records HTTP request timing and outcome into the shared mHttpInfoList for three kinds of
 * callers: URLConnection users, WebView page loads and Apache HttpClient execute calls. Each entry
 * point creates an HttpInformationEntry, fills in its address through an overloaded
 * getRequestInfo, then runs the real call. getResponseInfo completes the entry from an
 * HttpResponse, while getException stamps the end time and a failure code and returns the same
 * exception for rethrowing. The list grows in getResponseInfo, getException and loadUrl, and
 * getRequestInfo only fills the entry. Each addition here locks on the list object itself, so code
 * elsewhere that reads the list has to lock on it as well.
 */
package com.mivaro.tools;

import android.webkit.WebView;

import com.mivaro.beans.HttpInformationEntry;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.protocol.HttpContext;

/**
 * 对请求进行拦截检测，记录请求信息
 */
public class SNInstrumentation {
    /**
     * Public and mutable. Entries only accumulate in this class, and each add here synchronizes on
     * this list object.
     */
    public static List<HttpInformationEntry> mHttpInfoList = new ArrayList<HttpInformationEntry>();

    // 对Http(s)URLConnection进行包装，以便记录请求信息
    public static URLConnection openConnection(final URL mUrl) throws IOException {
        // Only HTTP and HTTPS connections are wrapped. HTTPS is tested first because
        // HttpsURLConnection is a subclass of HttpURLConnection, so swapping the checks would send
        // HTTPS connections to the SNHttpURLConnection branch. Other schemes return the connection
        // unwrapped and go unrecorded.
        URLConnection connection = mUrl.openConnection();
        if (connection instanceof HttpsURLConnection) {
            return new SNHttpsURLConnection((HttpsURLConnection) connection);
        } else if (connection instanceof HttpURLConnection) {
            return new SNHttpURLConnection((HttpURLConnection) connection);
        }
        return connection;
    }

    // 同上
    public static URLConnection openConnection(final URL mUrl, final Proxy proxy) throws IOException {
        // Same dispatch as openConnection(URL), but the connection is opened through the given
        // proxy.
        URLConnection connection = mUrl.openConnection(proxy);
        if (connection instanceof HttpsURLConnection) {
            return new SNHttpsURLConnection((HttpsURLConnection) connection);
        } else if (connection instanceof HttpURLConnection) {
            return new SNHttpURLConnection((HttpURLConnection) connection);
        }
        return connection;
    }

    public static void loadUrl(WebView webview, String url) {
        HttpInformationEntry entry = new HttpInformationEntry();
        getRequestInfo(url, entry);
        // The end time is taken when webview.loadUrl returns, and the entry is listed with no
        // status code or length. A URL that fails to parse is still listed, just without a host
        // address.
        webview.loadUrl(url);
        entry.setEndTime(System.currentTimeMillis());
        synchronized (mHttpInfoList) {
            mHttpInfoList.add(entry);
        }
    }

    public static void loadUrl(WebView webview, String url, Map<String, String> map) {
        HttpInformationEntry entry = new HttpInformationEntry();
        getRequestInfo(url, entry);
        // Same as loadUrl(WebView, String), but the map of extra HTTP headers is passed on to the
        // WebView.
        webview.loadUrl(url, map);
        entry.setEndTime(System.currentTimeMillis());
        synchronized (mHttpInfoList) {
            mHttpInfoList.add(entry);
        }
    }

    public static HttpResponse execute(HttpClient httpClient, final HttpUriRequest request) throws IOException {
        HttpInformationEntry entry = new HttpInformationEntry();
        // 获取请求地址信息
        getRequestInfo(request, entry);
        try {
            // On success the response passes through getResponseInfo, which lists the entry. On
            // failure getException lists the entry with a failure code and hands back e to throw.
            return getResponseInfo(httpClient.execute(request), entry);
        } catch (IOException e) {
            throw getException(e, entry);
        }
    }

    public static HttpResponse execute(HttpClient httpClient, final HttpHost target, final HttpRequest request,
                                       final HttpContext context) throws IOException {
        HttpInformationEntry entry = new HttpInformationEntry();
        // 获取请求地址信息
        getRequestInfo(target, entry);
        try {
            return getResponseInfo(httpClient.execute(target, request, context), entry);
        } catch (IOException e) {
            throw getException(e, entry);
        }
    }

    public static <T> T execute(HttpClient httpClient, final HttpHost target, final HttpRequest request,
                                final ResponseHandler<? extends T> responseHandler, final HttpContext context)
            throws IOException, ClientProtocolException {
        HttpInformationEntry entry = new HttpInformationEntry();
        // 获取请求地址
        getRequestInfo(target, entry);
        try {
            // With a response handler no HttpResponse comes back here, so a success does not add
            // the entry and only the failure branches list it. ClientProtocolException is an
            // IOException subclass, and both branches do the same thing.
            return httpClient.execute(target, request, responseHandler, context);
        } catch (ClientProtocolException e) {
            throw getException(e, entry);
        } catch (IOException e) {
            throw getException(e, entry);
        }
    }

    public static <T> T execute(HttpClient httpClient, final HttpHost target, final HttpRequest request,
                                final ResponseHandler<? extends T> responseHandler) throws IOException,
            ClientProtocolException {
        HttpInformationEntry entry = new HttpInformationEntry();
        // 获取请求地址
        getRequestInfo(target, entry);
        try {
            return httpClient.execute(target, request, responseHandler);
        } catch (ClientProtocolException e) {
            throw getException(e, entry);
        } catch (IOException e) {
            throw getException(e, entry);
        }
    }

    public static HttpResponse execute(HttpClient httpClient, final HttpHost target, final HttpRequest request)
            throws IOException {
        HttpInformationEntry entry = new HttpInformationEntry();
        // 获取请求地址
        getRequestInfo(target, entry);
        try {
            return getResponseInfo(httpClient.execute(target, request), entry);
        } catch (IOException e) {
            throw getException(e, entry);
        }
    }

    public static HttpResponse execute(HttpClient httpClient, final HttpUriRequest request, final HttpContext context)
            throws IOException {
        HttpInformationEntry entry = new HttpInformationEntry();
        // 获取请求地址
        getRequestInfo(request, entry);
        try {
            return getResponseInfo(httpClient.execute(request, context), entry);
        } catch (ClientProtocolException e) {
            throw getException(e, entry);
        } catch (IOException e) {
            throw getException(e, entry);
        }
    }

    public static <T> T execute(HttpClient httpClient, final HttpUriRequest request,
                                final ResponseHandler<? extends T> responseHandler, final HttpContext context)
            throws IOException, ClientProtocolException {
        HttpInformationEntry entry = new HttpInformationEntry();
        // 获取请求地址
        getRequestInfo(request, entry);
        try {
            return httpClient.execute(request, responseHandler, context);
        } catch (ClientProtocolException e) {
            throw getException(e, entry);
        } catch (IOException e) {
            throw getException(e, entry);
        }
    }

    public static <T> T execute(HttpClient httpClient, final HttpUriRequest request,
                                final ResponseHandler<? extends T> responseHandler) throws IOException,
            ClientProtocolException {
        HttpInformationEntry entry = new HttpInformationEntry();
        // 获取请求地址
        getRequestInfo(request, entry);
        try {
            return httpClient.execute(request, responseHandler);
        } catch (ClientProtocolException e) {
            throw getException(e, entry);
        } catch (IOException e) {
            throw getException(e, entry);
        }
    }

    /**
     * 获取请求地址信息
     */
    private static void getRequestInfo(HttpUriRequest request, HttpInformationEntry entry) {
        URI mURI = request.getURI();
        String mUrl = mURI.getScheme() + "://" + mURI.getHost();
        if (mURI.getPort() != -1) {//port==-1表示端口是默认端口
            mUrl += ":" + mURI.getPort();
        }
        mUrl += mURI.getPath();
        entry.setRequestHostUrl(mUrl);
    }

    public static void getRequestInfo(URL mURl, HttpInformationEntry entry) {
        // Same address shape built from java.net.URL, where getProtocol supplies the scheme.
        String mUrl = mURl.getProtocol() + "://" + mURl.getHost();
        if (mURl.getPort() != -1) {//port==-1表示端口是默认端口
            mUrl += ":" + mURl.getPort();
        }
        mUrl += mURl.getPath();
        entry.setRequestHostUrl(mUrl);
    }

    public static void getRequestInfo(String url, HttpInformationEntry entry) {
        try {
            // A string that does not parse leaves the entry without a host address. The exception
            // is swallowed so the load or request still goes ahead.
            URL mURl = new URL(url);
            String mUrl = mURl.getProtocol() + "://" + mURl.getHost();
            if (mURl.getPort() != -1) {//port==-1表示端口是默认端口
                mUrl += ":" + mURl.getPort();
            }
            mUrl += mURl.getPath();
            entry.setRequestHostUrl(mUrl);
        } catch (MalformedURLException e) {
        }
    }

    private static void getRequestInfo(HttpHost target, HttpInformationEntry entry) {
        String url = target.toURI();
        try {
            URL mURl = new URL(url);
            String mUrl = mURl.getProtocol() + "://" + mURl.getHost();
            if (mURl.getPort() != -1) {//port==-1表示端口是默认端口
                mUrl += ":" + mURl.getPort();
            }
            mUrl += mURl.getPath();
            entry.setRequestHostUrl(mUrl);
        } catch (MalformedURLException e) {
        }
    }

    /**
     * 获取回应结果以及处理结束时间
     */
    private static HttpResponse getResponseInfo(HttpResponse response, HttpInformationEntry entry) {
        // The end time is stamped as soon as the client returns the response, before the caller
        // reads any body.
        Long endTime = System.currentTimeMillis();
        entry.setEndTime(endTime);
        int statusCode = response.getStatusLine().getStatusCode();
        entry.setStatusCode(statusCode + "");
        // For any status other than 200, the value of the first response header is stored through
        // setRequestHead. A 200 leaves it unset.
        if (statusCode != HttpStatus.SC_OK) {
            // 不是请求成功的状态
            if (response.getAllHeaders().length != 0) {
                entry.setRequestHead(response.getAllHeaders()[0].getValue());
            }
        }
        // Only the first Content-Length header is used, and it is kept as its raw string. A
        // response without one leaves the length unset.
        if (response.getHeaders("Content-Length").length != 0) {
            entry.setResponseLength(response.getHeaders("Content-Length")[0].getValue());
        }
        synchronized (mHttpInfoList) {
            mHttpInfoList.add(entry);
        }
        return response;
    }

    /**
     * 获取异常信息
     */
    public static IOException getException(IOException e, HttpInformationEntry entry) {
        // 未经connect()的连接没有记录对象
        if (entry == null) {
            // Returns e unchanged so callers can write throw getException(e, entry) in one
            // statement. A null entry comes from a wrapper that has not run connect().
            return e;
        }
        Long endTime = System.currentTimeMillis();
        entry.setEndTime(endTime);
        String exception = "";
        // Maps the exception type to a fixed code string: UnknownHostException gives "101",
        // SocketTimeoutException "103", ConnectTimeoutException "102", and anything else "199".
        // The order of the instanceof checks decides the code for a type that matches more than
        // one.
        if (e instanceof UnknownHostException) {
            exception = "101";
        } else if (e instanceof SocketTimeoutException) {
            exception = "103";
        } else if (e instanceof ConnectTimeoutException) {
            exception = "102";
        } else {
            exception = "199";
        }
        entry.setException(exception);
        // Each call with a non-null entry appends it, so calling this twice for one entry lists
        // the same object twice.
        synchronized (mHttpInfoList) {
            mHttpInfoList.add(entry);
        }
        return e;
    }

}
