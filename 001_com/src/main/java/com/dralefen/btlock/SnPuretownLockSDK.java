/*
 * Wraps one Ta_Ble Bluetooth lock session behind a lazily created singleton and turns its Ta_Callb
 * events into the app's own callback interfaces. initPuretownSDK must run first. It builds the
 * Ta_Ble with an anonymous Ta_Callb, then starts it with or without a master key. Until then, and
 * again after breakallop clears tbta, every command returns an empty map or false, and connect
 * only logs. Connection state lives in CONNECTED, which the callback methods update. Request
 * methods such as getLog store their listener in a field before asking Ta_Ble, so the later
 * asynchronous reply is routed to that listener.
 */
package com.dralefen.btlock;

import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;

import com.dralefen.btlock.callback.GetAgingPasswordCallBack;
import com.dralefen.btlock.callback.GetFingerprintPasswordCallBack;
import com.dralefen.btlock.callback.GetLogCallBack;
import com.dralefen.btlock.callback.GetMasterKeyCallBack;
import com.dralefen.btlock.callback.GetProgressCallBack;
import com.dralefen.btlock.callback.InitPuretownCallBack;
import com.dralefen.btlock.utils.HexString;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * 智能锁sdk
 */
public class SnPuretownLockSDK {

    private final String TAG = SnPuretownLockSDK.class.getSimpleName();
    /**
     * Tag for the full-log, aging-password and fingerprint replies and the bond result, so these
     * can be filtered apart from connection events.
     */
    private final String TAG_SYNCHRONIZE = "SYNCHRONIZE";

    /**
     * Set at init. When true, bond results go to the master key callback and the stored key is
     * never handed to Ta_Ble.
     */
    private boolean mIsDistributionNetwork;// 是否是配网进入
    /**
     * Hex string that is converted with HexString.hexToBytes only when it is non-empty and the SDK
     * is not in network distribution mode.
     */
    private String mMasterKey;// 密钥，非配网时使用

    private Ta_Ble tbta;
    private Thread mThread;
    /**
     * Null until the first full-log reply arrives, and null again after breakallop.
     */
    private String synchronizeLogDate;
    /**
     * Written only from Ta_Callb events: authentication state 0 is the only place it becomes true,
     * and every other connection event sets it to false.
     */
    public Boolean CONNECTED = false;//锁是否连接上
    /**
     * Progress listeners for the two OTA kinds; each is replaced on every mcuUpdate or bleUpdate
     * call.
     */
    private GetProgressCallBack bleCallBack,mcuCallBack;
    /**
     * Each of these holds the listener from the latest matching request, so a newer request
     * replaces it and only one reply listener per kind exists at a time.
     */
    private GetLogCallBack getLogCallBack;
    private GetAgingPasswordCallBack getAgingPasswordCallBack;
    private GetFingerprintPasswordCallBack getFingerprintPasswordCallBack;

    /**
     * 获取当前系统时间（GMT+8）并返回
     * @return
     */
    private String getCurrentTime(){
        // The time is always formatted in GMT+08:00, whatever the device zone is; the formatter
        // needs the zone set as well, because SimpleDateFormat otherwise uses the default zone and
        // the Calendar zone alone would not change the text.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(c.getTimeZone());
        String time=sdf.format(c.getTime());
        return time;
    }

    /**
     * 单例
     *
     * @return 对外使用SnPuretownLockSDK类的对象
     */
    public static SnPuretownLockSDK getInstance() {
        // The holder class loads on the first call, so the instance is created then, and JVM class
        // initialisation makes that creation happen once.
        return SnPuretownLockSDKHolder.instance;
    }

    /**
     * 内部类方式单例，在调用的时候才进行加载，同时也是线程安全的
     */
    public static class SnPuretownLockSDKHolder {
        private static final SnPuretownLockSDK instance = new SnPuretownLockSDK();

        private SnPuretownLockSDKHolder() {
        }
    }

    /**
     * 私有化构造方法
     */
    private SnPuretownLockSDK() {

    }

