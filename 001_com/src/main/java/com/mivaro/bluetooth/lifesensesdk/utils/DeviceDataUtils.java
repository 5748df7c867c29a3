package com.mivaro.bluetooth.lifesensesdk.utils;

import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.constant.PacketProfile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Helpers for LifeSense readings: a device's battery level and the reading times. */
public class DeviceDataUtils {

    /** The battery percent a pedometer reading carries, or -1 for any other reading. */
    public static int getDevicePowerPercent(Object data, PacketProfile packetType) {
        if (data instanceof PedometerData) {
            return ((PedometerData) data).getBatteryPercent();
        }
        return -1;
    }

    /** A reading time in utc seconds as "yyyy-MM-dd HH:mm:ss" (local time); "" for text that is no number. */
    public static String utcToDate(String utcSeconds) {
        try {
            long seconds = (long) Double.parseDouble(utcSeconds);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(seconds * 1000L));
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }
}
