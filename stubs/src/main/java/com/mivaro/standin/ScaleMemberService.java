package com.mivaro.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Bluetooth scales' family-member service, answered through CloudServer on 127.0.0.1:
 * "bluetooth/addMeaSureUser" and "bluetooth/editMeaSureUser" (form fields nickName, gender, birthday,
 * height, serialNum; serialId names the scale, measureUserId the member to edit) and "bluetooth/deleteMeaSureUser"
 * (measureUserId) answer {"ret","msg"};
 * "commonBluetooth/queryUserLatestData" ({"mcId"}) answers {"code","msg","data":[members]}, first making the default owners
 * that it names ("data":[{"nickName"}], the Scian meter's) for a device with none. It keeps each
 * scale's members, so the scale's screen lists the ones created before; a request that names no scale is
 * refused. "commonBluetooth/saveUserFitnessTarget" (a target: ownerId, targetName, targetData1, ...) keeps it on its member,
 * whose "fitnessTargetList" the query then lists ({"code","msg"} answers), with an id; "commonBluetooth/queryUserFitnessTargetList"
 * ({"ownerId"}) lists a member's targets ("data"): reached (status 1) when the member's latest weight that the scales uploaded
 * (commonBluetooth/reportStatus, kept by HealthRecordService) is at or past its goal, on the side away from its start weight
 * currentData1; else it runs (2) until its targetTime, then it was not reached (3); "commonBluetooth/delUserFitnessTarget" ({"id"})
 * removes one. "commonBluetooth/editDefaultOwner" ({"ownerId","nickName"}) renames a kept member ({"code","msg"}; an unknown
 * member or a blank name is refused). Unknown paths answer null.
 */
final class ScaleMemberService {

    private static final String[] FIELDS = {"nickName", "gender", "birthday", "height", "serialNum"};
    private final Map<String, List<Map<String, String>>> members = new LinkedHashMap<>();
    private final Map<String, org.json.JSONArray> targets = new LinkedHashMap<>();
    private int nextId = 1;
    /** ownerId -> the member's latest uploaded weight (data1), null when none. */
    private final java.util.function.Function<String, String> weights;

    ScaleMemberService(java.util.function.Function<String, String> weights) {
        this.weights = weights;
    }

    String answer(String path, Map<String, String> p) {
        if (path.endsWith("bluetooth/addMeaSureUser")) {
            if (p.getOrDefault("nickName", "").isEmpty() || p.getOrDefault("serialId", "").isEmpty()) {
                return "{\"ret\":\"1\",\"msg\":\"nickName or serialId is empty\"}";
            }
            Map<String, String> member = new LinkedHashMap<>();
            member.put("ownerId", String.valueOf(nextId++));
            for (String f : FIELDS) {
                member.put(f, p.getOrDefault(f, ""));
            }
            members.computeIfAbsent(p.getOrDefault("serialId", ""), k -> new ArrayList<>()).add(member);
            return "{\"ret\":\"0\",\"msg\":\"\"}";
        }
        if (path.endsWith("bluetooth/editMeaSureUser")) {
            for (List<Map<String, String>> scale : members.values()) {
                for (Map<String, String> member : scale) {
                    if (member.get("ownerId").equals(p.get("measureUserId"))) {
                        for (String f : FIELDS) {
                            member.put(f, p.getOrDefault(f, member.get(f)));
                        }
                        return "{\"ret\":\"0\",\"msg\":\"\"}";
                    }
                }
            }
            return "{\"ret\":\"1\",\"msg\":\"no such member\"}";
        }
        if (path.endsWith("bluetooth/deleteMeaSureUser")) {
            for (List<Map<String, String>> scale : members.values()) {
                if (scale.removeIf(member -> member.get("ownerId").equals(p.get("measureUserId")))) {
                    return "{\"ret\":\"0\",\"msg\":\"\"}";
                }
            }
            return "{\"ret\":\"1\",\"msg\":\"no such member\"}";
        }
        if (path.endsWith("commonBluetooth/saveUserFitnessTarget")) {
            if (p.getOrDefault("targetName", "").isEmpty() || members.values().stream().flatMap(List::stream).noneMatch(m -> m.get("ownerId").equals(p.get("ownerId")))) {
                return "{\"code\":\"1\",\"msg\":\"no targetName or no such member\"}";
            }
            Map<String, String> target = new LinkedHashMap<>(p);
            target.put("id", String.valueOf(nextId++));
            targets.computeIfAbsent(p.get("ownerId"), k -> new org.json.JSONArray()).put(new org.json.JSONObject(target));
            return "{\"code\":\"0\",\"msg\":\"\"}";
        }
        if (path.endsWith("commonBluetooth/queryUserFitnessTargetList")) {
            if (p.getOrDefault("ownerId", "").isEmpty()) {
                return "{\"code\":\"1\",\"msg\":\"ownerId is empty\"}";
            }
            org.json.JSONArray list = targets.getOrDefault(p.get("ownerId"), new org.json.JSONArray());
            try {
                String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
                String latest = weights.apply(p.get("ownerId"));
                double weight = latest == null || latest.isEmpty() ? Double.NaN : Double.parseDouble(latest);
                for (int i = 0; i < list.length(); i++) { // reached (1) by the latest weight; else runs (2) until its time, then not reached (3)
                    org.json.JSONObject t = list.getJSONObject(i);
                    double goal = t.optDouble("targetData1"), start = t.optDouble("currentData1");
                    t.put("status", (goal <= start ? weight <= goal : weight >= goal) ? "1" : t.optString("targetTime").compareTo(now) > 0 ? "2" : "3");
                }
            } catch (org.json.JSONException | NumberFormatException e) {
                return "{\"code\":\"1\",\"msg\":\"" + e.getMessage() + "\"}";
            }
            return "{\"code\":\"0\",\"msg\":\"\",\"data\":" + list + "}";
        }
        if (path.endsWith("commonBluetooth/delUserFitnessTarget")) {
            for (org.json.JSONArray list : targets.values()) {
                for (int i = 0; i < list.length(); i++) {
                    if (list.optJSONObject(i).optString("id").equals(p.get("id"))) {
                        list.remove(i);
                        return "{\"code\":\"0\",\"msg\":\"\"}";
                    }
                }
            }
            return "{\"code\":\"1\",\"msg\":\"no such target\"}";
        }
        if (path.endsWith("commonBluetooth/editDefaultOwner")) {
            for (List<Map<String, String>> scale : members.values()) {
                for (Map<String, String> member : scale) {
                    if (member.get("ownerId").equals(p.get("ownerId")) && !p.getOrDefault("nickName", "").trim().isEmpty()) {
                        member.put("nickName", p.get("nickName"));
                        return "{\"code\":\"0\",\"msg\":\"\"}";
                    }
                }
            }
            return "{\"code\":\"1\",\"msg\":\"no such member or no nickName\"}";
        }
        if (path.endsWith("commonBluetooth/queryUserLatestData")) {
            if (p.getOrDefault("mcId", "").isEmpty()) {
                return "{\"code\":\"1\",\"msg\":\"mcId is empty\"}";
            }
            StringBuilder sb = new StringBuilder();
            try {
                org.json.JSONArray owners = new org.json.JSONArray(members.containsKey(p.get("mcId")) || !p.containsKey("data") ? "[]" : "[" + p.get("data") + "]");
                for (int i = 0; i < owners.length(); i++) { // a meter's default owners
                    members.computeIfAbsent(p.get("mcId"), k -> new ArrayList<>()).add(new LinkedHashMap<>(Map.of("ownerId", String.valueOf(nextId++),
                            "nickName", owners.getJSONObject(i).optString("nickName"))));
                }
                for (Map<String, String> member : members.getOrDefault(p.getOrDefault("mcId", ""), new ArrayList<>())) {
                    sb.append(sb.length() > 0 ? "," : "").append(new org.json.JSONObject(member).putOpt("fitnessTargetList", targets.get(member.get("ownerId"))));
                }
            } catch (org.json.JSONException e) {
                return "{\"code\":\"1\",\"msg\":\"data is no list of owners\"}";
            }
            return "{\"code\":\"0\",\"msg\":\"\",\"data\":[" + sb + "]}";
        }
        return null;
    }
}
