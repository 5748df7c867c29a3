package com.mivaro.smarthome.videochatuilib.constant;

public class Constants {
    /**
     * Sixty thousand, computed as 60 times 1000, shared as a timeout.
     */
    public static final int TIMEOUT = 60 * 1000;
}
