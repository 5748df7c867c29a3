package com.mivaro.deviceconfignetwork.configuremode.broadlink;

/** The SDK's answer to a control request: status (0 done, -1000 not yet), message, and the device's reply. */
public class BoardLinkDnaControlResp {
    private int status;
    private String msg;
    private BoardLinkDnaControlRespData data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public BoardLinkDnaControlRespData getData() {
        return data;
    }
}
