/*
 * Shows the key list of one device. onCreate builds the list, then asks the presenter to fetch the
 * device, and the presenter answers through showView with a status code and a device object. The
 * page title is not fixed here but taken from the returned device's name. The adapter keeps a
 * presenter reference so rows can call back into it.
 */
package com.mivaro.smarthome.linkage.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.linkage.R;
import com.mivaro.smarthome.linkage.adapter.LinkageDeviceActionControllersAdapter;
import com.mivaro.smarthome.linkage.bean.LinkageDevicesBean;
import com.mivaro.smarthome.linkage.bean.LinkageShModelKeyListBean;
import com.mivaro.smarthome.linkage.presenter.LinkageDeviceActionControllersPresenter;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

public class LinkageDeviceActionControllersActivity extends MyBaseActivity<IBaseView, LinkageDeviceActionControllersPresenter> {
    public RecyclerView linkage_activity_device_action_controllers_rv;
    public LinkageDeviceActionControllersAdapter adapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStatusBar(R.color.white);
        setContentView(R.layout.linkage_activity_device_action_controllers);
        displayBackBtn(LinkageDeviceActionControllersActivity.this);
        initView();
        initData();
    }

    private void initView() {
        linkage_activity_device_action_controllers_rv = findViewById(R.id.linkage_activity_device_action_controllers_rv);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linkage_activity_device_action_controllers_rv.setLayoutManager(gridLayoutManager);
        adapter = new LinkageDeviceActionControllersAdapter(basePresenter);
        linkage_activity_device_action_controllers_rv.setAdapter(adapter);
    }

    private void initData() {
        basePresenter.getReceivedDevice();
    }

    @Override
    public void showView(final int code, final Object object) {
        // runOnUiThread keeps every view change on the UI thread even when the presenter reports
        // from another thread; the loader is hidden first for each code.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                switch (code) {
                    case 2:
                        if (object == null) {
                            return;
                        }
                        // For code 2 the object must be a LinkageDevicesBean; any other type makes
                        // this cast throw ClassCastException.
                        LinkageDevicesBean shModelCmdBean = (LinkageDevicesBean) object;
                        setSubPageTitle(StringUtil.getNotNullStr(shModelCmdBean.getName()));
                        List<LinkageShModelKeyListBean> shModelKeyListBeans = shModelCmdBean.getShModelKeyList();
                        // When ListUtils.isEmpty reports the key list empty, the adapter keeps its
                        // current rows and only the title changes.
                        if (!ListUtils.isEmpty(shModelKeyListBeans)) {
                            adapter.setNewData(shModelKeyListBeans);
                        }
                        break;
                    // Code 1 shows the no-network view and code 0 the no-data view; any other code
                    // only hides the loader.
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
    public LinkageDeviceActionControllersPresenter createPresenter() {
        return new LinkageDeviceActionControllersPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }
}
