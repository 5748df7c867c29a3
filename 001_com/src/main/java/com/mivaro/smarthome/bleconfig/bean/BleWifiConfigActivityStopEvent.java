/*
 * Empty marker type with no fields, identified only by its class.
 */
package com.mivaro.smarthome.bleconfig.bean;

public class BleWifiConfigActivityStopEvent {
}
