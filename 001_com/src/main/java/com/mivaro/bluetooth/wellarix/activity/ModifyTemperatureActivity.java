/*
 * Lists the last 40 days of temperature readings, with today at the top, and lets the user enter
 * or change the value for any one day. initData asks GetTemperatureHandler for the stored
 * readings, and handleMessage merges them into a list of (yyyyMMdd date, reading-or-null) pairs
 * shown by TemperatureListAdapter. Tapping a row records its index in mSelectedPosition and opens
 * ModifyTemperaturePopWindow. The chosen value is written into that row and sent through
 * SetTemperatureHandler. Leaving the screen returns result 201 with a flag saying whether any
 * value was changed.
 */
package com.mivaro.bluetooth.wellarix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivaro.bluetooth.wellarix.adapter.TemperatureListAdapter;
import com.mivaro.bluetooth.wellarix.beans.TemperatureInfo;
import com.mivaro.bluetooth.wellarix.fragment.TitleFragment;
import com.mivaro.bluetooth.wellarix.network.GetTemperatureHandler;
import com.mivaro.bluetooth.wellarix.network.SetTemperatureHandler;
import com.mivaro.bluetooth.wellarix.widget.IPopWindowListener;
import com.mivaro.bluetooth.wellarix.widget.ModifyTemperaturePopWindow;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NetUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ModifyTemperatureActivity extends FragmentActivity implements Handler.Callback {
    private static final String TAG = "ModifyTemperatureActivity";

    private TitleFragment mTitleFragment;

    private ListView mListTemperature;
    private TemperatureListAdapter mListAdapter;
    /**
     * One entry per day; second is null for a day without a reading. The list is replaced in
     * initData.
     */
    private List<Pair<String, TemperatureInfo>> mTemperaturePairs = new ArrayList<>();
    private IPopWindowListener iTemperatureChoosenListener;

    private Handler mHandler;

    /**
     * Index of the last tapped row; the pop-up listener reads it to know which day to update.
     */
    private int mSelectedPosition = 0;

    /**
     * Set by any accepted edit and returned to the caller in backClicked.
     */
    private boolean isChangedTemperature = false;

    /**
     * Receives SetTemperatureHandler replies; it does nothing beyond the default handling, so a
     * failed save leaves the list showing the new value.
     */
    private Handler mSetTemperatureHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_temperature);

        initTitleViews();
        initView();

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initTitleViews() {
        mTitleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.title);
        mTitleFragment.setTitle(getString(R.string.title_modify_temperature));
        mTitleFragment.setTitleBackgroud(0xffee6087);
        mTitleFragment.setRightInVisible();

        mTitleFragment.setOnBackListener(new TitleFragment.OnBackListener() {
            @Override
            public void onBackListener() {
                backClicked();
            }
        });
    }

    private void initView() {
        mListTemperature = (ListView) findViewById(R.id.listview_modify_temperature);
        mListTemperature.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectedPosition = position;

                if (mTemperaturePairs.get(position) != null) {
                    String dateString = DateUtil.format(mTemperaturePairs.get(position).first, "yyyyMMdd", "yyyy年MM月dd日");
                    String temperatureString = "";
                    if (mTemperaturePairs.get(position).second != null) {
                        // Readings are shown with one decimal, so "37" shows as "37.0"; the stored
                        // text must parse as a float.
                        temperatureString = String.format("%.1f", Float.valueOf(mTemperaturePairs.get(position).second.temperature));
                    }

                    ModifyTemperaturePopWindow temperaturePopWindow = new ModifyTemperaturePopWindow(ModifyTemperatureActivity.this, dateString, temperatureString);
                    temperaturePopWindow.setPopWindowListener(iTemperatureChoosenListener);
                    temperaturePopWindow.showPop(view);
                }
            }
        });
    }

    private void initData() {
        mHandler = new Handler(this);

        // The adapter starts on the list built at field setup, so each later list change is handed
        // over with setTemperaturePairs.
        mListAdapter = new TemperatureListAdapter(this, mTemperaturePairs);
        mListTemperature.setAdapter(mListAdapter);

        // 获取40天的体温记录
        Calendar calendar = Calendar.getInstance();

        String endTimeString = DateUtil.format(calendar.getTime(), "yyyyMMdd");

        // Dates are sent to the request as numbers in yyyyMMdd form, so their numeric order
        // follows calendar order.
        long endTime = Long.valueOf(endTimeString);

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.add(Calendar.DATE, -40);

        String startTimeString = DateUtil.format(startCalendar.getTime(), "yyyyMMdd");
        long startTime = Long.valueOf(startTimeString);

        GetTemperatureHandler temperatureHandler = new GetTemperatureHandler(mHandler);
        temperatureHandler.createData(startTime, endTime);

        // The empty day list is built here, and handleMessage then fills it in.
        mTemperaturePairs = createEmptyTemperatureList(calendar);

        // Offline, the empty days are shown at once, because no response is expected to refresh
        // the adapter.
        if (!NetUtils.isNetworkAvailable(this)) {
            mListAdapter.setTemperaturePairs(mTemperaturePairs);
            mListAdapter.notifyDataSetChanged();
        }

        iTemperatureChoosenListener = new IPopWindowListener() {
            @Override
            public void paramsSelected(Object[] params) {

                isChangedTemperature = true;

                if (mTemperaturePairs.get(mSelectedPosition).second != null) {
                    // Pair fields are final, so an existing reading is changed in place, while a
                    // day without one gets a new Pair set into the list.
                    mTemperaturePairs.get(mSelectedPosition).second.temperature = (String) params[0];
                } else {
                    TemperatureInfo info = new TemperatureInfo();
                    info.time = mTemperaturePairs.get(mSelectedPosition).first;
                    info.temperature = (String) params[0];
                    Pair<String, TemperatureInfo> pair = new Pair<>(info.time, info);
                    mTemperaturePairs.set(mSelectedPosition, pair);
                }

                mListAdapter.setTemperaturePairs(mTemperaturePairs);
                mListAdapter.notifyDataSetChanged();

                // The row's date string is sent as a yyyyMMdd number, together with the value as a
                // float.
                new SetTemperatureHandler(mSetTemperatureHandler).createData(Float.valueOf(mTemperaturePairs.get(mSelectedPosition).second.temperature), Long.valueOf(mTemperaturePairs.get(mSelectedPosition).second.time));
            }
        };
    }

    /**
     * Moves the given Calendar back as it goes, so the caller's instance ends 39 days earlier.
     * Index 0 is today and index i is i days ago, 40 entries in all.
     */
    private List<Pair<String, TemperatureInfo>> createEmptyTemperatureList(Calendar calendar) {
        List<Pair<String, TemperatureInfo>> temperatureInfos = new ArrayList<>();
        String dateString = DateUtil.format(calendar.getTime(), "yyyyMMdd");
        temperatureInfos.add(new Pair<String, TemperatureInfo>(dateString, null));

        for (int i = 1; i < 40; i++) {
            calendar.add(Calendar.DATE, -1);
            dateString = DateUtil.format(calendar.getTime(), "yyyyMMdd");
            temperatureInfos.add(new Pair<String, TemperatureInfo>(dateString, null));
        }
        return temperatureInfos;
    }

    /**
     * Matches readings to days by date string, with each day scanned against every reading. When
     * two readings share a date, the later one in the list wins. Readings for days outside the
     * list are ignored.
     */
    private void fillTemperatureRecordList(List<TemperatureInfo> temperatureInfos, List<Pair<String, TemperatureInfo>> temperaturePairs) {
        for (int i = 0; i < temperaturePairs.size(); i++) {
            for (int j = 0; j < temperatureInfos.size(); j++) {
                if (temperaturePairs.get(i).first.equals(temperatureInfos.get(j).time)) {
                    temperaturePairs.set(i, new Pair<>(temperatureInfos.get(j).time, temperatureInfos.get(j)));
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                List<TemperatureInfo> temperatureInfos = (List<TemperatureInfo>) msg.obj;

                // A null or empty result leaves every day empty, but the list is still shown
                // below.
                if (temperatureInfos != null && temperatureInfos.size() > 0) {
                    fillTemperatureRecordList(temperatureInfos, mTemperaturePairs);
                }

                mListAdapter.setTemperaturePairs(mTemperaturePairs);
                mListAdapter.notifyDataSetChanged();
                break;

            case -1:
            case -2:
                // On failure the empty days are still shown, so the user can enter values by hand.
                mListAdapter.setTemperaturePairs(mTemperaturePairs);
                mListAdapter.notifyDataSetChanged();
                LogX.e(TAG, "数据获取失败");
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {

        // backClicked sets the result and calls finish before the default back handling runs.
        backClicked();

        super.onBackPressed();
    }

    private void backClicked() {
        Intent intent = new Intent(ModifyTemperatureActivity.this, TemperatureChartActivity.class);
        intent.putExtra("isModifyedTemperature", isChangedTemperature);

        // Result code 201 plus the isModifyedTemperature flag let the caller tell whether the
        // readings changed.
        setResult(201, intent);
        finish();
    }

}
