/*
 * Builds and parses the receipt message. It writes the device, the message id, the user and the
 * result under the keys D, M, U and R, and carries the result as its enum name.
 */
package com.mivaro.cloud.push.pushservice.jsonmsgprotocol;

import org.json.JSONException;
import org.json.JSONObject;

/** The device's receipt for a server push: S delivered, D a duplicate, PR the app is gone, IE an unknown type. */
public class PushResponse extends DeviceMessage {
    private static final String DEVICE_KEY = "D";
    private static final String MSG_ID_KEY = "M";
    private static final String USER_KEY = "U";
    private static final String RESULT_KEY = "R";

    public enum Result {
        S, D, PR, IE
    }

    private String device;
    private String messageId;
    private String userId;
    private Result result;

    public PushResponse() {
    }

    /**
     * The result arrives as a name, and valueOf turns it into the enum; a name outside S, D, PR
     * and IE throws IllegalArgumentException.
     */
    public PushResponse(String device, String messageId, String userId, String result) {
        this.device = device;
        this.messageId = messageId;
        this.userId = userId;
        this.result = Result.valueOf(result);
    }

    @Override
    protected Type getType() {
        return Type.PR;
    }

    @Override
    protected JSONObject to() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(DEVICE_KEY, device);
        json.put(MSG_ID_KEY, messageId);
        json.put(USER_KEY, userId);
        // A null result is put as null, which org.json treats as removing R; any null string field
        // is dropped the same way.
        json.put(RESULT_KEY, result == null ? null : result.name());
        return json;
    }

    @Override
    protected void from(JSONObject jsonObject) throws JSONException {
        device = jsonObject.optString(DEVICE_KEY);
        messageId = jsonObject.optString(MSG_ID_KEY);
        // Only R is required. The other fields default to "" when missing, while a missing R
        // throws JSONException and an unknown name throws IllegalArgumentException.
        userId = jsonObject.optString(USER_KEY);
        result = Result.valueOf(jsonObject.getString(RESULT_KEY));
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    @Override
    public String toString() {
        return PushResponse.class.getSimpleName() + " msgId=" + messageId + " result=" + result;
    }
}
