package com.mivaro.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the community (circle) service of the topic screens, part of the cloud stand-in: CloudServer
 * hands it the shcss-web/newQz/ and shcss-web/qz/ paths the chat doesn't answer, with the signed-in user's
 * customer number and name. It keeps circles, the topics posted in them, their comments and replies, praises,
 * circle follows and user follows, so later calls see earlier ones. A topic posted with a new circle's name
 * creates that circle. It starts with the editors' articles of a data file beside it (articles.json). Reads work without a session; writes need one (code 1101). Answers are
 * {"code":"0","desc":"", ...} in the forms the screens parse (the older discover page's qz/h5/queryQzNew too); a
 * topic that is gone reads as code 0 with an empty topic, as the detail screen expects.
 */
final class CommunityService {

    private static final String NO_SESSION = "{\"code\":\"1101\",\"desc\":\"用户未登录\"}";

    private final Map<String, JSONObject> circles = new LinkedHashMap<>();
    private final Map<String, Set<String>> circleFans = new LinkedHashMap<>();
    /** Newest first. */
    private final List<JSONObject> topics = new ArrayList<>();
    private final Map<String, Set<String>> topicPraises = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> comments = new LinkedHashMap<>();
    private final Map<String, Set<String>> commentPraises = new LinkedHashMap<>();
    /** user -> the users he follows. */
    private final Map<String, Set<String>> follows = new LinkedHashMap<>();
    private final Map<String, String> names = new LinkedHashMap<>();
    private long nextId = 1;

    /** Starts with the articles of the data file beside it (articles.json: the editors' circles and their topics). */
    CommunityService() {
        try (java.io.InputStream in = CommunityService.class.getResourceAsStream("articles.json")) {
            JSONObject held = new JSONObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
            for (int i = 0; i < held.getJSONArray("circles").length(); i++) {
                JSONObject c = held.getJSONArray("circles").getJSONObject(i);
                circles.put(c.getString("categoryId"), c);
            }
            for (int i = 0; i < held.getJSONArray("topics").length(); i++) {
                JSONObject t = held.getJSONArray("topics").getJSONObject(i);
                topics.add(t.put("categoryName", circles.get(t.getString("categoryId")).getString("categoryName")).put("createTime", "2026-12-01 08:00:00")
                        .put("showTime", "2026-12-01 08:00:00").put("readCount", 0).put("topicType", "1").put("purchaseType", "0")
                        .put("purchaseLink", "").put("images", new JSONArray()).put("type", 0).put("imageUrl", ""));
            }
        } catch (Exception e) {
            throw new IllegalStateException("articles.json is not readable", e);
        }
    }

    /** The answer for op (the path below newQz/ or qz/, without .do), or null when it is none of these. */
    synchronized String answer(String op, Map<String, String> p, String user, String userName) throws Exception {
        if (user != null) {
            names.put(user, userName);
        }
        op = op.substring(op.lastIndexOf('/') + 1);
        switch (op) {
            case "queryWonderfulInfo": { // the home page's recommended content: the newest topics (no banners here)
                JSONArray list = new JSONArray();
                for (int i = 0; i < Math.min(3, topics.size()); i++) {
                    list.put(topics.get(i));
                }
                return ok().put("data", new JSONObject().put("qzTopicList", list).put("qzBannerList", new JSONArray())).toString();
            }
            case "queryBanner": // no banners are configured here
                return ok().put("data", new JSONArray()).toString();
            case "queryQzDetail": { // a circle's topics (all topics without categoryId)
                String id = p.get("categoryId");
                JSONObject circle = id == null || id.isEmpty() ? new JSONObject() : circle(id, user);
                if (circle == null) {
                    return fail("no such circle");
                }
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject t : topics) {
                    if (id == null || id.isEmpty() || id.equals(t.getString("categoryId"))) {
                        list.add(topic(t, user));
                    }
                }
                circle.put("totalCount", list.size()).put("topicList", page(list, p));
                return ok().put("data", circle).toString();
            }
            case "queryQzNew": { // the older discover page: the circles, and the topics of one (or all)
                String id = p.getOrDefault("categoryId", "");
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject t : topics) {
                    if (id.isEmpty() || id.equals(t.getString("categoryId"))) {
                        list.add(topic(t, user));
                    }
                }
                JSONArray circleList = new JSONArray();
                for (String c : circles.keySet()) {
                    circleList.put(circle(c, user));
                }
                Map<String, String> paging = new LinkedHashMap<>();
                paging.put("pageIndex", p.getOrDefault("contentPageIndex", "1"));
                paging.put("size", p.getOrDefault("contentRowsOfPage", "10"));
                return ok().put("data", new JSONObject().put("categoryList", circleList).put("adList", new JSONArray())
                        .put("contentList", "0".equals(paging.get("size")) ? new JSONArray() : page(list, paging))
                        .put("contentSize", list.size()).put("login", user != null)).toString();
            }
            case "queryQzList":
            case "queryAllQzList": {
                JSONArray list = new JSONArray();
                for (String id : circles.keySet()) {
                    list.put(circle(id, user));
                }
                return ok().put("data", list).toString();
            }
            case "queryTopicDetail":
            case "queryQzContentDetail": {
                JSONObject t = find(p.get("topicId"));
                if (t != null) {
                    t.put("readCount", t.getInt("readCount") + 1);
                }
                return ok().put("data", t == null ? new JSONObject() : topic(t, user)).toString();
            }
            case "queryQzComment": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject c : comments.getOrDefault(p.get("topicId"), new ArrayList<>())) {
                    JSONObject copy = new JSONObject(c.toString());
                    Set<String> praised = commentPraises.getOrDefault(c.getString("commentId"), new LinkedHashSet<>());
                    list.add(copy.put("praiseCount", praised.size()).put("praise", praised.contains(user)));
                }
                JSONArray shown = page(list, p);
                return ok().put("totalCount", list.size())
                        .put("data", p.containsKey("rowsOfPage") ? new JSONObject().put("comments", shown).put("totalCount", list.size()) : shown)
                        .toString();
            }
            case "queryUserData": {
                String who = p.getOrDefault("customerNum", "");
                if (who.isEmpty()) {
                    return fail("customerNum is empty");
                }
                JSONObject u = user(who, user);
                List<JSONObject> list = new ArrayList<>();
                int praised = 0;
                for (JSONObject t : topics) {
                    if (who.equals(t.getString("userId"))) {
                        list.add(topic(t, user));
                        praised += topicPraises.getOrDefault(t.getString("topicId"), new LinkedHashSet<>()).size();
                    }
                }
                u.put("topicCount", list.size()).put("praiseCount", praised).put("topicList", page(list, p));
                return ok().put("data", u).toString();
            }
            case "queryAttentionList":
            case "queryFansList": {
                String who = p.getOrDefault("customerNum", user == null ? "" : user);
                List<JSONObject> list = new ArrayList<>();
                for (String other : op.equals("queryFansList") ? fansOf(who) : follows.getOrDefault(who, new LinkedHashSet<>())) {
                    list.add(user(other, user));
                }
                return ok().put("data", page(list, p)).put("totalCount", list.size()).toString();
            }
            default:
                break;
        }
        if (!isWrite(op)) {
            return null;
        }
        if (user == null) {
            return NO_SESSION;
        }
        boolean on = !"-1".equals(p.get("type"));
        switch (op) {
            case "attentCategory": {
                if (!circles.containsKey(p.getOrDefault("categoryId", ""))) {
                    return fail("no such circle");
                }
                toggle(circleFans, p.get("categoryId"), user, on);
                return ok().toString();
            }
            case "attentUser": {
                String who = p.getOrDefault("customerNum", "");
                if (who.isEmpty() || who.equals(user)) {
                    return fail("不能关注自己");
                }
                toggle(follows, user, who, on);
                return ok().toString();
            }
            case "praiseTopic":
            case "praise":
                if (find(p.get("topicId")) == null) {
                    return fail("该帖子已被删除");
                }
                toggle(topicPraises, p.get("topicId"), user, on);
                return ok().toString();
            case "praiseComment":
            case "commentPraise":
                if (comment(p.get("commentId")) == null) {
                    return fail("该评论已被删除");
                }
                toggle(commentPraises, p.get("commentId"), user, on);
                return ok().toString();
            case "createTopic":
            case "modifyTopic": {
                JSONObject t = op.equals("createTopic") ? new JSONObject() : find(p.get("topicId"));
                if (t == null || (!op.equals("createTopic") && !user.equals(t.getString("userId")))) {
                    return fail("no such topic");
                }
                String title = p.getOrDefault("topicTitle", "");
                String text = p.getOrDefault("topicContent", "");
                JSONArray images = new JSONArray("[" + p.getOrDefault("images", "") + "]");
                if (title.trim().isEmpty() && text.trim().isEmpty() && images.length() == 0) {
                    return fail("请输入帖子内容");
                }
                String circleId = p.getOrDefault("categoryId", "");
                if (circleId.isEmpty()) { // a new circle, named in the post
                    String name = p.getOrDefault("categoryName", "").trim();
                    if (name.isEmpty()) {
                        return fail("请输入圈子名称");
                    }
                    circleId = String.valueOf(nextId++);
                    circles.put(circleId, new JSONObject().put("categoryId", circleId).put("categoryName", name)
                            .put("description", p.getOrDefault("description", "")).put("imageUrl", p.getOrDefault("imageUrl", "")).put("type", 1));
                } else if (!circles.containsKey(circleId)) {
                    return fail("no such circle");
                }
                if (op.equals("createTopic")) {
                    String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
                    t.put("topicId", String.valueOf(nextId++)).put("userId", user).put("createTime", now).put("showTime", now)
                            .put("readCount", 0).put("topicType", "1")
                            .put("purchaseType", "0").put("purchaseLink", ""); // a user's post sells nothing
                    topics.add(0, t);
                }
                t.put("categoryId", circleId).put("categoryName", circles.get(circleId).getString("categoryName"))
                        .put("topicTiltle", title).put("topicCotent", text).put("images", images)
                        .put("type", Math.min(images.length(), 9))
                        .put("imageUrl", images.length() > 0 ? images.getJSONObject(0).optString("imageUrl") : "");
                return ok().put("data", new JSONObject().put("topicId", t.getString("topicId"))).toString();
            }
            case "deleteTopic": {
                JSONObject t = find(p.get("topicId"));
                if (t == null || !user.equals(t.getString("userId"))) {
                    return fail("no such topic");
                }
                topics.remove(t);
                comments.remove(t.getString("topicId"));
                return ok().toString();
            }
            case "comment": {
                String text = p.getOrDefault("comment", "");
                if (find(p.get("topicId")) == null) {
                    return fail("该帖子已被删除");
                }
                if (text.trim().isEmpty()) {
                    return fail("请输入评论内容");
                }
                comments.computeIfAbsent(p.get("topicId"), k -> new ArrayList<>()).add(0, new JSONObject()
                        .put("commentId", String.valueOf(nextId++)).put("userId", user).put("userName", userName)
                        .put("content", text).put("showTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()))
                        .put("replyCommentList", new JSONArray()));
                return ok().toString();
            }
            case "replyComment": {
                JSONObject c = comment(p.get("commentId"));
                String text = p.getOrDefault("comment", "");
                if (c == null) {
                    return fail("该评论已被删除");
                }
                if (text.trim().isEmpty()) {
                    return fail("请输入回复内容");
                }
                String to = p.getOrDefault("toUserId", c.getString("userId"));
                c.getJSONArray("replyCommentList").put(new JSONObject().put("id", String.valueOf(nextId++))
                        .put("fromUserId", user).put("fromUserName", userName).put("toUserId", to)
                        .put("toUserName", names.getOrDefault(to, to)).put("commentContent", text));
                return ok().toString();
            }
            default: { // deleteComment: type 1 a comment, 2 a reply, each only by its writer
                String id = p.getOrDefault("id", "");
                for (List<JSONObject> list : comments.values()) {
                    for (JSONObject c : list) {
                        if ("2".equals(p.get("type"))) {
                            JSONArray replies = c.getJSONArray("replyCommentList");
                            for (int i = 0; i < replies.length(); i++) {
                                if (id.equals(replies.getJSONObject(i).getString("id")) && user.equals(replies.getJSONObject(i).getString("fromUserId"))) {
                                    replies.remove(i);
                                    return ok().toString();
                                }
                            }
                        } else if (id.equals(c.getString("commentId")) && user.equals(c.getString("userId"))) {
                            list.remove(c);
                            return ok().toString();
                        }
                    }
                }
                return fail("该评论已被删除");
            }
        }
    }

    private static boolean isWrite(String op) {
        switch (op) {
            case "attentCategory": case "attentUser": case "praiseTopic": case "praise": case "praiseComment":
            case "commentPraise": case "createTopic": case "modifyTopic": case "deleteTopic": case "comment":
            case "replyComment": case "deleteComment":
                return true;
            default:
                return false;
        }
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("code", "0").put("desc", "");
    }

    private static String fail(String desc) throws Exception {
        return new JSONObject().put("code", "1").put("desc", desc).toString();
    }

    private static <K> void toggle(Map<K, Set<String>> map, K key, String who, boolean on) {
        Set<String> set = map.computeIfAbsent(key, k -> new LinkedHashSet<>());
        if (on) {
            set.add(who);
        } else {
            set.remove(who);
        }
    }

    /** One page of list: pageIndex from 1, size (or rowsOfPage) items, all when neither is given. */
    private static JSONArray page(List<JSONObject> list, Map<String, String> p) {
        int index = Math.max(1, Integer.parseInt(p.getOrDefault("pageIndex", "1")));
        int size = Integer.parseInt(p.getOrDefault("size", p.getOrDefault("rowsOfPage", String.valueOf(Math.max(1, list.size())))));
        int from = Math.min(list.size(), (index - 1) * Math.max(1, size));
        return new JSONArray(list.subList(from, Math.min(list.size(), from + Math.max(1, size))));
    }

    private JSONObject circle(String id, String viewer) throws Exception {
        JSONObject c = circles.get(id);
        if (c == null) {
            return null;
        }
        Set<String> fans = circleFans.getOrDefault(id, new LinkedHashSet<>());
        return new JSONObject(c.toString()).put("attentionCount", fans.size()).put("attentionFlag", fans.contains(viewer));
    }

    private JSONObject find(String topicId) throws Exception {
        for (JSONObject t : topics) {
            if (t.getString("topicId").equals(topicId)) {
                return t;
            }
        }
        return null;
    }

    private JSONObject comment(String commentId) throws Exception {
        for (List<JSONObject> list : comments.values()) {
            for (JSONObject c : list) {
                if (c.getString("commentId").equals(commentId)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** A topic as viewer sees it: its writer's name, its counts and whether he praised it. */
    private JSONObject topic(JSONObject t, String viewer) throws Exception {
        String id = t.getString("topicId");
        Set<String> praised = topicPraises.getOrDefault(id, new LinkedHashSet<>());
        String writer = t.getString("userId");
        return new JSONObject(t.toString()).put("userName", names.getOrDefault(writer, writer))
                .put("commentCount", comments.getOrDefault(id, new ArrayList<>()).size())
                .put("praiseCount", praised.size()).put("praise", praised.contains(viewer));
    }

    private Set<String> fansOf(String who) {
        Set<String> fans = new LinkedHashSet<>();
        for (Map.Entry<String, Set<String>> e : follows.entrySet()) {
            if (e.getValue().contains(who)) {
                fans.add(e.getKey());
            }
        }
        return fans;
    }

    /** A user as viewer sees him; status 1 may be followed, 2 followed, 3 both follow each other. */
    private JSONObject user(String who, String viewer) throws Exception {
        boolean followed = viewer != null && follows.getOrDefault(viewer, new LinkedHashSet<>()).contains(who);
        boolean back = viewer != null && follows.getOrDefault(who, new LinkedHashSet<>()).contains(viewer);
        return new JSONObject().put("userId", who).put("userName", names.getOrDefault(who, who)).put("headUrl", "")
                .put("status", who.equals(viewer) ? 0 : followed ? (back ? 3 : 2) : 1).put("attentionFlag", followed)
                .put("fansCount", fansOf(who).size()).put("attentionCount", follows.getOrDefault(who, new LinkedHashSet<>()).size());
    }
}
