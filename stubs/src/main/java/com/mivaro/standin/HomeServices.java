package com.mivaro.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the home tab's and my tab's smaller cloud services, part of the cloud stand-in (CloudServer hands it
 * each path first, with the signed-in user): switching the current family (kept per user), the whole catalogue for the add-device
 * search, the weather it keeps for one city (setting cloud.weather, "CITY,SKY,TEMPERATURE", by default
 * "北京,晴,20"), the app version it holds (setting cloud.app.version, "CODE,NAME"; by default the version the app
 * asks with, so no update), the simple-pay orders of each user (none: no order is made here, and none is paid), and
 * "nothing offered" for the marketing calls (lucky draw, win tips, window notices, start images, action and bind reports).
 * It also puts a device bound without a family or room into the user's current family and its default room, and
 * marks a gateway-category product as a gateway (accessType 3), as the router tools list them.
 */
final class HomeServices {

    private final Map<String, List<Map<String, Object>>> homes;
    private final Map<String, List<Map<String, Object>>> rooms;
    /** user -> the simple-pay orders made (none are made through the app here). */
    private final Map<String, List<org.json.JSONObject>> orders = new LinkedHashMap<>();

    /** familyId -> its members other than the admin (the cloud's). */
    private final Map<String, Map<String, String>> members;
    /** user -> the family it last switched to, its own or one it joined (the family list marks it current while the user belongs to it). */
    final Map<String, String> current = new LinkedHashMap<>();

    HomeServices(Map<String, List<Map<String, Object>>> homes, Map<String, List<Map<String, Object>>> rooms, Map<String, Map<String, String>> members) {
        this.homes = homes;
        this.rooms = rooms;
        this.members = members;
    }

    /** The calls that need a session: made without one, the cloud answers "not signed in" (401). */
    static final java.util.Set<String> MEMBERS_ONLY = java.util.Set.of("api/trade/shuser/queryDrawEntrance");

    /** The answer for path, or null when it is none of these. */
    String answer(String path, Map<String, String> p, String user, String[][] catalogue) throws org.json.JSONException {
        switch (path) {
            case "api/trade/shcss/switchFamily": { // a family of the user's own or one it joined becomes its current one
                List<Map<String, Object>> mine = homes.getOrDefault(user, new ArrayList<>());
                boolean own = mine.stream().anyMatch(h -> String.valueOf(h.get("id")).equals(p.get("familyId")));
                if (!own && !members.getOrDefault(p.get("familyId"), new LinkedHashMap<>()).containsKey(user)) {
                    return "{\"responseCode\":\"1\",\"responseMsg\":\"no such family\"}";
                }
                current.put(user, p.get("familyId"));
                for (Map<String, Object> home : own ? mine : new ArrayList<Map<String, Object>>()) {
                    home.put("currentFlag", String.valueOf(home.get("id")).equals(p.get("familyId")) ? 1 : 0);
                }
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\"}";
            }
            case "shcss-web/product/queryAllSkuList.do": { // one page of the whole catalogue
                int size = Integer.parseInt(p.getOrDefault("pageCount", "20"));
                int first = (Integer.parseInt(p.getOrDefault("pageIndex", "1")) - 1) * size;
                org.json.JSONArray data = new org.json.JSONArray();
                for (int i = first; i < Math.min(catalogue.length, first + size); i++) {
                    String[] sku = catalogue[i];
                    data.put(new org.json.JSONObject().put("categoryId", sku[0]).put("skuCode", sku[4]).put("skuName", sku[5])
                            .put("modelId", sku[6]).put("bindType", Integer.parseInt(sku[7])).put("connectionType", Integer.parseInt(sku[8]))
                            .put("skuNum", 1).put("skuIconUrl", ""));
                }
                return new org.json.JSONObject().put("code", "0").put("desc", "").put("data", data).toString();
            }
            case "shcss-web/weather/queryWeatherInfo.do": {
                String[] kept = System.getProperty("cloud.weather", "北京,晴,20").split(",");
                if (!kept[0].equals(p.get("cityName"))) {
                    return "{\"code\":\"1\",\"desc\":\"no weather for this city\"}";
                }
                return new org.json.JSONObject().put("code", "0").put("desc", "").put("data", new org.json.JSONObject().put("cityName", kept[0])
                        .put("skyconDesc", kept[1]).put("temperature", kept[2])).toString();
            }
            case "shcss-web/openScreen/queryClientUpdateVersion.do": {
                String[] held = System.getProperty("cloud.app.version", p.getOrDefault("versionCode", "0") + ",").split(",", 2);
                return new org.json.JSONObject().put("code", "0").put("desc", "").put("data", new org.json.JSONObject()
                        .put("latestVersionCode", held[0]).put("latestVersionName", held[1]).put("versionDesc", "")
                        .put("downloadUrl", "").put("forceUpgrade", "0").put("needNotice", "1")).toString();
            }
            case "sdks-web/dashGo/webRequest/queryDashGouOrders.htm":
                return new org.json.JSONObject().put("code", user == null ? "1101" : "0")
                        .put("data", new org.json.JSONArray(orders.getOrDefault(user, new ArrayList<>()))).toString();
            case "api/trade/shuser/queryDrawEntrance": // the lucky draw is a member's: without a session, not signed in (401)
                return user == null ? null : "{\"responseCode\":\"0\",\"responseMsg\":\"\"}";
            case "api/trade/shuser/winTips":
            case "api/trade/shreport/appActionReport":
            case "api/trade/shreport/appDeployNetReport": // a bind's network report, kept by no one here
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\"}";
            case "shcss-web/WindowInform/pushWindowInform.do":
            case "shcss-web/appImage/queryAppImage.do":
                return "{\"code\":\"0\",\"desc\":\"\",\"data\":" + (path.endsWith("queryAppImage.do") ? "[]" : "null") + "}";
            default:
                return null;
        }
    }

    /**
     * A device being bound: with no family given, it goes into the user's current family (else the first), and with no
     * room into that family's default room (else its first); a gateway-category product is stored as a gateway (accessType 3).
     */
    void place(String user, Map<String, Object> device, String[][] catalogue) {
        for (String[] sku : catalogue) {
            if (sku[0].equals("0062") && sku[6].equals(String.valueOf(device.get("modelId")))) {
                device.putIfAbsent("accessType", "3");
            }
        }
        List<Map<String, Object>> mine = homes.getOrDefault(user, new ArrayList<>());
        if (mine.isEmpty()) {
            return;
        }
        if (device.get("familyId") == null || String.valueOf(device.get("familyId")).isEmpty()) {
            Map<String, Object> home = mine.stream().filter(h -> "1".equals(String.valueOf(h.get("currentFlag")))).findFirst().orElse(mine.get(0));
            device.put("familyId", String.valueOf(home.get("id")));
        }
        List<Map<String, Object>> its = rooms.getOrDefault(String.valueOf(device.get("familyId")), new ArrayList<>());
        if (!its.isEmpty() && (device.get("groupId") == null || String.valueOf(device.get("groupId")).isEmpty())) {
            device.put("groupId", its.stream().filter(r -> "1".equals(r.get("flag"))).findFirst().orElse(its.get(0)).get("id"));
        }
    }
}
