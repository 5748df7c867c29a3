package com.mivaro.communicatemodule.manager;

/**
 * 上报事件
 */

public interface CommunicateReport {

    /**
     * 上报
     *
     * @param behaviorCode
     * @param nullStr
     * @param buildAdapterData
     */
    void click(String behaviorCode, String nullStr, String buildAdapterData);
}
