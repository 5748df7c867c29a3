// Stand-in for the EZVIZ open SDK (com.videogo.*), which no registry serves: only the members the app calls.
package com.videogo.util;

import com.videogo.openapi.bean.EZAccessToken;

public class LocalInfo {
    private static final LocalInfo INSTANCE = new LocalInfo();
    private final EZAccessToken token = new EZAccessToken();
    private int screenWidth, screenHeight, navigationBarHeight;

    public static LocalInfo getInstance() { return INSTANCE; }

    public EZAccessToken getEZAccesstoken() { return token; }

    public void setScreenWidthHeight(int w, int h) { screenWidth = w; screenHeight = h; }

    public int getScreenWidth() { return screenWidth; }

    public int getScreenHeight() { return screenHeight; }

    public void setNavigationBarHeight(int h) { navigationBarHeight = h; }

    public int getNavigationBarHeight() { return navigationBarHeight; }
}
