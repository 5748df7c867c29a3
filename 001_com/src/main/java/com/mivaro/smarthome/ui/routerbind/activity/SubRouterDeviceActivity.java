/*
 * Lists the sub-devices of one gateway, loaded by a single network query when the screen is
 * created. onCreate builds the views, then initData reads the gateway ids from the intent and
 * builds the query task and its result listener; only after both does it show the loading view and
 * run the task. The listener parses the JSON reply and switches the screen to the list, the empty
 * view or the no-network view. Both retry buttons rerun the same task object, and a
 * BindFinishEvent closes the screen.
 */
package com.mivaro.smarthome.ui.routerbind.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.BindFinishEvent;
import com.mivaro.smarthome.http.task.QuerySubRouterDevicesTask;
import com.mivaro.smarthome.ui.routerbind.adapter.SubRouterDeviceAdapter;
import com.mivaro.smarthome.ui.routerbind.bean.SubRouterDevice;
import com.mivaro.smarthome.ui.routerbind.bean.SubRouterDeviceList;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NoDateViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  查询网关下的子设备
 */
public class SubRouterDeviceActivity extends SmartHomeBaseActivity {
    private String TAG = SubRouterDeviceActivity.class.getSimpleName();
    private RecyclerView mRecyclerView;
    /**
     * Raw list shared by reference with the adapter: a "title" marker string at index 0, then
     * SubRouterDevice items. It must be changed in place, because assigning a new list would leave
     * the adapter showing the old one.
     */
    private List mSubRouterDeviceList = new ArrayList();
    private SubRouterDeviceAdapter mAdapter;
    private String mGatewayModelId;//网关modelId
    private String mGatewayDeviceId;//网关deviceId
    private QuerySubRouterDevicesTask mQuerySubRouterDevicesTask;// 获取网关子设备列表接口task
    private LinearLayout mContentView;
    private LoadView mLoadingView;
    private View mNoDataView;
    private View mNoNetView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_sub_router_device);
        initViews();
        initData();
        showLoadingView();
        hideNoDataView();
        hideNoNetView();
        mContentView.setVisibility(View.GONE);
        // The task exists only after initData, so this call must stay after it; mLoadingView, used
        // by showLoadingView above, is created in initViews.
        mQuerySubRouterDevicesTask.execute();
    }

    private void initViews() {
        setSubPageTitle("添加子设备");
        displayBackBtn(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.routermanagerecyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new SubRouterDeviceAdapter(this, mSubRouterDeviceList);
        mRecyclerView.setAdapter(mAdapter);
        mContentView = (LinearLayout) findViewById(R.id.contentview);
        mContentView.setVisibility(View.GONE);
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.rootview);
        mLoadingView = new LoadView(this, rootView, true);
        mNoNetView = NoDateViewUtils.initNoNetView(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reruns the same task with the same parameters; the loading view is not shown
                // again before the retry.
                mQuerySubRouterDevicesTask.execute();
            }
        });
        rootView.addView(mNoNetView);
        hideNoNetView();
        mNoDataView = NoDateViewUtils.initNoCustomView(this, R.drawable.no_router_icon, "当前无网关子设备", "重新加载", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mQuerySubRouterDevicesTask.execute();
            }
        });
        rootView.addView(mNoDataView);
        hideNoDataView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            // Extras are read under the "geteway" keys as spelled. With no intent both ids stay
            // null, and a null model id is still put into the request parameters.
            mGatewayModelId = mIntent.getStringExtra("getewayModelId");
            mGatewayDeviceId = mIntent.getStringExtra("getewayDeviceId");
        }
        Map<String, String> param = new HashMap<>();
        param.put("getewayModelId", mGatewayModelId);
        // Only page 1 with pageCount 100 is requested; no further pages are fetched.
        param.put("pageIndex", String.valueOf(1));
        param.put("pageCount", String.valueOf(100));
        param.put("clientType", String.valueOf(1));
        param.put("versionCode", String.valueOf(CommonUtils.getVersionCode(ApplicationUtils.getInstance().getContext())));
        mQuerySubRouterDevicesTask = new QuerySubRouterDevicesTask(param);
        mQuerySubRouterDevicesTask.setHeadersTypeAndParamBody(3, "");
        mQuerySubRouterDevicesTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null result returns early and leaves the loading view on screen.
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    // The reply body is cast to String and parsed with Gson. A parse failure is
                    // only logged, leaves list null and ends in the empty view.
                    String data = (String) result.getData();
                    SubRouterDeviceList list = null;
                    Gson gson = new Gson();
                    try {
                        list = gson.fromJson(data, SubRouterDeviceList.class);
                    } catch (Exception e) {
                        LogX.e(TAG, "getCategory:e=" + e);
                    }

                    List<SubRouterDevice> subRouterList = null;
                    if (list != null) {
                        subRouterList = list.getData();
                    }

                    // A missing list and an empty one are handled alike by the else branch. For
                    // example, 3 devices give mSubRouterDeviceList = ["title", d1, d2, d3], so the
                    // adapter sees 4 rows.
                    if (subRouterList != null && subRouterList.size() > 0) {
                        hideLoadingView();
                        hideNoDataView();
                        hideNoNetView();
                        mContentView.setVisibility(View.VISIBLE);
                        // Clearing first keeps a retry from appending a second header and
                        // duplicate devices.
                        mSubRouterDeviceList.clear();
                        mSubRouterDeviceList.add("title");
                        mSubRouterDeviceList.addAll(subRouterList);
                        // The adapter receives the gateway ids before it is told the data changed.
                        mAdapter.setData(mGatewayModelId, mGatewayDeviceId);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        hideLoadingView();
                        showNoDataView();
                        hideNoNetView();
                        mContentView.setVisibility(View.GONE);
                    }
                } else {
                    // Any non-success result shows the no-network view, whatever the cause of the
                    // failure.
                    hideLoadingView();
                    hideNoDataView();
                    showNoNetView();
                    mContentView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a query still in flight from calling back into this destroyed screen.
        // Exceptions from cancel are swallowed so onDestroy completes.
        try {
            if (mQuerySubRouterDevicesTask != null) {
                mQuerySubRouterDevicesTask.cancel();
            }
        } catch (Exception e) {
        }
    }


    /**
     * 显示加载框
     */
    private void showLoadingView() {
        mLoadingView.displayLoadView();
    }

    /**
     * 隐藏加载框
     */
    private void hideLoadingView() {
        mLoadingView.hideLoadView();
    }

    /**
     * 显示无网络界面
     */
    public void showNoNetView() {
        mNoNetView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏无网络界面
     */
    public void hideNoNetView() {
        mNoNetView.setVisibility(View.GONE);
    }

    /**
     * 显示无数据界面
     */
    public void showNoDataView() {
        mNoDataView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏无数据界面
     */
    public void hideNoDataView() {
        mNoDataView.setVisibility(View.GONE);
    }

    /**
     * Delivered on the main thread, where finish() closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(BindFinishEvent event) {
        finish();
    }
}
