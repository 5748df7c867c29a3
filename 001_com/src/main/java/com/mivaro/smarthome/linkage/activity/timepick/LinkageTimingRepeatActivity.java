/*
 * Shows seven weekday rows, Sunday first, and lets the user pick among them. The selection string
 * arrives and leaves as "selected_position". The adapter holds the selection, and every tap copies
 * its string back into mSelectedPositions. Leaving by the toolbar or the system back key always
 * returns RESULT_OK with the current string, so there is no separate save step.
 */
package com.mivaro.smarthome.linkage.activity.timepick;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.linkage.R;

import java.util.ArrayList;
import java.util.List;

public class LinkageTimingRepeatActivity extends MyBaseActivity {

    private static final String TAG = "LinkageTimingRepeatActivity";
    private ListView mListView;
    private LinkageTimingRepeatAdapter mAdapter;
    private List<String> mDatas;
    private String mTitle;
    private String mSelectedPositions;
    private String mSelectedPositionsOld;

    private void doBack() {
        Intent intent = new Intent();
        // Returned even when unchanged or null, so the caller always rebuilds its repeat label
        // from it.
        intent.putExtra("selected_position", mSelectedPositions);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mSelectedPositions = intent.getStringExtra("selected_position");
        }

        // The order matters: the caller reads index 0 of the selection as Sunday through index 6
        // as Saturday.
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
        mAdapter = new LinkageTimingRepeatAdapter(this, mDatas);
        mAdapter.setSelectedPositions(mSelectedPositions);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setSelectedPosition(position);
                // Copied after every tap so the value returned on back reflects the latest change.
                mSelectedPositions = mAdapter.getmSelectedPositions();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called; doBack sets the result and finishes the screen itself.
        doBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linkage_activity_timing_repeat);
        initData();
        setSubPageTitle("重复");
        displayBackBtn(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doBack();
            }
        });
        setHouseBackBG();
        setTitleBarColor(R.color.transparent);
        setTitleColor(R.color.color_333333);
        initView();
    }
}
