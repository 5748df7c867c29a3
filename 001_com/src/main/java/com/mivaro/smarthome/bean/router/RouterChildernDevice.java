package com.mivaro.smarthome.bean.router;

import java.util.List;

/**
 * The child devices a router reports, as the cloud returns them.
 */
public class RouterChildernDevice {
    private List<RouterChildernDeviceItem> subList;

    public List<RouterChildernDeviceItem> getSubList() {
        return subList;
    }
}
