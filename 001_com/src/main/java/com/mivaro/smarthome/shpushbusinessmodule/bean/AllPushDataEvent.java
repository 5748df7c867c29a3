/*
 * Wraps one push message string as a single event object; the string can still be replaced through
 * its setter.
 */
package com.mivaro.smarthome.shpushbusinessmodule.bean;

/**
 * desc   : 推送的消息数据传递
 */
public class AllPushDataEvent {
    private String pushMsg;

    public AllPushDataEvent(String pushMsg) {
        this.pushMsg = pushMsg;
    }

    public String getPushMsg() {
        return pushMsg;
    }

    public void setPushMsg(String pushMsg) {
        this.pushMsg = pushMsg;
    }
}
