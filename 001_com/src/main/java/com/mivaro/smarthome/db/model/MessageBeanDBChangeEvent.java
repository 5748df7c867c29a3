/*
 * Holds no data; receivers learn only that an instance of this type arrived.
 */
package com.mivaro.smarthome.db.model;

/**
 * 类描述：消息数据模型改变通知实体
 */
public class MessageBeanDBChangeEvent {
    public MessageBeanDBChangeEvent(){

    }
}
