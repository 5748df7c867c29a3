/*
 * Delivers a Wi-Fi SSID and password over UDP, then finds and binds the device, using worker
 * threads that share this object's sockets and volatile flags. ConfigDeviceThread repeats
 * configDevice, which puts every field into the octets of a 239.x.y.z destination sent to port
 * 38000, so the data travels in the address. FindDeviceThread sends the sendPacketData header
 * every 3 s on mFindDeviceSocket, and the receive runnable reads one reply on that socket after 20
 * s. A reply with type 2 stops both senders, hands its JSON to FastenConfigObser and starts
 * UdpSendSecondPacketThread for one bind exchange.
 */
package com.mivaro.deviceconfignetwork.configuremode.ezconnectchanghong;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.smarthome.utils.LogX;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.UnknownHostException;

public class CHUdpSender {
    private static final String TAG = "CHUdpSender";
    /**
     * Optional listener; every callback site checks it for null, and callbacks run on whichever
     * worker thread fires them.
     */
    private FastenConfigObser configObser;
    /**
     * Shared by FindDeviceThread for sending and by the receive runnable for the reply; only the
     * constructor creates it, and stopFindDeviceRecvThread closes it for good.
     */
    private DatagramSocket mFindDeviceSocket = null;
    /**
     * Replaced by a fresh socket in each sendConfigInfo call and nulled again after the send, so
     * between sends it is null.
     */
    private MulticastSocket mConfigSocket = null;
    private DatagramSocket mRecvSecondPacketSocket = null;
    /**
     * configDevice reads these on every round, so set them through setSsid and setWifiPwd before
     * starting the config thread; a null password throws at pwd.length().
     */
    public String mSsid = "", mPwd = "";

    /**
     * Loop flags for the two sender threads; volatile because the cancel methods and the receive
     * runnable clear them from other threads.
     */
    private volatile boolean isConfigDevice = false;
    private ConfigDeviceThread mConfigDeviceThread = null;
    private volatile boolean isFindDeviceSendThread = false;
    private FindDeviceThread mFindDeviceThread = null;

    private Thread mFindDeviceRecvThread = null;
    private UdpSendSecondPacketThread secondThread = null;
    /**
     * Both are filled by the receive runnable when a type-2 reply arrives.
     */
    public String deviceIP, jsonDeviceInfo;

    /**
     * Each value becomes the second address octet and tags which field a config packet carries;
     * the third octet is the running packet index and the fourth the field value. START is not
     * used by configDevice.
     */
    public int I_LINK_CONNECT_ONE_KEY_STATUS_START = 0;
    public int I_LINK_CONNECT_ONE_KEY_STATUS_IN_SYNC = 101;
    public int I_LINK_CONNECT_ONE_KEY_STATUS_IN_DATA_LEN = 102;
    public int I_LINK_CONNECT_ONE_KEY_STATUS_IN_CMD = 103;
    public int I_LINK_CONNECT_ONE_KEY_STATUS_IN_SSID_LEN = 111;
    public int I_LINK_CONNECT_ONE_KEY_STATUS_IN_PWD_LEN = 112;
    public int I_LINK_CONNECT_ONE_KEY_STATUS_IN_SECMOD = 113;
    public int I_LINK_CONNECT_ONE_KEY_STATUS_IN_SSID = 114;
    public int I_LINK_CONNECT_ONE_KEY_STATUS_IN_PWD = 115;
    public int I_LINK_CONNECT_ONE_KEY_STATUS_IN_SUM = 126;

    /*
     用Java的UPD通信，
     多播地址224.0.0.0到239.255.255.255为组播地址，
     广播地址为255.255.255.255,
     广播地址可以实现当前网段内的广播，无法实现不同网段间的广播。
     这里提供实现路由器不同网段间的广播的方法，即多播的方法。

     多播的实现类为MulticastSocket
    */

    public static int port = 8765;
    /**
     * The three %d values are tag, index and value, each forming a valid octet only in 0-255. Find
     * and bind packets go to port, config packets to 38000.
     */
    public static String MulticastSendIp = "239.%d.%d.%d";
    public static String BroadcastSendIp = "255.255.255.255";
    public static int SEND_PACKET_TYPE_BC = 1;
    public static int SEND_PACKET_TYPE_BIND = 3;
    /**
     * sendPacketData copies these characters into bytes 8-11 and sums them into byte 7, so it
     * needs at least four of them.
     */
    public String strHeaderAppend = "SNDL";

