/*
 * Owns the singleton NettyConnection and drives it. doConnect and tryReconnect check network
 * availability through the context set by initialize. They then run connectRunnable on the normal
 * thread pool unless the link is already connected or connecting. doSendAuth builds the
 * authentication packet from ShPushLineManager values and sends it through ChatManager, which uses
 * getConnection and, on send failure, tryReconnect. isAuthSuccess is reset before each auth
 * attempt and decides whether a send failure is broadcast as ACTION_CONN_FAILED.
 */
package com.mivaro.shlinepush.manage;

import android.util.Log;

import com.mivaro.shlinepush.event.ConnectAction;
import com.mivaro.shlinepush.event.EventNotifier;
import com.mivaro.shlinepush.listener.MessageOutListener;
import com.mivaro.shlinepush.network.NettyConnection;
import com.mivaro.shlinepush.service.body.ConnectBody;
import com.mivaro.shlinepush.socket.core.Header;
import com.mivaro.shlinepush.socket.core.Packet;
import com.mivaro.shlinepush.socket.core.Status;
import com.mivaro.shlinepush.utils.DataUtils;
import com.mivaro.shlinepush.utils.LogX;
import com.mivaro.shlinepush.utils.NetworkUtil;
import com.mivaro.shlinepush.utils.ThreadPoolProxyFactory;

import java.util.UUID;

/**
 * 连接管理类
 */
public class ConnectionManager extends IManager {
    private static final String TAG = "ConnectionManager";
    private static ConnectionManager instance;
    private NettyConnection connection;

    /**
     * Read by the auth packet's failure callback; doSendAuth sets it to false before each attempt.
     */
    public boolean isAuthSuccess ;

    /**
     * Host and port are read when the task runs, not when it is queued, so a change made before
     * execution takes effect.
     */
    public Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {

            String url = ShPushLineManager.getInstance().getShPushUrl();
            int port = ShPushLineManager.getInstance().getShPushPort();
            LogX.i(TAG, "url = " + url);
            LogX.i(TAG, "port = " + port);

            connection.connect(url, port);

        }
    };

    private ConnectionManager() {
        this.connection = new NettyConnection();
    }

    public synchronized static ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    public synchronized void doConnect() {
        LogX.i(TAG, "_fun#doConnect: connection = " + connection);
        // context comes from IManager.initialize, which must have been called before connecting.
        if (!NetworkUtil.isNetworkAvailable(super.context)) {
            Log.e(TAG, "_fun#doConnect: network is not avaliable");
            return;
        }

        if (connection.isConnected()
                || connection.isConnecting()) {
            Log.e(TAG, "_fun#doConnect:but is connecting or connected!");
        } else {
            ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(connectRunnable);
        }
    }

    public void doSendAuth() {
        // 封装认证Header
        Header header = new Header();
        header.setBiz(MessageConstant.BizType.TYPE_REQUEST_CONNECTION);
        header.setId(UUID.randomUUID().toString());
        header.setType(MessageConstant.DoType.TYPE_REQUEST);
        header.setDate(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));
        header.setAppCode(ShPushLineManager.getInstance().getNetUniqueCode());

        ConnectBody connectBody = new ConnectBody();
        connectBody.setAuthCode(ShPushLineManager.getInstance().getmAuthCode());
        connectBody.setDeviceToken(ShPushLineManager.getInstance().getmToken());

        Packet<ConnectBody> packet = new Packet<>();
        packet.setBody(connectBody);
        packet.setHead(header);
        //  重连时需要重主动更新状态
        isAuthSuccess = false;
        ChatManager.getInstance().sendPacket(packet, new MessageOutListener() {
                    @Override
                    public void onFailed(String eventId, int code) {
                        Log.e(TAG, "_fun#doEstablishConnection:onFailed,repeat connect  isAuthSuccess = " + isAuthSuccess);
                        // ACTION_CONN_FAILED is broadcast only while isAuthSuccess is still false
                        // when the failure arrives.
                        if (!isAuthSuccess) {//未认证成功，表现为重连的情况
                            EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_FAILED, "0006 timeout ,errorCode" + code);
                        }
                    }

                    @Override
                    public void onSuccessSync(String eventId) {
                        Log.e(TAG, "_fun#doEstablishConnection:onSuccessSync, msgId= " + eventId);
                    }

                    @Override
                    public void onProgress(String eventId) {}
                }
        );
    }


    public synchronized NettyConnection getConnection() {
        // Recreates the connection if it was cleared, so callers such as ChatManager always
        // receive an object.
        if (null == connection) {
            connection = new NettyConnection();
        }

        return connection;
    }

    public Status getConnectionState() {
        return connection == null ? Status.INITIALIZED : connection.getStatus();
    }

    /**
     * IDLE counts as connected along with ESTABLISHED, so an idle link does not trigger
     * tryReconnect.
     */
    public boolean isConnected() {
        return (connection != null)
                && (connection.getStatus() == Status.ESTABLISHED
                    || connection.getStatus() == Status.IDLE);
    }


    public boolean isConnectting() {
        return (connection != null) && (connection.getStatus() == Status.CONNECTING);
    }

    @Override
    public void release() {
        // Closes the connection but keeps the object, so a later doConnect reuses it.
        if (connection != null) {
            Log.e(TAG, "release:close");
            connection.close();
        }
    }

    public void setConnectionState(Status status, boolean notify) {
        if (connection != null) {
            connection.setStatus(status, notify);
        }
    }

    /**
     * This method and doConnect both lock the instance, and the nested doConnect call re-enters
     * the same lock. The state check here repeats the guard that doConnect applies itself.
     */
    public synchronized void tryReconnect() {
        if (!NetworkUtil.isNetworkAvailable(super.context)){
            Log.e(TAG, "_fun#tryReconnect:network not avaliable");
            return;
        }
        if (getConnectionState() != Status.CONNECTING
                && !ConnectionManager.getInstance().isConnected()) {
            doConnect();
        } else {
            Log.e(TAG, "_fun#tryReconnect:connecting");
        }
    }
}
