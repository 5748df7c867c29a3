package com.mivaro.standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the pregnancy sub-app's service (its "api/user", "api/tips", "upload" and "query" paths), answered through
 * CloudServer on 127.0.0.1. Replies are {"return_code","return_message","return_data"} as the sub-app reads
 * them. It keeps accounts (a new phone number signs up with its password, a known one must give it), their
 * profile fields, and the days' basal temperatures and nights of sleep each user uploads, so later queries
 * see them. Unknown paths answer null (CloudServer's 404).
 */
final class PregnancyService {

    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final Map<String, String> uidByName = new LinkedHashMap<>();
    private final Map<String, Map<String, org.json.JSONObject>> bbt = new LinkedHashMap<>();
    private final Map<String, Map<String, org.json.JSONObject>> sleep = new LinkedHashMap<>();

    private static final int[] STATUS_IDS = {2, 3, 4, 6, 7};
    private static final String[][] STATUSES = {
            {"疑似无排卵", "持续低温期，没有形成高低温双相变化"},
            {"疑似黄体功能不良", "基础体温是双相的，但是下降缓慢"},
            {"疑似黄体素浓度不足", "基础体温是双相的，但是上升缓慢"},
            {"疑似怀孕", "已经持续一段时间没有高低温双相变化了"},
            {"疑似怀孕了", "排卵日后已经持续高温期一段时间了"}};

    String answer(String path, Map<String, String> p) {
        String uid = p.getOrDefault("uid", "");
        Map<String, String> user = users.get(uid);
        try {
            switch (path) {
                case "api/user/local_login": {
                    String name = p.getOrDefault("user_name", ""), password = p.getOrDefault("pass_word", "");
                    if (name.isEmpty() || password.isEmpty()) {
                        return reply("1001", "账号或密码为空", null);
                    }
                    String id = uidByName.get(name);
                    if (id == null) {
                        id = String.valueOf(100000 + users.size() + 1);
                        Map<String, String> u = new LinkedHashMap<>();
                        u.put("password", password);
                        users.put(id, u);
                        uidByName.put(name, id);
                    } else if (!users.get(id).get("password").equals(password)) {
                        return reply("1005", "密码错误", null);
                    }
                    return reply("0", "", id);
                }
                case "api/user/update_password":
                    if (user == null) {
                        return reply("1002", "用户不存在", null);
                    }
                    if (!user.get("password").equals(p.get("old_pass_word"))) {
                        return reply("1006", "原始密码错误", null);
                    }
                    user.put("password", p.getOrDefault("new_pass_word", ""));
                    return reply("0", "", null);
                case "api/user/update_user_basic":
                    if (user == null) {
                        return reply("1002", "用户不存在", null);
                    }
                    for (Map.Entry<String, String> e : p.entrySet()) {
                        if (!e.getKey().equals("uid")) {
                            user.put(e.getKey(), e.getValue());
                        }
                    }
                    return reply("0", "", null);
                case "upload/create_user_day_temperature":
                    return keep(bbt, uid, p.get("data"));
                case "query/get_user_base_temperature":
                    return reply("0", "", new org.json.JSONArray(bbt.getOrDefault(uid, new TreeMap<>()).values()));
                case "upload/create_user_sleep":
                    return keep(sleep, uid, p.get("data"));
                case "query/get_user_sleep":
                    return reply("0", "", new org.json.JSONArray(sleep.getOrDefault(uid, new TreeMap<>()).values()));
                case "upload/create_user_minute_temperature":
                    // Minute temperatures are only checked for a non-empty array and then dropped:
                    // no store keeps them, so no query here can return them.
                    return reply(new org.json.JSONArray(p.getOrDefault("data", "[]")).length() > 0 ? "0" : "1001", "", null);
                case "api/user/user_device_bind":
                    // Binding keeps nothing: it answers 0 when a device id or IMEI is given or the
                    // uid is known, and no later call sees the binding.
                    return reply(p.containsKey("device_id") || p.containsKey("device_imei") || user != null ? "0" : "1002", "", null);
                case "api/tips/get_all_tips": {
                    // The health statuses the service defines (the ids the remind alarm sends), no cycle-day texts.
                    org.json.JSONArray statuses = new org.json.JSONArray();
                    for (int i = 0; i < STATUS_IDS.length; i++) {
                        statuses.put(new org.json.JSONObject().put("id", STATUS_IDS[i]).put("title", STATUSES[i][0]).put("content", STATUSES[i][1]));
                    }
                    return reply("0", "", new org.json.JSONObject().put("tips_symptom_data", statuses)
                            .put("tips_period_data", new org.json.JSONArray()));
                }
                case "api/version/get_version_device":
                case "api/version/get_version_android":
                    return reply("1", "已是最新版本", null);
                default:
                    return null;
            }
        } catch (org.json.JSONException e) {
            return reply("1", String.valueOf(e.getMessage()), null);
        }
    }

    /** The records of data (a JSON array), kept per user by their create_date: a later upload of a day replaces it. */
    private String keep(Map<String, Map<String, org.json.JSONObject>> store, String uid, String data) throws org.json.JSONException {
        if (uid.isEmpty() || data == null) {
            return reply("1001", "缺少参数", null);
        }
        org.json.JSONArray list = new org.json.JSONArray(data);
        Map<String, org.json.JSONObject> days = store.computeIfAbsent(uid, k -> new TreeMap<>());
        for (int i = 0; i < list.length(); i++) {
            org.json.JSONObject o = list.getJSONObject(i);
            days.put(o.optString("create_date"), o);
        }
        return reply("0", "", null);
    }

    private static String reply(String code, String message, Object data) {
        try {
            org.json.JSONObject o = new org.json.JSONObject().put("return_code", code).put("return_message", message);
            if (data != null) {
                o.put("return_data", data);
            }
            return o.toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
