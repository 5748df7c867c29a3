// Stand-in for the vendor's device-bind SDK (com.branoro.ai.binddevice.sdk, in no registry): what a
// third-party app binds with, its access token, app id and key and a name for the device.
package com.branoro.ai.binddevice.sdk.datas;

public class ThirdOpenBindInfo {
    private final String token;
    private final String appId;
    private final String appKey;
    private final String name;

    public ThirdOpenBindInfo(String token, String appId, String appKey, String name) {
        this.token = token;
        this.appId = appId;
        this.appKey = appKey;
        this.name = name;
    }
}
