/*
 * Drives a device through Wi-Fi configuration as a numbered step machine held in step.
 * startConfigure records the router and credentials, then starts at step 2 with a UDP broadcast.
 * Replies come back through the static call methods into handleUdpPacket and handleTcpData2, which
 * check the current step, advance it and call takeStep2 for the next action. Steps 3 to 5 send TCP
 * commands to the device found by the broadcast. Step 7 asks the listener to join the router and,
 * once connected reports the router SSID, broadcasts again until the device answers. Any failure
 * reports CONFIGURE_FAILED and releases the UDP helpers.
 */
package com.branoro.msmart.config;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;

import com.branoro.msmart.ErrorEntity;
import com.branoro.msmart.IConfigureManager;
import com.branoro.msmart.OnConfigureManagerListener;
import com.branoro.msmart.data.DataUtil;
import com.branoro.msmart.data.net.AES128Coder;
import com.branoro.msmart.data.net.NetDataFormat;
import com.branoro.msmart.data.protocol.ProtocolUtil;
import com.branoro.msmart.device.HomeDevice;
import com.branoro.msmart.net.UdpReceiveSocketHelper;
import com.branoro.msmart.net.UdpSendSocketHelper;
import com.branoro.msmart.util.LogUtil;
import com.branoro.msmart.util.Util;
import com.branoro.msmart.worker.SingleCommandWorker;

import java.net.DatagramPacket;

public class ConfigureDevice implements IConfigureManager {
    private OnConfigureManagerListener listener;
    private ScanResult router;
    private String routerSsid;
    private String routerPassword;
    private String deviceApSsid;
    /**
     * Router security, derived in startConfigure from the scan capabilities: 2 for WPA, 1 for WEP,
     * 0 otherwise. It is passed into the configure command.
     */
    private int securityType;
    /**
     * Current stage, using the IConfigureManager step numbers. Incoming UDP and TCP replies are
     * acted on only when they match the stage they answer.
     */
    private int step;
    /**
     * Device taken from the latest accepted UDP reply. It is replaced on every such reply and is
     * the object that onSuccess receives.
     */
    private HomeDevice device2;
    Handler handler;
    private UdpSendSocketHelper udpSendHelper;
    UdpReceiveSocketHelper udpReceiveHelper;
    private UdpReceiveSocketHelper wifiUdpReceiveHelper;
    private Context context;
    String localIp;
    int localPort;
    /**
     * Set when startConfigure begins, so that the error and completion logs can report how long
     * configuration lasted.
     */
    private long startTime = 0;

    // Static entry points used by the message handler
    static void callSetError(ConfigureDevice device, int code, String description) {
        device.setError2(code, description);
    }

    static void callReceiveUdpBroadcast(ConfigureDevice device, UdpReceiveSocketHelper helper, String ip, int port) {
        device.receiveUdpBroadcast2(helper, ip, port);
    }

    static void callHandleUdpPacket(ConfigureDevice device, DatagramPacket packet) {
        device.handleUdpPacket(packet);
    }

    static void callHandleTcpData(ConfigureDevice device, byte[] bytes) {
        device.handleTcpData2(bytes);
    }

    public ConfigureDevice(Context context, OnConfigureManagerListener listener) {
        // The handler is given this instance, and the socket helpers and TCP workers created later
        // are given this handler.
        this.handler = new ConfigureHandler(this);
        this.listener = listener;
        this.context = context;
    }



    @Override
    public void startConfigure(String deviceApSsid, ScanResult router, String password) {
        this.startTime = System.currentTimeMillis();
        LogUtil.i("ConfigureDevice", "configure() startTime=" + this.startTime);
        // A null device AP or router fails at once. The numeric codes only reach the log; the
        // listener still gets CONFIGURE_FAILED.
        if (deviceApSsid == null) {
            setError2(5, "The target configuring device is invalid.");
        } else if (router == null) {
            setError2(12, "The destination router is invalid.");
        } else {
            this.deviceApSsid = deviceApSsid;
            this.router = router;
            this.routerPassword = password;
            this.routerSsid = router.SSID;
            // WPA is tested first, so "[WPA2-PSK-CCMP]" gives 2, "[WEP]" gives 1 and "[ESS]" gives
            // 0.
            if (router.capabilities.contains("WPA")) {
                this.securityType = 2;
            } else if (router.capabilities.contains("WEP")) {
                this.securityType = 1;
            } else {
                this.securityType = 0;
            }
            // Configuration begins at GET_DEVICE_INFORMATION.
            this.step = 2;
            takeStep2(this.step);
        }
    }

