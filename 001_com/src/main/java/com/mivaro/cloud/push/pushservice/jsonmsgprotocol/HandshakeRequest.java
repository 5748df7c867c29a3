/*
 * Builds and parses the handshake message, mapping the device, the token and the heartbeat
 * interval to the one-letter JSON keys D, K and H.
 */
package com.mivaro.cloud.push.pushservice.jsonmsgprotocol;

import org.json.JSONException;
import org.json.JSONObject;

/** The first message on a new connection: the device, its channel token and its heartbeat interval (s). */
public class HandshakeRequest extends DeviceMessage {
    private static final String DEVICE_KEY = "D";
    private static final String TOKEN_KEY = "K";
    private static final String HB_KEY = "H";

    private String device;
    private String token;
    private int hbInterval;

    public HandshakeRequest() {
    }

    public HandshakeRequest(String device, String token, int hbInterval) {
        this.device = device;
        this.token = token;
        this.hbInterval = hbInterval;
    }

    @Override
    protected Type getType() {
        return Type.HS;
    }

    /**
     * Writes the three fields under their keys. With org.json, a null device or token removes its
     * key, so that key is left out of the message.
     */
    @Override
    protected JSONObject to() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(DEVICE_KEY, device);
        json.put(TOKEN_KEY, token);
        json.put(HB_KEY, hbInterval);
        return json;
    }

    /**
     * Missing keys don't throw here: optString gives an empty string and optInt gives 0, so a bare
     * object yields device "", token "" and interval 0.
     */
    @Override
    protected void from(JSONObject jsonObject) throws JSONException {
        device = jsonObject.optString(DEVICE_KEY);
        token = jsonObject.optString(TOKEN_KEY);
        hbInterval = jsonObject.optInt(HB_KEY);
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setHbInterval(int hbInterval) {
        this.hbInterval = hbInterval;
    }

    /**
     * The text holds only the device and the interval; the token is left out.
     */
    @Override
    public String toString() {
        return HandshakeRequest.class.getSimpleName() + " device=" + device + " hb=" + hbInterval;
    }
}
