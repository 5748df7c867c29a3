/*
 * Shows paged search results in a pull-to-refresh list for the keyword passed in the
 * "search_keyword" extra. After the first layout, getPageNum posts message 1989, which starts a
 * background fetch through the shared callback. The callback posts message 1990 with the page of
 * beans in a Bundle, and handleMessage appends that page, recomputes the page index and decides
 * whether the end is reached. Pulling up at the bottom fetches the next page, and the list's empty
 * view switches among loading, no-network and no-result states.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.msc.opensdk.MSCPacket;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.SnBaseActivity;
import com.mivaro.smarthome.bean.http.HttpQueryCookbookIngredientBean;
import com.mivaro.smarthome.bean.recipe.CookbookIngredientBean;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NoDateViewUtils;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.view.pulltorefresh.ILoadingLayout;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CookbookSearchResultListActivity extends SmartHomeBaseActivity implements View.OnClickListener, Handler.Callback
{
	private static final String LOG_TAG = CookbookSearchResultListActivity.class.getSimpleName();

	/**
	 * Runs on this activity's callback: message 1989 starts a fetch, and message 1990 delivers its
	 * outcome, with arg1 set to 1 for success and 0 for failure.
	 */
	private Handler mHandler = new Handler(this);
	// 常量
	private static final int DEFAULT_PAGE_ITEM_NUM = 20;
	private PullToRefreshListView mPullRefreshListView;
	private int mCurPageIndex = 1;
	private AsyncTask<?, ?, ?> mUpdateTask;
	private List<CookbookIngredientBean> mCookbookIngredientBeansList = new ArrayList<CookbookIngredientBean>();
	private CookbookSearchResultListAdapter mCookbookSearchResultListAdapter;
	private View mHeaderView;
	private View mTitleView;
	private ImageButton mBackImageButton;
	private FrameLayout mContainer;
	private View mViewHolder;

	private View mRootView;

	public String mKeyWord;
	/**
	 * 无数据的视图
	 */
	private View mNoDataView;
	/**
	 * Loading
	 */
	private View mLoadingView;
	/**
	 * 无网络
	 */
	private View mNoNetView;
	/**
	 * 单页条数
	 */
	private int mPageNum = DEFAULT_PAGE_ITEM_NUM;
	/**
	 * 获取菜谱总条数
	 */
	private AsyncTask<?, ?, ?> mGetRecipeNumTask;
	/**
	 * 到底了
	 */
	private boolean mAllDataGotten;

	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{

			// Fires once after the first layout; when offline nothing is fetched, and the
			// no-network view set in initListView stays on screen.
			case 1989:
				if (UIHelper.isNetworkConnected(mContext))
				{
					mUpdateTask = asnycExecute(mupdateCookbookListByIngredientCallBack, mKeyWord);
				}
				break;
			case 1990:
				// Stops the pull-up spinner for every outcome before the result is inspected.
				mPullRefreshListView.onRefreshComplete();
				if (1 == msg.arg1)
				{
					Bundle b = msg.getData();
					if (b != null)
					{
						ArrayList<CookbookIngredientBean> result = b.getParcelableArrayList("query_result_arraylist");
						if (result != null)
						{
							// An empty page with nothing shown yet means the keyword found
							// nothing. An empty page after earlier pages only marks the end, and
							// the method returns before the page index changes.
							if (result.size() == 0 && this.mCookbookIngredientBeansList.size() == 0)
							{
								showSearchNull(this.mKeyWord);
							}
							else
							{
								if (result.size() == 0)
								{
									// 0 到底观察一下是否有加载完毕字样
									showLoadOver();
									return false;
								}
								this.mCookbookIngredientBeansList.addAll(this.mCookbookIngredientBeansList.size(), result);
								mCookbookSearchResultListAdapter.notifyDataSetChanged();
							}
							// The page index becomes the number of pages held, rounded up, and is
							// then incremented. With mPageNum at 20, 20 items give 1 then 2, 25
							// items give 2 then 3, and an empty search gives 0 then 1.
							adjustPageIndex(this.mCookbookIngredientBeansList.size());

							mCurPageIndex++;
							// A total below one page means no further page exists, for example 15
							// results with a page size of 20.
							if (mCookbookIngredientBeansList.size() < mPageNum)
							{
								// 到底
								showLoadOver();
							}
						}
						else
						{
							// A success message that carries no list changes the screen only when
							// nothing is shown yet.
							if (this.mCookbookIngredientBeansList.size() == 0)
							{
								showSearchNull(this.mKeyWord);
							}
						}
					}
				}
				else
				{
					// A failed first page shows the retry view; a later failure turns pull-up
					// loading off for the rest of this screen.
					if (this.mCookbookIngredientBeansList.size() == 0)
					{
						showEmptyView(2, null);
					}
					else
					{
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
				}
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btn_left:
			case R.id.search_layout:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getIntent() != null)
		{
			this.mKeyWord = getIntent().getStringExtra("search_keyword");
		}
		// Without a keyword the activity shows a toast and returns before setContentView, so no
		// views, adapter or fetch are set up.
		if (this.mKeyWord == null)
		{
			RecipeConstants.RecipeShowToast(mContext, R.string.cookbook_ingredient_null);
			return;
		}
		setContentView(R.layout.cookbook_search_list_result);
		// Call order matters: initData creates the adapter that initListView attaches, and
		// initWidgets finds mContainer, which initListView inflates into and adds to.
		initData();
		initWidgets();
		initListView();

		mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{

			@Override
			public void onGlobalLayout()
			{
				// The listener removes itself first, so the page size is read and the first fetch
				// is posted only once and not on every later layout.
				mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// 获取单页条数
				getPageNum();
			}
		});
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Running fetches are cancelled with interruption when the screen leaves the foreground.
		if (mUpdateTask != null && AsyncTask.Status.RUNNING == mUpdateTask.getStatus())
		{
			mUpdateTask.cancel(true);
		}
		if (mGetRecipeNumTask != null && AsyncTask.Status.RUNNING == mGetRecipeNumTask.getStatus())
		{
			mGetRecipeNumTask.cancel(true);
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	private void initData()
	{
		mCookbookSearchResultListAdapter = new CookbookSearchResultListAdapter(this);
		// The adapter shares this list instance, so handleMessage appends to it directly and then
		// calls notifyDataSetChanged.
		mCookbookSearchResultListAdapter.setData(mCookbookIngredientBeansList);
	}

	private void initListView()
	{
		mViewHolder = LayoutInflater.from(mContext).inflate(R.layout.cookbook_search_list_layout, mContainer, false);
		mPullRefreshListView = (PullToRefreshListView) mViewHolder.findViewById(R.id.cookbook_search_ingredient_list);
		mPullRefreshListView.setAdapter(mCookbookSearchResultListAdapter);

		// Only pulling up from the end is enabled, and that pull requests the next page.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // 增加头部
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.head_view_layout, mPullRefreshListView.getRefreshableView(), false);
        ViewGroup.LayoutParams layoutParams = mHeaderView.getLayoutParams();
        layoutParams.height = 40;
        mHeaderView.setLayoutParams(layoutParams);
        mPullRefreshListView.getRefreshableView().addHeaderView(mHeaderView);

		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The first two list positions are not results; position p maps to result p - 2.
				// Position 2 opens the first bean, and position size + 1 opens the last.
				if (position >= 2 && position <= mCookbookIngredientBeansList.size() + 1)
				{
					Intent intent = new Intent(CookbookSearchResultListActivity.this, RecipeDetailActivity.class);
					intent.putExtra("_id", mCookbookIngredientBeansList.get(position - 2).getId());
					startActivity(intent);
				}
			}
		});
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Only resets the page number; no fetch starts here.
				mCurPageIndex = 1;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Drops a result that was delivered but not yet handled, so an older page cannot
				// be appended after this new request starts.
				if (mHandler.hasMessages(1990))
				{
					mHandler.removeMessages(1990);
				}
				if (isToNoticeNoNet())
				{
					mPullRefreshListView.onRefreshComplete();
					return;
				}
				if (mUpdateTask != null && AsyncTask.Status.RUNNING == mUpdateTask.getStatus())
				{
					// The old task is cancelled without interruption and replaced by a new fetch
					// for the current page.
					mUpdateTask.cancel(false);
				}
				mUpdateTask = asnycExecute(mupdateCookbookListByIngredientCallBack, mKeyWord);
			}
		});

		mContainer.addView(mViewHolder);
		// 展示无网或者 loading
		int state = UIHelper.isNetworkConnected(mContext) ? 0 : 2;
		showEmptyView(state, null);
	}

	private void initWidgets()
	{
		mRootView = findViewById(R.id.root_view);
		mTitleView = findViewById(R.id.search_layout);
		mBackImageButton = (ImageButton) findViewById(R.id.btn_left);
		mBackImageButton.setOnClickListener(this);
		mTitleView.setOnClickListener(this);
		setSubPageTitle(this.mKeyWord);

		mContainer = (FrameLayout) findViewById(R.id.layout);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}

	/**
	 * 提示无网络
	 * 
	 */
	private boolean isToNoticeNoNet()
	{
		// Returns true after showing a toast when offline, so callers stop before fetching.
		if (!UIHelper.isNetworkConnected(mContext))
		{
			RecipeConstants.RecipeShowToast(mContext, -1);
			return true;
		}
		return false;
	}

	private SnBaseActivity.callBack mupdateCookbookListByIngredientCallBack = new SnBaseActivity.callBack()
	{

		@Override
		public void runCall(Object... args)
		{
			if (args == null)
			{
				return;
			}
			String keyWord = (String) args[0];
			Message msg = mHandler.obtainMessage();
			msg.what = 1990;
			// The message starts as a failure; only a parsed, non-null response switches arg1 to 1
			// and attaches the list.
			msg.arg1 = 0;
			// The request carries the keyword, the current page number and the page size, both
			// numbers as decimal strings.
			String result = MSCPacket.c("https://home.meishichina.com/apps/client/open_api.php", new MSCPacket("common_recipemainingredient", keyWord, String.valueOf(mCurPageIndex), String
					.valueOf(mPageNum)).a());
			if (result != null)
			{
				try
				{
					// The text must first parse as a JSON object; it is then serialized again and
					// mapped by Gson onto the response bean.
					JSONObject jsonObject = new JSONObject(result);
					String ingredientList = jsonObject.toString();
					HttpQueryCookbookIngredientBean data = new Gson().fromJson(ingredientList, HttpQueryCookbookIngredientBean.class);
					if (data == null)
					{
						mHandler.sendMessage(msg);
						return;
					}
					Bundle b = new Bundle();
					ArrayList<CookbookIngredientBean> ingredientBeanList = data.getCommon_recipemainingredient();
					msg.arg1 = 1;
					b.putParcelableArrayList("query_result_arraylist", ingredientBeanList);
					msg.setData(b);
					mHandler.sendMessage(msg);
					// Returns here so the success message is not followed by the failure send
					// below.
					return;
				}
				catch (JSONException e)
				{
					// Parse errors are only logged; control falls through to send the failure
					// message.
					LogX.e(LOG_TAG, e.getMessage());
				}
				catch (JsonSyntaxException e)
				{
					LogX.e(LOG_TAG, e.getMessage());
				}
			}
			else
			{
				Log.e(LOG_TAG, "响应JSON:失败");
			}
			mHandler.sendMessage(msg);
		}
	};

	/**
	 * 展示空View
	 * 
	 * @param state
	 */
	private void showEmptyView(int state, String noDataTip)
	{
		View emptyView = null;
		// State 0 shows loading, 2 shows no network with a retry handler, and 1 shows no results
		// with noDataTip; any other value leaves the empty view unchanged. Each view is built once
		// and then reused.
		switch (state)
		{
			case 0:
				// Show Loading
				if (mLoadingView == null)
				{
					mLoadingView = NoDateViewUtils.initLoadView(this);
				}
				emptyView = mLoadingView;
				break;
			case 2:
				// No net work
				if (mNoNetView == null)
				{
					mNoNetView = NoDateViewUtils.initNoNetView(this, new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							if (isToNoticeNoNet())
							{
								return;
							}
							mUpdateTask = asnycExecute(mupdateCookbookListByIngredientCallBack, mKeyWord);
						}
					});
				}
				emptyView = mNoNetView;
				break;
			case 1:
				// No Data
				if (mNoDataView == null)
				{
					mNoDataView = initNoDataView(this, noDataTip);
				}
				else
				{
					// On reuse only the tip text is replaced; if the text view is not found, the
					// old text stays.
					TextView txt = (TextView) mNoDataView.findViewById(R.id.helpless_tv);
					if (txt != null)
					{
						txt.setText(noDataTip);
					}
				}
				emptyView = mNoDataView;
				break;
			default:
				return;
		}
		mPullRefreshListView.setEmptyView(emptyView);
	}

	/**
	 * 设置到底了，再上拉时显示
	 */
	private void showLoadOver()
	{
		// Applies once: the end-of-list loading layout shows the "no more" text at every pull
		// stage and drops its drawable.
		if (!mAllDataGotten)
		{
			ILoadingLayout endLable = mPullRefreshListView.getLoadingLayoutProxy(false, true);
			Resources mRes = getResources();
			String str = mRes.getString(R.string.txt_no_more);
			endLable.setPullLabel(str);
			endLable.setRefreshingLabel(str);
			endLable.setReleaseLabel(str);
			endLable.setLoadingDrawable(null);
			mAllDataGotten = true;
		}
	}

	/**
	 * 搜索无结果
	 * 
	 * @param searchContent
	 */
	private void showSearchNull(String searchContent)
	{
		Resources mRes = getResources();
		String noRecommondStr = mRes.getString(R.string.txt_noresult_prefix);
		String noRecommondSuffix = mRes.getString(R.string.txt_noresult_suffix);
		StringBuilder buffer = new StringBuilder(noRecommondStr);
		buffer.append("\"");
		int charLength = 0;
		if (!TextUtils.isEmpty(searchContent))
		{
			// Truncates the keyword by display width, counting ASCII characters as 1 and all
			// others as 2, and keeps at most 12 units. A 14-letter ASCII keyword keeps 12 letters
			// and gets "...", while 7 non-ASCII characters keep 6 (12 units) and also get "...".
			for (int i = 0; charLength <= 12 && i < searchContent.length(); i++)
			{
				char tChar = searchContent.charAt(i);
				if (tChar < 128)
				{
					charLength++;
				}
				else
				{
					charLength += 2;
				}
				if (charLength <= 12)
				{
					buffer.append(tChar);
				}
			}
		}
		// The loop stops once the count passes 12 and does not append that character, so the
		// ellipsis appears exactly when the keyword was cut.
		if (charLength > 12)
		{
			buffer.append("...");
		}
		buffer.append("\"").append(noRecommondSuffix);
		showEmptyView(1, buffer.toString());
	}

	/**
	 * 调整当前的页码
	 * 
	 * @param size
	 */
	private void adjustPageIndex(int size)
	{
		// Ceiling of size / mPageNum: 40 items at 20 per page give 2, and 41 give 3.
		int page = size / mPageNum;
		if (size % mPageNum != 0)
		{
			page++;
		}
		mCurPageIndex = page;
	}

	/**
	 * 获取单页条数
	 */
	private int getPageNum()
	{
		// Raises mPageNum to at least 20; it starts at 20, so here it stays 20. Posting 1989 then
		// starts the first fetch.
		if (this.mPageNum < DEFAULT_PAGE_ITEM_NUM)
		{
			this.mPageNum = DEFAULT_PAGE_ITEM_NUM;
		}
		mHandler.sendEmptyMessage(1989);
		return mPageNum;
	}
}
