/*
 * Classifies daily basal body temperature readings into five bands using static thresholds, and
 * builds a status message for the newest reading. The last list element is treated as today and
 * earlier indexes as earlier readings. Each constructor stores the readings and then calls
 * getCycleOvulation, which may reset the static cycle length shared by every instance.
 * getTodayStatus picks a band handler (onLowPoint, onHightPoint or onMeddlePoint). Those handlers
 * scan backward for the latest band transition, or fall back to the transition lists from
 * dayOfOvulation and dayOfMenstruation. Dates are handled as "yyyyMMdd" strings.
 */
package com.wellarix.smartpregnancy.engine.bbt;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class BBTAnalyseNew {
	// 测量结果
	public static final int LOW = 0;
	public static final int HIGHT = 1;
	public static final int HIGHT_UP = 2;
	public static final int LOW_DOWN = 3;
	public static final int LOW_HIGHT = 4;
	public static final String OVULATION_DAY = "今日为排卵日";
	public static final String Menstruation_Day = "月经开始日";

	/**
	 * getBBTStatus reads these thresholds on every call, so changing them reclassifies all stored
	 * readings: a high band of [36.6, 37.0], a low band of [36.0, 36.55], and the gap between the
	 * bands is LOW_HIGHT.
	 */
	public static float High_Phase_Tem_Max = 37.0F;
	public static float High_Phase_Tem_Min = 36.6F;
	public static float Low_Phase_Tem_Max = 36.55F;
	public static float Low_Phase_Tem_Min = 36.0F;

	public static float High_Phase_Tem_Max_User = 37.0F;
	public static float High_Phase_Tem_Min_User = 36.6F;
	public static float Low_Phase_Tem_Max_User = 36.55F;
	public static float Low_Phase_Tem_Min_User = 36.0F;

	/**
	 * Used only by getRangeData, which drops readings at or above 37.5 or at or below 36.0 before
	 * averaging.
	 */
	public static float max_hight = 37.5F;
	public static float min_low = 36.0F;

	/**
	 * Static, so a value set through one instance, by its constructor or by getCycleOvulation, is
	 * seen by every other instance and by later predictions.
	 */
	private static int ovulationCycleDays = 28;



	private List<Temprature4BBT> list;

	/**
	 * The passed cycle length is stored first, then getCycleOvulation may replace it with one
	 * measured from the data.
	 */
	public BBTAnalyseNew(List<Temprature4BBT> list,int ovulationCycleDays) {
		this.list = list;
		BBTAnalyseNew.ovulationCycleDays = ovulationCycleDays;
		getCycleOvulation();
	}

	public BBTAnalyseNew(List<BBT4DayInfo> list) {
		this.list = changBBT(list);
		getCycleOvulation();
	}

	/**
	 * Copies only the temperature and date of each day and clears the pregnancy flag, so no
	 * earlier pregnancy marking carries over.
	 */
	private List<Temprature4BBT> changBBT(List<BBT4DayInfo> list) {
		List<Temprature4BBT> result = new ArrayList<Temprature4BBT>();
		for (BBT4DayInfo bbt4DayInfo : list) {
			Temprature4BBT t = new Temprature4BBT();
			t.bbt = bbt4DayInfo.bbt;
			t.date = bbt4DayInfo.Date;
			t.isPregnancy = false;
			result.add(t);
		}
		return result;
	}

	/**
	 * @Title: getBBTAnalyseInfo
	 * @return
	 */
	private BBTAnalyseInfo getBBTAnalyseInfo() {
		BBTAnalyseInfo info = new BBTAnalyseInfo();
		return info;
	}

	/**
	 * @Title: haveOvulation
	 */
	public void haveOvulation(){

	}


	/**
	 * 获取今日状态
	 * 
	 * @return BBTAnalyseInfo
	 * @Title: getTodayStatus
	 * @Description: 获取今日状态
	 */
	public BBTAnalyseInfo getTodayStatus() {
		// Requires at least one reading, because an empty list makes this index -1.
		Temprature4BBT timemomer = list.get(list.size() - 1);
		BBTAnalyseInfo todayInfo = getBBTAnalyseInfo();
		todayInfo.date = timemomer.date;
		todayInfo.bbt = timemomer.bbt;
		int status = getBBTStatus(timemomer);
		switch (status) {
		case LOW: // 低温

			if (getIfHavePregnancy()) {
				todayInfo.status = "孕期体温肿么处于低温区范围~~比较危险哦";
				break;
			} else {
				// Today's band is read together with yesterday's. For example, yesterday HIGHT and
				// today LOW is reported as a likely first day of menstruation.
				if (list.size() - 2 >= 0) {
					int lastTimeStatus = getBBTStatus(list.get(list.size() - 2));
					switch (lastTimeStatus) {
					case LOW: // 低温
						onLowPoint(todayInfo);
						break;
					case HIGHT: // 高温
						todayInfo.info = "今天可能处于月经的第一天哦，好好休息！";
						break;
					case HIGHT_UP: // 高温偏上
						onLowPoint(todayInfo);
						// Appends to the info that onLowPoint may have set, instead of replacing
						// it.
						todayInfo.info +="昨天好像发烧啦，好好休息！";
						break;
					case LOW_DOWN:// 低温偏下
						onLowPoint(todayInfo);
						todayInfo.info +="昨天好像没有佩戴，坚持使用哦！";
						break;
					case LOW_HIGHT:// 低温中
						todayInfo.status = "体温出现下降趋势，今日可能来大姨妈哦！！！";
						break;
					}
				} else {
					todayInfo.status = "第一天使用，数据太少啦，坚持使用哦~~~";
				}
			}
			break;
		case HIGHT:// 高温
			if (getIfHavePregnancy()) {
				todayInfo.status = "孕期体温处于正常的高温范围~~持续关注哦";
				break;
			} else {
				if (list.size() - 2 >= 0) {
					int lastTimeStatus = getBBTStatus(list.get(list.size() - 2));
					switch (lastTimeStatus) {
					case LOW: // 低温
						todayInfo.status = "今日排卵，赶紧同房！！！";
						break;
					case HIGHT: // 高温
						onHightPoint(todayInfo);
						break;
					case HIGHT_UP: // 高温偏上
						onHightPoint(todayInfo);
						// Assigned after onHightPoint, so it replaces any slow-rise note that
						// onHightPoint wrote.
						todayInfo.info = "亲，最近是不是感冒了，有点发骚哦！";
						break;
					case LOW_DOWN:// 低温偏下
						onHightPoint(todayInfo);
						todayInfo.info = "亲，昨天是不是忘了佩戴啦，要坚持使用哦！";
						break;
					case LOW_HIGHT:// 低温中
						todayInfo.status = "体温出现上升趋势，今日可能排卵，赶紧同房！！！";
						break;
					}
				} else {
					todayInfo.status = "第一天使用，数据太少啦，坚持使用哦~~~";
				}
			}
			break;
		case HIGHT_UP:// 高温偏上
			if (getIfHavePregnancy()) {
				todayInfo.status = "孕期肿么发烧了~~注意身体哦";
				break;
			} else {
				todayInfo.status = "今天可能发烧了哦，肿么回事~~~吃点感冒药吧";
				break;
			}
		case LOW_DOWN:// 低温偏下
			if (getIfHavePregnancy()) {
				todayInfo.status = "昨晚忘了佩戴吧~~~孕期注意观察基础体温哦~~";
				break;
			} else {
				todayInfo.status = "昨晚忘了佩戴吧~~~";
				break;
			}
		case LOW_HIGHT:// 低温中
			onMeddlePoint(todayInfo);
			break;
		}
		return todayInfo;
	}
	/**
	 * @Title: setHavePregnancyFalse
	 * @Description: 去除所有孕期状态
	 */
	private void setHavePregnancyFalse(){
		for (int i = 0; i < list.size(); i++) {
			list.get(i).isPregnancy = false;
		}
	}
	/**
	 * @Title: getIfHavePregnancy
	 * @return
	 */
	private boolean getIfHavePregnancy(){
		// The flag is set on a reading only by onHightPoint, when 15 or 16 positions have passed
		// since the rise. One flagged reading anywhere in the list switches every handler to its
		// pregnancy messages.
		for (int i = list.size()-1; i >=0 ; i--) {
			if(list.get(i).isPregnancy == true){
				return true;
			}
		}
		return false;
	}

	/**
	 * @Title: onMeddlePoint
	 * @Description: 中间温度情况处理
	 * @param todayInfo
	 */
	private void onMeddlePoint(BBTAnalyseInfo todayInfo) {
		if (getIfHavePregnancy()) {
			todayInfo.status = "怀孕状态体温出现下降，有流产的症状赶快检查一下~~~";
			return;
		}
		if (list.size() == 1) {
			todayInfo.status = "第一天使用，今天可能处于排卵期或者开始月经第一天，坚持使用哦~~~";
			return;
		} else if (list.size() > 1) {

		} else {
			return;
		}
		// Looks at up to 8 readings before today and skips HIGHT_UP and LOW_DOWN. The remaining
		// temperatures are summed for an average. For example, 36.7 and 36.8 average to 36.75,
		// which is above today's 36.58, so the message reports a falling temperature.
		float tempMaxOnTwoDay = 0;
		int lowPointCount = 0;
		int downCount = 0;
		int count = 0;
		for (int i = list.size() - 2; i >= 0; i--) {
			count++;
			Temprature4BBT bbt = list.get(i);
			int status = getBBTStatus(bbt);
			if (status == HIGHT) {
				lowPointCount++;
			}
			if (status == HIGHT_UP || status == LOW_DOWN) {

			} else {
				tempMaxOnTwoDay += bbt.bbt;
				downCount++;
			}
			if (count == 8) {
				break;
			}
		}
		if (downCount > 1) {
			float avr = tempMaxOnTwoDay/downCount;
			if(avr > list.get(list.size() - 1).bbt){
				todayInfo.status = "体温下降，可能要来月经了";
			}else{
				todayInfo.status = "体温上升，可能要排卵了";
			}
		}else{//查询历史数据
			// With at most one usable past reading, the message instead uses the newest
			// low-to-high transition. For example, 40 days since it with a 28-day cycle gives
			// cycleCount 1, a date shifted 29 days, 11 days from there to today, and d = 1 + 11 =
			// 12. Because 12 is 21 or less, the message predicts menstruation.
			List<Temprature4BBT> ovulationList = dayOfOvulation();
			if(ovulationList.size()>0){
				String ovulationdayStr = ovulationList.get(0).date;
				int lastDays = (int)getDaysBetween(getString2Date(ovulationdayStr), getString2Date(list.get(list.size() - 1).date));
				int cycleCount =lastDays/ovulationCycleDays;
				Date nowOvulationDay = getDateOfLater(ovulationdayStr, cycleCount+cycleCount*ovulationCycleDays);
				int d = cycleCount+(int)getDaysBetween(nowOvulationDay, getString2Date(list.get(list.size() - 1).date));

				if (d>21) {
					todayInfo.status = "根据历史排卵期预测，今日体温上升，可能要排卵了";
				}else {
					todayInfo.status = "根据历史排卵期预测，今日体温下降，可能要来月经了";
				}
			}else{//查询月经
				// With no rise recorded, the same arithmetic runs from the newest high-to-low
				// transition, but the two messages are swapped: d above 21 predicts menstruation
				// here.
				List<Temprature4BBT> menstruationList = dayOfMenstruation();
				if(menstruationList.size()>0){
					String menstruationDay = menstruationList.get(0).date;

					int lastDays = (int)getDaysBetween(getString2Date(menstruationDay), getString2Date(list.get(list.size() - 1).date));
					int cycleCount =lastDays/ovulationCycleDays;
					Date nowOvulationDay = getDateOfLater(menstruationDay, cycleCount+cycleCount*ovulationCycleDays);
					int d = cycleCount+(int)getDaysBetween(nowOvulationDay, getString2Date(list.get(list.size() - 1).date));
					if (d>21) {
						todayInfo.status = "根据历史经期预测，今日体温下降，可能要来月经了";
					}else {
						todayInfo.status = "根据历史经期预测，今日体温上升，可能要排卵了";
					}
				}else{
					todayInfo.status = "今天可能处于排卵期或者开始月经第一天，坚持使用哦~~~";
				}
			}
		}

		getHightAvr();// 分析数据
		getLowAvr();// 分析数据
	}

	/**
	 * @Title: onLowPoint
	 * @Description: 低温情况处理
	 * @param todayInfo
	 *            今日信息
	 */
	private void onLowPoint(BBTAnalyseInfo todayInfo) {
		// The loop walks from yesterday back to index 1 and stops at the first HIGHT reading.
		// daysAgo counts list positions from today, so it equals days only when there is one
		// reading per day. For example, with 10 readings and a HIGHT at index 6, daysAgo is 3.
		int count = 0;
		int tomorrowStatus = 0;
		int daysAgo = 0;
		for (int i = list.size() - 2; i > 0; i--) {
			Temprature4BBT bbtNode = list.get(i);
			int status = getBBTStatus(bbtNode);
			if (status == LOW_HIGHT) {
				count++;
			}
			if (status == HIGHT) {
				int tomorrowNodeStatus = getBBTStatus(list.get(i + 1));
				if (tomorrowNodeStatus == LOW
						|| tomorrowNodeStatus == LOW_HIGHT) {
					tomorrowStatus = 1;
				}
				daysAgo = (list.size() - 1) - i;
				break;
			}
		}
		// daysAgo stays 0 when no HIGHT reading is found. With fewer than 16 readings this is
		// reported as too little data, and with 16 or more as a possible lack of ovulation.
		if (daysAgo == 0) {// 全部为低温
			if(list.size() < 16){
				todayInfo.status = "数据太少啦，还推测不出月经期，持续使用哦~~~";
			}else{
				todayInfo.status = "嗯~~持续16天以上无高温，可能无排卵额，去医院检查一下吧";	
			}
		} else if (tomorrowStatus != 0) {
			if(daysAgo > 0 && daysAgo <= 7){
				todayInfo.status = "经期第"+daysAgo+"天多休息哦~~";
			}else if(daysAgo > 7 && daysAgo <= 14){
				todayInfo.status = "养精蓄锐，等待下一次排卵期到来~~";
			}else if(daysAgo > 14 && daysAgo <= 16){
				todayInfo.status = "排卵期临近，可以适当安排同房哦~~~";
			}
			else if(daysAgo > 16){
				todayInfo.status = "嗯~~持续16天以上无高温，可能无排卵额，去医院检查一下吧";
			}
		} else {// 历史
			// Reached when the reading after the last HIGHT was HIGHT_UP or LOW_DOWN. The phase is
			// then estimated from the newest high-to-low transition with the same cycle arithmetic
			// used in onMeddlePoint.
			List<Temprature4BBT> menstruationList = dayOfMenstruation();
			if(menstruationList.size()>0){
				String menstruationDay = menstruationList.get(0).date;
				
				int lastDays = (int)getDaysBetween(getString2Date(menstruationDay), getString2Date(list.get(list.size() - 1).date));
				int cycleCount =lastDays/ovulationCycleDays;
				Date nowOvulationDay = getDateOfLater(menstruationDay, cycleCount+cycleCount*ovulationCycleDays);
				int menstruationNum = cycleCount+(int)getDaysBetween(nowOvulationDay, getString2Date(list.get(list.size() - 1).date));
				String errorTips = "嗯...中间可能忘了佩戴错过了月经期哦根据上"+cycleCount+"次的月经日推测,";
				if(menstruationNum<=7){
					errorTips=errorTips+("今天可能是月经第"+menstruationNum+"天");
				}else if(menstruationNum>7&&menstruationNum<=14){
					errorTips=errorTips+("今天可能是月后经第"+menstruationNum+"天,好好休养一下吧");
				}else if(menstruationNum >14&&menstruationNum<=16){
					errorTips=errorTips+("排卵期临近，可以适当安排同房哦~~~");
				}else if(menstruationNum >16){
					errorTips=errorTips+("持续16天以上无高温，可能无排卵额，去医院检查一下吧");
				}
				todayInfo.status = errorTips;
			}else{
				todayInfo.status = "当前的数据太少，推测不出今天的状态哦，一定要坚持使用哦！";
			}
		}
		// Three or more in-between readings since the last high point overwrite info with a
		// slow-drop note.
		if (count >= 3) {
			todayInfo.info = "体温下降缓慢，可能存在黄体功能不良！";
		}
	}

	/**
	 * @Title: onHightPoint
	 * @Description: 高温情况处理
	 * @param todayInfo
	 *            今日信息
	 */
	private void onHightPoint(BBTAnalyseInfo todayInfo) {
		int count = 0;
		int overCount = 0;
		int underCount = 0;
		int yestDayStatus = 0;
		int daysAgo = 0;
		// Mirrors onLowPoint: the loop stops at the first LOW reading going back from yesterday
		// and checks whether the reading after it was HIGHT or LOW_HIGHT.
		for (int i = list.size() - 2; i > 0; i--) {
			Temprature4BBT bbtNode = list.get(i);
			int status = getBBTStatus(bbtNode);
			if (status == LOW_HIGHT) {
				count++;
			}
			if (status == HIGHT_UP) {
				overCount++;
			}
			if (status == LOW_DOWN) {
				underCount++;
			}
			if (status == LOW) {
				int tomorrowNodeStatus = getBBTStatus(list.get(i + 1));
				if (tomorrowNodeStatus == HIGHT
						|| tomorrowNodeStatus == LOW_HIGHT) {
					yestDayStatus = 1;
				}
				daysAgo = (list.size() - 1) - i;
				break;
			}
		}
		if (daysAgo == 0) {// 全部为高温状态
			todayInfo.status = "数据太少啦，还推测不出排卵期，持续使用哦~~~";
		} else if (yestDayStatus == 1) {//上一个状态是排卵日
			if (daysAgo > 0 && daysAgo <= 7) {
				todayInfo.status = "今日是排卵后第:" + daysAgo + "天,赶紧努力还有机会哦~~";
			} else if (daysAgo > 7 && daysAgo <= 14) {
				todayInfo.status = "今日是排卵后第:" + daysAgo + "天,歇歇养好身体~~";
			} else if (daysAgo > 14 && daysAgo <= 16) {
				todayInfo.status = "排卵后第"+daysAgo+"天拉！仍然持续高温，怀孕的几率很大啊，持续关注哦!!!";
				// Marks today's reading as pregnant. From then on getIfHavePregnancy returns true,
				// so getTodayStatus takes its pregnancy branches on later calls.
				list.get(list.size() - 1).isPregnancy = true;
			} else if (daysAgo > 16) {
				if(getIfHavePregnancy()){
					todayInfo.status = "孕期多注意休息哦~~~";
				}else{
					todayInfo.status = "排卵后第"+daysAgo+"天拉！怀孕啦，赶快去医院检查一下!!!";
				}
				
			}
		} else {// 历史
				// The fallback counts days from the newest low-to-high transition, using the same
				// cycleCount and shifted-date arithmetic as the other history branches.
				List<Temprature4BBT> ovulationList = dayOfOvulation();
				if(ovulationList.size()>0){
					String ovulationdayStr = ovulationList.get(0).date;
					int lastDays = (int)getDaysBetween(getString2Date(ovulationdayStr), getString2Date(list.get(list.size() - 1).date));
					int cycleCount =lastDays/ovulationCycleDays;
					Date nowOvulationDay = getDateOfLater(ovulationdayStr, cycleCount+cycleCount*ovulationCycleDays);
					int d = cycleCount+(int)getDaysBetween(nowOvulationDay, getString2Date(list.get(list.size() - 1).date));
					String errorTips = "嗯...中间可能忘了佩戴错过了排卵期哦根据上"+cycleCount+"次的排卵日推测,";
					if(d<=7){
						errorTips=errorTips+("今天可能是排卵第"+d+"天,还有怀孕的可能哦");
					}else if(d>7&&d<=14){
						errorTips=errorTips+("今天可能是排卵第"+d+"天,好好休养一下吧");
					}else if(d >14&&d<=16){
						errorTips=errorTips+("今天可能是排卵第"+d+"天,仍处于高温，可能怀孕了~~");
					}else if(d >16){
						errorTips=errorTips+("今天可能是排卵第"+d+"天,仍处于高温，怀孕几率比较大，快去医院检查一下吧~~");
					}
				todayInfo.status =errorTips;
			}else{
				todayInfo.status = "当前的数据太少，推测不出今天的状态哦，一定要坚持使用哦！";
			}
		}
		// Three or more in-between readings during the high phase set this note, which replaces
		// any earlier info.
		if (count >= 3) {
			todayInfo.info = "体温上升缓慢，可能存在黄体浓度不够！";
		}
	}
	/**
	 * @Title: getCycleOvulation
	 * @Description: 获取排卵周期
	 */
	public  void getCycleOvulation(){
		// dayOfOvulation lists transitions newest first, so adjacent pairs compare each rise with
		// the one before it. For example, rises 30 days apart give |30 - 1| = 29, which sets the
		// cycle to 29. The first pair that lands in 25–35 wins. If no pair qualifies, the previous
		// static value stays.
		List<Temprature4BBT> temp = dayOfOvulation();
		for (int i = 0; i < temp.size(); i++) {
			Temprature4BBT t = temp.get(i);
			Date startDay = getString2Date(t.date);
			if(i+1<temp.size()){
				Temprature4BBT tempNext = temp.get(i+1);
				Date lastOvulDay = getString2Date(tempNext.date);
				int d =  Math.abs((int)getDaysBetween(lastOvulDay, startDay)-1);
				if(d >= 25 && d<= 35){
					ovulationCycleDays = d;
					break;
				}
			}
		}
	}

	/** 
	 * @Title: getDaysBetween 
	 * @Description: 获取2日的间隔天数
	 * @param day1
	 * @param day2
	 * @return
	 */
	public  long getDaysBetween(Date day1,Date day2){
		// Integer division drops partial days, so a 47-hour gap gives 1. The result is negative
		// when day2 is earlier than day1.
		long time1 =day1.getTime();
		long time2 =day2.getTime();
		long diffMillis = time2-time1;
		long dayMillis = ((long)24)*60*60*1000;
		long days= (diffMillis)/(dayMillis);
		return days;
	}

	/**
	 * @Title: getDateOfLater
	 * @Description: 获得date和dayNum个日期后的日期
	 * @param dateStr
	 * @param dayNum
	 * @return
	 */
	private  Date getDateOfLater(String dateStr,int dayNum){
		// A parse failure is only printed, and the null date is then passed on to the Date
		// overload.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		Date date= null;
		try {
			date = simpleDateFormat.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return getDateOfLater(date, dayNum);
	}
	/**
	 * @Title: getDateOfLater
	 * @Description: 获得date和dayNum个日期后的日期
	 * @param date
	 * @param dayNum
	 * @return
	 */
	private  Date getDateOfLater(Date date,int dayNum){
		// Calendar.add rolls months and years over, so adding 3 days to the 30th of a 31-day month
		// lands on the 2nd of the next month.
		Calendar   c   =   new   GregorianCalendar(); 
		c.setTime(date);     
		c.add(Calendar.DATE, dayNum);  
		return c.getTime();
	}



	/**
	 * @Title: getDate2String 
	 * @Description: date-->String
	 * @param date
	 * @return
	 */
	private  String getDate2String(Date date){
		String dateStr = null;
		SimpleDateFormat  df = new SimpleDateFormat("yyyyMMdd");
		dateStr = df.format(date);
		return dateStr;
	}
	/**
	 * @Title: getString2Date 
	 * @Description: String -->Date
	 * @param dateStr
	 * @return
	 */
	private  Date getString2Date(String dateStr){
		// Returns null when the string does not match yyyyMMdd, and callers pass the result
		// straight to getDaysBetween.
		Date date=null;
		SimpleDateFormat  sdf = new SimpleDateFormat("yyyyMMdd");
		try {
			date =sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}   
		return date;
	}
	/**
	 * @Title: dayOfOvulation
	 * @Description: 通过每次测量的值，得到历史排卵日
	 * @return List<Temprature4BBT>
	 */
	public List<Temprature4BBT> dayOfOvulation(){
		List<Temprature4BBT> result = new ArrayList<Temprature4BBT>();
		// Walks from newest to oldest, so the result is ordered newest first and callers use index
		// 0 as the most recent rise. The i-1 >= 0 guard matters because the default lastTimeStatus
		// 0 equals LOW.
		for(int i = list.size()-1;i>=0;i--){
			int status = getBBTStatus(list.get(i));
			int lastTimeStatus = 0;
			if(i-1 >=0){
				lastTimeStatus = getBBTStatus(list.get(i-1));
			}
			if(i-1 >=0 && lastTimeStatus == LOW && status == HIGHT){
				result.add(list.get(i));
			}
		}
		return result;
	}	
	/**
	 * @Title: dayOfMenstruation
	 * @Description: 通过每次测量的值，得到历史月经日
	 * @return List<Temprature4BBT>
	 */
	public List<Temprature4BBT> dayOfMenstruation(){
		List<Temprature4BBT> result = new ArrayList<Temprature4BBT>();
		for(int i = list.size()-1;i>=0;i--){
			int status = getBBTStatus(list.get(i));
			int lastTimeStatus = 0;
			if(i-1 >=0){
				lastTimeStatus = getBBTStatus(list.get(i-1));
			}
			// With no guard, index 0 keeps lastTimeStatus 0, which is LOW rather than HIGHT, so
			// the first reading can never be recorded as a menstruation day.
			if(lastTimeStatus == HIGHT && status == LOW){
				result.add(list.get(i));
			}
		}
		return result;
	}	

	/**
	 * @Title: getHightAvr
	 * @Description: 获取高温值
	 * @return float
	 */
	public float getHightAvr() {
		float avr = 0f;
		// Needs at least 7 readings and at least 10 HIGHT readings before any average is computed.
		// Otherwise it returns 0.
		if (list == null || list.size() < 7) {
			return avr;
		}
		if (getTotalHigheCount() < 10) {
			return avr;
		}
		// hightPoint1 is the first HIGHT reading after the newest rise, and lowPoint1 is the last
		// HIGHT reading before the newest fall. For example, 20 and 34 span 14 readings apart,
		// which meets the 12 minimum, so indexes 20 through 34 are averaged.
		int hightPoint1 = getToHightPoint(1, 1);// 获取高温点
		int lowPoint1 = getToLowPoint(1, 1);
		if (hightPoint1 == -1 || lowPoint1 == -1) {
			return avr;
		}
		if (lowPoint1 > hightPoint1 && lowPoint1 - hightPoint1 >= 12) {
			ArrayList<Temprature4BBT> dataTemp = getRangeData(lowPoint1,
					hightPoint1);
			avr = getAvr(dataTemp);
		} else {
			// If the newest rise does not come before the newest fall by 12 or more, the
			// second-newest rise is tried against the same fall.
			int hightPoint2 = getToHightPoint(1, 2);// 获取高温点
			if (hightPoint2 != -1 && lowPoint1 > hightPoint2
					&& lowPoint1 - hightPoint2 >= 12) {
				ArrayList<Temprature4BBT> dataTemp = getRangeData(lowPoint1,
						hightPoint2);
				avr = getAvr(dataTemp);
			} else {
				return avr;
			}
		}
		return avr;
	}

	/**
	 * @Title: getLowAvr
	 * @Description: 获取低温值
	 * @return float
	 */
	public float getLowAvr() {
		float avr = 0f;
		if (list == null || list.size() < 7) {
			return avr;
		}
		if (getTotalLowCount() < 10) {
			return avr;
		}
		// With needStatus 0, hightPoint is the last LOW before the newest rise and lowPoint is the
		// first LOW after the newest fall. The low phase between them is averaged when the rise
		// comes 12 or more after the fall.
		int hightPoint = getToHightPoint(0, 1);
		int lowPoint = getToLowPoint(0, 1);
		if (hightPoint == -1 || lowPoint == -1) {
			return avr;
		}
		if (hightPoint > lowPoint && hightPoint - lowPoint >= 12) {
			ArrayList<Temprature4BBT> dataTemp = getRangeData(hightPoint,
					lowPoint);
			avr = getAvr(dataTemp);
		} else {
			// Retries with the second-newest fall when the newest fall does not give a low phase
			// long enough.
			int lowPoint2 = getToLowPoint(0, 2);
			if (lowPoint2 != -1 && hightPoint > lowPoint2
					&& hightPoint - lowPoint2 >= 12) {
				ArrayList<Temprature4BBT> dataTemp = getRangeData(hightPoint,
						lowPoint2);
				avr =getAvr(dataTemp);
			} else {
				return avr;
			}
		}
		return avr;
	}

	/**
	 * @Title: getRangeData
	 * @Description: 获取一个范围的温度
	 * @param maxNumber
	 *            最大范围
	 * @param minNumber
	 *            最小范围
	 * @return ArrayList<Temprature4BBT>
	 */
	private ArrayList<Temprature4BBT> getRangeData(int maxNumber, int minNumber) {
		ArrayList<Temprature4BBT> result = new ArrayList<Temprature4BBT>();
		// Both bounds are inclusive. Readings outside (36.0, 37.5) are skipped, so a reading of
		// exactly 36.0 counts as LOW in getBBTStatus but is left out of the averages.
		for (int i = minNumber; i <= maxNumber; i++) {
			Temprature4BBT data = list.get(i);
			if (data.bbt >= max_hight) {
				continue;
			}
			if (data.bbt <= min_low) {
				continue;
			}
			result.add(data);
		}
		return result;
	}

	private float getAvr(List<Temprature4BBT> result) {
		float avr;
		float total = 0;
		for (Temprature4BBT bbtTemp : result) {
			total += bbtTemp.bbt;
		}
		// Rounds to two decimals with DecimalFormat's default half-even mode. US symbols keep the
		// decimal point a dot, so Float.parseFloat accepts the text whatever the default locale
		// is.
		avr = total / result.size();
		String s = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(avr);
		avr = Float.parseFloat(s);
		return avr;
	}

	/**
	 * @Title: getTotalHigheCount
	 * @Description: 获取高温总数
	 * @return int
	 */
	private int getTotalHigheCount() {
		int count = 0;
		for (Temprature4BBT bbt : list) {
			int status = getBBTStatus(bbt);
			if (HIGHT == status) {
				count++;
			}
		}
		return count;
	}

	/**
	 * @Title: getTotalLowCount
	 * @Description: 获取低温总数
	 * @return int
	 */
	private int getTotalLowCount() {
		int count = 0;
		for (Temprature4BBT bbt : list) {
			int status = getBBTStatus(bbt);
			if (LOW == status) {
				count++;
			}
		}
		return count;
	}

	/**
	 * @Title: getToHightPoint
	 * @Description: 获取上升的点
	 * @param needStatus
	 *            0 排卵前 1排卵后
	 * @param ToHightNumber 第几次到达
	 * @return int
	 */
	private int getToHightPoint(int needStatus, int ToHightNumber) {
		// Returns -1 when no rise is found. If fewer rises exist than ToHightNumber, it returns
		// the oldest rise found rather than -1. Because i - 1 > 0 is required, a rise at index 1
		// is never detected.
		int hightPointNumber = -1;
		int hightPointCount=0;
		for (int i = list.size() - 1; i >= 0; i--) {
			
			int status = getBBTStatus(list.get(i));
			int lastTimeStatus = 0;
			if (i - 1 > 0) {
				lastTimeStatus = getBBTStatus(list.get(i - 1));
			}
			if (i - 1 > 0 && status == HIGHT && lastTimeStatus == LOW) {
				if (needStatus == 1) {
					hightPointNumber = i;
				} else {
					hightPointNumber = i - 1;
				}
				hightPointCount++;
				if(ToHightNumber == hightPointCount){
					break;
				}
				
			}
		}
		return hightPointNumber;
	}

	/**
	 * @Title: getToLowPoint
	 * @Description: 获取下降的点
	 * @param needStatus
	 *            0 排卵前 1排卵后
	 * @param ToHightNumber 第几次到达
	 * @return int
	 */
	private int getToLowPoint(int needStatus, int ToHightNumber) {
		// needStatus 1 returns the last HIGHT index before the fall and 0 returns the first LOW
		// index after it. A fall at index 1 is never matched, because lastTimeStatus then keeps
		// its default of LOW.
		int lowPointNumber = -1;
		int lowPointCount=0;
		for (int i = list.size() - 1; i >= 0; i--) {
			int status = getBBTStatus(list.get(i));
			int lastTimeStatus = 0;
			if (i - 1 > 0) {
				lastTimeStatus = getBBTStatus(list.get(i - 1));
			}
			if (status == LOW && lastTimeStatus == HIGHT) {
				if (needStatus == 1) {
					lowPointNumber = i - 1;
				} else {
					lowPointNumber = i;
				}
				lowPointCount++;
				if(ToHightNumber == lowPointCount){
					break;
				}
			}
		}
		return lowPointNumber;
	}

	/**
	 * @Title: getBBTStatus
	 * @Description: 获取当前温度状态
	 * @param bbt
	 * @return int
	 */
	private int getBBTStatus(Temprature4BBT bbt) {
		// The checks run in order, so the high band is tested first. A value of 36.58, which is
		// above the low band and below the high band, falls through to LOW_HIGHT.
		float f = bbt.bbt;
		if (f <= High_Phase_Tem_Max && f >= High_Phase_Tem_Min)
			return HIGHT; // 高温
		else if (f <= Low_Phase_Tem_Max && f >= Low_Phase_Tem_Min)
			return LOW; // 低温
		else if (f > High_Phase_Tem_Max)
			return HIGHT_UP; // 高温偏上
		else if (f < Low_Phase_Tem_Min)
			return LOW_DOWN; // 低温偏下
		else
			return LOW_HIGHT; // 低温中
	}

	/**
	 * @Title: isHasGapDay
	 * @param temps
	 */
	public void isHasGapDay(List<Temprature4BBT> temps){
		for (Temprature4BBT temprature4BBT : temps) {
			String dateTime = temprature4BBT.date;
			
		}
	}
}
