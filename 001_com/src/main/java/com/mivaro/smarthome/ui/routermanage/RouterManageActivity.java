/*
 * Shows the current family's gateways in a list. Each onResume posts one JSON query, which is
 * built once in onCreate, and the callbacks pick which of four views is visible: loading,
 * no-network, no-data or content. initViews creates the loading view on rootview and adds the two
 * placeholder views to rootview by code. The adapter holds the same routerList instance that the
 * success callback refills, so a refresh only needs notifyDataSetChanged. The add row and the
 * no-data view both open the device-add screen with the same extras.
 */
package com.mivaro.smarthome.ui.routermanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.DeviceAddCategoryNewActivity;
import com.mivaro.smarthome.ui.devicemanage.bean.DeviceBean;
import com.mivaro.smarthome.ui.devicemanage.bean.RoomsRespon;
import com.mivaro.smarthome.ui.routermanage.adapter.RouterManagerAdapter;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NoDateViewUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/afterloging/RouterManageActivity")
public class RouterManageActivity extends SmartHomeBaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    /**
     * Created once in initDatas and reused by onResume and by the no-network retry, so every
     * request sends the same JSON body built during onCreate.
     */
    private MyNetWorkWithJsonParamsTask task;
    private String TAG = "RouterManageActivity";
    private RouterManagerAdapter mAdapter;
    private Gson gson = new Gson();
    private LoadView mLoadingView;
    private View mNoDataView;
    private View mNoNetView;
    private LinearLayout mContentview;
    private RelativeLayout rootview;
    private LinearLayout addrouterll;
    /**
     * Raw list shared with the adapter. Index 0 holds the String "title" and the rest are
     * DeviceBean items, so two devices give a size of 3.
     */
    private List routerList = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.router_manage_activity);
        // initViews must run before initDatas. The callbacks touch mAdapter and the placeholder
        // views, and onResume, which follows onCreate, executes the task that initDatas assigns.
        initViews();
        initDatas();

    }

    private void initDatas() {

        // The constructor reads the current family id now. The JSON string below is fixed into the
        // task, so a family chosen later is not sent by retries or by onResume.
        DoPostBody do_postbody = new DoPostBody();

        do_postbody.setAccessType("3");

        String json_postbody = gson.toJson(do_postbody);

        task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryGroupInfo, null, 10,
                json_postbody, true, new DoNetInterFace() {
            @Override
            public void getFail(int i, String s) {
                // Any request failure ends on the no-network view, whose click runs the same task
                // again.
                LogX.e(TAG, s);
                hideLoadingView();
                hideNoDataView();
                showNoNetView();
                mContentview.setVisibility(View.GONE);
            }

            @Override
            public void getSuccess(String s) {
                try {
                    // A parse error or a failed cast to RoomsRespon falls into the catch below and
                    // is shown as no network.
                    HttpItapigBaseBean roomBaseBean = GsonUtils.fromJsonObject(s, RoomsRespon.class);
                    if (null != roomBaseBean) {
                        RoomsRespon roomsRespon = (RoomsRespon) roomBaseBean.getResponseData();
                        if (null != roomsRespon) {
                            List<DeviceBean> deviceBeans = roomsRespon.getDevices();
                            // A null or empty device list is not treated as an error. It shows the
                            // no-data view, which offers to add a gateway.
                            if (null != deviceBeans && deviceBeans.size() > 0)
                            {
                                hideLoadingView();
                                hideNoDataView();
                                hideNoNetView();
                                mContentview.setVisibility(View.VISIBLE);
                                // The list is cleared before refilling, so each onResume load
                                // replaces the old items instead of stacking duplicates. The
                                // adapter then receives the "title" string ahead of the devices.
                                routerList.clear();
                                routerList.add("title");
                                routerList.addAll(deviceBeans);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                hideLoadingView();
                                showNoDataView();
                                hideNoNetView();
                                mContentview.setVisibility(View.GONE);
                            }

                        } else {
                            // A null responseData is shown as the no-network view, whose retry
                            // runs the same task again.
                            hideLoadingView();
                            hideNoDataView();
                            showNoNetView();
                            mContentview.setVisibility(View.GONE);
                            return;
                        }

                    } else {
                        // A null parse result is handled the same way.
                        hideLoadingView();
                        hideNoDataView();
                        showNoNetView();
                        mContentview.setVisibility(View.GONE);
                        return;
                    }
                } catch (Exception e) {
                    // Exceptions thrown anywhere in parsing or unpacking end in the same
                    // no-network state as getFail.
                    hideLoadingView();
                    hideNoDataView();
                    showNoNetView();
                    mContentview.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initViews() {
        selectTitleStyle(1);
        setSubPageTitle("网关管理");
        displayBackBtn(this);


        mRecyclerView = findViewById(R.id.routermanagerecyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new RouterManagerAdapter(this, routerList);
        mRecyclerView.setAdapter(mAdapter);

        mContentview = findViewById(R.id.contentview);
        mContentview.setVisibility(View.GONE);//内容页

        rootview = findViewById(R.id.rootview);

        // The loading view is attached to rootview and hidden at once. onResume shows it before
        // each request.
        mLoadingView = new LoadView(this, rootview, true);
        hideLoadingView();

        // The retry calls execute on the task field, which initDatas has set by the time this view
        // can be clicked.
        mNoNetView = NoDateViewUtils.initNoNetView(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                task.execute();
            }
        });

        // The placeholder views are added on top of rootview's layout and start hidden. Only the
        // callbacks and onResume change their visibility.
        rootview.addView(mNoNetView);
        hideNoNetView();
        mNoDataView = NoDateViewUtils.initNoCustomView(this, R.drawable.icon_common_no_data, "当前无网关", "点击添加",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RouterManageActivity.this, DeviceAddCategoryNewActivity.class);
                        // Same extras as onClick, so both entry points open the add screen preset
                        // to this category.
                        intent.putExtra("categoryId", "0062");
                        intent.putExtra("categoryName", "网关");
                        startActivity(intent);
                    }
                });
        rootview.addView(mNoDataView);
        hideNoDataView();

        addrouterll = findViewById(R.id.addrouterll);
        addrouterll.setOnClickListener(this);

    }

    private void showLoadingView() {
        mLoadingView.displayLoadView();
    }

    /**
     * 隐藏数据为空布局
     */
    @Override
    public void hideNoDataView() {
        mNoDataView.setVisibility(View.GONE);
    }

    /**
     * 隐藏网络错误布局
     */
    @Override
    public void hideNoNetView() {
        mNoNetView.setVisibility(View.GONE);
    }

    /**
     * 隐藏加载布局
     */
    private void hideLoadingView() {
        mLoadingView.hideLoadView();
    }

    /**
     * 显示数据为空布局
     */
    @Override
    public void showNoDataView() {
        mNoDataView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示网络错误布局
     */
    @Override
    public void showNoNetView() {
        mNoNetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // All four views are reset before executing, so only the loading view shows until a
        // callback decides the outcome. Returning from the add screen reloads the list this way.
        showLoadingView();
        hideNoDataView();
        hideNoNetView();
        mContentview.setVisibility(View.GONE);//内容页

        task.execute();
    }

    /**
     * Request body that Gson serializes into JSON whose keys are the field names familyId and
     * accessType.
     */
    public class DoPostBody {
        private String familyId;
        private String accessType;

        public String getAccessType() {
            return accessType;
        }

        public String getFamilyId() {
            return familyId;
        }

        public void setAccessType(String accessType) {
            this.accessType = accessType;
        }

        public void setFamilyId(String familyId) {
            this.familyId = familyId;
        }

        /**
         * Private, so bodies are created only inside this activity. familyId comes from
         * ApplicationUtils at construction time, and accessType starts as "3", the same value
         * initDatas sets again.
         */
        private DoPostBody() {
            familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
            accessType = "3";
        }
    }

    @Override
    public void onClick(View v) {
        // Registered only on the add row in initViews. It opens the device-add screen with the
        // same category extras as the no-data view.
        Intent intent = new Intent(RouterManageActivity.this, DeviceAddCategoryNewActivity.class);
        intent.putExtra("categoryId", "0062");
        intent.putExtra("categoryName", "网关");
        startActivity(intent);
    }
}
