// Stand-in for the AirKiss SDK's found-device record (vendor jar, not served).
package com.branoro.airkiss.sdk;

public class DeviceInfo {
    public String sn;
    public String mac;
    public String ip;

    @Override
    public String toString() {
        return "DeviceInfo{sn='" + sn + "', mac='" + mac + "', ip='" + ip + "'}";
    }
}