    /**
     * sdk初始化：
     * 非配网且传入密钥时，使用密钥初始化；否则不传密钥
     *
     * @param isDistributionNetwork
     * @param getMasterKeyCallBack
     */
    public void initPuretownSDK(boolean isDistributionNetwork, final GetMasterKeyCallBack getMasterKeyCallBack, final InitPuretownCallBack initPuretownCallBack, String PIN) {
        // Each call replaces tbta with a new Ta_Ble that is wired to this call's two callbacks;
        // the previous Ta_Ble is simply dropped, so call breakallop first to disconnect it.
        mIsDistributionNetwork = isDistributionNetwork;
        mMasterKey = PIN;
        tbta = new Ta_Ble(ApplicationUtils.getInstance().getContext(), new Ta_Callb() {

            @Override
            public void onMCUOTAprogress(String result) {
                // Progress arrives as a decimal string, so "42" becomes 42; parseInt throws
                // NumberFormatException on any non-integer text.
                LogX.d(TAG, "MCUOTA: " + result + "%");
                if (mcuCallBack != null) {
                    mcuCallBack.onGetProgress(Integer.parseInt(result));
                }
            }

            @Override
            public void onMCUOTAFail() {
                LogX.d(TAG, "MCUOTA FAIL");
            }

            @Override
            public void onBLEOTAprogress(String result) {
                LogX.d(TAG, "BLEOTA: " + result + "%");
                if (bleCallBack != null) {
                    bleCallBack.onGetProgress(Integer.parseInt(result));
                }
            }

            @Override
            public void onBLEOTAFail() {
                LogX.d(TAG, "BLEOTA FAIL");
            }

            @Override
            public void backWarningLog(List<HashMap<String, String>> res, Boolean isSuccess) {
                // Warning logs are only counted in the log; no app callback receives them.
                LogX.e(TAG, "SDK获取异常日志" + res.size());
            }

            @Override
            public void backAllLog(List<HashMap<String, String>> res, Boolean isSuccess) {
                LogX.e(TAG_SYNCHRONIZE, "SDK获取全部日志" + res.toString());
                // The listener is called whether or not isSuccess is true, and the sync time below
                // is refreshed on a failed reply as well.
                if (getLogCallBack != null){
                    getLogCallBack.onGetLog(res, isSuccess);
                }

                //更新最近一次同步日志的时间
                synchronizeLogDate = getCurrentTime();
                LogX.e("最近一次同步日志时间",synchronizeLogDate);
            }

            @Override
            public void onAgingDataback(ArrayList<HashMap<String, String>> res, Boolean distributeAdm, Boolean isSuccess) {
                // res may be null: the size is then logged as 0, and the null list is still passed
                // on.
                LogX.e(TAG_SYNCHRONIZE, "SDK获取时效密码列表:isSuccess =" + isSuccess + ",size=" + (res != null ? res.size() : 0));
                if (getAgingPasswordCallBack != null){
                    getAgingPasswordCallBack.onGetAgingPassword(res,distributeAdm,isSuccess);
                }
            }

            @Override
            public void onFingerprintDataback(ArrayList<HashMap<String, String>> res, Boolean distributeAdm, Boolean isSuccess) {
                LogX.e(TAG_SYNCHRONIZE, "SDK获取指纹列表: isSuccess =" + isSuccess + ",size =" + (res != null ? res.size() : 0));
                if (getFingerprintPasswordCallBack != null){
                    getFingerprintPasswordCallBack.onGetFingerprintPassword(res,distributeAdm,isSuccess);
                }
            }

            @Override
            public void enrollcallback(int estate, Boolean distributionAdm, String remain, Boolean isSuccess, int fingerID) {
                // Enrollment progress is only logged; nothing reaches the app.
                LogX.e(TAG, "ENROLL STATE: time:" + estate + ",status:" + distributionAdm + ",message:" + remain + ",isFinished:" + isSuccess + ",index:" + fingerID);
            }

            @Override
            public void onBondFinished(Boolean isSuccess, byte[] data) {
                LogX.e(TAG_SYNCHRONIZE, "BOND FINISHED,state:" + isSuccess);
                //只有分配网络才填回MASTERKEY
                if (mIsDistributionNetwork && getMasterKeyCallBack != null) {
                    // A success without data counts as a failure, and onGetMasterKeyFail then
                    // receives true, so that flag alone does not mean the bond failed. The key
                    // bytes become a hex string, the same form initPuretownSDK accepts as PIN.
                    if (isSuccess && data != null) {
                        getMasterKeyCallBack.onGetMasterKeySuccess(HexString.bytesToHexString(data));
                    } else {
                        getMasterKeyCallBack.onGetMasterKeyFail(isSuccess);
                    }
                }
            }

            @Override
            public void onAuthenFinished(int state) {
                LogX.e(TAG, "AUTHEN FINISHED,state:" + state);

                // Only state 0 marks the lock connected, reporting onConnectSuccess(false). State
                // 1 reports onConnectSuccess(true) but leaves CONNECTED false. State 2 only clears
                // the flag. State 6 and any unlisted value, for example 9, end in onConnectFail.
                switch (state) {
                    case 0:
                        CONNECTED = true;
                        //连接成功，调用上层接口
                        if (initPuretownCallBack != null){
                            initPuretownCallBack.onConnectSuccess(false);
                        }
                        break;
                    case 1:
                        CONNECTED = false;
                        if (initPuretownCallBack != null) {
                            initPuretownCallBack.onConnectSuccess(true);
                        }
                        break;
                    case 2:
                        CONNECTED = false;
                        break;
                    case 3:
                        CONNECTED = false;
                        LogX.e(TAG, "系统锁定中");
                        if (initPuretownCallBack != null) {
                            initPuretownCallBack.onLocked();
                        }
                        break;
                    case 4:
                        CONNECTED = false;
                        LogX.e(TAG, "管理员模式");
                        if (initPuretownCallBack != null) {
                            initPuretownCallBack.onAdminMode();
                        }
                        break;
                    case 5:
                        CONNECTED = false;
                        LogX.e(TAG, "锁端处于绑定模式");
                        if (initPuretownCallBack != null) {
                            initPuretownCallBack.onBindMode();
                        }
                        break;
                    case 6:
                        CONNECTED = false;
                        LogX.e(TAG, "等待鉴权超时");
                        if (initPuretownCallBack != null) {
                            initPuretownCallBack.onConnectFail();
                        }
                        break;
                    default:
                        CONNECTED = false;
                        if (initPuretownCallBack != null) {
                            initPuretownCallBack.onConnectFail();
                        }
                        break;
                }
            }

            @Override
            public void onDisConnected() {
                LogX.e(TAG, "Disconnected");

                CONNECTED = false;
                //失去连接
                if (initPuretownCallBack != null) {
                    initPuretownCallBack.onDisConnected();
                }
            }

            @Override
            public void onConnectFail() {
                //连接失败
                LogX.e(TAG, "Connect failed");

                CONNECTED = false;
                if (initPuretownCallBack != null) {
                    initPuretownCallBack.onConnectFail();
                }
                //如果是在配网状态下连接失败，调用onGetMasterKeyFail
                if (mIsDistributionNetwork) {
                    // In distribution mode a failed connection also ends the key request, which is
                    // reported as onGetMasterKeyFail(false).
                    if (getMasterKeyCallBack != null) {
                        getMasterKeyCallBack.onGetMasterKeyFail(false);
                    }
                }
            }

            @Override
            public int scanback(List<String> infolist, List<String> macList) {
                LogX.e(TAG, "SCAN RETURN:" + infolist + macList);
                // Scan results are only logged, and 0 is returned to Ta_Ble.
                return 0;
            }

            @Override
            public void onConnectSuccess() {
                LogX.e(TAG, "Device connected");

                // Reaching the link does not mark the lock connected; CONNECTED becomes true only
                // through authentication state 0.
                CONNECTED = false;
            }

            @Override
            public void onStartConnect() {
                LogX.e(TAG, "Start to connect");
                if (initPuretownCallBack != null) {
                    initPuretownCallBack.onStartConnect();
                }
            }
        });

        //非配网且有密钥时传入密钥，否则传null
        if (!mIsDistributionNetwork && !TextUtils.isEmpty(mMasterKey)) {
            // Distribution mode always passes null, even when a PIN was given; in that mode the
            // key comes back through onBondFinished instead.
            tbta.initPuretownSDK(mIsDistributionNetwork, HexString.hexToBytes(mMasterKey));
        } else {
            tbta.initPuretownSDK(mIsDistributionNetwork, null);
        }
    }

