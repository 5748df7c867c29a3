package com.mivaro.cloud.push.pushservice.jsonmsgprotocol;

import java.io.IOException;

/**
 * A push connection message that can't be written or read as the protocol's JSON; the connection
 * thread treats it as it treats a broken connection.
 */
public class ProtocolException extends IOException {

    public ProtocolException(String message) {
        super(message);
    }

    public ProtocolException(Throwable cause) {
        super(cause);
    }

    public ProtocolException(String message, Throwable cause) {
        super(message, cause);
    }
}
