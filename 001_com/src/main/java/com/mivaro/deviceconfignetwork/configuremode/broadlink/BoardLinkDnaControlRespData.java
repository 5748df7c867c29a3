package com.mivaro.deviceconfignetwork.configuremode.broadlink;

/** The device's reply to a control request, Base64-encoded. */
public class BoardLinkDnaControlRespData {
    private String resp;

    public String getResp() {
        return resp;
    }
}
