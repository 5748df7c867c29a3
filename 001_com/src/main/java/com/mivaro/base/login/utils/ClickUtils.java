/*
 * Debounces taps against one static lastClickTime that both isFastClick overloads read and update,
 * so they share one window; a call returns true when the tap comes too soon.
 */
package com.mivaro.base.login.utils;

public class ClickUtils {

    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 500;// 两次点击的最小间隔时间
    
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
    
        // Only accepted taps move lastClickTime: after an accepted tap at 1000 ms, taps at 1300
        // and 1600 ms give true and then false, because 1300 never reset the window.
        if ((curClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            // 超过点击间隔后再将lastClickTime重置为当前点击时间
            lastClickTime = curClickTime;
        } else {
            flag = true;
        }
        return flag;
    }
    
    /**
     * @param delayTime 自行设置时间间隔
     * @return boolean
     * 快速点击判断
     */
    public static boolean isFastClick(int delayTime) {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
    
        if ((curClickTime - lastClickTime) >= delayTime) {
            lastClickTime = curClickTime;
        } else {
            flag = true;
        }
        return flag;
    }
}
