/*
 * Each chat call builds its address from the configured customer-service base, posts its named
 * fields as a URL-encoded UTF-8 form through post, and, except msg, flattens the JSON reply
 * through map. post owns the whole connection: it writes the body, reads the reply fully into
 * memory and disconnects in its finally block. A failed connect, a timeout or an HTTP error status
 * surfaces as an IOException to the caller. No state is kept between calls, and each call blocks
 * its thread until the reply arrives or a timeout ends it.
 */
package com.mivaro.smarthome.bean.myTab;

import com.mivaro.smarthome.config.SmartHomeConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The online customer-service (newQz) calls of the my tab's chat. Each posts a form to the service
 * and answers its JSON reply as a map of strings (an empty map when the reply is no JSON object);
 * msg answers the reply's text.
 */
public class Client {

    private static String url(String op) {
        // No separator is added, so for op "comet" the address is the base followed directly by
        // "newQz/comet.do", and the base must end with a slash.
        return SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/" + op + ".do";
    }

    public static Map getB2CStatus(String channelId) throws IOException {
        return map(post(url("getB2CStatus"), "channelId", channelId));
    }

    public static Map b2cChat(String channelId, String custNum) throws IOException {
        return map(post(url("b2cChat"), "channelId", channelId, "custNum", custNum));
    }

    public static Map sendMsg(String companyId, String chatId, String from, String to, String msgContent,
                              String msgType) throws IOException {
        return map(post(url("sendMsg"), "companyId", companyId, "chatId", chatId, "from", from, "to", to,
                "msgContent", msgContent, "msgType", msgType));
    }

    public static String msg(String chatId, String deviceType) throws IOException {
        return post(url("msg"), "chatId", chatId, "deviceType", deviceType);
    }

    public static Map comet(String chatId, String user, String synckey) throws IOException {
        return map(post(url("comet"), "chatId", chatId, "user", user, "synckey", synckey));
    }

    public static Map endChat(String chatId) throws IOException {
        return map(post(url("endChat"), "chatId", chatId));
    }

    public static Map opinion(String companyId, String chatId, String opinion, String unsatisfy, String desp)
            throws IOException {
        return map(post(url("opinion"), "companyId", companyId, "chatId", chatId, "opinion", opinion,
                "unsatisfy", unsatisfy, "desp", desp));
    }

    public static Map waitQueue(String companyId, String channelId, String custNo) throws IOException {
        return map(post(url("waitQueue"), "companyId", companyId, "channelId", channelId, "custNo", custNo));
    }

    public static Map exitWaitQueue(String companyId, String channelId, String custNo) throws IOException {
        return map(post(url("exitWaitQueue"), "companyId", companyId, "channelId", channelId, "custNo", custNo));
    }

    /** Posts the name/value pairs as a form to url and answers the reply's text. */
    public static String post(String url, String... nameValues) throws IOException {
        StringBuilder body = new StringBuilder();
        // Pairs are taken two at a time and a trailing name without a value is dropped; only
        // values are encoded, and a null value is sent empty, so ("chatId", "a b", "user", null)
        // gives chatId=a+b&user=.
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            // The ampersand goes only before the second and later pairs, since the builder is
            // empty for the first.
            body.append(body.length() > 0 ? "&" : "").append(nameValues[i]).append('=')
                    .append(URLEncoder.encode(nameValues[i + 1] == null ? "" : nameValues[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Connecting may take up to 15 s and each read up to 30 s; past that a
            // SocketTimeoutException, an IOException, is thrown.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            // Closing the stream completes the request body before the reply is requested.
            os.close();
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies 4 KB at a time until read returns -1 at the end of the reply.
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            is.close();
            // The reply is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            // Runs even when writing or reading throws, so the connection is released on every
            // path.
            conn.disconnect();
        }
    }

    /** The reply's top-level values as strings. */
    public static Map<String, String> map(String json) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            // Anything but a JSON object, such as an array, an HTML page or an empty reply, throws
            // JSONException here and leaves the map empty; a number like 0 is kept as its text
            // "0", and a nested object as its JSON text.
            JSONObject obj = new JSONObject(json);
            for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, obj.optString(key));
            }
        } catch (JSONException e) {
            // no JSON object: the empty map
        }
        return map;
    }
}
