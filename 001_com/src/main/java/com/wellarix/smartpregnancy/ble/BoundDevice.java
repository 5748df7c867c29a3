package com.wellarix.smartpregnancy.ble;

import com.wellarix.smartpregnancy.entity.ble.SmartDevice;

/**
 * State codes returned by checkBoundState are defined by the implementation; see
 * BoundIsarahDevice.
 */
public interface BoundDevice {
    // the method to check whether there is a device bounded
    int checkBoundState();
    
    // the method to get the device bounded
    SmartDevice getBoundedSmartDevice();
    
    // the method to cancel bound smartpregnant device
    void cancelBoundSmartDevice();
    
    // the method to set the Bounded Smart Device
    void setBoundedSmartDevice(SmartDevice smartDevice);
}
