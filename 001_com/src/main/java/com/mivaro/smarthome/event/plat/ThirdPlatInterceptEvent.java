package com.mivaro.smarthome.event.plat;

/**
 * Posted by the web page of a third-party platform's authorisation when it reaches its result page;
 * carries that page's address (empty when the page failed).
 */
public class ThirdPlatInterceptEvent {
    private final String authUrl;

    public ThirdPlatInterceptEvent(String authUrl) {
        this.authUrl = authUrl;
    }

    public String getAuthUrl() {
        return authUrl;
    }
}
