/*
 * Turns per-day sleep records and basal body temperature records into chart entry lists. getList
 * converts minute counts into hour values. getBbtList clamps temperatures, attaches the user's tag
 * name and colour from cached home data, then passes the list to autoCompleteTemprature. That
 * method fills zero readings in place, using the zero runs found by ParseStrings. One shared
 * instance is reached through getInstance.
 */
package com.wellarix.smartpregnancy.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.wellarix.smartpregnancy.activity.SmartPregnancyApplication;
import com.wellarix.smartpregnancy.cache.CacheData;
import com.wellarix.smartpregnancy.cache.CacheManager;
import com.wellarix.smartpregnancy.engine.bbt.BBT4DayInfo;
import com.wellarix.smartpregnancy.entity.BBTData;
import com.wellarix.smartpregnancy.entity.SeelpInfo;
import com.wellarix.smartpregnancy.entity.SleepStateInfo;
import com.wellarix.smartpregnancy.entity.net.CalendarHealthy;
import com.wellarix.smartpregnancy.entity.net.CalendarTagItem;
import com.wellarix.smartpregnancy.sp.SP_CalendarTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图数据
 */
public class ColumnChartData {

	private static ColumnChartData mChartData;

	private ColumnChartData() {}

	/**
	 * Created lazily; the second null check inside the class lock keeps concurrent first calls
	 * from building two instances.
	 */
	public static ColumnChartData getInstance() {
		if (mChartData == null) {
			synchronized (ColumnChartData.class) {
				if (mChartData == null) {
					mChartData = new ColumnChartData();
				}
			}
		}
		return mChartData;

	}


	/**
	 * Returns null for null or empty input, else one SeelpInfo per record in order; the label is
	 * characters 6–7 of the yyyyMMdd date, so dates shorter than 8 characters throw.
	 */
	public List<SeelpInfo> getList(List<SleepStateInfo> mList) {
		if (mList != null && mList.size() > 0) {
			List<SeelpInfo> list = new ArrayList<>();
			SleepStateInfo item;
			String date;
			float deep;
			float shallow;
			float awake;
			SeelpInfo seelpInfo;
			for (int i = 0; i < mList.size(); i ++ ) {
				item = mList.get(i);

				date = item.date.substring(6, 8);

				deep = 0;
				shallow = 0;
				awake = 0;

				if (item.deepTime != 0) 
					deep = getTotalMinte(item.deepTime);

				if (item.shallowTime != 0)
					shallow = getTotalMinte(item.shallowTime);

				if (item.wakeTime != 0)
					awake = getTotalMinte(item.wakeTime);

				float value = 0;

				// Only a record with no deep, shallow or awake time gets 0.5 as its value; all
				// others pass 0.
				if (deep == 0 && shallow == 0 && awake == 0) {
					value = 0.5f;
				}
				seelpInfo = new SeelpInfo(date, deep, shallow, awake, value,item.date,item.startSleepTime,item.stopSleepTime,item.sleepStatus,
						item.totalTime,item.deepTime,item.shallowTime,item.wakeTime);

				list.add(seelpInfo);
			}

			return list;
		}

		return null;
	}

	/**
	 *  时间 总分钟
	 */
	private float getTotalMinte(int totalmunite) {
		// Whole hours plus leftover minutes as a fraction of an hour, e.g. 90 minutes gives 1 +
		// 0.5 = 1.5.
		int mint2Hour = totalmunite < 60 ? 0 : totalmunite / 60;

		float minute = getTotalMinte2Minte(totalmunite);

		return mint2Hour + minute;
	}

	private float getTotalMinte2Minte(int totalmunite) {

		float temp = (float) totalmunite;

		// Under 60 minutes the whole amount becomes the fraction (45 gives 0.75); otherwise only
		// the remainder is used (130 gives 10/60).
		if (totalmunite < 60)
			return (float) (temp / 60f);

		int hour = (int) (temp / 60);

		float tempmin = temp - (hour * 60f);

		return tempmin / 60f;
	}

	/**修改温度曲线*/
	public List<BBTData> getBbtList(List<BBT4DayInfo> mList) {
		// Returns null for null or empty input; the cache and tags are read once, and records with
		// an empty Date are skipped.
		if (mList != null && mList.size() > 0) {
			List<BBTData> list = new ArrayList<BBTData>();

			CacheData<CalendarHealthy.IndexCalendarHealthyBean> mCalData = (CacheData<CalendarHealthy.IndexCalendarHealthyBean>) CacheManager
					.getInstance().getCache(SmartPregnancyApplication.context, "HomeCalculateDataKey");

			//用户自定义的标签
			List<CalendarTagItem> mCalendarTag = SP_CalendarTag.getCalendarTag(SmartPregnancyApplication.context);

			BBT4DayInfo item;
			BBTData bbtData = null;
			for (int i = 0; i < mList.size(); i ++ ) {
				item = mList.get(i);
				String day = item.Date;
				if(TextUtils.isEmpty(day))continue;
				float mbbt = item.bbt;
				int textcolor = Color.WHITE;
				// Matched on the full date string, before day is cut to its two-digit day part
				// below.
				CalendarHealthy.IndexCalendarHealthyBean homeModel = getMatchModelEntity(day,mCalData);
				String stateDay = "--";
				boolean isExist = false;//是否存在温度数据

				// Only positive readings count as existing and are clamped into 35–39 (40.2
				// becomes 39); zeros stay zero for autoCompleteTemprature, while setFormerBBT
				// keeps the raw value.
				if (mbbt > 0) {
					isExist = true;

					if (mbbt > 39)
						mbbt = 39;
					else if (mbbt < 35)
						mbbt = 35;
				}

				if (day.length() >= 8) {
					day = day.substring(6, 8);
				}

				if (homeModel != null) {
					CalendarTagItem calendarTagItem = getCalendarTagItem(homeModel, mCalendarTag);
					if (calendarTagItem != null) {
						stateDay = calendarTagItem.tag_name;

						// Colour applies only to days with a reading; Color.parseColor throws
						// IllegalArgumentException on an unparseable tag_color.
						if (isExist){
							textcolor = Color.parseColor(calendarTagItem.tag_color);
						}
					}
				}

				bbtData = new BBTData();
				bbtData.setFormerBBT(item.bbt);
				bbtData.setDate(day);
				bbtData.setBbt(mbbt);
				bbtData.setStateDay(stateDay);
				bbtData.setColor(textcolor);
				bbtData.day=item.Date;

				bbtData.setExist(isExist);
				list.add(bbtData);
			}
			List<BBTData> computeList=autoCompleteTemprature(list);
			return computeList;
		}

		return null;
	}

