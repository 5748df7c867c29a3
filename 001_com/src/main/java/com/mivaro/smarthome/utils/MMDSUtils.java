/*
 * Returns the Collector singleton's MMDS data for the given scene.
 */
package com.mivaro.smarthome.utils;

import com.mivaro.mmds.Collector;

public class MMDSUtils {

    /**
     * 获取指定场景的MMDS采集数据
     */
    public static String getMMDS(Collector.SCENE status) {
        String mmds = Collector.getInstance().getMMDS(status);
        return mmds;
    }
}
