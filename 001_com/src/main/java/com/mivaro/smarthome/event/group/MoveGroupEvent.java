package com.mivaro.smarthome.event.group;

/**
 * @className com.mivaro.smarthome.event.group.MoveGroupEvent.java
 * @description 移动分组
 */

public class MoveGroupEvent {
}
