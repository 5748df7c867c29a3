// Stand-in for the Alnetro onboarding SDK's device record (vendor jar, not served): the fields the
// in-tree DeviceOnboarder fills from the device's answer.
package net.alnetro.linkus.sdk.onboarding;

public class DeviceQrInfo {
    public String LID;
    public int devicetype;
    public String deviceid;
    public String password;
    public String mac;
}
