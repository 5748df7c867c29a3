/*
 * Wraps one shared AsyncHttpClient for the binding code. A static block configures timeouts,
 * retries, redirects, user agent and cookie copies once, when the class loads. The get and post
 * overloads hand requests to that client only when SnHttpUtil reports a network. Each returns true
 * once the request is handed over and false when offline, in which case the response handler is
 * never called. Cookies live in the client's cookie store: ConvertCookie replaces it from a
 * background thread, clearCookie drops it, and setCustomerCookie and setCookieToCookieStore add to
 * it. convertHttp is a separate helper that picks the URL scheme from the shared https switch.
 */
package com.mivaro.snoldlibrary.bind;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.modulelibrary.service.ISnNetBusinessLibrary;
import com.mivaro.smarthome.utils.SnHttpUtil;
import com.mivaro.smarthome.utils.UAUtils;

import java.net.HttpCookie;
import java.nio.charset.UnsupportedCharsetException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.CookieStore;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * 短连接通信
 */
public class HttpUtil {
    private static final String LOG_TAG = HttpUtil.class.getSimpleName();
    // 使用默认的证书校验
    public static AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

    static {
        // Runs before any request can use the client, so the rewritten ids_r_me and TGC copies are
        // already in its own store.
        setCustomerCookie((CookieStore) client.getHttpContext().getAttribute(ClientContext.COOKIE_STORE));//设置自定义CookieStore
        // 45000 ms applies to both connecting and waiting for a response.
        client.setTimeout(45000);
        // SnSdkManager must already hold a context before this class is first used; a null context
        // makes class initialisation fail here.
        client.setUserAgent(UAUtils.getUserAgentString(SnSdkManager.getInstance().getContext().getApplicationContext()));
        // Follows up to 100 redirects and lets a redirect chain revisit a URL it has already
        // passed.
        client.getHttpClient().getParams().setParameter(ClientPNames.MAX_REDIRECTS, 100);
        client.getHttpClient().getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
        // A failed request is retried up to 3 times, with 3000 ms as the retry timeout.
        client.setMaxRetriesAndTimeout(3, 3 * 1000);
    }

    public static void ConvertCookie() {
        // Runs off the calling thread because the cookies come from an ARouter service. The new
        // store replaces the old one only when this thread finishes, so requests started earlier
        // still use the previous cookies.
        new Thread() {
            @Override
            public void run() {
                List<HttpCookie> httpCookies = ((ISnNetBusinessLibrary) ARouter.getInstance().build("/snnetbusinesslibrary/ISnNetBusinessLibrary").navigation()).getSuningCallerHttpCookie();
                CookieStore cookieStore = new BasicCookieStore();
                // Only name, value, path, version and domain are copied; the secure flag and
                // expiry of each HttpCookie are not carried over.
                for (HttpCookie httpCookie : httpCookies) {
                    // 将HttpCookie对象 转换为 cookie
                    BasicClientCookie cookie = new BasicClientCookie(httpCookie.getName(), httpCookie.getValue());
                    cookie.setPath(httpCookie.getPath());
                    cookie.setVersion(httpCookie.getVersion());
                    cookie.setDomain(httpCookie.getDomain());
                    cookieStore.addCookie(cookie);
                }
                Log.e("cookieStore.toString()", "cookies=" + cookieStore.getCookies().size());
                client.setCookieStore(cookieStore);
            }
        }.start();
    }

    public static void clearCookie() {
        // Removes the store entirely rather than emptying it.
        client.setCookieStore(null);
    }


    /**
     * 若https开关打开("1")，则将http替换成https；以//开头的url按开关补全协议
     *
     * @param url 必须是合法的url
     * @return 经过http<->https转化后的url
     */
    public static String convertHttp(String url) {
        // Null and empty input both give an empty string, never null.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String mHttpsInnerFlag = SmartHomeConfig.getInstance().mHttpsInnerFlag;
        if (url.startsWith("https://")) {
            //已经是https，不做处理
        } else if (url.startsWith("//")) {
            if ("1".equals(mHttpsInnerFlag)) {
                url = "https:" + url;
            } else {
                url = "http:" + url;
            }
        } else {
            if ("1".equals(mHttpsInnerFlag) && url.startsWith("http://")) {
                url = url.replaceFirst("http(?=://)", "https");
            }
        }
        return url;
    }

    public static boolean get(String urlString, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // When offline nothing is sent and the handler gets no callback, so callers must act on
        // the false result themselves.
        if (HttpUtil.isNetworkConnected()) {
            client.get(urlString, params, responseHandler);
            return true;
        } else {
            return false;
        }
    }

    public static boolean post(Context context, String urlString, RequestParams params, ResponseHandlerInterface responseHandler) {
        if (HttpUtil.isNetworkConnected()) {
            client.post(context, urlString, params, responseHandler);
            return true;
        } else {
            return false;
        }
    }

