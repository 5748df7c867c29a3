package com.mivaro.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Bluetooth health devices' record services, answered through CloudServer on 127.0.0.1:
 * "commonBluetooth/reportStatus" keeps each reading sent ({"data":[{mcId, ownerId, reportTimeStr, data1..}]}) per
 * device (one sent again under its id replaces it), "commonBluetooth/queryStatusHistory" answers a device's readings newest first (of one owner, between
 * startTimeStr and endTimeStr, a page of size from pageIndex 1, when asked), "commonBluetooth/delStatusRecord"
 * removes one ({"code","desc"} answers); the Omiya scale's members ("bluetooth/*BluetoothRecord", per scale
 * serialId and member serialNum, its profile the JSON text "content"; {"ret","msg"} answers); and the pre-pregnancy
 * thermometer's commands through the open platform's oper (getTemperature, setTemperature, createPrePregnantInfo, getPrePregnantInfo,
 * getPregnantRate, getSleepInfo, which finds no nights; {"return_code","return_message","return_data"} answers). Unknown paths answer null.
 */
final class HealthRecordService {

    /** mcId -> its readings, as sent, each with an id (its own, else a new one). */
    private final Map<String, List<org.json.JSONObject>> records = new LinkedHashMap<>();
    /** scale serialId -> member serialNum -> the member's record. */
    private final Map<String, Map<String, org.json.JSONObject>> members = new LinkedHashMap<>();
    /** thermometer deviceId -> day (yyyyMMdd) -> temperature; deviceId -> its pre-pregnancy info. */
    private final Map<String, TreeMap<String, String>> temperatures = new LinkedHashMap<>();
    private final Map<String, org.json.JSONObject> prePregnant = new LinkedHashMap<>();
    private long nextId = 1;

    synchronized String answer(String path, Map<String, String> p) {
        try {
            if (path.endsWith("commonBluetooth/reportStatus")) {
                org.json.JSONArray sent = new org.json.JSONArray("[" + p.getOrDefault("data", "") + "]");
                for (int i = 0; i < sent.length(); i++) {
                    org.json.JSONObject r = sent.getJSONObject(i);
                    if (r.optString("id").isEmpty()) r.put("id", String.valueOf(nextId++));
                    List<org.json.JSONObject> kept = records.computeIfAbsent(r.optString("mcId"), k -> new ArrayList<>());
                    kept.removeIf(k -> k.optString("id").equals(r.optString("id")));
                    kept.add(r);
                }
                return sent.length() == 0 ? "{\"code\":\"1\",\"desc\":\"no data\"}" : "{\"code\":\"0\",\"desc\":\"\"}";
            }
            if (path.endsWith("commonBluetooth/queryStatusHistory") && records.containsKey(p.get("mcId"))) {
                return history(p);
            }
            if (path.endsWith("commonBluetooth/delStatusRecord")) {
                boolean removed = records.getOrDefault(p.get("mcId"), new ArrayList<>()).removeIf(r -> r.optString("id").equals(p.get("id")));
                return removed ? "{\"code\":\"0\",\"desc\":\"\"}" : "{\"code\":\"1\",\"desc\":\"no such record\"}";
            }
            if (path.endsWith("BluetoothRecord") || path.endsWith("bluetooth/queryUserBluetoothMeasureRecord")) {
                return member(path.substring(path.lastIndexOf('/') + 1), p);
            }
            if (path.equals("open-web/api/v3/oper") && p.containsKey("data")) {
                return thermometer(p.getOrDefault("deviceId", ""), p.getOrDefault("cmd", ""), new org.json.JSONObject(p.get("data")));
            }
        } catch (org.json.JSONException | NumberFormatException e) {
            return "{\"code\":\"1\",\"desc\":\"" + String.valueOf(e.getMessage()).replace("\"", "'") + "\"}";
        }
        return null;
    }

    /** The weight (data1) of an owner's newest reading on any device, null when none. */
    synchronized String latestWeight(String owner) {
        return records.values().stream().flatMap(List::stream).filter(r -> r.optString("ownerId").equals(owner))
                .max(java.util.Comparator.comparing(r -> r.optString("reportTimeStr"))).map(r -> r.optString("data1")).orElse(null);
    }

    private String history(Map<String, String> p) {
        List<org.json.JSONObject> found = new ArrayList<>();
        String start = p.getOrDefault("startTimeStr", "");
        String end = p.getOrDefault("endTimeStr", "");
        for (org.json.JSONObject r : records.get(p.get("mcId"))) {
            String time = r.optString("reportTimeStr");
            boolean owner = p.getOrDefault("ownerId", "").isEmpty() || p.get("ownerId").equals(r.optString("ownerId"));
            if (owner && (start.isEmpty() || time.compareTo(start) >= 0)
                    && (end.isEmpty() || time.substring(0, Math.min(time.length(), end.length())).compareTo(end) <= 0)) {
                found.add(r);
            }
        }
        found.sort((a, b) -> b.optString("reportTimeStr").compareTo(a.optString("reportTimeStr")));
        int size = Integer.parseInt(p.getOrDefault("size", "0"));
        int first = size == 0 ? 0 : (Integer.parseInt(p.getOrDefault("pageIndex", "1")) - 1) * size;
        List<org.json.JSONObject> page = found.subList(Math.min(first, found.size()), size == 0 ? found.size() : Math.min(first + size, found.size()));
        return "{\"ret\":\"0\",\"code\":\"0\",\"msg\":\"\",\"data\":" + new org.json.JSONArray(page) + "}";
    }

