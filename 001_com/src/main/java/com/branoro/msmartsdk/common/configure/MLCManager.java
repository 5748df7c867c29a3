/*
 * Encodes a Wi-Fi SSID, password and two-byte random code into the destination addresses of
 * one-byte UDP multicast packets. startSendMulticast validates the input and checks that Wi-Fi is
 * connected. It then cancels any earlier run, requests the multicast lock and submits a
 * SendPacketTask; stopSendMulticast cancels that session. The task reads the connected BSSID in
 * its constructor and precomputes lengths and CRC16 values. Its call loop then walks a fixed state
 * machine that emits one packet per pass, 10 ms apart, and repeats the cycle until it is
 * cancelled. The constructor also builds a separate framed byte list, with per-group nibble
 * checksums, into mDatas.
 */
package com.branoro.msmartsdk.common.configure;

import android.text.TextUtils;

import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.task.AsyncTaskCallback;
import com.branoro.msmartsdk.common.task.AsyncTaskHelper;
import com.branoro.msmartsdk.common.task.AsyncTaskResult;
import com.branoro.msmartsdk.common.task.AsyncTaskSession;
import com.branoro.msmartsdk.common.task.CallableTask;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * At most one send session is held in sendTask; each start cancels the previous session before
 * replacing it.
 */
public class MLCManager implements IMLCManager {


    /**
     * CRC16 校验，返回 {低字节, 高字节}
     */
    static int[] crc16Parts(byte[] source, int dataLen) {
        // Bitwise CRC16 over the first dataLen bytes, MSB first, with polynomial 0x1021, a zero
        // start and no final XOR. For the single byte 0x01, crc starts at 0x0100, reaches 0x8000
        // after seven shifts and ends as 0x11021, which the final mask makes 0x1021, returned as
        // {0x21, 0x10}.
        int crc = 0;
        int j = 0;
        byte[] buf = source;
        while (dataLen-- > 0) {
            byte b = buf[j++];

            int i = 0;
            // Each input byte enters the high byte of the register, and the next eight steps shift
            // it out from bit 15 down.
            crc ^= b << 8;
            do {
                if ((crc & 0x8000) != 0) {
                    crc = crc << 1 ^ 0x1021;
                } else {
                    crc <<= 1;
                }
            } while (++i < 8);
        }

        // Bits above 16 may pile up during the loop, but they only move upward and never reach the
        // bit-15 test, so one mask at the end is enough.
        crc &= 0xFFFF;
        return new int[]{crc & 0x00FF, (crc >> 8) & 0x00FF};
    }

    /**
     * Reflected, LSB-first CRC8 with polynomial 0x8C, started from zero over exactly data[0..3];
     * data must hold at least four bytes. Only the upper four bits of the 8-bit result are
     * returned, so the value is 0..15, and callers shift it into the high nibble of a byte whose
     * low nibble is 0x0C. The & 0xFF keeps negative bytes from sign-extending into the register.
     */
    static byte calcNibbleCrc(byte[] data) {
        int crc = 0;
        for (int i = 0; i < 4; i++) {
            crc = crc ^ (int) (data[i] & 0xFF);
            for (int j = 0; j < 8; j++) {
                if ((crc & 1) != 0) {
                    crc = (crc >> 1) ^ 0x8C;
                } else {
                    crc >>= 1;
                }
            }
        }
        byte c = (byte) ((crc >> 4) & 0x0F);
        return c;
    }


    private AsyncTaskHelper taskHelper = new AsyncTaskHelper(false);
    /**
     * Session of the most recently submitted task; it is not cleared on stop, so it keeps pointing
     * at the last submitted session.
     */
    private AsyncTaskSession sendTask;

