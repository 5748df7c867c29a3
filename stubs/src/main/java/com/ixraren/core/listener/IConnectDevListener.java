package com.ixraren.core.listener;

import com.ixraren.core.RemoteDevice;

/** Stand-in for the TV-box remote-control SDK (served by no registry): what a screen hears of the connection to the box and of the phone's Wi-Fi. */
public interface IConnectDevListener {
    void onConnect(RemoteDevice device);

    void onConnecting();

    void onDisConnect();

    void onWifiConnect();

    void onWifiDisConnect();

    void onError();
}
