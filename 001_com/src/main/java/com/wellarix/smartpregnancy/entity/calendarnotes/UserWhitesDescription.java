package com.wellarix.smartpregnancy.entity.calendarnotes;

/**
 * 白带描述
 */
public class UserWhitesDescription {
	/**
	 * 白带颜色
	 */
	public int mWhiteColor = 0;
	
	/**
	 * 白带质量状态
	 */
	public int mWhiteStatus = 0;
}
