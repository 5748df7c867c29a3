/*
 * Mutable bean describing one device: identity, version and manufacture strings, state and clock,
 * collection intervals, calibration values and battery level. Every field is a String with a plain
 * getter and setter, nothing is parsed or validated, and unset fields stay null, so callers
 * convert and null-check values themselves.
 */
package com.wellarix.smartpregnancy.entity.ble;

public class SmartDevice {

	private String deviceName;//设备名称
	private String deviceAddress;//设备地址
	private String snNumber;//设备序列号
	/**
	 * Stored separately from hardwareVersion; the two are set and read through their own
	 * accessors.
	 */
	private String deviceVersion;
	private String hardwareVersion;
	private String manufactureDate;
	private String deviceState;//开关机
	private String deviceClock;//校验时钟
	/**
	 * Interval values are held as text; any unit or numeric range is left to the code that fills
	 * and reads them.
	 */
	private String T1AdapotInterval;//温度采集间隔
	private String T2AdapotInterval;//湿度采集间隔
	private String SleepAdapotInterval;//睡眠采集
	private String StepAdapotInterval;//运动采集
	/**
	 * Both calibration values are stored independently as strings; nothing here applies them to
	 * readings.
	 */
	private String calibrateTemperature1;//校准值1
	private String calibrateTemperature2;//校准值2
	/**
	 * Kept as a string exactly as set; no level range is enforced.
	 */
	private String batteryLevel;//剩余电量
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public String getDeviceAddress() {
		return deviceAddress;
	}
	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}
	public String getSnNumber() {
		return snNumber;
	}
	public void setSnNumber(String snNumber) {
		this.snNumber = snNumber;
	}

	public String getDeviceVersion() {
		return deviceVersion;
	}
	public void setDeviceVersion(String deviceVersion) {
		this.deviceVersion = deviceVersion;
	}
	public String getHardwareVersion() {
		return hardwareVersion;
	}
	public void setHardwareVersion(String hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}
	
	
	public String getManufactureDate() {
		return manufactureDate;
	}
	public void setManufactureDate(String manufactureDate) {
		this.manufactureDate = manufactureDate;
	}
	public String getDeviceState() {
		return deviceState;
	}
	public void setDeviceState(String deviceState) {
		this.deviceState = deviceState;
	}
	public String getDeviceClock() {
		return deviceClock;
	}
	public void setDeviceClock(String deviceClock) {
		this.deviceClock = deviceClock;
	}
	public String getT1AdapotInterval() {
		return T1AdapotInterval;
	}
	/**
	 * The parameter differs from the field only in case, so the bare assignment reaches the field
	 * without this; the other capitalized fields follow the same pattern.
	 */
	public void setT1AdapotInterval(String t1AdapotInterval) {
		T1AdapotInterval = t1AdapotInterval;
	}
	public String getT2AdapotInterval() {
		return T2AdapotInterval;
	}
	public void setT2AdapotInterval(String t2AdapotInterval) {
		T2AdapotInterval = t2AdapotInterval;
	}
	public String getSleepAdapotInterval() {
		return SleepAdapotInterval;
	}
	public void setSleepAdapotInterval(String sleepAdapotInterval) {
		SleepAdapotInterval = sleepAdapotInterval;
	}
	public String getStepAdapotInterval() {
		return StepAdapotInterval;
	}
	public void setStepAdapotInterval(String stepAdapotInterval) {
		StepAdapotInterval = stepAdapotInterval;
	}
	public String getCalibrateTemperature1() {
		return calibrateTemperature1;
	}
	public void setCalibrateTemperature1(String calibrateTemperature1) {
		this.calibrateTemperature1 = calibrateTemperature1;
	}
	public String getCalibrateTemperature2() {
		return calibrateTemperature2;
	}
	public void setCalibrateTemperature2(String calibrateTemperature2) {
		this.calibrateTemperature2 = calibrateTemperature2;
	}
	public String getBatteryLevel() {
		return batteryLevel;
	}
	public void setBatteryLevel(String batteryLevel) {
		this.batteryLevel = batteryLevel;
	}

	
	
	
}
