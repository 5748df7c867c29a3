/*
 * Shows one category's topics as a paged, pull-to-refresh list and opens a detail screen for items
 * without a video link. doRefresh and doLoadMore set the page state, doInfoRequest sends the
 * query, and every outcome comes back as a message to uiHandler, which merges data into mDatas and
 * the adapter through initData and then ends the refresh or load-more animation. onRefresh and
 * onLoadMore are the refresh layout's entry points, and load-more stops once mDatas reaches the
 * server's total. isRefresh must be set before each request because the handler reads it to decide
 * whether to clear the list and which animation to end.
 */
package com.mivaro.smarthome.topicmodule.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import cn.jzvd.Jzvd;
import com.mivaro.smarthome.jzvd.JzvdSn;
import com.mivaro.smarthome.topicmodule.R;
import com.mivaro.smarthome.topicmodule.activity.TopicDetailActivity;
import com.mivaro.smarthome.topicmodule.adapter.TopicItemAdapter;
import com.mivaro.smarthome.topicmodule.bean.CategoryBean;
import com.mivaro.smarthome.topicmodule.bean.TopicItemBean;
import com.mivaro.smarthome.topicmodule.bean.TopicMainRsp;
import com.mivaro.smarthome.topicmodule.task.TopicMainTask;
import com.mivaro.smarthome.topicmodule.utils.FastScrollManger;
import com.mivaro.smarthome.topicmodule.utils.HandlerUtil;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 话题列表界面
 */
