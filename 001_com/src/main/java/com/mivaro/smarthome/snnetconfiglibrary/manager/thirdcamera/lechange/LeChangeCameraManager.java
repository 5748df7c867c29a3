/*
 * Keeps one shared manager for LeChange camera setup. It checks whether the camera plugin package
 * is installed, recording the installed version code, and parses scanned QR text into a
 * LeChangeQRCode held for later reads. isLeChangeBarCode must run before getQRCodeEntity returns
 * anything, and each call that passes the length test replaces the stored entity. Texts of length
 * 8, 15 or 17 are treated as barcodes and rejected with a toast.
 */
package com.mivaro.smarthome.snnetconfiglibrary.manager.thirdcamera.lechange;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.smarthome.snnetconfiglibrary.manager.thirdcamera.bean.LeChangeQRCode;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

/**
 * Description: 乐橙camera manager
 *
 */
public class LeChangeCameraManager {
    private static final String TAG = "LeChangeCameraManager";
    /**
     * Volatile together with the double-checked lock in getInstance, so a thread that sees a
     * non-null instance sees it fully constructed.
     */
    private static volatile LeChangeCameraManager instance = null;
    private static final String LE_CHANGE_PLUG_PACKAGE_NAME = "com.mivaro.cameraplugin.lechange";
    /**
     * Null until isLeChangeBarCode parses a non-barcode text; it keeps the entity from the last
     * such parse, even when that parse found no SN.
     */
    private LeChangeQRCode mQRCodeEntity = null;
    //插件版本
    private int versionCode = 1;

    /**
     * To get the singleton instance
     */
    public static LeChangeCameraManager getInstance() {
        if (instance == null) {
            synchronized (LeChangeCameraManager.class) {
                if (instance == null) {
                    instance = new LeChangeCameraManager();
                }
            }
        }
        return instance;
    }

    public LeChangeQRCode getQRCodeEntity() {
        return mQRCodeEntity;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * Walks every installed package looking for the plugin name, ignoring case. On a match it
     * overwrites versionCode with the installed version. Without a match versionCode keeps its
     * previous value, which is 1 by default.
     */
    public boolean isAvilible(Context context){
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for ( int i = 0; i < pinfo.size(); i++ ){
            if(pinfo.get(i).packageName.equalsIgnoreCase(LE_CHANGE_PLUG_PACKAGE_NAME)) {
                versionCode = pinfo.get(i).versionCode;
                return true;
            }
        }
        return false;
    }

    public boolean isLeChangeBarCode(Context context, String strCode) {
        if(TextUtils.isEmpty(strCode)){
            return false;
        }
        boolean result = false;
        // Lengths 8, 15 and 17 are taken as barcodes; any other non-empty text is parsed as a
        // comma-separated QR payload.
        if((strCode.length()!=8)&&(strCode.length()!=15)&&(strCode.length()!=17)) {
            // Takes the text after the first '{' and drops a closing '}'.
            // "{SN:AB12,DT:X}" becomes "SN:AB12,DT:X". With no '{', indexOf is -1, so the text
            // starts at index 0.
            final String newstrCode = strCode.substring(strCode.indexOf("{") + 1, strCode.endsWith("}") ? strCode.length() - 1 : strCode.length());
            //截掉{}
            LogX.d(TAG,"------subBrackets = " + newstrCode);
            final String[] array = newstrCode.split(",");
            LogX.d(TAG,"------array.length = " + array.length);
            LogX.d(TAG,"------array[0] = " + array[0]);

            mQRCodeEntity = new LeChangeQRCode();
            // Fields are matched by prefix, and unknown ones are ignored. A later field of the
            // same kind overwrites an earlier one. For "[RD:77]" the value is the text between the
            // first ':' and the last ']', giving "77".
            for (int i = 0; i < array.length; i++) {
                if (array[i].startsWith("SN:")) {//SN:xxx
                    LogX.d(TAG,"------SN == " + array[i].substring(array[i].indexOf(":") + 1));
                    mQRCodeEntity.setStrSN(array[i].substring(array[i].indexOf(":") + 1));
                } else if (array[i].startsWith("[")&&(array[i].endsWith("]"))) {//[RD:xxx]
                    LogX.d(TAG,"------RD == " + array[i].substring(array[i].indexOf(":") + 1,array[i].lastIndexOf((("]")))));
                    mQRCodeEntity.setStrRD(array[i].substring(array[i].indexOf(":") + 1,array[i].lastIndexOf((("]")))));
                } else if (array[i].startsWith("RD:")) {//RD:xxx
                    LogX.d(TAG,"------RD == " + array[i].substring(array[i].indexOf(":") + 1));
                    mQRCodeEntity.setStrRD(array[i].substring(array[i].indexOf(":") + 1));
                } else if (array[i].startsWith("DT:")) {//DT:xxx
                    LogX.d(TAG, "------DT == " + array[i].substring(array[i].indexOf(":") + 1));
                    mQRCodeEntity.setStrDT(array[i].substring(array[i].indexOf(":") + 1));
                }
            }
            // Only a non-empty SN makes the code valid. With "SN:AB12" alone the result is true
            // and DT is filled with the default.
            if (!TextUtils.isEmpty(mQRCodeEntity.getStrSN())) {
                // 如果DT 为空 或者 内容为空
                if(mQRCodeEntity.getStrDT()==null||mQRCodeEntity.getStrDT().equals("")){
                    mQRCodeEntity.setStrDT("CE-A-TP1");
                }

                result = true;
            }
        }else{
            //非条形码
            Toast.makeText(context, "请对准二维码扫描，非条形码", Toast.LENGTH_LONG).show();
        }
        return result;
    }

    /**
     * Overrides the value recorded by isAvilible; the next successful isAvilible call replaces it
     * again.
     */
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

}
