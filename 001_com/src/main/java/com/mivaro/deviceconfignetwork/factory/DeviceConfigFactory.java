/*
 * Builds a device configuration product by reflection from a simple class name in the product
 * package, then initialises it with the caller's context, handler, bind mode and model id.
 */
package com.mivaro.deviceconfignetwork.factory;

import android.content.Context;
import android.os.Handler;

import com.mivaro.deviceconfignetwork.product.BaseDeviceConfigProduct;
import com.mivaro.smarthome.utils.LogX;

public class DeviceConfigFactory {

    private final static Object TAG = DeviceConfigFactory.class.getSimpleName();

    public BaseDeviceConfigProduct createDeviceConfigProduct(Context context, Handler handler, String className, String bindMode, String modelId) {

        BaseDeviceConfigProduct bSuningDeviceConfig = null;
        LogX.d(TAG, "----------productClassName = " + className);
        Class<?> clazz;
        try {
            clazz = Class.forName("com.mivaro.deviceconfignetwork.product." + className);
            bSuningDeviceConfig = (BaseDeviceConfigProduct) clazz.newInstance();
            bSuningDeviceConfig.init(context, handler, bindMode, modelId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bSuningDeviceConfig;
    }

}
