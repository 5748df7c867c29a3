package com.mivaro.communicatemodule.manager;

/**
 * Has the same three-string shape as CommunicateReport.click.
 */
public interface UserBehaviorReportListener {
    /**
     * 上报
     *
     * @param behaviorCode
     * @param nullStr
     * @param buildAdapterData
     */
    void reportBehavior(String behaviorCode, String nullStr, String buildAdapterData);
}
