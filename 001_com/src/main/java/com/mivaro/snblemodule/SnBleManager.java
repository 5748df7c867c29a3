/*
 * Wraps the platform BluetoothAdapter in a process-wide singleton that scans, connects, turns on
 * notifications and writes characteristics. Scan results are posted to the main handler,
 * deduplicated by key and handed to a BleScanCallback until cancelScan or the rule's timeout. Each
 * connection is a Connection kept in a map keyed by MAC; it is its own BluetoothGattCallback and
 * reposts GATT events to the main looper. A connect counts as done only after service discovery,
 * and earlier failures are retried up to reConnectCount times. Writes are cut into packets and
 * queued per connection, with one characteristic write in flight. initSnBle must run before
 * anything that needs the adapter.
 */
package com.mivaro.snblemodule;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.mivaro.snblemodule.bean.BleDevice;
import com.mivaro.snblemodule.bean.BleScanRuleConfig;
import com.mivaro.snblemodule.bleutils.BleLog;
import com.mivaro.snblemodule.callback.BleGattCallback;
import com.mivaro.snblemodule.callback.BleNotifyCallback;
import com.mivaro.snblemodule.callback.BleScanCallback;
import com.mivaro.snblemodule.callback.BleWriteCallback;
import com.mivaro.snblemodule.exception.BleException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * BLE access of the app: scan, connect, notify and write over the phone's Bluetooth adapter.
 * Callbacks arrive on the main thread; one connection per device address.
 */
public class SnBleManager {

    /**
     * The standard Bluetooth client characteristic configuration descriptor; notify writes it to
     * turn on notifications or indications at the device.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** A write longer than this goes out in packets of this size when split is on. */
    private static final int SPLIT_WRITE_NUM = 20;

    /**
     * Created eagerly; all callers share its connections and scan state.
     */
    private static final SnBleManager INSTANCE = new SnBleManager();

    /**
     * Every callback to callers, every timeout and every reposted GATT event runs on this
     * main-looper handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Connection per MAC. A new connect to the same MAC closes the old one without any
     * callback.
     */
    private final Map<String, Connection> connections = new HashMap<>();
    private Application context;
    private BluetoothAdapter adapter;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    /**
     * The defaults are no retries, 5000 ms between retries, a 10000 ms connect deadline per
     * attempt and a 5000 ms timeout per packet write.
     */
    private int reConnectCount = 0;
    private long reConnectInterval = 5000;
    private long connectOverTime = 10000;
    private int operateTimeout = 5000;

