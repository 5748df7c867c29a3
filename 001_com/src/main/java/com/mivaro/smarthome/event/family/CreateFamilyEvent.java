package com.mivaro.smarthome.event.family;

/**
 * @className com.mivaro.smarthome.event.family.CreateFamilyEvent.java
 * @description 新建家庭事件
 */

public class CreateFamilyEvent {
}
