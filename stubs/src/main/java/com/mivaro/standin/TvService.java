package com.mivaro.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the TV's cloud services, part of the cloud stand-in (CloudServer hands it each request first, with the
 * signed-in user's bound devices). The TV is a device and is not here: it keeps what the app sends a TV, its state
 * (the last remote key, what it was told to play, its watch-home mode as the TV reports it, and no reported
 * LAN address, so the remote sends its keys through the cloud's appOper), the family line's moments per TV, each
 * TV's push switch, each user's addresses and user-experience plan, and a TV's quick-pay settings. Signing the
 * password-free payment contract is billing: it always answers unsigned.
 */
public final class TvService {

    private final Map<String, Map<String, String>> tvs = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> moments = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> addresses = new LinkedHashMap<>();
    private final Map<String, String> experience = new LinkedHashMap<>();
    private long nextId = 1;

    /** The rows of a data file beside the catalogues (tab-separated, "#" lines left out). */
    static List<String[]> rows(String name) {
        List<String[]> rows = new ArrayList<>();
        try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(
                TvService.class.getResourceAsStream(name), java.nio.charset.StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    rows.add(line.split("\t"));
                }
            }
        } catch (java.io.IOException | NullPointerException e) {
            throw new IllegalStateException("no data file " + name, e);
        }
        return rows;
    }

    static boolean isTv(Object model) {
        return model != null && (model.toString().startsWith("00780058") || model.toString().startsWith("00730058"));
    }

    /**
     * What the product list adds to a TV's product: its quick applications, the home tab's hot keys (linkUrl 1 the family
     * line, 2 watch home, 3 the video call, 4 video on demand, 5 the TV's buy settings; one TV type: deviceFlag 0).
     */
    static String product(String model) {
        if (!isTv(model)) {
            return "";
        }
        StringBuilder apps = new StringBuilder();
        String[] names = {"家庭群聊", "家庭安全", "视频通话", "视频点播", "买电视"};
        for (int i = 0; i < names.length; i++) {
            apps.append(i > 0 ? "," : "").append("{\"id\":").append(i + 1).append(",\"applicationName\":\"").append(names[i])
                    .append("\",\"displayOrder\":").append(i + 1).append(",\"imgUrl\":\"\",\"linkType\":\"1\",\"linkUrl\":\"").append(i + 1)
                    .append("\",\"deviceFlag\":\"0\"}");
        }
        return ",\"supportMonitor\":1,\"quickApplicationList\":[" + apps + "]";
    }

    private Map<String, String> tv(String deviceId) {
        // the TV's watch-home mode, as the TV reports it: its switch on the TV (not rebuilt) is the setting tv.watchhome (on: 1)
        return tvs.computeIfAbsent(String.valueOf(deviceId), k -> new LinkedHashMap<>(Map.of("watchHome", System.getProperty("tv.watchhome", "1"), "push", "1")));
    }

    /** The answer for path, or null when it is none of the TV's. */
    synchronized String answer(String path, Map<String, String> p, String user, Map<String, Map<String, Object>> mine) {
        try {
            return tvAnswer(path, p, user, mine == null ? new LinkedHashMap<>() : mine);
        } catch (JSONException | NumberFormatException e) {
            return "{\"code\":\"1\",\"desc\":\"" + e.getMessage() + "\"}";
        }
    }

    private String tvAnswer(String path, Map<String, String> p, String user, Map<String, Map<String, Object>> mine) throws JSONException {
        switch (path) {
            case "api/trade/shsys/appOper": { // a bound TV keeps its last key and what it was told to play
                Map<String, Object> device = mine.get(p.get("deviceId"));
                if (device != null && isTv(device.get("modelId"))) {
                    JSONObject cmd = new JSONObject(p.getOrDefault("cmd", "{}"));
                    JSONObject command = cmd.optJSONObject("command");
                    if (command != null && "1".equals(cmd.optString("type"))) {
                        tv(p.get("deviceId")).put("key", command.optString("msg_param"));
                    } else if (command != null && "2".equals(cmd.optString("type"))) {
                        tv(p.get("deviceId")).put("playing", command.optString("MessageTitle"));
                    }
                    System.out.println("[tv] " + p.get("deviceId") + " keeps " + tv(p.get("deviceId")));
                }
                return null; // the device's status is kept as every panel command's
            }
            case "v1/player/info": { // what the TV with that mac plays
                String playing = tv(p.get("mac")).get("playing");
                return playing == null ? "{\"code\":1001,\"message\":\"nothing playing\"}"
                        : new JSONObject().put("code", 1000).put("data", new JSONObject().put("title", playing)).toString();
            }
            case "api/trade/shcss/queryTVLocalIp": {
                String ip = tv(p.get("deviceId")).get("localIp");
                return ip == null ? "{\"responseCode\":\"1\",\"responseMsg\":\"电视未上报局域网地址\"}"
                        : "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":\"" + ip + "\"}";
            }
            case "shcss-web/tv/getFamilyMoments.do": { // count moments of a TV after lastLeaveId, newest first
                if (user == null) {
                    return "{\"code\":\"1101\",\"desc\":\"用户未登录\"}";
                }
                JSONArray cards = new JSONArray();
                boolean after = p.getOrDefault("lastLeaveId", "").isEmpty();
                for (JSONObject m : moments.getOrDefault(p.get("biuDeviceId"), new ArrayList<>())) {
                    if (after && cards.length() < Integer.parseInt(p.getOrDefault("count", "10"))) {
                        cards.put(m);
                    }
                    after |= m.getString("leaveId").equals(p.get("lastLeaveId"));
                }
                return new JSONObject().put("code", "0").put("desc", "").put("data", new JSONObject().put("cardList", cards)).toString();
            }
            case "shcss-web/tv/appAddMoment.do": { // a word, picture, voice or video left on a bound TV
                if (user == null) {
                    return "{\"code\":\"1101\",\"desc\":\"用户未登录\"}";
                }
                if (!mine.containsKey(p.get("biuDeviceId"))) {
                    return "{\"code\":\"3103\",\"desc\":\"设备未绑定\"}";
                }
                String fileUrl = p.getOrDefault("fileUrl", "");
                if (fileUrl.isEmpty() && !p.getOrDefault("fileObjectId", "").isEmpty()) { // a voice sent by its uploaded file's id only
                    fileUrl = CloudServer.get().uploadUrl(p.get("fileObjectId"));
                    if (fileUrl == null) {
                        return "{\"code\":\"1\",\"desc\":\"文件不存在\"}";
                    }
                }
                if (p.getOrDefault("leaveWord", "").trim().isEmpty() && fileUrl.isEmpty()) {
                    return "{\"code\":\"1\",\"desc\":\"留言内容为空\"}";
                }
                JSONObject m = new JSONObject().put("leaveId", "L" + nextId++).put("biuDeviceId", p.get("biuDeviceId"))
                        .put("userId", CloudServer.get().account(user).get("custNum")).put("nickName", user) // userId: the sender's id, as the app keeps it (usrId)
                        .put("leaveWord", p.getOrDefault("leaveWord", "")).put("fileType", Integer.parseInt(p.getOrDefault("fileType", "0")))
                        .put("fileList", new JSONArray(fileUrl.isEmpty() ? List.of() : List.of(fileUrl.split(",")))) // several pictures: their addresses comma-joined
                        .put("duration", p.getOrDefault("duration", "")).put("videoPosition", p.getOrDefault("videoPosition", ""))
                        .put("createTime", String.valueOf(System.currentTimeMillis())).put("headUrl", "");
                moments.computeIfAbsent(p.get("biuDeviceId"), k -> new ArrayList<>()).add(0, m);
                return "{\"code\":\"0\",\"desc\":\"\"}";
            }
            case "shcss-web/tv/deleteMoment.do": { // the sender deletes its own moment by its leaveId
                boolean gone = user != null && moments.getOrDefault(p.get("biuDeviceId"), new ArrayList<>()).removeIf(m -> m.optString("leaveId")
                        .equals(p.get("leaveId")) && m.optString("userId").equals(CloudServer.get().account(user).get("custNum")));
                return gone ? "{\"code\":\"0\",\"desc\":\"\"}" : "{\"code\":\"1\",\"desc\":\"留言不存在\"}";
            }
            case "api/trade/shsys/queryConfig": // a TV model's media codes (BIUOS_CODE_ and its model)
                return !isTv(p.getOrDefault("configKey", "").replace("BIUOS_CODE_", "")) ? "{\"responseCode\":\"1\",\"responseMsg\":\"no such config\"}"
                        : new JSONObject().put("responseCode", "0").put("responseMsg", "").put("responseData", new JSONObject().put("configValue",
                        new JSONObject().put("code_navigation", "BIUOS_WECHAT").put("code_hot_search", "BIUSEARCH").put("appversion_navigation", "3.5.0")
                                .put("appversion_search", "3.5.0").put("version", "1.5").toString())).toString();
            case "shcss-web/tvMonitor/startWatchHome.do": { // the TV watches home only with its watch-home mode on
                if (!mine.containsKey(p.get("biuDeviceId"))) {
                    return "{\"code\":\"3103\",\"desc\":\"设备已离线\"}";
                }
                if (!"1".equals(tv(p.get("biuDeviceId")).get("watchHome"))) {
                    return "{\"code\":\"3101\",\"desc\":\"看家模式未开启\"}";
                }
                new Thread(() -> { // the TV opens its camera and reports it ready (type 9 看家状态通知, statusCode 2000) a second later
                    try {
                        Thread.sleep(1000);
                        CloudServer.get().pushTo(user, new JSONObject().put("msgId", "w" + System.currentTimeMillis()).put("type", "9").put("content", "").put("needOfflinePush", false)
                                .put("pushTime", String.valueOf(System.currentTimeMillis())).put("customDict", new JSONObject()
                                        .put("macId", p.get("biuDeviceId")).put("statusCode", "2000").put("status", "1")));
                    } catch (InterruptedException | JSONException ignored) {
                    }
                }, "biu-tv-watch").start();
                return "{\"code\":\"0\",\"desc\":\"\"}";
            }
            case "api/trade/itsfs/queryUserAddress":
                return user == null ? "{\"responseCode\":\"1101\",\"responseMsg\":\"用户未登录\"}"
                        : new JSONObject().put("responseCode", "0").put("responseMsg", "").put("responseData",
                        new JSONArray(addresses.getOrDefault(user, new ArrayList<>()))).toString();
            case "api/trade/itsfs/setDefaultAddress": { // the address in use: the chosen one, no other
                if (user == null || addresses.getOrDefault(user, List.of()).stream().noneMatch(a -> a.optString("id").equals(p.get("id")))) {
                    return "{\"responseCode\":\"1\",\"responseMsg\":\"地址不存在\"}";
                }
                for (JSONObject a : addresses.get(user)) {
                    a.put("defaultFlag", a.optString("id").equals(p.get("id")) ? "1" : "0");
                }
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\"}";
            }
            case "itsfs-web/address/member/create.do":
            case "itsfs-web/address/member/modify.do": { // a user's address (the edit page's form)
                if (user == null || p.getOrDefault("contactName", "").isEmpty() || p.getOrDefault("address", "").isEmpty()) {
                    return "{\"code\":\"1\",\"desc\":\"收货人和详细地址不能为空\"}";
                }
                List<JSONObject> list = addresses.computeIfAbsent(user, k -> new ArrayList<>());
                list.removeIf(a -> a.optString("id").equals(p.get("id")));
                JSONObject a = new JSONObject(p).put("id", p.getOrDefault("id", "A" + nextId++)).put("custNum", user);
                list.add(a);
                return new JSONObject().put("code", "0").put("desc", "").put("data", a.getString("id")).toString();
            }
            case "shcss-web/config/getConfigValue.do": // the address edit page, which the stand-in hosts
                return "link_url_address_edit".equals(p.get("key"))
                        ? "{\"code\":\"0\",\"desc\":\"\",\"data\":\"" + CloudServer.get().start() + "/cdn/tv/address.html\"}" : null;
            case "tv/address.html":
                return "<html><head><title>添加收货地址</title></head><body><form method=\"post\" action=\"itsfs-web/address/member/create.do\">收货人<input name=\"contactName\"/>"
                        + "手机号<input name=\"contactPhone\"/>详细地址<input name=\"address\"/><input type=\"submit\" value=\"保存\"/></form></body></html>";
            case "user_experience.html": // the experience plan's page (portal host)
                return "<html><head><title>用户体验改进计划</title></head><body><p>加入计划后，电视将匿名上报使用情况与故障信息，用于改进产品体验；不收集您的个人信息，可随时退出。</p></body></html>";
            case "itsfs-web/config/queryBuyConfigInfo": {
                Map<String, String> tv = tv(p.get("deviceId"));
                return new JSONObject().put("code", "0").put("desc", "").put("data", new JSONObject().put("contractStatus", "1").put("quickBuyLimitSwitch", Integer.parseInt(tv.getOrDefault("quickBuy", "0")))
                        .put("orderAmountLimit", tv.getOrDefault("amountLimit", "")).put("orderAmountLimitSwitch", 0)).toString();
            }
            case "itsfs-web/pay/contract/signContract.do": // billing: no contract is signed here
                return "{\"code\":\"7001\",\"desc\":\"免密支付签约未开通\",\"data\":\"\"}";
            case "api/trade/shcss/getDevicePushConfig": { // the family's devices and each one's push switch
                JSONArray list = new JSONArray();
                for (Map<String, Object> d : mine.values()) {
                    if (String.valueOf(d.get("familyId")).equals(p.get("familyId"))) {
                        list.put(new JSONObject().put("deviceId", d.get("deviceId")).put("deviceName", d.getOrDefault("deviceName", d.get("deviceId")))
                                .put("groupId", d.getOrDefault("groupId", "")).put("groupName", "").put("modelIconUrl", "")
                                .put("isSupportPush", Integer.parseInt(tv(String.valueOf(d.get("deviceId"))).get("push"))).put("skuCode", d.getOrDefault("skuCode", "")));
                    }
                }
                return new JSONObject().put("responseCode", "0").put("responseMsg", "").put("responseData", list).toString();
            }
            case "shcss-web/push/setPushDeviceConfig.do":
                tv(p.get("mcId")).put("push", "1".equals(p.get("value")) ? "1" : "0");
                return "{\"code\":\"0\",\"desc\":\"\"}";
            case "shcss-web/member/queryUE.do":
                return "{\"code\":\"0\",\"desc\":\"\",\"data\":" + "1".equals(experience.get(user)) + "}";
            case "shcss-web/member/saveUE.do":
                if (user == null) {
                    return "{\"code\":\"1101\",\"desc\":\"用户未登录\"}";
                }
                experience.put(user, p.get("type"));
                return "{\"code\":\"0\",\"desc\":\"\"}";
            default:
                return null;
        }
    }
}
