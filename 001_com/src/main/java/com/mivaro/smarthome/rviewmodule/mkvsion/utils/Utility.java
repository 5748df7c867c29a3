package com.mivaro.smarthome.rviewmodule.mkvsion.utils;

import android.content.Context;

import com.Player.Source.TDateTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Phone facts for the Rview camera screens: language and clock. */
public class Utility {

    /** Whether the phone speaks Chinese (the server's language code 2, else 1). */
    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null && "zh".equals(locale.getLanguage());
    }

    /** The phone's time as the time screen shows it, "yyyy-MM-dd HH:mm:ss". */
    public static String GetCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** The phone's time in the device's form, to set the device's clock by. */
    public static TDateTime GetCurrentTime1() {
        Calendar c = Calendar.getInstance();
        TDateTime t = new TDateTime();
        t.iYear = c.get(Calendar.YEAR);
        t.iMonth = c.get(Calendar.MONTH) + 1;
        t.iDay = c.get(Calendar.DAY_OF_MONTH);
        t.iHour = c.get(Calendar.HOUR_OF_DAY);
        t.iMinute = c.get(Calendar.MINUTE);
        t.iSecond = c.get(Calendar.SECOND);
        return t;
    }
}
