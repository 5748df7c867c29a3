/*
 * Turns an RTC connection type code into a readable name by comparing it with each
 * RtcConnectionType constant in turn.
 */
package connection.util;

import com.netease.lava.nertc.impl.RtcConnectionType;

public final class ConnectionTypes {
    public static String connectionTypeName(int connectionType) {
        // Kept when no constant matches, so an unlisted code such as 99 yields "Unknown:99" rather
        // than null.
        String name = "Unknown:" + connectionType;
        // The first matching branch wins, so if two constants shared a value the later name would
        // never be returned.
        if (connectionType == RtcConnectionType.CONNECTION_ETHERNET) {
            name = "ETHERNET";
        } else if (connectionType == RtcConnectionType.CONNECTION_WIFI) {
            name = "WIFI";
        } else if (connectionType == RtcConnectionType.CONNECTION_4G) {
            name = "4G";
        } else if (connectionType == RtcConnectionType.CONNECTION_3G) {
            name = "3G";
        } else if (connectionType == RtcConnectionType.CONNECTION_2G) {
            name = "2G";
        } else if (connectionType == RtcConnectionType.CONNECTION_BLUETOOTH) {
            name = "BLUETOOTH";
        } else if (connectionType == RtcConnectionType.CONNECTION_NONE) {
            name = "NONE";
        } else if (connectionType == RtcConnectionType.CONNECTION_UNKNOWN_CELLULAR) {
            name = "UNKNOWN_CELLULAR";
        } else if (connectionType == RtcConnectionType.CONNECTION_VPN) {
            name = "VPN";
        }
        return name;
    }
}
