/*
 * Shows a discovery screen with a horizontal strip of entry models and a paged list of floor items
 * inside a pull-to-refresh scroll view, filling both from a SharedPreferences cache before asking
 * the network. onViewCreated builds the views and adapters, loads the cached lists, then starts a
 * page-one request. Pull-down resets the page to 1 and sends floor results to a handler that
 * replaces the list, while pull-up increments the page and sends results to a handler that
 * appends. Both paths share one FloorRequestHandler whose target Handler is swapped before each
 * request, and every request also refetches the entry models. On destroy both adapter data sources
 * and the current page index are serialized back to preferences, while a connectivity receiver
 * registered in onCreate toggles the offline tip banner.
 */
package com.mivaro.smarthome.ui;
import com.mivaro.smarthome.utils.ApplicationUtils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.adapter.EnterModelAdapter;
import com.mivaro.smarthome.adapter.FloorAdapter;
import com.mivaro.smarthome.bean.discover.ModelEnterBean;
import com.mivaro.smarthome.bean.discover.floor.FloorBaseBean;
import com.mivaro.smarthome.controler.discover.EnterModelRequestHandler;
import com.mivaro.smarthome.controler.discover.FloorRequestHandler;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SerializableUtils;
import com.mivaro.smarthome.view.HorizontalListView;
import com.mivaro.smarthome.view.pulltorefresh.ILoadingLayout;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshScrollView;

import java.io.IOException;
import java.util.List;

