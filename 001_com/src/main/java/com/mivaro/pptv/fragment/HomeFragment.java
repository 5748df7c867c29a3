/*
 * Runs the home screen: a pull-to-refresh expandable list whose header is an auto-scrolling ad
 * pager with dot indicators, and whose body holds one group per non-empty video category. A
 * request goes out through HomeResponseHandler, and its reply comes back to the fragment's Handler
 * as a HOME_WHAT message. The handler then hides the loading UI, rebuilds the ad header and body
 * from the HomeBean, and calls doError to pick between the list, an in-fragment error panel and
 * the host activity's network banner. The isRefresh flag separates a pull-down, which keeps old
 * data on screen until the reply and shows no dialog, from refresh(), which clears first and shows
 * a dialog.
 */
package com.mivaro.pptv.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.mivaro.pptv.activity.PPTVHomeActivity;
import com.mivaro.pptv.adapter.HomeContentAdapter;
import com.mivaro.pptv.adapter.ImagePagerAdapter;
import com.mivaro.pptv.bean.HomeBean;
import com.mivaro.pptv.bean.HomeDataBean;
import com.mivaro.pptv.bean.VideoBean;
import com.mivaro.pptv.controller.HomeResponseHandler;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.utils.ViewUtils;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: HomeFragment
 * @Description:主页面
 */
public class HomeFragment extends Fragment {

    /**
     * 日志TAG标志
     */
    private static final String TAG = "HomeFragment";

    /**
     * 宿主Activity
     */
    private PPTVHomeActivity pptvHomeActivity;

    /**
     * 根视图
     */
    private RelativeLayout view;

    /**
     * 下拉刷新标记
     */
    private boolean isRefresh = false;


    // ================= 错误信息界面 Start ==========================
    /**
     * 失败的视图
     */
    private View netErrorView;

    // ================ 错误信息界面 End =================

    // ================== 加载等待 Start ==========================

    /**
     * 加载对话框
     */
    private Dialog progressDialog;

    // ================= 加载等待 End ================

    // ================== 首页数据 Start ==========================

    /**
     * 首页数据
     */
    private HomeBean homeBean;

    // ================== 首页数据 End ==========================

    // ================== 视图 Start ==========================

    /**
     * 刷新视图
     */
    private PullToRefreshExpandableListView refreshView;

    /**
     * 内容视图
     */
    private ExpandableListView contentView;


    /**
     * 内容适配器
     */
    private HomeContentAdapter contentAdapter;

    /**
     * AD视图
     */
    private AutoScrollViewPager adView;


    /**
     * AD适配器
     */
    private ImagePagerAdapter adAdapter;

    /**
     * AD视图头部的根视图
     */
    private View headerRootView;

    /**
     * 点控件父视图
     */
    private LinearLayout dotView;


    // ================== 视图 End ==========================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogX.d(TAG, "onCreate");

