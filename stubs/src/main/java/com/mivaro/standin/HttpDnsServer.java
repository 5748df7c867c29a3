package com.mivaro.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the httpdns service of the DNS-cache SDK (com.mivaro.dnscache), which can't be had here: a
 * small HTTP server on 127.0.0.1 holding a table of domain names and their addresses, filled through map.
 * It answers the SDK's config request (POST /maa/getConfigByAreaAll.do) with httpdns switched on for the
 * domains in its table and itself as the main httpdns server, and its resolve request
 * (GET /d?dn=NAME) with "ip1;ip2,ttl", or 404 for a name it doesn't hold.
 */
public final class HttpDnsServer {

    private static HttpDnsServer running;

    private final HttpServer http;
    private final Map<String, String> table = new ConcurrentHashMap<>();

    private HttpDnsServer() throws IOException {
        http = CloudServer.serve("httpdns-stand-in", this::handle);
    }

    /** Starts the server once; returns its address, 127.0.0.1:PORT. */
    public static synchronized String start() {
        try {
            if (running == null) {
                running = new HttpDnsServer();
            }
            return "127.0.0.1:" + running.http.getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds a domain and its addresses (";"-separated) to the table. */
    public static synchronized void map(String domain, String ips) {
        start();
        running.table.put(domain, ips);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        try {
            if (path.equals("/maa/getConfigByAreaAll.do") && "POST".equals(ex.getRequestMethod())) {
                JSONObject common = new JSONObject()
                        .put("snScheme", "http")
                        .put("snServerIp", "127.0.0.1:" + http.getAddress().getPort())
                        .put("hsrcStat", 0)
                        .put("mainDnsList", new JSONArray().put(new JSONObject().put("type", 1).put("percent", 100)));
                JSONObject config = new JSONObject()
                        .put("HttpDnsStart", true)
                        .put("HttpDnsDomain", new JSONArray(table.keySet()))
                        .put("commonConfig", common.toString());
                reply(ex, 200, new JSONObject().put("HttpDns", new JSONArray().put(config).toString()).toString());
            } else if (path.equals("/d") && query != null && query.startsWith("dn=")) {
                String name = URLDecoder.decode(query.substring(3).split("&")[0], "UTF-8");
                String ips = table.get(name);
                reply(ex, ips == null ? 404 : 200, ips == null ? "" : ips + ",60");
            } else {
                reply(ex, 404, "");
            }
        } catch (Exception e) {
            reply(ex, 500, String.valueOf(e));
        }
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
