/*
 * Carries no data; only its type matters to whoever receives it.
 */
package com.mivaro.smarthome.db.model;

/**
 * 类描述：用于通知数据变化的实体类
 */
public class CircleMessageDBChangeEvent {
    public CircleMessageDBChangeEvent(){

    }
}
