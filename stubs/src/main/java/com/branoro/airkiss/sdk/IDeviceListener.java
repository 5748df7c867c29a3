// Stand-in for the AirKiss SDK's search listener (vendor jar, not served).
package com.branoro.airkiss.sdk;

public interface IDeviceListener {
    void onDeviceFound(DeviceInfo deviceInfo);

    void onErrorOccurred(MDAirkissException e);
}
