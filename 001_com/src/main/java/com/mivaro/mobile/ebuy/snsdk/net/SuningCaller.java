package com.mivaro.mobile.ebuy.snsdk.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's one HTTP client: a Volley queue over HttpURLConnection, one cookie store for every request, the
 * user agent, and the listener told of every failed task. With a server set (setServer), each request whose
 * host is not that server's goes to the server instead, its host kept as the first path segment.
 */
public class SuningCaller {

    public interface OnTaskErrorListener {
        <T> void onTaskError(SuningNetTask<T> task, SuningNetError error);
    }

    private static final SuningCaller INSTANCE = new SuningCaller();

    private final CookieManager cookieManager = new CookieManager(new LockedCookieStore(), CookiePolicy.ACCEPT_ALL);
    private RequestQueue queue;
    private String userAgent;
    private boolean debug;
    private String server;
    private OnTaskErrorListener onTaskErrorListener;

    private SuningCaller() {
    }

    public static SuningCaller getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        getQueue();
    }

    private synchronized RequestQueue getQueue() {
        CookieHandler.setDefault(cookieManager);
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }

    public void add(Request<?> request) {
        getQueue().add(request);
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setOnTaskErrorListener(OnTaskErrorListener listener) {
        this.onTaskErrorListener = listener;
    }

    public OnTaskErrorListener getOnTaskErrorListener() {
        return onTaskErrorListener;
    }

    /** The server every request goes to, as "http://host:port", or null to send each to its own host. */
    public void setServer(String server) {
        this.server = server != null && server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    public String getServer() {
        return server;
    }

    /** The address a request for url is sent to. */
    public String route(String url) {
        if (server == null || url == null || url.startsWith(server + "/")) {
            return url;
        }
        try {
            URI uri = URI.create(url.trim());
            if (uri.getHost() == null) {
                return url;
            }
            String rest = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            if (uri.getRawQuery() != null) {
                rest += "?" + uri.getRawQuery();
            }
            // ASCII only, as a device's HttpURLConnection sends it (a JVM's sends the raw characters)
            return URI.create(server + "/" + uri.getHost() + rest).toASCIIString();
        } catch (IllegalArgumentException e) {
            return url;
        }
    }

    public List<HttpCookie> getCookies() {
        return cookieManager.getCookieStore().getCookies();
    }

    /** The value of the first cookie of that name, or null. */
    public String getCookieValue(String name) {
        for (HttpCookie cookie : getCookies()) {
            if (cookie.getName().equals(name)) {
                return cookie.getValue();
            }
        }
        return null;
    }

    /** Keeps a cookie for domain (a host, or a URL whose host is taken), and for the server when one is set. */
    public void addCookie(String domain, String name, String value) {
        String host = domain;
        if (domain != null && domain.contains("://")) {
            host = URI.create(domain.trim()).getHost();
        }
        HttpCookie cookie = new HttpCookie(name, value);
        cookie.setPath("/");
        cookie.setVersion(0);
        cookieManager.getCookieStore().add(URI.create("http://" + host + "/"), cookie);
        if (server != null) {
            HttpCookie copy = new HttpCookie(name, value);
            copy.setPath("/");
            copy.setVersion(0);
            cookieManager.getCookieStore().add(URI.create(server + "/"), copy);
        }
    }

    /** Keeps a cookie as given for uri, and a copy for the server when one is set. */
    public void addCookie(URI uri, HttpCookie cookie) {
        cookieManager.getCookieStore().add(uri, cookie);
        if (server != null) {
            HttpCookie copy = new HttpCookie(cookie.getName(), cookie.getValue());
            copy.setPath("/");
            copy.setVersion(0);
            cookieManager.getCookieStore().add(URI.create(server + "/"), copy);
        }
    }

    public void removeAllCookies() {
        cookieManager.getCookieStore().removeAll();
    }

    /**
     * The JVM's in-memory cookie store behind one lock, shared by the answers that store their cookies (on the
     * queue's threads) and the readers; getCookies hands out a copy, not the store's live list.
     */
    private static final class LockedCookieStore implements CookieStore {
        private final CookieStore store = new CookieManager().getCookieStore();

        @Override public synchronized void add(URI uri, HttpCookie cookie) { store.add(uri, cookie); }
        @Override public synchronized List<HttpCookie> get(URI uri) { return store.get(uri); }
        @Override public synchronized List<HttpCookie> getCookies() { return new ArrayList<>(store.getCookies()); }
        @Override public synchronized List<URI> getURIs() { return store.getURIs(); }
        @Override public synchronized boolean remove(URI uri, HttpCookie cookie) { return store.remove(uri, cookie); }
        @Override public synchronized boolean removeAll() { return store.removeAll(); }
    }
}
