/*
 * Shows a device's cleaning records from the last three months in a list. onCreate reads the
 * device id from the mac_id argument, and onCreateView builds the list with its adapter and a
 * loading overlay. onViewCreated then sends one history query for each created view, and the
 * overlay stays up until the reply arrives. Tapping a row opens SweepRecordDetailActivity with
 * that record.
 */
package com.mivaro.sweepingrobot.huabao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.mivaro.bluetooth.commonfatscale.httptask.QueryStatusHistoryTask;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.sweepingrobot.huabao.activity.SweepRecordDetailActivity;
import com.mivaro.sweepingrobot.huabao.adapter.SweepRecordAdapter;
import com.mivaro.sweepingrobot.huabao.bean.SweepRecordRes;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SweepRecordFragment extends Fragment {

    private static final String TAG = SweepRecordFragment.class.getSimpleName();
    private SweepRecordAdapter mSweepRecordAdapter;
    private String mMacId;

    private Activity mActivity;

    private LoadView mLoadView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();

        Bundle arguments = getArguments();
        if (arguments != null) {
            // mMacId stays null when the fragment has no arguments.
            mMacId = arguments.getString("mac_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.irobot_fragment_sweepingrobot_sweep_record, container, false);

        initView(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after initView has created mLoadView and the adapter, which the query depends on;
        // each newly created view triggers a fresh query.
        queryStatusHistory();
    }

    private void initView(View view) {
        ViewGroup sweep_records_root_view = (ViewGroup) view.findViewById(R.id.sweep_records_root_view);
        // The LoadView covers the root layout; queryStatusHistory shows it and the result listener
        // hides it.
        mLoadView = new LoadView(mActivity, sweep_records_root_view, true);


        ListView sweep_records_view = (ListView) view.findViewById(R.id.sweep_records_view);
        mSweepRecordAdapter = new SweepRecordAdapter(mActivity);
        sweep_records_view.setAdapter(mSweepRecordAdapter);
        sweep_records_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, SweepRecordDetailActivity.class);
                // The adapter item at the tapped position is passed under the "SweepRecord" key
                // for the detail screen.
                intent.putExtra("SweepRecord" ,mSweepRecordAdapter.getItem(position));
                startActivity(intent);
            }
        });

    }

    private void queryStatusHistory() {
        mLoadView.displayLoadView();

        Date curDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(curDate);
        // Calendar.add moves back three months and clamps the day to the length of the target
        // month, so the range covers three calendar months ending now.
        calendar.add(Calendar.MONTH, -3);
        Date mchDate = calendar.getTime();

        // Both ends of the range are formatted to the second in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String startTimeStr = sdf.format(mchDate);
        String endTimeStr = sdf.format(curDate);

        Map<String, String> map = new HashMap<String, String>();
        // The body is one JSON object with the keys mcId, startTimeStr and endTimeStr.
        map.put("mcId", mMacId);
        map.put("startTimeStr", startTimeStr);
        map.put("endTimeStr", endTimeStr);

        Gson gson = new Gson();
        String jsonParamsString = gson.toJson(map);

        QueryStatusHistoryTask task = new QueryStatusHistoryTask();
        // The listener checks for this id 0, so results from a task with any other id add nothing
        // to the list.
        task.setId(0);
        task.setHeadersTypeAndParamBody(2, jsonParamsString);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (task != null) {
                    int id = task.getId();
                    if (id == 0) {
                        if (result != null && result.isSuccess()) {
                            String jsonResultString = (String) result.getData();
                            Gson gson = new Gson();
                            // On success the payload is a JSON string mapped onto SweepRecordRes;
                            // Gson returns null for a null string, and the check below skips that
                            // case.
                            SweepRecordRes sweepRecordRes = gson.fromJson(jsonResultString, SweepRecordRes.class);
                            if (sweepRecordRes != null) {
                                mSweepRecordAdapter.add(sweepRecordRes.getData());
                                mSweepRecordAdapter.notifyDataSetChanged();
                            }
                        } else if (result != null) {
                            // A failure only logs the error code and message; the list is left as
                            // it was.
                            LogX.d(TAG, "----result.getErrorCode()=" + result.getErrorCode() +
                                    ",----result.getErrorMessage()=" + result.getErrorMessage());
                        }
                    }
                }
                // Runs after every reply, including failures and ignored ids, so the overlay does
                // not stay up once a result comes back.
                mLoadView.hideLoadView();
            }
        });
        task.execute();
    }
}
