/*
 * Opens a WebSocket connection to the given URI with the RFC 6455 draft and only logs each
 * lifecycle event; incoming text is neither read nor passed on, and errors log just the exception
 * message.
 */
package com.mivaro.smarthome.sntvmodule.manager;

import com.mivaro.smarthome.utils.LogX;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketManager extends WebSocketClient {
    public WebSocketManager(URI serverUri) {
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        LogX.e("JWebSocketClient", "onOpen()");
    }

    @Override
    public void onMessage(String message) {
        LogX.e("JWebSocketClient", "onMessage()");
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        LogX.e("JWebSocketClient", "onClose()");
    }

    @Override
    public void onError(Exception ex) {
        // If getMessage() returns null, the log line reads onError():null.
        LogX.e("JWebSocketClient", "onError():" + ex.getMessage());
    }
}
