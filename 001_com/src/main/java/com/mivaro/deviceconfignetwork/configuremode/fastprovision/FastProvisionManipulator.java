/*
 * Sends a Wi-Fi network name and password to a nearby device by encoding them into the addresses
 * of UDP multicast packets, then listens for the device's reply on a local UDP port.
 * startConnection stops any earlier run and opens both sockets. It then starts a sender thread and
 * a receiver thread. Both threads share the isFastConfigDone flag and stop when it is set or after
 * mTimeoutPeriod. The receiver records each new MAC from a "smart_config" reply and posts it to
 * mHander, which calls the callback on the handler's thread. The sender posts a timeout message,
 * which becomes an error only if no MAC arrived.
 */
package com.mivaro.deviceconfignetwork.configuremode.fastprovision;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Description:快速配网控制器
 */
public class FastProvisionManipulator {
    private final String TAG = "FastProvision";
    /**
     * Local port the reply socket binds to; it is public and static, so changing it affects the
     * next startConnection of every instance.
     */
    public static int PORT_RECEIVE_SMART_CONFIG = 49999;
    /**
     * Destination port of every multicast packet the sender thread emits.
     */
    private static final int SM_PORT = 28100;
    /**
     * Run limit of 60,000 ms, checked at the top of each pass of both loops; a pass already under
     * way finishes before the check.
     */
    public int mTimeoutPeriod = 1 * 60 * 1000;
    /**
     * Last multicast address built by the sender thread, rewritten before each send.
     */
    private static String ip;
    public DatagramSocket mFastProvisionSocket;
    private UDPSocketClient mSocketClient = null;
    /**
     * Stop flag shared by the two worker threads and stopFastProvision; a thread that leaves its
     * loop normally sets it, which also ends the other thread at its next check.
     */
    private AtomicBoolean isFastConfigDone = new AtomicBoolean(false);
    /**
     * MACs already reported in the current run: it filters repeated replies and, when non-empty,
     * suppresses the timeout error.
     */
    private HashSet<String> mDeviceMacs = new HashSet<String>();

    private FastProvisionCallback mCallback;

    /**
     * The JVM creates instance only when this holder class is first used, so the shared object and
     * its Handler are built on the thread that first reaches it.
     */
    public static class InstanceHolder {
        public static FastProvisionManipulator instance = new FastProvisionManipulator();

        private InstanceHolder() {
        }
    }

    public FastProvisionManipulator() {
    }

