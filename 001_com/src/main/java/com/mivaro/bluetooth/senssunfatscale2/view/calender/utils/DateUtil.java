/*
 * Turns a seconds count into an hh:mm:ss label, and formats or parses dates through
 * SimpleDateFormat. The one-argument format and parse pass getDatePattern(), the unpadded
 * "yyyy-M-d" (month 3 day 5 prints as 3-5, not 03-05), to the two-argument versions, and each call
 * builds its own formatter.
 */
package com.mivaro.bluetooth.senssunfatscale2.view.calender.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    private static String defaultDatePattern = "yyyy-M-d";

    /**
     * Splits pDuration seconds into minutes and seconds and pads each part to two digits. For
     * example, 3725 gives min 62, so the hour branch yields "01:02:05", while 125 gives
     * "00:02:05". Any negative input lands in the else branch and prints "00:00:00". Hours of 100
     * or more print unpadded, so 360000 gives "100:00:00".
     */
    public static String convToUIDuration(int pDuration) {
        int min = pDuration / 60;
        int sec = pDuration % 60;
        String strmin = "00";
        String strsec = "00";
        String strhour = "00";
        // With min exactly 59 the hour comes out 0 and min stays 59, so both branches print the
        // same "00:59:ss".
        if (min >= 59) {
            int hour = min / 60;
            min = min % 60;
            if (hour < 10) {
                if (hour > 0) {
                    strhour = "0" + hour;
                } else {
                    strhour = "00";
                }
            } else {
                strhour = "" + hour;
            }
            if (min < 10) {
                if (min > 0) {
                    strmin = "0" + min;
                } else {
                    strmin = "00";
                }
            } else {
                strmin = min + "";
            }
            if (sec < 10) {
                if (sec > 0) {
                    strsec = "0" + sec;
                } else {
                    strsec = "00";
                }
            } else {
                strsec = sec + "";
            }

            return strhour + ":" + strmin + ":" + strsec;
        } else {
            if (min < 10) {
                if (min > 0) {
                    strmin = "0" + min;
                } else {
                    strmin = "00";
                }
            } else {
                strmin = min + "";
            }
            if (sec < 10) {
                if (sec > 0) {
                    strsec = "0" + sec;
                } else {
                    strsec = "00";
                }
            } else {
                strsec = sec + "";
            }

            return "00:" + strmin + ":" + strsec;
        }
    }

    public static String format(Date date) {
        // A null date yields a single space here, while the two-argument version yields an empty
        // string.
        return date == null ? " " : format(date, getDatePattern());
    }

    public static String getDatePattern() {
        return defaultDatePattern;
    }

    public static Date parse(String strDate) throws ParseException {
        return TextUtils.isEmpty(strDate) ? null : parse(strDate,
                getDatePattern());
    }

    public static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }

    public static Date parse(String strDate, String pattern)
            throws ParseException {
        // Null or empty text returns null instead of throwing; text that does not match the
        // pattern throws ParseException.
        return TextUtils.isEmpty(strDate) ? null : new SimpleDateFormat(
                pattern).parse(strDate);

    }

}
