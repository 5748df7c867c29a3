/*
 * Runs the push connection as a foreground Android service and turns connection and network events
 * into actions through one Handler. onCreate first initializes the connection manager, chat
 * manager and reconnect alarm. It then registers the status and connect-event listeners and the
 * business handlers, and finally the network receiver and packet listener. Status changes, connect
 * events and network changes end up as Handler messages that send auth, send a heartbeat or start
 * a reconnect. Incoming packets go to a business handler chosen by the biz code in the packet
 * head. onDestroy removes those registrations, releases the connection and drops pending messages.
 */
package com.mivaro.shlinepush.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.mivaro.shlinepush.event.ConnectAction;
import com.mivaro.shlinepush.event.EventNotifier;
import com.mivaro.shlinepush.listener.ConnectEventListener;
import com.mivaro.shlinepush.manage.ChatManager;
import com.mivaro.shlinepush.manage.ConnectionManager;
import com.mivaro.shlinepush.manage.ShPushLineManager;
import com.mivaro.shlinepush.service.biz.IBusiness;
import com.mivaro.shlinepush.service.biz.MsgBizProvider;
import com.mivaro.shlinepush.service.biz.iml.ConnectionBusiness;
import com.mivaro.shlinepush.service.biz.iml.DeviceStatusBusiness;
import com.mivaro.shlinepush.service.biz.iml.DisConnectionBusiness;
import com.mivaro.shlinepush.service.biz.iml.HeartBusiness;
import com.mivaro.shlinepush.service.helper.NetworkBroadCast;
import com.mivaro.shlinepush.service.helper.ReconnectAlarm;
import com.mivaro.shlinepush.socket.StatusEventDispatcher;
import com.mivaro.shlinepush.socket.core.Packet;
import com.mivaro.shlinepush.socket.core.Status;
import com.mivaro.shlinepush.socket.listener.PacketInListener;
import com.mivaro.shlinepush.socket.listener.StatusListener;
import com.mivaro.shlinepush.utils.LogX;
import com.mivaro.shlinepush.utils.NetworkUtil;

import java.util.Map;
import java.util.UUID;

public class ShPushService extends Service {

    private static final String TAG = "ShPushService";

    // 消息处理类型
    private static final int MSG_DO_ESTABLISHED = 0x6001; // 连接成功后进行登录操作
    private static final int MSG_DO_HEART = 0x6002; // 发送心跳包消息
    private static final int MSG_DO_NET_CHANGED = 0x6009; // 网络状态变化
    private static final int MSG_DO_RECONNECT = 0x6010; // 重连

    /**
     * Taken from ShPushLineManager rather than from the service itself, and read again on every
     * onStartCommand.
     */
    private Context mContext;
    /**
     * Last network state seen; the net-change listener acts only when a new value differs from it,
     * so repeated broadcasts carrying the same state are ignored.
     */
    private int mNetState;
    private NetworkBroadCast mNetworkReciver;
    /**
     * Channel id and name used by onStartCommand; setForeground declares local constants with the
     * same names that shadow these.
     */
    public static String CHANNEL_ONE_ID = "ShPush_CHANNEL_ONE_ID";
    public static String CHANNEL_ONE_NAME = "ShPush_CHANNEL_ONE_ID";


