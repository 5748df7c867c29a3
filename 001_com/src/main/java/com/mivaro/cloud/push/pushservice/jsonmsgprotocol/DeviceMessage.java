/*
 * Defines the JSON wire messages exchanged with the push server and converts them both ways.
 * encode asks the subclass for its fields through to() and adds the type name under key "T".
 * decode reads "T", picks the matching subclass and lets it fill itself through from(). getMessage
 * builds outgoing request types from the current device ID, channel token and settings, and marks
 * whether a reply is expected.
 */
package com.mivaro.cloud.push.pushservice.jsonmsgprotocol;

import com.mivaro.cloud.push.pushservice.PushConnManager;
import com.mivaro.cloud.push.pushservice.PushSettings;
import com.mivaro.cloud.push.pushservice.TokenRequestManager;
import com.mivaro.cloud.push.pushservice.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeviceMessage {
    protected static final String TAG = DeviceMessage.class.getSimpleName();

    /**
     * Key under which every encoded message carries its Type name, for example "HB" for a
     * heartbeat request.
     */
    protected static final String TYPE_KEY = "T";

    /**
     * Defaults to false, so decoded messages report false unless setNeedReply is called.
     */
    private boolean isNeedReply;

    public enum Type {
        /* Handshake request */
        HS,
        /* Handshake response */
        HSR,
        /* Heartbeat request */
        HB,
        /* Heartbeat response */
        HBR,
        /* Server push */
        P,
        /* Device push response */
        PR
    }

    protected abstract Type getType();

    protected abstract JSONObject to() throws JSONException;

    protected abstract void from(JSONObject jsonObject) throws JSONException;

    /**
     * encode message into json string
     * 
     * @return json string of message
     */
    public String encode() throws ProtocolException {
        try {
            JSONObject jsonObject = this.to();
            // Added after the subclass fields, so a subclass field named "T" would be overwritten
            // by the type name.
            jsonObject.put(TYPE_KEY, getType().name());
            return jsonObject.toString();
        } catch (JSONException e) {
            throw new ProtocolException(e);
        }
    }

    public static DeviceMessage decode(String jsonStr) throws ProtocolException {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing "T" key throws JSONException, which becomes a ProtocolException carrying
            // the raw string.
            String type = jsonObject.getString(TYPE_KEY);
            DeviceMessage msg = null;
            Type msgType;
            try {
                // valueOf is case-sensitive: "hb" is rejected as an unknown type while "HB" yields
                // a HeartbeatRequest.
                msgType = Type.valueOf(type);
            } catch (IllegalArgumentException e) {
                throw new ProtocolException("Unknown type " + type, e);
            }
            switch (msgType) {
                case P:
                    msg = new ServerPush();
                    break;
                case HS:
                    msg = new HandshakeRequest();
                    break;
                case HSR:
                    msg = new HandshakeResponse();
                    break;
                case HB:
                    msg = new HeartbeatRequest();
                    break;
                case HBR:
                    msg = new HeartbeatResponse();
                    break;
                case PR:
                    msg = new PushResponse();
                    break;
                default:
                    throw new ProtocolException("Unknown type " + type);
            }
            // The subclass reads its own fields; for example {"T":"HBR"} yields a
            // HeartbeatResponse whose from ignores the object.
            msg.from(jsonObject);
            return msg;
        } catch (JSONException e) {
            throw new ProtocolException("Exception occur,Message is " + jsonStr, e);
        }
    }

    /**
     * get specified DeviceMessage
     */
    public static DeviceMessage getMessage(Type type, String... extras) {
        // Stays null for HSR, HBR and P, and for PR when fewer than three extras are given.
        DeviceMessage msg = null;
        switch (type) {
            case HS:
                LogUtil.i(TAG, "正在发送握手信息...");
                msg = new HandshakeRequest(PushConnManager.getInstance().getDeviceID(), TokenRequestManager
                        .getInstance().getChannelToken(), PushSettings.getAlarmTimeout());
                msg.setNeedReply(true);
                break;
            case HB:
                LogUtil.i(TAG, "正在发送心跳信息...");
                msg = new HeartbeatRequest();
                msg.setNeedReply(true);
                break;
            case PR:
                LogUtil.i(TAG, "收到push信息,正在对服务器进行到达回应...");
                // extras[0] to extras[2] are passed in order to PushResponse after the device ID;
                // with two or fewer extras no response is built.
                if (extras.length > 2) {
                    msg = new PushResponse(PushConnManager.getInstance().getDeviceID(), extras[0], extras[1], extras[2]);
                    msg.setNeedReply(false);
                    break;
                }
        }
        return msg;
    }

    /**
     * No-op by default; subclasses override it to act on a received message.
     */
    public void dispatch() {
    }

    public boolean isNeedReply() {
        return isNeedReply;
    }

    public void setNeedReply(boolean isNeedReply) {
        this.isNeedReply = isNeedReply;
    }
}
