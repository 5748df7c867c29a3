/*
 * Settings object built through Builder, which copies its two values into a fresh config; the
 * config itself has no setters, and a plain new instance carries the same defaults as an untouched
 * Builder.
 */
package com.mivaro.snblemodule.bean;

/**
 * How SnBleManager scans and connects.
 */
public class BleScanRuleConfig {

    /**
     * Shared default for both the config and its Builder.
     */
    public static final long DEFAULT_SCAN_TIME = 10000;

    private boolean autoConnect = false;
    private long scanTimeOut = DEFAULT_SCAN_TIME;

    public boolean isAutoConnect() {
        return autoConnect;
    }

    /** 0 or less: the scan runs until cancelScan. */
    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        private boolean autoConnect = false;
        private long scanTimeOut = DEFAULT_SCAN_TIME;

        public Builder setAutoConnect(boolean autoConnect) {
            this.autoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long scanTimeOut) {
            this.scanTimeOut = scanTimeOut;
            return this;
        }

        /**
         * Each call returns a new instance, so later Builder changes never alter configs already
         * built.
         */
        public BleScanRuleConfig build() {
            BleScanRuleConfig config = new BleScanRuleConfig();
            config.autoConnect = autoConnect;
            config.scanTimeOut = scanTimeOut;
            return config;
        }
    }
}
