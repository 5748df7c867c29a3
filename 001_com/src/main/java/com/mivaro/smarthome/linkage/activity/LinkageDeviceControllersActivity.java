/*
 * Shows the controllable keys of one device in a vertical list loaded through
 * LinkageDeviceControllersPresenter. onCreate builds the list and empty view in initView before
 * initData asks the presenter, so any result already finds the adapter. Results come back through
 * showView with a code: 0 shows the no-data view, 1 the no-network view, and 2 carries the device,
 * whose name becomes the title and whose key list fills the adapter.
 */
package com.mivaro.smarthome.linkage.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.linkage.R;
import com.mivaro.smarthome.linkage.adapter.LinkageDeviceControllersAdapter;
import com.mivaro.smarthome.linkage.bean.LinkageDevicesBean;
import com.mivaro.smarthome.linkage.bean.LinkageShModelKeyListBean;
import com.mivaro.smarthome.linkage.presenter.LinkageDeviceControllersPresenter;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

public class LinkageDeviceControllersActivity extends MyBaseActivity<IBaseView, LinkageDeviceControllersPresenter> {
    public RecyclerView linkage_activity_device_controllers_rv;
    public LinkageDeviceControllersAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.linkage_activity_device_controllers);
        displayBackBtn(this);
        initView();
        initData();
    }

    private void initData() {
        // The presenter answers through showView.
        basePresenter.getReceivedDevice();
    }

    private void initView() {
        linkage_activity_device_controllers_rv = (RecyclerView) findViewById(R.id.linkage_activity_device_controllers_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linkage_activity_device_controllers_rv.setLayoutManager(linearLayoutManager);
        // The adapter shares this activity's presenter instance.
        adapter = new LinkageDeviceControllersAdapter(basePresenter);
        linkage_activity_device_controllers_rv.setAdapter(adapter);
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        // The empty view is attached to rootview, found just above, with "空空如也" as its text.
        initNoDataView(rootview, "空空如也");
    }


    @Override
    public LinkageDeviceControllersPresenter createPresenter() {
        return new LinkageDeviceControllersPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public void showView(final int code, final Object data) {
        // All view work is posted to the UI thread, whichever thread the presenter calls showView
        // from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                switch (code) {
                    case 0:
                        showNoDataView();
                        break;
                    case 1:
                        showNoNetView();
                        break;
                    case 2:
                        // Null data returns with loading already hidden and title and list
                        // unchanged.
                        if (null == data) return;
                        final LinkageDevicesBean linkageDevicesBean = (LinkageDevicesBean) data;
                        // getNotNullStr keeps a null device name from reaching the title.
                        String notNullStr = StringUtil.getNotNullStr(linkageDevicesBean.getName());
                        setSubPageTitle(notNullStr);
                        List<LinkageShModelKeyListBean> shModelKeyList = linkageDevicesBean.getShModelKeyList();
                        // A null or empty key list shows the no-data view instead of clearing the
                        // adapter, so items shown before stay in it.
                        if (!ListUtils.isEmpty(shModelKeyList)
                        ) {
                            adapter.setNewData(shModelKeyList);
                        } else {
                            showNoDataView();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }


}
