/*
 * The builder defaults env to "prd"; syncMeizuSwitch, supportOppoPush and supportEncrypt ignore
 * their argument and only return the builder, so those switches never reach the built config.
 */
package com.yxpush.lib.bean;

import com.yxpush.lib.inter.YxDeviceType;
import com.yxpush.lib.inter.YxExceptionCallback;

/** Stands in for the Yunxin push SDK's YxPushConfig: app code, environment and push switches. */
public class YxPushConfig {
    public final String appCode;
    public final String env;
    public final boolean showLog;
    public final YxDeviceType deviceType;
    public final YxExceptionCallback exceptionCallback;

    private YxPushConfig(Builder b) {
        appCode = b.appCode;
        env = b.env;
        showLog = b.showLog;
        deviceType = b.deviceType;
        exceptionCallback = b.exceptionCallback;
    }

    public static class Builder {
        private final String appCode;
        private String env = "prd";
        private boolean showLog;
        private YxDeviceType deviceType;
        private YxExceptionCallback exceptionCallback;

        public Builder(String appCode) {
            this.appCode = appCode;
        }

        public Builder setEnv(String env) {
            this.env = env;
            return this;
        }

        public Builder showLog(boolean showLog) {
            this.showLog = showLog;
            return this;
        }

        public Builder syncMeizuSwitch(boolean sync) {
            return this;
        }

        public Builder supportOppoPush(boolean support) {
            return this;
        }

        public Builder supportEncrypt(boolean support) {
            return this;
        }

        public Builder setDeviceType(YxDeviceType deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setExceptionCallback(YxExceptionCallback callback) {
            this.exceptionCallback = callback;
            return this;
        }

        public YxPushConfig build() {
            return new YxPushConfig(this);
        }
    }
}
