/*
 * Runs in the foreground and binds to MqttDeviceService with BIND_IMPORTANT. Whenever that binding
 * drops, it starts MqttDeviceService again and rebinds, so the MQTT service is brought back after
 * it goes away. One shared ServiceConnection carries every bind, and returning START_STICKY asks
 * the system to recreate this service if it is killed.
 */
package com.mivaro.iot.mqttclientlib.service;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.mivaro.smarthome.utils.LogX;

public class GuardService extends Service {

    private String TAG = GuardService.class.getSimpleName();
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(1, new Notification());
        // Every start command binds again with the same connection object, so disconnect callbacks
        // keep arriving through mServiceConnection.
        bindService(new Intent(this, MqttDeviceService.class), mServiceConnection, BIND_IMPORTANT);

        return Service.START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 绑定时候使用的ServiceConnection
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d(TAG, "----------已连接推送线程----------");
        }

        //连接断开时重新启动并绑定推送服务
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Intent i = new Intent(GuardService.this, MqttDeviceService.class);
            startService(i);
            // startService runs before the rebind so the target stays running as a started service
            // and not only while bound. The rebind then restores the disconnect callback.
            bindService(new Intent(GuardService.this, MqttDeviceService.class), mServiceConnection, BIND_IMPORTANT);
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogX.d(TAG,"-----------guardservice destroy-----------");
    }
}
