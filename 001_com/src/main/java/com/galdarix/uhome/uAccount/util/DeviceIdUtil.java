/*
 * Returns a device identifier that stays the same across calls by storing it and reading it back,
 * with different storage chains depending on the API level. From API 23, it checks an app-internal
 * file first, then the system settings key, then a file on external storage, and otherwise
 * hex-encodes Build fields; whatever it finds or builds is written to the internal file. Below API
 * 23, it checks settings, then the external file (copying that value into settings), and otherwise
 * mixes the IMEI or a length fingerprint with the Android id, a random UUID and a time value, then
 * writes the result to both the external file and settings. Other helpers expose the IMEI, the
 * Android id, the OS version and the model.
 */
package com.galdarix.uhome.uAccount.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.galdarix.library.common.io.FileUtil;
import com.galdarix.library.common.log.Logger2;

import java.io.File;
import java.io.IOException;
import java.util.Random;
import java.util.UUID;

/**
 * 生成设备识别码工具类。
 */

public class DeviceIdUtil {

    /**
     * The id is stored under this key in Settings.System, where readers on both paths look for it.
     */
    private final static String SETTINGS_KEY = "dcid.uplus.com";

    /**
     * This relative path is appended both to the app's files directory and to the external storage
     * root, so the two copies share a name.
     */
    private static final String CONFIG_PATH = "/.dciduPlus/.dcidConfig";

    public static String getDeviceId(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context should not be null");
        }

