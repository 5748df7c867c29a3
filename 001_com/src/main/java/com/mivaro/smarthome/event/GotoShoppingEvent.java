package com.mivaro.smarthome.event;

/**
 * @className com.mivaro.smarthome.event.GotoShoppingEvent.java
 * @description 去购物事件
 */

public class GotoShoppingEvent {

}