    private String member(String action, Map<String, String> p) throws org.json.JSONException {
        String scale = p.getOrDefault("serialId", "");
        if (scale.isEmpty()) {
            return "{\"ret\":\"1\",\"msg\":\"serialId is empty\"}";
        }
        Map<String, org.json.JSONObject> mine = members.computeIfAbsent(scale, k -> new TreeMap<>());
        String num = p.getOrDefault("serialNum", "");
        switch (action) {
            case "queryUserBluetoothMeasureRecord":
                return "{\"ret\":\"0\",\"msg\":\"\",\"data\":" + new org.json.JSONArray(num.isEmpty() ? mine.values() : mine.containsKey(num)
                        ? List.of(mine.get(num)) : List.of()) + "}";
            case "createBluetoothRecord":
            case "updateBluetoothRecord": {
                String name = new org.json.JSONObject(p.getOrDefault("content", "{}")).optString("name");
                if (num.isEmpty() || name.isEmpty() || action.startsWith("create") == mine.containsKey(num)) {
                    return "{\"ret\":\"1\",\"msg\":\"" + (name.isEmpty() ? "name is empty" : "no such member, or one already") + "\"}";
                }
                mine.put(num, new org.json.JSONObject().put("userId", p.getOrDefault("userId", "")).put("serialId", scale)
                        .put("serialNum", Integer.parseInt(num)).put("record", p.get("content")));
                return "{\"ret\":\"0\",\"msg\":\"\"}";
            }
            case "deleteBluetoothRecord":
                return mine.remove(num) != null ? "{\"ret\":\"0\",\"msg\":\"\"}" : "{\"ret\":\"1\",\"msg\":\"no such member\"}";
            default:
                return null;
        }
    }

    private String thermometer(String device, String cmd, org.json.JSONObject data) throws org.json.JSONException {
        TreeMap<String, String> days = temperatures.computeIfAbsent(device, k -> new TreeMap<>());
        org.json.JSONArray out = new org.json.JSONArray();
        String from = data.optString("start_time");
        String to = data.optString("end_time");
        switch (cmd) {
            case "setTemperature":
                days.put(data.getString("time"), String.format(java.util.Locale.US, "%.1f", data.getDouble("temperature")));
                break;
            case "getTemperature":
                for (Map.Entry<String, String> d : days.subMap(from, true, to, true).entrySet()) {
                    out.put(new org.json.JSONObject().put("time", d.getKey()).put("temperature", d.getValue()).put("type", 0));
                }
                break;
            case "createPrePregnantInfo":
                prePregnant.put(device, data);
                break;
            case "getPrePregnantInfo": // the info kept, {} when none
                return "{\"return_code\":\"0\",\"return_message\":\"\",\"return_data\":" + prePregnant.getOrDefault(device, new org.json.JSONObject()) + "}";
            case "getPregnantRate":
                pregnantRates(data, from, to, out);
                break;
            case "getSleepInfo": // the thermometer keeps no nights here
                return "{\"return_code\":\"1\",\"return_message\":\"没有睡眠记录\",\"return_data\":[]}";
            default:
                return null;
        }
        return "{\"return_code\":\"0\",\"return_message\":\"\",\"return_data\":" + (cmd.startsWith("get") ? out : "{}") + "}";
    }

    /**
     * Each day's cycle phase and chance from the last period's start and the cycle and period lengths: ovulation 14 days
     * before the next period, 5 fertile days before it and 4 after.
     */
    private static void pregnantRates(org.json.JSONObject data, String from, String to, org.json.JSONArray out) throws org.json.JSONException {
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.BASIC_ISO_DATE;
        java.time.LocalDate last = java.time.LocalDate.parse(data.getString("last_menses_date"), f);
        int cycle = Math.max(data.getInt("cycle_day"), 15);
        int period = data.getInt("period_day");
        for (java.time.LocalDate d = java.time.LocalDate.parse(from, f); !d.isAfter(java.time.LocalDate.parse(to, f)); d = d.plusDays(1)) {
            int day = Math.floorMod(java.time.temporal.ChronoUnit.DAYS.between(last, d), cycle);
            int ovulation = cycle - 14;
            String name = day < period ? "经期" : day == ovulation ? "排卵日" : day >= ovulation - 5 && day <= ovulation + 4 ? "排卵期"
                    : day < ovulation ? "卵泡期" : "黄体期";
            int rate = name.equals("排卵日") ? 30 : name.equals("排卵期") ? 20 : name.equals("经期") ? 1 : 5;
            out.put(new org.json.JSONObject().put("time", d.format(f)).put("ovulation_date", d.minusDays(day - ovulation).format(f))
                    .put("pregnant_rate", rate + "%").put("cycle_name", name).put("symptom_title", "").put("symptom_url", ""));
        }
    }
}
