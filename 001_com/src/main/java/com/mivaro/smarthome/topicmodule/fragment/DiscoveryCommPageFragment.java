/*
 * Shows a topic feed with a banner carousel above a pull-to-refresh list of topic items. Loading
 * runs as a chain. requestBanner fetches the ad list and hands the outcome to uiHandler as message
 * code 1, 2 or 17, and codes 2 and 17 go on to requestTopicListData for the first page.
 * requestMoreData appends further pages on load-more. Each request replaces the shared mTask.
 * mDataList mirrors what the adapter shows, while mTotalSize and mLoadTime from each response
 * decide whether load-more stays enabled and what the next page request sends.
 */
package com.mivaro.smarthome.topicmodule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.SuningBaseFragment;
import com.mivaro.smarthome.event.hometab.NightModeEvent;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.mzbanner.MZBannerView;
import com.mivaro.smarthome.mzbanner.holder.MZHolderCreator;
import com.mivaro.smarthome.topicmodule.R;
import com.mivaro.smarthome.topicmodule.activity.TopicDetailActivity;
import com.mivaro.smarthome.topicmodule.adapter.TopicItemAdapter;
import com.mivaro.smarthome.topicmodule.bean.TopicBannerBean;
import com.mivaro.smarthome.topicmodule.bean.TopicItemBean;
import com.mivaro.smarthome.topicmodule.bean.TopicMainRsp;
import com.mivaro.smarthome.topicmodule.task.TopicMainTask;
import com.mivaro.smarthome.topicmodule.utils.HandlerUtil;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.SmartHomeRefreshHeader;
import com.mivaro.smarthome.view.StatusSwitchLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own refresh and load-more listener and keeps the inflated view in rootView so it can
 * be reused when the view is recreated.
 */
public class DiscoveryCommPageFragment extends SuningBaseFragment implements OnRefreshLoadmoreListener {

    private static final String TAG = "DiscoveryPageFragment";
    /**
     * Rows asked for per list request, and also the divisor that turns the adapter's item count
     * into the next page number.
     */
    private static final int PAGE_SIZE = 10;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TopicMainTask mTask;
    private TopicItemAdapter mTopicAdapter;
    /**
     * Items behind the current list: a first-page load replaces them and requestMoreData appends
     * to them. Item clicks read from this list, so it has to stay in step with what the adapter
     * shows.
     */
    private List<TopicItemBean> mDataList = new ArrayList<>();
    private View rootView;
    private Activity activity;
    private String categoryId = "";//频道id，默认传空
    /**
     * Time value from the latest list response. The first-page request always sends an empty
     * loadTime, and only requestMoreData sends this value.
     */
    private String mLoadTime = "";
    /**
     * Total item count reported by the latest list response, compared with the loaded items to
     * decide whether more pages exist.
     */
    private int mTotalSize;
    private StatusSwitchLayout mStatusSwitchLayout;
    private MZBannerView banner_normal;
    /**
     * Banners from the last banner response that carried data; the page click listener indexes
     * into this list by page position.
     */
    private List<TopicBannerBean> mTopicBannerBeans;
    /**
     * Set by doRefresh and cleared by whichever handler case answers the banner request. A failed
     * or null banner result is reported as message 2, which still requests the list.
     */
    private boolean mNeedRefresh = false;

    public static DiscoveryCommPageFragment newInstance() {
        return new DiscoveryCommPageFragment();
    }

    public void switchNightMode(NightModeEvent event) {
    }

