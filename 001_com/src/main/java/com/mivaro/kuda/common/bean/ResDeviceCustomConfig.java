/*
 * Extends ResDeviceConfig with a list of DeviceCustomConfig entries. That list is set and returned
 * by reference through one setter and one getter.
 */
package com.mivaro.kuda.common.bean;

import java.util.List;

@SuppressWarnings("unused")
public class ResDeviceCustomConfig extends ResDeviceConfig{

	private List<DeviceCustomConfig> deviceCustomConfig;

	public void setDeviceCustomConfig(List<DeviceCustomConfig> deviceCustomConfig) {
		this.deviceCustomConfig = deviceCustomConfig;
	}
	
	public List<DeviceCustomConfig> getDeviceCustomConfig() {
		return deviceCustomConfig;
	}
}
