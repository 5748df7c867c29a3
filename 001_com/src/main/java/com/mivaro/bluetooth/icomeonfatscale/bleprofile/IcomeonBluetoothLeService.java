/*
 * A bound Android service that links to a BLE body-fat scale over GATT, reads its measurements and
 * sends it user, time and command frames. A client calls initialize, then connect. The GATT
 * callback discovers the ffb0 service, keeps its write and notify characteristics and turns on
 * indications; once the descriptor write succeeds, the user at currentIndex in mUsersList is
 * synced. Every outgoing frame goes through writeValue into a queue that writeNext sends one at a
 * time, moving on at each onCharacteristicWrite. Incoming frames go to handleAicareData, which
 * broadcasts either a UserInfo built from the shared bfData or the accumulated historyList.
 */
package com.mivaro.bluetooth.icomeonfatscale.bleprofile;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.icomeonfatscale.bean.BodyFatData;
import com.mivaro.bluetooth.icomeonfatscale.utils.AicareBleConfig;
import com.mivaro.bluetooth.icomeonfatscale.utils.ParseData;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * A started or bound service whose public methods are called through LocalBinder; connection
 * state, parsed values and the write queue live in fields shared by the GATT callback, the timer
 * thread and callers.
 */
@SuppressLint("NewApi")
public class IcomeonBluetoothLeService extends Service {
    private final static String TAG = "IcomeonBluetoothLeService";

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set by connect and cleared by close; the callbacks, enableAicareIndication and writeNext all
     * read it, so it must be non-null while a link is active.
     */
    private BluetoothGatt mBluetoothGatt;

    /**
     * Notify characteristic (ffb2), filled in onServicesDiscovered; enableAicareIndication
     * requires it non-null.
     */
    private BluetoothGattCharacteristic mAicareNCharacteristic;
    /**
     * Write characteristic (ffb1), filled in onServicesDiscovered; hasAicareUUID tests only this
     * field, so it gates writeValue, writeNext and which parsing path onCharacteristicChanged
     * takes.
     */
    private BluetoothGattCharacteristic mAicareWCharacteristic;

    /**
     * Set to STATE_CONNECTING by connect.
     */
    private int mConnectionState = STATE_DISCONNECTED;

    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    /**
     * Starts at 0x02 and is replaced by byte 1 of every frame that passes
     * AicareBleConfig.checkData; it is passed to initByteArray for the frames built from it.
     */
    private byte deviceType = 0x02;
    /**
     * Stays 0x02 throughout this class; it fills byte 1 of initValueHeader frames and the finish
     * frame.
     */
    private int deviceType_int = 0x02;

    public final static String ACTION_GATT_CONNECTED = "com.mivaro.bluetooth.contecihealth.ble.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.mivaro.bluetooth.contecihealth.ble.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.mivaro.bluetooth.contecihealth.ble.ACTION_GATT_SERVICES_DISCOVERED";
    /**
     * EXTRA_DATA and EXTRA_DATA_HISTORY are also used as intent actions: measurements are
     * broadcast under EXTRA_DATA and history lists under EXTRA_DATA_HISTORY, each carrying its
     * payload under the key "data".
     */
    public final static String ACTION_DATA_AVAILABLE = "com.mivaro.bluetooth.contecihealth.ble.ACTION_DATA_AVAILABLE";
    public final static String EXTRA_DATA = "com.mivaro.bluetooth.contecihealth.ble.EXTRA_DATA";
    public final static String EXTRA_DATA_HISTORY = "com.mivaro.bluetooth.contecihealth.ble.EXTRA_DATA_HISTORY";

    public final static UUID AICARE_SERVICE_UUID = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    private final static UUID AICARE_NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
    private final static UUID AICARE_WRITE_CHARACTERISTIC_UUID = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");

