/*
 * Collects device, SIM, network, screen, storage and CPU facts from Android system services, Build
 * fields and /proc files, and derives a persistent identifier from them. getDcid looks for the
 * identifier first in a system setting, then in a file under external storage. Only when both are
 * empty does it check three permissions, create a value with generateDcid and write it to both
 * places. getDeviceInfo gathers most of the other getters into one JSONObject of string values.
 * Every method is static and reads fresh values on each call, so there is no shared state.
 */
package com.galdarix.uhome.uAccount.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.galdarix.library.common.log.Logger2;
import com.galdarix.library.common.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo2 {

    private static final String KEY_SIM = "sim";
    private static final String KEY_ICCID = "iccid";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_AGENT = "agent";
    private static final String KEY_VISIT_DATE = "visit_date";
    private static final String KEY_MOBILE_OS = "mobile_os";
    private static final String KEY_SIMCARD_TYPE = "simcard_type";
    private static final String KEY_NETWORK_TYPE = "network_type";
    private static final String KEY_MAC = "mac";
    private static final String KEY_SCREEN = "screen";

    private static final String KEY_CPU_TYPE = "cpu_type";
    private static final String KEY_CPU_FIRM = "cpu_firm";
    private static final String KEY_KERNEL_VERSION = "kernel_version";
    private static final String KEY_SYS_LANGUAGE = "sys_language";
    private static final String KEY_HAS_SDCARD = "has_sdcard";
    private static final String KEY_LEFT_SPACE_SDCARD = "left_space_sdcard";
    private static final String KEY_LEFT_SPACE_PHONE = "left_space_phone";
    private static final String KEY_ALLOW_UNKNOWN_RES = "allow_unknown_res";
    /**
     * The JSON field name is the literal text of this constant, so changing the text changes the
     * output field, while renaming the constant does not.
     */
    private static final String KEY_PERMISSION_SILENT = "permission_slient";
    private static final String KEY_PERMISSION_ROOT = "permission_root";

    /**
     * DCID_KEY names the Settings.System entry that caches the identifier, and CONFIG_PATH is
     * appended to the external storage directory to locate the file that holds the same value.
     */
    private static final String DCID_KEY = "dcid.uplus.com";
    private static final String CONFIG_PATH = "/.dciduPlus/.dcidConfig";

    private static final String TAG = "DeviceUtil";

    /**
     * Returns the first non-empty identifier found in this order: the system setting, then the
     * external-storage file, then a newly generated value. A new value is created only when both
     * stores are empty or unreadable.
     */
    public static String getDcid(Context context) {
        String dcid = null;
        if ((dcid = Settings.System.getString(context.getContentResolver(), DCID_KEY)) != null && !""
                .equals(dcid)) {
            return dcid;
        }
        if ((dcid = readDcidFile()) != null && !"".equals(dcid)) {
            // Copying the file's value back into the setting means the next call returns at the
            // first step, and it restores the setting after it was cleared.
            Settings.System.putString(context.getContentResolver(), DCID_KEY, dcid);
            return dcid;
        }

        // check permissions
        checkPermission2(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the storage check just above, each failing check throws SecurityException before
        // anything is generated or written. The caller then sees the exception instead of an
        // identifier.
        checkPermission2(context, android.Manifest.permission.WRITE_SETTINGS);
        checkPermission2(context, android.Manifest.permission.READ_PHONE_STATE);

        dcid = generateDcid(context);
        // writeDcidFile swallows its own failures, so the setting may end up holding the only copy
        // of the new value.
        writeDcidFile(dcid);
        Settings.System.putString(context.getContentResolver(), DCID_KEY, dcid);
        return dcid;
    }

    /**
     * Unlike getDeviceId, this catches any exception from the telephony call, such as one caused
     * by a missing phone-state permission. It logs the error and returns null.
     */
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                imei = manager.getDeviceId();
            }
        } catch (Exception e) {
            Logger2.error("Read IMEI failed :" + e);
        }
        return imei;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * 收集设备信息，"1" / "0" 表示是 / 否
     */
    public static JSONObject getDeviceInfo(Context context) {
        // A null context yields null rather than an empty object.
        if (context == null) {
            return null;
        }
        JSONObject info = new JSONObject();
        try {
            String hasSdcard = isSdcardMounted() ? "1" : "0";
            long sdcardFreeSpace = getSdcardFreeSpace();
            long systemFreeSpace = getSystemFreeSpace();
            String allowUnknownSource = isUnknownSourceAllowed(context) ? "1" : "0";
            String canSilentInstall = hasInstallPackagesPermission(context) ? "1" : "0";
            String rooted = !isRooted() ? "0" : "1";
            // JSONObject.put with a null value removes the key, so a getter that returns null
            // (MAC, IMEI, SIM fields) leaves that field out of the result.
            info.put(KEY_MAC, getMacAddress(context));
            info.put(KEY_IMEI, getImei(context));
            info.put(KEY_MOBILE_OS, getOsVersion());
            info.put(KEY_SCREEN, getScreenResolution(context));
            info.put(KEY_SIMCARD_TYPE, getSimCardType(context));
            // Only JSONException is caught below, so an exception thrown by these TelephonyManager
            // calls propagates to the caller of getDeviceInfo.
            info.put(KEY_SIM, getSubscriberId(context));
            info.put(KEY_ICCID, getSimSerialNumber(context));
            info.put(KEY_AGENT, getBrand() + "|" + getModel());
            // getCpuInfo rereads /proc/cpuinfo on each call, so the file is read twice here. It
            // always returns a two-element array, so the indexing cannot fail, but a null element
            // drops that key.
            info.put(KEY_CPU_TYPE, getCpuInfo()[0]);
            info.put(KEY_CPU_FIRM, getCpuInfo()[1]);
            // Written as an empty string; getKernelVersion is not called here.
            info.put(KEY_KERNEL_VERSION, "");
            info.put(KEY_SYS_LANGUAGE, getLocaleCode());
            info.put(KEY_HAS_SDCARD, hasSdcard);
            // Free space is in bytes, written as a decimal string; 0 means the SD card is not
            // mounted.
            info.put(KEY_LEFT_SPACE_SDCARD, "" + sdcardFreeSpace);
            info.put(KEY_LEFT_SPACE_PHONE, "" + systemFreeSpace);
            info.put(KEY_ALLOW_UNKNOWN_RES, allowUnknownSource);
            info.put(KEY_PERMISSION_SILENT, canSilentInstall);
            info.put(KEY_PERMISSION_ROOT, rooted);
        } catch (JSONException e) {
            // On a JSON error the stack trace is printed and the partly filled object is still
            // returned.
            e.printStackTrace();
        }
        return info;
    }

    /**
     * No exception handling here, unlike getImei, so a telephony failure reaches the caller.
     */
    public static String getDeviceId(Context ctx) {
        if (ctx == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public static String getSubscriberId(Context ctx) {
        if (ctx == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSubscriberId();
    }

    public static String getSimSerialNumber(Context ctx) {
        if (ctx == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimSerialNumber();
    }

    /**
     * 根据 IMSI 前缀判断运营商，无法判断时返回 IMSI 本身
     */
    public static String getSimCardType(Context ctx) {
        if (ctx == null) {
            return "UNKNOWN";
        }
        // The permission is checked through PackageManager first, so a missing permission returns
        // "UNKNOWN" instead of throwing from getSubscriberId.
        if (PackageManager.PERMISSION_DENIED == ctx.getPackageManager()
                .checkPermission(Manifest.permission.READ_PHONE_STATE, ctx.getPackageName())) {
            Logger2.warn("telephony service permission denied!!");
            return "UNKNOWN";
        }
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();
        // The IMSI prefix selects the label. For example, "46002…" matches the first test and
        // returns the label commented as China Mobile, and "46001…" returns the China Unicom
        // label. "46009…" matches none of the prefixes and the IMSI itself is returned. An empty
        // or null IMSI gives "UNKNOWN".
        if (!StringUtil.isEmpty(imsi)) {
            if (!imsi.startsWith("46000") && !imsi.startsWith("46002")) {
                if (imsi.startsWith("46001")) {
                    return "\u4e2d\u56fd\u8054\u901a"; // China Unicom
                }
                return imsi.startsWith("46003") ? "\u4e2d\u56fd\u7535\u4fe1" : imsi; // China Telecom
            }
            return "\u4e2d\u56fd\u79fb\u52a8"; // China Mobile
        }
        return "UNKNOWN";
    }

    /**
     * Returns the twelve-zero placeholder when WifiManager or the connection info is unavailable.
     * Otherwise it returns whatever WifiInfo reports, which may itself be null.
     */
    public static String getMacAddress(Context pContext) {
        if (pContext == null) {
            return null;
        }

        final WifiManager wifiMgr = (WifiManager) pContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr == null) {
            return "000000000000";
        }
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        if (wifiInfo != null) {
            return wifiInfo.getMacAddress();
        }
        return "000000000000";
    }

    public static String getSimCountryIso(Context ctx) {
        if (ctx == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimCountryIso();
    }

    public static String getLocaleCountry(Context ctx) {
        if (ctx == null) {
            return null;
        }
        return ctx.getResources().getConfiguration().locale.getCountry();
    }

    public static String getNetworkOperatorName(Context ctx) {
        if (ctx == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getNetworkOperatorName();
    }

    @SuppressLint("NewApi")
    private static String getBuildInfoDigits() {
        // Builds a 15-digit fallback string from the lengths of twelve Build fields, each reduced
        // to one digit by normalizeDigit, followed by three random digits from 1 to 9. For
        // example, a 6-character BRAND contributes "6" and a 14-character MODEL contributes "4".
        return "" + normalizeDigit(Build.BOARD.length()) + normalizeDigit(Build.BOOTLOADER.length())
                + normalizeDigit(Build.BRAND.length()) + normalizeDigit(Build.CPU_ABI.length())
                + normalizeDigit(Build.DEVICE.length()) + normalizeDigit(Build.DISPLAY.length())
                + normalizeDigit(Build.HARDWARE.length()) + normalizeDigit(Build.MANUFACTURER.length())
                + normalizeDigit(Build.MODEL.length()) + normalizeDigit(Build.PRODUCT.length())
                + normalizeDigit(Build.CPU_ABI2.length()) + normalizeDigit(Build.ID.length()) + randomDigits(3);
    }

    /**
     * Returns "" when the file is missing or any read fails, so getDcid treats both cases as "not
     * stored".
     */
    private static String readDcidFile() {
        String result = "";
        String filePath = Environment.getExternalStorageDirectory() + CONFIG_PATH;
        File file = new File(filePath);
        if (!file.exists()) {
            return result;
        }

        try {
            FileReader reader = new FileReader(file);
            BufferedReader br = new BufferedReader(reader);
            String data;
            StringBuilder sb = new StringBuilder();
            // readLine strips line terminators and the lines are joined with no separator, so a
            // trailing newline in the file is not part of the value.
            while ((data = br.readLine()) != null) {
                sb.append(data);
            }
            br.close();
            return sb.toString();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * An empty value is never written. Otherwise the parent directories are created and the file
     * is overwritten rather than appended, and any failure is silently ignored.
     */
    private static void writeDcidFile(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        File file = new File(Environment.getExternalStorageDirectory(), CONFIG_PATH);
        try {
            new File(file.getParent()).mkdirs();
            FileWriter writer = new FileWriter(file, false);
            writer.write(content);
            writer.flush();
            writer.close();
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the context, WifiManager or connection info is missing.
     */
    public static String getBssid(Context pContext) {
        if (pContext == null) {
            return null;
        }

        final WifiManager wifiMgr = (WifiManager) pContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr != null) {
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (wifiInfo != null) {
                return wifiInfo.getBSSID();
            }
        }
        return null;
    }

    /**
     * 判断手机锁屏是否开启
     */
    public static boolean isKeyguardLocked(Context ctx) {
        if (ctx == null) {
            return false;
        }
        final KeyguardManager km = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }

    /**
     * Check if setting allow unknown source
     */
    public static boolean isUnknownSourceAllowed(Context context) {
        if (context == null) {
            return false;
        }
        // INSTALL_NON_MARKET_APPS is read as a float and counts as allowed only when it equals 1.
        // If the setting is absent, the stack trace is printed and false is returned.
        try {
            float result = Settings.Secure.getFloat(context.getContentResolver(),
                    Settings.Secure.INSTALL_NON_MARKET_APPS);
            return result == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Check if can silent install package
     */
    public static boolean hasInstallPackagesPermission(Context context) {
        if (context == null) {
            return false;
        }
        // checkCallingOrSelfPermission grants if either this app or the process of the current IPC
        // caller holds the permission.
        int result = context
                .checkCallingOrSelfPermission(Manifest.permission.INSTALL_PACKAGES);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Concatenates the IMEI (or the build-length digits when the IMEI is empty), ANDROID_ID, a
     * random UUID and a time remainder, then MD5-hashes the result into 32 uppercase hex
     * characters. A null ANDROID_ID is appended as "null". The random UUID makes each generated
     * value differ from earlier ones, so only the stored copy keeps the identifier stable.
     */
    private static String generateDcid(Context context) {
        StringBuilder builder = new StringBuilder();
        String unique = getImei(context);
        if (TextUtils.isEmpty(unique)) {
            unique = getBuildInfoDigits();
        }

        builder.append(unique).append(getAndroidId(context)).append(UUID.randomUUID().toString())
                .append((int) (System.currentTimeMillis() % (Integer.parseInt(randomDigits(4)))));
        return md5Hex(builder.toString().getBytes());
    }

    public static int[] getScreenSize(Context pContext) {
        if (pContext == null) {
            return null;
        }
        int[] pixel = new int[2];
        final DisplayMetrics metrics = new DisplayMetrics();
        // get window manager
        WindowManager windowManager = (WindowManager) pContext
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // getRealHeight is non-zero only on API level 13. Everywhere else the height from
        // DisplayMetrics is kept.
        int realHeight = getRealHeight(windowManager);
        if (realHeight > 0) {
            height = realHeight;
        }
        pixel[0] = width;
        pixel[1] = height;
        return pixel;
    }

    public static int[] getScreenDensity(Context pContext) {
        if (pContext == null) {
            return null;
        }
        int[] pixel = new int[2];
        final DisplayMetrics metrics = new DisplayMetrics();
        // get window manager
        WindowManager windowManager = (WindowManager) pContext
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // The cast truncates the density scale: 1.5 becomes 1 and 2.75 becomes 2. Both array
        // elements receive the same value.
        int density = (int) (metrics.density);

        pixel[0] = pixel[1] = density;
        return pixel;
    }

    /**
     * get screen resolution
     *
     * @return 格式 widthPixels*heightPixels
     */
    public static String getScreenResolution(Context pContext) {
        if (pContext == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        final DisplayMetrics metrics = new DisplayMetrics();
        // get window manager
        WindowManager windowManager = (WindowManager) pContext
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int realHeight = getRealHeight(windowManager);
        if (realHeight > 0) {
            height = realHeight;
        }
        sb.append(String.valueOf(width));
        sb.append("*");
        sb.append(String.valueOf(height));
        return sb.toString();
    }

    /**
     * Calls Display.getRealHeight by reflection only when the SDK level is exactly 13. It returns
     * 0 on other levels or on any reflection failure, and callers treat 0 as "keep the metrics
     * height".
     */
    private static int getRealHeight(WindowManager wm) {
        int result = 0;
        try {
            if (Build.VERSION.SDK_INT == 13) {
                Display display = wm.getDefaultDisplay();
                Method mt = Display.class.getMethod("getRealHeight");
                result = (Integer) mt.invoke(display);
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Keeps only the last decimal digit of lengths of 10 or more, so 14 becomes 4 and 20 becomes
     * 0. Smaller lengths pass through unchanged, so non-negative lengths always map to 0–9.
     */
    private static int normalizeDigit(int length) {
        if (length >= 10 && length != 0) {
            length = length % 10;
        }
        return length;
    }

    private static String randomDigits(int length) {
        StringBuilder builder = new StringBuilder();
        Random rnd = new Random();
        for (int i = 0; i < length; i++) {
            // nextInt(9) + 1 gives digits from 1 to 9 only, so a result never contains a zero
            // digit.
            builder.append(rnd.nextInt(9) + 1);
        }
        return builder.toString();
    }

    /**
     * Returns the MD5 of the bytes as 32 uppercase hex characters. A missing MD5 provider is
     * rethrown unchecked.
     */
    public static String md5Hex(final byte[] bytes) {
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(bytes);
            return toHex(messageDigest.digest());
        } catch (final NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff turns signed bytes into 0–255, so byte -1 becomes "FF". A
            // single-digit value such as 0x0A gives "A", which is padded to "0A" below.
            String hex = Integer.toHexString(b & 0xff).toUpperCase();
            if (hex.length() == 1) {
                builder.append("0");
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    /**
     * Checks the permission grant for this app's package and throws SecurityException naming the
     * first permission that is denied.
     */
    private static void checkPermission2(Context context, String permission) {
        if (PackageManager.PERMISSION_DENIED == context.getPackageManager().checkPermission(permission,
                context.getPackageName())) {
            throw new SecurityException("Permission Denial: requires permission " + permission);
        }
    }

    /**
     * Returns the first non-loopback address in interface enumeration order, which may be an IPv6
     * or link-local address. Returns null when none is found or enumeration fails.
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress()) {
                        return address.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            Logger2.error(e.toString());
        }
        return null;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Maps the default locale's country, not its language. For example, zh_CN gives "2", en_US
     * gives "4", and en_GB or zh_HK gives "5".
     */
    public static String getLocaleCode() {
        String code = "5"; // 5 其它
        Locale loc = Locale.getDefault();
        String country = loc.getCountry();
        if ("CN".equals(country)) {
            code = "2"; // 2	中文简体
        } else if ("TW".equals(country)) {
            code = "3"; // 3	中文繁体
        } else if ("US".equals(country)) {
            code = "4"; // 	4	英语
        }
        return code;
    }

    public static long getSdcardFreeSpace() {
        // calculate sdcard free space
        long freeSpace = 0;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            // Both factors are held as long before multiplying, so a 4096-byte block size times
            // 1,000,000 free blocks gives 4,096,000,000 without int overflow.
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            freeSpace = blockSize * availableBlocks;
        }
        return freeSpace;
    }

    public static boolean isSdcardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static long getSystemFreeSpace() {
        // calculate system free space
        File path = Environment.getRootDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        return blockSize * availableBlocks;
    }

    /**
     * Tries three su paths in turn and returns true if any one exists. When the first path exists,
     * file is never reassigned, so the final check still sees it.
     */
    public static boolean isRooted() {
        File file = new File("/system/bin/su");
        if (!file.exists()) {
            file = new File("/system/xbin/su");
            if (!file.exists()) {
                file = new File("/system/local/su");
            }
        }
        return file.exists();
    }

    /**
     * Element 0 is the text after ": " on the first line of /proc/cpuinfo. Element 1 is the same
     * part of the first line containing "Hardware", so "Hardware\t: XYZ" gives "XYZ". An element
     * stays null when its line or separator is absent or the file cannot be read.
     */
    public static String[] getCpuInfo() {
        String hardware = null;
        String[] cpuInfoArr = null;
        try {
            cpuInfoArr = new String[2];
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader reader = new BufferedReader(fr, 8192);
            String firstLine = reader.readLine();
            if (null != firstLine) {
                int beginIndex = firstLine.indexOf(": ");
                if (-1 != beginIndex) {
                    cpuInfoArr[0] = firstLine.substring(beginIndex + 2);
                }
            }// model

            hardware = "";
            // Starting from "" forces at least one read. The loop ends at the first matching line
            // or at end of file (null).
            while (null != hardware && -1 == hardware.indexOf("Hardware"))
                hardware = reader.readLine();
            if (null != hardware) {
                int beginIndex = hardware.indexOf(": ");
                if (-1 != beginIndex) {
                    cpuInfoArr[1] = hardware.substring(beginIndex + 2);
                }
            }
            reader.close();
        } catch (IOException e) {
        }
        return cpuInfoArr;
    }

    public static String getKernelVersion() {
        String kernelVersion = null;
        try {
            FileReader fr = new FileReader("/proc/version");
            BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
            String readLine = localBufferedReader.readLine();
            // Takes the third whitespace-separated token of the first line. For example, "Linux
            // version 4.9.0 …" gives "4.9.0". Returns null if the file cannot be read.
            kernelVersion = readLine.split("\\s+")[2];
            localBufferedReader.close();
        } catch (IOException e) {
        }
        return kernelVersion;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Rom 厂商 build 号，即 Build.DISPLAY 按 "_" 分隔后的第一段。
     * 例如：sprd6825_vsun_byh_user-4.2.1_1328596403，rom 厂商 build 号等于sprd6825
     */
    public static String getRomPrefix() {
        // Returns "" unless Build.DISPLAY splits into at least two parts on "_", so a value with
        // no underscore gives "".
        String result = "";
        String buildNumber = android.os.Build.DISPLAY;
        if (buildNumber == null) {
            return result;
        }
        String[] list = buildNumber.split("_");
        if (list != null && list.length >= 2) {
            result = list[0];
        }
        return result;
    }

    /**
     * Rom 版本号，即 Build.DISPLAY 按 "_" 分隔后的第二段
     */
    public static String getRomBuild() {
        // With the example shown for getRomPrefix, "sprd6825_vsun_byh_user-4.2.1_1328596403", this
        // returns "vsun". Like getRomPrefix, it returns "" when there is no underscore.
        String result = "";
        String buildNumber = android.os.Build.DISPLAY;
        if (buildNumber == null) {
            return result;
        }
        String[] list = buildNumber.split("_");
        if (list != null && list.length >= 2) {
            result = list[1];
        }
        return result;
    }

    public static String getLine1Number2(Context ctx) {
        if (ctx == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getLine1Number();
    }
}
