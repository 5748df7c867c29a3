/*
 * Combines the network operations and the Bluetooth operations behind one process-wide object. It
 * implements both interfaces and forwards every call unchanged to a delegate of the matching
 * interface. The network delegate is a new SnNetSDKImpl and the Bluetooth delegate comes from
 * SnBluetoothSDKImpl.getInstance(); the private constructor sets both once. Each forwarder first
 * checks its delegate for null, so a cleared delegate turns the void calls into no-ops and makes
 * isBleEnabled answer false. Callers reach the object through getSingleton.
 */
package com.mivaro.bluetooth.sdk;

import android.app.Application;
import android.content.Context;

import com.mivaro.bluetooth.sdk.bean.DeleteOfflineBean;
import com.mivaro.bluetooth.sdk.bean.OfflineDataBean;
import com.mivaro.bluetooth.sdk.callback.GetDataCallback;
import com.mivaro.bluetooth.sdk.callback.ScanIdentifyCallback;
import com.mivaro.bluetooth.sdk.sdkinterface.ISnBluetoothSDK;
import com.mivaro.bluetooth.sdk.sdkinterface.ISnNetSDK;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.snblemodule.bean.BleDevice;
import com.mivaro.snblemodule.callback.BleGattCallback;

import java.util.List;

/**
 * <p>
 * SDK功能整合类
 * 蓝牙功能类 ISnBluetoothSDK
 * 网络接口类 ISnNetSDK
 * <p>
 */

public class SnSmarthomeBleSDK implements ISnNetSDK, ISnBluetoothSDK {


    /**
     * Public and not final, so other code can replace either delegate or set it to null after
     * construction; the null check in each forwarder handles that case.
     */
    public ISnNetSDK mISnNetSDK;
    public ISnBluetoothSDK mISnBluetoothSDK;

    /**
     * Holder for the lazily built instance: the JVM initializes this nested class, and so runs the
     * outer constructor, only when getSingleton first reads instance. Class initialization is
     * serialized, so concurrent first calls still get one object.
     */
    public static class SingletonClassInstance {
        private static final SnSmarthomeBleSDK instance = new SnSmarthomeBleSDK();

        private SingletonClassInstance() {
        }
    }

    /**
     * Private, so the holder's field is the only instance. It creates the network implementation
     * fresh but takes the Bluetooth implementation from that class's own getInstance.
     */
    private SnSmarthomeBleSDK() {
        mISnNetSDK = new SnNetSDKImpl();
        mISnBluetoothSDK = SnBluetoothSDKImpl.getInstance();
    }

    /**
     * Every call returns the same object; the first call triggers the holder's initialization and
     * with it both delegates.
     */
    public static SnSmarthomeBleSDK getSingleton() {
        return SingletonClassInstance.instance;
    }

    // <------------------------------ISnNetSDK--------------------------------------->

    @Override
    public void initUserInfo(Context context, UserBean userBean) {
        // The same pattern runs in each forwarder below: the delegate is called only when it is
        // present, and a missing delegate gives the caller no tip, log or callback.
        if (mISnNetSDK != null) {
            mISnNetSDK.initUserInfo(context, userBean);
        }
    }

    @Override
    public void bindDevice(String familyId, String mcId, String modelId, String skuCode, DoNetInterFace doNetInterFace) {
        if (mISnNetSDK != null) {
            mISnNetSDK.bindDevice(familyId, mcId, modelId, skuCode, doNetInterFace);
        }
    }

    @Override
    public void unBindDevice(String userId, String deviceId, String modelId, DoNetInterFace doNetInterFace) {
        if (mISnNetSDK != null) {
            mISnNetSDK.unBindDevice(userId, deviceId, modelId, doNetInterFace);
        }
    }

    @Override
    public void modifyDeviceName(String userId, String deviceId, String deviceName, String sysInfos, DoNetInterFace doNetInterFace) {
        if (mISnNetSDK != null) {
            mISnNetSDK.modifyDeviceName(userId, deviceId, deviceName, sysInfos, doNetInterFace);
        }
    }

    @Override
    public void devicesStatusTask(String mcId, String modelId, DoNetInterFace doNetInterFace) {
        if (mISnNetSDK != null) {
            mISnNetSDK.devicesStatusTask(mcId, modelId, doNetInterFace);
        }
    }


    @Override
    public void sendCmd(String mcId, String modelId, String cmd, DoNetInterFace doNetInterFace) {
        if (mISnNetSDK != null) {
            mISnNetSDK.sendCmd(mcId, modelId, cmd, doNetInterFace);
        }
    }