@Deprecated
@SuppressLint("ValidFragment")
public class TopicListFragment extends BaseTopicFragment {
    private static final String TAG = "TopicListFragment";
    /**
     * Sent as contentRowsOfPage, so each request asks for at most ten topics.
     */
    private static final int PAGE_SIZE = 10;
    /*适配器*/
    private TopicItemAdapter topicItemAdapter;
    private Activity activity;
    /**
     * Inflated once and kept across view recreations, so initView and the adapter are built only
     * on the first onCreateView.
     */
    private View rootView;
    /*类目id*/
    private String categoryId;
    /*类目列表*/
    private List<CategoryBean> mCategoryBeans = new ArrayList<>();
    /*列表数据集合*/
    private List<TopicItemBean> mDatas = new ArrayList<TopicItemBean>();
    /**
     * One-based page number: doRefresh resets it to 1, doLoadMore increments it, and a failed
     * load-more rolls it back.
     */
    private int mPageIndex;
    /**
     * Empty on refresh; after a successful refresh it holds the response time, which every later
     * load-more request sends.
     */
    private String mLoadTime = "";
    private boolean isRefresh = true;
    /**
     * Server-reported total content count, compared with mDatas.size() in onLoadMore to decide
     * whether more pages exist.
     */
    private int mTotalSize;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each view creation reloads page 1, even when the cached rootView is reused.
        doRefresh();
    }

    private void doInfoRequest() {
        // Without a network no request is made; message 1 still reaches the handler so the running
        // animation is ended.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }
        TopicMainTask task = new TopicMainTask();
        JSONObject object = new JSONObject();
        try {
            object.put("categoryId", categoryId);
            object.put("contentPageIndex", mPageIndex);
            object.put("contentRowsOfPage", PAGE_SIZE);
            object.put("loadTime", mLoadTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task.setHeadersTypeAndParamBody(6, object.toString());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Result mapping: code "0" becomes message 18 with the parsed response, any other
                // code becomes message 2 with its desc, and a failed result, null parse or
                // exception becomes message 2 with a generic text.
                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG, "TopicListFrament data = " + data);
                    try {
                        TopicMainRsp topicMainRsp = new Gson().fromJson(data, TopicMainRsp.class);
                        if (topicMainRsp != null) {
                            // A null code throws here and falls into the catch, giving message 2.
                            if (topicMainRsp.getCode().equals("0")) {
                                HandlerUtil.sendMessage(uiHandler, 18, topicMainRsp);
                            } else {
                                HandlerUtil.sendMessage(uiHandler, 2,
                                        topicMainRsp.getDesc());
                            }
                        } else {
                            HandlerUtil.sendMessage(uiHandler, 2,
                                    "请求异常");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        HandlerUtil.sendMessage(uiHandler, 2,
                                "请求异常");
                    }
                } else {
                    HandlerUtil.sendMessage(uiHandler, 2,
                            "请求异常");
                }
            }
        });
        task.execute();
    }

    private void initData(TopicMainRsp data) {
        // Returning early leaves the list unchanged, but the handler still ends the animation
        // afterwards.
        if (data.getData() == null) {
            return;
        }
        // A refresh replaces the list, while load-more appends to it.
        if (isRefresh) {
            mDatas.clear();
        }
        mTotalSize = data.getData().getContentSize();
        mDatas.addAll(data.getData().getContentList());
        if (mDatas == null || topicItemAdapter == null) {
            return;
        }
        topicItemAdapter.setData(mDatas);
    }

    /**
     * All network outcomes are funneled here so list and refresh-layout updates happen on this
     * handler's thread, in the order the messages arrive.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 18: {
                    TopicMainRsp data = (TopicMainRsp) msg.obj;
                    initData(data);
                    if (isRefresh) {
                        // The time is captured only from page 1 so that later pages are queried
                        // against the same moment as the first page.
                        mLoadTime = data.getTime();
                        doFinishRefresh();
                    } else {
                        doFinishLoadMore();
                    }
                }
                break;
                case 2: {
                    ToastUtil.showToast(activity, (String) msg.obj,
                            1000);
                    if (isRefresh) {
                        doFinishRefresh();
                    } else {
                        // Undoing the increment from doLoadMore makes the next load-more retry the
                        // same page: a failed page 3 drops mPageIndex back to 2, and the next
                        // attempt raises it to 3 again.
                        mPageIndex--;
                        doFinishLoadMore();
                    }
                }
                break;
                case 1: {
                    ToastUtil.showToast(activity, "网络异常",
                            1000);
                    if (isRefresh) {
                        doFinishRefresh();
                    } else {
                        mPageIndex--;
                        doFinishLoadMore();
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * 停止刷新
     */
    private void doFinishRefresh() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.p();
        }
    }

    /**
     * 停止加载更多
     */
    private void doFinishLoadMore() {
        if (mRefreshLayout != null && mRefreshLayout.l()) {
            mRefreshLayout.f();
        }
    }

    private void doRefresh() {
        // Set before the request because the handler reads it to choose between clearing and
        // appending.
        isRefresh = true;
        mPageIndex = 1;//页码下标
        mLoadTime = "";//时间戳
        doInfoRequest();
    }

    private void doLoadMore() {
        isRefresh = false;
        // Incremented before the request; the handler undoes this if the request fails.
        mPageIndex++;
        doInfoRequest();
    }

    public void setmCategoryBeans(List<CategoryBean> mCategoryBeans) {
        this.mCategoryBeans = mCategoryBeans;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // categoryId must be read before initView, because the adapter is constructed with it.
        activity = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getString("CategoryId");
        }
        String categoryLog = "categoryId:" + categoryId;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.topic_fragment_list, container, false);
            initView(rootView);
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.topic_recycler);
        recyclerView.setLayoutManager(new FastScrollManger(getActivity(), LinearLayoutManager.VERTICAL,
                false));
        // Uses activity, which was assigned in onCreateView before initView is called.
        topicItemAdapter = new TopicItemAdapter(activity, categoryId);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a row holding the currently playing URL scrolls out of view, all videos are
                // released, so playback doesn't continue from an off-screen row.
                Jzvd videoPlayer = (JzvdSn) view.findViewById(R.id.video_player);
                if (videoPlayer != null) {
                    if (Jzvd.CURRENT_JZVD != null && videoPlayer.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                        // 非全屏播放时才释放
                        if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                            Jzvd.releaseAllVideos();
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(topicItemAdapter);
        topicItemAdapter.setOnItemClickLitener(new TopicItemAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mDatas directly, so it relies on the adapter showing mDatas in
                // the same order.
                TopicItemBean item = mDatas.get(position);
                if (item != null && TextUtils.isEmpty(item.getVideoLink())) {//不是视频的时候外抛
                    StaticUtils.setElementNo(item.getTopicId());
                    Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                    intent.putExtra("categoryBeans", (Serializable) mCategoryBeans);
                    intent.putExtra("topicId", item.getTopicId());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    public void onRefresh() {
        if (mRefreshLayout == null) {
            return;
        }
        // Posting to the layout's view runs the refresh on the main thread after the current
        // frame.
        mRefreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                doRefresh();
            }
        });
    }

    @Override
    public void onLoadMore() {
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                // With a total of 25, three pages of 10, 10 and 5 items give a size of 25, so a
                // further pull ends loading and shows the no-data footer instead of requesting
                // page 4.
                if (mDatas.size() >= mTotalSize) {
                    if (topicItemAdapter == null) {
                        return;
                    }
                    mRefreshLayout.f();
                    topicItemAdapter.removeAllFooterView();
                    topicItemAdapter.addNoTataView();
                    mRefreshLayout.q(false);
                    try {
                        // Records mPosition as a string in mLoadFinishFlag; any exception is only
                        // printed so the no-more-data handling still completes.
                        mLoadFinishFlag.add(String.valueOf(mPosition));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    doLoadMore();
                }
            }
        });
    }

    public void notifyDataSetChanged() {

    }

}
