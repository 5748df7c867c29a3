package com.mivaro.smarthome.ui.scene;

/**
 * Description : 场景指令显示形式
 */

public interface SceneCmdShowType {
     /**
     * 多指令单选
     */
    String MULTI_SINGLE_TYPE = "0";
     /**
     * 多指令多选
     */
    String MULTI_MORE_TYPE = "1";
     /**
     * 单指令单选
     */
    String LIST_SINGLE_TYPE = "2";
}
