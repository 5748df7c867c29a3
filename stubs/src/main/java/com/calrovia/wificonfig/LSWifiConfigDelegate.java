// Stand-in for the LS Wi-Fi config library's callback (native vendor jar, not served).
package com.calrovia.wificonfig;

public interface LSWifiConfigDelegate {
    void wifiConfigCallBack(LSWifiConfig obj, LSWifiConfigCode code);
}
