package com.mivaro.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the online customer-service chat the app's chat screens talk to, part of the cloud stand-in
 * (CloudServer hands it the paths under shcss-web/newQz/ and shcss-web/qz/, outside its lock, since a comet
 * call waits). Two dialects: newQz (the my tab's chat: b2cChat, sendMsg, comet, msg, endChat, opinion,
 * uploadImg, exitWaitQueue) and qz (the after-sales chat: b2cChat, sendMsg, getMsg, endChat, opinion, exitWaitQueue).
 * One agent is always online, so no user waits in a queue: exitWaitQueue finds the user already out of it. b2cChat
 * opens a chat with the agent (its greeting in the answer); the user's messages are kept in the chat,
 * and the agent answers each, naming it;
 * messages to the user (the agent's) are handed out once, by msg / getMsg; a comet call says whether any are
 * waiting (msgNotice 1), the chat has ended (3), or, after waiting up to a second, nothing is new (2).
 * Sending to an unknown or ended chat fails (newQz ret 1, qz code -1). uploadImg keeps the uploaded bytes.
 */
final class ChatService {

    private static final class Chat {
        final String id;
        final String user;
        final List<String> fromUser = new ArrayList<>();
        final List<String> toUser = new ArrayList<>();
        int handedOut;
        boolean ended;
        String opinion;

        Chat(String id, String user) {
            this.id = id;
            this.user = user;
        }
    }

    private final Map<String, Chat> chats = new LinkedHashMap<>();
    private final List<String> images = new ArrayList<>();
    private long nextId = 1;

    /** The answer for path (below shcss-web/), or null when it is none of the chat's. */
    synchronized String answer(String path, Map<String, String> p, String body) throws Exception {
        boolean qz = path.startsWith("qz/");
        String op = path.substring(path.indexOf('/') + 1).replace(".do", "");
        Chat chat = chats.get(p.getOrDefault("chatId", ""));
        switch (op) {
            case "getB2CStatus":
                return qz || !p.getOrDefault("channelId", "").isEmpty() ? "{\"code\":\"1\"}" : "{\"code\":\"-1\"}";
            case "b2cChat": {
                String user = p.getOrDefault("custNum", "");
                if (user.isEmpty()) {
                    return "{\"code\":\"5\"}";
                }
                chat = new Chat(String.valueOf(nextId++), user);
                chats.put(chat.id, chat);
                JSONObject a = new JSONObject().put("code", "1").put("companyId", "1").put("chatId", chat.id)
                        .put("nickName", "在线客服").put("greeting", "您好，在线客服为您服务。");
                return (qz ? a.put("vId", user) : a.put("channelId", p.get("channelId")).put("customerId", "kf1")).toString();
            }
            case "sendMsg": {
                String text = p.get(qz ? "msg" : "msgContent");
                if (chat == null || chat.ended || text == null || text.isEmpty()) {
                    return qz ? "{\"code\":\"-1\"}" : "{\"ret\":\"1\"}";
                }
                chat.fromUser.add(text);
                chat.toUser.add("您的问题“" + text + "”已收到，客服正在为您处理。"); // the agent answers each message
                notifyAll();
                return qz ? "{\"code\":\"1\"}" : "{\"ret\":\"0\"}";
            }
            case "comet": {
                if (chat == null) {
                    return "{\"synckey\":\"\",\"msgNotice\":\"4\"}";
                }
                if (chat.toUser.size() <= chat.handedOut && !chat.ended) {
                    wait(1000);
                }
                String notice = chat.toUser.size() > chat.handedOut ? "1" : chat.ended ? "3" : "2";
                return "{\"synckey\":\"" + chat.handedOut + "\",\"msgNotice\":\"" + notice + "\"}";
            }
            case "msg":
            case "getMsg": {
                JSONArray list = new JSONArray();
                if (chat != null) {
                    for (String text : chat.toUser.subList(chat.handedOut, chat.toUser.size())) {
                        list.put(qz ? new JSONObject().put("type", "message").put("msg", text)
                                : new JSONObject().put("msgType", "100").put("msgCentent", text).put("from", "kf1"));
                    }
                    chat.handedOut = chat.toUser.size();
                }
                return new JSONObject().put(qz ? "msgs" : "getMsg", list).toString();
            }
            case "endChat":
                if (chat == null) {
                    return qz ? "{\"code\":\"-1\"}" : "{\"ret\":\"1\"}";
                }
                chat.ended = true;
                notifyAll();
                return qz ? "{\"code\":\"1\"}" : "{\"ret\":\"0\"}";
            case "exitWaitQueue": // b2cChat queues no one: the queue is empty
                return qz ? "{\"code\":\"1\"}" : "{\"ret\":\"0\"}";
            case "opinion":
                if (chat == null) {
                    return "{\"code\":\"0\",\"errorMsg\":\"no such chat\"}";
                }
                chat.opinion = p.get("opinion");
                return "{\"code\":\"1\"}";
            case "uploadImg":
                images.add(body);
                return "{\"result\":\"img/" + images.size() + ".jpg\"}";
            default:
                return null;
        }
    }
}
