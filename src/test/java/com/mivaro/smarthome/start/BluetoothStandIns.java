package com.mivaro.smarthome.start;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

/**
 * Device stand-ins: the Bluetooth health devices a phone would find near it, on Robolectric's Bluetooth shadows
 * (the devices are not rebuilt). Each answers a scan (BluetoothAdapter.startLeScan) with its name, address and
 * advertisement, and a GATT connection with its services; once the app has found them it notifies the reading
 * that a setting gives, encoded as the app's own parser reads it (where the user stays on it, again every 4 s for a few
 * minutes):
 * <ul>
 * <li>the weighing scale "Chipsea-BLE" (00:A0:50:00:00:01; service feb3, notify fed6): -Dscale.weight=kilograms
 * (65.5), one 20-byte packet, its weight in bytes 6-7 in hundredths, byte 5 = 9 (the weighing ends), byte 19 the
 * sum of the others. With -Dscale.impedance=ohms it is the scale's body-fat kind: its advertisement's maker data A8 01 02 28 10,
 * the body composition service 181b (indicate 2a9c) and the current time service 1805 (write 2a08), one 20-byte packet, the
 * impedance in bytes 9-10 and the weight in hundredths in bytes 11-12 (low byte first), from which the app works out the rest.</li>
 * <li>the body-fat scale "WL-FG230" (00:A0:50:00:00:02; service ffb0, notify ffb2): -Dfatscale.weight=kilograms (58.0) and
 * -Dfatscale.impedance=ohms (500), three 8-byte packets (0xAC, 0, four data bytes, the kind, the sum of bytes 2-6): the
 * settled weight (kind 0xCA, tenths in bytes 2-3), the impedance (kind 0xCB, 0xFD, 1, ohms in bytes 4-5) and the balance
 * (kind 0xC0, each foot's half in tenths in bytes 2-3 and 4-5), once a connection.</li>
 * <li>the blood-pressure meter "LS-BP" (00:A0:50:00:00:03), which sends its readings to its cloud itself: it advertises the
 * maker data the Bluetooth search reads (0x534E, version 1, config flag 1, model 0078002300010000, its MAC), and has sent the
 * readings -Dbp.readings=systolic/diastolic/pulse,... (128/82/72,146/94/80) of its user 1 to the cloud.</li>
 * <li>the oximeter "SpO2" (00:A0:50:00:00:04), found by the Bluetooth search by its maker data (as LS-BP, model
 * 0041004400010000) and by its screen through a classic discovery and a serial (RFCOMM) link, on which it speaks the oximeter
 * library's framing ([code, length, payload]): 1 (its number) at once, 2 to the time correction, 6 with its readings to the data
 * request (8 bytes each: year-2000, month, day, hour, minute, second, SpO2, pulse, a minute apart, the last now), 5 to the
 * upload's acknowledgement; it hands its readings once a run, then has none (4): -Doximeter.readings=spo2/pulse,... (97/76,92/88).</li>
 * <li>the Contec blood-pressure meter "BP08A" (00:A0:50:00:00:05, model 0041002300010000), found as the oximeter is, speaking the
 * meter library's framing: it asks for the handshake (0x40), answers it and the time with 0x48 and the time notice with 0x30, and
 * the readings request with its readings (0x46, 11 bytes each: 0, systolic, diastolic, pulse, mean, the time as the oximeter's),
 * once a run (until the phone acknowledges them, 0x45): -Dcontecbp.readings=systolic/diastolic/pulse,... (126/84/75,142/95/82).</li>
 * <li>the Scian blood-pressure meter "Dual-SPP" (00:A0:50:00:00:06, model 0052002300010000), found as the oximeter is, answering
 * in its frames a measure command with its cuff pressure over some seconds, then the result of -Dscian.reading=systolic/diastolic/pulse
 * (135/88/72).</li>
 * <li>the Kuda thermometer "WeCare" (00:A0:50:00:00:07, model 0038004300010000 in its maker data, as LS-BP; service 1809, indicate
 * 2a1c): the temperatures -Dthermometer.temps=celsius,... (36.8,38.2) in turn, 4 s apart, then the last again, as a Health
 * Thermometer measurement; the phone's GATT service lists it as linked once the app connects (the app's GATT clients share the
 * link: the newest open one that found its services hears it).</li>
 * <li>the pre-pregnancy thermometer "Wellarix" (00:A0:50:00:00:08, model 0043004700010000 in its maker data, as LS-BP): found by the
 * Bluetooth search to be bound; its temperatures are entered on its screens.</li>
 * </ul>
 * Started by StartEnvironment.begin; the scans reach it through the adapter shadow below, named in
 * robolectric.properties.
 */
