/*
 * Builds the search endpoint by appending "search" to the search base URL held in SmartHomeConfig.
 */
package com.mivaro.smarthome.urls;

import com.mivaro.smarthome.config.SmartHomeConfig;

public class SmartHomeUrlsASearchApi{

    /**
     * 搜索   A-search
     */
    public static String qstSearch ;


    public static void setSdkUrl() {
         qstSearch = SmartHomeConfig.getInstance().mOttASearchUrl+"search";
    }
}
