package com.mivaro.smarthome.ezcamera.util;

import com.videogo.openapi.EZOpenSDK;

/** Hands the camera screens the one EZVIZ SDK instance. */
public class EZOpenSDKManager {
    public static EZOpenSDK getOpenSDK() {
        return EZOpenSDK.getInstance();
    }
}
