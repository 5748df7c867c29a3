/*
 * Drives a Bluetooth LE sync with the device over BLeService. setGattCallBack registers
 * mOnDataAvailable, which sends real-time replies to doWithRtdData and history frames to
 * doWithHistoryData. A sync started by syncDeviceAndHisData queues the SN request, and each
 * device-info reply queues the next one until the second calibration value starts the history
 * read: T1 frames, then sleep frames, then a time-setting command. Retry counters, the saved start
 * command and the two end flags are shared by these paths, and progress goes to a static listener
 * list. Success or failure is published through SmartPregnancyApplication state, SPUtils and
 * broadcasts.
 */
package com.wellarix.smartpregnancy.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.util.Log;

import com.wellarix.smartpregnancy.activity.SmartPregnancyApplication;
import com.wellarix.smartpregnancy.additional.BleWellarixManager;
import com.wellarix.smartpregnancy.engine.TempratureParser;
import com.wellarix.smartpregnancy.sp.SPUtils;
import com.wellarix.smartpregnancy.utils.ByteUtil;
import com.wellarix.smartpregnancy.utils.DateUtil;
import com.wellarix.smartpregnancy.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class DoWithBleComm {

    /**
     * Static, so listeners registered here hear progress from every instance; null listeners are
     * never added, and adding the same listener twice makes it fire twice per update.
     */
    public static List<OnSyncProgressChangeListener> mOnSyncProgressChangeListener = new ArrayList<OnSyncProgressChangeListener>();
    private BLeService mBLeService = null;

    /**
     * 历史数据全部读取完毕并已发送设置时间命令时为true
     */
    private boolean readAllDataSetTime = false;

    /**
     * Holds the command that began the current history phase: the T1 start, then the sleep start
     * after end_t1_frame. Frame-level errors and the first CRC error resend it, and it is null
     * after stopHistoryDataAdopt.
     */
    private byte[] startFrameCmd;
    /**
     * 同步过程中重发次数
     */
    private int mReSendProcessTime = 0;
    /**
     * 同步部分数据重发次数
     */
    private int mReSendPartTime = 0;
    /**
     * CRC错误重发次数，对错误帧第一次CRC错误会重发一次
     */
    private int mReSendCrcTime = 0;
    /**
     * 该标志是为了停止历史数据的接收
     */
    private boolean mEndHistoryDataRead = false;

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * this object, and that thread needs a Looper.
     */
    private Handler mHandlerStartSyncData = new Handler();
    /**
     * Runs after the delay given to syncDeviceAndHisData: marks the app as syncing, announces the
     * start, then queues the SN request that opens the device-info chain.
     */
    private Runnable mRunnableStartSyncData = new Runnable() {

        @Override
        public void run() {

            // 设置正在同步
            SmartPregnancyApplication.mSyncState = SmartPregnancyApplication.SyncState.SYNCING;
            // 发广播发出通知

            mBLeService.broadcastUpdate("com.wellarix.smartpregnancy.ACTION_SYNC_DATA_START");
            syncDeviceData();
        }
    };

    /**
     * Only DEVICE_NULL versus any other value matters to doWithRtdData; the code here only ever
     * sets DEVICE_SN, DEVICE_CALIBRATE_TEMPERATURE1 and DEVICE_NULL.
     */
    private enum DeviceInfoCmd {
        DEVICE_NULL,
        DEVICE_SN,
        DEVICE_VERSION,
        DEVICE_HARDWARE_VERSION,
        DEVICE_MANUFACTURE_DATE,
        DEVICE_STATUS,
        DEVICE_TIME,
        DEVICE_T1_ADOPT_INTERVAL,
        DEVICE_T2_ADOPT_INTERVAL,
        DEVICE_SLEEP_ADOPT_INTERVAL,
        DEVICE_STEP_ADOPT_INTERVAL,
        DEVICE_CALIBRATE_TEMPERATURE1,
        DEVICE_CALIBRATE_TEMPERATURE2,
    }

    private DeviceInfoCmd mCurrentDeviceInfoCmd = DeviceInfoCmd.DEVICE_NULL;

    // 同步进度的最大值与当前值
    public int mProgressMaxByte = 0;
    /**
     * Progress starts at 1, not 0, and both the success and the error path reset it to this pair;
     * the T1 start frame sets the maximum.
     */
    public int mProgressCurrentByte = 1;

    public static void addOnSyncProgressChangeListener(OnSyncProgressChangeListener listener) {
        if (listener != null) {
            mOnSyncProgressChangeListener.add(listener);
        }
    }

    public static void removeOnSyncProgressChange(OnSyncProgressChangeListener listener) {
        if (listener != null) {
            mOnSyncProgressChangeListener.remove(listener);
        }
    }

    /**
     * Receives the current and maximum values built from frame counts in doWithHistoryData; the
     * final call on success passes the maximum for both.
     */
    public interface OnSyncProgressChangeListener {

        public void onProgressChange(int currentProgress, int maxProgress);
    }

    public DoWithBleComm(BLeService service) {
        mBLeService = service;
    }

    /**
     * intValue keeps only the low 32 bits of slvTime before ByteUtil.intToByteArray builds the
     * bytes sent to the device.
     */
    private byte[] setSlaveTime(long slvTime) {
        byte[] slaveTime = ByteUtil.intToByteArray((int) Long.valueOf(slvTime).intValue());
        return slaveTime;
    }

    /**
     * 解析实时数据，同步设备信息时按命令类型依次请求下一项，最后开始读取历史数据
     */
    private String doWithRtdData(byte[] data) {
        String datastring = null;
        // Frames that fail BleCommUtil.validData are dropped and null is returned, so an invalid
        // reply never advances the device-info chain.
        if (BleCommUtil.validData(data)) {
            Log.e("tag              doWithRtdData", "====================crc ok");
            datastring = BleRtdDataUtil.doWithRcvData(data);
            // The first byte selects the reply type; this block reacts to types 9, 11 and 1
            // whether or not a device-info sync is running.
            if (data[0] == 9) {// 温度
                mBLeService.broadcastUpdate("com.wellarix.smartpregnancy.ACTION_RTD_T", datastring);
            } else if (data[0] == 11) {// 电池电量
                // The payload is read as hex, so "1E" gives 30, which judgeRssiBl maps to the
                // normal level.
                int rssi = Integer.parseInt(datastring, 16);
                mBLeService.mBoundedDevice.setBatteryLevel(datastring);
                judgeRssiBl(rssi);

                // When big-data sync is off, including after judgeRssiBl sees a level under 5, the
                // battery reply returns here without touching the device-info chain.
                if (!SmartPregnancyApplication.isNeedSyncBigData) {
                    return datastring;
                }

            } else if (data[0] == 1) {// 设备版本号
                mBLeService.broadcastUpdate("com.wellarix.smartpregnancy.ACTION_RTD_DEVICE_VERSION", datastring);
                byte[] datastringTmp = ByteUtil.hexString2Bytes(datastring);
                float deviceSoftVersion = ByteUtil.byte2float(datastringTmp, 0);
            }

            // Each reply below stores one device field and queues the next request, in the order
            // SN, software version, hardware version, manufacture date, status, clock, T1, T2,
            // sleep and step intervals, then the two calibration values. A reply of any other type
            // queues nothing.
            if (mCurrentDeviceInfoCmd != DeviceInfoCmd.DEVICE_NULL) {
                if (data[0] == 0) {// 设备SN号
                    mBLeService.mBoundedDevice.setSnNumber(datastring);
                    readRtdData(BleRtdDataUtil.rDeviceVersionCmd());
                } else if (data[0] == 1) {// 设备软件版本号
                    mBLeService.mBoundedDevice.setDeviceVersion(datastring);
                    readRtdData(BleRtdDataUtil.rHardwareVersionCmd());
                } else if (data[0] == 2) {// 设备硬件版本号
                    mBLeService.mBoundedDevice.setHardwareVersion(datastring);
                    readRtdData(BleRtdDataUtil.rManufatureDateCmd());
                } else if (data[0] == 3) {// 设备出厂日期
                    mBLeService.mBoundedDevice.setManufactureDate(datastring);
                    readRtdData(BleRtdDataUtil.rDeviceStatusCmd());
                } else if (data[0] == 4) {// 设备当前状态
                    mBLeService.mBoundedDevice.setDeviceState(datastring);
                    readRtdData(BleRtdDataUtil.rDeviceTimeCmd());
                } else if (data[0] == 5) {// 设备时间
                    mBLeService.mBoundedDevice.setDeviceClock(datastring);
                    readRtdData(BleRtdDataUtil.rT1AdoptIntervalCmd());
                } else if (data[0] == 6) {// T1采集间隔
                    mBLeService.mBoundedDevice.setT1AdapotInterval(datastring);
                    readRtdData(BleRtdDataUtil.rT2AdoptIntervalCmd());
                } else if (data[0] == 12) {// T2采集间隔
                    mBLeService.mBoundedDevice.setT2AdapotInterval(datastring);
                    readRtdData(BleRtdDataUtil.rSleepAdoptIntervalCmd());
                } else if (data[0] == 13) {// 休眠采集间隔
                    mBLeService.mBoundedDevice.setSleepAdapotInterval(datastring);
                    readRtdData(BleRtdDataUtil.rStepAdoptIntervalCmd());
                } else if (data[0] == 14) {// 步数采集间隔
                    mBLeService.mBoundedDevice.setStepAdapotInterval(datastring);
                    readRtdData(BleRtdDataUtil.rCalibrateT1Cmd());
                    mCurrentDeviceInfoCmd = DeviceInfoCmd.DEVICE_CALIBRATE_TEMPERATURE1;
                } else if (data[0] == 7) {// 温度第一点校准值
                    mBLeService.mBoundedDevice.setCalibrateTemperature1(datastring);
                    readRtdData(BleRtdDataUtil.rCalibrateT2Cmd());
                } else if (data[0] == 8) {// 温度第二点校准值
                    mBLeService.mBoundedDevice.setCalibrateTemperature2(datastring);
                    // Clearing the state before readHistoryData ends the chain, so later real-time
                    // replies of these types no longer queue requests.
                    mCurrentDeviceInfoCmd = DeviceInfoCmd.DEVICE_NULL;
                    readHistoryData();
                }
            }

        }
        return datastring;
    }

    private void readHistoryData() {
        // The T1 start command is kept for resends, and clearing mEndHistoryDataRead lets the
        // listener pass history frames again after an earlier stop.
        startFrameCmd = BleHistoryDataUtil.rStartReadT1Cmd();
        mEndHistoryDataRead = false;
        mBLeService.addCommand(startFrameCmd, false);
    }

    public void readTemperature() {
        readRtdData(BleRtdDataUtil.rRtTemperature1Cmd());
    }

    /**
     * 请求电池电量。
     */
    public void readBatteryLevel() {
        readRtdData(BleRtdDataUtil.rBatteryLevelCmd());
    }

    /**
     * 请求固件版本。
     */
    public void readDeviceVersion() {
        readRtdData(BleRtdDataUtil.rDeviceVersionCmd());
    }

    /*
     * 同步设备数据和历史数据，从SN号开始到历史数据，然后设置时间
     */
    public void syncDeviceAndHisData(int ms) {
        Log.e("===", "syncDeviceAndHisData");
        // Calling this again before the delay runs out posts the same Runnable a second time, so
        // the sync start runs once per call.
        mHandlerStartSyncData.postDelayed(mRunnableStartSyncData, ms);
    }

    private void syncDeviceData() {

        // 1、同步SN号
        readRtdData(BleRtdDataUtil.rSnCmd());
        // Without this, the SN reply would be stored but no further device-info request would be
        // queued.
        mCurrentDeviceInfoCmd = DeviceInfoCmd.DEVICE_SN;
    }

    /**
     * 设置蓝牙数据接收监听
     */
    public void setGattCallBack() {

        // Until this runs no reply reaches doWithRtdData or doWithHistoryData, so it has to come
        // before a sync is started.
        if (mBLeService != null)
            mBLeService.setOnDataAvailableListener(mOnDataAvailable);
    }

    // ******************************************************************************
    // ******************************************************************************
    // *********************************蓝牙通讯接口*********************************
    // ******************************************************************************
    // ******************************************************************************
    public void readRtdData(byte[] read) {
        // Queued with the flag true; the history commands in readHistoryData and doWithHistoryData
        // use false.
        mBLeService.addCommand(read, true);
    }

    BLeService.OnDataAvailableListener mOnDataAvailable = new BLeService.OnDataAvailableListener() {

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {}

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {}

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                boolean is_rtd) {
            byte[] restmp = characteristic.getValue();

            if (is_rtd) { // 实时数据
                doWithRtdData(restmp);
            } else { // 走历史数据流程
                // readAllDataSetTime is checked before mEndHistoryDataRead because end_sleep_frame
                // sets both; the reply to the time command must still reach the else branch, which
                // counts one progress step and then stops the history phase, clearing
                // readAllDataSetTime.
                if (readAllDataSetTime == false) {

                    // After stopHistoryDataAdopt or an error, stray history frames are dropped
                    // here until readHistoryData clears the flag.
                    if (mEndHistoryDataRead) {
                        return;
                    }

                    doWithHistoryData(restmp);
                } else {
                    mProgressCurrentByte++;
                    callSyncProgressChange(mProgressCurrentByte, mProgressMaxByte);

                    mBLeService.stopHistoryCmd();
                    stopHistoryDataAdopt();
                }
            }
        }

    };

    /**
     * 按电池电量发出对应的广播
     */
    private void judgeRssiBl(int rssi) {
        // Under 5 gives LEVEL4 and disables big-data sync, 5 to 9 gives LEVEL3, 10 to 20 LEVEL2,
        // 21 to 29 LEVEL1, and 30 or more the normal level; for example 20 gives LEVEL2 and 21
        // gives LEVEL1.
        if (rssi < 5) {
            // 电量过低，不再同步大数据
            mBLeService.broadcastUpdate("com.wellarix.smartpregnancy.ACTION_RTD_BATTERY_LEVEL4", Integer.toString(rssi));
            // This class only ever clears the flag; setting it back to true is left to other code.
            SmartPregnancyApplication.isNeedSyncBigData = false;
        } else if (rssi < 30 && rssi > 20) {
            mBLeService.broadcastUpdate("com.wellarix.smartpregnancy.ACTION_RTD_BATTERY_LEVEL1", Integer.toString(rssi));
        } else if (rssi >= 10 && rssi <= 20) {
            mBLeService.broadcastUpdate("com.wellarix.smartpregnancy.ACTION_RTD_BATTERY_LEVEL2", Integer.toString(rssi));
        } else if (rssi >= 5 && rssi < 10) {
            mBLeService.broadcastUpdate("com.wellarix.smartpregnancy.ACTION_RTD_BATTERY_LEVEL3", Integer.toString(rssi));
        } else {
            mBLeService
                    .broadcastUpdate("com.wellarix.smartpregnancy.ACTION_RTD_BATTERY_LEVEL_NORMAL", Integer.toString(rssi));
        }
    }

    /**
     * Marks history reading as ended so incoming frames are dropped, zeroes the three retry
     * counters, clears BleHistoryDataUtil state and resets progress to current 1, maximum 0.
     */
    public void syncErrorClearAllVar() {
        Log.e(DoWithBleComm.class.getSimpleName(), "xxxxxxxxxxxxxxxxx syncErrorClearAllVar");
        stopHistoryDataAdopt();
        clearErrorTimesVar();
        BleHistoryDataUtil.clearVar();
        mProgressMaxByte = 0;
        mProgressCurrentByte = 1;
    }

    private void stopHistoryDataAdopt() {
        // 所有历史数据都读过了，不在读了
        readAllDataSetTime = false;
        startFrameCmd = null;
        mEndHistoryDataRead = true;
    }

    private void clearErrorTimesVar() {
        // 出错重读的次数复位
        mReSendProcessTime = 0;
        mReSendPartTime = 0;
        mReSendCrcTime = 0;
    }

    private void broadcastHistoryDataSyncSucceed() {

        SmartPregnancyApplication.isNeedSyncBigData = false;

        // 数据同步成功
        SPUtils.setSyncDeviceSucceed(SmartPregnancyApplication.context, true);

        // 设置同步状态为成功
        SmartPregnancyApplication.mSyncState = SmartPregnancyApplication.SyncState.SYNC_SUCCEED;
        // 发广播发出通知
        mBLeService.broadcastUpdate("com.wellarix.smartpregnancy.ACTION_SYNC_DATA_END");

        // Resets progress so the next sync counts from 1 again.
        mProgressMaxByte = 0;
        mProgressCurrentByte = 1;
    }

    public void broadcastHistoryDataSyncError() {

        // Clearing first ends history reading, so frames still arriving after a failure are
        // ignored.
        syncErrorClearAllVar();

        // 数据同步失败
        SPUtils.setSyncDeviceSucceed(SmartPregnancyApplication.context, false);

        // 设置同步状态为失败
        SmartPregnancyApplication.mSyncState = SmartPregnancyApplication.SyncState.SYNC_FAILED;
        // 发广播发出通知
        mBLeService.broadcastUpdate("com.wellarix.smartpregnancy.ACTION_SYNC_DATA_ERROR");
    }

    public boolean historyDataLost() {
        // Converts the seconds to minutes, so 7200 seconds gives 120.
        int diff2Second = DateUtil.secondsSyncedDataTillNow() / 60;

        // 相差的个数
        int mDataNumber = diff2Second - BleHistoryDataUtil.mDataNumber;

        Logger.i(DoWithBleComm.class.getSimpleName(), "[本次数据个数]=" + BleHistoryDataUtil.mDataNumber);

        // The record count is reset as a side effect, so a second call in the same sync compares
        // against 0.
        BleHistoryDataUtil.mDataNumber = 0;

        Logger.i(DoWithBleComm.class.getSimpleName(), "[相差个数]=" + mDataNumber);

        if (mDataNumber > 30) {
            return true;
        } else {
            return false;
        }

    }

    public void recordLastDataTime() {
        SPUtils.setLastHistoryDataTime(SmartPregnancyApplication.context, DateUtil.nowDate2Second());
        Logger.i(DoWithBleComm.class.getSimpleName(), "[记入时间]:"
                + DateUtil.second2Date(DateUtil.nowDate2Second()));
    }

    private void doWithHistoryData(byte[] restmp) {
        // The parser returns a status string naming the frame kind and phase; each branch below
        // chooses at most one command in writeCmd, which is queued at the end.
        String reHistoruStatus = BleHistoryDataUtil.doWithRcvData(restmp);

        byte[] writeCmd = null;
        // 历史数据流程处理

        if (reHistoruStatus.equals("part_t1_frame")
                || reHistoruStatus.equals("part_sleep_frame")) {
            // 分包数据，等待后续数据
        } else if (reHistoruStatus.equals("process_t1_frame")
                || reHistoruStatus.equals("start_t1_frame")) {
            // 读操作
            if (reHistoruStatus.equals("start_t1_frame")) {
                // With 100 data points the maximum is 100*2*2+2+1+800 = 1203; the start frame adds
                // 1 to the current value and each process frame adds 200.
                mProgressMaxByte = BleHistoryDataUtil.mT1Data.mStartFrame.getDataNumber() * 2 * 2 + 2 + 1
                        + 800;
                mProgressCurrentByte++;
                callSyncProgressChange(mProgressCurrentByte, mProgressMaxByte);
            } else {
                mProgressCurrentByte += 200;
                callSyncProgressChange(mProgressCurrentByte, mProgressMaxByte);
            }
            writeCmd = BleHistoryDataUtil.rReadT1Cmd();
        } else if (reHistoruStatus.equals("process_sleep_frame")
                || reHistoruStatus.equals("start_sleep_frame")) {
            // 读操作
            if (reHistoruStatus.equals("start_sleep_frame")) {
                mProgressCurrentByte++;
                callSyncProgressChange(mProgressCurrentByte, mProgressMaxByte);
            } else {
                mProgressCurrentByte += 200;
                callSyncProgressChange(mProgressCurrentByte, mProgressMaxByte);
            }
            writeCmd = BleHistoryDataUtil.rSleepCmd();
        } else if (reHistoruStatus.equals("end_t1_frame")) {

            // The sleep start command replaces the saved T1 start, so later frame errors restart
            // the sleep phase, and T1 parsing runs on its own thread while sleep frames are read.
            writeCmd = BleHistoryDataUtil.rStartReadSleepCmd();
            startFrameCmd = writeCmd;

            mBLeService.stopHistoryCmd();

            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {

                    // 解析数据
                    BleHistoryDataUtil.parseT1();
                }
            });
            thread.start();
        } else if (reHistoruStatus.equals("end_sleep_frame")) {// 结束根帧

            // Both flags are set: further history frames are dropped except the reply to the time
            // command, which readAllDataSetTime routes to the listener's else branch. Retry
            // counters reset so the next sync has its full allowance.
            mEndHistoryDataRead = true;
            clearErrorTimesVar();
            readAllDataSetTime = true;

            // 设置时间
            writeCmd = BleRtdDataUtil.wTimeCmd(setSlaveTime(DateUtil.nowDate2Second() / 1000L));
            if (writeCmd == null) {
                mBLeService.stopHistoryCmd();
            }

            // Only when this returns true is the data parsed, either by BleWellarixManager or by
            // parseMinData; otherwise success is broadcast straight away without parsing.
            if (BleHistoryDataUtil.isDataNumberZero()) {

                boolean parsed = BleWellarixManager.parsSyncData(this);
                // 假如数据解析了就不再解析
                if (!parsed) {
                    parseMinData();
                } else {
                    // When BleWellarixManager has parsed the data, this method only sets the flag
                    // and the stored success; it makes no success broadcast and no sync state
                    // change.
                    SmartPregnancyApplication.isNeedSyncBigData = false;
                    SPUtils.setSyncDeviceSucceed(SmartPregnancyApplication.context, true);
                }

            } else {
                callSyncProgressChange(mProgressMaxByte, mProgressMaxByte);
                broadcastHistoryDataSyncSucceed();
            }
        } else if (reHistoruStatus.equals("error_t1_frame")
                || reHistoruStatus.equals("error_sleep_frame")) {

            // 总数据坏了，重发起始帧命令，次数多了则同步失败
            mBLeService.stopHistoryCmd();
            // Counter values 0, 1 and 2 allow three resends of the saved start command, and the
            // fourth frame error fails the sync. A null startFrameCmd uses up a retry without
            // sending anything.
            if (mReSendProcessTime < 3) {
                mReSendProcessTime++;
                if (startFrameCmd != null)
                    writeCmd = startFrameCmd;
            } else {
                Log.e("同步失败", "总数据有误");
                broadcastHistoryDataSyncError();
            }
        } else if (reHistoruStatus.equals("error_part_t1")
                || reHistoruStatus.equals("error_part_sleep")) {

            mBLeService.stopHistoryCmd();

            // 包数据坏了
            if (mReSendPartTime < 3) {
                mReSendPartTime++;
                // 包数据坏了 重发上一包
                if (reHistoruStatus.equals("error_part_t1")) {
                    writeCmd = BleHistoryDataUtil.reReadT1Cmd();
                } else if (reHistoruStatus.equals("error_part_sleep")) {
                    writeCmd = BleHistoryDataUtil.reReadSleepCmd();
                }
            } else {
                Log.e("同步失败", "包有误");
                broadcastHistoryDataSyncError();
            }
        } else if (reHistoruStatus.equals("crc_error")) {

            mBLeService.stopHistoryCmd();

            // 1、第一次CRC出错 重发一次 2、超过三次CRC错误则同步失败
            if (mReSendCrcTime < 3) {
                mReSendCrcTime++;
                if (mReSendCrcTime == 1 && startFrameCmd != null) {
                    writeCmd = startFrameCmd;
                    // writeCmd is the same array as startFrameCmd, so the high bit of its first
                    // byte stays set for any later resend of the start command in this phase.
                    writeCmd[0] |= 0x80;
                }
            } else {
                Log.e("总数据丢失了", "CRC有误");
                broadcastHistoryDataSyncError();
            }
        }

        // Branches that choose nothing, such as part frames, queue no command and wait for the
        // next notification.
        if (writeCmd != null) {
            mBLeService.addCommand(writeCmd, false);
        }

    }

    /**
     * 解析历史数据
     */
    public void parseMinData() {
        // Parsing runs off the calling thread, so the progress listeners and the success broadcast
        // at its end are called from this worker thread.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                // 解析睡眠
                BleHistoryDataUtil.parseSleep();

                // 解析温度
                TempratureParser parser = new TempratureParser(mBLeService.getApplicationContext());
                // Runs after parseSleep and takes the T1 data, the sleep data and the sampling
                // interval from BleHistoryDataUtil.
                parser.parse(BleHistoryDataUtil.mT1, BleHistoryDataUtil.mSleep,
                        BleHistoryDataUtil.getDataAdoptInterval());

                // 第一次同步数据时不判断数据丢失
                if (SPUtils.isFirstSyncDataEnd(SmartPregnancyApplication.context)) {
                    SPUtils.setFirstSyncDataEnd(SmartPregnancyApplication.context, false);
                } else {
                    // 判断数据是否有丢失
                    if (historyDataLost()) {

                        // 异常断电
                        mBLeService.broadcastUpdate("com.wellarix.smartpregnancy.ACTION_POWER_INTERRUPT");
                    }
                }

                // Stores the current time in SPUtils as the last history time, after the loss
                // check has run.
                recordLastDataTime();
                callSyncProgressChange(mProgressMaxByte, mProgressMaxByte);
                broadcastHistoryDataSyncSucceed();
            }
        });
        thread.start();
    }

    public void callSyncProgressChange(int currentProgress, int maxProgess) {
        if (mOnSyncProgressChangeListener != null) {
            // Indexed loop over the shared static list; each listener runs on whatever thread
            // reports progress, including the parse thread.
            for (int i = 0; i < mOnSyncProgressChangeListener.size(); i++) {
                mOnSyncProgressChangeListener.get(i).onProgressChange(currentProgress, maxProgess);
            }
        } else {
            return;
        }
    }
}
