/*
 * Deprecated empty type that declares no fields or methods.
 */
package com.calrovia.ble.bean;

@Deprecated
public class SleepData {

}