    /**
     * 连接设备
     *
     * @param deviceMac 需要连接的锁的mac地址
     */
    public void connect(String deviceMac) {
        // Precondition: initPuretownSDK has run, and breakallop has not cleared tbta since then.
        if (tbta == null) {
            LogX.e(TAG,"未初始化，不能连接设备");
            return;
        }
        if (TextUtils.isEmpty(deviceMac)) {
            LogX.e(TAG,"连接蓝牙mac地址不能为空");
            return;
        }

        // Nothing is returned here; the outcome arrives through onStartConnect, onAuthenFinished,
        // onConnectFail or onDisConnected.
        tbta.scanAndConnect(deviceMac);
    }

    /**
     * Same as connect but without the empty-address check, so a null or empty MAC goes straight to
     * Ta_Ble.
     */
    public void connectDirectly(String deviceMac) {
        if (tbta == null) {
            LogX.e(TAG,"未初始化，不能连接设备");
            return;
        }
        tbta.scanAndConnect(deviceMac);
    }



    /**
     * 获取密钥
     *
     * @param deviceMac 需要连接的锁的mac地址
     */
    public void getMasterKey(String deviceMac) {
        // There is no separate key request: the key arrives in onBondFinished when init ran in
        // distribution mode with a key callback.
        connect(deviceMac);
    }

