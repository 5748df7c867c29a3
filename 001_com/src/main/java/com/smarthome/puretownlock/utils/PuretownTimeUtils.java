/*
 * Converts time fields between compact stored text (yyyyMMddHHmm or HHmm), epoch-millisecond
 * strings and display text (yyyy/MM/dd HH:mm or HH:mm). Every conversion parses with getTime into
 * a millisecond string and then formats that string with getStrTime. On top of these, it builds
 * the time description for a password record from its type code, maps the type to a popup
 * position, compares start and end times with the current clock, and turns a seven-character
 * weekday mask into day labels. Parse and format errors are caught and printed, so a bad value
 * surfaces as an empty string rather than an exception.
 */
package com.smarthome.puretownlock.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.smarthome.puretownlock.R;
import com.mivaro.smarthome.db.model.PuretownPasswordInfo;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.StringUtil;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PuretownTimeUtils {

    /**
     * 时间转换成yyyyMMddHHmm
     */
    public static String commonGetTimeText(TextView tv) {
        // Reads display text from the view and returns it in compact form. A null view, empty
        // text, or text that does not match the display pattern all give "".
        if (tv == null) {
            return "";
        }

        String textStr = tv.getText().toString();
        if (TextUtils.isEmpty(textStr)) {
            return "";
        } else {
            if (textStr.length() > 0) {
                // If parsing fails, tick is "" and the number conversion inside getStrTime fails
                // too, so the result is "".
                String tick = getTime(textStr, "yyyy/MM/dd HH:mm");
                String formatTimeStr = getStrTime(tick, "yyyyMMddHHmm");
                return formatTimeStr;
            }
        }

        return "";
    }

    /**
     * Inverse of commonGetTimeText: compact text is shown as yyyy/MM/dd HH:mm, and empty input is
     * written through unchanged so the view is cleared.
     */
    public static void commonSetTimeText(TextView tv, String textStr) {
        if (tv == null) {
            return;
        }

        if (TextUtils.isEmpty(textStr)) {
            tv.setText(textStr);
        } else {
            if (!TextUtils.isEmpty(textStr)) {
                if (textStr.length() > 0) {
                    String tick = getTime(textStr, "yyyyMMddHHmm");
                    String formatTimeStr = getStrTime(tick, "yyyy/MM/dd HH:mm");
                    tv.setText(formatTimeStr);
                }
            }
        }
    }

    /**
     * 获取TextView的时间格式的文本
     */
    public static String getTextViewTimeText(TextView tv) {
        // Returns the view's text as it stands, or "" for a null view or empty text.
        if (tv == null) {
            return "";
        }

        String textStr = tv.getText().toString();
        if (TextUtils.isEmpty(textStr)) {
            return "";
        } else {
            if (textStr.length() > 0) {
                return textStr;
            }
        }

        return "";
    }

    /**
     * 获取TextView的时间格式的数字
     */
    public static long getTextViewTimeLong(TextView tv) {
        if (tv == null) {
            return 0;
        }

        String textStr = tv.getText().toString();
        if (TextUtils.isEmpty(textStr)) {
            return 0;
        } else {
            if (textStr.length() > 0) {
                // Null view and empty text have already returned 0; the display-pattern text is
                // handed to DateUtil.convert2long as is.
                long tick = DateUtil.convert2long(textStr, "yyyy/MM/dd HH:mm");
                return tick;
            }
        }

        return 0;
    }


    //根据几天后的时间
    public static String getDaysAfterTime(int days) {
        long cl = System.currentTimeMillis();
        BigInteger c2 = BigInteger.valueOf(cl);
        // The 24L makes the multiplication long, so the day count does not overflow as int
        // arithmetic; one day adds 86,400,000 ms. A negative day count gives a past time, and the
        // sum is turned back into decimal text because getStrTime takes a string.
        BigInteger c3 = c2.add(BigInteger.valueOf(days * 24L * 60 * 60 * 1000));
        String afterTime = String.valueOf(c3);
        String formatTimeStr = PuretownTimeUtils.getStrTime(afterTime, "yyyyMMddHHmm");
        return formatTimeStr;
    }

    /**
     * 毫秒数字符串按指定格式转换成时间文本
     */
    public static String getStrTime(String timeStr, String format) {
        // timeStr must be a decimal millisecond count. Null, empty or non-numeric input, or a bad
        // pattern, leaves the result "". Formatting uses SimpleDateFormat's default time zone.
        String timeString = "";
        SimpleDateFormat sdf = null;
        try {
            sdf = new SimpleDateFormat(format);
            long lcc_time = Long.valueOf(timeStr);
            timeString = sdf.format(new Date(lcc_time));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timeString;
    }

    /**
     * Reverse of getStrTime: text matching format becomes its millisecond count as a decimal
     * string, or "" when time is null or does not parse.
     */
    public static String getTime(String time, String format) {
        String reStr = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date d = sdf.parse(time);
            reStr = String.valueOf(d.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reStr;
    }



    /**
     * Turns compact yyyyMMddHHmm text into display form; empty or unparsable input gives "".
     */
    public static String convertToData(String cs_document_expired) {

        if (TextUtils.isEmpty(cs_document_expired)) {
            return "";
        } else {
            if (!TextUtils.isEmpty(cs_document_expired)) {
                if (cs_document_expired.length() > 0) {
                    String tick = getTime(cs_document_expired, "yyyyMMddHHmm");
                    String formatTimeStr = getStrTime(tick, "yyyy/MM/dd HH:mm");

                    return formatTimeStr;
                }
            }
        }

        return "";
    }

    public static String convertToHourMinute(String cs_document_expired) {

        if (TextUtils.isEmpty(cs_document_expired)) {
            return "";
        } else {
            if (!TextUtils.isEmpty(cs_document_expired)) {
                if (cs_document_expired.length() > 0) {
                    // With only hours and minutes, the parsed instant falls on the epoch day. That
                    // is enough because only HH:mm is formatted back, so "0830" gives "08:30".
                    String tick = getTime(cs_document_expired, "HHmm");
                    String formatTimeStr = getStrTime(tick, "HH:mm");

                    return formatTimeStr;
                }
            }
        }

        return "";
    }

    /**
     * info must not be null, since its type is read without a check. An empty or unknown type
     * falls back to the same text as type 0.
     */
    public static String getTimeText(PuretownPasswordInfo info) {
        String timeText;

        String type = info.getType();

        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "0":
                    timeText = ApplicationUtils.getInstance().getApplication().getString(R.string.puretown_forever);
                    break;
                case "1":
                    // Type 1 shows the full start and end on two lines, with the end prefixed by
                    // "-".
                    String starttime = convertToData(info.getStartTime());
                    String endtime = convertToData(info.getEndTime());
                    timeText = starttime + "\n-" + endtime;
                    break;
                case "2":
                    // Type 2 keeps the daily hours only, with weekday labels from getRepeat on the
                    // second line. For example, start "0830", end "1800" and week "1111100" give
                    // "08:30-18:00" followed by the workday label.
                    String starttime2 = convertToHourMinute(info.getStartTime());
                    String endtime2 = convertToHourMinute(info.getEndTime());
                    String repeat = getRepeat(info.getWeek());
                    timeText = starttime2 + "-" + endtime2 + "\n" + repeat;
                    break;
                // Types 3 and 4 both show only the end date followed by the expire text.
                case "3":
                    timeText = convertToData(info.getEndTime()) + " " + ApplicationUtils.getInstance().getApplication().getString(R.string.puretown_expire);
                    break;
                case "4":
                    timeText = convertToData(info.getEndTime()) + " " + ApplicationUtils.getInstance().getApplication().getString(R.string.puretown_expire);
                    break;
                default:
                    timeText = ApplicationUtils.getInstance().getApplication().getString(R.string.puretown_forever);
                    break;
            }
        } else {
            timeText = ApplicationUtils.getInstance().getApplication().getString(R.string.puretown_forever);
        }

        return timeText;
    }

    public static int getTimePopPosition(PuretownPasswordInfo info) {
        // Stays 0 for null info, an empty type or an unknown type. The mapping does not follow the
        // type's own order: type 3 gives 1 and type 1 gives 3.
        int position = 0;

        if (info == null) {
            return 0;
        }

        String type = info.getType();

        if (TextUtils.isEmpty(type)) {
            return 0;
        } else {
            switch (type) {
                case "0":
                    position = 0;
                    break;
                case "1":
                    position = 3;
                    break;
                case "2":
                    position = 4;
                    break;
                case "3":
                    position = 1;
                    break;
                case "4":
                    position = 2;
                    break;
            }
        }

        return position;

    }

    public static boolean isOutOfTime(String time) {
        boolean isOutOfDate = false;

        // time is a millisecond count as text. The result is true only when it is strictly earlier
        // than now; empty or non-numeric input gives false.
        if (TextUtils.isEmpty(time)) {
            return isOutOfDate;
        } else {
            try {
                long tick = Long.parseLong(time);
                long cl = System.currentTimeMillis();
                if (tick < cl) {
                    isOutOfDate = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isOutOfDate;
    }

    public static boolean isStartOfTime(String time) {
        boolean isOutOfDate = false;

        if (TextUtils.isEmpty(time)) {
            return isOutOfDate;
        } else {
            try {
                long tick = Long.parseLong(time);
                long cl = System.currentTimeMillis();
                // Mirror of isOutOfTime: true only when the time is still in the future, meaning
                // it has not yet started.
                if (tick > cl) {
                    isOutOfDate = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isOutOfDate;
    }


    public static boolean isPwdOutOfTime(PuretownPasswordInfo info) {
        boolean isOutOfDate;
        if(info == null){
            return false;
        }

        String type = info.getType();

        // Types 0 and 2 have no dated end and never count as expired. For other types the compact
        // end time is parsed to milliseconds; an unparsable end gives "", which isOutOfTime treats
        // as not expired.
        if (StringUtil.equals(type, "0") || StringUtil.equals(type, "2")) {
            isOutOfDate = false;
        } else {
            isOutOfDate = PuretownTimeUtils.isOutOfTime(PuretownTimeUtils.getTime(info.getEndTime(), "yyyyMMddHHmm"));
        }
        return isOutOfDate;
    }

    public static boolean isPwdStartOfTime(PuretownPasswordInfo info) {
        boolean isOutOfDate;
        if(info == null){
            return false;
        }

        String type = info.getType();

        // Uses the same type rule as isPwdOutOfTime; true means the compact start time lies after
        // now.
        if (StringUtil.equals(type, "0") || StringUtil.equals(type, "2")) {
            isOutOfDate = false;
        } else {
            isOutOfDate = PuretownTimeUtils.isStartOfTime(PuretownTimeUtils.getTime(info.getStartTime(), "yyyyMMddHHmm"));
        }
        return isOutOfDate;
    }

    /**
     * 时分转换HHmm成HH:mm
     */
    public static void setHourMinuteText(TextView tv, String textStr) {
        if (tv == null) {
            return;
        }

        if (TextUtils.isEmpty(textStr)) {
            tv.setText(textStr);
        } else {
            if (!TextUtils.isEmpty(textStr)) {
                if (textStr.length() > 0) {
                    // Converts compact HHmm to HH:mm, so "0830" becomes "08:30". Empty text clears
                    // the view, and a bad value shows "".
                    String tick = getTime(textStr, "HHmm");
                    String formatTimeStr = getStrTime(tick, "HH:mm");
                    tv.setText(formatTimeStr);
                }
            }
        }
    }

    /**
     * 时分转换HH:mm成HHmm
     */
    public static String getHourMinuteText(TextView tv) {
        if (tv == null) {
            return "";
        }

        String textStr = tv.getText().toString();
        if (TextUtils.isEmpty(textStr)) {
            return "";
        } else {
            if (textStr.length() > 0) {
                // Works in the reverse direction, so "08:30" read from the view returns "0830".
                String tick = getTime(textStr, "HH:mm");
                String formatTimeStr = getStrTime(tick, "HHmm");
                return formatTimeStr;
            }
        }

        return "";
    }

    public static void setRepeatText(TextView daysTv, String weekStr) {
        // Null or malformed masks make getRepeat return "", and the view is then cleared.
        String weekChoiceStr = getRepeat(weekStr);
        if (daysTv != null) {
            daysTv.setText(weekChoiceStr);
        }
    }

    public static String getRepeat(String week) {
        String sb = "";
        // Only a seven-character mask is read, with index 0 for Monday through 6 for Sunday. "1"
        // means selected and any other character means unselected; a mask of any other length
        // returns "".
        if (!TextUtils.isEmpty(week) && week.length() == 7) {
            StringBuilder sbFirst = new StringBuilder();
            // Three whole-week patterns get a single label: all days, Monday to Friday, and
            // Saturday plus Sunday.
            if ("1111111".equals(week)) {
                sbFirst.append("每天");
            } else if ("1111100".equals(week)) {
                sbFirst.append("工作日");
            } else if ("0000011".equals(week)) {
                sbFirst.append("周末");
            } else {
                int index = 0;
                boolean firstFlag = false;
                while (index < week.length()) {
                    int temp = index + 1;
                    String intStr = week.substring(index, temp);

                    // firstFlag records that a day was already written, so only the first selected
                    // day carries the 周 prefix and later days get just their numeral. For example,
                    // "1010100" builds "周一、三、五、".
                    if ("1".equals(intStr) && index == 0) {
                        sbFirst.append("周一、");
                        firstFlag = true;
                    }
                    if ("1".equals(intStr) && index == 1) {
                        if (firstFlag) {
                            sbFirst.append("二、");
                        } else {
                            sbFirst.append("周二、");
                        }
                        firstFlag = true;
                    }
                    if ("1".equals(intStr) && index == 2) {
                        if (firstFlag) {
                            sbFirst.append("三、");
                        } else {
                            sbFirst.append("周三、");
                        }
                        firstFlag = true;
                    }
                    if ("1".equals(intStr) && index == 3) {
                        if (firstFlag) {
                            sbFirst.append("四、");
                        } else {
                            sbFirst.append("周四、");
                        }
                        firstFlag = true;
                    }
                    if ("1".equals(intStr) && index == 4) {
                        if (firstFlag) {
                            sbFirst.append("五、");
                        } else {
                            sbFirst.append("周五、");
                        }
                        firstFlag = true;
                    }
                    if ("1".equals(intStr) && index == 5) {
                        if (firstFlag) {
                            sbFirst.append("六、");
                        } else {
                            sbFirst.append("周六、");
                        }
                        firstFlag = true;
                    }
                    if ("1".equals(intStr) && index == 6) {
                        if (firstFlag) {
                            sbFirst.append("日、");
                        } else {
                            sbFirst.append("周日、");
                        }
                        firstFlag = true;
                    }
                    index = temp;
                }
            }

            sb = sbFirst.toString();
        }

        // Drops the separator left after the last day, turning "周一、三、五、" into "周一、三、五".
        if (!TextUtils.isEmpty(sb) && sb.lastIndexOf("、") == sb.length() - 1) {
            sb = sb.substring(0, sb.length() - 1);
        }

        return sb;
    }



}