        String id;
        // Only the branch below 23 writes to settings and external storage. From 23, new values go
        // only to the app's own files directory.
        if (Build.VERSION.SDK_INT < 23) {
            id = resolveLegacyId(context);
        } else {
            id = resolveDeviceId(context);
        }
        return id;
    }

    private static String resolveDeviceId(Context context) {
        // Because the internal file is checked first, once a value has been saved there, later
        // calls no longer read settings or external storage.
        String result = readCachedId(context);
        if (!TextUtils.isEmpty(result)) {
            Logger2.debug("found cached clientId；%s", result);
            return result;
        }

        result = readSettingsId(context);
        if (!TextUtils.isEmpty(result)) {
            Logger2.debug("found old clientId in settings；%s", result);
            saveToInternalStorage(context, result);
            return result;
        }

        result = readSdcardId(context);
        if (!TextUtils.isEmpty(result)) {
            Logger2.debug("found old clientId in sdcard；%s", result);
            saveToInternalStorage(context, result);
            return result;
        }

        // This id has no random part, so if the cached copy is lost it is rebuilt the same way
        // from the same Build values.
        result = buildHardwareId();
        Logger2.debug("generate new clientId；%s", result);
        saveToInternalStorage(context, result);

        return result;
    }

    private static String buildHardwareId() {
        StringBuffer sb = new StringBuffer();
        sb.append(Build.SERIAL);
        sb.append(Build.BOARD);
        sb.append(Build.BRAND);
        sb.append(Build.DEVICE);
        sb.append(Build.HARDWARE);
        sb.append(Build.MANUFACTURER);
        sb.append(Build.PRODUCT);
        sb.append(Build.MODEL);
        // Upper-casing before encoding makes fields that differ only in letter case produce the
        // same bytes.
        String upper = sb.toString().toUpperCase();
        return HexUtil.encode(upper.getBytes());
    }

    private static String readCachedId(Context context) {
        try {
            File file = new File(context.getFilesDir(), CONFIG_PATH);
            // Returns null when the file is absent or reading throws. Callers use
            // TextUtils.isEmpty, so empty content is treated as missing too.
            if (file.exists()) return FileUtil.readFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String readSettingsId(Context context) {
        return Settings.System.getString(context.getContentResolver(), SETTINGS_KEY);
    }

    private static void saveToInternalStorage(Context context, String id) {
        File file = new File(context.getFilesDir(), CONFIG_PATH);
        writeIdFile(file, id);
    }

    private static String resolveLegacyId(Context context) {
        String dcid = readSettingsId(context);
        if (!TextUtils.isEmpty(dcid)) {
            Logger2.debug("setting file dcid is " + dcid);
            return dcid;
        }

        dcid = readSdcardId(context);
        if (!TextUtils.isEmpty(dcid)) {
            Logger2.debug("local file dcid is " + dcid);
            // Copying the value into settings lets the next call stop at the first lookup.
            saveToSettings(context, dcid);
            return dcid;
        }

        dcid = generateNewId(context);
        saveToExternalStorage(context, dcid);
        saveToSettings(context, dcid);
        return dcid;
    }

    /**
     * Keeps only the last decimal digit for lengths of 10 or more, so 23 becomes 3. Lengths 0 to 9
     * are returned unchanged, and every result is a single digit.
     */
    private static int toSingleDigit(int length) {
        if (length >= 10 && length != 0) {
            length %= 10;
        }
        return length;
    }

    /**
     * Returns 15 characters: one digit for each of the 12 Build field lengths, then 3 random
     * digits. For example, a BOARD value of length 7 contributes "7".
     */
    private static String fingerprintMd5() {
        StringBuilder md5b = new StringBuilder();
        md5b.append(toSingleDigit(Build.BOARD.length()));
        md5b.append(toSingleDigit(Build.BOOTLOADER.length()));
        md5b.append(toSingleDigit(Build.BRAND.length()));
        md5b.append(toSingleDigit(Build.CPU_ABI.length()));
        md5b.append(toSingleDigit(Build.DEVICE.length()));
        md5b.append(toSingleDigit(Build.DISPLAY.length()));
        md5b.append(toSingleDigit(Build.HARDWARE.length()));
        md5b.append(toSingleDigit(Build.MANUFACTURER.length()));
        md5b.append(toSingleDigit(Build.MODEL.length()));
        md5b.append(toSingleDigit(Build.PRODUCT.length()));
        md5b.append(toSingleDigit(Build.CPU_ABI2.length()));
        md5b.append(toSingleDigit(Build.ID.length()));
        md5b.append(randomDigits(3));
        return md5b.toString();
    }

    public static String getImei(Context context) {
        String imei = null;

        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                // If this call throws, for instance because a permission is missing, the exception
                // is logged and null is returned.
                imei = manager.getDeviceId();
            }
        } catch (Exception e) {
            Logger2.error("Read IMEI failed: %s", e);
        }

        return imei;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String generateNewId(Context context) {
        StringBuilder sb = new StringBuilder();

        String imei = getImei(context);
        // When no IMEI is available, the fingerprint string takes its place in the generated id.
        if (TextUtils.isEmpty(imei)) imei = fingerprintMd5();

        String androidId = getAndroidId(context);

        String uuid = UUID.randomUUID().toString();

        long ms = System.currentTimeMillis();
        // The divisor is a random 4-digit number between 1111 and 9999 and is never zero. For
        // example, 1000000 % 1234 = 460. The remainder is always below 9999, so the int cast below
        // loses nothing.
        ms = ms % Integer.parseInt(randomDigits(4));

        sb.append(imei);
        sb.append(androidId);
        sb.append(uuid);
        sb.append((int) ms);

        String src = sb.toString();
        return HexUtil.encode(src.getBytes());
    }

    private static String randomDigits(int size) {
        StringBuilder result = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < size; i++) {
            // nextInt(9) + 1 gives digits from 1 to 9 and never 0, which keeps the parsed divisor
            // in generateNewId above zero.
            result.append(random.nextInt(9) + 1);
        }

        return result.toString();
    }

    public static String readSdcardId(Context context) {
        String result = null;

        // Android M 及以上需先检查读取 sdcard 的权限，没有权限则返回 null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        File file = new File(Environment.getExternalStorageDirectory(), CONFIG_PATH);
        if (!file.exists()) return null;
        try {
            result = FileUtil.readFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Null when the file does not exist or the read throws.
        return result;
    }

    private static void saveToExternalStorage(Context context, String id) {
        File file = new File(Environment.getExternalStorageDirectory(), CONFIG_PATH);
        writeIdFile(file, id);
    }

    private static void saveToSettings(Context context, String id) {
        Settings.System.putString(context.getContentResolver(), SETTINGS_KEY, id);
    }

    private static void writeIdFile(File configFile, String id) {
        try {
            File parent = configFile.getParentFile();
            // If the parent directory cannot be created, or createNewFile returns false, nothing
            // is written. IOExceptions are only printed, so callers still return their id even
            // when it was not saved.
            if (!parent.exists() && !parent.mkdirs()) {
                Logger2.error("getDCID Error,saveDeviceId mkdir error");
                return;
            }
            if (!configFile.exists()) {
                if (!configFile.createNewFile()) {
                    return;
                }
            }
            FileUtil.writeFile(configFile, id);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getOsVersionName() {
        // For example, "Android_" followed by the release string, such as Android_9.
        return "Android_" + Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

}
