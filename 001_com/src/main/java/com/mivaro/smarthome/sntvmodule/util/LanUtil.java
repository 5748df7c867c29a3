/*
 * Tests whether a TV's IPv4 address is in the same subnet as any active, non-loopback IPv4 address
 * on this phone, by comparing prefix bits.
 */
package com.mivaro.smarthome.sntvmodule.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 判断电视的 IP 是否与本机在同一局域网（同一网段）
 */
public class LanUtil {

    public static boolean isInSameLAN(String ip) {
        try {
            // A literal address is parsed directly, but a host name may trigger a DNS lookup.
            byte[] target = InetAddress.getByName(ip).getAddress();
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InterfaceAddress ia : ni.getInterfaceAddresses()) {
                    // Both sides must be IPv4, so an IPv6 target never matches.
                    if (ia.getAddress() instanceof Inet4Address && target.length == 4
                            && sameSubnet(ia.getAddress().getAddress(), target, ia.getNetworkPrefixLength())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a bad address or an interface query error, ends in false.
            e.printStackTrace();
        }
        return false;
    }

    private static boolean sameSubnet(byte[] a, byte[] b, int prefix) {
        for (int i = 0; i < prefix; i++) {
            int mask = 0x80 >> (i % 8);
            if ((a[i / 8] & mask) != (b[i / 8] & mask)) {
                return false;
            }
        }
        return true;
    }
}