    /**
     * A failure to open either socket is only printed and leaves that field null; with no find
     * socket, FindDeviceThread sends nothing and the receive runnable skips its receive.
     */
    public CHUdpSender(Context context) {
        if (mConfigSocket == null) {
            try {
                mConfigSocket = new MulticastSocket();
                mConfigSocket.setTimeToLive(4); //set the UDP datagram TTL here;
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        if (mFindDeviceSocket == null) {
            try {
                mFindDeviceSocket = new DatagramSocket();
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lays out 'S', 'N', 0x04, 0x01, 0x00, the type, 0x00, a checksum byte and the four header
     * characters. Type 1 or 3 sets byte 5; any other type leaves it 0.
     */
    private byte[] sendPacketData(int sendType) {
        char[] chars = strHeaderAppend.toCharArray();
        // The + operations bind before & 0xff, so this is the low byte of the four character
        // codes: for "SNDL", 83 + 78 + 68 + 76 = 305, and 305 & 0xff = 49.
        byte dwSum = (byte) (chars[0] + chars[1] + chars[2] + chars[3] & 0xff);
        // 1 + 7 + 4 gives the 12 bytes filled below; a longer header leaves its extra tail bytes
        // 0, a shorter one throws ArrayIndexOutOfBoundsException.
        byte[] b = new byte[1 + 7 + chars.length];
        b[0] = 'S';
        b[1] = 'N';
        b[2] = 0x04;
        b[3] = 0x01;
        b[4] = 0x00;
        if (SEND_PACKET_TYPE_BC == sendType) {
            b[5] = 0x01;
        } else if (SEND_PACKET_TYPE_BIND == sendType) {
            b[5] = 0x03;
        }
        b[6] = 0x00;
        b[7] = dwSum;
        b[8] = (byte) chars[0];
        b[9] = (byte) chars[1];
        b[10] = (byte) chars[2];
        b[11] = (byte) chars[3];
        return b;
    }


    /**
     * Clearing the flag stops the loop after the current configDevice round, and the interrupt
     * only cuts short its 100 ms sleep. Nulling the field lets startConfigDeviceThread start a new
     * thread.
     */
    public void cancelConfigDeviceThread() {
        if (mConfigSocket != null) {
            mConfigSocket.close();
            mConfigSocket = null;
        }
        if (mConfigDeviceThread != null) {
            isConfigDevice = false;
            mConfigDeviceThread.interrupt();
            mConfigDeviceThread = null;
        }
    }

    /**
     * mFindDeviceSocket stays open here; if the thread is in its 3 s sleep, the interrupt wakes it
     * and one more packet goes out before the flag ends the loop.
     */
    public void cancelFindDeviceThread() {
        if (mFindDeviceThread != null) {
            isFindDeviceSendThread = false;
            mFindDeviceThread.interrupt();
            mFindDeviceThread = null;
        }
    }

    // ssid 与密码编码进组播地址逐个发送，最后发送校验和
    public void configDevice() {
        // wIndex is the third octet and grows by one per packet, so the whole sequence must leave
        // it at or below 255 to stay valid; wSum adds up every value sent for the final checksum
        // packet.
        int wIndex = 1;
        int wSum;
        String ssid, pwd, ip;
        char[] chs;
        wSum = 0;
        // Five sync packets, index 1 to 5, each with value 1 and each counted into wSum, so wSum
        // is 5 after the loop.
        for (int i = 0; ; i++) { //send broadcast for synchronization
            ip = String.format(MulticastSendIp,
                    I_LINK_CONNECT_ONE_KEY_STATUS_IN_SYNC, (wIndex++), 1);
            sendConfigInfo("1", ip, 38000);
            wSum++;
            if (i >= 4)
                break;
        }
        // The SSID goes out with a '2' in front, and this longer string is what the length,
        // character and checksum steps all use.
        ssid = "2" + mSsid;
        pwd = mPwd;
        // Example with SSID "ab" and password "xy": ssid is "2ab" (length 3), so wDataLen = 3 + 5
        // + 2 + 1 = 11.
        int wDataLen = ssid.length() + 5 + pwd.length() + 1;
        ip = String.format(MulticastSendIp,
                I_LINK_CONNECT_ONE_KEY_STATUS_IN_DATA_LEN, (wIndex++), wDataLen);
        sendConfigInfo("2", ip, 38000);// send datalen broadcast

        int comdNum = 0x5F;
        ip = String.format(MulticastSendIp,
                I_LINK_CONNECT_ONE_KEY_STATUS_IN_CMD, (wIndex++), comdNum);
        sendConfigInfo("3", ip, 38000);// send comand broadcast

        LogX.d(TAG, "configDevice cssid:" + ssid);
        int ssidLen = ssid.length();
        ip = String.format(MulticastSendIp,
                I_LINK_CONNECT_ONE_KEY_STATUS_IN_SSID_LEN, (wIndex++), ssidLen);
        sendConfigInfo("4", ip, 38000);//ssid length

        int pwdLen = pwd.length();
        ip = String.format(MulticastSendIp,
                I_LINK_CONNECT_ONE_KEY_STATUS_IN_PWD_LEN, (wIndex++), pwdLen);
        sendConfigInfo("44", ip, 38000);//pwd length

        int secNum = 0x0A;
        ip = String.format(MulticastSendIp,
                I_LINK_CONNECT_ONE_KEY_STATUS_IN_SECMOD, (wIndex++), secNum);
        sendConfigInfo("444", ip, 38000);//security

        // For the example: 5 + 11 + 95 + 3 + 2 + 10 = 126 before any characters are added.
        wSum = wSum + wDataLen + comdNum + ssidLen + pwdLen + secNum;
        chs = ssid.toCharArray();
        // Each character code becomes the last octet, so only codes 0-255 give a valid address;
        // "2ab" adds 50 + 97 + 98 = 245, giving 371.
        for (int i = 0; i < ssid.length(); i++) {//traverse ssid
            ip = String.format(MulticastSendIp,
                    I_LINK_CONNECT_ONE_KEY_STATUS_IN_SSID, (wIndex++), (int) chs[i]);
            sendConfigInfo("4444", ip, 38000);//send broadcast ssid
            wSum += chs[i];
        }

        chs = pwd.toCharArray();
        // An empty password still sends one password packet, with value 0, after the length packet
        // has already carried 0.
        if (TextUtils.isEmpty(mPwd)) {
            ip = String.format(MulticastSendIp, I_LINK_CONNECT_ONE_KEY_STATUS_IN_PWD,
                    (wIndex++), 0);
            sendConfigInfo("44444", ip, 38000);//send broadcast pwd
            wSum += 0;
        } else {
            // "xy" adds 120 + 121 = 241, giving 612.
            for (int i = 0; i < pwd.length(); i++) {//traverse pwd
                ip = String.format(MulticastSendIp,
                        I_LINK_CONNECT_ONE_KEY_STATUS_IN_PWD, (wIndex++), (int) chs[i]);
                sendConfigInfo("44444", ip, 38000);//send broadcast pwd
                wSum += chs[i];
            }
        }

        wSum = wSum % 256;
        ip = String.format(MulticastSendIp,
                I_LINK_CONNECT_ONE_KEY_STATUS_IN_SUM, (wIndex++), wSum);
        sendConfigInfo("0", ip, 38000);//sum

        LogX.d(TAG, "configDevice configDevice finished....");
    }

    /**
     * @param tmep UDP发送内容
     * @param ip   目标地址
     * @param port 端口
     */
    public void sendConfigInfo(String tmep, String ip, int port) {
        // Empty or null text is rejected before any network work.
        if (TextUtils.isEmpty(tmep)) {
            throw new IllegalArgumentException("UDPSender send message is null or blank");
        }
        try {
            InetAddress ia = InetAddress.getByName(com.mivaro.deviceconfignetwork.util.LanHost.of(ip));
            // The length counts chars; the payloads passed by configDevice are ASCII digits, so it
            // matches the byte count.
            int datalen = tmep.length();
            byte[] bytes = tmep.getBytes();
            DatagramPacket datagramPacket = new DatagramPacket(bytes, datalen, ia, port);
            if (datagramPacket.getAddress() != null) {
                MulticastSocket socket = null;
                try {
                    // Each send closes whatever socket the field holds and opens a new one with
                    // TTL 4; the finally block closes it and nulls the field, so no socket
                    // outlives the call.
                    MulticastSocket previousSocket = mConfigSocket;
                    if (previousSocket != null) {
                        previousSocket.close();
                    }
                    socket = new MulticastSocket();
                    mConfigSocket = socket;
                    socket.setTimeToLive(4);//set the UDP datagram TTL here;
                    socket.send(datagramPacket);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                    mConfigSocket = null;
                }
            }
        } catch (UnknownHostException e) {
            // Only a failed address lookup reaches the listener; send errors above are printed and
            // the caller's loop carries on.
            e.printStackTrace();
            if (configObser != null) {
                configObser.onChangHongFail();
            }
        }
    }

    /**
     * Success carries the JSON text cut from the device's reply; failure is fired on a lookup
     * error, a send error in the find loop, or a reply of another type.
     */
    public interface FastenConfigObser {
        void onChangHongSuccess(String jsonDevInfor);

        void onChangHongFail();
    }

    public void setFastenConfigObser(FastenConfigObser configObser) {
        this.configObser = configObser;
    }

    public void setSsid(String ssid) {
        this.mSsid = ssid;
    }

    public void setWifiPwd(String pwd) {
        this.mPwd = pwd;
    }

    //发送数据
    public void startConfigDeviceThread() {
        if (mConfigDeviceThread == null) {
            isConfigDevice = true;
            mConfigDeviceThread = new ConfigDeviceThread();
            mConfigDeviceThread.start();
        }
    }

    //接收的相关
    public void startFindDeviceRecvThread() {
        // The runnable reads at most one datagram and then closes the find socket, so only the
        // first run on an instance can receive anything.
        mFindDeviceRecvThread = new Thread(mRunnableRecv);
        mFindDeviceRecvThread.start();
    }

    //发送数据
    public void startFindDeviceThread(int sendType, String targetIp) {
        // Ignored while a sender already exists; sendType must be SEND_PACKET_TYPE_BC or
        // SEND_PACKET_TYPE_BIND for byte 5 to be set.
        if (mFindDeviceThread == null) {
            isFindDeviceSendThread = true;
            mFindDeviceThread = new FindDeviceThread(sendType, targetIp);
            mFindDeviceThread.start();
        }
    }

    /**
     * @param port     端口
     * @param targetIp 目标IP
     */
    public void startUdpSendSecondPacketThread(int port, String targetIp) {
        // The receive runnable calls this with the static port and the replying device's address.
        secondThread = new UdpSendSecondPacketThread(port, targetIp);
        secondThread.start();
    }

    public void stopFindDeviceRecvThread() {
        // Closing the socket makes a receive() blocked on it throw SocketException, which ends the
        // receive runnable; FindDeviceThread then finds the field null and stops sending.
        if (mFindDeviceSocket != null) {
            mFindDeviceSocket.close();
            mFindDeviceSocket = null;
        }
        if (mFindDeviceRecvThread != null) {
            mFindDeviceRecvThread.interrupt();
            mFindDeviceRecvThread = null;
        }
    }

    public void stopUdpSendSecondPacketThread() {
        // Also runs from the second-packet thread's own finally block, where the interrupt lands
        // on that ending thread itself.
        if (secondThread != null) {
            secondThread.interrupt();
            secondThread = null;
        }
        if (mRecvSecondPacketSocket != null) {
            mRecvSecondPacketSocket.close();
            mRecvSecondPacketSocket = null;
        }
    }

    /**
     * Repeats the whole configDevice sequence with a 100 ms pause until isConfigDevice is cleared
     * by cancelConfigDeviceThread or by a type-2 reply. The private constructor leaves
     * startConfigDeviceThread as the only way to create one.
     */
    public class ConfigDeviceThread extends Thread {
        private ConfigDeviceThread() {
        }

        @Override
        public void run() {
            while (isConfigDevice) {
                configDevice();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class FindDeviceThread extends Thread {
        private int sendType;
        private String strIP;

        public FindDeviceThread(int type, String ip) {
            sendType = type;
            strIP = ip;
        }

        @Override
        public void run() {
            // The packet is built once and reused, and the first send comes only after the first 3
            // s sleep.
            byte[] sendByteBuf = sendPacketData(sendType);
            int length = sendByteBuf.length;
            try {
                InetAddress hostAddress = InetAddress.getByName(com.mivaro.deviceconfignetwork.util.LanHost.of(strIP));
                DatagramPacket sendPacket = new DatagramPacket(sendByteBuf, length, hostAddress, port);
                while (isFindDeviceSendThread) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Reading the field once into a local makes the null check and the send use
                    // the same socket; if stopFindDeviceRecvThread has closed it, send throws
                    // SocketException, which ends the loop through the catch below and reports
                    // onChangHongFail.
                    DatagramSocket findSocket = mFindDeviceSocket;
                    if (findSocket != null) {
                        findSocket.send(sendPacket);
                    }
                    LogX.e("System", "--------发送:" + sendByteBuf.toString());
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
                if (configObser != null) {
                    configObser.onChangHongFail();
                }
            } catch (SocketException e) {
                e.printStackTrace();
                if (configObser != null) {
                    configObser.onChangHongFail();
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (configObser != null) {
                    configObser.onChangHongFail();
                }
            }
        }
    }

    //接收消息
    private Runnable mRunnableRecv = new Runnable() {
        @Override
        public void run() {
            try {
                try {
                    // The 20 s wait comes before the single blocking receive; if
                    // stopFindDeviceRecvThread runs during the wait, the socket is null and the
                    // receive is skipped.
                    Thread.sleep(20000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                byte[] recvByteBuf = new byte[1024];
                DatagramPacket recvPacket = new DatagramPacket(recvByteBuf, recvByteBuf.length);
                if (mFindDeviceSocket != null) {
                    mFindDeviceSocket.receive(recvPacket);
                }
                String strRecv = new String(recvPacket.getData(), 0, recvPacket.getLength());
                if (!TextUtils.isEmpty(strRecv)) {
                    LogX.e("System", "--------收到:" + strRecv);
                    // Byte 5 is the slot that sendPacketData fills with the send type; a reply
                    // carrying 2 there is handled as the device's answer, and anything else as a
                    // failure.
                    if (2 == recvPacket.getData()[5]) {
                        isConfigDevice = false;
                        isFindDeviceSendThread = false;
                        // The JSON runs from the first '{' to the end; a reply without '{' makes
                        // substring(-1) throw, which the outer catch takes after both send flags
                        // are already cleared, so no callback fires.
                        int lastIndex = strRecv.indexOf("{");
                        jsonDeviceInfo = strRecv.substring(lastIndex);
                        if (!TextUtils.isEmpty(jsonDeviceInfo)) {
                            LogX.d(TAG, "------FindDeviceThread jsonDeviceInfo = " + jsonDeviceInfo);
                            if (configObser != null) {
                                configObser.onChangHongSuccess(jsonDeviceInfo);
                            }
                        }

                        // InetAddress.toString() gives "host/literal"; with no host name known it
                        // starts with '/', which substring(1) drops to leave the bare address.
                        deviceIP = recvPacket.getAddress().toString().substring(1);
                        if (!TextUtils.isEmpty(deviceIP)) {
                            LogX.d(TAG, "------FindDeviceThread deviceIP = " + deviceIP);
                        }

                        startUdpSendSecondPacketThread(port, recvPacket.getAddress().toString().substring(1));
                    } else if (configObser != null) {
                        configObser.onChangHongFail();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, so the find socket is closed after this one attempt whether
                // it matched, failed or threw.
                stopFindDeviceRecvThread();
            }
        }
    };

    /**
     * Waits 1 s, sends one SEND_PACKET_TYPE_BIND header to the replying device, and waits for a
     * single answer that is only logged.
     */
    public class UdpSendSecondPacketThread extends Thread {
        private int port;
        private String strIP;

        public UdpSendSecondPacketThread(int port1, String ip) {
            port = port1;
            strIP = ip;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            byte[] sendByteBuf = sendPacketData(SEND_PACKET_TYPE_BIND);
            int length = sendByteBuf.length;
            byte[] recvByteBuf = new byte[1024];
            try {
                InetAddress hostAddress = InetAddress.getByName(com.mivaro.deviceconfignetwork.util.LanHost.of(strIP));
                DatagramPacket sendPacket = new DatagramPacket(sendByteBuf, length, hostAddress, port);
                // No timeout is set, so receive blocks until an answer arrives or
                // stopUdpSendSecondPacketThread closes this socket.
                mRecvSecondPacketSocket = new DatagramSocket();
                mRecvSecondPacketSocket.send(sendPacket);
                LogX.e("System", "----22222----发送:" + sendByteBuf.toString());

                DatagramPacket recvPacket = new DatagramPacket(recvByteBuf, recvByteBuf.length);
                mRecvSecondPacketSocket.receive(recvPacket); //receive the UDP datagram
                String strRecv = new String(recvPacket.getData(), 0, recvPacket.getLength());
                LogX.e("System", "----22222----收到:" + strRecv);
            } catch (SocketException e) {
                LogX.d(TAG, "------SocketException = " + e.toString());
                e.printStackTrace();
            } catch (IOException e) {
                LogX.d(TAG, "------IOException = " + e.toString());
                e.printStackTrace();
            } finally {
                stopUdpSendSecondPacketThread();
            }
        }
    }

}
