/*
 * Sends a phone's Wi-Fi credentials to a device by multicast: every datagram carries the same
 * one-byte payload, and the data travels in the destination address 226.flag.xx.yy.
 * startSendMulticast checks its input, cancels any running task, then hands an MSCSendTask to an
 * InternalClient. The task's constructor computes CRC-16 checksums, AES-encrypts the password when
 * a key is given and parses the router BSSID. runRequest then loops through a state machine
 * (BSSID, password length, password, password CRC, BSSID, SSID length, SSID, SSID CRC) until
 * stopSendMulticast or reset cancels all requests.
 */
package com.branoro.msmartsdk.middleware.third.configure.msc;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.msmartsdk.common.configure.InternalAsyncHandle;
import com.branoro.msmartsdk.common.configure.InternalClient;
import com.branoro.msmartsdk.common.configure.InternalHandleInterface;
import com.branoro.msmartsdk.common.configure.InternalRequest;
import com.branoro.msmartsdk.common.configure.WifiConnectivityManager;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.openapi.MSmartSDK;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
* 通过组播发送Wi-Fi信息的配网实现
*
*/
public class MSCManager implements IMSCManager {

    private static final String TAG = "MSCManager";

    private Context appContext;
    private InternalClient client;

    /**
     * The context comes from the MSmartSDK singleton, which sets it only in initSDKWithAppID, so
     * that call must run before this manager is built or appContext is null.
     */
    public MSCManager() {
        appContext = MSmartSDK.getInstance().getAppContext();
        client = new InternalClient(true);
    }

    @Override
    public void startSendMulticast(String ssid, String password, String key, final RequestCallback<Void> callback) {
        Util.notNull(callback, "startSendMulticast callBack");

        // The password may be empty but not null; the key must be empty (send the password in
        // plain bytes) or 16 characters (used as the AES key in encryptAes).
        if (TextUtils.isEmpty(ssid)
                || password == null
                || (key.length() != 16 && key.length() != 0)) {
            String msg = "start send msc failed : ";
            LogUtils.e(TAG, msg + Code.getCodeMessage(4068));
            callback.onError(new MSmartError(4068));
            return;
        }
        // 开启尝试发送组播前，先保证组播已经停止了
        stopSendMulticast();
        // 执行组播任务
        client.execute(appContext, new MSCSendTask(ssid, password, key, new InternalAsyncHandle() {

            @Override
            public final void onStart() {
                super.onStart();
                // The multicast lock taken here is released only in onCancel, so it stays held for
                // the whole time the task is sending.
                WifiConnectivityManager.getInstance().requestMulticastLock();
                String tag = "send multicast started!";
                LogUtils.i(TAG, tag);
            }

            @Override
            public final void onCancel() {
                super.onCancel();
                WifiConnectivityManager.getInstance().releaseMulticastLock();
                String tag = "send multicast has been cancelled!";
                LogUtils.i(TAG, tag);
            }

            @Override
            public final void onSuccess(Bundle bundle) {
                String tag = "send multicast Success!";
                LogUtils.i(TAG, tag);
            }

            @Override
            public final void onFailure(Bundle bundle) {
                MSmartError error = (MSmartError) bundle
                        .getSerializable(Code.BUNDLE_KEY_ERROR);
                Util.callOnFailure(callback, error);
                String tag = "send multicast failed : ";
                LogUtils.e(TAG, tag + error.toString());
            }
        }));
        String msg = "start send msc : ssid = " + ssid + " | password = ******";
        LogUtils.d(TAG, msg);
    }

    @Override
    public void stopSendMulticast() {
        // 停止所有网络请求
        client.cancelAllRequests();
        String msg = "stop send multicast";
        LogUtils.i(TAG, msg);
    }

