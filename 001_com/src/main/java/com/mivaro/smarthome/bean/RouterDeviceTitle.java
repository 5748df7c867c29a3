/*
 * Has no fields or methods, so only its type is used.
 */
package com.mivaro.smarthome.bean;

public class RouterDeviceTitle {
}
