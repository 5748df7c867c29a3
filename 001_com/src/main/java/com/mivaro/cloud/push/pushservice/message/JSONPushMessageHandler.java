/*
 * Decodes JSON push-protocol strings received from the server and builds the outgoing handshake,
 * heartbeat and push-response requests. handleMessage decodes each string into a DeviceMessage
 * subclass and dispatches it: handshake responses may reset the token and restart the push
 * service, and server pushes are deduplicated by message ID, broadcast to the target app and
 * answered with a result. Heartbeat responses are only logged, and other decoded types are
 * ignored. Outgoing requests are passed as objects to the PushConnManager given at construction.
 */
package com.mivaro.cloud.push.pushservice.message;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.cloud.push.pushservice.PushConnManager;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.cloud.push.pushservice.PushService;
import com.mivaro.cloud.push.pushservice.PushSettings;
import com.mivaro.cloud.push.pushservice.TokenRequestManager;
import com.mivaro.cloud.push.pushservice.jsonmsgprotocol.DeviceMessage;
import com.mivaro.cloud.push.pushservice.jsonmsgprotocol.HandshakeRequest;
import com.mivaro.cloud.push.pushservice.jsonmsgprotocol.HandshakeResponse;
import com.mivaro.cloud.push.pushservice.jsonmsgprotocol.HeartbeatRequest;
import com.mivaro.cloud.push.pushservice.jsonmsgprotocol.HeartbeatResponse;
import com.mivaro.cloud.push.pushservice.jsonmsgprotocol.ProtocolException;
import com.mivaro.cloud.push.pushservice.jsonmsgprotocol.PushResponse;
import com.mivaro.cloud.push.pushservice.jsonmsgprotocol.ServerPush;
import com.mivaro.smarthome.utils.LogX;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class JSONPushMessageHandler {
    private static String TAG = "PushMsgHandler";
    protected Context mContext;
    protected OutputStream mOutputStream;
    protected InputStream mInputStream;
    protected PushConnManager mPushConnManager;

    /**
     * Builds a handler without streams; only the context and connection manager are needed by the
     * dispatch and send methods.
     */
    public JSONPushMessageHandler(Context context, PushConnManager pushConnManager) {
        this.mContext = context;
        this.mPushConnManager = pushConnManager;
    }

    public JSONPushMessageHandler(Context context, PushConnManager pushConnManager, InputStream inputStream,
            OutputStream outputStream) {
        this.mContext = context;
        this.mPushConnManager = pushConnManager;
        this.mInputStream = inputStream;
        this.mOutputStream = outputStream;
    }

    /**
     * <自接收到的消息进行分发的处理>
     */
    public void handleMessage(String msg) {
        // TextUtils.isEmpty also covers null, so a null or empty string is ignored.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        DeviceMessage message;
        try {
            // A string that fails to decode is logged and dropped, and nothing is sent back to the
            // server.
            message = DeviceMessage.decode(msg);
        } catch (ProtocolException e) {
            e.printStackTrace();
            return;
        }
        if (message instanceof HandshakeResponse) {
            HandshakeResponse pushMsg = (HandshakeResponse) message;
            this.handleHandshakeMsg(pushMsg);
        } else if (message instanceof ServerPush) {
            ServerPush pushMsg = (ServerPush) message;
            this.handlePushMsg(pushMsg);
        } else if (message instanceof HeartbeatResponse) {
            if (PushSettings.getDebugMode()) {
                LogX.i(TAG, "handle heartbeat response");
            }
        }
    }

    /**
     * <自发送握手消息>
     */
    public void sendHandshakeMsg() {
        // The handshake carries this device's ID, the heartbeat interval from
        // PushSettings.getAlarmTimeout and the current channel token.
        HandshakeRequest handshakeRequest = new HandshakeRequest();
        handshakeRequest.setDevice(PushManager.getDeviceID(mContext));
        handshakeRequest.setHbInterval(PushSettings.getAlarmTimeout());
        handshakeRequest.setToken(TokenRequestManager.getInstance().getChannelToken());
        if (PushSettings.getDebugMode()) {
            LogX.i(TAG, "send handshake message");
        }

        Message msg = new Message();
        try {
            msg.mContent = handshakeRequest.encode().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
        msg.mNeedReply = true;
        // The reply flag is set on the request object itself because that object is what goes to
        // mPushConnManager.
        handshakeRequest.setNeedReply(true);
        mPushConnManager.sendMsg(handshakeRequest);
    }

    /**
     * <自发送心跳请求消息>
     */
    public void sendHeartbeatMsg() {
        if (PushSettings.getDebugMode()) {
            LogX.i(TAG, "send heartbeat Message ");
        }
        // A heartbeat request is sent with no fields set here apart from its reply flag.
        HeartbeatRequest heartbeatRequest = new HeartbeatRequest();
        Message msg = new Message();
        try {
            msg.mContent = heartbeatRequest.encode().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
        msg.mNeedReply = true;
        heartbeatRequest.setNeedReply(true);
        mPushConnManager.sendMsg(heartbeatRequest);
    }

    /**
     * <接收握手响应的处理>
     */
    private void handleHandshakeMsg(HandshakeResponse msg) {
        int result = msg.getResult();
        if (PushSettings.getDebugMode()) {
            LogX.i(TAG, "handle handshake response message, result = " + result);
        }

        // Result 20 needs no action, 40 and 41 both trigger a reset, and any other value is
        // ignored apart from the debug log.
        switch (result) {
            case 20:
                break;
            case 40:
            case 41:
                // Order matters: the token is cleared and the shared connection stopped before
                // PushService is started again with the START action, addressed explicitly to that
                // class.
                TokenRequestManager.getInstance().setChannelToken(null);
                PushConnManager.getInstance().stop();
                Intent serviceIntent = new Intent("com.mivaro.cloud.push.pushservice.action.START");
                serviceIntent.setClass(mContext, PushService.class);
                mContext.startService(serviceIntent);
                break;
        }
    }

    /**
     * <接收服务端push发送的消息的处理>
     */
    private void handlePushMsg(ServerPush pushMsg) {
        String appid = pushMsg.getAppCode();
        String msgid = pushMsg.getMessageId();
        String userid = pushMsg.getUserId();
        ServerPush.PUSH_TYPE type = pushMsg.getPushType();
        String pkgname = pushMsg.getPkgName();
        String body = pushMsg.getBody();

        // 判断当前模式是否为调试模式。
        if (PushSettings.getDebugMode()) {
            String head = "type:" + type + " appid:" + appid + " msgId:" + msgid;
            LogX.i(TAG, "push message head " + head);
            LogX.i(TAG, "push message body :" + new String(body));
        }

        // A repeated message ID is answered with result D and not broadcast again, so the app does
        // not see the same message twice.
        if (this.mPushConnManager.isMsgIdExist(msgid)) {
            if (PushSettings.getDebugMode()) {
                LogX.d(TAG, "Message ID (" + msgid + ") is duplicated, send D result to server.");
            }
            LogX.i(TAG, "receive duplicated message ID, message is discard.");
            sendPushResponseMsg(appid, msgid, userid, PushResponse.Result.D);
        } else {
            // Every non-duplicate message gets exactly one response: S or PR from the app handling
            // for type M, and IE for any other type.
            PushResponse.Result result = PushResponse.Result.S;
            if (type == ServerPush.PUSH_TYPE.M) {
                result = handleAppPushMessage(appid, pkgname, body);
            } else {
                result = PushResponse.Result.IE;
                if (PushSettings.getDebugMode()) {
                    LogX.e(TAG, "message type is unknown : " + type);
                }
            }
            sendPushResponseMsg(appid, msgid, userid, result);
        }
    }

    /**
     * <处理app的加透传消息或者push消息>
     */
    private PushResponse.Result handleAppPushMessage(String appid, String pkgname, String body) {
        // Returns S when the broadcast is sent and PR when the target package is not installed.
        PushResponse.Result result = PushResponse.Result.S;

        PackageManager pm = mContext.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // An uninstalled package makes getPackageInfo throw NameNotFoundException, which
            // leaves packageInfo null and leads to PR.
            packageInfo = pm.getPackageInfo(pkgname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (PushSettings.getDebugMode()) {
                LogX.e(TAG, Log.getStackTraceString(e));
            }
        }
        if (packageInfo == null) {
            result = PushResponse.Result.PR;
            String content = pkgname + " has been removed, intent can not be broadcast to app";
            if (PushSettings.getDebugMode()) {
                LogX.i(TAG, content);
            }
        } else {
            Intent intent = new Intent("com.mivaro.cloud.push.pushservice.action.MESSAGE");
            // Limiting the broadcast to pkgname means only that app's receivers get the body,
            // carried in the "message" extra.
            intent.setPackage(pkgname);
            intent.putExtra("message", body);
            // 0x20 is Intent.FLAG_INCLUDE_STOPPED_PACKAGES, so apps in the stopped state still
            // receive the broadcast; setFlags replaces any other flags.
            intent.setFlags(0x20);
            mContext.sendBroadcast(intent);
            String content = "broadcast intent to app, packageName is " + pkgname;
            if (PushSettings.getDebugMode()) {
                LogX.d(TAG, content);
            }
        }

        return result;
    }

    /**
     * <发送push_response消息>
     *
     * @param appid 目前用不到
     * @param msgId 消息ID
     * @param userId 用户ID
     * @param result push_response消息结果
     */
    public void sendPushResponseMsg(String appid, String msgId, String userId, PushResponse.Result result) {
        // Public so callers outside this class can acknowledge a message; the response carries the
        // message ID, this device's ID, the user ID and the result.
        if (PushSettings.getDebugMode()) {
            LogX.i(TAG, "send push response message");
        }
        PushResponse pushResponse = new PushResponse();
        pushResponse.setMessageId(msgId);
        pushResponse.setDevice(PushManager.getDeviceID(mContext));
        pushResponse.setUserId(userId);
        pushResponse.setResult(result);

        Message msg = new Message();
        try {
            msg.mContent = pushResponse.encode().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
        msg.mNeedReply = false;
        // Unlike the handshake and heartbeat senders, this path never calls setNeedReply on the
        // request object.
        mPushConnManager.sendMsg(pushResponse);
    }
}
