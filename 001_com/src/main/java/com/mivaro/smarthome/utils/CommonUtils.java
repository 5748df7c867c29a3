/*
 * Static helpers for an Android app. They cover text-length filtering and emoji trimming for input
 * fields, turning timestamps into absolute or relative time strings, lenient number parsing and
 * rounding, Wi-Fi band and mobile network lookup, package and version info, camera and gallery
 * intents, and writing bitmaps and log lines to storage. Most methods stand alone. Some chain
 * together: getFormateDate builds on formatLongDate, getCurrentTime and countYesterday, getFloat
 * on parseFloatByString, and getFrequency on is24GHzWifi and is5GHzWifi. The only state shared
 * between calls is the last accepted click time for isFastDoubleClick and a per-thread
 * "yyyy-MM-dd" formatter for showCommunityCreateTime.
 */
package com.mivaro.smarthome.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommonUtils {
    /**
     * Set only when isFastDoubleClick accepts a click, and shared by every caller; starting at 0
     * makes the first call's gap huge, so the first click is always accepted.
     */
    private static long lastClickTime;
    /**
     * SimpleDateFormat keeps mutable parse/format state, so each thread gets its own "yyyy-MM-dd"
     * instance in the default locale instead of sharing one.
     */
    private static ThreadLocal<SimpleDateFormat> FormatCommunityCreateTime = new ThreadLocal<SimpleDateFormat>() {
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    public CommonUtils() {
    }

    public static boolean containsEmoji(String source) {
        int len = source.length();

        for (int i = 0; i < len; ++i) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads both dates' fields in the default time zone and returns true when date1 falls in a
     * later year, or in a later month, or in the same month exactly one day later. For example,
     * day 14 against day 15 of the same month gives true, and the same day gives false.
     * getFormateDate calls it with the older date first.
     */
    private static boolean countYesterday(Date date, Date date1) {
        boolean flag = false;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        c.setTime(date1);
        int day1 = c.get(Calendar.DAY_OF_MONTH);
        int month1 = c.get(Calendar.MONTH);
        int year1 = c.get(Calendar.YEAR);
        if(year1 > year) {
            flag = true;
        } else if(month1 == month) {
            flag = day1 - day == 1;
        } else if(month1 > month) {
            flag = true;
        }

        return flag;
    }

    /**
     * Timestamp.valueOf accepts only the "yyyy-[m]m-[d]d hh:mm:ss[.f...]" form, read in the
     * default time zone. Any other text throws IllegalArgumentException to the caller.
     */
    public static long coverToTimeStamp(String time) {
        Timestamp timestamp = Timestamp.valueOf(time);
        return timestamp.getTime();
    }

    /**
     * The first char flagged by containsEmoji truncates the field to the text before it, with the
     * cursor moved to the end.
     */
    public static void delEditTextEmoji(CharSequence source, EditText edit) throws Exception {
        if(!TextUtils.isEmpty(source)) {
            String emojis = source.toString();
            if(!TextUtils.isEmpty(emojis)) {
                int length = emojis.length();

                for(int i = 0; i < length; ++i) {
                    char codePoint = emojis.charAt(i);
                    // Each char is tested on its own, so the high half of a surrogate pair is what
                    // triggers the cut, and the whole pair plus everything after it is dropped.
                    // The kept text has no flagged char, so running this again on it changes
                    // nothing.
                    if(containsEmoji(String.valueOf(codePoint))) {
                        edit.setText(emojis.substring(0, i));
                        Editable spanText = edit.getText();
                        if(spanText instanceof Spannable) {
                            // Without this, setText would leave the cursor where the framework
                            // puts it instead of after the kept text.
                            Selection.setSelection(spanText, spanText.length());
                        }
                        break;
                    }
                }
            }

        }
    }

    /**
     * The time string is read as epoch milliseconds. A null or non-numeric string falls back to
     * the current time with a printed stack trace, so "abc" formats as now. An invalid pattern is
     * not caught here, unlike in formatLongDate.
     */
    public static String formatDate(String time, String pattern) {
        long timeMillis = getCurrentTime();

        try {
            timeMillis = Long.parseLong(time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Date date = new Date(timeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(date);
    }

    public static String formatDouble(long src) {
        // The "#.0" pattern always shows one decimal, so 5 gives "5.0". Zero is special-cased
        // because that pattern would render it as ".0". The default locale's symbols are used, so
        // the separator may be a comma.
        return src == 0L?"0":(new DecimalFormat("#.0")).format(Long.valueOf(src));
    }

    /**
     * An invalid pattern is caught, and the raw millisecond value is returned as text instead,
     * e.g. 1500 becomes "1500".
     */
    public static String formatLongDate(long time, String pattern) {
        Date date = new Date(time);
        SimpleDateFormat sdf = null;

        try {
            sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            return sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return time + "";
        }
    }

    /**
     * hh is total whole hours, dd is whole days, and hh1 is the hours left over after the whole
     * days. For example, 90000 s gives hh=25, dd=1, hh1=1, so the result is "1天1小时". 7200 s gives
     * "2小时", 86400 s gives "1天", and anything under 3600 s gives "". The (int) cast applies to
     * second before dividing, so inputs beyond the int range wrap first.
     */
    public static String formatS(long second) {
        int hh = (int)second / 3600;
        int dd = (int)second / 86400;
        long ss = second % 86400L;
        int hh1 = (int)ss / 3600;
        String str = "";
        if(hh < 1) {
            str = "";
        } else if(hh >= 1 && hh < 24) {
            str = hh + "小时";
        } else if(hh1 > 0) {
            str = dd + "天" + hh1 + "小时";
        } else {
            str = dd + "天";
        }

        return str;
    }

    public static ScaleAnimation getBigAnimation(float toValue, float fromValue) {
        // The first parameter is the end scale and the second is the start scale, mapped here to
        // ScaleAnimation's (fromX, toX, fromY, toY) order. Pivot type 1 (RELATIVE_TO_SELF) at
        // 0.5/0.5 scales around the view's centre, and fillAfter keeps the final scale once the
        // 500 ms run ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromValue, toValue, fromValue, toValue, 1, 0.5F, 1, 0.5F);
        scaleAnimation.setDuration(500L);
        scaleAnimation.setFillAfter(true);
        return scaleAnimation;
    }

    public static String getCameraPhotoFileName() {
        Calendar today = Calendar.getInstance();
        // The name is the current epoch milliseconds plus ".png", so two calls in the same
        // millisecond produce the same name.
        return String.valueOf(today.getTimeInMillis()) + ".png";
    }

    public static String getCameraPhotoPath(Context context) {
        String status = Environment.getExternalStorageState();
        // "mounted" is the value of Environment.MEDIA_MOUNTED. When external storage is not
        // mounted, the app's internal files directory is returned instead.
        return status.equals("mounted")?Environment.getExternalStorageDirectory().getAbsolutePath():context.getFilesDir().getPath();
    }

    /**
     * Returns the frequency in MHz of the first scan result whose SSID equals the connected
     * network's. It returns 0 when the manager, connection info, SSID or scan list is missing,
     * when no entry matches, or when any exception is logged. When several access points share the
     * SSID, list order decides which one is used.
     */
    public static int getCurrentFrequency(Context mContext) {
        int frequency = 0;

        try {
            WifiManager wifiManager = (WifiManager)mContext.getSystemService(mContext.WIFI_SERVICE);
            if(wifiManager == null) {
                return 0;
            }

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if(wifiInfo == null) {
                return 0;
            }

            String ssid = wifiInfo.getSSID();
            if(TextUtils.isEmpty(ssid)) {
                return 0;
            }

            // WifiInfo reports a readable SSID wrapped in double quotes, while ScanResult.SSID has
            // none, so the quotes are stripped before comparing. The length check leaves a bare
            // "\"\"" untouched.
            if(ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() > 2) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }

            List scanResults = wifiManager.getScanResults();
            if(scanResults == null || scanResults.size() <= 0) {
                return 0;
            }

            for(int i = 0; i < scanResults.size(); ++i) {
                ScanResult scanResult = (ScanResult)scanResults.get(i);
                if(scanResult != null && ssid.equals(scanResult.SSID)) {
                    frequency = scanResult.frequency;
                    break;
                }
            }
        } catch (Exception e) {
            LogX.e("getFrequency", String.valueOf(e));
        }

        return frequency;
    }

    /**
     * Wrapping in a Date adds nothing: the result equals System.currentTimeMillis().
     */
    public static long getCurrentTime() {
        Date date = new Date(System.currentTimeMillis());
        return date.getTime();
    }

    /**
     * US symbols make the formatted text use '.' as the decimal separator, so Float.parseFloat can
     * read it back. For example, "3.14159" with "0.00" gives 3.14f. DecimalFormat rounds
     * half-even, so 0.25 with "0.0" gives 0.2. Unparsable input becomes 0 before formatting.
     */
    public static float getFloat(String floatString, String formatString) {
        float input = parseFloatByString(floatString);
        DecimalFormat decimalFormat = new DecimalFormat(formatString, DecimalFormatSymbols.getInstance(Locale.US));
        input = parseFloatByString(decimalFormat.format((double)input));
        return input;
    }

    /**
     * Branches in order: the same calendar day gives "HH:mm"; a future time gives the full date
     * and time; 365 or more elapsed days give "yyyy-MM-dd". Fewer than 2 elapsed days give the
     * yesterday prefix when countYesterday agrees; otherwise under 1 day gives "HH:mm" and 1 to 2
     * days give "MM-dd". 2 or more days give "MM-dd". For example, 23:00 seen at 01:00 the next
     * morning is 2 h elapsed, so the result is "昨天23:00".
     */
    public static String getFormateDate(long time) {
        Date dateTime = new Date(time);
        Date nowTime = new Date(getCurrentTime());
        // These day strings decide the first branch. Comparing formatted dates instead of elapsed
        // milliseconds makes "same day" follow the default time zone's calendar.
        String dt1 = formatLongDate(time, "yyyy-MM-dd");
        String dt2 = formatLongDate(getCurrentTime(), "yyyy-MM-dd");
        // Older than one year: full date; otherwise relative day or month-day
        return !TextUtils.isEmpty(dt2) && !TextUtils.isEmpty(dt1)?(dt1.equals(dt2)?formatLongDate(time, "HH:mm"):(nowTime.before(dateTime)?formatLongDate(time, "yyyy-MM-dd HH:mm"):((nowTime.getTime() - dateTime.getTime()) / (365L * 86400000L) >= 1L?formatLongDate(time, "yyyy-MM-dd"):((nowTime.getTime() - dateTime.getTime()) / 86400000L == 0L?(countYesterday(dateTime, nowTime)?"昨天" + formatLongDate(time, "HH:mm"):formatLongDate(time, "HH:mm")):((nowTime.getTime() - dateTime.getTime()) / 86400000L == 1L?(countYesterday(dateTime, nowTime)?"昨天" + formatLongDate(time, "HH:mm"):formatLongDate(time, "MM-dd")):((nowTime.getTime() - dateTime.getTime()) / 86400000L > 1L?formatLongDate(time, "MM-dd"):"")))))):"";
    }

    /**
     * Follows the same lookup as getCurrentFrequency, but the failures differ. A missing manager,
     * connection info or SSID returns null; an empty scan list returns ""; otherwise the matched
     * MHz value is mapped to "2.4G", "5G" or "" (no match leaves 0, which maps to "").
     */
    public static String getFrequency(Context mContext) {
        int frequency = 0;

        try {
            WifiManager wifiManager = (WifiManager)mContext.getSystemService(mContext.WIFI_SERVICE);
            if(wifiManager == null) {
                return null;
            }

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if(wifiInfo == null) {
                return null;
            }

            String ssid = wifiInfo.getSSID();
            if(TextUtils.isEmpty(ssid)) {
                return null;
            }

            if(ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() > 2) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }

            List scanResults = wifiManager.getScanResults();
            if(scanResults == null || scanResults.size() <= 0) {
                return "";
            }

            for(int i = 0; i < scanResults.size(); ++i) {
                ScanResult scanResult = (ScanResult)scanResults.get(i);
                if(scanResult != null && ssid.equals(scanResult.SSID)) {
                    frequency = scanResult.frequency;
                    break;
                }
            }
        } catch (Exception e) {
            LogX.e("getFrequency", String.valueOf(e));
        }

        return is24GHzWifi(frequency)?"2.4G":(is5GHzWifi(frequency)?"5G":"");
    }

    public static String getGateWay(Context context) {
        WifiManager mWifiManager = (WifiManager)context.getSystemService(context.WIFI_SERVICE);
        // DhcpInfo.gateway is an int IPv4 address. Formatter.formatIpAddress reads it low byte
        // first into dotted form.
        return Formatter.formatIpAddress(mWifiManager.getDhcpInfo().gateway);
    }

    public static int getImageHeight(Context context) {
        int imageWidth = ScreenUtils.getScreenWidth(context);
        // The height is the screen width scaled by 642/1080 and truncated by the cast. For
        // example, a width of 1080 gives 642, and 720 gives 428.
        float height = (float)imageWidth * 1.0F / 1080.0F * 1.0F * 642.0F;
        return (int)height;
    }

    /**
     * Chars from U+0391 to U+FFE5 weigh 2 and all others weigh 1, so "ab中" gives 4. Surrogate
     * halves fall inside that range, so an emoji stored as a pair weighs 4. This is a different
     * rule from setFilter's, which gives weight 2 to anything at or above 128. A null value throws
     * NullPointerException.
     */
    public static int getLength(String value) {
        int valueLength = 0;
        String chinese = "[\u0391-\uffe5]";

        for(int i = 0; i < value.length(); ++i) {
            String temp = value.substring(i, i + 1);
            if(temp.matches(chinese)) {
                valueLength += 2;
            } else {
                ++valueLength;
            }
        }

        return valueLength;
    }

    public static String getMD5Str(String str) {
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 provider terminates the whole process instead of returning.
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] byteArray = messageDigest.digest();
        StringBuffer md5StrBuff = new StringBuffer();

        for(int i = 0; i < byteArray.length; ++i) {
            // Masking with 255 stops negative bytes from sign-extending into "ffffff..". A single
            // hex digit gets a leading "0", so byte 0x0A becomes "0a", and the result is always 32
            // lower-case hex chars.
            if(Integer.toHexString(255 & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(255 & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(255 & byteArray[i]));
            }
        }

        return md5StrBuff.toString();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE. Mobile subtypes are
     * TelephonyManager network-type codes grouped into generations, with 13 (LTE) as "4G". Unknown
     * subtypes fall back to their subtype name. Any other connection type, or no active
     * connection, returns null.
     */
    public static String getNetworkType(Context context) {
        String networkType = null;
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        if(connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if(networkInfo != null && networkInfo.isConnected()) {
                int subtype;
                if(networkInfo.getType() == 1) {
                    networkType = "WIFI";
                } else if(networkInfo.getType() == 0) {
                    subtype = networkInfo.getSubtype();
                    Log.e("getNetworkType", "手机卡networkType:" + subtype);
                    switch(subtype) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                            networkType = "2G";
                            break;
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            networkType = "3G";
                            break;
                        case 13:
                            networkType = "4G";
                            break;
                        default:
                            String _strSubTypeName = networkInfo.getSubtypeName();
                            Log.e("getNetworkType", "subtypeName:" + _strSubTypeName);
                            if(!TextUtils.isEmpty(_strSubTypeName) && (_strSubTypeName.equalsIgnoreCase("TD-SCDMA") || _strSubTypeName.equalsIgnoreCase("WCDMA") || _strSubTypeName.equalsIgnoreCase("CDMA2000"))) {
                                networkType = "3G";
                            } else {
                                networkType = _strSubTypeName;
                            }
                    }
                }
            }
        }

        Log.e("getNetworkType", "最终networkType:" + networkType);
        return networkType;
    }

    public static String getPackageName(Context context) {
        String strPackageName = null;

        try {
            // Looking up our own package yields the same name as context.getPackageName(). Null is
            // returned only if the lookup throws.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            strPackageName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return strPackageName;
    }

    /**
     * Uses the largest whole unit: under a day it shows hours, and under an hour it shows minutes.
     * For example, 90 minutes ago gives "1小时前". Unparsable input becomes 0, so the elapsed time
     * counts from the epoch. A future time gives negative minutes such as "-5分钟前".
     */
    public static String getPastPeriod(String lastPushTime) {
        StringBuilder pastPeriodBuilder = new StringBuilder();
        long lastTime = parseLongByString(lastPushTime);
        long pastTime = System.currentTimeMillis() - lastTime;
        long day = pastTime / 86400000L;
        long hour = pastTime / 3600000L;
        long minute = pastTime / 60000L;
        if(day < 1L) {
            if(hour < 1L) {
                pastPeriodBuilder.append(minute).append("分钟").append("前");
            } else {
                pastPeriodBuilder.append(hour).append("小时").append("前");
            }
        } else {
            pastPeriodBuilder.append(day).append("天").append("前");
        }

        return pastPeriodBuilder.toString();
    }

    /**
     * A file URI, or one with no scheme, yields its path directly. A content URI is queried for
     * the "_data" column. Null is returned for a null URI, other schemes, an empty cursor, a
     * missing column or a null cursor. The cursor is closed once the row is read.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if(null == uri) {
            return null;
        } else {
            String scheme = uri.getScheme();
            Object data = null;
            if(scheme == null) {
                data = uri.getPath();
            } else if("file".equals(scheme)) {
                data = uri.getPath();
            } else if("content".equals(scheme)) {
                Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, (String)null, (String[])null, (String)null);
                if(cursor != null) {
                    if(cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex("_data");
                        if(index > -1) {
                            data = cursor.getString(index);
                        }
                    }

                    cursor.close();
                }
            }

            return (String)data;
        }
    }

    public static String getRelease() {
        return Build.VERSION.RELEASE;
    }

    public static ScaleAnimation getSmalllAnimation(float fromValue, float toValue) {
        // Unlike getBigAnimation, the parameters are in natural (from, to) order. Pivot Y 0.0
        // keeps the top edge's centre fixed while scaling.
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromValue, toValue, fromValue, toValue, 1, 0.5F, 1, 0.0F);
        scaleAnimation.setDuration(500L);
        scaleAnimation.setFillAfter(true);
        return scaleAnimation;
    }

    public static SpannableString getSpannableString(String unit, float proportion, int lentgh) {
        SpannableString spannableString = new SpannableString(unit);
        // Only the last lentgh chars are resized. For example, "12kg" with 0.5 and 2 shrinks "kg"
        // to half size. 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. A lentgh longer than unit gives a
        // negative start and throws IndexOutOfBoundsException.
        spannableString.setSpan(new RelativeSizeSpan(proportion), unit.length() - lentgh, unit.length(), 33);
        return spannableString;
    }

    public static String getUrlParamValueByKey(String url, String key) {
        // Without a '?', indexOf returns -1 and +1 makes it 0, so the whole URL is parsed as the
        // query.
        String params = url.substring(url.indexOf("?") + 1);
        String[] paramArr = params.split("&");
        String value = "";

        // Keeps scanning after a match, so the last duplicate key wins: "a=1&a=2" gives "2". Only
        // the text between the first and second '=' is taken ("k=v=w" gives "v"). Values are not
        // URL-decoded, and a trailing fragment stays attached ("a=1#x" gives "1#x").
        for(String param : paramArr) {
            String[] keyValuePair = param.split("=");
            if(keyValuePair[0].equals(key)) {
                value = keyValuePair.length > 1 ? keyValuePair[1] : "";
            }
        }

        return value;
    }

    /** The app's version code, from the application's context. */
    public static int getVersionCode() {
        return getVersionCode(ApplicationUtils.getInstance().getContext());
    }

    /**
     * Falls back to 0 when the package lookup throws.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Falls back to "0" when the package lookup throws.
     */
    public static String getVersionName(Context context) {
        String versionName = "0";

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * A null view is ignored. The window token is what ties the hide request to the view's window.
     */
    public static void hideKeyboard(View v) {
        if(v != null) {
            InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService("input_method");
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static void intentCamera(Activity activity, String path, int requestCode) {
        Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        File fp = new File(path);
        intent.putExtra("output", Uri.fromFile(fp));
        activity.startActivityForResult(intent, requestCode);
    }

    /** The camera without an output file: it hands back a small picture in the result's "data". */
    public static void intentCamera(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), requestCode);
    }

    public static void intentGallery(Activity activity, int requestCode) {
        // PICK on the external images content URI opens an image chooser. The picked item's
        // content URI comes back in the result, which getRealFilePath can turn into a path.
        Intent intent = new Intent("android.intent.action.PICK", (Uri)null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns true when the call comes within 1000 ms of the last accepted click. Rejected calls
     * don't move lastClickTime, so taps at 0, 600 and 1200 ms give accepted, rejected, accepted. A
     * zero or negative gap (same millisecond or clock set back) counts as a new click. All views
     * share this one timer.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeDuration = time - lastClickTime;
        if(0L < timeDuration && timeDuration < 1000L) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    public static boolean isHttps(String strIsHttps) {
        // Only the exact string "1" counts; null and anything else give false.
        return "1".equals(strIsHttps);
    }

    public static boolean isMapEmpty(Map<String, String> map) {
        return null == map || map.size() == 0;
    }

    public static long kb2M(long kb) {
        // Integer division drops the remainder, so 1536 gives 1.
        return kb / 1024L;
    }

    /**
     * Null, empty or non-numeric input returns 0 with a printed stack trace. Float.parseFloat
     * ignores surrounding whitespace, while the int and long variants below reject it.
     */
    public static float parseFloatByString(String floatString) {
        float result = 0.0F;

        try {
            result = Float.parseFloat(floatString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static int parseIntByString(String intString) {
        int result = 0;

        try {
            result = Integer.parseInt(intString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static long parseLongByString(String longString) {
        long result = 0L;

        try {
            result = Long.parseLong(longString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Sends one ping packet with a 30 s deadline and blocks the calling thread until the process
     * exits. Exit status 0 means a reply arrived. Runtime.exec(String) splits the command on
     * whitespace, and any exception, including an interrupt, returns false.
     */
    public static boolean ping(String strDomain) {
        try {
            Process process = Runtime.getRuntime().exec("ping -c 1 -w 30 " + strDomain);
            int status = process.waitFor();
            if(status == 0) {
                LogX.e("ping", "domain:" + strDomain + "->success");
                return true;
            } else {
                LogX.e("ping", "domain:" + strDomain + "->fail");
                return false;
            }
        } catch (Exception e) {
            LogX.e("ping", String.valueOf(e));
            return false;
        }
    }

    /**
     * ".#" keeps one decimal with half-even rounding, and US symbols keep '.' so Float.parseFloat
     * accepts the text. For example, 3.14f gives 3.1f and 2.25f gives 2.2f.
     */
    public static float round(float value) {
        DecimalFormat format = new DecimalFormat(".#", DecimalFormatSymbols.getInstance(Locale.US));
        float roundValue = Float.parseFloat(format.format((double)value));
        return roundValue;
    }

    /**
     * Same rounding as round, but if the formatted text cannot be parsed, 0.0 is returned instead
     * of letting NumberFormatException escape.
     */
    public static double roundDouble(double value) {
        DecimalFormat format = new DecimalFormat(".#", DecimalFormatSymbols.getInstance(Locale.US));
        double roundValue = 0.0D;

        try {
            roundValue = Double.parseDouble(format.format(value));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return roundValue;
    }

    public static boolean saveBitmap(Bitmap b, String strDirName, String fileName) {
        if(b == null) {
            return false;
        } else {
            // An existing file is deleted first, so a failed write never leaves the old picture in
            // place.
            File file = new File(strDirName, fileName);
            if(file.exists()) {
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            FileOutputStream fos = null;

            try {
                // A missing directory makes the FileOutputStream constructor throw
                // FileNotFoundException, which returns false. Any other throwable closes the
                // stream and is rethrown. PNG is lossless, so the quality of 100 has no effect.
                fos = new FileOutputStream(file);
                b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (FileNotFoundException e) {
                e.toString();
                return false;
            } catch (Throwable t) {
                if(fos != null) {
                    try {
                        fos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                throw t;
            }

            // After a normal compress, the result depends only on whether flush and close succeed.
            boolean saved;
            try {
                fos.flush();
                saved = true;
            } catch (IOException e) {
                e.printStackTrace();
                saved = false;
            }

            try {
                fos.close();
                return saved;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public static void saveLongLog(String longString) {
        BufferedWriter writer = null;

        try {
            // Opens in append mode, so each call adds one CRLF-terminated line to longLog.txt at
            // the external storage root, in the platform's default charset. Failures are only
            // printed, and the finally block closes the writer on every path.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(Environment.getExternalStorageDirectory() + "/longLog.txt", true)));
            writer.write(longString + "\r\n");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    public static void setFilter(EditText editText, final int maxLength) {
        // Replaces any filters the EditText already had with this single one.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Non-ASCII characters count as two units toward maxLength
                int oldStart = 0;
                int index;

                // Weigh the existing text first, leaving out the range being replaced; index stops
                // one past the character that crossed maxLength.
                for(index = 0; oldStart <= maxLength && index < dest.length(); ++index) {
                    if(index >= dstart && index < dend) {
                        continue;
                    }
                    char count = dest.charAt(index);
                    if(count < 128) {
                        ++oldStart;
                    } else {
                        oldStart += 2;
                    }
                }

                if(oldStart > maxLength) {
                    return dest.subSequence(0, index - 1);
                } else {
                    int sourceIndex;
                    // Adds the typed chars until the weight passes maxLength; sourceIndex ends one
                    // past the char that crossed it. For example, with maxLength 4, dest "ab" and
                    // typed "中文": the weight goes 2, then 4, then 6, so subSequence(0, 1) keeps
                    // "中" and the field becomes "ab中" with weight 4.
                    for(sourceIndex = start; oldStart <= maxLength && sourceIndex < end; ++sourceIndex) {
                        char c = source.charAt(sourceIndex);
                        if(c < 128) {
                            ++oldStart;
                        } else {
                            oldStart += 2;
                        }
                    }

                    return oldStart > maxLength?source.subSequence(start, sourceIndex - 1):source.subSequence(start, sourceIndex);
                }
            }
        }});
    }

    /**
     * Text that DateUtil cannot turn into a Date gives "". On the same local calendar day, the
     * result is hours ago, or minutes ago when under an hour. Otherwise, buckets follow the
     * whole-day difference: 1 and 2 days have their own words, 3 to 30 days show the day count,
     * 30-day steps give months up to 11, then one year, two years, and beyond 1080 days the plain
     * date.
     */
    public static String showCommunityCreateTime(String strTime) {
        String format = "";
        Date strCreateTime = DateUtil.formatStringDateToDate(strTime);
        if(strCreateTime == null) {
            return "";
        } else {
            Calendar now = Calendar.getInstance();
            String curDate = FormatCommunityCreateTime.get().format(now.getTime());
            String createDate = FormatCommunityCreateTime.get().format(strCreateTime);
            if(curDate.equals(createDate)) {
                // A creation time up to an hour in the future truncates to 0 hours, and Math.max
                // then turns its negative minutes into "1分钟前".
                int diff = (int)((now.getTimeInMillis() - strCreateTime.getTime()) / 3600000L);
                if(diff == 0) {
                    diff = (int)Math.max((now.getTimeInMillis() - strCreateTime.getTime()) / 60000L, 1L);
                    format = diff + "分钟前";
                } else {
                    format = diff + "小时前";
                }
            } else {
                long l = strCreateTime.getTime();
                long l1 = now.getTimeInMillis();
                // Dividing epoch milliseconds by a day counts UTC days, not local ones. So diff
                // can be 0 even when the local dates differ, which is why the minutes/hours branch
                // is repeated below. A negative diff (a future date) matches no branch and leaves
                // "".
                l /= 86400000L;
                l1 /= 86400000L;
                int diff = (int)(l1 - l);
                if(diff == 0) {
                    int diff1 = (int)((now.getTimeInMillis() - strCreateTime.getTime()) / 3600000L);
                    if(diff1 == 0) {
                        diff1 = (int)Math.max((now.getTimeInMillis() - strCreateTime.getTime()) / 60000L, 1L);
                        format = diff1 + "分钟前";
                    } else {
                        format = diff1 + "小时前";
                    }
                } else if(diff == 1) {
                    format = "昨天";
                } else if(diff == 2) {
                    format = "前天";
                } else if(diff > 2 && diff <= 30) {
                    format = diff + "天前";
                } else if(diff > 30 && diff <= 60) {
                    format = "1个月前";
                } else if(diff > 60 && diff <= 90) {
                    format = "2个月前";
                } else if(diff > 90 && diff <= 120) {
                    format = "3个月前";
                } else if(diff > 120 && diff <= 150) {
                    format = "4个月前";
                } else if(diff > 150 && diff <= 180) {
                    format = "5个月前";
                } else if(diff > 180 && diff <= 210) {
                    format = "6个月前";
                } else if(diff > 210 && diff <= 240) {
                    format = "7个月前";
                } else if(diff > 240 && diff <= 270) {
                    format = "8个月前";
                } else if(diff > 270 && diff <= 300) {
                    format = "9个月前";
                } else if(diff > 300 && diff <= 330) {
                    format = "10个月前";
                } else if(diff > 330 && diff <= 360) {
                    format = "11个月前";
                } else if(diff > 360 && diff <= 720) {
                    format = "一年前";
                } else if(diff > 720 && diff <= 1080) {
                    format = "两年前";
                } else if(diff > 1080) {
                    format = FormatCommunityCreateTime.get().format(strCreateTime);
                }
            }

            return format;
        }
    }

    public static void showInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService("input_method");
        // Flag 2 is InputMethodManager.SHOW_FORCED. The view should hold focus for the request to
        // take effect.
        imm.showSoftInput(view, 2);
    }

    public static String[] splitFloat(float input) {
        String inputString = "" + input;
        // Float.toString drives the split: 3.5f gives ["3", ".5"], and 1.0E10f gives ["1",
        // ".0E10"]. Text with no dot, such as "NaN", gives [text, ".0"].
        String[] returnStringArr = inputString.split("\\.");
        return returnStringArr != null && returnStringArr.length == 2?new String[]{returnStringArr[0], "." + returnStringArr[1]}:new String[]{inputString, ".0"};
    }

    public static int string2Int(String string) {
        int i = 0;

        try {
            // Bad or null input gives 0 silently, whereas parseIntByString prints the stack trace.
            i = Integer.valueOf(string);
            return i;
        } catch (Exception e) {
            return i;
        }
    }

    public static String subZeroAndDot(String s) {
        if(TextUtils.isEmpty(s)) {
            return "";
        } else {
            // Trimming runs only when a '.' appears after the first char, so "100" keeps its zeros
            // and ".5" is untouched. The anchored lazy pattern still strips every trailing zero:
            // "1.500" gives "1.5" and "2.00" gives "2".
            if(s.indexOf(".") > 0) {
                s = s.replaceAll("0+?$", "");
                s = s.replaceAll("[.]$", "");
            }

            // A negative zero such as "-0.0" trims to "-0", which is normalised to "0".
            return "-0".equals(s)?"0":s;
        }
    }

    // True for ordinary characters; false means the character is treated as emoji
    private static boolean isEmojiCharacter(char codePoint) {
        // The accepted chars are NUL, tab, LF, CR, U+0020 to U+D7FF and U+E000 to U+FFFD.
        // Everything else, including every surrogate half and U+FFFE/U+FFFF, is rejected.
        return codePoint == 0 || codePoint == 9 || codePoint == 10 || codePoint == 13 || codePoint >= 32 && codePoint <= '\ud7ff' || codePoint >= '\ue000' && codePoint <= '\ufffd' || codePoint >= 65536 && codePoint <= 1114111;
    }

    public static float getFloat(float input, String formatString) {
        float output = 0.0F;
        DecimalFormat decimalFormat = new DecimalFormat(formatString, DecimalFormatSymbols.getInstance(Locale.US));
        // A pattern with grouping emits ',' under US symbols, which Float.parseFloat rejects, so
        // such patterns produce 0.
        String outputString = decimalFormat.format((double)input);
        output = parseFloatByString(outputString);
        return output;
    }

    public static void showInputMethod(Context context) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService("input_method");
        // toggleSoftInput shows the keyboard if it is hidden and hides it if shown; hide flag 2 is
        // HIDE_NOT_ALWAYS.
        imm.toggleSoftInput(0, 2);
    }

    public static boolean is24GHzWifi(int freq) {
        // Both bounds are exclusive, in MHz: 2412 counts as 2.4 GHz, and the 0 that a failed
        // lookup leaves counts as neither.
        return freq > 2400 && freq < 2500;
    }

    public static boolean is5GHzWifi(int freq) {
        // Exclusive MHz bounds: for example, 5180 counts as 5 GHz and 4900 does not.
        return freq > 4900 && freq < 5900;
    }

    /** The int meta-data value of the app's manifest under key, as behaviorutil reads it. */
    public static int getIntMetaData(Context context, String key) {
        return com.mivaro.behaviorutil.utils.CommonUtils.getIntMetaData(context, key);
    }

    /** Opens the native login page (a web page asked for the login). */
    public static void toLoginPage(android.app.Activity activity) {
        com.mivaro.smarthome.modulelibrary.ModuleManager.gotoLoginActivity(activity);
    }
    // The server asks for sign-in by a "passport.login.flag: true" header on the reply
    public static boolean isLogin(org.apache.http.Header[] headers) {
        // A null array returns false. The header name is compared case-sensitively and the value
        // must be exactly "true"; the first matching header returns at once.
        if (headers != null) {
            for (org.apache.http.Header header : headers) {
                if ("passport.login.flag".equals(header.getName()) && "true".equals(header.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    // The older bind-fail pages: the same QQ chat with the service team as the contact-us screen
    public static void startQQTerm(Context context) {
        SmarthomeCommonUtils.startQQTerm(context);
    }
}
