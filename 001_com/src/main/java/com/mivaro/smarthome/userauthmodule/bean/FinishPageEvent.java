/*
 * Carries no fields, so an instance conveys nothing beyond its type.
 */
package com.mivaro.smarthome.userauthmodule.bean;

public class FinishPageEvent {

    /**
     * 构造方法
     */
    public FinishPageEvent() {
        super();
    }
}
