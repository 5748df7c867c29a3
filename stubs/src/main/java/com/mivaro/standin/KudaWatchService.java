package com.mivaro.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Kuda watch's cloud, answered through CloudServer on 127.0.0.1 for a watch the user has bound.
 * The open platform's "open-web/api/v3/oper" carries the watch's API call as the JSON text cmd ({api, data}); it
 * answers {"code":"0","status":{"data":"..."}} with the watch's own result code 2000: the real-time position (the
 * setting watch.position, "latitude,longitude", is where the watch is; each query keeps it as a point of the
 * watch's path), the path between two times (ms), the day's steps (the setting watch.steps), and the family phones
 * (/open/v1/family/add), which the watch keeps as its "familyNumber" custom config, and its clocks (/open/v1/clock/set,
 * the whole list each time), kept as its "alert" custom config; other calls are acknowledged.
 * "open-web/api/v4/deviceCustomConfig" and "getDeviceCustomConfig" keep and answer the watch's custom configs by
 * code (safe points, profile, family phones: an empty list before any is kept; a profile never kept is the watch's
 * own, its phone number from the QR code it was bound with) in the device's customConfig, which CloudServer already keeps.
 * Unknown paths answer null.
 */
final class KudaWatchService {

    /** deviceId -> the positions it reported: latitude, longitude, time (ms). */
    private final Map<String, List<String[]>> positions = new LinkedHashMap<>();

    synchronized String answer(String path, Map<String, String> p, Map<String, Object> device) {
        boolean config = path.equals("open-web/api/v4/deviceCustomConfig") || path.equals("open-web/api/v4/getDeviceCustomConfig");
        if (!config && !(path.equals("open-web/api/v3/oper") && p.getOrDefault("cmd", "").contains("\"api\""))) {
            return null;
        }
        if (device == null) {
            return "{\"code\":\"1\",\"desc\":\"no such device\"}";
        }
        try {
            org.json.JSONObject kept = new org.json.JSONObject(String.valueOf(device.getOrDefault("customConfig", "{}")));
            if (path.endsWith("/getDeviceCustomConfig")) {
                org.json.JSONArray list = new org.json.JSONArray();
                for (String code : kept.keySet()) {
                    org.json.JSONObject entry = kept.optJSONObject(code);
                    if (entry != null && entry.has("customConfig") && (p.getOrDefault("code", "").isEmpty() || code.equals(p.get("code")))) {
                        list.put(new org.json.JSONObject(entry.toString()).put("deviceId", p.get("deviceId")).put("code", code));
                    }
                }
                if (list.length() == 0 && "familyNumber".equals(p.get("code"))) { // the watch's family phones: none yet
                    list.put(new org.json.JSONObject().put("deviceId", p.get("deviceId")).put("code", "familyNumber").put("name", "亲情号码")
                            .put("customConfig", "{\"numbers\":[]}"));
                }
                if (list.length() == 0 && "profile".equals(p.get("code"))) { // a profile never saved: the watch's own, its number from its QR code
                    String extra = String.valueOf(device.getOrDefault("extraInfo", ""));
                    String[] qr = extra.startsWith("{") ? new org.json.JSONObject(extra).optString("qr").split(":") : new String[0];
                    list.put(new org.json.JSONObject().put("deviceId", p.get("deviceId")).put("code", "profile").put("name", "个人资料")
                            .put("customConfig", new org.json.JSONObject().put("name", "").put("phoneNumber", qr.length > 1 ? qr[1] : "").put("sex", "")
                                    .put("birthday", "").put("height", "").put("weight", "").toString()));
                }
                return "{\"code\":\"0\",\"desc\":\"\",\"deviceCustomConfig\":" + list + "}";
            }
            if (config) {
                return keep(device, kept, p.getOrDefault("code", ""), p.getOrDefault("name", ""), p.getOrDefault("customConfig", ""));
            }
            org.json.JSONObject cmd = new org.json.JSONObject(p.get("cmd"));
            org.json.JSONObject data = new org.json.JSONObject(cmd.optString("data", "{}"));
            org.json.JSONObject result = new org.json.JSONObject().put("result", new org.json.JSONObject().put("code", "2000"));
            List<String[]> mine = positions.computeIfAbsent(String.valueOf(p.get("deviceId")), k -> new ArrayList<>());
            switch (cmd.optString("api")) {
                case "/open/v1/position/realtime": {
                    String[] at = System.getProperty("watch.position", "32.0415,118.7781").split(",");
                    String now = String.valueOf(System.currentTimeMillis());
                    mine.add(new String[]{at[0].trim(), at[1].trim(), now});
                    result.put("latitude", at[0].trim()).put("longitude", at[1].trim()).put("curraddress", "").put("position_time", now)
                            .put("create_time", now).put("power_measure", "80").put("position_type", "1").put("signal_value", "4");
                    break;
                }
                case "/open/v1/positionpath/query": {
                    org.json.JSONArray path2 = new org.json.JSONArray();
                    for (String[] at : mine) {
                        long t = Long.parseLong(at[2]);
                        if (t >= data.optLong("start_time") && t <= data.optLong("end_time", Long.MAX_VALUE)) {
                            path2.put(new org.json.JSONObject().put("latitude", at[0]).put("longitude", at[1]).put("curraddress", "")
                                    .put("position_time", at[2]).put("position_type", "1").put("pos_type", "1"));
                        }
                    }
                    result.put("position_path", path2);
                    break;
                }
                case "/open/v1/step/queryday":
                    result.put("data", new org.json.JSONArray().put(new org.json.JSONObject().put("day", java.time.LocalDate.now().toString())
                            .put("step", System.getProperty("watch.steps", "0"))));
                    break;
                case "/open/v1/family/add":
                    keep(device, kept, "familyNumber", "亲情号码", data.toString());
                    break;
                case "/open/v1/clock/set": // the watch's whole clock list, read back as its "alert" config
                    keep(device, kept, "alert", "闹钟", data.toString());
                    break;
                default: // the watch takes the other commands (listening, reminders) as they come
                    break;
            }
            return "{\"code\":\"0\",\"desc\":\"\",\"status\":{\"data\":" + org.json.JSONObject.quote(result.toString()) + "}}";
        } catch (org.json.JSONException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return "{\"code\":\"1\",\"desc\":\"" + String.valueOf(e.getMessage()).replace("\"", "'") + "\"}";
        }
    }

