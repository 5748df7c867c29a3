/*
 * Shows a paged list of medal records fetched from the historyMedalList endpoint. initData asks
 * for the first page at beginRow "0", and pull-to-refresh and reRequest go through that same path.
 * Load-more asks for the next page at an offset equal to the records already held. Every reply
 * lands in one callback: on the first page it clears the shared list, then it appends rows, builds
 * the adapter only once, and uses the page size to decide whether more pages may exist. The
 * success and failure paths both end by calling finishLoadmore and stopRefresh.
 */
package com.mivaro.smarthome.userlevelmodule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.userlevelmodule.R;
import com.mivaro.smarthome.userlevelmodule.adapter.MedalRecordAdapter;
import com.mivaro.smarthome.userlevelmodule.bean.MedalRecordBean;
import com.mivaro.smarthome.userlevelmodule.bean.MedalRecordResBean;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.SmartHomeRefreshHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 勋章记录
 */
public class MedalRecordActivity extends MyBaseActivity implements OnRefreshLoadmoreListener {

    private RecyclerView mRecyclerView;
    private TextView noMoreData;
    private SmartRefreshLayout mRefreshLayout;
    private ClassicsFooter footer;

    private MedalRecordAdapter mMedalRecordAdapter;
    /**
     * The accumulated list is shared with the adapter, which is built over this same instance. It
     * must be changed in place (clear, addAll) and never reassigned, or the adapter would keep
     * showing the old list.
     */
    private List<MedalRecordBean> mMedalRecordBeanList = new ArrayList<>();

    /**
     * The page size is kept in two forms. The string goes into the request body and the int is
     * compared with the returned row count, so the two must stay equal or the end-of-list check
     * misjudges pages.
     */
    private String QUERY_MAX_NUM = "50";//单页最大查询数量
    private int QUERY_MAX_NUM_INT = 50;//单页最大查询数量

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_record);
        // initView must run first because the response callback uses mRecyclerView, mRefreshLayout
        // and noMoreData.
        initView();
        initData();
    }

    private void initData() {
        queryMedalRecordList("0", QUERY_MAX_NUM);
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.medal_record_recycler);
        noMoreData = findViewById(R.id.no_more_data);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.w(true);
        footer = new ClassicsFooter(this);
        footer.j(14);//设置文字的大小
        mRefreshLayout.A(footer);//设置底部样式
        mRefreshLayout.b(true);
        mRefreshLayout.k(true);
        mRefreshLayout.q(true);
        mRefreshLayout.d(false);
        mRefreshLayout.g0(this);
        mRefreshLayout.x(this);
        //刷新头部样式
        SmartHomeRefreshHeader smartHomeRefreshHeader = new SmartHomeRefreshHeader(this);
        mRefreshLayout.j(smartHomeRefreshHeader);
        //返回
        displayBackBtn(this);
        //setTitle
        setSubPageTitle("勋章记录");
        // rootview is not declared in this class. It is assigned here before the no-network and
        // no-data views are attached to it.
        rootview = findViewById(R.id.medal_record_root_view);
        //无网络布局
        initNoNetView(rootview, R.drawable.user_level_no_net, "暂无网络，加载失败",
                "重新加载");
        //无数据的显示
        initNoDataView(rootview, R.drawable.user_level_no_data, "暂无勋章记录～");
    }

    /**
     * 查询勋章记录信息
     */
    private void queryMedalRecordList(final String beginRow, String getRecNum) {
        // The request body is a JSON object with the two string fields beginRow and getRecNum. For
        // the first page their values are "0" and "50".
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("beginRow", beginRow);
        map.put("getRecNum", getRecNum);
        MyNetWorkWithJsonParamsTask netWorkTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.historyMedalList
                , null, 10, GsonUtils.toJson(map), true
                , new DoNetInterFace() {
            @Override
            public void getSuccess(String responseNetString) {
                LogX.d(TAG, "getSuccess:" + responseNetString);
                // A parse failure is swallowed and leaves response null, so it reaches the
                // no-network branch below just as a transport failure does.
                MedalRecordResBean response = null;
                try {
                    response = GsonUtils.fromJson(responseNetString, MedalRecordResBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response != null) {
                    // Only the first page clears the list. The adapter is notified at once so old
                    // rows leave the screen even if the new first page comes back empty.
                    if (StringUtil.equals("0", beginRow)) {//第一页 清空勋章数据列表
                        mMedalRecordBeanList.clear();
                        if (mMedalRecordAdapter != null) {
                            mMedalRecordAdapter.notifyDataSetChanged();
                        }
                    }
                    if (!ListUtils.isEmpty(response.getResponseData())) {
                        //勋章记录列表
                        mMedalRecordBeanList.addAll(response.getResponseData());
                        // The adapter and layout manager are built once over the accumulated list;
                        // later pages only notify the adapter.
                        if (mMedalRecordAdapter == null) {
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                            mMedalRecordAdapter = new MedalRecordAdapter(mMedalRecordBeanList);
                            mRecyclerView.setLayoutManager(linearLayoutManager);
                            mRecyclerView.setAdapter(mMedalRecordAdapter);
                        } else {
                            mMedalRecordAdapter.notifyDataSetChanged();
                        }
                        hideNoDataView();
                        hideNoNetView();
                        // A short page means no further rows. For example, 37 rows is less than
                        // 50, so the no-more-data label shows. Exactly 50 rows keeps load-more on,
                        // so a total that is a multiple of 50 needs one extra empty request to
                        // reach the end.
                        if (ListUtils.getSize(response.getResponseData()) < QUERY_MAX_NUM_INT) {
                            //没达到加载更多条件
                            mRefreshLayout.q(false);
                            noMoreData.setVisibility(View.VISIBLE);
                        } else {
                            mRefreshLayout.q(true);
                            noMoreData.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty page with nothing loaded shows the no-data view. An empty page
                        // after earlier pages means a load-more went past the last full page, so
                        // the rows stay and the end label shows.
                        if (ListUtils.isEmpty(mMedalRecordBeanList)) {
                            showNoDataView();
                        } else {
                            //没达到加载更多条件
                            mRefreshLayout.q(false);
                            noMoreData.setVisibility(View.VISIBLE);
                            hideNoDataView();
                            hideNoNetView();
                        }
                    }
                    finishLoadmore();
                    stopRefresh();
                } else {
                    showNoNetView();
                    finishLoadmore();
                    stopRefresh();
                }

            }

            @Override
            public void getFail(int failStatus, String error) {
                LogX.e(TAG, "getMedalRecordList getFail: code = " + failStatus + " desc = " + error);
                // The accumulated list is not cleared on failure; only the no-network view is
                // shown.
                showNoNetView();
                finishLoadmore();
                stopRefresh();
            }
        });
        netWorkTask.execute();
    }

    /**
     * 上拉加载
     */
    private void finishLoadmore() {
        mRefreshLayout.f();
    }

    /**
     * 下拉刷新
     */
    private void stopRefresh() {
        mRefreshLayout.p();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The next offset is the number of records held. With one row per record, one full page
        // makes this request beginRow "50" with getRecNum "50".
        queryMedalRecordList(String.valueOf(mMedalRecordBeanList.size()), QUERY_MAX_NUM);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh restarts at row "0", so the callback will clear the accumulated list before
        // refilling it.
        initData();
    }

    @Override
    public void reRequest() {
        // The base-class retry hook also reloads from the first page.
        initData();
    }
}
