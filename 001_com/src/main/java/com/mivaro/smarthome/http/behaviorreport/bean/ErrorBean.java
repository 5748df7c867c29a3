/*
 * Lombok's @Data generates getters, setters, equals, hashCode and toString for every field. All
 * fields are strings except the int id, so times and codes keep whatever text they were given.
 */
package com.mivaro.smarthome.http.behaviorreport.bean;

import lombok.Data;

/** One device-binding event kept for the bind-state report (ErrorInfoDBManager's rows). */
@Data
public class ErrorBean {
    private int id;
    private String logTime;
    private String operType;
    private String modelType;
    private String errCode;
    private String errDesc;
    private String loginId;
    private String userId;
    private String modelId;
    private String deviceId;
    private String protocol;
    private String wifiSsid;
    private String wifiSignal;
    private String invokeTime;
    private String bindTime;
    private String logInfo;
    private String setNetwork;
}
