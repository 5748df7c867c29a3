/*
 * Receives each ConnectAction broadcast by EventNotifier, together with its text argument.
 */
package com.mivaro.shlinepush.listener;

import com.mivaro.shlinepush.event.ConnectAction;

public interface ConnectEventListener {
    void onEvent(ConnectAction action, String bizType);
}