    /**
     * 断开连接
     *
     * @param mac
     */
    public void breakallop(String mac) {
        // The device is disconnected and its operations stopped before tbta is dropped. Afterwards
        // every command returns false or an empty map until initPuretownSDK runs again.
        if (tbta != null) {
            tbta.disconnectDevice(mac);
            tbta.breakallop();
            tbta = null;
        }


        if (mThread != null && mThread.isAlive()) {
            mThread.interrupt();
            mThread = null;
        }

        // CONNECTED is not reset here, but isLockConnected still returns false because tbta is now
        // null.
        synchronizeLogDate = null;
    }

    /**
     * OTA升级MCU
     *
     * @param path_file 要升级的文件路径
     */
    public boolean mcuUpdate(String path_file, GetProgressCallBack getProgressCallBack) {
        // The listener is stored even when the update is refused, so it replaces any earlier one
        // either way.
        mcuCallBack = getProgressCallBack;
        if (tbta != null && !TextUtils.isEmpty(path_file)) {
            File bin_path = new File(path_file);
            LogX.e("System", bin_path.length() + "");
            return tbta.MCUOTA(bin_path);
        } else {
            return false;
        }
    }

    /**
     * OTA升级BLE
     *
     * @param path_file 要升级的文件路径
     * @param mac       设备mac地址
     */
    public boolean bleUpdate(String path_file, String mac, GetProgressCallBack getProgressCallBack) {
        bleCallBack = getProgressCallBack;
        if (tbta != null && !TextUtils.isEmpty(mac) && !TextUtils.isEmpty(path_file)) {
            // DfuPrepare runs before DfuUpdate. The result is whatever DfuUpdate returns, and
            // progress arrives through onBLEOTAprogress.
            tbta.DfuPrepare();
            return tbta.DfuUpdate(path_file, mac);
        } else {
            return false;
        }
    }

    /**
     * 获取智能锁基本信息
     */
    public HashMap<String, String> getDeviceInfo() {
        // Returns the map from Ta_Ble when a session exists, otherwise a new empty map, so an
        // empty result can also mean the SDK is not initialised; the same holds for every
        // map-returning command below.
        HashMap<String, String> res = new HashMap<>();
        if (tbta != null) {
            res = tbta.getDeviceInfo();
        }
        return res;
    }

    /**
     * 获取锁的状态
     */
    public HashMap<String, String> getDeviceStatus() {
        HashMap<String, String> res = new HashMap<>();
        if (tbta != null) {
            res = tbta.getDeviceStatus();
        }
        return res;
    }

    /**
     * 获取时效性密码及元数据
     *
     * @param getAgingPasswordCallBack mCallback实例
     */
    public boolean getAgingData(GetAgingPasswordCallBack getAgingPasswordCallBack) {
        // The listener is set before the request so that the reply in onAgingDataback finds it.
        // false means no session exists or Ta_Ble refused the request.
        this.getAgingPasswordCallBack = getAgingPasswordCallBack;
        if (tbta != null)
            return tbta.getAgingData();
        else
            return false;
    }

    /**
     * 获取指纹及元数据
     *
     * @param getFingerprintPasswordCallBack mCallback实例
     */
    public boolean getFingerprintData(GetFingerprintPasswordCallBack getFingerprintPasswordCallBack) {
        // The reply arrives in onFingerprintDataback, which passes it to this listener.
        this.getFingerprintPasswordCallBack = getFingerprintPasswordCallBack;
        if (tbta != null)
            return tbta.getFingerprintData();
        else
            return false;
    }
    /**
     * 获取日志
     * @param getLogCallBack
     */
    public boolean getLog(GetLogCallBack getLogCallBack) {
        // The reply arrives in backAllLog, which also updates synchronizeLogDate.
        this.getLogCallBack = getLogCallBack;
        if (tbta != null)
            return tbta.getLog();
        else
            return false;
    }

    /**
     * 开启指纹识别
     *
     * @return
     */
    public HashMap<String, String> startFingerprintStatus(int GroupID, String deviceMac, String Remain, String MemState, String MemIdx) {
        HashMap<String, String> res = new HashMap<>();
        if (tbta != null) {
            res = tbta.startFingerprintStatus(GroupID, deviceMac, Remain, MemState, MemIdx);
        }
        return res;
    }

