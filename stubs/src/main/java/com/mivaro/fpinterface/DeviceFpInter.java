package com.mivaro.fpinterface;

/** Stand-in (device-fingerprint SDK): the fingerprint of this install. */
public interface DeviceFpInter {
    String getToken();
}
