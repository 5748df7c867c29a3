package com.calrovia.ble.bean.constant;

/**
 * Command codes of the packets exchanged with a device. The A6 codes are the 16-bit command that
 * opens the first frame of a packet (big-endian, see PacketAssembler); the pedometer and push codes
 * are one-byte commands. User-info replies use the 0x2001-0x2ffe range (PacketAssembler.isUserInfoPacket).
 */
public enum PacketProfile {
    UNKNOWN(0x00),
    PEDOMETER_PAIRING_RANDOM(0xa1),
    PEDOMETER_PAIRING_CONFIRM(0xa2),
    PUSH_CALL_MESSAGE(0xc1),
    PUSH_ANCS_MESSAGE(0xc2),
    PUSH_DEVICE_MESSAGE(0xc3),
    PUSH_CALLS_TO_REMIND_TO_PEDOMETER(0xc4),
    PUSH_KCHIING_REMINDER(0xc5),
    QUERY_DEVICE_CONFIG_INFO(0xc6),
    REAL_TIME_MEASURE_DATA(0xc7),
    DEVICE_A6_RECEIVER_AUTH(0x0001),
    DEVICE_A6_RECEIVER_INIT(0x0002),
    DEVICE_REGISTE_RESULT(0x0003),
    DEVICE_A6_BIND_RESULT(0x0004),
    DEVICE_A6_UNBIND_RESULT(0x0005),
    DEVICE_A6_SETTING_CALLBACK(0x1000),
    A3_PRODUCT_USER_INFO(0x2001);

    public final int commndValue;

    PacketProfile(int commndValue) {
        this.commndValue = commndValue;
    }

    public int getCommndValue() {
        return commndValue;
    }
}
