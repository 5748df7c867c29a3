// Stand-in for the Ixralin (idelan) config SDK (vendor jar, not served): a device's announced fields
// (DeviceID, mac, ModelID, ...).
package com.ixralin.bean;

import java.util.HashMap;

public class SmartDevice {
    public HashMap<String, Object> devOthersParams = new HashMap<>();
}
