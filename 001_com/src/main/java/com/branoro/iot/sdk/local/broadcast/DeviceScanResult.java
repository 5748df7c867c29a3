/*
 * Holds what one device reported in its scan reply. parseDataBytes decodes the reply body, which
 * is a run of fixed-size fields plus one length-prefixed SSID. parseDataBytes walks the array with
 * a running offset and checks before each field that enough bytes remain. If they do not, it
 * returns the partly filled object at once, so a short body has its earlier fields set and the
 * later ones at their defaults. An exception during decoding is printed and also leaves the
 * partial object. deviceID is not in the body; DeviceBroadcastManager sets it afterwards from the
 * message sender, and the other accessors only store and return fields.
 */
package com.branoro.iot.sdk.local.broadcast;

import com.branoro.iot.sdk.common.DeviceMessage;
import com.branoro.iot.sdk.common.utils.HexUtils;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * 设备扫描结果信息
 */

public class DeviceScanResult implements Serializable {

    public static final int CONFIGURATION_TYPE_FIRST_GENERATION = 0;
    public static final int CONFIGURATION_TYPE_SECOND_GENERATION = 1;
    public static final int CONFIGURATION_TYPE_THIRD_GENERATION = 2;
    public static final int CONFIGURATION_TYPE_FOUR_GENERATION = 3;

    private int manufacturerCode;    //厂商id
    private byte deviceType;        //产品型号
    private short deviceSubType;    //子型号
    private String deviceSN;        //sn
    private String deviceSSID;      //ssid
    private String protocolVersion; //协议版本
    private byte[] deviceMAC;             //设备MAC地址
    private String deviceID;        //设备ID

    private String deviceIP;        //设备IP
    private int devicePort;            // 设备端口

    private byte identificationReserve; // 识别保留字节
    private String port;    //端口
    private int errorCode;  //网络错误码
    private String timeStamp;   //时间戳
    private boolean serverConnected;    //连接服务器状态
    private int maxTcpCount;    // 当前支持最大tcp连接数

    private String environment; // 环境标识
    private String randomCode;  //随机码
    private int currentTcpCount;    //当前tcp连接数

    /**
     * These defaults stay when the body is too short to reach the identification byte. A parsed
     * identificationType is always 0 or 1, so -1 means it was never read.
     */
    private int identificationTimeOut = 0; // 识别超时，取识别字节低4位
    private int identificationType = -1; // 识别类型，取识别字节第4位

    private boolean enableExtra = false;      // 扩展标志是否有效
    private boolean isSupportExtraAuth = false;       // 是否支持配置收授权
    private boolean isSupportExtraChannel = false;    // 是否支持指定无线频段
    private boolean isSupportExtraLastErrorCode = false;  //是否支持上报网络错误码
    private byte extraHigh = 0;  //网络特性扩展字节
    private byte[] reserve;   //保留字节

    private byte[] functionReserve;   // 功能保留标志
    private int udpVersion = 0;
    private byte protocolCode;  //netCode

    /**
     * Only a byte exactly equal to 1 counts as connected. A value of 2 or any other value reads as
     * not connected.
     */
    private static final byte IS_CONNECT_SERVER = 0x01;

