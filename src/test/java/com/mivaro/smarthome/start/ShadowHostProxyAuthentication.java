package com.mivaro.smarthome.start;

import org.apache.http.HttpRequest;
import org.apache.http.protocol.HttpContext;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The Apache HTTP client's proxy sign-in step, which has nothing to send here: the app goes through no proxy. The served
 * 4.5 client's step reads the connection from the request's context, which a loopj client shares between all its
 * requests at once (the phone's HTTP client does not look there), so it could take another request's connection, just
 * given back, and fail its own request with "Connection has been shut down".
 */
@Implements(className = "org.apache.http.client.protocol.RequestProxyAuthentication", isInAndroidSdk = false)
public class ShadowHostProxyAuthentication {

    @Implementation
    protected void process(HttpRequest request, HttpContext context) {
    }
}
