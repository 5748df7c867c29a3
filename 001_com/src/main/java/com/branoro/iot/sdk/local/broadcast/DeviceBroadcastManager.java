/*
 * Runs a repeating UDP broadcast scan for devices on the local network and turns their replies
 * into DeviceScanResult objects for registered listeners. startScanDevice creates a HandlerThread
 * whose callback sends one scan packet and then re-posts message 1 after scanInterval, so the loop
 * runs until stopScan clears started and quits the thread. Replies arrive at udpReceiver on the
 * ports bound by registerReceivePorts. Each reply is parsed, reported to DeviceDiscoveryManager,
 * and handed either to the priority listeners alone or to the ordinary listeners. Adding or
 * removing a listener recomputes scanInterval, and the new value is used the next time the
 * callback schedules itself.
 */
package com.branoro.iot.sdk.local.broadcast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.branoro.iot.sdk.common.DeviceMessage;
import com.branoro.iot.sdk.common.utils.HexUtils;
import com.branoro.iot.sdk.common.utils.LogUtils2;
import com.branoro.iot.sdk.common.utils.StringCodec;
import com.branoro.iot.sdk.local.DeviceDiscoveryManager;

import java.net.DatagramPacket;
import java.net.UnknownHostException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 局域网设备的广播扫描管理类
 */

public class DeviceBroadcastManager {

    // 单例
    public static final DeviceBroadcastManager INSTANCE = new DeviceBroadcastManager();

    public static DeviceBroadcastManager getInstance() {
        return INSTANCE;
    }

    public Application application;

    /**
     * Volatile because stopScan sets it to null while the scan thread's callback may still be
     * reading it.
     */
    public volatile Handler scanHandler;
    public HandlerThread scanThread;
    /**
     * Checked on every tick, so clearing it stops any tick that has not yet passed the check from
     * sending.
     */
    public volatile boolean started;

    // scan interval in millis
    public volatile int scanInterval = 120000;

    // 普通监听器
    public final Set<ScanListener> listeners = new CopyOnWriteArraySet<>();
    // 快速监听器，非空时广播间隔为1秒
    public final Set<ScanListener> fastListeners = new CopyOnWriteArraySet<>();
    // 优先监听器，非空时广播间隔为1秒，且扫描结果只通知优先监听器
    public final Set<ScanListener> priorityListeners = new CopyOnWriteArraySet<>();

    public final UdpClient udpClient = new UdpClient();

    public final UdpClient.UdpReceiver udpReceiver = new UdpClient.UdpReceiver() {
        @Override
        public void onPacketReceived(DatagramPacket packet) {
            if (null == packet) {
                return;
            }

            byte[] data = packet.getData();
            LogUtils2.logDebug("Receive broadcast:" + HexUtils.toHex(data));

            // A packet that cannot be unpacked or parsed gives null here and is dropped without
            // notifying anyone.
            DeviceMessage originalMessage = DeviceMessage.parse(DeviceMessage.unpack(data));
            if (originalMessage == null) {
                return;
            }

            // Matches the type that buildScanDatagram sends. A message whose type is not one of
            // the four tested here falls through both branches and is ignored.
            if (originalMessage.getType() == 0x92) {
                // 自己发的广播过滤
            } else if (originalMessage.getType() == (short) 0x807A
                    || originalMessage.getType() == (short) 0x8092
                    || originalMessage.getType() == 0x7a) {
                // 接收设备广播应答
                byte[] body = originalMessage.getBody();
                LogUtils2.logInfo("Receive broadcast body:" + HexUtils.toHex(body));
                // Gives null only for a null body. A short body still yields a result with only
                // its leading fields set, and listeners receive that partial result.
                DeviceScanResult scanResult = DeviceScanResult.parseDataBytes(body);

                if (scanResult != null) {
                    // 发送方ID按字节反序转换为设备ID
                    String deviceId = HexUtils.reverseHex(HexUtils.toHex(originalMessage.getSender()));
                    // The id comes from the message header's sender rather than from the body. It
                    // must therefore be set after parsing and before the discovery manager and the
                    // listeners read it.
                    scanResult.setDeviceID(deviceId);

                    // The discovery manager gets the same id as scanResult.getDeviceID().
                    DeviceDiscoveryManager.getInstance().onDeviceFound(scanResult.getDeviceID(), HexUtils.toHex(scanResult.getDeviceMAC()), scanResult.getDeviceIP(), scanResult.getDeviceSN());

                    // 针对deviceType为0，SSID中又存在有deviceType的情况
                    if (scanResult.getDeviceType() == 0 && scanResult.getDeviceSSID() != null && scanResult.getDeviceSSID().length() > 8) {
                        // If decoding the SSID or converting the hex gives null, the type stays 0.
                        // Any "0x" in the decoded text is removed before the conversion.
                        String deviceType = StringCodec.decode(scanResult.getDeviceSSID());
                        if (deviceType != null) {
                            byte[] b = HexUtils.hexToBytes(deviceType.replace("0x", ""));
                            if (b != null) {
                                // deviceType取解码结果的第一个字节
                                scanResult.setDeviceType(b[0]);
                            }
                        }
                    }

                    LogUtils2.logInfo("Receive broadcast result:" + scanResult.toString());

                    // 优先监听器优先于普通监听器
                    if (priorityListeners.size() > 0) {
                        // Ordinary listeners get nothing while a priority listener exists. The
                        // sets are copy-on-write, so a callback may add or remove listeners
                        // without disturbing this loop.
                        for (ScanListener listener : priorityListeners) {
                            listener.onDeviceScanned(scanResult);
                        }
                    } else {
                        for (ScanListener listener : listeners) {
                            listener.onDeviceScanned(scanResult);
                        }
                    }
                }
            }
        }
    };


