/*
 * Lists devices from which a start condition is picked, under the title "启动条件". onCreate builds
 * the list, refresh layout, empty view and adapter in initView, then initData shows loading and
 * asks LinkageDevicesPresenter for the list with "0". Results come back through showView with a
 * code: 0 shows the no-data view, 1 the no-network view, and 2 carries the device list. Codes 3
 * and 4 handle the refresh layout, and code 4 also adds a no-data footer. reRequest hides the
 * empty views and sends the same request again.
 */
package com.mivaro.smarthome.linkage.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.linkage.R;
import com.mivaro.smarthome.linkage.adapter.LinkageDevicesAdapter;
import com.mivaro.smarthome.linkage.presenter.LinkageDevicesPresenter;

import java.util.List;

public class LinkageDevicesActivity extends MyBaseActivity<IBaseView, LinkageDevicesPresenter> implements OnRefreshLoadmoreListener {
    public RecyclerView rv_linkage_devices;
    public SmartRefreshLayout refreshLayout;
    public BaseQuickAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.linkage_activity_devices);
        displayBackBtn(this);
        setSubPageTitle("启动条件");
        initView();
        initData();
    }

    private void initData() {
        // This loading indicator is hidden at the start of every showView call, whatever the code.
        showLoading();
        basePresenter.getList("0");
    }



    private void initView() {
        rv_linkage_devices = (RecyclerView) findViewById(R.id.rv_linkage_devices);
        rv_linkage_devices.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        initRefreshView();
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        initNoDataView(rootview, "空空如也");
        // The adapter is created before initData's request, so a code 2 result has somewhere to
        // go.
        adapter = new LinkageDevicesAdapter(basePresenter);
        rv_linkage_devices.setAdapter(adapter);
    }
    private void initRefreshView() {
        ClassicsHeader refreshHeader = new ClassicsHeader(this);
        refreshHeader.i(false);
        refreshHeader.l(14f);
        refreshLayout.j(refreshHeader);
        ClassicsFooter refreshFooter = new ClassicsFooter(this);
        refreshFooter.j(14f);
        refreshLayout.A(refreshFooter);
        refreshLayout.b(false);
        refreshLayout.k(true);
        refreshLayout.w(false);
        refreshLayout.q(false);
        // The activity itself is passed here. Its onRefresh and onLoadmore bodies are empty.
        refreshLayout.x(this);
    }


    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }

    @Override
    public LinkageDevicesPresenter createPresenter() {
        return new LinkageDevicesPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public void showView(final int code, final Object data) {
        // View work is posted to the UI thread, whichever thread the presenter calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                switch (code) {
                    case 0:
                        hideLoading();
                        showNoDataView();
                        break;
                    case 1:
                        hideLoading();
                        showNoNetView();
                        break;
                    case 2:
                        hideLoading();
                        refreshLayout.p();
                        // Null data returns and leaves the current list as it is.
                        if (data == null) return;
                        final List linkageTagBeanList = (List) data;
                        // An empty list also leaves the previous items in place and shows no empty
                        // view.
                        if (linkageTagBeanList.size() > 0) {
                            adapter.setNewData(linkageTagBeanList);
                        }
                        break;
                    case 3:
                        refreshLayout.f();
                        if (data == null) return;
                        break;
                    case 4:
                        refreshLayout.f();
                        refreshLayout.q(false);
                        // Existing footers are removed first, so repeated code 4 results keep a
                        // single no-data footer.
                        adapter.removeAllFooterView();
                        adapter.addFooterView(getLayoutInflater().inflate(R.layout.linkage_item_recycle_no_data, null, false));
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public void reRequest() {
        hideNoNetView();
        hideNoDataView();
        showLoading();
        basePresenter.getList("0");
    }


}