    @Override
    public void startSendMulticast(String ssid, String pwd, byte[] randomCode, RequestCallback<Void> callback) {
        Util.notNull(callback, "startSendMulticast callBack");

        // randomCode must be exactly two bytes because the task reads indices 0 and 1 both in the
        // frame header and in states 11 and 12. A null or empty pwd is allowed and gives a
        // password length of 0.
        if (TextUtils.isEmpty(ssid) || randomCode == null || randomCode.length != 2) {
            LogUtils.e("MLCManager", "start send msc failed : " + Code.getCodeMessage(4068));
            callback.onError(new MSmartError(4068));
            return;
        }

        // The task constructor reads the BSSID of the connected network, so the check is made
        // before any task is built.
        if (!WifiConnectivityManager.getInstance().isWifiConnected()) {
            LogUtils.e("MLCManager", "start send msc failed : " + Code.getCodeMessage(4023));
            callback.onError(new MSmartError(4023));
            return;
        }

        // Cancels any session still running, so the new task does not start alongside an old loop.
        stopSendMulticast();

        // Requested before the task is submitted, so the lock is in place before the first packet
        // is sent.
        WifiConnectivityManager.getInstance().requestMulticastLock();
        sendTask = taskHelper.submitTask(new SendPacketTask(ssid, pwd, randomCode), new AsyncTaskCallback<Void>() {
            @Override
            public void onCancel() {
                LogUtils.i("MLCManager", "stop send multicast task callback : onCancel");
            }

            @Override
            public void onCompletion(AsyncTaskResult<Void> result) {
                LogUtils.i("MLCManager", "stop send multicast task callback : onCompletion. Nothing to do ### ");
            }
        });

    }

    @Override
    public void stopSendMulticast() {
        LogUtils.i("MLCManager", "stop send multicast ");
        if (sendTask != null) {
            sendTask.cancelTask();
        }
    }

    /**
     * Every encoded input is fixed in the constructor. call() alone changes step, index and the
     * socket, and onCancel only sets the atomic flag that the loop polls.
     */
    final class SendPacketTask extends CallableTask<Integer, Void> {

        /**
         * Left empty when there is no password, so state 5 falls back to sending zeros.
         */
        private int[] mPasswordCRC = new int[]{};//校验
        private byte[] mPasswordArr = new byte[]{};
        private byte[] mSSIDArr;
        private int[] mSSIDCRC;//校验
        private int mSSIDLength;
        private int mPasswordLength;//密钥字节数
        /**
         * The six BSSID octets, each held as a char in 0..255.
         */
        private char[] mM;

        /**
         * Current state of the call() state machine; the default branch resets it to 0.
         */
        private int step = 0;
        /**
         * Pair counter shared by the password state (4) and the SSID state (13); each state sets
         * it back to 0 when it finishes.
         */
        private int index = 0;
        private MulticastSocket multicastSocket;
        /**
         * Set by onCancel and checked at the top of every loop pass in call().
         */
        private AtomicBoolean cancelled = new AtomicBoolean(false);
        private ArrayList<Byte> mDatas;
        private int length;
        private InetAddress ad;
        private byte[] mRandomCode;

        /**
         * The password is encoded with the platform default charset and the SSID with UTF-8. When
         * the BSSID is empty, the constructor logs and returns early, so buildBroadcastData does
         * not run.
         */
        public SendPacketTask(String ssid, String passwordStr, byte[] randomCode) {
            mRandomCode = randomCode;
            if (!TextUtils.isEmpty(passwordStr)) {
                mPasswordArr = passwordStr.getBytes();
                mPasswordLength = mPasswordArr.length;
                mPasswordCRC = crc16Parts(passwordStr.getBytes(), passwordStr.getBytes().length);
            }
            try {
                mSSIDArr = ssid.getBytes("UTF-8");
                mSSIDLength = mSSIDArr.length;
                mSSIDCRC = crc16Parts(ssid.getBytes("UTF-8"), ssid.getBytes().length);

            } catch (UnsupportedEncodingException e) {
                LogUtils.e("MLCManager", "create SendPacketTask failed : " + e.toString());
            }

            try {
                mM = new char[6];
                String bssid = WifiConnectivityManager.getInstance().getConnectWifiInfo().getBSSID();
                if (TextUtils.isEmpty(bssid)) {
                    LogUtils.e("MLCManager", "SendPacketTask create failed ! bssid is null! please check the network!");
                    return;
                }
                // Each colon-separated part is parsed as hex, so a part "a0" becomes 160. A part
                // that is not hex throws NumberFormatException, which is caught below.
                String[] split = bssid.split(":");
                int base = 16;
                for (int i = 0; i < 6; i++) {
                    mM[i] = (char) Integer.parseInt(split[i], base);
                }
            } catch (NumberFormatException e) {
                LogUtils.e("MLCManager", "create SendPacketTask failed : " + e.toString());
            }

            // Must come after the fields above are set, because it reads the lengths, the arrays
            // and mRandomCode.
            buildBroadcastData();

            LogUtils.i("MLCManager", "SendPacketTask construct : mPasswordCRC :"
                    + mPasswordCRC
                    + " | mSSIDCRC : "
                    + mSSIDCRC
                    + " | randomCode = " + randomCode[0] + randomCode[1]);
        }

