/*
 * Drives the main screen for one Bluetooth door lock. It gets the lock's master key from the
 * server or from local storage, connects through SnPuretownLockSDK, and then runs a chained sync
 * in which each device reply starts the next request: status, then version info with an update
 * check, then aging passwords, fingerprint passwords and finally logs. Each reply is stored
 * locally, uploaded through puretownMainModel.reportData, and the server's copy is pulled back
 * into the local database. Results reach the view only as UICode values passed to showView, while
 * a background thread animates sync progress until synchronizeEnd marks it done. initData must set
 * macAddress and pid before init, and safeMode, notAdminHasPermission and the unlock id and type
 * are shared state that later decide whether quick unlock is offered.
 */
package com.smarthome.puretownlock.home;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dralefen.btlock.SnPuretownLockSDK;
import com.dralefen.btlock.callback.InitPuretownCallBack;
import com.smarthome.puretownlock.event.AgingListEvent;
import com.smarthome.puretownlock.event.ConnectionStatusEvent;
import com.smarthome.puretownlock.event.DeviceStatusEvent;
import com.smarthome.puretownlock.event.DeviceVersionEvent;
import com.smarthome.puretownlock.event.FingerprintListEvent;
import com.smarthome.puretownlock.event.LogEvent;
import com.smarthome.puretownlock.home.bean.RequestCheckUpdateBean;
import com.smarthome.puretownlock.home.bean.RequestGetReportedDataContentBean;
import com.smarthome.puretownlock.home.bean.ResponseDeviceStatusBean;
import com.smarthome.puretownlock.home.bean.ResponseLogBean;
import com.smarthome.puretownlock.home.bean.ResponseMasterKeyBean;
import com.smarthome.puretownlock.password.PuretownResponseNotAdminBean;
import com.smarthome.puretownlock.password.bean.PuretownPolicyBean;
import com.smarthome.puretownlock.password.bean.PuretownPwdMsgContent;
import com.smarthome.puretownlock.password.bean.PuretownResponseBean;
import com.smarthome.puretownlock.password.bean.PuretownTimeBean;
import com.smarthome.puretownlock.settings.FirmwareUpdateManager;
import com.smarthome.puretownlock.settings.bean.McuResponse;
import com.smarthome.puretownlock.settings.bean.OtaResponse;
import com.smarthome.puretownlock.utils.CommonPuretownUtil;
import com.smarthome.puretownlock.utils.PuretownTimeUtils;
import com.smarthome.puretownlock.utils.PuretownXXTeaUtils;
import com.mivaro.bluetooth.sdk.SnSmarthomeBleSDK;
import com.mivaro.smarthome.bean.ModifyNameRes;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.db.manager.PuretownManager;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.PuretownDeviceInfo;
import com.mivaro.smarthome.db.model.PuretownLogInfo;
import com.mivaro.smarthome.db.model.PuretownPasswordInfo;
import com.mivaro.smarthome.event.device.DeleteDeviceEvent;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NumFormatUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.snblemodule.SnBleManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for one lock at a time. Every request, database query and SDK call is keyed by the
 * macAddress field, so a new lock needs initData or setMacAddress first.
 */
public class PuretownMainPresenter<T extends IBaseView> extends BasePresenter<T> {

    /**
     * 打开蓝牙模块请求标记
     */
    public static final int OPEN_BLE_REQ_CODE = 1000;
    /**
     * Values for notAdminHasPermission. showOnConnectSuccess sets HAS_PERMISSION when a home sync
     * starts, and any failed password report or fetch sets HAS_NOT_PERMISSION. isShowSlideUnlock
     * then shows CODE_RETRY_SYN instead of checking local passwords.
     */
    public static final String NOT_ADMIN_HAS_PERMISSION = "HAS_PERMISSION";
    public static final String NOT_ADMIN_HAS_NOT_PERMISSION = "HAS_NOT_PERMISSION";
    private final String TAG = PuretownMainPresenter.class.getSimpleName();
    private final String TAG_REPORT = "DataReport";//上报数据
    private final String TAG_GET_REPORTED = "GetReported";//拉取已上报数据
    private final String TAG_CONNECT = "ConnectStatus";//连接状态
    private final String TAG_LOG = "LogTag";//日志
    /**
     * Last status that receiveDeviceStatus accepted. showBatteryFromOtherPage re-displays it.
     * reportDeviceStatus overwrites its electricTime with the upload time, because the same object
     * is cached here.
     */
    private DeviceStatusEvent mDeviceStatusEvent;
    private String macAddress;
    private String pid;
    /**
     * Plain master key after XXTEA decryption, handed to initSDK. The database keeps only the
     * encrypted form written by saveMasterKey.
     */
    private String masterKey;
    private PuretownMainModel puretownMainModel;
    /**
     * True from init until the first successful unbound connection. showOnConnectSuccess clears
     * it, so later reconnects only make the page clickable and do not start a sync.
     */
    private boolean isHomeSyn;

    /**
     * Written by synchronizeEnd on the caller's thread and read by the animation thread between
     * sleeps. volatile makes the change visible to that thread.
     */
    private volatile boolean isSynchronizedFinished;
    /**
     * Chosen together with unlockNotAdminType by isShowSlideUnlock from the first password still
     * in its valid period. exeUnlock sends both. They stay 0 until a valid password is found.
     */
    private int unlockNotAdminId = 0;//普通用户绑定、指纹ID
    private int unlockNotAdminType;
    /**
     * Null until the first home sync. Only isShowSlideUnlock reads it, and only for non-admin
     * users.
     */
    private String notAdminHasPermission;
    /**
     * Static, so it is shared by every presenter instance. receiveDeviceInfo sets it, and both
     * checkUpdate methods return without a request while it is null.
     */
    public static DeviceVersionEvent deviceVersionEvent;
    /**
     * Holds "open", "close" or null. It comes from the device status event or the stored flag, and
     * checkSafeMode and checkQuickUnlock choose UI codes from it.
     */
    private String safeMode;
    //判断设备升级的数据
    public OtaResponse otaResponse;

    /**
     * Codes that the presenter passes to showView, sometimes with a value such as a battery string
     * or a progress percentage. The view decides what each code shows.
     */
    public interface UICode {
        int IS_ADMIN = 0;
        int IS_NOT_ADMIN = 1;
        /**
         * 连接成功
         */
        int BLE_CONNECT_SUCCESS = 2;
        /**
         * 连接失败
         */
        int BLE_CONNECT_FAILED = 3;
        int BLE_CONNECT_START = 4;
        int BLE_CONNECT_DISCONNECTED = 5;
        /**
         * 没有开启蓝牙
         */
        int CODE_BLE_NOT_ENABLED = 6;
        /**
         * 开启蓝牙，非管理员不可解锁
         */
        int CODE_BLE_UNLOCK_UNENABLED = 7;
        int CODE_BLE_NO_PERMISSION = 8;
        /**
         * 管理员安全模式开启
         */
        int CODE_ADMIN_SAFEMODE = 9;
        /**
         * 非管理员安全模式开启
         */
        int CODE_NOT_ADMIN_SAFEMODE = 10;
        /**
         * 网络不可用
         */
        int CODE_NETWORK_NOT_AVAILABLE = 11;
        /**
         * 显示电量图片
         */
        int CODE_SHOW_BATTERY = 12;
        /**
         * 显示日志数量
         */
        int CODE_SHOW_LOG_NUM = 13;
        /**
         * 有可用设备升级
         */
        int CODE_SHOW_SETTING_UPDATE = 14;
        /**
         * 安全设置已关闭
         */
        int CODE_SAFEMODE_CLOSE = 15;
        /**
         * 启动滑动解锁
         */
        int CODE_ENABLE_SLIDE_UNLOCK = 16;
        /**
         * 获取电量信息失败
         */
        int CODE_CANNOT_GET_BATTERY = 17;
        /**
         * 电量描述（连接显示同步、断开显示电量）
         */
        int CODE_BATTERY_DES = 18;
        /**
         * 日志数量红点
         */
        int CODE_LOG_NUM = 19;
        /**
         * 无可用设备升级
         */
        int CODE_NO_SETTING_UPDATE = 20;
        /**
         * 全页面可操作
         */
        int CODE_PAGE_CLICKABLE = 21;
        /**
         * 全页面不可操作
         */
        int CODE_PAGE_UNCLICKABLE = 22;
        /**
         * 同步数据对接
         */
        int CODE_SYNCHRONIZE = 23;
        /**
         * 重新同步数据
         */
        int CODE_RETRY_SYN = 24;
        /**
         * 连接 ，管理员，初始化，重置数据库
         */
        int CODE_ADMIN_RESET = 25;
        /**
         * 连接 ，非管理员 初始化，重置数据库
         */
        int CODE_NOT_ADMIN_RESET = 26;
        /**
         * 设备名称修改成功
         */
        int CODE_TITLE_SHOW = 27;
    }

    public PuretownMainPresenter() {
        puretownMainModel = new PuretownMainModel();
    }

    /**
     * Progress animation started by showOnConnectSuccess. Setting it to null is the stop signal
     * that its loop polls, alongside interruption from synchronizeEnd and onDestroy.
     */
    private Thread synchronizeThread;

