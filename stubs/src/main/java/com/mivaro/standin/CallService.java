package com.mivaro.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the video-call service the app's call screens talk to (communicatemodule UrlConstans), part of
 * the cloud stand-in: CloudServer hands it the paths it doesn't know. It keeps in memory the users the app
 * uploads (user/upload makes the call account, its numeric call id and tokens), each user's contacts
 * (added by the phone number of another uploaded user), blacklist, call channels and call records (a "call"
 * push writes a record for the caller and each callee, unanswered until an "answer" push of that channel).
 * Every other request must carry a known user_account with its aut_token. Answers: code "1000" with data, or
 * another code with a message.
 */
final class CallService {

    private static final Set<String> PATHS = new LinkedHashSet<>(java.util.Arrays.asList("contact/query", "contact/add",
            "contact/update", "contact/delete", "blacklist/add", "blacklist/remove", "channel/create", "user/refreshToken",
            "user/queryAccounts", "call/push", "record/query", "record/delete", "record/clear"));

    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> contacts = new LinkedHashMap<>();
    private final Map<String, Set<String>> blacklists = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> records = new LinkedHashMap<>();
    private final Set<String> channels = new LinkedHashSet<>();
    private long nextAccid = 10001;

    /** The answer for path, or null when it is none of the call service's. */
    String answer(String path, Map<String, String> p) {
        try {
            if (path.equals("user/upload")) {
                return upload(p);
            }
            if (!PATHS.contains(path)) {
                return null;
            }
            String me = p.get("user_account");
            JSONObject user = me == null ? null : users.get(me);
            if (user == null || !user.getString("aut_token").equals(p.get("aut_token"))) {
                return fail("1002", "用户未授权");
            }
            Map<String, String> mine = contacts.computeIfAbsent(me, k -> new LinkedHashMap<>());
            Set<String> blocked = blacklists.computeIfAbsent(me, k -> new LinkedHashSet<>());
            List<JSONObject> myRecords = records.computeIfAbsent(me, k -> new ArrayList<>());
            String friend = p.containsKey("frd_user_account") ? p.get("frd_user_account") : p.get("rcv_account");
            switch (path) {
                case "contact/query": {
                    JSONArray list = new JSONArray();
                    for (Map.Entry<String, String> e : mine.entrySet()) {
                        list.put(entity(e.getKey(), e.getValue(), blocked));
                    }
                    JSONArray black = new JSONArray();
                    for (String account : blocked) {
                        if (!mine.containsKey(account)) {
                            black.put(entity(account, "", blocked));
                        }
                    }
                    return ok(new JSONObject().put("contacts", list).put("blacklists", black));
                }
                case "contact/add": {
                    String account = null;
                    for (JSONObject u : users.values()) {
                        if (u.optString("phone").equals(p.get("frd_phone"))) {
                            account = u.getString("user_account");
                        }
                    }
                    if (account == null) {
                        return fail("2001", "该用户尚未开通视频通话");
                    }
                    if (account.equals(me) || mine.containsKey(account)) {
                        return fail("2002", account.equals(me) ? "不能添加自己为联系人" : "该联系人已存在");
                    }
                    mine.put(account, p.getOrDefault("frd_nick", ""));
                    return status();
                }
                case "contact/update":
                case "contact/delete":
                    if (!mine.containsKey(friend)) {
                        return fail("2003", "联系人不存在");
                    }
                    if (path.equals("contact/update")) {
                        mine.put(friend, p.getOrDefault("frd_nick", ""));
                    } else {
                        mine.remove(friend);
                    }
                    return status();
                case "blacklist/add":
                case "blacklist/remove":
                    if (!users.containsKey(friend)) {
                        return fail("2003", "用户不存在");
                    }
                    if (path.equals("blacklist/add")) {
                        blocked.add(friend);
                    } else {
                        blocked.remove(friend);
                    }
                    return status();
                case "channel/create": {
                    String name = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                    channels.add(name);
                    return ok(new JSONObject().put("channel_name", name));
                }
                case "user/refreshToken":
                    user.put("user_netease_token", UUID.randomUUID().toString().replace("-", ""));
                    return ok(new JSONObject().put("user_netease_token", user.getString("user_netease_token"))
                            .put("user_accid", user.getString("user_accid")));
                case "user/queryAccounts": {
                    JSONArray accounts = new JSONArray();
                    for (String accid : p.getOrDefault("accids", "").split(",")) {
                        for (JSONObject u : users.values()) {
                            if (u.getString("user_accid").equals(accid)) {
                                accounts.put(u.getString("user_account"));
                            }
                        }
                    }
                    return ok(new JSONObject().put("user_accounts", accounts));
                }
                case "call/push":
                    return push(me, p);
                case "record/query": {
                    JSONArray list = new JSONArray();
                    for (int i = myRecords.size() - 1; i >= 0; i--) {
                        JSONObject r = new JSONObject(myRecords.get(i).toString());
                        JSONObject other = users.get(r.getString("callUser").equals(me) ? r.getString("userAccount") : r.getString("callUser"));
                        if (other != null) {
                            r.put("nick", other.optString("nick")).put("facepic", other.optString("facepic"))
                                    .put("friendNick", mine.getOrDefault(other.getString("user_account"), ""));
                        }
                        list.put(r);
                    }
                    return ok(new JSONObject().put("records", list));
                }
                case "record/delete":
                    myRecords.removeIf(r -> r.optString("roomId").equals(p.get("room_id"))
                            && r.optString("callUser").equals(p.get("call_user")) && r.optString("isCall").equals(p.get("is_call")));
                    return status();
                case "record/clear":
                    myRecords.clear();
                    return status();
                default:
                    return null;
            }
        } catch (JSONException e) {
            return fail("9999", String.valueOf(e.getMessage()));
        }
    }

