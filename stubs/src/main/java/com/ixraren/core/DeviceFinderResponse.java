package com.ixraren.core;

/** Stand-in for the TV-box remote-control SDK (served by no registry): a box that answered the search. */
public class DeviceFinderResponse {
    private final RemoteDevice device;

    public DeviceFinderResponse(RemoteDevice device) {
        this.device = device;
    }

    public RemoteDevice getDevice() {
        return device;
    }
}
