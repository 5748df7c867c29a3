/*
 * Sends Wi-Fi credentials to a device over UDP by encoding data in datagram lengths and, for
 * multicast, also in the destination group address, then waits for a reply on a separate port.
 * Callers set the SSID, then the password, which builds both the padding-free Base64 password used
 * by the broadcast path and the JSON string used by the multicast path, and then fill the three
 * timing lists before starting any thread. The broadcast and multicast threads each cycle through
 * four timing phases, sending one full round per loop iteration. The receive thread treats the
 * first datagram as success or reports failure after 120 seconds, and either outcome stops all
 * threads and closes the sockets, which are created only in the constructor.
 */
package com.mivaro.deviceconfignetwork.configuremode.snlink;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.bluetooth.icomeonfatscale.utils.ParseData;
import com.ixralin.Encrypt.Base64;
import com.mivaro.deviceconfignetwork.configuremode.snlink.bean.SnMulticastSendBean;
import com.mivaro.smarthome.utils.LogX;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * 嗅探协议配网：通过广播和组播发送wifi配置信息
 * <p>
 * 组播：将ssid和pwd进行Base64编码并去掉“=”，封装成Json，
 * 按照每三个byte一组编码到组播地址 239.x.x.x 中发送，
 * 最后一组为剩余字节加上CRC（每字节相加和%64）。
 * <p>
 * BroadcastSocket:
 * UDP 封包 ====> IP 封包 ====> 广播地址
 * MulticastSocket:
 * UDP 封包 ====> IP 封包 ====> 组播地址
 */
public class SuningUdpLink {

    private static final String TAG = "SuningUdpLink";
    /**
     * 公共发送数据包标识符
     */
    private static final String COMMON_SEND_FLAG = "s";

    /**
     * 广播地址，用于局域网广播
     */
    public static String BroadcastSendIp = "255.255.255.255";

    /**
     * 多播地址，组播发送数据
     */
    public static String MulticastSendIp = "239.%d.%d.%d";

    /**
     * 发送给UDP服务器的端口号
     */
    public static int port = 7887;

    /**
     * 接收回调的端口号
     */
    public static int receivePort = 8778;

    /**
     * wifi名称
     */
    public String mSsid;

    /**
     * wifi密码
     */
    public String mPwd;

    /**
     * 广播发送内容主体，即对mPwd编码的字符串
     */
    public String mBase64Pwd;

