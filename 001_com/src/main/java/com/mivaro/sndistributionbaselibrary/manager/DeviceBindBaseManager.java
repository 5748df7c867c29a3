/*
 * Holds the state of one device binding run in a single shared instance (start times, failure
 * code, the cloud's reply, link type and network setting) through public fields and plain getters
 * and setters. It also posts an AddDeviceEvent on the default EventBus shortly after a bind
 * succeeds. The instance is created when InnerClass is first loaded, which happens on the first
 * getInstance call. The fields have no locking, so every caller reads and writes the same values
 * as they stand.
 */
package com.mivaro.sndistributionbaselibrary.manager;

import android.os.Handler;
import android.os.Message;

import com.mivaro.smarthome.event.device.AddDeviceEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备绑定基础管理类
 */
public class DeviceBindBaseManager {

    public long startTime;//设备绑定开始时间
    public long bindStartTime;//开始连接网络时间
    public String bindFailCode;//设备绑定失败code
    public String bindDeviceResJson;//the cloud's answer to the last bind request, as it came
    /**
     * Starts as an empty string, unlike the other String fields, which start as null.
     */
    public String boardlinkType = "";
    public String setNetwork;

    private DeviceBindBaseManager() {
    }

    public static DeviceBindBaseManager getInstance() {
        return DeviceBindBaseManager.InnerClass.deviceBindBaseManager;
    }

    /**
     * Holder class: the JVM initialises its static field once, when getInstance first touches it,
     * so no explicit synchronisation is needed for creation.
     */
    public static class InnerClass {
        private static DeviceBindBaseManager deviceBindBaseManager = new DeviceBindBaseManager();

        private InnerClass() {
        }
    }

    /**
     * 绑定成功后延时通过EventBus发送AddDeviceEvent
     */
    public static void sendBindDeviceSuccessBroadcast() {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread; otherwise the constructor throws.
        Handler mHandlerSendUdp = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                EventBus.getDefault().post(new AddDeviceEvent());
            }
        };
        // The message code 100 is never checked by handleMessage; only the 50 ms delay matters,
        // after which the event is posted on the Looper's thread.
        mHandlerSendUdp.sendEmptyMessageDelayed(100, 50);
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getBindStartTime() {
        return bindStartTime;
    }

    public void setBindStartTime(long bindStartTime) {
        this.bindStartTime = bindStartTime;
    }

    public String getBindFailCode() {
        return bindFailCode;
    }

    public void setBindFailCode(String bindFailCode) {
        this.bindFailCode = bindFailCode;
    }

    public String getBindDeviceResJson() {
        return bindDeviceResJson;
    }

    public void setBindDeviceResJson(String bindDeviceResJson) {
        this.bindDeviceResJson = bindDeviceResJson;
    }

    public String getBoardlinkType() {
        return boardlinkType;
    }

    public void setBoardlinkType(String boardlinkType) {
        this.boardlinkType = boardlinkType;
    }

    public String getSetNetwork() {
        return setNetwork;
    }

    public void setSetNetwork(String setNetwork) {
        this.setNetwork = setNetwork;
    }

}
