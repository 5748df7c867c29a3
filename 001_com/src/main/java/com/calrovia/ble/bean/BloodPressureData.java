/*
 * Holds one blood pressure reading with the identity of the device that took it, filled in field
 * by field through setters or rebuilt from an Android Parcel. writeToParcel and the Parcel
 * constructor form a pair that must stay in step: each reads or writes the same fields in the same
 * order with the same types. status is not part of the parcel, so a copy rebuilt from a parcel has
 * status null.
 */
package com.calrovia.ble.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 血压测量结果
 *
 */
public class BloodPressureData implements Parcelable {

	public String deviceId;
	public String deviceSn;
	public String broadcastId;
	public long utc;
	public String date;
	public float systolic;
	public float diastolic;
	public float meanArterialPressure;
	public float pulseRate;
	public int userId;
	public String unit;
	public BPMeasurementStatus status;
	public int battery;

	public String deviceModel;
	public String serialNumber;
	public String deviceName;
	public String remark;
	public String deviceAddress;

	/**
	 * Reads fields in exactly the order writeToParcel writes them. A parcel has no field names, so
	 * one read out of place shifts every later value; a float would be read where an int was
	 * written.
	 */
	public BloodPressureData(Parcel in) {
		this.deviceId = in.readString();
		this.deviceSn = in.readString();
		this.broadcastId = in.readString();
		this.date = in.readString();
		this.userId = in.readInt();
		this.systolic = in.readFloat();
		this.diastolic = in.readFloat();
		// Pulse rate comes before mean arterial pressure here and in writeToParcel, unlike the
		// declaration order of the fields.
		this.pulseRate = in.readFloat();
		this.meanArterialPressure = in.readFloat();
		this.utc = in.readLong();
		this.unit = in.readString();
		this.battery = in.readInt();

		// The five device descriptor strings follow battery in both directions, so they are the
		// last part of the parcel.
		this.deviceModel = in.readString();
		this.serialNumber = in.readString();
		this.deviceName = in.readString();
		this.remark = in.readString();
		this.deviceAddress = in.readString();
	}

	// Used by the parcel creator; the second argument is ignored.
	public BloodPressureData(Parcel in, BloodPressureData data) {
		this(in);
	}

	/**
	 * Used when building a reading through the setters; numbers start at zero, and strings and
	 * status start at null.
	 */
	public BloodPressureData() {

	}

	public void setUtc(long utc) {
		this.utc = utc;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setBroadcastId(String broadcastId) {
		this.broadcastId = broadcastId;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	@Override
	public int describeContents() {
		// The parcel holds no file descriptors, so no content flags are reported.
		return 0;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setDeviceSn(String deviceSn) {
		this.deviceSn = deviceSn;
	}

	public void setDiastolic(float diastolic) {
		this.diastolic = diastolic;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setMeanArterialPressure(float meanArterialPressure) {
		this.meanArterialPressure = meanArterialPressure;
	}

	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	@Override
	public String toString() {
		// Prints the measurement fields and status but not deviceModel, serialNumber, deviceName,
		// remark or deviceAddress.
		return "BloodPressureData [deviceId=" + deviceId + ", deviceSn=" + deviceSn + ", broadcastId=" + broadcastId + ", utc=" + utc + ", date=" + date
				+ ", systolic=" + systolic + ", diastolic=" + diastolic + ", meanArterialPressure=" + meanArterialPressure + ", pulseRate=" + pulseRate
				+ ", userId =" + userId + ", unit =" + unit + ", status =" + status + ", battery=" + battery + "]";
	}

	public void setPulseRate(float pulseRate) {
		this.pulseRate = pulseRate;
	}

	public void setSystolic(float systolic) {
		this.systolic = systolic;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setStatus(BPMeasurementStatus status) {
		this.status = status;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any field added or moved here must be read at the same position in the Parcel
		// constructor, or every later field is read wrong.
		dest.writeString(deviceId);
		dest.writeString(deviceSn);
		dest.writeString(broadcastId);
		dest.writeString(date);
		dest.writeInt(userId);
		dest.writeFloat(systolic);
		dest.writeFloat(diastolic);
		dest.writeFloat(pulseRate);
		dest.writeFloat(meanArterialPressure);
		dest.writeLong(utc);
		dest.writeString(unit);
		dest.writeInt(battery);

		dest.writeString(deviceModel);
		dest.writeString(serialNumber);
		dest.writeString(deviceName);
		dest.writeString(remark);
		dest.writeString(deviceAddress);
	}

	/**
	 * Android looks up this static CREATOR field by name to unparcel the class; it delegates to
	 * BloodPressureData$1.
	 */
	public static final Creator CREATOR = new BloodPressureData$1();
}