    /**
     * Runs the action for a step. Callers assign step first, because the action logs it and later
     * reply handling reads it. Step 6 and unknown values do nothing.
     */
    private void takeStep2(int step) {
        LogUtil.i("ConfigureDevice", "takeStep() mStep=" + step);
        switch (step) {
            case 2:
                getDeviceInfo();
                return;
            case 3:
                // Broadcasting stops once a device has answered and before its ID is written over
                // TCP. The reply to that write is handled at step 3 in handleTcpData2.
                stopReceiveUdpBroadcast2();
                stopSendUdpBroadcast2();
                writeRandomDeviceId(this.device2);
                return;
            case 4:
                sendWifiConfigCmd2();
                return;
            case 5:
                sendSwitchModeCmd2();
                return;
            case 6:
            default:
                return;
            case 7:
                checkDevInRouter2();
                return;
            case 8:
                configureComplete2();
                return;
        }
    }

    private void getDeviceInfo() {
        LogUtil.i("ConfigureDevice", "getDevInfo() current step=" + this.step);
        setProgress2(0.1f);
        // Broadcasts the discovery packet, built from the device AP SSID, with a timeout of
        // BROADCAST_TIMEOUT (90000). Answers are handled in handleUdpPacket at step 2.
        sendUdpBroadcast2(ProtocolUtil.getBroadcastSendBytes(this.deviceApSsid), IConfigureManager.BROADCAST_TIMEOUT);
    }

    private void sendWifiConfigCmd2() {
        LogUtil.i("ConfigureDevice", "sendWifiConfigCmd() current step=" + this.step);
        setProgress2(0.2f);
        byte[] configureBytes = ProtocolUtil.getConfigureBytes(this.routerSsid, this.routerPassword, this.securityType, this.device2.deviceId);
        if (configureBytes == null || this.device2 == null) {
            setError2(7, "send router parameters to device failed");
        } else {
            // The device answers at step 4, and handleTcpData2 moves on to step 5 only if the
            // decrypted body starts with 0.
            sendTcpCommand(this.device2.ip, this.device2.port, configureBytes);
        }
    }

    private void sendSwitchModeCmd2() {
        LogUtil.i("ConfigureDevice", "sendSwitchModeCmd() current step=" + this.step);
        setProgress2(0.3f);
        // Without a device ID no switch-mode command can be built, so configuration fails with
        // code 8.
        if (this.device2 == null || this.device2.deviceId == null) {
            setError2(8, "switch device mode failed");
            return;
        }
        sendTcpCommand(this.device2.ip, this.device2.port, ProtocolUtil.getSwitchModeBytes(this.device2.deviceId));
    }

    private void checkDevInRouter2() {
        LogUtil.i("ConfigureDevice", "checkDevInRouter() current step=" + this.step);
        setProgress2(0.4f);
        if (this.listener != null) {
            // Configuration resumes only when connected is later called with the router SSID,
            // which starts the second broadcast.
            this.listener.requestConnect(this.router.SSID, this.routerPassword);
        }
    }

    private void configureComplete2() {
        LogUtil.i("ConfigureDevice", "configureComplete() current step=" + this.step);
        // Sockets are closed before success is reported, so no broadcast or receive helper is
        // still open when onSuccess runs.
        release();
        setProgress2(0.5f);
        notifyCompletion();
    }

    @Override
    public void release() {
        stopSendUdpBroadcast2();
        stopReceiveUdpBroadcast2();
    }

    /**
     * Only one send helper exists at a time. A call made while one is active is ignored, so
     * connected cannot stack a second broadcast on a running one.
     */
    private void sendUdpBroadcast2(byte[] sendBytes, int timeout) {
        if (this.udpSendHelper == null) {
            this.udpSendHelper = new UdpSendSocketHelper(this.handler, timeout);
            // Sending starts after 500 and repeats every 2000, matching BROADCAST_INTERVAL. The
            // target is the limited broadcast address on the device UDP port.
            this.udpSendHelper.setDelayedTime(500);
            this.udpSendHelper.setIntervalTime(2000);
            this.udpSendHelper.setInetAddress("255.255.255.255", HomeDevice.DEF_UDP_PORT);
            this.udpSendHelper.startSend(sendBytes);
            LogUtil.d("ConfigureDevice", "sendUdpBroadcast()");
            // Runs after the helper is set up, so that its local port can be read.
            sendLocalAddressMessage();
        }
    }

