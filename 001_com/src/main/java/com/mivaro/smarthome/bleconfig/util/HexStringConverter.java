package com.mivaro.smarthome.bleconfig.util;

/** Bytes as upper-case hex, two digits each, for the BLE message log. */
public class HexStringConverter {
    public static String convertToHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
