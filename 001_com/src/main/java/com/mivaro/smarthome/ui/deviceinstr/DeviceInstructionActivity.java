/*
 * Lists every device model whose instruction can be looked up. onCreate first sets up the title
 * bar, RecyclerView and StatusSwitchLayout in initView. getAllDeviceList then fetches all device
 * types and hands them to DeviceInstructionAdapter, which handles the item clicks.
 * StatusSwitchLayout shows the content view, a no-data view or a failure view depending on the
 * outcome, and the RecyclerView is hidden whenever the content view is not shown. initView must
 * run first because the network callbacks use recyclerView and switchLayout.
 */
package com.mivaro.smarthome.ui.deviceinstr;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.ui.deviceinstr.Bean.AllDeviceBean;
import com.mivaro.smarthome.ui.deviceinstr.adapter.DeviceInstructionAdapter;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.view.StatusSwitchLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 设备说明书的APP界面
 */

public class DeviceInstructionActivity extends MyBaseActivity {

    private RecyclerView recyclerView;
    private LinearLayout contentLayout;
    private StatusSwitchLayout switchLayout;
    private MyNetWorkWithJsonParamsTask task;
    /**
     * Backing list given to the adapter. It is created once and cleared on each reload, so a
     * second load does not double the entries.
     */
    private List<AllDeviceBean> malldeviceList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_device_instruction_layout);
        initView();
        getAllDeviceList();
    }

    /**
     * 获取所有设备类型
     */
    private void getAllDeviceList() {
        // A request is sent only when there is a network connection and a logged-in user, meaning
        // a non-null user bean. If either is missing, the failure view is shown at once.
        boolean hasConnect = ApplicationUtils.getInstance().isNetworkConnected();
        if (hasConnect) {
            if (ApplicationUtils.getInstance().getUserBean() != null) {
                if (malldeviceList == null) {
                    malldeviceList = new ArrayList<>();
                } else {
                    malldeviceList.clear();
                }
                task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.getAllDeviceTypes, 10, "",
                        true, new DoNetInterFace() {
                    @Override
                    public void getSuccess(String result) {
                        List<AllDeviceBean> alldeviceList = null;
                        if (result != null) {
                            HttpItapigBaseBean<List<AllDeviceBean>> data = null;
                            try {
                                // A parse exception is only printed. data stays null, so the
                                // failure view is shown below.
                                data = GsonUtils.fromJsonArray(result, AllDeviceBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Success is marked by the string response code "0". Any other code,
                            // or data that failed to parse, counts as a failure.
                            if (data != null && "0".equals(data.getResponseCode())) {
                                alldeviceList = data.getResponseData();
                                if (alldeviceList != null) {
                                    // A null response list adds nothing and so leads to the
                                    // no-data case.
                                    malldeviceList.addAll(alldeviceList);
                                }
                                if (!ListUtils.isEmpty(malldeviceList)) {
                                    // A new adapter is built on every successful load and is
                                    // handed the shared list.
                                    DeviceInstructionAdapter myRecyclerViewAdapter = new DeviceInstructionAdapter(DeviceInstructionActivity.this,
                                            malldeviceList);
                                    recyclerView.setAdapter(myRecyclerViewAdapter);
                                    switchLayout.showContentLayout();
                                    recyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    // An empty list shows the no-data view, whose button text is
                                    // set in initView.
                                    switchLayout.showNoDataLayout();
                                    recyclerView.setVisibility(View.GONE);
                                }
                            } else {
                                switchLayout.showFailureLayout();
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            switchLayout.showFailureLayout();
                            recyclerView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void getFail(int errorCode, String result) {
                        // On a network failure the message is logged and the failure view replaces
                        // the list.
                        LogX.e(TAG, result);
                        recyclerView.setVisibility(View.GONE);
                        switchLayout.showFailureLayout();
                    }
                });
                executeTask(task);
            } else {
                switchLayout.showFailureLayout();
            }
        } else {
            switchLayout.showFailureLayout();
        }
    }

    private void initView() {
        selectTitleStyle(1);
        setSubPageTitle("设备说明书");
        displayBackBtn(this);
        hideRightBtn();
        recyclerView = (RecyclerView) findViewById(R.id.instruction_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        contentLayout = (LinearLayout) findViewById(R.id.instr_status_layout);
        switchLayout = (StatusSwitchLayout) findViewById(R.id.instr_status);
        // Gives the switch layout contentLayout as its content view, which is the view
        // showContentLayout reveals.
        switchLayout.setContentView(contentLayout);
        switchLayout.getNoDataBtn().setText("未添加设备");
    }

}
