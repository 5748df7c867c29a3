// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// what a device in hotspot mode tells the phone (its MAC and the networks it sees), and the network
// the phone hands it.
package com.galdarix.uhome.usdk.api;

import java.util.ArrayList;
import java.util.List;

public class uSDKDeviceConfigInfo {
    private final String mac;
    private final List<uSDKDeviceConfigInfoAP> aplist;
    private String apSid;
    private String apPassword;

    public uSDKDeviceConfigInfo(String mac, List<uSDKDeviceConfigInfoAP> aplist) {
        this.mac = mac;
        this.aplist = new ArrayList<>(aplist);
    }

    public String getMac() {
        return mac;
    }

    public List<uSDKDeviceConfigInfoAP> getAplist() {
        return aplist;
    }

    public String getApSid() {
        return apSid;
    }

    public void setApSid(String apSid) {
        this.apSid = apSid;
    }

    public String getApPassword() {
        return apPassword;
    }

    public void setApPassword(String apPassword) {
        this.apPassword = apPassword;
    }
}
