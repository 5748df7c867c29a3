/*
 * Shows a community topic list with a rotating ad banner as its list header, fetched over HTTP
 * page by page and cached in the local database so it can be shown offline. init, run from
 * onActivityCreated, wires up the pull-to-refresh list and registers two broadcast receivers. When
 * offline it replays the cached ads and topic pages; when online it clears the cache and requests
 * the ads and page 1 of the topics. Replies arrive through mADVListHandler and mTopicListHandler
 * on the main thread, and pull-down (refresh) and pull-up (loadingMore) share mPageIndex,
 * mPageCount, isRefresh and isLoadingMore with the topic handler. The banner is a ViewPager
 * advanced by a Timer whose task only posts ticks to mAdvHandler, and isStopAdv pauses it while a
 * banner is pressed.
 */
package com.mivaro.smarthome.ui;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.community.Adv;
import com.mivaro.smarthome.bean.community.Topic;
import com.mivaro.smarthome.bean.community.TopicCategory;
import com.mivaro.smarthome.bean.community.TopicList;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.community.ADVListHandler;
import com.mivaro.smarthome.controler.community.TopicListHandler;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.AdInfo;
import com.mivaro.smarthome.ui.community.CommunityDetailActivity;
import com.mivaro.smarthome.ui.community.CommunityTopicAdapter;
import com.mivaro.smarthome.ui.community.CommunityTopicCategoryActivity;
import com.mivaro.smarthome.ui.webview.WebViewCommonActivity;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.view.horizontalcirculation.ImageDetailFragment.OnItemTouchListener;
import com.mivaro.smarthome.view.horizontalcirculation.ImagePagerAdapter;
import com.mivaro.smarthome.view.pulltorefresh.ILoadingLayout;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase.Mode;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnClickListener only for the category title bar; the other listeners are anonymous
 * classes.
 */
public class CommuityTabFragment extends Fragment implements OnClickListener {
    /**
     * Page size sent as pageCount and used to turn totals into page numbers, so changing it alters
     * both the request size and the mPageCount and cached mPageIndex arithmetic.
     */
    private static final int PAGE_COUNT = 10; // 每页10行
    private static final String LOG_TAG = CommuityTabFragment.class.getSimpleName();

    private View mView;
    private SmartHomeBaseActivity mActivity;
    private DataChangeReceiver mDataChangeReceiver;
    private NetChangeReceiver mNetChangeReceiver;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mTopicListView;
    private View mErrorNetView;
    /**
     * mPageIndex is the 1-based page last requested and mPageCount the number of pages the server
     * reported; loadingMore compares them to decide whether another page exists.
     */
    private int mPageCount, mPageIndex = 1;
    /**
     * Null or empty means the default list, and only then are downloaded pages written to the
     * topic cache; init's online request always passes an empty id.
     */
    private String mCategoryId;
    private TextView mCategoryNameView;
    // 是否刷新操作
    private boolean isRefresh;
    private int mTopicPos; // 点击的话题的位置
    private ViewPager mAdvListView;
    /**
     * Dot index of the selected banner, already reduced modulo the ad count; the banner release
     * handler uses it to pick which ad to open.
     */
    private int mAdvOldPositon;
    /**
     * Raw pager index written by mAdvHandler and reset by mADVListHandler; unlike mAdvOldPositon
     * it is not reduced modulo the ad count.
     */
    private int mAdvCurrentPositon;

    private CommunityTopicAdapter mTopicAdapter;
    private View mAdvView;

    public static CommuityTabFragment newInstance() {
        CommuityTabFragment f = new CommuityTabFragment();
        return f;
    }

