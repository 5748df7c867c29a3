package com.mivaro.smarthome.event.group;

/**
 * @className com.mivaro.smarthome.event.group.CreateGroupEvent.java
 * @description 创建分组
 */

public class CreateGroupEvent {
}
