// Stand-in for the vendor's device-bind SDK (com.branoro.ai.binddevice.sdk, in no registry): a bound
// device, its model and the virtual id the vendor's cloud gave it.
package com.branoro.ai.binddevice.sdk.datas;

public class Device {
    private final String model;
    private final String virtualId;

    public Device(String model, String virtualId) {
        this.model = model;
        this.virtualId = virtualId;
    }

    public String getModel() {
        return model;
    }

    public String getVirtualId() {
        return virtualId;
    }
}
