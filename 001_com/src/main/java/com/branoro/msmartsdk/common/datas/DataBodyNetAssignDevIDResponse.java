/*
 * Reads a device ID from a network response body and keeps it as a hex string in the public
 * mDeviceID field. It has no encoding, and parsing only sets the field.
 */
package com.branoro.msmartsdk.common.datas;

import com.branoro.msmartsdk.common.utils.Util;

/**
 * 获取设备ID信息
 */
public class DataBodyNetAssignDevIDResponse extends DataBodyNetAppliances {
	
	private static final long serialVersionUID = 1637071464280370423L;
	
	/**
	 * DeviceID的字节长度{@value}
	 */
	public static final int LENGTH_DEVICE_ID = 6;
	/** 设备ID */
	public String  mDeviceID;
	
	public DataBodyNetAssignDevIDResponse() {
		
	}
	
	
	/**
	 * 获取消息体的数据内容
	 */
	@Override
	public byte[] toBytes (){
		return null;
	}
	
	/**
	 * 设置消息体的数据内容
	 */
	@Override
	public DataBodyAppliances toObject(byte[] bytes){

		// Only a payload of exactly six bytes is used; any other length, or null, leaves mDeviceID
		// as it was. The method returns null in every case, so the result is read from mDeviceID
		// rather than from the return value.
		if (bytes != null && bytes.length == LENGTH_DEVICE_ID) {
			// just DeviceID
			// the unit's size of DeviceID is byte
			mDeviceID = Util.bytesToHexString(bytes);
		}
		return null;
	}
	
}
