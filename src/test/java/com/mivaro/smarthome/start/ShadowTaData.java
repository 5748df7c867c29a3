package com.mivaro.smarthome.start;

import com.dralefen.btlock.Ta_Data;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The Bluetooth lock SDK's native library (libTadata, loaded by Ta_Data's static block), which has no JVM build: under
 * the start and the tests Ta_Data's native methods are this shadow's, written from their Java callers in Ta_Ble (not
 * the vendor's library; its cipher is a plain stand-in, the same on the lock's side, LockStandIn).
 * <ul>
 * <li>A command or an answer is [seq][type hi][type lo][length hi][length lo][data]; it goes over the air as
 * [AA][01][total hi][total lo] and the packet under the session cipher, in frames of 20 bytes. A command's arguments
 * are its data in order: a number one byte, an array its length and its bytes.</li>
 * <li>Control frames are [7E][kind][length hi][length lo][status][data], plain: 11 the lock's hello (status 0: bonding,
 * the new master key under the bond key; 1: a challenge under the master key; 2 not bonded; 3 locked; 4 admin mode),
 * 12 the lock's verdict (status 0 accepted), 13 the phone's echo of the master key, 14 the phone's proof, 01-04 the
 * lock's plain answers (logs, safe mode, updates).</li>
 * <li>The cipher XORs each byte with the key and its position. The session key is the master key XOR the lock's
 * challenge; the proof is the session key XOR the master key.</li>
 * </ul>
 */
@Implements(Ta_Data.class)
public class ShadowTaData {

    /** The bond key: carries a new master key from the lock to the phone. */
    static final byte[] BOND = "BONDKEY1".getBytes(StandardCharsets.US_ASCII);
    private static byte[] session = new byte[8];
    private static byte[] challenge = new byte[8];
    private static int seq;

    @Implementation
    protected static void __staticInitializer__() {
    }