    public int getCurrentTcpCount() {
        return currentTcpCount;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getDeviceIP() {
        return deviceIP;
    }

    public byte[] getDeviceMAC() {
        return deviceMAC;
    }

    public int getDevicePort() {
        return devicePort;
    }

    /**
     * 获取sn
     */
    public String getDeviceSN() {
        return deviceSN;
    }

    /**
     * 获取ssid
     */
    public String getDeviceSSID() {
        return deviceSSID;
    }

    /**
     * 获取设备子型号
     */
    public short getDeviceSubType() {
        return deviceSubType;
    }

    /**
     * 获取设备型号
     */
    public byte getDeviceType() {
        return deviceType;
    }

    public String getEnvironment() {
        return environment;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public byte getExtraHigh() {
        return extraHigh;
    }

    public byte[] getFunctionReserve() {
        return functionReserve;
    }

    /**
     * 获取识别标志位
     */
    @Deprecated
    public int getIdentificationType() {
        return identificationType;
    }

    @Deprecated
    public int getIdentificationTimeOut() {
        return identificationTimeOut;
    }

    @Deprecated
    public byte getIdentificationReserve() {
        return identificationReserve;
    }

    /**
     * 获取厂商id
     */
    public int getManufacturerCode() {
        return manufacturerCode;
    }

    public int getMaxTcpCount() {
        return maxTcpCount;
    }

    public String getPort() {
        return port;
    }

    public byte getProtocolCode() {
        return protocolCode;
    }

    /**
     * 获取协议版本
     */
    public String getProtocolVersion() {
        return protocolVersion;
    }

    public String getRandomCode() {
        return randomCode;
    }

    public byte[] getReserve() {
        return reserve;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public int getUdpVersion() {
        return udpVersion;
    }

    public boolean isEnableExtra() {
        return enableExtra;
    }

    public boolean isServerConnected() {
        return serverConnected;
    }

    public boolean isSupportExtraAuth() {
        return isSupportExtraAuth;
    }

    public boolean isSupportExtraChannel() {
        return isSupportExtraChannel;
    }

    public boolean isSupportExtraLastErrorCode() {
        return isSupportExtraLastErrorCode;
    }

    /**
     * Layout with an SSID of n bytes, by offset: IP 0-3, port 4-7, SN 8-39, SSID length 40, SSID
     * 41 to 40+n. From 41+n come identification, reserve, extension flags, extraHigh, udpVersion
     * (4), protocolCode, functionReserve (3), manufacturer (2), type slot (2), subtype slot (6),
     * MAC (6), protocol version (6), server flag, TCP counts (2), random code (16), environment
     * (2), port (2), error code, timestamp (8) and reserve (4). That is 111+n bytes in all, so n =
     * 10 needs 121.
     */
    @SuppressWarnings("Duplicates")
    public static DeviceScanResult parseDataBytes(byte[] dataBytes) {
        // Null is the only input that returns null. An empty array returns an object with every
        // field at its default.
        if (null == dataBytes) {
            return null;
        }
        DeviceScanResult deviceScanResult = new DeviceScanResult();

        try {
            int curLen = 0;
            if (dataBytes.length >= 4) {
                deviceScanResult.deviceIP = InetAddress.getByAddress(
                        new byte[]{
                                dataBytes[3],
                                dataBytes[2],
                                dataBytes[1],
                                dataBytes[0]
                        }
                ).getHostAddress();
            } else {
                return deviceScanResult;
            }
            curLen += 4;

            if (dataBytes.length >= curLen + 4) {
                deviceScanResult.devicePort = HexUtils.bytesToInt(Arrays.copyOfRange(dataBytes, curLen, curLen + 4));
            } else {
                return deviceScanResult;
            }
            curLen += 4;

            if (dataBytes.length >= curLen + 32) {
                // new String uses the platform default charset and keeps all 32 bytes, including
                // any trailing zero bytes.
                deviceScanResult.deviceSN = new String(Arrays.copyOfRange(dataBytes, curLen, curLen + 32));
            } else {
                return deviceScanResult;
            }
            curLen += 32;

            byte ssidLen = 0;
            if (dataBytes.length >= curLen + 1) {
                // The length is a signed byte, so a value of 0x80 or more reads as negative. The
                // length check below then passes, copyOfRange throws, and the catch returns the
                // fields parsed so far.
                ssidLen = dataBytes[curLen];
            } else {
                return deviceScanResult;
            }
            curLen += 1;

            if (dataBytes.length >= curLen + ssidLen) {
                deviceScanResult.deviceSSID = new String(Arrays.copyOfRange(dataBytes, curLen, curLen + ssidLen));
            } else {
                return deviceScanResult;
            }
            curLen += ssidLen;

            if (dataBytes.length >= curLen + 1) {
                byte identificationByte = dataBytes[curLen];
                // Bit 4 gives identificationType and the low four bits give identificationTimeOut.
                // For example, 0x1A gives type 1 and timeout 10.
                deviceScanResult.identificationType = (identificationByte >> 4) & 0x01;
                deviceScanResult.identificationTimeOut = identificationByte & 0x0f;
            } else {
                return deviceScanResult;
            }
            curLen += 1;

            // 保留一字节
            if (dataBytes.length >= curLen + 1) {
                deviceScanResult.identificationReserve = dataBytes[curLen];
            } else {
                return deviceScanResult;
            }
            curLen += 1;

            if (dataBytes.length >= curLen + 1) {
                // Masking with 0xff makes the shifts below see an unsigned value from 0 to 255.
                int extra = dataBytes[curLen] & 0xff;
                // Shifting right by 6 and masking with 0x02 tests bit 7, so enableExtra is set for
                // any byte of 0x80 or above. Bits 0, 1 and 2 give auth, channel and
                // last-error-code support. For example, 0x85 sets enableExtra, auth and
                // last-error-code but not channel.
                if (((extra >> 6) & 0x02) == 0x02) {
                    deviceScanResult.enableExtra = true;
                } else {
                    deviceScanResult.enableExtra = false;
                }

                if ((extra & 0x01) == 1) {
                    deviceScanResult.isSupportExtraAuth = true;
                } else {
                    deviceScanResult.isSupportExtraAuth = false;
                }

                if ((extra & 0x02) == 2) {
                    deviceScanResult.isSupportExtraChannel = true;
                } else {
                    deviceScanResult.isSupportExtraChannel = false;
                }

                if ((extra & 0x04) == 4) {
                    deviceScanResult.isSupportExtraLastErrorCode = true;
                } else {
                    deviceScanResult.isSupportExtraLastErrorCode = false;
                }
            } else {
                return deviceScanResult;
            }
            curLen += 1;

            if (dataBytes.length >= curLen + 1) {
                deviceScanResult.extraHigh = dataBytes[curLen];
            } else {
                return deviceScanResult;
            }
            curLen += 1;

            if (dataBytes.length >= curLen + 4) {
                deviceScanResult.udpVersion = HexUtils.bytesToInt(Arrays.copyOfRange(dataBytes, curLen, curLen + 4));
            } else {
                return deviceScanResult;
            }
            curLen += 4;

            if (dataBytes.length >= curLen + 1) {
                deviceScanResult.protocolCode = dataBytes[curLen];
            } else {
                return deviceScanResult;
            }
            curLen += 1;

            if (dataBytes.length >= curLen + 3) {
                deviceScanResult.functionReserve = Arrays.copyOfRange(dataBytes, curLen, curLen + 3);
            } else {
                return deviceScanResult;
            }
            curLen += 3;

            // The code occupies only two bytes. They fill the first two slots of a four-byte
            // array, with zeros in the last two, before bytesToInt converts it.
            if (dataBytes.length >= curLen + 2) {
                deviceScanResult.manufacturerCode = HexUtils.bytesToInt(new byte[]{
                        dataBytes[curLen],
                        dataBytes[curLen + 1],
                        0,
                        0
                });
            } else {
                return deviceScanResult;
            }
            curLen += 2;

            if (dataBytes.length >= curLen + 2) {
                // Only the first byte of the two-byte slot is kept. A 0 here is what triggers the
                // SSID-based type fallback in DeviceBroadcastManager.
                deviceScanResult.deviceType = dataBytes[curLen];
            } else {
                return deviceScanResult;
            }
            curLen += 2;

            // The subtype is read from the first two bytes, but the length check and the offset
            // advance both cover six bytes, so a body must hold all six for a subtype to be read.
            if (dataBytes.length >= curLen + 6) {
                deviceScanResult.deviceSubType = HexUtils.bytesToShort(new byte[]{
                        dataBytes[curLen],
                        dataBytes[curLen + 1]
                });
            } else {
                return deviceScanResult;
            }
            curLen += 6;

            if (dataBytes.length >= curLen + 6) {
                // Kept as raw bytes; DeviceBroadcastManager hex-encodes them before passing them
                // to the discovery manager.
                deviceScanResult.deviceMAC = Arrays.copyOfRange(dataBytes, curLen, curLen + 6);
            } else {
                return deviceScanResult;
            }
            curLen += 6;

            if (dataBytes.length >= curLen + 6) {
                deviceScanResult.protocolVersion = HexUtils.bytesToString(Arrays.copyOfRange(dataBytes, curLen, curLen + 6));
            } else {
                return deviceScanResult;
            }
            curLen += 6;

            if (dataBytes.length >= curLen + 1) {
                deviceScanResult.serverConnected = (dataBytes[curLen] == IS_CONNECT_SERVER);
            } else {
                return deviceScanResult;
            }
            curLen += 1;

            if (dataBytes.length >= curLen + 2) {
                // Both counts are signed bytes widened to int, so stored values of 0x80 and above
                // become negative.
                deviceScanResult.maxTcpCount = dataBytes[curLen];
                deviceScanResult.currentTcpCount = dataBytes[curLen + 1];
            } else {
                return deviceScanResult;
            }
            curLen += 2;

            if (dataBytes.length >= curLen + 16) {
                // Stored as the HexUtils.toHex text of the 16 bytes, not as the bytes themselves.
                deviceScanResult.randomCode = HexUtils.toHex(Arrays.copyOfRange(dataBytes, curLen, curLen + 16));
            } else {
                return deviceScanResult;
            }
            curLen += 16;

            if (dataBytes.length >= curLen + 2) {
                deviceScanResult.environment = new String(Arrays.copyOfRange(dataBytes, curLen, curLen + 2));
            } else {
                return deviceScanResult;
            }
            curLen += 2;

            if (dataBytes.length >= curLen + 2) {
                // Two bytes are converted and stored as decimal text in port. This field is
                // separate from the four-byte devicePort read near the start.
                deviceScanResult.port = String.valueOf(HexUtils.bytesToInt(Arrays.copyOfRange(dataBytes, curLen, curLen + 2)));
            } else {
                return deviceScanResult;
            }
            curLen += 2;

            if (dataBytes.length >= curLen + 1) {
                // A signed byte widened to int, so the code ranges from -128 to 127.
                deviceScanResult.errorCode = dataBytes[curLen];
            } else {
                return deviceScanResult;
            }
            curLen += 1;

            if (dataBytes.length >= curLen + 8) {

                // Byte 0 goes into the millisecond value. The binary text of byte 1 is split into
                // its first six characters, used for the seconds part, and its last two, which
                // join byte 0 in the millisecond value. Bytes 2 to 5 hold minute, hour, day and
                // month, and bytes 6 and 7 hold the year.
                byte[] bModel1 = new byte[2];
                bModel1[0] = dataBytes[curLen];   //毫秒
                byte bModel2 = HexUtils.hexToByte("00" + HexUtils.byteToBinary(dataBytes[curLen + 1]).substring(0, 6));
                bModel1[1] = HexUtils.hexToByte("000000" + HexUtils.byteToBinary(dataBytes[curLen + 1]).substring(6, 8));    //毫秒
                int millisecond = HexUtils.bytesToInt(bModel1);

                int minute = dataBytes[curLen + 2];
                int hour = dataBytes[curLen + 3];
                int day = dataBytes[curLen + 4];
                // The month byte is treated as zero-based, so 0 prints as 01. The year is the byte
                // at offset 7 times 100 plus the byte at offset 6.
                int month = dataBytes[curLen + 5] + 1;
                int year = dataBytes[curLen + 7] * 100 + dataBytes[curLen + 6];

                // Produces year-MM-dd HH:mm:ss:SSS, with every part except the year zero-padded.
                // %02d accepts bModel2 because a byte is an integral argument.
                deviceScanResult.timeStamp = year + "-" + String.format("%02d",month) + "-" + String.format("%02d",day) + " " + String.format("%02d",hour) + ":" + String.format("%02d",minute)
                        + ":" + String.format("%02d",bModel2) + ":" + String.format("%03d",millisecond);

            } else {
                return deviceScanResult;
            }
            curLen += 8;

            if (dataBytes.length >= curLen + 4) {
                // Anything after these four bytes is never read.
                deviceScanResult.reserve = Arrays.copyOfRange(dataBytes, curLen, curLen + 4);
            } else {
                return deviceScanResult;
            }

        } catch (Exception ignored) {
            // Any exception, such as the negative SSID length case or a failure inside a HexUtils
            // conversion, lands here, and the partly filled object is still returned.
            ignored.printStackTrace();
        }
        return deviceScanResult;
    }

    /**
     * Ignores this instance and returns a new result parsed from the message body. A null message
     * throws NullPointerException.
     */
    public DeviceScanResult parseDataBytes(DeviceMessage message) {
        return DeviceScanResult.parseDataBytes(message.getBody());
    }

    public void setCurrentTcpCount(int currentTcpCount) {
        this.currentTcpCount = currentTcpCount;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    public void setDeviceMAC(byte[] deviceMAC) {
        this.deviceMAC = deviceMAC;
    }

    public void setDevicePort(int devicePort) {
        this.devicePort = devicePort;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public void setDeviceSSID(String deviceSSID) {
        this.deviceSSID = deviceSSID;
    }

    public void setDeviceSubType(short deviceSubType) {
        this.deviceSubType = deviceSubType;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }

    public void setEnableExtra(boolean enableExtra) {
        this.enableExtra = enableExtra;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setExtraHigh(byte extraHigh) {
        this.extraHigh = extraHigh;
    }

    public void setFunctionReserve(byte[] functionReserve) {
        this.functionReserve = functionReserve;
    }

    /**
     * 设置识别标志位 已经不再使用
     */
    @Deprecated
    public void setIdentificationType(int identificationType) {
        this.identificationType = identificationType;
    }

    @Deprecated
    public void setIdentificationTimeOut(int identificationTimeOut) {
        this.identificationTimeOut = identificationTimeOut;
    }

    /**
     * 设置识别保留字节 已经不再使用
     */
    @Deprecated
    public void setIdentificationReserve(byte identificationReserve) {
        this.identificationReserve = identificationReserve;
    }

    /**
     * 设置厂商id
     */
    public void setManufacturerCode(int manufacturerCode) {
        this.manufacturerCode = manufacturerCode;
    }

    public void setMaxTcpCount(int maxTcpCount) {
        this.maxTcpCount = maxTcpCount;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setProtocolCode(byte protocolCode) {
        this.protocolCode = protocolCode;
    }

    /**
     * 设置协议版本
     */
    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setRandomCode(String randomCode) {
        this.randomCode = randomCode;
    }

    public void setReserve(byte[] reserve) {
        this.reserve = reserve;
    }

    public void setServerConnected(boolean serverConnected) {
        this.serverConnected = serverConnected;
    }

    public void setSupportExtraAuth(boolean supportExtraAuth) {
        isSupportExtraAuth = supportExtraAuth;
    }

    public void setSupportExtraChannel(boolean supportExtraChannel) {
        isSupportExtraChannel = supportExtraChannel;
    }

    public void setSupportExtraLastErrorCode(boolean supportExtraLastErrorCode) {
        isSupportExtraLastErrorCode = supportExtraLastErrorCode;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUdpVersion(int udpVersion) {
        this.udpVersion = udpVersion;
    }

    @Override
    public String toString() {
        // Lists only some fields, leaving out for example manufacturerCode, port and timeStamp.
        // After the closing brace it appends Object's class-name-and-hash text, and deviceMAC is
        // shown through HexUtils.toHex.
        return "DeviceScanResult{" +
                ", deviceSN='" + deviceSN + '\'' +
                ", deviceID='" + deviceID + '\'' +
                ", deviceSSID='" + deviceSSID + '\'' +
                ", deviceType=" + deviceType +
                ", deviceSubType=" + deviceSubType +
                ", protocolVersion=" + protocolVersion +
                ", deviceMAC='" + HexUtils.toHex(deviceMAC) + '\'' +
                ", udpVersion='" + udpVersion + '\'' +
                ", randomCode='" + randomCode + '\'' +
                ", deviceIP=" + deviceIP +
                ", devicePort=" + devicePort +
                ", identificationReserve=" + identificationReserve +
                ", enableExtra=" + enableExtra +
                ", isSupportExtraAuth=" + isSupportExtraAuth +
                ", isSupportExtraChannel=" + isSupportExtraChannel +
                ", isSupportExtraLastErrorCode=" + isSupportExtraLastErrorCode +
                ", extraHigh=" + extraHigh +
                "} " + super.toString();
    }

}
