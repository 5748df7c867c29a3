/*
 * Wraps a single public boolean flag, assigned by its only constructor.
 */
package com.mivaro.smarthome.event.hometab;

/**
 * @className com.mivaro.smarthome.event.hometab.wintipsEvent.java
 * @description 提示事件
 */
public class wintipsEvent {

    public wintipsEvent(boolean flag){
        this.flag=flag;
    }

    public boolean flag;
}
