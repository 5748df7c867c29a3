package com.mivaro.smarthome.event.group;

/**
 * @className com.mivaro.smarthome.event.group.UpdateGroupEvent.java
 * @description 修改分组
 */

public class UpdateGroupEvent {
}
