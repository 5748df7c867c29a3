/*
 * Keeps the serial number, verify code, device type, access token and plugin version for one
 * camera in a single shared instance. checkIsYSCodeFormat splits scanned QR text at line breaks
 * into the first three fields and accepts it when the serial number has nine characters.
 * isAvilible looks for the plugin package and records its version code. Parsed fields stay in the
 * instance for the getters until the next parse resets them.
 */
package com.mivaro.smarthome.snnetconfiglibrary.manager.thirdcamera.ezviz;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

public class YSCameraManager {
    private static YSCameraManager instance;
    //YS序列号长度
    private static final int SERIAL_NO_LENGTH = 9;
    private static final String TAG = "YSCameraManager";
    private static final String YS_APK_PACKAGE_NAME = "com.mivaro.yscameraplugin";
    /**
     * These three start empty and are reset at the start of each parse that gets past the null and
     * nine-character checks.
     */
    private String serialNo = "";
    private String serialVerifyCode = "";
    private String deviceType = "";
    private String accessToken = null;
    private int versionCode = 1;


    public static YSCameraManager getInstance() {
        if (instance == null) {
            synchronized (YSCameraManager.class) {
                instance = new YSCameraManager();
            }
        }
        return instance;
    }

    /**
     * 判断是否为萤石格式类型的二维码
     *
     * @param str 扫描得到的原始字符串
     * @return 解析出的序列号是否为9位
     */
    public boolean checkIsYSCodeFormat(Context context, String str) {
        // Reads the text as lines: a header that is dropped, then serial number, verify code and
        // device type. For "HDR\n123456789\nABCDEF\nT1", serialNo becomes "123456789",
        // serialVerifyCode "ABCDEF", deviceType "T1", and the result is true. Text with no line
        // break never passes: nine characters are rejected below, and any other length ends as a
        // serialNo of the wrong length.
        if (str == null) {
            return false;
        }

        // Exactly nine characters in total are taken as a barcode, so the user gets a toast and
        // nothing is parsed.
        if (str.length() == SERIAL_NO_LENGTH) {  //9位视为条形码
            Toast.makeText(context, "请对准二维码扫描，非条形码", Toast.LENGTH_LONG).show();
            return false;
        }

        final String rawStr = str;

        serialNo = "";
        serialVerifyCode = "";
        deviceType = "";

        // Separators are tried in this order, and the first type found wins even if another type
        // occurs earlier in the text. The two-character forms come first so a \r\n pair is not cut
        // at its \r, leaving a stray \n.
        String[] linechars = new String[]{"\n\r", "\r\n", "\r", "\n"};
        int lineSymbolSize = 1;
        int linecharindex = -1;

        for (int i = 0; i < linechars.length; i++) {
            String s = linechars[i];
            if (linecharindex == -1) {
                linecharindex = str.indexOf(s);
                // A break within the last two characters is ignored and no header is dropped. For
                // "123456789\n", the \n at index 9 exceeds 10 - 3, so serialNo still becomes
                // "123456789" and the check passes.
                if (linecharindex > str.length() - 3) {
                    linecharindex = -1; // 换行符过于靠近末尾时忽略
                }
                if (linecharindex != -1) {
                    lineSymbolSize = s.length();
                }
            }// end if
        }

        if (linecharindex != -1) {
            str = TextUtils.substring(str, linecharindex + lineSymbolSize, str.length());
        }

        linecharindex = -1;
        for (int i = 0; i < linechars.length; i++) {
            String s = linechars[i];
            if (linecharindex == -1) {
                linecharindex = str.indexOf(s);
                if (linecharindex != -1) {
                    serialNo = TextUtils.substring(str, 0, linecharindex);
                    lineSymbolSize = s.length();
                }
            }// end if
        }
        // 序列号之后的换行符位置，最后判断是否找到序列号时使用
        int serialNoLineIndex = linecharindex;
        if (serialNo != null && linecharindex != -1) {
            if (linecharindex + lineSymbolSize <= str.length()) {
                str = TextUtils.substring(str, linecharindex + lineSymbolSize, str.length());
            }
        }
        linecharindex = -1;
        for (int i = 0; i < linechars.length; i++) {
            String s = linechars[i];
            if (linecharindex == -1) {
                linecharindex = str.indexOf(s);
                if (linecharindex != -1) {
                    serialVerifyCode = TextUtils.substring(str, 0, linecharindex);
                    lineSymbolSize = s.length();
                }
            }// end if
        }

        if (serialNo != null && linecharindex != -1) {
            if (linecharindex + lineSymbolSize <= str.length()) {
                str = TextUtils.substring(str, linecharindex + lineSymbolSize, str.length());
            }
        }

        // Whatever follows the verify code line becomes the device type; when fewer breaks were
        // found, the whole remainder is used.
        if (str != null && str.length() > 0) {
            deviceType = str;
        }

        // No break after the header means the remaining text is the serial number itself, and it
        // is then also the device type.
        if (serialNoLineIndex == -1) {
            serialNo = str;
        }
        if (serialNo == null) {
            serialNo = rawStr;
        }

        if (serialNo == null) {
            return false;
        }
        return serialNo.length() == SERIAL_NO_LENGTH;
    }


    public void queryYSDeviceInfo(Handler handler, int whichStep, String serialVerifyCode) {
    }


    public void queryYSDeviceStatusInfo(Handler handler, String deviceCode, String verifyCode) {
    }



    private void handleQueryCameraFail(Handler handler, int whichStep) {
    }






    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getSerialVerifyCode() {
        return serialVerifyCode;
    }

    public void setSerialVerifyCode(String serialVerifyCode) {
        this.serialVerifyCode = serialVerifyCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }


    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * 检测apk是否安装
     *
     * @return 已安装返回true
     */
    public boolean isAvilible(Context context) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        final List<PackageInfo> installedPackages = packageManager
                .getInstalledPackages(0);
        // Walks every installed package, comparing names without regard to case. On a match it
        // records that package's versionCode and returns true; otherwise versionCode keeps its
        // earlier value, which starts at 1.
        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo packageInfo = installedPackages.get(i);
            if (packageInfo.packageName
                    .equalsIgnoreCase(YS_APK_PACKAGE_NAME)) {
                setVersionCode(packageInfo.versionCode);
                return true;
            }
        }

        return false;
    }
}