    /**
     * Returns the AES/ECB/PKCS5 ciphertext, whose length is padded up to the next multiple of 16
     * (a 5-byte password gives 16 bytes, a 16-byte one gives 32); any caught exception is logged
     * and null is returned.
     */
    private static byte[] encryptAes(byte[] key, byte[] clear) {
        String mode = "AES/ECB/PKCS5Padding";
        try {
            Cipher c = Cipher.getInstance(mode);
            Key aesKey = new SecretKeySpec(key, "AES");
            c.init(Cipher.ENCRYPT_MODE, aesKey);
            return c.doFinal(clear);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e(TAG, e.toString());
        } catch (NoSuchPaddingException e) {
            LogUtils.e(TAG, e.toString());
        } catch (InvalidKeyException e) {
            LogUtils.e(TAG, e.toString());
        } catch (IllegalBlockSizeException e) {
            LogUtils.e(TAG, e.toString());
        } catch (IllegalStateException e) {
            LogUtils.e(TAG, e.toString());
        } catch (BadPaddingException e) {
            LogUtils.e(TAG, e.toString());
        }
        return null;
    }

    @Override
    public void reset(RequestCallback<Void> callback) {
        client.cancelAllRequests();

        // Success is reported right after cancelling, without waiting for the task to finish.
        Util.callOnSuccess(callback, null);
        LogUtils.i(TAG, "reset success");
    }

    /**
     * Holds the encoded Wi-Fi data and the current position in the send cycle; state runs from 0
     * to 7, and step counts packets within a state, reset to 0 on every change of state.
     */
    final class MSCSendTask extends InternalRequest {
        private int passCrc;                    /*密码的校验和*/
        private int ssidCrc;                    /*SSID的校验和*/
        private int state;              /*发送状态*/
        private int step;                    /*每个状态下的步骤*/
        private byte[] passBytes;        /*密码，加密后的数据*/
        private int passLength;                  /*密码长度*/
        private byte[] ssidBytes;                          /*SSID*/
        private int ssidLength;                          /*SSID长度*/
        private char[] bssidChars;                            /*BSSID-设备路由器的MAC地址*/
        private InetAddress address;                          /*发送组播用到的地址*/
        private MulticastSocket socket = null;

        /**
         * Passed to waitForNextMove at the end of each loop iteration in runRequest.
         */
        private AtomicBoolean nextMoveFlag;

        public MSCSendTask(String ssid, String password, String key, InternalHandleInterface handle) {
            super(handle);
            this.nextMoveFlag = new AtomicBoolean();

            // CRC-16 with polynomial 0x1021, initial value 0 and no final XOR, computed over the
            // password's default-charset bytes.
            int CRC_POLY_16 = 0x1021; /*CRC16 多项式*/
            byte[] passwordBytes = password.getBytes();
            int crc = 0;

            // 密码校验和计算
            for (int i = 0; i < passwordBytes.length; i++) {
                // A negative byte sign-extends and sets bits above 15; shifting only ever moves
                // those bits further up, so the 0x8000 test never sees them and the final 0xFFFF
                // mask drops them.
                crc ^= ((int) passwordBytes[i]) << 8;
                for (int j = 0; j < 8; j++) {
                    // 如果最高位是1,则进行异或运算,否则左移一位
                    if ((crc & 0x8000) != 0) {
                        crc = (crc << 1) ^ CRC_POLY_16;
                    } else {
                        crc = (crc << 1);
                    }
                }
            }
            this.passCrc = 0xFFFF & crc;
            try {
                // SSID校验和计算
                byte[] soidBytes = ssid.getBytes("UTF-8");
                crc = 0;
                for (int i = 0; i < ssid.getBytes().length; i++) {
                    crc ^= ((int) soidBytes[i]) << 8;
                    for (int j = 0; j < 8; j++) {
                        if ((crc & 0x8000) != 0) {
                            crc = (crc << 1) ^ CRC_POLY_16;
                        } else {
                            crc = (crc << 1);
                        }
                    }
                }
                this.ssidCrc = 0xFFFF & crc;
            } catch (UnsupportedEncodingException e) {
                LogUtils.e(TAG, "create SendMSCTask failed : " + e.toString());
            }


            // With a key, passBytes holds the ciphertext, so passLength is a multiple of 16 rather
            // than the password's length.
            if (key.length() != 0) {                   /*密码加密*/

                this.passBytes = encryptAes(key.getBytes(), password.getBytes());
                this.passLength = passBytes.length;
            } else {
                this.passBytes = password.getBytes();
                this.passLength = passBytes.length;
            }
            if (ssid.length() != 0) {
                try {
                    this.ssidBytes = ssid.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    LogUtils.e(TAG, "create SendMSCTask failed : " + e.toString());
                }
                this.ssidLength = ssidBytes.length;
            } else
                this.ssidLength = 0;

            this.bssidChars = new char[6];
            // Each colon-separated hex pair of the connected network's BSSID becomes one value
            // (for example "1a" becomes 26); on a part that is not hex the loop stops and the
            // remaining entries stay 0.
            String[] bssid = WifiConnectivityManager.getInstance().getConnectWifiInfo().getBSSID().split(":");
            for (int i = 0; i < 6; i++)
                try {
                    this.bssidChars[i] = (char) Integer.parseInt(bssid[i], 16);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    break;
                }
            String msg = "SendMSCTask construct : passCRC :" + this.passCrc + " SSIDCRC : " + this.ssidCrc;
            LogUtils.i(TAG, msg);
        }

