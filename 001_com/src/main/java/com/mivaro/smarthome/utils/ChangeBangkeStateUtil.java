/*
 * Keeps a first-visit flag in preferences that reads true until changeBangkeState stores false;
 * swipe-back stays off while it is true.
 */
package com.mivaro.smarthome.utils;

public class ChangeBangkeStateUtil {
	
	private static boolean isBangkeFirst;
	public static void changeBangkeState() {
		ApplicationUtils.getInstance().savePreferencesBoolean("first_bangke_service",  Boolean.valueOf(false));
	}
	
	/**
	 * 决定是否可以滑动返回
	 * @return 非首次进入时返回true
	 */
	public static boolean isSwipeBackEnable() {
		isBangkeFirst = ApplicationUtils.getInstance().readPreferencesBoolean("first_bangke_service", true);
		if (isBangkeFirst) {
			return false;
		}
		return true;
	}
}
