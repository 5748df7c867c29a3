/*
 * Shows a one-month calendar grid and returns the day the user taps to the calling activity. The
 * start month comes from an optional "choosedDate" Date extra, or from today when it is absent.
 * Month paging is tracked as an offset (jumpMonth) from that start month, and every page rebuilds
 * the adapter from the fixed start year and month plus this offset. The left arrow is greyed out
 * and made unclickable whenever the shown month equals the current real month, so paging back
 * stops there. Tapping a day sets RESULT_OK with the chosen Date and finishes.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.bluetooth.senssunfatscale2.view.calender.adapter.CalendarGridAdapter;
import com.mivaro.bluetooth.senssunfatscale2.view.calender.utils.DateUtil;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.utils.LogX;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarActivity extends SmartHomeBaseActivity implements View.OnClickListener{
	public static final String TAG = "CalendarActivity";
	private TextView mTvTitleYear;
	private ImageView mIvArrowLeft;
	private ImageView mIvArrowRight;
	private GridView mGridView;

	private CalendarGridAdapter mAdapter;
	private int mPosition=-1;
	/**
	 * Month offset from the start month: each left page subtracts one and each right page adds
	 * one. It is never reset while the activity lives.
	 */
	private int jumpMonth = 0; //滑动的月数
	/**
	 * Nothing in this class changes it, so it is always passed to the adapter as 0.
	 */
	private int jumpYear = 0;  //滑动的年数
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private Date date = null;
	/**
	 * Captured once when the activity is built, so "now" does not advance while the screen is
	 * open. It marks the earliest month the left arrow may reach.
	 */
	private Calendar currentCalendar = Calendar.getInstance();//当前日历
	private String currentDate = "";
	private ImageView close;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drarebex_layout_calendar);

		Intent intent = getIntent();
		if(intent != null){
			// May be null when the caller sent no date; initData then falls back to the current
			// time.
			date = (Date) intent.getSerializableExtra("choosedDate");
		}
		initView();
		initData();
	}

	private void initView() {
		mTvTitleYear = (TextView) findViewById(R.id.tv_calender_title);
		mIvArrowLeft = (ImageView) findViewById(R.id.iv_calender_arrow_left);
		mIvArrowRight = (ImageView) findViewById(R.id.iv_calender_arrow_right);
		mIvArrowLeft.setOnClickListener(this);
		mIvArrowRight.setOnClickListener(this);
		mGridView = (GridView) findViewById(R.id.gridview_calender);
        close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(this);
	}
	
	/**
	 * 初始化数据,点击左右键可获CalendarUtil类的year_c,month_c
	 */
	private void initData(){
		// "yyyy-M-d" does not zero-pad, so month 3 formats as "3". Splitting on "-" then yields
		// year, month and day numbers in that order.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
		if(date==null){
			date = new Date();
		}
		currentDate = format.format(date);
		LogX.d(TAG,"----- currentDate = "+currentDate);
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		
		int calendar_year = currentCalendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added to compare with the one-based month_c.
		int calendar_month = currentCalendar.get(Calendar.MONTH) + 1;
		LogX.d(TAG,"----- calendar_year = "+calendar_year);
		LogX.d(TAG,"----- calendar_month = "+calendar_month);
		//第一页，只显示当前和下一页
		if(year_c == calendar_year && month_c == calendar_month){
			mIvArrowLeft.setClickable(false);
			mIvArrowLeft.setAlpha(0.3f);
		}
		

		mAdapter = new CalendarGridAdapter(this);
		mAdapter.setOnValidItemListener(new CalendarGridAdapter.OnValidItemClickListener() {
			@Override
			public void onClick(int position, Object data) {
				//左右箭头点击事件   
				if(data != null){
					String dataStr = (String) data;
					if("left".equals(dataStr)){
						// Adapter-driven paging is gated by the same clickable flag as the arrow
						// view, so both paths stop at the current month.
						if(mIvArrowLeft.isClickable()){
							changeMonth(true);         
							int calendar_year = currentCalendar.get(Calendar.YEAR);
							int calendar_month = currentCalendar.get(Calendar.MONTH) + 1;
							//不能查看早于当前月份的月份
							if(!TextUtils.isEmpty(mAdapter.getShowYear()) && mAdapter.getShowYear().equals(String.valueOf(calendar_year))
									&& !TextUtils.isEmpty(mAdapter.getShowMonth()) && mAdapter.getShowMonth().equals(String.valueOf(calendar_month))){
								mIvArrowLeft.setClickable(false);
								mIvArrowLeft.setAlpha(0.3f);
							}
						}
						return;
					}else if ("right".equals(dataStr)) {
						// Moving forward always leaves an earlier month to return to, so the left
						// arrow is re-enabled before paging.
						if(!mIvArrowLeft.isClickable()){
							mIvArrowLeft.setClickable(true);
							mIvArrowLeft.setAlpha(1.0f);
						}
						changeMonth(false);      
						return;
						
					}
				}
				//天数点击事件
				mAdapter.setItemClick(position);
				String choosedDate = mAdapter.getChoosedDate(position);
				Date choosedDateData = null;
				try {
					choosedDateData = DateUtil.parse(choosedDate);
				} catch (ParseException e) {
				}
				Intent intent = new Intent();
				intent.putExtra("choosedDate", choosedDateData);
				CalendarActivity.this.setResult(RESULT_OK, intent);
				CalendarActivity.this.finish();
			}
		});

		mGridView.setAdapter(mAdapter);
		// The first build passes day_c as the last argument; later rebuilds in changeMonth pass -1
		// instead.
		mAdapter.setDayNumber(jumpMonth, jumpYear, year_c, month_c,day_c);
		addTextToTopTextView(mTvTitleYear);
	}

	private void changeMonth(boolean left){
		if(left){
			jumpMonth--; //上一个月
		}else{
			jumpMonth++; //下一个月
		}
		// The old month's data is dropped before setDayNumber refills the adapter for the new
		// offset.
		mAdapter.clearDataSource();
		mAdapter.setDayNumber(jumpMonth, jumpYear, year_c, month_c,-1);
		Calendar calander = Calendar.getInstance();
		calander.setTime(date);
		LogX.i(TAG, "jumpMonth = "+jumpMonth);
		calander.add(Calendar.MONTH, jumpMonth);
		calander.set(Calendar.DAY_OF_MONTH, 1);
		// The title is set after setDayNumber so that it reads the newly shown year and month.
		addTextToTopTextView(mTvTitleYear);
	}
	
	/**
	 * 在顶部显示当前年月
	 * @param view
	 */
	public void addTextToTopTextView(TextView view) {
		StringBuffer textDate = new StringBuffer();
		// The title is built from the adapter's shown year Y and month M as "Y年M月" followed by a
		// tab, so it is only correct after setDayNumber has run.
		textDate.append(mAdapter.getShowYear()).append("年")
				.append(mAdapter.getShowMonth()).append("月").append("\t");
		view.setText(textDate);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The view delivers clicks only while it is clickable, and setClickable(false) at the
		// current month therefore blocks further back paging.
		if (id == R.id.iv_calender_arrow_left) {
			LogX.d(TAG,"------iv_calender_arrow_left click ----------");
			changeMonth(true);
			int calendar_year = currentCalendar.get(Calendar.YEAR);
			int calendar_month = currentCalendar.get(Calendar.MONTH) + 1;
			//不能查看早于当前月份的月份
			if(!TextUtils.isEmpty(mAdapter.getShowYear()) && mAdapter.getShowYear().equals(String.valueOf(calendar_year))
					&& !TextUtils.isEmpty(mAdapter.getShowMonth()) && mAdapter.getShowMonth().equals(String.valueOf(calendar_month))){
				mIvArrowLeft.setClickable(false);
				mIvArrowLeft.setAlpha(0.3f);
			}
		} else if (id == R.id.iv_calender_arrow_right) {
			LogX.d(TAG,"------iv_calender_arrow_right click ---------------");
			if(!mIvArrowLeft.isClickable()){
				mIvArrowLeft.setClickable(true);
				mIvArrowLeft.setAlpha(1.0f);
			}
			changeMonth(false);
		} else if (id == R.id.close) {
            // Finishing without setResult leaves the caller with the default RESULT_CANCELED.
            finish();
		}
	}

}