    /**
     * Renames the device on the server, then updates the title and the local nickname. The user id
     * comes from PuretownMainActivity; with any other host, or an empty id, it logs and returns
     * before any request.
     */
    public void changeDeviceName(final String name) {
        String userId = "";
        if (getActivity() != null && getActivity() instanceof PuretownMainActivity) {
            userId = ((PuretownMainActivity) getActivity()).commonGetUserId();
        }
        if (TextUtils.isEmpty(userId)) {
            LogX.e(TAG, "用户ID异常");
            return;
        }
        String deviceID = this.macAddress;
        String btDeviceProductId = this.pid;
        SnSmarthomeBleSDK.getSingleton().modifyDeviceName(userId, deviceID, name, btDeviceProductId, new DoNetInterFace() {
            @Override
            public void getFail(int reason, String reasonMsg) {
                ToastUtil.showToast("修改失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void getSuccess(String successData) {
                // A JSON parse failure leaves data null and falls through to the generic failure
                // tip. Only responseCode "0" counts as success.
                HttpItapigBaseBean data = null;
                if (successData == null) {
                    ToastUtil.showToast("信息获取失败", Toast.LENGTH_SHORT);
                    return;
                }
                try {
                    data = GsonUtils.fromJsonObject(successData, ModifyNameRes.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (data != null) {
                    if ("0".equals(StringUtil.getNotNullStr(data.getResponseCode()))) {
                        TipToast.tip("修改成功");
                        showView(UICode.CODE_TITLE_SHOW, name);
                        // The title is updated before the local nickname row, and both use the
                        // name captured when the request was made.
                        SmartDeviceManager.getSingleton().updateNickNameByMac(macAddress, name);
                    } else {
                        TipToast.tip(StringUtil.getNotNullStr(data.getResponseMsg()));
                    }
                } else {
                    TipToast.tip("信息获取失败");
                }

            }

        });
    }

    /**
     * 显示当前电量
     */
    private void showNewBattery(DeviceStatusEvent deviceStatusEvent) {
        // Shows the live battery value, then a description string. A null event or empty electric
        // value shows nothing and leaves the previous display in place.
        if (deviceStatusEvent == null || TextUtils.isEmpty(deviceStatusEvent.getElectric()))
            return;
        showView(UICode.CODE_SHOW_BATTERY, deviceStatusEvent.getElectric());

        String bat = deviceStatusEvent.getElectric() + "%";
        int battery = NumFormatUtils.stringToInt(deviceStatusEvent.getElectric());
        // Readings from 25 to 35 inclusive are shown as "25%". For example "30" gives "25%", "36"
        // gives "36%" and "20" gives "20%".
        if (battery >= 25 && battery <= 35) {
            bat = "25%";
        }
        showView(UICode.CODE_BATTERY_DES, bat);
    }

    /**
     * 电量描述
     */
    public void showLocalBattery() {
        // Shows the stored battery when the device is not connected. Any exception, such as a
        // battery string that is not a number, is caught and nothing is shown, not even
        // CODE_CANNOT_GET_BATTERY.
        try {
            PuretownDeviceInfo puretownDeviceInfo = PuretownManager.getInstance().getDeviceInfo(macAddress);
            if (puretownDeviceInfo != null && !TextUtils.isEmpty(puretownDeviceInfo.getBATTERY()) && !TextUtils.isEmpty(puretownDeviceInfo.getBATTERY_TIME())) {

                // The stored value is truncated, not rounded, for the text: "87.6" is displayed as
                // 87. The float itself goes to CODE_SHOW_BATTERY.
                float battery = Float.parseFloat(puretownDeviceInfo.getBATTERY());
                int bat = (int) (battery);
                String batteryTime = puretownDeviceInfo.getBATTERY_TIME();

                showView(UICode.CODE_SHOW_BATTERY, battery);
                // The sync-time label narrows by age: today gives HH:mm, yesterday gives a fixed
                // word, this year gives month and day, and older gives the full year-month-day.
                // For example "87%(14:05同步)".
                if (isToday(batteryTime)) {// 日期为今天
                    showView(UICode.CODE_BATTERY_DES, bat + "%(" + getHourMinute(batteryTime) + "同步)");
                } else if (isYesterday(batteryTime)) {// 日期为昨天
                    showView(UICode.CODE_BATTERY_DES, bat + "%(昨天同步)");
                } else if (isThisYear(batteryTime)) {// 日期为今年
                    showView(UICode.CODE_BATTERY_DES, bat + "%(" + getMonthDay(batteryTime) + "同步)");
                } else {
                    showView(UICode.CODE_BATTERY_DES, bat + "%(" + getYearMonthDay(batteryTime) + "同步)");
                }
            } else {// 获取电量信息失败
                showView(UICode.CODE_CANNOT_GET_BATTERY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取设备状态
     */
    public void getDeviceStatus() {
        // Asks the lock service for status. The reply comes back through receiveDeviceStatus,
        // which starts the rest of the sync chain.
        startIntentService("get_device_status");
    }

    /**
     * Fetches the encrypted master key for this lock. isFailed decides whether a missing key or
     * failed request falls back to getLocalMasterKey. getLocalMasterKey passes false when it calls
     * back here, so the two methods cannot call each other in a loop.
     */
    public void getNetMasterKey(final boolean isFailed) {
        puretownMainModel.getMasterKey(this.macAddress, "001", pid, new IBaseModel.CallBack<ResponseMasterKeyBean>() {
            @Override
            public void success(ResponseMasterKeyBean masterKeyBean) {
                if (masterKeyBean != null && masterKeyBean.getData() != null && masterKeyBean.getData().getDeviceCustomConfig() != null && masterKeyBean.getData().getDeviceCustomConfig().size() > 0) {
                    if (masterKeyBean.getData().getDeviceCustomConfig().get(0) != null && !TextUtils.isEmpty(masterKeyBean.getData().getDeviceCustomConfig().get(0).getCustomConfig())) {
                        String key = masterKeyBean.getData().getDeviceCustomConfig().get(0).getCustomConfig();
                        LogX.d(TAG, "网络请求到加密后masterKey");
                        // The encrypted server value is stored before it is decrypted, so the
                        // local copy matches what getLocalMasterKey expects to decrypt.
                        saveMasterKey(key);
                        String decryKey = PuretownXXTeaUtils.puretownBase64DecryptXXTea(key, "YOUR_XXTEA_KEY");
                        LogX.d(TAG, "解密后的masterKey");
                        masterKey = decryKey;
                        initConnectDevice();
                        return;
                    }
                }
                // Reached when the response holds no usable key; only the first entry of
                // deviceCustomConfig is checked.
                if (isFailed) {
                    getLocalMasterKey();
                }
            }

            @Override
            public void fail(Object e) {
                if (isFailed) {
                    getLocalMasterKey();
                }
            }
        });
    }

    /**
     * 保存masterkey到本地
     */
    private void saveMasterKey(String key) {
        // Updates the existing device row, or creates one holding only mac and key. Exceptions are
        // swallowed, so a failed write goes unnoticed except in the stack trace.
        try {
            PuretownDeviceInfo puretownDeviceInfo = PuretownManager.getInstance().getDeviceInfo(macAddress);
            if (puretownDeviceInfo != null) {
                puretownDeviceInfo.setMASTERKEY(key);
            } else {
                puretownDeviceInfo = new PuretownDeviceInfo();
                puretownDeviceInfo.setMAC(macAddress);
                puretownDeviceInfo.setMASTERKEY(key);
            }
            PuretownManager.getInstance().saveDeviceInfo(puretownDeviceInfo);
            LogX.d(TAG, "保存masterKey到本地");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报设备状态
     */
    private void reportDeviceStatus(final DeviceStatusEvent deviceStatusEvent) {

        // Stamps the event with the current GMT+8 time before serializing it. The event is the
        // same object cached in mDeviceStatusEvent, and saveDeviceStatus has already stored its
        // original electricTime.
        deviceStatusEvent.setElectricTime(getCurrentTime());
        String json = GsonUtils.toJson(deviceStatusEvent);
        puretownMainModel.reportData(macAddress, "1", "6", json, "", new IBaseModel.CallBack<String>() {
            @Override
            public void success(String response) {
                LogX.d(TAG_REPORT, "上报电量、安全模式成功:" + deviceStatusEvent.toString());
            }

            @Override
            public void fail(Object e) {
                LogX.e("System", "" + e);
            }
        });
    }

    /**
     * 拉取已上报的设备状态
     */
    public void getNetDeviceStatus() {
        // Pulls the server's last reported status, used after a failed connection to show the
        // latest known battery and safe mode. The local display runs on success or failure, so
        // stale local data still appears offline.
        puretownMainModel.getReportedData(macAddress, pid, "0", "", "5", new IBaseModel.CallBack<String>() {
            @Override
            public void success(String queryReportDataRes) {
                LogX.d(TAG_GET_REPORTED, "getNetDeviceStatus: " + queryReportDataRes);
                HttpItapigBaseBean data = null;
                try {
                    data = GsonUtils.fromJsonObject(queryReportDataRes, ResponseDeviceStatusBean.class);
                } catch (Exception e) {
                    LogX.d(TAG_GET_REPORTED, "数据解析异常");
                }
                if (data != null && "0".equals(data.getResponseCode())) {
                    ResponseDeviceStatusBean resData = (ResponseDeviceStatusBean) data.getResponseData();
                    if (resData != null && resData.getData() != null) {
                        // Only a complete record with electric, time and safe mode replaces the
                        // local row; a partial one is ignored and the local values stay.
                        if (resData.getData().getElectric() != null && resData.getData().getElectricTime() != null && resData.getData().getSafeMode() != null) {
                            saveDeviceStatus(resData);
                        }
                    }
                }

                //显示本地状态
                showLocalDeviceStatus();
                // Reads safeMode back from the database, so a record saved just above takes effect
                // here.
                showLocalSafeMode();
            }

            @Override
            public void fail(Object e) {
                //显示本地状态
                showLocalDeviceStatus();
                showLocalSafeMode();
            }
        });
    }

    /**
     * 保存本地设备状态
     */
    public void saveDeviceStatus(ResponseDeviceStatusBean responseDeviceStatusBean) {
        // Merges a status record into the stored device row. If getDeviceInfo returns null, the
        // first setter throws, the catch swallows it, and nothing is saved.
        try {
            PuretownDeviceInfo puretownDeviceInfo = PuretownManager.getInstance().getDeviceInfo(macAddress);

            if (responseDeviceStatusBean.getData() != null && !TextUtils.isEmpty(responseDeviceStatusBean.getData().getSafeMode())) {
                String safeModeInfo = responseDeviceStatusBean.getData().getSafeMode();
                // Only "open" and "close" change the stored flag; any other value keeps the
                // previous one.
                switch (safeModeInfo) {
                    case "open":
                        puretownDeviceInfo.setSAFE_MODE(true);
                        break;
                    case "close":
                        puretownDeviceInfo.setSAFE_MODE(false);
                        break;
                }
            }

            // Battery and its time are overwritten even when null or empty. The getNetDeviceStatus
            // path checks for null first, but receiveDeviceStatus passes the event's values
            // straight through.
            puretownDeviceInfo.setBATTERY(responseDeviceStatusBean.getData().getElectric());
            puretownDeviceInfo.setBATTERY_TIME(responseDeviceStatusBean.getData().getElectricTime());
            PuretownManager.getInstance().saveDeviceInfo(puretownDeviceInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示本地设备状态
     */
    public void showLocalDeviceStatus() {
    }

    /**
     * Same as startIntentService("get_fingerprint_data"): nothing starts unless the host is a
     * PuretownMainActivity. The reply arrives in receiveFingerprintData.
     */
    private void getFingerprintData() {
        if (getActivity() != null && getActivity() instanceof PuretownMainActivity) {
            ((PuretownMainActivity) getActivity()).startPuretownService("get_fingerprint_data");
        }
    }

    private void getAgingData() {
        startIntentService("get_aging_data");
    }

    private void getDeviceInfo() {
        startIntentService("get_device_info");
    }

    private void getLogData() {
        startIntentService("get_log_data");
        LogX.e(TAG_LOG, "调用SDK获取日志数据");
    }

    /**
     * 拉取已上报的门锁日志
     */
    public void getReportedLogData() {
        // Pulls reported lock logs newer than the newest local one and stores them as reported
        // rows. reportLogData calls it after a successful upload, so new local logs go up to the
        // server before the server's list is pulled back.
        String queryTime = "";
        List<PuretownLogInfo> logInfoList = PuretownManager.getInstance().getLatestLogTime(macAddress);
        if (logInfoList != null && logInfoList.size() > 0 && logInfoList.get(0) != null && !TextUtils.isEmpty(logInfoList.get(0).getTime())) {
            String time = logInfoList.get(0).getTime();
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dt1 = null;
            try {
                dt1 = sdf1.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Querying from one millisecond after the first entry returned by getLatestLogTime
            // keeps the server from returning that entry again. The time is parsed in the device
            // default zone. With no local log, or one whose time does not parse, queryTime stays
            // empty.
            if (dt1 != null) {
                queryTime = String.valueOf(dt1.getTime() + 1);
            }
        }


        RequestGetReportedDataContentBean requestGetReportedDataContentBean = new RequestGetReportedDataContentBean();
        requestGetReportedDataContentBean.setFamilyId(ApplicationUtils.getInstance().getmCurrentFamilyId());
        requestGetReportedDataContentBean.setQueryTime(queryTime);
        String msgContent = GsonUtils.toJson(requestGetReportedDataContentBean);

        String msgType;
        // The log query type depends on role: "3" for admins and "4" for other users.
        if (isAdmin()) {
            msgType = "3";
        } else {
            msgType = "4";
        }

        puretownMainModel.getReportedData(macAddress, pid, "0", msgContent, msgType, new IBaseModel.CallBack<String>() {
            @Override
            public void success(String queryReportDataRes) {
                if (queryReportDataRes == null) {
                    LogX.e(TAG_GET_REPORTED, "获取门锁信息出错！");
                    return;
                }
                LogX.e(TAG_GET_REPORTED, "拉取已上报的日志 " + queryReportDataRes);
                HttpItapigBaseBean data = null;
                try {
                    data = GsonUtils.fromJsonObject(queryReportDataRes, ResponseLogBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any response code other than "0", or a body that fails to parse, is only logged;
                // the local log table stays unchanged.
                if (data != null && "0".equals(data.getResponseCode())) {
                    ResponseLogBean resData = (ResponseLogBean) data.getResponseData();
                    if (resData != null) {
                        saveLocalLog(resData);
                    }
                } else {
                    LogX.e(TAG_GET_REPORTED, "获取门锁信息出错！");
                }

            }

            @Override
            public void fail(Object e) {

            }
        });
    }

    /**
     * 保存本地日志
     */
    private void saveLocalLog(ResponseLogBean resData) {
        // Converts server log entries into rows marked reported. The user id is taken once per
        // entry from the host activity; with a non-PuretownMainActivity host the id is left unset.
        LogX.e(TAG_LOG, "已上报日志数据保存到本地数据库 " + resData);
        List<PuretownLogInfo> puretownLogInfoList = new ArrayList<>();
        if (resData != null && resData.getData() != null && resData.getData().size() > 0) {
            for (int i = 0; i < resData.getData().size(); i++) {
                PuretownLogInfo logInfo = new PuretownLogInfo();
                logInfo.setLog(resData.getData().get(i).getLog());
                logInfo.setQueryTime(resData.getData().get(i).getQueryTime());
                logInfo.setAction(resData.getData().get(i).getAction());
                logInfo.setIndexId(resData.getData().get(i).getId());
                logInfo.setTime(resData.getData().get(i).getTime());
                logInfo.setType(resData.getData().get(i).getType());
                if (getActivity() != null && getActivity() instanceof PuretownMainActivity) {
                    String commonUserId = ((PuretownMainActivity) getActivity()).commonGetUserId();
                    // An empty user id returns before saveLogInfo, so the whole batch is dropped,
                    // including entries already converted.
                    if (TextUtils.isEmpty(commonUserId)) {
                        LogX.e(TAG, "用户ID异常");
                        return;
                    }
                    logInfo.setUserId(commonUserId);
                }
                logInfo.setFamilyId(ApplicationUtils.getInstance().getmCurrentFamilyId());
                logInfo.setMacId(macAddress);
                // "1" marks rows that came from the server. insertUnReportedLog writes "0", and
                // getUnReportedLog and deleteLocalLog select on that flag.
                logInfo.setIsReport("1");
                puretownLogInfoList.add(logInfo);
            }
        }
        if (puretownLogInfoList.size() > 0) {
            PuretownManager.getInstance().saveLogInfo(puretownLogInfoList);
        }
    }

    /**
     * 拉取已上报的指纹密码
     */
    private void getReportedFingerprintData() {
        // Fetches the full fingerprint password list from the server. The query time is empty and
        // passType is "2", and msgType "1" for admins or "2" for others chooses the reply shape
        // that saveReportedPasswordData parses.
        RequestGetReportedDataContentBean requestGetReportedDataContentBean = new RequestGetReportedDataContentBean();
        requestGetReportedDataContentBean.setFamilyId(ApplicationUtils.getInstance().getmCurrentFamilyId());
        requestGetReportedDataContentBean.setQueryTime("");
        requestGetReportedDataContentBean.setPassType("2");
        String msgContent = GsonUtils.toJson(requestGetReportedDataContentBean);

        String msgType;
        if (isAdmin()) {
            msgType = "1";
        } else {
            msgType = "2";
        }

        puretownMainModel.getReportedData(macAddress, pid, "0", msgContent, msgType, new IBaseModel.CallBack<String>() {
            @Override
            public void success(String queryReportDataRes) {
                LogX.e(TAG_GET_REPORTED, "拉取已上报的指纹密码 " + queryReportDataRes);
                //保存本地密码
                saveReportedPasswordData(queryReportDataRes, isAdmin(), "2");
            }

            @Override
            public void fail(Object e) {
                // A failed fetch marks the user as lacking permission, so a non-admin later sees
                // CODE_RETRY_SYN instead of an unlock.
                notAdminHasPermission = NOT_ADMIN_HAS_NOT_PERMISSION;
            }
        });
    }

    /**
     * 拉取已上报的时效密码
     */
    private void getReportedAgingData() {
        // Same request as getReportedFingerprintData with passType "1". The local rows of type "1"
        // are replaced on success.
        RequestGetReportedDataContentBean requestGetReportedDataContentBean = new RequestGetReportedDataContentBean();
        requestGetReportedDataContentBean.setFamilyId(ApplicationUtils.getInstance().getmCurrentFamilyId());
        requestGetReportedDataContentBean.setQueryTime("");
        requestGetReportedDataContentBean.setPassType("1");
        String msgContent = GsonUtils.toJson(requestGetReportedDataContentBean);

        String msgType;
        if (isAdmin()) {
            msgType = "1";
        } else {
            msgType = "2";
        }

        puretownMainModel.getReportedData(macAddress, pid, "0", msgContent, msgType, new IBaseModel.CallBack<String>() {
            @Override
            public void success(String queryReportDataRes) {
                LogX.e(TAG_GET_REPORTED, "拉取已上报的时效密码 " + queryReportDataRes);
                //保存本地密码
                saveReportedPasswordData(queryReportDataRes, isAdmin(), "1");
            }

            @Override
            public void fail(Object e) {
                notAdminHasPermission = NOT_ADMIN_HAS_NOT_PERMISSION;
            }
        });
    }

    /**
     * 保存本地已上报密码
     */
    private void saveReportedPasswordData(String queryReportDataRes, boolean isAdmin, String passwordType) {

        try {

            // Admin replies are unwrapped from HttpItapigBaseBean and checked for code "0".
            // Non-admin replies are parsed directly into PuretownResponseNotAdminBean with no code
            // check. Any exception, including a null data block, is caught before the delete, so
            // local rows stay as they were.
            if (isAdmin) {
                //管理员
                HttpItapigBaseBean responsePuretownOpenRes = GsonUtils.fromJsonObject(queryReportDataRes, PuretownResponseBean.class);
                if (responsePuretownOpenRes == null || !"0".equals(responsePuretownOpenRes.getResponseCode())) {
                    ToastUtil.showToast("出错！", Toast.LENGTH_SHORT);
                    return;
                }
                PuretownResponseBean puretownResponseBean = (PuretownResponseBean) responsePuretownOpenRes.getResponseData();
                if (puretownResponseBean == null) {
                    ToastUtil.showToast("出错！", Toast.LENGTH_SHORT);
                    return;
                }

                List<PuretownPasswordInfo> puretownPasswordInfoList = new ArrayList<>();

                // Entries with an empty policy are skipped. All local rows of this password type
                // for this mac are deleted only after the new ones are built, so an exception while
                // parsing leaves them as they were. passwordType is "1" for aging and "2" for
                // fingerprint passwords.
                List<PuretownResponseBean.PuretownDataResponseBean> puretownDataResponseBeanList = puretownResponseBean.getData();
                for (int i = 0; i < ListUtils.getSize(puretownDataResponseBeanList); i++) {
                    PuretownResponseBean.PuretownDataResponseBean puretownDataResponseBean = puretownDataResponseBeanList.get(i);
                    String policy = puretownDataResponseBean.getPolicy();
                    if (TextUtils.isEmpty(policy)) {
                        continue;
                    }
                    PuretownPolicyBean data = GsonUtils.fromJson(policy, PuretownPolicyBean.class);
                    PuretownPasswordInfo puretownPasswordInfo = new PuretownPasswordInfo();
                    // Each server entry becomes one row. code is stored as pwdType and num as
                    // agingId, which isShowSlideUnlock later parses as the unlock id; the name,
                    // type, zone, week and time window come from the policy JSON.
                    puretownPasswordInfo.setPwdType(puretownDataResponseBean.getCode() + "");
                    puretownPasswordInfo.setAgingId(puretownDataResponseBean.getNum() + "");
                    puretownPasswordInfo.setMac(macAddress);
                    puretownPasswordInfo.setAttributionUserName(puretownDataResponseBean.getAlias());
                    puretownPasswordInfo.setAttributionUserId(puretownDataResponseBean.getUserId());

                    puretownPasswordInfo.setName(data.getName());
                    puretownPasswordInfo.setType(data.getType());
                    puretownPasswordInfo.setZone(data.getZone());
                    puretownPasswordInfo.setWeek(data.getWeek());
                    puretownPasswordInfo.setStartTime(data.getStartTime());
                    puretownPasswordInfo.setEndTime(data.getEndTime());
                    puretownPasswordInfo.setIsEntryF(data.getIsEntryF());

                    puretownPasswordInfoList.add(puretownPasswordInfo);

                }
                PuretownManager.getInstance().deletePasswordInfoAll(macAddress, passwordType);
                if (!ListUtils.isEmpty(puretownPasswordInfoList)) {
                    PuretownManager.getInstance().insertPasswordInfoList(puretownPasswordInfoList);
                }

            } else {
                //非管理员
                PuretownResponseNotAdminBean puretownResponseNotAdminBean = GsonUtils.fromJson(queryReportDataRes, PuretownResponseNotAdminBean.class);

                // The non-admin branch follows the same rules as the admin branch: skip empty
                // policies, then delete and insert only after the whole list is built.
                List<PuretownPasswordInfo> puretownPasswordInfoList = new ArrayList<>();

                // A response without a data block throws here, and the catch leaves the stored
                // passwords untouched.
                List<PuretownResponseNotAdminBean.DataBean.ResultBean> puretownDataResponseBeanList = puretownResponseNotAdminBean.getData().getResult();
                for (int i = 0; i < ListUtils.getSize(puretownDataResponseBeanList); i++) {
                    PuretownResponseNotAdminBean.DataBean.ResultBean puretownDataResponseBean = puretownDataResponseBeanList.get(i);
                    String policy = puretownDataResponseBean.getPolicy();
                    if (TextUtils.isEmpty(policy)) {
                        continue;
                    }
                    PuretownPolicyBean data = GsonUtils.fromJson(policy, PuretownPolicyBean.class);
                    PuretownPasswordInfo puretownPasswordInfo = new PuretownPasswordInfo();
                    puretownPasswordInfo.setPwdType(puretownDataResponseBean.getCode() + "");
                    puretownPasswordInfo.setAgingId(puretownDataResponseBean.getNum() + "");
                    puretownPasswordInfo.setMac(macAddress);
                    puretownPasswordInfo.setAttributionUserName(puretownDataResponseBean.getAlias());
                    puretownPasswordInfo.setAttributionUserId(puretownDataResponseBean.getUserId());

                    puretownPasswordInfo.setName(data.getName());
                    puretownPasswordInfo.setType(data.getType());
                    puretownPasswordInfo.setZone(data.getZone());
                    puretownPasswordInfo.setWeek(data.getWeek());
                    puretownPasswordInfo.setStartTime(data.getStartTime());
                    puretownPasswordInfo.setEndTime(data.getEndTime());
                    puretownPasswordInfo.setIsEntryF(data.getIsEntryF());

                    puretownPasswordInfoList.add(puretownPasswordInfo);

                }
                PuretownManager.getInstance().deletePasswordInfoAll(macAddress, passwordType);
                if (!ListUtils.isEmpty(puretownPasswordInfoList)) {
                    PuretownManager.getInstance().insertPasswordInfoList(puretownPasswordInfoList);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last step of the home sync. Admins have the new log count added to a per-lock unread counter
     * kept in preferences; other users see 0. The page is then re-enabled and the sync is ended
     * even when logEvent is null.
     */
    public void receiveLogData(LogEvent logEvent) {
        if (logEvent != null) {
            LogX.e(TAG_LOG, "获取到SDK日志数据 " + logEvent.toString());
            if (isAdmin()) {
                // The key is the fixed prefix followed by the mac. For example a stored 3 plus 2
                // new logs saves and shows 5, and an empty log list shows 3 without writing.
                int num = ApplicationUtils.getInstance().readPreferencesInt("key_puretown_lock_unread_log_num" + getMacAddress(), 0);
                if (logEvent.getLogBeans() != null && logEvent.getLogBeans().size() > 0) {
                    num = num + logEvent.getLogBeans().size();
                    ApplicationUtils.getInstance().savePreferencesInt("key_puretown_lock_unread_log_num" + getMacAddress(), num);
                }
                showView(UICode.CODE_LOG_NUM, num);
            } else {
                showView(UICode.CODE_LOG_NUM, 0);
            }

            //将未上报日志存入本地数据库，过会再上报
            insertUnReportedLog(logEvent);

        }

        // Page enabling happens before synchronizeEnd, which may then start the delayed
        // quick-unlock check.
        subPageIsEnabled(true);
        synchronizeEnd();

    }

    /**
     * Uploads every stored unreported log for this lock, including rows kept after earlier failed
     * uploads, in one request.
     */
    private void getUnReportedLog() {
        LogX.e(TAG_LOG, "数据库读取全部未上报的日志数据");
        List<PuretownLogInfo> puretownLogInfoList = PuretownManager.getInstance().getLocalAllLog(macAddress, "0");
        if (puretownLogInfoList != null && puretownLogInfoList.size() > 0) {
            LogEvent logEvent = new LogEvent();
            List<LogEvent.LogBean> logBeans = new ArrayList<>();
            for (int i = 0; i < puretownLogInfoList.size(); i++) {
                LogEvent.LogBean logBean = new LogEvent.LogBean();
                logBean.setAction(puretownLogInfoList.get(i).getAction());
                logBean.setTime(puretownLogInfoList.get(i).getTime());
                logBean.setId(puretownLogInfoList.get(i).getIndexId());
                logBean.setType(puretownLogInfoList.get(i).getType());
                logBeans.add(logBean);
            }
            logEvent.setLogBeans(logBeans);
            if (logEvent.getLogBeans() != null && logEvent.getLogBeans().size() > 0) {
                reportLogData(logEvent);
            }
        }
    }


    /**
     * 将未上报日志存入本地数据库，过会再上报
     */
    private void insertUnReportedLog(LogEvent logEvent) {
        // Stores device logs as unreported rows first, so that a failed upload leaves them to be
        // retried on the next sync. As in saveLocalLog, an empty user id drops the whole batch.
        LogX.e(TAG_LOG, "未上报的日志插入数据库 " + logEvent);
        List<PuretownLogInfo> puretownLogInfoList = new ArrayList<>();
        if (logEvent != null && logEvent.getLogBeans() != null && logEvent.getLogBeans().size() > 0) {
            for (int i = 0; i < logEvent.getLogBeans().size(); i++) {
                PuretownLogInfo logInfo = new PuretownLogInfo();
                logInfo.setAction(logEvent.getLogBeans().get(i).getAction());
                logInfo.setIndexId(logEvent.getLogBeans().get(i).getId());
                logInfo.setTime(logEvent.getLogBeans().get(i).getTime());
                logInfo.setType(logEvent.getLogBeans().get(i).getType());

                if (getActivity() != null && getActivity() instanceof PuretownMainActivity) {
                    String commonUserId = ((PuretownMainActivity) getActivity()).commonGetUserId();
                    if (TextUtils.isEmpty(commonUserId)) {
                        LogX.e(TAG, "用户ID异常");
                        return;
                    }
                    logInfo.setUserId(commonUserId);
                }
                logInfo.setFamilyId(ApplicationUtils.getInstance().getmCurrentFamilyId());
                logInfo.setMacId(macAddress);
                logInfo.setIsReport("0");
                puretownLogInfoList.add(logInfo);
            }
        }
        if (puretownLogInfoList.size() > 0) {
            PuretownManager.getInstance().saveLogInfo(puretownLogInfoList);
            // Uploading starts only after this batch is saved, and it reads back all unreported
            // rows rather than just this batch.
            getUnReportedLog();
        }
    }

    /**
     * Sends only the LogBean list. On success every unreported row for this mac is deleted and the
     * server copy is pulled back, so the local table then holds reported rows only.
     */
    private void reportLogData(final LogEvent logEvent) {
        LogX.e(TAG_LOG, "接口同步日志 " + logEvent);
        String json = GsonUtils.toJson(logEvent.getLogBeans());

        puretownMainModel.reportData(macAddress, "0", "1", json, "", new IBaseModel.CallBack<String>() {
            @Override
            public void success(String response) {
                LogX.d(TAG_REPORT, "同步日志成功:" + logEvent.toString());
                //删除本地未上报日志
                PuretownManager.getInstance().deleteLocalLog("0", macAddress);
                // The pull uses the newest local log time; the upload rows were just deleted, so
                // that time comes from earlier reported rows.
                getReportedLogData();
            }

            @Override
            public void fail(Object e) {
                LogX.d(TAG_REPORT, "上报日志失败");
            }
        });
    }

    /**
     * A failed log read shows a tip and drops every SDK operation for this lock, without calling
     * synchronizeEnd. Successful events not marked home are ignored.
     */
    public void handleReceivedLogData(LogEvent logEvent) {
        if (logEvent != null) {
            LogX.d(TAG, "LogEvent" + logEvent.toString());
            if (!logEvent.isSuccess()) {//失败
                TipToast.tip("同步日志失败");
                SnPuretownLockSDK.getInstance().breakallop(macAddress);
                return;
            }
            if (logEvent.isHome()) {
                receiveLogData(logEvent);
            }
        }
    }

    /**
     * 显示本地安全模式
     */
    public void showLocalSafeMode() {

        // Converts the stored boolean into "open" or "close" and applies it. With no stored device
        // row, safeMode and the UI stay as they were.
        try {
            PuretownDeviceInfo puretownDeviceInfo = PuretownManager.getInstance().getDeviceInfo(macAddress);
            if (puretownDeviceInfo != null) {
                if (puretownDeviceInfo.getSAFE_MODE()) {
                    safeMode = "open";
                } else {
                    safeMode = "close";
                }
                checkSafeMode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On success, the upload and the next device request start together; getFingerprintData does
     * not wait for the server reply. On failure the chain stops and every SDK operation for this
     * lock is dropped.
     */
    public void receiveAgingData(AgingListEvent agingListEvent) {
        if (agingListEvent.isSuccess()) {
            //上报时效密码
            reportAgingData(agingListEvent);
            //获取指纹密码
            getFingerprintData();
        } else {//失败
            TipToast.tip("同步时效密码失败");
            SnPuretownLockSDK.getInstance().breakallop(macAddress);
        }
    }

    /**
     * 上报时效密码
     */
    private void reportAgingData(final AgingListEvent agingListEvent) {
        // Builds one upload entry per aging password. Each entry's config is a JSON object with
        // the type, week and time window, and passType is "1".
        List<FingerprintListEvent.PasswordBean> list = agingListEvent.getList();
        List<PuretownPwdMsgContent> puretownPwdMsgContentList = new ArrayList<>();
        for (int i = 0; i < ListUtils.getSize(list); i++) {
            FingerprintListEvent.PasswordBean passwordSettingBean = list.get(i);
            // A null element returns at once, so none of the list is uploaded and the server copy
            // is not fetched.
            if (passwordSettingBean == null) return;

            PuretownTimeBean puretownTimeBean = new PuretownTimeBean();
            puretownTimeBean.setType(passwordSettingBean.getType());
            puretownTimeBean.setWeek(passwordSettingBean.getWeekTime());
            puretownTimeBean.setStartTime(passwordSettingBean.getStartTime());
            puretownTimeBean.setEndTime(passwordSettingBean.getEndTime());
            String time = GsonUtils.toJson(puretownTimeBean);
            Log.e(TAG, "转换后的time：" + time);

            PuretownPwdMsgContent puretownPwdMsgContent = new PuretownPwdMsgContent();
            puretownPwdMsgContent.setConfig(time);

            puretownPwdMsgContent.setFamilyId(ApplicationUtils.getInstance().getmCurrentFamilyId());
            puretownPwdMsgContent.setPassID(passwordSettingBean.getIndex());
            puretownPwdMsgContent.setPassType("1");//密码类型:1时效密码2指纹密码
            puretownPwdMsgContentList.add(puretownPwdMsgContent);
        }
        String msgContent = GsonUtils.toJson(puretownPwdMsgContentList);
        Log.e(TAG, "转换后的msgContent：" + msgContent);


        // An empty device list still uploads "[]". On success the server list is fetched back into
        // the local database, and on failure the user is marked as lacking permission.
        puretownMainModel.reportData(macAddress, "1", "5", msgContent, "1", new IBaseModel.CallBack<String>() {
            @Override
            public void success(String response) {
                LogX.d(TAG_REPORT, "同步时效密码成功" + agingListEvent.toString());

                //获取已上报的时效密码
                getReportedAgingData();
            }

            @Override
            public void fail(Object e) {
                LogX.d(TAG_REPORT, "同步时效密码失败");
                notAdminHasPermission = NOT_ADMIN_HAS_NOT_PERMISSION;
            }
        });
    }


    /**
     * Same step as receiveAgingData, one link later. A successful fingerprint list is uploaded
     * while the device log read starts.
     */
    public void receiveFingerprintData(FingerprintListEvent fingerprintListEvent) {
        if (fingerprintListEvent.isSuccess()) {
            //上报指纹密码
            reportFingerprintData(fingerprintListEvent);
            //获取日志数据
            getLogData();
        } else {//失败
            TipToast.tip("同步指纹密码失败");
            SnPuretownLockSDK.getInstance().breakallop(macAddress);
        }

    }

    /**
     * 上报指纹密码
     */
    private void reportFingerprintData(final FingerprintListEvent fingerprintListEvent) {
        // Identical to reportAgingData except for passType "2". The last argument of reportData is
        // "2", and the server list fetched afterwards is the fingerprint list.
        List<FingerprintListEvent.PasswordBean> list = fingerprintListEvent.getList();
        List<PuretownPwdMsgContent> puretownPwdMsgContentList = new ArrayList<>();
        for (int i = 0; i < ListUtils.getSize(list); i++) {
            FingerprintListEvent.PasswordBean passwordSettingBean = list.get(i);
            if (passwordSettingBean == null) return;

            PuretownTimeBean puretownTimeBean = new PuretownTimeBean();
            puretownTimeBean.setType(passwordSettingBean.getType());
            puretownTimeBean.setWeek(passwordSettingBean.getWeekTime());
            puretownTimeBean.setStartTime(passwordSettingBean.getStartTime());
            puretownTimeBean.setEndTime(passwordSettingBean.getEndTime());
            String time = GsonUtils.toJson(puretownTimeBean);
            Log.e(TAG, "转换后的time：" + time);

            PuretownPwdMsgContent puretownPwdMsgContent = new PuretownPwdMsgContent();
            puretownPwdMsgContent.setConfig(time);

            puretownPwdMsgContent.setFamilyId(ApplicationUtils.getInstance().getmCurrentFamilyId());
            puretownPwdMsgContent.setPassID(passwordSettingBean.getIndex());
            puretownPwdMsgContent.setPassType("2");//密码类型:1时效密码2指纹密码
            puretownPwdMsgContentList.add(puretownPwdMsgContent);
        }
        String msgContent = GsonUtils.toJson(puretownPwdMsgContentList);
        Log.e(TAG, "转换后的msgContent：" + msgContent);

        puretownMainModel.reportData(macAddress, "1", "5", msgContent, "2", new IBaseModel.CallBack<String>() {
            @Override
            public void success(String response) {
                LogX.d(TAG_REPORT, "上报指纹密码成功:" + fingerprintListEvent.toString());
                //获取已上报的指纹密码
                getReportedFingerprintData();
            }

            @Override
            public void fail(Object e) {
                LogX.d(TAG_REPORT, "上报指纹密码失败");
                notAdminHasPermission = NOT_ADMIN_HAS_NOT_PERMISSION;
            }
        });
    }

    /**
     * Stores the version event for later update checks, starts an update check, and continues to
     * aging passwords only for home events. A "FAILED" reply stops the chain and drops every SDK
     * operation for this lock.
     */
    public void receiveDeviceInfo(DeviceVersionEvent deviceVersionEvent) {
        if (deviceVersionEvent != null) {
            if ("FAILED".equals(deviceVersionEvent.getSuccess())) {//失败
                TipToast.tip("同步设备版本信息失败");
                SnPuretownLockSDK.getInstance().breakallop(macAddress);
                return;
            }

            try {
                // Stored on the class before the request is built. The private checkUpdate reads
                // versions from this static field, not from the request.
                PuretownMainPresenter.deviceVersionEvent = deviceVersionEvent;
                RequestCheckUpdateBean requestCheckUpdateBean = new RequestCheckUpdateBean();
                requestCheckUpdateBean.setDeviceId(macAddress);
                if (!TextUtils.isEmpty(deviceVersionEvent.getBoardVersion())) {
                    //设置标准版版本号
                    String curRomVersion = deviceVersionEvent.getBoardVersion();
                    //去掉版本号的V
                    requestCheckUpdateBean.setRomVersion(curRomVersion.replace("V", ""));
                }

                if (!TextUtils.isEmpty(deviceVersionEvent.getBleVersion())) {
                    //设置标准版版本号
                    String curMcuVersion = deviceVersionEvent.getBleVersion();
                    //去掉版本号的V
                    requestCheckUpdateBean.setMcuVersion(curMcuVersion.replace("V", ""));
                }


                //接口请求包装
                checkUpdate(requestCheckUpdateBean);
            } catch (Exception e) {
                // An exception during the update check is only printed; the aging step below still
                // runs.
                e.printStackTrace();
            }

            //获取时效密码
            if (deviceVersionEvent.isInHome()) {
                getAgingData();
            }

        }
    }

    /**
     * First reply of the home sync. A "FAILED" event stops everything. A home event is saved,
     * displayed, uploaded and followed by the version request, and an event that is not home does
     * nothing.
     */
    public void receiveDeviceStatus(DeviceStatusEvent deviceStatusEvent) {
        if (deviceStatusEvent != null) {
            if ("FAILED".equals(deviceStatusEvent.getSuccess())) {//失败
                TipToast.tip("同步设备状态失败");
                SnPuretownLockSDK.getInstance().breakallop(macAddress);
                return;
            }

            // Reuses saveDeviceStatus by wrapping the event in the same bean shape the server
            // returns.
            if (deviceStatusEvent.isHome()) {
                ResponseDeviceStatusBean responseDeviceStatusBean = new ResponseDeviceStatusBean();
                ResponseDeviceStatusBean.DataBean dataBean = new ResponseDeviceStatusBean.DataBean();
                dataBean.setElectric(deviceStatusEvent.getElectric());
                dataBean.setElectricTime(deviceStatusEvent.getElectricTime());
                dataBean.setSafeMode(deviceStatusEvent.getSafeMode());
                responseDeviceStatusBean.setData(dataBean);
                // Saved before reportDeviceStatus runs, so the stored battery time is the one from
                // the event, not the upload time that replaces it afterwards.
                saveDeviceStatus(responseDeviceStatusBean);

                mDeviceStatusEvent = deviceStatusEvent;
                //显示电量
                showNewBattery(deviceStatusEvent);

                // An empty safe mode keeps the previous safeMode and skips the UI update.
                if (!TextUtils.isEmpty(deviceStatusEvent.getSafeMode())) {
                    safeMode = deviceStatusEvent.getSafeMode();
                    checkSafeMode();
                }

                //上报电量
                reportDeviceStatus(deviceStatusEvent);
                //获取设备信息
                getDeviceInfo();
            }
        }
    }

    /**
     * Entry point: marks the next successful connection as a home sync, shows the role, warns if
     * Bluetooth is off, then gets the master key. With a network the server key is tried first and
     * the local one is the fallback; offline only the local one is used.
     */
    public void init() {
        setHomeSyn(true);

        if (isAdmin()) {
            showView(UICode.IS_ADMIN);
        } else {
            showView(UICode.IS_NOT_ADMIN);
        }
        checkBle();

        // The Bluetooth check does not stop the key lookup. initConnectDevice checks again before
        // connecting.
        if (isNetworkConnected()) {
            getNetMasterKey(true);
        } else {
            getLocalMasterKey();
        }

    }

    /**
     * Decrypts the stored key, if any, and connects. With no key it asks the server once more with
     * isFailed false, or reports no network and a failed connection.
     */
    public void getLocalMasterKey() {
        try {
            PuretownDeviceInfo puretownDeviceInfo = PuretownManager.getInstance().getDeviceInfo(macAddress);
            if (puretownDeviceInfo != null) {
                if (!TextUtils.isEmpty(puretownDeviceInfo.getMASTERKEY())) {
                    masterKey = PuretownXXTeaUtils.puretownBase64DecryptXXTea(puretownDeviceInfo.getMASTERKEY(), "YOUR_XXTEA_KEY");
                }
            }

            // This checks the field, so a key decrypted earlier by this presenter also allows a
            // connection when the stored key is empty.
            if (!TextUtils.isEmpty(masterKey)) {
                initConnectDevice();
            } else {//提示用户必须有网络的情况下才能连接门锁
                if (isNetworkConnected()) {
                    // false stops getNetMasterKey from calling back here if the server also has no
                    // key.
                    getNetMasterKey(false);
                } else {
                    showView(UICode.CODE_NETWORK_NOT_AVAILABLE);
                    showView(UICode.BLE_CONNECT_FAILED);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isNetworkConnected() {
        return ApplicationUtils.getInstance().isNetworkConnected();
    }

    /**
     * 初始化连接设备
     */
    public void initConnectDevice() {
        // The SDK is initialized with the current master key and callback on every attempt, even
        // when Bluetooth is off and no connection is made.
        initSDK();
        if (isBleEnabled()) {
            connectDevice();
            LogX.d(TAG, "开始连接 mac: " + macAddress);
        } else {
            showView(UICode.CODE_BLE_NOT_ENABLED);
        }
    }

    /**
     * 开始连接
     */
    public void connectDevice() {
        // Any running BLE scan is cancelled before the connection to macAddress is requested.
        SnBleManager.getInstance().cancelScan();
        SnPuretownLockSDK.getInstance().connect(macAddress);
    }

    /**
     * Passes initPuretownCallBack, whose methods carry every connection state back to this
     * presenter.
     */
    public void initSDK() {
        SnPuretownLockSDK.getInstance().initPuretownSDK(false, null, initPuretownCallBack, masterKey);
    }


    /**
     * 安全模式设置
     */
    private void checkSafeMode() {
        // Requires safeMode to be non-null, since a switch on a null String throws; callers check
        // it first. Values other than "open" and "close" show nothing.
        switch (safeMode) {
            case "close":
                showView(UICode.CODE_SAFEMODE_CLOSE);
                break;
            case "open":
                if (isAdmin()) {
                    showView(UICode.CODE_ADMIN_SAFEMODE);
                } else {
                    showView(UICode.CODE_NOT_ADMIN_SAFEMODE);
                }
                break;
        }
    }

    /**
     * The role comes from the current home's admin state, queried on every call, so it can change
     * while the presenter is alive.
     */
    public boolean isAdmin() {
        if (HomeAdminManager.getInstance().isHomeAdmin()) {
            return true;
        }
        return false;
    }

    /**
     * Applies safe mode to the unlock control after 200 ms on the activity's handler. "close" runs
     * the full permission check and "open" shows the role's safe-mode code. With no known safe
     * mode, or a host that is not PuretownMainActivity, nothing happens.
     */
    public void checkQuickUnlock() {
        if (TextUtils.isEmpty(safeMode)) {
            return;
        }
        if (getActivity() != null && getActivity() instanceof PuretownMainActivity) {
            ((PuretownMainActivity) getActivity()).mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ("close".equals(safeMode)) {
                        //安全模式关闭
                        isShowSlideUnlock();

                    } else if ("open".equals(safeMode)) {
                        if (isAdmin()) {
                            showView(UICode.CODE_ADMIN_SAFEMODE);
                        } else {
                            showView(UICode.CODE_NOT_ADMIN_SAFEMODE);
                        }
                    }
                }
            }, 200);

        }
    }


    /**
     * 普通用户列表中第一个开启的密码
     */
    public boolean isShowSlideUnlock() {
        // Decides whether slide unlock can be offered. If the lock is not connected it shows
        // disconnected. Admins are always allowed. Other users are allowed only when a password is
        // in its valid period, and the first such password also sets the id and type that
        // exeUnlock sends.
        if (SnPuretownLockSDK.getInstance().isLockConnected()) {
            if (isAdmin()) {
                showView(UICode.CODE_ENABLE_SLIDE_UNLOCK);
                return true;
            } else {
                // A failed password sync means the local list can't be relied on, so the user is
                // asked to resync instead.
                if (!TextUtils.isEmpty(notAdminHasPermission) && notAdminHasPermission.equals("HAS_NOT_PERMISSION")) {
                    showView(UICode.CODE_RETRY_SYN);
                } else {
                    if (getActivity() != null && getActivity() instanceof PuretownMainActivity) {
                        String commonUserId = ((PuretownMainActivity) getActivity()).commonGetUserId();
                        if (TextUtils.isEmpty(commonUserId)) {
                            LogX.e(TAG, "用户ID异常");
                            return false;
                        }
                        List<PuretownPasswordInfo> notAdminPasswordList = PuretownManager.getInstance().getNotAdminPasswordList(macAddress, commonUserId);
                        if (notAdminPasswordList != null && notAdminPasswordList.size() > 0) {
                            boolean isValidPwd = false;
                            for (int j = 0; j < notAdminPasswordList.size(); j++) {
                                // Passwords that have expired or have not started yet are skipped.
                                // The first password inside its window wins, in list order.
                                if (notAdminPasswordList.get(j) != null) {
                                    // 判断密码是否在有效期
                                    if (PuretownTimeUtils.isPwdOutOfTime(notAdminPasswordList.get(j)) || PuretownTimeUtils.isPwdStartOfTime(notAdminPasswordList.get(j))) {
                                        continue;
                                    } else {
                                        if (notAdminPasswordList.get(j) != null) {
                                            try {
                                                // pwdType "1" maps to type 80 and "2" to 81. Any
                                                // other value keeps the type from an earlier call,
                                                // and a null value throws into the catch below.
                                                switch (notAdminPasswordList.get(j).getPwdType()) {
                                                    case "1"://时效密码
                                                        unlockNotAdminType = 80;
                                                        break;
                                                    case "2"://指纹密码
                                                        unlockNotAdminType = 81;
                                                        break;
                                                }

                                                // An agingId that is not a number throws before the
                                                // view is updated. The loop then marks a valid
                                                // password found and goes on to the next one.
                                                unlockNotAdminId = Integer.parseInt(notAdminPasswordList.get(j).getAgingId());
                                                showView(UICode.CODE_ENABLE_SLIDE_UNLOCK);
                                                return true;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Reached only when the chosen password failed to parse.
                                        // It still counts as valid, so CODE_BLE_NO_PERMISSION is
                                        // not shown, yet the method returns false.
                                        isValidPwd = true;
                                    }
                                }
                            }

                            // Every entry was null, out of its time window or skipped, so the user
                            // has no usable password.
                            if (!isValidPwd) {//遍历了一遍密码都没有找到有效密码
                                showView(UICode.CODE_BLE_NO_PERMISSION);
                                return false;
                            }

                        } else {
                            showView(UICode.CODE_BLE_NO_PERMISSION);
                        }
                    }
                }

                return false;
            }
        } else {
            showView(UICode.BLE_CONNECT_DISCONNECTED);
        }

        return false;
    }

    /**
     * Does nothing if Bluetooth is already on. Otherwise it opens the system Bluetooth settings
     * screen for a result tagged OPEN_BLE_REQ_CODE.
     */
    public void enableBle() {
        if (isBleEnabled()) {
            return;
        }
        if (getActivity() != null) {
            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
            getActivity().startActivityForResult(intent, OPEN_BLE_REQ_CODE);
        }
    }

    /**
     * A device without a Bluetooth adapter returns null from getDefaultAdapter and is treated as
     * disabled.
     */
    public boolean isBleEnabled() {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        return true;
    }

    /**
     * Only warns; it does not change the flow.
     */
    public void checkBle() {
        if (!isBleEnabled()) {
            showView(UICode.CODE_BLE_NOT_ENABLED);
        }
    }


    /**
     * Passed to the SDK in initSDK. Each state is turned into UI codes, and most also post a
     * ConnectionStatusEvent naming the state for other subscribers.
     */
    public InitPuretownCallBack initPuretownCallBack = new InitPuretownCallBack() {
        @Override
        public void onStartConnect() {
            showOnStartConnect();
        }

        @Override
        public void onAdminMode() {
            LogX.e(TAG_CONNECT, "onAdminMode");
            EventBus.getDefault().post(new ConnectionStatusEvent("onAdminMode"));
        }

        @Override
        public void onBindMode() {
            LogX.e(TAG_CONNECT, "onBindMode");
            EventBus.getDefault().post(new ConnectionStatusEvent("onBindMode"));
        }

        @Override
        public void onLocked() {
            LogX.e(TAG_CONNECT, "onLocked");
            showView(UICode.CODE_BATTERY_DES, "获取电量失败");
            EventBus.getDefault().post(new ConnectionStatusEvent("onLocked"));
        }

        @Override
        public void onConnectSuccess(boolean isBind) {
            // An unbound connection runs the normal success path. A bound one clears admin local
            // logs and the unread counter, then shows the role's reset code without starting a
            // sync.
            if (!isBind) {
                //未绑定成功，显示同步
                showOnConnectSuccess();
            } else {
                //删除管理员本地日志数据
                PuretownManager.getInstance().deleteAdminLocalAllLog(macAddress);
                //设置未读日志为0
                ApplicationUtils.getInstance().savePreferencesInt("key_puretown_lock_unread_log_num" + macAddress, 0);

                if (isAdmin()) {
                    showView(UICode.CODE_ADMIN_RESET);
                } else {
                    showView(UICode.CODE_NOT_ADMIN_RESET);

                }
            }

        }

        @Override
        public void onConnectFail() {
            // Besides the failure codes, the last server-reported status is loaded so battery and
            // safe mode still show, and the page is re-enabled so it is not stuck after
            // showOnStartConnect disabled it.
            LogX.e(TAG_CONNECT, "onConnectFail");
            showView(UICode.BLE_CONNECT_FAILED);
            showView(UICode.CODE_BATTERY_DES, "获取电量失败");
            EventBus.getDefault().post(new ConnectionStatusEvent("onConnectFail"));
            //获取已上报设备状态获取最新电量
            getNetDeviceStatus();
            //页面可点击
            subPageIsEnabled(true);
        }

        @Override
        public void onDisConnected() {
            // The page is re-enabled here too, since a disconnect mid-sync never reaches
            // synchronizeEnd.
            LogX.e(TAG_CONNECT, "onDisConnected");
            showView(UICode.BLE_CONNECT_DISCONNECTED);
            EventBus.getDefault().post(new ConnectionStatusEvent("onDisConnected"));
            //页面可点击
            subPageIsEnabled(true);
        }
    };

    /**
     * Must run before init: macAddress keys every lookup, and pid goes with the key, status and
     * log requests.
     */
    public void initData(String macAddress, String pid) {
        this.macAddress = macAddress;
        this.pid = pid;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setHomeSyn(boolean homeSyn) {
        isHomeSyn = homeSyn;
    }

    /**
     * Set to true by synchronizeEnd once a home sync completes, and not cleared again in the code
     * shown.
     */
    public boolean hasConnectedSuccess = false;


    /**
     * Re-runs the update check from the stored version event. Without one it sends nothing. The
     * request fields set here are replaced inside the private checkUpdate.
     */
    public void checkUpdate() {
        RequestCheckUpdateBean requestCheckUpdateBean = new RequestCheckUpdateBean();
        requestCheckUpdateBean.setDeviceId(macAddress);
        if (deviceVersionEvent != null) {
            if (!TextUtils.isEmpty(deviceVersionEvent.getBleVersion())) {
                requestCheckUpdateBean.setMcuVersion(deviceVersionEvent.getBleVersion().replace("V", ""));
            }
            if (!TextUtils.isEmpty(deviceVersionEvent.getBoardVersion())) {
                requestCheckUpdateBean.setRomVersion(deviceVersionEvent.getBoardVersion().replace("V", ""));
            }
            checkUpdate(requestCheckUpdateBean);
        }
    }

    //获取最新版本数据接口
    private void checkUpdate(RequestCheckUpdateBean params) {
        // Sets romVersion from the BLE version with every "V" removed and mcuVersion from the
        // board version after removeSpecificStrings, replacing whatever the caller set. Without
        // either version it only logs and sends nothing.
        if (deviceVersionEvent == null) {
            return;
        }
        String bleversion = PuretownMainPresenter.deviceVersionEvent.getBleVersion();
        if (!TextUtils.isEmpty(bleversion)) {
            //设置标准版版本号
            String curRomVersion = bleversion;
            //去掉版本号的V
            params.setRomVersion(curRomVersion.replace("V", ""));
            // The board version must be present as well, since it is the current firmware number
            // compared with the server's below.
            String boardversion = PuretownMainPresenter.deviceVersionEvent.getBoardVersion();
            if (!TextUtils.isEmpty(boardversion)) {
                String curMcuVersion = CommonPuretownUtil.removeSpecificStrings(boardversion);
                params.setMcuVersion(curMcuVersion);
                String ret = GsonUtils.toJson(params);
                // Trimmed only after the JSON is built, so the request carries the untrimmed
                // string and the comparison uses the trimmed one.
                curMcuVersion = curMcuVersion.trim();
                String finalCurMcuVersion = curMcuVersion;
                puretownMainModel.checkUpdate(ret, new IBaseModel.CallBack<OtaResponse>() {
                    @Override
                    public void success(OtaResponse response) {
                        // Stored even when null or failed, so a reader of otaResponse sees the
                        // latest reply, not the latest successful one.
                        otaResponse = response;
                        if (response == null) {
                            return;
                        }
                        String code = response.getCode();
                        if (!TextUtils.isEmpty(code) && "0".equals(code)) {
                            OtaResponse.OtaResponseBean otaResponseBean = response.getData();
                            if (otaResponseBean == null) {
                                return;
                            }
                            String ota = otaResponseBean.getOta();

                            McuResponse newMCU = otaResponseBean.getNewMCU();

                            if (newMCU == null) {
                                return;
                            }

                            String newVerName = CommonPuretownUtil.removeSpecificStrings(newMCU.getVerName());
                            int currentVersion = 0;
                            int topVersion = 0;
                            // Both versions are compared as integers. If the current one fails to
                            // parse, both stay 0 and only ota "1" shows an update. For example
                            // current 105 and new 106 shows an update, and 106 and 106 without ota
                            // "1" shows none.
                            try {
                                currentVersion = Integer.parseInt(finalCurMcuVersion);
                                topVersion = Integer.parseInt(newVerName);

                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                // 处理无法解析为整数的字符串的情况
                            }
                            // ota为1或版本不一致时，设置系统管理中可以升级
                            if ("1".equals(ota) || currentVersion != topVersion) {
                                showView(UICode.CODE_SHOW_SETTING_UPDATE);
                                FirmwareUpdateManager.getInstance().setNeedUpdateFlag(true);

                            } else {
                                showView(UICode.CODE_NO_SETTING_UPDATE);
                                FirmwareUpdateManager.getInstance().setNeedUpdateFlag(false);
                            }

                        }

                    }

                    @Override
                    public void fail(Object e) {
                        LogX.e("System", "" + e);
                    }
                });
            } else {
                LogX.e(TAG, "未获取到当前固件版本号");
            }
        } else {
            LogX.e(TAG, "未获取到当前蓝牙版本号");
        }


    }


    /**
     * UI 显示、日志返回不可操作
     */
    private void synchronizeEnd() {
        // Ends the home sync. The flag set here lets the animation thread, which sleeps 25 ms per
        // step, normally show "100" before the thread is interrupted 100 ms later. The host
        // activity is cast without a check, so it must be a PuretownMainActivity.
        isSynchronizedFinished = true;
        //同步动画结束
        ((PuretownMainActivity) getActivity()).mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (synchronizeThread != null && synchronizeThread.isAlive()) {
                    synchronizeThread.interrupt();
                    synchronizeThread = null;
                }
            }
        }, 100);

        // Quick unlock is checked only after the sync is marked done, so the non-admin check uses
        // the password lists this sync stored.
        hasConnectedSuccess = true;

        //检测快捷开锁
        checkQuickUnlock();
    }

    /**
     * Reports the connection. If a home sync is pending, it starts the progress animation, resets
     * the permission flag and asks for device status, which begins the chain that ends in
     * synchronizeEnd.
     */
    public void showOnConnectSuccess() {
        LogX.e(TAG_CONNECT, "onConnectSuccess");
        showView(UICode.BLE_CONNECT_SUCCESS);

        EventBus.getDefault().post(new ConnectionStatusEvent("onConnectSuccess"));

        // Only the first successful connection after init syncs. A later reconnect just re-enables
        // the page.
        if (isHomeSyn) {
            //百分比动画
            synchronizeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Cleared inside the thread, not before start, so a synchronizeEnd call that
                    // arrives first is reset here.
                    isSynchronizedFinished = false;
                    for (int i = 1; i <= 99; i++) {
                        try {
                            // The thread stops when synchronizeThread is cleared. It still applies
                            // safeMode so the view is not left without a safe-mode state.
                            if (synchronizeThread == null || !synchronizeThread.isAlive()) {
                                //同步动画被强制结束
                                if (!TextUtils.isEmpty(safeMode)) {
                                    checkSafeMode();
                                }
                                return;
                            }
                            // 99 steps of 25 ms take about 2.5 s. If the sync is not finished by
                            // then, the loop ends at 99 and never shows 100. An interrupt during
                            // sleep is printed and the loop goes on to the null check.
                            Thread.sleep(25);
                            if (isSynchronizedFinished) {
                                showView(UICode.CODE_SYNCHRONIZE, "100");
                                if (!TextUtils.isEmpty(safeMode)) {
                                    checkSafeMode();
                                }
                                return;
                            }
                            showView(UICode.CODE_SYNCHRONIZE, i + "");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            synchronizeThread.start();

            // Reset before the password steps, so only a failure in this sync can mark the user as
            // lacking permission.
            notAdminHasPermission = NOT_ADMIN_HAS_PERMISSION;
            //获取设备状态
            getDeviceStatus();
            // Cleared as soon as the sync starts, so a reconnect during the sync does not start a
            // second animation.
            setHomeSyn(false);
        } else {
            subPageIsEnabled(true);
        }
    }

    /**
     * true shows the page as clickable and false as not clickable.
     */
    private void subPageIsEnabled(boolean isUnable) {
        if (isUnable) {
            showView(UICode.CODE_PAGE_CLICKABLE);
        } else {
            showView(UICode.CODE_PAGE_UNCLICKABLE);
        }
    }

    /**
     * Disables the page when a connection starts. onConnectFail, onDisConnected, a reconnect
     * without sync, or receiveLogData re-enables it.
     */
    public void showOnStartConnect() {
        LogX.e(TAG_CONNECT, "onStartConnect");
        showView(UICode.BLE_CONNECT_START);
        showView(UICode.CODE_BATTERY_DES, "同步中...");
        EventBus.getDefault().post(new ConnectionStatusEvent("onStartConnect"));
        subPageIsEnabled(false);
    }

    /**
     * Admins unlock with type 82 and id 0. Other users first rerun isShowSlideUnlock so the type
     * and id are current, but the unlock request is sent whether or not a valid password was
     * found.
     */
    public void exeUnlock() {
        if (getActivity() != null && getActivity() instanceof PuretownMainActivity) {
            // Nothing is sent unless the host is a PuretownMainActivity.
            if (isAdmin()) {
                ((PuretownMainActivity) getActivity()).startpuretownServiceWithIdType("quick_unlock", 82, 0);
            } else {
                //校验普通用户是否有密码
                isShowSlideUnlock();
                ((PuretownMainActivity) getActivity()).startpuretownServiceWithIdType("quick_unlock", unlockNotAdminType, unlockNotAdminId);
            }
        }
    }

    /**
     * Closes this screen when the deleted device's id equals this lock's mac. Deletions of other
     * devices, or an empty id, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDeviceEvent(DeleteDeviceEvent deleteDeviceEvent) {
        if (!TextUtils.isEmpty(deleteDeviceEvent.getDeviceid()) && deleteDeviceEvent.getDeviceid().equals(macAddress)) {
            getActivity().finish();
        }
    }

    /**
     * Drops every pending SDK operation for this lock and stops the progress animation.
     */
    public void onDestroy() {
        SnPuretownLockSDK.getInstance().breakallop(macAddress);
        if (synchronizeThread != null && synchronizeThread.isAlive()) {
            synchronizeThread.interrupt();
            synchronizeThread = null;
        }
    }

    /**
     * Re-displays the cached live battery. Without a status from this session it shows a tip
     * instead.
     */
    public void showBatteryFromOtherPage() {
        if (mDeviceStatusEvent != null) {
            showNewBattery(mDeviceStatusEvent);
        } else {
            TipToast.tip("mDeviceStatusEvent is null");
        }
    }

    /**
     * Timestamp for status uploads, in "yyyy-MM-dd HH:mm:ss" at fixed GMT+08:00, whatever the
     * device zone is. The date helpers below parse in the device default zone.
     */
    private String getCurrentTime() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return simpleDateFormat.format(c.getTime());
    }

    /**
     * 判断是否与当前日期是同一年
     */
    public static boolean isThisYear(String targetTime) {
        // Parses only the leading year, because DateFormat.parse(String) stops once the pattern is
        // consumed. A full timestamp therefore works. A string without a year leaves date null,
        // and format(null) throws a NullPointerException, which showLocalBattery catches.
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        Date date = null;
        try {
            date = format.parse(targetTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String targetYearStr = format.format(date);
        String currentYearStr = format.format(new Date());
        if (targetYearStr.equals(currentYearStr)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否与当前日期是同一天
     */
    public static boolean isToday(String targetTime) {
        // Compares the date part only, in the device default zone. An unparseable string throws
        // from format, as in isThisYear.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(targetTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String targetDateStr = format.format(date);
        String currentDateStr = format.format(new Date());
        if (targetDateStr.equals(currentDateStr)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否与昨天是同一天
     */
    public static boolean isYesterday(String targetTime) {
        // Yesterday is today minus one calendar day in the default zone, so month and year
        // boundaries are handled by Calendar.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.add(Calendar.DATE, -1);
        Date yesterday = calendar.getTime();
        String yesterdayStr = format.format(yesterday);
        Date date = null;
        try {
            date = format.parse(targetTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String targetDateStr = format.format(date);
        if (targetDateStr.equals(yesterdayStr)) {
            return true;
        }
        return false;
    }


    /**
     * General form of the checks above. It returns true when time and now give the same text under
     * pattern; a coarser pattern makes a wider match.
     */
    public static boolean isThisTime(String time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String param = sdf.format(date);//参数时间
        String now = sdf.format(new Date());//当前时间
        if (param.equals(now)) {
            return true;
        }
        return false;
    }

    /**
     * Sends a command to the lock service through the host activity. Replies come back through the
     * receive methods, and with another host the command is dropped.
     */
    private void startIntentService(String command) {
        if (getActivity() != null && getActivity() instanceof PuretownMainActivity) {
            ((PuretownMainActivity) getActivity()).startPuretownService(command);
        }
    }

    /**
     * Returns month and day as "M月d日" with no zero padding; Calendar.MONTH starts at 0, hence the
     * +1. An unparseable string gives an empty string.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getMonthDay(String dataStr) {
        Date date = null;
        String mdsDateStr = "";

        // 注意格式需要与上面一致，不然会出现异常
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            date = sdf.parse(dataStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

            mdsDateStr = month + "月" + day + "日";
        }

        return mdsDateStr;
    }

    //获取时分
    @SuppressLint("SimpleDateFormat")
    public static String getHourMinute(String dataStr) {
        String hourMinuteStr = "";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date = null;

        try {
            date = sdf.parse(dataStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return hourMinuteStr;
        }

        // Formats in the default zone, the same zone the full timestamp was parsed in, so the
        // clock time is unchanged.
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
        hourMinuteStr = sdf2.format(date);
        return hourMinuteStr;
    }

    /**
     * Same as getMonthDay with the year in front. It returns an empty string on a parse failure
     * instead of throwing.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getYearMonthDay(String dataStr) {
        Date date = null;
        String mdsDateStr = "";

        // 注意格式需要与上面一致，不然会出现异常
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            date = sdf.parse(dataStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            String year = String.valueOf(calendar.get(Calendar.YEAR));
            String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

            mdsDateStr = year + "年" + month + "月" + day + "日";
        }
        return mdsDateStr;
    }
}
