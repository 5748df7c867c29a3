/*
 * Keeps the model id and mac id of the device being added in one process-wide instance, so later
 * screens can read them.
 */
package com.mivaro.smarthome.sntvmodule.util;

/**
 * 添加设备流程中保存当前设备的型号(pid)与 mac(deviceId)，供后续设置页读取
 */
public class DeviceParamUtil {

    /**
     * Created eagerly at class load. Both values are null until initParam runs and are not
     * synchronized across threads.
     */
    private static final DeviceParamUtil INSTANCE = new DeviceParamUtil();

    private String modelId;
    private String macId;

    public static DeviceParamUtil getInstance() {
        return INSTANCE;
    }

    public void initParam(String modelId, String macId) {
        this.modelId = modelId;
        this.macId = macId;
    }

    public String getModelId() {
        return modelId;
    }

    public String getMacId() {
        return macId;
    }
}
