/*
 * Callback interface with one method per network state: none, Wi-Fi or mobile.
 */
package com.mivaro.bluetooth.contecoximeter.network;

public interface NetworkChangedListener {

    void noNetwork();

    void wifiNetworkConnected();

    void mobileNetworkConnected();

}