        /**
         * Builds mDatas as a flat byte list: a 9-byte header, then 9-byte groups that each carry
         * four payload bytes, with password and SSID groups interleaved; length receives the
         * total, 9 + 9 × groups. Each length, code and payload byte is shifted left one bit with
         * the low bit set, so bit 7 of the original is dropped; 'A' (0x41) becomes 0x83.
         */
        private void buildBroadcastData() {
            mDatas = new ArrayList<>();
            // 头部：长度、随机码及校验
            mDatas.add(((byte) 0x06));
            mDatas.add(((byte) 0x0E));
            mDatas.add(((byte) 0x1E));
            mDatas.add(((byte) 0x04));
            mDatas.add((byte) (mSSIDLength << 1 | 0x01));
            mDatas.add((byte) (mPasswordLength << 1 | 0x01));
            mDatas.add((byte) (mRandomCode[0] << 1 | 0x01));
            mDatas.add((byte) (mRandomCode[1] << 1 | 0x01));
            // The checksum nibble is taken over the raw lengths and code bytes, not the shifted
            // ones, and is placed above the fixed 0x0C low nibble.
            mDatas.add((byte) (0x0C | calcNibbleCrc(new byte[]{(byte) mSSIDLength, (byte) mPasswordLength, mRandomCode[0], mRandomCode[1]}) << 4));

            // SSID 按 4 字节分组
            ArrayList<ArrayList<Byte>> ssids = new ArrayList<>();
            byte step = 0;
            byte ss = 0;
            int i = mSSIDLength % 4;
            // Rounds length/4 up, with at least one group: a 6-byte SSID gives 6/4 = 1 with
            // remainder 2, so 2 groups, while 8 bytes give exactly 2.
            byte ssLength = (byte) ((mSSIDLength / 4 == 0) | (i != 0) ? (mSSIDLength / 4 + 1) : (mSSIDLength / 4));
            for (; ss < ssLength; step++, ss++) {
                ArrayList<Byte> data = new ArrayList<>();
                int dataIndex = 0;
                data.add((byte) 0x06);
                data.add((byte) 0x0E);
                data.add((byte) 0x1E);
                byte[] crcBy = new byte[4];
                // SSID groups are numbered from 1 in the high nibble, so the first header byte is
                // 0x14 and the second is 0x24.
                data.add((byte) (0x04 | (step + 1) << 4));
                for (; dataIndex < 4; dataIndex++) {
                    // Only the last group of a length that is not a multiple of 4 is padded. Slots
                    // past the end send 0x01 and feed 0 to the checksum, so a 6-byte SSID's second
                    // group carries bytes 4 and 5, then 0x01, 0x01.
                    if ((i != 0) && (ss == (ssLength - 1))) {
                        int ii = ss * 4 + dataIndex;
                        if (ii >= mSSIDLength) {
                            data.add((byte) 0x01);
                            crcBy[dataIndex] = 0;
                        } else {
                            data.add((byte) (mSSIDArr[ii] << 1 | 0x01));
                            crcBy[dataIndex] = mSSIDArr[ii];
                        }
                    } else {
                        data.add((byte) (mSSIDArr[ss * 4 + dataIndex] << 1 | 0x01));
                        crcBy[dataIndex] = mSSIDArr[ss * 4 + dataIndex];
                    }

                }

                // The checksum covers the raw unshifted bytes, with 0 standing in for padded
                // slots.
                byte crc = calcNibbleCrc(crcBy);
                data.add((byte) (0x0C | crc << 4));
                ssids.add(data);

            }

            ArrayList<ArrayList<Byte>> passwors = new ArrayList<>();
            // 密码
            if (mPasswordLength != 0) {
                i = mPasswordLength % 4;
                byte passeordLength = (byte) ((mPasswordLength / 4 == 0) | (i != 0) ? mPasswordLength / 4 + 1
                        : mPasswordLength / 4);
                for (byte passeord = 0; passeord < passeordLength; passeord++) {
                    ArrayList<Byte> data = new ArrayList<>();
                    int dataIndex = 0;
                    data.add((byte) 0x06);
                    data.add((byte) 0x0E);
                    data.add((byte) 0x1E);
                    byte[] crcBy = new byte[4];
                    // Password groups are numbered from 0, so the first header byte is 0x08 and
                    // the second is 0x18.
                    data.add((byte) (0x08 | passeord << 4));
                    for (; dataIndex < 4; dataIndex++) {
                        if ((i != 0) && (passeord == (passeordLength - 1))) {
                            int ii = passeord * 4 + dataIndex;
                            if (ii >= mPasswordLength) {
                                data.add((byte) 0x01);
                                crcBy[dataIndex] = 0x0;
                            } else {
                                data.add((byte) (mPasswordArr[ii] << 1 | 0x01));
                                crcBy[dataIndex] = mPasswordArr[ii];
                            }
                        } else {
                            data.add((byte) (mPasswordArr[passeord * 4 + dataIndex] << 1 | 0x01));
                            crcBy[dataIndex] = mPasswordArr[passeord * 4 + dataIndex];
                        }

                    }
                    byte crc = calcNibbleCrc(crcBy);
                    data.add((byte) (0x0C | crc << 4));
                    passwors.add(data);
                }

            }
            int ssidSize = ssids.size();
            int passwordSize = passwors.size();

            int size = ssidSize;

            // Loops over the larger of the two group counts so that neither list is cut short.
            if (ssidSize <= passwordSize) {
                size = passwordSize;
            }
            // 密码分组与 SSID 分组交替排列
            ArrayList<ArrayList<Byte>> normals = new ArrayList<ArrayList<Byte>>();
            // One password group, then one SSID group, per index: 2 password and 3 SSID groups
            // give P0, S0, P1, S1, S2.
            for (int mm = 0; mm < size; mm++) {
                if (mm < passwors.size()) {
                    normals.add(passwors.get(mm));
                }
                if (mm < ssids.size()) {
                    normals.add(ssids.get(mm));
                }
            }

            for (ArrayList<Byte> arrayList : normals) {
                mDatas.addAll(arrayList);
            }

            length = mDatas.size();

            LogUtils.i("MLCManager", "init broadcast data list success : size = " + length);
        }

