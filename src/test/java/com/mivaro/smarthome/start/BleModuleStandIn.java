package com.mivaro.smarthome.start;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.mivaro.smarthome.bleconfig.util.BleLinkXXTea;
import com.mivaro.smarthome.utils.encrypt.Base64;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for a Bluetooth plug module near the phone (a device, not rebuilt): while the phone scans, it
 * advertises every second, as the module does, that it waits for configuration (manufacturer data: id 0x534E,
 * version 1, config flag 1, flags, its model id 0099000300020000, its MAC) under a blank name. Linked over GATT
 * (service 5300: notify 5301, write 5302) it takes the phone's Wi-Fi set-up frames (header 09 06, length, type, JSON,
 * 0D 0A): the version query (answered code 0), the router's name and password (XXTEA and Base64 with the link's key:
 * code 0, then, sealed the same way, joined {"S":"1"} and its mac, uuid and model, or with no password {"S":"202"}).
 * Joined, it reports its state (switched off) to the cloud as the one-key plug does; the panel's commands reach it through the cloud.
 */
public final class BleModuleStandIn {
    static final String MAC = "0A:1B:2C:3D:4E:5F";

    private BleModuleStandIn() {
    }

    static void start() {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                ByteBuffer record = ByteBuffer.allocate(21);
                record.put((byte) 20).put((byte) 0xFF).putShort((short) 0x534E).put((byte) 1).put((byte) 1).put((byte) 0)
                        .putLong(0x0099000300020000L).put(new byte[] {0x0A, 0x1B, 0x2C, 0x3D, 0x4E, 0x5F});
                android.bluetooth.BluetoothDevice module = linkable();
                shadowOf(module).setName(" "); // the module advertises a blank name: the scan record tells what it is
                for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
                    callback.onLeScan(module, -50, record.array());
                }
                main.postDelayed(this, 1000);
            }
        });
    }

    /** The module, answering the phone's GATT link. */
    public static android.bluetooth.BluetoothDevice linkable() {
        android.bluetooth.BluetoothDevice module = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        shadowOf(module).setGattConnectionInterceptor(BleModuleStandIn::connected);
        return module;
    }

    private static final ByteArrayOutputStream incoming = new ByteArrayOutputStream();

    private static void connected(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(BluetoothStandIns.uuid("5300"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BluetoothStandIns.uuid("5301"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(BluetoothStandIns.uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(BluetoothStandIns.uuid("5302"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            BluetoothStandIns.hearing(gatt, (app, written) -> heard(gatt, app, notify, written)); // the module hears what the phone writes
            incoming.reset();
            shadowOf(gatt).notifyConnection(MAC);
        }, 200);
    }

    /** A packet the phone wrote: gathered until its frame is in, then answered. */
    private static void heard(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic notify, byte[] packet) {
        incoming.write(packet, 0, packet.length);
        byte[] f = incoming.toByteArray();
        if (f.length < 4 || f.length < (f[2] & 0xFF) + 6) {
            return;
        }
        incoming.reset();
        Handler main = new Handler(Looper.getMainLooper());
        if (f[3] == 0x01) { // the version query
            main.postDelayed(() -> send(gatt, app, notify, "{\"code\":\"0\"}"), 100);
        } else if (f[3] == 0x02) { // the router's name and password
            String router;
            try {
                String d = new JSONObject(new String(f, 4, f.length - 6, StandardCharsets.UTF_8)).getString("d");
                byte[] plain = BleLinkXXTea.decrypt(Base64.decode(d), BleLinkXXTea.XXTEA_KEY);
                router = new JSONObject(new String(plain, StandardCharsets.UTF_8).trim()).optString("PWD"); // trim: the zero padding
            } catch (Exception e) {
                return; // not a frame it reads: no answer
            }
            boolean joins = !router.isEmpty();
            main.postDelayed(() -> send(gatt, app, notify, "{\"code\":\"0\"}"), 100);
            main.postDelayed(() -> send(gatt, app, notify, sealed(joins ? "{\"S\":\"1\"}" : "{\"reason\":\"500\",\"S\":\"202\"}")), 1000);
            if (joins) {
                main.postDelayed(() -> com.mivaro.standin.LanDevices.plugJoined("PLUG0A1B2C3D4E5F"), 1000); // joined the router, switched off, it tells the cloud under its uuid
                main.postDelayed(() -> send(gatt, app, notify, sealed("{\"mac\":\"0A1B2C3D4E5F\",\"uuid\":\"PLUG0A1B2C3D4E5F\",\"model\":\"0099000300020000\"}")), 2000);
            }
        } // the phone's closing frame (type 3, the bind's result) needs no answer
    }

    private static String sealed(String json) {
        return "{\"VER\":\"1\",\"d\":\"" + Base64.encode(BleLinkXXTea.encrypt(json, BleLinkXXTea.XXTEA_KEY)) + "\"}";
    }

    /** A frame to the phone, notified 20 bytes a packet. */
    private static void send(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic notify, String json) {
        if (shadowOf(gatt).isClosed()) {
            return;
        }
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        byte[] frame = ByteBuffer.allocate(body.length + 6).put((byte) 0x09).put((byte) 0x06).put((byte) body.length).put((byte) 1)
                .put(body).put((byte) 0x0D).put((byte) 0x0A).array();
        for (int i = 0; i < frame.length; i += 20) {
            notify.setValue(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20)));
            app.onCharacteristicChanged(gatt, notify);
        }
    }
}
