package com.ixraren.core.listener;

import com.ixraren.core.RemoteDevice;

/** Stand-in for the TV-box remote-control SDK (served by no registry): what a screen hears of the search for boxes on the Wi-Fi. */
public interface IDiscoeryDevListener {
    void onDeviceNameChanged(String name, String ip);

    void onDeviceFinderTimeOut();

    void onDeviceFinderResponse(RemoteDevice device);
}