    /**
     * Standard Client Characteristic Configuration Descriptor UUID (0x2902); writing it on the
     * notify characteristic makes the scale send indications.
     */
    private final static UUID DESCR_TWO = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Runs the connect, discover, enable-indication, sync sequence; each step starts from the
     * completion callback of the one before.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            // Cleared on every state change so frames queued for an earlier link are not sent on a
            // new one and mWriting is not left true waiting for a callback that will not arrive.
            resetWriteQueue();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    try {
                        // Waits 500 ms on the callback thread before starting discovery; the
                        // CONNECTED broadcast below is sent only after discovery has been
                        // requested.
                        Thread.sleep(500);
                        mBluetoothGatt.discoverServices();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    broadcastUpdate(ACTION_GATT_CONNECTED);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    LogX.d(TAG, "Device disconnected");
                    broadcastUpdate(ACTION_GATT_DISCONNECTED);
                }
            } else {
                LogX.d(TAG, "onConnectionStateChange fail");
                // Any failing status is reported to listeners as a disconnect, whatever newState
                // says.
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogX.d(TAG, "onServicesDiscovered Success");
                LogX.d(TAG, "onServicesDiscovered status = " + status);

                List<BluetoothGattService> services = gatt.getServices();
                LogX.d(TAG, "onServicesDiscovered services = " + services.size());
                // An empty list starts another discovery; this pass then finds nothing and leaves
                // both characteristics unchanged, and the next onServicesDiscovered call does the
                // work.
                if (services.size() == 0) {
                    mBluetoothGatt.discoverServices();
                }

                if (serviceHasAicareUUID(services)) {
                    for (BluetoothGattService service : services) {
                        if (service.getUuid().equals(AICARE_SERVICE_UUID)) {
                            mAicareWCharacteristic = service.getCharacteristic(AICARE_WRITE_CHARACTERISTIC_UUID);
                            mAicareNCharacteristic = service.getCharacteristic(AICARE_NOTIFY_CHARACTERISTIC_UUID);
                        }
                    }
                }

                // Enabling indication ends in a descriptor write; its result in onDescriptorWrite
                // is what starts the user sync.
                if (mAicareNCharacteristic != null) {
                    enableAicareIndication();
                }
            } else {
                LogX.d(TAG, "onServicesDiscoveredy异常");
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            LogX.i(TAG, "------onCharacteristicWrite------status" + status);
            // Advances the queue whatever the status, so one failed write does not stall the
            // frames behind it.
            writeNext();
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogX.d(TAG, "onCharacteristicRead Success");
            } else if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
                LogX.d(TAG, "onCharacteristicRead失败");
            } else {
                LogX.d(TAG, "onCharacteristicRead fail.status=" + status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            byte[] b;
            // Without a write characteristic, the value goes through ParseData.getDatas with
            // argument 0; otherwise the raw value is used and only history frames go through
            // getDatas with argument 3.
            if (!hasAicareUUID()) {
                b = ParseData.getDatas(characteristic.getValue(), 0);
            } else {
                b = characteristic.getValue();

                //10进制转16进制字符串
                StringBuffer hex = new StringBuffer();
                for (int i = 0; i < b.length; i++) {
                    hex.append(ParseData.binaryToHex(b[i]));
                }
                LogX.e("16整bvalue", hex.toString());

                boolean isHistoryData = AicareBleConfig.isHistoryData(b);
                if (isHistoryData) {
                    b = ParseData.getDatas(b, 3);
                }
            }

            // Only frames from the notify characteristic reach the parser; other characteristics
            // are ignored here.
            if(characteristic.getUuid().equals(AICARE_NOTIFY_CHARACTERISTIC_UUID)){
                for (int i = 0; i < b.length; i++) {
                    LogX.d(TAG, "NOTIFY b1[" + i + "] = " + ParseData.binaryToHex(b[i]));
                }
                handleAicareData(b);
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt,
                                     BluetoothGattDescriptor descriptor, int status) {
            LogX.i(TAG, "------onDescriptorRead------status = " + status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogX.d(TAG, "onDescriptorWrite");
                // Mode 0 makes syncInfo schedule syncAicareInfo 500 ms later through the timer.
                // Nothing is sent if mUsersList is null or currentIndex is past its end, so
                // setmUsersList must be called before the connection reaches this point.
                if (mAicareWCharacteristic != null) { // only aicare need do
                    // sync
                    LogX.d(TAG, "mAicareWCharacteristic != null");
                    if (mUsersList != null && mUsersList.size() > currentIndex) {
                        UserInfo user = mUsersList.get(currentIndex);
                        syncInfo(0, user);
                    }

                } else {
                    LogX.d(TAG, "mAicareWCharacteristic = null");
                }

            } else if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
                // On an unbonded device the bonding receiver is registered; once bonding finishes
                // it repeats the indication setup, which brings this callback back with a success
                // status.
                if (gatt.getDevice().getBondState() == BluetoothDevice.BOND_NONE) {
                    IntentFilter filter = new IntentFilter(
                            BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                    registerReceiver(mBondingBroadcastReceiver, filter);
                }
            }
        }
    };

    /**
     * Registered only from onDescriptorWrite; it unregisters itself on BOND_BONDED, and close
     * unregisters it otherwise.
     */
    private BroadcastReceiver mBondingBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            int bondState = intent.getIntExtra(
                    BluetoothDevice.EXTRA_BOND_STATE, -1);
            int previousBondState = intent.getIntExtra(
                    BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
            LogX.d(TAG, "Bond state changed for: " + device.getAddress() + " new state: "
                    + bondState + " previous: " + previousBondState);
            // Bond broadcasts are system-wide, so events for any other device address are ignored.
            if (!device.getAddress().equals(
                    mBluetoothGatt.getDevice().getAddress())) {
                return;
            }
            if (bondState == BluetoothDevice.BOND_BONDED) {
                if (mAicareWCharacteristic != null) {
                    enableAicareIndication();

                }
                // Unregisters only when bonded; other bond states keep the receiver waiting.
                unregisterReceiver(this);
            }
        }
    };

    private void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    /**
     * Both steps are needed: setCharacteristicNotification turns on local delivery and the
     * descriptor write tells the scale to send. Requires mBluetoothGatt, mAicareNCharacteristic
     * and its 0x2902 descriptor to exist; the write's result arrives in onDescriptorWrite.
     */
    private void enableAicareIndication() {
        LogX.d(TAG, "enableAicareIndication");
        mBluetoothGatt.setCharacteristicNotification(mAicareNCharacteristic, true);

        BluetoothGattDescriptor mDescriptor = mAicareNCharacteristic.getDescriptor(DESCR_TWO);
        mDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        mBluetoothGatt.writeDescriptor(mDescriptor);
        LogX.d(TAG, "enableAicareIndication sync.......................");

    }

    /**
     * A frame that passes checkData is a live measurement: byte 1 always becomes deviceType, and
     * values 0 to 3 go to returnBodyFatData (e.g. b[1] = 2 calls returnBodyFatData((byte) 2, b));
     * any other value is dropped after updating deviceType. A failing frame is treated as a
     * history record.
     */
    private void handleAicareData(byte[] b) {
        boolean isCheckSuccess = AicareBleConfig.checkData(b);
        if (isCheckSuccess) {
            deviceType = b[1];
            LogX.d(TAG,"handleAicareData----:"+deviceType);
            switch (b[1]) {
                case 0:
                    returnBodyFatData((byte) 0, b);
                    break;
                case 1:
                    returnBodyFatData((byte) 1, b);
                    break;
                case 2:
                    returnBodyFatData((byte) 2, b);
                    break;
                case 3:
                    returnBodyFatData((byte) 3, b);
                    break;
            }
        } else {
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < b.length; i++) {
                hex.append(ParseData.binaryToHex(b[i]));
            }
            LogX.e("16整bvalue1", hex.toString());
            LogX.e("16整bvalue1", "length:"+b.length);

            // Only "aicare_fat" entries whose number is above 0 are kept; the whole list, which
            // grows until getHistorySingleData clears it, is rebroadcast each time it is
            // non-empty.
            HashMap<String, Object>  historyMap = AicareBleConfig.getHistroyData(b);
            for (HashMap.Entry<String, Object> entry : historyMap.entrySet()) {
                if(entry.getKey().equals("aicare_wei")){
                    LogX.e("lin" ,"historylist--aicare_wei:"+entry.getValue());
                }else if(entry.getKey().equals("aicare_fat")){
                    LogX.e("lin","historylist--aicare_fat:"+ (BodyFatData)entry.getValue());
                    BodyFatData historyData = (BodyFatData) entry.getValue();
                    if(historyData.getNumber() >0){
                        historyList.add((BodyFatData) entry.getValue());
                    }

                }
            }
            if(historyList !=null && historyList.size() >0){
                Intent intent = new Intent(EXTRA_DATA_HISTORY);
                LogX.e("lin","historylist--aicare_fat-->:"+historyList);
                // ArrayList is Serializable, so this resolves to the Serializable putExtra
                // overload.
                intent.putExtra("data", historyList);
                broadcastUpdate(intent);
            }

        }
    }

    /**
     * timer, task, message and bundle are rebuilt by startSyncTimer each time; timer is cancelled
     * in onDestroy.
     */
    public Timer timer = new Timer();
    public MyTimerTask task;
    public Message message;
    public Bundle bundle;

    /**
     * One instance holds values across frames: a broadcast carries whatever earlier frames left in
     * it, plus whatever this frame has set so far.
     */
    private BodyFatData bfData = new BodyFatData();

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            UserInfo usermsg = data.getParcelable("aicare-user"); // Object 为bean类
            syncAicareInfo(0, usermsg);
        }
    };

    /**
     * run reads the message field when it fires, so it sends the Message stored by the latest
     * startSyncTimer call.
     */
    public class MyTimerTask extends TimerTask {
        private MyTimerTask() {
        }

        @Override
        public void run() {
            handler.sendMessage(message);
        }
    }

    /**
     * theDeviceType is passed in but the frame is parsed only from value. user and intent exist
     * only when the map has entries; "change" sends an interim reading, "stable" and "over" send a
     * final one with "over" = true, and the metric keys only fill bfData. Because HashMap
     * iteration order is not defined, a broadcast includes only the metric entries of this map
     * handled before it.
     */
    private void returnBodyFatData(byte theDeviceType, final byte[] value) {
        //收到数据，回调
        HashMap<String, Object> historyList = AicareBleConfig.parseDataType(value);
        UserInfo user = null;
        Intent intent = null;
        if (historyList.size() > 0) {
            user = new UserInfo();
            intent = new Intent(IcomeonBluetoothLeService.EXTRA_DATA);
        }

        for (HashMap.Entry<String, Object> entry : historyList.entrySet()) {
            LogX.d(TAG, "Aicare map = " + entry.getKey() + "--->" + entry.getValue());
            if (entry.getKey().equals("change")) {
                bfData.setWeight((Double) entry.getValue());
                LogX.d(TAG, "bfData = " + bfData.toString());

                if (user != null && bfData != null) {
                    convertData(bfData,user);
                    user.setTempIndex(bfData.getNumber());
                    intent.putExtra("data", user);
                    broadcastUpdate(intent);
                }

            } else if (entry.getKey().equals("stable")) {
                bfData.setWeight((Double) entry.getValue());
                LogX.d(TAG, "bfData = " + bfData.toString());

                if (user != null && bfData != null) {
                    convertData(bfData,user);
                    user.setTempIndex(bfData.getNumber());
                    intent.putExtra("data", user);
                    intent.putExtra("over", true);
                    broadcastUpdate(intent);
                }

            }else if (entry.getKey().equals("wei")) {
                bfData.setWeight((Double) entry.getValue());
            } else if (entry.getKey().equals("bmi")) {
                bfData.setBmi((Double) entry.getValue());
            } else if (entry.getKey().equals("bfr")) {
                bfData.setBfr((Double) entry.getValue());
            } else if (entry.getKey().equals("sfr")) {
                bfData.setSfr((Double) entry.getValue());
            } else if (entry.getKey().equals("uvi")) {
                bfData.setUvi((Double) entry.getValue());
            } else if (entry.getKey().equals("rom")) {
                bfData.setRom((Double) entry.getValue());
            } else if (entry.getKey().equals("bmr")) {
                // The parsed BMR is stored multiplied by 10, e.g. 150.0 becomes 1500.0.
                bfData.setBmr(((Double) entry.getValue()) * 10);
            } else if (entry.getKey().equals("bm")) {
                bfData.setBm((Double) entry.getValue());
            } else if (entry.getKey().equals("vwc")) {
                bfData.setVwc((Double) entry.getValue());
            } else if (entry.getKey().equals("age")) {
                String strAge = String.valueOf(entry.getValue());
                // The decimal point is removed from the number's text, e.g. 2.5 gives "2.5", then
                // "25", then age 25.
                strAge = strAge.substring(0, strAge.indexOf(".")) + strAge.substring(strAge.indexOf(".") + 1);
                bfData.setAge(Integer.valueOf(strAge));
            } else if (entry.getKey().equals("pp")) {
                bfData.setPp((Double) entry.getValue());
            } else if (entry.getKey().equals("over") && entry.getValue().equals("over")) {
                if (bfData != null) LogX.d(TAG, "bfData = " + "over:" + bfData.toString());
                if (user != null && bfData != null) {
                    convertData(bfData,user);
                    user.setTempIndex(bfData.getNumber());
                    intent.putExtra("data", user);
                    intent.putExtra("over", true);
                    broadcastUpdate(intent);
                }

            } else if (entry.getKey().equals("adc")) {
                LogX.d(TAG, "检查adc=" + (Double) entry.getValue());
                if (bfData != null) bfData.setAdc((Double) entry.getValue());
            }else if (entry.getKey().equals("weighing_timeout")) {
                // A timeout or low-power entry is reported to listeners as a disconnect; the
                // intent variable is replaced, so any later entry in this map adds extras to this
                // disconnect intent.
                intent = new Intent(
                        IcomeonBluetoothLeService.ACTION_GATT_DISCONNECTED);
                broadcastUpdate(intent);
            }else if (entry.getKey().equals("set_user_success")) {
                // The scale confirming the user is what triggers the time sync.
                syncAicareTime();
            }else if (entry.getKey().equals("low_power")) {
                intent = new Intent(
                        IcomeonBluetoothLeService.ACTION_GATT_DISCONNECTED);
                broadcastUpdate(intent);
            }
        }
    }

    /**
     * Copies seven values into UserInfo as text via string concatenation, e.g. weight 65.5 becomes
     * "65.5": data1 weight, data2 bfr, data3 vwc, data4 bm, data5 bmr, data6 rom, data7 adc.
     * setValueData reads data1 and data7 back when syncing users.
     */
    private void convertData(BodyFatData bfData,UserInfo user) {
        if(user == null || bfData == null) return;

        user.setData1(bfData.getWeight()+"");
        user.setData2(bfData.getBfr()+"");
        user.setData3(bfData.getVwc()+"");
        user.setData4(bfData.getBm()+"");
        user.setData5(bfData.getBmr()+"");
        user.setData6(bfData.getRom()+"");
        user.setData7(bfData.getAdc() + "");
    }

    /**
     * The result arrives in onCharacteristicRead, which only logs the status.
     */
    private void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (characteristic != null) {
            mBluetoothGatt.readCharacteristic(characteristic);
            LogX.d(TAG, "readCharacteristic " + characteristic.getUuid().toString());
        } else {
            LogX.e(TAG, "Battery Level Characteristic is null");
        }
    }

    /**
     * True if any discovered service has the ffb0 UUID; an empty list gives false.
     */
    private boolean serviceHasAicareUUID(List<BluetoothGattService> services) {
        for (BluetoothGattService service : services) {
            if (service.getUuid().equals(AICARE_SERVICE_UUID)) {
                LogX.d(TAG, "has aicare uuid");
                return true;
            }
        }
        LogX.d(TAG, "no aicare uuid");
        return false;
    }

    /**
     * Same-process binding: clients get the service instance directly and call its public methods.
     */
    public class LocalBinder extends Binder {
        public IcomeonBluetoothLeService getService() {
            return IcomeonBluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding tears the link down: the bond receiver, queue and GATT are released.
        close();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    private final IBinder mBinder = new LocalBinder();

    /**
     * Must succeed before connect, which returns false while mBluetoothAdapter is null. The
     * manager is cached, but the adapter is fetched again on each call.
     */
    public boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                LogX.e(TAG, "------Unable to initialize BluetoothManager.");
                return false;
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            LogX.e(TAG, "------Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    private String mBluetoothDeviceAddress;

    /**
     * Returns true when a connection attempt has started, not when the link is up; the outcome
     * comes through onConnectionStateChange. With the same address and a GATT that close has not
     * released, the existing object reconnects instead of opening a second one.
     */
    public boolean connect(final String address) {
        if (mBluetoothAdapter == null || address == null) {
            LogX.w(TAG,
                    "------BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        if (mBluetoothDeviceAddress != null
                && address.equals(mBluetoothDeviceAddress)
                && mBluetoothGatt != null) {
            LogX.d(TAG,
                    "------Trying to use an existing mBluetoothGatt for connection.");
            if (mBluetoothGatt.connect()) {
                mConnectionState = STATE_CONNECTING;
                return true;
            } else {
                return false;
            }
        }

        BluetoothDevice device = null;
        // getRemoteDevice throws for a malformed address; that is caught, device stays null and
        // connect returns false.
        try {
            device = mBluetoothAdapter.getRemoteDevice(address);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (device == null) {
            LogX.w(TAG, "------Device not found.  Unable to connect.");
            return false;
        }

        // autoConnect false requests a direct connection attempt rather than waiting in the
        // background for the device.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        LogX.d(TAG, "------Trying to create a new connection.");
        mBluetoothDeviceAddress = address;
        mConnectionState = STATE_CONNECTING;

        LogX.d(TAG, "------device.getBondState == " + device.getBondState());
        return true;
    }

    /**
     * Keeps the GATT object, so connect with the same address can reuse it; close releases it.
     */
    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }

        mBluetoothGatt.disconnect();
    }

    public void close() {
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // which is expected when bonding was not needed.
            unregisterReceiver(mBondingBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
        resetWriteQueue();
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        // Nulled so the next connect builds a new GATT rather than reusing a closed one.
        mBluetoothGatt = null;
    }

    /**
     * Read by onDescriptorWrite to pick the user synced once indications are on.
     */
    private List<UserInfo> mUsersList;
    private int currentIndex;

    public void setmUsersList(List<UserInfo> usersList, int currentIndex) {
        mUsersList = usersList;
        this.currentIndex = currentIndex;
    }

    /**
     * Queues a history request (clearing historyList), the unit frame, the full user list, then
     * the chosen user in mode 1, which skips the time sync. All go through writeValue, so the
     * scale receives them in this order. The chosen user's tempIndex is set to its list position.
     */
    public void startSync(List<UserInfo> contecHealthUserList, int currentIndex) {
        getHistorySingleData();
        changeUnit();
        IcomeonBluetoothLeService.this.syncUserList(contecHealthUserList);

        if (contecHealthUserList != null
                && contecHealthUserList.size() > currentIndex) {
            UserInfo currentUser = contecHealthUserList.get(currentIndex);
            currentUser.setTempIndex(currentIndex);
            syncInfo(1, currentUser);
        }
    }

    /**
     * Fixed eight-byte frame; byte 7 is (byte) 0xce = -50, so writeValue does not drop it.
     */
    private void changeUnit() {
        byte[] value = toByte(new int[]{
                0xac, 0x02, 0xfd, 0x01, 0x00, 0x00, 0xcf, 0xce});
        writeValue(value);
    }

    /**
     * Acts only when the write characteristic is known: mode 0 sends the user after a 500 ms timer
     * delay followed by a time sync, mode 1 sends at once without one, and any other mode sends
     * nothing.
     */
    public void syncInfo(int mode, UserInfo user) {
        LogX.d(TAG,"user = " + user.toString());
        boolean hasLnn = hasAicareUUID();

        if (hasLnn) {
            switch (mode) {
                case 0:
                    startSyncTimer(user);
                    break;
                case 1:
                    syncAicareInfo(mode, user);
                    break;
            }
        } else {
            LogX.w(TAG, "mAicareWCharacteristic is not found");
            if (mAicareWCharacteristic != null) {
                LogX.d(TAG, "syncInfo");
                byte[] command = AicareBleConfig.initByteArray(1, user, 0, deviceType);
                for (int i = 0; i < command.length; i++) {
                    LogX.d("Test", "b[" + i + "] = " + command[i]);
                }
                mAicareWCharacteristic.setValue(command);
                mBluetoothGatt.writeCharacteristic(mAicareWCharacteristic);
            } else {
                LogX.w(TAG, "mJDWCharacteristic is not found");
            }

        }
    }

    /**
     * Cancelling the pending task means several calls within 500 ms send only the last user. A new
     * Message is built each time because a Message already delivered cannot be sent again.
     */
    public void startSyncTimer(UserInfo user) {
        if (timer != null && task != null) {
            task.cancel();
        }
        task = new MyTimerTask();
        message = new Message();

        bundle = new Bundle();
        bundle.putParcelable("aicare-user", user);
        message.setData(bundle);
        timer.schedule(task, 500);
    }

    /**
     * Sends two user frames from initByteArray types 0 and 1. The 100 ms sleep only delays queuing
     * the second; the queue already keeps them in order. Any mode other than 1 ends with
     * syncAicareTime.
     */
    public void syncAicareInfo(int mode, UserInfo user) {

        LogX.d(TAG,"syncAicareInfo--deviceType"+deviceType);
        byte[] b = AicareBleConfig.initByteArray(0, user, -1, deviceType);

        for (int i = 0; i < b.length; i++) {
            LogX.d(TAG, "syncAicareInfo-b[" + i + "] = " + ParseData.binaryToHex(b[i]));
        }
        writeValue(b);
        try {
            Thread.sleep(100);
            byte[] command = AicareBleConfig.initByteArray(1, user, -1, deviceType);
            for (int i = 0; i < command.length; i++) {
                LogX.d(TAG, "syncAicareInfo-b1[" + i + "] = " +  ParseData.binaryToHex(command[i]));
            }
            writeValue(command);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (mode != 1) {
            syncAicareTime();
        }
    }

    /**
     * Grows with each accepted history record and is cleared only by getHistorySingleData, so a
     * broadcast holds every record since the last request.
     */
    private ArrayList<BodyFatData> historyList = new ArrayList<>();

    /**
     * Clearing first means the records that answer this request are not mixed with an earlier set.
     */
    public void getHistorySingleData() {
        historyList.clear();
        byte[] command = AicareBleConfig.initByteArray(5, null, -1, deviceType);
        for (int i = 0; i < command.length; i++) {
            LogX.d(TAG, "getHistorySingleData-b[" + i + "] = " + command[i]);
        }
        writeValue(command);
    }


    /**
     * Queues the frames from initByteArray types 2 and 3, blocking the calling thread about 400 ms
     * in total through the two sleeps.
     */
    public void syncAicareTime() {
        LogX.d(TAG, "syncAicareTime");
        try {
            Thread.sleep(200);
            byte[] b = AicareBleConfig.initByteArray(2, null, -1, deviceType);
            for (int i = 0; i < b.length; i++) {
                LogX.d(TAG, "b[" + i + "] = " +  ParseData.binaryToHex(b[i]));
            }
            writeValue(b);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            Thread.sleep(200);
            byte[] command = AicareBleConfig.initByteArray(3, null, -1, deviceType);
            for (int i = 0; i < command.length; i++) {
                LogX.d(TAG, "b1[" + i + "] = " +  ParseData.binaryToHex(command[i]));
            }
            writeValue(command);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only after onServicesDiscovered has found the write characteristic; a later close
     * leaves the field set.
     */
    public boolean hasAicareUUID() {
        return mAicareWCharacteristic != null;
    }

    /**
     * Frames are dropped while there is no write characteristic or GATT. The value needs at least
     * eight bytes because byte 7 is read. If nothing is in flight the frame is sent at once;
     * otherwise onCharacteristicWrite sends it in turn.
     */
    public void writeValue(byte[] value) {
        if (hasAicareUUID() && mBluetoothGatt != null) {
            if (value[7] != -1) {// 只同步指定的一个用户
                synchronized (mWriteQueue) {
                    mWriteQueue.add(value);
                    if (!mWriting) {
                        writeNext();
                    }
                }
            }

        }
    }

    /**
     * Guarded by its own monitor together with mWriting, since callers, the timer-driven handler
     * and the GATT callback all add or remove frames.
     */
    private final LinkedList<byte[]> mWriteQueue = new LinkedList<>();
    private boolean mWriting;

    /**
     * With no GATT the queue is left as is and marked idle; close or the next state change clears
     * it. A rejected frame is dropped and the next one tried, until one is accepted or the queue
     * is empty.
     */
    private void writeNext() {
        synchronized (mWriteQueue) {
            BluetoothGatt gatt = mBluetoothGatt;
            byte[] next = gatt == null ? null : mWriteQueue.poll();
            // Set before writing: a write callback that arrives inside writeCharacteristic moves
            // on to the next frame itself. A rejected write brings no callback, so skip it here.
            mWriting = next != null;
            if (mWriting) {
                mAicareWCharacteristic.setValue(next);
                if (!gatt.writeCharacteristic(mAicareWCharacteristic)) {
                    writeNext();
                }
            }
        }
    }

    /**
     * Called from close and every connection state change so no stale frame or in-flight flag
     * survives a link change.
     */
    private void resetWriteQueue() {
        synchronized (mWriteQueue) {
            mWriteQueue.clear();
            mWriting = false;
        }
    }

    /**
     * Sends one frame with this user in slot 0 and 0 as the isNewUser byte, then the finish frame.
     */
    public void syncUserList(UserInfo user) {
        byte[] value = initValueHeader();
        setValueData(value, user);
        writeValue(value);
        sendFinishUserlist();
    }

    /**
     * 同步多个用户的设备信息
     *
     * @param contecHealthUserList
     */
    public void syncUserList(List<UserInfo> contecHealthUserList) {
        writeValue(toByte(new int[]{
                0xac, 0x02, 0xfd, 0x00, 0x00, 0x00, 0xcf, 0xce}));
        writeValue(toByte(new int[]{
                0xac, 0x02, 0xfd, 0x01, 0x00, 0x00, 0xcf, 0xce}));

        int[] temp = new int[]{
                0xac, 0x02, 0xfd, 0x02, 0x00, 0x00, 0xcf, 0xce};

        int listSize = contecHealthUserList.size();
        boolean isodd = listSize % 2 == 1 ? true : false;
        for (int i = 0; i < listSize; i++) {
            byte[] value = initValueHeader();
            for (int j = 0; j < 2; j++) {//2个一包
                i += j;
                if (isodd && i == listSize - 1) {//最后单独一个
                    setValueData(value, j, contecHealthUserList.get(i),
                            i + 1);
                    break;
                } else {
                    setValueData(value, j, contecHealthUserList.get(i),
                            i + 1);
                }
            }
            writeValue(value);
            for (int k = 0; k < value.length; k++) {
                LogX.d(TAG, "syncUserList--value[" + i + "]== " + k + " =" + value[k]);
            }
        }
        writeValue(toByte(temp));
        sendFinishUserlist();
    }

    /**
     * Built with deviceType_int, not deviceType, so the type byte is always 0x02.
     */
    private void sendFinishUserlist() {
        byte[] values = AicareBleConfig.initByteArray(6, null, 0, (byte) deviceType_int);
        writeValue(values);
    }

    /**
     * 初始化发送数据头部
     */
    private byte[] initValueHeader() {
        byte[] value = new byte[20];
        value[0] = (byte) 0xac;
        value[1] = (byte) deviceType_int;
        value[2] = (byte) 0xfd;
        value[3] = 0x00;
        return value;
    }

    /**
     * Keeps the low 8 bits of each int, e.g. 0xac becomes -84 and 0x02 stays 2.
     */
    private byte[] toByte(int[] intValue) {
        int length = intValue.length;
        byte[] byteValue = new byte[length];
        for (int i = 0; i < length; i++) {
            byteValue[i] = (byte) intValue[i];
        }
        return byteValue;
    }

    /**
     * 设置value数据
     *
     * @param value 数据byte
     * @param user  用户信息
     */
    private void setValueData(byte[] value, UserInfo user) {
        setValueData(value, 0, user, 0);
    }

    /**
     * seq 0 writes bytes 4 to 11 and seq 1 bytes 12 to 19, so seq above 1 would overrun the
     * 20-byte frame. The slot holds the isNewUser value, gender, age, height, two bytes of data1
     * and two bytes of data7 (0 when empty). A non-numeric value throws NumberFormatException,
     * which is caught, leaving the rest of the slot zero.
     */
    private void setValueData(byte[] value, int seq, UserInfo user, int isNewUser) {
        int index = seq * 8 + 4;
        value[index] = (byte) isNewUser;
        try {

            value[index + 1] = (byte) (float) Float.valueOf(user.getGender());

            // The age from the birthday is cut to an int and then to a byte, e.g. 30.7 becomes 30.
            value[index + 2] = (byte) (int) (float) (DateUtil.getMyAge(user.getBirthday()));

            value[index + 3] = (byte) user.getHeight();

            byte[] weightByte = ParseData.int2byte((int) user.getData1());

            value[index + 4] = weightByte[0];
            value[index + 5] = weightByte[1];

            byte[] temp = ParseData.int2byte(TextUtils.isEmpty(user.getData7()) ? 0 : Float.valueOf(user.getData7()).intValue());

            value[index + 6] = temp[0];
            value[index + 7] = temp[1];

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    private void broadcastUpdate(final Intent intent) {
        sendBroadcast(intent);
    }

    /**
     * Adds the value as text and as spaced hex, e.g. bytes 0x41 0x42 give "AB\n41 42 "; a null or
     * empty value sends the action with no extra.
     */
    private void broadcastUpdate(final String action,
                                 final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);

        final byte[] tx = characteristic.getValue();

        if (tx != null && tx.length > 0) {
            final StringBuilder stringBuilder = new StringBuilder(tx.length);
            for (byte byteChar : tx) {
                stringBuilder.append(String.format("%02X ", byteChar));
            }
            intent.putExtra(EXTRA_DATA, new String(tx) + "\n"
                    + stringBuilder.toString());
            LogX.d(TAG, "broadcastUpdate--:" + stringBuilder.toString());
        }
        sendBroadcast(intent);
    }


}
