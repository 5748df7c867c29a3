package com.calrovia.ble;

import com.calrovia.ble.bean.BloodPressureData;
import com.calrovia.ble.bean.KitchenScaleData;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.SportNotify;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.CallerServiceState;
import com.calrovia.ble.bean.constant.DataSyncingState;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.PacketProfile;

/**
 * What the app hears from the SDK while it receives data: readings of each device kind, device
 * information, connection changes and history-sync progress. Override what you need.
 */
public abstract class ReceiveDataCallback {

    public void onReceivePedometerMeasureData(Object data, PacketProfile packetType, String mac) {
    }

    public void onReceivePedometerData(PedometerData data) {
    }

    public void onReceiveWeightData_A3(WeightData_A3 data) {
    }

    public void onReceiveWeightDta_A2(WeightData_A2 data) {
    }

    public void onReceiveBloodGlucoseData(com.calrovia.ble.bean.BloodGlucoseData data) {
    }

    public void onReceiveKitchenScaleData(KitchenScaleData data) {
    }

    public void onReceiveBloodPressureData(BloodPressureData data) {
    }

    public void onPedometerSportsModeNotify(String mac, SportNotify data) {
    }

    public void onReceiveUserInfo(WeightUserInfo data) {
    }

    public void onReceiveDeviceInfo(LsDeviceInfo deviceInfo) {
    }

    public void onDeviceConnectStateChange(DeviceConnectState state, String mac) {
    }

    public void onCallerServiceStateChange(String callerId, CallerServiceState state) {
    }

    public void onDeviceConfigInfoSettingSuccess(String mac, String deviceType, DeviceConfigInfoType settingType) {
    }

    public void onWeightScaleInfoUpdate(Object info, PacketProfile profile, Object extra) {
    }

    /** History sync of a device: START (0), SYNCING with progress 0-99, END (100). */
    public void onHistoryDataNotify(String mac, DataSyncingState state, int progress) {
    }
}
