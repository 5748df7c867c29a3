package com.mivaro.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the feedback questionnaire service (api/trade/shcss/*Feedback*), answered through CloudServer on
 * 127.0.0.1 in the trade API's {"responseCode","responseMsg","responseData"} form. It keeps each user's reports,
 * newest first, with the log of what the user and the service added (logType, logContent), their state
 * (0 submitted, 1 solved, 3 being handled, 4 cancelled) and whether the user has read the last answer.
 */
final class FeedbackService {

    /** user -> reports, newest first. */
    private final Map<String, List<org.json.JSONObject>> reports = new LinkedHashMap<>();
    private int nextId = 1;

    String answer(String op, Map<String, String> p, String user) throws org.json.JSONException {
        List<org.json.JSONObject> mine = reports.computeIfAbsent(user, k -> new ArrayList<>());
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        if (op.equals("reportFeedbackQuestionnaire")) {
            if (p.getOrDefault("errorMsg", "").trim().isEmpty()) {
                return "{\"responseCode\":\"1\",\"responseMsg\":\"errorMsg is empty\"}";
            }
            org.json.JSONObject report = new org.json.JSONObject(p);
            for (String urls : new String[] {"imgUrls", "videoUrls"}) { // lists, as the records read them
                report.put(urls, new org.json.JSONArray(p.getOrDefault(urls, "").isEmpty() ? new String[0] : p.get(urls).split(",")));
            }
            report.put("id", String.valueOf(nextId++)).put("createTime", now).put("state", 0).put("isRead", 1).put("urge", 1);
            report.put("feedbackQuestionLogInfos", new org.json.JSONArray().put(log(p, now)));
            mine.add(0, report);
            return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":\"" + report.get("id") + "\"}";
        }
        if (op.equals("queryFeedbackQuestionnaire")) {
            org.json.JSONArray list = new org.json.JSONArray();
            for (org.json.JSONObject r : mine) {
                if (p.get("questionId") == null || r.getString("id").equals(p.get("questionId"))) {
                    list.put(r);
                }
            }
            return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":" + list + "}";
        }
        for (org.json.JSONObject r : mine) {
            if (r.getString("id").equals(p.get("questionId"))) {
                if (op.equals("setFeedbackQuestionnaireReadStatus")) {
                    r.put("isRead", 1);
                } else {
                    if (r.getInt("state") == 1 || r.getInt("state") == 4) {
                        return "{\"responseCode\":\"1\",\"responseMsg\":\"the feedback is closed\"}";
                    }
                    r.getJSONArray("feedbackQuestionLogInfos").put(log(p, now));
                    if (op.equals("cancelFeedbackQuestion")) {
                        r.put("state", 4);
                    } else if ("4".equals(p.get("logType"))) { // the user marks it solved
                        r.put("state", 1);
                    } else if ("2".equals(p.get("logType"))) { // the user urges: once
                        r.put("urge", 0);
                    }
                }
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\"}";
            }
        }
        return "{\"responseCode\":\"1\",\"responseMsg\":\"no such feedback\"}";
    }

    private static org.json.JSONObject log(Map<String, String> p, String now) throws org.json.JSONException {
        return new org.json.JSONObject().put("logType", p.getOrDefault("logType", "1")).put("logContent", p.getOrDefault("logContent", ""))
                .put("createTime", now);
    }
}
