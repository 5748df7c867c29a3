package com.mivaro.biucamera.main.ui.seereplay.playback.view;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期转换
 */

public class DateTimeUtils {
	/**
	 * 时间格式转换
	 * @param time 毫秒数
	 * @param format 格式 yyyy-MM-dd HH:mm:ss
	 * @return 格式化后的时间字符串
	 */
    public static String getDateToString (long time,String format) {
        Date date = new Date(time);
        // A new formatter on every call keeps this static method usable from any thread, since
        // SimpleDateFormat is not thread-safe. The result uses the device's default time zone.
        SimpleDateFormat sf = new SimpleDateFormat(format);
        return sf.format(date);
    }
}
