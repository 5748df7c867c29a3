package com.mivaro.standin;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Map;
import java.util.function.BiFunction;

/**
 * Stand-in for the cloud's voice command service, part of the cloud stand-in (CloudServer hands it the voice screen's
 * voice/exexuteVoiceCmd.do): it reads the heard phrase (voiceCmd) as a command to the named devices (mcList) and runs
 * it on each, as a panel's command would; a phrase that asks for nothing it knows is refused with the words the screen
 * shows. A scene named by voice (voice/sceneExecute.do) runs as the scene's own run does, in CloudServer.
 */
public final class VoiceService {

    /** The phrases understood, and the command each runs (a device's power). */
    private static final String[][] PHRASES = {{"打开", "{\"SN_POWER\":\"1\"}"}, {"开启", "{\"SN_POWER\":\"1\"}"},
            {"关闭", "{\"SN_POWER\":\"0\"}"}, {"关掉", "{\"SN_POWER\":\"0\"}"}};

    /** The command the phrase asks for, or null. */
    static String command(String phrase) {
        for (String[] known : PHRASES) {
            if (phrase != null && phrase.contains(known[0])) {
                return known[1];
            }
        }
        return null;
    }

    /** Runs the phrase on each device of the list through run (device id, command: why not, or null). */
    String execute(Map<String, String> p, BiFunction<String, String, String> run) {
        String cmd = command(p.get("voiceCmd"));
        if (cmd == null) {
            return "{\"code\":\"1\",\"desc\":\"对不起，该设备不支持这个指令\"}";
        }
        try {
            JSONArray devices = new JSONArray("[" + p.getOrDefault("mcList", "") + "]");
            if (devices.length() == 0) {
                return "{\"code\":\"1\",\"desc\":\"未发现该设备\"}";
            }
            for (int i = 0; i < devices.length(); i++) {
                String refused = run.apply(devices.getJSONObject(i).optString("mcId"), cmd);
                if (refused != null) {
                    return "{\"code\":\"1\",\"desc\":\"" + refused + "\"}";
                }
            }
        } catch (JSONException e) {
            return "{\"code\":\"1\",\"desc\":\"mcList is not a list\"}";
        }
        return "{\"code\":\"0\",\"desc\":\"\"}";
    }
}
