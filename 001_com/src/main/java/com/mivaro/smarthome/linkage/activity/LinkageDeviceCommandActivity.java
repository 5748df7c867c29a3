/*
 * Lists device commands. onCreate sets the title from the controllerName intent extra when it is
 * not blank, builds the list and its adapter, then asks the presenter for data. The presenter's
 * answer arrives through showView, which hides the loader and chooses between the list, the
 * no-network view and the no-data view by status code. Unlike the action-command screen, this one
 * does not pass the name to the adapter.
 */
package com.mivaro.smarthome.linkage.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.linkage.R;
import com.mivaro.smarthome.linkage.adapter.LinkageDeviceCommandAdapter;
import com.mivaro.smarthome.linkage.presenter.LinkageDeviceCommandPresenter;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

public class LinkageDeviceCommandActivity extends MyBaseActivity<IBaseView, LinkageDeviceCommandPresenter> {

    public RecyclerView linkage_activity_device_command_rv;
    public LinkageDeviceCommandAdapter adapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStatusBar(R.color.white);
        setContentView(R.layout.linkage_activity_device_command);
        String controllerName = getActivity().getIntent().getStringExtra("controllerName");
        if (!StringUtil.isBlank(controllerName)) {
            setSubPageTitle(controllerName);
        }
        displayBackBtn(LinkageDeviceCommandActivity.this);
        initView();
        initData();
    }

    private void initData() {
        basePresenter.getReceivedData();
    }

    private void initView() {
        linkage_activity_device_command_rv = findViewById(R.id.linkage_activity_device_command_rv);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linkage_activity_device_command_rv.setLayoutManager(gridLayoutManager);
        adapter = new LinkageDeviceCommandAdapter(basePresenter);
        linkage_activity_device_command_rv.setAdapter(adapter);
        // initNoDataView receives rootview, so rootview is assigned first.
        rootview = findViewById(R.id.rootview);
        initNoDataView(rootview, "空空如也");
    }

    @Override
    public void showView(final int code, final Object object) {
        // runOnUiThread lets showView be called from a background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                switch (code) {
                    // Code 2: a non-empty list fills the adapter and an empty one shows the
                    // no-data view; a null object returns after only hiding the loader.
                    case 2:
                        if (object == null) {
                            return;
                        }
                        List list = (List) object;
                        if (list.size() > 0) {
                            adapter.setNewData(list);
                        } else {
                            showNoDataView();
                        }
                        break;
                    case 1:
                        showNoNetView();
                        break;
                    // Codes 1 and 0 show the no-network and no-data views; any other code only
                    // hides the loader.
                    case 0:
                        showNoDataView();
                        break;
                }
            }
        });
    }

    @Override
    public LinkageDeviceCommandPresenter createPresenter() {
        return new LinkageDeviceCommandPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }
}
