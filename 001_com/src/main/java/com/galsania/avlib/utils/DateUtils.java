package com.galsania.avlib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {
    /** The time written in the given pattern, in seconds since 1970 (local time zone); 0 when it does not parse. */
    public static long parseTime(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime() / 1000L;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
