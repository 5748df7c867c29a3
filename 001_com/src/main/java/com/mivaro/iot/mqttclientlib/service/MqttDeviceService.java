/*
 * Holds one MQTT client (IotStatusClient) in a static field and drives it through intent actions
 * delivered to onStartCommand. A start with no intent or no action creates the client if it is
 * missing, "reconnect" replaces it, and any other action reuses whatever client exists. doConnect
 * then runs, the publish, stop, subscribe or unsubscribe action is dispatched, and finally a timed
 * partial wake lock is taken once. Because the field is static, every start command in the process
 * shares the same client, and stop() clears it so that a later start builds a new one.
 */
package com.mivaro.iot.mqttclientlib.service;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.iot.mqttclientlib.client.IGetMessagesBack;
import com.mivaro.iot.mqttclientlib.client.IotStatusClient;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.Calendar;

public class MqttDeviceService extends Service {

    private static final String TAG = MqttDeviceService.class.getSimpleName();


    public MqttDeviceService() {
    }

    private static IotStatusClient mIotStatusClient;

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d(TAG, "----------已连接守护线程----------");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        LogX.d(TAG, "-----------------mqttstart-----------------");
    }

    /**
     * Returns a plain Binder so that GuardService's bindService call succeeds and it receives a
     * disconnect callback when this service dies.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Runs on every start command and keeps the service in the foreground under notification
        // id 1.
        startForeground(1, new Notification());


        // A null intent, which a START_STICKY restart delivers, or an empty action builds the
        // client. A non-empty action other than reconnect leaves the field as it is, so after
        // stop() a later pushmessage start finds it null and doConnect does nothing.
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "reconnect":
                        //先断开连接,再重新创建连接
                        reConnect();
                        break;
                }
            } else {
                //第一次启动,直接创建新的mqtt连接
                initConnect();
            }

        } else {
            //第一次启动,直接创建新的mqtt连接
            initConnect();
        }

        //开启连接
        doConnect();

        //分发指令
        if (intent != null) {
            // The action is read a second time for dispatch, after doConnect. For mqtt.STOP the
            // connect request is therefore issued before the disconnect.
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "pushmessage":
                        String message = intent.getStringExtra("pushmessage");
                        if (!TextUtils.isEmpty(message)) {
                            publishMessage(message);
                        }
                        break;
                    case "mqtt.STOP":
                        stop();
                        break;
                    case "mqtt.SUB_TOPIC":
                        // Topic names arrive as a string ArrayList extra under "topicNames" and
                        // are copied into an array. An empty list leads to no subTopic call.
                        ArrayList<String> topicNames = intent.getStringArrayListExtra("topicNames");
                        String[] names = topicNames.toArray(new String[topicNames.size()]);
                        if (names != null && names.length > 0) {
                            if (mIotStatusClient != null) {
                                mIotStatusClient.subTopic(names);
                            }
                        }
                        break;
                    case "mqtt.UN_SUB_TOPIC":
                        // Unlike the subscribe branch, this one passes an empty array on to
                        // unSubTopic.
                        ArrayList<String> topicNames1 = intent.getStringArrayListExtra("topicNames") ;
                        String[] names1 = topicNames1.toArray(new String[topicNames1.size()]);
                        if (mIotStatusClient != null) {
                            mIotStatusClient.unSubTopic(names1);
                        }
                        break;
                }
            }
        }

        // The lock is taken only once per service instance. The field stays set even after the
        // timed hold runs out, so later starts take no new lock until onDestroy clears it.
        if (mWakeLock == null) {
            getLock(this);
        }
        return Service.START_STICKY;
    }

    /**
     * Disconnects and drops the shared client. The next start with no action or with "reconnect"
     * creates a fresh one.
     */
    private void stop() {
        //断开并释放mqtt连接
        if (mIotStatusClient != null) {
            mIotStatusClient.disConnect();
            mIotStatusClient = null;
        }
    }

    /**
     * Creates a client only when none exists and attaches mGetMessagesBack, so repeated starts
     * keep the same client.
     */
    private void initConnect() {
        if (mIotStatusClient == null) {
            mIotStatusClient = new IotStatusClient();
            mIotStatusClient.setmGetMessagesBack(mGetMessagesBack);
        }
    }

    /**
     * Calls stop() on the old client rather than disConnect(), then builds a new client through
     * initConnect, which registers the message callback again.
     */
    private void reConnect() {
        if (mIotStatusClient != null) {
            mIotStatusClient.stop();
            mIotStatusClient = null;
            initConnect();
        } else {
            initConnect();
        }
    }

    private void doConnect() {
        if (mIotStatusClient != null) {
            mIotStatusClient.doConnect();
        }
    }

    private void havaeMessages(String message) {
        //收到的消息暂不处理
    }

    /**
     * Messages from the client are handed to havaeMessages.
     */
    private IGetMessagesBack mGetMessagesBack = new IGetMessagesBack() {
        @Override
        public void getMessage(String message) {
            havaeMessages(message);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogX.d(TAG, "-------------------service destroy----------------------");
        releaseWakeLock();
    }

    private PowerManager.WakeLock mWakeLock = null;

    /**
     * Creates a reference-counted partial wake lock tagged with this class name. Its timeout
     * depends on the local hour: 5000 ms from 23:00 through 06:59, and 300000 ms otherwise. For
     * example, at 22:30 the hour is 22, so the lock holds for 300000 ms; at 06:10 the hour is 6,
     * so it holds for 5000 ms.
     */
    private synchronized void getLock(Context context) {
        if (mWakeLock == null) {
            PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, MqttDeviceService.class.getName());
            mWakeLock.setReferenceCounted(true);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            int hour = c.get(Calendar.HOUR_OF_DAY);
            if (hour >= 23 || hour <= 6) {
                mWakeLock.acquire(5000);
            } else {
                mWakeLock.acquire(300000);
            }
        }
        LogX.d(TAG, "get lock");
    }

    /**
     * isHeld is checked first because the timed acquire may already have expired, and releasing a
     * lock that is not held throws. The field is then cleared so that getLock can create a new
     * lock.
     */
    private void releaseWakeLock() {
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            mWakeLock = null;
        }
    }

    /**
     * 发布消息(暂未实现).
     *
     * @param message
     */
    private void publishMessage(String message) {
    }
}
