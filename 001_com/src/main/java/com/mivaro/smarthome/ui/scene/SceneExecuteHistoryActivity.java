/*
 * Shows the scene execution records as a paged, grouped list and lets the user clear them.
 * onCreate wires up the clear button, the pull-to-refresh list in both directions and the adapter,
 * then loads page 1 at once or, when offline, only after the retry button is pressed. Pull-down
 * goes through refresh, which resets the page number and the no-more-data flag and sets isRefresh;
 * pull-up goes through loadingMore, which moves mPageIndex forward. Both end in
 * getSceneExecuteHistory, whose callback replaces or appends rows, updates the empty view and the
 * footer, and may roll the page number back. After each fetch or clear, setRightView enables the
 * clear button only while the adapter holds at least one group.
 */
package com.mivaro.smarthome.ui.scene;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.scene.SceneClearHistoryRes;
import com.mivaro.smarthome.bean.scene.SceneExecuteHistoryDetail;
import com.mivaro.smarthome.bean.scene.SceneExecuteHistoryModel;
import com.mivaro.smarthome.bean.scene.SceneExecuteHistoryReq;
import com.mivaro.smarthome.bean.scene.SceneExecuteHistoryRes;
import com.mivaro.smarthome.controler.scene.SceneClearHistoryTask;
import com.mivaro.smarthome.controler.scene.SceneExecuteHistoryTask;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.view.pulltorefresh.ILoadingLayout;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 情景模式执行历史
 *
 */
public class SceneExecuteHistoryActivity extends SmartHomeBaseActivity {

    /**
     * 日志标识
     */
    private static final String LOG_TAG = SceneExecuteHistoryActivity.class.getSimpleName();

    /**
     * mPageIndex 页码  default 1
     */
    private int mPageIndex = 1;

    /**
     * pageCount 每页条数，默认10
     */
    private static final int PAGE_COUNT = 10;


    /**
     * Holds this activity itself; it is set at the start of onCreate, before any view, adapter or
     * request uses it.
     */
    private Context mContext;

    /**
     * 进度条
     */
    private LoadView mLoadView;

    /**
     * 执行历史listview包装类
     */
    private PullToRefreshExpandableListView mPullToRefreshListView;

    /**
     * 有分组的执行历史列表
     */
    private ExpandableListView mHistoryListView;

    /**
     * 列表填充器
     */
    private SceneExecuteHistoryAdapter mHistoryAdapter;

    /**
     * 是否加载完成
     */
    private boolean noMoreData;

    /**
     * 是否正在刷新
     */
    private boolean isRefresh;

    /**
     * 空执行历史视图
     */
    private LinearLayout mEmptyHistoryView;

