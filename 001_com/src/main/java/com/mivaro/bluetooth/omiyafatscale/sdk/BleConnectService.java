/*
 * Bound Android service that finds one Bluetooth LE scale or thermometer by advertised name or
 * address, opens a GATT connection, subscribes to its measurement characteristic and turns the
 * notified bytes into measurement broadcasts. GATT callbacks do little work themselves: they
 * re-broadcast state and data as intents, and the service's own receiver, registered in onBind,
 * reacts by rescanning, enabling notifications, or parsing frames with process or processKuda. The
 * PROTOCAL value chooses the service and characteristic UUIDs, the descriptor value and the
 * parser, so setProtocal must run before services are discovered. A single mBusy flag gates every
 * GATT request, and the mPendingWrites queue is drained one packet per write acknowledgement.
 * onBind, or initialize for the static getters, must run before scanning or connecting, because
 * the adapter, manager, handler and instance reference are set there.
 */
package com.mivaro.bluetooth.omiyafatscale.sdk;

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
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.bluetooth.omiyafatscale.bean.DrarebexUser;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.LogX;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Service for managing connection and data communication with a GATT server
 * hosted on a Bluetooth LE device.
 */
@SuppressLint("NewApi")
public class BleConnectService extends Service {

    /**
     * Actions sent with sendBroadcast; the connected, disconnected, services-discovered and both
     * notify actions are also consumed by mGattUpdateReceiver to drive the next step.
     */
    public final static String ACTION_GATT_CONNECTED = "cn.drarebex.ble.sdk.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "cn.drarebex.ble.sdk.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "cn.drarebex.ble.sdk.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_NOTIFY = "cn.drarebex.ble.sdk.ACTION_DATA_NOTIFY";
    public final static String ACTION_DATA_WRITE = "cn.drarebex.ble.sdk.ACTION_DATA_WRITE";
    public final static String ACTION_DATA_READ = "cn.drarebex.ble.sdk.ACTION_DATA_READ";
    /**
     * Extra key under which ACTION_Measure_DATA carries the parsed BodyMeasure object.
     */
    public static final String Measure_DATA = "cn.drarebex.ble.sdk.Measure_DATA";
    public final static String ACTION_Measure_DATA = "cn.drarebex.ble.sdk.ACTION_Measure_DATA";
    /**
     * Extra key for ACTION_Display_DATA, whose value is one of the words "connect", "disconnect"
     * or "services_discovered".
     */
    public final static String Display_DATA = "cn.drarebex.ble.sdk.Display_DATA";
    public final static String ACTION_Display_DATA = "cn.drarebex.ble.sdk.ACTION_Display_DATA";
    /**
     * KUDA notifications use their own action; EXTRA_KUDA_DATA carries the decoded float from
     * processKuda.
     */
    public final static String ACTION_KUDA_DATA_NOTIFY = "cn.kuda.ble.sdk.ACTION_DATA_NOTIFY";
    public static final String EXTRA_KUDA_DATA = "cn.kuda.ble.sdk.Measure_DATA";
    public final static String ACTION_KUDA_MESURE_DATA = "cn.kuda.ble.sdk.ACTION_Measure_DATA";
    /**
     * Extras put on the GATT state broadcasts (status and address) and on notify broadcasts (raw
     * bytes).
     */
    public final static String EXTRA_STATUS = "cn.drarebex.ble.sdk.EXTRA_STATUS";
    public final static String EXTRA_ADDRESS = "cn.drarebex.ble.sdk.EXTRA_ADDRESS";
    public final static String EXTRA_UUID = "cn.drarebex.ble.sdk.EXTRA_UUID";
    public final static String EXTRA_DATA = "cn.drarebex.ble.sdk.EXTRA_DATA";
    /**
     * Set only by initialize(); the static getters dereference it, so they throw until initialize
     * has run.
     */
    private static BleConnectService mThis = null;
    /**
     * While true, scanLeDevice keeps restarting the scan every cycle; connect clears it when it
     * starts a connection and onUnbind clears it on teardown.
     */
    public static boolean mScanning = true;
    public static final String TAG = "BleConnectService";
    /**
     * Assigned in displayGattServices after discovery; WriteChar dereferences it without a null
     * check, while the sync methods return early when it is null.
     */
    private BluetoothGattCharacteristic mWriteCharacteristic;

    /**
     * The scan callback connects to any device whose advertised name equals this value exactly.
     */
    private String mBluetoothDeviceName;
    /**
     * Null until setProtocal is called; with null, no notification is forwarded, no characteristic
     * is picked and no descriptor value is chosen.
     */
    private PROTOCAL protocal;

    public enum PROTOCAL {
        OMIYA, KUDA
    }

    public void setProtocal(PROTOCAL protocal) {
        this.protocal = protocal;
    }

    /**
     * Mirrors the last connected or disconnected broadcast seen by the receiver; read through
     * ismConnect.
     */
    private boolean mConnect = false;

    /**
     * Created in onBind; scanLeDevice posts its restart timer here.
     */
    private Handler mHandler;

