/*
 * Sends each of the three core callbacks to every listener in the manager's mListListener, in list
 * order. The list is read at each call, and an empty list means the event goes nowhere.
 */
package com.ixraren.core;

import com.ixraren.core.listener.IConnectDevListener;

/** Hands the core's Wi-Fi and connection changes on to every connect listener of the controller. */
class ControllerStateChangeListener implements IStateChangeListener {
    private final ControllerManager manager;

    ControllerStateChangeListener(ControllerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onWifiConnect() {
        // A listener that throws ends the loop, so the listeners after it miss the event.
        for (IConnectDevListener l : manager.mListListener) {
            l.onWifiConnect();
        }
    }

    @Override
    public void onWifiDisConnect() {
        for (IConnectDevListener l : manager.mListListener) {
            l.onWifiDisConnect();
        }
    }

    @Override
    public void onDisConnect() {
        for (IConnectDevListener l : manager.mListListener) {
            l.onDisConnect();
        }
    }
}
