/*
 * Shows one content page of a category pager in one of three modes, chosen by the "categroy_type"
 * argument: grid, list or search_result. Grid and list pages fetch video lists page by page,
 * reload from page 1 on pull-down, and request the next page on pull-up until the adapter holds
 * the reported total. Search-result pages show one list from a map passed in the arguments and
 * make no request. Arguments are read in onCreate, views and adapters are built in onCreateView,
 * and the first load starts in onViewCreated. Replies reach the handler, which clears the adapter
 * if a reload is pending, appends the new items and updates the error panels. The fields
 * startIndex, isRefresh and secondCategoryVideoListBean carry state between a request and its
 * reply.
 */
package com.mivaro.pptv.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.mivaro.pptv.activity.PPTVHomeActivity;
import com.mivaro.pptv.adapter.CategoryContentItemGridAdapter;
import com.mivaro.pptv.adapter.CategoryContentItemListAdapter;
import com.mivaro.pptv.adapter.CategoryContentItemSearchResultAdapter;
import com.mivaro.pptv.bean.SecondCategoryItemBean;
import com.mivaro.pptv.bean.SecondCategoryVideoListBean;
import com.mivaro.pptv.bean.SecondCategoryVideoListItemBean;
import com.mivaro.pptv.controller.SecondCategoryVideoListResponseHandler;
import com.mivaro.pptv.utils.IntentUtils;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.utils.ViewUtils;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshGridView;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshListView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CategoryItemFragment extends Fragment {
	private static final String TAG = "CategoryItemFragment";
	private static final int SECOND_CATEGORY_VIDEO_LIST_WHAT = 1;
	private String type;
	private View view;
	private Dialog progressDialog;
	private SecondCategoryItemBean secondCategoryItemBean;
	/**
	 * Page number last requested, kept as a string; "1" is the first page, and loadMore parses it
	 * and adds one.
	 */
	private String startIndex = "1";
	/**
	 * Last reply received; loadMore compares its total count against the adapter size.
	 */
	private SecondCategoryVideoListBean secondCategoryVideoListBean;
	private PullToRefreshGridView gridRefreshView;
	private PullToRefreshListView listRefreshView;
	private CategoryContentItemGridAdapter gridContentAdapter;
	private CategoryContentItemListAdapter listContentAdapter;
	private CategoryContentItemSearchResultAdapter searchResultContentAdapter;
	/**
	 * Search-result data; only the list under the first key returned by the map's iterator is
	 * shown.
	 */
	private Map<String, List<SecondCategoryVideoListItemBean>> secondCategoryItemBySearchBean;
	private PPTVHomeActivity pptvHomeActivity;
	private View netErrorView;
	/**
	 * This page's index in the host ViewPager, compared with the pager's current item by
	 * isCurrent.
	 */
	private int position;
	// 是否是清除后刷新
	private boolean isRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		LogX.d(TAG, "onCreate:type=" + type);
	}

	/**
	 * Grid and list read the same three values; search_result reads only the map, so
	 * pptvHomeActivity and position stay unset in that mode.
	 */
	private void initData() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			type = arguments.getString("categroy_type");
			if ("grid".equals(type)) {
				pptvHomeActivity = (PPTVHomeActivity) getActivity();
				position = arguments.getInt("position");
				secondCategoryItemBean = (SecondCategoryItemBean) arguments
						.getSerializable("second_category");
			} else if ("list".equals(type)) {
				position = arguments.getInt("position");
				pptvHomeActivity = (PPTVHomeActivity) getActivity();
				secondCategoryItemBean = (SecondCategoryItemBean) arguments
						.getSerializable("second_category");
			} else if ("search_result".equals(type)) {
				secondCategoryItemBySearchBean = (Map<String, List<SecondCategoryVideoListItemBean>>) arguments
						.getSerializable("second_category");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogX.d(TAG, "onCreateView:type=" + type);
		setView(inflater);
		initNetError();
		setContent();
		return view;
	}

	/**
	 * The first load starts only after onCreateView has built the adapters the reply will fill.
	 * init resets paging whenever the view is created again.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
		sendRequest();
	}

	private void init() {
		startIndex = "1";
		isRefresh = false;
	}

	/**
	 * Grid and list always restart from page "1"; search_result reloads from the arguments map
	 * without any network call.
	 */
	private void sendRequest() {
		// 加载数据
		if("grid".equals(type)){
			sendSecondCategoryVideoListRequest("1");
		}else if("list".equals(type)){
			sendSecondCategoryVideoListRequest("1");
		}else if("search_result".equals(type)){
			refreshSearchResult();
		}
	}

	private void initNetError() {
		netErrorView = view.findViewById(R.id.error_net);
		Button btReSend = (Button) netErrorView
				.findViewById(R.id.no_net_resend);
		btReSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshByClear();
			}
		});
	}

	private void showNetError() {
		ImageView ivNoNet = (ImageView) netErrorView
				.findViewById(R.id.no_net_icon);
		ivNoNet.setImageResource(R.drawable.no_net);
		ViewUtils.setVisibility(netErrorView, View.VISIBLE);

	}

	private void showNoData() {
		ImageView ivNoNet = (ImageView) netErrorView
				.findViewById(R.id.no_net_icon);
		ivNoNet.setImageResource(R.drawable.icon_get_fail);
		ViewUtils.setVisibility(netErrorView, View.VISIBLE);
	}

	private void hideError() {
		ViewUtils.setVisibility(netErrorView, View.GONE);
	}

	/**
	 * Same decision as the parent category screen but based on the adapter's item count; skipped
	 * entirely once the fragment is detached.
	 */
	private void doError() {
		if (getActivity() != null) {
			if (!UIHelper.isNetworkConnected(getActivity())) {
				if (getCount() == 0) {
					pptvHomeActivity.hideNetError();
					showNetError();
				} else {
					pptvHomeActivity.showNetError();
					hideError();
				}

			} else {
				if (getCount() == 0) {
					pptvHomeActivity.hideNetError();
					showNoData();
				} else {
					pptvHomeActivity.hideNetError();
					hideError();
				}
			}
		}

	}

	private void showProgressView() {
		hideError();
		// The dialog is only created while attached; show is then called on whatever instance
		// exists.
		if (progressDialog == null && getActivity() != null) {
			progressDialog = DialogUtils.getCommunityDialog(getActivity());
		}
		progressDialog.show();
	}

	private void hideProgressView() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * When a pull-down reload is pending, the old items are cleared only now, on the reply, so
	 * they stay visible until new data arrives; refresh then appends the reply, and doError judges
	 * the resulting count.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SECOND_CATEGORY_VIDEO_LIST_WHAT:
				hideProgressView();
				if (isRefresh) {// 清除后刷新
					clear();
					isRefresh = false;
				}
				secondCategoryVideoListBean = (SecondCategoryVideoListBean) msg.obj;
				refresh();
				doError();
				break;
			}
		}
	};

	private void setView(LayoutInflater inflater) {
		if ("grid".equals(type)) {
			view = inflater.inflate(R.layout.item_pptv_category_content_grid,
					null);
		} else if ("list".equals(type)) {
			view = inflater.inflate(R.layout.item_pptv_category_content_list,
					null);
		} else if ("search_result".equals(type)) {
			view = inflater.inflate(
					R.layout.item_pptv_category_content_search_result, null);
		}
	}

	private void setContent() {
		if ("grid".equals(type)) {
			setGrid();
		} else if ("list".equals(type)) {
			setList();
		} else if ("search_result".equals(type)) {
			setSearchResult();
		}
	}
	
	/**
	 * 清除数据
	 */
	private void clear(){
		if("grid".equals(type)){
			clearGrid();
		}else if("list".equals(type)){
			clearList();
		}
	}

	// -------------------------------------GRID----------------------------------------------
	private void setGrid() {
		gridRefreshView = (PullToRefreshGridView) view
				.findViewById(R.id.content);
		ViewUtils.setViewSize(Integer.MIN_VALUE,
				Integer.MIN_VALUE, gridRefreshView);
		// ViewUtils takes Integer.MIN_VALUE as the value for sides set to no explicit number.
		ViewUtils.setViewMargin(16, 16, 16, Integer.MIN_VALUE,
				gridRefreshView);
		gridRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		gridRefreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						refreshByClear();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						loadMore();
					}
				});
		final GridView contentView = gridRefreshView.getRefreshableView();
		contentView.setHorizontalSpacing(ViewUtils.getWidthSize(17));
		contentView.setVerticalSpacing(0);
		// Fixed three-column grid; the horizontal spacing comes from ViewUtils.getWidthSize(17).
		contentView.setNumColumns(3);
		contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SecondCategoryVideoListItemBean item = (SecondCategoryVideoListItemBean) gridContentAdapter
						.getItem(position);
				if (item != null) {
					String itemId = item.getId();
					IntentUtils.intentDetail(getActivity(), itemId);
				}
			}
		});
		gridContentAdapter = new CategoryContentItemGridAdapter(getActivity(),"category");
		contentView.setAdapter(gridContentAdapter);
	}

	/**
	 * The pull indicator is stopped first so it ends even for an empty reply; null or empty data
	 * leaves the adapter as it was.
	 */
	private void refreshGrid() {
		gridRefreshView.onRefreshComplete();
		if (secondCategoryVideoListBean != null) {
			List<SecondCategoryVideoListItemBean> secondCategoryVideoListItemBeanList = secondCategoryVideoListBean
					.getData();
			if (secondCategoryVideoListItemBeanList != null
					&& secondCategoryVideoListItemBeanList.size() != 0) {
				gridContentAdapter
						.refreshCategory(secondCategoryVideoListItemBeanList);
			}
		}
	}
	
	private void clearGrid(){
		if (gridContentAdapter != null) {
			gridContentAdapter.clearCategory();
		}
	}

	// -------------------------------------LIST----------------------------------------------
	private void setList() {
		listRefreshView = (PullToRefreshListView) view
				.findViewById(R.id.content);
		ViewUtils.setViewSize(Integer.MIN_VALUE,
				Integer.MIN_VALUE, listRefreshView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE,
				Integer.MIN_VALUE, 0, Integer.MIN_VALUE,
				listRefreshView);
		listRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		listRefreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refreshByClear();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadMore();
					}
				});
		final ListView contentView = listRefreshView.getRefreshableView();
		contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh list may carry header rows, so the click position is shifted
				// into adapter indexes; with one header, tapping row 1 reads item 0.
				position = position - contentView.getHeaderViewsCount();
				SecondCategoryVideoListItemBean item = listContentAdapter
						.getItem(position);
				if (item != null) {
					String itemId = item.getId();
					IntentUtils.intentDetail(getActivity(), itemId);
				}
			}
		});
		listContentAdapter = new CategoryContentItemListAdapter(getActivity());
		contentView.setAdapter(listContentAdapter);
	}

	private void refreshList() {
		listRefreshView.onRefreshComplete();
		if (secondCategoryVideoListBean != null) {
			List<SecondCategoryVideoListItemBean> secondCategoryVideoListItemBeanList = secondCategoryVideoListBean
					.getData();
			if (secondCategoryVideoListItemBeanList != null
					&& secondCategoryVideoListItemBeanList.size() != 0) {
				listContentAdapter
						.refreshCategory(secondCategoryVideoListItemBeanList);
			}
		}
	}
	
	private void refreshComplete(){
		if ("grid".equals(type)) {
			gridRefreshView.onRefreshComplete();
		} else if ("list".equals(type)) {
			listRefreshView.onRefreshComplete();
		}
	}
	
	/**
	 * Returns 0 in search_result mode, where neither grid nor list adapter exists.
	 */
	private int getCount(){
		int count=0;
		if ("grid".equals(type)) {
			count=gridContentAdapter.getCount();
		} else if ("list".equals(type)) {
			count=listContentAdapter.getCount();
		}
		return count;
	}
	
	private void clearList(){
		if (listContentAdapter != null) {
			listContentAdapter.clearCategory();
		}
	}

	// -------------------------------------SEARCH_RESULT----------------------------------------------
	private void setSearchResult() {
		ListView contentRefreshView = (ListView) view
				.findViewById(R.id.content);
		ViewUtils.setViewSize(Integer.MIN_VALUE,
				Integer.MIN_VALUE, contentRefreshView);
		ViewUtils.setViewMargin(16, 16, 16, Integer.MIN_VALUE,
				contentRefreshView);
		contentRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SecondCategoryVideoListItemBean item = (SecondCategoryVideoListItemBean)searchResultContentAdapter.getItem(position);
				if (item != null) {
					String itemId=item.getId();
					IntentUtils.intentDetail(getActivity(),itemId);
				}
			}
		});
		searchResultContentAdapter = new CategoryContentItemSearchResultAdapter(
				getActivity());
		contentRefreshView.setAdapter(searchResultContentAdapter);
	}

	/**
	 * Which key comes first depends on the map implementation; a null or empty map leaves the
	 * adapter untouched.
	 */
	private void refreshSearchResult() {
		if (secondCategoryItemBySearchBean != null) {
			Set<String> set = secondCategoryItemBySearchBean.keySet();
			Iterator<String> it = set.iterator();
			if (it.hasNext()) {
				String key = it.next();
				List<SecondCategoryVideoListItemBean> list = secondCategoryItemBySearchBean
						.get(key);
				searchResultContentAdapter.refresh(list);
			}
		}
	}

	/**
	 * Called for every reply; if the network has dropped by then, the reply is not shown and only
	 * the pull indicator is stopped.
	 */
	private void refresh() {
		if(getActivity()!=null){
			if (!UIHelper.isNetworkConnected(getActivity())) {// 无网络连接
				doError();
				refreshComplete();
			} else {
				if ("grid".equals(type)) {
					refreshGrid();
				} else if ("list".equals(type)) {
					refreshList();
				}
			}
		}
	}

	/**
	 * 刷新清空旧数据
	 */
	private void refreshByClear() {
		if (getActivity() != null) {
			if (!UIHelper.isNetworkConnected(getActivity())) {// 无网络连接
				doError();
				refreshComplete();
			} else {// 有网络连接
				isRefresh = true;
				sendRequest();
			}
		}
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		if (getActivity() != null) {
			if (!UIHelper.isNetworkConnected(getActivity())) {// 无网络连接
				doError();
				refreshComplete();
			} else {// 有网络连接
				// The next page is the stored page plus one, e.g. "2" becomes 3; if parsing fails
				// it falls back to requesting page 1.
				int startIndexNum = 1;
				try {
					startIndexNum = Integer.valueOf(startIndex) + 1;
				} catch (NumberFormatException e) {
					LogX.e(TAG, "loadMore:NumberFormatException=" + e);
				}
				if ("grid".equals(type)) {
					// Loading stops once the adapter holds at least the reply's total; e.g. with a
					// total of 40 and 36 items from two pages of 18, page 3 is requested. Without
					// any reply yet, only the indicator is stopped.
					int count = gridContentAdapter.getCount();
					if (secondCategoryVideoListBean == null) {
						gridRefreshView.onRefreshComplete();
					} else if (count >= secondCategoryVideoListBean.getTotalCount()) {
						gridRefreshView.onRefreshComplete();
						Toast.makeText(getActivity(),
								getResources().getString(R.string.pptv_no_more),
								Toast.LENGTH_SHORT).show();
					} else {
						sendSecondCategoryVideoListRequest(String
								.valueOf(startIndexNum));
					}
				} else if ("list".equals(type)) {
					int count = listContentAdapter.getCount();
					if (secondCategoryVideoListBean == null) {
						listRefreshView.onRefreshComplete();
					} else if (count >= secondCategoryVideoListBean.getTotalCount()) {
						listRefreshView.onRefreshComplete();
						Toast.makeText(getActivity(),
								getResources().getString(R.string.pptv_no_more),
								Toast.LENGTH_SHORT).show();
					} else {
						sendSecondCategoryVideoListRequest(String
								.valueOf(startIndexNum));
					}
				}
			}
		}
	}

	/**
	 * 标签页是否是当前页
	 */
	private boolean isCurrent() {
		boolean flag = false;
		if ("grid".equals(type)) {
			if (getActivity() != null && !getActivity().isFinishing()) {
				ViewPager viewPager = (ViewPager) getActivity().findViewById(
						R.id.view_pager);
				if (viewPager != null && viewPager.getCurrentItem() == position) {
					flag = true;
				}
			}
		} else if ("list".equals(type)) {
			if (getActivity() != null && !getActivity().isFinishing()) {
				ViewPager viewPager = (ViewPager) getActivity().findViewById(
						R.id.view_pager);
				if (viewPager != null && viewPager.getCurrentItem() == position) {
					flag = true;
				}
			}
		}

		return flag;
	}

	/**
	 * Does nothing when no subcategory was passed. The page number is stored before sending so the
	 * next loadMore builds on it. The dialog appears only for a first-page load that is not a
	 * pull-down reload and only on the visible page, so neighbouring pages loading in the
	 * background show no dialog. Every request asks for pages of "18".
	 */
	private void sendSecondCategoryVideoListRequest(String startIndex) {
		if (secondCategoryItemBean != null) {
			this.startIndex = startIndex;
			// 刷新清除数据时不显示加载栏
			if (!isRefresh) {
				if ("1".equals(this.startIndex)) {
					// 是当前页时显示加载栏
					if (isCurrent()) {
						showProgressView();
					}
				}
			}
			SecondCategoryVideoListResponseHandler secondCategoryVideoListResponseHandler = new SecondCategoryVideoListResponseHandler(
					handler, SECOND_CATEGORY_VIDEO_LIST_WHAT);
			secondCategoryVideoListResponseHandler
					.sendSecondCategoryVideoListRequest(
							secondCategoryItemBean.getSubCategroyId(),
							secondCategoryItemBean.getCategroyId(), startIndex,
							"18");
		}
	}
}
