/*
 * Fragment that only inflates the empty history layout; it has no state or logic beyond logging.
 */
package com.mivaro.bluetooth.scianihealth.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.LogX;

/**
 * Function:历史纪录为空的提示页面
 */
public class NoHistoryDataFragment extends Fragment {
    private static final String TAG = "NoHistoryDataFragment";
    private View mRootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogX.d(TAG, "----NoHistoryDataFragment----onCreateView");
        // Passing false for attachToRoot leaves attaching the view to the fragment manager.
        mRootView = inflater.inflate(R.layout.fragment_no_history_data, container, false);
        return mRootView;
    }
}
