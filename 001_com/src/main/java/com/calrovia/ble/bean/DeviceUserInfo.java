/*
 * Links a device user number to a user name. deviceId is not a constructor argument and stays null
 * until setDeviceId is called.
 */
package com.calrovia.ble.bean;

/**
 * 设备用户信息
 *
 */
public class DeviceUserInfo {

	public int userNumber;

	public String userName;

	public String deviceId;


	public DeviceUserInfo(int userNumber, String userName) {
		this.userName = userName;
		this.userNumber = userNumber;

	}


	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}


	public String toString() {
		return "DeviceUserInfo [userNumber=" + userNumber + ", userName="
				+ userName + ", deviceId=" + deviceId + "]";
	}


}