    public static FastProvisionManipulator getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Order matters: the previous run is stopped first so its socket releases port 49999 before
     * the new one binds it. A bind failure closes what was opened and rethrows, while errors
     * starting the worker threads are only logged. The flag is cleared only after both sockets
     * exist, just before the threads start. The method returns at once, and results arrive through
     * the callback.
     */
    public void startConnection(Context context, final String ssid, final String psw, final FastProvisionCallback mCallback) throws SocketException, UnknownHostException {
        this.mCallback = mCallback;
        //释放上次配网的资源
        stopFastProvision();
        try {
            mSocketClient = new UDPSocketClient();
            mFastProvisionSocket = new DatagramSocket(PORT_RECEIVE_SMART_CONFIG);
            mFastProvisionSocket.setSoTimeout(1200);
        } catch (SocketException e) {
            stopFastProvision();
            throw e;
        }
        isFastConfigDone.set(false);
        try {
            fastProvisionExecuteLoop(ssid, psw);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        try {
            fastProvisonReceiveLoop();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Sets the stop flag so both loops end at their next check, then closes the sender client and
     * the reply socket; closing the socket makes a blocked receive throw, and the receiver then
     * returns. Synchronized so overlapping stops from different threads run one at a time.
     */
    public synchronized void stopFastProvision() {
        isFastConfigDone.set(true);
        if (mSocketClient != null) {
            mSocketClient.interrupt();
            mSocketClient.close();
        }
        if (mFastProvisionSocket != null) {
            mFastProvisionSocket.close();
            mFastProvisionSocket.disconnect();
            mFastProvisionSocket = null;
        }
    }

    private void fastProvisionExecuteLoop(final String ssid, final String psw) {
        final UDPSocketClient client = mSocketClient;
        new Thread() {
            @Override
            public void run() {
                // A single zero byte is used only if UTF-8 encoding fails.
                byte[] ssidByte = new byte[]{0};
                byte[] pswyByte = new byte[]{0};
                try {
                    ssidByte = ssid.getBytes("UTF-8");
                    pswyByte = psw.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                int ssidLength = ssidByte.length;
                int pswLength = pswyByte.length;
                //随机数
                final int modLength = 89;
                int baseFactor = 10;
                Random mRandom = new Random();
                // seqNum is a char, so it stays unsigned, and & 0xff puts only its low byte into
                // the address.
                char seqNum = 1;
                int random;
                int v1;
                int i;
                long startTime = System.currentTimeMillis();
                while (!isFastConfigDone.get()) {
                    long nowTime = System.currentTimeMillis();
                    // On timeout the sender posts message 2 unless the run was already stopped;
                    // after a stop it simply leaves.
                    if (isFastConfigDone.get() || ((nowTime - startTime) > mTimeoutPeriod)) {
                        if (!isFastConfigDone.get()) {
                            mHander.sendEmptyMessage(2);
                        }
                        break;
                    }
                    // Numbering restarts at 1 each round, so after the five fixed packets the
                    // header always goes out with sequence 6.
                    seqNum = 1;
                    for (i = 0; i < 5; ++i) {
                        ip = "239.120.1.0";
                        mSocketClient.sendData(1, ip, SM_PORT, 10);
                        seqNum++;
                        seqNum = (char) seqNum;
                    }

                    v1 = mRandom.nextInt(modLength) + baseFactor;
                    ip = "239." + ((int) (v1 / baseFactor + pswLength) & 0xff) + "." + (seqNum & 0xff) + "." + (int) ((v1 % baseFactor + ssidLength) & 0xff);
                    mSocketClient.sendData(v1, ip, SM_PORT, 10);
                    seqNum++;
                    seqNum = (char) seqNum;

                    // Example: with random = 52 and bytes 'a' (97) and 'b' (98), the octets are 97
                    // + 5 = 102 and 98 + 2 = 100. A byte above 127 is negative in Java, e.g. -61 +
                    // 5 = -56, which & 0xff turns into 200. An odd final byte leaves only the
                    // random digit in the last octet.
                    for (i = 0; i < ssidLength; i += 2) {
                        random = mRandom.nextInt(modLength) + baseFactor;
                        if (i + 2 > ssidLength) {
                            ip = "239." + ((int) ((ssidByte[i] + random / baseFactor) & 0xff)) + "." + (seqNum & 0xff) + "." + (int) ((random % baseFactor + 0) & 0xff);
                        } else {
                            ip = "239." + ((int) ((ssidByte[i] + random / baseFactor) & 0xff)) + "." + (seqNum & 0xff) + "." + (int) ((ssidByte[i + 1] + random % baseFactor) & 0xff);
                        }
                        mSocketClient.sendData(random, ip, SM_PORT, 10);
                        seqNum++;
                        seqNum = (char) seqNum;
                    }

                    // Password bytes use the same two-per-packet scheme, with sequence numbers
                    // continuing after the SSID packets.
                    for (i = 0; i < pswLength; i += 2) {
                        random = mRandom.nextInt(modLength) + baseFactor;
                        if (i + 2 > pswLength) {
                            ip = "239." + ((int) ((pswyByte[i] + random / baseFactor) & 0xff)) + "." + (seqNum & 0xff) + "." + (int) ((random % baseFactor + 0) & 0xff);
                        } else {
                            ip = "239." + ((int) ((pswyByte[i] + random / baseFactor) & 0xff)) + "." + (seqNum & 0xff) + "." + (int) ((pswyByte[i + 1] + random % baseFactor) & 0xff);
                        }
                        mSocketClient.sendData(random, ip, SM_PORT, 10);
                        seqNum++;
                        seqNum = (char) seqNum;
                    }

                }
                // Setting the flag here also stops the receiver at its next check.
                isFastConfigDone.set(true);
                client.close();
            }
        }.start();
    }

    /**
     * Reads replies for up to mTimeoutPeriod; each receive waits at most 1200 ms, so the flag and
     * deadline are checked at least that often.
     */
    private void fastProvisonReceiveLoop() {
        final DatagramSocket socket = mFastProvisionSocket;
        new Thread() {
            @Override
            public void run() {
                String receiveString;
                byte[] message = new byte[1024];
                DatagramPacket mDatagramPacket = new DatagramPacket(message, message.length);
                byte[] data;
                // Cleared at the start of each run so MACs from an earlier run neither block new
                // reports nor hide the timeout error.
                mDeviceMacs.clear();

                long startTime = System.currentTimeMillis();
                while (!isFastConfigDone.get()) {
                    long nowTime = System.currentTimeMillis();
                    if (isFastConfigDone.get() || ((nowTime - startTime) > mTimeoutPeriod))
                        break;
                    try {
                        socket.receive(mDatagramPacket);
                        // Copies only the received bytes, since the reused buffer may still hold
                        // bytes from a longer earlier packet past the current length.
                        data = Arrays.copyOf(mDatagramPacket.getData(), mDatagramPacket.getLength());
                        String sda = "received len : " + data.length;
                        // Only replies longer than 12 bytes are read; among those, a packet made
                        // entirely of 0x05 bytes is skipped, and the scan stops at the first other
                        // byte.
                        if (data.length > 12) {
                            boolean isBytes = true;
                            for (int i = 0; i < data.length; i++) {
                                if (data[i] == 0x05) {
                                    isBytes = true;
                                } else {
                                    isBytes = false;
                                }
                                if (!isBytes) {
                                    break;
                                }
                            }
                            if (!isBytes) {
                                receiveString = new String(data);
                                String receive = "Received: " + receiveString;
                                if (receiveString.startsWith("smart_config")) {
                                    //mac pid deviceType
                                    String macStr = receiveString.replace("smart_config", "").trim();
                                    String[] macArray = macStr.split(" ");
                                    String mac = null;
                                    String pid = null;
                                    String deviceType = null;
                                    if (macArray.length > 0) {
                                        if (macArray.length == 3) {
                                            mac = macArray[0];
                                            pid = macArray[1];
                                            deviceType = macArray[2];
                                        }
                                    }
                                    // Each MAC is reported once per run, posted to mHander so the
                                    // callback runs on the handler's thread rather than this one.
                                    if (mac != null && mac.length() != 0 && !mDeviceMacs.contains(mac)) {
                                        mDeviceMacs.add(mac);
                                        FastProvisionModuleInfo info = new FastProvisionModuleInfo();
                                        info.setMac(mac);
                                        info.setModelId(pid);
                                        mHander.sendMessage(mHander.obtainMessage(1, info));
                                    }
                                }
                            }
                        }
                    } catch (IOException ioe) {
                        //接收超时，继续等待；套接字已被下次配网关闭时退出
                        if (socket.isClosed()) {
                            // Leaves without touching the stop flag, so a newer run that has
                            // already cleared the flag is not stopped by this old thread.
                            return;
                        }
                    }
                }
                // Normal exit after a stop or timeout: sets the flag for the sender and closes the
                // reply socket.
                isFastConfigDone.set(true);
                socket.close();
            }
        }.start();
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs this object, and callbacks run there. Message 1 carries a FastProvisionModuleInfo
     * for a new device. Message 2 is the sender's timeout, reported as an error only when no MAC
     * was collected.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (mCallback != null) {
                        mCallback.onConnectSuccess((FastProvisionModuleInfo) msg.obj);
                    }
                    break;
                case 2:
                    if (mCallback != null && mDeviceMacs.isEmpty()) {
                        mCallback.onConnectError("");
                    }
            }
        }
    };
}
