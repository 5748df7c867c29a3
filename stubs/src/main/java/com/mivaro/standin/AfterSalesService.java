package com.mivaro.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the after-sales service (sh-web/v2/ass/*, sh-web/v2/store/*), part of the cloud stand-in, answered in its
 * {"ret","data"} form: the service types are the catalogue's categories, each served at home (mode 1) or taken in
 * (mode 2); a category's faults are a small fixed list; the self-check lists the user's bound devices, each reported
 * as working; an order (orderDetail, JSON) needs a name and an 11-digit phone and is kept per user. It holds no
 * pick-up stores or service points, so those lists are empty; nor adverts (home/queryClientAdvert: none). The service
 * address picker's regions (address/queryAddressList) are the small table below.
 */
final class AfterSalesService {

    private static final String[][] FAULTS = {{"F01", "不通电"}, {"F02", "不制冷/不制热"}, {"F03", "噪音大"}, {"F99", "其他故障"}};

    /** The regions served: province code, province, then city code, city and its districts ("|" between them). */
    private static final String[][] REGIONS = {{"01", "北京", "010", "北京市", "朝阳区|海淀区"}, {"10", "江苏", "025", "南京市", "玄武区|鼓楼区"},
            {"10", "江苏", "0512", "苏州市", "姑苏区|吴中区"}};

    /** user -> the orders made, oldest first. */
    private final Map<String, List<org.json.JSONObject>> orders = new LinkedHashMap<>();

    /** The answer for op (the path below sh-web/v2/), or null when it is none of these. */
    String answer(String op, Map<String, String> p, String user, Map<String, Map<String, Object>> devices, String[][] catalogue)
            throws org.json.JSONException {
        org.json.JSONArray data = new org.json.JSONArray();
        switch (op) {
            case "ass/queryServiceTypeInfo": {
                org.json.JSONArray kinds = new org.json.JSONArray();
                Map<String, String> seen = new LinkedHashMap<>();
                for (String[] sku : catalogue) {
                    if (seen.put(sku[0], sku[1]) == null) {
                        kinds.put(new org.json.JSONObject().put("cmmdtyCtgry", sku[0]).put("cmmdtyCtgryDesc", sku[1]).put("serviceModeInfoList",
                                new org.json.JSONArray().put(new org.json.JSONObject().put("modeId", "1").put("modeDesc", "上门服务"))
                                        .put(new org.json.JSONObject().put("modeId", "2").put("modeDesc", "送修"))));
                    }
                }
                data.put(new org.json.JSONObject().put("category", "1").put("categoryDesc", "家电").put("cmmdtyCtgryInfoList", kinds));
                break;
            }
            case "ass/queryServiceFaultInfo":
                for (String[] f : FAULTS) {
                    data.put(new org.json.JSONObject().put("faultTypeCode", f[0]).put("faultTypeDesc", f[1]));
                }
                break;
            case "ass/queryUserMcList":
                for (Map<String, Object> d : devices.values()) {
                    data.put(new org.json.JSONObject().put("mcId", d.get("deviceId")).put("mcName", d.getOrDefault("deviceName", ""))
                            .put("mcAlias", d.getOrDefault("name", d.getOrDefault("deviceName", ""))).put("mcIcon", "").put("online", "1")
                            .put("offlineDesc", "").put("runStatus", "1").put("serviceType", "").put("recommend", org.json.JSONObject.NULL)
                            .put("infoList", new org.json.JSONArray()));
                }
                return new org.json.JSONObject().put("ret", "0").put("total", String.valueOf(data.length())).put("data", data).toString();
            case "ass/queryMcReport": {
                Map<String, Object> d = devices.get(p.get("mcId"));
                if (d == null) {
                    return "{\"ret\":\"1\",\"msg\":\"no such device\"}";
                }
                return new org.json.JSONObject().put("ret", "0").put("data", new org.json.JSONObject().put("mcId", p.get("mcId"))
                        .put("mcName", d.getOrDefault("deviceName", "")).put("mcAlias", d.getOrDefault("name", d.getOrDefault("deviceName", "")))
                        .put("onlineTimeString", "在线").put("onlineTime", "0").put("workingTimeString", "运行").put("workingTime", "0")
                        .put("powerConsumption", "0").put("faultInfoList", new org.json.JSONArray())).toString();
            }
            case "ass/createOrder": {
                org.json.JSONObject order = new org.json.JSONObject(p.getOrDefault("orderDetail", "{}"));
                if (order.optString("customerName").trim().isEmpty() || !order.optString("mobilePhoneNum").matches("\\d{11}")) {
                    return "{\"ret\":\"1\",\"msg\":\"请填写联系人和11位手机号\"}";
                }
                List<org.json.JSONObject> mine = orders.computeIfAbsent(user != null ? user : p.getOrDefault("userId", ""), k -> new ArrayList<>());
                mine.add(order.put("orderId", "AS" + (mine.size() + 1)));
                return new org.json.JSONObject().put("ret", "0").put("data", order.getString("orderId")).toString();
            }
            case "address/queryAddressList": {
                Map<String, org.json.JSONObject> provinces = new LinkedHashMap<>();
                for (String[] r : REGIONS) {
                    org.json.JSONArray districts = new org.json.JSONArray();
                    for (String d : r[4].split("\\|")) {
                        districts.put(new org.json.JSONObject().put("distNo", r[2] + districts.length()).put("distName", d));
                    }
                    if (!provinces.containsKey(r[0])) {
                        provinces.put(r[0], new org.json.JSONObject().put("code", r[0]).put("name", r[1]).put("cityList", new org.json.JSONArray()));
                    }
                    provinces.get(r[0]).getJSONArray("cityList").put(new org.json.JSONObject().put("b2cCode", r[2]).put("cityName", r[3])
                            .put("districtList", districts));
                }
                provinces.values().forEach(data::put);
                break;
            }
            case "home/queryClientAdvert":
            case "store/queryStoreInfo":
            case "store/queryNetWork":
                break;
            default:
                return null;
        }
        return new org.json.JSONObject().put("ret", "0").put("data", data).toString();
    }
}