    /**
     * Runs on the scan thread. After a failed send it retries every 100 ms, up to 10 more times,
     * so one tick can block for about a second before the next tick is scheduled.
     */
    public final void sendScanPacket() {
        try {
            DatagramPacket datagramPacket = buildScanDatagram();
            if (!udpClient.sendPacket(datagramPacket, false)) {
                LogUtils2.logInfo("--->Config ap sendDatagram fail");

                int retryNum = 0;
                while (true) {
                    Thread.sleep(100);
                    retryNum++;
                    if (udpClient.sendPacket(datagramPacket, false)) {
                        LogUtils2.logInfo("--->Config ap sendDatagram retry success time:" + retryNum);
                        break;
                    } else {
                        LogUtils2.logInfo("--->Config ap sendDatagram retry fail times:" + retryNum);
                        if (retryNum >= 10) {
                            break;
                        }
                    }
                }
            } else {
                LogUtils2.logInfo("--->Config ap sendDatagram success");
            }
        } catch (Exception ignored) {
            // A null message from buildScanDatagram, an address error, or the interrupt from
            // stopScan while sleeping all end this tick here.
            ignored.printStackTrace();
        }
    }

    /**
     * Sends type 0x92 with the fixed serial 0x2710 to port 6445 on the broadcast address derived
     * from application, which startScanDevice must have set first.
     */
    public final DatagramPacket buildScanDatagram() throws UnknownHostException {
        DeviceMessage deviceMessage = DeviceMessage.create(new PayloadBuilder().build(), (short) 0x92, 0, "000000000000", true, true);

        if (deviceMessage == null) {
            throw new IllegalArgumentException("Create broadcast datagram parse failed!");
        }

        deviceMessage.setSerial(HexUtils.intToBytes(0x2710)); // 设置消息ID
        byte[] requestBytes = deviceMessage.toBytes();

        LogUtils2.logInfo("--->Config ap sendDatagram data:" + HexUtils.toHex(requestBytes));

        return UdpClient.createPacket(
                requestBytes,
                UdpClient.getBroadcastAddress(application),
                6445
        );
    }

    /**
     * Twelve-character ids go through the same reverseHex conversion that the receiver applies to
     * sender ids. Other lengths are returned unchanged, and a null id throws NullPointerException.
     */
    public final String normalizeDeviceId(String deviceId) {
        if (deviceId.length() == 12) {
            return HexUtils.reverseHex(deviceId);
        } else {
            return deviceId;
        }
    }

