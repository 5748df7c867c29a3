/*
 * connect builds a DeviceDataHandler whose results go to manager.onSessionData, then opens a GATT
 * connection with autoConnect on. Each connection runs service discovery, and discovery runs
 * subscribe, which enables notifications and starts writing the first client configuration
 * descriptor. Each completed descriptor write runs writeNextCcc for the next one, because Android
 * GATT handles one operation at a time. Notified values go to the parser along with their
 * characteristic UUID, and every connection state change goes to the manager as CONNECTED_SUCCESS
 * or DISCONNECTED.
 */
package com.calrovia.ble.protocol.session.impl;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.dispatch.DeviceDataManager;
import com.calrovia.ble.protocol.BleUuids;
import com.calrovia.ble.protocol.handler.DataListener;
import com.calrovia.ble.protocol.handler.DeviceDataHandler;
import com.calrovia.ble.protocol.session.DeviceSession;

/**
 * The data service's GATT link to one measured device: it connects (again by itself after a drop), turns
 * on the notifications of the device's measurement service and hands what the device notifies to the SDK's
 * DeviceDataHandler; its connection states and parsed readings go to the DeviceDataManager that opened it.
 */
@SuppressLint("MissingPermission")
public class BleSession extends DeviceSession {

    public final LsDeviceInfo device;
    private final DeviceDataManager manager;
    /**
     * Set by connect and cleared by close; calling close before connect does nothing.
     */
    private BluetoothGatt gatt;

    public BleSession(DeviceDataManager manager, LsDeviceInfo device) {
        this.manager = manager;
        this.device = device;
    }

    public void connect(Context context, BluetoothAdapter adapter) {
        // One parser is made per connect call and kept across the automatic reconnects of this
        // link.
        final DeviceDataHandler parser = new DeviceDataHandler(device, new DataListener() {
            @Override
            public void onResult(String deviceId, Object result) {
                manager.onSessionData(result);
            }
        });
        // With autoConnect true, Android reconnects after a drop without a new connect call; an
        // invalid address makes getRemoteDevice throw.
        gatt = adapter.getRemoteDevice(device.getMacAddress()).connectGatt(context, true, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int gattStatus, int newState) {
                // Services are discovered again on every connection, so notifications are turned
                // on again after each reconnect.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt.discoverServices();
                }
                // Any state other than connected, connecting included, is reported as
                // DISCONNECTED.
                manager.onSessionState(BleSession.this, newState == BluetoothProfile.STATE_CONNECTED
                        ? DeviceConnectState.CONNECTED_SUCCESS : DeviceConnectState.DISCONNECTED);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int gattStatus) {
                // gattStatus is not checked; if no services were found, nothing is subscribed.
                subscribe(gatt, device);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic ch) {
                // The UUID tells the parser which characteristic sent these bytes.
                parser.onDataReceived(ch.getValue(), ch.getUuid());
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int gattStatus) {
                // Each finished descriptor write, whatever its status, moves the chain on to the
                // next descriptor.
                writeNextCcc(gatt, descriptor);
            }
        });
    }

    @Override
    public void close() {
        // Closing also ends autoConnect, so this session does not reconnect afterwards.
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    /**
     * Turns on the notifications of the device's measurement service; the service also tells the device
     * kind, and a fat scale offering 0x8a24 speaks A3 (else the generic fat protocol), unless known already.
     */
    private static void subscribe(BluetoothGatt gatt, LsDeviceInfo device) {
        // Only one descriptor write may be pending: the first accepted write starts the chain, and
        // the remaining descriptors only get their values here for writeNextCcc.
        boolean writing = false;
        for (BluetoothGattService service : gatt.getServices()) {
            // UUID.toString is lowercase, so the table keys must be lowercase to match; services
            // not in the table are skipped entirely.
            String code = (String) BleUuids.deviceCodeByUuid.get(service.getUuid().toString());
            if (code == null) {
                continue;
            }
            // A device type that is already set is kept; among several matching services, the
            // first one sets it.
            if (TextUtils.isEmpty(device.getDeviceType())) {
                device.setDeviceType(code);
            }
            // A code 02 service with the 0x8a24 characteristic sets A3, and one without it sets
            // GENERIC_FAT; code 01 never sets a protocol here.
            if ("02".equals(code) && TextUtils.isEmpty(device.getProtocolType())) {
                device.setProtocolType((service.getCharacteristic(BleUuids.vendorCharacteristic8a24) != null
                        ? ProtocolType.A3 : ProtocolType.GENERIC_FAT).toString());
            }
            for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
                // Characteristics that can neither notify nor indicate are skipped.
                if ((ch.getProperties() & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) == 0) {
                    continue;
                }
                gatt.setCharacteristicNotification(ch, true);
                BluetoothGattDescriptor ccc = ch.getDescriptor(BleUuids.clientConfigDescriptor);
                if (ccc != null) {
                    // Notification is chosen when a characteristic offers both notify and
                    // indicate.
                    ccc.setValue((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                            ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    if (!writing) {
                        // If Android refuses the write, writing stays false and the next
                        // descriptor is tried.
                        writing = gatt.writeDescriptor(ccc);
                    }
                }
            }
        }
    }

    /** Writes the client configuration descriptor that follows {@code done} in subscribe's order. */
    private static void writeNextCcc(BluetoothGatt gatt, BluetoothGattDescriptor done) {
        // Walks the same services and characteristics in the same order as subscribe, so the first
        // descriptor after done is the next one to write.
        boolean past = false;
        for (BluetoothGattService service : gatt.getServices()) {
            if (BleUuids.deviceCodeByUuid.get(service.getUuid().toString()) == null) {
                continue;
            }
            for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
                BluetoothGattDescriptor ccc = ch.getDescriptor(BleUuids.clientConfigDescriptor);
                // Uses the same filter as subscribe, so both walks agree on which descriptors
                // count.
                if (ccc == null || (ch.getProperties() & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) == 0) {
                    continue;
                }
                // A refused write does not stop the walk; the next descriptor is tried, and when
                // none is left the chain ends.
                if (past && gatt.writeDescriptor(ccc)) {
                    return;
                }
                // Compared by reference against the descriptor that the write callback reported.
                if (ccc == done) {
                    past = true;
                }
            }
        }
    }

}
