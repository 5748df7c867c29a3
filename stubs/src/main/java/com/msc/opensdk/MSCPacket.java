// Stand-in for the vendor's MSC open SDK (com.msc.opensdk, not served): a recipe-service request. The
// request goes to the app's server setting (the cloud stand-in on 127.0.0.1, which keeps the service's host
// as the first path segment); with no server set nothing is sent and the answer is null.
package com.msc.opensdk;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class MSCPacket {
    private final String method;
    private final String[] params;

    public MSCPacket(String method, String... params) {
        this.method = method;
        this.params = params == null ? new String[0] : params;
    }

    /** The request body: the method and its parameters, form-encoded (p1, p2, ... in order; a null one is left out). */
    public String a() {
        StringBuilder sb = new StringBuilder("method=").append(encode(method));
        for (int i = 0; i < params.length; i++) {
            if (params[i] != null) sb.append("&p").append(i + 1).append('=').append(encode(params[i]));
        }
        return sb.toString();
    }

    /** Posts the body to the service; its answer, or null when it can't be reached or refuses. */
    public static String c(String url, String body) {
        String to = SuningCaller.getInstance().route(url);
        if (to == null || !to.startsWith("http://127.")) return null;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(to).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() != 200) return null;
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                return buf.toString("UTF-8");
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
