/*
 * Keeps the bound SmartDevice, turned into one string by fastjson, and the device image storage
 * path in the "devices_info" preferences file. Only one device is held, because each save
 * overwrites the DEVICES key. Every write uses commit, and clear removes both the device and the
 * path.
 */
package com.wellarix.smartpregnancy.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.wellarix.smartpregnancy.entity.ble.SmartDevice;

/**
 *  关于设备的一些配置信息
 */

public class SP_DevicesInfo {
    public static final String SP_NAME = "devices_info";
    public final static String DEVICES = "devices";
    public static final String DEVICE_IMG_PATH = "device_img_path";

    public static void saveDeviceInfo(Context cxt, SmartDevice device) {
        // A null device is ignored, so the previously saved device stays; clear is the way to
        // remove it.
        if (null!=device){
            SharedPreferences sp = cxt.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
            sp.edit().putString(DEVICES, JSON.toJSONString(device)).commit();
        }
    }
    //获取信息
    public static SmartDevice getDeviceInfo(Context cxt){
        SharedPreferences sp = cxt.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
        String json = sp.getString(DEVICES, "");
        SmartDevice device = null;
        // Returns null when nothing is stored, and also when the stored JSON cannot be parsed,
        // since the exception is caught and device keeps its null.
        if (json.equals("")) return null;
        else try {
            device = JSON.parseObject(json,SmartDevice.class);
        } catch (Exception e) {
        }
        return device;
    }
    /**
     *设置绑定设备的图片存储地址
     */
    public static void setDeviceImgSavePath(Context context,String path){
        SharedPreferences sp= context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
        sp.edit().putString(DEVICE_IMG_PATH, path).commit();
    }
    /**
     *获取绑定设备的图片存储地址
     */
    public static String getDeviceImgSavePath(Context context){
        SharedPreferences sp= context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
        // The default here is null, not an empty string as in most getters of this package, so
        // callers must check for null before using the path.
        return sp.getString(DEVICE_IMG_PATH, null);
    }
    /**
     *  清空本地数据
     */
    public static void clear(Context cxt){
        SharedPreferences sp = cxt.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().clear().commit();
    }


}
