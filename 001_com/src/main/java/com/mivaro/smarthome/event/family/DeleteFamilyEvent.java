package com.mivaro.smarthome.event.family;

/**
 * @className com.mivaro.smarthome.event.family.DeleteFamilyEvent.java
 * @description 删除家庭
 */

public class DeleteFamilyEvent {
}
