/*
 * Gathers device and process metrics as plain values, each method catching its own failures and
 * returning a neutral value such as "", "-", -1, 0 or zeros. Network type and SIM operator return
 * early unless hasPermission passes, while the device id falls back to android_id. CPU figures
 * come from /proc counters below API 26 and from a top command from API 26 on; getTotalCpuTime
 * stores the parsed counters in the shared cpuStat, which getCpuUsage reads right after each call.
 * Memory and storage sizes are reported in kilobytes.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.PermissionChecker;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import app.solrenor.core.StatisticsService;
import app.trace.core.common.LogUtil2;
import app.trace.core.config.ConfigObserver;

/**
 * The only field the methods read or write is cpuStat; the lint suppression covers the system
 * service calls below.
 */
@SuppressLint("MissingPermission")
public class DeviceUtils2 {
    /**
     * Written only by getTotalCpuTime and read by getCpuUsage, so all callers share and overwrite
     * the same counters.
     */
    public static CpuStat cpuStat = new CpuStat();
    public static Boolean permissionCached;

    /**
     * Returns "" when the permission is missing, no network is active, the network is not
     * connecting, or a call throws.
     */
    public static String getNetworkType(Context param1Context) {
        boolean bool = hasPermission(param1Context, "android.permission.ACCESS_NETWORK_STATE");
        String str = "";
        if (!bool) {
            LogUtil2.warn("权限错误，请添加并授权android.permission.ACCESS_NETWORK_STATE");
            return "";
        }
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) param1Context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (networkInfo != null)
                if (networkInfo.isConnectedOrConnecting()) {
                    int type = networkInfo.getType();
                    // Type 0 is a mobile connection, whose subtype picks a generation label; types
                    // 1 and 9 give "WIFI" and any other type the other label.
                    if (type != 0) {
                        // 1: Wi-Fi, 9: Ethernet
                        if (type != 1 && type != 9) {
                            str = "其他";
                        } else {
                            str = "WIFI";
                        }
                    } else {
                        // For example subtype 13 returns "4G", 3 returns "3G", 7 breaks out to
                        // "2G", and an unlisted value such as 0 returns the other label.
                        int i = networkInfo.getSubtype();
                        switch (i) {
                            default:
                                return "其他";
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                            case 14:
                            case 15:
                            case 3:
                            case 5:
                            case 6:
                                return "3G";
                            case 13:
                                return "4G";
                            case 7:
                            case 11:
                            case 1:
                            case 2:
                            case 4:
                                break;
                        }
                        return "2G";
                    }
                } else {
                    str = "";
                }
        } catch (Exception exception) {
            LogUtil2.error("DeviceUtils", exception);
            return str;
        }
        return str;
    }

    /**
     * True only when PermissionChecker.b returns 0; an exception from that call is logged and
     * counts as false.
     */
    public static boolean hasPermission(Context paramContext, String paramString) {
        boolean bool;
        try {
            bool = false;
            if (PermissionChecker.b(paramContext, paramString) == 0)
                bool = true;
            return bool;
        } catch (Exception exception) {
            LogUtil2.logError((Throwable) exception);
            bool = false;
        }
        return bool;
    }

    /**
     * From API 26 on this returns 0 without reading, which is why getCpuUsage uses top there;
     * below that any read or parse failure also gives 0.
     */
    public static long getProcessCpuTime() {
        if (Build.VERSION.SDK_INT >= 26)
            return 0L;
        try {
            int i = android.os.Process.myPid();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + i + "/stat")), 1000);
            String str = bufferedReader.readLine();
            bufferedReader.close();
            // Splitting on single spaces makes indices 13 to 16 the fourteenth through seventeenth
            // fields of the stat line.
            String[] arrayOfString = str.split(" ");
            // utime + stime + cutime + cstime
            return Long.parseLong(arrayOfString[13]) + Long.parseLong(arrayOfString[14]) + Long.parseLong(arrayOfString[15]) + Long.parseLong(arrayOfString[16]);
        } catch (Throwable throwable) {
            return 0L;
        }
    }

    /**
     * Tries the telephony device id first, then android_id, and finally "-".
     */
    public static String getDeviceId3(Context param1Context) {
        String str = "";
        boolean bool = hasPermission(param1Context, "android.permission.READ_PHONE_STATE");
        if (bool) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) param1Context.getSystemService("phone");
                str = telephonyManager.getDeviceId();
                // An id equal, ignoring case, to either fixed value is cleared so the android_id
                // fallback runs.
                if (ConfigObserver.isNotEmpty(str) && (str.equalsIgnoreCase("0123456789abcdef") || str.equalsIgnoreCase("000000000000000")))
                    str = "";
            } catch (Exception exception) {
                LogUtil2.error("DeviceUtils", exception);
                str = "";
            }
        } else {
            str = "";
        }
        if (TextUtils.isEmpty(str)) {
            try {
                String str1 = Settings.System.getString(param1Context.getContentResolver(), "android_id");
                str = str1;
                if (!ConfigObserver.isEmpty(str1)) {
                    str = str1;
                    // An empty android_id, or one equal to the fixed value here, is rejected the
                    // same way.
                    if (!str1.equals("9774d56d682e549c"))
                        return str1;
                }
            } catch (Throwable throwable) {
                LogUtil2.error("DeviceUtils", throwable);
            }
            // Also reached after an exception, leaving "-" as the last fallback.
            str = "-";
        }
        return str;
    }

    /**
     * Returns -1 when the permission is missing, the code is unrecognized or a call throws.
     */
    public static int getSimOperatorType(Context param1Context) {
        boolean bool = hasPermission(param1Context, "android.permission.READ_PHONE_STATE");
        if (!bool) {
            LogUtil2.warn("权限错误，请添加并授权android.permission.READ_PHONE_STATE");
            return -1;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) param1Context.getSystemService("phone");
            String str = telephonyManager.getSimOperator();
            byte b = -1;
            // Cases are hash codes of the recognized code strings, each confirmed with equals; a
            // mismatch falls through to later checks until a break, so b stays -1 when nothing
            // matches, as for an empty code.
            switch (str.hashCode()) {

                default:
                    switch (str.hashCode()) {
                        case 49679474:
                            if (str.equals("46004"))
                                b = 2;
                            break;
                        case 49679473:
                            if (str.equals("46003"))
                                b = 6;
                            break;
                        case 49679472:
                            if (str.equals("46002"))
                                b = 1;
                            break;
                        case 49679471:
                            if (str.equals("46001"))
                                b = 3;
                            break;
                        case 49679470:
                            if (str.equals("46000"))
                                b = 0;
                            break;
                    }
                case 49679502:
                    if (str.equals("46011")) {
                        b = 8;
                        break;
                    }
                case 49679479:
                    if (str.equals("46009")) {
                        b = 5;
                        break;
                    }
                case 49679476:
                    if (str.equals("46006")) {
                        b = 4;
                        break;
                    }
                case 49500729:
                    if (str.equals("40005"))
                        b = 7;
                    break;
            }
            // groups the operator codes into 1, 2 or 3
            switch (b) {
                // For instance "46002" passes through the inner switch to b = 1 and returns 1,
                // while "46011" sets b to 8 and returns 3.
                case 3:
                case 4:
                case 5:
                    return 2;
                case 6:
                case 7:
                case 8:
                    return 3;
                case 0:
                case 1:
                case 2:
                    return 1;
            }
            return -1;
        } catch (Exception exception) {
            LogUtil2.error("DeviceUtils", exception);
            return -1;
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Returns "WIDTHxHEIGHT" in pixels, such as "1080x2400", or "" when the window service is
     * missing or a call throws.
     */
    public static String getScreenResolution(Context paramContext) {
        String str = "";
        try {
            WindowManager windowManager = (WindowManager) paramContext.getSystemService("window");
            if (windowManager != null) {
                Point point;
                DisplayMetrics displayMetrics;
                Display display = windowManager.getDefaultDisplay();
                // Below API 17 getSize is used, which leaves out system decoration areas; from 17
                // on getRealSize reports the full display.
                if (Build.VERSION.SDK_INT < 17) {
                    point = new Point();
                    display.getSize(point);
                } else {
                    point = new Point();
                    display.getRealSize(point);
                }
                if (point.x != 0 && point.y != 0)
                    str = point.x + "x" + point.y;
                // A zero width or height leaves the string empty, so DisplayMetrics supplies the
                // size instead.
                if (TextUtils.isEmpty(str)) {
                    displayMetrics = new DisplayMetrics();
                    display.getMetrics(displayMetrics);
                    str = displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
                }
            }
        } catch (Throwable throwable) {
            LogUtil2.logError(throwable);
            return "";
        }
        return str;
    }

    /**
     * Returns {process percent, device busy percent}; from API 26 on the second value is always 0.
     */
    public static float[] getCpuUsage() {
        float f;
        if (Build.VERSION.SDK_INT >= 26) {
            float[] arrayOfFloat = new float[2];
            Process process = null;
            try {
                // reads this process's value from the CPU column of "top"
                process = Runtime.getRuntime().exec("top -m 20 -n 1");
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                int i = -1;
                while (true) {
                    String str = bufferedReader.readLine();
                    if (str == null)
                        break;
                    str = str.trim();
                    // The header row fixes which column holds CPU; rows before it are skipped
                    // because i is still -1.
                    if (str.contains("CPU")) {
                        String[] columns = str.split("\\s+");
                        for (int j = 0; j < columns.length; j++) {
                            if (columns[j].contains("CPU")) {
                                i = j;
                                break;
                            }
                        }
                        continue;
                    }
                    // Only the row whose first column equals this process id is used.
                    if (i == -1 || !str.split("\\s+")[0].equals(String.valueOf(android.os.Process.myPid())))
                        continue;
                    String[] values = str.split("\\s+");
                    if (values.length <= i)
                        continue;
                    String value = values[i];
                    // A value of "12%" parses to 12 and, on 4 processors, gives 3.
                    float usage = Float.parseFloat(value.endsWith("%") ? value.substring(0, value.lastIndexOf("%")) : value);
                    arrayOfFloat[0] = usage / Runtime.getRuntime().availableProcessors();
                    arrayOfFloat[1] = 0.0F;
                    return arrayOfFloat;
                }
            } catch (IOException | NumberFormatException iOException) {
                iOException.printStackTrace();
            } finally {
                // Runs even after the early return, so the top process is always ended.
                if (process != null)
                    process.destroy();
            }
            // If no row matches, an IOException occurs or the value is not a number, the result is {0, 0}.
            arrayOfFloat[0] = 0.0F;
            arrayOfFloat[1] = 0.0F;
            return arrayOfFloat;
        }
        long l1, l2;
        try {
            // Takes two samples 200 ms apart; subtracting the idleTime just stored by
            // getTotalCpuTime gives busy ticks, so that read must follow each call directly.
            l1 = getTotalCpuTime();
            long l = getProcessCpuTime();
            long l3 = l1 - cpuStat.idleTime;
            try {
                Thread.sleep(200L);
            } catch (Exception exception) {
            }
            l2 = getTotalCpuTime();
            long l4 = getProcessCpuTime();
            long l5 = l2 - cpuStat.idleTime;
            // If total ticks rise by 200, process ticks by 10 and busy ticks by 80, the result is
            // {5, 40}.
            float f6 = (float) (l2 - l1);
            float f4 = (float) (l4 - l) / f6 * 100.0F;
            float f5 = (float) (l5 - l3) / f6 * 100.0F;
            float f2 = f4;
            f = f5;
            // Both percentages are clamped to the range 0 through 100.
            if (f4 < 0.0F)
                f2 = 0.0F;
            f4 = f2;
            if (f2 > 100.0F)
                f4 = 100.0F;
            f2 = f;
            if (f < 0.0F)
                f2 = 0.0F;
            if (f2 > 100.0F)
                f2 = 100.0F;
            return new float[]{f4, f2};
        } catch (Throwable throwable) {
            LogUtil2.logError(throwable);
            return new float[]{0.0F, 0.0F};
        }

    }

    /**
     * Four kilobyte slots: the app heap limit, this process's total PSS, total device memory and
     * available memory; a slot stays 0 when its step fails.
     */
    public static long[] getMemoryInfo() {
        long[] arrarrayOfLong = new long[]{0L, 0L, 0L, 0L};
        try {
            // Needs StatisticsService.appContext set beforehand, otherwise the exception is logged
            // and all slots stay 0; a memory class of 256 MB is stored as 262144.
            ActivityManager activityManager = (ActivityManager) StatisticsService.appContext.getSystemService("activity");
            if (activityManager != null) {
                arrarrayOfLong[0] = (activityManager.getMemoryClass() << 10);
                // A PSS failure is ignored so the device memory slots are still filled.
                try {
                    Debug.MemoryInfo[] arrayOfMemoryInfo = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
                    arrarrayOfLong[1] = (arrayOfMemoryInfo[0].getTotalPss());
                } catch (Throwable throwable) {
                }
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                // totalMem is read only above API 15, leaving slot 2 at 0 otherwise.
                if (Build.VERSION.SDK_INT > 15)
                    arrarrayOfLong[2] = (memoryInfo.totalMem >> 10);
                arrarrayOfLong[3] = (memoryInfo.availMem >> 10);
            }
        } catch (Throwable throwable) {
            LogUtil2.logError(throwable);
        }
        return arrarrayOfLong;
    }

    /**
     * Free space on the data partition in kilobytes: 4096-byte blocks times 1000 available blocks
     * is 4096000 bytes, shifted right by 10 to 4000; 0 on failure.
     */
    public static long getAvailableStorage() {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            long l1 = statFs.getBlockSize();
            long l2 = statFs.getAvailableBlocks();
            return l1 * l2 >> 10;
        } catch (Throwable throwable) {
            LogUtil2.error("DeviceUtils", throwable);
            return 0L;
        }
    }

    /**
     * Returns the landscape label only when width exceeds height, so "1080x2400", a square screen
     * or an empty resolution all give the portrait label.
     */
    public static String getScreenOrientation(Context paramContext) {
        String str = getScreenResolution(paramContext);
        if (!TextUtils.isEmpty(str)) {
            String[] arrayOfString = str.split("x");
            return (Integer.valueOf(arrayOfString[0]).intValue() > Integer.valueOf(arrayOfString[1]).intValue()) ? "横屏" : "竖屏";
        }
        return "竖屏";
    }

    /**
     * Sums seven counters of the aggregate cpu line and stores each in cpuStat; from API 26 it
     * returns 0 without touching cpuStat, and after a read failure it sums the counters stored
     * earlier.
     */
    public static long getTotalCpuTime() {
        if (Build.VERSION.SDK_INT >= 26)
            return 0L;
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String str = bufferedReader.readLine();
            bufferedReader.close();
            // That line starts with "cpu" and two spaces, so the split leaves an empty element at
            // index 1 and the counters begin at index 2.
            String[] arrayOfString = str.split(" ");
            cpuStat.userTime = Long.parseLong(arrayOfString[2]);
            cpuStat.niceTime = Long.parseLong(arrayOfString[3]);
            cpuStat.systemTime = Long.parseLong(arrayOfString[4]);
            cpuStat.idleTime = Long.parseLong(arrayOfString[5]);
            cpuStat.iowaitTime = Long.parseLong(arrayOfString[6]);
            cpuStat.irqTime = Long.parseLong(arrayOfString[7]);
            cpuStat.softirqTime = Long.parseLong(arrayOfString[8]);
        } catch (Throwable throwable) {
        }
        return cpuStat.userTime + cpuStat.niceTime + cpuStat.systemTime + cpuStat.idleTime + cpuStat.iowaitTime + cpuStat.irqTime + cpuStat.softirqTime;
    }

    /**
     * RSSI of the current Wi-Fi connection in dBm as text, such as "-55", or "" when the service
     * or a call fails.
     */
    public static String getWifiRssi(Context paramContext) {
        try {
            WifiManager wifiManager = (WifiManager) paramContext.getSystemService("wifi");
            return "" + wifiManager.getConnectionInfo().getRssi();
        } catch (Exception exception) {
            LogUtil2.error("DeviceUtils", exception);
            return "";
        }
    }

    /**
     * Tick counters from the first line of /proc/stat, overwritten together on each successful
     * getTotalCpuTime read.
     */
    public static class CpuStat {
        public long irqTime;

        public long iowaitTime;

        public long idleTime;

        public long softirqTime;

        public long systemTime;

        public long niceTime;

        public long userTime;
    }
}
