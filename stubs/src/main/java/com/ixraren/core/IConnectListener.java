package com.ixraren.core;

/** Stand-in for the TV-box remote-control SDK (served by no registry): the core's connection events. */
public interface IConnectListener {
    void onConnected(RemoteDevice target);

    void onConnectting();

    void onConnectError();
}