    /** The cipher: each byte XOR the key's byte and its position (its own inverse). */
    static byte[] cipher(byte[] key, byte[] data, int from, int length) {
        byte[] out = new byte[Math.max(length, 0)];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (data[from + i] ^ key[i % key.length] ^ (i * 29));
        }
        return out;
    }

    static byte[] control(int kind, int status, byte[] data) {
        byte[] f = new byte[5 + data.length];
        f[0] = 0x7E;
        f[1] = (byte) kind;
        f[2] = (byte) (f.length >> 8);
        f[3] = (byte) f.length;
        f[4] = (byte) status;
        System.arraycopy(data, 0, f, 5, data.length);
        return f;
    }

    /** A packet sealed for the air (a total of 20 bytes would read as a frame still to be continued: one pad byte). */
    static byte[] seal(byte[] key, int seq, int type, byte[] data) {
        byte[] plain = new byte[5 + data.length];
        plain[0] = (byte) seq;
        plain[1] = (byte) (type >> 8);
        plain[2] = (byte) type;
        plain[3] = (byte) (data.length >> 8);
        plain[4] = (byte) data.length;
        System.arraycopy(data, 0, plain, 5, data.length);
        int total = plain.length + 4 == 20 ? 21 : plain.length + 4;
        byte[] f = new byte[total];
        f[0] = (byte) 0xAA;
        f[1] = 1;
        f[2] = (byte) (total >> 8);
        f[3] = (byte) total;
        System.arraycopy(cipher(key, plain, 0, plain.length), 0, f, 4, plain.length);
        return f;
    }

    /** The packet a sealed frame holds, or null. */
    static byte[] open(byte[] key, byte[] f) {
        if (f == null || f.length < 9 || f[0] != (byte) 0xAA) {
            return null;
        }
        byte[] head = cipher(key, f, 4, 5);
        int length = ((head[3] & 0xFF) << 8) | (head[4] & 0xFF);
        return 9 + length > f.length ? null : cipher(key, f, 4, 5 + length);
    }

    private static byte[] command(int type, Object... arguments) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (Object a : arguments) {
            if (a instanceof byte[] || a == null) {
                byte[] b = a == null ? new byte[0] : (byte[]) a;
                data.write(b.length);
                data.write(b, 0, b.length);
            } else {
                data.write(((Number) a).intValue());
            }
        }
        seq = (seq + 1) & 0x7F;
        return seal(session, seq, type, data.toByteArray());
    }

    @Implementation
    protected static byte[] handDec(byte[] masterKey, byte[] data) {
        challenge = cipher(masterKey, data, 5, 8);
        session = cipher(masterKey, challenge, 0, 8);
        return challenge;
    }

    @Implementation
    protected static byte[] handEnc(byte[] masterKey) {
        return control(0x14, 0, cipher(session, masterKey, 0, 8));
    }

    /** The lock's side: its hello while bonding, the new key under the bond key. */
    @Implementation
    protected static byte[] bondEnck1(byte[] k) {
        return control(0x11, 0, cipher(BOND, k, 0, 8));
    }

    @Implementation
    protected static byte[] bondEnck2(byte[] k) {
        return control(0x13, 0, cipher(BOND, k, 0, 8));
    }

    @Implementation
    protected static byte[] bondDecK1(byte[] k) {
        return cipher(BOND, k, 5, 8);
    }

    @Implementation
    protected static byte[] bondDecK2(byte[] k) {
        return cipher(BOND, k, 5, 8);
    }

    @Implementation
    protected static byte[] DataDec(byte[] datalist) {
        return open(session, datalist);
    }

    @Implementation
    protected static byte calcCRC(byte[] data) {
        byte crc = 0;
        for (byte b : data) {
            crc = calcrcRT(crc, b);
        }
        return crc;
    }

    /** One step of a CRC-8 (polynomial 0x07). */
    @Implementation
    protected static byte calcrcRT(byte rc, byte high) {
        int c = (rc ^ high) & 0xFF;
        for (int i = 0; i < 8; i++) {
            c = (c & 0x80) != 0 ? (c << 1) ^ 0x07 : c << 1;
        }
        return (byte) c;
    }

    @Implementation
    protected static byte[] pkg_cmd_OTA7E01() {
        return command(0x7E01);
    }

    @Implementation
    protected static byte[] pkg_cmd_OTA7E02(int ok, int num) {
        return command(0x7E02, ok >> 24, ok >> 16, ok >> 8, ok, num >> 8, num);
    }

    @Implementation
    protected static byte[] pkg_cmd_OTA7E03(int package1, int package2, byte[] data) {
        byte[] part = new byte[package1];
        System.arraycopy(data, 0, part, 0, package1);
        return command(0x7E03, package2 >> 8, package2, part);
    }

    @Implementation
    protected static byte[] pkg_cmd_OTA7E04(byte data) {
        return command(0x7E04, data);
    }

    /** The lock's update (DFU) address: its own with the last byte one higher. */
    @Implementation
    protected static String makeDfuMac(byte[] data) {
        String mac = new String(data, StandardCharsets.US_ASCII);
        int last = (Integer.parseInt(mac.substring(mac.length() - 2), 16) + 1) & 0xFF;
        return mac.substring(0, mac.length() - 2) + String.format("%02X", last);
    }

    /** The week days of a bit mask (bit 0 Monday), as seven '0'/'1'. */
    @Implementation
    protected static byte[] getweek(byte mSecond) {
        byte[] week = new byte[7];
        for (int i = 0; i < 7; i++) {
            week[i] = (byte) ((mSecond >> i & 1) == 1 ? '1' : '0');
        }
        return week;
    }

    @Implementation
    protected static byte[] pkg_cmd_0101(int groupid, int index) {
        return command(0x0101, groupid, index);
    }

    @Implementation
    protected static byte[] pkg_cmd_0301(int groupid, byte[] resv, byte[] resv1, byte[] resv2, byte[] resv3) {
        return command(0x0301, groupid, resv, resv1, resv2, resv3);
    }

    @Implementation
    protected static byte[] pkg_cmd_0302(byte adminindex, byte futureadmidx, byte grpid, byte[] newpd) {
        return command(0x0302, adminindex, futureadmidx, grpid, newpd);
    }

    @Implementation
    protected static byte[] pkg_cmd_0303(byte resv) {
        return command(0x0303, resv);
    }

    @Implementation
    protected static byte[] pkg_cmd_0304(byte adminidx, int realtime, byte[] start, byte[] end, byte[] lock, byte[] update) {
        return command(0x0304, adminidx, realtime, start, end, lock, update);
    }

    @Implementation
    protected static byte[] pkg_cmd_0305(int idx, byte live, byte[] nbio, byte[] rfid, byte[] ble, byte[] operate) {
        return command(0x0305, idx, live, nbio, rfid, ble, operate);
    }

    @Implementation
    protected static byte[] pkg_cmd_0306() {
        return command(0x0306);
    }

    @Implementation
    protected static byte[] pkg_cmd_0401(byte optmode, byte[] password, int groupid, byte[] restriction, byte[] effective,
                                         byte[] timeout, byte[] week) {
        return command(0x0401, optmode, password, groupid, restriction, effective, timeout, week);
    }

    @Implementation
    protected static byte[] pkg_cmd_0402(byte adminidx, int futureuseridx, byte group, byte[] newpwd) {
        return command(0x0402, adminidx, futureuseridx, group, newpwd);
    }

    @Implementation
    protected static byte[] pkg_cmd_0403(byte users) {
        return command(0x0403, users);
    }

    @Implementation
    protected static byte[] pkg_cmd_0404(byte optmode, int groupid, byte[] password, byte[] start, byte[] end, byte[] week) {
        return command(0x0404, optmode, groupid, password, start, end, week);
    }

    @Implementation
    protected static byte[] pkg_cmd_0405(byte adminidx, byte optmode, byte[] keep, int groupid, byte[] password, byte[] start,
                                         byte[] end, byte[] week) {
        return command(0x0405, adminidx, optmode, keep, groupid, password, start, end, week);
    }

    @Implementation
    protected static byte[] pkg_cmd_0406() {
        return command(0x0406);
    }

    @Implementation
    protected static byte[] pkg_cmd_050A() {
        return command(0x050A);
    }

    @Implementation
    protected static byte[] pkg_cmd_0502() {
        return command(0x0502);
    }

    @Implementation
    protected static byte[] pkg_cmd_0504() {
        return command(0x0504);
    }

    @Implementation
    protected static byte[] pkg_cmd_0505(byte[] time) {
        return command(0x0505, time);
    }

    @Implementation
    protected static byte[] pkg_cmd_0508(int index) {
        return command(0x0508, index);
    }

    @Implementation
    protected static byte[] pkg_cmd_050C() {
        return command(0x050C);
    }

    @Implementation
    protected static byte[] pkg_cmd_050D() {
        return command(0x050D);
    }

    /** The phone's acknowledgement of a control frame. */
    @Implementation
    protected static byte[] pkg_cmd_7E11(int number) {
        return control(0x11, number, new byte[0]);
    }

    @Implementation
    protected static byte[] pkg_cmd_7E12(byte enrollAdminUser, byte[] code) {
        return command(0x7E12, enrollAdminUser, code);
    }

    /** The temporary password of a three-minute slot: eight digits from the master key and the slot. */
    @Implementation
    protected static byte[] getTmpPswd(byte[] seed, int user) {
        if (seed == null || seed.length == 0) {
            return null;
        }
        byte[] digits = new byte[8];
        for (int i = 0; i < 8; i++) {
            digits[i] = (byte) ('0' + Math.floorMod((seed[i % seed.length] & 0xFF) * (i + 7) + user * (i + 3), 10));
        }
        return digits;
    }

    @Implementation
    protected static byte[] GetArraytest() {
        return new byte[0];
    }

    @Implementation
    protected static int testhello(int value) {
        return value;
    }

    @Implementation
    protected static int testCallback() {
        return 0;
    }
}
