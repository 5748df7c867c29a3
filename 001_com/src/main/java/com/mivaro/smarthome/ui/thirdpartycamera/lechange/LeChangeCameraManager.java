/*
 * Parses the text of a scanned camera QR code into a LeChangeQRCode holding SN, RD and DT values,
 * and checks whether a companion plugin package is installed. One shared instance, reached through
 * getInstance, keeps two pieces of state. The first is the entity from the last parse, read back
 * through getQRCodeEntity. The second is the version code of the plugin, which isAvilible records
 * when it finds the package.
 */
package com.mivaro.smarthome.ui.thirdpartycamera.lechange;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.smarthome.ui.thirdpartycamera.bean.LeChangeQRCode;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

public class LeChangeCameraManager {
    private static final String TAG = "LeChangeCameraManager";
    
    /**
     * Declared volatile so that a thread passing the first null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile LeChangeCameraManager instance = null ;
    
    /**
     * Replaced on each isLeChangeBarCode call that gets past the empty and length checks. An early
     * return leaves the previous entity in place, so callers should only read it after a true
     * result.
     */
    private LeChangeQRCode mQRCodeEntity = null;
    
    /**
     * Returns the shared instance, creating it on the first call. The null check is repeated inside
     * the lock, so only one instance is constructed.
     */
    public static LeChangeCameraManager getInstance(){
        if( instance == null ){
            synchronized (LeChangeCameraManager.class) {
                if( instance == null ){
                    instance = new LeChangeCameraManager();
                }
            }
        }
        return instance;
    }

    
    /**
     * Returns true only when a non-empty SN was found; the entity is stored even when the result
     * is false.
     */
    public boolean isLeChangeBarCode( Context context, String string ){
        String strTemp = null ;
        String[] array = null ;
        boolean result = false ;
        if(TextUtils.isEmpty(string)){
            return false;
        }
        // 摄像机二维码内容形如 {SN:xxx,RD:xxx,DT:xxx}，以逗号分隔
        // 长度为8、15或17的内容视为条形码，提示后直接退出
        String strTemp2 ;
        if( string.length() == 8 || string.length() == 15 || string.length() ==17 ){
            Toast.makeText(context, "请对准二维码扫描，非条形码", Toast.LENGTH_LONG).show();
            return false ;
        }
        // Takes the text after the first "{" and drops a closing "}": "{SN:A,RD:B}" gives
        // "SN:A,RD:B". With no "{", indexOf returns -1, so the cut starts at index 0.
        strTemp2 = string.substring( string.indexOf("{")+1 , string.endsWith("}") ? string.length()-1 : string.length());
        LogX.d(TAG, "------subBrackets = " + strTemp2);
        array = strTemp2.split(",");
        LogX.d(TAG, "------array.length = " + array.length);
        LogX.d(TAG, "------array[0] = " + array[0]);
        mQRCodeEntity = new LeChangeQRCode();
        // Each comma-separated piece is matched by prefix, and a later piece with the same prefix
        // overwrites an earlier one. For example, "SN:A,RD:B" gives SN "A" and RD "B". A piece
        // such as "[RD:abc]" takes RD from after the first colon up to the last "]", giving "abc".
        for(int i = 0 ; i < array.length ; i ++ ){
            if( array[i].startsWith("SN:")){
                strTemp = array[i].substring( array[i].indexOf(":")+1 );
                LogX.d(TAG, "------SN == " + strTemp );
                mQRCodeEntity.setStrSN(strTemp);
            } else if ( array[i].startsWith("[") && array[i].endsWith("]")){
                strTemp = array[i].substring( array[i].indexOf(":")+1 , array[i].lastIndexOf("]"));
                LogX.d(TAG, "------RD == " + strTemp );
                mQRCodeEntity.setStrRD(strTemp);
            } else if ( array[i].startsWith("RD:") ){
                strTemp = array[i].substring( array[i].indexOf(":")+1);
                LogX.d(TAG, "------RD == " + strTemp );
                mQRCodeEntity.setStrRD(strTemp);
            } else if ( array[i].startsWith("DT:")){
                strTemp = array[i].substring( array[i].indexOf(":")+1);
                LogX.d(TAG, "------DT == " + strTemp );
                mQRCodeEntity.setStrDT(strTemp);
            }
        }
        
        // A missing or empty DT defaults to "CE-A-TP1", but only when an SN is present.
        if( !TextUtils.isEmpty(mQRCodeEntity.getStrSN())){
            if( mQRCodeEntity.getStrDT() == null || mQRCodeEntity.getStrDT().equals("")){
                mQRCodeEntity.setStrDT("CE-A-TP1");
            }
            result = true ;
        }
        return result;
    }
    
    public LeChangeQRCode getQRCodeEntity(){
        return mQRCodeEntity;
    }

    private static final String LE_CHANGE_PLUG_PACKAGE_NAME = "com.mivaro.cameraplugin.lechange";
    /**
     * Starts at 1 and stays unchanged until isAvilible finds the plugin package.
     */
    private int versionCode = 1;
    /**
     * Scans every installed package with flags 0, compares names ignoring case, and stores the
     * version code of the first match before returning true.
     */
    public boolean isAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName
                    .equalsIgnoreCase(LE_CHANGE_PLUG_PACKAGE_NAME)) {
                versionCode = pinfo.get(i).versionCode;
                return true;
            }
        }
        return false;
    }
    
    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
    
}
