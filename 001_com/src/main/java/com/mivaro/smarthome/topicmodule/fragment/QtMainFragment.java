/*
 * Shows a vertical list of category tabs that it loads from a remote config. When the view is
 * created, the fragment reads its arguments and builds the RecyclerView and QtTabsAdapter. It then
 * clears tabItemBeanList and runs GetConfigTask. The callback parses the JSON response, turns each
 * category in the qt_fm_categoy field into a TabItemBean, and passes the shared list to the
 * adapter. Every exit path ends the refresh and load-more indicators of the base class's
 * mRefreshLayout. Pull-to-refresh repeats the fetch. Load-more adds a "no data" footer instead of
 * fetching more.
 */
package com.mivaro.smarthome.topicmodule.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.musicplayer.mvpmodel.QTFMDataModelImpl;
import com.mivaro.smarthome.bean.getconfig.HomeAdvData;
import com.mivaro.smarthome.bean.getconfig.HomeAdvQueryRes;
import com.mivaro.smarthome.bean.getconfig.QtFmCategoryBean;
import com.mivaro.smarthome.http.task.GetConfigTask;
import com.mivaro.smarthome.topicmodule.R;
import com.mivaro.smarthome.topicmodule.adapter.QtTabsAdapter;
import com.mivaro.smarthome.topicmodule.bean.CategoryBean;
import com.mivaro.smarthome.topicmodule.bean.TabItemBean;
import com.mivaro.smarthome.topicmodule.utils.FastScrollManger;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class QtMainFragment extends BaseTopicFragment {

	private static final String TAG = "QtMainFragment";
	private QtTabsAdapter adapter;
	private QTFMDataModelImpl mQTFMDataModelImpl;
	private Activity activity;
	private int mScrHeight;
	private int mScrWeight;
	/**
	 * The same list is handed to the adapter on every result; initData clears it before each fetch
	 * so a refresh does not append duplicate tabs.
	 */
	private List<TabItemBean> tabItemBeanList = new ArrayList<>();
	private List<CategoryBean> mCategoryBeans = new ArrayList<CategoryBean>();
	private String mLoadTime = "";
	private boolean isRefresh = true;
	private RecyclerView qt_main_recycler;
	private int mPageIndex;
	/**
	 * Set to the number of parsed categories; for example, a response with five categories gives
	 * 5.
	 */
	private int mTotalSize;
	private String categoryId;
	private String categoryName;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// If no arguments are supplied, categoryId and categoryName stay null.
		View rootView = inflater.inflate(R.layout.qt_fragment_main, container, false);
		activity = getActivity();
		mScrHeight = (int) ScreenUtils.getScreenHeight(getContext());
		mScrWeight = (int) ScreenUtils.getScreenWidth(getContext());
		Bundle arguments = getArguments();
		if (null != arguments) {
			categoryId = arguments.getString("CategoryId");
			categoryName = arguments.getString("CategoryName");
		}
		Log.d(TAG, "categoryId:" + categoryId);
		// Building the adapter here matters because onViewCreated starts the fetch right after,
		// and its callback and onRefresh both use the adapter.
		initView(rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);
		// This instance is separate from the one initView passes to the adapter.
		mQTFMDataModelImpl = new QTFMDataModelImpl();
		initData();
	}

	private void initData() {
		tabItemBeanList.clear();
		getTabs();
	}

	private void initView(View rootView) {
		qt_main_recycler = (RecyclerView) rootView.findViewById(R.id.qt_main_recycler);
		// 纵向列表
		FastScrollManger fastScrollManger = new FastScrollManger(getActivity(), 1, false);
		qt_main_recycler.setLayoutManager(fastScrollManger);
		QTFMDataModelImpl qtfmDataModel = new QTFMDataModelImpl();
		adapter = new QtTabsAdapter(qtfmDataModel);
		qt_main_recycler.setAdapter(adapter);
	}

	@Override
	public void onRefresh() {
		// Removes the "no data" footer that onLoadMore may have added, so it does not remain after
		// the list reloads.
		adapter.removeAllFooterView();
		adapter.notifyDataSetChanged();
		initData();
	}

	@Override
	public void onLoadMore() {
		// mRefreshLayout comes from the base class; without it there is nothing to finish, so no
		// footer is added.
		if (mRefreshLayout == null) {
			return;
		}
		View itemNoDataView = getLayoutInflater().inflate(R.layout.topic_item_recycle_no_data, null, false);
		try {
			doFinishLoadMore();
			adapter.removeAllFooterView();
			adapter.addFooterView(itemNoDataView);
			adapter.notifyDataSetChanged();
			mRefreshLayout.k(false);

			// Records this fragment's mPosition, as a string, in the base class's mLoadFinishFlag
			// collection.
			mLoadFinishFlag.add(String.valueOf(mPosition));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 结束刷新
	 */
	private void doFinishRefresh() {
		if (mRefreshLayout == null) {
			return;
		}
		// Finishing only while refreshing leaves an idle layout untouched.
		if (mRefreshLayout.isRefreshing()) {/** 刷新框架的刷新状态 */
			mRefreshLayout.finishRefresh();
		}
	}

	/**
	 * Pushes the current list, which may be empty after initData cleared it, so the view redraws
	 * before the indicators stop.
	 */
	private void finishTabsRequest() {
		adapter.setNewData(tabItemBeanList);
		doFinishRefresh();
		doFinishLoadMore();
	}

	/**
	 * 结束加载
	 */
	private void doFinishLoadMore() {
		if (mRefreshLayout == null) {
			return;
		}
		if (mRefreshLayout.isLoading()) {/** 刷新框架的加载更多状态 */
			mRefreshLayout.finishLoadmore();
		}
	}

	private void getTabs() {
		// When offline, the callback never runs, so only the indicators are ended and the adapter
		// is not told to redraw.
		if (!ApplicationUtils.getInstance().isNetworkConnected()) {
			Toast.makeText(activity, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
			doFinishRefresh();
			doFinishLoadMore();
			return;
		}
		GetConfigTask getConfigTask = new GetConfigTask();
		getConfigTask.setHeadersTypeAndParamBody(3, "");
		getConfigTask.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
				// A null or failed result ends the indicators without redrawing the list, unlike
				// the parse-failure paths below.
				if (null != suningNetResult && suningNetResult.isSuccess()){
					Gson gson = new Gson();
					HomeAdvQueryRes homeAdvQueryRes = null;
					try{
						// A failed cast or JSON error is caught and logged, which leaves
						// homeAdvQueryRes null and takes the early return below.
						String data = (String) suningNetResult.getData();
						homeAdvQueryRes = gson.fromJson(data,HomeAdvQueryRes.class);
					}catch (Exception e){
						LogX.e(TAG,"getConfig():e="+e);
					}
					// Only code "0" counts as success. This return and the other early returns
					// below redraw the list and finish the indicators first.
					if (null == homeAdvQueryRes || !("0".equals(homeAdvQueryRes.getCode()))) {
						finishTabsRequest();
						return;
					}
					HomeAdvData homeAdvData = homeAdvQueryRes.getData();
					if (null == homeAdvData) {
						finishTabsRequest();
						return;
					}
					// This field holds a second JSON string, a category array, which is parsed on
					// its own below.
					String qt_fmCategoryBeans = homeAdvData.getQt_fm_categoy();
					if (StringUtil.isBlank(qt_fmCategoryBeans)) {
						finishTabsRequest();
						return;
					}
					// The anonymous TypeToken subclass keeps the generic element type, so Gson
					// builds QtFmCategoryBean objects rather than plain maps.
					Type tpye = new TypeToken<List<QtFmCategoryBean>>(){
					}.getType();
					List<QtFmCategoryBean> qt_fmpCategoryBeans = gson.fromJson(qt_fmCategoryBeans, tpye);
					if (!ListUtils.isEmpty(qt_fmpCategoryBeans)){
						mTotalSize = qt_fmpCategoryBeans.size();
						for (QtFmCategoryBean tabEntity : qt_fmpCategoryBeans) {
							TabItemBean tabItemBean = new TabItemBean();
							// Integer.parseInt throws NumberFormatException if an id is not a
							// decimal integer, for example "abc".
							tabItemBean.setmTabId(Integer.parseInt(tabEntity.getId()));
							tabItemBean.setmTabName(tabEntity.getName());
							// A new tab starts as not yet requested, and its channel list is left
							// unset.
							tabItemBean.setmIsRequested(false);
							tabItemBeanList.add(tabItemBean);
						}
					}else {
						finishTabsRequest();
						return;
					}
					// Does the same work as finishTabsRequest, after the tabs have been added.
					adapter.setNewData(tabItemBeanList);
					doFinishRefresh();
					doFinishLoadMore();
				}else{
					doFinishRefresh();
					doFinishLoadMore();
				}
			}
		});
		// Starts the request; its outcome is handled only in the listener set above.
		getConfigTask.execute();
	}

}
