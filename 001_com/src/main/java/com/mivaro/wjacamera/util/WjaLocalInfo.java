/*
 * Holds screen width, screen height and navigation bar height, all in pixels, as filled in by
 * WjaCameraUtils.getRealScrean. Width and height are set together, and any value never set reads
 * as 0.
 */
package com.mivaro.wjacamera.util;

/**
 * FileName: WjaLocalInfo
 */
public class WjaLocalInfo {
    private int screenWidth;
    private int screenHeight;
    private int navigationBarHeight;

    public void setScreenWidthHeight(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public void setNavigationBarHeight(int navigationBarHeight) {
        this.navigationBarHeight = navigationBarHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    public int getScreenHeight() {
        return screenHeight;
    }


}
