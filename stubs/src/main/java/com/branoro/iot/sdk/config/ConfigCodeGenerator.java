// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// turns the fast link's random code into the string the parameters carry: each code's low byte as
// two hex digits, as DeviceApConfigParams writes it.
package com.branoro.iot.sdk.config;

import com.branoro.iot.sdk.common.utils.HexUtils;

public class ConfigCodeGenerator {
    private static final ConfigCodeGenerator INSTANCE = new ConfigCodeGenerator();

    public static ConfigCodeGenerator getInstance() {
        return INSTANCE;
    }

    public String generateCode(int[] codes) {
        if (codes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int code : codes) {
            sb.append(HexUtils.byteToHex((byte) code));
        }
        return sb.toString();
    }
}