    private BleScanCallback scanCallback;
    /**
     * Non-null exactly while a scan runs; scan refuses to start a second one.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback;
    /**
     * Devices already reported in this scan, deduplicated by getKey and handed over by cancelScan.
     */
    private final List<BleDevice> scanResults = new ArrayList<>();
    /**
     * Ends a scan once scanRule's timeout has passed, exactly as a manual cancelScan does.
     */
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            cancelScan();
        }
    };

    public static SnBleManager getInstance() {
        return INSTANCE;
    }

    public void initSnBle(Application application) {
        // A repeat call with the same Application changes nothing; a new one refetches the adapter
        // and the handler.
        if (application != null && application != context) {
            context = application;
            adapter = BluetoothAdapter.getDefaultAdapter();
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public SnBleManager enableLog(boolean enable) {
        BleLog.isPrint = enable;
        return this;
    }

    public SnBleManager setReConnectCount(int count, long interval) {
        // Negative values are clamped to 0, which means no retry and an immediate retry.
        reConnectCount = Math.max(count, 0);
        reConnectInterval = Math.max(interval, 0);
        return this;
    }

    public SnBleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    public SnBleManager setOperateTimeout(int time) {
        operateTimeout = time;
        return this;
    }

    public boolean isSupportBle() {
        // False until initSnBle has set a context and the device has a Bluetooth adapter.
        return context != null && adapter != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        return adapter != null && adapter.isEnabled();
    }

    public void enableBluetooth() {
        if (adapter != null) {
            adapter.enable();
        }
    }

    // ---- scan ----

    public void scan(final BleScanCallback callback) {
        if (callback == null) {
            return;
        }
        // Refused when Bluetooth is off or a scan is already running; the caller learns this
        // through onScanStarted(false).
        if (!isBlueEnable() || leScanCallback != null) {
            callback.onScanStarted(false);
            return;
        }
        scanResults.clear();
        scanCallback = callback;
        leScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
                // Results are posted to the main handler, so onFound and scanResults are handled
                // on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFound(new BleDevice(device, rssi, scanRecord, SystemClock.elapsedRealtimeNanos()));
                    }
                });
            }
        };
        boolean started = adapter.startLeScan(leScanCallback);
        if (!started) {
            // Clearing both fields on a failed start lets a later scan try again.
            leScanCallback = null;
            scanCallback = null;
        }
        callback.onScanStarted(started);
        // A timeout of 0 or less means the scan runs until cancelScan.
        if (started && scanRule.getScanTimeOut() > 0) {
            handler.postDelayed(scanTimeout, scanRule.getScanTimeOut());
        }
    }

    private void onFound(BleDevice device) {
        // Read into a local once; after cancelScan has nulled it, results still queued in the
        // handler are dropped.
        BleScanCallback callback = scanCallback;
        if (callback == null) {
            return;
        }
        // Every advertisement, repeats included, goes to onLeScan; only the first one per key
        // reaches scanResults and onScanning.
        callback.onLeScan(device);
        for (BleDevice seen : scanResults) {
            if (seen.getKey().equals(device.getKey())) {
                return;
            }
        }
        scanResults.add(device);
        callback.onScanning(device);
    }

    /** Stops a running scan; its callback gets the devices found so far. */
    public void cancelScan() {
        // The timeout is removed even when no scan runs, so a stale one cannot fire later.
        handler.removeCallbacks(scanTimeout);
        if (leScanCallback == null) {
            return;
        }
        adapter.stopLeScan(leScanCallback);
        leScanCallback = null;
        BleScanCallback callback = scanCallback;
        scanCallback = null;
        // The finished list is a copy taken before clearing, so the callback keeps its devices
        // after the next scan starts.
        List<BleDevice> found = new ArrayList<>(scanResults);
        scanResults.clear();
        if (callback != null) {
            callback.onScanFinished(found);
        }
    }

    // ---- connection ----

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            if (callback != null) {
                // An invalid or null address is reported with a null device and no Connection is
                // made.
                callback.onConnectFail(null, new BleException.OtherException("Not a Bluetooth address: " + mac));
            }
            return null;
        }
        return connect(new BleDevice(adapter.getRemoteDevice(mac)), callback);
    }

    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        if (callback == null) {
            return null;
        }
        if (!isBlueEnable() || bleDevice == null || bleDevice.getDevice() == null) {
            callback.onConnectFail(bleDevice, new BleException.OtherException("Bluetooth not enable!"));
            return null;
        }
        // Any earlier link to this MAC is closed first, and its callbacks are not invoked.
        Connection old = connections.remove(bleDevice.getMac());
        if (old != null) {
            old.close();
        }
        Connection connection = new Connection(bleDevice, callback);
        connections.put(bleDevice.getMac(), connection);
        // onStartConnect comes before connectGatt, so the caller hears of the start even when
        // connect fails straight away.
        callback.onStartConnect();
        connection.connect();
        // May be null when connectGatt returned null; fail has then already retried or reported.
        return connection.gatt;
    }

    public boolean isConnected(BleDevice bleDevice) {
        Connection c = bleDevice == null ? null : connections.get(bleDevice.getMac());
        // connected becomes true only after services are discovered, so a link still in discovery
        // reports false.
        return c != null && c.connected;
    }

    public void disconnect(BleDevice bleDevice) {
        Connection c = bleDevice == null ? null : connections.get(bleDevice.getMac());
        if (c != null) {
            c.disconnect();
        }
    }

    public void disconnectAllDevice() {
        // Iterates over a copy because disconnect reaches lost, which removes entries from the
        // map.
        for (Connection c : new ArrayList<>(connections.values())) {
            c.disconnect();
        }
    }

    public void destroy() {
        // Nulling the scan callback first means cancelScan stops the scan without calling
        // onScanFinished.
        scanCallback = null;
        cancelScan();
        for (Connection c : new ArrayList<>(connections.values())) {
            c.close();
        }
        connections.clear();
        // Drops every pending post: retries, timeouts and queued GATT events.
        handler.removeCallbacksAndMessages(null);
    }

    // ---- characteristics ----

    public void notify(BleDevice bleDevice, String uuidService, String uuidNotify, BleNotifyCallback callback) {
        Connection c = bleDevice == null ? null : connections.get(bleDevice.getMac());
        BluetoothGattCharacteristic ch = c == null ? null : c.characteristic(uuidService, uuidNotify);
        // Needs a connected device whose characteristic supports notify or indicate; anything else
        // fails at once.
        if (ch == null || (ch.getProperties() & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                | BluetoothGattCharacteristic.PROPERTY_INDICATE)) == 0) {
            if (callback != null) {
                callback.onNotifyFailure(new BleException.OtherException("this characteristic not support notify!"));
            }
            return;
        }
        if (!c.gatt.setCharacteristicNotification(ch, true)) {
            if (callback != null) {
                callback.onNotifyFailure(new BleException.OtherException("gatt setCharacteristicNotification fail"));
            }
            return;
        }
        // Without the configuration descriptor the write is skipped and success is still reported.
        BluetoothGattDescriptor descriptor = ch.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            // Notification is used when the characteristic supports it, and indication otherwise.
            descriptor.setValue((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                    ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            if (!c.gatt.writeDescriptor(descriptor)) {
                if (callback != null) {
                    callback.onNotifyFailure(new BleException.OtherException("gatt writeDescriptor fail"));
                }
                return;
            }
        }
        // Success is reported once writeDescriptor has started; this class does not wait for
        // onDescriptorWrite. A null callback is stored and incoming values are then ignored.
        c.notifyCallbacks.put(ch.getUuid(), callback);
        if (callback != null) {
            callback.onNotifySuccess();
        }
    }

    public boolean stopNotify(BleDevice bleDevice, String uuidService, String uuidNotify) {
        Connection c = bleDevice == null ? null : connections.get(bleDevice.getMac());
        BluetoothGattCharacteristic ch = c == null ? null : c.characteristic(uuidService, uuidNotify);
        if (ch == null) {
            return false;
        }
        // Stops delivery here; the device's configuration descriptor is not rewritten.
        c.notifyCallbacks.remove(ch.getUuid());
        return c.gatt.setCharacteristicNotification(ch, false);
    }

    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        // The short form always splits into packets.
        write(bleDevice, uuidService, uuidWrite, data, true, callback);
    }

    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, boolean split,
                      BleWriteCallback callback) {
        if (data == null) {
            if (callback != null) {
                callback.onWriteFailure(new BleException.OtherException("the data to be written is empty"));
            }
            return;
        }
        Connection c = bleDevice == null ? null : connections.get(bleDevice.getMac());
        BluetoothGattCharacteristic ch = c == null ? null : c.characteristic(uuidService, uuidWrite);
        if (ch == null || (ch.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
            if (callback != null) {
                callback.onWriteFailure(new BleException.OtherException("this characteristic not support write!"));
            }
            return;
        }
        List<byte[]> packets = new ArrayList<>();
        // Splitting uses 20-byte packets; otherwise the whole array is one packet, and max(...,1)
        // keeps the step positive for empty data.
        int size = split ? SPLIT_WRITE_NUM : Math.max(data.length, 1);
        // For 45 bytes with split, i takes 0, 20 and 40, giving packets of 20, 20 and 5. Empty
        // data still yields a single empty packet.
        for (int i = 0; i < data.length || (i == 0 && data.length == 0); i += size) {
            byte[] p = new byte[Math.min(size, data.length - i)];
            System.arraycopy(data, i, p, 0, p.length);
            packets.add(p);
        }
        // Goes to the end of this device's queue; it starts at once only when the queue was empty.
        c.queueWrite(new Write(ch, packets, callback));
    }

    static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // %02x on a Byte adds 256 to negative values, so each byte becomes two lowercase hex
            // digits (-1 gives "ff").
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * One queued write: its packets in order and next, the index of the packet to send or being
     * sent.
     */
    private static class Write {
        final BluetoothGattCharacteristic ch;
        final List<byte[]> packets;
        final BleWriteCallback callback;
        int next;

        Write(BluetoothGattCharacteristic ch, List<byte[]> packets, BleWriteCallback callback) {
            this.ch = ch;
            this.packets = packets;
            this.callback = callback;
        }
    }

    /** One device's GATT link and the operations running on it. */
    private class Connection extends BluetoothGattCallback {
        /**
         * device and callback are fixed for the life of the link; retries reuse them.
         */
        final BleDevice device;
        final BleGattCallback callback;
        /**
         * Synchronized because onCharacteristicChanged reads it on the GATT callback thread before
         * posting.
         */
        final Map<UUID, BleNotifyCallback> notifyCallbacks =
                Collections.synchronizedMap(new HashMap<UUID, BleNotifyCallback>());
        /**
         * The head Write is the one in flight; only the main handler changes the list.
         */
        final List<Write> writes = new ArrayList<>();
        BluetoothGatt gatt;
        boolean connected;
        /**
         * active marks a disconnect asked for by the app; it is passed to onDisConnected.
         */
        boolean active;
        /**
         * Once true, the link is finished; late events, retries and timeouts then do nothing.
         */
        boolean closed;
        /**
         * Attempts retried so far, compared with reConnectCount in fail.
         */
        int retries;

        final Runnable connectTimeout = new Runnable() {
            @Override
            public void run() {
                // A missed deadline counts as a failure and may lead to a retry.
                fail(new BleException.TimeoutException());
            }
        };
        final Runnable writeTimeout = new Runnable() {
            @Override
            public void run() {
                if (!writes.isEmpty()) {
                    // A timed-out write is dropped with all its remaining packets, and the queue
                    // moves on.
                    Write w = writes.remove(0);
                    if (w.callback != null) {
                        w.callback.onWriteFailure(new BleException.TimeoutException());
                    }
                    sendNext();
                }
            }
        };

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void connect() {
            // autoConnect comes from the scan rule; this object receives the GATT events.
            gatt = device.getDevice().connectGatt(context, scanRule.isAutoConnect(), this);
            if (gatt == null) {
                fail(new BleException.OtherException("GATT connect exception occurred!"));
                return;
            }
            // The deadline covers connecting and discovery; it is cleared in onServicesDiscovered,
            // fail and close.
            handler.postDelayed(connectTimeout, connectOverTime);
        }

        BluetoothGattCharacteristic characteristic(String uuidService, String uuidCharacteristic) {
            // Returns null until services are discovered, so notify and write fail cleanly before
            // that.
            if (!connected || gatt == null || uuidService == null || uuidCharacteristic == null) {
                return null;
            }
            // UUID.fromString throws IllegalArgumentException on a malformed string; callers must
            // pass valid UUID text.
            BluetoothGattService service = gatt.getService(UUID.fromString(uuidService));
            return service == null ? null : service.getCharacteristic(UUID.fromString(uuidCharacteristic));
        }

        void fail(BleException e) {
            handler.removeCallbacks(connectTimeout);
            // A closed link ignores late failures, so callers get one final report.
            if (closed) {
                return;
            }
            // With reConnectCount 2 there are up to three attempts. Each retry closes the old gatt
            // and makes a new one after reConnectInterval.
            if (retries < reConnectCount) {
                retries++;
                if (gatt != null) {
                    gatt.close();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the retry when the link was closed in the meantime, for example by
                        // disconnect or by a newer connect.
                        if (!closed) {
                            connect();
                        }
                    }
                }, reConnectInterval);
                return;
            }
            // Out of retries: the link is closed and removed, and onConnectFail is called.
            close();
            connections.remove(device.getMac());
            callback.onConnectFail(device, e);
        }

        void disconnect() {
            // Set first so that lost, here or through the state callback, reports an app-requested
            // disconnect.
            active = true;
            if (gatt != null) {
                gatt.disconnect();
            }
            if (!closed) {
                // no state change came back: report it here
                lost(0);
            }
        }

        void lost(int status) {
            // Read before close, which clears the connected flag.
            boolean wasConnected = connected;
            close();
            connections.remove(device.getMac());
            if (wasConnected) {
                // A link that was up gets onDisConnected; one that never finished discovery gets
                // onConnectFail, with no retry.
                callback.onDisConnected(active, device, gatt, status);
            } else {
                callback.onConnectFail(device, new BleException.GattException(status));
            }
        }

        void close() {
            // closed is set before anything else, so handler posts already queued become no-ops.
            closed = true;
            connected = false;
            handler.removeCallbacks(connectTimeout);
            handler.removeCallbacks(writeTimeout);
            if (gatt != null) {
                gatt.close();
            }
        }

        void queueWrite(Write w) {
            writes.add(w);
            // Only the first write starts sending; later ones wait until onCharacteristicWrite or
            // a timeout reaches them.
            if (writes.size() == 1) {
                sendNext();
            }
        }

        void sendNext() {
            // Each packet gets its own timeout, so the previous one is cleared here.
            handler.removeCallbacks(writeTimeout);
            if (writes.isEmpty() || closed) {
                return;
            }
            Write w = writes.get(0);
            // The value must be set on the characteristic before writeCharacteristic sends it.
            w.ch.setValue(w.packets.get(w.next));
            // A refused write drops the whole Write, reports it, and goes on to the next one in
            // the queue.
            if (!gatt.writeCharacteristic(w.ch)) {
                writes.remove(0);
                if (w.callback != null) {
                    w.callback.onWriteFailure(new BleException.OtherException("gatt writeCharacteristic fail"));
                }
                sendNext();
                return;
            }
            // operateTimeout runs for each packet, not for the whole write.
            handler.postDelayed(writeTimeout, operateTimeout);
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            // GATT events are posted to the main handler, so connection state and the write queue
            // change on one thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (closed) {
                        return;
                    }
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        // A connected link still waits for discovery; only onServicesDiscovered
                        // sets connected.
                        if (!g.discoverServices()) {
                            fail(new BleException.OtherException("GATT discover services exception occurred!"));
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // A drop after success or after an app disconnect is a loss; a drop during
                        // connecting goes to fail and may be retried.
                        if (connected || active) {
                            lost(status);
                        } else {
                            fail(new BleException.GattException(status));
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Ignores events for a closed link and repeated discoveries on an established
                    // one.
                    if (closed || connected) {
                        return;
                    }
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        fail(new BleException.GattException(status));
                        return;
                    }
                    handler.removeCallbacks(connectTimeout);
                    connected = true;
                    // Keeps the gatt the event came from; after a retry this is the newest one.
                    gatt = g;
                    callback.onConnectSuccess(device, g, status);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            final BleNotifyCallback cb = notifyCallbacks.get(ch.getUuid());
            // The value is read on the callback thread, before the post, to go with this very
            // notification.
            final byte[] value = ch.getValue();
            if (cb != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onCharacteristicChanged(value);
                    }
                });
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, final BluetoothGattCharacteristic ch, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Ignores write results that do not match the head write's characteristic.
                    if (writes.isEmpty() || !writes.get(0).ch.getUuid().equals(ch.getUuid())) {
                        return;
                    }
                    Write w = writes.get(0);
                    // A GATT error drops the remaining packets of this write and reports the
                    // status.
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        writes.remove(0);
                        if (w.callback != null) {
                            w.callback.onWriteFailure(new BleException.GattException(status));
                        }
                    } else {
                        // Moves to the next packet. For three packets the callback gets (1,3),
                        // (2,3) and (3,3), and the write leaves the queue after the last.
                        byte[] sent = w.packets.get(w.next++);
                        if (w.next >= w.packets.size()) {
                            writes.remove(0);
                        }
                        if (w.callback != null) {
                            w.callback.onWriteSuccess(w.next, w.packets.size(), sent, toHex(sent));
                        }
                    }
                    // Sends the next packet of the same write or the head of the next one; an
                    // empty queue stops here.
                    sendNext();
                }
            });
        }
    }
}
