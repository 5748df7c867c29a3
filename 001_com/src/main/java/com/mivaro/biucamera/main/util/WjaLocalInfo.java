/*
 * Holds the real screen width and height, which are always set together, and the navigation bar
 * height, all in pixels, as filled by WjaCameraUtils.getRealScrean.
 */
package com.mivaro.biucamera.main.util;

/**
 * 获取本地屏幕宽度高度、navigation bar height
 *
 */

public class WjaLocalInfo {
    private int screenWidth;
    private int screenHeight;
    private int navigationBarHeight;


    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidthHeight( int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public void setNavigationBarHeight(int height) {
        this.navigationBarHeight = height;
    }
}
