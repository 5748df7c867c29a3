/*
 * Decodes a WiFi firmware version reply whose leading bytes are BCD digits into a function code, a
 * hardware and protocol number, a version, a production year and a week. The payload must be at
 * least 20 bytes long, but only the first six are read, and getters expose the decoded values.
 */
package com.branoro.msmartsdk.common.datas;

/**
 * WiFi固件版本应答
 *
 */
public class DataBodyNetWifiFirmwareVersionResponse extends DataBodyNetAppliances {

	/** 总长度 */
	public static final int LENGTH_ALL = 20;

	private byte functionCode; // 功能代码
	private short hardwareAndProtocol; // 硬件协议版本号
	private byte version; // 大版本号
	private byte year; // 生产年份
	private byte weeks; // 生产周

	public DataBodyNetWifiFirmwareVersionResponse() {

	}

	/**
	 * 设置消息体的数据内容。
	 *
	 * @param bytes 固件版本的实体信息
	 */
	@Override
	public DataBodyNetWifiFirmwareVersionResponse toObject(byte[] bytes) {
		// Bytes 6 to 19 are required to be present but are never read.
		if(bytes == null || bytes.length < LENGTH_ALL) {
			return null;
		}

		functionCode = bcd2int(bytes[0]);

		// Two BCD bytes form a four-digit number, for example 0x01 and 0x02 give 1 times 100 plus
		// 2, that is 102.
		hardwareAndProtocol = (short) (bcd2int(bytes[1]) * 100 + bcd2int(bytes[2]));

		version = bcd2int(bytes[3]);

		year = bcd2int(bytes[4]);

		weeks = bcd2int(bytes[5]);

		return this;
	}

	/**
	 * The high nibble counts as tens and the low nibble as units, so 0x25 gives 25 and 0x99 gives
	 * 99, which still fits in a byte.
	 */
	private byte bcd2int(byte bcd){
		byte high = (byte) ((bcd & 0xf0)>>4);
		byte low = (byte) (bcd & 0x0f);
		low+= high*10;
		return low;
	}

	public byte getFunctionCode() {
		return functionCode;
	}

	public short getHardwareAndProtocol() {
		return hardwareAndProtocol;
	}

	public byte getVersion() {
		return version;
	}

	public byte getYear() {
		return year;
	}

	public byte getWeeks() {
		return weeks;
	}
}
