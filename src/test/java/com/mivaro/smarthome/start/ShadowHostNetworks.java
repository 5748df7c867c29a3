package com.mivaro.smarthome.start;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;

/**
 * The host's answer to a network request, as the system gives it: with a network up (the phone's Wi-Fi), the request's
 * callback hears that it is available, on the main thread. robolectric.properties names this shadow.
 */
@Implements(ConnectivityManager.class)
public class ShadowHostNetworks extends ShadowConnectivityManager {

    @Implementation
    @Override
    protected void requestNetwork(NetworkRequest request, ConnectivityManager.NetworkCallback callback) {
        super.requestNetwork(request, callback);
        Network network = getActiveNetwork();
        if (network != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onAvailable(network));
        }
    }
}
