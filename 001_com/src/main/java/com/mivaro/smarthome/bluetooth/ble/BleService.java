/*
 * A client binds, takes the service through LocalBinder, calls setData with the UUID strings and
 * then connect. A successful connection is broadcast and starts service discovery. Discovery
 * switches on notifications for the read characteristic, and from then on each value the device
 * pushes is broadcast as bytes under EXTRA_DATA. write sends bytes to the write characteristic of
 * the same service. Unbinding closes the link.
 */
package com.mivaro.smarthome.bluetooth.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.UUID;

/**
 * GATT link to one device for BleManager: connects to the address it is given, listens on the
 * read characteristic and broadcasts the link state and the data that comes in.
 */
public class BleService extends Service {

    public static final String ACTION_GATT_CONNECTED = "com.mivaro.smarthome.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.mivaro.smarthome.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_DATA_AVAILABLE = "com.mivaro.smarthome.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "com.mivaro.smarthome.bluetooth.le.EXTRA_DATA";

    /**
     * Hands this same instance to clients bound in the same process.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * Lookups re-check these strings on every call, so a missing or malformed one makes them
     * return null instead of throwing.
     */
    private String serviceUuid;
    private String readUuid;
    private String writeUuid;
    /**
     * The one open link: replaced by connect and closed and cleared by onUnbind.
     */
    private BluetoothGatt gatt;

    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // After this, write returns false until connect opens a new link.
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        return super.onUnbind(intent);
    }

    /**
     * Must run before service discovery finishes, since onServicesDiscovered looks up readUuid at
     * that moment; a later call leaves notifications off.
     */
    public void setData(String serviceUuid, String readUuid, String writeUuid) {
        this.serviceUuid = serviceUuid;
        this.readUuid = readUuid;
        this.writeUuid = writeUuid;
    }

    /** False when Bluetooth is off or the address is not a Bluetooth address. */
    public boolean connect(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        // Closes the previous link so only one GATT client is open at a time; the field is
        // overwritten on the next line.
        if (gatt != null) {
            gatt.close();
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // autoConnect false makes a direct attempt, and its outcome arrives in
        // onConnectionStateChange.
        gatt = device.connectGatt(this, false, callback);
        // True means only that an attempt started, not that the device is connected.
        return gatt != null;
    }

    /** Writes to the write characteristic; false when not connected or it is unknown. */
    public boolean write(byte[] data) {
        BluetoothGattCharacteristic ch = characteristic(writeUuid);
        if (ch == null) {
            return false;
        }
        ch.setValue(data);
        // Returns whether the write was started; its completion is not reported, because the
        // callback does not override onCharacteristicWrite.
        return gatt.writeCharacteristic(ch);
    }

    private BluetoothGattCharacteristic characteristic(String uuid) {
        if (gatt == null || !isUuid(serviceUuid) || !isUuid(uuid)) {
            return null;
        }
        // Before services are discovered, getService finds nothing, so the lookup yields null.
        BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
        return service == null ? null : service.getCharacteristic(UUID.fromString(uuid));
    }

    /**
     * UUID.fromString throws NullPointerException for null and IllegalArgumentException for bad
     * text; both are RuntimeExceptions, so both give false.
     */
    private static boolean isUuid(String s) {
        try {
            UUID.fromString(s);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Sent before discovery, so receivers see "connected" before any data can arrive.
                sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The status is not looked at, so any drop to disconnected is broadcast, whether
                // it was asked for or not.
                sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattCharacteristic ch = characteristic(readUuid);
            if (status == BluetoothGatt.GATT_SUCCESS && ch != null) {
                // This only routes changes to this callback; the descriptor write below is what
                // asks the device to start sending.
                g.setCharacteristicNotification(ch, true);
                BluetoothGattDescriptor d = ch.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                if (d != null) {
                    // Notification is used when the characteristic supports it, and indication
                    // otherwise.
                    d.setValue((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                            ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                            : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    g.writeDescriptor(d);
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            // Receivers get the pushed value as a byte array under EXTRA_DATA.
            sendBroadcast(new Intent(ACTION_DATA_AVAILABLE).putExtra(EXTRA_DATA, ch.getValue()));
        }
    };
}