    /**
     * Base64编码字符表
     */
    private byte[] base64Byte = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
            'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o',
            'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            '0', '+', '/'
    };
    private int[] mappedBase64Int = {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
            10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
            20, 21, 22, 23, 24, 25, 26, 27, 28, 29,
            30, 31, 32, 33, 34, 35, 36, 37, 38, 39,
            40, 41, 42, 43, 44, 45, 46, 47, 48, 49,
            50, 51, 52, 53, 54, 55, 56, 57, 58, 59,
            60, 61, 62, 63
    };

    /**
     * Each socket is opened once in the constructor. Each stop method closes and nulls its socket,
     * after which the send methods skip that path through their null checks, so a stopped instance
     * does not send again.
     */
    private DatagramSocket broadcastSocket = null;
    private MulticastSocket multicastSocket = null;
    private DatagramSocket receiveSocket = null;
    /**
     * Volatile so that a stop call from another thread, including the receive thread, is seen by
     * the loops. An interrupt alone can be swallowed by the catch blocks around Thread.sleep, so
     * the loops end only through these flags.
     */
    private volatile boolean isBroadcastThreadRun = true;
    private BroadcastThread mBroadcastThread = null;
    private volatile boolean isMulticastThreadRun = true;
    private MulticastThread mMulticastThread = null;
    private volatile boolean isRecvThreadRun = true;
    private ReceiveBroadcastThread mRecvBroadcastThread = null;
    private Context context;
    /**
     * Invoked from the receive thread, not from the thread that started configuration.
     */
    private OnResponseMethod onResponseMethodListener;

    /**
     * Base64编码后的密码长度是否超过28
     */
    public boolean isBase64PwdLengthMoreThan28 = false;
    /**
     * 休息时间
     */
    public long mSleepTime = 100;
    /**
     * 报文重复的次数
     */
    public int mPackageCount = 2;
    /**
     * 广播发送报头的时间，单位是毫秒
     */
    public long mHeaderSendTime = 100;
    /**
     * 每发送完一帧数据，休息的时间
     */
    public long mDatagramPacketSleepTime = 10;
    /**
     * Per-thread pause after each datagram. broadcastGroupSend and multicastGroupSend set it on
     * their own thread from frameIntervalList, so the two sender threads can use different phase
     * delays without overwriting each other. A thread that never set it falls back to
     * mDatagramPacketSleepTime.
     */
    private final ThreadLocal<Long> mGroupPacketSleepTime = new ThreadLocal<>();
    /**
     * JSON built by setBase64Pwd. startMulticastThread does nothing while this is still empty.
     */
    private String multicaseSendParams = "";
    /**
     * Each list holds strings parsed with Long.valueOf and indexed by phase 0 to 3, so each setter
     * must run once before the threads start. Later calls append past index 3 and those entries
     * are never read. Send times are in seconds; frame and package intervals are in milliseconds.
     */
    public List<String> sendTimeList = new ArrayList<>();
    public List<String> frameIntervalList = new ArrayList<>();
    public List<String> packageIntervalList = new ArrayList<>();

    /**
     * Start of the current phase for each sender loop, reset whenever a loop moves to its next
     * phase.
     */
    private long broadcastStartTime = 0;
    private long multiStartTime = 0;

    /**
     * Scratch output of getIntLowAndHigh3BitToStr, read straight after by get9BitToIntSend.
     * Because it lives on the instance, only one broadcast round should run at a time.
     */
    public String low3BitStr = "";

    public String high3BitStr = "";

    public SuningUdpLink(Context context) {
        this.context = context;
        // In a fresh instance the null checks always pass. If a creation step throws, that socket
        // stays null: sends on it are then skipped, and the receive loop spins without receiving
        // until its 120-second limit reports failure.
        if (multicastSocket == null) {
            try {
                multicastSocket = new MulticastSocket();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (broadcastSocket == null) {
            try {
                broadcastSocket = new DatagramSocket();
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        if (receiveSocket == null) {
            InetAddress mLocalAddress = null;
            try {
                mLocalAddress = InetAddress.getByName(com.mivaro.deviceconfignetwork.util.LanHost.of(SuningUdpLink.BroadcastSendIp));
                // Binds to receivePort on the address LanHost.of returns for the broadcast IP, so
                // the device's reply must target that port.
                receiveSocket = new DatagramSocket(SuningUdpLink.receivePort, mLocalAddress);
                //设置接收超时时间，5秒
                receiveSocket.setSoTimeout(5000);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (SocketException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 构造每条数据长度
     *
     * @param count 长度
     * @return
     */
    public static String buildString(int count) {
        // Returns count copies of "s", so the datagram payload length equals count. A count of
        // zero or less gives an empty string, which both send methods reject with
        // IllegalArgumentException.
        StringBuilder logStr = new StringBuilder();
        for (int i = 0; i < count; i++) {
            logStr.append(COMMON_SEND_FLAG);
        }
        return logStr.toString();
    }

    /**
     * Sums the byte values of the string as converted by ParseData.binaryToDecimal and keeps the
     * sum modulo 64, so the result is 0 to 63. If the conversion yields the plain byte value, "ab"
     * gives 97 + 98 = 195, and 195 % 64 = 3.
     */
    public static int makeCRC(String data) {
        byte[] bisbuf = data.getBytes();
        int sumAdd = 0;
        for (int i = 0; i < data.length(); i++) {
            int mNum = ParseData.binaryToDecimal(bisbuf[i]);
            sumAdd = sumAdd + mNum;
        }
        int crc = sumAdd % 64;
        LogX.d(TAG, "-------Multicast CRC value : " + crc);
        return crc;
    }

    /**
     * Applies the same modulo-64 reduction to a sum of Base64 indices, so the checksum fits six
     * bits that split into two 3-bit halves; for example, 130 becomes 2.
     */
    public static int makeCRCbroadcast(int sumAdd) {
        int crc = sumAdd % 64;
        return crc;
    }

    /**
     * 设置Base64编码后的wifi密码
     *
     * @param wifiPwd wifi密码
     */
    public void setBase64Pwd(String wifiPwd) {
        // Reads mSsid, so setSsid must be called first; a null mSsid throws NullPointerException
        // here.
        String mBase64Ssid = Base64.encode(mSsid.getBytes());
        LogX.d(TAG, "----111111----setBase64Pwd mBase64Ssid : " + mBase64Ssid);
        LogX.d(TAG, "----111111----setBase64Pwd mBase64Ssid : " + mBase64Ssid.length());
        // Strips the '=' padding so the JSON carries only Base64 alphabet characters.
        mBase64Ssid = mBase64Ssid.replaceAll("=", "");
        LogX.d(TAG, "----222222----setBase64Pwd mBase64Ssid : " + mBase64Ssid);
        LogX.d(TAG, "----222222----setBase64Pwd mBase64Ssid : " + mBase64Ssid.length());

        mBase64Pwd = Base64.encode(wifiPwd.getBytes());
        // Measured before the padding is removed, so the length is a multiple of four. A limit of
        // 28 leaves at most 28 characters after stripping. That keeps the broadcast's highest
        // six-bit sequence number at 2 + 2*28 + 2 = 60, within 63.
        isBase64PwdLengthMoreThan28 = mBase64Pwd.length() > 28;
        LogX.d(TAG, "---------isBase64PwdLengthMoreThan28 = " + isBase64PwdLengthMoreThan28);

        LogX.d(TAG, "----111111----setBase64Pwd mBase64Pwd : ***");
        LogX.d(TAG, "----111111----setBase64Pwd mBase64Pwd.length() : " + mBase64Pwd.length());
        // The broadcast path sends this stripped password by itself; the multicast path sends the
        // JSON built below, which also carries the stripped SSID.
        mBase64Pwd = mBase64Pwd.replaceAll("=", "");
        LogX.d(TAG, "----222222----setBase64Pwd mBase64Pwd : ***");
        LogX.d(TAG, "----222222----setBase64Pwd mBase64Pwd.length() : " + mBase64Pwd.length());
        SnMulticastSendBean snMulticastSendBean = new SnMulticastSendBean();
        snMulticastSendBean.setSsid(mBase64Ssid);
        snMulticastSendBean.setPwd(mBase64Pwd);
        Gson gson = new Gson();
        String multicastSendParams = gson.toJson(snMulticastSendBean);
        LogX.d(TAG, "-------multicastSendParams length = " + multicastSendParams.length());
        setMulticaseSendParams(multicastSendParams);
    }

    public void setSendTimeList(String sendTime1, String sendTime2, String sendTime3, String sendTime4) {
        // Empty entries default to "5", which the sender loops read as 5 seconds per phase.
        if (TextUtils.isEmpty(sendTime1))
            sendTime1 = "5";
        if (TextUtils.isEmpty(sendTime2))
            sendTime2 = "5";
        if (TextUtils.isEmpty(sendTime3))
            sendTime3 = "5";
        if (TextUtils.isEmpty(sendTime4))
            sendTime4 = "5";
        sendTimeList.add(sendTime1);
        sendTimeList.add(sendTime2);
        sendTimeList.add(sendTime3);
        sendTimeList.add(sendTime4);
    }

    public void setFrameIntervalList(String frameRate1, String frameRate2, String frameRate3, String frameRate4) {
        // Empty entries default to "5", which becomes a 5 ms pause after every datagram in that
        // phase.
        if (TextUtils.isEmpty(frameRate1))
            frameRate1 = "5";
        if (TextUtils.isEmpty(frameRate2))
            frameRate2 = "5";
        if (TextUtils.isEmpty(frameRate3))
            frameRate3 = "5";
        if (TextUtils.isEmpty(frameRate4))
            frameRate4 = "5";
        frameIntervalList.add(frameRate1);
        frameIntervalList.add(frameRate2);
        frameIntervalList.add(frameRate3);
        frameIntervalList.add(frameRate4);
    }

    public void setPackageIntervalList(String packageInterval1, String packageInterval2, String packageInterval3, String packageInterval4) {
        // Empty entries default to "200", which becomes a 200 ms pause after each full round in
        // that phase.
        if (TextUtils.isEmpty(packageInterval1))
            packageInterval1 = "200";
        if (TextUtils.isEmpty(packageInterval2))
            packageInterval2 = "200";
        if (TextUtils.isEmpty(packageInterval3))
            packageInterval3 = "200";
        if (TextUtils.isEmpty(packageInterval4))
            packageInterval4 = "200";
        packageIntervalList.add(packageInterval1);
        packageIntervalList.add(packageInterval2);
        packageIntervalList.add(packageInterval3);
        packageIntervalList.add(packageInterval4);
    }

    public void setMulticaseSendParams(String multicaseSendParams) {
        this.multicaseSendParams = multicaseSendParams;
    }

    /**
     * 设置和路由器连接的wifi密码
     *
     * @param wifiPwd wifi密码
     */
    public void setWifiPwd(String wifiPwd) {
        mPwd = wifiPwd;
        LogX.d(TAG, "----setWifiPwd : ***");
        LogX.d(TAG, "----setWifiPwd mPwd.length() : " + wifiPwd.length());

        // Derives mBase64Pwd, the length flag and the multicast JSON, so this call must come after
        // setSsid and before either start method that reads those values.
        setBase64Pwd(mPwd);
    }

    /**
     * 设置和路由器连接的wifi名称
     *
     * @param wifiSsid wifi名称
     */
    public void setSsid(String wifiSsid) {
        mSsid = wifiSsid;
        LogX.d(TAG, "----setSsid : " + wifiSsid);
    }

    public void setSleepTime(long sleepTime) {
        this.mSleepTime = sleepTime;
    }

    public void setPackageCount(int packageCount) {
        this.mPackageCount = packageCount;
    }

    /**
     * 设置报头发送的时间，单位是毫秒
     *
     * @param headerSendTime
     */
    public void setHeaderSendTime(long headerSendTime) {
        // Bounds how long sendBroadcastHeader repeats its header pattern at the start of every
        // broadcast round.
        this.mHeaderSendTime = headerSendTime;
        LogX.d(TAG, "------- mHeaderSendTime = " + String.valueOf(mHeaderSendTime) + "ms");
    }

    /**
     * 设置每发送完一帧数据休息的时间，单位是毫秒
     *
     * @param datagramPacketSleepTime
     */
    public void setDatagramPacketSleepTime(long datagramPacketSleepTime) {
        // Used only when the sending thread has not set mGroupPacketSleepTime; the two sender
        // threads always set it before each round.
        this.mDatagramPacketSleepTime = datagramPacketSleepTime;
        LogX.d(TAG, "------- mDatagramPacketSleepTime = " + String.valueOf(mDatagramPacketSleepTime) + "ms");
    }

    public void setOnResponseMethodListener(OnResponseMethod onResponseMethodListener) {
        this.onResponseMethodListener = onResponseMethodListener;
    }

    /**
     * Failure receives -1 after the 120-second timeout; success receives the text of the first
     * datagram that arrived.
     */
    public interface OnResponseMethod {
        void sn_config_failure(int result);

        void sn_config_success(String recvStr);
    }

    public void startBroadcastThread() {
        // Skips the broadcast path when the padded Base64 password is longer than 28 characters,
        // because its sequence numbers would no longer fit in six bits. The multicast path can
        // still run.
        if (isBase64PwdLengthMoreThan28) {
            LogX.d(TAG, "---------isBase64PwdLengthMoreThan28 = " + isBase64PwdLengthMoreThan28);
            return;
        }

        // A repeated start is ignored while a thread exists; the stop methods clear the reference
        // so a start can create a new one.
        if (mBroadcastThread == null) {
            isBroadcastThreadRun = true;
            mBroadcastThread = new BroadcastThread();
            broadcastStartTime = System.currentTimeMillis();
            mBroadcastThread.start();
        }
    }

    public void startMulticastThread() {
        // Requires setWifiPwd to have built the JSON; without it no multicast thread starts.
        if (TextUtils.isEmpty(multicaseSendParams)) {
            return;
        }
        if (mMulticastThread == null) {
            isMulticastThreadRun = true;
            mMulticastThread = new MulticastThread();
            multiStartTime = System.currentTimeMillis();
            mMulticastThread.start();
        }
    }

    public void startReceiveThread() {
        if (mRecvBroadcastThread == null) {
            isRecvThreadRun = true;
            mRecvBroadcastThread = new ReceiveBroadcastThread();
            mRecvBroadcastThread.start();
        }
    }

    /**
     * Called by callers and also by the receive thread on success or timeout. Each stop method
     * checks its fields for null, so repeated calls do nothing further.
     */
    public void stopAllThread() {
        stopMulticastThread();
        stopBroadcastThread();
        stopReceiveThread();
    }

    public void stopBroadcastThread() {
        // Clears the shared bit halves so a later round does not start from old values.
        low3BitStr = "";
        high3BitStr = "";
        if (broadcastSocket != null) {
            broadcastSocket.close();
            broadcastSocket = null;
        }
        if (mBroadcastThread != null) {
            isBroadcastThreadRun = false;
            mBroadcastThread.interrupt();
            mBroadcastThread = null;
        }
    }

    public void stopMulticastThread() {
        if (multicastSocket != null) {
            multicastSocket.close();
            multicastSocket = null;
        }
        if (mMulticastThread != null) {
            isMulticastThreadRun = false;
            mMulticastThread.interrupt();
            mMulticastThread = null;
        }
    }

    public void stopReceiveThread() {
        if (receiveSocket != null) {
            receiveSocket.close();
            receiveSocket = null;
        }
        if (mRecvBroadcastThread != null) {
            isRecvThreadRun = false;
            mRecvBroadcastThread.interrupt();
            mRecvBroadcastThread = null;
        }
    }
    /**
     * 每发送完一组数据，休息的时间
     */
    private void broadcastEachDataPacketSleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 组播线程
     */
    public class MulticastThread extends Thread {
        /**
         * Current phase, 0 to 3, which selects the entry in each timing list.
         */
        public int index = 0;

        private MulticastThread() {
        }

        @Override
        public void run() {
            // Each iteration sends one full multicast round for the current phase. The phase
            // advances once more than sendTimeList[index] seconds have passed since it began, and
            // after phase 3 it wraps to 0, so the four phases repeat until stopped. The elapsed
            // time is taken before the round, so with "5" rounds continue until an iteration
            // starts more than 5000 ms into the phase.
            while (isMulticastThreadRun) {
                long multiEndTime = System.currentTimeMillis();
                LogX.e("System", "--------------multiEndTime = " + String.valueOf(multiEndTime));
                LogX.e("System", "--------------multiEndTime-multiStartTime = " + String.valueOf(multiEndTime - multiStartTime) + "ms");
                if (index == 0) {
                    multicastGroupSend(index);
                    if (multiEndTime - multiStartTime > Long.valueOf(sendTimeList.get(0)) * 1000) {
                        multiStartTime = System.currentTimeMillis();
                        LogX.e("System", "-------two-------multiStartTime = " + String.valueOf(multiStartTime));
                        index++;
                    }
                } else if (index == 1) {
                    multicastGroupSend(index);
                    if (multiEndTime - multiStartTime > Long.valueOf(sendTimeList.get(1)) * 1000) {
                        multiStartTime = System.currentTimeMillis();
                        LogX.e("System", "-------three-------multiStartTime = " + String.valueOf(multiStartTime));
                        index++;
                    }
                } else if (index == 2) {
                    multicastGroupSend(index);
                    if (multiEndTime - multiStartTime > Long.valueOf(sendTimeList.get(2)) * 1000) {
                        multiStartTime = System.currentTimeMillis();
                        LogX.e("System", "-------four-------multiStartTime = " + String.valueOf(multiStartTime));
                        index++;
                    }
                } else if (index == 3) {
                    multicastGroupSend(index);
                    if (multiEndTime - multiStartTime > Long.valueOf(sendTimeList.get(3)) * 1000) {
                        multiStartTime = System.currentTimeMillis();
                        LogX.e("System", "-------one-------multiStartTime = " + String.valueOf(multiStartTime));
                        index = 0;
                    }
                }
            }

        }
    }

    /**
     * 广播线程
     */
    public class BroadcastThread extends Thread {
        public int index = 0;

        private BroadcastThread() {
        }

        @Override
        public void run() {
            // Follows the same four-phase schedule as the multicast loop, driven by
            // broadcastStartTime and broadcastGroupSend.
            while (isBroadcastThreadRun) {
                long broadcastEndTime = System.currentTimeMillis();
                LogX.e("System", "--------------broadcastEndTime = " + String.valueOf(broadcastEndTime));
                LogX.e("System", "--------------broadcastEndTime-broadcastStartTime = " + String.valueOf(broadcastEndTime - broadcastStartTime) + "ms");
                if (index == 0) {
                    broadcastGroupSend(index);
                    if (broadcastEndTime - broadcastStartTime > Long.valueOf(sendTimeList.get(0)) * 1000) {
                        broadcastStartTime = System.currentTimeMillis();
                        LogX.e("System", "-------two-------broadcastStartTime = " + String.valueOf(broadcastStartTime));
                        index++;
                    }
                } else if (index == 1) {
                    broadcastGroupSend(index);
                    if (broadcastEndTime - broadcastStartTime > Long.valueOf(sendTimeList.get(1)) * 1000) {
                        broadcastStartTime = System.currentTimeMillis();
                        LogX.e("System", "-------three-------broadcastEndTime = " + String.valueOf(broadcastEndTime));
                        index++;
                    }
                } else if (index == 2) {
                    broadcastGroupSend(index);
                    if (broadcastEndTime - broadcastStartTime > Long.valueOf(sendTimeList.get(2)) * 1000) {
                        broadcastStartTime = System.currentTimeMillis();
                        LogX.e("System", "-------four-------broadcastStartTime = " + String.valueOf(broadcastStartTime));
                        index++;
                    }
                } else if (index == 3) {
                    broadcastGroupSend(index);
                    if (broadcastEndTime - broadcastStartTime > Long.valueOf(sendTimeList.get(3)) * 1000) {
                        broadcastStartTime = System.currentTimeMillis();
                        LogX.e("System", "-------one-------broadcastStartTime = " + String.valueOf(broadcastStartTime));
                        index = 0;
                    }
                }
            }
        }
    }

    /**
     * 接收广播线程
     */
    public class ReceiveBroadcastThread extends Thread {

        private ReceiveBroadcastThread() {
        }

        @Override
        public void run() {
            // Buffer and packet are reused across receives; replies longer than 1024 bytes are cut
            // to the buffer size.
            byte[] recvBuf = new byte[1024];
            DatagramPacket recvPacket = new DatagramPacket(recvBuf, recvBuf.length);
            long recvstartTime = System.currentTimeMillis();
            while (isRecvThreadRun) {
                long recvendTime = System.currentTimeMillis();
                // The deadline counts from the thread start. After 120 s without a reply, it stops
                // everything and reports -1.
                if ((recvendTime - recvstartTime) > (120 * 1000)) {
                    isRecvThreadRun = false;
                    // stopAllThread, called from this thread, also closes receiveSocket and
                    // interrupts this thread; the break leaves the loop at once.
                    stopAllThread();
                    if (onResponseMethodListener != null) {
                        onResponseMethodListener.sn_config_failure(-1);
                    }
                    break;
                }
                // receive blocks for up to the 5-second socket timeout. A timeout raises an
                // IOException that is only printed, so the loop checks the flag and the deadline
                // again.
                if (receiveSocket != null) {
                    try {
                        receiveSocket.receive(recvPacket);
                        String recvStr = new String(recvPacket.getData(), 0, recvPacket.getLength());
                        LogX.e("System", "-----------ReceiveBroadcastThread recvStr = " + recvStr);
                        // Any datagram on the receive port ends configuration as a success; its
                        // content is not checked before the callback.
                        isRecvThreadRun = false;
                        stopAllThread();
                        if (onResponseMethodListener != null) {
                            LogX.e("System", "-------ReceiveBroadcastThread getAddress = " + recvPacket.getAddress().toString().substring(1));
                            onResponseMethodListener.sn_config_success(recvStr);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * 广播内容结构：
     * <p>
     * 先发送报头；
     * 序号1-2发送mBase64Pwd长度+1的低3位和高3位；
     * 随后每个字符按Base64索引拆成低3位、高3位依次发送；
     * 最后发送CRC = 索引相加和%64 的低3位和高3位。
     */
    public void BroadcastConfigDevice() {
        // This local timestamp only feeds the duration log; it shadows the field used by
        // BroadcastThread.
        long broadcastStartTime = System.currentTimeMillis();
        // 先发送几个s作为头部
        sendBroadcastHeader();

        // 序号
        int indexSend = 1;
        // 1.发送长度
        String indexToBitStr = parseIndexTo6BitString(indexSend);
        // Sequence numbers 1 and 2 carry the password length + 1 as low and high 3-bit halves. For
        // 24 characters, 25 = 011 001, so index 1 carries 001 and index 2 carries 011.
        int infoLength = mBase64Pwd.length();
        LogX.d(TAG, "----mBase64Pwd.length() : " + mBase64Pwd.length());
        getIntLowAndHigh3BitToStr(infoLength + 1);
        get9BitToIntSend(indexToBitStr, low3BitStr);
        indexSend = 2;
        indexToBitStr = parseIndexTo6BitString(indexSend);
        get9BitToIntSend(indexToBitStr, high3BitStr);
        LogX.d(TAG, "******************************************************");

        int temp;
        int crcValue = 0;
        byte[] infoBytes = mBase64Pwd.getBytes();
        // Each character becomes its Base64 index 0 to 63 and is sent as two packets, the low 3
        // bits first and then the high 3 bits, at sequence numbers 3 + 2i and 4 + 2i. For example,
        // 'c' gives 'c' - 'a' + 26 = 28 = 011 100, sent as 100 then 011.
        for (int i = 0; i < infoLength; i++) {
            if (('A' <= infoBytes[i]) && (infoBytes[i] <= 'Z')) {
                temp = infoBytes[i] - 'A';
            } else if (('a' <= infoBytes[i]) && (infoBytes[i] <= 'z')) {
                temp = infoBytes[i] - 'a' + 26;
            } else if (('0' <= infoBytes[i]) && (infoBytes[i] <= '9')) {
                temp = infoBytes[i] - '0' + 52;
            } else if ('+' == infoBytes[i]) {
                temp = 62;
            } else if ('/' == infoBytes[i]) {
                temp = 63;
            } else {
                // Characters outside the Base64 alphabet count as 0 in both the data and the
                // checksum.
                temp = 0;
            }

            crcValue += temp;
            getIntLowAndHigh3BitToStr(temp);

            indexSend++;
            indexToBitStr = parseIndexTo6BitString(indexSend);
            get9BitToIntSend(indexToBitStr, low3BitStr);

            indexSend++;
            indexToBitStr = parseIndexTo6BitString(indexSend);
            get9BitToIntSend(indexToBitStr, high3BitStr);
            LogX.d(TAG, "******************************************************");
        }
        // The checksum is the sum of all indices modulo 64, sent as two more halves; for n
        // characters they use sequence numbers 2n + 3 and 2n + 4.
        getIntLowAndHigh3BitToStr(makeCRCbroadcast(crcValue));
        indexSend++;
        indexToBitStr = parseIndexTo6BitString(indexSend);
        get9BitToIntSend(indexToBitStr, low3BitStr);

        indexSend++;
        indexToBitStr = parseIndexTo6BitString(indexSend);
        get9BitToIntSend(indexToBitStr, high3BitStr);


        long broadcastEndTime = System.currentTimeMillis();
        LogX.d(TAG, "------- startTime = " + String.valueOf(broadcastStartTime));
        LogX.d(TAG, "------- endTime = " + String.valueOf(broadcastEndTime));
        LogX.d(TAG, "------- endTime-startTime = " + String.valueOf(broadcastEndTime - broadcastStartTime) + "ms");
    }

    /**
     * 发送低高3BitStr
     *
     * @param sendStr
     * @param countStr
     */
    private void get9BitToIntSend(String sendStr, String countStr) {
        // Joins a six-bit sequence number and a three-bit value into a nine-bit number and sends a
        // datagram of that many bytes. Index 1 with 110 gives 000001110 = 14 bytes. Because the
        // index is at least 1, every data length is at least 8, which sets data apart from the
        // header lengths 1, 3, 6 and 7.
        String bitStrSend = sendStr + countStr;
        LogX.d(TAG, "----bitStrSend : " + bitStrSend);
        // A string of any length other than nine sends nothing, for example when a half is still
        // empty.
        if (TextUtils.isEmpty(bitStrSend) || bitStrSend.length() != 9) {
            return;
        }

        // The last eight characters are converted through ParseData, and the leading bit adds 256,
        // so lengths reach up to 511 (index 63 with 111).
        byte low8BitToByte = ParseData.bitToByte(bitStrSend.substring(1));
        LogX.d(TAG, "----Integer.toHexString(low8BitToByte&0xFF) right8BitToByte : " + Integer.toHexString(low8BitToByte & 0xFF));
        // 字节数组转换成十进制
        int right8BitToInt = ParseData.binaryToDecimal(low8BitToByte);
        LogX.d(TAG, "----ParseData.binaryToDecimal(low8BitToByte) right8BitToInt : " + String.valueOf(right8BitToInt));
        int left1BitToInt = Integer.valueOf(bitStrSend.substring(0, 1));
        if (left1BitToInt == 1) {
            int tempInt = 256;
            right8BitToInt = right8BitToInt + tempInt;
            LogX.d(TAG, "----111111----ParseData.binaryToDecimal(low8BitToByte) right8BitToInt : " + String.valueOf(right8BitToInt));
        }
        sendBroadcastPacketData(right8BitToInt);
    }

    /**
     * 获取int低Bit值字符组合
     *
     * @param intBitStr
     */
    private void getIntLowAndHigh3BitToStr(int intBitStr) {
        // The cast to byte keeps the low 8 bits. With an eight-character string that lists the
        // most significant bit first, characters 5 to 7 are the low three bits and 2 to 4 the high
        // three, so values must be below 64. A string shorter than six leaves the previous halves
        // in place.
        String intToBitStr = ParseData.byteToBit((byte) intBitStr);
        LogX.d(TAG, "----intToBitStr : " + intToBitStr);
        if (TextUtils.isEmpty(intToBitStr) || intToBitStr.length() < 6) {
            return;
        }

        low3BitStr = intToBitStr.substring(5);
        LogX.d(TAG, "----low3BitStr : " + low3BitStr);
        high3BitStr = intToBitStr.substring(2, 5);
        LogX.d(TAG, "----high3BitStr : " + high3BitStr);
    }

    /**
     * 发送SpaceCharacter
     *
     * @param count 发送数据条数
     */
    private void sendSpaceCharacter(int count) {
        for (int i = 0; i < count; i++) {
            String content = COMMON_SEND_FLAG + COMMON_SEND_FLAG;
            sendBroadcastConfigInfo(content);
            LogX.d(TAG, "----Space Character is : " + content);
        }
    }

    /**
     * 将序号转换为6位二进制字符串
     *
     * @param index 序号
     * @return 二进制结果
     */
    private static String parseIndexTo6BitString(int index) {
        // Dropping the first two characters leaves six bits, so the index must be at most 63; for
        // example, 64 would read as 000000.
        String indexToBitStr = ParseData.byteToBit((byte) index);
        LogX.d(TAG, "------indexToBitStr = " + indexToBitStr);
        if (!TextUtils.isEmpty(indexToBitStr) && indexToBitStr.length() > 0) {
            indexToBitStr = indexToBitStr.substring(2);
        }
        LogX.d(TAG, "------indexToBitStr end 6 bit = " + indexToBitStr);
        return indexToBitStr;
    }

    /**
     * 发送广播头数据
     */
    private void sendBroadcastHeader() {
        // Repeats a pattern of five 1-byte datagrams followed by datagrams of 3, 6 and 7 bytes
        // until more than mHeaderSendTime ms have passed. The time is checked only between
        // patterns, so the last pattern can run past the limit.
        long startTime = System.currentTimeMillis();
        LogX.d(TAG, "------- BroadcastHeader startTime = " + String.valueOf(startTime));
        while (true) {
            long currentTime = System.currentTimeMillis();
            LogX.d(TAG, "------- BroadcastHeader currentTime = " + String.valueOf(currentTime));
            long costTime = currentTime - startTime;
            LogX.d(TAG, "------- currentTime-startTime = " + String.valueOf(costTime) + "ms");
            if (costTime > mHeaderSendTime) {
                break;
            } else {
                for (int i = 0; i < 5; i++) {
                    sendBroadcastConfigInfo(COMMON_SEND_FLAG);
                    LogX.d(TAG, "----head : s");
                }
                sendBroadcastPacketData(3);
                sendBroadcastPacketData(6);
                sendBroadcastPacketData(7);
            }
        }
    }

    /**
     * 发送广播数据包
     *
     * @param sendCount 报文长度
     */
    private void sendBroadcastPacketData(int sendCount) {
        // 以报文长度承载数据
        for (int i = 0; i < 1; i++) {
            // The loop runs once; the whole value travels as the payload length.
            String logStr = buildString(sendCount);
            sendBroadcastConfigInfo(logStr);
            LogX.d(TAG, "----content lenth : " + logStr);
        }
    }

    /**
     * 发送广播，传递配置信息
     *
     * @param message 发送内容
     */
    private void sendBroadcastConfigInfo(String message) {
        // An empty message throws IllegalArgumentException before any socket work. Failures in
        // resolving, sending or sleeping, including interruption, are only printed.
        if (TextUtils.isEmpty(message)) {
            throw new IllegalArgumentException("UDPSender send message is null or blank");
        }

        byte[] sendBuffer = message.getBytes();
        // 获取数据的长度
        int dataLength = sendBuffer.length;
        // 创建数据报对象
        InetAddress toInetAddress = null;
        try {
            // The destination is resolved on every send by applying LanHost.of to the broadcast
            // IP, and the packet goes to port 7887.
            toInetAddress = InetAddress.getByName(com.mivaro.deviceconfignetwork.util.LanHost.of(BroadcastSendIp));
            DatagramPacket datagramPacket = new DatagramPacket(sendBuffer, dataLength, toInetAddress, port);
            // 保证发送内容 和 目的地址存在
            if (datagramPacket.getAddress() != null && broadcastSocket != null) {
                broadcastSocket.send(datagramPacket);
                Long groupSleepTime = mGroupPacketSleepTime.get();
                // Paces the datagrams so the receiver can tell consecutive lengths apart. The
                // pause uses the current phase's frame interval when the thread has set one.
                Thread.sleep(groupSleepTime != null ? groupSleepTime : mDatagramPacketSleepTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送组播数据包
     *
     * @param message 组播组内容
     */
    private void sendMulticastConfigInfo(String message, String ip) {
        if (TextUtils.isEmpty(message)) {
            throw new IllegalArgumentException("UDPSender send message is null or blank");
        }

        byte[] sendBuffer = message.getBytes();
        // 获取数据的长度
        int dataLength = sendBuffer.length;
        // 创建数据报对象
        InetAddress toInetAddress = null;
        try {
            // The group address changes from packet to packet: its octets carry data, while the
            // payload length carries the sequence number.
            toInetAddress = InetAddress.getByName(com.mivaro.deviceconfignetwork.util.LanHost.of(ip));
            DatagramPacket datagramPacket = new DatagramPacket(sendBuffer, dataLength, toInetAddress, port);
            // 保证发送内容 和 目的地址存在
            if (datagramPacket.getAddress() != null && multicastSocket != null) {
                multicastSocket.send(datagramPacket);
                Long groupSleepTime = mGroupPacketSleepTime.get();
                Thread.sleep(groupSleepTime != null ? groupSleepTime : mDatagramPacketSleepTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 组播组发送数据包
     *
     * @param groupId 组播组Id
     */
    private void multicastGroupSend(int groupId) {
        LogX.e("System", "--------------multiStartTime = " + String.valueOf(multiStartTime));
        // Sets the per-datagram pause for this thread before the round; the pause from
        // packageIntervalList follows the round.
        mGroupPacketSleepTime.set(Long.valueOf(frameIntervalList.get(groupId)));
        MulticastConfigDevice();
        try {
            Thread.sleep(Long.valueOf(packageIntervalList.get(groupId)));
            LogX.e("System", "--------------Multicast multicastOneGroupSend packageInterval sleep " + packageIntervalList.get(groupId) + "ms" + "------------");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 广播发送数据包
     *
     * @param groupId 发送组Id
     */
    private void broadcastGroupSend(int groupId) {
        mGroupPacketSleepTime.set(Long.valueOf(frameIntervalList.get(groupId)));
        BroadcastConfigDevice();
        try {
            Thread.sleep(Long.valueOf(packageIntervalList.get(groupId)));
            LogX.e("System", "--------------Broadcast broadcastOneGroupSend packageInterval sleep " + packageIntervalList.get(groupId) + "ms" + "------------");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 组播组发送数据包
     * 4段式组播
     * 第一段：发送报头
     * 第二段：发送参数长度
     * 第三段：发送参数
     * 第四段：发送剩余参数和CRC值
     */
    public void MulticastConfigDevice() {
        long multicastStartTime = System.currentTimeMillis();
        // 第一段，发送报头
        String ip = String.format(MulticastSendIp, 0, 0, 0);
        LogX.d(TAG, "-------Multicast head sendIp : " + ip);
        for (int i = 0; i < 9; i++) {
            String headStr = buildString(1);
            sendMulticastConfigInfo(headStr, ip);
            LogX.d(TAG, "-------Multicast head sendStr : " + headStr);
        }

        // 第二段，发送参数长度
        LogX.d(TAG, "-------Multicast mPwd.length() : " + multicaseSendParams.length());
        // The last octet is the JSON length + 1, sent twice as 2-byte datagrams, so the JSON must
        // be at most 254 characters for the octet to stay within 0 to 255.
        String sendIp = String.format(MulticastSendIp, 0, 0, multicaseSendParams.length() + 1);
        LogX.d(TAG, "-------Multicast mPwd.length() sendIp : " + sendIp);
        for (int i = 0; i < 2; i++) {
            String sendStr = buildString(2);
            sendMulticastConfigInfo(sendStr, sendIp);
            LogX.d(TAG, "-------Multicast mPwd.length() sendStr : " + sendStr);
        }

        // 第三段，发送参数
        // 除以3，余数
        int remainder = multicaseSendParams.length() % 3;
        String tmpStr = "";
        if (remainder != 0) {
            tmpStr = multicaseSendParams.substring(multicaseSendParams.length() - remainder);
        }
        int sendStrCount = 2;
        // Each full three-byte chunk becomes the last three octets of 239.x.y.z and is sent twice
        // with payload length 3 + chunk index. A 20-character JSON gives six chunks with lengths 3
        // to 8, and its final packet has length 9.
        for (int i = 0; i < multicaseSendParams.length() / 3; i++) {
            sendStrCount++;
            byte[] pwdBuf = multicaseSendParams.getBytes();
            // 字节数组转换成十进制
            int decimal1 = ParseData.binaryToDecimal(pwdBuf[i * 3]);
            int decimal2 = ParseData.binaryToDecimal(pwdBuf[i * 3 + 1]);
            int decimal3 = ParseData.binaryToDecimal(pwdBuf[i * 3 + 2]);
            LogX.d(TAG, "-------Multicast pwdBuf[" + String.valueOf(i) + "] character is " + multicaseSendParams.substring(i * 3, i * 3 + 3));
            LogX.d(TAG, "-------Multicast pwdBuf[" + String.valueOf(i) + "] to decimal : " + decimal1 + "," + decimal2 + "," + decimal3);

            String mipString = String.format(MulticastSendIp, decimal1, decimal2, decimal3);
            LogX.d(TAG, "-------Multicast content sendIp : " + mipString);
            // 组播是UDP，会丢包，所以每组重复发送2次
            for (int k = 0; k < 2; k++) {
                String contentStr = buildString(sendStrCount);
                sendMulticastConfigInfo(contentStr, mipString);
                LogX.d(TAG, "-------Multicast content sendStr : " + contentStr);
            }
        }

        // 第四段
        sendStrCount++;
        // The checksum, 0 to 63, is appended as a char after the leftover bytes, so endStr holds 1
        // to 3 characters.
        char crc = (char) makeCRC(multicaseSendParams);
        LogX.d(TAG, "-------Multicast CRC value : " + crc);

        String endStr = tmpStr + crc;
        LogX.d(TAG, "-------Multicast tmpStr value : " + endStr);
        LogX.d(TAG, "-------Multicast sendStrCount : " + sendStrCount);
        byte[] bytes = endStr.getBytes();
        int decimal1, decimal2, decimal3;
        // Missing octets are zero. With no leftover the address is 239.crc.0.0; with two leftover
        // bytes it is 239.b1.b2.crc.
        if (endStr.length() == 1) {
            decimal1 = ParseData.binaryToDecimal(bytes[0]);
            decimal2 = 0;
            decimal3 = 0;
        } else if (endStr.length() == 2) {
            decimal1 = ParseData.binaryToDecimal(bytes[0]);
            decimal2 = ParseData.binaryToDecimal(bytes[1]);
            decimal3 = 0;

        } else {
            decimal1 = ParseData.binaryToDecimal(bytes[0]);
            decimal2 = ParseData.binaryToDecimal(bytes[1]);
            decimal3 = ParseData.binaryToDecimal(bytes[2]);
        }
        String crcRet = String.format(MulticastSendIp, decimal1, decimal2, decimal3);

        LogX.d(TAG, "-------Multicast end CRC sendIp : " + crcRet);
        // 发送crc的校验值 2次
        for (int i = 0; i < 2; i++) {
            String contentStr = buildString(sendStrCount);
            sendMulticastConfigInfo(contentStr, crcRet);
            LogX.d(TAG, "-------Multicast end CRC sendStr : " + contentStr);
        }

        long multicastEndTime = System.currentTimeMillis();

        LogX.d(TAG, "------- Multicast startTime = " + String.valueOf(multicastStartTime));
        LogX.d(TAG, "------- Multicast endTime = " + String.valueOf(multicastEndTime));
        LogX.d(TAG, "------- Multicast endTime-startTime = " + String.valueOf(multicastEndTime - multicastStartTime) + "ms");
    }

}
