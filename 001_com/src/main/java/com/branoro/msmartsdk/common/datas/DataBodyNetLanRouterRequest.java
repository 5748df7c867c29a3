/*
 * Decodes a fixed 40-byte LAN router message into a router ID, a type flag, an SSID and the unused
 * rest of a 32-byte SSID area. Parsing fills the public fields and returns this, or returns null
 * for any other length, and there is no encoding.
 */
package com.branoro.msmartsdk.common.datas;

/**
 * 发送的局域网广播数据内容.
 * 
 */
public class DataBodyNetLanRouterRequest extends DataBodyNetAppliances {
    private static final long serialVersionUID = 1213271632483225011L;
    
	/** 总长度 */
	public static final int LENGTH_TOTAL = 40;

    /** 路由器ID字节长度 */
    public static final int LENGTH_ROUTER_ID = 6;
    /** 类型字节长度 */
    public static final int LENGTH_TYPE_FLAG = 1;
    /** SSID字节长度 */
    public static final int LENGTH_SSID_SIZE = 1;

    /** 路由器ID */
	public String  mRouterID;// 6 bytes
	/** 类型 */
	public byte    mTypeFlag;
	/** SSID长度 */
	public byte    mSSIDLength;// 1 byte
    /** SSID数据内容 */
	public String  mSSID;// up to 32 bytes
	/** 保留 */
	public String  mReserve;// 32 - SSID length bytes

	public DataBodyNetLanRouterRequest() {

	}

	@Override
	public byte[] toBytes() {
		return null;
	}

	/**
	 * 设置消息体的数据内容。
	 */
	@Override
	public DataBodyAppliances toObject(byte[] bytes) {

		// Layout: router ID in bytes 0 to 5, type flag at 6, SSID length at 7, then a 32-byte area
		// from 8 to 39 that holds the SSID followed by reserve bytes.
		if(bytes != null && bytes.length == LENGTH_TOTAL) {
            mRouterID = new String(bytes, 0, LENGTH_ROUTER_ID);

            mTypeFlag = bytes[6];

            mSSIDLength = bytes[7];

            // Lengths outside 1 to 32 leave mSSID unset, so it stays null on a fresh instance.
            if (mSSIDLength > 0 && mSSIDLength <= 32) {
                mSSID = new String(bytes, 8, (int) mSSIDLength);
            }

            // The reserve is whatever the SSID leaves of the 32-byte area; with an SSID length of
            // 10 it is 22 bytes starting at index 18, and with 32 there is no reserve.
            int reserveLength = 32 - mSSIDLength;
            if (reserveLength > 0) {
                mReserve = new String(bytes, LENGTH_TOTAL - reserveLength, reserveLength);
            }
            return this;
		} else {
			return null;
		}
	}

}
