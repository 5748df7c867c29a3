/*
 * Parses a server push, whose message id is required, and on dispatch decides the receipt:
 * duplicate, unknown type, app removed, or delivered. For a new type-M push it checks that the
 * target package is installed and broadcasts the body to it. The result is then sent back through
 * the same PushConnManager, with the push's message id and user.
 */
package com.mivaro.cloud.push.pushservice.jsonmsgprotocol;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.mivaro.cloud.push.pushservice.PushConnManager;
import com.mivaro.cloud.push.pushservice.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message the server pushes for an app. Type M is handed to the app named by its package (broadcast
 * ...action.MESSAGE with the body as "message"); every push is answered with a PushResponse, and a
 * message id seen before is answered D and not handed on again.
 */
public class ServerPush extends DeviceMessage {
    private static final String APP_KEY = "A";
    private static final String MSG_ID_KEY = "M";
    private static final String USER_KEY = "U";
    private static final String PUSH_TYPE_KEY = "PT";
    private static final String PKG_KEY = "PK";
    private static final String BODY_KEY = "B";

    public enum PUSH_TYPE {
        M
    }

    private String appCode;
    private String messageId;
    private String userId;
    private String pushType;
    private String pkgName;
    private String body;

    @Override
    protected Type getType() {
        return Type.P;
    }

    @Override
    protected JSONObject to() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(APP_KEY, appCode);
        json.put(MSG_ID_KEY, messageId);
        json.put(USER_KEY, userId);
        json.put(PUSH_TYPE_KEY, pushType);
        json.put(PKG_KEY, pkgName);
        json.put(BODY_KEY, body);
        return json;
    }

    /**
     * getString makes M required and throws JSONException when it is missing; every other key
     * defaults to "" through optString.
     */
    @Override
    protected void from(JSONObject jsonObject) throws JSONException {
        appCode = jsonObject.optString(APP_KEY);
        messageId = jsonObject.getString(MSG_ID_KEY);
        userId = jsonObject.optString(USER_KEY);
        pushType = jsonObject.optString(PUSH_TYPE_KEY);
        pkgName = jsonObject.optString(PKG_KEY);
        body = jsonObject.optString(BODY_KEY);
    }

    public String getAppCode() {
        return appCode;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getUserId() {
        return userId;
    }

    /** Null for a type this device doesn't know. */
    public PUSH_TYPE getPushType() {
        // Matches the raw type text against the enum names. A missing PT is read as "", which
        // matches no name, so the method returns null.
        for (PUSH_TYPE type : PUSH_TYPE.values()) {
            if (type.name().equals(pushType)) {
                return type;
            }
        }
        return null;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getBody() {
        return body;
    }

    @Override
    public void dispatch() {
        super.dispatch();
        PushConnManager manager = PushConnManager.getInstance();
        PushResponse.Result result;
        // The duplicate check comes first, so a repeated id is answered D even when its type is
        // unknown or its app is gone.
        if (manager.isMsgIdExist(messageId)) {
            LogUtil.i(TAG, "重复的push消息 " + messageId + ", 不再下发");
            result = PushResponse.Result.D;
        } else if (getPushType() != PUSH_TYPE.M) {
            result = PushResponse.Result.IE;
        } else {
            result = deliver(manager.getContext());
        }
        // Every branch sets result, so a receipt is sent on each path, carrying this push's id and
        // user.
        manager.sendMsg(getMessage(Type.PR, messageId, userId, result.name()));
    }

    private PushResponse.Result deliver(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed; that
            // case is answered PR and nothing is broadcast.
            context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.i(TAG, pkgName + " has been removed, intent can not be broadcast to app");
            return PushResponse.Result.PR;
        }
        Intent intent = new Intent("com.mivaro.cloud.push.pushservice.action.MESSAGE");
        // setPackage limits the broadcast to the named app, and FLAG_INCLUDE_STOPPED_PACKAGES lets
        // it reach that app even while the app is in the stopped state.
        intent.setPackage(pkgName);
        intent.putExtra("message", body);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
        return PushResponse.Result.S;
    }

    @Override
    public String toString() {
        return ServerPush.class.getSimpleName() + " msgId=" + messageId + " type=" + pushType;
    }
}
