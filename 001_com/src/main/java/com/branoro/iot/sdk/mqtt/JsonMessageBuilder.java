/*
 * Builds the JSON request strings published over MQTT and reads the messageId back out of
 * payloads. Each build method starts from createRequest's shared header and puts its arguments
 * under "arg". For SetWan and SetDhcp the argument goes through the shared EncryptHelper; for
 * GetBindingStatus it stays plain. The messageId set in the header is the key MqttClientManager
 * uses to match replies to waiting callbacks.
 */
package com.branoro.iot.sdk.mqtt;

import com.branoro.iot.sdk.common.utils.LogUtils2;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;

public class JsonMessageBuilder {
    public final static String TAG = "d";

    /**
     * 构建配网请求体
     *
     * @param ssid              wifi名称
     * @param key               wifi密钥
     * @param mac               mac地址
     * @param channelSelector   网络通道
     * @param encryption        wifi 加密方式
     */
    public static String buildSetWanMessage(String ssid, String key, String mac, int channelSelector, String encryption) {
        JSONObject jsonMessage;
        try {
            jsonMessage = createRequest("SetWan");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ssid", ssid);
            jsonObject.put("key", key);
            jsonObject.put("mac", mac);
            jsonObject.put("channel", channelSelector);
            jsonObject.put("security", encryption);

            putArg(jsonMessage, jsonObject);
        } catch (Exception e) {
            LogUtils2.error(TAG, e.getMessage());
            jsonMessage = new JSONObject();
        }
        return jsonMessage.toString();
    }

    public static String buildGetBindingStatusMessage() {
        JSONObject mJsonMessage;
        try {
            mJsonMessage = createRequest("GetBindingStatus");
            JSONObject jsonObject = new JSONObject();
            // The argument object itself is stored, so "arg" is a nested empty object rather than
            // an encrypted string.
            putArgOptionalEncrypt(mJsonMessage, jsonObject, false);
        } catch (Exception e) {
            LogUtils2.error(TAG, e.getMessage());
            mJsonMessage = new JSONObject();
        }
        return mJsonMessage.toString();
    }

    public static String buildSetDhcpMessage() {

        JSONObject mJsonMessage;
        try {
            mJsonMessage = createRequest("SetDhcp");
            JSONObject jsonObject = new JSONObject();
            // Even the empty argument is encrypted, so "arg" becomes the string that EncryptHelper
            // returns for "{}".
            putArg(mJsonMessage, jsonObject);
        } catch (Exception e) {
            LogUtils2.error(TAG, e.getMessage());
            mJsonMessage = new JSONObject();
        }
        return mJsonMessage.toString();
    }

    /**
     * Every request carries the same sendId, reveId and direction; only messageId and cmd vary. A
     * put failure is logged, and the object is returned with whatever fields were set.
     */
    public static JSONObject createRequest(String command) {
        JSONObject jsonMessage = new JSONObject();
        try {
            jsonMessage.put("sendId", "6");
            jsonMessage.put("reveId", "1");
            jsonMessage.put("messageId", currentMessageId());
            jsonMessage.put("cmd", command);
            jsonMessage.put("direction", "request");
        } catch (Exception e) {
            LogUtils2.error(TAG, e.getMessage());
        }

        return jsonMessage;
    }

    public static String currentMessageId() {
        // The id is the wall-clock millisecond count as text. Two requests built in the same
        // millisecond get the same id, and the later one replaces the earlier callback in
        // MqttClientManager's map.
        return "" + System.currentTimeMillis();
    }

    public static void putArg(JSONObject jsonObject, JSONObject jsonArg) {
        putArgOptionalEncrypt(jsonObject, jsonArg, true);
    }

    public static void putArgOptionalEncrypt(JSONObject jsonObject, JSONObject jsonArg, boolean encrypt) {
        try {
            // If encryption throws, the error is logged and "arg" is left out of the message.
            final Object content = encrypt ? com.branoro.iot.sdk.mqtt.EncryptHelper.getInstance().encrypt(jsonArg.toString()) : jsonArg;
            jsonObject.put("arg", content);
        } catch (Exception e) {
            LogUtils2.error(TAG, e.getMessage());
        }
    }

    /**
     * Returns "" when the payload is JSON without a messageId (the optString default) and null
     * when the payload is not valid JSON.
     */
    public synchronized static String parseMessageId(MqttMessage mqttMessage) {
        String messageId = null;
        try {
            String message = new String(mqttMessage.getPayload());
            JSONObject jsonObject = new JSONObject(message);
            messageId = jsonObject.optString("messageId");

        } catch (Exception e) {
            LogUtils2.printError(e.getMessage());
        }
        return messageId;

    }
}
