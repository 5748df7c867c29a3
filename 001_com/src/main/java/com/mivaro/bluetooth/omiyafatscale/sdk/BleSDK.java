/*
 * Binds an Activity to the local BleConnectService and, once the binding arrives, passes on the
 * stored protocol and device name and starts a connection to the stored MAC address on a new
 * thread. The MAC, protocol and name are read only inside onServiceConnected, so they must be set
 * before or in initSDK for the connection to use them. Sync requests are forwarded only while a
 * service reference is held; before the connection or after unbindService they are dropped without
 * error.
 */
package com.mivaro.bluetooth.omiyafatscale.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mivaro.bluetooth.omiyafatscale.bean.DrarebexUser;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

public class BleSDK {
    private String mBlueToothMacAddress;
    private String mBluetoothDeviceName;
    private BleConnectService.PROTOCAL protocal;
    public BleConnectService mBleConnectService;
    private boolean mBound;

    public void initSDK(Activity activity, String bluetoothDeviceMac, BleConnectService.PROTOCAL protocal) {
        setDeviceMac(bluetoothDeviceMac);
        this.protocal = protocal;
        Intent gattServiceIntent = new Intent(activity, BleConnectService.class);
        // The bindService result is kept so that unbindService only unbinds a binding that was
        // actually accepted.
        mBound = activity.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public boolean isConnect(){
        // False until onServiceConnected has run, and false again after unbindService clears the
        // reference.
        return mBleConnectService!=null&&mBleConnectService.ismConnect();
    }

    public void setDeviceMac(String deviceMac) {
        this.mBlueToothMacAddress = deviceMac;
    }
    public void setmBluetoothDeviceName(String mBluetoothDeviceName) {
        this.mBluetoothDeviceName = mBluetoothDeviceName;
    }
    
    public void synchronizeHistory() {
        if (mBleConnectService != null) {
            mBleConnectService.synchronizeHistory();
        }
    }
    
    public void synchronizeUser(List<DrarebexUser> list) {
        if (mBleConnectService != null) {
            mBleConnectService.synchronizeUser(list);
        }
    }

    /**
     * Releases the binding whether or not the service has connected yet; repeated calls do nothing.
     */
    public void unbindService(Activity activity){
        if (mBound){
            LogX.i("BleSDK","unbindService======>>>>");
            activity.unbindService(mServiceConnection);
            mBound = false;
            mBleConnectService = null;
        }
    }

    // 连接服务
    public ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The binder is expected to be BleConnectService's LocalBinder; a binder of any other
            // type throws ClassCastException here.
            final BleConnectService bleService = ((BleConnectService.LocalBinder) service).getService();
            mBleConnectService = bleService;
            mBleConnectService.setProtocal(protocal);
            mBleConnectService.setmBluetoothDeviceName(mBluetoothDeviceName);
            // connect is moved off this callback's thread, because Android delivers service
            // connection callbacks on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    bleService.connect(mBlueToothMacAddress);
                }
            }).start();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };
}