public final class BluetoothStandIns {

    /** One device: its name, address, advertisement, its service with a notify and a write characteristic, and its reading. */
    static final class Device {
        final String name;
        final String address;
        final byte[] advertisement;
        final UUID service;
        final UUID notify;
        final UUID write;
        final Supplier<List<byte[]>> reading;
        /** The user stays on it: the reading again every few seconds. */
        boolean stays;
        /** A classic (serial port) device: its side of a serial link; whether it has handed its readings this run. */
        Serial serial;
        boolean synced;

        Device(String name, String address, byte[] advertisement, UUID service, UUID notify, UUID write, Supplier<List<byte[]>> reading) {
            this.name = name;
            this.address = address;
            this.advertisement = advertisement;
            this.service = service;
            this.notify = notify;
            this.write = write;
            this.reading = reading;
        }
    }

    static final List<Device> DEVICES = new ArrayList<>();
    /** The weighing scale's body-fat kind (-Dscale.impedance), in the weighing scale's place while that is set. */
    private static final Device BODY_FAT = new Device("Chipsea-BLE", "00:A0:50:00:00:01", advertisement("Chipsea-BLE",
            new byte[] {(byte) 0xA8, 1, 2, 0x28, 0x10}), uuid("181b"), uuid("2a9c"), uuid("2a08"), () -> List.of(chipseaFat(
            Double.parseDouble(System.getProperty("scale.weight", "65.5")), Integer.parseInt(System.getProperty("scale.impedance", "500")))));
    private static Device weighing;
    /** The run (its application) whose scans the devices answer: the start, or the test that began them. */
    private static java.lang.ref.WeakReference<Object> near = new java.lang.ref.WeakReference<>(null);
    /** The cloud that the blood-pressure meter has sent its readings to. */
    private static Object metered;

    static {
        DEVICES.add(new Device("Chipsea-BLE", "00:A0:50:00:00:01", advertisement("Chipsea-BLE"), uuid("feb3"), uuid("fed6"), uuid("fed5"),
                () -> List.of(chipsea(Double.parseDouble(System.getProperty("scale.weight", "65.5"))))));
        DEVICES.get(0).stays = true;
        BODY_FAT.stays = true;
        DEVICES.add(new Device("WL-FG230", "00:A0:50:00:00:02", advertisement("WL-FG230", new byte[6]), uuid("ffb0"), uuid("ffb2"), uuid("ffb1"), () -> {
            int tenths = (int) Math.round(Double.parseDouble(System.getProperty("fatscale.weight", "58.0")) * 10);
            int ohms = Integer.parseInt(System.getProperty("fatscale.impedance", "500"));
            return List.of(aicare(0xCA, tenths >> 8, tenths, 0, 0), aicare(0xCB, 0xFD, 1, ohms >> 8, ohms),
                    aicare(0xC0, (tenths / 2) >> 8, tenths / 2, (tenths - tenths / 2) >> 8, tenths - tenths / 2));
        }));
        DEVICES.add(new Device("LS-BP", "00:A0:50:00:00:03", advertisement("LS-BP", maker(0x0078002300010000L, 3)),
                uuid("1810"), uuid("2a35"), uuid("2a49"), List::of));
        DEVICES.add(new Device("SpO2", "00:A0:50:00:00:04", advertisement("SpO2", maker(0x0041004400010000L, 4)), uuid("fff0"), uuid("fff1"),
                uuid("fff2"), List::of));
        DEVICES.get(3).serial = BluetoothStandIns::oximeter;
        DEVICES.add(new Device("BP08A", "00:A0:50:00:00:05", advertisement("BP08A", maker(0x0041002300010000L, 5)), uuid("fff0"), uuid("fff1"),
                uuid("fff2"), List::of));
        DEVICES.get(4).serial = BluetoothStandIns::contec08a;
        DEVICES.add(new Device("Dual-SPP", "00:A0:50:00:00:06", advertisement("", maker(0x0052002300010000L, 6)), uuid("fff0"), uuid("fff1"),
                uuid("fff2"), List::of));
        DEVICES.get(5).serial = BluetoothStandIns::scian;
        DEVICES.add(new Device("WeCare", "00:A0:50:00:00:07", advertisement("WeCare", maker(0x0038004300010000L, 7)), uuid("1809"), uuid("2a1c"),
                uuid("0002"), BluetoothStandIns::thermometer));
        DEVICES.get(6).stays = true;
        DEVICES.add(new Device("Wellarix", "00:A0:50:00:00:08", advertisement("Wellarix", maker(0x0043004700010000L, 8)), uuid("fff0"), uuid("fff1"),
                uuid("fff2"), List::of));
    }

