// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// the values a device report may carry.
package com.galdarix.uhome.net.core.protocol.message;

public class RegexConstants {
    public static final String DEVICE_STATE_PATTERN = "ONLINE|OFFLINE";
    public static final String NETWORK_TYPE_PATTERN = "LAN|REMOTE";
    public static final String APP_PROTOCOL_PATTERN = "APP_PROT_STD|APP_PROT_SIXID";
}
