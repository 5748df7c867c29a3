package com.mivaro.smarthome.event;

/**
 * @className com.mivaro.smarthome.event.LoginSuccessEvent.java
 * @description 登陆成功事件
 */
public class LoginSuccessEvent {

}
