/*
 * Declares the network calls the Bluetooth SDK needs from a backend: binding, unbinding and
 * renaming devices, sending commands, listing device status, and reading or uploading measurement
 * history and offline records. Device-management calls report through a DoNetInterFace callback,
 * while data queries and uploads report through a SuningNetTask.OnResultListener, so results
 * always arrive asynchronously through the passed listener rather than as return values.
 * initUserInfo is the only method that takes a Context and a UserBean and has no callback.
 */
package com.mivaro.bluetooth.sdk.sdkinterface;

import android.content.Context;

import com.mivaro.bluetooth.sdk.bean.DeleteOfflineBean;
import com.mivaro.bluetooth.sdk.bean.OfflineDataBean;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;

import java.util.List;

/**
 * Description 网络请求接口
 */

public interface ISnNetSDK {

    /**
     * 绑定设备
     *
     * @param pid 设备唯一标识符
     * @param mac 设备Mac
     */
    void bindDevice(String memberId, String modelId, String mac,String pid, DoNetInterFace doNetInterFace);

    /**
     * 解绑设备
     */
    void unBindDevice(String memberId, String mcId, String deviceId, DoNetInterFace doNetInterFace);

    /**
     * 修改设备昵称
     */
    void modifyDeviceName(String mcId, String memberId, String deviceName, String modelId, DoNetInterFace doNetInterFace);

    /**
     * 初始化用户信息
     */
    void initUserInfo(Context context, UserBean userBean);

    /**
     * Sends a command string for the member's device identified by pid; the result comes back
     * through doNetInterFace.
     */
    void sendCmd(String cmd, String memberId,String pid, DoNetInterFace doNetInterFace);

    /**
     * 获取用户设备
     */
    void devicesStatusTask(String memberId, String modelId, DoNetInterFace doNetInterFace);

    /**
     * 体重的趋势
     */
    void queryHistoryTrend(String memberId, String modelId, String deviceId, String type, SuningNetTask.OnResultListener onResultListener);

    /**
     * Reads the most recent record for one device and member, reported through onResultListener.
     */
    void queryLastestData(String deviceId, String memberId, SuningNetTask.OnResultListener onResultListener);

    /**
     * 获取历史数据列表
     */
    void queryHistoryData(String deviceId, String startTime, String endTime,
                          String queryStartNo, String dateType, String memberId,
                          SuningNetTask.OnResultListener onResultListener);

    /**
     * 离线数据
     */
    void queryOfflineData(String memberId, SuningNetTask.OnResultListener onResultListener);

    /**
     * 上传离线数据
     */
    void uploadOfflineData(OfflineDataBean offlineDataBean, SuningNetTask.OnResultListener onResultListener);

    /**
     * 删除离线数据
     */
    void deleteOfflineData(DeleteOfflineBean deleteOfflineBean, SuningNetTask.OnResultListener onResultListener);


    /**
     * 获取电子体脂的活动ID
     */
    void dataClaim(String pid,String scalesId,String imei,List volumes,  SuningNetTask.OnResultListener onResultListener);

    /**
     * 获取电子体脂的活动ID,及领取券
     */
    void dataReport(String pid, String scalesId, String imei,String memberId, String volume, String
            activityId, String extra, SuningNetTask.OnResultListener onResultListener);
}
