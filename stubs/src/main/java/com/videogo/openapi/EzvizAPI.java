// Stand-in for the EZVIZ open SDK (com.videogo.*), which no registry serves: only the members the app calls.
package com.videogo.openapi;

public class EzvizAPI {
    private static final EzvizAPI INSTANCE = new EzvizAPI();
    private String accessToken;

    public static EzvizAPI getInstance() { return INSTANCE; }

    public void setAccessToken(String token) { accessToken = token; }

    public String getAccessToken() { return accessToken; }
}
