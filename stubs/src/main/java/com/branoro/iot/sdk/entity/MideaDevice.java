// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// the device that a finished config hands back: its id and the verification code of the bind.
package com.branoro.iot.sdk.entity;

public class MideaDevice {
    private final String deviceID;
    private final String verificationCode;

    public MideaDevice(String deviceID, String verificationCode) {
        this.deviceID = deviceID;
        this.verificationCode = verificationCode;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getVerificationCode() {
        return verificationCode;
    }
}
