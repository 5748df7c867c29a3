/*
 * Shows a list of the seven weekdays for choosing a repeat rule, starting from the
 * "selected_position" string in the launching intent. A tap passes the row position to
 * PuretownTimingRepeatAdapter, then stores the adapter's updated string. Leaving the screen by
 * either back path returns that string under the same key with RESULT_OK.
 */
package com.smarthome.puretownlock.time;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.smarthome.puretownlock.R;
import com.mivaro.smarthome.MyBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PuretownTimeRepeatActivity extends MyBaseActivity {
    private ListView mListView;
    private PuretownTimingRepeatAdapter mAdapter;

    private List<String> mDatas;
    /**
     * Held in the adapter's own string form. It is null if the intent has no "selected_position"
     * extra, and stays null until a row is tapped.
     */
    private String mSelectedPositions;

    @Override
    public void onBackPressed() {
        doBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puretown_time_repeat);
        // Runs before initView because the adapter needs both the weekday list and the incoming
        // selection.
        initData();
        setSubPageTitle("重复规则");
        displayBackBtn(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
        setHouseBackBG();
        initView();
    }

    private void doBack() {
        Intent intent = new Intent();
        // Returned even if nothing changed, so the caller always gets RESULT_OK with the current
        // selection.
        intent.putExtra("selected_position", mSelectedPositions);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mSelectedPositions = intent.getStringExtra("selected_position");
        }
        mDatas = new ArrayList<>();
        // Row positions 0 to 6 follow this order, Monday first.
        mDatas.add("周一");
        mDatas.add("周二");
        mDatas.add("周三");
        mDatas.add("周四");
        mDatas.add("周五");
        mDatas.add("周六");
        mDatas.add("周日");
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.list);
        mAdapter = new PuretownTimingRepeatAdapter(this, mDatas);
        mAdapter.setSelectedPositions(mSelectedPositions);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                mAdapter.setSelectedPosition(position);
                // Reads the string back after each tap, so doBack always returns the adapter's
                // latest state.
                mSelectedPositions = mAdapter.getmSelectedPositions();
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
