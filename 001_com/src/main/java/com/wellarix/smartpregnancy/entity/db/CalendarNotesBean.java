package com.wellarix.smartpregnancy.entity.db;

/**
 * 记事本上所需的Bean
 */
public class CalendarNotesBean {
	/**实际的时间*/
	public String mTime = "";
	
	/**姨妈 1 开始     2 结束*/
	public String mMCome = "";
	
	/**同房*/
	public String mSameRoom = "";
	
	/**白带颜色*/
	public String mWhiteColor = "-1";
	
	/**白带状态*/
	public String mWhiteStatus = "-1";
}
