package com.mivaro.smarthome.utils;

/** A length of time in seconds split into hours, minutes and seconds, or shown as [HH:]mm:ss. */
public class TimeUtils {

    public static int getHour(int seconds) {
        return seconds / 3600;
    }

    public static int getMin(int seconds) {
        return seconds % 3600 / 60;
    }

    public static int getSecond(int seconds) {
        return seconds % 60;
    }

    public static String getTime(int seconds) {
        if (seconds >= 3600) {
            return String.format("%02d:%02d:%02d", getHour(seconds), getMin(seconds), getSecond(seconds));
        }
        return String.format("%02d:%02d", getMin(seconds), getSecond(seconds));
    }

    public static String getTime(long seconds) {
        return getTime((int) seconds);
    }
}
