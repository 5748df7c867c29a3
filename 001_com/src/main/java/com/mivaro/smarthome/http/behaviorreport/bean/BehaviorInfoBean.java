package com.mivaro.smarthome.http.behaviorreport.bean;

import lombok.Data;

/** One user action kept for the behaviour report (BehaviorInfoDBManager's rows). */
@Data
public class BehaviorInfoBean {
    private int id;
    private String logTime;
    private String logType;
    private String elementId;
    private String modelId;
    private String loginId;
    private String userId;
}
