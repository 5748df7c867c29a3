/*
 * Holds constants for adding devices: baud rates kept as strings, a UDP broadcast address and
 * port, list and grid display modes, multicast intervals and connection-type codes, plus valueOf,
 * which turns numeric strings such as the baud rates into ints.
 */
package com.mivaro.smarthome.app;

public class DeviceAddConstants {
    public static final String BUADRATE_9600 = "9600";
    public static final String BUADRATE_115200 = "115200";
    public static final String UDP_ADDRESS_53IQ = "255.255.255.255";
    public static final int UDP_RESPONSE_53IQ_SUCCESS = 255;
    public static final int UDP_PORT_53IQ = 6221;
    public static final int LISTVIEW_SHOW_TYPE_LIST = 1;
    public static final int LISTVIEW_SHOW_TYPE_GRID = 2;
    /**
     * 普通多播的间隔时间
     */
    public static final int MULTICASET_INTERVAL_NORMAL = 200;

    /**
     * miot link mt7681
     */
    public static final int EVRIVEX_MT7681 = 2;
    /**
     * miot link group
     */
    public static final int EVRIVEX_GROUP = 4;

    /**
     * mc_sdk_mode 三星
     */
    public static final int MULTICAST_INTERVAL_FOR_SAMSUNG_NORMAL = 50;
    public static final int CONNECT_TYPE_DIRECT = 1;
    public static final int CONNECT_TYPE_SCAN = 2;
    public static final int CONNECT_TYPE_BT = 3;
    /** WULIAN 连接 */
    public static final int CONNECT_TYPE_WULIAN = 4;

    /**
     * Returns the parsed int, or -1 after printing the stack trace when parsing fails.
     * valueOf(BUADRATE_115200) gives 115200, while valueOf("abc") and valueOf(null) give -1, so an
     * input of "-1" cannot be told apart from a failure.
     */
    public static int valueOf(String value) {
        int result = -1;
     try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
        return result;
    }
}
