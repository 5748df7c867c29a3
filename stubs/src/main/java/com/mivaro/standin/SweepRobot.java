package com.mivaro.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the sweeping robot (model 0001005300020000) that the cloud runs the robot panel's commands on, inside
 * {@link CloudServer}. It answers each command with the state it then reports, in the keys the panel reads: a sweep
 * mode (SN_MODE 1 auto, 2 spot, 3 edge) sets SN_STATUS 2 (sweeping), 4 sends it back to its dock (SN_STATUS 4), a
 * direction of the remote pad (SN_DIRECTION 1-4) SN_STATUS 8, a brush or filter reset its time to 0; timers
 * (SN_TIMER_ON/OFF) and suction are kept as sent. A sweep ends when another mode is given: the robot reports it
 * (SN_CLEANTIME seconds, SN_CLEANAREA square metres at one a minute; the minutes added to SN_WORKTIME, SN_BRUSHTIME and
 * SN_FILTER_MESH_HOURS), and each reported sweep is a record of its sweep history.
 */
public class SweepRobot {

    public static final String MODEL = "0001005300020000";
    /** What the robot reports on joining the router: on its dock, standing by, battery full, strong suction, no timers. */
    public static final String JOINED = "{\"SN_STATUS\":\"0\",\"SN_MODE\":\"\",\"SN_PAUSE\":\"0\",\"SN_BATTERY\":\"100\",\"SN_CLEANINGSPEED\":\"2\","
            + "\"SN_TIMER_ON\":\"F,00,00,0\",\"SN_TIMER_OFF\":\"F,00,00,0\",\"faultWarn\":\"0\",\"SN_WORKTIME\":\"0\",\"O_MAP_SEQ\":\"\","
            + "\"SN_BRUSHTIME\":\"0\",\"SN_FILTER_MESH_HOURS\":\"0\",\"SN_BATTERYSTATUS\":\"0\"}";

    /** The start of each robot's running sweep. */
    private final Map<String, Long> sweeping = new LinkedHashMap<>();
    /** Each device's reported sweeps, oldest first: the time reported, the seconds and the area. */
    private final Map<String, List<String[]>> sweeps = new LinkedHashMap<>();

    /** The keys the device reports having run cmd (its model's answer to it), given its kept status before the command. */
    public synchronized JSONObject run(String deviceId, Object modelId, Map<String, Object> status, JSONObject cmd) throws JSONException {
        JSONObject report = new JSONObject(cmd.toString());
        long now = System.currentTimeMillis();
        String mode = cmd.optString("SN_MODE");
        if (MODEL.equals(modelId) && mode.matches("[1-4]")) {
            Long started = sweeping.remove(deviceId);
            if (started != null) { // the running sweep ends
                long seconds = (now - started) / 1000;
                report.put("SN_CLEANTIME", String.valueOf(seconds)).put("SN_CLEANAREA", String.valueOf(seconds / 60));
                for (String worked : new String[]{"SN_WORKTIME", "SN_BRUSHTIME", "SN_FILTER_MESH_HOURS"}) { // minutes run in all, of the brush, of the filter
                    String before = String.valueOf(status.getOrDefault(worked, "0"));
                    report.put(worked, String.valueOf((before.matches("\\d+") ? Long.parseLong(before) : 0) + seconds / 60));
                }
            }
            if (!mode.equals("4")) {
                sweeping.put(deviceId, now);
            }
            report.put("SN_STATUS", mode.equals("4") ? "4" : "2");
        } else if (MODEL.equals(modelId) && cmd.optString("SN_DIRECTION").matches("[1-4]")) {
            report.put("SN_STATUS", "8");
        } else if (MODEL.equals(modelId) && (cmd.has("SN_BRUSHRESET") || cmd.has("SN_FILTERRESET"))) { // a new brush or filter: its time from 0
            report.put(cmd.has("SN_BRUSHRESET") ? "SN_BRUSHTIME" : "SN_FILTER_MESH_HOURS", "0");
        }
        if (report.has("SN_CLEANTIME") || report.has("SN_CLEANAREA")) {
            sweeps.computeIfAbsent(deviceId, k -> new ArrayList<>()).add(new String[]{String.valueOf(now),
                    report.optString("SN_CLEANTIME", "0"), report.optString("SN_CLEANAREA", "0")});
        }
        return report;
    }

    /** The device's sweep records (newsh-web/commonBluetooth/queryStatusHistory), newest first, a page (pageIndex from 1) of size. */
    public synchronized String records(String deviceId, Map<String, String> p) throws JSONException {
        List<String[]> kept = sweeps.getOrDefault(deviceId, new ArrayList<>());
        int size = Integer.parseInt(p.getOrDefault("size", "0")), page = Integer.parseInt(p.getOrDefault("pageIndex", "1"));
        JSONArray data = new JSONArray();
        for (int i = kept.size() - 1 - (size > 0 ? (page - 1) * size : 0); i >= 0 && (size <= 0 || data.length() < size); i--) {
            long at = Long.parseLong(kept.get(i)[0]);
            data.put(new JSONObject().put("reportTimeStr", new SimpleDateFormat("yyyy-MM-dd").format(new Date(at)))
                    .put("data2", kept.get(i)[1]).put("data3", kept.get(i)[2]).put("data4", "")
                    .put("data5", String.valueOf(at - Long.parseLong(kept.get(i)[1]) * 1000))); // the sweep's start
        }
        return new JSONObject().put("ret", "0").put("code", "0").put("msg", "").put("data", data).toString();
    }
}
