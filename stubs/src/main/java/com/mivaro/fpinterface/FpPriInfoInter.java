package com.mivaro.fpinterface;

/** Stand-in (device-fingerprint SDK): what the app lets the fingerprint read. */
public interface FpPriInfoInter {
    String getAndroidId();

    String getMacAddress();

    String getIpAddress();
}