        /**
         * Sends a one-byte payload to 239.index.(data & 0xFF).(bssid & 0xFF) on UDP port 5500 from
         * a socket bound to local port 1234. The socket is opened on first use and then reused.
         * Any exception closes it, so the next call opens a fresh one, and the error is only
         * logged. sendMulticast(0x20, -56, 65) targets 239.32.200.65.
         */
        private void sendMulticast(int index, int data, int bssid) {

            byte[] data2 = "a".getBytes();
            try {
                // Callers pass sign-extended bytes, so the mask turns -56 into 200; without it the
                // text would not be a valid dotted address.
                ad = InetAddress.getByName("239." + index + "." + (data & 0xFF) + "." + (bssid & 0xFF));
                if (null == multicastSocket) {
                    multicastSocket = new MulticastSocket(1234);
                }
                DatagramPacket dp = new DatagramPacket(data2, data2.length, ad, 5500);
                multicastSocket.send(dp);
            } catch (UnknownHostException e) {
                closeSocket();
                LogUtils.e("MLCManager", "send multicast failed : " + e.toString());
            } catch (SocketException e) {
                closeSocket();
                LogUtils.e("MLCManager", "send multicast failed : " + e.toString());
            } catch (IOException e) {
                closeSocket();
                LogUtils.e("MLCManager", "send multicast failed : " + e.toString());
            }
        }

        /**
         * Setting the field to null after close is what makes sendMulticast open a new socket on
         * its next call.
         */
        private void closeSocket() {
            if (multicastSocket != null) {
                if (multicastSocket.isConnected()) {
                    multicastSocket.disconnect();
                }
                multicastSocket.close();
                multicastSocket = null;
            }
            LogUtils.d("MLCManager", "close multicast socket");
        }

        @Override
        protected final void onCancel() {
            super.onCancel();
            cancelled.set(true);
        }