    /**
     * 添加监听器，同时加入普通监听器和快速监听器
     */
    public synchronized void addListener(ScanListener listener) {
        // Every listener added here also joins fastListeners, so the interval stays at 1 second
        // while it is registered.
        if (listener != null) {
            this.listeners.add(listener);
            this.fastListeners.add(listener);
            updateScanInterval();
        }
    }

    /**
     * 添加优先监听器
     */
    public synchronized void addPriorityListener(ScanListener listener) {
        if (listener != null) {
            this.priorityListeners.add(listener);
            updateScanInterval();
        }
    }

    /**
     * 注销监听器
     */
    public synchronized void removeListener(ScanListener listener) {
        if (listener != null) {
            this.listeners.remove(listener);
            this.fastListeners.remove(listener);
            this.priorityListeners.remove(listener);
            updateScanInterval();
        }
    }

    /**
     * 更新当前广播间隔时长
     */
    public final void updateScanInterval() {
        // Worked cases: any fast or priority listener gives 1000 ms, only ordinary listeners give
        // 60000 ms, and no listeners give 120000 ms.
        if (priorityListeners.size() > 0 || fastListeners.size() > 0) {
            scanInterval = 1000;
        } else if (listeners.size() > 0) {
            scanInterval = 60 * 1000;
        } else {
            scanInterval = 120 * 1000;
        }
    }

    /**
     * Message 1 is the only tick. Removing any pending tick before posting the next keeps at most
     * one tick queued, even when startScanDevice also posted one.
     */
    public final Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (started && msg.what == 1) {
                sendScanPacket();

                LogUtils2.logInfo("Send next scan device broadcast.........." + scanInterval);

                // Copied to a local because stopScan may set the field to null between the check
                // and the use.
                Handler handler = scanHandler;
                if (handler != null) {
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, scanInterval);
                }
            }
            return true;
        }
    };

    /**
     * startScanDevice does not call this, so callers bind the reply ports separately. Only a
     * successful bind is logged.
     */
    public synchronized void registerReceivePorts() {
        if (udpClient.bind(7083, udpReceiver)) {
            LogUtils2.logDebug("Register old broadcast receive port success");
        }
        if (udpClient.bind(15000, udpReceiver)) {
            LogUtils2.logDebug("Register new broadcast receive port success");
        }
    }

    public synchronized void startScan(Context context) {
        startScanDevice(context, false);
    }

    /**
     * The first call creates the thread and fires a tick at once. Later calls while the scan is
     * running fire an immediate tick only when isNetConfig is true; otherwise they do nothing.
     */
    public synchronized void startScanDevice(Context context, boolean isNetConfig) {
        LogUtils2.logInfo("--->Config ap startScanDevice, isNetConfig:" + isNetConfig);

        if (!started) {
            application = (Application) context.getApplicationContext();

            scanThread = new HandlerThread("ScanDeviceThread");
            scanThread.start();
            scanHandler = new Handler(scanThread.getLooper(), handlerCallback);

            udpClient.setReceiver(udpReceiver);

            // Set before the first tick is posted because the callback ignores ticks while started
            // is false.
            started = true;
            scanHandler.removeMessages(1);
            scanHandler.sendEmptyMessage(1);
        } else {
            // 只有是配置网络流程才会主动发送广播
            if (isNetConfig) {
                // 立即主动发起一次广播,并重新计时
                scanHandler.removeMessages(1);
                scanHandler.sendEmptyMessage(1);
            }
        }
    }

    public synchronized void unregisterReceivePorts() {
        udpClient.unbind(7083, udpReceiver);
        udpClient.unbind(15000, udpReceiver);
    }

    /**
     * Clears started first, then unbinds the ports, closes the client, drops pending ticks and
     * ends the thread. A later startScanDevice builds a fresh thread and handler.
     */
    public synchronized void stopScan() {
        if (started) {
            started = false;

            unregisterReceivePorts();

            udpClient.close();

            scanHandler.removeMessages(1);
            // The interrupt wakes a tick that is sleeping between send retries. quit stops the
            // looper and discards its pending messages.
            scanThread.interrupt();
            scanThread.quit();
            scanHandler = null;
        }
    }

    public interface ScanListener {

        void onDeviceScanned(DeviceScanResult result);
    }

}