        private void closeSocket() {
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
            LogUtils.d(TAG, "close multicast socket");
        }

        /**
         * Encodes a value in the destination address: flag, masked to 0..127, is the second octet
         * and xx and yy the last two. The packet goes to port 5500 from a socket bound to local
         * port 1234, created on first use and reused.
         */
        private void sendMulticast(int flag, int xx, int yy) {
            int i = flag & 0x7F;
            byte[] position = "a".getBytes();
            try {
                this.address = InetAddress.getByName("226." + i + "." + xx + "." + yy);
                if (this.socket == null)
                    this.socket = new MulticastSocket(1234);
                DatagramPacket dp = new DatagramPacket(position, position.length, this.address, 5500);
                this.socket.send(dp);
            } catch (UnknownHostException e) {
                // After an address or socket error the socket is closed and set to null, so the
                // next call creates a new one; a plain IOException keeps the socket.
                closeSocket();
                LogUtils.e(TAG, "send multicast failed : " + e.toString());
            } catch (SocketException e) {
                closeSocket();
                LogUtils.e(TAG, "send multicast failed : " + e.toString());
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.e(TAG, "send multicast failed : " + e.toString());
            }
        }

	/*
     * 发送BSSID
	 */

        private void sendBssid(int index) {
            // Index 0..2 sends one pair of BSSID bytes, the odd byte as xx and the even byte as
            // yy; for example, index 1 sends flag 0x09 with bytes 3 and 2.
            this.sendMulticast(0x8 | index, this.bssidChars[2 * index + 1], this.bssidChars[2 * index]);
        }

	/*
     * 发送Password
	 */

        private void sendPassword(int index, int value) {
            // value 2 sends the bytes at 2*index (yy) and 2*index+1 (xx); value 1 sends only the
            // byte at 2*index, with xx left at 0.
            int xx = 0, yy;
            yy = this.passBytes[2 * index] & 0xFF;
            if (value == 2) {
                xx = this.passBytes[2 * index + 1] & 0xFF;
            }

            this.sendMulticast(0x20 | index, xx, yy);
        }

	/*
	 * 发送SSID
	 */

        private void sendSsid(int index, int value) {
            int xx = 0, yy;
            yy = this.ssidBytes[2 * index] & 0xFF;
            if (value == 2) {
                xx = this.ssidBytes[2 * index + 1] & 0xFF;
            }

            this.sendMulticast(0x40 | index, xx, yy);
        }


