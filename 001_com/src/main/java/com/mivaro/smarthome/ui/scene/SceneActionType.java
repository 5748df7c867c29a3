package com.mivaro.smarthome.ui.scene;

/**
 * Description :场景动作
 */

public interface SceneActionType {
     /**
     * 控制设备
     */
    String TYPE_CONTROL_DEVICES = "2";
     /**
     * 加入已有场景
     */
    String TYPE_ADD_SCENE = "3";
     /**
     * 加入定时触发
     */
    String TYPE_ADD_TIMING = "5";
}
