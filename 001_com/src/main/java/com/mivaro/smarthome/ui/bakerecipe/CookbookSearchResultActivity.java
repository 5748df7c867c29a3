/*
 * Shows recipes fetched page by page from a remote open API in a pull-to-refresh grid: three
 * columns for online results, one column otherwise, plus a health-recipe mode set by intent
 * extras. onCreate turns the extras into result type, category, keyword and cookbook id, and
 * initWidgets picks the one adapter and backing list that match. After the first layout pass,
 * getPageNum fixes the page size and posts MSC_GET_PAGENUM, whose handler sends the first request;
 * pull-up gestures and the no-network retry send later ones. Each request goes through
 * MSCSRequest, which posts its reply to handleMsg, where it is parsed by category, appended, and
 * the page index advanced.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.msc.opensdk.MSCPacket;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.SnBaseActivity;
import com.mivaro.smarthome.bean.http.HttpQueryCookbookBean;
import com.mivaro.smarthome.bean.http.HttpQueryCookbookHotBean;
import com.mivaro.smarthome.bean.http.HttpQueryCookbookNewRecipeBean;
import com.mivaro.smarthome.bean.http.HttpQueryCookbookNewUserBean;
import com.mivaro.smarthome.bean.http.HttpQueryCookbookRecommendBean;
import com.mivaro.smarthome.bean.recipe.CookbookBean;
import com.mivaro.smarthome.bean.recipe.CookbookHotBean;
import com.mivaro.smarthome.bean.recipe.CookbookNewRecipeBean;
import com.mivaro.smarthome.bean.recipe.CookbookNewUserBean;
import com.mivaro.smarthome.bean.recipe.CookbookRecommendBean;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NoDateViewUtils;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.view.pulltorefresh.ILoadingLayout;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CookbookSearchResultActivity extends SmartHomeBaseActivity implements AdapterView.OnItemClickListener,
                                                                                   Handler.Callback, View.OnClickListener {
    /**
     * Page size for the three-column layout; getPageNum raises mPageNum to at least this value, so
     * online requests ask for 18 items per page.
     */
    private static final int DEFAULT_PAGE_NUM = 18; // 基本页数三栏显示

    /**
     * Page size for the one-column layout, applied by getPageNum when the result type is not
     * online.
     */
    private static final int DEFAULT_PAGE_NUM_ONE_COLUM = 10; // 基本页数一栏显示

    private static final String LOG_TAG = CookbookSearchResultActivity.class.getSimpleName();

    /**
     * One of the CATEGORY_TYPE_ values. It selects the request method, the reply bean class, the
     * backing list and the adapter, and it must hold the same value in all of those places. It
     * comes from the intent and can be overridden in onCreate.
     */
    private int mCategoryType;

    /**
     * SEARCH_RESULT_TYPE_ONLINE gives the three-column grid and the category-specific requests;
     * any other value gives one column and the collect request.
     */
    private int mResultType;

    private View mRootView;

    private String mKeyWord;

    private RelativeLayout mTitleLayout;

    private ImageButton mBackImageButton;

    private GridView mGridView;

    /**
     * The adapter set on the grid. initWidgets creates exactly one of the five typed adapters
     * below and stores it here, so the other four stay null for this instance.
     */
    private BaseAdapter mBaseAdapter;

    private CookbookSearchResultGridAdapter mCookbookSearchResultGridAdapter;

    private CookbookSearchResultGridOneColumAdapter mCookbookSearchResultGridOneColumAdapter;

    private CookbookSearchResultHotGridAdapter mCookbookSearchResultHotGridAdapter;

    private CookbookSearchResultNewUserGridAdapter mCookbookSearchResultNewUserGridAdapter;

    private CookbookSearchResultNewRecipeGridAdapter mCookbookSearchResultNewRecipeGridAdapter;

    private String mCookBookId;

    /**
     * 3 for online results, otherwise 1. Set in onCreate before initWidgets applies it to the
     * grid.
     */
    private int mColumNum;

    /**
     * Items per request. It stays 0 until getPageNum runs after the first layout. adjustPageIndex
     * divides by it, so it must be non-zero before any page reply is parsed.
     */
    private int mPageNum;

    /**
     * 1-based index of the next page to request. It is recomputed from the list size after each
     * non-empty reply, and reset to 1 by pull-down.
     */
    private int mCurPageIndex = 1;

    /**
     * Total item count read from an MSC_GET_TOTAL_ITEMS reply, or -1 when unknown or when that
     * request failed.
     */
    private int mTotalItems = -1;

    /**
     * Set by showLoadOver so the "no more" labels are applied only the first time an empty later
     * page comes back.
     */
    private boolean mAllDataGotten;

    // 刷新控件
    private PullToRefreshGridView mPullToRefreshGridView;

    private View mLoadingView; // 加载进度

    private View mNoNetView; // 网络问题提示

    private View mNoDataView; // 暂无数据提示

    /**
     * Task returned by the most recent asnycExecuteEx call; onDestroy cancels it if it is still
     * running.
     */
    private AsyncTask<?, ?, ?> mUpdateTask;

    private AsyncTask<?, ?, ?> mGetRecipeNumTask;

    /**
     * Built at construction with this activity as its callback. Messages posted by MSCSRequest are
     * therefore dispatched to handleMessage on the looper of the thread that constructed the
     * activity.
     */
    private Handler mHandler = new Handler(this);

    /**
     * Backing list for the tag category. handleMsg appends each new page here, then notifies
     * mCookbookSearchResultGridAdapter, which was given this list in initWidgets.
     */
    private List<CookbookBean> mSearchCookbookBeans = new ArrayList<CookbookBean>();

    /**
     * Backing list for non-online results. It is filled only by the collect branch of handleMsg
     * and shown by the one-column adapter.
     */
    private List<CookbookRecommendBean> mCookbookRecommendBeansList = new ArrayList<CookbookRecommendBean>();

    /**
     * The three lists below work like the two above, each paired with the adapter of its category
     * in initWidgets, handleMsg and onItemClick.
     */
    private List<CookbookHotBean> mSearchCookbookHotBeansList = new ArrayList<CookbookHotBean>(); // 热门

    private List<CookbookNewUserBean> mCookbookNewUserBeansList = new ArrayList<CookbookNewUserBean>(); // 玩家新作

    private List<CookbookNewRecipeBean> mCookbookNewRecipeBeansList = new ArrayList<CookbookNewRecipeBean>(); // 最近跟新

    /**
     * Value of mRecipeType when the intent carries no recipe type extra; it selects the default
     * title color.
     */
    private static final int RECIPE_TYPE_DEFAULT = -1;

    /**
     * Health mode. onCreate replaces the keyword and cookbook id and forces the online
     * three-column layout. The title gets its own color and text, and onItemClick forwards this
     * type to the detail screen.
     */
    private static final int RECIPE_TYPE_HEALTHY = 999;

    private static final String EXTRA_RECIPE_TYPE = "drarebex_health_recipe_type";

    /**
     * Intent extra read only in health mode; its value becomes the cookbook id sent with tag
     * requests.
     */
    private static final String EXTRA_USER_ATTR = "userAttr";

    private static final int SEARCH_RESULT_TYPE_ONLINE = 1;

    private static final int CATEGORY_TYPE_TAG = 1;

    private static final int CATEGORY_TYPE_HOT = 2;

    private static final int CATEGORY_TYPE_NEW_USER = 3;

    private static final int CATEGORY_TYPE_COLLECT = 4;

    private static final int CATEGORY_TYPE_NEW_RECIPE = 5;

    /**
     * States passed to showEmptyView; any other code returns without changing the grid's empty
     * view.
     */
    private static final int EMPTY_STATE_LOADING = 0;

    private static final int EMPTY_STATE_NO_DATA = 1;

    private static final int EMPTY_STATE_NO_NET = 2;

    private int mRecipeType = RECIPE_TYPE_DEFAULT;

    private String userAttr; // 减肥瘦身去该值

    /**
     * Message codes handled by handleMessage: MSC_GET_PAGENUM starts a load,
     * MSC_REFRESH_ITEMS_BY_CATEGORY carries a page reply, MSC_GET_TOTAL_ITEMS carries a count
     * reply, and MSC_REFRESH_COMPLETE stops the refresh animation.
     */
    private static final int MSC_GET_PAGENUM = 1989;

    private static final int MSC_REFRESH_ITEMS_BY_CATEGORY = 1990;

    private static final int MSC_GET_TOTAL_ITEMS = 1991;

    private static final int MSC_REFRESH_COMPLETE = 1992;

    /**
     * Sends one request to the open API and posts the outcome to handler under the given what
     * code. The call returns the reply string directly, so this must run off the UI thread; here
     * it runs inside the asyncCallBack objects. arg1 is 1 only when a non-null reply parses as a
     * JSON object. In that case obj holds the method name and the data bundle holds the reply
     * under "query_result_string". Otherwise arg1 stays 0 and no data is attached.
     */
    public static void MSCSRequest(Handler handler, int what, String method, String... extra) {
        final String url = "https://home.meishichina.com/apps/client/open_api.php";
        Message message = new Message();
        message.what = what;
        message.arg1 = 0;

        // The method name and the caller's extra strings, in order, make up the request. The
        // callbacks below pass cookbook id, page index and page size, or only the last two.
        MSCPacket mscPackt = new MSCPacket(method, extra);
        // 执行
        String result = MSCPacket.c(url, mscPackt.a());
        if (result != null) {
    		/*
			 * 结果说明：将message.arg1设置为1，其它错误情况都为0；
			 *
			 * 结果处理： 1, 结果字符串放在message.getData()的"query_result_string"键当中；
			 * 2, 方法名放在message.obj当中；
			 */
            try {
                // Parsing into a JSONObject rejects replies that are not a single JSON object. A
                // JSONException skips the lines that set arg1, so the receiver sees a failure.
                String queryResultString = new JSONObject(result).toString();

                message.arg1 = 1;
                message.obj = method;

                Bundle resultBundle = new Bundle();
                resultBundle.putString("query_result_string", queryResultString);
                message.setData(resultBundle);
            } catch (JSONException e) {
                LogX.e(LOG_TAG, e.getMessage());
            } catch (JsonSyntaxException e) {
                LogX.e(LOG_TAG, e.getMessage());
            }
        } else {
            message.arg1 = 0;
        }
        // Posted on success and failure alike, so the receiver always gets a reply it can use to
        // end the refresh animation.
        handler.sendMessage(message);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the title back button is registered with this listener, in initWidgets.
        switch (v.getId()) {
            case R.id.btn_left:
                // 回退
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the screen defaults to online three-column results.
        mResultType = getIntent().getIntExtra("search_type", SEARCH_RESULT_TYPE_ONLINE);

        mKeyWord = getIntent().getStringExtra("search_keyword");
        mCookBookId = getIntent().getStringExtra("cookbook_id");

        mCategoryType = getIntent().getIntExtra("category_type", CATEGORY_TYPE_TAG);

        // A cookbook id equal to the first entry of the hotclassify_name_id array switches the
        // screen to the newest-recipe category, whatever category_type said.
        String[] hotClassfyNames = getResources().getStringArray(R.array.hotclassify_name_id);
        if (mCookBookId != null && hotClassfyNames != null && hotClassfyNames.length > 0
                && mCookBookId.equals(hotClassfyNames[0])) {
            mCategoryType = CATEGORY_TYPE_NEW_RECIPE;
        }

        if (SEARCH_RESULT_TYPE_ONLINE == mResultType) {
            mColumNum = 3;
        } else {
            mColumNum = 1;
        }

        setContentView(R.layout.cookbook_search_result);

        // Health mode is applied after the checks above and overrides them. The keyword becomes a
        // fixed string, the cookbook id comes from the user attribute extra, and the layout is
        // forced to online three columns. With a non-empty attribute, the category from the intent
        // (or the newest-recipe override) is kept. With an empty one, the hot list is loaded
        // instead.
        mRecipeType = getIntent().getIntExtra(EXTRA_RECIPE_TYPE, RECIPE_TYPE_DEFAULT);
        if (mRecipeType == RECIPE_TYPE_HEALTHY) {
            userAttr = getIntent().getStringExtra(EXTRA_USER_ATTR);
            mKeyWord = "\u51cf\u80a5\u7626\u8eab";
            mCookBookId = userAttr;
            mResultType = SEARCH_RESULT_TYPE_ONLINE;
            mColumNum = 3;
            if (TextUtils.isEmpty(mCookBookId)) {
                mCategoryType = CATEGORY_TYPE_HOT; // 全部的时候需要请求该值
            }
        }

        // initWidgets reads mRecipeType, mResultType, mCategoryType, mColumNum and mKeyWord, so it
        // must run after all of them are settled.
        initWidgets();
    }

    /**
     * Binds the views and picks the adapter and list by result type and category. It then sizes
     * the grid, registers the refresh and click listeners, and shows the loading or no-network
     * view. The first request is deferred until the root view has been laid out.
     */
    private void initWidgets() {
        mRootView = findViewById(R.id.root_view);

        mTitleLayout = (RelativeLayout) findViewById(R.id.search_result_title);
        // Any other recipe type keeps the layout's own title background.
        if (mRecipeType == RECIPE_TYPE_DEFAULT) {
            mTitleLayout.setBackgroundResource(R.color.recipe_title);

        } else if (mRecipeType == RECIPE_TYPE_HEALTHY) {
            mTitleLayout.setBackgroundResource(R.color.fat_scale_main_color);
        }

        mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.search_cookbook_gridview);
        mGridView = mPullToRefreshGridView.getRefreshableView();

        mBackImageButton = (ImageButton) findViewById(R.id.btn_left);
        mBackImageButton.setOnClickListener(this);

        if (mRecipeType == RECIPE_TYPE_HEALTHY) {
            setSubPageTitle("\u5065\u5eb7\u98df\u8c31");
        } else {
            setSubPageTitle(mKeyWord);
        }

        // Only the pull-from-end gesture is enabled; it drives onPullUpToRefresh, which fetches
        // the next page.
        mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // This branch order must mirror the branches in handleMsg and onItemClick, which read the
        // list of the same category.
        if (SEARCH_RESULT_TYPE_ONLINE == mResultType) {
            if (CATEGORY_TYPE_HOT == mCategoryType) {
                mCookbookSearchResultHotGridAdapter = new CookbookSearchResultHotGridAdapter(this);
                mBaseAdapter = mCookbookSearchResultHotGridAdapter;
                mCookbookSearchResultHotGridAdapter.setData(mSearchCookbookHotBeansList);

            } else if (CATEGORY_TYPE_NEW_USER == mCategoryType) {
                mCookbookSearchResultNewUserGridAdapter = new CookbookSearchResultNewUserGridAdapter(this);
                mBaseAdapter = mCookbookSearchResultNewUserGridAdapter;
                mCookbookSearchResultNewUserGridAdapter.setData(mCookbookNewUserBeansList);

            } else if (CATEGORY_TYPE_NEW_RECIPE == mCategoryType) {
                mCookbookSearchResultNewRecipeGridAdapter = new CookbookSearchResultNewRecipeGridAdapter(this);
                mBaseAdapter = mCookbookSearchResultNewRecipeGridAdapter;
                mCookbookSearchResultNewRecipeGridAdapter.setData(mCookbookNewRecipeBeansList);
            } else {
                mCookbookSearchResultGridAdapter = new CookbookSearchResultGridAdapter(this);
                mBaseAdapter = mCookbookSearchResultGridAdapter;
                mCookbookSearchResultGridAdapter.setData(mSearchCookbookBeans);
            }
        } else {
            mCookbookSearchResultGridOneColumAdapter = new CookbookSearchResultGridOneColumAdapter(this);
            mBaseAdapter = mCookbookSearchResultGridOneColumAdapter;
            mCookbookSearchResultGridOneColumAdapter.setData(mCookbookRecommendBeansList);
        }

        mGridView.setAdapter(mBaseAdapter);
        mGridView.setNumColumns(mColumNum);

        boolean specialFactory = isSpecialFactory();
        // A 48 dp title height, applied further down unless isSpecialFactory matched.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.height = DensityUtils.dip2px(mContext, 48);

        if (SEARCH_RESULT_TYPE_ONLINE == mResultType) {
            mGridView.setHorizontalSpacing(20);
            mGridView.setVerticalSpacing(30);
            // Fixed pixel sizes: three columns take 630 px before spacing.
            mGridView.setColumnWidth(210);

            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mPullToRefreshGridView
                    .getLayoutParams();
            if (marginLayoutParams != null && !specialFactory) {
                // 三栏宽度之外的剩余空间，取四分之一作为左右边距
                int margin = (mWinWidth - 210 * 3);
                margin = margin >> 2;
                if (margin > 0) {
                    marginLayoutParams.setMargins(margin, 0, margin, 0);
                    mPullToRefreshGridView.setLayoutParams(marginLayoutParams);
                }
            }

        } else {
            mGridView.setHorizontalSpacing(0);
            mGridView.setVerticalSpacing(5);
            // A single column as wide as the window.
            mGridView.setColumnWidth(mWinWidth);
        }

        // 适配三星手机
        if (!specialFactory) {
            mTitleLayout.setLayoutParams(layoutParams);
        }

        mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Restarts at page 1 for the request sent below.
                mCurPageIndex = 1;

                // Drops a queued page reply so it is not parsed after this new request has been
                // chosen.
                if (mHandler.hasMessages(MSC_REFRESH_ITEMS_BY_CATEGORY)) {
                    mHandler.removeMessages(MSC_REFRESH_ITEMS_BY_CATEGORY);
                }

                // Offline: the toast is shown and the animation stopped here, because no reply
                // will arrive to stop it.
                if (isToNoticeNoNet()) {
                    mPullToRefreshGridView.onRefreshComplete(); // 取消动画

                    return;
                }

                // Tag requests send the cookbook id before page index and page size. Hot, new-user
                // and newest-recipe requests send only the last two.
                if (SEARCH_RESULT_TYPE_ONLINE == mResultType) {
                    if (CATEGORY_TYPE_HOT == mCategoryType) {
                        mUpdateTask = asnycExecuteEx(mupdateCookbookHotCallBack, String.valueOf(mCurPageIndex),
                                                     String.valueOf(mPageNum));

                    } else if (CATEGORY_TYPE_NEW_USER == mCategoryType) {
                        mUpdateTask = asnycExecuteEx(mupdateCookbookNewUserCallBack, String.valueOf(mCurPageIndex),
                                                     String.valueOf(mPageNum));
                    } else if (CATEGORY_TYPE_NEW_RECIPE == mCategoryType) {
                        mUpdateTask = asnycExecuteEx(mupdateCookbookNewRecipeCallBack, String.valueOf(mCurPageIndex),
                                                     String.valueOf(mPageNum));
                    } else {
                        mUpdateTask = asnycExecuteEx(mupdateCookbookCallBack, mCookBookId, String.valueOf(mCurPageIndex),
                                                     String.valueOf(mPageNum));
                    }

                } else {
                    // Non-online results always use the collect request with the cookbook id.
                    mUpdateTask = asnycExecuteEx(mupdateCookbookCollectCallBack, mCookBookId,
                                                 String.valueOf(mCurPageIndex), String.valueOf(mPageNum));
                }
            }

            // Requests mCurPageIndex, which handleMsg has already moved past the last page
            // received, so each pull fetches the following page.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                if (mHandler.hasMessages(MSC_REFRESH_ITEMS_BY_CATEGORY)) {
                    mHandler.removeMessages(MSC_REFRESH_ITEMS_BY_CATEGORY);
                }

                if (isToNoticeNoNet()) {
                    mPullToRefreshGridView.onRefreshComplete();
                    return;
                }

                if (SEARCH_RESULT_TYPE_ONLINE == mResultType) {
                    if (CATEGORY_TYPE_HOT == mCategoryType) {
                        mUpdateTask = asnycExecuteEx(mupdateCookbookHotCallBack, String.valueOf(mCurPageIndex),
                                                     String.valueOf(mPageNum));

                    } else if (CATEGORY_TYPE_NEW_USER == mCategoryType) {
                        mUpdateTask = asnycExecuteEx(mupdateCookbookNewUserCallBack, String.valueOf(mCurPageIndex),
                                                     String.valueOf(mPageNum));
                    } else if (CATEGORY_TYPE_NEW_RECIPE == mCategoryType) {
                        mUpdateTask = asnycExecuteEx(mupdateCookbookNewRecipeCallBack, String.valueOf(mCurPageIndex),
                                                     String.valueOf(mPageNum));
                    } else {
                        mUpdateTask = asnycExecuteEx(mupdateCookbookCallBack, mCookBookId, String.valueOf(mCurPageIndex),
                                                     String.valueOf(mPageNum));
                    }
                } else {
                    mUpdateTask = asnycExecuteEx(mupdateCookbookCollectCallBack, mCookBookId,
                                                 String.valueOf(mCurPageIndex), String.valueOf(mPageNum));
                }
            }
        });

        // No request has been sent yet. The grid shows the loading view, or the no-network view
        // whose click retries the load.
        showEmptyView(
                      UIHelper.isNetworkConnected(mContext) ? EMPTY_STATE_LOADING
                              : EMPTY_STATE_NO_NET, null);

        // Inverts whatever the control's current setting is, rather than setting a fixed value.
        mPullToRefreshGridView.setScrollingWhileRefreshingEnabled(!mPullToRefreshGridView
                .isScrollingWhileRefreshingEnabled()); // 反向

        mGridView.setOnItemClickListener(this);

        // Waits for the first layout pass before loading. The listener removes itself on its first
        // call, so getPageNum runs only once.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                getPageNum();
            }
        });
    }

    // 判断是否是三星的手机
    private boolean isSpecialFactory() {
        // Matches the device brand case-insensitively against one manufacturer name. On a match,
        // initWidgets keeps the layout's default title height and grid margins.
        String brand = Build.BRAND;
        if (brand != null) {
            if (brand.equalsIgnoreCase("samsung")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns an item count into a page count by ceiling division; callers then add 1 to get the
     * next page. Example with mPageNum 18: 36 items give 2, so the next page is 3. 20 items give
     * 20 / 18 = 1, plus 1 for the remainder of 2, which is 2, so the next page is also 3.
     */
    private void adjustPageIndex(int totalCount) {
        int pageNum = totalCount / mPageNum;
        if (0 != totalCount % mPageNum) {
            pageNum++;
        }
        mCurPageIndex = pageNum;
    }

    /**
     * When offline, shows the no-network toast and returns true; every caller then skips its
     * request.
     */
    private boolean isToNoticeNoNet() {
        if (!UIHelper.isNetworkConnected(mContext)) {
            // 显示无网络提示
            RecipeConstants.RecipeShowToast(mContext, -1);
            return true;
        }
        return false;
    }

    /**
     * Replaces all three pull-up labels with the no-more text and removes the loading drawable.
     * After the first call, the flag makes later calls do nothing.
     */
    private void showLoadOver() {
        if (!mAllDataGotten) {
            // 上拉提示统一改为“没有更多”
            ILoadingLayout pullLabel = mPullToRefreshGridView.getLoadingLayoutProxy(false, true);
            String showString = getResources().getString(R.string.txt_no_more);
            pullLabel.setPullLabel(showString);
            pullLabel.setRefreshingLabel(showString);
            pullLabel.setReleaseLabel(showString);
            pullLabel.setLoadingDrawable(null);
            mAllDataGotten = true;
        }
    }

    /**
     * Width limit for the keyword in the no-result text. ASCII characters count 1 and all others
     * count 2.
     */
    private static final int MAX_CHARS_NUM = 12;

    /**
     * Builds the prefix, the quoted and possibly shortened keyword, and the suffix, then shows the
     * result as the no-data view. A null or empty keyword gives empty quotes.
     */
    private void showSearchNull(String keyword) {
        String strFirst = getResources().getString(R.string.txt_noresult_prefix);
        String strLast = getResources().getString(R.string.txt_noresult_suffix);

        StringBuilder strBuilder = new StringBuilder(strFirst);
        strBuilder.append("\"");
        int currCount = 0;
        if (!TextUtils.isEmpty(keyword)) {
            int currIndex = 0;
            char currValue = 0;
            // Example: with 13 ASCII characters, the first 12 are appended, the 13th raises the
            // count to 13 and is dropped, the loop stops and "..." is added. With wide characters,
            // six reach exactly 12 and a seventh makes 14, so six are shown followed by "...".
            // Exactly 12 ASCII characters end at the string's end with no ellipsis.
            while (currCount <= MAX_CHARS_NUM && currIndex < keyword.length()) {
                currValue = keyword.charAt(currIndex++);
                if (currValue < 128) {
                    currCount++;
                } else {
                    currCount += 2;
                }

                if (currCount <= MAX_CHARS_NUM) {
                    strBuilder.append(currValue);
                }
            }
        }
        if (currCount > MAX_CHARS_NUM) {
            strBuilder.append("...");
        }
        strBuilder.append("\"").append(strLast);

        showEmptyView(EMPTY_STATE_NO_DATA, strBuilder.toString());
    }

    /**
     * Handles a page reply. The reply is parsed with the bean class for mCategoryType. In each
     * category, a null list or an empty first page shows the no-result text. An empty later page
     * shows the no-more labels. A non-empty page is appended and the page index advanced.
     */
    private void handleMsg(Message msg) {
        if (msg.what == MSC_REFRESH_ITEMS_BY_CATEGORY) {
            // Stopped before any parsing so the animation ends on every path, including the early
            // returns.
            mPullToRefreshGridView.onRefreshComplete();
            if (msg.arg1 == 0) { // 标识网络连接失败
                // arg1 0 means the request returned nothing or its reply was not a JSON object;
                // pull-up loading is then turned off.
                mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED); // 关闭上拉加载

            } else {
                // 解析
                Bundle resultBundle = msg.getData();
                String methodString = (String) msg.obj;
                String queryResultString = resultBundle.getString("query_result_string");
                if (methodString != null && queryResultString != null) {
                    Gson gson = new Gson();

                    // The parser is chosen by mCategoryType alone, so it relies on the request
                    // having been chosen by the same value.
                    if (CATEGORY_TYPE_TAG == mCategoryType) {
                        try {
                            HttpQueryCookbookBean queryCookbookBean = gson.fromJson(queryResultString,
                                                                                    HttpQueryCookbookBean.class);
                            if (queryCookbookBean == null) {
                                return;
                            }
                            ArrayList<CookbookBean> currCookbookBeans = queryCookbookBean
                                    .getCommon_getRecipeCategoryList();
                            if (currCookbookBeans != null) {
                                // An empty page with nothing loaded yet means no results. An empty
                                // page after earlier data means the end has been reached.
                                if (currCookbookBeans.size() == 0 && mSearchCookbookBeans.size() == 0) {
                                    // 当返回数据为0,并且本地数据为0时候显示
                                    showSearchNull(mKeyWord);
                                } else if (currCookbookBeans.size() == 0) {
                                    // 当返回数据为0,数据显示完成
                                    showLoadOver();
                                    return;
                                } else {
                                    // Appended at the end, so earlier pages keep their grid
                                    // positions.
                                    mSearchCookbookBeans.addAll(mSearchCookbookBeans.size(), currCookbookBeans);
                                    mCookbookSearchResultGridAdapter.notifyDataSetChanged();
                                }
                                // The next page is derived from the total count held. Example with
                                // page size 18: after a first page of 18 items, adjustPageIndex
                                // gives 1 and the increment gives 2.
                                adjustPageIndex(mSearchCookbookBeans.size());
                                mCurPageIndex++;
                            } else {
                                showSearchNull(mKeyWord);
                            }
                        } catch (JsonSyntaxException e) {
                            LogX.e(LOG_TAG, "handleMsg exception = " + e.toString());
                        }

                    } else if (CATEGORY_TYPE_HOT == mCategoryType) {
                        try {
                            HttpQueryCookbookHotBean queryCookbookBean = gson.fromJson(queryResultString,
                                                                                       HttpQueryCookbookHotBean.class);
                            if (queryCookbookBean == null) {
                                return;
                            }
                            ArrayList<CookbookHotBean> currCookbookBeans = queryCookbookBean
                                    .getCommon_getHotRecipeList();
                            if (currCookbookBeans != null) {
                                if (currCookbookBeans.size() == 0 && mSearchCookbookHotBeansList.size() == 0) {
                                    showSearchNull(mKeyWord);
                                } else if (currCookbookBeans.size() == 0) {
                                    showLoadOver();
                                    return;
                                } else {
                                    mSearchCookbookHotBeansList.addAll(mSearchCookbookHotBeansList.size(),
                                                                       currCookbookBeans);
                                    mCookbookSearchResultHotGridAdapter.notifyDataSetChanged();
                                }
                                adjustPageIndex(mSearchCookbookHotBeansList.size());
                                mCurPageIndex++;
                            } else {
                                showSearchNull(mKeyWord);
                            }
                        } catch (JsonSyntaxException e) {
                            LogX.e(LOG_TAG, "handleMsg exception = " + e.toString());
                        }

                    } else if (CATEGORY_TYPE_NEW_USER == mCategoryType) {
                        try {
                            HttpQueryCookbookNewUserBean queryCookbookBean = gson.fromJson(queryResultString,
                                                                                           HttpQueryCookbookNewUserBean.class);
                            if (queryCookbookBean == null) {
                                return;
                            }
                            ArrayList<CookbookNewUserBean> currCookbookBeans = queryCookbookBean
                                    .getCommon_getDuringRecipeList();
                            if (currCookbookBeans != null) {
                                if (currCookbookBeans.size() == 0 && mCookbookNewUserBeansList.size() == 0) {
                                    showSearchNull(mKeyWord);
                                } else if (currCookbookBeans.size() == 0) {
                                    showLoadOver();
                                    return;
                                } else {
                                    mCookbookNewUserBeansList.addAll(mCookbookNewUserBeansList.size(),
                                                                     currCookbookBeans);
                                    mCookbookSearchResultNewUserGridAdapter.notifyDataSetChanged();
                                }
                                adjustPageIndex(mCookbookNewUserBeansList.size());
                                mCurPageIndex++;
                            } else {
                                showSearchNull(mKeyWord);
                            }
                        } catch (JsonSyntaxException e) {
                            LogX.e(LOG_TAG, "handleMsg exception = " + e.toString());
                        }

                    } else if (CATEGORY_TYPE_NEW_RECIPE == mCategoryType) {
                        try {
                            HttpQueryCookbookNewRecipeBean queryCookbookBean = gson.fromJson(queryResultString,
                                                                                             HttpQueryCookbookNewRecipeBean.class);
                            if (queryCookbookBean == null) {
                                return;
                            }
                            ArrayList<CookbookNewRecipeBean> currCookbookBeans = queryCookbookBean
                                    .getCommon_getNewRecipe();
                            if (currCookbookBeans != null) {
                                if (currCookbookBeans.size() == 0 && mCookbookNewRecipeBeansList.size() == 0) {
                                    showSearchNull(mKeyWord);
                                } else if (currCookbookBeans.size() == 0) {
                                    showLoadOver();
                                } else {
                                    mCookbookNewRecipeBeansList.addAll(mCookbookNewRecipeBeansList.size(),
                                                                       currCookbookBeans);
                                    mCookbookSearchResultNewRecipeGridAdapter.notifyDataSetChanged();
                                }
                                adjustPageIndex(mCookbookNewRecipeBeansList.size());
                                mCurPageIndex++;
                            } else {
                                showSearchNull(mKeyWord);
                            }
                        } catch (JsonSyntaxException e) {
                            LogX.e(LOG_TAG, "handleMsg exception = " + e.toString());
                        }
                    } else if (CATEGORY_TYPE_COLLECT == mCategoryType) {
                        try {
                            HttpQueryCookbookRecommendBean queryCookbookBean = gson.fromJson(queryResultString,
                                                                                             HttpQueryCookbookRecommendBean.class);
                            if (queryCookbookBean == null) {
                                return;
                            }
                            // The collect reply carries its list under a different key from the
                            // other four categories.
                            ArrayList<CookbookRecommendBean> currCookbookBeans = queryCookbookBean
                                    .getCommon_getCollectRecipeList();
                            if (currCookbookBeans != null) {
                                // 表示没有返回数据
                                if (currCookbookBeans.size() == 0 && mCookbookRecommendBeansList.size() == 0) {
                                    showSearchNull(mKeyWord);
                                } else if (currCookbookBeans.size() == 0) {
                                    // 表示加载完成
                                    showLoadOver();
                                    return;
                                } else {
                                    mCookbookRecommendBeansList.addAll(mCookbookRecommendBeansList.size(),
                                                                       currCookbookBeans);
                                    mCookbookSearchResultGridOneColumAdapter.notifyDataSetChanged();
                                }
                                adjustPageIndex(mCookbookRecommendBeansList.size());
                                mCurPageIndex++;
                            } else {
                                showSearchNull(mKeyWord);
                            }
                        } catch (JsonSyntaxException e) {
                            LogX.e(LOG_TAG, "handleMsg exception = " + e.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates each empty-state view on first use and reuses it afterwards. A reused no-data view
     * only has its text replaced. The chosen view becomes the grid's empty view.
     */
    private void showEmptyView(int emptyCode, final String text) {
        View currEmptyView = null;

        switch (emptyCode) {
            case EMPTY_STATE_LOADING:
                if (mLoadingView == null) {
                    mLoadingView = NoDateViewUtils.initLoadView(this);
                }

                currEmptyView = mLoadingView;
                break;

            case EMPTY_STATE_NO_NET:
                if (mNoNetView == null) {
                    // The retry sends the same request the first load would send, for the current
                    // page index, unless the device is still offline.
                    mNoNetView = NoDateViewUtils.initNoNetView(this, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (isToNoticeNoNet()) {
                                return;
                            }

                            if (SEARCH_RESULT_TYPE_ONLINE == mResultType) {
                                if (CATEGORY_TYPE_HOT == mCategoryType) {
                                    mUpdateTask = asnycExecuteEx(mupdateCookbookHotCallBack,
                                                                 String.valueOf(mCurPageIndex),
                                                                 String.valueOf(mPageNum));

                                } else if (CATEGORY_TYPE_NEW_USER == mCategoryType) {
                                    mUpdateTask = asnycExecuteEx(mupdateCookbookNewUserCallBack,
                                                                 String.valueOf(mCurPageIndex),
                                                                 String.valueOf(mPageNum));
                                } else if (CATEGORY_TYPE_NEW_RECIPE == mCategoryType) {
                                    mUpdateTask = asnycExecuteEx(mupdateCookbookNewRecipeCallBack,
                                                                 String.valueOf(mCurPageIndex),
                                                                 String.valueOf(mPageNum));
                                } else {
                                    mUpdateTask = asnycExecuteEx(mupdateCookbookCallBack, mCookBookId,
                                                                 String.valueOf(mCurPageIndex),
                                                                 String.valueOf(mPageNum));
                                }
                            } else {
                                mUpdateTask = asnycExecuteEx(mupdateCookbookCollectCallBack, mCookBookId,
                                                             String.valueOf(mCurPageIndex), String.valueOf(mPageNum));
                            }
                        }
                    });
                }

                currEmptyView = mNoNetView;
                break;

            case EMPTY_STATE_NO_DATA:
                if (mNoDataView == null) {
                    mNoDataView = initNoDataView(this, text);
                } else {
                    // Reused view: only the text in helpless_tv changes. It is skipped if the
                    // layout lacks that view.
                    TextView data = (TextView) mNoDataView.findViewById(R.id.helpless_tv);
                    if (data != null) {
                        data.setText(text);
                    }
                }

                currEmptyView = mNoDataView;
                break;

            default:
                return;
        }

        mPullToRefreshGridView.setEmptyView(currEmptyView);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSC_GET_PAGENUM:
                // Offline: no request is sent. The no-network view set in initWidgets stays
                // visible, and its click retries.
                if (!UIHelper.isNetworkConnected(mContext)) {
                    break;
                }

                if (SEARCH_RESULT_TYPE_ONLINE == mResultType) {
                    if (CATEGORY_TYPE_HOT == mCategoryType) {
                        mUpdateTask = asnycExecuteEx(mupdateCookbookHotCallBack, String.valueOf(mCurPageIndex),
                                                     String.valueOf(mPageNum));

                    } else if (CATEGORY_TYPE_NEW_USER == mCategoryType) {
                        mUpdateTask = asnycExecuteEx(mupdateCookbookNewUserCallBack, String.valueOf(mCurPageIndex),
                                                     String.valueOf(mPageNum));

                    } else if (CATEGORY_TYPE_NEW_RECIPE == mCategoryType) {
                        mUpdateTask = asnycExecuteEx(mupdateCookbookNewRecipeCallBack, String.valueOf(mCurPageIndex),
                                                     String.valueOf(mPageNum));
                    } else {
                        mUpdateTask = asnycExecuteEx(mupdateCookbookCallBack, mCookBookId, String.valueOf(mCurPageIndex),
                                                     String.valueOf(mPageNum));
                    }

                } else {
                    mUpdateTask = asnycExecuteEx(mupdateCookbookCollectCallBack, mCookBookId,
                                                 String.valueOf(mCurPageIndex), String.valueOf(mPageNum));
                }
                break;

            case MSC_REFRESH_ITEMS_BY_CATEGORY:
                handleMsg(msg);
                break;

            case MSC_GET_TOTAL_ITEMS:
                // Count reply: the integer stored under the method name in the reply JSON becomes
                // mTotalItems. A missing or non-integer value is logged and leaves the previous
                // value. A failed request resets it to -1.
                if (1 == msg.arg1) {
                    Bundle resultBundle = msg.getData();
                    String methodString = (String) msg.obj;
                    String queryResultString = resultBundle.getString("query_result_string");
                    if (methodString != null && queryResultString != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(queryResultString);
                            mTotalItems = jsonObject.getInt(methodString);
                        } catch (JSONException e) {
                            LogX.e(LOG_TAG, e.getMessage());
                        }
                    }
                } else {
                    mTotalItems = -1;
                }
                break;

            case MSC_REFRESH_COMPLETE:
                // Ends the refresh animation without touching the data or the page index.
                mPullToRefreshGridView.onRefreshComplete();
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * Raises mPageNum to the default for the current layout, keeping it if already larger. It then
     * posts MSC_GET_PAGENUM, so the first request goes out with a non-zero page size. initWidgets
     * ignores the returned value.
     */
    private int getPageNum() {
        if (SEARCH_RESULT_TYPE_ONLINE == mResultType) {
            if (mPageNum < DEFAULT_PAGE_NUM) {
                mPageNum = DEFAULT_PAGE_NUM;
            }
        } else {
            if (mPageNum < DEFAULT_PAGE_NUM_ONE_COLUM) {
                mPageNum = DEFAULT_PAGE_NUM_ONE_COLUM;
            }
        }
        mHandler.sendEmptyMessage(MSC_GET_PAGENUM);
        return mPageNum;
    }

    /**
     * Tag request. Each callback posts its reply as MSC_REFRESH_ITEMS_BY_CATEGORY under its own
     * API method name and returns early on a null parameter array. Its strings become the request
     * parameters in order.
     */
    private SnBaseActivity.asyncCallBack mupdateCookbookCallBack = new SnBaseActivity.asyncCallBack() {

        @Override
        public void runCall(String... param) {
            if (param == null) {
                return;
            }

            MSCSRequest(mHandler, MSC_REFRESH_ITEMS_BY_CATEGORY, "common_getRecipeCategoryList", param);
        }
    };

    /**
     * Hot request, sent with page index and page size only.
     */
    private SnBaseActivity.asyncCallBack mupdateCookbookHotCallBack = new SnBaseActivity.asyncCallBack() {

        @Override
        public void runCall(String... param) {
            if (param == null) {
                return;
            }

            MSCSRequest(mHandler, MSC_REFRESH_ITEMS_BY_CATEGORY, "common_getHotRecipe", param);
        }
    };

    /**
     * New-user request, sent with page index and page size only.
     */
    private SnBaseActivity.asyncCallBack mupdateCookbookNewUserCallBack = new SnBaseActivity.asyncCallBack() {

        @Override
        public void runCall(String... param) {
            if (param == null) {
                return;
            }

            MSCSRequest(mHandler, MSC_REFRESH_ITEMS_BY_CATEGORY, "common_getDuringRecipe", param);
        }
    };

    /**
     * Newest-recipe request, sent with page index and page size only.
     */
    private SnBaseActivity.asyncCallBack mupdateCookbookNewRecipeCallBack = new SnBaseActivity.asyncCallBack() {

        @Override
        public void runCall(String... param) {
            if (param == null) {
                return;
            }

            MSCSRequest(mHandler, MSC_REFRESH_ITEMS_BY_CATEGORY, "common_getNewRecipe", param);
        }
    };

    /**
     * Collect request for non-online results, sent with cookbook id, page index and page size.
     */
    private SnBaseActivity.asyncCallBack mupdateCookbookCollectCallBack = new SnBaseActivity.asyncCallBack() {

        @Override
        public void runCall(String... param) {
            if (param == null) {
                return;
            }

            MSCSRequest(mHandler, MSC_REFRESH_ITEMS_BY_CATEGORY, "common_getCollectRecipeList", param);
        }
    };

    /**
     * Looks up the id in the list that matches the adapter chosen in initWidgets. A position
     * outside that list yields no id, and nothing opens. The detail screen receives the id under
     * "_id", plus the health type in health mode.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
        String cookbookId = null;

        if (SEARCH_RESULT_TYPE_ONLINE == mResultType) {
            if (CATEGORY_TYPE_HOT == mCategoryType) {
                if (mSearchCookbookHotBeansList != null && positon < mSearchCookbookHotBeansList.size()) {
                    cookbookId = mSearchCookbookHotBeansList.get(positon).getId();
                }

            } else if (CATEGORY_TYPE_NEW_USER == mCategoryType) {
                if (mCookbookNewUserBeansList != null && positon < mCookbookNewUserBeansList.size()) {
                    cookbookId = mCookbookNewUserBeansList.get(positon).getId();
                }
            } else if (CATEGORY_TYPE_NEW_RECIPE == mCategoryType) {
                if (mCookbookNewRecipeBeansList != null && positon < mCookbookNewRecipeBeansList.size()) {
                    cookbookId = mCookbookNewRecipeBeansList.get(positon).getId();
                }
            } else {
                if (mSearchCookbookBeans != null && positon < mSearchCookbookBeans.size()) {
                    cookbookId = mSearchCookbookBeans.get(positon).getId();
                }
            }

        } else {
            if (mCookbookRecommendBeansList != null && positon < mCookbookRecommendBeansList.size()) {
                cookbookId = mCookbookRecommendBeansList.get(positon).getId();
            }
        }

        if (cookbookId != null) {
            Intent toRecipeDetailActivity = new Intent(this, RecipeDetailActivity.class);
            toRecipeDetailActivity.putExtra("_id", cookbookId);
            if (mRecipeType == RECIPE_TYPE_HEALTHY) {
                toRecipeDetailActivity.putExtra(EXTRA_RECIPE_TYPE, RECIPE_TYPE_HEALTHY);
            }

            startActivity(toRecipeDetailActivity);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mUpdateTask != null && AsyncTask.Status.RUNNING == mUpdateTask.getStatus()) {
            mUpdateTask.cancel(true);
        }

        if (mGetRecipeNumTask != null && AsyncTask.Status.RUNNING == mGetRecipeNumTask.getStatus()) {
            mGetRecipeNumTask.cancel(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Nothing beyond the base class state is saved. A recreated activity runs onCreate again with
     * fresh lists and page index, and reloads from page 1.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
