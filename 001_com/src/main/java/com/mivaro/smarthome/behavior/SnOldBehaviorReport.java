package com.mivaro.smarthome.behavior;

/**
 * The channel that SnOldBehaviorReportManager hands user behaviour and device-bind reports to;
 * the application sets it at start (SmartHomeApplicationUtils).
 */
public interface SnOldBehaviorReport {

    void behaviourReport(String actionCode, String param1, String param2);

    void devBindReport(String bindType, String deviceId, String deviceName, String deviceModelId,
                       String deviceSkuNum, String familyId, String loginUserId, String loginUserName,
                       String bindTime, String result, String errorMsg);
}
