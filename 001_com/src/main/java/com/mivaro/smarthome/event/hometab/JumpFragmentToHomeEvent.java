package com.mivaro.smarthome.event.hometab;

/**
 * @className com.mivaro.smarthome.event.hometab.JumpFragmentToHomeEvent.java
 * @description 跳转到首页Fragment
 */
public class JumpFragmentToHomeEvent {
}
