/*
 * Discover home screen, with a one-row grid of topic categories above a pull-to-refresh list of
 * topics. onCreate starts both requests. Each HTTP callback parses the raw JSON with Gson and
 * posts a message to mHandler: 4096 or 4097 for categories, 4098 or 4099 for the topic list.
 * Success messages are delayed by 500 ms. mHandler applies the result to the views. Paging state
 * (currentPage, totalPage, isLoadMore) is shared by the refresh listener, getTopicByType and the
 * handler, and every list request uses an empty category id and a page size of 5.
 */
package com.mivaro.smarthome.ui.discover;

import android.widget.ListView;
import com.mivaro.smarthome.utils.NoDateViewUtils;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.TopicBean;
import com.mivaro.smarthome.bean.TopicCategoryBean;
import com.mivaro.smarthome.bean.TopicCategoryListBean;
import com.mivaro.smarthome.bean.TopicListBean;
import com.mivaro.smarthome.request.afterserver.GetTopicCategoryRequest;
import com.mivaro.smarthome.request.afterserver.GetTopicListRequest;
import com.mivaro.smarthome.ui.bakerecipe.BakeRecipeActivity;
import com.mivaro.smarthome.ui.scene.SceneConstants;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.HttpResponseContextValidator;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.view.pulltorefresh.ILoadingLayout;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshListView;

import org.apache.http.Header;

/**
 * 发现
 */
