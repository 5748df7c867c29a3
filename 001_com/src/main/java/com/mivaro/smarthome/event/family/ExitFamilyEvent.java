package com.mivaro.smarthome.event.family;

/**
 * @className com.mivaro.smarthome.event.family.ExitFamilyEvent.java
 * @description 退出家庭
 */

public class ExitFamilyEvent {
}
