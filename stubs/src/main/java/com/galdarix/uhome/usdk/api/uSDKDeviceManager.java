// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// the SDK's known devices; when the local server goes away they drop to STATUS_UNCONNECT and the SDK
// reconnects. No device hotspot can be reached here, so a soft-AP configuration finds no device.
// The smart-link configuration sends "ssid\npassword" over UDP (LanSender) to the LAN host setting on
// port 56801 and listens on port 56802 for the module that joined ("deviceId=..&ip=.."): it becomes a
// known device, handed to the callback on the main thread; none in the given seconds gives ERR_USDK_TIMEOUT.
package com.galdarix.uhome.usdk.api;

import android.os.Handler;
import android.os.Looper;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSmartLinkCallback;
import com.galdarix.uhome.usdk.api.interfaces.SdkErrorHandler;
import com.mivaro.stubs.LanSender;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class uSDKDeviceManager {
    private static final uSDKDeviceManager INSTANCE = new uSDKDeviceManager();
    private final Map<String, uSDKDevice> devices = new ConcurrentHashMap<>();

    public static uSDKDeviceManager getSingleInstance() {
        return INSTANCE;
    }

    public Map<String, uSDKDevice> getDeviceMap() {
        return devices;
    }

    public void handleSDKConnectError(SdkErrorHandler handler) {
        for (uSDKDevice device : devices.values()) {
            device.setConnected(false);
            device.setStatus(uSDKDeviceStatusConst.STATUS_UNCONNECT);
            DeviceEventDispatcher.getInstance().dispatchStatus(device, uSDKDeviceStatusConst.STATUS_UNCONNECT, 0);
        }
        handler.onSocketDisconnect();
    }

    public List<uSDKDevice> getDeviceList() {
        return new ArrayList<>(devices.values());
    }

    /** What the device whose hotspot the phone is on tells it; null when no device answers. */
    public uSDKDeviceConfigInfo getDeviceConfigInfo() {
        return null;
    }

    /** Hands a device in hotspot mode its network; with no device there, nothing answers. */
    public uSDKErrorConst setDeviceConfigInfo(uSDKDeviceConfigModeConst mode, boolean wait, uSDKDeviceConfigInfo info) {
        return uSDKErrorConst.ERR_USDK_TIMEOUT;
    }

    public static final int SMART_LINK_PORT = 56801;
    public static final int SMART_LINK_REPLY_PORT = 56802;
    private final LanSender smartLinkSender = new LanSender();
    private volatile DatagramSocket smartLinkSocket;

    public synchronized void configDeviceBySmartLink(String ssid, String password, int timeoutSeconds, IuSDKSmartLinkCallback callback) {
        stopSmartLink();
        Handler main = new Handler(Looper.getMainLooper());
        try {
            DatagramSocket s = new DatagramSocket(null);
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress(SMART_LINK_REPLY_PORT));
            s.setSoTimeout(timeoutSeconds * 1000);
            smartLinkSocket = s;
            Thread t = new Thread(() -> {
                uSDKDevice device = null;
                try {
                    DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
                    s.receive(p);
                    Map<String, String> m = new java.util.HashMap<>();
                    for (String pair : new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8).trim().split("&")) {
                        int i = pair.indexOf('=');
                        if (i > 0) {
                            m.put(pair.substring(0, i), pair.substring(i + 1));
                        }
                    }
                    device = new uSDKDevice("", m.get("deviceId"), AppProtocol.APP_PROT_STD, m.get("ip"), uSDKDeviceNetTypeConst.NET_LAN);
                    devices.put(device.getDeviceId(), device);
                } catch (SocketTimeoutException e) {
                    device = null;
                } catch (Exception e) {
                    if (smartLinkSocket != s) {
                        return; // stopped
                    }
                }
                stopSmartLink();
                uSDKDevice joined = device;
                main.post(() -> callback.onSmartLinkCallback(joined, joined != null ? uSDKErrorConst.RET_USDK_OK : uSDKErrorConst.ERR_USDK_TIMEOUT));
            }, "uSDKSmartLink");
            t.setDaemon(true);
            t.start();
            smartLinkSender.start((ssid + "\n" + password).getBytes(StandardCharsets.UTF_8), SMART_LINK_PORT);
        } catch (Exception e) {
            main.post(() -> callback.onSmartLinkCallback(null, uSDKErrorConst.ERR_USDK_TIMEOUT));
        }
    }

    public void stopSmartLinkConfig(IuSDKCallback callback) {
        stopSmartLink();
        new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(uSDKErrorConst.RET_USDK_OK));
    }

    private synchronized void stopSmartLink() {
        smartLinkSender.stop();
        DatagramSocket s = smartLinkSocket;
        smartLinkSocket = null;
        if (s != null) {
            s.close();
        }
    }
}
