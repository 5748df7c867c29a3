/*
 * Marked deprecated; starting, stopping or timing out this product has no effect.
 */
package com.mivaro.deviceconfignetwork.product;

@Deprecated
public class Udp53IQConfigProduct extends BaseDeviceConfigProduct {

    @Override
    public void startConfig(String ssid, String pwd) {
    }

    @Override
    public void stopConfig() {

    }

    @Override
    public void configTimeOut() {

    }
}
