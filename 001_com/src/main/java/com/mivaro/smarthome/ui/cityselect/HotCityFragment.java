/*
 * Shows hot-city names in a grid and applies a tapped entry as the chosen city. The first list
 * comes through the arguments bundle and later lists through setHotCitys, and a null or empty list
 * is filled from a resource array of defaults. A tap splits the entry on '-' into province, city
 * and district and writes them to the ApplicationUtils singleton. It then saves the city to
 * preferences and finishes the host activity.
 */
package com.mivaro.smarthome.ui.cityselect;

import com.mivaro.homemanagermodule.ui.homemaneger.cityselect.HotCityAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mivaro.smarthome.AppConstants;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

public class HotCityFragment extends Fragment {

	private static final String TAG = "HotCityFragment";

	private CitySelectActivity mActivity;

	private View mRootView;
	private GridView mHotCityGridView; // 热点城市的网格视图
	private HotCityAdapter mAdapter; // 热点城市的Adapter
	
	//热点城市信息
	private List<String> mHotCitys = new ArrayList<String>();
	
	/**
	 * The list is stored in the arguments under HOT_CITY_LIST so onCreate can read it back,
	 * including when the fragment is recreated.
	 */
	public static HotCityFragment newInstance(List<String> hotCitys) {
		Bundle bundle = new Bundle();  
		bundle.putStringArrayList("HOT_CITY_LIST", (ArrayList<String>)hotCitys);
		HotCityFragment f = new HotCityFragment();
		f.setArguments(bundle);  
		return f;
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
		
		if(bundle != null){
			try{
				// A missing key yields null, which setHotCitys later replaces with the default
				// list.
				mHotCitys = bundle.getStringArrayList("HOT_CITY_LIST");
			}catch(Exception e){
				
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogX.d(TAG, "----HistoryListFragment----onCreateView");
		// The host is cast to CitySelectActivity; the tap handler uses it to set the result and
		// finish.
		mActivity = (CitySelectActivity) getActivity();
		mRootView = inflater.inflate(R.layout.fragment_hot_city, container, false);
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogX.d(TAG, "----HistoryListFragment----onActivityCreated");
		// initView must come first, because setHotCitys hands the list to mAdapter, which initView
		// creates.
		initView();
		setHotCitys(mHotCitys);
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
	
	private void initView(){
		//热点城市显示处理
		mHotCityGridView = (GridView) mRootView.findViewById(R.id.hot_city_gridview);
		mHotCityGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//点击时为透明颜色
		mAdapter = new HotCityAdapter(mActivity);
		mHotCityGridView.setAdapter(mAdapter);
		mHotCityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mHotCitys, which is the same list last given to the
				// adapter.
				String city = mHotCitys.get(position);
				if(!TextUtils.isEmpty(city)){
					// Entries with a dash are split, e.g. "P-C-D" sets province P, city C and
					// district D; entries without a dash clear province and district.
					if(city.contains("-")){
						String[] citys = city.split("-");
						if(citys != null && citys.length == 2){
							ApplicationUtils.getInstance().mProvinceName = citys[0];
							city = citys[0];
							ApplicationUtils.getInstance().mDistrictName = citys[1];
						}else{
							ApplicationUtils.getInstance().mProvinceName = citys[0];
							city = citys[1];
							ApplicationUtils.getInstance().mDistrictName = citys[2];
						}
					}else{
						ApplicationUtils.getInstance().mProvinceName = "";
						ApplicationUtils.getInstance().mDistrictName = "";
					}
				}else{
					city = "";
				}
				// An empty entry only finishes the activity, with no result set.
				if (!TextUtils.isEmpty(city)) {
					if (city.endsWith("市")) {
						city = city.substring(0, city.length() - 1);
					}
					//修改位置信息
					ApplicationUtils.getInstance().mCityName = city;
					// The chosen city is saved under LOACTION_INFO, and the cached temperature and
					// PM values are cleared.
					ApplicationUtils.getInstance().savePreferencesString(AppConstants.LOACTION_INFO,ApplicationUtils.getInstance().mCityName);
					//清空天气和气温信息
					ApplicationUtils.getInstance().mTemp = "";
					ApplicationUtils.getInstance().mPM = "";
					mActivity.setResult(Activity.RESULT_OK);
				}
				mActivity.finish();
			}

		});
	}
	
	/*******************************************************************************
	 * 功能：设置热点城市列表，为空时使用默认的热点城市
	 * 参数：hotCitys
	 * 				热点城市列表
	 ********************************************************************************/
	public void setHotCitys(List<String> hotCitys) {
		mHotCitys = hotCitys;
		// A non-null but empty list gets the defaults added into that same list object, so the
		// caller's list fills too; only a null list is replaced with a new one.
		if(mHotCitys == null || mHotCitys.size() <= 0){
			if(mHotCitys == null){
				mHotCitys = new ArrayList<String>();
			}
			String[] cityList = getResources().getStringArray(R.array.hot_city_list);
			for(int i=0;i< cityList.length;i++){
				mHotCitys.add(cityList[i]);
			}
		}
		// Needs initView to have run first, since mAdapter is created there.
		mAdapter.setHotCitys(mHotCitys);
	}
	
	
}
