package com.mivaro.smarthome.start;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.dralefen.btlock.ble.BleDefine;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Device stand-in: the Bluetooth door lock (model 0078001000040000) near the phone, on Robolectric's Bluetooth
 * shadows (the lock is not rebuilt). It speaks the packets of ShadowTaData (the SDK's native library's stand-in):
 * <ul>
 * <li>A scan finds it by its advertisement (manufacturer data 0x534E, version, config flag 1 while it waits to be
 * bonded, else 0, flags, model id, MAC).</li>
 * <li>Once the phone listens on its notify characteristic it says hello: while not bonded it makes a master key and
 * sends it under the bond key, and accepts the phone's echo of it (then it is bonded); bonded, it sends a challenge
 * under the master key and accepts the phone's proof, which opens a session.</li>
 * <li>In a session it unlocks, keeps passwords (an empty one is refused: parameter error) and fingerprints (enrolled
 * in three presses) under indexes, lists and deletes them, reports versions, battery and safe mode, and hands its log
 * of the phone's unlocks and its alarms out a record a page, each once.</li>
 * </ul>
 * StartEnvironment.begin starts it; scans reach it through BluetoothStandIns' adapter shadow.
 */
public final class LockStandIn {

    public static final String MAC = "C0:FF:EE:00:00:31";
    static final long MODEL = 0x0078001000040000L;

    static boolean bonded;
    static byte[] masterKey;
    private static byte[] session;
    private static byte[] challenge;
    private static byte[] offered;
    static final Map<Integer, Integer> passwords = new TreeMap<>();
    static final Map<Integer, Integer> fingers = new TreeMap<>();
    static final List<byte[]> log = new ArrayList<>();
    static final List<byte[]> alarms = new ArrayList<>();
    private static int safeMode;
    private static final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private static BluetoothGatt link;
    private static BluetoothGattCharacteristic notify;

    private LockStandIn() {
    }

    /** A new lock, waiting to be bonded, near the phone. */
    public static void begin() {
        bonded = false;
        masterKey = null;
        passwords.clear();
        fingers.clear();
        log.clear();
        alarms.clear();
        safeMode = 0;
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        shadowOf(device).setName("Lock-BLE");
        shadowOf(device).setGattConnectionInterceptor(LockStandIn::connected);
    }

    /** Its advertisement: the flags, then the maker's data (the SDK reads byte 8 as the config flag). */
    static byte[] advertisement() {
        ByteBuffer record = ByteBuffer.allocate(31);
        record.put((byte) 2).put((byte) 1).put((byte) 6);
        record.put((byte) 20).put((byte) 0xFF).putShort((short) 0x534E).put((byte) 1).put((byte) (bonded ? 0 : 1)).put((byte) 0)
                .putLong(MODEL).put(new byte[] {(byte) 0xC0, (byte) 0xFF, (byte) 0xEE, 0, 0, 0x31});
        return record.array();
    }