public class DiscoverTabFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = DiscoverTabFragment.class.getSimpleName();
	/**
	 * Two preference files are used: one holds the entry-model list, the other holds the floor
	 * list and, under CURR_INDEX_KEY, the page index saved with it.
	 */
	private static final String PERFENCE_ENTER_MODLE_KEY = "save_enter_model";
	private static final String ENTER_MODEL_KEY = "enter_model_data";
	private static final String PERFENCE_FLOOR_KEY = "save_floor";
	private static final String FLOOR_DATA_KEY = "floor_data";
	private static final String CURR_INDEX_KEY = "curr_index_key";
	private View mView;
	private SmartHomeBaseActivity mActivity;
	private HorizontalListView hs_model_enter_listView;
	private EnterModelAdapter mHsModelEnterAdapter;
	private EnterModelRequestHandler reqetHandler;
	private PullToRefreshScrollView mRefreshDataView;
	private ListView mFloorListView;
	/**
	 * Which of these two receives floor results depends on the last setHandler call on
	 * reqFloorHandler.
	 */
	private Handler mUpRefreshHandler;
	private Handler mDownRefreshHandler;
	private FloorAdapter mFloorAdapter;
	private View tipErrorNetView;
	private View netErrorView;
	/**
	 * One-based page number sent with each floor request. It is reset to 1 on pull-down,
	 * incremented on pull-up and restored from the cache in loadFloorData.
	 */
	private int curr_index = 1;
	/**
	 * Page size, sent as the second floor request argument.
	 */
	private int pageCount = 3;
	private Button no_net_resend;
	private FloorRequestHandler reqFloorHandler;

	/**
	 * Runs on each connectivity-change broadcast while registered, showing the tip banner only
	 * when neither mobile nor Wi-Fi reports a connection.
	 */
	private final BroadcastReceiver netStatusReciver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// getNetworkInfo returns null for a network type the device lacks, so null counts as
			// disconnected.
			boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
			boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
			if (!mobConnected && !wifiConnected) { // 移动网络断开，wifi断开
				tipErrorNetView.setVisibility(View.VISIBLE);
			} else {
				tipErrorNetView.setVisibility(View.GONE);
			}
		}
	};

	public static DiscoverTabFragment newInstance() {
		DiscoverTabFragment discoverFragment = new DiscoverTabFragment();
		return discoverFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a SmartHomeBaseActivity or this cast throws. registerReceiver in
		// onCreate relies on mActivity being set here first.
		mActivity = (SmartHomeBaseActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the receiver spans the fragment's
		// lifetime rather than that of its view.
		registerReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView and its helpers look up every child view from mView, so they depend on this
		// inflation having run.
		mView = inflater.inflate(R.layout.frg_discover, container, false);
		((TextView) mView.findViewById(R.id.title))
				.setText(getString(R.string.discover_tab));
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		LogX.d(this, "onResume");
		// 两个适配器均为空时显示网络错误视图
		if (mFloorAdapter.isEmpty() && mHsModelEnterAdapter.isEmpty()) {
			netErrorView.setVisibility(View.VISIBLE);
		} else {
			netErrorView.setVisibility(View.GONE);
		}
		tipErrorNetView
				.setVisibility(ApplicationUtils.getInstance()
						.isNetworkConnected() ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		LogX.d(this, "onViewCreated");
		// initView must come first because initData attaches adapters to the list views it finds.
		initView();
		initData();
	}

	private void initView() {
		initRrefreshView();
		tipErrorNetView = mView.findViewById(R.id.net_error_view);
		hs_model_enter_listView = (HorizontalListView) mView
				.findViewById(R.id.discover_hs_enter_model);
		// 设置“家居场景”入口模块图标的高度
		hs_model_enter_listView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// The listener fires on every layout pass until the strip has children. It
						// then fixes the strip's height to the first child's and removes itself,
						// so later changes in child height do not resize the strip.
						if (hs_model_enter_listView.getChildCount() > 0) {// 子控件填充后，按第一个子控件的高度调整列表高度
							hs_model_enter_listView.setVisibility(View.VISIBLE);
							View childView = hs_model_enter_listView.getChildAt(0);
							int measuredHeight = childView.getHeight();
							ViewGroup.LayoutParams params = hs_model_enter_listView.getLayoutParams();
							params.height = measuredHeight;
							hs_model_enter_listView.setLayoutParams(params);
							// 调整完成需要重新调整位置。
							hs_model_enter_listView.requestLayout();
							hs_model_enter_listView.postInvalidate();
							// Without removal, each setLayoutParams would trigger another layout
							// pass and run this sizing again.
							removeLayoutLisener(this);
						}
					}
				});
		mFloorListView = (ListView) mView
				.findViewById(R.id.discover_floor_listview);
		netErrorView = mView.findViewById(R.id.xlistview_footer_content);
		no_net_resend = (Button) netErrorView.findViewById(R.id.no_net_resend);
		no_net_resend.setOnClickListener(this);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void removeLayoutLisener(ViewTreeObserver.OnGlobalLayoutListener listener) {
		// removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN), so older releases use
		// the earlier-named removeGlobalOnLayoutListener. @TargetApi silences the lint check on
		// the newer call.
		if (Build.VERSION.SDK_INT < 16) {
            hs_model_enter_listView.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
        	hs_model_enter_listView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
	}

	/**
	 * 下拉刷新，从第一页重新请求数据
	 */
	private void requestDownNetData() {
		// The handler swap must precede the request so page-one results reach DownFreshHandler,
		// which clears before adding. When offline, only the spinner is ended and the banner
		// shown.
		curr_index = 1;
		reqFloorHandler.setHandler(mDownRefreshHandler);
		if (ApplicationUtils.getInstance().isNetworkConnected()) {
			refreshDownNetData();
		} else {
			refreshUiInErrNet();
		}
	}

	// 初始化刷新控件
	private void initRrefreshView() {
		mRefreshDataView = (PullToRefreshScrollView) mView.findViewById(R.id.frg_discover_refresh);
		// BOTH enables the pull-down and pull-up gestures alike.
		mRefreshDataView.setMode(PullToRefreshBase.Mode.BOTH);
		updateFooterView();
		mRefreshDataView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						requestDownNetData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// The page is advanced before requesting: from page 1 a pull-up sends "2"
						// with size "3", and the results are appended by UpRefreshFloorHandler.
						curr_index++;
						reqFloorHandler.setHandler(mUpRefreshHandler);
						refreshUpNetData();
					}
				});
	}

	// 清除数据源
	private void clearListData() {
		// getDataSouce returns an Object. Only a List is cleared; any other type is left as is,
		// and new items are then added to it.
		if (mFloorAdapter.getDataSouce() instanceof List) {
			((List<?>) mFloorAdapter.getDataSouce()).clear();
		}
	}

	/**
	 * 下拉刷新网络数据
	 */
	private void refreshDownNetData() {
		// Pull-down hides the tip banner here and the error panel in toRequestUpData before
		// requesting.
		tipErrorNetView.setVisibility(View.GONE);
		toRequestUpData();
	}

	private void toRequestUpData() {
		netErrorView.setVisibility(View.GONE);
		toRequestNetData();
	}

	private void toRequestNetData() {
		// Every floor request also refetches the entry models, whose results go to MyHsHandler.
		reqetHandler.startToRequest();
		// Both values are sent as strings, for example "1" and "3" for the first page.
		reqFloorHandler.startToRequest(String.valueOf(curr_index), String.valueOf(pageCount));
	}

	/**
	 * 上拉刷新网络数据
	 */
	private void refreshUpNetData() {
		refreshNetData();
	}

	private void refreshNetData() {
		// Pull-up reaches here without any earlier connectivity check, so it is done here.
		if (!ApplicationUtils.getInstance().isNetworkConnected()) {
			refreshUiInErrNet();
		} else {
			toRequestNetWork();
		}
	}

	/**
	 * Ending the refresh stops the pull gesture from staying in its refreshing state. The adapter
	 * redraws its current items unchanged.
	 */
	private void refreshUiInErrNet() {
		mRefreshDataView.onRefreshComplete();
		mFloorAdapter.notifyDataSetChanged();
		tipErrorNetView.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Adapters are built after initView so the list views exist to receive them.
		mHsModelEnterAdapter = new EnterModelAdapter(mActivity);
		mFloorAdapter = new FloorAdapter(mActivity);
		mFloorListView.setAdapter(mFloorAdapter);
		hs_model_enter_listView.setAdapter(mHsModelEnterAdapter);
		reqFloorHandler = new FloorRequestHandler(mActivity);
		mUpRefreshHandler = new UpRefreshFloorHandler(Looper.getMainLooper());
		mDownRefreshHandler = new DownFreshHandler(Looper.getMainLooper());
		// The append handler is the default target, but requestDownNetData below switches it to
		// the replace handler before the first request.
		reqFloorHandler.setHandler(mUpRefreshHandler);
		reqetHandler = new EnterModelRequestHandler(mActivity,
				new MyHsHandler(Looper.getMainLooper()));
		// Cached lists are shown first. When page one arrives, DownFreshHandler clears the cached
		// floor items and replaces them.
		loadLocalData();
		requestDownNetData();
	}

	private void toRequestNetWork() {
		// Used by the retry button and by pull-up. When offline it shows the full error panel
		// rather than the tip banner.
		if (!ApplicationUtils.getInstance().isNetworkConnected()) {
			netErrorView.setVisibility(View.VISIBLE);
		} else {
			netErrorView.setVisibility(View.GONE);
			tipErrorNetView.setVisibility(View.GONE);
			toRequestNetData();
		}
	}

	/**
	 * 处理非下拉刷新请求回调数据
	 *  
	 * @param object
	 */
	private void refreshFloorUi(Object object) {
		// A non-List payload is ignored. An empty list means there is nothing to append, so a
		// short toast is shown instead.
		if (object instanceof List) {
			@SuppressWarnings("unchecked")
			List<FloorBaseBean> listDataBaseBeans = (List<FloorBaseBean>) object;
			if (listDataBaseBeans.isEmpty()) {
				Toast.makeText(mActivity, "没有更多了！", Toast.LENGTH_SHORT).show();
			} else {
				notifyFloorView(listDataBaseBeans);
			}
		}
		// Each result scrolls the view back to the top.
		mRefreshDataView.scrollTo(0, 0);
	}
	
	/**
	 * 处理下拉刷新的数据回调
	 * 
	 * @param object
	 */
	private void downFreshFloorUi(Object object) {
		if (object instanceof List) {
			@SuppressWarnings("unchecked")
			List<FloorBaseBean> listDataBaseBeans = (List<FloorBaseBean>) object;
			// Clearing before adding makes page one replace whatever was cached or loaded earlier.
			// A non-List payload leaves the list untouched.
			clearListData();
			notifyFloorView(listDataBaseBeans);
		}
	}

	private void notifyFloorView(List<FloorBaseBean> listDataBaseBeans) {
		mFloorAdapter.addListFloorBean(listDataBaseBeans);
		mFloorAdapter.notifyDataSetChanged();
	}

	private void refreshEnterModelUi(Object object) {
		if (object instanceof List) {
			// The strip is made visible before its adapter changes so the global layout listener
			// can size it from its first child.
			hs_model_enter_listView.setVisibility(View.VISIBLE);
			@SuppressWarnings("unchecked")
			List<ModelEnterBean> listModelEnterBeans = (List<ModelEnterBean>) object;
			hs_model_enter_listView.requestLayout();
			// New entries are appended to those already in the adapter; nothing here clears
			// earlier ones.
			mHsModelEnterAdapter.addListEnterModelBeans(listModelEnterBeans);
			mHsModelEnterAdapter.notifyDataSetChanged();
		}
		mRefreshDataView.scrollTo(0, 0);
	}

	/**
	 * 加载本地存储的数据
	 */
	private void loadLocalData() {
		loadEnterData();
		loadFloorData();
	}

	private void loadFloorData() {
		String objStr = getClassObjectStr(mActivity, PERFENCE_FLOOR_KEY,	FLOOR_DATA_KEY);
		if (!TextUtils.isEmpty(objStr)) {
			// The saved page is restored only when cached floor data exists. A missing value reads
			// as "1".
			curr_index = Integer.valueOf(getCurrIndex());
			try {
				@SuppressWarnings("unchecked")
				List<FloorBaseBean> lisFloorBeans = (List<FloorBaseBean>) SerializableUtils.deSerialization(objStr);
				mFloorAdapter.addListFloorBean(lisFloorBeans);
				mFloorAdapter.notifyDataSetChanged();
			} catch (ClassNotFoundException e) {
				LogX.e(TAG, e != null ? e.getMessage() + "" : "");
			} catch (IOException e) {
				LogX.e(TAG, e != null ? e.getMessage() + "" : "");
			}
		}
	}

	private void loadEnterData() {
		String enter_objStr = getClassObjectStr(mActivity, PERFENCE_ENTER_MODLE_KEY, ENTER_MODEL_KEY);
		if (!TextUtils.isEmpty(enter_objStr)) {
			try {
				@SuppressWarnings("unchecked")
				List<ModelEnterBean> lisEnterBeans = (List<ModelEnterBean>) SerializableUtils
						.deSerialization(enter_objStr);
				mHsModelEnterAdapter.addListEnterModelBeans(lisEnterBeans);
				mHsModelEnterAdapter.notifyDataSetChanged();
			} catch (ClassNotFoundException e) {
				LogX.e(TAG, e != null ? e.getMessage() + "" : "");
			} catch (IOException e) {
				LogX.e(TAG, e != null ? e.getMessage() + "" : "");
			}
		}
	}

	/**
	 * 获取首选项中缓存的数据
	 * @param context 上下文
	 * @param perfenceKey 首选项key
	 * @param dataKey 数据key
	 * @return 缓存的字符串，不存在时为null
	 */
	private String getClassObjectStr(
			Context context, String perfenceKey, String dataKey) {
		// Returns null when the key is absent. Callers test with TextUtils.isEmpty, which treats
		// null and "" alike.
		return context.getSharedPreferences(perfenceKey, Context.MODE_PRIVATE)
				.getString(dataKey, null);
	}

	/**
	 * 存储对象
	 * @param object 可序列化对象
	 * @param perfenceKey 首选项key
	 * @param dataKey 数据key
	 */
	private void saveClassObject(Object object, String perfenceKey, String dataKey) {
		// A null data source is skipped. A serialization failure is logged and nothing is written,
		// so the previous cache stays.
		if (object != null) {
			try {
				// The application context returned here reaches the same app-wide preference file
				// that later reads through mActivity.
				saveObject(SerializableUtils.serialize(object),
						ApplicationUtils.getInstance().getContext(),
						perfenceKey, dataKey);
			} catch (IOException e) {
				LogX.e(TAG, e != null ? e.getMessage() + "" : "");
			}
		}
	}

	/**
	 * 保存本地缓存
	 * @param strObject 需要保存的字符串
	 * @param context 上下文
	 * @param perfenceKey 首选项key
	 * @param dataKey 数据key
	 */
	private void saveObject(String strObject, Context context,
			String perfenceKey, String dataKey) {
		// An empty string is not written, so the earlier cache survives. commit writes
		// synchronously before returning.
		if (!TextUtils.isEmpty(strObject)) {
			SharedPreferences sp = context.getSharedPreferences(perfenceKey,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putString(dataKey, strObject);
			edit.commit();
		}
	}
	
	private void showToastMsg(Object obj) {
		// Only a String payload triggers the fixed offline message; other payloads show nothing.
		if (obj instanceof String ) {
			Toast.makeText(
					getActivity(),
					"网络连接不可用，请检查您的手机网络",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onDestroy() {
		// The receiver is removed before the lists are persisted. The page index is saved only
		// when a floor adapter exists.
		unregisterReceiver();
		if (mHsModelEnterAdapter != null) {
			saveClassObject(
					mHsModelEnterAdapter.getDataSouce(), PERFENCE_ENTER_MODLE_KEY, ENTER_MODEL_KEY);			
		}
		if (mFloorAdapter != null) {
			saveClassObject(mFloorAdapter.getDataSouce(), PERFENCE_FLOOR_KEY, FLOOR_DATA_KEY);
			saveCurrIndex(curr_index);
		}
		super.onDestroy();
	}
	
	private void saveCurrIndex(int currIndex) {
		SharedPreferences sp = mActivity.getSharedPreferences(PERFENCE_FLOOR_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// Stored as a string to match the getString read in getCurrIndex.
		edit.putString(CURR_INDEX_KEY, currIndex + "");
		edit.commit();
	}
	
	private String getCurrIndex() {
		return mActivity.getSharedPreferences(PERFENCE_FLOOR_KEY, Context.MODE_PRIVATE)
				.getString(CURR_INDEX_KEY, "1");
	}

	/**
	 * Runs on the main looper. Code 30583 ends the refresh, hides the error panel and replaces the
	 * floor list; code 30584 only ends the refresh.
	 */
	class DownFreshHandler extends Handler {

		public DownFreshHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 30583:
				mRefreshDataView.onRefreshComplete();
				netErrorView.setVisibility(View.GONE);
				downFreshFloorUi(msg.obj);
				break;
			case 30584:
				mRefreshDataView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Takes the same two codes as DownFreshHandler, but the first appends through refreshFloorUi
	 * and then requests a layout of the scroll view.
	 */
	class UpRefreshFloorHandler extends Handler {

		public UpRefreshFloorHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 30583:
				mRefreshDataView.onRefreshComplete();
				netErrorView.setVisibility(View.GONE);
				refreshFloorUi(msg.obj);
				mRefreshDataView.requestLayout();
				break;
			case 30584:
				mRefreshDataView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Uses its own pair of codes. 8947848 appends entry models, and 8947849 ends the refresh and
	 * may show the offline toast.
	 */
	class MyHsHandler extends Handler {

		public MyHsHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 8947848:
				// This code does not end the refresh; the floor handler's result does.
				refreshEnterModelUi(msg.obj);
				netErrorView.setVisibility(View.GONE);
				mRefreshDataView.requestLayout();
				break;
			case 8947849:
				mRefreshDataView.onRefreshComplete();
				mRefreshDataView.requestLayout();
				showToastMsg(msg.obj);
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_net_resend:
			// Retry keeps the current curr_index and whichever handler reqFloorHandler last
			// received.
			toRequestNetWork();
			break;

		default:
			break;
		}
	}

	// 注册网络监听
	private void registerReceiver() {
		IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		mActivity.registerReceiver(netStatusReciver, mFilter);
	}

	// 解除广播监听器
	private void unregisterReceiver() {
		// Pairs with the registration in onCreate, since unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		mActivity.unregisterReceiver(netStatusReciver);
	}
	
    private void updateFooterView() {
        // The loading layout returned for (false, true) is given the same string for its pull,
        // refreshing and release labels, so its text stays fixed throughout the gesture.
        ILoadingLayout endLabels = mRefreshDataView.getLoadingLayoutProxy(false, true);

        endLabels.setPullLabel(getResources().getString(R.string.pull_to_refresh_refreshing_label));
        endLabels.setRefreshingLabel(getResources().getString(R.string.pull_to_refresh_refreshing_label));
        endLabels.setReleaseLabel(getResources().getString(R.string.pull_to_refresh_refreshing_label));
    }

}