    private void stopSendUdpBroadcast2() {
        LogUtil.d("ConfigureDevice", "stopSendUdpBroadcast()");
        if (this.udpSendHelper != null) {
            this.udpSendHelper.stopSend();
            this.udpSendHelper.closeSocket();
            this.udpSendHelper = null;
        }
    }

    private void receiveUdpBroadcast2(UdpReceiveSocketHelper helper, String ip, int port) {
        LogUtil.d("ConfigureDevice", "receiveUdpBroadcast()");
        if (helper != null) {
            helper.setInetAddress(ip, port);
            helper.startReceived();
        }
    }

    /**
     * Closes both the discovery receiver and the router receiver, then nulls them so that a
     * repeated call does nothing.
     */
    private void stopReceiveUdpBroadcast2() {
        LogUtil.d("ConfigureDevice", "stopReceiveUdpBroadcast()");
        if (this.udpReceiveHelper != null) {
            this.udpReceiveHelper.stopReceived();
            this.udpReceiveHelper.closeSocket();
            this.udpReceiveHelper = null;
        }
        if (this.wifiUdpReceiveHelper != null) {
            this.wifiUdpReceiveHelper.stopReceived();
            this.wifiUdpReceiveHelper.closeSocket();
            this.wifiUdpReceiveHelper = null;
        }
    }

    /**
     * Port 0 and a null IP both mean the address is unknown. Message 1 goes to the handler only
     * when both are known.
     */
    private void sendLocalAddressMessage() {
        this.localPort = 0;
        this.localIp = null;
        if (this.udpSendHelper != null) {
            this.localPort = this.udpSendHelper.getSocketLocalPort();
        }
        this.localIp = Util.getLocalAddress(this.context);
        if (this.localIp != null && this.localPort != 0) {
            LogUtil.i("ConfigureDevice", "localIp=" + this.localIp + ",localPort=" + this.localPort);
            Bundle bundle = new Bundle();
            bundle.putString("localIp", this.localIp);
            bundle.putInt("localPort", this.localPort);
            this.handler.sendEmptyMessage(1);
        }
    }

    private void writeRandomDeviceId(HomeDevice device) {
        byte[] data;
        // If the device or its SSID is missing, nothing is written and no error is raised.
        if (device != null && device.ssid != null) {
            // Builds a 6-byte ID: bytes 0 to 3 hold the random int from Util.intToByte, byte 4 the
            // device type and byte 5 is -1 (0xFF). As hex this gives a 12-character string.
            byte[] bytes = new byte[6];
            bytes[5] = -1;
            bytes[4] = device.deviceType;
            System.arraycopy(Util.intToByte(Util.getRandomIntNumber()), 0, bytes, 0, 4);
            device.deviceId = Util.bytesToHexString(bytes);
            // The new ID is stored on the device before sending. At step 3, handleTcpData2 then
            // adopts the ID the device returns.
            data = ProtocolUtil.getWriteRandomDevIdBytes(device.sn, device.deviceId);
            sendTcpCommand(device.ip, device.port, data);
        }
    }

    /**
     * Handles replies to both broadcasts. device2 is replaced by any accepted reply, but only
     * steps 2 and 7 advance the configuration.
     */
    private void handleUdpPacket(DatagramPacket packet) {
        NetDataFormat data = decodePacket(packet);
        if (data != null) {
            String ip = packet.getAddress().getHostAddress();
            // Only these two message type flags are treated as device replies.
            if (data.m_sMessageTypeFlag == -32646 || data.m_sMessageTypeFlag == 122) {
                this.device2 = null;
                this.device2 = parseDevice(data, ip);
                // A reply whose body cannot be parsed leaves device2 null and changes nothing
                // else.
                if (this.device2 == null) {
                    return;
                }
                if (this.step == 2) {
                    // An all-zero ID means the device has none yet, so step 3 writes a random one
                    // first. Otherwise step 3 is skipped, and broadcasting stops before the router
                    // parameters are sent.
                    if (this.device2.deviceId.equals("000000000000")) {
                        this.step = 3;
                        takeStep2(this.step);
                        return;
                    }
                    stopReceiveUdpBroadcast2();
                    stopSendUdpBroadcast2();
                    this.step = 4;
                    takeStep2(this.step);
                } else if (this.step == 7 && this.device2.ssid.equals(this.deviceApSsid)) {
                    this.device2.connectedSsid = this.routerSsid;
                    this.step = 8;
                    takeStep2(this.step);
                }
            }
        }
    }

