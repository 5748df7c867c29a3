/*
 * Serializable record of one history measurement that stores most readings as text and turns them
 * into int values on read. Setters keep strings as received. The getters for data1 to data5, data7
 * and weight pass them through str2Int, so a null or empty value reads as 0. data6 is kept and
 * returned as an int, and the id, date and time fields are returned unchanged.
 */
package com.mivaro.bluetooth.senssunfatscale2.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class HistoryData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String data1;
	private String data2;
	private String data3;
	private String data4;
	private String data5;
	private int data6;
	private String data7;
	private String deviceDttm;//设备时间
	private String deviceId;//用户设备id
	private String deviceUserId;//设备用户id
	private String recordDay;//记录日期
	private String recordId;
	private String userId;//用户id标识
	private String weight;//体重

	/**
	 * Parses the text as a float and gives 0.0f for null or empty input; text that is not a number
	 * makes Float.valueOf throw NumberFormatException.
	 */
	private float str2Float(String str){
		if (str!=null && !TextUtils.isEmpty(str)){
			return Float.valueOf(str);
		}else {
			return 0.0f;
		}
	}

	/**
	 * Parses the text as a float, then casts it to int, which truncates toward zero: "62.8" gives
	 * 62 and "-1.5" gives -1. Null or empty gives 0, and text that is not a number throws
	 * NumberFormatException out of the calling getter.
	 */
	private int str2Int(String str){
		if (str!=null && !TextUtils.isEmpty(str)){
			return (int)Float.valueOf(str).floatValue();
		}else {
			return 0;
		}
	}
	
	public int getData1() {
		return str2Int(data1);
	}

	public int getData2() {
		return str2Int(data2);
	}

	public int getData3() {
		return str2Int(data3);
	}

	public int getData4() {
		return str2Int(data4);
	}

	public int getData5() {
		return str2Int(data5);
	}

	public int getData6() {
		return data6;
	}

	public int getData7() {
		return str2Int(data7);
	}

	public String getDeviceDttm() {
		return deviceDttm;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceUserId() {
		return deviceUserId;
	}

	public String getRecordDay() {
		return recordDay;
	}

	public String getRecordId() {
		return recordId;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Weight is stored as text, so a fractional reading loses its decimals here: "70.6" reads as
	 * 70.
	 */
	public int getWeight() {
		return str2Int(weight);
	}

	public void setData1(String data1) {
		this.data1 = data1;
	}

	public void setData2(String data2) {
		this.data2 = data2;
	}

	public void setData3(String data3) {
		this.data3 = data3;
	}

	public void setData4(String data4) {
		this.data4 = data4;
	}

	public void setData5(String data5) {
		this.data5 = data5;
	}

	public void setData6(int data6) {
		this.data6 = data6;
	}

	public void setData7(String data7) {
		this.data7 = data7;
	}

	public void setDeviceDttm(String deviceDttm) {
		this.deviceDttm = deviceDttm;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceUserId(String deviceUserId) {
		this.deviceUserId = deviceUserId;
	}

	public void setRecordDay(String recordDay) {
		this.recordDay = recordDay;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}
}
