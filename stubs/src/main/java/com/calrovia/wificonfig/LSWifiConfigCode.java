// Stand-in for the LS Wi-Fi config library's result codes (native vendor jar, not served).
package com.calrovia.wificonfig;

public enum LSWifiConfigCode {
    Success, TimeOut, Error
}
