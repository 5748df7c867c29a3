/*
 * Shows a per-day sleep quality list for the last 40 days, newest first, and scrolls it to the day
 * the caller passed in. onCreate reads the selected time, then builds the title and the list
 * before starting the data load. initData requests the records for the range and builds one empty
 * slot per day. The reply comes in through handleMessage, which merges records into those slots by
 * date string and refreshes the adapter. A failure reply, or no network, hides the list behind a
 * no-data text.
 */
package com.mivaro.bluetooth.wellarix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.bluetooth.wellarix.adapter.SleepQualityListAdapter;
import com.mivaro.bluetooth.wellarix.beans.SleepRecordInfo;
import com.mivaro.bluetooth.wellarix.fragment.TitleFragment;
import com.mivaro.bluetooth.wellarix.network.GetSleepInfoHandler;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.NetUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The activity is its own Handler callback, and the Handler is created in onCreate on the main
 * thread, so replies run there and can touch views directly.
 */
public class SleepQualityActivity extends FragmentActivity implements Handler.Callback {

    private ListView mListSleepRecords;
    private SleepQualityListAdapter mListAdapter;
    private TitleFragment mTitleFragment;
    private TextView mTxtNoSleepRecords;
    /**
     * Day slots as pairs of a yyyyMMdd string and a record, where the record stays null until a
     * matching record arrives; the field is still null when initView hands it to the adapter.
     */
    private List<Pair<String, SleepRecordInfo>> mSleepRecordPairs = null;
    /**
     * Milliseconds from the "selectedTime" extra, 0 when it is absent; used only to pick the first
     * scroll position.
     */
    private long mSelectedTime = 0;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null != intent) {
            mSelectedTime = intent.getLongExtra("selectedTime", 0);
        }
        setContentView(R.layout.activity_sleeping_quality);

        initTitleViews();
        initView();
        initData();
    }

    private void initTitleViews() {
        mTitleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.title);
        mTitleFragment.setTitle(getString(R.string.title_sleep_quality));
        mTitleFragment.setTitleBackgroud(-1154937);
        mTitleFragment.setRightInVisible();
    }

    private void initView() {
        mListSleepRecords = (ListView) findViewById(R.id.listview_sleep_quality);
        mListAdapter = new SleepQualityListAdapter(this, mSleepRecordPairs);
        mListSleepRecords.setAdapter(mListAdapter);
        mTxtNoSleepRecords = (TextView) findViewById(R.id.txt_sleeping_no_data);
    }

    private void initData() {
        mHandler = new Handler(this);
        Calendar currentDate = Calendar.getInstance();
        // Both ends of the range are the yyyyMMdd text parsed into a long, which is the form the
        // request takes.
        long currentTime = Long.valueOf(DateUtil.format(currentDate.getTime(), "yyyyMMdd"));
        Calendar perviousDate = Calendar.getInstance();
        perviousDate.add(Calendar.DAY_OF_MONTH, -40);
        long pervioudTime = Long.valueOf(DateUtil.format(perviousDate.getTime(), "yyyyMMdd"));
        new GetSleepInfoHandler(mHandler).createData(pervioudTime, currentTime);
        mSleepRecordPairs = createEmptySleepRecordList(currentDate);
        // Without network the no-data text shows at once, but the request is still sent, and a
        // later success message makes the list visible again.
        if (!NetUtils.isNetworkAvailable(this)) {
            mListSleepRecords.setVisibility(View.GONE);
            mTxtNoSleepRecords.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 生成最近40天的睡眠记录列表，每个日期对应的数据默认为空
     * @param currentDate
     * @return
     */
    private List<Pair<String, SleepRecordInfo>> createEmptySleepRecordList(Calendar currentDate) {
        // Index 0 is today and index i is i days earlier, so a list position equals a distance in
        // days from now; as a side effect, currentDate ends up moved back 39 days.
        List<Pair<String, SleepRecordInfo>> result = new ArrayList<Pair<String, SleepRecordInfo>>();
        String dateString = DateUtil.format(currentDate.getTime(), "yyyyMMdd");
        Pair<String, SleepRecordInfo> newPair = new Pair(dateString, null);
        result.add(newPair);
        for (int i = 1; i < 40; i++) {
            currentDate.add(Calendar.DAY_OF_MONTH, -1);
            dateString = DateUtil.format(currentDate.getTime(), "yyyyMMdd");
            newPair = new Pair(dateString, null);
            result.add(newPair);
        }
        return result;
    }

    /**
     * Replaces each slot whose date equals a record's time with a pair holding that record. Dates
     * with no record keep null, and records with no slot are dropped. If two records share a date,
     * the later one in sleepRecords wins.
     */
    private void fillSleepRecordList(List<SleepRecordInfo> sleepRecords,
            List<Pair<String, SleepRecordInfo>> sleepRecordPairs) {
        for (int j = 0; j < sleepRecordPairs.size(); j++) {
            for (int i = 0; i < sleepRecords.size(); i++) {
                if (sleepRecordPairs.get(j).first.equals(sleepRecords.get(i).time)) {
                    Pair<String, SleepRecordInfo> newPair = new Pair<String, SleepRecordInfo>(sleepRecords.get(i).time, sleepRecords.get(i));
                    sleepRecordPairs.set(j, newPair);
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A what of 0 is a success with a list in obj; -1 and -2 are failures.
        switch (msg.what) {
            case  0: {
                mListSleepRecords.setVisibility(View.VISIBLE);
                mTxtNoSleepRecords.setVisibility(View.GONE);
                List<SleepRecordInfo> sleepRecords = (List<SleepRecordInfo>) msg.obj;
                if (sleepRecords != null && sleepRecords.size() > 0) {
                    fillSleepRecordList(sleepRecords, mSleepRecordPairs);
                } else {
                    // A null or empty result shrinks the list to a single empty slot for today,
                    // replacing the 40 empty days.
                    mSleepRecordPairs.clear();
                    String dateString = DateUtil.format(Calendar.getInstance().getTime(), "yyyyMMdd");
                    Pair<String, SleepRecordInfo>pair = new Pair<String, SleepRecordInfo>(dateString, null);
                    mSleepRecordPairs.add(pair);
                }
                mListAdapter.setSleepRecordPairs(mSleepRecordPairs);
                mListAdapter.notifyDataSetChanged();
                // Because position i is i days before now, the day distance from mSelectedTime to
                // now is the selected day's slot; a time 3 days earlier selects position 3.
                int selectedPositon = (int) getBetweenDays(mSelectedTime, Calendar.getInstance().getTimeInMillis());
                mListSleepRecords.setSelection(selectedPositon);
            }
            break;
            case -1 :
            case -2:
                mListSleepRecords.setVisibility(View.GONE);
                mTxtNoSleepRecords.setVisibility(View.VISIBLE);
                break;
            default :
                break;
        }
        return false;
    }

    private long getBetweenDays(long time1, long time2) {
        // The integer division by the milliseconds in a day runs before 0.5 is added, so the part
        // day is already gone: 2 days 20 hours gives 2.
        return (long) ((time2 - time1) / (24 * 60 * 60 * 1000) + 0.5);
    }
}
