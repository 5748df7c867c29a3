package com.mivaro.smarthome.bean;

/**
 * 验证成功的事件类
 */
public class VerifySuccessEvent {
}
