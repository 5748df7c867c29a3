/*
 * An empty type that declares no fields or methods, so its instances carry no data.
 */
package com.calrovia.ble.bean;

public class PedometerSwimmingInfo {

}
