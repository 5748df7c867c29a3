/*
 * Holds one process-wide AsyncHttpClient, configured once in a static block, and routes every GET
 * and POST through it after a connectivity check, returning whether the request was handed to the
 * client. Cookies live in the client's HTTP context. ConvertCookie swaps in a store built from
 * another module's cookie list, and clearCookie removes the store. setCustomerCookie re-adds two
 * named cookies with fixed path and secure settings through setCookieToCookieStore. convertHttp
 * picks the scheme for image URLs from a config flag, and the debug methods write request details
 * to the debug log.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.modulelibrary.service.ISnNetBusinessLibrary;

import java.net.HttpCookie;
import java.nio.charset.UnsupportedCharsetException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * get/post 方法在网络已连接时发送请求并返回 true，否则返回 false
 */
public class HttpUtil {

    private static final String LOG_TAG = HttpUtil.class.getSimpleName();

    /**
     * Public and shared by every caller, so anything changed on it here or elsewhere, such as the
     * cookie store, applies to all later requests.
     */
    public static AsyncHttpClient client;

    static {
        // Must be assigned first: the next line reads this client's HTTP context. The ports are
        // the standard 80 for HTTP and 443 for HTTPS.
        client = new AsyncHttpClient(false, 80, 443);
        // Rewrites ids_r_me and TGC only if the new client's context already carries a cookie
        // store; with none, setCustomerCookie does nothing.
        HttpUtil.setCustomerCookie((CookieStore) client.getHttpContext().getAttribute("http.cookie-store"));
        client.setTimeout(45 * 1000);
        client.setUserAgent(UAUtils.getUserAgentString(ApplicationUtils.getInstance().getContext().getApplicationContext()));
        // Allows up to 100 redirects, including ones that revisit a URL already seen in the same
        // chain.
        client.getHttpClient().getParams().setParameter("http.protocol.max-redirects", 100);
        client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
        // Up to 3 retries with 3000 ms between attempts, so a failing request can run through
        // several 45-second timeouts before its handler hears of it.
        client.setMaxRetriesAndTimeout(3, 3000);
    }


    /**
     * Runs on a new thread for each call and returns at once, so requests sent right after it may
     * still use the old store. Each HttpCookie carries over only its name, value, path, version
     * and domain.
     */
    public static void ConvertCookie(){
        new Thread() {
            @Override
            public void run() {
                List<HttpCookie> httpCookieList = ((ISnNetBusinessLibrary) ARouter.getInstance().build("/snnetbusinesslibrary/ISnNetBusinessLibrary").navigation()).getSuningCallerHttpCookie();
                BasicClientCookie basicClientCookie;
                BasicCookieStore cookieStore = new BasicCookieStore();
                for(int i=0 ; i<httpCookieList.size(); i++){
                    basicClientCookie = new BasicClientCookie(httpCookieList.get(i).getName(), httpCookieList.get(i).getValue());
                    basicClientCookie.setPath(httpCookieList.get(i).getPath());
                    basicClientCookie.setVersion(httpCookieList.get(i).getVersion());
                    basicClientCookie.setDomain(httpCookieList.get(i).getDomain());
                    cookieStore.addCookie(basicClientCookie);
                }
                // 只记录数量，不输出 cookie 的值
                Log.e("cookieStore.toString()", "cookie count: " + cookieStore.getCookies().size());
                // Replaces rather than merges, so cookies from setCustomerCookie or earlier
                // responses are gone after this. An empty list installs an empty store.
                client.setCookieStore(cookieStore);
            }
        }.start();
    }

