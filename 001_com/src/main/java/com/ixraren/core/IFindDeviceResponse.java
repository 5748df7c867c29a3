/*
 * Callbacks for discovery results, search timeouts and device name changes.
 */
package com.ixraren.core;

import android.os.Message;

public interface IFindDeviceResponse {
    void onDeviceFinderResponse(DeviceFinderResponse devices);
    void onDeviceFinderTimeOut();
    void onDeviceNameChanged(Message msg);
}