    private BluetoothManager mBluetoothManager = null;
    private BluetoothAdapter mBtAdapter = null;
    private BluetoothGatt mBluetoothGatt = null;
    /**
     * True while a GATT read, write or descriptor write is outstanding; checkGatt refuses new
     * requests while set. Each GATT write callback and each broadcast helper clears it, and it is
     * volatile because those run on different threads.
     */
    private volatile boolean mBusy = false;
    /**
     * FIFO of outgoing packets filled by synchronizeUser; every access holds this list's monitor.
     */
    private final List<byte[]> mPendingWrites = new ArrayList<>();
    /**
     * Callbacks only translate GATT events into broadcasts and release mBusy; the follow-up work
     * happens in mGattUpdateReceiver.
     */
    private BluetoothGattCallback mGattCallbacks = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // After close() nulls the field, late callbacks from the released GATT are ignored
            // here.
            if (mBluetoothGatt == null) {
                LogX.e(TAG, "mBluetoothGatt not created!");
                return;
            }
            BluetoothDevice device = gatt.getDevice();
            String address = device.getAddress();
            LogX.d(TAG, "onConnectionStateChange (" + address + ") " + newState + " status: " + status);
            try {
                switch (newState) {
                    case BluetoothProfile.STATE_CONNECTED:
                        // A connected state with status 133 is treated as failed: the link is torn
                        // down and reported as disconnected, which makes the receiver start a new
                        // scan.
                        if (status == 133) {
                            disconnect();
                            close();
                            broadcastUpdate(ACTION_GATT_DISCONNECTED, address, status);
                        } else {
                            broadcastUpdate(ACTION_GATT_CONNECTED, address, status);
                            // The result arrives in onServicesDiscovered, which leads to
                            // displayGattServices through the receiver.
                            mBluetoothGatt.discoverServices();
                        }
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        // The receiver answers this broadcast by waiting one second and
                        // rescanning, which gives automatic reconnection.
                        broadcastUpdate(ACTION_GATT_DISCONNECTED, address, status);
                        break;
                    default:
                        LogX.e(TAG, "New state not processed: " + newState);
                        break;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothDevice device = gatt.getDevice();
            broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED, device.getAddress(), status);

        }

        @Override
        public void onCharacteristicRead(
                BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic,
                int status) {
        }

        @Override
        public void onCharacteristicWrite(
                BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic,
                int status) {
            // mBusy must be cleared before writeNextPending, otherwise checkGatt would refuse the
            // next queued packet.
            mBusy = false;
            writeNextPending();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Routing depends on protocal; the matching receiver branch then calls process or
            // processKuda with the raw value.
            if (PROTOCAL.OMIYA.equals(protocal)) {
                broadcastUpdate(ACTION_DATA_NOTIFY, characteristic, 0);
            } else if (PROTOCAL.KUDA.equals(protocal)) {
                broadcastUpdate(ACTION_KUDA_DATA_NOTIFY, characteristic, 0);
            }
        }

        @Override
        public void onDescriptorRead(
                BluetoothGatt gatt,
                BluetoothGattDescriptor descriptor,
                int status) {
            mBusy = false;
            LogX.i(TAG, "onDescriptorRead");
        }