    @Override
    public void dataReport(String weight, String impedance, String userId, String mcId, String modelId, String lBalance, String rBalance, SuningNetTask.OnResultListener listener) {
        if (mISnNetSDK != null) {
            mISnNetSDK.dataReport(weight, impedance, userId, mcId, modelId, lBalance, rBalance, listener);
        }
    }

    @Override
    public void dataClaim(String memberId, String mcId, String modelId, List ids, SuningNetTask.OnResultListener listener) {
        if (mISnNetSDK != null) {
            mISnNetSDK.dataClaim(memberId, mcId, modelId, ids, listener);
        }
    }

    @Override
    public void uploadOfflineData(OfflineDataBean mOfflineDataBean, SuningNetTask.OnResultListener listener) {
        if (mISnNetSDK != null) {
            mISnNetSDK.uploadOfflineData(mOfflineDataBean, listener);
        }

    }

    @Override
    public void queryOfflineData(String mcId, SuningNetTask.OnResultListener listener) {

        if (mISnNetSDK != null) {
            mISnNetSDK.queryOfflineData(mcId, listener);
        }
    }

    @Override
    public void deleteOfflineData(DeleteOfflineBean mDeleteOfflineBean, SuningNetTask.OnResultListener listener) {
        if (mISnNetSDK != null) {
            mISnNetSDK.deleteOfflineData(mDeleteOfflineBean, listener);
        }
    }

    @Override
    public void queryLastestData(String mcId, String modelId, SuningNetTask.OnResultListener listener) {

        if (mISnNetSDK != null) {
            mISnNetSDK.queryLastestData(mcId, modelId, listener);
        }
    }


    @Override
    public void queryHistoryData(String userId, String mcId, String modelId, String startTime, String rowKey, String size, SuningNetTask.OnResultListener listener) {
        if (mISnNetSDK != null) {
            mISnNetSDK.queryHistoryData(userId, mcId, modelId, startTime, rowKey, size, listener);
        }
    }

    @Override
    public void queryHistoryTrend(String userId, String mcId, String modelId, String time, SuningNetTask.OnResultListener listener) {
        if (mISnNetSDK != null) {
            mISnNetSDK.queryHistoryTrend(userId, mcId, modelId, time, listener);
        }
    }


    //上面都是ISnNetSDK的方法----------


    //<--------------------------- ISnBluetoothSDK--------------------------------------------->
    @Override
    public void initSnBleSDK(Application mApplication, int timeout, boolean log) {
        if (mISnBluetoothSDK != null) {
            mISnBluetoothSDK.initSnBleSDK(mApplication, timeout, log);
        }
    }

    @Override
    public void enableBle() {
        if (mISnBluetoothSDK != null) {
            mISnBluetoothSDK.enableBle();
        }
    }

    @Override
    public boolean isBleEnabled() {
        // This is the only forwarder that returns a value; its result comes straight from the
        // Bluetooth delegate.
        if (mISnBluetoothSDK != null) {
            return mISnBluetoothSDK.isBleEnabled();
        }
        // Without a Bluetooth delegate the answer is false, which a caller cannot tell apart from
        // Bluetooth being off.
        return false;
    }

    @Override
    public void cancelScan() {
        if (mISnBluetoothSDK != null) {
            mISnBluetoothSDK.cancelScan();
        }
    }

    @Override
    public void setLsUserInfo(String uid, String wxOpenId, String bleOpenId, String nickname, boolean isBind) {
        if (mISnBluetoothSDK != null) {
            mISnBluetoothSDK.setLsUserInfo(uid, wxOpenId, bleOpenId, nickname, isBind);
        }
    }

    @Override
    public void startScan(ScanIdentifyCallback bleCallback) {
        if (mISnBluetoothSDK != null) {
            mISnBluetoothSDK.startScan(bleCallback);
        }
    }

    @Override
    public void connect(String mac, String modelId, BleGattCallback connectCallback) {
        if (mISnBluetoothSDK != null) {
            mISnBluetoothSDK.connect(mac, modelId, connectCallback);
        }
    }

    @Override
    public void disconnect(BleDevice bleDevice) {
        if (mISnBluetoothSDK != null) {
            mISnBluetoothSDK.disconnect(bleDevice);
        }
    }

    @Override
    public void getData(BleDevice bleDevice, GetDataCallback getDataCallback) {
        if (mISnBluetoothSDK != null) {
            mISnBluetoothSDK.getData(bleDevice, getDataCallback);
        }
    }

    @Override
    public void stop() {
        if (mISnBluetoothSDK != null) {
            mISnBluetoothSDK.stop();
        }
    }

}
