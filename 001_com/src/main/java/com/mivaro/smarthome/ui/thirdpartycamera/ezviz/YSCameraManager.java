/*
 * Keeps camera setup state in one lazily created instance that all callers share. It parses
 * scanned QR text into a serial number, a verification code and a device type, and it queries
 * device details from the camera SDK on a background thread. It also checks whether the camera
 * plugin app is installed. checkIsYSCodeFormat must run before the serial, verification code and
 * device type getters are read, because it resets and refills those fields. isAvilible likewise
 * records the plugin's installed version code.
 */
package com.mivaro.smarthome.ui.thirdpartycamera.ezviz;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;

/**
 * 萤石设备管理器
 */

public class YSCameraManager {
    private static final String TAG = "YSCameraManager";
    private static YSCameraManager instance;
    private  String serialNo = "";
    private  String serialVerifyCode = "";
    private  String deviceType = "";
    /**
     * Stays null until setAccessToken is called; nothing else in this class assigns it.
     */
    private  String accessToken = null;
    /**
     * checkIsYSCodeFormat returns true only when the parsed serial has exactly this length.
     */
    private static final int SERIAL_NO_LENGTH = 9; //萤石sn的长度为9个字节
    private static final String YS_APK_PACKAGE_NAME = "com.mivaro.yscameraplugin";
    /**
     * Stays 1 until isAvilible finds the plugin package and copies its version code.
     */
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
     * 在新线程中获取萤石设备信息，结果通过handler发送
     *
     * @param serialNo 设备序列号
     */
    public void queryYSDeviceInfo(Handler handler, int what, String serialNo) {
        // The SDK call runs off the calling thread. The handler gets one message with the given
        // what code, whose obj is an EZDeviceInfo on success or the SDK's ErrorInfo on failure, so
        // receivers must check the obj type.
        new Thread() {
            @Override
            public void run() {
                try {
                    EZDeviceInfo info = EZOpenSDK.getInstance().getDeviceInfo(serialNo);
                    handler.obtainMessage(what, info).sendToTarget();
                } catch (BaseException e) {
                    ErrorInfo errorInfo = e.getErrorInfo();
                    handler.obtainMessage(what, errorInfo).sendToTarget();
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 判断二维码是否符合萤石格式
     * 萤石摄像头二维码格式:test\r\nABCDEFGHI\nABCDEF\0\0\0\0\0\0
     * @param qrCode 扫描结果
     */
    public boolean checkIsYSCodeFormat(Context context, String qrCode) {
        if(qrCode == null){
            return false;
        }

        //判断是否是一维码,只判断长度
        final int yiWeiMaLength = 9;
        // A nine-character result counts as a barcode scan and is rejected before any fields are
        // reset, so values from an earlier scan remain in that case.
        if (qrCode.length() == yiWeiMaLength) {
            Toast.makeText(context, "请对准二维码扫描，非条形码", Toast.LENGTH_LONG).show();
            return false;
        }

        // Reset so values from an earlier scan never mix with this one.
        serialNo = "";
        serialVerifyCode = "";
        deviceType = "";

        // 判断换行符，各个系统各有不同   serialNo\r\nserialVerifyCode\r\ndeviceType
        //windows  serialNo\r\nserialVerifyCode\r\ndeviceType
        //unix  serialNo\ndeviceType\n
        //mac  serialNo\rserialVerifyCode\r\ndeviceType\r
        String newLines[] = new String[]{"\n\r", "\r\n", "\r", "\n"};

        // Tests separators in array order and keeps the first one that occurs at all, not the one
        // at the earliest position; a break within the last three characters is ignored. The text
        // before it is a header and is dropped. For "test\r\nABCDEFGHI\nABCDEF", "\r\n" is found
        // at 4 with length 2, leaving "ABCDEFGHI\nABCDEF".
        int newLineIndex = -1;
        int newLineLength = 1;
        for (String newLineTemp : newLines) {
            if (newLineIndex == -1) {
                newLineIndex = qrCode.indexOf(newLineTemp);
                if (newLineIndex > qrCode.length() - 3) { //如果在组后三位之一的位置,作废.避免entry\r
                    newLineIndex = -1;
                }
                if (newLineIndex != -1) {
                    newLineLength = newLineTemp.length();
                }
            }
        }

        String subString;//子字符串
        if (newLineIndex != -1) {
            subString = TextUtils.substring(qrCode, newLineIndex + newLineLength, qrCode.length());
        } else {
            subString = qrCode;
        }
        int endIndex = -1;//用于切割字符串的结束索引
        for (String newLineTemp : newLines) {
            if (endIndex == -1) {
                endIndex = subString.indexOf(newLineTemp);
                if (endIndex != -1) {
                    // In the example, "\n" is found at 9, so the serial becomes "ABCDEFGHI".
                    serialNo = TextUtils.substring(subString, 0, endIndex); //这里不用来判断是否是萤石设备序列号，否则会重复
                    newLineLength = newLineTemp.length();
                }
            }
        }


        if ((serialNo != null && endIndex != -1) && (endIndex + newLineLength <= subString.length())) {
            // Drops the serial and its break, so the next search starts at the verification code;
            // the example leaves "ABCDEF".
            subString = TextUtils.substring(subString, endIndex + newLineLength, subString.length());
        }

        int verifyEndIndex = -1;
        for (String newLineTemp : newLines) {
            if (verifyEndIndex == -1) {
                verifyEndIndex = subString.indexOf(newLineTemp);
                if (verifyEndIndex != -1) {
                    // With no further break, as in the example, the verification code stays empty.
                    serialVerifyCode = TextUtils.substring(subString, 0, verifyEndIndex);
                    newLineLength = newLineTemp.length();
                }
            }
        }

        if ((serialNo != null && verifyEndIndex != -1) && (verifyEndIndex + newLineLength <= subString.length())) {
            subString = TextUtils.substring(subString, verifyEndIndex + newLineLength, subString.length());
        }

        if (subString != null && subString.length() > 0) {
            // Whatever remains becomes the device type; in the example that is "ABCDEF", so the
            // method returns true for the nine-character serial.
            deviceType = subString;
        }

        // 新的设备QRcode没有换行符，直接全是设备serialNo
        if (endIndex == -1) {
            // When the remainder has no break, the whole remainder is the serial and also the
            // device type. A code with no breaks at all, such as "ABCDEFGHIJ", gives a
            // ten-character serial and returns false.
            serialNo = subString;
        }
        if (serialNo == null) {
            serialNo = qrCode;
        }

        // 厂商有单独的判定规则，此处序列号只校验长度
        return serialNo != null && serialNo.length() == SERIAL_NO_LENGTH;
    }

    /**
     * 判断萤石插件是否安装
     * @param context 环境
     */
    public boolean isAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        // Walks every installed package, matching the plugin's name without regard to case. On a
        // match it stores the version code, so getVersionCode reflects the installed plugin.
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(YS_APK_PACKAGE_NAME)) {
                versionCode = pinfo.get(i).versionCode;
                setVersionCode(versionCode);
                return true;
            }
        }
        return false;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * 从服务器获取摄像机信息（token，厂商信息，设备通道等等）
     */
    public void getCameraInfoFromServer(String serialNo) {
    }

    /**
     * 是否已经绑定过萤石摄像机了
     */
    public boolean hasCameraBinded() {
        // Always returns false, so callers always see no bound camera.
        return false;
    }

    /**
     * 下载萤石摄像机插件
     */
    public void downloadCameraPlugin() {
    }

    /**
     * 安装摄像机插件
     */
    public void installCameraPlugin() {
    }

    public String getSerialNo() {
        return serialNo;
    }

    /**
     * Lets callers override the parsed serial. The next checkIsYSCodeFormat call that gets past
     * the barcode check replaces it.
     */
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

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

}
