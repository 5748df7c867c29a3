/*
 * Each builder sets only its own field and leaves the other null.
 */
package com.yxpush.lib.bean;

/** Stands in for the Yunxin push SDK's YxAppInfo: the device or user info the app uploads. */
public class YxAppInfo {
    private final String deviceType;
    private final String userId;

    private YxAppInfo(String deviceType, String userId) {
        this.deviceType = deviceType;
        this.userId = userId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getUserId() {
        return userId;
    }

    public static class DeviceInfoBuilder {
        private final String deviceType;

        public DeviceInfoBuilder(String deviceType) {
            this.deviceType = deviceType;
        }

        public YxAppInfo build() {
            return new YxAppInfo(deviceType, null);
        }
    }

    public static class UserInfoBuilder {
        private final String userId;

        public UserInfoBuilder(String userId) {
            this.userId = userId;
        }

        public YxAppInfo build() {
            return new YxAppInfo(null, userId);
        }
    }
}
