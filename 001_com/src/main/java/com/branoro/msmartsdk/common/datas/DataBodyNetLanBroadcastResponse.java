/*
 * Decodes a device's LAN broadcast reply into fields such as address, port, serial, SSID,
 * identification mode, vendor and type codes, MAC, protocol version, connection state and a random
 * code. toObject walks the payload with a running position, adding each field's length before
 * checking it against the total length, so a short buffer simply leaves the later fields at their
 * defaults. The SSID length read from the payload moves every later offset, and when the UDP
 * version is 0x81 an extra length-prefixed block is skipped before the protocol code. Getters
 * expose the parsed values and toString dumps them all.
 */
package com.branoro.msmartsdk.common.datas;

import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * 局域网广播应答
 */
public class DataBodyNetLanBroadcastResponse extends DataBodyNetAppliances
	{
	
	private static final String TAG                         = "DataBodyNetLanBroadcastResponse";
	
	/**
	 * 设备的IP的字节长度{@value}
	 */
	private static final int    LENGTH_DEVICE_IP            = 4;
	/**
	 * 设备的端口的字节长度{@value}
	 */
	private static final int    LENGTH_DEVICE_PORT          = 4;
	/**
	 * 设备的SN信息的字节长度{@value}
	 */
	private static final int    LENGTH_DEVICE_SN            = 32;
	/**
	 * 路由器SSID字节长度{@value}
	 */
	private static final int    LENGTH_SSID_SIZE            = 1;
	/**
	 * 方式标识字节长度{@value}
	 */
	private static final int    LENGTH_IDENTIFICATION_SIZE  = 1;
	/**
	 * 方式标识保留字节长度{@value}
	 */
	private static final int    LENGTH_IDENTIFICATION_RESERVE_SIZE = 3;
	/** UDP版本号字节长度{@value} */
	private static final int    LENGTH_UDP_VERSION_SIZE             = 4;
	/**
	 * 网关协议代码字节长度{@value}
	 */
	private static final int    LENGTH_PROTOCOL_CODE_SIZE   = 1;
	/**
	 * 功能保留字节长度{@value}
	 */
	private static final int    LENGTH_FUNCTION_RESERVE_SIZE = 3;
	/**
	 * 生产商代码高位字节长度{@value}
	 */
	private static final int    LENGTH_MANUFACTURER_HIGH_SIZE             = 1;
	/**
	 * 生产商代码低位字节长度{@value}
	 */
	private static final int    LENGTH_MANUFACTURER_LOW_SIZE              = 1;
	/**
	 * 类型字节长度{@value}
	 */
	private static final int    LENGTH_TYPE_SIZE            = 1;
	/**
	 * 子类型高位字节长度{@value}
	 */
	private static final int    LENGTH_SUBTYPE_HIGH_SIZE             = 1;
	/**
	 * 子类型低位字节长度{@value}
	 */
	private static final int    LENGTH_SUBTYPE_LOW_SIZE             = 1;
	/**
	 * 类型和子类型保留字节长度{@value}
	 */
	private static final int    LENGTH_TYPE_RESERVE_SIZE             = 1;
	/**
	 * 子类型保留字节长度{@value}
	 */
	private static final int    LENGTH_SUBTYPE_RESERVE_SIZE         = 4;
	/**
	 * 固定保留字段字节长度{@value}
	 */
	private static final int    LENGTH_RESERVE_SIZE         = 4;
	/**
	 * MAC地址字节长度{@value}
	 */
	private static final int    LENGTH_MAC_SIZE             = 6;
	/**
	 * 协议版本号字节长度{@value}
	 */
	private static final int    LENGTH_VERSION_SIZE         = 6;
	/**
	 * 是否连接到服务器状态值字节长度{@value}
	 */
	private static final int    LENGTH_IS_CONNECT_SERVER_SIZE         = 1;
	/**
	 * 连接到服务器状态值{@value}，连接是1否则是0
	 */
	private static final int    IS_CONNECT_SERVER         = 1;
	/**
	 * 最大tcp连接值字节长度{@value}
	 */
	private static final int    LENGTH_TCP_MAX_SIZE         = 1;
	/**
	 * 当前tcp连接值字节长度{@value}
	 */
	private static final int    LENGTH_TCP_CURRENT_SIZE     = 1;
	/**
	 * 随机码字节长度{@value}
	 */
	private static final int    LENGTH_RANDOM_CODE_SIZE     = 16;

	/**
	 * 默认保留类型，在设备识别你的手机前，返回{@value}
     */
	public static final int DEFAULT_TYPE = -1;
    /**
     * 默认识别等待时间，在设备识别你的手机前，返回{@value}
     */
	public static final int DEFAULT_TIMEOUT = 0;
    /**
     * 设备识别手机{@value}
     */
	public static final int IDENTIFICATION_TYPE_DEVICE = 0;
    /**
     * 手机识别设备{@value}
     */
	public static final int IDENTIFICATION_TYPE_SDK = 1;
    /**
     * 第一代设备配置{@value}
     */
	public static final int CONFIGURATION_TYPE_FIRST_GENERATION = 0;
    /**
     * 第二代设备配置{@value}
     */
	public static final int CONFIGURATION_TYPE_SECOND_GENERATION = 1;
    /**
     * 第三代设备配置{@value}
     */
    public static final int CONFIGURATION_TYPE_THIRD_GENERATION = 2;

    /**
     * 设备的ip地址
     */
    private String mDeviceIP         = "";
    /**
     * 设备端的端口号
     */
    private int    mDevicePort;
    /**
     * 设备端的SN号
     */
    private String mDeviceSN         = "";
    /**
     * 设备连接的无线路由的ssid字节长度
     */
    private byte   mSSIDLength;
    /**
     * 设备连接的无线路由的ssid
     */
    private String mSSID             = "";
    /**
     * 配置方式标识：0 表示设备识别手机；1 表示手机识别设备
     */
    private int    mIdentificationType = DEFAULT_TYPE;
    /**
     * 识别等待时长（方式标识字节的低四位）
     */
    private int    mIdentificationTimeOut = DEFAULT_TIMEOUT;
    /**
     * 方式标识保留
     */
    private byte[] mIdentificationReserve ;
    /**
     * UDP版本号
     */
    private int     mUdpVersion     = 0;
    /**
     * SL数据长度
     */
    public  int     mSLDataLength;
    /**
     * Filled only when the UDP version is 0x81 and the length byte before it is positive;
     * otherwise it stays null.
     */
    public  byte[]  mSLData;
    /**
     * 网关协议代码
     */
    private byte   mProtocolCode;
    /**
     * 功能保留
     */
    private byte[] mFunctionReserve;
    /**
     * 生产商代码
     */
    private int    mManufacturerCode;
    /**
     * 设备类型
     */
    private byte   mType;
    /**
     * 设备子类型
     */
    private int    mSubType;//子类型
    /**
     * 设备mac信息
     */
    private byte[] mMAC;
    /**
     * 设备协议版本号
     */
    private String mProtocolVersion;
    /**
     * 当前是否已连网
     */
    private boolean  isConnectServer;
    /**
     * 最大tcp连接数
     */
    private int    mMaxTcpCount;
    /**
     * 当前tcp连接数
     */
    private int    mCurrentTcpCount;
    /**
     * 随机码
     */
    private String mRandomCode;
    /**
     * 系统保留字段
     */
    private byte[] mReserve;
    

	public DataBodyNetLanBroadcastResponse(){
		
	}
	
	@Override
    public byte[] toBytes() {
        return null;
    }
	
	@Override
    public DataBodyNetLanBroadcastResponse toObject(byte[] bytes) {
		// A null payload is logged and rejected; an empty array gets through and fills nothing,
		// because every length check then fails.
		if (bytes == null) {
			LogUtils.e(TAG, "byte's length is 0!");
			return null;
		}

		int totalLength = bytes.length;

        // Position only ever grows, so once one field does not fit in totalLength, no later field
        // is parsed either.
        int position = 0;

        try {
            if (totalLength >= (position += LENGTH_DEVICE_IP)) {
                // The four address bytes are reversed before building the address, so bytes 01 00
                // A8 C0 give 192.168.0.1.
                byte[] deviceIP = { bytes[3], bytes[2], bytes[1], bytes[0] };
                InetAddress inetaddr = InetAddress.getByAddress(deviceIP);
                mDeviceIP = inetaddr.getHostAddress();
            }

            if (totalLength >= (position += LENGTH_DEVICE_PORT)) {
                // The port comes from bytes 4 to 7, converted by Util.bytesToInt.
                byte[] devicePort = new byte[] { bytes[4], bytes[5], bytes[6], bytes[7] };
                mDevicePort = Util.bytesToInt(devicePort);
            }

            if (totalLength >= (position += LENGTH_DEVICE_SN)) {
                // The serial is bytes 8 to 39 decoded with the platform default charset, so any
                // padding bytes stay in the string.
                mDeviceSN = new String(bytes, 8, LENGTH_DEVICE_SN);
            }

            if (totalLength >= (position += LENGTH_SSID_SIZE)) {
                // The SSID length sits at the fixed offset 40 and is a signed byte, so values from
                // 0x80 upward read as negative; those make the whole parse return null.
                mSSIDLength = bytes[40];
                if (mSSIDLength < 0) {
                    LogUtils.e(TAG, "ssid length is invalid: " + mSSIDLength);
                    return null;
                }
            }

            // If the length byte was missing, mSSIDLength stays 0, so this adds nothing and mSSID
            // keeps its empty default.
            if (totalLength >= (position += mSSIDLength)) {
                mSSID = new String(bytes, 41, mSSIDLength);
            }

            if (totalLength >= (position += LENGTH_IDENTIFICATION_SIZE)) {
                // Only bit 4 of the high nibble picks the identification type, and the low nibble
                // is the timeout; for example 0x13 gives type 1 and timeout 3.
                byte type = bytes[position - 1];
                mIdentificationType = (type >> 4) & 1;//高四位 只取最后一位
                mIdentificationTimeOut = type & 0x0f;//低四位
            }

            if (totalLength >= (position += LENGTH_IDENTIFICATION_RESERVE_SIZE)) {
                mIdentificationReserve = new byte[LENGTH_IDENTIFICATION_RESERVE_SIZE];
                System.arraycopy(bytes, position - LENGTH_IDENTIFICATION_RESERVE_SIZE, mIdentificationReserve, 0,
                        LENGTH_IDENTIFICATION_RESERVE_SIZE);
            }

            if (totalLength >= (position += LENGTH_UDP_VERSION_SIZE)) {
                byte[] udpVersion = new byte[LENGTH_UDP_VERSION_SIZE];
                System.arraycopy(bytes, position - LENGTH_UDP_VERSION_SIZE, udpVersion, 0, LENGTH_UDP_VERSION_SIZE);
                mUdpVersion = Util.bytesToInt(udpVersion);
            }

            // After the UDP version, the position is 49 plus the SSID length, which is the offset
            // of the SL length byte; for example an SSID length of 8 puts it at index 57.
            if (mUdpVersion == 0x81 && bytes.length > (mSSIDLength + 40 + 9)) {
                mSLDataLength = bytes[mSSIDLength + 40 + 9];
                // The skip is the length byte plus the block; a negative (signed) length is
                // clamped so only the length byte itself is skipped.
                position += 1 + Math.max(mSLDataLength, 0);
            }

            // The SL block starts right after its length byte, at offset 50 plus the SSID length.
            if (mUdpVersion == 0x81 && mSLDataLength > 0 && bytes.length >= (mSSIDLength + 40 + 10 + mSLDataLength)) {
                mSLData = Arrays.copyOfRange(bytes, mSSIDLength + 40 + 10, mSSIDLength + 40 + 10 + mSLDataLength);
            }

            if (totalLength >= (position += LENGTH_PROTOCOL_CODE_SIZE)) {
                mProtocolCode = bytes[position - LENGTH_PROTOCOL_CODE_SIZE];
            }

            if (totalLength >= (position += LENGTH_FUNCTION_RESERVE_SIZE)) {
                mFunctionReserve = new byte[LENGTH_FUNCTION_RESERVE_SIZE];
                System.arraycopy(bytes, position - LENGTH_FUNCTION_RESERVE_SIZE, mFunctionReserve, 0,
                        LENGTH_FUNCTION_RESERVE_SIZE);
            }

            // The two code bytes go into the first two slots of a four-byte buffer padded with
            // zeros, and Util.bytesToInt turns that buffer into the code.
            if (totalLength >= (position += LENGTH_MANUFACTURER_HIGH_SIZE + LENGTH_MANUFACTURER_LOW_SIZE)) {
                byte[] manufacturerCode = new byte[4];
                manufacturerCode[0] = bytes[position - 2];
                manufacturerCode[1] = bytes[position - 1];
                manufacturerCode[2] = 0x00;
                manufacturerCode[3] = 0x00;
                mManufacturerCode = Util.bytesToInt(manufacturerCode);
            }

            // Two bytes are consumed here, the type and one reserved byte, and only the first
            // becomes mType.
            if (totalLength >= (position += LENGTH_TYPE_SIZE + LENGTH_TYPE_RESERVE_SIZE)) {
                mType = bytes[position - (LENGTH_TYPE_SIZE + LENGTH_TYPE_RESERVE_SIZE)];
            }

            // Six bytes are consumed, high and low subtype bytes plus four reserved ones; only the
            // first two feed the zero-padded buffer that Util.bytesToInt converts.
            if (totalLength >= (position += LENGTH_SUBTYPE_HIGH_SIZE + LENGTH_SUBTYPE_LOW_SIZE + LENGTH_SUBTYPE_RESERVE_SIZE)) {
                byte[] subType = new byte[4];
                subType[0] = bytes[position - (LENGTH_SUBTYPE_HIGH_SIZE + LENGTH_SUBTYPE_LOW_SIZE + LENGTH_SUBTYPE_RESERVE_SIZE)];
                subType[1] = bytes[position - LENGTH_SUBTYPE_RESERVE_SIZE -1];
                subType[2] = 0x00;
                subType[3] = 0x00;
                mSubType = Util.bytesToInt(subType);
            }

            if (totalLength >= (position += LENGTH_MAC_SIZE)) {
                mMAC = new byte[LENGTH_MAC_SIZE];
                System.arraycopy(bytes, position - LENGTH_MAC_SIZE, mMAC, 0, LENGTH_MAC_SIZE);
            }

            if (totalLength >= (position += LENGTH_VERSION_SIZE)) {
                byte pVersion[] = new byte[LENGTH_VERSION_SIZE];
                System.arraycopy(bytes, position - (LENGTH_VERSION_SIZE), pVersion, 0, LENGTH_VERSION_SIZE);
                // The six version bytes are turned into a string by Util.bcd2Str.
                mProtocolVersion = Util.bcd2Str(pVersion);
            }

            if (totalLength >= (position += LENGTH_IS_CONNECT_SERVER_SIZE)) {
                // Only the exact value 1 counts as connected; any other byte value reads as not
                // connected.
                isConnectServer = bytes[position - 1] == IS_CONNECT_SERVER;
            }

            if (totalLength >= (position += LENGTH_TCP_MAX_SIZE + LENGTH_TCP_CURRENT_SIZE)) {
                // Both counts are raw signed bytes, so values above 127 read as negative.
                mMaxTcpCount = bytes[position - LENGTH_TCP_MAX_SIZE - LENGTH_TCP_CURRENT_SIZE];
                mCurrentTcpCount = bytes[position - LENGTH_TCP_CURRENT_SIZE];
            }

            if (totalLength >= (position += LENGTH_RANDOM_CODE_SIZE)) {
                byte[] randomCode = new byte[LENGTH_RANDOM_CODE_SIZE];
                System.arraycopy(bytes, position - LENGTH_RANDOM_CODE_SIZE, randomCode, 0, LENGTH_RANDOM_CODE_SIZE);
                // Without an SL block, a full record ends here plus four reserved bytes, 98 bytes
                // plus the SSID length; an 8-byte SSID gives 106.
                mRandomCode = Util.bytesToHexString(randomCode);
            }

            if (totalLength >= (position += LENGTH_RESERVE_SIZE)) {
                mReserve = new byte[LENGTH_RESERVE_SIZE];
                System.arraycopy(bytes, position - LENGTH_RESERVE_SIZE, mReserve, 0,
                        LENGTH_RESERVE_SIZE);
            }

        } catch (UnknownHostException e) {
            LogUtils.e(TAG, e.getMessage());
            return null;
        }
		// Returns this even when the buffer was too short for some fields; only a null payload, a
		// negative SSID length or an UnknownHostException give null.
		return this;
    }



    public byte[] getMAC() {
		return mMAC;
	}

	public int getCurrentTcpCount() {
		return mCurrentTcpCount;
	}

	public String getDeviceIP() {
		return mDeviceIP;
	}

	public int getDevicePort() {
		return mDevicePort;
	}

	public String getDeviceSN() {
		return mDeviceSN;
	}
	public byte[] getFunctionReserve() {
		return mFunctionReserve;
	}

	public byte[] getIdentificationReserve() {
		return mIdentificationReserve;
	}

	public int getIdentificationTimeOut() {
		return mIdentificationTimeOut;
	}

	public int getIdentificationType() {
		return mIdentificationType;
	}

	public int getManufacturerCode() {
		return mManufacturerCode;
	}

	public int getMaxTcpCount() {
		return mMaxTcpCount;
	}

	public byte getProtocolCode() {
		return mProtocolCode;
	}
	
	public String getProtocolVersion() {
		return mProtocolVersion;
	}

	public String getSSID() {
		return mSSID;
	}

	public byte getSSIDLength() {
		return mSSIDLength;
	}

	public int getSubType() {
		return mSubType;
	}

	public byte getType() {
		return mType;
	}

	public boolean isConnectServer() {
		return isConnectServer;
	}

	public int getUdpVersion() {
		return mUdpVersion;
	}

	public byte[] getSLData() {
		return mSLData;
	}

	public int getSlDataLength() {
		return mSLDataLength;
	}

    public String getRandomCode() {
        return mRandomCode;
    }

    public byte[] getReserve() {
        return mReserve;
    }

    @Override
	public String toString() {
		return "DataBodyNetLanBroadcastResponse{" +
				" mDeviceIP='" + mDeviceIP + '\'' +
				" |  mDevicePort=" + mDevicePort +
				" |  mDeviceSN='" + mDeviceSN + '\'' +
				" |  mSSIDLength=" + mSSIDLength +
				" |  mSSID='" + mSSID + '\'' +
				" |  mIdentificationType=" + mIdentificationType +
				" |  mIdentificationTimeOut=" + mIdentificationTimeOut +
				" |  mIdentificationReserve=" + Arrays.toString(mIdentificationReserve) +
				" |  mProtocolCode=" + mProtocolCode +
				" |  mFunctionReserve=" + Arrays.toString(mFunctionReserve) +
				" |  mManufacturerCode=" + mManufacturerCode +
				" |  mType=" + mType +
				" |  mSubType=" + mSubType +
				" |  mMAC=" + Arrays.toString(mMAC) +
				" |  mSLData=" + Arrays.toString(mSLData) +
				" |  mProtocolVersion='" + mProtocolVersion + '\'' +
				" |  isConnectServer=" + isConnectServer +
				" |  mMaxTcpCount=" + mMaxTcpCount +
				" |  mCurrentTcpCount=" + mCurrentTcpCount +
				" |  mUdpVersion=" + mUdpVersion +
				" |  mRandomCode='" + mRandomCode + '\'' +
				" |  mReserve=" + Arrays.toString(mReserve) +
				" |  this=" + super.toString() +
				'}';
	}


}
