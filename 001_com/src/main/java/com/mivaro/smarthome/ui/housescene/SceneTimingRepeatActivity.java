/*
 * Presents the seven weekday labels, Sunday first through Saturday, as a list whose selection
 * SceneTimingRepeatAdapter holds as a string. The string arrives in the "selected_position" extra,
 * is handed to the adapter before the list is bound, and is read back from the adapter after every
 * tap. Leaving by the title-bar back button or the system back key returns that string under the
 * same extra with RESULT_OK, whether or not anything was changed.
 */
package com.mivaro.smarthome.ui.housescene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.scenemodule.R;

import java.util.ArrayList;
import java.util.List;

public class SceneTimingRepeatActivity extends MyBaseActivity {
	private static final String TAG = "SceneTimingRepeatActivity";
	private String mTitle;
	private ListView mListView;
	private List<String> mDatas;
	private SceneTimingRepeatAdapter mAdapter;
	/**
	 * Last selection string read from the adapter; null when the launching intent carried none and
	 * no row was tapped, and then null is what gets returned.
	 */
	private String mSelectedPositions;
	private String mSelectedPositionsOld;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar(R.color.white);
		setContentView(R.layout.activity_scene_timing_repeat);
		initData();
		setSubPageTitle("重复");
		displayBackBtn(this, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doBack();
			}
		});
        setHouseBackBG();
		setTitleColor(R.color.color_333333);
		initView();
	}

	@Override
	public void onBackPressed() {
		doBack();
	}

	private void doBack(){
		Intent intent = new Intent();
		intent.putExtra("selected_position", mSelectedPositions);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent!=null){
			mSelectedPositions = intent.getStringExtra("selected_position");
		}
		// Order matters: the tapped index passed to the adapter is the index in this list, so 0 is
		// Sunday and 6 is Saturday.
		mDatas = new ArrayList<>();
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
		mAdapter = new SceneTimingRepeatAdapter(this, mDatas);
		mAdapter.setSelectedPositions(mSelectedPositions);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				mAdapter.setSelectedPosition(i);
				mSelectedPositions = mAdapter.getmSelectedPositions();
				mAdapter.notifyDataSetChanged();
			}
		});
	}
}
