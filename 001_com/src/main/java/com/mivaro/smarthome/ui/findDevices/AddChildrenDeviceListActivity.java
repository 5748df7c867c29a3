/*
 * Shows the sub-devices already added under one gateway. It reads the gateway id from the
 * launching intent, posts it with an add-device flag to the subAll endpoint, and fills a
 * RecyclerView with the returned sub list. initViews builds the list and three status overlays
 * inside the root layout before initDatas creates the request. onResume executes that same
 * request, so the list is fetched each time the page comes to the front. The success and failure
 * callbacks decide which of the list, loading, no-network and no-data views is visible, and
 * tapping the no-network or no-data view runs the request again.
 */
package com.mivaro.smarthome.ui.findDevices;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.router.RouterChildernDevice;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.ui.devicemanage.bean.DeviceBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NoDateViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已添加的子设备列表
 */
public class AddChildrenDeviceListActivity extends SmartHomeBaseActivity {
    private String TAG = "AddChildrenDeviceListActivity";
    private String mGwId;
    private View mLoadingView;
    private View mNoNetView;
    private View mNoDataView;
    private MyNetWorkWithJsonParamsTask task;
    private Gson gson = new Gson();
    /**
     * Backing list handed to the adapter. The adapter keeps this same instance and its setList
     * clears and refills it, so this list holds whatever rows were last set.
     */
    private List<DeviceBean> devices = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private RelativeLayout rootview;
    private AddChildrenDeviceListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.device_manage_activity);
        // Views and the adapter are created first because the callbacks built in initDatas write
        // to mRecyclerView and adapter.
        initViews();
        initDatas();
    }

    private void initDatas() {
        mGwId = getIntent().getStringExtra("gwId");
        // JSON body built by string concatenation. For example, gwId "g1" gives
        // {"gwId":"g1","addDeviceFlag":"1"}, and a missing extra is written as the text null
        // inside the quotes.
        String postData = "{\"gwId\":\"" + mGwId + "\",\"addDeviceFlag\":\"1\"}";
        // The request is only built here. It is sent from onResume and from the two overlay click
        // handlers. The URL is the V4 base URL from SmartHomeConfig with subAll appended.
        task = new MyNetWorkWithJsonParamsTask(SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "subAll", null, 6, postData,
                new DoNetInterFace() {
                    @Override
                    public void getSuccess(String result) {
                        RouterChildernDevice devicesData = null;
                        try {
                            // A parse exception is logged and leaves devicesData null, so it takes
                            // the same path as a body Gson turns into null.
                            devicesData = gson.fromJson(result, RouterChildernDevice.class);
                        } catch (Exception e) {
                            LogX.e(TAG, e.getMessage());
                        }

                        // An unreadable response hides loading and the progress dialog, then shows
                        // the no-network view rather than the no-data view.
                        if (devicesData == null) {
                            hideLoadingView();
                            hideProgressDialog();
                            showNoNetView();
                            mRecyclerView.setVisibility(View.GONE);
                            return;

                        }

                        hideNoDataView();
                        hideNoNetView();
                        hideLoadingView();
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // The gateway id is set on every success so that row clicks can forward it
                        // to the detail page.
                        adapter.setGwId(mGwId);
                        // setList replaces the rows in place. The following notifyDataSetChanged
                        // is what makes the RecyclerView rebind, and an empty sub list still shows
                        // the list with no rows while the no-data view stays hidden.
                        adapter.setList(devicesData.getSubList());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void getFail(int statusCode, String result) {
                        // Every failure shows the no-network view, whatever the status code.
                        LogX.e(TAG, result);
                        hideLoadingView();
                        hideNoDataView();
                        showNoNetView();
                        mRecyclerView.setVisibility(View.GONE);
                    }
                });
    }

    private void initViews() {
        selectTitleStyle(1);
        setSubPageTitle("设备信息");
        displayBackBtn(this);
        rootview = (RelativeLayout) findViewById(R.id.rootview);

        // The RecyclerView is built in code and added to rootview before the overlays. The
        // loading, no-network and no-data views are added later, so the RelativeLayout draws them
        // above it.
        mRecyclerView = new RecyclerView(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // 设置默认的item动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AddChildrenDeviceListAdapter(this, devices);
        mRecyclerView.setAdapter(adapter);
        rootview.addView(mRecyclerView);
        // Kept hidden until a successful response arrives.
        mRecyclerView.setVisibility(View.GONE);

        // The loading view starts visible, and only the request callbacks hide it.
        mLoadingView = NoDateViewUtils.initLoadView(this);
        rootview.addView(mLoadingView);

        // The retry tap re-sends the single task object created in initDatas.
        mNoNetView = NoDateViewUtils.initNoNetView(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                task.execute();
            }
        });
        rootview.addView(mNoNetView);
        hideNoNetView();

        mNoDataView = NoDateViewUtils.initNoData(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                task.execute();
            }
        });
        rootview.addView(mNoDataView);
        hideNoDataView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to this page, so the list is requested again
        // after coming back from a detail page.
        task.execute();
    }


    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * These overrides of the base activity's hooks only toggle the visibility of the views added
     * in initViews.
     */
    @Override
    public void showNoNetView() {
        mNoNetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoNetView() {
        mNoNetView.setVisibility(View.GONE);
    }

    @Override
    public void showNoDataView() {
        mNoDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoDataView() {
        mNoDataView.setVisibility(View.GONE);
    }

    /**
     * 获取已经添加设备列表 POST数据
     */
    private class DoPostBody {
        private String familyid;
        private String accessType;
        private String gwId;

        /**
         * Captures the current family id from ApplicationUtils and the accessType extra from the
         * enclosing activity's intent at construction. gwId stays null until its setter is called.
         */
        public DoPostBody() {
            familyid = ApplicationUtils.getInstance().getmCurrentFamilyId();
            accessType = getIntent().getStringExtra("accessType");
        }

        public String getFamilyid() {
            return familyid;
        }

        public void setFamilyid(String familyid) {
            this.familyid = familyid;
        }

        public String getAccessType() {
            return accessType;
        }

        public void setAccessType(String accessType) {
            this.accessType = accessType;
        }

        public String getGwId() {
            return gwId;
        }

        public void setGwId(String gwId) {
            this.gwId = gwId;
        }
    }
}
