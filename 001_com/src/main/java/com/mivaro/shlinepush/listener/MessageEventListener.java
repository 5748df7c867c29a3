/*
 * Receives MessageEvents that EventNotifier routes by their action.
 */
package com.mivaro.shlinepush.listener;

import com.mivaro.shlinepush.bean.MessageEvent;

public interface MessageEventListener {
    void onEvent(MessageEvent event);
}