    /**
     * Order matters here: the list must be found before updateFooterView asks it for its footer
     * layout, and the adapter must be set before setRightView reads its group count.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_executehistory);
        mContext = this;
        // The load view is drawn inside the layout's load_parent container; it is shown before
        // each first-page load and hidden at the start of every fetch callback.
        mLoadView = new LoadView(mContext, (RelativeLayout) this.findViewById(R.id.load_parent));
        setSubPageTitle("\u6267\u884c\u8bb0\u5f55");

        // 设置返回按钮
        displayBackBtn(this);
        // 设置清空按钮事件
        TextView mRightTv = (TextView) findViewById(R.id.btn_right_tv);
        // The button is always visible, and setRightView decides whether it can be pressed.
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText("\u6e05\u7a7a");
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is cleared on the server first, and local rows go only when the reply
                // carries code "0".
                getSceneClearHistory();
                // 添加统计
                StaticUtils.setElementNo("007004016");
            }
        });
        mEmptyHistoryView = (LinearLayout) findViewById(R.id.empty_history);
        mPullToRefreshListView = (PullToRefreshExpandableListView) findViewById(R.id.history_list);
        // BOTH turns on the pull-down and pull-up gestures, which the listener below sends to
        // refresh and loadingMore.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                loadingMore();
            }
        });

        // 设置下拉刷新文字
        updateFooterView(true);

        // 数据源列表
        mHistoryListView = mPullToRefreshListView.getRefreshableView();
        // 去掉默认箭头
        mHistoryListView.setGroupIndicator(null);
        // 去掉点击展开事件
        mHistoryListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes the click, so a group can never be collapsed; with
                // expandGroup after each load, every group stays open.
                return true;
            }
        });
        // 创建执行历史适配器
        mHistoryAdapter = new SceneExecuteHistoryAdapter(mContext);
        // 填充数据
        mHistoryListView.setAdapter(mHistoryAdapter);

        // 设置清空按钮enable,alpha值
        setRightView();

        // 无网络时提示用户
        if (!UIHelper.isNetworkConnected(mContext)) {
            // When offline at start, no request is sent; the retry button checks the network again
            // and, once online, hides this view and loads page mPageIndex, which is still 1 here.
            final RelativeLayout moreView = (RelativeLayout) this.findViewById(R.id.error_net);
            moreView.setVisibility(View.VISIBLE);
            Button middleTv = (Button) moreView.findViewById(R.id.no_net_resend);
            middleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isNetConnected = UIHelper.isNetworkConnected(mContext);
                    if (!isNetConnected) {
                        moreView.setVisibility(View.VISIBLE);
                    } else {
                        moreView.setVisibility(View.GONE);
                        mLoadView.displayLoadView();
                        getSceneExecuteHistory(mPageIndex, PAGE_COUNT);
                    }
                }
            });
        } else {
            mLoadView.displayLoadView();
            // 请求数据
            getSceneExecuteHistory(mPageIndex, PAGE_COUNT);
        }
    }

    /**
     * 获取清空状态
     */
    private void setRightView() {
        // A group count of 0 disables the button and dims it to half alpha, so an empty list
        // cannot be cleared again; any count above 0 restores it.
        final TextView mRightTv = (TextView) findViewById(R.id.btn_right_tv);
        int groupCount = mHistoryAdapter.getGroupCount();
        if (groupCount != 0) {
            mRightTv.setEnabled(true);
            mRightTv.setAlpha(1.0f);
        } else {
            mRightTv.setEnabled(false);
            mRightTv.setAlpha(0.5f);
        }
    }

