/*
 * Shows a grid of device categories loaded from the network and opens a per-category screen when
 * one is tapped. onCreate builds the grid and three overlay views (loading, no network, no data)
 * and then calls refresh, which checks connectivity and either shows the no-network overlay or
 * starts a single category query. The query callback checks the response envelope and posts either
 * the raw JSON or null to mHandler, which hands it to doDeviceCategory on the main thread to fill
 * the adapter or show the no-data overlay. The overlays are toggled only through the show/hide
 * helpers, so initViews must run before anything that calls them.
 */
package com.mivaro.smarthome.ui.findDevices;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NoDateViewUtils;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.UIHelper;

import java.util.List;

@Deprecated
public class DeviceCategoryGridActivity extends SmartHomeBaseActivity {

    private static final String TAG = "DeviceCategoryGridActivity";

    /**
     * A page size this large with only START_PAGE_INDEX requested means the grid is filled from
     * one request; no later page is ever fetched.
     */
    private static final int TOTAL_NUM_PER_PAGE = 500;

    private static final int START_PAGE_INDEX = 1;

    /**
     * One code serves both outcomes: msg.obj carries the response JSON on success and null on any
     * failure.
     */
    private static final int GET_DEVICE_CATEGORY_WAHT = 100;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * UI thread and doDeviceCategory can touch views even though the result arrives through the
     * network listener.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case GET_DEVICE_CATEGORY_WAHT: {
                // A null obj reaches doDeviceCategory, which treats it as empty and shows the
                // no-data overlay.
                String str = (String) msg.obj;
                doDeviceCategory(str);
                break;
            }
            default:
                break;
            }
        }

    };

    private GridView mDeviceCategoryView;

    private DeviceCategoryGridAdapter mDeviceCategoryAdapter;

    private RelativeLayout mDeviceCategoryRootView;

    private View mLoadingView;

    private View mNoNetView;

    private View mNoDataView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticUtils.setPageNo("00706");
        setContentView(R.layout.activity_device_category_grid);
        this.setSubPageTitle("设备类别");
        displayBackBtn(this);
        // initViews must come before refresh, because refresh's hide/show calls dereference the
        // overlay views that initViews creates.
        initDatas();
        initViews();
        refresh();
    }

    /**
     * Called from onCreate and from the retry buttons on both overlays; it first resets all three
     * overlays so a retry starts from a clean state.
     */
    private void refresh() {
        hideLoadingView();
        hideNoDataView();
        hideNoNetView();

        // When offline, isNetworkConnected also shows a toast, so the user gets both the toast and
        // the overlay.
        if (!isNetworkConnected()) {
            showNoNetView();
            return;
        }

        hideNoNetView();
        getDeviceCategory(START_PAGE_INDEX, TOTAL_NUM_PER_PAGE);
    }

    /**
     * 初始化数据。
     */
    private void initDatas() {
    }

    /**
     * 初始化布局。
     */
    private void initViews() {
        // The overlays are added to this root after the grid, so they are drawn above it when
        // visible.
        mDeviceCategoryRootView = (RelativeLayout) findViewById(R.id.device_category_root);

        mDeviceCategoryView = (GridView) findViewById(R.id.device_category_grid);

        mDeviceCategoryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // getItem returns null for a position past the end of the list, hence the check.
                DeviceAddCategoriesBean bean = (DeviceAddCategoriesBean) mDeviceCategoryAdapter.getItem(position);

                if (bean == null) {
                    return;
                }

                String categaryId = bean.getCategoryId();

                // Each known category id sets one fixed element number through
                // StaticUtils.setElementNo before the next screen opens; an id not listed leaves
                // the element number unchanged and still navigates.
                if (categaryId.equals("0002")) {
                    StaticUtils.setElementNo("007002007");
                } else if (categaryId.equals("0004")) {
                    StaticUtils.setElementNo("007002009");
                } else if (categaryId.equals("0001")) {
                    StaticUtils.setElementNo("007002006");
                } else if (categaryId.equals("0003")) {
                    StaticUtils.setElementNo("007002008");
                } else if (categaryId.equals("0005")) {
                    StaticUtils.setElementNo("007002010");
                } else if (categaryId.equals("0006")) {
                    StaticUtils.setElementNo("007002011");
                } else if (categaryId.equals("0010")) {
                    StaticUtils.setElementNo("007002015");
                } else if (categaryId.equals("0009")) {
                    StaticUtils.setElementNo("007002013");
                } else if (categaryId.equals("0031")) {
                    StaticUtils.setElementNo("007002019");
                } else if (categaryId.equals("0007")) {
                    StaticUtils.setElementNo("007002012");
                } else if (categaryId.equals("0015")) {
                    StaticUtils.setElementNo("007002016");
                } else if (categaryId.equals("0032")) {
                    StaticUtils.setElementNo("007002020");
                } else if (categaryId.equals("0033")) {
                    StaticUtils.setElementNo("007002021");
                } else if (categaryId.equals("0035")) {
                    StaticUtils.setElementNo("007002023");
                } else if (categaryId.equals("0036")) {
                    StaticUtils.setElementNo("007002024");
                } else if (categaryId.equals("0037")) {
                    StaticUtils.setElementNo("007002025");
                } else if (categaryId.equals("0018")) {
                    StaticUtils.setElementNo("007002018");
                } else if (categaryId.equals("0014")) {
                    StaticUtils.setElementNo("007002014");
                } else if (categaryId.equals("0034")) {
                    StaticUtils.setElementNo("007002022");
                } else if (categaryId.equals("0041")) {
                    StaticUtils.setElementNo("007002027");
                } else if (categaryId.equals("0042")) {
                    StaticUtils.setElementNo("007002028");
                } else if (categaryId.equals("0043")) {
                    StaticUtils.setElementNo("007002029");
                } else if (categaryId.equals("0023")) {
                    StaticUtils.setElementNo("007002017");
                } else if (categaryId.equals("0044")) {
                    StaticUtils.setElementNo("007002030");
                } else if (categaryId.equals("0045")) {
                    StaticUtils.setElementNo("007002031");
                } else if (categaryId.equals("0046")) {
                    StaticUtils.setElementNo("007002032");
                } else if (categaryId.equals("0047")) {
                    StaticUtils.setElementNo("007002033");
                } else if (categaryId.equals("0048")) {
                    StaticUtils.setElementNo("007002034");
                } else if (categaryId.equals("0049")) {
                    StaticUtils.setElementNo("007002035");
                } else if (categaryId.equals("0050")) {
                    StaticUtils.setElementNo("007002036");
                } else if (categaryId.equals("0054")) {
                    StaticUtils.setElementNo("007002040");
                } else if (categaryId.equals("0056")) {
                    StaticUtils.setElementNo("007002042");
                } else if (categaryId.equals("0055")) {
                    StaticUtils.setElementNo("007002041");
                } else if (categaryId.equals("0053")) {
                    StaticUtils.setElementNo("007002039");
                } else if (categaryId.equals("0057")) {
                    StaticUtils.setElementNo("007002043");
                } else if (categaryId.equals("0051")) {
                    StaticUtils.setElementNo("007002037");
                } else if (categaryId.equals("0052")) {
                    StaticUtils.setElementNo("007002038");
                } else if (categaryId.equals("0040")) {
                    StaticUtils.setElementNo("007002026");
                }

                // The next screen receives the tapped bean's id and name as the "categoryId" and
                // "categoryName" extras.
                Intent intent = new Intent();
                intent.setClass(DeviceCategoryGridActivity.this, DeviceAddCategoryNewActivity.class);
                intent.putExtra("categoryId", bean.getCategoryId());
                intent.putExtra("categoryName", bean.getCategoryName());
                startActivity(intent);
            }
        });

        // The adapter starts empty (getCount is 0) until doDeviceCategory hands it a list.
        mDeviceCategoryAdapter = new DeviceCategoryGridAdapter(this);
        mDeviceCategoryView.setAdapter(mDeviceCategoryAdapter);

        // Each overlay is created, attached to the root and hidden at once, so only the grid shows
        // until refresh decides the state.
        mLoadingView = NoDateViewUtils.initLoadView(this);
        mDeviceCategoryRootView.addView(mLoadingView);
        hideLoadingView();

        // Tapping the no-network overlay re-runs refresh, which checks connectivity again before
        // querying.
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
     * Shows the loading overlay, builds the query with the page index and size, and runs it; the
     * result comes back only through the listener below, which always ends in a handler message
     * except when the result is null.
     */
    private void getDeviceCategory(final int pageIndex, int totalNumPerPage) {
        showLoadingView();

        final QueryMcCategorysTask queryMcCategorysTask = new QueryMcCategorysTask(pageIndex, totalNumPerPage);
        queryMcCategorysTask.setHeadersTypeAndParamBody(3, "");
        queryMcCategorysTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null result posts nothing, so the loading overlay stays shown.
                if (result == null) {
                    return;
                }

                if (result.isSuccess()) {
                    String str = (String) result.getData();
                    Gson gson = new Gson();
                    HttpBaseBean baseBean = null;
                    try {
                        // The envelope is parsed only to read its code; a parse exception is
                        // logged and leaves baseBean null, which counts as failure.
                        baseBean = gson.fromJson(str, HttpBaseBean.class);
                    } catch (Exception e) {
                        LogX.e(TAG, "getDeviceCategory:e=" + e);
                    }

                    // Success needs a non-null code equal to "0"; for example, code "1" or no code
                    // at all sends null. On success the raw string is forwarded, not the parsed
                    // bean, so doDeviceCategory parses it again as RespQueryCategoryList.
                    if (baseBean == null || baseBean.getCode() == null || !baseBean.getCode().equals("0")) {
                        // fail
                        Message msg = mHandler.obtainMessage();
                        msg.what = GET_DEVICE_CATEGORY_WAHT;
                        msg.obj = null;
                        mHandler.sendMessage(msg);
                    } else {
                        // success
                        Message msg = mHandler.obtainMessage();
                        msg.what = GET_DEVICE_CATEGORY_WAHT;
                        msg.obj = str;
                        mHandler.sendMessage(msg);
                    }
                } else {
                    // A failed network result is handled the same as a bad envelope: null is
                    // posted.
                    Message msg = mHandler.obtainMessage();
                    msg.what = GET_DEVICE_CATEGORY_WAHT;
                    msg.obj = null;
                    mHandler.sendMessage(msg);
                }
            }
        });
        queryMcCategorysTask.execute();
    }

    /**
     * Runs on the main thread through mHandler and always hides the loading overlay first. A null
     * or empty string, a parse error, a null data list or an empty list each end at the no-data
     * overlay; otherwise the list goes to the adapter.
     */
    private void doDeviceCategory(String str) {
        hideLoadingView();

        if (TextUtils.isEmpty(str)) {
            showNoDataView();
            return;
        }

        Gson gson = new Gson();
        RespQueryCategoryList beans = null;
        try {
            beans = gson.fromJson(str, RespQueryCategoryList.class);
        } catch (Exception e) {
            LogX.e(TAG, "doDeviceCategory:e=" + e);
        }

        if (beans == null) {
            showNoDataView();
            return;
        }

        List<DeviceAddCategoriesBean> datas = beans.getData();
        if (datas == null) {
            showNoDataView();
            return;
        }

        if (datas.size() == 0) {
            showNoDataView();
            return;
        }

        hideNoDataView();
        // addDatas replaces the adapter's list instead of appending, so a retry does not duplicate
        // entries; notifyDataSetChanged then redraws the grid.
        mDeviceCategoryAdapter.addDatas(datas);
        mDeviceCategoryAdapter.notifyDataSetChanged();
    }

    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * The overlay helpers override base-class methods and switch between VISIBLE and GONE; GONE
     * also takes the overlay out of layout.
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
     * Combines the UIHelper check with a short toast, so every caller that finds no network also
     * notifies the user.
     */
    private boolean isNetworkConnected() {
        if (!UIHelper.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.no_net_conntect_txt, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

}
