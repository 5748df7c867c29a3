/*
 * Sends requests to MqttDeviceService as intents whose action and extras say what to do: connect,
 * reconnect, publish, subscribe, unsubscribe or stop. Each method is a static wrapper that builds
 * an intent and calls startService, so the work happens inside the service and not in the caller.
 * The connect, reconnect and publish wrappers get the application context from ApplicationUtils;
 * the topic and stop wrappers use the Context passed in. The constants name the actions and extra
 * keys put on these intents.
 */
package com.mivaro.iot.mqttclientlib;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.mivaro.iot.mqttclientlib.service.JobWakeUpService;
import com.mivaro.iot.mqttclientlib.service.MqttDeviceService;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;

public class MqttDeviceUtils {
    private static final String TAG = MqttDeviceUtils.class.getSimpleName();
    public static final String MQTT_RESULT_UPDATE_STATUS = "1";
    public static final String MQTT_RESULT_TROUBLE = "4";
    public static final String MQTT_RESULT_OFFLINE = "6";
    public static final String MQTT_RESULT_MESSAGE = "7";
    public static final String MQTT_RESULT_SERVICE = "13";
    public static final String MQTT_RESULT_BIND = "18";
    public static final String MQTT_RESULT_UNBIND = "15";
    /**
     * Used here both as the publish action and as the extra key that carries the message text.
     */
    public static final String MQTT_DEVICE_PUSHMESSAGE = "pushmessage";
    public static final String MQTT_RECONNECT = "reconnect";
    public static final String ACTION_SUBTOPIC = "mqtt.SUB_TOPIC";
    public static final String ACTION_UNSUBTOPIC = "mqtt.UN_SUB_TOPIC";
    public static final String ACTION_STOP = "";

    public static final String MQTT_DEVICE_PUSHMESSAGE_TAG = "pushmessage";
    public static final String MQTT_TOPICS = "topicNames";
    public static final String MQTT_TOPICS_TODEVICE = "device";
    public static final String MQTT_CLIENT_ID = "";
    /**
     * 链接mqtt服务
     */
    public static void mqttDeviceConnect() {
        // Sent with no action, which distinguishes a plain connect from the other requests.
        Intent intent = new Intent(ApplicationUtils.getInstance().
                getContext(), MqttDeviceService.class);
        ApplicationUtils.getInstance().getContext().startService(intent);
        // On API 21 and later JobWakeUpService is started as well; on older releases only the MQTT
        // service starts.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            //android5.0以上开启定时唤醒
            LogX.d(TAG, "startAllServices: ");
            Intent serverIntent2 = new Intent(ApplicationUtils.getInstance().getContext(), JobWakeUpService.class);
            ApplicationUtils.getInstance().getContext().startService(serverIntent2);
        }

    }

    /**
     * 重连
     */
    public static void reConnect() {
        Intent intent = new Intent(ApplicationUtils.getInstance().
                getContext(), MqttDeviceService.class);
        intent.setAction(MQTT_RECONNECT);
        ApplicationUtils.getInstance().getContext().startService(intent);
    }

    /**
     * 发布消息
     */
    public static void publishMessage(String message) {
        // A failure to start the service is logged, not thrown, so the caller is never told that
        // the publish was dropped.
        try {
            Intent intent = new Intent(ApplicationUtils.getInstance().
                    getContext(), MqttDeviceService.class);
            intent.putExtra(MQTT_DEVICE_PUSHMESSAGE, message);
            intent.setAction(MQTT_DEVICE_PUSHMESSAGE);
            ApplicationUtils.getInstance().getContext().startService(intent);

        } catch (Exception e) {
            LogX.e(TAG, "----------publish faile----------", e);
        }
    }

    /**
     * 订阅主题
     */
    public static void actionSubTopic(Context context, ArrayList<String> topics) {
        Intent intent = new Intent(context, MqttDeviceService.class);
        intent.putStringArrayListExtra(MQTT_TOPICS, topics);
        intent.setAction(ACTION_SUBTOPIC);
        context.startService(intent);
    }
    /**
     * 订阅主题 带个参数是否是面向设备
     */
    public static void actionSubTopic(Context context, ArrayList<String> topics, boolean isDevice) {
        Intent intent = new Intent(context, MqttDeviceService.class);
        intent.putStringArrayListExtra(MQTT_TOPICS, topics);
        // Only this overload puts the isDevice flag under the "device" key; the two-argument
        // overload leaves it out.
        intent.putExtra(MQTT_TOPICS_TODEVICE,isDevice);
        intent.setAction(ACTION_SUBTOPIC);
        context.startService(intent);
    }
    /**
     * 退订主题
     */
    public static void actionUnSubTopic(Context context, ArrayList<String> topics) {
        Intent intent = new Intent(context, MqttDeviceService.class);
        intent.putStringArrayListExtra(MQTT_TOPICS, topics);
        intent.setAction(ACTION_UNSUBTOPIC);
        context.startService(intent);
    }

    /**
     * 退出service
     */
    public static void stopClient(Context context) {
        Intent intent = new Intent(context, MqttDeviceService.class);
        // Stopping also goes through startService, which starts the service if it is not running,
        // and it then handles ACTION_STOP itself.
        intent.setAction(ACTION_STOP);
        context.startService(intent);
    }
}
