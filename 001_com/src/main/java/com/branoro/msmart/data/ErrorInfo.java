/*
 * Holds error codes and matching English messages for reporting failures; each CODE_ constant
 * pairs by name with a MSG_ constant, and nothing here maps one to the other.
 */
package com.branoro.msmart.data;

public class ErrorInfo {

    /**
     * Zero means no error; the codes run consecutively from 0x0000 to 0x0010, so a new code takes
     * the next value.
     */
    public static final int CODE_NONE = 0x0000;
    public static final int CODE_QRCODE = 0x0001;
    public static final int CODE_STILL_IN_CHECK_APPLIANCE_AP = 0x0002;
    public static final int CODE_CHECK_APPLIANCE_AP_FAILED = 0x0003;
    public static final int CODE_CONNECT_AP_PASSWORD = 0x0004;
    public static final int CODE_TARGET_DEVICE_INVALID = 0x0005;
    public static final int CODE_CONNECT_DEVICE_FAILED = 0x0006;
    public static final int CODE_SEND_ROUTER_PARAMS_TO_DEVICE_FAILED = 0x0007;
    public static final int CODE_SWITCH_DEVICE_MODE_FAILED = 0x0008;
    public static final int CODE_CONNECT_TO_SERVER_FAILED = 0x0009;
    /**
     * Codes from here on are written in hex: 0x000a is 10.
     */
    public static final int CODE_CONNECT_TO_ROUTER_FAILED = 0x000a;
    public static final int CODE_STILL_IN_SCAN_AP = 0x000b;
    public static final int CODE_DESTINATION_ROUTER_INVALID = 0x000c;
    public static final int CODE_OPEN_WIFI_FAILED = 0x000d;
    public static final int CODE_STILL_IN_OPEN_WIFI = 0x000e;
    public static final int CODE_WIFI_DISABLED = 0x000f;
    public static final int CODE_GET_DEVICE_ID_TIMEOUT = 0x0010;

    /**
     * The text is the four letters "null", not a null reference.
     */
    public static final String MSG_NONE = "null";
    public static final String MSG_QRCODE = "QR Code is invalid";
    public static final String MSG_STILL_IN_CHECK_APPLIANCE_AP = "still in check appliance,";
    public static final String MSG_CHECK_APPLIANCE_AP_FAILED = "appliance has not find";
    /**
     * Same text as MSG_CHECK_APPLIANCE_AP_FAILED, so only the code separates these two cases.
     */
    public static final String MSG_CONNECT_AP_PASSWORD = "appliance has not find";
    public static final String MSG_TARGET_DEVICE_INVALID = "The target configuring device is invalid.";
    public static final String MSG_CONNECT_DEVICE_FAILED = "Connect target device failed.";
    /**
     * Pairs with CODE_SEND_ROUTER_PARAMS_TO_DEVICE_FAILED despite the shorter name.
     */
    public static final String MSG_SEND_ROUTER_PARAMS_FAILED = "send router parameters to device failed";
    public static final String MSG_SWITCH_DEVICE_MODE_FAILED = "switch device mode failed";
    public static final String MSG_CONNECT_TO_SERVER_FAILED = "connect to server failed";
    public static final String MSG_CONNECT_TO_ROUTER_FAILED = "connect to router failed";
    public static final String MSG_STILL_IN_SCAN_AP = "still in scan appliance,";
    public static final String MSG_DESTINATION_ROUTER_INVALID = "The destination router is invalid.";
    public static final String MSG_OPEN_WIFI_FAILED = "open wifi failed";
    public static final String MSG_STILL_IN_OPEN_WIFI = "still in open wifi";
    public static final String MSG_WIFI_DISABLED = "please open wifi";
    public static final String MSG_GET_DEVICE_ID_TIMEOUT = "get deviceId timeout";
}
