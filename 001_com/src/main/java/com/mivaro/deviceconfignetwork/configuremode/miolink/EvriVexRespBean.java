package com.mivaro.deviceconfignetwork.configuremode.miolink;

/** The device properties an Evrivex module reports when configuration succeeds (Gson-bound). */
public class EvriVexRespBean {
    private String mac;
    private String modelID;

    public String getMac() {
        return mac;
    }

    public String getModelID() {
        return modelID;
    }
}