	private CalendarTagItem getCalendarTagItem (CalendarHealthy.IndexCalendarHealthyBean model, List<CalendarTagItem> dataList) {
		CalendarTagItem tagItem = null;
		if (dataList != null && dataList.size() > 0) {
			// With duplicate ids the last matching tag wins, since the loop does not stop at a
			// match.
			for (CalendarTagItem item : dataList) {
				if (model.getCalendar_tag_id() == item.id) {
					tagItem = item;
				}
			}
		}

		return tagItem;
	}
	//解析数据集合，返回需要的数据字典
	private List<DataBean> ParseStrings(List<BBTData> obj){
		//要返回的字典
		List<DataBean>list = new ArrayList<DataBean>();
		//坐标以及连续0的个数
		int index=0;
		int length=0;

		// Records each maximal zero run as (start, length), closing a run at the last element:
		// [36.5, 0, 0, 37.1, 0] gives (1,2) and (4,1).
		for(int i=0;i<obj.size();i++){
			if (obj.get(i).getBbt()==0) {//判断是否为0
				if (length==0) {//坐标
					index=i;
				}
				length+=1;//长度加一
				if (i==obj.size()-1) {//结尾判断
					list.add(new DataBean(index, length));
					length=0;
					index=0;
				}
			}else{
				if (length!=0) {
					list.add(new DataBean(index, length));
					length=0;
					index=0;
				}


			}
		}

		return list;
	}
	//填充数据
	public List<BBTData> autoCompleteTemprature(List<BBTData> obj){
		// Returns the same list, unchanged when it is null or empty or has no zeros, otherwise
		// with its BBTData objects mutated.
		if(obj==null||obj.size()<=0){
			return obj;
		}
		//解析出数据字典
		List<DataBean> list=ParseStrings(obj);
		if(list==null||list.size()<=0){
			return obj;
		}
		//记录填充次数
		int count=0;
		//要填充的值
		float value=0;
		//遍历数据
		for(int i=0;i<obj.size();i++){
			// Runs are consumed in order: the head entry covers the current i and is removed once
			// i reaches its last index.
			if (obj.get(i).getBbt()==0&&list.size()>0) {//如果值为0并且存在字典

				//判断是否为全0
				if (list.get(0).getIndex()==0&&list.get(0).getLength()==obj.size()) {


					// One run covering the whole list means no readings, so every entry becomes
					// 36.
					value=(float)36;
					//判断是否为头部0
				}else if (list.get(0).getIndex()==0) {

					// A leading run copies the first reading after it.
					value=obj.get(list.get(0).getIndex()+list.get(0).getLength()).getBbt();

					//判断是否为尾部0
				}
				else if(list.get(0).getIndex()+list.get(0).getLength()==obj.size()){
					// A trailing run copies the last reading before it.
					value=obj.get(list.get(0).getIndex()-1).getBbt();

					//集合中既有零值，也有其余值
				}else{
					// Inner runs are interpolated between neighbours and rounded to two decimals:
					// for [36.5, 0, 0, 37.1], n = 0.6, so index 1 gets 36.7 and index 2 gets 36.9.
					count+=1;
					//记录差值的变化，除以次数
					float n=obj.get(list.get(0).getIndex()+list.get(0).getLength()).getBbt()
							-obj.get(list.get(0).getIndex()-1).getBbt();
					//保留两位小数
					value=Math.round( (obj.get(list.get(0).getIndex()-1).getBbt()+n*count/(list.get(0).getLength()+1))*100)/(float)100.0;


				}
				//清空
				if (i>=list.get(0).getIndex()+list.get(0).getLength()-1&&list.size()>0) {

					list.remove(0);
					// Resetting count restarts the interpolation step for the next run.
					count=0;
				}
				//保存值
				obj.get(i).setBbt(value);
			}
		}
		return obj;
	}




	private CalendarHealthy.IndexCalendarHealthyBean getMatchModelEntity(String dateStr,CacheData<CalendarHealthy.IndexCalendarHealthyBean> mCacheData) {
		// Returns the first cached model whose today_date equals dateStr, or null when the cache
		// or its data is missing or empty.
		if (mCacheData != null) {
			List<CalendarHealthy.IndexCalendarHealthyBean> data = mCacheData.getData();
			if (data != null && data.size() > 0) {
				for (CalendarHealthy.IndexCalendarHealthyBean model : data) {
					if (dateStr.equals(model.getToday_date())) {
						return model;
					}
				}
			}
		}
		return null;
	}
}