    /**
     * 获取执行历史
     *
     * @param page
     * @param pageCount
     */
    private void getSceneExecuteHistory(int page, int pageCount) {
        // 请求消息对象
        SceneExecuteHistoryReq req = new SceneExecuteHistoryReq();
        req.setPageIndex(page);
        req.setPageCount(pageCount);
        // The page number is captured so that the callback can compare it with mPageIndex, which a
        // later refresh or pull-up may have changed in the meantime.
        final int requestedPage = page;
        Gson gson = new Gson();
        String body = gson.toJson(req);

        // 获取执行历史
        SceneExecuteHistoryTask task = new SceneExecuteHistoryTask();
        // Id 0 is checked in the callback, so only a history reply is handled there; the clear
        // request uses id 1.
        task.setId(0);
        // The Gson JSON of the request, holding the page index and the page size, is sent as the
        // body.
        task.setHeadersTypeAndParamBody(2, body);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {

                // The pull indicator and the load view are stopped first, so they end even when
                // the reply fails or cannot be parsed.
                mPullToRefreshListView.onRefreshComplete();

                mLoadView.hideLoadView();
                // This becomes true only for a parsed reply with code "0" and a non-null data
                // list; it controls the page rollback at the end.
                boolean loaded = false;

                // 如果返回的结果为success
                if (task != null && 0 == task.getId()) {

                    if (result != null && result.isSuccess()) {
                        SceneExecuteHistoryRes mSceneExecuteHistoryRes = null;
                        try {
                            // The reply data is turned into a string and parsed as JSON; a parse
                            // exception is logged and leaves the response null, which is then
                            // handled like a failed reply.
                            String returnResult = String.valueOf(result.getData());
                            Gson gson = new Gson();
                            mSceneExecuteHistoryRes = gson.fromJson(
                                    returnResult, SceneExecuteHistoryRes.class);
                        } catch (Exception e) {
                            LogX.e(LOG_TAG, String.valueOf(e));
                        }

                        if (mSceneExecuteHistoryRes != null
                                && "0".equals(mSceneExecuteHistoryRes.getCode())) {
                            // 获取结果集
                            List<SceneExecuteHistoryModel> list = mSceneExecuteHistoryRes.getData();

                            if (list != null) {
                                loaded = true;
                                int groupCount = list.size();
                                // The empty view is shown only for an empty first page; an empty
                                // later page keeps the earlier rows on screen and hides the view.
                                if (mPageIndex == 1 && groupCount == 0) {
                                    mEmptyHistoryView.setVisibility(View.VISIBLE);
                                } else {
                                    mEmptyHistoryView.setVisibility(View.GONE);
                                }
                                // 如果没有更多数据了
                                if (groupCount < PAGE_COUNT) {
                                    noMoreData = true;
                                    updateFooterView(false);
                                }

                                if (groupCount > 0) {
                                    List<SceneExecuteHistoryModel> groupList = new ArrayList<SceneExecuteHistoryModel>();
                                    List<List<SceneExecuteHistoryDetail>> childList = new ArrayList<List<SceneExecuteHistoryDetail>>();
                                    // Each record is split into two parallel lists, one for groups
                                    // and one for their detail lists. A null record goes into
                                    // groupList but adds no child list, so the two lengths differ
                                    // and the size check below drops the whole page.
                                    for (int i = 0; i < groupCount; i++) {
                                        SceneExecuteHistoryModel sceneExecuteHistoryModel = list.get(i);
                                        groupList.add(sceneExecuteHistoryModel);
                                        if (sceneExecuteHistoryModel != null) {
                                            childList.add(sceneExecuteHistoryModel.getRecordDetail());
                                        }
                                    }

                                    // The old rows are cleared only here, just before the new page
                                    // 1 is added, so they stay on screen while the refresh request
                                    // is pending. An empty refreshed page is cleared in the
                                    // branch below.
                                    if (isRefresh) {
                                        isRefresh = false;
                                        mHistoryAdapter.clear();
                                    }

                                    // The adapter finds children by group position, so both lists
                                    // must grow by the same count to stay aligned.
                                    if (groupList.size() == childList.size()) {
                                        mHistoryAdapter.addGroupList(groupList);
                                        mHistoryAdapter.addChildList(childList);
                                        mHistoryAdapter.notifyDataSetChanged();

                                        // 默认展开列表
                                        for (int i = 0; i < mHistoryAdapter.getGroupCount(); i++) {
                                            // Every group in the adapter is expanded, including
                                            // those from earlier pages, because group clicks are
                                            // blocked and the user cannot open them.
                                            mHistoryListView.expandGroup(i);
                                        }
                                    }

                                } else if (isRefresh) {
                                    isRefresh = false;
                                    mHistoryAdapter.clear();
                                    // The branch above is skipped for an empty page, so the list
                                    // is told of the clearing here.
                                    mHistoryAdapter.notifyDataSetChanged();
                                }

                            }
                        }
                    }
                }
                // 设置清空按钮enable,alpha值
                setRightView();
                // A failed pull-up gives its page back, so the next pull-up asks for it again.
                if (!loaded && requestedPage > 1 && mPageIndex == requestedPage) {
                    // For example, a pull-up moves mPageIndex from 2 to 3; if page 3 fails, the
                    // index goes back to 2 and the next pull-up asks for page 3 again. A page
                    // number that a refresh has already reset to 1 is left alone.
                    mPageIndex -= 1;
                }
            }
        });
        task.execute();
    }

    /**
     * 清空执行历史记录
     */
    private void getSceneClearHistory() {
        // 清空执行历史
        SceneClearHistoryTask mSceneClearHistoryTask = new SceneClearHistoryTask();
        // This id matches the check in the callback below.
        mSceneClearHistoryTask.setId(1);
        // Clearing sends no body.
        mSceneClearHistoryTask.setHeadersTypeAndParamBody(2, null);
        mSceneClearHistoryTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // 如果返回的结果为success
                if (task != null && 1 == task.getId()) {

                    if (result != null && result.isSuccess()) {
                        SceneClearHistoryRes mSceneClearHistoryRes = null;
                        try {
                            String returnResult = String.valueOf(result.getData());
                            Gson gson = new Gson();
                            mSceneClearHistoryRes = gson.fromJson(returnResult, SceneClearHistoryRes.class);
                        } catch (Exception e) {
                            LogX.e(LOG_TAG, String.valueOf(e));
                        }

                        // Only code "0" empties the local list and shows the empty view; any other
                        // reply leaves the rows as they are and shows no message.
                        if (mSceneClearHistoryRes != null
                                && "0".equals(mSceneClearHistoryRes.getCode())) {
                            mHistoryAdapter.clear();
                            mHistoryAdapter.notifyDataSetChanged();
                            mEmptyHistoryView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // 设置清空按钮enable,alpha值
                setRightView();
            }
        });
        mSceneClearHistoryTask.execute();
    }

    /**
     * 加载更多数据
     */
    private void loadingMore() {
        // Each of the first two branches calls onRefreshComplete, so the pull-up indicator stops
        // even though no request is sent.
        boolean isNetConnected = UIHelper.isNetworkConnected(mContext);
        if (!isNetConnected) {
            mPullToRefreshListView.onRefreshComplete();
            Toast.makeText(mContext, getResources().getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();
        } else if (noMoreData) {
            mPullToRefreshListView.onRefreshComplete();
            // The no-more labels are set again so the footer keeps saying that the last page was
            // reached.
            updateFooterView(false);
        } else {
            // The page number moves forward before the request, so each pull-up asks for the next
            // page. If a refresh did not complete, page 1 is asked for again instead.
            if (!isRefresh) {
                mPageIndex += 1;
            }
            getSceneExecuteHistory(mPageIndex, PAGE_COUNT);
        }
    }

    /**
     * 下拉刷新
     */
    private void refresh() {
        // 判断网络状况
        boolean isNetConnected = UIHelper.isNetworkConnected(mContext);
        // Offline, the current rows, the page number and the flags all stay as they are.
        if (!isNetConnected) {
            mPullToRefreshListView.onRefreshComplete();
            Toast.makeText(mContext, getResources().getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();
        } else {
            // 更新footerView
            updateFooterView(true);
            // 页码恢复默认值
            noMoreData = false;
            // The page is reset before the request, so the callback treats the reply as page 1 for
            // the empty-view check.
            mPageIndex = 1;
            // isRefresh makes the callback drop the old rows before it adds page 1; it stays true
            // until a reply with data succeeds, and while it is true, pull-up keeps asking for
            // page 1.
            isRefresh = true;
            getSceneExecuteHistory(mPageIndex, PAGE_COUNT);
        }
    }

    /**
     * 更新footerView的状态
     *
     * @param isShow
     */
    private void updateFooterView(boolean isShow) {
        // The arguments ask for the proxy of the end layout only, so just the pull-up footer
        // changes and the pull-down header keeps its labels.
        ILoadingLayout mILoadingLayout = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
        if (isShow) {
            // All three labels get the same text, so the footer reads the same while pulling, on
            // release and while loading.
            mILoadingLayout.setPullLabel(getResources().getString(R.string.pull_to_refresh_refreshing_label));
            mILoadingLayout.setRefreshingLabel(getResources().getString(R.string.pull_to_refresh_refreshing_label));
            mILoadingLayout.setReleaseLabel(getResources().getString(R.string.pull_to_refresh_refreshing_label));
            mILoadingLayout.setLoadingDrawable(new BitmapDrawable(mContext.getResources(),
                    BitmapFactory.decodeResource(mContext.getResources(), R.drawable.loading_icon)));
        } else {
            mILoadingLayout.setPullLabel(getResources().getString(R.string.txt_no_more));
            mILoadingLayout.setRefreshingLabel(getResources().getString(R.string.txt_no_more));
            mILoadingLayout.setReleaseLabel(getResources().getString(R.string.txt_no_more));
            // A null drawable removes the loading icon while the footer shows the no-more text.
            mILoadingLayout.setLoadingDrawable(null);
        }
    }

}
