/*
 * Shows a paged list of growth-history records and the user's total, loading 50 records per JSON
 * network request. onCreate builds the views and asks for the first page. Pull-to-refresh and
 * reRequest reload from row 0, while load-more asks for the next page, using the count already
 * held as the start row. Each successful response adds its records to growthHistoryBeanList, the
 * same list the adapter is built with. The no-data and no-network overrides hide or show the
 * refresh layout alongside the base class's placeholder views.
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
import com.mivaro.smarthome.userlevelmodule.adapter.GrowthHistoryAdapter;
import com.mivaro.smarthome.userlevelmodule.bean.GrowthHistoryBean;
import com.mivaro.smarthome.userlevelmodule.bean.GrowthHistoryResBean;
import com.mivaro.smarthome.userlevelmodule.bean.GrowthHistoryWithPointBean;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.SmartHomeRefreshHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGrowthHistoryActivity extends MyBaseActivity implements OnRefreshLoadmoreListener {
    /**
     * Filled in place by clear and addAll and never reassigned; the adapter is built with this
     * same reference on the first successful load.
     */
    public List<GrowthHistoryBean> growthHistoryBeanList  = new ArrayList<>();
    private RecyclerView recyclerView;
    private GrowthHistoryAdapter growthHistoryAdapter;
    private TextView myGrowthExps;
    /**
     * Text under the list, made visible only when the latest page came back with fewer than 50
     * records.
     */
    private TextView footer_tv;
    private SmartRefreshLayout smartRefreshLayout;
    private ClassicsFooter footer;

    /**
     * Asks for up to 50 records starting at beginRow, sending the JSON strings beginRow and
     * getRecNum "50". A beginRow of "0" is a fresh first page, so the success handler empties the
     * list before adding; any other value appends to what is held.
     */
    private void initdata(final String beginRow){
        Map map = new HashMap<>();
        map.put("beginRow",beginRow);
        map.put("getRecNum","50");
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.growExpDetail,null,10,
                GsonUtils.toJson(map),true, new DoNetInterFace() {
            @Override
            public void getFail(int errorId, String resultMsg) {
                // showNoNetView is overridden below to also hide the refresh layout, so the
                // placeholder replaces the list.
                showNoNetView();
                smartRefreshLayout.p();
                LogX.e(TAG,"getFail: code = " +errorId + "desc="+resultMsg);
            }

            @Override
            public void getSuccess(String result) {
                // The list is emptied only once a reload from row 0 succeeds, so a failed
                // reRequest leaves the earlier rows in place.
                if (StringUtil.equals("0",beginRow)) {
                    if (!ListUtils.isEmpty(growthHistoryBeanList)) {
                        growthHistoryBeanList.clear();
                    }
                }
                LogX.d(TAG, "getSuccess:" + result);
                GrowthHistoryResBean growthHistoryWithPointBean = null;
                // A parse failure is printed and leaves the bean null, which falls through to the
                // no-data branch below.
                try {
                    growthHistoryWithPointBean = GsonUtils.fromJson(result, GrowthHistoryResBean.class);
                } catch (Exception e){
                    e.printStackTrace();
                }
                if (growthHistoryWithPointBean != null){
                    hideNoNetView();
                    hideNoDataView();
                    GrowthHistoryWithPointBean growthHistoryWithPoint = growthHistoryWithPointBean.getResponseData();
                    if (growthHistoryWithPoint!=null){
                        myGrowthExps.setText(growthHistoryWithPoint.getTotalExps());
                        List<GrowthHistoryBean> expList=growthHistoryWithPoint.getExpList();
                        if (!ListUtils.isEmpty(expList)){
                            growthHistoryBeanList.addAll(expList);
                            // A page shorter than the 50 requested means no rows remain: 120
                            // records arrive as 50, 50 and 20 for beginRow "0", "50" and "100",
                            // and only the last page shows the footer text.
                            if(expList.size()<50){
                                footer_tv.setVisibility(View.VISIBLE);
                                smartRefreshLayout.q(false);
                            }else{
                                footer_tv.setVisibility(View.GONE);
                                smartRefreshLayout.q(true);
                            }

                        }

                        // Checked on the whole list rather than this page, so an empty later page
                        // still shows the rows already loaded.
                        if (ListUtils.isEmpty(growthHistoryBeanList)){
                            showNoDataView();
                        }else {
                            // The layout manager and adapter are built on the first successful load,
                            // always over the same shared list, and notified on later loads.
                            if (growthHistoryAdapter == null) {
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                growthHistoryAdapter = new GrowthHistoryAdapter(growthHistoryBeanList);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setAdapter(growthHistoryAdapter);
                            } else {
                                growthHistoryAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        showNoDataView();
                    }
                } else{
                    showNoDataView();
                    LogX.e("growthHistoryWithPointBean==null");
                }
                smartRefreshLayout.f();
                smartRefreshLayout.p();
            }
        }).execute();
    }

    /**
     * Must run before initdata, because the response callbacks write to recyclerView,
     * myGrowthExps, footer_tv and smartRefreshLayout.
     */
    private void initview(){
        displayBackBtn(this);
        setSubPageTitle("智家成长值记录");
        recyclerView = (RecyclerView)findViewById(R.id.mine_growth_history);
        myGrowthExps = (TextView)findViewById(R.id.mine_growth_number);
        smartRefreshLayout=findViewById(R.id.growth_history_refresh);
        footer_tv=findViewById(R.id.growth_history_footer);

        // Both placeholder views are attached to this root layout, with their own images and
        // texts.
        rootview = (RelativeLayout) findViewById(R.id.history_rootView);
        initNoDataView(rootview, R.drawable.user_level_no_data, "暂无成长值纪录～");
        initNoNetView(rootview, R.drawable.user_level_no_net, "暂无网络，加载失败", "重新加载");

        SmartHomeRefreshHeader header = new SmartHomeRefreshHeader(getActivity());
        header.setWhiteIcon(true);
        smartRefreshLayout.j(header);
        footer = new ClassicsFooter(getActivity());
        footer.j( 14.0F );
        smartRefreshLayout.w(true);
        smartRefreshLayout.A(footer);
        smartRefreshLayout.k(false);
        smartRefreshLayout.b(true);
        smartRefreshLayout.q(true);
        smartRefreshLayout.x(this);
    }

    @Override
    public void hideNoDataView() {
        // showNoDataView and showNoNetView hide the refresh layout, so hiding either placeholder
        // has to make it visible again.
        smartRefreshLayout.setVisibility(View.VISIBLE);
        super.hideNoDataView();
    }

    @Override
    public void hideNoNetView() {
        smartRefreshLayout.setVisibility(View.VISIBLE);
        super.hideNoNetView();
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_growth_history);
        setStatusBar(R.color.white);
        initview();
        initdata("0");
    }

    @Override
    public void reRequest() {
        // Reloads from row 0 without clearing first; the old rows are replaced only if the request
        // succeeds.
        initdata("0");
    }

    @Override
    public void showNoDataView() {
        smartRefreshLayout.setVisibility(View.GONE);
        super.showNoDataView();
    }

    @Override
    public void showNoNetView() {
        smartRefreshLayout.setVisibility(View.GONE);
        super.showNoNetView();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // The start row is the number of records already held, so after two full pages the request
        // sends "100". With nothing loaded no request is made.
        if (!ListUtils.isEmpty(growthHistoryBeanList)){
            initdata(String.valueOf(growthHistoryBeanList.size()));
        }else {
            refreshLayout.f();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!ListUtils.isEmpty(growthHistoryBeanList)){
            // Clearing and notifying first empties the list on screen while the reload runs;
            // initdata("0") clears again on success.
            growthHistoryBeanList.clear();
            if (growthHistoryAdapter != null) {
                growthHistoryAdapter.notifyDataSetChanged();
            }
        }
        initdata("0");
    }
}
