package com.calderio.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.calderio.android.utils.CaldeRioWifiManager;
import com.honyar.control.common.log.MLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class CaldeRioSDK implements FirstTimeConfigListener {

    private String TAG = "CaldeRioSDK";

    /**
     * Wi-Fi manager instance
     */
    private CaldeRioWifiManager mWifiManager = null;

    private Context mContext = null;

    private String ssidFieldTxt = "";
    private String passwdText = "";
    private String userName = "";

    private int timeOut = 180 * 1000;

    private FirstTimeConfig firstConfig = null;
    private FirstTimeConfig2 firstConfig2 = null;

    private boolean isCalled = false;
    private boolean isCalled2 = false;

    private boolean isCanceled = false;

    private DatagramSocket socket;

    private OnDeviceConfigure<?> callback = null;

    /**
     * get the WiFi manager instance
     * 
     * @return reference of WifiManager Object
     */
    public CaldeRioWifiManager getWiFiManagerInstance() {
        if (mWifiManager == null) {
            mWifiManager = new CaldeRioWifiManager(mContext);
        }
        return mWifiManager;
    }

    /**
     * Get the instance of First Timer Config Object.
     * 
     * @param ftcListener
     *            listener for the configuration events,
     *            {@link com.calderio.android.FirstTimeConfigListener} .
     * @return Instance Object of FirstTimeConfig Class.
     * @throws Exception
     *             if the configuration object cannot be created.
     */
    private FirstTimeConfig getFirstTimeConfigInstance(FirstTimeConfigListener ftcListener) throws Exception {

        String extraData = "<Username>" + userName + "</Username><IP>203.0.113.10</IP>";
        extraData = extraData + "<Port>9090</Port>";
        MLog.i("TAG", extraData);
        return new FirstTimeConfig(ftcListener, passwdText, null, getWiFiManagerInstance().getGatewayIpAddress(),
                ssidFieldTxt, extraData);
    }

    private FirstTimeConfig2 getFirstTimeConfigInstance2(FirstTimeConfigListener ftcListener) throws Exception {

        String extraData = "<Username>" + userName + "</Username><IP>203.0.113.10</IP>";
        extraData = extraData + "<Port>9090</Port>";
        MLog.i("TAG", extraData);
        return new FirstTimeConfig2(ftcListener, passwdText, null, getWiFiManagerInstance().getGatewayIpAddress(),
                ssidFieldTxt, extraData);
    }

    /**
     * Start transmitting the configuration packets, or stop them if
     * transmission is already running.
     * 
     * @throws Exception
     *             if the transmission cannot be started
     */
    private void sendPacketData2() throws Exception {

        MLog.d(TAG, "sendPacketData2");
        // Acts as a toggle: a second call while transmitting stops the transmission instead of
        // restarting it.
        if (!isCalled2) {
            isCalled2 = true;
            try {
                // The Context receives the configuration events when it implements
                // FirstTimeConfigListener; otherwise this SDK does.
                firstConfig2 = getFirstTimeConfigInstance2(mContext instanceof FirstTimeConfigListener
                        ? (FirstTimeConfigListener) mContext : this);
            } catch (Exception e) {
                e.printStackTrace();
                isCalled2 = false;
                throw e;
            }
            firstConfig2.transmitSettings();

        } else if (null != firstConfig2) {
            stopPacketData2();
        }
    }

    /**
     * stop sending the configuration packets
     */
    private void stopPacketData() {

        if (isCalled) {
            try {
                // The flag is cleared first, so the state reads as stopped even if
                // stopTransmitting() throws.
                isCalled = false;
                firstConfig.stopTransmitting();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void stopPacketData2() {

        if (isCalled2) {
            try {
                isCalled2 = false;
                firstConfig2.stopTransmitting();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Callback used to report the status of the packet transmission.
     */
    @Override
    public void onFirstTimeConfigEvent(FirstTimeConfigListener.FtcEvent event, Exception ex) {
        /* Print Logs */
        try {
            // ex may be null, for example on success. The resulting exception is swallowed here.
            ex.printStackTrace();
        } catch (Exception exp) {
            // Do nothing
        }

        /* Notify status*/
        switch (event) {

            case FTC_SUCCESS:
                handler.sendEmptyMessage(6);
                break;

            case FTC_ERROR:
                handler.sendEmptyMessage(7);
                break;

            case FTC_TIMEOUT:
                handler.sendEmptyMessage(8);
                break;
        }
    }

    // 7 = error, 8 = timeout; every message stops the transmission
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
            case 7:
                callback.onException(new Exception("CONNECTION_FAILURE"));
                break;
            case 8:
                callback.onException(new Exception("CONNECTION_TIMEOUT"));
                break;
            default:
                break;
            }

            stopPacketData2();
        };
    };

    /**
     * Send the configuration data and wait for the device's answer
     * 
     * @param ssid
     *            of Wi-Fi choose from UI
     * @param password
     *            of Wi-Fi typed in UI
     */
    public void sendPacketData(String ssid, String password, String userName, Context actcontext,
            OnDeviceConfigure<?> callback_) {

        this.ssidFieldTxt = ssid;
        this.passwdText = password;
        // mContext must be set before sendPacketData2(), because the Wi-Fi manager is created
        // lazily from it and the listener is taken from it.
        this.mContext = actcontext;
        this.userName = userName;
        this.callback = callback_;

        // Reset so that errors from this new run are reported.
        isCanceled = false;

        MLog.d(TAG, "sendPacketData");
        try {
            sendPacketData2();
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onException(ex);
            return;
        }

        // receive() blocks for up to timeOut, so it runs on its own thread. onSuccess and
        // onException from checkResult arrive on that thread, not on the caller's.
        new Thread(new Runnable() {

            @Override
            public void run() {

                checkResult();
            }
        }).start();

    }

    private void checkResult() {
        MLog.d(TAG, "checkResult");
        try {

            int BUF_SIZE = 32;

            // Binds UDP port 9090, the same port advertised as <Port> in extraData, so both values
            // must change together. If the port is still held, for example by an earlier run, the
            // bind throws and the error goes to callback.onException unless the run was cancelled.
            socket = new DatagramSocket(9090);

            // Value is in milliseconds, so the default is 180 * 1000 = 180 s. When it elapses,
            // receive() throws SocketTimeoutException. A value of 0 makes receive() wait
            // indefinitely.
            socket.setSoTimeout(timeOut);

            // Datagrams longer than 32 bytes are cut to 32, which still holds a 17-character
            // reply.
            byte[] buf = new byte[BUF_SIZE];

            DatagramPacket packet = new DatagramPacket(buf, BUF_SIZE);
            MLog.d("Config", "socket started.");
            socket.receive(packet);

            InetAddress fromIP = packet.getAddress();

            MLog.d("Config", fromIP.getHostAddress());

            byte[] ddd = packet.getData();
            // Decoded with the platform default charset, so the length check counts characters,
            // not bytes.
            String d = new String(ddd, packet.getOffset(), packet.getLength());

            MLog.d("Config", d);

            // a reply of exactly 17 characters counts as a successful search
            if (d.length() == 17) {
                MLog.d("Config", "Search_end");

                String ok = "Search_end";
                byte[] bt1 = ok.getBytes();

                // The acknowledgement goes back to the sender on port 9080, not to the port we
                // listen on.
                DatagramPacket packet2 = new DatagramPacket(bt1, bt1.length, fromIP, 9080);
                socket.send(packet2);

                MLog.d("Config", "Search_succeed");
                callback.onSuccess(d);

            } else {
                MLog.d("Config", "Search_failed");
                callback.onException(new Exception("Search failed."));
            }

            // Transmission stops once any reply arrives, whether or not it matched.
            if (null != firstConfig2) {
                stopPacketData2();
            }

        } catch (Exception e) {
            if (null != firstConfig2) {
                stopPacketData2();
            }

            try {
                socket.close();
            } catch (Exception e1) {
            }

            // stopConfigure() sets isCanceled and then closes the socket, which makes the blocked
            // receive() throw. This check keeps that deliberate stop from being reported as an
            // error.
            if (!isCanceled) {
                callback.onException(e);
            }
            return;
        }

        try {
            MLog.d("Config", "socket.close");
            socket.close();
        } catch (Exception e1) {
        }
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void stopConfigure() {

        try {

            // Clearing the flag lets the next sendPacketData() start a new transmission rather
            // than toggle it off.
            isCalled2 = false;
            isCanceled = true;

            if (null != socket) {
                try {
                    socket.close();
                } catch (Exception e) {
                }
            }

            firstConfig2.stopTransmitting();

        } catch (Exception e) {
            e.printStackTrace();
        }

        MLog.d("Config", "stopConfigure.");
    }

}
