/*
 * Shows a recipe screen: a header of category buttons above a list of recommended recipe
 * collections that loads one page at a time. onCreate builds the views, wires the listeners and
 * attaches RecommendRecipeAdapter, then passes page 1 to MSCRequest.b together with mHandler and
 * message code 4864. Scrolling to the last item passes the next page the same way. mHandler reads
 * each 4864 message's obj as JSON into RecommendRecipeListBean, appends the rows to mListBeans
 * (which the adapter shares by reference) and advances mPageIndex. mIsLoading is set before each
 * call and cleared in the handler, so only one page is pending at a time.
 */
package com.mivaro.smarthome.ui.recipe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.msc.opensdk.MSCRequest;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.RecommendRecipeBean;
import com.mivaro.smarthome.bean.RecommendRecipeListBean;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.ui.bakerecipe.CookbookSearchResultActivity;
import com.mivaro.smarthome.ui.bakerecipe.FoodRecipeManagerActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the header and title buttons and as the item-click listener
 * for the list rows.
 */
public class RecipeActivity extends SmartHomeBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private PullToRefreshListView mPullRefreshListView;
	private ListView mActualListView;
	
	private RecommendRecipeAdapter mAdapter;
	private LinearLayout mLoadingLayout, mRecipeSearchLayout;
	private LinearLayout mHotRecipeLayout, mFresherRecipeLayout,
			mPregnanRecipeLayout;
	private LinearLayout mBakeRecipeLayout, mHomelyRecipeLayout,
			mBreadfastRecipeLayout;
	private LinearLayout mSlimmingRecipeLayout, mMoreRecipeLayout;
	private ImageButton mBackBtn, mRecipeManagerBtn;

	/**
	 * Rows collected across all pages so far. The adapter holds this same list object, so it shows
	 * exactly these rows after notifyDataSetChanged.
	 */
	private ArrayList<RecommendRecipeBean> mListBeans = new ArrayList<RecommendRecipeBean>();
	/**
	 * Next page to ask for, starting at 1. It advances only after a non-empty reply, so a null or
	 * empty reply leaves it unchanged for the next attempt.
	 */
	private int mPageIndex = 1;
	/**
	 * Page size sent with every call, and also the threshold for deciding that a reply was the
	 * last page.
	 */
	private int mPageCount = 10;
	/**
	 * True while a page request is waiting for its reply.
	 */
	private boolean mIsLoading = false;
	
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that
	 * constructs the activity. Only message code 4864, the code passed with every page call, has
	 * any effect.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message mMessage) {
			super.handleMessage(mMessage);
			int what = mMessage.what;
			switch (what) {
			case 4864:
				// Cleared before obj is checked, so even a null reply lets the next last-item
				// scroll ask again.
				mIsLoading = false;
				mLoadingLayout.setVisibility(View.GONE);
				// A null obj skips everything below, including onRefreshComplete.
				if (mMessage.obj != null) {
					mPullRefreshListView.onRefreshComplete();
					Gson mGson = new Gson();
					RecommendRecipeListBean mBean = mGson.fromJson(
							(String) mMessage.obj,
							RecommendRecipeListBean.class);
					if (mBean.getCommon_getRecommendCollectList() != null
							&& mBean.getCommon_getRecommendCollectList().size() > 0) {
						// Page 1 replaces the existing rows instead of appending to them, so a
						// first load never stacks on old data.
						if (mPageIndex == 1) {
							mListBeans.clear();
						}
						mPageIndex++;
						// A short page means there is no more data. With mPageCount 10, a reply of
						// 7 rows disables pulling, while a reply of exactly 10 keeps PULL_FROM_END
						// so another page can follow.
						if (mBean.getCommon_getRecommendCollectList().size() < mPageCount) {
							mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
						} else {
							mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
						}
						mListBeans.addAll(mBean
								.getCommon_getRecommendCollectList());
						// setData stores this very list, so every later addAll changes the
						// adapter's data directly, and notifyDataSetChanged redraws it.
						mAdapter.setData(mListBeans);
						mAdapter.notifyDataSetChanged();
					} else {
						// An empty or missing list also ends paging.
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Every click target routes to onClick, which dispatches on the view id. This must run after
	 * initView, because it uses the views that initView finds.
	 */
	private void initListener() {
		mRecipeManagerBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mRecipeSearchLayout.setOnClickListener(this);
		mHotRecipeLayout.setOnClickListener(this);
		mFresherRecipeLayout.setOnClickListener(this);
		mPregnanRecipeLayout.setOnClickListener(this);
		mBakeRecipeLayout.setOnClickListener(this);
		mHomelyRecipeLayout.setOnClickListener(this);
		mBreadfastRecipeLayout.setOnClickListener(this);
		mSlimmingRecipeLayout.setOnClickListener(this);
		mMoreRecipeLayout.setOnClickListener(this);
	}

	private void initView() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.recommend_recipe_listview);
		mLoadingLayout = (LinearLayout) findViewById(R.id.recommend_recipe_layout_loading);
		mBackBtn = (ImageButton) findViewById(R.id.recipe_back_btn);
		mRecipeManagerBtn = (ImageButton) findViewById(R.id.recipe_to_recipe_manager);
		mRecipeSearchLayout = (LinearLayout) findViewById(R.id.recipe_search_btn);

		// The category buttons live in a separately inflated header, so they are looked up on
		// topView rather than on the activity layout.
		View topView = LayoutInflater.from(this).inflate(
				R.layout.recipe_head_layout, null);
		mHotRecipeLayout = (LinearLayout) topView
				.findViewById(R.id.hot_recipe_btn_layout);
		mFresherRecipeLayout = (LinearLayout) topView
				.findViewById(R.id.fresher_recipe_btn_layout);
		mPregnanRecipeLayout = (LinearLayout) topView
				.findViewById(R.id.pregnant_recipe_btn_layout);
		mBakeRecipeLayout = (LinearLayout) topView
				.findViewById(R.id.smart_recipe_btn_layout);
		mHomelyRecipeLayout = (LinearLayout) topView
				.findViewById(R.id.homely_recipe_btn_layout);
		mBreadfastRecipeLayout = (LinearLayout) topView
				.findViewById(R.id.breakfast_recipe_btn_layout);
		mSlimmingRecipeLayout = (LinearLayout) topView
				.findViewById(R.id.slimming_recipe_btn_layout);
		mMoreRecipeLayout = (LinearLayout) topView
				.findViewById(R.id.more_recipe_btn_layout);

		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Returns while a page is pending, so the same mPageIndex is not passed
						// twice before its reply advances it.
						if (mIsLoading) {
							return;
						}
						// When offline, shows a toast and ends the pull state without marking a
						// page as pending.
						if (!ApplicationUtils.getInstance().isNetworkConnected()) {
							Toast.makeText(RecipeActivity.this, "网络连接失败，请重试", Toast.LENGTH_SHORT).show();
							mPullRefreshListView.onRefreshComplete();
							return;
						}
						mIsLoading = true;
						// Same arguments as the call in onCreate, except that mPageIndex reflects
						// every page received so far.
						MSCRequest.b(mHandler,
								4864,
								"common_getRecommendCollectList",
								String.valueOf(mPageIndex),
								String.valueOf(mPageCount), "recipe", null,
								"gfrecom");
					}
				});
		mActualListView = mPullRefreshListView.getRefreshableView();
		// The header is added here, before onCreate calls setAdapter. Older Android releases
		// require this order for addHeaderView.
		mActualListView.addHeaderView(topView);
		mActualListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent is created for every click, and only the cases that start an activity fill it
		// in.
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.recipe_back_btn:
			finish();
			break;
		case R.id.recipe_to_recipe_manager:
			// Each case records its element number through StaticUtils before acting.
			StaticUtils.setElementNo("005004010");
			// Without a user bean, the manager screen is not opened and toLoginActivity is called
			// with 5. The bake case does the same with 3.
			if (ApplicationUtils.getInstance()
					.getUserBean() == null) {
				toLoginActivity(5);
			} else {
				Intent mFoodManagerIntent = new Intent(this,
						FoodRecipeManagerActivity.class);
				startActivity(mFoodManagerIntent);
			}
			break;
		case R.id.recipe_search_btn:
			StaticUtils.setElementNo("005004009");
			displayToast("食谱搜索--暂不支持");
			break;
		// Every category button opens CookbookSearchResultActivity with a keyword, a cookbook_id,
		// search_type 1 and a category_type. List rows use search_type 2 instead.
		case R.id.hot_recipe_btn_layout:
			StaticUtils.setElementNo("005004001");
			mIntent.setClass(this, CookbookSearchResultActivity.class);
			mIntent.putExtra("search_keyword", "热门菜");
			mIntent.putExtra("cookbook_id", "0002");
			mIntent.putExtra("search_type", 1);
			mIntent.putExtra("category_type", 2);
			startActivity(mIntent);
			break;
		case R.id.fresher_recipe_btn_layout:
			StaticUtils.setElementNo("005004002");
			mIntent.setClass(this, CookbookSearchResultActivity.class);
			mIntent.putExtra("search_keyword", "新手菜");
			mIntent.putExtra("cookbook_id", "0003");
			mIntent.putExtra("search_type", 1);
			mIntent.putExtra("category_type", 3);
			startActivity(mIntent);
			break;
		case R.id.pregnant_recipe_btn_layout:
			StaticUtils.setElementNo("005004003");
			mIntent.setClass(this, CookbookSearchResultActivity.class);
			mIntent.putExtra("search_keyword", "孕妇");
			mIntent.putExtra("cookbook_id", "81");
			mIntent.putExtra("search_type", 1);
			mIntent.putExtra("category_type", 1);
			startActivity(mIntent);
			break;
		case R.id.smart_recipe_btn_layout:
			StaticUtils.setElementNo("005004004");
			if (ApplicationUtils.getInstance()
					.getUserBean() == null) {
				toLoginActivity(3);
			} else {
				TipToast.tip("智能烤谱--暂不支持");
			}
			break;
		case R.id.homely_recipe_btn_layout:
			StaticUtils.setElementNo("005004005");
			mIntent.setClass(this, CookbookSearchResultActivity.class);
			mIntent.putExtra("search_keyword", "家常菜");
			mIntent.putExtra("cookbook_id", "205");
			mIntent.putExtra("search_type", 1);
			mIntent.putExtra("category_type", 1);
			startActivity(mIntent);
			break;
		case R.id.breakfast_recipe_btn_layout:
			StaticUtils.setElementNo("005004006");
			mIntent.setClass(this, CookbookSearchResultActivity.class);
			mIntent.putExtra("search_keyword", "早餐");
			mIntent.putExtra("cookbook_id", "108");
			mIntent.putExtra("search_type", 1);
			mIntent.putExtra("category_type", 1);
			startActivity(mIntent);
			break;
		case R.id.slimming_recipe_btn_layout:
			StaticUtils.setElementNo("005004007");
			mIntent.setClass(this, CookbookSearchResultActivity.class);
			mIntent.putExtra("search_keyword", "减肥瘦身");
			mIntent.putExtra("cookbook_id", "88");
			mIntent.putExtra("search_type", 1);
			mIntent.putExtra("category_type", 1);
			startActivity(mIntent);
			break;
		case R.id.more_recipe_btn_layout:
			StaticUtils.setElementNo("005004008");
			mIntent.setClass(this, MoreClassifyActivity.class);
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipe_layout);
		initView();
		initListener();
		// 滑动到底部时才加载
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mAdapter = new RecommendRecipeAdapter(this);
		mActualListView.setAdapter(mAdapter);
		// The first page is asked for only when online. Otherwise the loading layout is hidden
		// here, because no 4864 message will arrive to hide it.
		if(ApplicationUtils.getInstance().isNetworkConnected()) {
			mIsLoading = true;
			MSCRequest.b(mHandler,
					4864,
					"common_getRecommendCollectList",
					String.valueOf(mPageIndex), String.valueOf(mPageCount),
					"recipe", null, "gfrecom");
		} else {
			displayToast(R.string.network_withoutnet);
			mLoadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 and 1 are treated as non-data rows, and mListBeans.size() + 2 as a trailing
		// row. Data rows start at position 2, so position 2 maps to mListBeans index 0 and
		// position 5 maps to index 3.
		if (position == 0 || position == 1
				|| position == mListBeans.size() + 2) {
			return;
		}
		Intent intent = new Intent(this, CookbookSearchResultActivity.class);
		LogX.i("RecipeActivity", "RecipeActivity.onItemClick.position="
				+ position);
		LogX.i("RecipeActivity", "RecipeActivity.onItemClick="
				+ mListBeans.get(position - 2).getId());
		intent.putExtra("search_keyword", mListBeans.get(position - 2)
				.getTitle());
		intent.putExtra("cookbook_id", mListBeans.get(position - 2).getId());
		// search_type 2 and category_type 4 differ from the values the category buttons send (1,
		// and 1 to 3).
		intent.putExtra("search_type", 2);
		intent.putExtra("category_type", 4);
		startActivity(intent);
	}
}
