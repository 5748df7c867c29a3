/*
 * Keeps one Paho MqttAndroidClient pointed at the Wi-Fi DHCP server address on port 1883,
 * publishes request strings on the system topic and routes replies back by messageId.
 * publishMessage stores the caller's callback under the messageId parsed from the payload, then
 * publishes. messageArrived later looks up the reply's id and calls onSuccess on the main thread.
 * initClient rebuilds serverUri and client from ipAddress whenever resetClientIfNeeded finds no
 * client, or updateClient finds the client aimed at another address.
 */
package com.branoro.iot.sdk.mqtt;

import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.branoro.iot.sdk.MideaSDK;
import com.branoro.iot.sdk.common.utils.LogUtils2;
import com.branoro.iot.sdk.mqtt.callback.MqttExceptionCallback;
import com.branoro.iot.sdk.mqtt.callback.MqttTokenCallback;
import com.branoro.iot.sdk.wifi.WifiHelper2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttClientManager {

    public static final String TAG = "c";

    public final String scheme = "tcp://";
    public final String portSuffix = ":1883";
    public String lanTopic = "/m/lanApp";
    public String systemTopic = "/m/system";

    public String serverUri;
    public String ipAddress;
    public String clientId;
    public MqttAndroidClient client;
    public MqttConnectOptions connectOptions;
    public MqttCallback callback;
    public MqttTokenCallback connectCallback = null;

    public Handler handler;
    public List<MqttTokenCallback> pendingConnectCallbacks = new ArrayList<>();
    /**
     * Maps each messageId to the callback awaiting its reply. Publishing writes entries, and the
     * main-thread handler reads them.
     */
    public ConcurrentHashMap<String, MqttExceptionCallback> pendingCallbacks = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, Runnable> pendingTasks = new ConcurrentHashMap<>();

    public MqttClientManager() {
        // The client id is a fixed prefix plus the device's ANDROID_ID. The SDK singleton must
        // already be initialized, because getContext reads the context reference set by init.
        clientId = "AndroidClient" + Settings.Secure.getString(MideaSDK.getInstance().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Bound to the main looper, so reply callbacks run on the UI thread.
        handler = new Handler(MideaSDK.getInstance().getContext().getMainLooper());
        callback = new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                LogUtils2.info(TAG, "messageArrived() topic = " + topic + ", message = " + message.toString());

                String messageId = JsonMessageBuilder.parseMessageId(message);

                // Dispatch is posted to the main thread. The callback is not removed after
                // onSuccess, so a second reply carrying the same id reaches it again.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MqttExceptionCallback callback = pendingCallbacks.get(messageId);
                        if (null == callback) return;
                        callback.onSuccess(message.toString());
                    }
                });
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                LogUtils2.info(TAG, "deliveryComplete() token = " + token);

            }
        };

        connectOptions = new MqttConnectOptions();
        // Automatic reconnect is off and each session starts clean; the connection timeout and
        // keep-alive are in seconds.
        connectOptions.setAutomaticReconnect(false);
        connectOptions.setCleanSession(true);
        connectOptions.setConnectionTimeout(10);
        connectOptions.setKeepAliveInterval(20);

        ipAddress = WifiHelper2.getInstance().getDhcpServerIp();

        initClient();
    }

    public void connectServer(final MqttTokenCallback callback) {
        resetClientIfNeeded();

        // When already connected, the callback runs at once with a null token; otherwise
        // updateClient checks that the client targets the current address.
        if (isConnected()) {
            callback.onComplete(null);
            return;
        }

        LogUtils2.info(TAG, "connectServer() mIpAddress = " + ipAddress);

        updateClient(ipAddress, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            }
        });
    }

    public void publishMessage(final String message, final MqttExceptionCallback callback) {
        resetClientIfNeeded();

        if (isConnected()) {
            publishMessageReal(message, callback);
        } else {
            // connectCallback holds only the most recent deferred publish; a second call before
            // the connection completes replaces it.
            connectCallback = new MqttTokenCallback() {
                @Override
                public void onComplete(IMqttToken asyncActionToken) {
                    //连接上之后会清空所有未执行的push，再发送当前消息
                    pendingCallbacks.clear();

                    publishMessageReal(message, callback);
                }
            };

            connectServer(connectCallback);
        }
    }

    /**
     * Synchronized so concurrent callers cannot rebuild the client at the same time. An empty ip
     * falls back to the current DHCP server IP.
     */
    public synchronized void updateClient(String ip, IMqttActionListener listener) {
        String serverURI = client.getServerURI();
        LogUtils2.debug(TAG, "updateMQTTAndroidClient() serverUri = " + serverURI + ", ip = " + ip);

        if (TextUtils.isEmpty(ip)) {
            ip = WifiHelper2.getInstance().getDhcpServerIp();
        }

        if (TextUtils.isEmpty(serverURI) || !serverURI.startsWith(scheme + ip + ":")) {
            if (isConnected()) {
                final String currentIp = ip;
                // When connected, the rebuild waits until the disconnect finishes, so the old
                // client is not replaced while its connection is still open.
                disconnect(new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        LogUtils2.debug(TAG, "updateMQTTAndroidClient() onSuccess() ");
                        ipAddress = currentIp;
                        initClient();
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        LogUtils2.debug(TAG, "updateMQTTAndroidClient() onFailure() ");
                    }
                });
                // On this path the caller's listener is not called; only the disconnect listener
                // runs.
                return;

            } else {
                ipAddress = ip;
                initClient();
            }
        }
        listener.onSuccess(null);

    }

    /**
     * Acts only when connected. connectCallback and ipAddress are cleared right after the
     * disconnect request, before the listener runs; any exception is printed and swallowed.
     */
    public void disconnect(IMqttActionListener listener) {
        try {
            if (isConnected()) {
                client.disconnect(MideaSDK.getInstance().getContext(), listener);
                connectCallback = null;
                ipAddress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isConnected() {
        return null != client && client.isConnected();
    }


    /**
     * A client is created only when none exists, so an existing client keeps its old address even
     * if the Wi-Fi network changed.
     */
    public void resetClientIfNeeded() {
        if (null == client) {
            ipAddress = WifiHelper2.getInstance().getDhcpServerIp();
            LogUtils2.info(TAG, "reSetMQTTClient() ipAddress = " + ipAddress);
            initClient();
        }
    }

    public final void publishMessageReal(String message, MqttExceptionCallback callback) {
        LogUtils2.debug(TAG, "publishMessageReal() SSID : " + WifiHelper2.getInstance().getConnectedSsid());
        MqttMessage mqttMessage = new MqttMessage();
        try {
            mqttMessage.setPayload(message.getBytes());
            String messageId = JsonMessageBuilder.parseMessageId(mqttMessage);
            LogUtils2.info(TAG, "Publish() messageId = " + messageId + ", message = " + message);
            // The callback is registered before publishing, so a fast reply still finds it. It is
            // skipped when the payload is not JSON (null id) or no callback was given; an empty id
            // is still registered.
            if (messageId != null && callback != null) {
                pendingCallbacks.put(messageId, callback);
            }
            client.publish(systemTopic, mqttMessage, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    LogUtils2.info(TAG, " is published ");
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LogUtils2.info(TAG, " is failed : " + exception);

                }
            });
            LogUtils2.info(TAG, systemTopic + ": " + message + " Message Published");

        } catch (MqttException e) {
            // After a publish exception, the callback stored for this id receives onFailure with
            // reason code 1011 and is removed from the map.
            LogUtils2.error(TAG, "Error Publishing: " + e.getMessage());
            String messageId = JsonMessageBuilder.parseMessageId(mqttMessage);
            MqttExceptionCallback pendingCallback = pendingCallbacks.get(messageId);
            if (pendingCallback != null) {
                pendingCallback.onFailure(new MqttException(1011, new Throwable("Push Response Parse Error")));
                pendingCallbacks.remove(messageId);
            }
        }

    }

    /**
     * Each call replaces client with a fresh instance that uses the shared MqttCallback, so
     * isConnected reports on the new client from then on.
     */
    public final MqttAndroidClient initClient() {
        LogUtils2.info(TAG, "initMQTTAndroidClient() mIpAddress = " + ipAddress);
        serverUri = scheme + ipAddress + portSuffix;

        client = new MqttAndroidClient(MideaSDK.getInstance().getContext(), serverUri, clientId);
        client.setCallback(callback);

        return client;
    }
}