    private void handleTcpData2(byte[] bytes) {
        // Each TCP reply is matched to the command of the current step; replies with other message
        // flags are logged and ignored.
        String logPrefix = "handleTcpData() current configuration step=" + this.step + ",bytes=" + Util.bytesToHexString(bytes, " ") + "\n";
        NetDataFormat data = DataUtil.deCodeNetData(bytes);
        if (data != null) {
            if (this.step == 3) {
                LogUtil.i("ConfigureDevice", logPrefix + "write deviceId response!");
                if (data.m_sMessageTypeFlag == -32701) {
                    String deviceId = Util.bytesToHexString(data.m_bAppliancesID);
                    // A missing or all-zero returned ID leaves step at 3 with no error, so
                    // configuration waits.
                    if (this.device2 != null && deviceId != null && !deviceId.equals("000000000000")) {
                        this.device2.deviceId = deviceId;
                        this.step = 4;
                        takeStep2(this.step);
                    }
                }
            } else if (this.step == 4) {
                LogUtil.i("ConfigureDevice", logPrefix + "set remote wifi parameters response!");
                if (data.m_sMessageTypeFlag == -32664) {
                    byte[] decoded = AES128Coder.decode(data.m_messageBody, AES128Coder.ENC_KEY);
                    // The first decrypted byte is the result. 0 means accepted; any other value,
                    // or an empty body, fails with code 7.
                    if (decoded != null && decoded.length > 0 && decoded[0] == 0) {
                        this.step = 5;
                        takeStep2(this.step);
                        return;
                    }
                    setError2(7, "send router parameters to device failed");
                }
            } else if (this.step == 5) {
                LogUtil.i("ConfigureDevice", logPrefix + "switch device mode response!");
                if (data.m_sMessageTypeFlag == -32639) {
                    byte[] decoded2 = AES128Coder.decode(data.m_messageBody, AES128Coder.ENC_KEY);
                    // Here success is a first byte of 2. Step 6 is skipped, and step 7 asks the
                    // listener to connect to the router.
                    if (decoded2 != null && decoded2.length > 0 && decoded2[0] == 2) {
                        this.step = 7;
                        takeStep2(this.step);
                        return;
                    }
                    setError2(8, "switch device mode failed");
                }
            }
        }
    }

    private NetDataFormat decodePacket(DatagramPacket packet) {
        if (packet == null) {
            return null;
        }
        // Copies only getLength bytes, because getData returns the whole receive buffer, which can
        // be longer than the datagram.
        byte[] bytes = new byte[packet.getLength()];
        System.arraycopy(packet.getData(), 0, bytes, 0, bytes.length);
        NetDataFormat deCodeNetData = DataUtil.deCodeNetData(bytes);
        LogUtil.i("ConfigureDevice", "receive dPacket,localPort=,srcIp=" + packet.getAddress().getHostAddress() + " srcPort=" + packet.getPort() + " data=" + Util.bytesToHexString(bytes, " "));
        return deCodeNetData;
    }