    /**
     * Only inflates the view and keeps the host; the cast requires the host to be a
     * SmartHomeBaseActivity, and view lookups wait for onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (SmartHomeBaseActivity) getActivity();
        mView = inflater.inflate(R.layout.activity_community_list, container, false);
        return mView;
    }

    /**
     * Views are wired here rather than in onCreateView so that mActivity and mView are both set
     * before init runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Opening the category picker needs the network; its result returns to onActivityResult
        // under request code 101.
        case R.id.topic_category_title_parent:// 跳转到分类页面
            if (!UIHelper.isNetworkConnected(mActivity)) {
                Toast.makeText(mActivity, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(mActivity, CommunityTopicCategoryActivity.class);
            startActivityForResult(intent, 101);
            mActivity.overridePendingTransition(0, 0);
            StaticUtils.setElementNo("008001001");
            break;
        }
    }

    /**
     * Gives the end-of-list loading layout the same refreshing text for its pull, release and
     * refreshing states, so pulling up always reads as loading.
     */
    private void updateFooterView() {
        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getResources().getString(R.string.pull_to_refresh_refreshing_label));
        endLabels.setRefreshingLabel(getResources().getString(R.string.pull_to_refresh_refreshing_label));
        endLabels.setReleaseLabel(getResources().getString(R.string.pull_to_refresh_refreshing_label));
    }

    private void init() {
        // 初始化界面
        LinearLayout topicCategoryTitleParent = (LinearLayout) mView.findViewById(R.id.topic_category_title_parent);
        topicCategoryTitleParent.setOnClickListener(this);
        mCategoryNameView = (TextView) mView.findViewById(R.id.topic_category_title);
        mErrorNetView = mView.findViewById(R.id.net_error_view);

        mPullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.topic_listview);
        // BOTH enables pull-down to refresh and pull-up to load more; each finished request calls
        // onRefreshComplete through mTopicListHandler to end the spinner.
        mPullToRefreshListView.setMode(Mode.BOTH);
        updateFooterView();
        mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadingMore();
            }
        });

        mTopicListView = mPullToRefreshListView.getRefreshableView();
        mTopicListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows such as the ad banner are counted in position, so they are
                // subtracted: with the banner as one header, tapping position 3 gives adapter
                // index 2. mTopicPos is kept so DataChangeReceiver can later update the same
                // topic.
                int headerViewsCount = mTopicListView.getHeaderViewsCount();
                // 计算真实的position
                mTopicPos = position - headerViewsCount;
                // 点击进入详情页面
                Intent intent = new Intent(mActivity, CommunityDetailActivity.class);
                // An index outside the adapter, such as -1 for a header row, leaves the topic
                // extra out, and the detail screen is still started.
                if (mTopicAdapter.getCount() > mTopicPos && mTopicPos >= 0) {
                    intent.putExtra("topic", mTopicAdapter.getItem(mTopicPos));
                }
                startActivity(intent);
                StaticUtils.setElementNo("008001004");
                StaticUtils.statistics(getActivity(), "话题列表-资讯item");
            }
        });
        mTopicListView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the list, so scrolling and item clicks still
                // work; the adapter is only told that the user has touched the list.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTopicAdapter.setShowAnim(true);
                }
                return false;
            }
        });
        mTopicAdapter = new CommunityTopicAdapter(mActivity);
        mTopicListView.setAdapter(mTopicAdapter);

        // 注册动态广播
        mNetChangeReceiver = new NetChangeReceiver();
        mActivity.registerReceiver(mNetChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        mDataChangeReceiver = new DataChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("change");
        mActivity.registerReceiver(mDataChangeReceiver, filter);

        // Offline, the screen falls back to what the database holds; online, it discards the cache
        // and fetches fresh data, which the handlers then cache again.
        if (!UIHelper.isNetworkConnected(mActivity)) {
            mErrorNetView.setVisibility(View.VISIBLE);
            List<List<Topic>> topicLists = DbSingleton.getSingleton().getTopicList();
            List<AdInfo> adInfoList = DbSingleton.getSingleton().getAllAdInfo();
            // Cached ads and cached topics are shown independently; the full-screen retry view
            // appears only when both are empty.
            if ((adInfoList != null && adInfoList.size() > 0) || (topicLists != null && topicLists.size() > 0)) {
                if (adInfoList != null && adInfoList.size() > 0) {
                    // Turns the cached AdInfo rows back into Adv objects, the reverse of
                    // cacheAdvs, skipping null rows.
                    List<Adv> advList = new ArrayList<Adv>();
                    for (AdInfo adInfo : adInfoList) {
                        if (adInfo != null) {
                            Adv adv = new Adv();
                            adv.setHref(adInfo.getHref());
                            adv.setImageUrl(adInfo.getImageUrl());
                            adv.setInstruction(adInfo.getInstruction());
                            adv.setResourceId(adInfo.getResourceId());
                            advList.add(adv);
                        }
                    }
                    // mAdvUrlList starts empty and advList holds no nulls, so each URL index
                    // matches its Adv index in advList.
                    for (Adv adv : advList) {
                        if (adv != null) {
                            mAdvUrlList.add(adv.getImageUrl());
                        }
                    }
                    // Order matters: initAdvView builds mAdvView and sizes the pager from
                    // mAdvUrlList, addAdvPoint adds one dot per URL into that view, and only then
                    // is the view added as a list header.
                    initAdvView(advList);
                    addAdvPoint();
                    startAdvAutoLoop();
                    mTopicListView.addHeaderView(mAdvView);
                }

                if (topicLists != null && topicLists.size() > 0) {
                    // 显示缓存的话题
                    for (List<Topic> topicList : topicLists) {
                        // Each cached entry is one downloaded page, added in stored order.
                        mTopicAdapter.add(topicList);
                    }
                    // The real total is unknown offline, so the page count is made unbounded and
                    // loadingMore keeps requesting. The index becomes the last page the cache
                    // covers: 25 cached topics give 25 / 10 + 1 = 3.
                    mPageCount = Integer.MAX_VALUE;
                    int count = mTopicAdapter.getCount();
                    if (count % PAGE_COUNT == 0) {
                        mPageIndex = count / PAGE_COUNT;
                    } else {
                        mPageIndex = count / PAGE_COUNT + 1;
                    }
                    mTopicAdapter.notifyDataSetChanged();
                }
            } else {// 没有网络
                // With nothing to show offline, the retry button re-checks the network and calls
                // refresh once it is back; otherwise the view stays shown.
                final RelativeLayout moreView = (RelativeLayout) mView.findViewById(R.id.error_net);
                moreView.setVisibility(View.VISIBLE);
                Button reSend = (Button) moreView.findViewById(R.id.no_net_resend);
                reSend.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!UIHelper.isNetworkConnected(mActivity)) {
                            moreView.setVisibility(View.VISIBLE);
                        } else {
                            moreView.setVisibility(View.GONE);
                            refresh();
                        }
                    }
                });
            }
        } else {
            mErrorNetView.setVisibility(View.GONE);
            // 先清空本地数据
            DbSingleton.getSingleton().clearTopicList();
            DbSingleton.getSingleton().deleteAllAdInfo();
            getAdvList("2");
            // An empty category id requests the default list; mPageIndex is still 1 here.
            getTopicList("", mPageIndex, PAGE_COUNT, mTopicListHandler);
        }
    }

    /**
     * Request code 101 matches the picker started in onClick; only categories whose type is "1"
     * are applied, and others are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == SmartHomeBaseActivity.RESULT_OK) {
            if (requestCode == 101 && data != null) {
                TopicCategory topicCategory = (TopicCategory) data.getSerializableExtra("topicCategory");
                if (topicCategory != null && "1".equals(topicCategory.getType())) {
                    mCategoryNameView.setText(topicCategory.getCategoryName());
                    mCategoryId = topicCategory.getCategoryId();
                    // Invalidating tells the list that its current rows are gone. The list is then
                    // emptied and page 1 of the new category requested, and the reply fills it
                    // through loadTopicList.
                    if (mTopicAdapter.getCount() > 0) {
                        mTopicAdapter.notifyDataSetInvalidated();
                    }
                    mPageIndex = 1;
                    mTopicAdapter.clear();
                    getTopicList(mCategoryId, mPageIndex, PAGE_COUNT, mTopicListHandler);
                }
            }
        }
    }

    /**
     * Parses one page reply and rounds the total up to whole pages: totalCount 23 gives 23 % 10 =
     * 3, so 2 + 1 = 3 pages, while totalCount 20 gives exactly 2.
     */
    private void loadTopicList(String arg2) {
        Gson gson = new Gson();
        TopicList topicList = gson.fromJson(arg2, TopicList.class);
        if (topicList != null) {
            int count = CommonUtils.parseIntByString(topicList.getTotalCount());
            if (count % PAGE_COUNT == 0) {
                mPageCount = count / PAGE_COUNT;
            } else {
                mPageCount = count / PAGE_COUNT + 1;
            }
            // A pending refresh clears the old rows only now, after a reply has parsed, so the
            // list stays filled while the request is in flight.
            if (isRefresh) {
                isRefresh = false;
                mTopicAdapter.clear();
            }
            mTopicAdapter.add(topicList.getInformationList());
            mTopicAdapter.notifyDataSetChanged();
            // Only default-list pages are cached, each as its own JSON entry, which is the
            // list-of-pages shape init replays offline.
            if (TextUtils.isEmpty(mCategoryId)) {
                // 缓存话题列表
                DbSingleton.getSingleton().addToTopicList(gson.toJson(topicList));
            }
        }
    }

    /**
     * mPageIndex is advanced before the request, and if that request fails, the -1 case in
     * mTopicListHandler moves it back because isLoadingMore is set. On the no-network and
     * past-last-page paths isLoadingMore is not set here, so -1 only ends the spinner.
     */
    private void loadingMore() {
        if (!UIHelper.isNetworkConnected(mActivity)) {
            mErrorNetView.setVisibility(View.VISIBLE);
            mTopicListHandler.sendEmptyMessage(-1);
        } else {
            mErrorNetView.setVisibility(View.GONE);
            mPageIndex++;
            // With mPageCount 3, the pull after page 3 makes mPageIndex 4, and the toast reports
            // that there is nothing more.
            if (mPageIndex > mPageCount) {
                mTopicListHandler.sendEmptyMessage(-1);
                Toast.makeText(mActivity, "没有更多了", Toast.LENGTH_SHORT).show();
            } else {
                isLoadingMore = true;
                getTopicList(mCategoryId, mPageIndex, PAGE_COUNT, mTopicListHandler);
            }
        }
    }

    /**
     * Resets to page 1 and sets isRefresh so that loadTopicList replaces rows rather than
     * appending them. Ads are re-requested too, and the cache is emptied first so it is rebuilt
     * from the new replies.
     */
    private void refresh() {
        if (!UIHelper.isNetworkConnected(mActivity)) {
            mErrorNetView.setVisibility(View.VISIBLE);
            mTopicListHandler.sendEmptyMessage(-1);
        } else {
            mErrorNetView.setVisibility(View.GONE);
            // 先清空本地数据
            DbSingleton.getSingleton().clearTopicList();
            DbSingleton.getSingleton().deleteAllAdInfo();
            getAdvList("2");
            mPageIndex = 1;
            isRefresh = true;
            getTopicList(mCategoryId, mPageIndex, PAGE_COUNT, mTopicListHandler);
        }
    }

    /**
     * 获取广告列表
     */
    private void getAdvList(String type) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("type", type);
        String url = SmartHomeConfig.getInstance().httpBaseV2 + "home/queryClientAdvert";
        LogX.d(LOG_TAG, "advList url===" + url);
        LogX.d(LOG_TAG, "advList requestParams===" + requestParams);
        // The reply goes to mADVListHandler, whose cases expect what 0 with a List<Adv> in obj,
        // and -1 for failure.
        HttpUtil.post(url, requestParams, new ADVListHandler(mADVListHandler));
    }

    /**
     * topicId is sent as categoryId, and userId is added only when ApplicationUtils holds a
     * UserBean.
     */
    private void getTopicList(String topicId, int pageIndex, int pagecount, Handler handler) {
        RequestParams requestParams = new RequestParams();
        // 分类编号
        requestParams.add("categoryId", topicId);
        // 页码
        requestParams.add("pageIndex", String.valueOf(pageIndex));
        // 每页显示的条数
        requestParams.add("pageCount", String.valueOf(pagecount));
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (userBean != null) {
            // 添加用户Id
            requestParams.add("userId", userBean.userId);
        }
        String url = SmartHomeConfig.getInstance().httpBaseV2 + "topic/queryTopicList";
        LogX.d(LOG_TAG, "topicList url===" + url);
        LogX.d(LOG_TAG, "topicList requestParams===" + requestParams);
        // The reply goes to the given handler; mTopicListHandler expects what 0 with the JSON
        // string in obj, or -1.
        HttpUtil.post(url, requestParams, new TopicListHandler(handler));
    }

    /**
     * 初始化广告数据
     */
    private void initAdvView(final List<Adv> advList) {
        // Inflated with no parent because it becomes a ListView header. Each call builds a fresh
        // view, so an earlier header has to be removed first, as mADVListHandler does.
        mAdvView = LayoutInflater.from(getActivity()).inflate(R.layout.view_community_adv, null);
        mAdvListView = (ViewPager) mAdvView.findViewById(R.id.myViewPager);
        mAdvListView.setOffscreenPageLimit(2);

        mAdvListView.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Pager indexes run far past the ad count to give an endless loop, so they are
                // reduced to a dot index: with 3 ads, page 151 is dot 1.
                arg0 = (arg0 % mAdvUrlList.size());// 为了实现循环
                changeAdvPoint(mAdvOldPositon, arg0);
                mAdvOldPositon = arg0;
            }
        });

        // The adapter reads mAdvUrlList, so that list must be filled before this runs; it uses the
        // activity's support fragment manager.
        ImagePagerAdapter adapter = new ImagePagerAdapter(mActivity.getSupportFragmentManager(), mAdvUrlList);
        mAdvListView.setAdapter(adapter);

        // Starting at 50 times the ad count leaves room to swipe backward and lands on a multiple
        // of the count, which is dot 0, the dot addAdvPoint highlights; 3 ads start at page 150.
        mAdvListView.setCurrentItem(mAdvUrlList.size() * 50);

        adapter.setOnItemTouchListener(new OnItemTouchListener() {

            @Override
            public void onItemTouchListener(View v, MotionEvent action) {
                switch (action.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Pressing pauses auto-advance through isStopAdv, and release or cancel
                    // resumes it.
                    isStopAdv = true;
                    break;
                case MotionEvent.ACTION_UP:// 跳转
                    isStopAdv = false;
                    String url = null;
                    Intent intent = new Intent(mActivity, WebViewCommonActivity.class);
                    // The ad opened is the one at mAdvOldPositon, the dot index from
                    // onPageSelected, not the raw pager index; an ad with an empty link opens
                    // nothing.
                    if (advList != null && advList.size() > mAdvOldPositon) {
                        Adv adv = advList.get(mAdvOldPositon);
                        if (adv != null) {
                            url = adv.getHref();
                        }
                    }
                    if (!TextUtils.isEmpty(url)) {
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    isStopAdv = false;
                    break;
                default:
                    break;
                }
            }
        });
    }

    /**
     * 添加图片轮播的小圆点
     */
    private void addAdvPoint() {
        // Adds one dot per entry in mAdvUrlList to the current mAdvView and highlights the first,
        // to match the pager's starting page.
        LinearLayout pointLinear = (LinearLayout) mAdvView.findViewById(R.id.gallery_point_linear);
        pointLinear.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        for (int i = 0; i < mAdvUrlList.size(); i++) {
            ImageView pointView = new ImageView(mActivity);
            if (i == 0) {
                pointView.setBackgroundResource(R.drawable.icon_community_adv_point_front);
            } else {
                pointView.setBackgroundResource(R.drawable.icon_community_adv_point);
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            pointLinear.addView(pointView, params);
        }
    }

    /**
     * 切换图片轮播小圆点
     */
    private void changeAdvPoint(int oldposition, int currposition) {
        // Both arguments are dot indexes; if either has no dot, nothing changes, which guards the
        // casts against indexes past the dot count.
        LinearLayout pointLinear = (LinearLayout) mAdvView.findViewById(R.id.gallery_point_linear);
        // 获得旧图片小圆点
        View oldview = pointLinear.getChildAt(oldposition);
        // 获得当前图片小圆点
        View currview = pointLinear.getChildAt(currposition);
        if (oldview != null && currview != null) {
            // 切换前一副
            ((ImageView) oldview).setBackgroundResource(R.drawable.icon_community_adv_point);
            // 切换当前图片
            ((ImageView) currview).setBackgroundResource(R.drawable.icon_community_adv_point_front);
        }
    }

    /**
     * 图片轮播
     */
    private class AdvTimerTask extends TimerTask {
        /**
         * Runs on the Timer thread, so it only posts a tick and leaves working out the next page
         * and the pager move to mAdvHandler on the main thread.
         */
        public void run() {
            // isStopAdv starts true and is cleared only by a banner release or cancel, or by
            // setStopAdv(false), so no ticks are posted until one of those happens.
            if (!isStopAdv) {
                Message msg = Message.obtain();
                msg.what = 0;
                mAdvHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 开始自动轮播
     */
    private void startAdvAutoLoop() {
        // 开启计时器，自动轮播图片
        if (mAdvTimer != null) {
            // Cancelling any earlier timer leaves a single timer driving the pager when the banner
            // is rebuilt; the first tick comes after 5 s and then one every 5 s.
            mAdvTimer.cancel();
        }
        mAdvTimer = new Timer();
        mAdvTimerTask = new AdvTimerTask();
        mAdvTimer.scheduleAtFixedRate(mAdvTimerTask, 5000, 5000);
    }

    /**
     * 是否停止轮播
     */
    public void setStopAdv(boolean isStopAdv) {
        // Only gates whether timer ticks are posted; the timer itself keeps running.
        this.isStopAdv = isStopAdv;
    }

    @Override
    public void onDestroy() {
        // Unregisters the two receivers registered in init and stops the timer thread; setting
        // isStopAdv first also stops a tick that runs before cancel from posting.
        mActivity.unregisterReceiver(mNetChangeReceiver);
        mActivity.unregisterReceiver(mDataChangeReceiver);
        isStopAdv = true;
        if (mAdvTimer != null) {
            mAdvTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Copies the ads into AdInfo rows, skipping nulls, so that the offline path in init can
     * rebuild them; the earlier deleteAllAdInfo in init or refresh leaves only these rows.
     */
    private void cacheAdvs(List<Adv> advList) {
        List<com.mivaro.smarthome.sqlite.dao.AdInfo> adInfoList = new ArrayList<com.mivaro.smarthome.sqlite.dao.AdInfo>();
        for (Adv adv : advList) {
            if (adv != null) {
                com.mivaro.smarthome.sqlite.dao.AdInfo adInfo = new com.mivaro.smarthome.sqlite.dao.AdInfo();
                adInfo.setHref(adv.getHref());
                adInfo.setImageUrl(adv.getImageUrl());
                adInfo.setInstruction(adv.getInstruction());
                adInfo.setResourceId(adv.getResourceId());
                adInfoList.add(adInfo);
            }
        }
        DbSingleton.getSingleton().addAdInfo(adInfoList);
    }

    private AdvTimerTask mAdvTimerTask;
    private Timer mAdvTimer;
    // 是否加载更多请求中
    private boolean isLoadingMore;
    private boolean isStopAdv = true;
    /**
     * Image URLs of the current ads, shared by the pager adapter, the dot row, the modulo in
     * onPageSelected and the initial page index.
     */
    private ArrayList<String> mAdvUrlList = new ArrayList<String>();

    private Handler mAdvHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                try {
                    // 这里获取当前的条目的位置
                    mAdvCurrentPositon = mAdvListView.getCurrentItem();
                    mAdvCurrentPositon++;
                    // 设置轮播到的条目的位置
                    mAdvListView.setCurrentItem(mAdvCurrentPositon, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    };

    private Handler mADVListHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case -1:
                LogX.d(LOG_TAG, "获取社区广告异常");
                break;
            case 0:
                @SuppressWarnings("unchecked")
                List<Adv> advList = (List<Adv>) msg.obj;
                // An empty or missing reply keeps whatever banner is showing, such as one rebuilt
                // from the cache.
                if (advList == null || advList.size() == 0) {
                    return;
                }
                mAdvUrlList.clear();
                for (Adv adv : advList) {
                    if (adv != null) {
                        mAdvUrlList.add(adv.getImageUrl());
                    }
                }
                // The old task is cancelled here, and startAdvAutoLoop also cancels the old timer;
                // positions are reset because the new pager starts on dot 0.
                if (mAdvTimerTask != null) {
                    mAdvTimerTask.cancel();
                }
                mAdvCurrentPositon = 0;
                mAdvOldPositon = 0;
                // The old header is removed before the new one is built and added, so a refresh
                // replaces the banner instead of stacking another.
                mTopicListView.removeHeaderView(mAdvView);
                initAdvView(advList);
                addAdvPoint();
                startAdvAutoLoop();
                mTopicListView.addHeaderView(mAdvView);

                // Ads are cached only after a non-empty reply.
                cacheAdvs(advList);
                break;
            default:
                break;
            }
        }
    };

    private Handler mTopicListHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            // Failure, or an end-the-spinner signal: stops the spinner and drops a pending refresh
            // so the next success appends. The page increment is rolled back only when loadingMore
            // started a request.
            case -1:
                mPullToRefreshListView.onRefreshComplete();
                isRefresh = false;
                if (isLoadingMore) {
                    isLoadingMore = false;
                    mPageIndex--;
                }
                LogX.d(LOG_TAG, "获取社区列表异常");
                break;
            case 0:
                mPullToRefreshListView.onRefreshComplete();
                // Success clears isLoadingMore so that a later -1 does not roll the index back;
                // isRefresh is consumed inside loadTopicList.
                isLoadingMore = false;
                String jsonStr = (String) msg.obj;
                loadTopicList(jsonStr);
                break;
            default:
                break;
            }
        }
    };

    // 更新点击话题的点赞数和评论数
    private class DataChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Applies a praise or comment change to the topic last opened from the list, found
            // through mTopicPos, and a praise flag wins over a comment flag. A praise count of "7"
            // with isAdd becomes "8" and the topic is marked praised; without isAdd it is only
            // marked.
            boolean isPraise = intent.getBooleanExtra("isPraise", false);
            boolean isComment = intent.getBooleanExtra("isComment", false);
            Topic topic = null;
            // The bounds check covers a mTopicPos from a header tap, or a list cleared since the
            // click.
            if (mTopicAdapter.getCount() > mTopicPos && mTopicPos >= 0) {
                topic = mTopicAdapter.getItem(mTopicPos);
            }
            if (topic != null) {
                if (isPraise) {
                    boolean isAdd = intent.getBooleanExtra("isAdd", false);
                    if (isAdd) {
                        topic.setPraiseCount("" + (CommonUtils.parseIntByString(topic.getPraiseCount()) + 1));
                    }
                    topic.setPraise(true);
                } else if (isComment) {
                    topic.setCommentCount("" + (CommonUtils.parseIntByString(topic.getCommentCount()) + 1));
                }
                mTopicAdapter.notifyDataSetChanged();
            }
        }
    }

    public class NetChangeReceiver extends BroadcastReceiver {

        /**
         * Only toggles the no-network banner and reloads nothing, so data still waits for a pull
         * or the retry button. A mobile or Wi-Fi network reported as connected counts as online,
         * and a missing ConnectivityManager counts as offline.
         */
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo mobNetInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if ((mobNetInfo != null && mobNetInfo.isConnected())
                        || (wifiNetInfo != null && wifiNetInfo.isConnected())) {

                    mErrorNetView.setVisibility(View.GONE);

                } else {
                    mErrorNetView.setVisibility(View.VISIBLE);
                }
            } else {
                mErrorNetView.setVisibility(View.VISIBLE);
            }
        }

    }

}
