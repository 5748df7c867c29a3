/*
 * Forwards the core's search events to the manager's mDiscoeryListener. The field is read at each
 * call, so setting or clearing the listener takes effect at once, and events that arrive with no
 * listener are dropped.
 */
package com.ixraren.core;

import android.os.Message;

/** Hands the core's search results on to the controller's discovery listener. */
class ControllerFindDeviceResponse implements IFindDeviceResponse {
    private final ControllerManager manager;

    ControllerFindDeviceResponse(ControllerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDeviceFinderResponse(DeviceFinderResponse devices) {
        if (manager.mDiscoeryListener != null) {
            // Passes on the result of getDevice as it is.
            manager.mDiscoeryListener.onDeviceFinderResponse(devices.getDevice());
        }
    }

    @Override
    public void onDeviceFinderTimeOut() {
        if (manager.mDiscoeryListener != null) {
            manager.mDiscoeryListener.onDeviceFinderTimeOut();
        }
    }

    /** The message carries the renamed box. */
    @Override
    public void onDeviceNameChanged(Message msg) {
        // The instanceof check also drops messages whose obj is null or of another type. The box's
        // address is passed as dotted text from getHostAddress.
        if (manager.mDiscoeryListener != null && msg.obj instanceof RemoteDevice) {
            RemoteDevice device = (RemoteDevice) msg.obj;
            manager.mDiscoeryListener.onDeviceNameChanged(device.getName(), device.getAddress().getHostAddress());
        }
    }
}
