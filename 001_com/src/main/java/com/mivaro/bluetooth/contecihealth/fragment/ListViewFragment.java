/*
 * Shows blood pressure readings in a list with a title row, or a no-data panel when there are
 * none. Readings arrive through newInstance, which stores them in the arguments Bundle that
 * onCreate reads back, or later through setBloodDatas. onCreateView inflates the layout, then
 * onActivityCreated looks up the views and builds the adapter; only after that can
 * showRecentlyView switch visibility and pass the list to ListViewAdapter.
 */
package com.mivaro.bluetooth.contecihealth.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivaro.bluetooth.contecihealth.activity.ContecMainActivity;
import com.mivaro.bluetooth.contecihealth.adapter.ListViewAdapter;
import com.mivaro.bluetooth.contecihealth.bean.ContecBloodPressureEntity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.LogX;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListViewFragment extends Fragment {
    private static final String TAG = "ListViewFragment";
    private ContecMainActivity mActivity;
    /**
     * Contec data ListView.
     */
    private ListView mContecDataList;
    /**
     * Top LinearLayout holding the list titles.
     */
    private LinearLayout mLLayoutListviewTitle;
    /**
     * LinerLayout to display hint that no data.
     */
    private LinearLayout mLLayoutNoData;

    /**
     * List adapter.
     */
    private ListViewAdapter mAdapter;

    /**
     * Activity current view.
     */
    private View mRootView;

    /**
     * Device datas.
     */
    private List<ContecBloodPressureEntity> mDeviceDatas = new ArrayList<ContecBloodPressureEntity>();

    /**
     * The cast to Serializable throws ClassCastException if the given list type is not
     * Serializable; ArrayList is.
     */
    public static ListViewFragment newInstance(List<ContecBloodPressureEntity> bloodEntities) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Contec_Blood_Datas", (Serializable) bloodEntities);
        ListViewFragment fragment = new ListViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogX.d(TAG, "----ListViewFragment----onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogX.d(TAG, "----ListViewFragment----onCreate");
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            try {
                // A missing key gives null, which showRecentlyView treats as no data. A value that
                // is not an ArrayList throws on the cast, is caught, and leaves the default empty
                // list.
                mDeviceDatas = (ArrayList<ContecBloodPressureEntity>) bundle.getSerializable("Contec_Blood_Datas");
            } catch (Exception e) {
                return;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogX.d(TAG, "----ListViewFragment----onCreateView");
        // Assumes the host is a ContecMainActivity; any other host throws ClassCastException here.
        // The activity is later passed to the adapter.
        mActivity = (ContecMainActivity) this.getActivity();
        mRootView = inflater.inflate(R.layout.fragment_contec_list_view, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogX.d(TAG, "----ListViewFragment----onActivityCreated");
        // initView must run first, because showRecentlyView uses the views and adapter it sets up.
        initView();
        showRecentlyView();
    }


    @Override
    public void onStart() {
        super.onStart();
        LogX.d(TAG, "----ListViewFragment----onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogX.d(TAG, "----ListViewFragment----onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogX.d(TAG, "----ListViewFragment----onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogX.d(TAG, "----ListViewFragment----onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogX.d(TAG, "----ListViewFragment----onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogX.d(TAG, "----ListViewFragment----onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogX.d(TAG, "----LocalRecordFragment----onDetach");
    }


    /**
     * initialization views.
     */
    private void initView() {
        mLLayoutNoData = (LinearLayout) mRootView.findViewById(R.id.llayout_contec_no_data);
        mLLayoutListviewTitle = (LinearLayout) mRootView.findViewById(R.id.llayout_listview_title);
        mContecDataList = (ListView) mRootView.findViewById(R.id.contec_data_listview);
        mAdapter = new ListViewAdapter(mActivity);
        mContecDataList.setAdapter(mAdapter);
    }

    /**
     * show views.
     */
    private void showRecentlyView() {
        // Returns early, leaving the views unchanged, when the fragment is detached or its
        // activity is finishing.
        if (null == this.getActivity() || (null != this.getActivity() && this.getActivity().isFinishing())) {
            return;
        }
        // Null or empty data hides both the title row and the list and shows the no-data panel.
        if (null == mDeviceDatas || (null != mDeviceDatas && 0 == mDeviceDatas.size())) {
            mLLayoutListviewTitle.setVisibility(View.GONE);
            mContecDataList.setVisibility(View.GONE);
            mLLayoutNoData.setVisibility(View.VISIBLE);
        } else {
            mLLayoutListviewTitle.setVisibility(View.VISIBLE);
            mContecDataList.setVisibility(View.VISIBLE);
            mLLayoutNoData.setVisibility(View.GONE);
            // The adapter receives the same list object this fragment holds.
            mAdapter.setDataSource(mDeviceDatas);
        }
    }

    /**
     * A null or empty list is ignored and the previous data is kept, so this cannot empty the
     * list, but visibility is still refreshed. It uses the views created in initView, so call it
     * only after onActivityCreated.
     */
    public void setBloodDatas(List<ContecBloodPressureEntity> bloodEntities) {
        if (bloodEntities != null && bloodEntities.size() > 0){
            this.mDeviceDatas = bloodEntities;
        }
        showRecentlyView();
    }
}
