/*
 * Classifies daily basal body temperature readings into five bands and turns the newest reading,
 * read against the days before it, into a status message and an optional hint in a BBTAnalyseInfo.
 * The constructor stores the readings and derives a cycle length from the gap between recent
 * rises. getTodayStatus then branches on today's band, yesterday's band and the pregnancy flag.
 * onHightPoint, onLowPoint and onMeddlePoint walk back to the last phase change and bucket its
 * distance in days, falling back on past rises or falls combined with the cycle length. State is
 * shared through the static cycle length and thresholds, and through isPregnancy flags written
 * back into the caller's readings.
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

public class BBTAnalyse {
	/**
	 * Readings are taken oldest first: every method treats the last element as today and index i-1
	 * as the day before i. The entries are the caller's own objects, so isPregnancy written here
	 * stays on them.
	 */
	private List<Temprature4BBT> list;
	public BBTAnalyse(List<Temprature4BBT> list){
		this.list = list;
		// Runs before any prediction so that ovulationCycleDays is already set; because that field
		// is static, the result also applies to other instances.
		getCycleOvulation();
	}
	private BBTAnalyseInfo getBBTAnalyseInfo(){
		BBTAnalyseInfo info = new BBTAnalyseInfo();
		return info;
	}
	public void haveOvulation(){
		
	}
	public BBTAnalyseInfo getTodayStatus(){
		// An empty list throws IndexOutOfBoundsException here; the last element is today.
		Temprature4BBT t = list.get(list.size()-1);
		BBTAnalyseInfo result = getBBTAnalyseInfo();
		result.date = t.date;
		result.bbt = t.bbt;
		int status = getBBTStatus(t);
		switch (status) {
		case HIGHT:
			if(getIfHavePregnancy()){
				result.status = "孕期体温处于正常的高温范围~~持续关注哦";
			}else{
				// Needs at least two readings to compare with yesterday; with one reading only the
				// first-day message is set.
				if(list.size() - 2 >=0)
				switch (getBBTStatus(list.get(list.size() -2))) {
					case HIGHT:
						onHightPoint(result);
						break;
					case LOW:
						// A LOW day followed by a HIGHT day is the same rise that dayOfOvulation
						// records, so today is reported as the ovulation day.
						result.status = "今日排卵，赶紧同房！！！";
						break;
					case LOW_DOWN:
						onHightPoint(result);
						result.info = "亲，昨天是不是忘了佩戴啦，要坚持使用哦！";
						break;
					case LOW_HIGHT:
						result.status = "体温出现上升趋势，今日可能排卵，赶紧同房！！！";
						break;
					case HIGHT_UP:
						onHightPoint(result);
						result.info = "亲，最近是不是感冒了，有点发骚哦！";
						break;
					default:
						break;
				}
				else{
					result.status = "第一天使用，数据太少啦，坚持使用哦~~~";
				}
			}
			break;
		case LOW:
			if(getIfHavePregnancy()){
				result.status = "孕期体温肿么处于低温区范围~~比较危险哦";
			}else{
				if(list.size() - 2 >=0){
					switch (getBBTStatus(list.get(list.size() -2))) {
					case HIGHT:
						// This branch sets only info, so status keeps whatever value a new
						// BBTAnalyseInfo starts with.
						result.info = "今天可能处于月经的第一天哦，好好休息！";
						break;
					case LOW:
						onLowPoint(result);
						break;
					case LOW_DOWN:
						onLowPoint(result);
						result.info += "昨天好像没有佩戴，坚持使用哦！";
						break;
					case LOW_HIGHT:
						result.status = "体温出现下降趋势，今日可能来大姨妈哦！！！";
						break;
					case HIGHT_UP:
						onLowPoint(result);
						result.info += "昨天好像发烧啦，好好休息！";
						break;
					default:
						break;
					}
				}else{
					result.status = "第一天使用，数据太少啦，坚持使用哦~~~";
				}
				
			}
			break;
		// For out-of-range readings today, the history is not consulted; only the pregnancy flag
		// changes the text.
		case LOW_DOWN:
			if(getIfHavePregnancy()){
				result.status = "昨晚忘了佩戴吧~~~孕期注意观察基础体温哦~~";
			}else{
				result.status = "昨晚忘了佩戴吧~~~";
			}
			break;
		case HIGHT_UP:
			if(getIfHavePregnancy()){
				result.status = "孕期肿么发烧了~~注意身体哦";
			}else{
				result.status = "今天可能发烧了哦，肿么回事~~~吃点感冒药吧";
			}
			break;
		case LOW_HIGHT:
			// Today lies strictly between the low and high bands, for example 36.58.
			onMeddlePoint(result);
			break;
		default:
			break;
		}
		return result;
	}
	/**
	 * Clears the flag on every reading, after which getIfHavePregnancy returns false until
	 * onHightPoint sets it again.
	 */
	private void setHavePregnancyFalse(){
		for(int i = 0; i < list.size(); i++){
				list.get(i).isPregnancy = false;
		}
	}
	/**
	 * Returns true as soon as any reading carries the flag, searching from the newest; the flag is
	 * set only by onHightPoint.
	 */
	private boolean getIfHavePregnancy(){
		boolean f = false;
		for(int i = list.size() - 1 ; i >=0; i--){
			if(list.get(i).isPregnancy){
				return true;
			}else{
				f = false;
			}
		}
		
		return f;
	}
	private void onMeddlePoint(BBTAnalyseInfo result){
		boolean ifHavePregnancy = getIfHavePregnancy();
		if(ifHavePregnancy){
			result.status = "怀孕状态体温出现下降，有流产的症状赶快检查一下~~~";
			return ;
		}
		int totalHight = 0;
		
		if(list.size() == 1){
			result.status = "第一天使用，今天可能处于排卵期或者开始月经第一天，坚持使用哦~~~";
		} else if(list.size() > 1){
			// 最多向前查看8天
			int moreDayCount = 8;
			float hightSum = 0;
			int count = 0;
			// The counter is decremented before the check, so at most 8 readings before today are
			// examined.
			for(int i = list.size()-2; i >= 0; i--){
				moreDayCount--;
				Temprature4BBT t = list.get(i);
				int status = getBBTStatus(t);
				if(status == HIGHT){
					totalHight ++;
				}
				// Fever and too-low readings are left out of the mean so a single outlier does not
				// decide the trend.
				if(status != HIGHT_UP && status != LOW_DOWN){
					hightSum += t.bbt;
					count ++;
				}
				
				if(moreDayCount == 0){
					break;
				}
			}
			if(count > 1){
				// Example: earlier readings 36.70, 36.70 and 36.80 give a mean of 36.73, which is
				// above today's 36.58, so a fall towards menstruation is reported.
				if(hightSum/count > list.get(list.size()-1).bbt){
					result.status = "体温下降，可能要来月经了";
				}else{
					result.status = "体温上升，可能要排卵了";
				}
			}else{
				// Reached when at most one usable earlier reading exists; index 0 of
				// dayOfOvulation is the most recent rise.
				List<Temprature4BBT> temp = dayOfOvulation();
				if(temp.size() > 0){
					String day = temp.get(0).date;
					// Example with a cycle of 28: a rise 30 days ago gives cycleTime 1, an anchor
					// 29 days after the rise, 1 day from anchor to today, plus 1, so cycleDay 2,
					// the same as 30 - 28.
					int cycleTime = (int) getDaysBetween(getString2Date(day), getString2Date(list.get(list.size() -1).date));
					cycleTime = cycleTime / ovulationCycleDays;
					int cycleDay = (int) getDaysBetween(getDateOfLater(day , cycleTime*ovulationCycleDays+cycleTime), getString2Date(list.get(list.size() -1).date));
					cycleDay = cycleDay + cycleTime;
					// Past day 21 of the predicted cycle the reading is treated as the late,
					// pre-menstrual part.
					if(cycleDay > 25 - 4){
						result.status = "根据历史排卵期预测，今日体温上升，可能要排卵了";
					}else{
						result.status = "根据历史排卵期预测，今日体温下降，可能要来月经了";
					}
				}else{
					List<Temprature4BBT> temp4 = dayOfMenstruation();
					if(temp4.size() > 0){
						String day = temp4.get(0).date;
						int cycleTime = (int) getDaysBetween(getString2Date(day), getString2Date(list.get(list.size() -1).date));
						cycleTime = cycleTime / ovulationCycleDays;
						int cycleDay = (int) getDaysBetween(getDateOfLater(day , cycleTime*ovulationCycleDays+cycleTime), getString2Date(list.get(list.size() -1).date));
						cycleDay = cycleDay + cycleTime;
						if(cycleDay > 25 - 4){
							result.status = "根据历史经期预测，今日体温下降，可能要来月经了";
						}else{
							result.status = "根据历史经期预测，今日体温上升，可能要排卵了";
						}
					}else{
						result.status = "今天可能处于排卵期或者开始月经第一天，坚持使用哦~~~";
					}
				}
			}
			getHightAvr();
			getLowAvr();
		}
	}
	private void onLowPoint(BBTAnalyseInfo result){
		int meddleCount = 0;
		int dayOfOvulation = 0;
		boolean f = false;
		// The loop stops at index 1, so index 0 is never examined, and i+1 is always a valid index
		// because i starts at size-2.
		for(int i = this.list.size()-2; i > 0; i--){
			Temprature4BBT t = this.list.get(i);
			int status = getBBTStatus(t);
			if(status == LOW_HIGHT){
				meddleCount ++;
			}
			if(status == HIGHT){
				Temprature4BBT oldTemp = this.list.get(i+1);
				int old = getBBTStatus(oldTemp);
				// f marks a clean drop: the day after the last high is LOW (0) or between bands,
				// not an outlier.
				if(old == 0 || old == LOW_HIGHT){
					f = true;
				}else{
					f = false;
				}
				// The distance is at least 1 whenever a high is found, so 0 below means no HIGHT
				// day was found.
				dayOfOvulation = this.list.size()-1 - i;
				break;
			}
		}
		if(dayOfOvulation == 0){
			if(list.size() < 16){
				result.status = "数据太少啦，还推测不出月经期，持续使用哦~~~";
			}else{
				result.status = "嗯~~持续16天以上无高温，可能无排卵额，去医院检查一下吧";
			}
		}else{
			if(f){
				if(dayOfOvulation > 0 && dayOfOvulation<=7){
					// Example: the last high 3 days ago with a clean drop gives menstruation day
					// 3.
					result.status = "经期第"+dayOfOvulation+"天多休息哦~~";
				}else if(dayOfOvulation > 7 && dayOfOvulation <= 14){
					result.status = "养精蓄锐，等待下一次排卵期到来~~";
				}else if(dayOfOvulation > 14 && dayOfOvulation <= 16){
					result.status = "排卵期临近，可以适当安排同房哦~~~";
				}else if(dayOfOvulation > 16){
					result.status = "嗯~~持续16天以上无高温，可能无排卵额，去医院检查一下吧";
				}
			}else{
				// 根据历史月经日推算
				List<Temprature4BBT> list = dayOfMenstruation();
				if(list.size() > 0){
					String day = list.get(0).date;
					int cycleTime = (int) getDaysBetween(getString2Date(day), getString2Date(this.list.get(this.list.size() -1).date));
					cycleTime = cycleTime / ovulationCycleDays;
					int cycleDay = (int) getDaysBetween(getDateOfLater(day , cycleTime*ovulationCycleDays+cycleTime), getString2Date(this.list.get(this.list.size() -1).date));
					cycleDay = cycleDay + cycleTime;
					String tem = "嗯...中间可能忘了佩戴错过了月经期哦根据上"+cycleTime+"次的月经日推测,";
					if(cycleDay <= 7){
						tem += "今天可能是月经第"+cycleDay+"天";
					}else if(cycleDay > 7 && cycleDay <= 14){
						tem += "今天可能是月后经第"+cycleDay+"天,好好休养一下吧";
					}else if(cycleDay > 14 && cycleDay <= 16){
						tem += "排卵期临近，可以适当安排同房哦~~~";
					}else if(cycleDay > 16){
						tem += "持续16天以上无高温，可能无排卵额，去医院检查一下吧";
					}
					result.status = tem;
				}else{
					result.status = "当前的数据太少，推测不出今天的状态哦，一定要坚持使用哦！";
				}
				
			}
		}
		// 中间体温出现较多
		if(meddleCount >= 3){
			result.info = "体温下降缓慢，可能存在黄体功能不良！";
		}
	}
	private void onHightPoint(BBTAnalyseInfo result){
		boolean f = false;
		int meddleCount = 0; // 中间体温的数量
		int dayHCount = 0; // 体温偏高的天数
		int dayDCount = 0; // 体温偏低的天数
		int dayOfOvulation = 0;
		for(int i = this.list.size()-2; i > 0; i--){
			Temprature4BBT t = this.list.get(i);
			int status = getBBTStatus(t);
			if(status == LOW_HIGHT){
				meddleCount ++;
			}
			if(status == HIGHT_UP){
				dayHCount++;
			}
			if(status == LOW_DOWN){
				dayDCount++;
			}
			// Mirror of onLowPoint: the walk stops at the most recent LOW day before today, and f
			// requires the day after it to be HIGHT or between bands.
			if(status == LOW){
				Temprature4BBT oldTemp = this.list.get(i+1);
				int old = getBBTStatus(oldTemp);
				if(old == HIGHT || old == LOW_HIGHT){
					f = true;
				}else{
					f = false;
				}
				dayOfOvulation = this.list.size()-1 - i;
				break;
			}
		}
		
		
		// 整理推测内容
		
		if(dayOfOvulation == 0){
			result.status = "数据太少啦，还推测不出排卵期，持续使用哦~~~";
		}else{
			if(f){
				if(dayOfOvulation > 0 && dayOfOvulation<=7){
					result.status = "今日是排卵后第:"+dayOfOvulation+"天,赶紧努力还有机会哦~~";
				}else if(dayOfOvulation > 7 && dayOfOvulation <= 14){
					result.status  = "今日是排卵后第:"+dayOfOvulation+"天,歇歇养好身体~~";
				}else if(dayOfOvulation > 14 && dayOfOvulation <= 16){
					result.status  = "排卵后第"+dayOfOvulation+"天拉！仍然持续高温，怀孕的几率很大啊，持续关注哦!!!";
	        		// Marks today's reading, so later calls on the same readings take the
	        		// pregnancy branches in getTodayStatus and onMeddlePoint.
	        		list.get(list.size()-1).isPregnancy = true;
				}else if(dayOfOvulation > 16){
					if(getIfHavePregnancy()){
						result.status = "孕期多注意休息哦~~~";
					}else{
						result.status = "排卵后第"+dayOfOvulation+"天拉！怀孕啦，赶快去医院检查一下!!!";
					}
				}
			}else{
				// Falls back on the most recent recorded rise, using the same cycle arithmetic as
				// onMeddlePoint.
				List<Temprature4BBT> list = dayOfOvulation();
				if(list.size() > 0){
					String day = list.get(0).date;
					int cycleTime = (int) getDaysBetween(getString2Date(day), getString2Date(this.list.get(this.list.size() -1).date));
					cycleTime = cycleTime / ovulationCycleDays;
					int cycleDay = (int) getDaysBetween(getDateOfLater(day , cycleTime*ovulationCycleDays+cycleTime), getString2Date(this.list.get(this.list.size() -1).date));
					cycleDay = cycleDay + cycleTime;
					String tem = "嗯...中间可能忘了佩戴错过了排卵期哦根据上"+cycleTime+"次的排卵日推测,";
					if(cycleDay <= 7){
						tem += "今天可能是排卵第"+cycleDay+"天,还有怀孕的可能哦";
					}else if(cycleDay > 7 && cycleDay <= 14){
						tem += "今天可能是排卵第"+cycleDay+"天,好好休养一下吧";
					}else if(cycleDay > 14 && cycleDay <= 16){
						tem += "今天可能是排卵第"+cycleDay+"天,仍处于高温，可能怀孕了~~";
					}else if(cycleDay > 16){
						tem += "今天可能是排卵第"+cycleDay+"天,仍处于高温，怀孕几率比较大，快去医院检查一下吧~~";
					}
					result.status = tem;
				}else{
					result.status = "当前的数据太少，推测不出今天的状态哦，一定要坚持使用哦！";
				}
			}
		}
		if(meddleCount >= 3){
			result.info = "体温上升缓慢，可能存在黄体浓度不够！";
		}
	}
	public void getCycleOvulation(){
		List<Temprature4BBT> list = dayOfOvulation();
		for(int i = 0; i < list.size(); i++){
			Date day = getString2Date(list.get(i).date);
			 if(i + 1 < list.size()){
				 // Example: two rises 29 days apart give 29 - 1 = 28, which is inside 25 to 35 and
				 // is taken; scanning is newest first, so the most recent valid gap wins.
				 int days = Math.abs((int)(getDaysBetween(getString2Date(list.get(i+1).date), day))-1);
				 if(days >= 25 && days <= 35){
					 ovulationCycleDays = days;
					 break;
				 }
			 }
		}
		
	}
	public long getDaysBetween (Date one, Date two) {
			long time1 = one.getTime();
			long time2 = two.getTime();
			// Integer division truncates toward zero, so 47 hours counts as 1 day; the result is
			// positive when two is later than one.
			return (time2 - time1) / (1000 * 60 * 60 * 24);
	}
	/**
	 * Static default of 28 days; getCycleOvulation overwrites it only when it finds a gap of 25 to
	 * 35 days.
	 */
	private static int ovulationCycleDays = 28;// 一个排卵周期的长度
	private Date getDateOfLater(String dateSource,int offsetDay){
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		Date dt = null;
		try {
			dt = df.parse(dateSource);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return getDateOfLater(dt, offsetDay);
	}
	
	private Date getDateOfLater(Date date,int offsetDay){
		Calendar calendar = new GregorianCalendar();  
		calendar.setTime(date);  
		calendar.add(Calendar.DATE, offsetDay); //把日期往后推offsetDay天,正数往后推,负数往前移动  
		return calendar.getTime();
	}
	
	private String getDate2String(Date date){
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		return df.format(date);
	}
	
	/**
	 * A malformed date returns null after printing the stack trace, and getDaysBetween then throws
	 * NullPointerException when it calls getTime.
	 */
	private Date getString2Date(String dateSource){
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		Date date= null;
		try {
			date = df.parse(dateSource);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	public List<Temprature4BBT> dayOfOvulation(){
		List<Temprature4BBT> list = new ArrayList<Temprature4BBT>();
		for(int i = this.list.size()-1; i >= 0; i--){
			Temprature4BBT t =  this.list.get(i);
			int status = getBBTStatus(t);
			if(i-1 >= 0){
				// 0 and 1 are LOW and HIGHT; matches are added newest first, so index 0 is the
				// latest rise.
				if(getBBTStatus(this.list.get(i-1)) == 0 && status == 1){
					list.add(this.list.get(i));
				}
			}
			
		}
		return list;
	}
	public List<Temprature4BBT> dayOfMenstruation(){
		List<Temprature4BBT> list = new ArrayList<Temprature4BBT>();
		for(int i = this.list.size()-1; i >= 0; i--){
			Temprature4BBT t =  this.list.get(i);
			int status = getBBTStatus(t);
			if(i-1 >= 0){
				// Mirror of dayOfOvulation: a HIGHT day followed by a LOW day, with the latest
				// fall at index 0.
				if(getBBTStatus(this.list.get(i-1)) == 1 && status == 0){
					list.add(this.list.get(i));
				}
			}
			
		}
		return list;
	}
	/**
	 * Both bands are inclusive at their ends; readings strictly between 36.55 and 36.6 fall into
	 * neither and become LOW_HIGHT.
	 */
	public static float High_Phase_Tem_Max = 37.0f;
	public static float High_Phase_Tem_Min = 36.6f;
	public static float Low_Phase_Tem_Max = 36.55f;
	public static float Low_Phase_Tem_Min = 36.0f;
	
	public static float High_Phase_Tem_Max_User = 37.0f;
	public static float High_Phase_Tem_Min_User = 36.6f;
	public static float Low_Phase_Tem_Max_User = 36.55f;
	public static float Low_Phase_Tem_Min_User = 36.0f;
	/**
	 * Readings at or beyond these bounds are dropped by getRangeData before averaging.
	 */
	public static float max_hight = 37.5f;
	public static float min_low = 36.0f; 
	/** 确定高温的平均值 */
	public float getHightAvr(){
		float avr = 0;
		// Returns 0 when there are fewer than 7 readings or fewer than 10 HIGHT days overall.
		if(list == null || list.size() < 7 || getTotalHigheCount() < 10){
			return avr;
		}
		
		int l = getToHightPoint(BBTAnalyse.HIGHT, 1);
		int e = getToLowPoint(BBTAnalyse.HIGHT, 1);
		if(l != -1 && e != -1 ){
			// Example: the latest rise starts the highs at index 20 and the latest fall ends them
			// at index 34, giving a span of 14 days, so indices 20 to 34 are averaged.
			if(e > l && e - l >= 12){
				List<Temprature4BBT> list4Avr = getRangeData(e,l);
				avr = getAvr(list4Avr);
			}else{//当高温的天数减少时尝试向前搜索12个连续的高温数
				// With only one rise, getToHightPoint returns that same rise again, so this retry
				// cannot succeed.
				l = getToHightPoint(HIGHT, 2);
				if(l != -1){
					if(e > l && e - l >= 12){
						List<Temprature4BBT> list4Avr = getRangeData(e,l);
						avr = getAvr(list4Avr);
					}
				}
			}
		}
		return avr;
	}
	/** 确定低温的平均值 */
	public float getLowAvr(){
		float avr = 0;
		if(list == null || list.size() < 7 || getTotalLowCount() < 10){
			return avr;
		}
		
		int l = getToHightPoint(BBTAnalyse.LOW, 1);
		int e = getToLowPoint(BBTAnalyse.LOW, 1);
		if(l != -1 && e != -1){
			// Here l is the last low before the latest rise and e is the first low after the
			// latest fall, so the low run must come after the fall and span at least 12 days.
			if(l > e && l - e >= 12){
				List<Temprature4BBT> list4Avr = getRangeData(l,e);
				avr = getAvr(list4Avr);
			}else{//当低温的天数减少时尝试向前搜索12个连续的低温数
				e = getToLowPoint(LOW, 2);
				if(e != -1){
					if(l > e && l - e >= 12){
						List<Temprature4BBT> list4Avr = getRangeData(l,e);
						avr = getAvr(list4Avr);
					}
				}
			}
		}
		return avr;
	}
	/**
	 * 获取l，e 范围内的数据
	 * @param e 范围的终点
	 * @param l 范围的起点
	 * @return
	 */
	private ArrayList<Temprature4BBT> getRangeData(int e,int l){
		ArrayList<Temprature4BBT> list4Avr = new ArrayList<Temprature4BBT>();
		// Both ends are inclusive; the first argument is the end index and the second the start,
		// and strict bounds drop readings at 37.5 and above or 36.0 and below.
		for(int i = l; i <= e; i++){
			Temprature4BBT t = list.get(i);
			if(t.bbt >= max_hight || t.bbt <= min_low){
				continue;
			}
			list4Avr.add(t);
		}
		return list4Avr;
	}
	/**
	 * 获取体温的平均值，保留两位小数
	 * @param list 参与计算的体温
	 * @return
	 */
	private float getAvr(List<Temprature4BBT> list){
		float sum = 0;
		for(Temprature4BBT t : list){
			sum+= t.bbt;
		}
		float avr = sum / list.size();
		// US symbols keep '.' as the decimal separator, which Float.parseFloat needs; for example
		// 36.7333 is formatted as "36.73".
		DecimalFormat  df=new  DecimalFormat ("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		return Float.parseFloat(df.format(avr));
	}
	
	/**
	 * 获取高温的总天数
	 */
	private int getTotalHigheCount(){
		int count = 0;
		for(Temprature4BBT t : list){
			int status = getBBTStatus(t);
			if(HIGHT == status){
				count++;
			}
		}
		return count;
	}
	private int getTotalLowCount(){
		int count = 0;
		for(Temprature4BBT t : list){
			int status = getBBTStatus(t);
			if(LOW == status){
				count ++;
			}
		}
		return count;
	}
	/**
	 * 获取从低温到高温的转折点位置，从最后一天往前查找
	 * @param status 为HIGHT时返回第一个高温的位置，否则返回最后一个低温的位置
	 * @param lastPonit 取往前数的第几个转折点
	 * @return 找不到时返回-1
	 */
	private int getToHightPoint(int status,int lastPonit){
		int l = -1; // 找到的位置
		int f = 0; // 已找到的转折点数量
		for(int i = this.list.size() -  1; i >= 0; i --){
			Temprature4BBT t = this.list.get(i);
			int temStatus = getBBTStatus(t);
			
			// Requires i >= 2, so a change between index 0 and index 1 is never counted.
			if(i - 1 > 0){
				int phase = getBBTStatus(this.list.get(i-1));
				if(temStatus == BBTAnalyse.HIGHT && phase == BBTAnalyse.LOW){
					if(status == BBTAnalyse.HIGHT){
						l = i;// 低温后的第一个高温
					}else{
						l = i - 1;// 高温前的最后一个低温
					}
					f++;
					if(lastPonit == f){
						return l;
					}
				}
			}
		}
		// When fewer than lastPonit changes exist, l holds the oldest one found, or -1 if none was
		// found.
		return l;
	}
	private int getToLowPoint(int status,int lastLowPoint){
		int l = -1; // 找到的位置
		int f = 0; // 已找到的转折点数量
		for(int i = this.list.size() -  1; i >= 0; i --){
			Temprature4BBT t = this.list.get(i);
			int temStatus = getBBTStatus(t);
			// Same scan as getToHightPoint but for a HIGHT day followed by a LOW day.
			if(i - 1 > 0){
				int phase = getBBTStatus(this.list.get(i-1));
				if(temStatus == BBTAnalyse.LOW && phase == BBTAnalyse.HIGHT){
					if(status == BBTAnalyse.HIGHT){
						l = i-1;// 低温前的最后一个高温
					}else{
						l = i;// 高温后的第一个低温
					}
					f++;
					if(lastLowPoint == f){
						return l;
					}
				}
			}
		}
		return l;
	}
	public static final int LOW = 0;
	public static final int HIGHT = 1;
	public static final int HIGHT_UP = 2;
	public static final int LOW_DOWN = 3;
	public static final int LOW_HIGHT = 4;
	private int getBBTStatus(Temprature4BBT t){
		float bbt = t.bbt;
		if(bbt <= High_Phase_Tem_Max && bbt >= High_Phase_Tem_Min){
			return HIGHT;
		}else if(bbt <= Low_Phase_Tem_Max && bbt >= Low_Phase_Tem_Min){
			return LOW;
		}else if(bbt > High_Phase_Tem_Max){
			return HIGHT_UP;
		}else if(bbt < Low_Phase_Tem_Min){
			return LOW_DOWN;
		}else{
			// Also reached by NaN, since every comparison above is false for it.
			return LOW_HIGHT;
		}
		
	}
	public void isHasGapDay(List<Temprature4BBT> list){
		for(Temprature4BBT t : list){
			String today = t.date;
		}
	}
	public static final String OVULATION_DAY = "今日为排卵日";
	public static final String Menstruation_Day = "月经开始日";
}
