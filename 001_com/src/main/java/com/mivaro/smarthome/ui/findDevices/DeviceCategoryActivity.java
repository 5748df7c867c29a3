/*
 * Shows a list of device categories fetched from the server and opens DeviceAddCategoryNewActivity
 * for the one the user taps. onCreate builds the views and calls refresh, which checks the network
 * and starts one category request. The network result listener turns the reply into a message for
 * mHandler, and handleMessage passes it to doDeviceCategory, which parses it and fills
 * DeviceCategoryAdapter. Three overlay views (loading, no network, no data) share the root layout
 * with the list, and the show and hide helpers switch them by visibility. Tapping either the
 * no-network or the no-data view runs refresh again.
 */
package com.mivaro.smarthome.ui.findDevices;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.snnetconfiglibrary.task.DeviceAddCategoriesBean;
import com.mivaro.smarthome.snnetconfiglibrary.task.RespQueryCategoryList;
import com.mivaro.smarthome.bean.http.HttpBaseBean;
import com.mivaro.smarthome.http.task.QueryMcCategorysTask;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NoDateViewUtils;
import com.mivaro.smarthome.utils.StaticUtils;

import java.util.List;

@Deprecated
public class DeviceCategoryActivity extends SmartHomeBaseActivity {

    /**
     * Log tag for the parse-failure messages in getDeviceCategory and doDeviceCategory.
     */
    private static final String TAG = "DeviceCategoryActivity";

    /**
     * The only request asks for page 1 with up to 500 entries, and no later page is ever
     * requested, so a single page is all the list can show.
     */
    private static final int START_PAGE_INDEX = 1;
    private static final int TOTAL_NUM_PER_PAGE = 500;
    /**
     * Message code that both the success and failure paths post, so one handler branch takes care
     * of every server outcome.
     */
    private static final int GET_DEVICE_CATEGORY_WAHT = 100;

    private RelativeLayout mDeviceCategoryRootView;
    private ListView mDeviceCategoryView;
    private DeviceCategoryAdapter mDeviceCategoryAdapter;
    private View mLoadingView;
    private View mNoNetView;
    private View mNoDataView;


    /**
     * Created while the activity is constructed, so the no-argument Handler binds to that thread's
     * looper, and doDeviceCategory touches the views on it. A null msg.obj means failure and ends
     * in the no-data view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GET_DEVICE_CATEGORY_WAHT) {
                String json = (String) msg.obj;
                doDeviceCategory(json);
            }
        }
    };


    /**
     * initViews must run before refresh, because refresh and the show and hide helpers dereference
     * the overlay views that initViews creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticUtils.setPageNo("00706");
        setContentView(R.layout.activity_device_category);
        setSubPageTitle("设备类别");
        displayBackBtn(this);

        initDatas();
        initViews();
        refresh();

    }

    /**
     * Hides all three overlays first, so a retry from either overlay starts from a clean state.
     * When there is no network it shows only the no-network view and sends no request.
     */
    private void refresh() {
        hideLoadingView(); //默认隐藏
        hideNoDataView();
        hideNoNetView();

        if (!isNetworkConnected()) {
            showNoNetView();
            return;
        }

        hideNoNetView();
        getDeviceCategory(START_PAGE_INDEX, TOTAL_NUM_PER_PAGE);
    }

    private void initDatas() {

    }

