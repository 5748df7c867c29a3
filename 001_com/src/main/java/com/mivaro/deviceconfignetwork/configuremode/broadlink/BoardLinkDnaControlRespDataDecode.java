/*
 * Holds the decoded control-response payload as one nested platform bean, exposed only through a
 * plain getter and setter with no validation.
 */
package com.mivaro.deviceconfignetwork.configuremode.broadlink;

public class BoardLinkDnaControlRespDataDecode {

    private BoardLinkSuningPlatformBean suning_platform;

    public BoardLinkSuningPlatformBean getSuning_platform() {
        return suning_platform;
    }

    public void setSuning_platform(BoardLinkSuningPlatformBean suning_platform) {
        this.suning_platform = suning_platform;
    }
}
