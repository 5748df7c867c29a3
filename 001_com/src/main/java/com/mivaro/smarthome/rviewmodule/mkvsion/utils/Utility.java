package com.mivaro.smarthome.rviewmodule.mkvsion.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import androidx.core.content.ContextCompat;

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

    /** Whether the phone's shared storage is there to keep pictures and recordings on. */
    public static boolean isSDCardAvaible() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 1 when the permission is granted, 0 when it can still be asked for. */
    public static int PermissionCheck(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
    }

    /** The picture in the file, or null. */
    public static Bitmap getBitmap(String fileName) {
        return BitmapFactory.decodeFile(fileName);
    }

    /** The picture in the file at most 128 pixels wide, or null. */
    public static Bitmap GetThumbImage(String fileName) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, o);
        int sample = 1;
        while ((o.outWidth + sample - 1) / sample > 128) sample *= 2;
        o.inSampleSize = sample;
        o.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(fileName, o);
    }
}