        @Override
        public final AsyncTaskResult<Void> call() {
            try {
                while (true) {
                    if (cancelled.get()) {
                        break;
                    }
                    switch (step) {
                        case 0:
                            // bssid
                            sendMulticast(0x08, mM[1], mM[0]);
                            step = 1;
                            break;
                        case 1:
                            // bssid
                            sendMulticast(0x09, mM[3], mM[2]);
                            step = 2;
                            break;
                        case 2:
                            // bssid
                            sendMulticast(0x0A, mM[5], mM[4]);
                            step = 3;
                            break;
                        case 3:
                            // 密码长度
                            sendMulticast(0x00, mPasswordLength, mPasswordLength);
                            step = 4;
                            break;
                        case 4:
                            // For odd length 5, index 0 and 1 send bytes (1,0) and (3,2) at 0x20
                            // and 0x21, then index 2 sends byte 4 alone, with 0 in the data slot,
                            // at 0x22. For even length 4, the pass at index 2 sends nothing and
                            // only moves on, which costs one idle pass.
                            if (mPasswordLength != 0) {
                                if ((mPasswordLength % 2) == 1) {
                                    if ((index * 2) == (mPasswordLength - 1)) {
                                        sendMulticast(0x20 + index, 0, mPasswordArr[index * 2]);
                                        index = 0;
                                        step = 5;
                                    } else {
                                        sendMulticast(0x20 + index, mPasswordArr[index * 2 + 1],
                                                mPasswordArr[index * 2]);
                                        index++;
                                    }
                                } else {
                                    if ((index * 2) == (mPasswordLength)) {
                                        index = 0;
                                        step = 5;
                                    } else {
                                        sendMulticast(0x20 + index, mPasswordArr[index * 2 + 1],
                                                mPasswordArr[index * 2]);
                                        index++;
                                    }
                                }
                            } else {
                                step = 5;
                            }
                            break;
                        case 5:
                            // 密码CRC

                            if (mPasswordCRC.length > 1) {
                                // crc16Parts returns {low, high}, so the high byte goes in the
                                // data slot and the low byte in the last octet.
                                sendMulticast(0x60, mPasswordCRC[1], mPasswordCRC[0]);
                            } else {
                                sendMulticast(0x60, 0, 0);
                            }
                            step = 6;
                            break;
                        case 6:
                            sendMulticast(0x08, mM[1], mM[0]);
                            step = 7;
                            break;
                        case 7:
                            sendMulticast(0x09, mM[3], mM[2]);
                            step = 8;
                            break;
                        case 8:
                            sendMulticast(0x0A, mM[5], mM[4]);
                            step = 9;
                            break;
                        case 9:
                            // SSID长度
                            sendMulticast(0x10, mSSIDLength, mSSIDLength);
                            step = 10;
                            break;
                        case 10:
                            sendMulticast(0x11, 0, 0);
                            step = 11;
                            break;
                        case 11:
                            // Like the lengths in states 3 and 9, each random byte fills both
                            // address slots.
                            sendMulticast(0x12, mRandomCode[0], mRandomCode[0]);
                            step = 12;
                            break;
                        case 12:
                            sendMulticast(0x13, mRandomCode[1], mRandomCode[1]);
                            step = 13;
                            break;
                        case 13:
                            // Same pairing as state 4, at base 0x40: a 3-byte SSID sends (1,0) at
                            // 0x40, then byte 2 alone at 0x41.
                            if (mSSIDLength != 0) {

                                if ((mSSIDLength % 2) == 1) {
                                    if ((index * 2) == (mSSIDLength - 1)) {
                                        sendMulticast(0x40 + index, 0, mSSIDArr[index * 2]);
                                        index = 0;
                                        step = 14;
                                    } else if ((index * 2) == (mSSIDLength)) {
                                        index = 0;
                                        step = 14;
                                    } else {
                                        sendMulticast(0x40 + index, mSSIDArr[index * 2 + 1],
                                                mSSIDArr[index * 2]);
                                        index++;
                                    }
                                } else {
                                    if ((index * 2) == (mSSIDLength)) {
                                        index = 0;
                                        step = 14;
                                    } else {
                                        sendMulticast(0x40 + index, mSSIDArr[index * 2 + 1],
                                                mSSIDArr[index * 2]);
                                        index++;
                                    }
                                }
                            } else {
                                step = 14;
                            }
                            break;
                        case 14:
                            // SSID CRC
                            sendMulticast(0x70, mSSIDCRC[1], mSSIDCRC[0]);
                            step = 15;
                            break;
                        default:
                            // Resetting both counters makes the next cycle start again from the
                            // BSSID with a fresh pair index.
                            step = 0;
                            index = 0;
                            break;
                    }
                    // Paces the stream at about one packet per 10 ms. An interrupt during the
                    // sleep leaves the loop through the catch below.
                    Thread.sleep(10);
                }// while bottom.
            } catch (InterruptedException e1) {
            }
            // Reached after both a cancel and an interrupt, so the socket is released whichever
            // way the loop ends.
            closeSocket();
            return getSuccessTaskResult(null, null);
        }
    }
}
