package com.mivaro.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Bluetooth lock's cloud records (api/trade/shsys/setHistoryData, getHistoryData, appGetDevOtaVer),
 * answered through CloudServer on 127.0.0.1 in the trade API's {"responseCode","responseMsg","responseData"} form.
 * It keeps each device's records: the passwords and fingerprints the app reports (type "1"; msgType 1/2 added,
 * 4 changed, 3 deleted; keyed by passType and passID) and the log lines it uploads (type "0", msgType "1"; an empty
 * upload with msgType "2" clears all of them, "3" the user's own). A query in the lock's shape (a "req" with msgType
 * and msgContent) answers the device's records: logs after queryTime (msgType "3" all, "4" the user's own), passwords
 * of the asked passType (msgType "1" all, "2" the user's own). The firmware check answers "no update".
 */
final class LockCloudService {

    private static final String OK = "{\"responseCode\":\"0\",\"responseMsg\":\"\"}";

    /** deviceId -> passType:passID -> the entry as the app reads it (PuretownResponseBean's data). */
    private final Map<String, Map<String, org.json.JSONObject>> passwords = new LinkedHashMap<>();
    /** deviceId -> its log lines, oldest first (ResponseLogBean's data, with the uploader's userId). */
    private final Map<String, List<org.json.JSONObject>> logs = new LinkedHashMap<>();
    private int nextId = 1;

    /** The answer, or null for a path or request shape that is not the lock's. */
    String answer(String path, Map<String, String> p, String user) {
        try {
            String userId = p.getOrDefault("userId", user);
            switch (path) {
                case "api/trade/shsys/appGetDevOtaVer":
                    return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":{\"code\":\"0\",\"desc\":\"\",\"data\":{\"ota\":\"false\"}}}";
                case "api/trade/shsys/setHistoryData":
                    return p.containsKey("reportData") ? report(p, userId) : OK;
                case "api/trade/shsys/getHistoryData":
                    return p.containsKey("req") ? query(p, userId) : null;
                default:
                    return null;
            }
        } catch (org.json.JSONException e) {
            return "{\"responseCode\":\"1\",\"responseMsg\":\"" + e.getMessage().replace("\"", "'") + "\"}";
        }
    }

    /** Whether the request uploads a lock's log lines (a record the lock's owner is told of). */
    boolean recorded(String path, Map<String, String> p) {
        try {
            return path.equals("api/trade/shsys/setHistoryData") && "0".equals(p.get("type")) && p.containsKey("reportData")
                    && !new org.json.JSONObject(p.get("reportData")).optString("msgContent").isEmpty();
        } catch (org.json.JSONException e) {
            return false;
        }
    }

    private String report(Map<String, String> p, String userId) throws org.json.JSONException {
        String device = p.get("deviceId");
        org.json.JSONObject r = new org.json.JSONObject(p.get("reportData"));
        String msgType = r.optString("msgType");
        String content = r.optString("msgContent");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if ("0".equals(p.get("type"))) {
            List<org.json.JSONObject> lines = logs.computeIfAbsent(device, k -> new ArrayList<>());
            if (content.isEmpty()) {
                lines.removeIf(l -> "2".equals(msgType) || l.optString("userId").equals(userId));
                return OK;
            }
            org.json.JSONArray uploaded = content.trim().startsWith("[") ? new org.json.JSONArray(content) : new org.json.JSONArray().put(content);
            for (int i = 0; i < uploaded.length(); i++) {
                lines.add(new org.json.JSONObject().put("id", String.valueOf(nextId++)).put("log", String.valueOf(uploaded.get(i)))
                        .put("queryTime", String.valueOf(System.currentTimeMillis())).put("action", msgType).put("time", now)
                        .put("type", "0").put("userId", userId));
            }
            return OK;
        }
        if (content.trim().startsWith("{")) {
            org.json.JSONObject c = new org.json.JSONObject(content);
            Map<String, org.json.JSONObject> mine = passwords.computeIfAbsent(device, k -> new LinkedHashMap<>());
            String key = r.optString("passType") + ":" + c.optString("passID");
            if ("3".equals(msgType)) {
                mine.remove(key);
            } else if (!c.optString("passID").isEmpty()) {
                mine.put(key, new org.json.JSONObject().put("alias", c.optString("alias")).put("code", c.optInt("passType"))
                        .put("num", c.optInt("passID")).put("policy", c.optString("config")).put("userId", c.optString("userId", userId))
                        .put("deviceId", device).put("type", r.optString("passType")).put("updateTime", now));
            }
        }
        return OK;
    }

    private String query(Map<String, String> p, String userId) throws org.json.JSONException {
        String device = p.get("deviceId");
        org.json.JSONObject req = new org.json.JSONObject(p.get("req"));
        String msgType = req.optString("msgType");
        String text = req.optString("msgContent");
        org.json.JSONObject c = text.trim().startsWith("{") ? new org.json.JSONObject(text) : new org.json.JSONObject();
        org.json.JSONArray data = new org.json.JSONArray();
        if ("3".equals(msgType) || "4".equals(msgType)) {
            long after = c.optLong("queryTime", 0);
            for (org.json.JSONObject l : logs.getOrDefault(device, new ArrayList<>())) {
                if (Long.parseLong(l.getString("queryTime")) >= after && ("3".equals(msgType) || l.optString("userId").equals(userId))) {
                    data.put(l);
                }
            }
        } else if (c.has("passType")) {
            for (org.json.JSONObject e : passwords.getOrDefault(device, new LinkedHashMap<>()).values()) {
                if (e.getString("type").equals(c.getString("passType")) && ("1".equals(msgType) || e.optString("userId").equals(userId))) {
                    data.put(e);
                }
            }
        }
        return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":{\"code\":\"0\",\"desc\":\"\",\"time\":\""
                + System.currentTimeMillis() + "\",\"data\":" + data + "}}";
    }
}
