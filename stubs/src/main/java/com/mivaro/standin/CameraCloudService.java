package com.mivaro.standin;

import com.mivaro.biucamera.main.util.BiuCameraXXTeaUtils;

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
 * Stand-in for the camera cloud (camplat) the Wja and Biu cameras' event and cloud-storage screens talk to, part of
 * the cloud stand-in: CloudServer hands it the camplat paths, the cloud mall's and the Biu events' (queryCameraData).
 * The cameras are devices and are not here: an event a camera would report is handed in through alarm() or event().
 * It keeps each camera's events (queryAlarm pages them newest first after a given id; readAlarm marks one read;
 * delAlarm removes; queryCameraData pages them by kind after a row key, clear(All)CameraData removes), the mall's
 * goods (queryGoodsList: per service, alarm 0 or video 1, and days kept, a monthly renewal and a year) and the
 * cloud services bought for each camera (contractInfo, queryRightsCurUid). Buying is a billing service: an order
 * is never paid here (submitOrderAndPay refuses it), so a camera has no service unless a test's own call grants
 * one (buy()). A Biu event's clip address goes out encrypted as the app's player decrypts it (the app's own
 * BiuCameraXXTeaUtils, with the event key prefix and the camera's key, none here: the cloud hands out no camera key).
 * For the Wja cameras it also registers each user once (register: a Wja user id), keeps each camera's cloud clips
 * (a camera's upload is handed in through record(); getExistFileDate lists their days, getPlayback a day's, the
 * calendar and the unbind delete them), its voice messages (voice/*: one a time of day) and the orders placed for
 * it (queryOrderList by status: every order stays unpaid, status 0), each camera's push switches (alarm/getPushSwitch,
 * setPushSwitch: motion and crying pushes, the music played on crying, the music or recording chosen for it) and
 * each user's recordings for the cameras to play (file/uploadFile keeps one, file/getFileList lists them, file/tryPlay
 * keeps one a camera plays for listening, its id handed back).
 * For the Biu camera (the trade API's camplat) it keeps each camera's uploaded recordings (tryPlay, addVoiceTask: their
 * length, under a new id) and its voice messages (addVoiceTask: one a time of day, the name decrypted with the SDK's key).
 */
public final class CameraCloudService {

    private final Map<String, List<JSONObject>> alarms = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> services = new LinkedHashMap<>();
    private final List<JSONObject> goods = new ArrayList<>();
    private final Map<String, List<long[]>> clips = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> voices = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> orders = new LinkedHashMap<>();
    private final Map<String, String> wjaUsers = new LinkedHashMap<>();
    private final Map<String, String> joined = new LinkedHashMap<>();
    private final Map<String, JSONObject> pushSwitches = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> recordings = new LinkedHashMap<>();
    private final Map<String, Map<String, Integer>> audio = new LinkedHashMap<>();
    private long nextId = 1;

    public CameraCloudService() {
        for (int category = 0; category < 2; category++) {
            for (int days : new int[] {7, 30}) {
                int month = (category == 0 ? 6 : 15) * (days == 7 ? 1 : 2);
                String name = days + (category == 0 ? "天告警服务" : "天录像服务");
                goods.add(new JSONObject(Map.of("goodsCategory", category, "goodsSubCategory", days, "goodsNo", "CAM" + category + "-" + days + "-M",
                        "price", "" + month, "originPrice", "" + month, "originPriceFlag", "1", "priceLabel", "", "rightsName", name + "·连续包月", "rightsNo", "0")));
                goods.add(new JSONObject(Map.of("goodsCategory", category, "goodsSubCategory", days, "goodsNo", "CAM" + category + "-" + days + "-Y",
                        "price", "" + month * 10, "originPrice", "" + month * 12, "originPriceFlag", "0", "priceLabel", "", "rightsName", name + "·年卡", "rightsNo", "1")));
            }
        }
    }

    /** A camera's alarm, as the camera reports it: its clip's address and length (ms). Returns the event's id. */
    public synchronized String alarm(String mcId, String playUrl, int durationMs) {
        return event(mcId, 3, "", playUrl, durationMs);
    }

    /** A camera's event of a kind (2 a cruise recording, 3 a detection), its text, clip address and length (ms). Returns its id. */
    public synchronized String event(String mcId, int kind, String message, String playUrl, int durationMs) {
        String id = "A" + nextId++;
        alarms.computeIfAbsent(mcId, k -> new ArrayList<>()).add(0, new JSONObject(Map.of("id", id, "kind", kind, "message", message,
                "startTime", System.currentTimeMillis(), "duration", durationMs, "imageUrl", "", "playUrl", playUrl, "readFlag", 0)));
        return id;
    }

    /** A Wja camera on the network under the Wja user whose id it heard with the Wi-Fi's (the camera's report). */
    public synchronized void join(String wjaUserId, String mac) {
        joined.put(wjaUserId, mac);
        notifyAll();
    }

    /**
     * The camera that came on the network under that Wja user, waiting up to 10 s for it (it joins once it has heard the
     * phone's wave), or null: the add-device screens bind it by the user's id.
     */
    synchronized String joined(String wjaUserId) {
        long end = System.currentTimeMillis() + 10000;
        while (!joined.containsKey(wjaUserId) && System.currentTimeMillis() < end) {
            try {
                wait(Math.max(1, end - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                break;
            }
        }
        return joined.get(wjaUserId);
    }

    /** A Wja camera's cloud clip from start to end (ms), as the camera uploads it. */
    public synchronized void record(String mcId, long start, long end) {
        clips.computeIfAbsent(mcId, k -> new ArrayList<>()).add(new long[] {start, end});
    }

    private static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    /** For tests only: a paid alarm-video service (product type 1) of saveDays for the camera, running 30 days. */
    public synchronized void buy(String mcId, int saveDays) {
        long end = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
        services.computeIfAbsent(mcId, k -> new ArrayList<>()).add(new JSONObject(Map.of("productType", 1, "saveDays", saveDays,
                "tryFlag", 0, "remainTime", "30天0小时0分钟", "expireTime", time(end), "createTime", time(System.currentTimeMillis()))));
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** The services bought for a camera, as the mall's rights (rightsCategory 0 is an alarm service). */
    private JSONArray rights(String deviceId) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject s : services.getOrDefault(deviceId, new ArrayList<>())) {
            list.put(new JSONObject().put("goodsNo", "CAM0-" + s.getInt("saveDays") + "-Y").put("rightsCategory", "0")
                    .put("saveDays", "" + s.getInt("saveDays")).put("rightsEndTime", s.getString("expireTime").replace('-', '.')).put("monthFlag", "0")
                    .put("createTime", s.getString("createTime").replace('-', '.')).put("payChannel", "")); // the mall's times: yyyy.MM.dd HH:mm:ss
        }
        return list;
    }

    private static String itapig(Object data) throws JSONException {
        return new JSONObject().put("responseCode", "0").put("responseMsg", "").put("responseData", data).toString();
    }

    /** The answer for path, or null when it is none of the camera cloud's. */
    synchronized String answer(String path, Map<String, String> p, String user) {
        try {
            if (path.equals("camplat-web/app/register.do")) { // a user's Wja id, made once
                return user == null ? "{\"code\":\"1101\",\"msg\":\"用户未登录\"}"
                        : ok(new JSONObject().put("wjaUserId", wjaUsers.computeIfAbsent(user, k -> "W" + (wjaUsers.size() + 1))));
            }
            if (path.equals("camplat-web/app/file/uploadFile.do")) { // a user's recording, kept under a new id
                JSONObject file = new JSONObject().put("fileId", "F" + nextId++).put("fileName", p.getOrDefault("fileName", ""))
                        .put("duration", p.getOrDefault("duration", "")).put("fileDate", System.currentTimeMillis());
                recordings.computeIfAbsent(user, k -> new ArrayList<>()).add(file.put("playUrl", "/files/" + file.get("fileId") + ".amr"));
                return ok(new JSONObject().put("fileId", file.get("fileId")));
            }
            if (path.equals("camplat-web/app/file/tryPlay.do")) { // a recording for the camera to play: uploaded (kept under a new id) or kept
                Map<String, Integer> kept = audio.computeIfAbsent(p.getOrDefault("mcId", ""), k -> new LinkedHashMap<>());
                String fileId = p.containsKey("file") ? "F" + nextId++ : p.getOrDefault("fileId", "");
                if (p.containsKey("file")) {
                    kept.put(fileId, p.get("file").length());
                } else if (!kept.containsKey(fileId)) {
                    return "{\"code\":\"1\",\"msg\":\"录音不存在\"}";
                }
                return ok(new JSONObject().put("fileId", fileId));
            }
            if (path.equals("camplat-web/app/file/getFileList.do")) { // the user's recordings
                return ok(new JSONObject().put("playList", new JSONArray(recordings.getOrDefault(user, new ArrayList<>()))));
            }
            return camplat(path, p);
        } catch (JSONException | NumberFormatException e) {
            return "{\"code\":\"1\",\"msg\":\"" + e.getMessage() + "\"}";
        }
    }

    private String camplat(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "api/trade/camplat/submitOrderAndPay": // the order is kept, unpaid
                for (JSONObject g : goods) {
                    if (g.getString("goodsNo").equals(p.get("goodsNo"))) {
                        orders.computeIfAbsent(p.getOrDefault("deviceId", ""), k -> new ArrayList<>()).add(0, new JSONObject().put("orderNo", "P" + nextId++)
                                .put("goodsNo", g.get("goodsNo")).put("rightsCategory", "" + g.get("goodsCategory")).put("packageName", g.get("rightsName"))
                                .put("monthFlag", "0".equals(g.get("rightsNo")) ? "1" : "0").put("saveDays", "" + g.get("goodsSubCategory"))
                                .put("payAmount", g.get("price")).put("createTime", "" + System.currentTimeMillis()).put("status", "0").put("openFlag", "0"));
                    }
                }
                return "{\"responseCode\":\"1\",\"responseMsg\":\"订单未支付，云存储服务未开通\"}";
            case "camplat-web/cloudshop/contractInfo.do":
                if (p.get("mcId") == null) { // the Biu camera's query (by deviceId): its rights, or none
                    JSONArray rights = rights(p.get("deviceId"));
                    return new JSONObject().put("code", "0").put("desc", rights.length() == 0 ? "无套餐" : "").put("data", rights).toString();
                }
                return ok(new JSONObject().put("srvList", new JSONArray(services.getOrDefault(p.get("mcId"), new ArrayList<>()))));
            case "api/trade/camplat/queryOrderList": { // a camera's orders of a status
                JSONArray list = new JSONArray();
                for (JSONObject o : orders.getOrDefault(p.get("deviceId"), new ArrayList<>())) {
                    if (p.get("status") == null || o.getString("status").equals(p.get("status"))) {
                        list.put(o);
                    }
                }
                return itapig(list);
            }
            case "api/trade/camplat/getExistFileDate": // the Biu camera's calendar, in the trade API's form
            case "camplat-web/app/getExistFileDate.do": { // the days a camera has clips of
                List<String> days = new ArrayList<>();
                for (long[] c : clips.getOrDefault(p.get("mcId"), new ArrayList<>())) {
                    if (!days.contains(day(c[0]))) {
                        days.add(day(c[0]));
                    }
                }
                return path.startsWith("api/") ? itapig(new JSONArray(days)) : ok(new JSONObject().put("dataList", new JSONArray(days)));
            }
            case "camplat-web/app/getPlayback.do": { // a day's clips (videoDate yyyy-MM-dd)
                JSONArray ranges = new JSONArray();
                for (long[] c : clips.getOrDefault(p.get("mcId"), new ArrayList<>())) {
                    if (day(c[0]).equals(p.get("videoDate"))) {
                        ranges.put(new JSONObject().put("startTime", c[0]).put("endTime", c[1]));
                    }
                }
                return ok(new JSONObject().put("playCode", p.get("mcId") + "-" + p.get("videoDate")).put("timeRanges", ranges));
            }
            case "camplat-web/app/delCloudPlayByDateList.do":
            case "camplat-web/app/delCloudPlayByDevice.do": {
                List<String> days = Arrays.asList(p.getOrDefault("dateList", "").split(","));
                clips.getOrDefault(p.get("mcId"), new ArrayList<>()).removeIf(c -> path.endsWith("ByDevice.do") || days.contains(day(c[0])));
                return "{\"code\":\"0\",\"msg\":\"\"}";
            }
            case "api/trade/camplat/getVoiceTaskList": // the Biu camera's voice messages, in the trade API's form
                return itapig(new JSONArray(voices.getOrDefault(p.get("mcId"), new ArrayList<>())));
            case "api/trade/camplat/tryPlay": // the Biu camera's form (its "data"): a recording uploaded (kept) or kept, for it to play
            case "api/trade/camplat/addVoiceTask": { // ... or as its message at a time of day, one a time
                JSONObject d = new JSONObject(p.getOrDefault("data", "{}"));
                Map<String, Integer> kept = audio.computeIfAbsent(d.optString("mcId"), k -> new LinkedHashMap<>());
                String fileId = d.optString("fileId");
                if (p.containsKey("files")) {
                    kept.put(fileId = "V" + nextId++, p.get("files").length());
                } else if (!kept.containsKey(fileId)) {
                    return "{\"responseCode\":\"1\",\"responseMsg\":\"录音不存在\"}";
                }
                if (path.endsWith("addVoiceTask")) {
                    List<JSONObject> list = voices.computeIfAbsent(d.optString("mcId"), k -> new ArrayList<>());
                    for (JSONObject v : list) {
                        if (v.getInt("hour") == d.getInt("hour") && v.getInt("minute") == d.getInt("minute")) {
                            return "{\"responseCode\":\"1\",\"responseMsg\":\"该时间已有留言\"}";
                        }
                    }
                    list.add(new JSONObject().put("fileId", fileId).put("hour", d.getInt("hour")).put("minute", d.getInt("minute")).put("repeat", d.optInt("repeat"))
                            .put("fileName", com.garlaza.utils.hexutils.BiuCameraXXTeaUtils.biuCameraDecryptXXTea(d.optString("fileName"), "YOUR_XXTEA_KEY"))
                            .put("playUrl", "/files/" + fileId + ".amr"));
                }
                return itapig(new JSONObject().put("fileId", fileId));
            }
            case "api/trade/camplat/delVoiceTask": {
                boolean found = false;
                for (List<JSONObject> list : voices.values()) {
                    found |= list.removeIf(v -> v.optString("fileId").equals(p.get("fileId")));
                }
                return found ? itapig(new JSONObject()) : "{\"responseCode\":\"1\",\"responseMsg\":\"留言不存在\"}";
            }
            case "camplat-web/app/voice/getVoiceTaskList.do":
                return ok(new JSONObject().put("playList", new JSONArray(voices.getOrDefault(p.get("mcId"), new ArrayList<>()))));
            case "camplat-web/app/voice/addVoiceTask.do": { // one message a time of day
                List<JSONObject> list = voices.computeIfAbsent(p.getOrDefault("mcId", ""), k -> new ArrayList<>());
                for (JSONObject v : list) {
                    if (v.get("hour").toString().equals(p.get("hour")) && v.get("minute").toString().equals(p.get("minute"))) {
                        return "{\"code\":\"1\",\"msg\":\"该时间已有留言\"}";
                    }
                }
                String fileId = p.getOrDefault("fileId", "F" + nextId++);
                list.add(new JSONObject().put("fileId", fileId).put("fileName", p.getOrDefault("fileName", "")).put("hour", Integer.parseInt(p.get("hour")))
                        .put("minute", Integer.parseInt(p.get("minute"))).put("repeat", Integer.parseInt(p.getOrDefault("repeat", "0"))));
                return ok(new JSONObject().put("fileId", fileId));
            }
            case "camplat-web/app/voice/delVoiceTask.do":
                for (List<JSONObject> list : voices.values()) {
                    list.removeIf(v -> v.optString("fileId").equals(p.get("fileId")));
                }
                return "{\"code\":\"0\",\"msg\":\"\"}";
            case "camplat-web/app/alarm/getPushSwitch.do":
            case "camplat-web/app/alarm/setPushSwitch.do": { // a camera's pushes (1 on) and its music for crying
                JSONObject push = pushSwitches.computeIfAbsent(p.getOrDefault("mcId", ""), k -> new JSONObject(Map.of("movePush", 1, "cryPush", 0,
                        "cryPlayback", 0, "musicId", "", "fileId", "")));
                for (String key : new String[] {"movePush", "cryPush", "cryPlayback"}) {
                    if (p.containsKey(key)) {
                        push.put(key, Integer.parseInt(p.get(key)));
                    }
                }
                if (p.containsKey("fileId") || p.containsKey("musicId")) { // one chosen: a recording or a music
                    push.put("fileId", p.getOrDefault("fileId", "")).put("musicId", p.getOrDefault("musicId", "")).put("musicUrl", p.getOrDefault("musicUrl", ""));
                }
                return path.endsWith("getPushSwitch.do") ? ok(push) : "{\"code\":\"0\",\"msg\":\"\"}";
            }
            case "api/trade/camplat/openInvoice": // an invoice only for a kept order that is paid (none is: payment answers unpaid)
                for (JSONObject o : orders.getOrDefault(p.getOrDefault("deviceId", ""), new ArrayList<>())) {
                    if (o.getString("orderNo").equals(p.get("orderNo"))) {
                        return "{\"responseCode\":\"1\",\"responseMsg\":\"订单未支付，不能开票\"}";
                    }
                }
                return "{\"responseCode\":\"1\",\"responseMsg\":\"订单不存在\"}";
            case "api/trade/camplat/queryRightsCurUid":
                return itapig(rights(p.get("deviceId")));
            case "api/trade/camplat/queryGoodsList": {
                JSONArray list = new JSONArray();
                for (JSONObject g : goods) {
                    if (g.get("goodsCategory").toString().equals(p.get("goodsCategory")) && g.get("goodsSubCategory").toString().equals(p.get("goodsSubCategory"))) {
                        list.put(g);
                    }
                }
                return itapig(list);
            }
            case "api/trade/shcss/queryCameraData": { // count events of a kind (type 1: all) after rowKey, newest first
                JSONArray page = new JSONArray();
                boolean after = p.getOrDefault("rowKey", "").isEmpty();
                for (JSONObject a : alarms.getOrDefault(p.get("deviceId"), new ArrayList<>())) {
                    if (after && ("1".equals(p.get("type")) || a.get("kind").toString().equals(p.get("type")))
                            && page.length() < Integer.parseInt(p.getOrDefault("count", "10"))) {
                        String key = BiuCameraXXTeaUtils.BIUCAMERA_XXTEA_FOR_EVENT_VIDEO_URL_PRE_KEY; // and the camera's key: none
                        page.put(new JSONObject().put("eventId", a.get("id")).put("rowKey", a.get("id")).put("eventType", "" + a.get("kind"))
                                .put("createTime", time(a.getLong("startTime"))).put("message", a.get("message")).put("fileType", "" + a.get("kind"))
                                .put("fileUrl", BiuCameraXXTeaUtils.biuCameraEncryptXXTea(a.getString("playUrl"), key))
                                .put("videoTime", "" + a.get("duration")).put("videoImage", a.get("imageUrl")));
                    }
                    after |= a.get("id").equals(p.get("rowKey"));
                }
                return itapig(page);
            }
            case "api/trade/shcss/clearCameraData":
            case "api/trade/shcss/clearAllCameraData": {
                List<String> ids = Arrays.asList(p.getOrDefault("eventIdList", "").split(","));
                alarms.getOrDefault(p.get("deviceId"), new ArrayList<>()).removeIf(a -> path.endsWith("AllCameraData") || ids.contains(a.optString("id")));
                return itapig(new JSONObject());
            }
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
