package com.mivaro.smarthome.linkage.presenter.typecode;

public interface LinkageStartingConditionsType {
    //    NORMAL = 0：表示正常条件类型；   TIMING=1 定时触发条件类型  BODY_SENSOR=2；人体传感器；  DOOR_WINDOW_INDUCTOR=3门窗传感器 ;DOOR_LOCK智能门锁类型4
    int GO_TO_ADD = -1;  //去添加默认类型
    int NORMAL = 0;
    int TIMING = 1;
    int BODY_SENSOR = 2;
    int DOOR_WINDOW_INDUCTOR = 3;
    int DOOR_LOCK = 4;
    /**
     * Codes 5 and 6 extend the list in the comment above; keep every code unique.
     */
    int TEMPERATURE_SENSOR = 5;
    int GAS_SENSOR = 6;
}
