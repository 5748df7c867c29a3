/*
 * Shows blood pressure entities in a ListView inside the history record activity. The list arrives
 * either as a serialized argument built by newInstance and read back in onCreate, or later through
 * setBloodDatas; both routes store it in mDeviceDatas. Once the view is inflated,
 * onActivityCreated builds the adapter and then pushes the current list into it. setBloodDatas
 * repeats that push whenever it is called.
 */
package com.mivaro.bluetooth.scianihealth.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivaro.bluetooth.contecihealth.bean.ContecBloodPressureEntity;
import com.mivaro.bluetooth.scianihealth.activity.ScianHistoryRecordActivity;
import com.mivaro.bluetooth.contecihealth.adapter.ListViewAdapter;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.LogX;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoryListFragment extends Fragment {

	private static final String TAG = "HistoryListFragment";
	private ScianHistoryRecordActivity mActivity;

	private View mRootView;
	private ListView mContecDataList;

	/**
	 * Starts empty so showRecentlyView can check its size even when no arguments were given.
	 */
	private List<ContecBloodPressureEntity> mDeviceDatas = new ArrayList<ContecBloodPressureEntity>();
	private ListViewAdapter mAdapter;

	public HistoryListFragment() {

	}

	public static HistoryListFragment newInstance(List<ContecBloodPressureEntity> bloodDatas){
		Bundle args = new Bundle();
		// The list must be Serializable at run time or this cast throws, and the key has to match
		// the one read in onCreate.
		args.putSerializable("Scian_Blood_Datas", (Serializable) bloodDatas);
		HistoryListFragment fragment = new HistoryListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogX.d(TAG, "----HistoryListFragment----onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogX.d(TAG, "----HistoryListFragment----onCreate");
		Bundle bundle = getArguments();
		if (bundle != null){
			try {
				// If the cast fails, the method returns and the empty default list stays in place.
				mDeviceDatas = (ArrayList<ContecBloodPressureEntity>)bundle.getSerializable("Scian_Blood_Datas");
			} catch (Exception e) {
				return;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogX.d(TAG, "----HistoryListFragment----onCreateView");
		mActivity = (ScianHistoryRecordActivity)getActivity();
		mRootView = inflater.inflate(R.layout.fragment_scian_history_list, container, false);
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogX.d(TAG, "----HistoryListFragment----onActivityCreated");
		// The adapter must exist before showRecentlyView hands it data, so this order matters.
		initView();
		showRecentlyView();
	}

	@Override
	public void onStart() {
		super.onStart();
		LogX.d(TAG, "----HistoryListFragment----onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogX.d(TAG, "----HistoryListFragment----onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		LogX.d(TAG, "----HistoryListFragment----onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		LogX.d(TAG, "----HistoryListFragment----onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogX.d(TAG, "----HistoryListFragment----onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogX.d(TAG, "----HistoryListFragment----onDestroy");

	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogX.d(TAG, "----HistoryListFragment----onDetach");
	}


	/**
	 * 初始化View工作
	 */
	private void initView() {

		mContecDataList = (ListView) mRootView.findViewById(R.id.contec_data_listview);
		mAdapter = new ListViewAdapter(mActivity);
		mContecDataList.setAdapter(mAdapter);

	}

	/**
	 * 显示默认界面
	 */
	private void showRecentlyView() {
		// Does nothing once the fragment has no activity or its activity is finishing.
		if (getActivity() == null || getActivity() != null && getActivity().isFinishing()) {
			return;
		}
		// An empty list is never passed to the adapter, so whatever rows it already shows stay.
		if (mDeviceDatas.size() > 0) {
			mAdapter.setDataSource(mDeviceDatas);
		}

	}

	/**
	 * Null or empty input keeps the previous list, but the adapter is still refreshed with it.
	 * This must run after onActivityCreated, because showRecentlyView uses the adapter built
	 * there.
	 */
	public void setBloodDatas(List<ContecBloodPressureEntity> bloodDatas){
		if (bloodDatas != null && bloodDatas.size() > 0){
			mDeviceDatas = bloodDatas;
		}
		showRecentlyView();
	}
}
