package com.mivaro.smarthome.event.family;

/**
 * @className com.mivaro.smarthome.event.family.UpdateFamilyEvent.java
 * @description 修改家庭
 */

public class UpdateFamilyEvent {
}
