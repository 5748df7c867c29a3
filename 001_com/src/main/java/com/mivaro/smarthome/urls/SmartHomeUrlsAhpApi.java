/*
 * Stores the template endpoint, the ahp base URL plus "template/", once setSdkUrl has run.
 */
package com.mivaro.smarthome.urls;

import com.mivaro.smarthome.config.SmartHomeConfig;

public class SmartHomeUrlsAhpApi {

    /**
     * 获取模板列表信息接口
     */
    public static String qstHomeNavigation ;




    public static void setSdkUrl() {
        qstHomeNavigation = SmartHomeConfig.getInstance().mOttAhpUrl+"template/";

    }


}
