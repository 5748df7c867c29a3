package com.mivaro.smarthome.linkage.presenter.typecode;

/**
 * Negative codes mark the add and more entries rather than real actions.
 */
public interface LinkageActionType {
    //    GO_TO_ADD=-1:去添加默认动作; SCENE_TYPE=1：情景模式动作; DEVICE_TYPE=2：设备控制动作; MORE_TYPE=-2更多动作; TIME_TYPE=5:工作日 非工作日  时间类型
    int GO_TO_ADD = -1;
    int SCENE_TYPE = 1;
    int DEVICE_TYPE = 2;
    int MORE_TYPE = -2;

    int TIME_TYPE = 5;
}
