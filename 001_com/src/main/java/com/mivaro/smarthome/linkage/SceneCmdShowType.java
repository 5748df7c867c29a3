package com.mivaro.smarthome.linkage;

/**
 * 设备指令有几种展示形式
 */

public interface SceneCmdShowType {
    /**
     * 单状态
     */
    String MULTI_SINGLE_TYPE = "0";

    /**
     * 多状态
     */
    String MULTI_MORE_TYPE = "1";

    /**
     * 状态列表
     */
    String LIST_SINGLE_TYPE = "2";
}
