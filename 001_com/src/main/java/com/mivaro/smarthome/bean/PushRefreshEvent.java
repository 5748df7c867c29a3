/*
 * Declares no members, so an instance carries nothing but its type.
 */
package com.mivaro.smarthome.bean;

public class PushRefreshEvent {
}
