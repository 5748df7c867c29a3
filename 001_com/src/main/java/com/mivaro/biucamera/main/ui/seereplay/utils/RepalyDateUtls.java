/*
 * Turns a yyyy-MM-dd date string into a year-month key with a two-digit month, or returns null
 * when the text cannot be parsed.
 */
package com.mivaro.biucamera.main.ui.seereplay.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RepalyDateUtls {
  public static String getTimeDay(String time) {
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        /*设置时间*/
    Date date = null;
    try {
      date = df.parse(time);
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      int year = calendar.get(Calendar.YEAR);
      // Calendar.MONTH counts from zero, so one is added; "2024-03-15" gives month 3 and the
      // result "202403".
      int month = calendar.get(Calendar.MONTH) + 1;
      int day = calendar.get(Calendar.DAY_OF_MONTH);
      if(month>=10){
        return year+""+month+"";
      }else {
        return year+"0"+month+"";
      }

    } catch (ParseException e) {
      e.printStackTrace();
    }
    return null;
  }
}
