// Stand-in for the EZVIZ open SDK (com.videogo.*), which no registry serves: only the members the app calls.
package com.videogo.openapi.bean;

public class EZAccessToken {
    private String accessToken;

    public String getAccessToken() { return accessToken; }

    public void setAccessToken(String token) { accessToken = token; }
}