    /**
     * 修改指纹用户昵称
     *
     * @param GroupID    组别
     * @param userIdx    用户组序列号
     * @param ModifyCode 修改代码
     */
    public HashMap<String, String> changeUserFinger(int GroupID, Boolean distributionAdm, int userIdx, String hexname, String ModifyCode, String remain, String deviceMac) {
        HashMap<String, String> res = new HashMap<>();
        if (tbta != null) {
            res = tbta.changeUserFinger(GroupID, distributionAdm, userIdx, hexname, ModifyCode, remain, deviceMac);
        }
        return res;
    }

    /**
     * 读取临时密码信息
     */
    public HashMap<String, String> getTempPassword() {
        HashMap<String, String> res = new HashMap<String, String>();
        if (tbta != null) {
            res = tbta.getTempPassword();
        }
        return res;
    }

    /**
     * 删除时效/临时密码
     *
     * @param GID    群组ID
     * @param IdxNum 要删除的编号
     */
    public HashMap<String, String> deleteAgingPassword(int GID, int[] IdxNum) {
        // The indexes are handed to Ta_Ble as given, with no check for empty or duplicate entries.
        HashMap<String, String> res = new HashMap<>();
        if (tbta != null) {
            res = tbta.deleteAgingPassword(GID, IdxNum);
        }
        return res;
    }

    /**
     * 删除指纹
     *
     * @param GID    群组ID
     * @param IdxNum 要删除的指纹的用户编号
     */
    public HashMap<String, String> deleteFinger(int GID, int[] IdxNum) {
        HashMap<String, String> res = new HashMap<>();
        if (tbta != null) {
            res = tbta.deleteFinger(GID, IdxNum);
        }
        return res;
    }

    /**
     * 临时密码开锁
     *
     * @param GID          群组ID
     * @param TempPSWDindx 编号
     */
    public HashMap<String, String> quickUnlock(int GID, int TempPSWDindx) {
        HashMap<String, String> res = new HashMap<>();
        if (tbta != null) {
            res = tbta.quickUnlock(GID, TempPSWDindx);
        }
        return res;
    }

    /**
     * 密码管理
     *
     * @param GID      群组ID
     * @param UserIDX  用户编号
     * @param origpwd  旧密码
     * @param newpwd   新密码
     * @param checkpwd 再次输入新密码
     * @param notes    用户标签名
     */
    public HashMap<String, String> changeUserPSWD(byte GID, Boolean kind, int UserIDX, String origpwd, String newpwd, String checkpwd, String notes, String deviceMac) {
        HashMap<String, String> res = new HashMap<>();
        if (tbta != null) {
            res = tbta.changeUserPSWD(GID, kind, UserIDX, origpwd, newpwd, checkpwd, notes, deviceMac);
        }
        return res;
    }

    /**
     * 设置安全模式
     *
     * @param safeMode 安全模式
     */
    public HashMap<String, String> setSafeMode(int safeMode) {
        HashMap<String, String> res = new HashMap<String, String>();
        if (tbta != null) {
            res = tbta.setSafeMode(safeMode);
        }
        return res;
    }

    /**
     * 设置时效密码
     *
     * @param GID         群组ID
     * @param UserIDX     用户编号
     * @param Hash        Hash
     * @param PswdST      密码生效时间
     * @param PswdEND     密码结束时间
     * @param PswdWeekSrt 生效的星期
     */
    public HashMap<String, String> setAgingPassword(int GID, String UserIDX, String Hash, String PswdST, String PswdEND, String PswdWeekSrt) {
        HashMap<String, String> res = new HashMap<String, String>();
        if (tbta != null) {
            res = tbta.setAgingPassword(GID, UserIDX, Hash, PswdST, PswdEND, PswdWeekSrt);
        }
        return res;
    }

    public Ta_Ble getTbta() {
        return tbta;
    }

    /**
     * Replaces the session without wiring any callbacks; events then go to whatever Ta_Callb the
     * injected Ta_Ble was built with.
     */
    public void setTbta(Ta_Ble mTbta) {
        this.tbta = mTbta;
    }

    public String getSynchronizeLogDate() {
        return synchronizeLogDate;
    }

    /**
     * Unlike breakallop, this keeps tbta, so later commands still reach the same Ta_Ble.
     */
    public void disConnectDevice(String mac) {
        if (tbta != null)
            tbta.disconnectDevice(mac);
    }

    /**
     * 判断手机蓝牙是否打开
     * @return
     */
    public boolean isBleEnabled(){
        // getDefaultAdapter returns null on devices without Bluetooth, which is reported as false.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null)
            return false;
        return mBluetoothAdapter.isEnabled();
    }

    /**
     * 判断锁是否已经连接上
     * @return
     */
    public boolean isLockConnected(){
        // Returns false whenever no session exists, whatever value CONNECTED last held.
        if (tbta != null)
            return CONNECTED;
        else
            return false;
    }
}
