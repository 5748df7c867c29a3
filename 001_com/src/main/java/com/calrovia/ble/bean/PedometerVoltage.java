/*
 * Holds one battery voltage reading with its flag and status, stamped with the local clock in
 * milliseconds when the object is built. The raw bytes can be attached afterwards with
 * setSourceData.
 */
package com.calrovia.ble.bean;

import java.util.Arrays;

/**
 * 电压
 */
public class PedometerVoltage {

	public byte[] sourceData;
	public int flag;
	public float value;
	public int status;
	public long readTime;

	public PedometerVoltage(int flag, float value, int status) {
		this.flag = flag;
		this.value = value;
		this.readTime = System.currentTimeMillis();
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public int getFlag() {
		return flag;
	}

	/**
	 * @return 电池电压
	 */
	public float getValue() {
		return value;
	}

	public void setSourceData(byte[] sourceData) {
		this.sourceData = sourceData;
	}

	@Override
	public String toString() {
		return "Voltage [sourceData=" + Arrays.toString(sourceData) + ", flag=" + flag + ", value=" + value + ", readTime=" + readTime + "]";
	}
}
