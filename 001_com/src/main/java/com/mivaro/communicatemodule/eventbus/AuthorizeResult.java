package com.mivaro.communicatemodule.eventbus;

/**
 * Outcome of signing the user in to the call service: whether the network was there, whether it
 * worked, and whether the server refused.
 */
public class AuthorizeResult {
    private final boolean networkAvailable;
    private final boolean authorize;
    private final boolean error;

    public AuthorizeResult(boolean networkAvailable, boolean authorize, boolean error) {
        this.networkAvailable = networkAvailable;
        this.authorize = authorize;
        this.error = error;
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public boolean isAuthorize() {
        return authorize;
    }

    public boolean isError() {
        return error;
    }
}
