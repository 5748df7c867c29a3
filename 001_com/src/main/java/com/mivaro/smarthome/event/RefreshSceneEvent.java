/*
 * Holds one untyped payload that the receiver must cast itself; it stays null until setmData runs.
 */
package com.mivaro.smarthome.event;

/**
 * @className com.mivaro.smarthome.event.RefreshSceneEvent.java
 * @description 更新情景列表
 */
public class RefreshSceneEvent {
    private Object mData;

    public Object getmData() {
        return mData;
    }

    public void setmData(Object mData) {
        this.mData = mData;
    }
}
