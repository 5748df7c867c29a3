package com.mivaro.deviceconfignetwork.util;

/**
 * The setting that says where the fixed LAN addresses of the configuration code (broadcast,
 * multicast, device AP addresses) are sent: system property {@code smarthome.lan.host}, by default
 * this machine.
 */
public final class LanHost {
    private LanHost() {
    }

    public static String of(String fixedAddress) {
        return System.getProperty("smarthome.lan.host", "127.0.0.1");
    }
}