    /**
     * Receives the banner outcome as message codes: 1 for no network, 2 for a failed or rejected
     * response carrying a text to show, and 17 for a parsed response. It is created without a
     * Looper, so it runs on the thread that constructs the fragment.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // With no network there is only a toast and the end of a pending pull refresh; the
                // topic list is not requested in this case.
                case 1:
                    ToastUtil.showToast(activity, "网络异常", 1000);
                    if (mNeedRefresh) {
                        doFinishRefresh();
                        mNeedRefresh = false;
                    }
                    break;
                // The banner failed, but the list is still requested so the feed can load without
                // the carousel.
                case 2:
                    ToastUtil.showToast(activity, (String) msg.obj, 1000);
                    requestTopicListData();
                    if (mNeedRefresh) {
                        doFinishRefresh();
                        mNeedRefresh = false;
                    }
                    break;
                case 17:
                    // needRefreshAfterReNet is inherited. Clearing it here makes refreshAfterReNet
                    // skip the reload once banner data has arrived.
                    needRefreshAfterReNet = false;
                    TopicMainRsp rsp = (TopicMainRsp) msg.obj;
                    initData(rsp);
                    // Within this class, the first-page list request starts only from here and
                    // from case 2, so the list always follows a banner answer.
                    requestTopicListData();
                    if (mNeedRefresh) {
                        doFinishRefresh();
                        mNeedRefresh = false;
                    }
                    break;
            }
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the load chain once the view exists, because the handler cases touch the banner,
        // refresh layout and status views.
        requestBanner();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. If it is still attached to an earlier
        // container it is detached below, because Android refuses to add a view that already has a
        // parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.topic_fragment_list, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        activity = getActivity();
        // Banner, views and listeners are set up again on every call, so each time the view is
        // created a new adapter replaces the old one.
        initMyBanner(rootView);
        initView(rootView);
        setListener();
        return rootView;
    }

    /**
     * Applies the ad list from a banner response. Two or more banners loop with an indicator,
     * exactly one is shown static without an indicator, and an empty or null list hides the
     * carousel. A response without data leaves the banner as it was.
     */
    private void initData(TopicMainRsp data) {
        if (data.getData() == null) {
            return;
        }
        mTopicBannerBeans = data.getData().getAdList();
        if (mTopicBannerBeans != null && mTopicBannerBeans.size() > 0) {
            if (mTopicBannerBeans.size() > 1) {
                banner_normal.setCanLoop(true);
                banner_normal.setIndicatorVisible(true);
            } else {
                banner_normal.setCanLoop(false);
                banner_normal.setIndicatorVisible(false);
            }
            if (banner_normal != null) {
                banner_normal.setVisibility(View.VISIBLE);
                banner_normal.setPages(mTopicBannerBeans, new MZHolderCreator<BannerViewHolder>() {
                    @Override
                    public BannerViewHolder createViewHolder() {
                        return new BannerViewHolder();
                    }
                });
                banner_normal.start();
            }
        } else {
            banner_normal.setVisibility(View.GONE);
        }
    }

