package com.mivaro.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the body-fat scale's cloud (its "health/*.do" paths), answered through CloudServer on 127.0.0.1
 * with the {"code","desc","data"} replies the scale screens read. It keeps each reported weighing per scale
 * (mcId) and member, newest first, so the scale's latest-data, history and trend queries see them. Only the
 * weight is reported back as an indicator: the body composition the service derives from the impedance is
 * not worked out here. Weighings the scale kept offline wait per scale until a member claims (or deletes) them.
 * The signed-in member comes with the profile that the account keeps. Unknown paths answer null (CloudServer's 404).
 */
final class ScaleService {

    /** mcId -> member -> weighings, newest first. */
    private final Map<String, Map<String, List<org.json.JSONObject>>> records = new LinkedHashMap<>();
    /** mcId -> weighings the scale kept while offline, not yet claimed by a member. */
    private final Map<String, List<org.json.JSONObject>> offline = new LinkedHashMap<>();
    private int rowKey;
    private int offlineId;

    /** signedIn: the signed-in user's customer number and nickname, or null. */
    String answer(String path, Map<String, String> p, String[] signedIn) {
        try {
            return record(path, p, signedIn);
        } catch (org.json.JSONException | NumberFormatException e) {
            return "{\"code\":\"1\",\"desc\":\"" + e.getMessage() + "\"}";
        }
    }

    private String record(String path, Map<String, String> p, String[] signedIn) throws org.json.JSONException {
        Map<String, List<org.json.JSONObject>> scale = records.computeIfAbsent(p.getOrDefault("mcId", ""), k -> new LinkedHashMap<>());
        List<org.json.JSONObject> mine = scale.computeIfAbsent(p.getOrDefault("memberId", ""), k -> new ArrayList<>());
        switch (path) {
            case "health/dataReport.do": {
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                org.json.JSONArray indicators = new org.json.JSONArray().put(weight(p.getOrDefault("weight", "")));
                org.json.JSONObject record = new org.json.JSONObject().put("rowKey", String.valueOf(++rowKey)).put("createTime", time)
                        .put("leftBalance", p.get("leftBalance")).put("rightBalance", p.get("rightBalance")).put("indicatorList", indicators);
                mine.add(0, record);
                return reply().put("time", time).put("leftBalance", p.get("leftBalance")).put("rightBalance", p.get("rightBalance"))
                        .put("data", indicators).toString();
            }
            case "health/queryHistoryData.do": {
                // newest first, after startTime, the page after rowKey, at most size
                String since = p.getOrDefault("startTime", ""), after = p.get("rowKey");
                int size = Integer.parseInt(p.getOrDefault("size", "10"));
                org.json.JSONArray page = new org.json.JSONArray();
                boolean open = after == null;
                for (org.json.JSONObject r : mine) {
                    if (!open) {
                        open = r.getString("rowKey").equals(after);
                    } else if (r.getString("createTime").compareTo(since) >= 0 && page.length() < size) {
                        page.put(r);
                    }
                }
                return reply().put("data", page).toString();
            }
            case "health/queryHistoryTrend.do":
                return reply().put("data", new org.json.JSONArray(mine)).toString();
            case "health/queryLastestData.do": {
                // the latest weighing of each member on this scale; the signed-in user is a member before weighing
                org.json.JSONArray latest = new org.json.JSONArray();
                if (signedIn != null && scale.getOrDefault(signedIn[0], new ArrayList<>()).isEmpty()) {
                    latest.put(profile(new org.json.JSONObject().put("custNum", signedIn[0]).put("aliasName", signedIn[1])
                            .put("indicatorList", new org.json.JSONArray().put(weight(""))), signedIn));
                }
                for (Map.Entry<String, List<org.json.JSONObject>> e : scale.entrySet()) {
                    if (!e.getKey().isEmpty() && !e.getValue().isEmpty()) {
                        org.json.JSONObject r = e.getValue().get(0);
                        latest.put(profile(new org.json.JSONObject().put("custNum", e.getKey()).put("createTime", r.get("createTime"))
                                .put("leftBalance", r.get("leftBalance")).put("rightBalance", r.get("rightBalance"))
                                .put("indicatorList", r.get("indicatorList")), signedIn));
                    }
                }
                return reply().put("data", latest).toString();
            }
            case "health/uploadOfflineData.do": {
                // a list of objects arrives as their JSON texts joined by commas
                org.json.JSONArray list = new org.json.JSONArray("[" + p.getOrDefault("dataList", "") + "]");
                for (int i = 0; i < list.length(); i++) {
                    org.json.JSONObject o = list.getJSONObject(i);
                    offline.computeIfAbsent(p.get("mcId"), k -> new ArrayList<>()).add(new org.json.JSONObject().put("id", ++offlineId)
                            .put("weight", o.optDouble("weight")).put("weighTime", o.optString("weighTime")));
                }
                return reply().toString();
            }
            case "health/deleteHistoryData.do": {
                List<String> keys = java.util.Arrays.asList(p.getOrDefault("rowKeyList", "").split(","));
                scale.values().forEach(kept -> kept.removeIf(r -> keys.contains(r.optString("rowKey"))));
                return reply().toString();
            }
            case "health/queryOfflineData.do":
                return reply().put("data", new org.json.JSONArray(offline.getOrDefault(p.get("mcId"), new ArrayList<>()))).toString();
            case "health/dataClaim.do":
            case "health/deleteOfflineData.do": {
                // claimed weighings join the member's records, deleted ones are dropped
                List<String> ids = java.util.Arrays.asList(p.getOrDefault("idList", "").split(","));
                for (List<org.json.JSONObject> kept : offline.values()) {
                    for (java.util.Iterator<org.json.JSONObject> it = kept.iterator(); it.hasNext(); ) {
                        org.json.JSONObject o = it.next();
                        if (ids.contains(String.valueOf(o.getInt("id")))) {
                            it.remove();
                            if (path.equals("health/dataClaim.do")) {
                                mine.add(new org.json.JSONObject().put("rowKey", String.valueOf(++rowKey)).put("createTime", o.get("weighTime"))
                                        .put("indicatorList", new org.json.JSONArray().put(weight(String.valueOf(o.get("weight"))))));
                            }
                        }
                    }
                }
                mine.sort((a, b) -> b.optString("createTime").compareTo(a.optString("createTime")));
                return reply().toString();
            }
            default:
                return null;
        }
    }

    /** The signed-in member's name and profile (gender, birthdate, height, weight) as the account keeps them. */
    private static org.json.JSONObject profile(org.json.JSONObject member, String[] signedIn) throws org.json.JSONException {
        if (signedIn != null && signedIn[0].equals(member.optString("custNum"))) {
            member.put("aliasName", signedIn[1]).put("gender", signedIn[2]).put("birthdate", signedIn[3]).put("height", signedIn[4]).put("weight", signedIn[5]);
        }
        return member;
    }

    private static org.json.JSONObject weight(String kg) throws org.json.JSONException {
        return new org.json.JSONObject().put("indicatorKey", "weight").put("indicatorName", "体重").put("indicatorValue", kg).put("indicatorUnit", "kg");
    }

    private static org.json.JSONObject reply() throws org.json.JSONException {
        return new org.json.JSONObject().put("code", "0").put("desc", "");
    }
}