    /**
     * The open platform's request body, sent as hex of a 16-byte IV and AES/CFB text under the SHA-256 of a key that
     * open-web/api/v3/getKey handed out: its JSON under the key that opens it, or the body as it came.
     */
    static String plain(String body, Iterable<String> keys) {
        for (String key : keys) {
            try {
                byte[] all = new java.math.BigInteger("10" + body, 16).toByteArray();
                javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CFB/NoPadding");
                c.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(java.security.MessageDigest.getInstance("SHA-256")
                        .digest(key.getBytes(java.nio.charset.StandardCharsets.UTF_8)), "AES"), new javax.crypto.spec.IvParameterSpec(all, 1, 16));
                String text = new String(c.doFinal(all, 17, all.length - 17), java.nio.charset.StandardCharsets.UTF_8);
                if (text.startsWith("{")) {
                    new org.json.JSONObject(text);
                    return text;
                }
            } catch (java.security.GeneralSecurityException | org.json.JSONException e) {
                // not under this key
            }
        }
        return body;
    }

    private static String keep(Map<String, Object> device, org.json.JSONObject kept, String code, String name, String customConfig)
            throws org.json.JSONException {
        if (code.isEmpty()) {
            return "{\"code\":\"1\",\"desc\":\"code is empty\"}";
        }
        kept.put(code, new org.json.JSONObject().put("name", name).put("customConfig", customConfig));
        device.put("customConfig", kept.toString());
        return "{\"code\":\"0\",\"desc\":\"\"}";
    }
}
