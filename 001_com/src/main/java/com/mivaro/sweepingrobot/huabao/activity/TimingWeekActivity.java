/*
 * Lets the user choose repeat weekdays from a seven-row list that starts with Sunday, and returns
 * the choice to TimingDayActivity. The incoming "selected_position" string is handed to
 * TimingWeekAdapter; each row tap passes its index to the adapter and reads back the string the
 * adapter now reports. Leaving by either back path returns that string with RESULT_OK.
 */
package com.mivaro.sweepingrobot.huabao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.sweepingrobot.huabao.adapter.TimingWeekAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class TimingWeekActivity extends SmartHomeBaseActivity {
	private static final String TAG = "TimingWeekActivity";
	// 标题
	private String mTitle;
	// 重复日期
	private String mSelectedPositions;
	// 重复日期原始值
	private String mSelectedPositionsOld;
	// 适配器相关变量
	private ListView mListView;
	private TimingWeekAdapter mAdapter;
	private List<String> mDatas;

	@Override
	public void onBackPressed() {
		doBack();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_house_scene_timing_repeat);
		initData();
		setSubPageTitle("重复");
		displayBackBtn(this, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doBack();
			}
		});
		setTitleBarColor(R.color.color_17B6Ed);
		setTitleColor(R.color.color_FFFFFF);
		initView();
	}

	/**
	 * There is no cancel path: the current string, even if unchanged or null, is returned as a
	 * success, and TimingDayActivity recomputes its label from it.
	 */
	private void doBack() {
		Intent i = new Intent();
		i.putExtra("selected_position", mSelectedPositions);
		setResult(RESULT_OK, i);
		finish();
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			mSelectedPositions = intent.getStringExtra("selected_position");
		}
		// Row 0 is Sunday; TimingDayActivity's rotation and bit layout treat index 0 of the day
		// string as Sunday.
		mDatas = new ArrayList<String>();
		mDatas.add("每周日");
		mDatas.add("每周一");
		mDatas.add("每周二");
		mDatas.add("每周三");
		mDatas.add("每周四");
		mDatas.add("每周五");
		mDatas.add("每周六");
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.list);
		mAdapter = new TimingWeekAdapter(TimingWeekActivity.this, mDatas);
		mAdapter.setSelectedPositions(mSelectedPositions);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 设置点击项
				mAdapter.setSelectedPosition(position);
				// The field is refreshed after every tap so that doBack returns the latest
				// selection, and notifyDataSetChanged redraws the rows to show it.
				mSelectedPositions = mAdapter.getmSelectedPositions();
				mAdapter.notifyDataSetChanged();
			}
		});
	}
}
