package com.mivaro.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the growth system (api/trade/shuser, api/trade/shreport), part of the cloud stand-in. Its tasks
 * are the activities the app reports (UserActiveReport's activeCode): each report of a task not yet done its
 * most times (today's, for a daily task) adds the task's growth value and points to the account and a line to
 * its growth and points records. The account's growth value ("totalExps", read by getUserLevel) picks the
 * level medals it holds. Answers are {responseCode, responseMsg, responseData} as the growth screens parse.
 */
final class GrowthService {

    /** The task catalogue: activeCode, name, level (1 newcomer, 0 daily, 2 growth), growth value, points, most times. */
    private static final String[][] TASKS = {
            {"addFamilyMember", "添加家庭成员", "1", "20", "10", "1"},
            {"shoppingAddress", "设置收货地址", "1", "20", "10", "1"},
            {"createFamilyCircle", "创建家庭圈", "1", "20", "10", "1"},
            {"useDevice", "使用设备", "0", "5", "2", "3"},
            {"videoPlay", "观看视频", "0", "5", "2", "3"},
            {"shareArticle", "分享文章", "0", "5", "2", "3"},
            {"biuSafe", "开启安防", "2", "50", "20", "1"},
    };
    /** The level medals: the growth value each needs. */
    private static final String[][] MEDALS = {{"Lv2", "100"}, {"Lv3", "500"}, {"Lv4", "1000"}, {"Lv5", "5000"}};

    /** user -> its records {task, day, time, exps, points}, oldest first. */
    private final Map<String, List<String[]>> records = new LinkedHashMap<>();

    /** The answer for op (the last path segment), or null when it is none of these. */
    String answer(String op, Map<String, String> p, Map<String, String> account) throws Exception {
        if (!java.util.Arrays.asList("userActiveReport", "getTaskList", "growExpDetail", "pointsDetail", "getMedalList",
                "historyMedalList", "getUserGrowInfo").contains(op)) {
            return null;
        }
        if (account == null) {
            return "{\"responseCode\":\"1101\",\"responseMsg\":\"用户未登录\"}";
        }
        List<String[]> mine = records.computeIfAbsent(account.get("userName"), k -> new ArrayList<>());
        int exps = Integer.parseInt(account.getOrDefault("totalExps", "0"));
        int points = Integer.parseInt(account.getOrDefault("totalPoints", "0"));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        JSONObject data = new JSONObject();
        switch (op) {
            case "userActiveReport": {
                String[] task = task(p.get("activeCode"));
                if (task == null) {
                    return "{\"responseCode\":\"1\",\"responseMsg\":\"unknown activeCode\"}";
                }
                if (done(mine, task, today) < Integer.parseInt(task[5])) {
                    mine.add(new String[]{task[0], today, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()), task[3], task[4]});
                    account.put("totalExps", String.valueOf(exps + Integer.parseInt(task[3])));
                    account.put("totalPoints", String.valueOf(points + Integer.parseInt(task[4])));
                }
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\"}";
            }
            case "getTaskList": {
                JSONArray list = new JSONArray();
                for (String[] task : TASKS) {
                    int n = done(mine, task, today);
                    list.put(new JSONObject().put("taskCode", task[0]).put("taskName", task[1]).put("taskLevel", task[2])
                            .put("taskExp", task[3]).put("taskImg", "").put("taskFinishNum", String.valueOf(n))
                            .put("taskMaxFinishNum", task[5]).put("taskFlag", n >= Integer.parseInt(task[5]) ? "1" : "0")
                            .put("isFirst", task[2].equals("1") ? "1" : "0"));
                }
                return ok(list);
            }
            case "growExpDetail":
            case "pointsDetail": {
                boolean exp = op.equals("growExpDetail");
                JSONArray list = new JSONArray();
                for (String[] r : page(mine, p)) {
                    list.put(new JSONObject().put("taskName", task(r[0])[1]).put("createTime", r[2]).put(exp ? "exps" : "points", r[exp ? 3 : 4]));
                }
                return ok(exp ? data.put("expList", list).put("totalExps", String.valueOf(exps))
                        : data.put("pointsList", list).put("totalPoints", String.valueOf(points)));
            }
            case "getUserGrowInfo": { // the my tab's header: the level and the medals the growth value gives, the points
                int medals = 0;
                for (String[] medal : MEDALS) {
                    medals += exps >= Integer.parseInt(medal[1]) ? 1 : 0;
                }
                return ok(data.put("level", String.valueOf(medals + 1)).put("levelName", "Lv" + (medals + 1))
                        .put("medalCount", String.valueOf(medals)).put("totalPoints", String.valueOf(points)));
            }
            case "getMedalList":
            case "historyMedalList": {
                JSONArray list = new JSONArray();
                for (String[] medal : MEDALS) {
                    boolean held = exps >= Integer.parseInt(medal[1]);
                    if (held || op.equals("getMedalList")) {
                        list.put(new JSONObject().put("medalCode", medal[0]).put("medalName", medal[0]).put("medalIcon", "")
                                .put("medalCond", "成长值达到" + medal[1]).put("medalDesp", "成长值达到" + medal[1])
                                .put("medalStatus", held ? "1" : "0").put("medalEffectiveDay", "永久").put("endTime", "永久")
                                .put("startTime", "").put("createTime", ""));
                    }
                }
                return ok(op.equals("getMedalList") ? new JSONArray().put(new JSONObject().put("medalType", "1").put("medalList", list)) : list);
            }
            default:
                return null;
        }
    }

    private static String ok(Object data) throws Exception {
        return new JSONObject().put("responseCode", "0").put("responseMsg", "").put("responseData", data).toString();
    }

    private static String[] task(String code) {
        for (String[] task : TASKS) {
            if (task[0].equals(code)) {
                return task;
            }
        }
        return null;
    }

    /** How often the task was done: today for a daily task, ever for the others. */
    private static int done(List<String[]> mine, String[] task, String today) {
        int n = 0;
        for (String[] r : mine) {
            if (r[0].equals(task[0]) && (!task[2].equals("0") || r[1].equals(today))) {
                n++;
            }
        }
        return n;
    }

    /** Newest first, from beginRow, getRecNum of them. */
    private static List<String[]> page(List<String[]> mine, Map<String, String> p) {
        List<String[]> newest = new ArrayList<>(mine);
        java.util.Collections.reverse(newest);
        int from = Math.min(newest.size(), Integer.parseInt(p.getOrDefault("beginRow", "0")));
        return newest.subList(from, Math.min(newest.size(), from + Integer.parseInt(p.getOrDefault("getRecNum", "50"))));
    }
}
