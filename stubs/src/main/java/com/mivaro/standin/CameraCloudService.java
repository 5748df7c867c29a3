package com.mivaro.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the camera cloud (camplat) the Wja camera's event and cloud-storage screens talk to, part of the
 * cloud stand-in: CloudServer hands it the camplat-web paths and the cloud mall's order. The cameras are devices
 * and are not here: an alarm a camera would report is handed in through alarm(). It keeps each camera's alarm
 * events (queryAlarm pages them newest first after a given id; readAlarm marks one read; delAlarm removes) and
 * the cloud services bought for it (contractInfo). Buying is a billing service: an order is never paid here
 * (submitOrderAndPay refuses it), so a camera has no service unless a test's own call grants one (buy()).
 */
public final class CameraCloudService {

    private final Map<String, List<JSONObject>> alarms = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> services = new LinkedHashMap<>();
    private long nextId = 1;

    /** A camera's alarm, as the camera reports it: its clip's address and length (ms). Returns the event's id. */
    public synchronized String alarm(String mcId, String playUrl, int durationMs) {
        String id = "A" + nextId++;
        alarms.computeIfAbsent(mcId, k -> new ArrayList<>()).add(0, new JSONObject(Map.of("id", id,
                "startTime", System.currentTimeMillis(), "duration", durationMs, "imageUrl", "", "playUrl", playUrl, "readFlag", 0)));
        return id;
    }

    /** For tests only: a paid alarm-video service (product type 1) of saveDays for the camera, running 30 days. */
    public synchronized void buy(String mcId, int saveDays) {
        long end = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
        services.computeIfAbsent(mcId, k -> new ArrayList<>()).add(new JSONObject(Map.of("productType", 1, "saveDays", saveDays,
                "tryFlag", 0, "remainTime", "30天0小时0分钟", "expireTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(end)))));
    }

    /** The answer for path, or null when it is none of the camera cloud's. */
    synchronized String answer(String path, Map<String, String> p) {
        try {
            return camplat(path, p);
        } catch (JSONException | NumberFormatException e) {
            return "{\"code\":\"1\",\"msg\":\"" + e.getMessage() + "\"}";
        }
    }

    private String camplat(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "api/trade/camplat/submitOrderAndPay":
                return "{\"responseCode\":\"1\",\"responseMsg\":\"订单未支付，云存储服务未开通\"}";
            case "camplat-web/cloudshop/contractInfo.do":
                return ok(new JSONObject().put("srvList", new JSONArray(services.getOrDefault(p.get("mcId"), new ArrayList<>()))));
            case "camplat-web/app/alarm/queryAlarm.do": {
                List<JSONObject> all = alarms.getOrDefault(p.get("mcId"), new ArrayList<>());
                int from = 0;
                for (int i = 0; p.get("id") != null && i < all.size(); i++) {
                    if (all.get(i).optString("id").equals(p.get("id"))) {
                        from = i + 1;
                    }
                }
                int count = Integer.parseInt(p.getOrDefault("pageCount", "20"));
                return ok(new JSONObject().put("playList", new JSONArray(all.subList(from, Math.min(all.size(), from + count)))));
            }
            case "camplat-web/app/alarm/readAlarm.do":
            case "camplat-web/app/alarm/delAlarm.do": {
                List<String> ids = Arrays.asList(p.getOrDefault("id", "").split(","));
                for (List<JSONObject> list : alarms.values()) {
                    if (path.endsWith("delAlarm.do")) {
                        list.removeIf(a -> ids.contains(a.optString("id")));
                    } else {
                        for (JSONObject a : list) {
                            if (ids.contains(a.optString("id"))) {
                                a.put("readFlag", 1);
                            }
                        }
                    }
                }
                return "{\"code\":\"0\",\"msg\":\"\"}";
            }
            default:
                return null;
        }
    }

    private static String ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", "0").put("msg", "").put("data", data).toString();
    }
}
