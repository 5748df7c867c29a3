/*
 * Holds one shared TCP port number, 6221, as a compile-time constant.
 */
package com.mivaro.smarthome.snnetconfiglibrary.bean.socket;

public class Constant {
    public static final int PORT = 6221;
}