    /**
     * Pure delegation; every request method below tests this before sending.
     */
    public static boolean isNetworkConnected() {
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            return false;
        } else {
            return true;
        }
    }

    public static AsyncHttpClient getClient() {
        return client;
    }

    /**
     * Reads the store straight from the HTTP context; null when the context holds none, as after
     * clearCookie.
     */
    public static CookieStore getHttpCookieStore() {
        return (CookieStore) client.getHttpContext().getAttribute("http.cookie-store");
    }

    /**
     * Drops the whole store instead of emptying it, so setCookieToCookieStore has nothing to add
     * to until a store is set again, for example by ConvertCookie.
     */
    public static void clearCookie() {
        client.setCookieStore(null);
    }

    /**
     * true only means the request was queued with the client, not that it succeeded; on false
     * nothing is sent and responseHandler is never called.
     */
    public static boolean get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        if (isNetworkConnected()) {
            client.get(url, params, responseHandler);
            return true;
        }
        return false;
    }

    public static boolean post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        if (isNetworkConnected()) {
            client.post(url, params, responseHandler);
            return true;
        }
        return false;
    }

    public static boolean post(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        if (isNetworkConnected()) {
            client.post(context, url, params, responseHandler);
            return true;
        }
        return false;
    }

    /**
     * encoding is used as a content type: it is set on the entity and also passed as the
     * content-type argument, while the body itself is always encoded as UTF-8.
     */
    public static boolean post(String url, String data, String encoding, ResponseHandlerInterface responseHandler) {
        HttpEntity entity = null;
        if (isNetworkConnected()) {
            try {
                // UTF-8 must exist on every Java platform, so the catch is not expected to run; if
                // it did, entity stays null and the request is still sent without a body and true
                // returned.
                entity = new StringEntity(data, "UTF-8");
                ((StringEntity) entity).setContentType(encoding);
            } catch (UnsupportedCharsetException uee) {
                Log.e(LOG_TAG, "cannot create String entity", uee);
            }
            client.post(null, url, entity, encoding, responseHandler);
            return true;
        }
        return false;
    }

    /**
     * Like the overload above but with extra headers, and without setting the type on the entity;
     * the content type reaches the client only through the encoding argument.
     */
    public static boolean post(String url, Header[] headers, String data, String encoding, ResponseHandlerInterface responseHandler) {
        HttpEntity entity = null;
        if (isNetworkConnected()) {
            try {
                entity = new StringEntity(data, "UTF-8");
            } catch (UnsupportedCharsetException uee) {
                Log.e(LOG_TAG, "cannot create String entity", uee);
            }
            client.post(null, url, headers, entity, encoding, responseHandler);
            return true;
        }
        return false;
    }

    public static boolean post(String url, Header[] headers, HttpEntity entity, ResponseHandlerInterface responseHandler) {
        if (isNetworkConnected()) {
            // The content type is fixed to application/json whatever the entity holds.
            client.post(null, url, headers, entity, "application/json", responseHandler);
            return true;
        }
        return false;
    }

    public static boolean post(String url, Header[] headers, RequestParams params, ResponseHandlerInterface responseHandler) {
        if (isNetworkConnected()) {
            // A null content type is passed, leaving the choice to the client and the params.
            client.post(null, url, headers, params, null, responseHandler);
            return true;
        }
        return false;
    }

    /**
     * Adds to whatever store the client holds now, then sets that same store back. With no store
     * the cookie is silently dropped.
     */
    public static void setCookieToCookieStore(Cookie cookie) {
        CookieStore cookieStore = getHttpCookieStore();
        if (cookieStore != null) {
            cookieStore.addCookie(cookie);
        }
        client.setCookieStore(cookieStore);
    }

    /**
     * Reads only the cookies in the given store, but writes the rebuilt copies into the client's
     * current store through setCookieToCookieStore, which may be a different object. If a name
     * appears more than once, the last match wins.
     */
    public static void setCustomerCookie(CookieStore cookieStore) {
        if (cookieStore != null) {
            List<Cookie> cookies = cookieStore.getCookies();
            BasicClientCookie ids_r_meCookie = null;
            BasicClientCookie tgcCookie = null;

            // Copies are only built inside the loop and added after it, so the list being iterated
            // is never changed.
            for (Cookie c : cookies) {
                if (c.getName().equals("ids_r_me")) {
                    // Domain is cleared, version set to 0 and secure set; the path is root here
                    // and /ids/ for TGC below.
                    ids_r_meCookie = new BasicClientCookie("ids_r_me", c.getValue());
                    ids_r_meCookie.setDomain(null);
                    ids_r_meCookie.setVersion(0);
                    ids_r_meCookie.setPath("/");
                    ids_r_meCookie.setSecure(true);
                }

                if (c.getName().equals("TGC")) {
                    tgcCookie = new BasicClientCookie("TGC", c.getValue());
                    tgcCookie.setDomain(null);
                    tgcCookie.setVersion(0);
                    tgcCookie.setPath("/ids/");
                    tgcCookie.setSecure(true);
                }
            }

            if (ids_r_meCookie != null) {
                setCookieToCookieStore(ids_r_meCookie);
            }

            if (tgcCookie != null) {
                setCookieToCookieStore(tgcCookie);
            }
        }
    }

    public static String convertHttp(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return "";
        }
        String httpsInnerFlag = SmartHomeConfig.getInstance().mHttpsInnerFlag;
        if (!imgUrl.startsWith("https://")) {
            if (imgUrl.startsWith("//")) {
                if ("1".equals(httpsInnerFlag)) {
                    imgUrl = "https:" + imgUrl;
                } else {
                    imgUrl = "http:" + imgUrl;
                }
            } else if ("1".equals(httpsInnerFlag) && imgUrl.startsWith("http://")) {
                // replaceFirst takes a regex, but this pattern has no special characters and the
                // prefix check above guarantees the first match is the leading scheme.
                imgUrl = imgUrl.replaceFirst("http://", "https://");
            }
        }
        return imgUrl;
    }

    // p13 (the after-sale and other handlers call them): a failed request's details in the debug log
    public static void debugStatusCode(String tag, int statusCode) {
        LogX.d(tag, "statusCode: " + statusCode);
    }

    /**
     * A null array logs nothing; each header becomes its own debug line.
     */
    public static void debugHeaders(String tag, Header[] headers) {
        if (headers != null) {
            for (Header header : headers) {
                LogX.d(tag, "header: " + header.getName() + "=" + header.getValue());
            }
        }
    }

    public static void debugContent(String tag, String content) {
        LogX.d(tag, "content: " + content);
    }

    /**
     * A null throwable is skipped, unlike debugContent, which logs a null content as the text
     * null.
     */
    public static void debugThrowable(String tag, Throwable throwable) {
        if (throwable != null) {
            LogX.d(tag, "throwable: " + throwable);
        }
    }

    public static void debugResponse(String tag, String message) {
        LogX.d(tag, message);
    }
}