public class DiscoverHomeActivity extends SmartHomeBaseActivity {
	/**
	 * These three dp sizes set the grid in case 4096. Width is size×70dp plus (size−1)×45dp gaps,
	 * so 4 categories give 280+135 = 415dp, and each term is converted to px separately.
	 */
	private static final int HORA_WIDTH = 45;
	private static final int ITEM_WIDTH = 70;
	private static final int ITEM_HEIGHT = 105;
	private ImageButton backButton;
	private TextView mTitle;
	private GridView mGridView;
	private PullToRefreshListView pullToRefresh;
	private DisplayImageOptions imageOptions;
	private TopicCategoryListAdapter topicCategoryadapter;
	private TopicListAdapter topicListadapter;
	/**
	 * One-based page index of the last page requested. Pull-up increments it, and a failure during
	 * load-more rolls it back.
	 */
	public int currentPage = 1;
	public int totalPage = 1;
	/**
	 * This is static, so the value carries over to every instance of this activity.
	 */
	public static int totalCount = 1;
	/**
	 * The same bundle key carries both the category list bean and the topic list bean.
	 */
	public static final String KEY_DATA = "topicList";
	/**
	 * Decides in case 4098 whether a page is appended to the adapter or replaces it. Only a
	 * pull-down clears it.
	 */
	boolean isLoadMore = false;
	boolean isRefresh = false;
	private TopicCategoryListBean topicCategoryList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discover_home);
		initView();
		setUiClick();
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		getTopicCateory();
		// The first load asks for page 1 with 5 items and no category filter.
		getTopicByType("", currentPage, 5);
		StaticUtils.statistics(this, "首页-发现");
	}

	public void initView() {
		backButton = (ImageButton) findViewById(R.id.btn_left);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("发现");
		backButton.setVisibility(View.VISIBLE);
		mGridView = (GridView) findViewById(R.id.discover_gridView);
		pullToRefresh = (PullToRefreshListView) findViewById(R.id.discover_list_view);
		initList();
	}

	public void initList() {
		// BOTH enables pull-down to reload page 1 and pull-up to fetch the next page. Each end
		// gets its own labels.
		pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout startLabels1 = pullToRefresh.getLoadingLayoutProxy(true,
				false);
		startLabels1.setPullLabel("下拉刷新...");
		startLabels1.setRefreshingLabel("正在载入...");
		startLabels1.setReleaseLabel("放开刷新...");
		ILoadingLayout endLabels1 = pullToRefresh.getLoadingLayoutProxy(false,
				true);
		endLabels1.setPullLabel("上拉刷新...");
		endLabels1.setRefreshingLabel("正在载入...");
		endLabels1.setReleaseLabel("放开刷新...");
		// During setup the list shows the loading view when online and the retry view when
		// offline.
		setEmptyView(false);
	}

	// 是否没数据显示
	public void setEmptyView(boolean isNoData) {
		// The retry view re-requests the categories and the current page.
		View noNetView = NoDateViewUtils.initNoNetView(this,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 重新请求刷新
						getTopicCateory();
						getTopicByType("", currentPage, 5);
					}
				});
		View emptyView = null;
		if (UIHelper.isNetworkConnected(this)) {
			emptyView = NoDateViewUtils.initLoadView(this);
		} else {
			emptyView = noNetView;
		}
		// isNoData forces the retry view whatever the connectivity. The empty view is cleared
		// first, then set again.
		if (isNoData) {
			pullToRefresh.setEmptyView(null);
			emptyView = noNetView;
			pullToRefresh.setEmptyView(emptyView);
		} else {
			pullToRefresh.setEmptyView(emptyView);
		}
	}

	ViewGroup.LayoutParams params;

	public void setUiClick() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TopicCategoryBean bean = (TopicCategoryBean) parent
						.getItemAtPosition(position);
				// Type "2" opens the recipe screen, but only for a logged-in user; otherwise
				// toLoginActivity(3) runs. Any other type hands the category bean to
				// DiscoverListActivity.
				if(bean.getType().equals("2")){
					if (ApplicationUtils.getInstance().getUserBean()==null) {
						toLoginActivity(3);
					}else{
						startActivity(new Intent(DiscoverHomeActivity.this,  BakeRecipeActivity.class));
					}
				}else{
					Intent intent = new Intent(DiscoverHomeActivity.this,
							DiscoverListActivity.class);
					intent.putExtra("data", bean);
					startActivity(intent);
				}
			}
		});
		pullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TopicBean bean = (TopicBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(DiscoverHomeActivity.this,
						DiscoverDetailActivity.class);
				// Passed under "data", the key DiscoverDetailActivity reads.
				intent.putExtra("data", bean);
				startActivity(intent);
			}
		});
		pullToRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase refreshView) {
						// A pull-down clears isLoadMore, so case 4098 rebuilds the adapter and
						// recomputes totalPage from the new total.
						isLoadMore = false;
						isRefresh = true;
						currentPage = 1;
						getTopicByType("", currentPage, 5);
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						// Incremented before the check. Past totalPage it is rolled back, so the
						// next pull asks for the same page again, and the pull ends.
						currentPage += 1;
						LogX.d("onLoadMore", "currentPage=" + currentPage
								+ "\n totalPage=" + totalPage);

						// Example: with totalPage 3 and currentPage 3, the pull makes it 4; 4 > 3,
						// so a toast shows and it returns to 3.
						if (currentPage <= totalPage) {
							// Setting this makes case 4098 append the page instead of replacing
							// the list.
							isLoadMore = true;
							getTopicByType("", currentPage, 5);
						} else {
							Toast.makeText(DiscoverHomeActivity.this, "没有更多了",Toast.LENGTH_SHORT).show();
							currentPage = currentPage - 1;
							pullToRefresh.onRefreshComplete();
						}
					}
				});
	}

	// 获取所有的话题分类
	public void getTopicCateory() {
		// When offline only a toast appears. Nothing is queued, and the grid keeps its old
		// content.
		if (!UIHelper.isNetworkConnected(this)) {
			Toast.makeText(this, R.string.network_withoutnet,
					Toast.LENGTH_SHORT).show();
		} else {
			GetTopicCategoryRequest topicCategoryRequest = new GetTopicCategoryRequest(
					this);
			topicCategoryRequest
					.setResponseHandler(new BaseJsonHttpResponseHandler<Object>(

					) {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, String rawJsonData,
								Object errorResponse) {
							// A failed category request only hides the dialog, and the grid stays
							// unchanged.
							hideProgressDialog();

						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String rawJsonResponse, Object response) {
							hideProgressDialog();
							LogX.i("onSuccess", rawJsonResponse);
							// The message comes from mHandler, so the UI work runs on the
							// handler's thread and not inside this callback.
							Message msg = mHandler.obtainMessage();
							if (!HttpResponseContextValidator
									.isJson(rawJsonResponse)) {
								msg.what = 4097;
								msg.obj = "网络错误";
								mHandler.sendMessage(msg);
							} else {
								try {
									if (!TextUtils.isEmpty(rawJsonResponse)) {
										Gson gson = new Gson();
										TopicCategoryListBean bean = gson
												.fromJson(rawJsonResponse,
														TopicCategoryListBean.class);
										if (bean != null) {
											// A ret of "0" marks success. Any other value sends
											// the server's msg text as a 4097 toast.
											if (bean.getRet().equals("0")) {
												msg.what = 4096;
												Bundle bundle = new Bundle();
												bundle.putSerializable(KEY_DATA,
														bean);
												msg.setData(bundle);
												mHandler.sendMessageDelayed(
														msg, 500);
											} else {
												msg.what = 4097;
												msg.obj = bean.getMsg();
												mHandler.sendMessage(msg);
											}
										}
									}
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								}
							}
						}

						// Parsing happens on the raw string in onSuccess, so the response object
						// passed to the callbacks is always null.
						@Override
						protected Object parseResponse(String rawJsonData,
								boolean isFailure) throws Throwable {
							return null;
						}
					});
			topicCategoryRequest.sendRequest();
		}
	}

	// 根据ID获取话题
	public void getTopicByType(String categoryId, int pageIndex, int pageCount) {
		if (!UIHelper.isNetworkConnected(this)) {
			Toast.makeText(this, R.string.network_withoutnet,
					Toast.LENGTH_SHORT).show();
			// Undoes the increment made by the pull-up, so the next pull asks for the same page
			// again. The refresh indicator is also stopped here, because no callback will arrive.
			if (isLoadMore && currentPage > 1) currentPage--;
			pullToRefresh.onRefreshComplete();
		} else {
			if (isLoadMore || isRefresh) {
			} else {
			}
			GetTopicListRequest topicListRequest = new GetTopicListRequest(this);
			topicListRequest.setParams(categoryId,
					String.valueOf(pageIndex), String.valueOf(pageCount));
			topicListRequest.setResponseHandler(new BaseJsonHttpResponseHandler<Object>(

			) {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, String rawJsonData,
						Object errorResponse) {
					hideProgressDialog();
					// Example: a failure while loading page 2 sets currentPage back to 1, so the
					// next pull-up requests page 2 again.
					if (isLoadMore && currentPage > 1) currentPage--;
					pullToRefresh.onRefreshComplete();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String rawJsonResponse, Object response) {
					hideProgressDialog();
					LogX.i("onSuccess", rawJsonResponse);
					Message msg = mHandler.obtainMessage();
					if (!HttpResponseContextValidator
							.isJson(rawJsonResponse)) {
						msg.what = 4099;
						msg.obj = "网络错误";
						mHandler.sendMessage(msg);
					} else {
						try {
							if (!TextUtils.isEmpty(rawJsonResponse)) {
								Gson gson = new Gson();
								TopicListBean bean = gson.fromJson(
										rawJsonResponse, TopicListBean.class);
								if (bean != null) {
									if (bean.getRet().equals("0")) {
										msg.what = 4098;
										Bundle bundle = new Bundle();
										bundle.putSerializable(KEY_DATA, bean);
										msg.setData(bundle);
										mHandler.sendMessageDelayed(msg, 500);
									} else {
										msg.what = 4099;
										msg.obj = bean.getMsg();
										mHandler.sendMessage(msg);
									}
								}
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							// Unlike the category request, a parse error here is reported as 4099,
							// so the refresh indicator is still stopped.
							msg.what = 4099;
							msg.obj = "网络错误";
							mHandler.sendMessage(msg);
						}
					}
				}

				@Override
				protected Object parseResponse(String rawJsonData,
						boolean isFailure) throws Throwable {
					return null;
				}
			});
			topicListRequest.sendRequest();
		}
	}

	private boolean isNotTop = false;
	private boolean isScroll = false;
	private boolean isOnePosition = false;
	private int oldHeight = 0;
	private int smallHeight = 0;
	private int oldLineHeight = 0;
	private int smallLineHeight = 0;
	public static final float NORMAL_HEIGHT = 1.0f;
	public static final float SMALL_HEIGHT = 0.6f;

	/**
	 * Created during field initialisation, this Handler runs on the looper of the thread that
	 * built the activity, and every view update goes through it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 获取话题分类
			case 4096:
				hideProgressDialog();
				Bundle bundle = msg.getData();
				if (bundle != null) {
					topicCategoryList = (TopicCategoryListBean) bundle
							.getSerializable(KEY_DATA);
					if (topicCategoryList != null
							&& topicCategoryList.getData() != null) {
						// The grid gets one column per category and an explicit width, so all
						// categories sit in a single row.
						int size = topicCategoryList.getData().size();
						if (size > 0) {
							// The cast requires the grid's parent to be a LinearLayout. The params
							// object is changed in place.
							lineP = (LinearLayout.LayoutParams) mGridView
									.getLayoutParams();
							int gridviewWidth = DensityUtils
									.dip2px(ITEM_WIDTH)
									* size + (size - 1)
									* DensityUtils.dip2px(HORA_WIDTH);
							lineP.width = gridviewWidth;
							lineP.height = DensityUtils.dip2px(ITEM_HEIGHT);
							mGridView.setNumColumns(size);
						}
						topicCategoryadapter = new TopicCategoryListAdapter(
								DiscoverHomeActivity.this,
								topicCategoryList.getData());
						mGridView.setAdapter(topicCategoryadapter);
					} else {
						SceneConstants.sceneShowToast(context, 0);
					}
				}
				break;
			// 获取话题分类
			case 4097:
				hideProgressDialog();
				String mess = (String) msg.obj;
				Toast.makeText(DiscoverHomeActivity.this, mess,
						Toast.LENGTH_SHORT).show();
				break;
			// 获取话题列表数据
			case 4098:
				hideProgressDialog();
				// The pull indicator stops before the data is applied, for both refresh and
				// load-more.
				pullToRefresh.onRefreshComplete();
				Bundle bb = msg.getData();
				if (bb != null) {
					TopicListBean ttb = (TopicListBean) bb
							.getSerializable(KEY_DATA);
					if (ttb != null) {
						if (isLoadMore) {
							// If no first page has been loaded yet, there is no adapter, and the
							// appended page is dropped.
							if (topicListadapter != null) {
								topicListadapter.addItem(ttb.getData());
							}
						} else {
							// totalPage is the ceiling of totalCount / 5. A total of 23 gives 4
							// with remainder 3, so 5 pages; 20 gives 4; 0 gives 0, and then any
							// pull-up is rolled back.
							totalCount = CommonUtils.parseIntByString(ttb
									.getTotalCount());
							int remain = totalCount % 5;
							totalPage = totalCount / 5;
							if (remain > 0) {
								totalPage += 1;
							}
							// The new adapter replaces any pages loaded before.
							topicListadapter = new TopicListAdapter(
									DiscoverHomeActivity.this, ttb.getData(),
									true);
							pullToRefresh.setAdapter(topicListadapter);
						}
					} else {
						SceneConstants.sceneShowToast(context, 0);
						// A missing list body switches the empty view to the retry view.
						setEmptyView(true);
					}
				}
				break;
			// 获取话题列表数据
			case 4099:
				hideProgressDialog();
				pullToRefresh.onRefreshComplete();
				String message = (String) msg.obj;
				Toast.makeText(DiscoverHomeActivity.this, message,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * Holds the grid's layout params, which case 4096 resizes.
	 */
	LinearLayout.LayoutParams lineP = null;
}
