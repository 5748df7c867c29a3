/*
 * Lists the device action commands for a controller whose name arrives as the controllerName
 * intent extra. onCreate reads that name and uses it as the title when it is not blank. It then
 * builds the list with an adapter that gets both the presenter and the name, and asks the
 * presenter for data. Results come back through showView, which always hides the loader and picks
 * a view by status code.
 */
package com.mivaro.smarthome.linkage.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.linkage.R;
import com.mivaro.smarthome.linkage.adapter.LinkageDeviceActionCommandAdapter;
import com.mivaro.smarthome.linkage.presenter.LinkageDeviceActionCommandPresenter;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

@Route(path = "/scene/activity/LinkageDeviceActionCommandActivity")
public class LinkageDeviceActionCommandActivity extends MyBaseActivity<IBaseView, LinkageDeviceActionCommandPresenter> {

    public RecyclerView linkage_activity_device_action_command_rv;
    public LinkageDeviceActionCommandAdapter adapter;
    public String controllerName;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStatusBar(R.color.white);
        setContentView(R.layout.linkage_activity_device_action_command);
        // Read before initView, because the adapter is constructed with this name.
        controllerName = getActivity().getIntent().getStringExtra("controllerName");
        if (!StringUtil.isBlank(controllerName)) {
            setSubPageTitle(controllerName);
        }
        displayBackBtn(LinkageDeviceActionCommandActivity.this);
        initView();
        initData();
    }

    private void initData() {
        basePresenter.getReceivedData();
    }

    private void initView() {
        linkage_activity_device_action_command_rv = findViewById(R.id.linkage_activity_device_action_command_rv);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linkage_activity_device_action_command_rv.setLayoutManager(gridLayoutManager);
        adapter = new LinkageDeviceActionCommandAdapter(basePresenter, controllerName);
        linkage_activity_device_action_command_rv.setAdapter(adapter);
        rootview = findViewById(R.id.rootview);
        // initNoDataView receives rootview, so rootview is assigned first.
        initNoDataView(rootview, "空空如也");
    }

    @Override
    public void showView(final int code, final Object object) {
        // runOnUiThread lets the presenter call showView off the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Code 2 fills the adapter only when the list is non-empty; an empty or null list
                // leaves the screen as it was. Code 1 shows the no-network view and 0 the no-data
                // view.
                switch (code) {
                    case 2:
                        if (object == null) {
                            return;
                        }
                        List list = (List) object;
                        if (list.size() > 0) {
                            adapter.setNewData(list);
                        }
                        break;
                    case 1:
                        showNoNetView();
                        break;
                    case 0:
                        showNoDataView();
                        break;
                }
            }
        });
    }

    @Override
    public LinkageDeviceActionCommandPresenter createPresenter() {
        return new LinkageDeviceActionCommandPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }
}
