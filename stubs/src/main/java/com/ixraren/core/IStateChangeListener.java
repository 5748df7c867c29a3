package com.ixraren.core;

/** Stand-in for the TV-box remote-control SDK (served by no registry): the phone's Wi-Fi coming and going, and a dropped connection. */
public interface IStateChangeListener {
    void onWifiConnect();

    void onWifiDisConnect();

    void onDisConnect();
}