        @Override
        public void onDescriptorWrite(
                BluetoothGatt gatt,
                BluetoothGattDescriptor descriptor,
                int status) {
            mBusy = false;
            LogX.i(TAG, "onDescriptorWrite");
        }

    };
    /**
     * Runs for each advertisement; connecting happens on a new thread so the scan callback returns
     * at once.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device != null && device.getName() != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LogX.d(TAG, "device.getName():" + device.getName());
                        LogX.d(TAG, "device:" + device.toString());
                        // Name and address are checked independently, so one advertisement can
                        // call connect twice; the calls are serialized because connect is
                        // synchronized.
                        if (!TextUtils.isEmpty(mBluetoothDeviceName) && device.getName().equals(mBluetoothDeviceName))
                            connect(device.getAddress());
                        // mBluetoothDeviceAddress is set by a successful connect, so after the
                        // first connection the same device is also matched by address.
                        if (!TextUtils.isEmpty(mBluetoothDeviceAddress) && mBluetoothDeviceAddress.equals(device.getAddress().trim()))
                            connect(device.getAddress());
                    }
                }).start();
            }
        }
    };

    public void setmBluetoothDeviceName(String mBluetoothDeviceName) {
        this.mBluetoothDeviceName = mBluetoothDeviceName;
    }

    // Handles the GATT state and data broadcasts sent by this service itself.
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        // Runs on the main thread, so the one-second sleep below blocks that thread before
        // rescanning.
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (ACTION_GATT_CONNECTED.equals(action)) {
                mConnect = true;
                // 连接成功
                broadcastDisplay(ACTION_Display_DATA, "connect");
            } else if (ACTION_GATT_DISCONNECTED.equals(action)) {
                // 断开
                mConnect = false;
                broadcastDisplay(ACTION_Display_DATA, "disconnect");
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Forcing the flag on makes scanLeDevice start a scan instead of stopping one.
                mScanning = true;
                scanLeDevice();
            } else if (ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                // Enables notification on the measurement characteristic and picks the write
                // characteristic before the status word is broadcast.
                displayGattServices(getSupportedGattServices());
                // 搜索服务
                broadcastDisplay(ACTION_Display_DATA, "services_discovered");
            } else if (ACTION_DATA_NOTIFY.equals(action)) {
                // The extra is absent when the notified value was empty; process returns on null.
                byte[] data = intent.getByteArrayExtra(BleConnectService.EXTRA_DATA);
                process(data);
            } else if (ACTION_KUDA_DATA_NOTIFY.equals(action)) {
                byte[] data = intent.getByteArrayExtra(BleConnectService.EXTRA_DATA);
                processKuda(data);
            }
        }
    };

    /**
     * Each broadcast helper clears mBusy after sending, so any broadcast also releases the GATT
     * gate.
     */
    private void broadcastDisplay(final String action, String displayData) {
        final Intent intent = new Intent(action);
        intent.putExtra(Display_DATA, displayData);
        sendBroadcast(intent);
        mBusy = false;
    }

    private void broadcastUpdate(final String action, String address, int status) {
        final Intent intent = new Intent(action);
        intent.putExtra(BleConnectService.EXTRA_ADDRESS, address);
        intent.putExtra(BleConnectService.EXTRA_STATUS, status);
        sendBroadcast(intent);
        mBusy = false;
    }

    /**
     * Raw bytes go into EXTRA_DATA only when the value is non-empty, so receivers may get no data
     * extra.
     */
    private void broadcastUpdate(final String action, BluetoothGattCharacteristic c, int status) {
        final Intent intent = new Intent(action);
        // Put the raw value for characteristics that have one
        byte[] value = c.getValue();
        if (value != null && value.length > 0) {
            final StringBuilder stringBuilder = new StringBuilder(value.length);
            for (byte byteChar : value) {
                String s = String.format("%02X ", byteChar).trim();
                stringBuilder.append(s).append("-");
            }
            intent.putExtra(BleConnectService.EXTRA_DATA, value);
        }
        sendBroadcast(intent);
        mBusy = false;
    }

    /**
     * setPackage limits delivery to this app; putExtra accepts the BodyMeasure only as a
     * Serializable or Parcelable extra.
     */
    private void broadcastMesureObject(final String action, BodyMeasure object) {
        final Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        intent.putExtra(Measure_DATA, object);
        sendBroadcast(intent);
        mBusy = false;
    }

    private void broadcastKudaObject(final String action, float temp) {
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_KUDA_DATA, temp);
        sendBroadcast(intent);
        mBusy = false;
    }

    /**
     * Precondition check for every GATT request: adapter present, GATT open and no request
     * outstanding; it only logs and returns false.
     */
    private boolean checkGatt() {
        if (mBtAdapter == null) {
            LogX.w(TAG, "BluetoothAdapter not initialized");
            return false;
        }
        if (mBluetoothGatt == null) {
            LogX.w(TAG, "BluetoothGatt not initialized");
            return false;
        }
        if (mBusy) {
            LogX.w(TAG, "LeService busy");
            return false;
        }
        return true;
    }

    /**
     * For the protocol's service UUID, enables notification on one characteristic and stores
     * another as the write target; if several match, the last one wins.
     * setCharacteristicNotification sets mBusy until onDescriptorWrite or the next broadcast
     * clears it.
     */
    private void displayGattServices(List<BluetoothGattService> gattServices) {
        if (gattServices == null) return;
        String uuid = null;
        for (BluetoothGattService gattService : gattServices) {
            if (PROTOCAL.OMIYA.equals(protocal)) {
                uuid = gattService.getUuid().toString();
                // Compares against the lowercase canonical form that UUID.toString produces.
                if (uuid.equals("0000fff0-0000-1000-8000-00805f9b34fb")) {
                    List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                    for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                        if (gattCharacteristic.getUuid().toString().trim().equals("0000fff1-0000-1000-8000-00805f9b34fb")) {
                            setCharacteristicNotification(gattCharacteristic, true);
                        }
                        //写特征值
                        if (gattCharacteristic.getUuid().toString().trim().equals("0000fff2-0000-1000-8000-00805f9b34fb"))
                            mWriteCharacteristic = gattCharacteristic;
                    }
                }
            } else if (PROTOCAL.KUDA.equals(protocal)) {
                uuid = gattService.getUuid().toString();
                if (uuid.equals("00001809-0000-1000-8000-00805f9b34fb")) {
                    List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                    for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                        if (gattCharacteristic.getUuid().toString().trim().equals("00002a1c-0000-1000-8000-00805f9b34fb")) {
                            setCharacteristicNotification(gattCharacteristic, true);
                        }
                        //写特征值
                        if (gattCharacteristic.getUuid().toString().trim().equals("00000002-0000-1000-8000-00805f9b34fb"))
                            mWriteCharacteristic = gattCharacteristic;
                    }
                }
            }
        }
    }

    private String mBluetoothDeviceAddress;

    /**
     * Static access to the open GATT and manager through the instance stored by initialize.
     */
    public static BluetoothGatt getBtGatt() {
        return mThis.mBluetoothGatt;
    }

    public static BluetoothManager getBtManager() {
        return mThis.mBluetoothManager;
    }

    public static BleConnectService getInstance() {
        return mThis;
    }

    /**
     * Writes directly, bypassing mPendingWrites; the result of writeCharacteristic is dropped, so
     * a write refused while busy is lost.
     */
    public void WriteChar(byte[] data) {
        mWriteCharacteristic.setValue(data);
        writeCharacteristic(mWriteCharacteristic);
    }

    /**
     * Close this Gatt device
     */
    public void close() {
        // Nulling the field after close makes later callbacks exit early and lets connect create a
        // fresh GATT.
        if (mBluetoothGatt != null) {
            LogX.i(TAG, "close");
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    /**
     * Connect to the Gatt device with specified address
     * After connected, auto call {@link BluetoothGatt#discoverServices()}
     */
    public synchronized boolean connect(final String address) {
        // Fails without an adapter; an empty address instead restarts scanning and returns false.
        if (mBtAdapter == null) {
            return false;
        }
        if (TextUtils.isEmpty(address)) {
            LogX.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            mScanning = true;
            scanLeDevice();
            return false;
        }
        BluetoothDevice device = null;
        try {
            device = mBtAdapter.getRemoteDevice(address);
        } catch (Exception e) {
            LogX.e(TAG, "Get Remote Device fail");
            return false;
        }

        if (device == null) {
            LogX.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        int state = mBluetoothManager.getConnectionState(device, 7);
        if (state == BluetoothProfile.STATE_DISCONNECTED) {
            // Clearing mScanning before calling scanLeDevice makes it stop the current scan.
            mScanning = false;
            scanLeDevice();
        } else {
            LogX.w(TAG, "Attempt to connect in state: " + state);
            return false;
        }

        // Any previous GATT is disconnected and released before the new connection is created.
        if (mBluetoothGatt != null) {
            disconnect();
            close();
        }

        LogX.d(TAG, "Create a new GATT connection.");
        // Returns true once the connection attempt starts; the outcome arrives later in
        // onConnectionStateChange.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallbacks);
        mBluetoothDeviceAddress = address;
        return true;
    }

    /**
     * Disconnect to a device if currently connected - Will wait for callback
     * {@link BluetoothGattCallback#onConnectionStateChange(BluetoothGatt, int, int)}.
     */
    public void disconnect() {
        // Only requests the disconnect; the disconnected broadcast follows from the callback.
        if (mBtAdapter == null || mBluetoothGatt == null) {
            LogX.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.disconnect();
    }

    /**
     * Returns a list of GATT services offered by the device.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        // Null before any connection; displayGattServices returns early on null.
        if (mBluetoothGatt == null) return null;

        return mBluetoothGatt.getServices();
    }

    /**
     * Initializes a reference to the local Bluetooth adapter.
     */
    public boolean initialize() {
        // Also stores the instance for the static getters, which onBind does not do.
        LogX.d(TAG, "initialize");
        mThis = this;

        // For API level 18 and above, get a reference to BluetoothAdapter through
        // BluetoothManager.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                LogX.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        mBtAdapter = mBluetoothManager.getAdapter();
        if (mBtAdapter == null) {
            LogX.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * Returns if the specified characteristics is in Notification mode
     */
    public boolean isNotificationEnabled(BluetoothGattCharacteristic c) {
        // Returns false while another request is outstanding, as checkGatt also rejects busy
        // states.
        if (!checkGatt()) return false;

        BluetoothGattDescriptor clientConfig = c.getDescriptor(GattInfo.CLIENT_CHARACTERISTIC_CONFIG);
        if (clientConfig == null)
            return false;

        return (clientConfig.getValue() == BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    /**
     * When the caller binds to this service, it always get a local binder
     * from which it can get the instance of this service.
     */
    public class LocalBinder extends Binder {
        /**
         * Get the instance of this {@link BleConnectService}.
         */
        public BleConnectService getService() {
            // Callers bound through onBind obtain the service object here and call its public
            // methods directly.
            return BleConnectService.this;
        }
    }

    /**
     * The binder returned by {@link BleConnectService#onBind}
     */
    private final IBinder binder = new LocalBinder();

    /**
     * Prepares adapter, handler and receiver; mScanning is only armed here, and scanning starts
     * when a caller invokes scanLeDevice or connect.
     */
    @Override
    public IBinder onBind(Intent intent) {
        mScanning = true;
        mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBtAdapter = mBluetoothManager.getAdapter();
        mHandler = new Handler();
        if (Build.VERSION.SDK_INT >= 33) {
            // On API 33 and above the receiver is registered as not exported, so broadcasts from
            // other apps do not reach it.
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // With mScanning false, a pending scan timer stops the scan instead of restarting it.
        mScanning = false;
        disconnect();
        close();
        unregisterReceiver(mGattUpdateReceiver);
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogX.i(TAG, "Received start id " + startId + ": " + intent);
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Releases the GATT without a disconnect call; the receiver is unregistered in onUnbind,
        // not here.
        super.onDestroy();
        LogX.d(TAG, "onDestroy() called");
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }


    /**
     * Intent filter which the broadcast receivers filters on
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        // Lists only the actions the service consumes itself; display and measurement broadcasts
        // are for other receivers.
        final IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(ACTION_GATT_CONNECTED);
        intentFilter.addAction(ACTION_GATT_DISCONNECTED);

        intentFilter.addAction(ACTION_GATT_SERVICES_DISCOVERED);

        intentFilter.addAction(ACTION_DATA_NOTIFY);

        intentFilter.addAction(ACTION_KUDA_DATA_NOTIFY);

        return intentFilter;
    }


    /**
     * Request a read on a given {@code BluetoothGattCharacteristic}.
     */
    public void readCharacteristic(BluetoothGattCharacteristic c) {
        // The result is not forwarded, since onCharacteristicRead is empty.
        if (!checkGatt()) return;
        mBusy = true;
        mBluetoothGatt.readCharacteristic(c);
    }

    /**
     * Enable or disable notification on a give characteristic.
     *
     * @param c      Characteristic to act on.
     * @param enable If true, enable notification.  False otherwise.
     */
    public boolean setCharacteristicNotification(BluetoothGattCharacteristic c,
                                                 boolean enable) {
        // Two steps: enable local delivery, then write the client configuration descriptor so the
        // peripheral starts sending. OMIYA uses notifications and KUDA uses indications; with a
        // null protocal the descriptor is written with whatever value it already had.
        if (!checkGatt()) return false;

        if (!mBluetoothGatt.setCharacteristicNotification(c, enable)) {
            return false;
        }

        BluetoothGattDescriptor clientConfig = c.getDescriptor(GattInfo.CLIENT_CHARACTERISTIC_CONFIG);
        if (clientConfig == null)
            return false;

        if (enable) {
            if (PROTOCAL.OMIYA.equals(protocal)) {
                clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            } else if (PROTOCAL.KUDA.equals(protocal)) {
                clientConfig.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            }
        } else {
            clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }
        // mBusy stays set until onDescriptorWrite or a broadcast helper clears it.
        mBusy = true;
        return mBluetoothGatt.writeDescriptor(clientConfig);
    }

    public void scanLeDevice() {
        // Repeating cycle: clear any pending timer, schedule a check in 10 seconds and start
        // scanning; the check stops the scan and, while mScanning is still true, calls this method
        // again, so the scan restarts every 10 seconds.
        if (mScanning) {
            // After a fixed scan period, stop scanning and start again while scanning is still wanted.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is read when the timer fires, not when it was scheduled.
                    if (mScanning == false) {
                        mScanning = false;
                        mBtAdapter.stopLeScan(mLeScanCallback);
                    } else {
                        mBtAdapter.stopLeScan(mLeScanCallback);
                        scanLeDevice();
                    }
                }
            }, 10000);
            mScanning = true;
            mBtAdapter.startLeScan(mLeScanCallback);
        } else {
            mScanning = false;
            mBtAdapter.stopLeScan(mLeScanCallback);
        }
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic c) {
        // A refused request is not retried here; callers decide what to do with the false result.
        if (!checkGatt()) return false;

        mBusy = true;
        return mBluetoothGatt.writeCharacteristic(c);
    }

    private void writeNextPending() {
        synchronized (mPendingWrites) {
            // Takes the head packet and writes it; if checkGatt refuses, the packet goes back to
            // the front so the next write callback retries it.
            if (mPendingWrites.isEmpty() || mWriteCharacteristic == null) return;
            byte[] next = mPendingWrites.remove(0);
            mWriteCharacteristic.setValue(next);
            if (!writeCharacteristic(mWriteCharacteristic)) mPendingWrites.add(0, next);
        }
    }


    public void synchronizeUser(List<DrarebexUser> drarebexUsers) {

        // Does nothing without users or before the write characteristic is known.
        if (drarebexUsers == null || drarebexUsers.size() == 0) return;
        if (mWriteCharacteristic == null) return;

        //初始化新用户
        ArrayList<byte[]> sycnAllRoleInfo_SNH = sycnAllRoleInfo_v11(drarebexUsers);
        if (sycnAllRoleInfo_SNH == null || sycnAllRoleInfo_SNH.size() == 0)
            return;
        // The new packet list replaces anything still queued; only the first packet is sent here,
        // and each later one follows its predecessor's write callback.
        synchronized (mPendingWrites) {
            mPendingWrites.clear();
            for (byte[] bytes : sycnAllRoleInfo_SNH) {
                mPendingWrites.add(bytes);
            }
        }
        writeNextPending();
    }


    public void synchronizeHistory() {
        // Builds a 6-byte request: header 0xCA, command 0x11, length 0x02, order word 0x11, one
        // byte 0x01 and a BytesUtil.getDatasXor checksum last; it is written directly, so it is
        // lost if a request is outstanding.
        if (mWriteCharacteristic == null) return;
        byte[] specialInfo = new byte[6];
        specialInfo[0] = (byte) 0xCA;
        specialInfo[1] = 0x11;
        specialInfo[2] = 0x02;
        specialInfo[3] = 0x11;
        specialInfo[4] = 0x01;
        specialInfo[5] = BytesUtil.getDatasXor(specialInfo, 1, 4);
        mWriteCharacteristic.setValue(specialInfo);
        writeCharacteristic(mWriteCharacteristic);
    }

    public static int calculator(int left, int rigth) {
        // Negative arguments are reduced to their low byte, then right becomes the high byte and
        // left the low byte. Example: left 0x6C (108) and right 0x0E (14) give 0x0E6C = 3692; left
        // -108 becomes 148 first.
        if (left < 0) {
            left = (0x000000FF & left);
        }

        if (rigth < 0) {
            rigth = (0x000000FF & rigth);
        }

        return ((rigth << 8) | left) & 0xFFFFFF;
    }


    public boolean ismConnect() {
        return mConnect;
    }


    public void process(byte[] data) {
        // Frame layout: byte 0 header 0xCA, byte 1 command, byte 2 length, byte 3 order word, byte
        // 4 packet index and count, then length-2 payload bytes. Shorter frames and other headers
        // are dropped.
        if (data == null || data.length < 4) return;
        if (data[0] != (byte) 0xCA) {//检查包头
            return;
        }

        byte cmd = data[1];
        byte datalength = data[2];
        if (cmd == 0x11) {
            byte orderWord = data[3];
            LogX.d(TAG, "process:cmdId=" + String.format("%02X ", orderWord).trim());

            //历史，实时数据
            if (orderWord == 0x12 || orderWord == 0x13) {
                if (data.length < 5) return;
                byte[] bags_info = splitPackInfo(data[4]);
                // Example: a length byte of 0x10 means 14 payload bytes at indexes 5 to 18, so the
                // frame must be at least 19 bytes or it is dropped.
                int content_length = datalength - 2;
                if (content_length > data.length - 5) return;

                // Payloads accumulate across notifications until the final packet arrives.
                if (lstBuffer == null) lstBuffer = new ArrayList<>();
                for (int i = 0; i < content_length; i++) {
                    lstBuffer.add(data[5 + i]);
                }
                // splitPackInfo returns the low and high nibbles; equal nibbles mark the last
                // packet. With packets built as index<<4|count, 0x22 completes a two-packet set
                // and 0x12 does not.
                if (bags_info[0] == bags_info[1]) {//表示所有包已经收齐
                    byte[] array = ConverList2ByteArray(lstBuffer);
                    // The fields below reach index 22, so fewer than 23 bytes are discarded
                    // together with the buffer.
                    if (array.length < 23) {
                        lstBuffer.clear();
                        lstBuffer = null;
                        return;
                    }

                    BodyMeasure mDevice = new BodyMeasure();
                    if (orderWord == 0x12) {
                        mDevice.setHistoryData(false);
                    } else {
                        // Bytes 0 to 5 are year since 2000, month, day, hour, minute and second;
                        // Calendar months are zero-based, hence month - 1.
                        int year = 2000 + BytesUtil.bytesToInt(BytesUtil.subBytes(array, 0, 1));
                        int month = BytesUtil.bytesToInt(BytesUtil.subBytes(array, 1, 1));
                        int day = BytesUtil.bytesToInt(BytesUtil.subBytes(array, 2, 1));
                        int hour = BytesUtil.bytesToInt(BytesUtil.subBytes(array, 3, 1));
                        int minutes = BytesUtil.bytesToInt(BytesUtil.subBytes(array, 4, 1));
                        int seconds = BytesUtil.bytesToInt(BytesUtil.subBytes(array, 5, 1));
                        LogX.d(TAG, "year=" + year + ";month=" + month + ";day=" + day + ";hour=" + hour + ";minute=" + minutes + ";second=" + seconds);

                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month - 1, day, hour, minutes, seconds);
                        Date date = calendar.getTime();
                        mDevice.setWeighingDate(date);
                        mDevice.setHistoryData(true);
                        LogX.d(TAG, "date=" + DateUtil.toYearMonthDay(date));
                    }

                    // Payload offsets: 6 to 9 user number, 10 to 11 weight, 12 to 13 fat, 14 to 15
                    // water, 16 to 17 muscle, 18 to 19 BMR, 20 to 21 visceral fat, 22 bone; values
                    // are stored as raw integers.
                    int userId = BytesUtil.bytesToInt(BytesUtil.subBytes(array, 6, 4));
                    mDevice.setNumber(userId);
                    int weight = BytesUtil.bytesToInt(BytesUtil.subBytes(array, 10, 2));
                    mDevice.setWeightKg(weight);
                    int fat = BytesUtil.bytesToInt(BytesUtil.subBytes(array, 12, 2));
                    mDevice.setFat(fat);
                    int rwater = BytesUtil.bytesToInt(BytesUtil.subBytes(array, 14, 2));
                    mDevice.setWater(rwater);
                    int rmuscle = BytesUtil.bytesToInt(BytesUtil.subBytes(array, 16, 2));
                    mDevice.setMuscle(rmuscle);
                    int rbmr = BytesUtil.bytesToInt(BytesUtil.subBytes(array, 18, 2));
                    mDevice.setBMR(rbmr);
                    int rvisceralFat = BytesUtil.bytesToInt(BytesUtil.subBytes(array, 20, 2));
                    mDevice.setVisceralFat(rvisceralFat);
                    int rbone = BytesUtil.bytesToInt(BytesUtil.subBytes(array, 22, 1));
                    mDevice.setBone(rbone);

                    // The buffer is dropped after each complete reading and recreated by the next
                    // packet.
                    lstBuffer.clear();
                    lstBuffer = null;
                    broadcastMesureObject(ACTION_Measure_DATA, mDevice);
                    // After a live reading, the service asks the scale for its stored records.
                    if (orderWord == 0x12) {
                        synchronizeHistory();
                    }
                }
            }
        }
    }

    public void processKuda(byte[] data) {

        // Uses hex characters 2 to 5, that is bytes 1 and 2, and needs more than six hex
        // characters (four bytes). Example: bytes 00 6C 0E 00 give num1 108 and num2 14, so
        // calculator returns 3692 and the value is 36.92.
        String tempStr = BytesUtil.bytesToHexString(data);
        Log.e(TAG, "processKuda:data=" + tempStr);
        if (!TextUtils.isEmpty(tempStr) && tempStr.length() > 6) {
            String temp1 = tempStr.substring(2, 4);
            String temp2 = tempStr.substring(4, 6);
            int num1 = getIntereFromString(temp1, 16);
            if (temp1.indexOf("1") == 0) num1 = num1 & 0xFF;
            int num2 = getIntereFromString(temp2, 16);
            if (temp2.indexOf("1") == 0) num2 = num2 & 0xFF;
            float temp3 = calculator(num1, num2) / 100f;
            Log.e(TAG, "temp3=" + temp3);

            broadcastKudaObject(ACTION_KUDA_MESURE_DATA, temp3);
        } else {
            Log.e(TAG, "receiver data from blooth device is =" + tempStr);
        }

    }

    private byte[] splitPackInfo(byte data) {
        byte[] pack_info = new byte[2];
        // The shift pair sign-extends the low nibble into pack_info[0]; pack_info[1] is the high
        // nibble, also sign-extended. Both compare equal either way, so the last-packet test still
        // holds.
        pack_info[0] = (byte) (data << 4);
        pack_info[0] = (byte) (pack_info[0] >> 4);
        pack_info[1] = (byte) (data >> 4);
        return pack_info;
    }

    /**
     * Reassembly buffer shared across notifications; used only from the receiver, which runs on
     * the main thread.
     */
    private ArrayList<Byte> lstBuffer = new ArrayList<>();

    /*
     * 将lstBuffer 转换为字节数组
     */
    private byte[] ConverList2ByteArray(ArrayList<Byte> lstBuffer) {

        // Unboxes the collected bytes in arrival order.
        byte[] datas = new byte[lstBuffer.size()];
        for (int i = 0; i < datas.length; i++) {
            datas[i] = lstBuffer.get(i);
        }
        return datas;
    }


    /*
     * 将user信息 转换为字节数组
     * 返回包格式是: 使用批量添加用户指令
     */
    public static ArrayList<byte[]> sycnAllRoleInfo_v11(List<DrarebexUser> drarebexUsers) {

        // The current time is formatted as yy:MM:dd:HH:mm:ss and split into six numbers that go
        // into the packets as single bytes.
        long curTime = System.currentTimeMillis();
        ArrayList<byte[]> drarebexUsersList = new ArrayList<>();

        final String TIME = "yy:MM:dd:HH:mm:ss";
        SimpleDateFormat fommat = new SimpleDateFormat(TIME, Locale.getDefault());
        String date = fommat.format(new Date(curTime));
        String strTime[] = date.split(":");

        // Single user: one 20-byte frame with header, command 0x11, length 0x10, order word 0x10,
        // packet field 0x11, six time bytes, 4-byte serial, sex/age, height, 2-byte weight, then
        // the XOR over bytes 1 to 18.
        if (drarebexUsers.size() == 1) {
            DrarebexUser tmpUser = drarebexUsers.get(0);
            byte[] b = new byte[20];

            b[0] = (byte) 0xCA;
            b[1] = 0x11;
            b[2] = 0x10;
            b[3] = 0x10;

            byte bagPos = 1;
            byte bagCount = 1;
            b[4] = mergePackageField(bagPos, bagCount);

            b[5] = (byte) (Integer.parseInt(strTime[0]) & 0xFF);
            b[6] = (byte) (Integer.parseInt(strTime[1]) & 0xFF);
            b[7] = (byte) (Integer.parseInt(strTime[2]) & 0xFF);
            b[8] = (byte) (Integer.parseInt(strTime[3]) & 0xFF);
            b[9] = (byte) (Integer.parseInt(strTime[4]) & 0xFF);
            b[10] = (byte) (Integer.parseInt(strTime[5]) & 0xFF);

            int id = tmpUser.getSerialNum();
            BytesUtil.putInt(b, id, 11);
            int age = DateUtil.getMyAge(tmpUser.getAge());
            b[15] = mergeSexAndAge((byte) tmpUser.getSex(), (byte) age);
            b[16] = (byte) tmpUser.getHeight();
            //体重取整数，小数约定为0
            short weight = (short) ((int) tmpUser.getTargetWeight() * 10);
            BytesUtil.putShort(b, weight, 17);

            //异或校验
            byte xor = BytesUtil.getDatasXor(b, 1, b.length - 2);
            b[b.length - 1] = xor;

            drarebexUsersList.add(b);

        } else {
            //总字节数
            int totalByts = drarebexUsers.size() * 8 + 6; //6(时间)+每个用户8字节
            byte[] total = new byte[totalByts];
            total[0] = (byte) (Integer.parseInt(strTime[0]) & 0xFF);
            total[1] = (byte) (Integer.parseInt(strTime[1]) & 0xFF);
            total[2] = (byte) (Integer.parseInt(strTime[2]) & 0xFF);
            total[3] = (byte) (Integer.parseInt(strTime[3]) & 0xFF);
            total[4] = (byte) (Integer.parseInt(strTime[4]) & 0xFF);
            total[5] = (byte) (Integer.parseInt(strTime[5]) & 0xFF);

            int totalPos = 6;
            for (DrarebexUser tmpUser : drarebexUsers) {

                int id = tmpUser.getSerialNum();
                BytesUtil.putInt(total, id, totalPos);

                int age = DateUtil.getMyAge(tmpUser.getAge());
                total[totalPos + 4] = mergeSexAndAge((byte) tmpUser.getSex(), (byte) age);
                total[totalPos + 5] = (byte) tmpUser.getHeight();
                // Here the fraction is kept, so 65.7 is sent as 657.
                short weight = (short) ((tmpUser.getTargetWeight()) * 10);
                BytesUtil.putShort(total, weight, totalPos + 6);
                totalPos += 8;
            }

            // Example: 3 users give 30 bytes, so 2 full pages plus a 2-byte remainder make 3
            // pages.
            int pageNum = total.length / 14;//计算分页
            boolean extranePage = total.length % 14 > 0;
            if (extranePage) {
                pageNum++;
            }

            //分配到各个数据包
            for (int i = 0; i < pageNum; i++) {
                int datalength = 14;
                // Only the last page can be shorter; in the 30-byte example it carries 2 bytes, so
                // its frame is 8 bytes with a length field of 4.
                if (i == pageNum - 1) {
                    int len = total.length % 14;
                    if (len != 0) {
                        datalength = len;
                    }
                }
                byte[] b = new byte[datalength + 6]; //2(包头)+1(cmd)+1(长度)+1(包序号)+1(校验和)
                b[0] = (byte) 0xCA;
                b[1] = 0x11;
                b[2] = (byte) (datalength + 2);//+1(cmd)+1(包序号)
                b[3] = 0x10;
                //包序号与总包数
                b[4] = mergePackageField((byte) (i + 1), (byte) pageNum);
                System.arraycopy(total, i * 14, b, 5, datalength);
                //异或校验
                byte xor = BytesUtil.getDatasXor(b, 1, b.length - 2);
                b[b.length - 1] = xor;
                drarebexUsersList.add(b);
            }
        }
        return drarebexUsersList;
    }


    /**
     * Bit 7 is set for sex 1 and cleared otherwise; the low seven bits hold the age. Example: age
     * 30 gives 0x9E for sex 1 and 0x1E otherwise.
     */
    private static byte mergeSexAndAge(byte sex, byte age) {
        byte result = 0;
        if (sex == 1) {
            result = (byte) (age | 0x80);
        } else {
            result = (byte) (age & 0x7F);
        }
        return result;
    }

    private static byte mergePackageField(byte index, byte total) {

        // Each part gets four bits: index 1 of 3 gives 0x13. A count above 15 spills into the
        // index bits.
        int a = index << 4;
        int b = a | total;

        return (byte) b;
    }

    /**
     * @param radix 按照对应的进制转换
     */
    public static int getIntereFromString(String str, int radix) {
        // Returns 0 for an empty or unparsable string instead of throwing.
        int res = 0;
        try {
            if (TextUtils.isEmpty(str)) {
                return 0;
            }
            res = Integer.parseInt(str, radix);
            return res;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static int getIntereFromString(String str) {
        // Defaults to hexadecimal, the radix processKuda uses.
        return getIntereFromString(str, 16);
    }
}