    /**
     * Wires the list, its adapter and the three overlays. Each overlay is added to the root layout
     * after the list, so it draws on top of it.
     */
    private void initViews() {
        mDeviceCategoryRootView = (RelativeLayout) findViewById(R.id.device_category_root);
        mDeviceCategoryView = (ListView) findViewById(R.id.device_category);
        // Records a statistics element number for the tapped category, then opens the add-category
        // screen with the category's id and name as extras.
        mDeviceCategoryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns null for a position outside the loaded list, so the tap is
                // ignored in that case.
                DeviceAddCategoriesBean cb = mDeviceCategoryAdapter.getItem(position);
                if (cb == null) {
                    return;
                }


                Intent intent = new Intent();
                String categoryId = cb.getCategoryId();
                // statistics element number for the clicked category
                if (categoryId.equals("0002")) {
                    StaticUtils.setElementNo("007002007");
                } else if (categoryId.equals("0004")) {
                    StaticUtils.setElementNo("007002009");
                } else if (categoryId.equals("0001")) {
                    StaticUtils.setElementNo("007002006");
                } else if (categoryId.equals("0003")) {
                    StaticUtils.setElementNo("007002008");
                } else if (categoryId.equals("0005")) {
                    StaticUtils.setElementNo("007002010");
                } else if (categoryId.equals("0006")) {
                    StaticUtils.setElementNo("007002011");
                } else if (categoryId.equals("0010")) {
                    StaticUtils.setElementNo("007002015");
                } else if (categoryId.equals("0009")) {
                    StaticUtils.setElementNo("007002013");
                } else if (categoryId.equals("0031")) {
                    StaticUtils.setElementNo("007002019");
                } else if (categoryId.equals("0007")) {
                    StaticUtils.setElementNo("007002012");
                } else if (categoryId.equals("0015")) {
                    StaticUtils.setElementNo("007002016");
                } else if (categoryId.equals("0032")) {
                    StaticUtils.setElementNo("007002020");
                } else if (categoryId.equals("0033")) {
                    StaticUtils.setElementNo("007002021");
                } else if (categoryId.equals("0035")) {
                    StaticUtils.setElementNo("007002023");
                } else if (categoryId.equals("0036")) {
                    StaticUtils.setElementNo("007002024");
                } else if (categoryId.equals("0037")) {
                    StaticUtils.setElementNo("007002025");
                } else if (categoryId.equals("0018")) {
                    StaticUtils.setElementNo("007002018");
                } else if (categoryId.equals("0014")) {
                    StaticUtils.setElementNo("007002014");
                } else if (categoryId.equals("0034")) {
                    StaticUtils.setElementNo("007002022");
                } else if (categoryId.equals("0041")) {
                    StaticUtils.setElementNo("007002027");
                } else if (categoryId.equals("0042")) {
                    StaticUtils.setElementNo("007002028");
                } else if (categoryId.equals("0043")) {
                    StaticUtils.setElementNo("007002029");
                } else if (categoryId.equals("0023")) {
                    StaticUtils.setElementNo("007002017");
                } else if (categoryId.equals("0044")) {
                    StaticUtils.setElementNo("007002030");
                } else if (categoryId.equals("0045")) {
                    StaticUtils.setElementNo("007002031");
                } else if (categoryId.equals("0046")) {
                    StaticUtils.setElementNo("007002032");
                } else if (categoryId.equals("0047")) {
                    StaticUtils.setElementNo("007002033");
                } else if (categoryId.equals("0048")) {
                    StaticUtils.setElementNo("007002034");
                } else if (categoryId.equals("0049")) {
                    StaticUtils.setElementNo("007002035");
                } else if (categoryId.equals("0050")) {
                    StaticUtils.setElementNo("007002036");
                } else if (categoryId.equals("0054")) {
                    StaticUtils.setElementNo("007002040");
                } else if (categoryId.equals("0056")) {
                    StaticUtils.setElementNo("007002042");
                } else if (categoryId.equals("0055")) {
                    StaticUtils.setElementNo("007002041");
                } else if (categoryId.equals("0053")) {
                    StaticUtils.setElementNo("007002039");
                } else if (categoryId.equals("0057")) {
                    StaticUtils.setElementNo("007002043");
                } else if (categoryId.equals("0051")) {
                    StaticUtils.setElementNo("007002037");
                } else if (categoryId.equals("0052")) {
                    StaticUtils.setElementNo("007002038");
                } else if (categoryId.equals("0040")) {
                    StaticUtils.setElementNo("007002026");
                }

                // An id not matched above leaves the element number at whatever was set last.
                intent.setClass(DeviceCategoryActivity.this, DeviceAddCategoryNewActivity.class);
                intent.putExtra("categoryId", cb.getCategoryId());
                intent.putExtra("categoryName", cb.getCategoryName());
                startActivity(intent);
            }
        });


        mDeviceCategoryAdapter = new DeviceCategoryAdapter(DeviceCategoryActivity.this);
        mDeviceCategoryView.setAdapter(mDeviceCategoryAdapter);


        // Each overlay is hidden right after it is added, so only refresh or the request flow
        // decides what is visible.
        mLoadingView = NoDateViewUtils.initLoadView(DeviceCategoryActivity.this);
        mDeviceCategoryRootView.addView(mLoadingView);
        hideLoadingView();

        // Both the no-network and no-data views retry by calling refresh, which checks the network
        // again before re-requesting.
        mNoNetView = NoDateViewUtils.initNoNetView(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        mDeviceCategoryRootView.addView(mNoNetView);
        hideNoNetView();

        mNoDataView = NoDateViewUtils.initNoData(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();

            }
        });
        mDeviceCategoryRootView.addView(mNoDataView);
        hideNoDataView();

    }

    /**
     * Shows the loading view and starts the category query. Every completed result except a null
     * one is turned into one handler message: the raw JSON on success, otherwise null.
     */
    private void getDeviceCategory(final int pageIndex, final int pageSize) {
        showLoadingView();
        QueryMcCategorysTask task = new QueryMcCategorysTask(pageIndex, pageSize);
        task.setHeadersTypeAndParamBody(3, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult result) {

                // A null result posts no message, so doDeviceCategory is not called for it.
                if (result == null) {
                    return;
                }

                if (result.isSuccess()) {
                    String json = (String) result.getData();

                    Gson gson = new Gson();
                    HttpBaseBean baseBean = null;
                    try {
                        // This first parse only reads the envelope's code. The full JSON string is
                        // forwarded, and doDeviceCategory parses it again into its list type.
                        baseBean = gson.fromJson(json, HttpBaseBean.class);
                    } catch (Exception e) {
                        LogX.e(TAG, "getDeviceCategory:e=" + e);
                        baseBean = null;
                    }

                    // Only a code of exactly "0" counts as success. A missing code, any other
                    // code, or a JSON parse failure all send null.
                    if (baseBean != null && baseBean.getCode() != null && baseBean.getCode().equals("0")) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = GET_DEVICE_CATEGORY_WAHT;
                        msg.obj = json;
                        mHandler.sendMessage(msg);
                    } else {//失败
                        Message msg = mHandler.obtainMessage();
                        msg.what = GET_DEVICE_CATEGORY_WAHT;
                        msg.obj = null;
                        mHandler.sendMessage(msg);
                    }


                } else {
                    // A request that did not succeed posts null as well, so the user sees the
                    // no-data view with its retry action.
                    Message msg = mHandler.obtainMessage();
                    msg.what = GET_DEVICE_CATEGORY_WAHT;
                    msg.obj = null;
                    mHandler.sendMessage(msg);
                }
            }
        });
        task.execute();
    }

    /**
     * Any null or empty JSON, parse failure, or empty category list ends here in the no-data view.
     * Only a non-empty list hides that view and reaches the adapter.
     */
    private void doDeviceCategory(String json) {
        hideLoadingView();

        if (TextUtils.isEmpty(json)) {
            showNoDataView();
            return;
        }

        RespQueryCategoryList respQueryCategoryList = null;
        Gson gson = new Gson();
        try {
            // The same JSON is parsed again as RespQueryCategoryList, whose data field holds the
            // category beans.
            respQueryCategoryList = gson.fromJson(json, RespQueryCategoryList.class);
        } catch (Exception e) {
            LogX.e(TAG, "doDeviceCategory:e=" + e);
            respQueryCategoryList = null;
        }

        if (respQueryCategoryList == null) {
            showNoDataView();
            return;
        }

        List<DeviceAddCategoriesBean> datas = respQueryCategoryList.getData();
        // A missing or zero-length list is treated the same as a failed request.
        if (datas == null || datas.size() == 0) {
            showNoDataView();
            return;
        }
        hideNoDataView();

        //设置适配器
        mDeviceCategoryAdapter.addDatas(datas);
        // addDatas replaces the adapter's list reference instead of appending, so a repeated
        // refresh shows only the latest reply.
        mDeviceCategoryAdapter.notifyDataSetChanged();
    }


    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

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
     * Returns false and also shows a short toast when the device is offline, so refresh gives
     * visible feedback as well as the no-network view.
     */
    private boolean isNetworkConnected() {
        if (!UIHelper.isNetworkConnected(this)) {
            Toast.makeText(DeviceCategoryActivity.this, R.string.no_net_conntect_txt, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
