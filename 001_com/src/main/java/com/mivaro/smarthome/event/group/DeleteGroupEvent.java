package com.mivaro.smarthome.event.group;

/**
 * @className com.mivaro.smarthome.event.group.DeleteGroupEvent.java
 * @description 删除分组
 */

public class DeleteGroupEvent {
}
