/*
 * Groups three string constants: an access key, a device password and a secret key.
 */
package com.mivaro.biucamera.main.ui.config;

public interface WJAConfig {
    public static final String ACCESS_KEY = "YOUR_ACCESS_KEY";
    public static final String DEVICE_PWD = "YOUR_DEVICE_PASSWORD";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";
}
