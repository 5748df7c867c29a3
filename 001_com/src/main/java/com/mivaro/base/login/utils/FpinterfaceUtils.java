/*
 * Connects the device-fingerprint SDK to login: initDfp starts DeviceFp with the app key, the
 * mapped environment and a supplier of device identifiers, and the success callback stores the
 * returned DeviceFpInter in LoginConfigManage.dfpToken. getDfpToken reads that shared field, so it
 * yields an empty string until a success callback has run, and onFail only logs, leaving it empty.
 */
package com.mivaro.base.login.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.base.login.manage.LoginConfigManage;
import com.mivaro.base.login.manage.LoginEnv;
import com.mivaro.fpinterface.DeviceFp;
import com.mivaro.fpinterface.DeviceFpInter;
import com.mivaro.fpinterface.FpInitCallback;
import com.mivaro.fpinterface.FpPriInfoInter;

public class FpinterfaceUtils {
    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully built
     * instance visible to other threads.
     */
    private static volatile FpinterfaceUtils instance;
    private static final String TAG = "FpinterfaceUtils";
    private FpinterfaceUtils() {
    }

    /**
     * Maps the login environment to the SDK's enum; any value other than PRE, PRD or PREN falls
     * back to SIT.
     */
    private static DeviceFp.ENV getEnv() {
        if (LoginEnv.PRE == LoginConfigManage.getInstance().getEnv()) {
            return DeviceFp.ENV.PRE;
        } else if (LoginEnv.PRD == LoginConfigManage.getInstance().getEnv()) {
            return DeviceFp.ENV.PRD;
        } else if (LoginEnv.PREN == LoginConfigManage.getInstance().getEnv()) {
            return DeviceFp.ENV.PREN;
        }
        return DeviceFp.ENV.SIT;
    }


    public static FpinterfaceUtils getInstance() {
        if (instance == null) {
            synchronized (FpinterfaceUtils.class) {
                if (instance == null) {
                    instance = new FpinterfaceUtils();
                }
            }
        }

        return instance;
    }

    /**
     * 初始化dfp并获取设备指纹返回的token
     * @param context Application
     * @param slevelAppkey 设备指纹appKey
     */
    public void initDfp(Context context, String slevelAppkey){
        DeviceFp.init(context, new FpInitCallback() {
            @Override
            public void onSuccess(DeviceFpInter dfp) {
                // 设备指纹返回结果，Token值
                String token = dfp.getToken();
                LogX.e(TAG,"get new deviceId success fpInter=="+token);

                LoginConfigManage.getInstance().dfpToken = dfp;

            }
            @Override
            public void onFail(String msg) {
                // msg为错误信息
                LogX.e(TAG,"get new deviceId fail msg=="+msg);
				
            }
        }, slevelAppkey, getEnv(), null, new FpPriInfoInter() {
            @Override
            public String getAndroidId() {
                // A null or empty id is passed on as "", while the MAC and IP addresses are
                // supplied as null.
                String androidId =  LoginConfigManage.getInstance().getDeviceAndroidId();
                androidId = TextUtils.isEmpty(androidId) ? "": androidId;
                return androidId;
            }

            @Override
            public String getMacAddress() {
                return null;
            }

            @Override
            public String getIpAddress() {
                return null;
            }
        });
    }
    /**
     *获取设备指纹token
     * @return token
     */
    public String getDfpToken() {
        String token = "";
        // Reads the object stored by onSuccess rather than a saved string, so each call asks it
        // for the token again.
        if (LoginConfigManage.getInstance().dfpToken != null) {
                token = LoginConfigManage.getInstance().dfpToken.getToken();
        }
        LogX.e(TAG, "getDfpToken is "+token);
        return token;
    }

}