    private String upload(Map<String, String> p) throws JSONException {
        String account = p.get("useraccount");
        if (account == null || account.isEmpty()) {
            return fail("1001", "useraccount is empty");
        }
        JSONObject user = users.get(account);
        if (user == null) {
            user = new JSONObject().put("user_account", account).put("user_accid", String.valueOf(nextAccid++))
                    .put("user_uuid", UUID.randomUUID().toString()).put("aut_token", UUID.randomUUID().toString().replace("-", ""))
                    .put("user_netease_token", UUID.randomUUID().toString().replace("-", ""));
            users.put(account, user);
        }
        user.put("nick", p.getOrDefault("nick", "")).put("facepic", p.getOrDefault("facepic", "")).put("phone", p.getOrDefault("phone", ""));
        return ok(user);
    }

    /** "call" writes the records of a new call (a callee who blacklisted the caller gets none); "answer" marks its channel's records answered. */
    private String push(String me, Map<String, String> p) throws JSONException {
        String channel = p.getOrDefault("channel_name", "");
        if (!channels.contains(channel)) {
            return fail("3001", "通道不存在");
        }
        String action = p.getOrDefault("action", "");
        if (action.equals("call")) {
            for (String callee : p.getOrDefault("receive_users", "").split(",")) {
                if (!users.containsKey(callee)) {
                    continue;
                }
                JSONObject r = new JSONObject().put("roomId", channel).put("callUser", me).put("userAccount", callee)
                        .put("vStatus", "1").put("duration", "0").put("createTime", System.currentTimeMillis());
                records.computeIfAbsent(me, k -> new ArrayList<>()).add(new JSONObject(r.toString()).put("isCall", "1"));
                if (!blacklists.getOrDefault(callee, new LinkedHashSet<>()).contains(me)) {
                    records.computeIfAbsent(callee, k -> new ArrayList<>()).add(r.put("isCall", "0"));
                }
            }
        } else if (action.equals("answer")) {
            for (List<JSONObject> list : records.values()) {
                for (JSONObject r : list) {
                    if (r.getString("roomId").equals(channel)) {
                        r.put("vStatus", "0");
                    }
                }
            }
        }
        return status();
    }

    private JSONObject entity(String account, String friendNick, Set<String> blocked) throws JSONException {
        JSONObject u = users.get(account);
        return new JSONObject().put("user_account", account).put("friend_nick", friendNick)
                .put("nick", u == null ? "" : u.optString("nick")).put("facepic", u == null ? "" : u.optString("facepic"))
                .put("phone", u == null ? "" : u.optString("phone")).put("user_uuid", u == null ? "" : u.optString("user_uuid"))
                .put("is_block", blocked.contains(account) ? "1" : "0");
    }

    private static String ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", "1000").put("message", "").put("data", data).toString();
    }

    private static String status() throws JSONException {
        return ok(new JSONObject().put("status", true));
    }

    private static String fail(String code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
