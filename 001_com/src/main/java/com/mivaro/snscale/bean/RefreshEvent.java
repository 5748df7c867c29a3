/*
 * An empty event class that carries no data.
 */
package com.mivaro.snscale.bean;

/**
 * 刷新列表
 */
public class RefreshEvent {
    public RefreshEvent() {

    }

}
