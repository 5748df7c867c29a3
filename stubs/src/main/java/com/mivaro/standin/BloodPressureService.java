package com.mivaro.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the blood-pressure meter's cloud (its "bp/*.do" paths), answered through CloudServer on 127.0.0.1
 * with the {"code","desc","data"} replies the meter's screens read. The meter sends its readings to the cloud
 * itself; here a reading is handed in through {@link #measure}. It keeps each meter's two users (user number 1
 * and 2) and their readings, newest first, graded by the usual blood-pressure levels (0 low, 1 normal, 2 normal
 * but high, 3 to 5 mild, moderate and severe hypertension), for the history (paged by row key), the trend over
 * a date range (the day's readings, or each day's averages), a reading's remark and its deletion.
 * Unknown paths answer null (CloudServer's 404).
 */
public final class BloodPressureService {

    /** mcId -> user number -> readings, newest first. */
    private final Map<String, Map<Integer, List<org.json.JSONObject>>> readings = new LinkedHashMap<>();
    /** mcId -> user number -> the user's details. */
    private final Map<String, Map<Integer, org.json.JSONObject>> users = new LinkedHashMap<>();
    private int rowKey;

    /** A reading the meter mcId took for its user userNo. */
    public synchronized void measure(String mcId, int userNo, int systolic, int diastolic, int heartRate) throws org.json.JSONException {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        mine(mcId, userNo).add(0, new org.json.JSONObject().put("rowkey", String.valueOf(++rowKey)).put("systolicPressure", systolic)
                .put("diastolicPressure", diastolic).put("heartRate", heartRate).put("irregularHeartbeat", false)
                .put("pressureLevel", String.valueOf(level(systolic, diastolic))).put("remark", "").put("measureTime", time));
    }

    /** The higher of the two pressures' grades. */
    private static int level(int systolic, int diastolic) {
        if (systolic < 90 || diastolic < 60) {
            return 0;
        }
        int[] sys = {120, 140, 160, 180};
        int[] dia = {80, 90, 100, 110};
        int level = 1;
        for (int i = 0; i < sys.length; i++) {
            if (systolic >= sys[i] || diastolic >= dia[i]) {
                level = i + 2;
            }
        }
        return level;
    }

    private List<org.json.JSONObject> mine(String mcId, int userNo) {
        return readings.computeIfAbsent(mcId, k -> new LinkedHashMap<>()).computeIfAbsent(userNo, k -> new ArrayList<>());
    }

    synchronized String answer(String path, Map<String, String> p) {
        try {
            return reply(path, p);
        } catch (org.json.JSONException | NumberFormatException e) {
            return "{\"code\":\"1\",\"desc\":\"" + e.getMessage() + "\"}";
        }
    }

    private String reply(String path, Map<String, String> p) throws org.json.JSONException {
        String mcId = p.getOrDefault("mcId", "");
        int userNo = Integer.parseInt(p.getOrDefault("userNo", "0"));
        List<org.json.JSONObject> mine = mine(mcId, userNo);
        switch (path) {
            case "bp/queryMeasureList.do":
                return ok().put("data", new org.json.JSONArray(users.getOrDefault(mcId, new LinkedHashMap<>()).values())).toString();
            case "bp/saveMeasureInfo.do": {
                org.json.JSONObject user = new org.json.JSONObject().put("mcId", mcId).put("userNo", userNo);
                for (String key : new String[]{"nick", "gender", "age", "height", "weight"}) {
                    user.put(key, p.getOrDefault(key, ""));
                }
                users.computeIfAbsent(mcId, k -> new LinkedHashMap<>()).put(userNo, user);
                return ok().toString();
            }
            case "bp/queryBPHistory.do": {
                // newest first: the page after rowKey (the first page without one), at most size
                String after = p.get("rowKey");
                int size = Integer.parseInt(p.getOrDefault("size", "10"));
                org.json.JSONArray page = new org.json.JSONArray();
                boolean open = after == null || after.isEmpty();
                for (org.json.JSONObject r : mine) {
                    if (!open) {
                        open = r.getString("rowkey").equals(after);
                    } else if (page.length() < size) {
                        page.put(r);
                    }
                }
                return ok().put("data", page).toString();
            }
            case "bp/queryBPTrend.do": {
                String from = p.getOrDefault("startDate", ""), to = p.getOrDefault("endDate", "");
                List<org.json.JSONObject> inRange = new ArrayList<>();
                for (org.json.JSONObject r : mine) {
                    String day = r.getString("measureTime").substring(0, 10);
                    if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                        inRange.add(0, r); // oldest first
                    }
                }
                org.json.JSONArray list = new org.json.JSONArray();
                if (from.equals(to)) {
                    inRange.forEach(list::put);
                } else { // each day's averages, the day as its time
                    Map<String, int[]> days = new LinkedHashMap<>();
                    for (org.json.JSONObject r : inRange) {
                        int[] sum = days.computeIfAbsent(r.getString("measureTime").substring(0, 10), k -> new int[4]);
                        sum[0] += r.getInt("systolicPressure");
                        sum[1] += r.getInt("diastolicPressure");
                        sum[2] += r.getInt("heartRate");
                        sum[3]++;
                    }
                    for (Map.Entry<String, int[]> d : days.entrySet()) {
                        int[] s = d.getValue();
                        list.put(new org.json.JSONObject().put("systolicPressure", s[0] / s[3]).put("diastolicPressure", s[1] / s[3])
                                .put("heartRate", s[2] / s[3]).put("pressureLevel", String.valueOf(level(s[0] / s[3], s[1] / s[3])))
                                .put("measureTime", d.getKey()));
                    }
                }
                int[] all = new int[3];
                for (org.json.JSONObject r : inRange) {
                    all[0] += r.getInt("systolicPressure");
                    all[1] += r.getInt("diastolicPressure");
                    all[2] += r.getInt("heartRate");
                }
                int n = Math.max(1, inRange.size());
                return ok().put("data", new org.json.JSONObject().put("avgSystolicPressure", all[0] / n).put("avgDiastolicPressure", all[1] / n)
                        .put("avgHeartRate", all[2] / n).put("bpList", list)).toString();
            }
            case "bp/deleteBPRecord.do":
            case "bp/remarkBPRecord.do":
                for (Map<Integer, List<org.json.JSONObject>> meter : new ArrayList<>(readings.values())) {
                    for (List<org.json.JSONObject> list : meter.values()) {
                        for (org.json.JSONObject r : new ArrayList<>(list)) {
                            if (r.getString("rowkey").equals(p.get("rowKey"))) {
                                if (path.startsWith("bp/delete")) {
                                    list.remove(r);
                                } else {
                                    r.put("remark", p.getOrDefault("remark", ""));
                                }
                                return ok().toString();
                            }
                        }
                    }
                }
                return "{\"code\":\"1\",\"desc\":\"no such record\"}";
            default:
                return null;
        }
    }

    private static org.json.JSONObject ok() throws org.json.JSONException {
        return new org.json.JSONObject().put("code", "0").put("desc", "").put("time", System.currentTimeMillis());
    }
}
