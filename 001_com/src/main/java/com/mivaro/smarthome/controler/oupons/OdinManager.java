/*
 * Static wrappers around the Odin library, each passing the application context from
 * ApplicationUtils. initOdin sets the environment to the lower-cased name of the current
 * SmartHomeConfig setting before calling Odin.init, then runs FpinterfaceUtils.init; clearOdin
 * clears the locally stored value and getOdin reads it.
 */
package com.mivaro.smarthome.controler.oupons;

import com.mivaro.odin.Odin;
import com.mivaro.odin.utils.DataUtil;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.FpinterfaceUtils;

public class OdinManager {


    /**
     * 按当前环境初始化Odin
     */
    public static void initOdin() {
        Odin.setEnv(SmartHomeConfig.getInstance().getConfig().toString().toLowerCase());
        Odin.init(ApplicationUtils.getInstance().getContext());
        FpinterfaceUtils.init();
    }


    /**
     * 清除ODIN里面的数据
     */
    public static void clearOdin() {
        Odin.clearOdin(ApplicationUtils.getInstance().getContext());
    }

    /**
     * 获取本地ODIN
     */
    public static String getOdin() {
        return DataUtil.getLocalOdin(ApplicationUtils.getInstance().getContext());
    }
}