    public static boolean post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        if (HttpUtil.isNetworkConnected()) {
            client.post(url, params, responseHandler);

            return true;
        } else {
            return false;
        }
    }

    /**
     * 带http头和请求参数的post请求
     *
     * @param url             访问的url
     * @param headers         http头
     * @param params          请求参数
     * @param responseHandler
     */
    public static boolean post(String url, Header[] headers, RequestParams params,
                               ResponseHandlerInterface responseHandler) {
        if (HttpUtil.isNetworkConnected()) {
            // A null Context means the request is not tagged with one, and a null content type
            // leaves the type to the library and the params.
            client.post(null, url, headers, params, null, responseHandler);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 用一个完整的url获取一个string对象
     *
     * @param url             访问的url
     * @param contentType
     * @param responseHandler
     */
    public static boolean post(String url, String entity, String contentType,
                               ResponseHandlerInterface responseHandler) {
        if (HttpUtil.isNetworkConnected()) {
            // Here the content type is set on the entity and also passed to the client call.
            StringEntity se = null;
            try {
                se = new StringEntity(entity, "UTF-8");
                se.setContentType(contentType);
            } catch (UnsupportedCharsetException e) {
                Log.e(LOG_TAG, "cannot create String entity", e);
            }

            client.post(null, url, se, contentType, responseHandler);

            return true;
        } else {
            return false;
        }
    }

    /**
     * 用一个完整的url获取一个string对象
     *
     * @param url             访问的url
     * @param headers         http头
     * @param contentType
     * @param responseHandler
     */
    public static boolean post(String url, Header[] headers, String entity,
                               String contentType, ResponseHandlerInterface responseHandler) {
        if (HttpUtil.isNetworkConnected()) {
            StringEntity se = null;
            try {
                // Unlike the overload above, the content type goes only to the client call, not
                // onto the entity.
                se = new StringEntity(entity, "UTF-8");
            } catch (UnsupportedCharsetException e) {
                Log.e(LOG_TAG, "cannot create String entity", e);
            }

            client.post(null, url, headers, se, contentType, responseHandler);

            return true;
        } else {
            return false;
        }
    }

    public static AsyncHttpClient getClient() {
        return client;
    }

    /**
     * Only delegates to SnHttpUtil; every request method here checks this before sending.
     */
    public static boolean isNetworkConnected() {
        if (!SnHttpUtil.isNetworkConnected()) {
            return false;
        }
        return true;
    }

    /**
     * 请求时将cookie设置到新的cookieStore
     *
     * @param cookie
     */
    public static void setCookieToCookieStore(Cookie cookie) {
        // Adds to whatever store the client currently holds, then sets that same store back on the
        // client.
        CookieStore cookieStore = HttpUtil.getHttpCookieStore();
        if (null != cookieStore) {
            cookieStore.addCookie(cookie);
        }
        client.setCookieStore(cookieStore);
    }

    public static CookieStore getHttpCookieStore() {
        CookieStore cookieStore = (CookieStore) client.getHttpContext().getAttribute(
                ClientContext.COOKIE_STORE);
        return cookieStore;
    }

    /**
     * Rewrites the ids_r_me and TGC cookies already in the store as secure, version-0 copies with
     * no domain and the paths "/" and "/ids/". If a name occurs more than once, the last one found
     * wins. The copies are collected first and added after the loop, so the store is not changed
     * while it is being iterated.
     */
    public static void setCustomerCookie(CookieStore cookieStore) {
        if (cookieStore == null) {
            return;
        }
        BasicClientCookie idsCookie = null;
        BasicClientCookie tgcCookie = null;
        for (Cookie cookie : cookieStore.getCookies()) {
            if (cookie.getName().equals("ids_r_me")) {
                idsCookie = new BasicClientCookie("ids_r_me", cookie.getValue());
                idsCookie.setDomain(null);
                idsCookie.setVersion(0);
                idsCookie.setPath("/");
                idsCookie.setSecure(true);
            }
            if (cookie.getName().equals("TGC")) {
                tgcCookie = new BasicClientCookie("TGC", cookie.getValue());
                tgcCookie.setDomain(null);
                tgcCookie.setVersion(0);
                tgcCookie.setPath("/ids/");
                tgcCookie.setSecure(true);
            }
        }
        if (idsCookie != null) {
            setCookieToCookieStore(idsCookie);

        }
        if (tgcCookie != null) {
            setCookieToCookieStore(tgcCookie);
        }

    }


    /**
     * 用一个完整的url获取一个string对象
     *
     * @param url　　　　　　url
     * @param headers     http头部
     * @param entity      请求body实体
     * @param responseHandler
     */
    public static boolean post(String url, Header[] headers, HttpEntity entity,
                               ResponseHandlerInterface responseHandler) {
        if (HttpUtil.isNetworkConnected()) {
            // The content type is always sent as application/json, whatever the entity itself
            // declares.
            client.post(null, url, headers, entity, "application/json", responseHandler);
            return true;
        } else {
            return false;
        }
    }

}
