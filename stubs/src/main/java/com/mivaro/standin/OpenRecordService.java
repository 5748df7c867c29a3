package com.mivaro.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the open platform's device records, answered through CloudServer on 127.0.0.1, as the Kuda thermometer
 * sends them ({"code","desc"} answers): "open-web/api/v3/recordData" keeps each record of hisStatus ({deviceUserId,
 * deviceDttm "yyyy-MM-dd HH:mm:ss", data1..}) per deviceId under a new statusIndex; "queryData" answers a device user's
 * records newest first, a page (pageNumber from 0, pageSize) of those before queryDate (indexFlag "1": the latest ones,
 * the day after today asked) or of that day (indexFlag "0": a day of the history); "queryValidDate" answers the nearest
 * day with records before or after queryDate (turnFlag "before"/"after"; "" when none); "delData" removes the record of
 * statusIndex. Unknown paths answer null.
 */
final class OpenRecordService {

    /** deviceId -> its records, as sent, each with its statusIndex. */
    private final Map<String, List<org.json.JSONObject>> records = new LinkedHashMap<>();
    private long nextIndex = 1;

    synchronized String answer(String path, Map<String, String> p) {
        if (!path.startsWith("open-web/api/v3/") || !p.containsKey("deviceId")) {
            return null;
        }
        List<org.json.JSONObject> mine = records.computeIfAbsent(p.get("deviceId"), k -> new ArrayList<>());
        String user = p.getOrDefault("deviceUserId", "");
        String day = p.getOrDefault("queryDate", "");
        try {
            switch (path.substring("open-web/api/v3/".length())) {
                case "recordData": {
                    org.json.JSONArray sent = new org.json.JSONArray("[" + p.getOrDefault("hisStatus", "") + "]");
                    for (int i = 0; i < sent.length(); i++) {
                        mine.add(sent.getJSONObject(i).put("statusIndex", String.valueOf(nextIndex++)));
                    }
                    return sent.length() == 0 ? "{\"code\":\"1\",\"desc\":\"没有数据\"}" : "{\"code\":\"0\",\"desc\":\"\"}";
                }
                case "queryData": {
                    List<org.json.JSONObject> found = new ArrayList<>();
                    for (org.json.JSONObject r : mine) {
                        String time = r.optString("deviceDttm");
                        if ((user.isEmpty() || user.equals(r.optString("deviceUserId"))) && (day.isEmpty()
                                || ("0".equals(p.get("indexFlag")) ? time.startsWith(day) : time.compareTo(day) < 0))) {
                            found.add(r);
                        }
                    }
                    found.sort((a, b) -> b.optString("deviceDttm").compareTo(a.optString("deviceDttm")));
                    int size = Integer.parseInt(p.getOrDefault("pageSize", "30"));
                    int first = Math.min(found.size(), Integer.parseInt(p.getOrDefault("pageNumber", "0")) * size);
                    return "{\"code\":\"0\",\"desc\":\"\",\"hisStatus\":" + new org.json.JSONArray(found.subList(first, Math.min(found.size(), first + size))) + "}";
                }
                case "queryValidDate": {
                    boolean before = !"after".equals(p.get("turnFlag"));
                    String nearest = "";
                    for (org.json.JSONObject r : mine) {
                        String d = r.optString("deviceDttm").substring(0, Math.min(10, r.optString("deviceDttm").length()));
                        if ((user.isEmpty() || user.equals(r.optString("deviceUserId"))) && (before ? d.compareTo(day) < 0 : d.compareTo(day) > 0)
                                && (nearest.isEmpty() || (before ? d.compareTo(nearest) > 0 : d.compareTo(nearest) < 0))) {
                            nearest = d;
                        }
                    }
                    return "{\"code\":\"0\",\"desc\":\"\",\"lastValidDate\":\"" + nearest + "\"}";
                }
                case "delData":
                    return mine.removeIf(r -> r.optString("statusIndex").equals(p.get("statusIndex")))
                            ? "{\"code\":\"0\",\"desc\":\"\"}" : "{\"code\":\"1\",\"desc\":\"没有这条记录\"}";
                default:
                    return null;
            }
        } catch (org.json.JSONException | NumberFormatException e) {
            return "{\"code\":\"1\",\"desc\":\"" + String.valueOf(e.getMessage()).replace("\"", "'") + "\"}";
        }
    }
}