    /**
     * Filled by addBusiness during initializeBusiness; getBusiness reads it directly, and onCreate
     * sets it before the packet listener is registered.
     */
    public MsgBizProvider mBussinessProvider;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            int _msg_type = msg.what;
            if (_msg_type == MSG_DO_ESTABLISHED) {
                LogX.i(TAG, "do  establlished");
                // 登陆操作
                ConnectionManager.getInstance().doSendAuth();
            } else if (_msg_type == MSG_DO_HEART) {
                LogX.i(TAG, "do  send heart ");

                // Looks up the handler registered under biz code "0002" and casts it, so that code
                // must stay mapped to a HeartBusiness in addBusiness; a null result skips the
                // heartbeat.
                HeartBusiness business = (HeartBusiness) getBusiness("0002");
                if (business != null) {
                    // Each heartbeat carries the literal "1" and a fresh random UUID string.
                    business.sendHeart("1", UUID.randomUUID().toString());
                }
            } else if (_msg_type == MSG_DO_NET_CHANGED) {
                // The network is checked again when the delayed message fires, because it may have
                // dropped during the 2-second wait; in that case nothing happens.
                if (NetworkUtil.isNetworkAvailable(mContext)) {

                    LogX.i(TAG, "do  net changed : network is avaiable ");
                    startReconnect();

                }
            } else if (_msg_type == MSG_DO_RECONNECT) {
                LogX.i(TAG, "do  start reconnect");
                // Unlike the net-change case, this path starts reconnecting without checking the
                // network.
                startReconnect();
            }
        }

    };

    private NetworkBroadCast.NetChangeListener mNetChangeListener = new NetworkBroadCast.NetChangeListener() {
        @Override
        public void onNetChaned(int currentState) {
            LogX.i(TAG,"Network state changed : "+currentState+", old state = "+mNetState);
            if(mNetState != currentState){
                mNetState = currentState;
                // Clearing the pending message before rescheduling means a burst of state changes
                // leads to one reconnect, 2000 ms after the last change; if the network is gone,
                // the connection is stopped at once instead.
                mHandler.removeMessages(MSG_DO_NET_CHANGED);
                if (NetworkUtil.isNetworkAvailable(mContext)) {
                    mHandler.sendEmptyMessageDelayed(MSG_DO_NET_CHANGED, 2000);
                } else {
                    stopConnectection();
                }
            }
        }
    };

    /**
     * Packets that are null or have no head are logged and dropped, and a biz code with no
     * registered business is ignored without any message.
     */
    private PacketInListener mPacketListener = new PacketInListener() {

        @Override
        public void onPacket(Packet<Map<String, ?>> packet) {
            LogX.i(TAG,"_fun#onPacket:read new packet = "+packet);
            // The Gson dump is for logging only; any failure is caught so it cannot stop the
            // dispatch below.
            try {
                LogX.i(TAG,new Gson().toJson(packet));
            }catch (Exception e){
                e.printStackTrace();
            }
            if(packet == null || packet.getHead() == null){
                LogX.w(TAG,"_class#PacketInListener:onPacket recive invalid packet");
                return;
            }
            IBusiness business = getBusiness(packet.getHead().getBiz());
            if(business != null){
                business.doBusiness(packet);
            }
        }
    };

    private StatusListener mChannelStatusListener = new StatusListener(){

        @Override
        public void onChanged(Status newStatus) {
            // Only ESTABLISHED, EXCEPTION, CLOSED and IDLE cause work; INITIALIZED and CONNECTING
            // are only logged.
            if(newStatus == Status.INITIALIZED){
                LogX.i(TAG,"_class#StatusListener:INITIALIZED");
            }else if(newStatus == Status.CONNECTING){
                LogX.i(TAG,"_class#StatusListener:CONNECTING");
            }else if(newStatus == Status.ESTABLISHED){
                LogX.i(TAG,"_class#StatusListener:ESTABLISHED");
                mHandler.sendEmptyMessage(MSG_DO_ESTABLISHED);
            }else if(newStatus == Status.EXCEPTION){
                LogX.e(TAG,"_class#StatusListener:EXCEPTION");
                // EXCEPTION and CLOSED both schedule the same reconnect, one second later.
                handleReconnectMsg();

            }else if(newStatus == Status.CLOSED){
                LogX.e(TAG,"_class#StatusListener:CLOSED");
                handleReconnectMsg();

            }else if(newStatus == Status.IDLE){
                LogX.w(TAG,"_class#StatusListener:IDLE");
                // An idle channel is answered with a heartbeat sent through the Handler.
                mHandler.sendEmptyMessage(MSG_DO_HEART);
            }
        }
    };

    private ConnectEventListener mConnectListener = new ConnectEventListener(){

        @Override
        public void onEvent(ConnectAction event, String errMsg) {
            if(event == ConnectAction.ACTION_CONN_SUCCESS){
                Log.e(TAG,"_class#ConnectEventListener:connection success");
                stopReconnect();
            }else if(event == ConnectAction.ACTION_CONN_FAILED){
                Log.e(TAG,"_class#ConnectEventListener:connection failed : "+errMsg);
                // A failed connect is marked EXCEPTION and then a reconnect is scheduled.
                ConnectionManager.getInstance().setConnectionState(Status.EXCEPTION,false);
                handleReconnectMsg();
            }else if(event == ConnectAction.ACTION_CONN_HEART_TIMEOUT){
                Log.e(TAG,"_class#ConnectEventListener:heart timeout : "+errMsg);
                stopConnectection();
                // stopConnectection removes queued reconnect messages, so the reconnect must be
                // scheduled after it; in the other order it would be removed at once.
                handleReconnectMsg();
            }else if(event == ConnectAction.ACTION_CONN_RECONNECT){
                Log.e(TAG,"_class#ConnectEventListener:need reconnect : "+errMsg);
                // Only the state is marked here; no reconnect is scheduled by this branch.
                ConnectionManager.getInstance().setConnectionState(Status.EXCEPTION,false);
            }else if(event == ConnectAction.ACTION_CONN_REPORTED){
                Log.e(TAG,"_class#ConnectEventListener:the current user reported : "+errMsg);
                ConnectionManager.getInstance().setConnectionState(Status.EXCEPTION,false);
                // A reported user gets EXCEPTION state, and both the queued reconnect message and
                // the alarm are stopped.
                stopReconnect();
            }
        }
    };

    /**
     * Removing before sending keeps at most one reconnect message queued. For example, failures at
     * 0 ms and 600 ms lead to one attempt at 1600 ms.
     */
    private void handleReconnectMsg(){
        mHandler.removeMessages(MSG_DO_RECONNECT);
        mHandler.sendEmptyMessageDelayed(MSG_DO_RECONNECT,1000);
    }

    private void initializeBusiness(){

        // Registers for all six Status values, so each status change reaches
        // mChannelStatusListener.
        StatusEventDispatcher.getInstance().registerStatusListener(
                new Status[]{Status.CONNECTING, Status.INITIALIZED, Status.ESTABLISHED, Status.CLOSED, Status.EXCEPTION, Status.IDLE},
                mChannelStatusListener);

        EventNotifier.getInstance().registerConnectEventListener(mConnectListener);

        this.addBusiness();
    }

    private void initializeConfig(){

        // Runs before any listener is registered in onCreate, so the managers and the alarm are
        // initialized with the context first.
        ConnectionManager.getInstance().initialize(mContext);
        ChatManager.getInstance().initialize(mContext);

        ReconnectAlarm.getInstance().initialize(mContext);
    }

    private void initializeReciver(){
        IntentFilter _filter = new IntentFilter();
        _filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Besides connectivity changes, the receiver also listens for the custom
        // "intent.action.reconnect" action; state changes reach mNetChangeListener through the
        // static addNetListener.
        _filter.addAction("intent.action.reconnect");

        if(mNetworkReciver == null){
            mNetworkReciver = new NetworkBroadCast();
        }
        registerReceiver(mNetworkReciver, _filter);

        NetworkBroadCast.addNetListener(mNetChangeListener);
    }

    private void registerPacketListener(){
        // Attaches to whichever connection ConnectionManager holds now; onDestroy detaches from
        // the one it holds at that time.
        ConnectionManager.getInstance().getConnection().addPacketListener(mPacketListener);
    }

    private void unregisterPacketListener(){
        ConnectionManager.getInstance().getConnection().removePacketListener(mPacketListener);
    }

    private void startReconnect(){

        LogX.i(TAG,"startReconnect");
        // The reconnect attempts themselves belong to ReconnectAlarm; this service only decides
        // when to start and stop them.
        ReconnectAlarm.getInstance().startReconnect();
    }

    private void stopReconnect(){
        // Stops both the queued Handler reconnect and the alarm's attempts.
        mHandler.removeMessages(MSG_DO_RECONNECT);
        ReconnectAlarm.getInstance().stopReconnect();
    }

    public void addBusiness() {
        // Creates a new provider each call, so calling again discards the earlier handlers; all
        // four are built with mContext.
        mBussinessProvider = new MsgBizProvider();
        mBussinessProvider.addBusiness(new ConnectionBusiness(mContext));
        mBussinessProvider.addBusiness(new HeartBusiness(mContext));
        mBussinessProvider.addBusiness(new DisConnectionBusiness(mContext));
        mBussinessProvider.addBusiness(new DeviceStatusBusiness(mContext));
    }

    public IBusiness getBusiness(String bussinessno) {
        // Returns whatever the provider holds for the code; callers treat null as "no handler".
        return mBussinessProvider.getBusiness(bussinessno);
    }

    private void setForeground(){
        Notification notification;
        // On Android 8.0 and later a notification needs a channel, so a silent minimum-importance
        // channel with no lights or badge is created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)//Android8.0以上适配
        {
            final String CHANNEL_ONE_ID = "MQTT_CHANNEL_ONE_ID";
            final String CHANNEL_ONE_NAME = "推送保护服务";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(false);
            notificationChannel.setShowBadge(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            notification = new Notification.Builder(this, CHANNEL_ONE_ID)
                    .build();
        } else {
            notification = new Notification.Builder(this).build();
        }
        // FLAG_NO_CLEAR keeps the user from clearing the notification; the service then goes to
        // the foreground with id 1.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        startForeground(1, notification);
    }

    public void onCreate() {
        super.onCreate();
        setForeground();

        // The context must be set here, before the network-state read and initializeConfig use it;
        // registerPacketListener comes last, after ConnectionManager has been initialized.
        mContext = ShPushLineManager.getInstance().getmContext();
        mNetState = NetworkUtil.getNetworkState(mContext);
        LogX.e(TAG,"onCreate has called");
        initializeConfig();
        initializeBusiness();
        initializeReciver();
        registerPacketListener();
        LogX.e(TAG,"onCreate has called end");
    }

    @Override
    public void onDestroy() {
        LogX.i(TAG,"_fun#onDestroy:ShPushService onDestroy");
        // The receiver is unregistered only if initializeReciver created it.
        if(mNetworkReciver != null){
            unregisterReceiver(mNetworkReciver);
        }

        StatusEventDispatcher.getInstance().unregisterStatusListener(mChannelStatusListener);

        EventNotifier.getInstance().unregisterConnectEventListener(mConnectListener);
        unregisterPacketListener();

        // Releases the connection after the listeners are removed, then drops every pending
        // Handler message so no queued auth, heartbeat or reconnect runs after destruction.
        stopConnectection();
        mHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext = ShPushLineManager.getInstance().getmContext();
        LogX.e(TAG,"onStartCommand has called");
        // Connects only when ConnectionManager reports no live connection, so repeated starts do
        // not open a second one.
        if (ConnectionManager.getInstance().isConnected()) {
            LogX.e(TAG,"connection is connected");
        } else {
            ConnectionManager.getInstance().doConnect();
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)//Android8.0以上适配
        {

            // On Android 8.0 and later the service is brought to the foreground again here, this
            // time with a high-importance channel and notification id 1001.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(false);
            notificationChannel.setShowBadge(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(this, CHANNEL_ONE_ID)
                    .build();
            startForeground(1001, notification);
        }
        // The restart behaviour is whatever the base Service returns.
        return super.onStartCommand(intent, flags, startId);
    }


    public void stopConnectection() {

        // Reconnects are cancelled before the release, so a queued reconnect cannot reopen the
        // connection that is being closed.
        stopReconnect();
        ConnectionManager.getInstance().release();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through starts.
        return null;
    }
}