    private HomeDevice parseDevice(NetDataFormat data, String ipAddr) {
        if (data == null) {
            return null;
        }
        // Decrypted body layout: bytes 0 to 7 are skipped, 32 bytes of serial number start at 8, a
        // length byte sits at 40, and that many SSID bytes follow.
        byte[] bodyMessage = AES128Coder.decode(data.m_messageBody, AES128Coder.ENC_KEY);
        int start = 8;
        // At least 41 bytes are needed to reach the length byte.
        if (bodyMessage == null || bodyMessage.length < start + 32 + 1) {
            return null;
        }
        byte[] respDevSerialNumArray = new byte[32];
        System.arraycopy(bodyMessage, 8, respDevSerialNumArray, 0, 32);
        int start2 = start + 32;
        int i = start2 + 1;
        int respDevSsidArrayLen = bodyMessage[start2] & 0xFF;
        // The SSID must fit in what remains. For example, a 50-byte body leaves 9 bytes after
        // index 40, so a length of 9 passes and 10 returns null.
        if (respDevSsidArrayLen > bodyMessage.length - i) {
            return null;
        }
        byte[] bytesDevSsid = new byte[respDevSsidArrayLen];
        System.arraycopy(bodyMessage, i, bytesDevSsid, 0, respDevSsidArrayLen);
        // Both strings use the platform default charset, and the serial keeps all 32 bytes,
        // including any trailing padding.
        String ssid = new String(bytesDevSsid);
        String serialNument = new String(respDevSerialNumArray);
        HomeDevice homeDevice = new HomeDevice(ssid);
        // The ID comes from the packet header field rather than from the decrypted body.
        homeDevice.deviceId = Util.bytesToHexString(data.m_bAppliancesID);
        homeDevice.ip = ipAddr;
        homeDevice.sn = serialNument;
        LogUtil.d("ConfigureDevice", " get device from udp : " + homeDevice.toString());
        return homeDevice;
    }

    /**
     * A null command is dropped without an error. Each command gets its own worker, set to run on
     * a new thread with a timeout of 600 and given this handler.
     */
    private void sendTcpCommand(String ip, int port, byte[] data) {
        if (data != null) {
            SingleCommandWorker tcpSingleWorker = new SingleCommandWorker(ip, port, data);
            tcpSingleWorker.setHandler(this.handler);
            tcpSingleWorker.setNewThreadFlag(true);
            tcpSingleWorker.setTimeout(600);
            tcpSingleWorker.startWork();
        }
    }

    /**
     * Every failure reaches the listener as CONFIGURE_FAILED (code 25); the numeric code and the
     * text only go to the log.
     */
    private void setError2(int code, String description) {
        long finishTime = System.currentTimeMillis();
        LogUtil.w("ConfigureDevice", "setError() code=" + code + ",description=" + description + ",configure() finishTime=" + finishTime + " lasting time=" + (finishTime - this.startTime));
        if (this.listener != null) {
            this.listener.onError(ErrorEntity.CONFIGURE_FAILED);
        }
        // Releasing closes the UDP helpers, so no further broadcast replies arrive after an error.
        release();
    }

    private void setProgress2(float progress) {
        LogUtil.i("ConfigureDevice", "setProgress() progress=" + progress);
        if (this.listener != null) {
            this.listener.onProgress(progress);
        }
    }

    private void notifyCompletion() {
        long finishTime = System.currentTimeMillis();
        LogUtil.i("ConfigureDevice", "setCompletion() mDevice=" + this.device2 + ",configure() finishTime=" + finishTime + " lasting time=" + (finishTime - this.startTime));
        if (this.listener != null) {
            this.listener.onSuccess(this.device2);
        }
    }

    @Override
    public void connected(String connSsid) {
        LogUtil.i("ConfigureDevice", "onConnected() callBack   connSSid=" + connSsid);
        if (connSsid.equals(this.deviceApSsid)) {
            if (this.step == 1) {
                this.step = 2;
                takeStep2(this.step);
            } else if (this.step == 7) {
                this.step = 7;
                takeStep2(this.step);
            }
        } else if (this.router != null && connSsid.equals(this.router.SSID) && this.step == 7) {
            byte[] udpSend = ProtocolUtil.getBroadcastSendBytes(this.deviceApSsid);
            if (udpSend != null) {
                sendUdpBroadcast2(udpSend, IConfigureManager.BROADCAST_TIMEOUT);
                // Any earlier router receiver is closed first, so repeated connected calls do not
                // leave its socket open.
                if (this.wifiUdpReceiveHelper != null) {
                    this.wifiUdpReceiveHelper.stopReceived();
                    this.wifiUdpReceiveHelper.closeSocket();
                }
                this.wifiUdpReceiveHelper = new UdpReceiveSocketHelper(this.handler, IConfigureManager.BROADCAST_TIMEOUT);
                receiveUdpBroadcast2(this.wifiUdpReceiveHelper, "255.255.255.255", 7083);
            }
        }
    }

    @Override
    public void interrupt() {
        // Interrupting only closes the UDP helpers; step and device2 keep their values.
        release();
        LogUtil.w("ConfigureDevice", "interrupt");
    }
}