    /**
     * Finds and sizes the carousel and wires its page clicks to analytics reporting and
     * navigation.
     */
    private void initMyBanner(View view) {
        banner_normal = (MZBannerView) view.findViewById(R.id.banner_normal);
        float density = ScreenUtils.getScreenDensity(getContext());
        // Width is the screen width minus 20 dp, and height is 0.4221 of that width. For a 1080 px
        // screen at density 3, the width is 1080 - 60 = 1020 px and the height is (int) 430.54 =
        // 430 px, with a 15 px top margin and a 30 px bottom margin.
        float width = ScreenUtils.getScreenWidth(getContext()) - density * 20.0f;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (width), (int) (width * 0.4221f));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(0, (int) (density * 5.0f), 0, (int) (density * 10.0f));
        banner_normal.setLayoutParams(params);
        //设置Banner点击监听
        banner_normal.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                // Positions 0 to 4 each report their own element number before navigating; clicks
                // on later positions report nothing.
                switch (i) {
                    case 0:
                        StaticUtils.setElementNo("001002001");
                        break;
                    case 1:
                        StaticUtils.setElementNo("001002002");
                        break;
                    case 2:
                        StaticUtils.setElementNo("001002003");
                        break;
                    case 3:
                        StaticUtils.setElementNo("001002004");
                        break;
                    case 4:
                        StaticUtils.setElementNo("001002005");
                        break;
                }
                // The page index is used directly as a list index, so it relies on the carousel
                // pages being exactly the mTopicBannerBeans passed to setPages.
                TopicBannerBean topicBannerBean = mTopicBannerBeans.get(i);
                if (topicBannerBean == null) {
                    return;
                }
                // Link type 0 opens the href in the common web view and type 1 opens topic detail;
                // any other type does nothing.
                switch (topicBannerBean.getLinkType()) {
                    case 0://类型0界面,不用传参
                        ModuleManager.gotoWebViewCommonActivity(activity, topicBannerBean.getHref(), true, false, false);
                        break;
                    case 1://类型1界面,需要传参
                        //需要根据Href的内容取出参数id
                        if (!StringUtil.isBlank(topicBannerBean.getHref())) {
                            if (StringUtil.contains("topicId", topicBannerBean.getHref())) {
                                // The id is everything after the first '=' in the href, so an href
                                // ending in ?topicId=42 passes 42 as the extra.
                                int equalsIndex = topicBannerBean.getHref().indexOf("=");
                                String topicId = topicBannerBean.getHref().substring(equalsIndex + 1);
                                Intent intent = new Intent(activity, TopicDetailActivity.class);
                                intent.putExtra("topicId", topicId);
                                startActivity(intent);
                            } else {
                                // Without the topicId marker, the whole href is passed as the id.
                                Intent intent = new Intent(activity, TopicDetailActivity.class);
                                intent.putExtra("topicId", topicBannerBean.getHref());
                                startActivity(intent);
                            }
                        }
                        break;
                }

            }
        });
    }

    private void initView(View rootView) {
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRecyclerView = rootView.findViewById(R.id.topic_recycler);
        mStatusSwitchLayout = rootView.findViewById(R.id.status_layout);
        // The status layout switches between request, failure, no-data and content states, and the
        // refresh layout is registered as its content.
        mStatusSwitchLayout.setContentView(mRefreshLayout);
        mStatusSwitchLayout.getNoDataBtn().setText("当前栏目暂无文章");
        ClassicsFooter classicsFooter = new ClassicsFooter(getContext());
        classicsFooter.j(14.0f);
        mRefreshLayout.w(true);
        mRefreshLayout.A(classicsFooter);
        mRefreshLayout.b(true);
        mRefreshLayout.k(false);
        mRefreshLayout.q(false);//默认不允许加载更多
        mRefreshLayout.d(false);
        // Both registrations pass this fragment, which handles onRefresh and onLoadmore below.
        mRefreshLayout.g0(this);
        mRefreshLayout.x(this);
        mRefreshLayout.j(new SmartHomeRefreshHeader(getContext()));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mTopicAdapter = new TopicItemAdapter(getActivity(), "");
        mRecyclerView.setAdapter(mTopicAdapter);
        mRecyclerView.setHasFixedSize(true);

    }

    private void doFinishRefresh() {
        mRefreshLayout.p();
    }

    /**
     * Restarts the whole banner-then-list chain. The flag lets the handler end the pending refresh
     * once the banner answer arrives.
     */
    private void doRefresh() {
        mNeedRefresh = true;
        requestBanner();
    }

    private void setListener() {
        // Tapping the failure view shows the request state and reloads from the banner step.
        mStatusSwitchLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatusSwitchLayout.showRequestLayout();
                doRefresh();
            }
        });

        mTopicAdapter.setOnItemClickLitener(new TopicItemAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                LogX.d(TAG, "size:" + ListUtils.getSize(mDataList) + ",position:" + position);
                // Guards against positions past mDataList, such as footer rows, or an adapter that
                // is not yet in step with the list.
                if (ListUtils.getSize(mDataList) > position) {
                    TopicItemBean model = mDataList.get(position);
                    // Items with a video link are not opened here. Only plain topics go to the
                    // detail screen, after their topic id is reported as the element number.
                    if (model == null || !TextUtils.isEmpty(model.getVideoLink())) {
                        return;
                    }
                    //埋点
                    StaticUtils.setElementNo(model.getTopicId());
                    Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                    intent.putExtra("topicId", model.getTopicId());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    public void refreshAfterReNet() {
        super.refreshAfterReNet();
        // Reloads after reconnection only while the inherited flag is set; handler case 17 clears
        // it.
        if (needRefreshAfterReNet) {
            doRefresh();
        }
    }

    /**
     * Loads the first page and replaces the list. The payload always asks for page 1 with
     * PAGE_SIZE rows and an empty loadTime.
     */
    public void requestTopicListData() {
        mTask = new TopicMainTask();
        JSONObject contentInfo = new JSONObject();
        try {
            contentInfo.put("categoryId", categoryId);
            contentInfo.put("contentPageIndex", 1);
            contentInfo.put("contentRowsOfPage", PAGE_SIZE);
            contentInfo.put("loadTime", "");
            contentInfo.put("appVersion", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTask.setHeadersTypeAndParamBody(6, contentInfo.toString());
        mTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Calls the same refresh-layout method as doFinishRefresh before looking at the
                // result, so it runs on success and on failure alike.
                stopRefresh();
                if (result == null || !result.isSuccess()) {
                    // On failure, items already shown are kept and only a toast appears. With an
                    // empty adapter the full failure view is shown instead, and tapping it retries
                    // through doRefresh. The same pattern repeats below.
                    if (mTopicAdapter != null && mTopicAdapter.getItemCount() != 0) {
                        TipToast.shortTip("请求失败");
                    } else {
                        mStatusSwitchLayout.showFailureLayout();
                    }
                    return;
                }
                String data = result.getData().toString();
                LogX.i(TAG, "TopicListFrament data = " + data);
                try {
                    TopicMainRsp rsp = GsonUtils.fromJson(data, TopicMainRsp.class);
                    if (rsp == null || rsp.getData() == null) {
                        if (mTopicAdapter != null && mTopicAdapter.getItemCount() != 0) {
                            TipToast.shortTip("请求失败");
                        } else {
                            mStatusSwitchLayout.showFailureLayout();
                        }
                        return;
                    }
                    mTotalSize = rsp.getData().getContentSize();
                    mLoadTime = rsp.getTime();
                    List<TopicItemBean> dataList = rsp.getData().getContentList();
                    // mDataList is replaced only when the response carries a list.
                    if (dataList != null) {
                        mDataList.clear();
                        mDataList.addAll(dataList);
                    }
                    mTopicAdapter.setData(dataList);
                    if (ListUtils.getSize(dataList) > 0) {
                        mStatusSwitchLayout.dismissAll();
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    } else {
                        mStatusSwitchLayout.showNoDataLayout();
                    }
                    // Decides paging. With mTotalSize 25 and 10 items returned, load-more is
                    // re-enabled and the footers are removed. With 25 of 25, or a total of 0,
                    // load-more is turned off and the no-more-data footer is added.
                    if (ListUtils.getSize(dataList) >= mTotalSize) {
                        mRefreshLayout.q(false);
                        addNoMoreDataFooter();
                    } else {
                        mRefreshLayout.q(true);
                        removeAllFooterView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mTopicAdapter != null && mTopicAdapter.getItemCount() != 0) {
                        TipToast.shortTip("请求失败");
                    } else {
                        mStatusSwitchLayout.showFailureLayout();
                    }
                }

            }
        });
        mTask.execute();
    }

    private void stopRefresh() {
        mRefreshLayout.p();
    }

    private void removeAllFooterView() {
        if (mTopicAdapter != null) {
            mTopicAdapter.removeAllFooterView();
        }
    }

    /**
     * Starts the reload chain and calls stopRefresh right away. The flag set by doRefresh also
     * ends the refresh again when the banner answer arrives.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        doRefresh();
        stopRefresh();
    }

    /**
     * Fetches the next page, appends it to mDataList and hands the whole list to the adapter.
     */
    public void requestMoreData() {
        // The next page comes from the adapter's count: 20 items gives 20 / 10 + 1 = 3, and any
        // count from 20 to 29 gives page 3.
        int page = mTopicAdapter.getItemCount() / PAGE_SIZE + 1;
        mTask = new TopicMainTask();
        JSONObject contentInfo = new JSONObject();
        try {
            contentInfo.put("categoryId", categoryId);
            contentInfo.put("contentPageIndex", page);
            contentInfo.put("contentRowsOfPage", PAGE_SIZE);
            // Unlike the first-page request, this one sends the time from the previous response.
            contentInfo.put("loadTime", mLoadTime);
            contentInfo.put("appVersion", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTask.setHeadersTypeAndParamBody(6, contentInfo.toString());
        mTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                mRefreshLayout.f();
                if (result == null || !result.isSuccess()) {
                    if (mTopicAdapter != null && mTopicAdapter.getItemCount() != 0) {
                        TipToast.shortTip("请求失败");
                    } else {
                        mStatusSwitchLayout.showFailureLayout();
                    }
                    return;
                }
                String data = result.getData().toString();
                LogX.i(TAG, "TopicListFrament data = " + data);
                try {
                    TopicMainRsp rsp = GsonUtils.fromJson(data, TopicMainRsp.class);
                    if (rsp == null || rsp.getData() == null) {
                        if (mTopicAdapter != null && mTopicAdapter.getItemCount() != 0) {
                            TipToast.shortTip("请求失败");
                        } else {
                            mStatusSwitchLayout.showFailureLayout();
                        }
                        return;
                    }
                    mTotalSize = rsp.getData().getContentSize();
                    mLoadTime = rsp.getTime();
                    List<TopicItemBean> dataList = rsp.getData().getContentList();
                    // An empty or null page appends nothing, but the adapter is still refreshed.
                    if (ListUtils.getSize(dataList) > 0) {
                        mDataList.addAll(dataList);
                    }
                    mTopicAdapter.setData(mDataList);
                    // Compares the accumulated list, not this page, with the total, so 20 items
                    // held plus 5 received against a total of 25 ends paging. Unlike the
                    // first-page path, the footers are not removed when more pages remain.
                    if (ListUtils.getSize(mDataList) >= mTotalSize) {
                        mRefreshLayout.q(false);
                        addNoMoreDataFooter();
                    } else {
                        mRefreshLayout.q(true);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (mTopicAdapter != null && mTopicAdapter.getItemCount() != 0) {
                        TipToast.shortTip("请求失败");
                    } else {
                        mStatusSwitchLayout.showFailureLayout();
                    }
                }

            }
        });
        mTask.execute();
    }

    /**
     * Clears the footers before adding one, so at most one no-more-data footer is present.
     */
    private void addNoMoreDataFooter() {
        if (mTopicAdapter != null) {
            mTopicAdapter.removeAllFooterView();
            mTopicAdapter.addNoTataView();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        if (mTopicAdapter != null) {
            int page = mTopicAdapter.getItemCount() / PAGE_SIZE + 1;
            requestMoreData();
        }
    }

    @Override
    public void onDestroy() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (uiHandler != null) {
            // Drops any banner-result messages still queued, so the handler cases do not run
            // against a destroyed fragment.
            uiHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != banner_normal) {
            banner_normal.pause();//暂停轮播
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != banner_normal) {
            banner_normal.start();//开始轮播
        }
    }

    /**
     * Entry point of the load chain. Every outcome reaches uiHandler as code 1, 2 or 17, and only
     * codes 2 and 17 continue to the list request.
     */
    private void requestBanner() {
        // Without network, no task is created and code 1 is sent at once.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }
        mTask = new TopicMainTask();
        JSONObject contentInfo = new JSONObject();
        try {
            contentInfo.put("contentPageIndex", 1);
            // Asks for zero content rows; initData uses only the ad list from this response.
            contentInfo.put("contentRowsOfPage", 0);
            contentInfo.put("isNeedQT", 0);
            contentInfo.put("appVersion", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mTask.setHeadersTypeAndParamBody(6, contentInfo.toString());
        mTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result == null || !result.isSuccess()) {
                    HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                    return;
                }
                String data = result.getData().toString();
                try {
                    TopicMainRsp rsp = new Gson().fromJson(data, TopicMainRsp.class);
                    if (rsp == null) {
                        HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                    } else {
                        // Only code "0" counts as success. A null code throws here, and the catch
                        // below turns that into code 2, as it does for any parse failure.
                        if (rsp.getCode().equals("0")) {
                            HandlerUtil.sendMessage(uiHandler, 17, rsp);
                        } else {
                            HandlerUtil.sendMessage(uiHandler, 2, rsp.getDesc());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                }
            }
        });
        mTask.execute();
    }
}
