/*
 * Backs a 6x7 month grid. getCalendar reads the month's length, the weekday of its 1st and the
 * previous month's length from SpecialCalendar. getweek then fills dayNumber with spill-over days
 * around the month's own days, recording the grid index of the system date (currentFlag) and of
 * the chosen day (choosedFlag). getView colours each cell from these indices and the month bounds.
 * setDayNumber is the usual entry point: it normalises a month offset, resets both flags, rebuilds
 * and refreshes, while setItemClick only moves the chosen cell.
 */
package com.mivaro.bluetooth.senssunfatscale2.view.calender.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.bluetooth.senssunfatscale2.view.calender.utils.SpecialCalendar;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.LogX;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarGridAdapter extends BaseAdapter {

	private static final String TAG = "CalendarGridAdapter";
	private OnValidItemClickListener onValidItemClickListener;
	/**
	 * Per cell: -1, or the cell's own index when its day number matches an entry of listData;
	 * rebuilt by getweek.
	 */
	private int[] schDateTagFlag = new int[7 * 6];
	private List<Integer> listData = new ArrayList<>();

	private Context context;
	private LayoutInflater layoutInflater;
	private SpecialCalendar sc = null;

	private boolean isLeapyear = false;
	private int daysOfMonth = 0;
	private int dayOfWeek = 0;
	private int lastDaysOfMonth = 0;
	/**
	 * Label of each of the 6 weeks x 7 days cells; its fixed length makes getCount always 42.
	 */
	private String[] dayNumber = new String[7 * 6];
	private String currentYear = "";
	private String currentMonth = "";
	private String currentDay = "";
	/**
	 * Grid index of the system date, -1 when it is not in the shown month; choosedFlag works the
	 * same way.
	 */
	private int currentFlag = -1;
	private int choosedFlag = -1;
	/**
	 * Month and day are unpadded, so the split parts equal String.valueOf of the int month and day
	 * in getweek.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
	private String sysDate = sdf.format(new Date()); // 当期日期
	private String sys_year = "";
	private String sys_month = "";
	private String sys_day = "";
	private String choosed_year = "";
	private String choosed_month = "";
	private String choosed_day = "";
	private String showYear = "";
	private String showMonth = "";
	private float mImageWidth;
	private int mTxtSize;
	private int mNumSize;

	public void clearDataSource() {
		if(listData != null) {
			listData.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * The system date is taken once, here; used alone, this constructor leaves layoutInflater and
	 * sc null, which getView and getCalendar need.
	 */
	public CalendarGridAdapter() {
		sys_year = sysDate.split("-")[0];
		sys_month = sysDate.split("-")[1];
		sys_day = sysDate.split("-")[2];
	}

	public CalendarGridAdapter(Context context) {
		this();
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initItemHeight();
		sc = new SpecialCalendar();
	}

	public CalendarGridAdapter(Context context, int year_c, int month_c, int day_c, int starOne, int countOne) {
		this();
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initItemHeight();
		sc = new SpecialCalendar();
	}


	public void setShowMonth(String month) {
		this.showMonth = month;
	}


	public String getShowMonth() {
		return showMonth;
	}


	public void setShowYear(String year) {
		this.showYear = year;
	}


	public String getShowYear() {
		return showYear;
	}

	@Override
	public int getCount() {
		return dayNumber.length;
	}


	@Override
	public Object getItem(int position) {
		return dayNumber[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 每一个item
		final ViewHolder holder;
		if (convertView == null) {
			// 填充的每一个Item的布局
			convertView = layoutInflater.inflate(R.layout.drarebex_item_calendar, null);
			holder = new ViewHolder();
			holder.itemTopRLayout = (LinearLayout) convertView.findViewById(R.id.item_calendar_top_lLayout);
			// 日期文本
			holder.itemTvDate = (TextView) convertView.findViewById(R.id.item_calendar_tv_date);
			// 修改item宽高
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (mImageWidth - DensityUtils.dip2px(context, 5)), (int) (mImageWidth - DensityUtils.dip2px(context, 5)));
			holder.itemTvDate.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String thisText = dayNumber[position];
		holder.itemTvDate.setText(thisText);
		// Reset on every bind because a recycled view may still carry the selected background.
		holder.itemTvDate.setBackgroundResource(R.drawable.calendar_item_tv_selector);

		// Cells from dayOfWeek to dayOfWeek + daysOfMonth - 1 hold the shown month; the default
		// listener sends a null tag for them.
		if ((position < daysOfMonth + dayOfWeek) && position >= dayOfWeek){
			holder.itemTvDate.setTextColor(context.getResources().getColor(R.color.color_333333));
			holder.itemTvDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(onValidItemClickListener != null) {
						onValidItemClickListener.onClick(position, null);
					}
				}
			});
			holder.itemTvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNumSize);
			// Days before today are greyed and tagged "left"; with today not shown, currentFlag is
			// -1 so this never applies, and cells after currentFlag but before choosedFlag get the
			// main colour.
			if(currentFlag > position) {
				holder.itemTvDate.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
				holder.itemTvDate.setTag("left");
				holder.itemTvDate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(onValidItemClickListener != null) {
							onValidItemClickListener.onClick(position, v.getTag());
						}
					}
				});
			} else if(currentFlag < position && choosedFlag > position) {
				// 跳到该区域
				holder.itemTvDate.setTextColor(context.getResources().getColor(R.color.fat_scale_main_color));
			} else {
				holder.itemTvDate.setTextColor(context.getResources().getColor(R.color.color_333333));
			}

			// Today's and the chosen cell's styling run after the colour branches so they override
			// them; today's cell loses its click listener.
			if(currentFlag == position) {
				// 设置当天的背景
				holder.itemTvDate.setBackgroundResource(R.drawable.calendar_item_tv_selected);
				holder.itemTvDate.setText("今日\n开始");
				holder.itemTvDate.setTextColor(Color.WHITE);
				holder.itemTvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTxtSize);
				holder.itemTvDate.setOnClickListener(null);
			}
			if(choosedFlag == position) {
				holder.itemTvDate.setBackgroundResource(R.drawable.calendar_item_tv_selected);
				holder.itemTvDate.setTextColor(context.getResources().getColor(R.color.white));
			}
		} else{
			// Previous-month cells get "left", next-month cells "right", so the listener can tell
			// which way to move.
			if(position < daysOfMonth + dayOfWeek) {
				holder.itemTvDate.setTag("left");
			}else {
				holder.itemTvDate.setTag("right");
			}
			holder.itemTvDate.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
			holder.itemTvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNumSize);
			holder.itemTvDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(onValidItemClickListener != null) {
						onValidItemClickListener.onClick(position, v.getTag());
					}
				}
			});
		}

		return convertView;
	}

	public interface OnValidItemClickListener {
		void onClick(int position, Object tag);
	}

	public class ViewHolder {
		public LinearLayout itemTopRLayout;
		public TextView itemTvDate;
	}

	/**
	 * 点击每一个item时返回item中的日期
	 */
	public String getChoosedDate(int position) {
		// Same unpadded year-month-day shape as sysDate; showYear and showMonth come from the last
		// getweek run.
		String choosedDate = showYear + "-" + showMonth + "-" + (String) getItem(position);
		return choosedDate;
	}

	/**
	 * Needs the month values set by getCalendar. Flags are written only on a match, so stale
	 * values survive unless cleared first, as setDayNumber does.
	 */
	private void getweek(int year, int month) {
		for (int i = 0; i < schDateTagFlag.length; i++) {
			schDateTagFlag[i] = -1;
		}

		for (int i = 0; i < dayNumber.length; i++) {
			if (i < dayOfWeek) { // 前一个月
				// Trailing days of the previous month: with dayOfWeek 3 and lastDaysOfMonth 30,
				// cells 0 to 2 read 28, 29, 30.
				dayNumber[i] = (lastDaysOfMonth - dayOfWeek + 1 + i) + "";
			} else if (i < daysOfMonth + dayOfWeek) {
				String day = (i - dayOfWeek + 1) + "";// 1-31
				dayNumber[i] = (i - dayOfWeek + 1) + "";

                // 系统当前时间
				if ((sys_year).equals(String.valueOf(year)) && (sys_month).equals(String.valueOf(month)) && sys_day.equals(day)) {
					currentFlag = i;
					LogX.d(TAG,"------currentFlag = " + currentFlag);
				}
				if((choosed_year).equals(String.valueOf(year)) && (choosed_month).equals(String.valueOf(month)) && (choosed_day).equals(day)) {
					choosedFlag = i;
					LogX.d(TAG,"------currentFlag = " + currentFlag);
				}

                setShowYear(String.valueOf(year));
				setShowMonth(String.valueOf(month));
				// A duplicate listData entry marks the same cell again with the same value.
				for(int j = 0; j < listData.size(); j++) {
					if(dayNumber[i].equals(String.valueOf(listData.get(j)))) {
						schDateTagFlag[i] = i;
					}
				}
			} else { // 下一个月
				// Days of the next month restart at 1 right after the last day.
				dayNumber[i] = (i - (daysOfMonth + dayOfWeek) + 1) + "";
			}
		}

		String abc = "";
		for (int i = 0; i < dayNumber.length; i++) {
			abc = abc + dayNumber[i] + ":";
		}
		LogX.d("DAYNUMBER", abc);

	}


	/**
	 * Shows the month at offset m from month months in year years, marking day days as chosen;
	 * days below 0 leaves choosed_day empty, so no cell is chosen.
	 */
	public void setDayNumber(int months, int type, int years, int m, int days) {
		//获取每天实际数字
		currentFlag = -1;
		choosedFlag = -1;
		int the_month = months + m;
		int the_year = years;

		// Positive sums fold into 1..12: months 11 plus m 3 gives 14, so month 2 of years + 1; a
		// sum of 12 hits the remainder-0 case and stays month 12 of years.
		if(the_month > 0) {
			int mod_months = (the_month)%12;
			if(mod_months == 0) {
				the_year = years + (the_month)/12 - 1;// 这儿的取整, 上半年和下半年的流程不一样
				the_month = 12;
			}
			else {
				the_year = years + (the_month)/12;
				the_month = mod_months;
			}
		}
		else {
			// Java's remainder keeps the sign: a sum of 0 gives month 12 of years - 1, -1 gives 11
			// of years - 1, -12 gives 12 of years - 2.
			int mod_months = (the_month)%12;

			the_year = years - 1 + (the_month)/12;
			the_month = 12 + mod_months;
		}
		currentYear = String.valueOf(the_year);
		currentMonth = String.valueOf(the_month);
		choosed_year = String.valueOf(the_year);
		choosed_month = String.valueOf(the_month);
		if(days > -1) {
			currentDay = String.valueOf(days);
			choosed_day = String.valueOf(days);
		} else {
			currentDay = "";
			choosed_day = "";
		}
		LogX.d(TAG,"------currentYear = " + currentYear + ", ------currentMonth = " + currentMonth + ", ------currentDay = " + currentDay);
		// Parsed back only to feed getCalendar, which rebuilds dayNumber before the refresh.
		getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
		notifyDataSetChanged();
	}

	public void setItemClick(int positionFlag) {
		// Only moves the highlight; dayNumber and currentFlag stay as built by the last
		// getCalendar.
		choosedFlag = positionFlag;
		LogX.d(TAG,"------choosedFlag = " + choosedFlag);
		notifyDataSetChanged();
	}

	public void getCalendar(int year, int month) {
		isLeapyear = sc.isLeapYear(year); //是否为闰年
		daysOfMonth = sc.getDaysOfMonth(isLeapyear, month); //某月的总天数
		dayOfWeek = sc.getWeekdayOfMonth(year, month); //某月第一天为星期几
		lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, month - 1); //上一个月的总天数
		LogX.d("DAY", isLeapyear + " ======  " + daysOfMonth + "  ============  " + dayOfWeek + "  =========   " + lastDaysOfMonth);
		getweek(year, month);
	}

	/**
	 * Item高度,每个Item使用的正方形背景图片大小的一定比例
	 */
	private void initItemHeight() {
		DensityUtils.getScreenWidth(context);
		// Cell width is a seventh of 250dp; getView sizes each date view as a square 5dp smaller
		// than that.
		mImageWidth = DensityUtils.dip2px(context, 250) / 7;
		mTxtSize = context.getResources().getDimensionPixelSize(R.dimen.font_size_9);
		mNumSize = context.getResources().getDimensionPixelSize(R.dimen.font_size_14);
	}


	public void setOnValidItemListener(OnValidItemClickListener onValidItemClickListener) {
		this.onValidItemClickListener = onValidItemClickListener;
	}

}
