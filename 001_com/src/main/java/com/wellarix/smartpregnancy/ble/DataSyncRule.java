/*
 * Time-based checks for syncing: whether the day of the last BBT calculation equals today's day
 * string, and whether the current time falls in the early-morning window.
 */
package com.wellarix.smartpregnancy.ble;

import com.wellarix.smartpregnancy.activity.SmartPregnancyApplication;
import com.wellarix.smartpregnancy.db.MTemperatureDao;
import com.wellarix.smartpregnancy.utils.MyDateUtils;

public class DataSyncRule {
	
	private static MTemperatureDao getDao (){
		MTemperatureDao dao = MTemperatureDao.getInstans(SmartPregnancyApplication.context);
		return dao;
	}
	
	public static boolean isTodayBbtSynced(){
		boolean result = false;
		String day = getDao().getDayBBTLastTimeCal();
		String today = MyDateUtils.getCurrentStringDay();
		if(day.equals(today)) {
			result = true;
		}
		return result;
	}
	
	// 00:00 到 04:59 之间视为无效时间段
	public static boolean isInvalidTimeRange(){
		 boolean result = false;
		 // Characters 8 to 11 of the formatted time are read as an hhmm number: "0459" gives 459,
		 // inside the range; "0500" gives 500, outside it.
		 int time = Integer.parseInt(MyDateUtils.getFormatCurrentTimeTime3().substring(8, 12));
		 if(time >= 0 && time < 500){
			 result = true;
		 }else{
			 result = false;
		 } 
		 return result;
	}
}
