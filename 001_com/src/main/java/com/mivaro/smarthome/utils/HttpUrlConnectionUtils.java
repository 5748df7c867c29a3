package com.mivaro.smarthome.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

/** Builds URLs and opens HTTP connections to them, directly or through a proxy. */
public class HttpUrlConnectionUtils {

    private HttpUrlConnectionUtils() {
    }

    /** The URL of path, or null when path is no valid URL. */
    public static URL buildURL(String path) {
        if (path == null) {
            return null;
        }
        try {
            return new URL(path);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public static HttpURLConnection openConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    public static HttpURLConnection openConnection(URL url, Proxy proxy) throws IOException {
        return (HttpURLConnection) url.openConnection(proxy);
    }
}
