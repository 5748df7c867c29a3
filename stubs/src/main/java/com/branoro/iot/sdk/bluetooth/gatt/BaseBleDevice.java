// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// one GATT connection to a device through Android's Bluetooth API. It connects to the MAC,
// discovers services, turns on notifications of the notify characteristic, hands the ready GATT
// to onGattReady, writes to the write characteristic, and feeds what the device notifies into
// notifyDataReceived (read buffer receiveBuffer / receiveLength), reporting each event to the
// listener.
package com.branoro.iot.sdk.bluetooth.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.branoro.iot.sdk.bluetooth.callback.GattEventListener;

import java.util.UUID;

/**
 * Holds one GATT link to the device at mac: connect opens it on first call and calls connect on
 * the same BluetoothGatt afterwards, until destroy closes and drops it. A connected state starts
 * service discovery; discovery turns on notifications of the notify characteristic, then calls
 * onGattReady; changed values reach notifyDataReceived, and state changes and write results reach
 * the listener if set. changeMtu and autoRetry are not read.
 */
public abstract class BaseBleDevice {
    protected final String mac;
    protected final GattEventListener callback;
    protected final byte[] receiveBuffer = new byte[1024];
    protected int receiveLength;
    private final UUID serviceUuid;
    private final UUID writeUuid;
    private final UUID notifyUuid;
    private BluetoothGatt gatt;
    private volatile boolean connected;

    protected BaseBleDevice(String mac, String serviceUuid, String writeUuid, String notifyUuid, GattEventListener callback) {
        this.mac = mac;
        this.serviceUuid = UUID.fromString(serviceUuid);
        this.writeUuid = UUID.fromString(writeUuid);
        this.notifyUuid = UUID.fromString(notifyUuid);
        this.callback = callback;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            if (connected) {
                g.discoverServices();
            }
            if (callback != null) {
                callback.onConnectionStateChange(g, status, newState);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattCharacteristic notify = characteristic(g, notifyUuid);
            if (notify != null) {
                g.setCharacteristicNotification(notify, true);
            }
            onGattReady(g);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            notifyDataReceived(c.getUuid().toString(), c.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (callback != null) {
                callback.onWrite(c.getUuid().toString(), c.getValue(), status == BluetoothGatt.GATT_SUCCESS);
            }
        }
    };

    private BluetoothGattCharacteristic characteristic(BluetoothGatt g, UUID uuid) {
        BluetoothGattService service = g.getService(serviceUuid);
        return service == null ? null : service.getCharacteristic(uuid);
    }

    public synchronized BluetoothGatt connect(Context context, BluetoothAdapter adapter, boolean changeMtu, boolean autoRetry) {
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return null;
        }
        if (gatt == null) {
            gatt = adapter.getRemoteDevice(mac).connectGatt(context, false, gattCallback);
        } else {
            gatt.connect();
        }
        return gatt;
    }

    public boolean isConnected() {
        return connected;
    }

    public synchronized boolean writeToWriteCharacteristic(byte[] data) {
        BluetoothGattCharacteristic c = gatt == null ? null : characteristic(gatt, writeUuid);
        if (c == null) {
            return false;
        }
        c.setValue(data);
        return gatt.writeCharacteristic(c);
    }

    public synchronized void disconnect() {
        connected = false;
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public synchronized void destroy() {
        disconnect();
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    public abstract void onGattReady(BluetoothGatt gatt);

    public abstract void notifyDataReceived(String uuid, byte[] data);

    public abstract boolean isWriteTimeoutEnabled();

    public abstract boolean shouldRetryConnect();
}
