/*
 * Wraps a native library behind IDeviceManager. The static block loads the library, and
 * init(Context) stores the context and then calls native init. devicecallBack turns name, mac and
 * ip into a RemoteDevice for the single registered listener, while the other callbacks only log.
 */
package com.qq.beamzhang.jni;

import android.content.Context;

import com.dalrator.remote.tvnet.api.IDeviceManager;
import com.dalrator.remote.tvnet.api.LogUtil;

import java.util.List;

public class TvnetControl implements IDeviceManager {
    static {
        // Runs at class load, before any native method can be called; if the library cannot be
        // found, UnsatisfiedLinkError is thrown.
        System.loadLibrary("ucon-tvnet");
    }
    public Context mContext;
    private DeviceChangeListener mDeviceChageListener;

    public void init(final Context context) {
        LogUtil.d("init");
        mContext = context;
        init();
        LogUtil.d("nativeInit");
    }

    public void callBack(byte[] bytes, String ip) {
       LogUtil.d("callBack" + ip + "  l="+bytes.length);
    }

    public void devicecallBack(String mac,String name, String ip) {
        LogUtil.d("callBack" + ip + "  l=" + new String(name)+" mac="+mac);
       // A device reported while no listener is registered is dropped, not queued.
       if (mDeviceChageListener != null) {
            RemoteDevice device = new RemoteDevice();
           device.setName(name);
           device.setMac(mac);
            device.setIp(ip);
            // Every report is signalled as an add; nothing in this class reports a removal.
            mDeviceChageListener.onDeviceChageListener(device, ChageType.add);
        }
    }

    public void onNativeMessage(String msg) {
        LogUtil.d("thread", msg);
    }

    public void logMessage(String msg) {
        LogUtil.d(msg);
    }

    public native void init();

    public native void findTV();

    public native void destroy();

    public native void sendKey(byte[] key);

    public native void sendKeyToIp(String string, byte[] key);

    @Override
    public List<RemoteDevice> getListDevices() {
        return null;
    }

    @Override
    public void cleanDevices() {

    }

    @Override
    public void addOnDeviceChageListener(DeviceChangeListener listener) {
        mDeviceChageListener = listener;
    }

    @Override
    public void removeDeviceChageListener(DeviceChangeListener listener) {
        // Clears the listener whatever argument is passed, because only one listener is held; a
        // later add replaces the earlier one.
        mDeviceChageListener = null;
    }
}
