/*
 * Detects CPU properties from system properties and files: whether the primary ABI names x86, and
 * whether the device is 64-bit. getArchType tries three checks in order: the 64-bit ABI list
 * property, then the first line of /proc/cpuinfo, then the ELF class byte of libc.so in the 32-
 * and 64-bit library folders. It returns "64" at the first success and "32" otherwise. System
 * properties are read through reflection on android.os.SystemProperties, and each file read is
 * closed in a finally block, with errors logged rather than thrown.
 */
package com.mivaro.weex.util;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Locale;

public class CpuUtil {

    /**
     * Values returned by getArchType; callers compare against these strings.
     */
    public static final String CPU_ARCHITECTURE_TYPE_64 = "64";

    public static final String CPU_ARCHITECTURE_TYPE_32 = "32";

    /**
     * Byte 4 of the 16-byte ELF e_ident holds the file class, where 1 marks a 32-bit object and 2
     * a 64-bit one.
     */
    private static final int EI_CLASS = 4;
    private static final int ELFCLASS32 = 1;
    private static final int ELFCLASS64 = 2;

    private static final String PROC_CPU_INFO_PATH = "/proc/cpuinfo";
    private static final String CPU_ARCHITECTURE_KEY_64 = "ro.product.cpu.abilist64";

    private static final String SYSTEM_LIB_C_PATH = "/system/lib/libc.so";
    private static final String SYSTEM_LIB_C_PATH_64 = "/system/lib64/libc.so";

    /**
     * 判断是否为x86架构的cpu
     *
     * @return true x86, false 其他架构
     */
    public static boolean checkIfCPUx86() {
        // Returns true when the primary ABI string contains x86, for example "x86_64"; a value
        // such as "arm64-v8a" gives false.
        String arch = getSystemProperty("ro.product.cpu.abi", "arm");
        if (arch.contains("x86")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * context is not used. The checks stop at the first positive, so on a device with a non-empty
     * abilist64 no files are read.
     */
    public static String getArchType(Context context) {
        String abiStr = getSystemProperty(CPU_ARCHITECTURE_KEY_64, "");
        if (abiStr.length() > 0) {
            SuningLog.d("###############getSystemProperty", "CPU arch is 64bit");
            return CPU_ARCHITECTURE_TYPE_64;

        }
        if (isCPUInfo64()) {
            return CPU_ARCHITECTURE_TYPE_64;
        }
        if (isLibc64()) {
            return CPU_ARCHITECTURE_TYPE_64;
        }

        SuningLog.d("###############getArchType()",
                "return cpu DEFAULT 32bit!");
        return CPU_ARCHITECTURE_TYPE_32;

    }

    private static String getSystemProperty(String key, String defValue) {
        String value = defValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // The platform call gets an empty default, so defValue is returned only when
            // reflection fails, and a missing property yields "".
            value = (String) (get.invoke(c, key, ""));
        } catch (Exception e) {
            SuningLog.d("getSystemProperty", "key = " + key + ", error = " + e.getMessage());
        }

        SuningLog.d("getSystemProperty", key + " = " + value);

        return value;
    }

    /**
     * Reads only the first line of /proc/cpuinfo and treats it as 64-bit when it contains arch64
     * in any case, for example "AArch64 Processor rev 4". A missing file, an empty first line or a
     * read error gives false.
     */
    private static boolean isCPUInfo64() {
        boolean ret = false;
        File file = new File(PROC_CPU_INFO_PATH);
        if (file.exists()) {
            InputStream is = null;
            BufferedReader br = null;
            try {
                is = new FileInputStream(file);
                br = new BufferedReader(new InputStreamReader(is), 512);
                String result = br.readLine();
                if (result != null && result.length() > 0 && result.toLowerCase(Locale.US).contains("arch64")) {
                    ret = true;
                    SuningLog.d("###############isCPUInfo64()", "/proc/cpuinfo contains is arch64");
                } else {
                    SuningLog.d("###############isCPUInfo64()", "/proc/cpuinfo is not arch64");
                }
            } catch (Throwable t) {
                SuningLog.d("###############isCPUInfo64()", "read /proc/cpuinfo error = " + t.toString());
            } finally {
                // Closes the reader before the stream; each close has its own guard, so one
                // failure does not skip the other.
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception e) {
                        SuningLog.e("CpuUtil isCPUInfo64", e);
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        SuningLog.e("CpuUtil isCPUInfo64", e);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Checks the 32-bit library path first, then the 64-bit one. A file counts only if its class
     * byte equals 2, so a 32-bit libc at the first path falls through to the second check.
     */
    private static boolean isLibc64() {
        boolean ret = false;

        File file = new File(SYSTEM_LIB_C_PATH);
        if (file.exists()) {
            byte[] e_ident = readELFHeadrIndentArray(file);
            if (e_ident != null && e_ident[EI_CLASS] == ELFCLASS64) {
                SuningLog.d("###############isLibc64()", SYSTEM_LIB_C_PATH + " is 64bit");
                return true;
            }
        }

        file = new File(SYSTEM_LIB_C_PATH_64);
        if (file.exists()) {
            byte[] e_ident = readELFHeadrIndentArray(file);
            if (e_ident != null && e_ident[EI_CLASS] == ELFCLASS64) {
                SuningLog.d("###############isLibc64()", SYSTEM_LIB_C_PATH_64 + " is 64bit");
                return true;
            }
        }

        return ret;
    }

    /**
     * Returns the first 16 bytes of the file, or null when the file is missing, unreadable or
     * yields fewer bytes; callers index e_ident[4] only after a null check.
     */
    private static byte[] readELFHeadrIndentArray(File file) {
        byte[] e_ident = null;
        if (file != null && file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                e_ident = new byte[16];
                // One read may return fewer bytes than asked for, and such a short read is treated
                // as failure rather than retried.
                int lenght = fis.read(e_ident, 0, 16);
                if (lenght != 16) {
                    e_ident = null;
                    SuningLog.e("readELFHeadrIndentArray", "Error: e_indent lenght should be 16, but actual is " + lenght);

                }
            } catch (Throwable t) {
                e_ident = null;
                SuningLog.e("readELFHeadrIndentArray", "Error:" + t.toString());
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        SuningLog.e("CpuUtil isCPUInfo64", e);
                    }
                }
            }
        }
        return e_ident;
    }

}