        @Override
        protected final void runRequest() throws Throwable {
            // Each loop iteration performs one step of the current state and then waits, so the
            // send rate is set by waitForNextMove.
            while (!this.isCancelled()) {
                switch (this.state) {
                    case 0:
                        // Steps 0, 1 and 2 send the three BSSID pairs; the fourth iteration only
                        // moves on to state 1 and sends nothing.
                        if (this.step == 3) {
                            this.state = 1;
                            this.step = 0;
                        } else {
                            this.sendBssid(this.step);
                            this.step++;
                        }
                        break;
                    case 1:                            /*第二步，发送密码长度*/
                        this.sendMulticast(0, this.passLength, this.passLength);
                        if (this.passLength != 0)
                            this.state = 2;
                        else
                            this.state = 3;
                        this.step = 0;
                        break;
                    case 2:                        /*第三步，发送密码*/
                        if (this.passLength == 1) {
                            this.sendPassword(this.step, 1);
                            this.state = 3;
                            this.step = 0;
                            break;
                        }
                        this.sendPassword(this.step, 2);
                        this.step++;
                        // Worked example for passLength 5: pair 0 sends bytes 0 and 1 and step
                        // becomes 1; pair 1 sends bytes 2 and 3 and step becomes 2; 2*2 equals
                        // 5-1, so byte 4 goes alone. With an even length of 4, the state ends
                        // after pair 1 without a single-byte packet.
                        if ((this.passLength % 2) == 1) {
                            if (this.step * 2 == this.passLength - 1) {
                                this.sendPassword(this.step, 1);
                                this.state = 3;
                                this.step = 0;
                            }
                        } else if (this.step * 2 == this.passLength) {
                            this.state = 3;
                            this.step = 0;
                        }
                        break;
                    case 3:
                        int x = this.step;
                        int index = 2 * x;
                        // With step 0 this sends flag 0x60 with the CRC's high byte as xx and its
                        // low byte as yy; step reaches 1 at once, so this state sends exactly one
                        // packet.
                        this.sendMulticast(0x60 | this.step, this.passCrc >> 8 * (index + 1) & 0xFF, this.passCrc >> 8 * (index + 0) & 0xFF);
                        this.step++;
                        if (this.step == 1) {
                            this.step = 0;
                            this.state = 4;
                        }
                        break;
                    case 4:    /*第五步,发送BSSID*/
                        if (this.step == 3) {
                            state = 5;
                            step = 0;
                        } else {
                            this.sendBssid(this.step);
                            this.step++;
                        }
                        break;
                    case 5:
                        // The SSID length is repeated in xx and yy under flag 0x10, and an extra
                        // packet with flag 0x11 and zeros follows before the SSID bytes.
                        this.sendMulticast(0x10, this.ssidLength, this.ssidLength);
                        this.sendMulticast(0x11, 0, 0);
                        if (ssidLength != 0)
                            state = 6;
                        else {
                            state = 7;
                        }
                        step = 0;
                        break;
                    case 6:    /*第七步,发送SSID*/
                        // Same pairing as the password in state 2, under flag 0x40 and the SSID's
                        // UTF-8 bytes.
                        if (this.ssidLength == 1) {
                            this.sendSsid(this.step, 1);
                            this.state = 7;
                            this.step = 0;
                            break;
                        }
                        this.sendSsid(this.step, 2);
                        this.step++;
                        if (this.ssidLength % 2 == 1) {
                            if (this.step * 2 == this.ssidLength - 1) {
                                this.sendSsid(this.step, 1);
                                this.state = 7;
                                this.step = 0;
                            }
                            break;
                        }
                        if (this.step * 2 == this.ssidLength) {
                            this.state = 7;
                            this.step = 0;
                        }
                        break;
                    case 7:
                        // y1 is the SSID CRC's low byte and y2 its high byte, so the single packet
                        // is flag 0x70 with high byte then low byte; returning to state 0 restarts
                        // the whole cycle.
                        int y1 = (this.ssidCrc >> 8 * (this.step * 2 + 0)) & 0xFF;
                        int y2 = (this.ssidCrc >> 8 * (this.step * 2 + 1)) & 0xFF;
                        this.sendMulticast(0x70 | this.step, y2, y1);
                        this.step++;
                        if (this.step == 1) {
                            this.step = 0;
                            this.state = 0;
                        }
                }
                this.waitForNextMove(nextMoveFlag, 10);
            }
            // Runs only after cancellation ends the loop, releasing the socket that sendMulticast
            // kept open.
            closeSocket();
        }
    }
}
