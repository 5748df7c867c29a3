// Stand-in for the Evrivex device SDK's result listener (vendor jar, not served): what Miot_SmartConfig calls.
package com.evrivex.device_sdk;

import java.util.Map;

public interface MiotSmartResult {
    void link_route(boolean isLink);

    void smart_success(String mac);

    void smart_success(Map<String, String> deviceParams);

    void smart_fail(int error, String message);
}