    /** A device's side of a serial link: its packet for the phone's command (-1: the link opened), or none. */
    interface Serial {
        byte[] answer(Device d, int command);
    }

    /** The maker data the Bluetooth search reads: 0x534E, version 1, config flag 1, the model, the MAC 00:A0:50:00:00:last. */
    static byte[] maker(long model, int last) {
        return java.nio.ByteBuffer.allocate(19).putShort((short) 0x534E).put((byte) 1).put((byte) 1).put((byte) 0).putLong(model)
                .put(new byte[] {0, (byte) 0xA0, 0x50, 0, 0, (byte) last}).array();
    }

    private BluetoothStandIns() {
    }

    /** The devices are near the phone: each answers a connection to its address. */
    public static void begin() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        near = new java.lang.ref.WeakReference<>(org.robolectric.RuntimeEnvironment.getApplication());
        weighing = weighing != null ? weighing : DEVICES.get(0);
        DEVICES.set(0, System.getProperty("scale.impedance") != null ? BODY_FAT : weighing);
        for (Device d : DEVICES) {
            BluetoothDevice device = adapter.getRemoteDevice(d.address);
            shadowOf(device).setName(d.name);
            shadowOf(device).setGattConnectionInterceptor(gatt -> connected(d, gatt));
            d.synced = false;
        }
        measured = 0;
        LINKED.clear();
        BluetoothDevice thermometer = adapter.getRemoteDevice(DEVICES.get(6).address);
        android.bluetooth.BluetoothManager manager = (android.bluetooth.BluetoothManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.BLUETOOTH_SERVICE);
        shadowOf(thermometer).setGattConnectionInterceptor(gatt -> {
            synchronized (DEVICES) { // the thermometer has one link, shared by the phone's GATT clients: the phone's GATT service lists it as linked from then on
                if (LINKED.isEmpty()) {
                    shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, thermometer);
                }
                LINKED.add(gatt);
            }
            connected(DEVICES.get(6), gatt);
        });
        if (com.mivaro.standin.CloudServer.get() == null || metered == com.mivaro.standin.CloudServer.get()) { // no cloud, or sent already
            return;
        }
        metered = com.mivaro.standin.CloudServer.get();
        for (String reading : System.getProperty("bp.readings", "128/82/72,146/94/80").split(",")) { // the meter's own uploads, once a cloud
            String[] v = reading.trim().split("/");
            try {
                com.mivaro.standin.CloudServer.get().bloodPressure().measure("00:A0:50:00:00:03", 1, Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A scan started: each device answers with its advertisement. */
    static void scanned(BluetoothAdapter adapter, BluetoothAdapter.LeScanCallback callback) {
        for (Device d : near.get() == org.robolectric.RuntimeEnvironment.getApplication() ? DEVICES : new ArrayList<Device>()) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onLeScan(adapter.getRemoteDevice(d.address), -55, d.advertisement));
        }
        if (near.get() == org.robolectric.RuntimeEnvironment.getApplication()) { // the door lock, as it advertises now
            byte[] lock = LockStandIn.advertisement();
            new Handler(Looper.getMainLooper()).post(() -> callback.onLeScan(adapter.getRemoteDevice(LockStandIn.MAC), -50, lock));
        }
    }

    /** A serial session: the device's first packet, then its answer to each of the phone's commands, as long as the phone holds the link. */
    static void talk(Device d, android.bluetooth.BluetoothSocket link, java.io.InputStream fromPhone, java.io.OutputStream toPhone) throws java.io.IOException {
        send(toPhone, d.serial.answer(d, -1));
        while (!org.robolectric.util.ReflectionHelpers.getField(shadowOf(link), "state").toString().equals("CLOSED")) {
            if (fromPhone.available() < 2) {
                sleep(20);
                continue;
            }
            byte[] command = fromPhone.readNBytes(fromPhone.available());
            int kind = command[0] == (byte) 0xFF ? command[3] : command[0]; // an FF FF frame: its 4th byte
            send(toPhone, d.serial.answer(d, d == DEVICES.get(5) && kind == 1 ? measure(link, fromPhone, toPhone) : kind));
        }
        toPhone.close(); // the phone closed the link: its reader comes to the link's end
    }

    /**
     * The Scian meter measures: a second apart, its cuff pressure (kind 2: 0, low byte, high byte) rising to 30 over the
     * systolic in four frames, then 1 (its result is due); 4 if the phone cancels meanwhile, 0 if it closes the link. A
     * repeated measure command while it measures changes nothing.
     */
    static int measure(android.bluetooth.BluetoothSocket link, java.io.InputStream fromPhone, java.io.OutputStream toPhone) throws java.io.IOException {
        int top = Integer.parseInt(System.getProperty("scian.reading", "135/88/72").split("/")[0]) + 30;
        for (int step = 1; step <= 5; step++) {
            for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; sleep(20)) {
                if (org.robolectric.util.ReflectionHelpers.getField(shadowOf(link), "state").toString().equals("CLOSED")) {
                    return 0;
                }
                if (fromPhone.available() >= 5 && fromPhone.readNBytes(fromPhone.available())[3] == 4) {
                    return 4;
                }
            }
            if (step < 5) {
                send(toPhone, scianFrame(0x0A, 2, 0, top * step / 4, top * step / 4 >> 8));
            }
        }
        return 1;
    }

    /** The oximeter's answers: its number at once, 2 to the time correction, its readings (or 4: none new) to the data request, 5 to the acknowledgement. */
    static byte[] oximeter(Device d, int command) {
        if (command == 0x10 && !d.synced) {
            String[] readings = System.getProperty("oximeter.readings", "97/76,92/88").split(",");
            byte[] records = new byte[readings.length * 8];
            for (int i = 0; i < readings.length; i++) {
                String[] v = readings[i].trim().split("/");
                System.arraycopy(record(readings.length - 1 - i, 0), 0, records, i * 8, 6);
                records[i * 8 + 6] = (byte) Integer.parseInt(v[0]);
                records[i * 8 + 7] = (byte) Integer.parseInt(v[1]);
            }
            return packet(6, records);
        }
        d.synced |= command == 0x12;
        return command == -1 ? packet(1) : command == 0x11 ? packet(2) : command == 0x10 ? packet(4) : command == 0x12 ? packet(5) : null;
    }

    /**
     * The Contec blood-pressure meter's answers: 0x40 (a handshake asked for) at once, 0x48 to the handshake and to the time,
     * 0x30 to the time notice, its readings to their request (0x46; 11 bytes each: 0, systolic, diastolic, pulse, mean, the time).
     */
    static byte[] contec08a(Device d, int command) {
        if (command == 0x43) {
            String[] readings = d.synced ? new String[0] : System.getProperty("contecbp.readings", "126/84/75,142/95/82").split(",");
            byte[] records = new byte[readings.length * 11];
            for (int i = 0; i < readings.length; i++) {
                String[] v = readings[i].trim().split("/");
                byte[] r = record(readings.length - 1 - i, 5);
                int systolic = Integer.parseInt(v[0]);
                int diastolic = Integer.parseInt(v[1]);
                r[1] = (byte) systolic;
                r[2] = (byte) diastolic;
                r[3] = (byte) Integer.parseInt(v[2]);
                r[4] = (byte) ((systolic + 2 * diastolic) / 3);
                System.arraycopy(r, 0, records, i * 11, 11);
            }
            return packet(0x46, records);
        }
        d.synced |= command == 0x45;
        return command == -1 ? packet(0x40) : command == 0x41 || command == 0x32 ? packet(0x48) : command == 0x31 ? packet(0x30) : null;
    }

    /**
     * The Scian meter's answers, in its frames: to a measure command (once it has measured) its result (kind 3, 73 bytes:
     * pulse, systolic-30, diastolic-30, no arrhythmia), to a cancel its 05 05.
     */
    static byte[] scian(Device d, int command) {
        String[] v = System.getProperty("scian.reading", "135/88/72").split("/");
        return command == 1 ? scianFrame(0x49, 3, Integer.parseInt(v[2]), Integer.parseInt(v[0]) - 30, Integer.parseInt(v[1]) - 30)
                : command == 4 ? scianFrame(5, 5) : null;
    }

    /** A Scian frame: FF FF, its length, its kind, the data, a sum byte making the sum from the length on 0. */
    static byte[] scianFrame(int length, int kind, int... data) {
        byte[] f = new byte[length];
        f[0] = (byte) 0xFF;
        f[1] = (byte) 0xFF;
        f[2] = (byte) length;
        f[3] = (byte) kind;
        for (int i = 0; i < data.length; i++) {
            f[4 + i] = (byte) data[i];
        }
        for (int i = 2; i < length - 1; i++) {
            f[length - 1] -= f[i];
        }
        return f;
    }

    /** A record's time, minutesAgo before now, as the meters keep it (year-2000, month, day, hour, minute, second), after offset bytes. */
    static byte[] record(int minutesAgo, int offset) {
        java.time.LocalDateTime t = java.time.LocalDateTime.now().minusMinutes(minutesAgo);
        byte[] r = new byte[offset + 6];
        byte[] time = {(byte) (t.getYear() - 2000), (byte) t.getMonthValue(), (byte) t.getDayOfMonth(), (byte) t.getHour(), (byte) t.getMinute(), (byte) t.getSecond()};
        System.arraycopy(time, 0, r, offset, 6);
        return r;
    }

    static byte[] packet(int code, byte... payload) {
        byte[] p = new byte[payload.length + 2];
        p[0] = (byte) code;
        p[1] = (byte) payload.length;
        System.arraycopy(payload, 0, p, 2, payload.length);
        return p;
    }

    private static void sleep(long millis) throws java.io.IOException {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new java.io.InterruptedIOException();
        }
    }

    private static void send(java.io.OutputStream toPhone, byte[] packet) throws java.io.IOException {
        if (packet != null) {
            toPhone.write(packet);
            toPhone.flush();
        }
    }

    /** The app connected: the device offers its service, reports the link up, and notifies its reading once the app has found it. */
    private static void connected(Device d, BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(d.service, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(d.notify, BluetoothGattCharacteristic.PROPERTY_NOTIFY
                | BluetoothGattCharacteristic.PROPERTY_INDICATE | BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
        service.addCharacteristic(notify);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        BluetoothGattService writes = d.write.equals(uuid("2a08")) ? new BluetoothGattService(uuid("1805"), BluetoothGattService.SERVICE_TYPE_PRIMARY) : service; // the time: its own service
        writes.addCharacteristic(new BluetoothGattCharacteristic(d.write, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        if (writes != service) {
            shadowOf(gatt).addDiscoverableService(writes);
        }
        Handler main = new Handler(Looper.getMainLooper());
        main.postDelayed(() -> {
            shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            notifyWhenFound(d, gatt, notify, 60);
        }, 200);
    }

    private static void notifyWhenFound(Device d, BluetoothGatt gatt, BluetoothGattCharacteristic notify, int tries) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (shadowOf(gatt).isClosed()) {
                return;
            }
            if (gatt.getServices().isEmpty() || !hears(d, gatt)) {
                if (tries > 0) {
                    notifyWhenFound(d, gatt, notify, tries - 1);
                }
                return;
            }
            for (byte[] packet : d.reading.get()) {
                notify.setValue(packet);
                shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
            }
            if (tries > 0 && d.stays) { // the user stays on it: the reading again every few seconds, for a while
                notifyWhenFound(d, gatt, notify, tries - 1);
            }
        }, gatt.getServices().isEmpty() ? 1000 : 4000);
    }

    /** The phone's GATT clients on the thermometer's link this run (two when two of the app's threads connect at once). */
    private static final List<BluetoothGatt> LINKED = new ArrayList<>();

    /** Whether this client hears the device: the thermometer indicates to its newest open client that has found its services. */
    private static boolean hears(Device d, BluetoothGatt gatt) {
        synchronized (DEVICES) {
            for (int i = LINKED.size() - 1; d == DEVICES.get(6) && i >= 0; i--) {
                if (!shadowOf(LINKED.get(i)).isClosed() && !LINKED.get(i).getServices().isEmpty()) {
                    return LINKED.get(i) == gatt;
                }
            }
        }
        return true;
    }

    /** How many measurements the thermometer has sent this run. */
    private static int measured;

    /**
     * The thermometer's measurement (Health Thermometer 2a1c): flags 0, then the temperature as an IEEE-11073 float
     * (hundredths, the exponent -2); the temperatures of -Dthermometer.temps in turn, then the last again.
     */
    static List<byte[]> thermometer() {
        String[] temps = System.getProperty("thermometer.temps", "36.8,38.2").split(",");
        int hundredths = (int) Math.round(Double.parseDouble(temps[Math.min(measured++, temps.length - 1)].trim()) * 100);
        return List.of(new byte[] {0, (byte) hundredths, (byte) (hundredths >> 8), 0, (byte) 0xFE});
    }

    /** The scale's weighing packet. */
    static byte[] chipsea(double kilograms) {
        byte[] p = new byte[20];
        int hundredths = (int) Math.round(kilograms * 100);
        p[5] = 9;
        p[6] = (byte) (hundredths >> 8);
        p[7] = (byte) hundredths;
        for (int i = 0; i < 19; i++) {
            p[19] += p[i];
        }
        return p;
    }

    /** The body-fat kind's packet: the impedance in bytes 9-10, the weight in hundredths in bytes 11-12, low byte first. */
    static byte[] chipseaFat(double kilograms, int ohms) {
        byte[] p = new byte[20];
        int hundredths = (int) Math.round(kilograms * 100);
        p[9] = (byte) ohms;
        p[10] = (byte) (ohms >> 8);
        p[11] = (byte) hundredths;
        p[12] = (byte) (hundredths >> 8);
        return p;
    }

    /** A body-fat scale's packet: 0xAC, 0, four data bytes, its kind, the sum of bytes 2-6. */
    static byte[] aicare(int kind, int... data) {
        byte[] p = {(byte) 0xAC, 0, (byte) data[0], (byte) data[1], (byte) data[2], (byte) data[3], (byte) kind, 0};
        for (int i = 2; i < 7; i++) {
            p[7] += p[i];
        }
        return p;
    }

    /** An advertisement: the flags, the maker's data (if any) and the complete local name (or as much as fits). */
    static byte[] advertisement(String name, byte[]... maker) {
        byte[] out = new byte[31];
        byte[] n = name.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        out[0] = 2;
        out[1] = 1;
        out[2] = 6;
        int at = 3;
        for (byte[] m : maker) {
            out[at] = (byte) (m.length + 1);
            out[at + 1] = (byte) 0xFF;
            System.arraycopy(m, 0, out, at + 2, m.length);
            at += m.length + 2;
        }
        int fits = Math.min(n.length, 29 - at);
        out[at] = (byte) (fits + 1);
        out[at + 1] = (byte) (fits < n.length ? 8 : 9); // the shortened name where the whole one does not fit
        System.arraycopy(n, 0, out, at + 2, fits);
        return out;
    }

    /** The device hears what the phone writes: the app's GATT callback is wrapped so that each write reaches heard (with the app's callback) first. */
    static void hearing(BluetoothGatt gatt, java.util.function.BiConsumer<BluetoothGattCallback, byte[]> heard) {
        BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                app.onConnectionStateChange(g, status, state);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
                app.onCharacteristicChanged(g, c);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                heard.accept(app, c.getValue());
                app.onCharacteristicWrite(g, c, status);
            }
        });
    }

    static UUID uuid(String short16) {
        return UUID.fromString("0000" + short16 + "-0000-1000-8000-00805f9b34fb");
    }

    /** The phone's Bluetooth devices: a serial link opened to a classic stand-in reaches that device (one link each). */
    @Implements(BluetoothDevice.class)
    public static class ShadowStandInDevice extends org.robolectric.shadows.ShadowBluetoothDevice {
        @org.robolectric.annotation.RealObject
        private BluetoothDevice self;

        @Implementation
        @Override
        protected android.bluetooth.BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws java.io.IOException {
            for (Device d : DEVICES) {
                if (d.serial != null && d.address.equals(self.getAddress())) {
                    android.bluetooth.BluetoothSocket socket = org.robolectric.shadow.api.Shadow.newInstanceOf(android.bluetooth.BluetoothSocket.class);
                    Thread link = new Thread(() -> {
                        try {
                            talk(d, socket, shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
                        } catch (java.io.IOException e) { // the phone ended the link
                        }
                    }, d.name);
                    link.setDaemon(true);
                    link.start();
                    return socket;
                }
            }
            return super.createRfcommSocketToServiceRecord(uuid);
        }

        @Implementation
        protected android.bluetooth.BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws java.io.IOException {
            return createRfcommSocketToServiceRecord(uuid);
        }
    }

    /** The phone's adapter: a scan it starts reaches the device stand-ins; a classic discovery finds the serial ones. */
    @Implements(BluetoothAdapter.class)
    public static class ShadowScanningAdapter extends ShadowBluetoothAdapter {
        @org.robolectric.annotation.RealObject
        private BluetoothAdapter real;

        @Implementation
        @Override
        protected boolean startLeScan(BluetoothAdapter.LeScanCallback callback) {
            boolean started = super.startLeScan(callback);
            scanned(real, callback);
            return started;
        }

        @Implementation
        @Override
        protected boolean startLeScan(UUID[] services, BluetoothAdapter.LeScanCallback callback) {
            boolean started = super.startLeScan(services, callback);
            scanned(real, callback);
            return started;
        }

        @Implementation
        @Override
        protected boolean startDiscovery() {
            boolean started = super.startDiscovery();
            for (Device d : near.get() == org.robolectric.RuntimeEnvironment.getApplication() ? DEVICES : new ArrayList<Device>()) {
                if (d.serial != null) {
                    new Handler(Looper.getMainLooper()).post(() -> org.robolectric.RuntimeEnvironment.getApplication().sendBroadcast(
                            new android.content.Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, real.getRemoteDevice(d.address))));
                }
            }
            return started;
        }
    }
}