        // Must run in onCreate, because pptvHomeActivity is used by every network check and banner
        // call later on.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // adView is assigned in onCreateView, which the fragment lifecycle runs before onResume,
        // so it is set here; scrolling resumes each time the fragment becomes active.
        adView.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the scroll timer while the fragment is paused; onResume restarts it.
        adView.stopAutoScroll();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // PPTVHomeActivity.
        pptvHomeActivity = (PPTVHomeActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogX.d(TAG, "onCreateView");

        // The layout root must be a RelativeLayout because of the cast; with a null parent, the
        // root's layout params from XML are not applied.
        view = (RelativeLayout) inflater.inflate(R.layout.fragment_pptv_home, null);
        initNetError(); //初始化无网络界面
        // Order matters: addAdView reads refreshView, which addHomeView assigns.
        addHomeView();//填充首页的界面
        addAdView();//填充AD界面
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    // ================= 错误信息界面 Start ==========================

    /**
     * 填充网络错误界面
     */
    private void initNetError() {
        // One panel serves both the no-network and the no-data case; only its icon differs, set by
        // showNetError or showNoData.
        netErrorView = view.findViewById(R.id.error_net);
        Button resend = (Button) netErrorView.findViewById(R.id.no_net_resend);
        resend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Retry goes through the public refresh(), so it clears current data and shows the
                // loading dialog.
                refresh();
            }
        });
    }

    /**
     * 显示无网络界面
     */
    private void showNetError() {
        // The icon is set on every call because the same panel may last have shown the no-data
        // icon.
        ImageView errorImageView = (ImageView) netErrorView.findViewById(R.id.no_net_icon);
        errorImageView.setImageResource(R.drawable.no_net);

        ViewUtils.setVisibility(netErrorView, View.VISIBLE);
    }

    /**
     * 显示无数据的界面
     */
    private void showNoData() {
        // Same panel as showNetError, with the fetch-failure icon instead.
        ImageView errorImageView = (ImageView) netErrorView.findViewById(R.id.no_net_icon);
        errorImageView.setImageResource(R.drawable.icon_get_fail);
        ViewUtils.setVisibility(netErrorView, View.VISIBLE);
    }

    /**
     * 隐藏错误界面
     */
    private void hideError() {
        ViewUtils.setVisibility(netErrorView, View.GONE);
    }

    /**
     * 根据网络状态和已有数据显示或隐藏错误界面
     */
    private void doError() {
        // Decision table. Offline with any ad or content data: the activity banner is shown and
        // the panel hidden, so old data stays readable. Offline with nothing: the banner is hidden
        // and the full no-network panel is shown. Online with nothing: the no-data panel is shown.
        // Online with any data: both are hidden.
        if (!UIHelper.isNetworkConnected(pptvHomeActivity)) {
            // adAdapter stays null until a reply with at least one ad arrives, so null counts as
            // empty.
            if (adAdapter == null || adAdapter.getCount() == 0) { //AD数据为空
                if (contentAdapter == null || contentAdapter.getGroupCount() == 0) { //内容数据也为空
                    pptvHomeActivity.hideNetError();
                    showNetError();//显示无网络界面

                } else {
                    pptvHomeActivity.showNetError();
                    hideError();
                }
            } else {//AD上有数据
                pptvHomeActivity.showNetError();
                hideError();
            }
        } else {  //有网的操作
            if (adAdapter == null || adAdapter.getCount() == 0) { //AD数据为空
                if (contentAdapter == null || contentAdapter.getGroupCount() == 0) { //内容数据也为空
                    pptvHomeActivity.hideNetError();
                    showNoData();//显示无数据的界面
                } else {
                    pptvHomeActivity.hideNetError();
                    hideError();
                }
            } else {
                pptvHomeActivity.hideNetError();
                hideError();
            }

        }
    }

    // ================= 错误信息界面 End ================

    // ================= 加载等待 Start ===========================

    /**
     * 显示加载界面
     */
    private void showProgressView() {
        // Hides the error panel first so that a retry does not leave it visible behind the dialog.
        hideError();

        // The dialog is created once and reused for later loads.
        if (progressDialog == null) {
            progressDialog = DialogUtils.getCommunityDialog(getActivity());
        }
        progressDialog.show();
    }

    /**
     * 隐藏加载界面
     */
    private void hideProgressView() {
        // A null check is needed because a pull-down request never calls showProgressView, so the
        // dialog may not exist yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    // ================= 加载等待 End ===========================

    // ==================== 视图处理 Start ==================

    /**
     * 填充首页的界面
     */
    private void addHomeView() {
        refreshView = (PullToRefreshExpandableListView) view.findViewById(R.id.root);

        //刷新监听
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Pull-down uses refreshByInner; the pull-up callback does nothing.
                refreshByInner();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

            }
        });


    }

    /**
     * 填充广告界面
     */
    private void addAdView() {
        //获取内部的列表视图
        contentView = refreshView.getRefreshableView();

        //第一个头部视图
        View commonHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.view_pptv_home_ad, null); //头部视图的根View
        // addAd hides this header root when the reply has no ads, which removes the pager and dots
        // together.
        headerRootView = commonHeaderView.findViewById(R.id.root);

        adView = (AutoScrollViewPager) commonHeaderView.findViewById(R.id.ad);

        //AD 640x360
        int viewHeight = (int) (1.0 * ApplicationUtils.getInstance().getScreenWidth() * 360.0 / 640.0);
        // Keeps a 640:360 aspect ratio across the full screen width. For example, a width of 1080
        // gives 1080*360/640 = 607.5, which is truncated to 607.
        adView.getLayoutParams().height = viewHeight;

        ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, adView);

        //页面监听
        adView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With the infinite loop, pager positions are virtual, so the modulo maps them to
                // a dot. For example, with 3 ads, position 152 gives 152 % 3 = 2, the third dot.
                setCurrentDot(position % adAdapter.getRealCount());
            }


            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        dotView = (LinearLayout) commonHeaderView.findViewById(R.id.dot);
        ViewUtils.setViewSize(Integer.MIN_VALUE, 52, dotView);
        ViewUtils.setViewMargin(Integer.MIN_VALUE, 16, Integer.MIN_VALUE, Integer.MIN_VALUE, dotView);

        //添加头部视图
        contentView.addHeaderView(commonHeaderView);


        //第一个主页视图
        contentAdapter = new HomeContentAdapter(getActivity());
        // The header is added before setAdapter, which ListView required on older platform
        // versions.
        contentView.setAdapter(contentAdapter);
    }


    // ==================== 视图处理 End ===================

    // ====================== 数据处理 Start =================

    /**
     * 增加AD的数据
     */
    private void addAd() {
        // A missing bean, missing data or an empty slide list all hide the whole ad header.
        if (homeBean == null) {
            ViewUtils.setVisibility(headerRootView, View.GONE);
            return;
        }

        HomeDataBean homeDataBean = homeBean.getData();
        if (homeDataBean == null) {
            ViewUtils.setVisibility(headerRootView, View.GONE);
            return;
        }

        List<VideoBean> ads = homeDataBean.getHomeSlid();

        if (ads == null || ads.size() == 0) {
            ViewUtils.setVisibility(headerRootView, View.GONE);
            return;
        }
        ViewUtils.setVisibility(headerRootView, View.VISIBLE);
        // A new adapter is built for each reply; the previous one was emptied by clear().
        adAdapter = new ImagePagerAdapter(pptvHomeActivity);

        // The infinite loop makes getCount virtual, so the code uses getRealCount wherever the
        // actual number of ads matters.
        adAdapter.setInfiniteLoop(true);
        adAdapter.refresh(ads);

        //设置数据
        adView.setAdapter(adAdapter);
        // Pages change every 2000 ms. The start item realCount*50, for example 250 for 5 ads, lies
        // far from virtual index 0 so the user can swipe backwards, and 250 % 5 = 0 matches the
        // first dot selected below.
        adView.setInterval(2000);
        //开始滚动
        adView.startAutoScroll();
        //中间位置
        adView.setCurrentItem(adAdapter.getRealCount() * 50);

        //处理数据
        int adSize = adAdapter.getRealCount();
        // One dot is added per real ad. dotView must be empty beforehand, which clear() ensures
        // before each reload.
        for (int i = 0; i < adSize; i++) {
            ImageView dotItemView = new ImageView(getActivity());
            dotView.addView(dotItemView);

            ViewUtils.setViewSizeWidthEqual(6, dotItemView);
            ViewUtils.setViewMargin(6, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, dotItemView);
            // Every dot starts in the normal state; setCurrentDot marks exactly one as selected.
            dotItemView.setBackgroundResource(R.drawable.icon_pptv_ad_dot_normal);
        }

        // Index 0 matches the middle start position set above.
        setCurrentDot(0);
    }

    /**
     * 上一个被选中的点
     */
    private ImageView lastDotItemView;

    /**
     * 设置被选中的
     *
     * @param position
     */
    private void setCurrentDot(int position) {
        LogX.d(TAG, "setCurrentDot:position=" + position);
        // Positions with no dot are ignored, for example after clear() has removed all dots.
        // lastDotItemView may then refer to a removed view, and only its background is changed.
        if (position < dotView.getChildCount()) {
            if (lastDotItemView != null) {
                lastDotItemView.setBackgroundResource(R.drawable.icon_pptv_ad_dot_normal);
            }

            ImageView dotItemView = (ImageView) dotView.getChildAt(position);
            dotItemView.setBackgroundResource(R.drawable.icon_pptv_ad_dot_selected);
            // Remembering the last dot lets the next call reset just that one instead of every
            // child.
            lastDotItemView = dotItemView;

        }
    }

    /**
     * 添加BODY的数据
     */
    private void addHome() {
        // Returns without touching the adapter, so after clear() the body stays empty and doError
        // treats it as no data.
        if (homeBean == null) {
            return;
        }

        HomeDataBean homeDataBean = homeBean.getData();
        if (homeDataBean == null) {
            return;
        }

        // Groups are added in a fixed order (TV, movie, variety, sports, cartoon), and empty
        // categories are skipped, so a group index does not identify a category. With no movies,
        // for example, group 1 is variety.
        List<List<VideoBean>> contentEntities = new ArrayList<List<VideoBean>>();
        if (!isEmpty(homeDataBean.getHomeTv())) { //TV剧的数据
            contentEntities.add(homeDataBean.getHomeTv());
        }

        if (!isEmpty(homeDataBean.getHomeMovie())) { //电影数据
            contentEntities.add(homeDataBean.getHomeMovie());
        }

        if (!isEmpty(homeDataBean.getHomeZongyi())) {  //综艺数据
            contentEntities.add(homeDataBean.getHomeZongyi());
        }

        if (!isEmpty(homeDataBean.getHomeSports())) { //体育数据
            contentEntities.add(homeDataBean.getHomeSports());
        }

        if (!isEmpty(homeDataBean.getHomeCartoon())) {  //动漫数据
            contentEntities.add(homeDataBean.getHomeCartoon());
        }

        //刷新
        contentAdapter.refresh(contentEntities);
    }

    /**
     * 判断列表是否为空
     *
     * @param ads
     * @return
     */
    private boolean isEmpty(List<VideoBean> ads) {
        // A null list counts as empty, the same as a list of size 0.
        int count = ads == null ? 0 : ads.size();

        return count == 0;
    }

    // ====================== 数据处理 End ===================


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogX.d(TAG, "onHiddenChanged:hidden=" + hidden);
    }

    //====================== 数据请求===============================

    /**
     * 刷新请求
     */
    public void refresh() {
        // When offline, no request is sent: doError decides what to show from the data already
        // loaded, and onRefreshComplete ends any pull indicator. When online, data is cleared
        // before the request, and isRefresh stays false so the dialog appears.
        if (!UIHelper.isNetworkConnected(pptvHomeActivity)) {
            doError();
            refreshView.onRefreshComplete();
        } else {
            clear();
            sendHomeRequest();
        }
    }

    /**
     * 内部刷新
     */
    private void refreshByInner() {
        if (!UIHelper.isNetworkConnected(pptvHomeActivity)) {
            doError();
            refreshView.onRefreshComplete();
        } else {
            // Setting the flag makes sendHomeRequest skip the dialog, and makes the handler clear
            // old data only once the reply arrives, so the content stays visible while loading.
            isRefresh = true;
            if (adView != null) {
                adView.startAutoScroll();
            }

            sendHomeRequest();
        }
    }

    /**
     * 清除数据
     */
    private void clear() {
        // Dots are removed so that addAd can add exactly one per ad from the new reply.
        if (dotView != null) {
            dotView.removeAllViews();
        }

        if (adView != null) {
            adView.startAutoScroll();
        }

        if (adAdapter != null) {
            adAdapter.clear();
        }

        if (contentAdapter != null) {
            contentAdapter.clear();
        }
    }

    /**
     * 获取数据
     */
    private static final int HOME_WHAT = 1;

    /**
     * 数据请求
     */
    private void sendHomeRequest() {
        // Only requests from refresh() show the dialog; a pull-down already shows its own
        // indicator.
        if (!isRefresh) { //非下拉刷新时显示加载界面
            showProgressView();
        }

        // The reply is posted to handler with what HOME_WHAT, which the switch below matches.
        HomeResponseHandler responseHandler = new HomeResponseHandler(handler, HOME_WHAT);
        responseHandler.sendHomeRequest();
    }

    /**
     * new Handler() binds to the looper of the thread that constructs the fragment, and
     * handleMessage runs on that thread while it updates views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HOME_WHAT:
                    // The dialog and the pull indicator are always ended first, whatever the reply
                    // holds.
                    hideProgressView();
                    refreshView.onRefreshComplete();
                    if (isRefresh) {
                        isRefresh = false;
                        // For a pull-down, old ads, dots and groups are dropped only now, just
                        // before the new data is filled in.
                        clear(); //清除原始数据
                    }

                    // msg.obj may be null; addAd and addHome then hide the header and leave the
                    // body empty, and doError shows the matching panel.
                    homeBean = (HomeBean) msg.obj;
                    addAd(); //添加AD数据
                    addHome(); //添加首页数据

                    // Runs after both adapters are filled, so it sees the new ad and group counts.
                    doError();
                    break;
            }
        }
    };

}
