package com.mivaro.smarthome.bean.scene;

/**
 * One device step of a scene execution record: the device's icon and name, the command shown, and
 * the result ("0" when it succeeded, else failDesc tells why).
 */
public class SceneExecuteHistoryDetail {

    private String icon;
    private String deviceAlias;
    private String cmdDesc;
    private String result;
    private String failDesc;

    public String getIcon() {
        return icon;
    }

    public String getDeviceAlias() {
        return deviceAlias;
    }

    public String getCmdDesc() {
        return cmdDesc;
    }

    public String getResult() {
        return result;
    }

    public String getFailDesc() {
        return failDesc;
    }
}
