/*
 * Each call builds its URL from the configured base and the operation name, then posts its
 * arguments as alternating name and value strings through the shared post helper. All calls but
 * getMsg turn the reply into a map with the shared map helper. An IOException from the post goes
 * straight up to the caller.
 */
package com.mivaro.smarthome.request;

import com.mivaro.smarthome.config.SmartHomeConfig;

import java.io.IOException;
import java.util.Map;

import static com.mivaro.smarthome.bean.myTab.Client.map;
import static com.mivaro.smarthome.bean.myTab.Client.post;

/**
 * The after-sales online chat (qz) calls. Each posts a form to the chat service and answers its JSON
 * reply as a map of strings; getMsg answers the reply's text (a message list).
 */
public class Client {

    /**
     * E.g. url("sendMsg") gives httpBaseShCssWeb followed by "qz/sendMsg.do".
     */
    private static String url(String op) {
        return SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/" + op + ".do";
    }

    /**
     * Arguments follow their form field names in pairs; the quoted names are the fields the form
     * carries.
     */
    public static Map getB2CStatus(String companyId, String gId) throws IOException {
        return map(post(url("getB2CStatus"), "companyId", companyId, "gId", gId));
    }

    /**
     * extra1 to extra3 are passed through exactly as given.
     */
    public static Map b2cChat(String companyId, String gId, String userId, String custNum, String extra1,
                              String extra2, String extra3) throws IOException {
        return map(post(url("b2cChat"), "companyId", companyId, "gId", gId, "userId", userId, "custNum", custNum,
                "extra1", extra1, "extra2", extra2, "extra3", extra3));
    }

    public static Map sendMsg(String companyId, String chatId, String vId, String msg) throws IOException {
        return map(post(url("sendMsg"), "companyId", companyId, "chatId", chatId, "vId", vId, "msg", msg));
    }

    /**
     * Returns the reply text unparsed, unlike the other calls, so callers read the message list
     * from it themselves.
     */
    public static String getMsg(String companyId, String chatId, String vId) throws IOException {
        return post(url("getMsg"), "companyId", companyId, "chatId", chatId, "vId", vId);
    }

    public static Map endChat(String companyId, String chatId, String vId) throws IOException {
        return map(post(url("endChat"), "companyId", companyId, "chatId", chatId, "vId", vId));
    }

    public static Map opinion(String companyId, String chatId, String vId, String opinion, String unsatisfy,
                              String desp) throws IOException {
        return map(post(url("opinion"), "companyId", companyId, "chatId", chatId, "vId", vId, "opinion", opinion,
                "unsatisfy", unsatisfy, "desp", desp));
    }

    /**
     * waitQueue and exitWaitQueue send the same three fields and differ only in the operation
     * name.
     */
    public static Map waitQueue(String companyId, String gId, String vId) throws IOException {
        return map(post(url("waitQueue"), "companyId", companyId, "gId", gId, "vId", vId));
    }

    public static Map exitWaitQueue(String companyId, String gId, String vId) throws IOException {
        return map(post(url("exitWaitQueue"), "companyId", companyId, "gId", gId, "vId", vId));
    }
}