    private static void connected(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(BleDefine.rwService, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic n = new BluetoothGattCharacteristic(BleDefine.characteristicUuidNotifi,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        n.addDescriptor(new BluetoothGattDescriptor(BluetoothStandIns.uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(n);
        service.addCharacteristic(new BluetoothGattCharacteristic(BleDefine.characteristicUuidWrite,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(n);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            BluetoothStandIns.hearing(gatt, (app, written) -> heard(written)); // the lock hears what the phone writes
            link = gatt;
            notify = n;
            incoming.reset();
            shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            helloWhenListening(gatt, 50);
        }, 200);
    }

    /** Once the phone listens, the hello: the new key while bonding, else a challenge. */
    private static void helloWhenListening(BluetoothGatt gatt, int tries) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (link != gatt || shadowOf(gatt).isClosed()) {
                return;
            }
            byte[] listening = notify.getDescriptor(BluetoothStandIns.uuid("2902")).getValue();
            if (!Arrays.equals(listening, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                if (tries > 0) {
                    helloWhenListening(gatt, tries - 1);
                }
                return;
            }
            challenge = random();
            if (!bonded) {
                offered = random();
                send(ShadowTaData.bondEnck1(offered));
            } else {
                session = ShadowTaData.cipher(masterKey, challenge, 0, 8);
                send(ShadowTaData.control(0x11, 1, ShadowTaData.cipher(masterKey, challenge, 0, 8)));
            }
        }, 100);
    }

    private static byte[] random() {
        byte[] b = new byte[8];
        new java.util.Random().nextBytes(b);
        return b;
    }

    /** A frame the phone wrote: gathered until its length is in, then answered. */
    static synchronized void heard(byte[] chunk) {
        incoming.write(chunk, 0, chunk.length);
        byte[] f = incoming.toByteArray();
        if (f.length < 4 || f.length < (((f[2] & 0xFF) << 8) | (f[3] & 0xFF))) {
            return;
        }
        incoming.reset();
        new Handler(Looper.getMainLooper()).postDelayed(() -> answer(f), 100);
    }

    private static void answer(byte[] f) {
        if (f[0] == 0x7E) {
            if (f[1] == 0x13 && offered != null) { // the phone's echo of the new key
                boolean same = Arrays.equals(ShadowTaData.bondDecK2(f), offered);
                if (same) {
                    bonded = true;
                    masterKey = offered;
                }
                send(ShadowTaData.control(0x12, same ? 0 : 1, new byte[0]));
            } else if (f[1] == 0x14 && session != null) { // the phone's proof of the master key
                boolean proven = Arrays.equals(ShadowTaData.cipher(session, f, 5, 8), masterKey);
                send(ShadowTaData.control(0x12, proven ? 0 : 1, new byte[0]));
            }
            return;
        }
        byte[] p = session == null ? null : ShadowTaData.open(session, f);
        if (p == null) {
            return;
        }
        int seq = p[0];
        int type = ((p[1] & 0xFF) << 8) | (p[2] & 0xFF);
        ByteBuffer in = ByteBuffer.wrap(p, 5, p.length - 5);
        switch (type) {
            case 0x0101: // unlock
                in.get();
                record(log, 10, 1, in.get());
                reply(seq, type, 0);
                break;
            case 0x0401: { // a new password: its length, the password, its kind, times
                in.get();
                byte[] password = field(in);
                int kind = in.get();
                if (password.length == 0) {
                    reply(seq, type, 3); // parameter error
                } else {
                    int index = next(passwords);
                    passwords.put(index, kind);
                    reply(seq, type, 0, index);
                }
                break;
            }
            case 0x0402:
                remove(passwords, in, seq, type);
                break;
            case 0x0403:
                detail(passwords, in.get(), seq, type);
                break;
            case 0x0404:
            case 0x0405:
            case 0x0304:
                reply(seq, type, 0);
                break;
            case 0x0406:
                list(passwords, seq, type);
                break;
            case 0x0301: { // enrol a fingerprint: three presses, then its index
                int kind = in.get();
                int index = next(fingers);
                for (int press = 1; press <= 3; press++) {
                    int n = press;
                    later(600L * press, () -> reply(seq, type, 0, index, n));
                }
                later(2400, () -> {
                    fingers.put(index, kind);
                    reply(seq, type, 0, index);
                });
                break;
            }
            case 0x0305: {
                int index = in.get();
                reply(seq, type, 0, index, 1);
                later(600, () -> reply(seq, type, 0, index));
                break;
            }
            case 0x0302:
                remove(fingers, in, seq, type);
                break;
            case 0x0303:
                detail(fingers, in.get(), seq, type);
                break;
            case 0x0306:
                list(fingers, seq, type);
                break;
            case 0x0502: // versions: board, motor, algorithm, Bluetooth
                reply(seq, type, concat(new byte[] {0}, "B1.2M1.0A1.0.3V2.01".getBytes()));
                break;
            case 0x0505: // the phone's time; the battery
                reply(seq, type, 0, 87);
                break;
            case 0x050A:
                send(ShadowTaData.control(0x02, 0, new byte[] {0, (byte) safeMode}));
                break;
            case 0x0508:
                safeMode = in.get();
                reply(seq, type, 0);
                break;
            case 0x050C: // the log, a record a page, each once
                page(log, 0x01);
                break;
            case 0x050D:
                page(alarms, 0x01);
                break;
            default: // updates and the rest: done
                send(ShadowTaData.control(0x03, 0, new byte[] {0}));
        }
    }

    private static int next(Map<Integer, Integer> kept) {
        int index = 1;
        while (kept.containsKey(index)) {
            index++;
        }
        return index;
    }

    private static byte[] field(ByteBuffer in) {
        byte[] b = new byte[in.get()];
        in.get(b);
        return b;
    }

    /** Deletes one (mode 0), those listed (1) or all (2); an unknown index: failure, no such index. */
    private static void remove(Map<Integer, Integer> kept, ByteBuffer in, int seq, int type) {
        int mode = in.get();
        in.get();
        int one = in.get();
        byte[] list = field(in);
        if (mode == 2) {
            kept.clear();
        } else {
            List<Integer> ids = new ArrayList<>();
            if (mode == 0) {
                ids.add(one);
            }
            for (byte b : list) {
                ids.add((int) b);
            }
            if (!kept.keySet().containsAll(ids)) {
                reply(seq, type, 1, 0);
                return;
            }
            kept.keySet().removeAll(ids);
        }
        reply(seq, type, 0);
    }

    /** An entry: state, index, 0, its kind as the lock codes it (the app's 0-4 as 4,2,3,0,1), its times (none kept). */
    private static void detail(Map<Integer, Integer> kept, int index, int seq, int type) {
        Integer kind = kept.get(index);
        if (kind == null) {
            reply(seq, type, 1, 0);
            return;
        }
        byte[] data = new byte[14];
        data[1] = (byte) index;
        data[3] = (byte) new int[] {4, 2, 3, 0, 1}[Math.floorMod(kind, 5)];
        reply(seq, type, data);
    }

    private static void list(Map<Integer, Integer> kept, int seq, int type) {
        byte[] data = new byte[1 + kept.size()];
        int i = 1;
        for (int index : kept.keySet()) {
            data[i++] = (byte) index;
        }
        reply(seq, type, data);
    }

    /** The next record of a log as a plain answer (state, count, record), or a count of 0 when none is left. */
    private static void page(List<byte[]> records, int kind) {
        byte[] record = records.isEmpty() ? new byte[0] : records.remove(0);
        send(ShadowTaData.control(kind, 0, concat(new byte[] {0, (byte) (record.length == 0 ? 0 : 1)}, record)));
    }

    /** A record: its type, who, then the time (year - 2000, month, day, hour, minute, second), padded to its size. */
    static void record(List<byte[]> records, int size, int kind, int who) {
        Calendar c = Calendar.getInstance();
        byte[] r = new byte[size];
        r[0] = (byte) kind;
        r[1] = (byte) who;
        int at = size - 7;
        r[at] = (byte) (c.get(Calendar.YEAR) - 2000);
        r[at + 1] = (byte) (c.get(Calendar.MONTH) + 1);
        r[at + 2] = (byte) c.get(Calendar.DAY_OF_MONTH);
        r[at + 3] = (byte) c.get(Calendar.HOUR_OF_DAY);
        r[at + 4] = (byte) c.get(Calendar.MINUTE);
        r[at + 5] = (byte) c.get(Calendar.SECOND);
        records.add(r);
    }

    private static void reply(int seq, int type, int... data) {
        byte[] b = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            b[i] = (byte) data[i];
        }
        reply(seq, type, b);
    }

    private static void reply(int seq, int type, byte[] data) {
        send(ShadowTaData.seal(session, seq, type, data));
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    private static void later(long ms, Runnable r) {
        new Handler(Looper.getMainLooper()).postDelayed(r, ms);
    }

    /** Notifies a frame, 20 bytes a notification, as the lock's radio does. */
    private static void send(byte[] frame) {
        BluetoothGatt gatt = link;
        if (gatt == null || shadowOf(gatt).isClosed()) {
            return;
        }
        for (int i = 0; i < frame.length; i += 20) {
            notify.setValue(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20)));
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        }
    }
}
