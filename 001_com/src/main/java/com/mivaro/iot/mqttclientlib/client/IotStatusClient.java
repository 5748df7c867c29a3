/*
 * Holds one Paho MQTT Android client that connects with fixed credentials, receives pushes,
 * decrypts them with XXTEA and forwards them as an app-local broadcast. The constructor only
 * builds the client and its options, and doConnect must succeed before subTopic, which otherwise
 * returns without subscribing. Each arriving payload is decrypted (falling back to the raw text)
 * and parsed into MqttPushBean. It is then either broadcast at once or, for a fixed set of types,
 * debounced through myHandler for 500 ms before the broadcast. A registered IGetMessagesBack also
 * receives the text of every parsed message that has a type, and after stop() the connection
 * methods do nothing.
 */
package com.mivaro.iot.mqttclientlib.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.smarthome.utils.SharedPreferencesUtils;
import com.mivaro.smarthome.bean.MqttPushBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DeviceUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.XXTea;

import java.util.Random;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class IotStatusClient {
    private static final String TAG = IotStatusClient.class.getSimpleName();

    private MqttAndroidClient mqttAndroidClient;
    private MqttConnectOptions mqttConnectOptions;

    private IGetMessagesBack mGetMessagesBack;
    /**
     * Built during field initialisation, before the constructor body runs, so the ID exists when
     * MqttAndroidClient is created; each new instance reads the Android ID and the stored random
     * suffix again.
     */
    private String clientId = getClientId();


    /**
     * 生成mqtt base
     */
    public IotStatusClient() {
        if (mqttAndroidClient == null) {
            Context context = ApplicationUtils.getInstance().getContext();
            // Only binds the client to the application context and MQTT_HOST_BASE; no network
            // connection is made until doConnect.
            mqttAndroidClient = new MqttAndroidClient(context, SmartHomeConfig.MQTT_HOST_BASE, clientId);
            LogX.e(TAG, "-----------connect begin-----------" + SmartHomeConfig.MQTT_HOST_BASE);
            mqttAndroidClient.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    LogX.e(TAG, "-----------connect Complete-----------");
                }

                @Override
                public void connectionLost(Throwable cause) {
                    LogX.e(TAG, "-----------connect lost-----------" + cause);
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {

                    LogX.d(TAG, "------------------from message.getPayload: " + message.getPayload() + "------------------");
                    String receiverData = new String(message.getPayload(), "UTF-8").trim();
                    receiverData = new String(XXTea.decrypt(message.getPayload(), XXTEA_KEY), "UTF-8").trim();
                    // payload was not encrypted, fall back to the plain text
                    if (StringUtil.isBlank(receiverData)) {
                        receiverData = new String(message.getPayload(), "UTF-8").trim();
                    }
                    LogX.d(TAG, "------------------from topic: " + topic + "------------------");
                    LogX.d(TAG, "--------------------------end----------------------------");
                    LogX.i(TAG, "BroadcastReceiver topicName:" + topic);
                    LogX.i(TAG, "BroadcastReceiver pushMsg:" + receiverData);

                    // A payload that is not valid JSON for MqttPushBean stops processing here, so
                    // neither the broadcast nor the IGetMessagesBack callback happens.
                    Gson lGson = new Gson();
                    MqttPushBean tMessageBeam = null;
                    try {
                        tMessageBeam = lGson.fromJson(receiverData, MqttPushBean.class);
                    } catch (Exception e) {
                        LogX.e(TAG, "" + e.toString());
                        return;
                    }
                    if (tMessageBeam != null) {
                        String type = tMessageBeam.getType();
                        // Messages without a type are dropped before both the broadcast and the
                        // callback.
                        if (TextUtils.isEmpty(type)) {
                            return;
                        }

                        int type_msg = CommonUtils.parseIntByString(type);
                        // Types 1, 6, 13, 15, 17 and 18 are debounced; every other number,
                        // including whatever parseIntByString returns for non-numeric text, is
                        // broadcast immediately.
                        switch (type_msg) {
                            case 1://增加防抖动

                            case 6://增加防抖动
                            case 13://增加防抖动
                            case 15://增加防抖动
                            case 17:
                            case 18:
                                receiveCount++;
                                long receiveTime = System.currentTimeMillis();
                                LogX.e("push优化:", "第" + receiveCount + "次收到：" + receiveTime + ":type:" + type_msg);
                                // Removing pending messages with the same what before posting
                                // restarts a 500 ms window per type: three type-6 pushes 200 ms
                                // apart give one broadcast, of the third payload, 500 ms after it
                                // arrived. Messages of different types don't cancel each other.
                                myHandler.removeMessages(type_msg);
                                Message message1 = myHandler.obtainMessage();
                                message1.what = type_msg;
                                // Topic and payload travel as one string joined by the @@@@@
                                // separator, which handleMessage splits again.
                                message1.obj = topic + "@@@@@" + receiverData;
                                myHandler.sendMessageDelayed(message1, 500);
                                break;


                            default:
                                LogX.e("push优化:", "第" + receiveCount + "次收到：type:" + type_msg);
                                sendBrodCast(topic, receiverData);
                                break;
                        }
                    } else {
                        return;
                    }

                    // Fires at once for every parsed, typed message, debounced or not, so the
                    // callback can see payloads whose broadcast is later replaced by a newer one.
                    if (mGetMessagesBack != null) {
                        mGetMessagesBack.getMessage(receiverData);
                    }
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                    LogX.d(TAG, "------------------deliveryComplete topic: " + token + "------------------");
                }
            });
        }


        if (mqttConnectOptions == null) {
            mqttConnectOptions = new MqttConnectOptions();
            // With a clean session the broker keeps no subscriptions between connections, so
            // subTopic must be called again after each successful connect.
            mqttConnectOptions.setCleanSession(true);
            // With automatic reconnect off, connectionLost only logs; getting back online needs
            // another doConnect call.
            mqttConnectOptions.setAutomaticReconnect(false);
            mqttConnectOptions.setUserName(USER_NAME);
            mqttConnectOptions.setPassword(PASSWORD.toCharArray());
        }

    }

    /**
     * Counts debounced messages that reach the handler; used only in log output, as is
     * receiveCount.
     */
    int handleCount = 0;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this instance, so the
     * constructor must run on a thread that has one, normally the main thread; delayed broadcasts
     * are sent on that thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                case 6:
                case 13:
                case 15:
                case 17:
                case 18:
                    try {
                        handleCount++;
                        if (msg.obj == null) {
                            return;
                        }
                        long receiveTime = System.currentTimeMillis();
                        LogX.e("push优化:", "第" + handleCount + "次执行：" + receiveTime + ":after");
                        String data = (String) msg.obj;
                        if (data == null) {
                            return;
                        }
                        // Index 0 is the topic and index 1 the payload; an exception here, such as
                        // a missing separator, is caught and logged, and that broadcast is
                        // dropped.
                        String topic = data.split("@@@@@")[0];
                        String receiverData = data.split("@@@@@")[1];
                        sendBrodCast(topic, receiverData);
                    } catch (Exception e) {
                        LogX.e("push优化", "" + e.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("WrongConstant")
    private void sendBrodCast(String topic, String receiverData) {

        Intent intent = new Intent();
        intent.putExtra("mqtt_topicname", topic);
        intent.putExtra("mqtt_push_msg", receiverData);
        intent.setAction("com.mivaro.smarthome.mqtt.push.receiver");
        // 0x01000000: also deliver to receivers declared in manifests while in background
        intent.addFlags(16777216);

        Context context = ApplicationUtils.getInstance().getContext();
        // Restricting the intent to this app's package keeps the push inside the app; receivers
        // read the extras mqtt_topicname and mqtt_push_msg.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void subTopic(final String[] topics) {
        try {
            // Every topic is subscribed at QoS 0, so the broker delivers each message at most
            // once, with no acknowledgement.
            int[] qos = new int[topics.length];
            for (int i = 0; i < topics.length; i++) {
                qos[i] = 0;
            }
            if (mqttAndroidClient == null) {
                return;
            }
            // Subscribing needs a live connection; called before doConnect's onSuccess, this
            // returns without subscribing or logging.
            boolean connected = mqttAndroidClient.isConnected();
            if (!connected) {
                return;
            }
            mqttAndroidClient.subscribe(topics, qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    try {
                        String connectedTopic = "";
                        for (int i = 0; i < topics.length; i++) {
                            // Topics are joined with ;; only to build the log line.
                            connectedTopic += topics[i] + ";;";
                        }
                        LogX.d(TAG, "connect topic : " + connectedTopic);
                    } catch (Exception e) {
                        LogX.d(TAG, "connect topic : ");
                    }

                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                    LogX.d(TAG, "connect topic :  failure");

                }
            });
        } catch (Exception e) {
            LogX.e(TAG, e.getMessage(), e);
        }
    }


    public void unSubTopic(final String[] topics) {
        try {
            if (mqttAndroidClient == null) {
                return;
            }
            // No listener is passed, so the result of the unsubscribe is not reported.
            mqttAndroidClient.unsubscribe(topics);
        } catch (MqttException e) {
            LogX.e(TAG, e.getMessage(), e);
        }
    }

    public void disConnect() {
        // Disconnects but keeps the client, so doConnect can connect again; stop() instead
        // releases the client.
        if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
            try {
                mqttAndroidClient.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    public void stop() {
        try {
            if (mqttAndroidClient == null) {
                return;
            }
            boolean connected = mqttAndroidClient.isConnected();
            if (connected) {
                mqttAndroidClient.disconnect();
            }
            // Unregistering the service resources and nulling the field makes the instance
            // unusable: every later connection call returns at its null check, and only a new
            // IotStatusClient creates a client again.
            mqttAndroidClient.unregisterResources();
            mqttAndroidClient = null;
        } catch (Exception e) {
            LogX.e(TAG, e.getMessage(), e);
        }
    }


    public void doConnect() {
        try {
            if (mqttAndroidClient == null) {
                return;
            }
            boolean connected = mqttAndroidClient.isConnected();
            // connect is asynchronous and is skipped while already connected; its outcome arrives
            // only in the listener below.
            if (!connected) {
                mqttAndroidClient.connect(mqttConnectOptions, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
                        disconnectedBufferOptions.setBufferEnabled(true);
                        // Up to 100 messages published while offline are held in memory only; with
                        // delete-oldest off, further offline publishes are refused once the buffer
                        // is full instead of dropping the oldest.
                        disconnectedBufferOptions.setBufferSize(100);
                        disconnectedBufferOptions.setPersistBuffer(false);
                        disconnectedBufferOptions.setDeleteOldestMessages(false);
                        // stop() may null the client before this asynchronous success arrives,
                        // hence the check.
                        if (mqttAndroidClient == null) {
                            return;
                        }
                        mqttAndroidClient.setBufferOpts(disconnectedBufferOptions);
                        String mMes_topics = mqttAndroidClient.getServerURI();
                        LogX.d(TAG, "connect onSuccess : " + mMes_topics);
                    }

                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                        LogX.e(TAG, "-----------connect lost-----------");
                    }
                });
            }
        } catch (Exception e) {
            LogX.e(TAG, e.getMessage(), e);
        }

    }

    private final static String XXTEA_KEY = "XXTEA_KEY_PLACEHOLDER";

    private final static String USER_NAME = "MQTT_USER_NAME_PLACEHOLDER";
    private final static String PASSWORD = "MQTT_PASSWORD_PLACEHOLDER";

    private String getClientId() {
        String token = DeviceUtil.getAndroidID(ApplicationUtils.getInstance().getContext());
        LogX.d(TAG, "token =" + token);
        if (!TextUtils.isEmpty(token)) {
            int len = token.length();
            // An Android ID longer than 16 characters keeps its first and last 8: a 20-character
            // ID abcdefghijklmnopqrst becomes abcdefghmnopqrst.
            if (len > 16) {
                token = token.substring(0, 8) + token.substring(len - 8, len);
                LogX.d(TAG, "substring token = " + token);
            }
        }
        // The stored three-digit suffix and the text AND follow, e.g. abcdefghmnopqrst523AND; an
        // empty ID adds nothing and a null one adds the text null.
        String clientId = token + getRandomInt() + "AND";
        LogX.d(TAG, "getClientId clientId=" + clientId);
        return clientId;
    }

    private int getRandomInt() {
        int result = (int) SharedPreferencesUtils.getParam(ApplicationUtils.getInstance().getContext(), "client_id_random", -1);
        // The stored value is -1 when absent, so the first call draws nextInt(899) + 100, a number
        // from 100 to 998, and saves it; later calls reuse it, keeping the client ID stable across
        // launches while the Android ID stays the same.
        if (result < 100) {
            result = new Random().nextInt(899) + 100;
            SharedPreferencesUtils.setParam(ApplicationUtils.getInstance().getContext(), "client_id_random", result);
        }
        LogX.d(TAG, "getRandomInt ==>" + result);
        return result;
    }

    int receiveCount = 0;

    public IGetMessagesBack getmGetMessagesBack() {
        return mGetMessagesBack;
    }

    /**
     * messageArrived reads this field on each message, so the listener gets only messages that
     * arrive after it is set; null disables the callback.
     */
    public void setmGetMessagesBack(IGetMessagesBack mGetMessagesBack) {
        this.mGetMessagesBack = mGetMessagesBack;
    }
}
