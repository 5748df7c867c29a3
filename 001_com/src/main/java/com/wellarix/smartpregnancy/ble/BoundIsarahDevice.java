/*
 * Keeps the bound device's name and address in shared preferences under "deviceName" and
 * "deviceAddress" and derives the binding state from them. Unbinding overwrites both keys with the
 * marker "cancelBound" instead of clearing them, and checkBoundState reports that as state 3.
 * getBoundedSmartDevice rebuilds a new SmartDevice from the stored strings on each call, so after
 * unbinding it carries the marker.
 */
package com.wellarix.smartpregnancy.ble;

import android.content.Context;

import com.wellarix.smartpregnancy.entity.ble.SmartDevice;
import com.wellarix.smartpregnancy.sp.SPUtils;

public class BoundIsarahDevice implements BoundDevice {

    private static BoundIsarahDevice mBoundSmartPregnantDevice = null;
    
    /**
     * The Context from the first call is kept for the life of the singleton; contexts passed in
     * later calls are ignored.
     */
    public static BoundIsarahDevice getInstance(Context context){
        if(null == mBoundSmartPregnantDevice){
            mBoundSmartPregnantDevice = new BoundIsarahDevice(context);
        }
       return mBoundSmartPregnantDevice;
    }

    private BoundIsarahDevice(Context context) {
        mContext = context;
    }
    
    private Context mContext;
   
    // 1: 未绑定, 2: 已绑定, 3: 已解除绑定
    @Override
    public int checkBoundState() {
        // Empty name and empty address give 1; a name equal to "cancelBound" gives 3 whatever the
        // address holds; any other stored values give 2.
        int state = 2;
        
        String deviceName = SPUtils.getPreferenceString(mContext, "deviceName");
        String deviceAddress = SPUtils.getPreferenceString(mContext, "deviceAddress");
        if ((deviceName.equals("") && deviceAddress.equals(""))) {
            state = 1;
        } else if (deviceName.equals("cancelBound")&& deviceName.equals("cancelBound")) {
            state = 3;
        } else {
            state = 2;
        }
        return state;
    }

    @Override
    public SmartDevice getBoundedSmartDevice() {
        SmartDevice smartDevice = new SmartDevice();
        smartDevice.setDeviceName(SPUtils.getPreferenceString(mContext, "deviceName"));
        smartDevice.setDeviceAddress(SPUtils.getPreferenceString(mContext,"deviceAddress"));
        return smartDevice;
    }

    @Override
    public void cancelBoundSmartDevice() {
     // 设置SP
        SPUtils.setPreference(mContext, "deviceAddress",
                "cancelBound");
        SPUtils.setPreference(mContext, "deviceName",
                "cancelBound");
    }

    @Override
    public void setBoundedSmartDevice(SmartDevice smartDevice) {
        SPUtils.setPreference(mContext, "deviceAddress",smartDevice.getDeviceAddress());
        SPUtils.setPreference(mContext, "deviceName", smartDevice.getDeviceName());
    }
}
