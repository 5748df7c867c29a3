/*
 * Shows the device SKUs for one category and brand, fetched in a single JSON request, and starts
 * network setup when a row is tapped. onCreate reads categoryId and brandId from the launching
 * intent, builds the views and listeners, then calls getCategory for page 1. getCategory appends
 * the SKUs of the first group in the response to mDevAddCategoryBeanList and hands that list to
 * the adapter, so list positions match the row positions that onClick later uses. A failure or an
 * empty reply falls back to the status layout's no-data view. Tapping the search box opens
 * DeviceAddCategoryNewActivity in search-all mode; no search runs on this screen.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.app.DeviceAddConstants;
import com.mivaro.smarthome.behavior.SnOldBehaviorReportManager;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceUtils;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;
import com.mivaro.smarthome.snnetconfiglibrary.bean.QueryCategorySkuListData;
import com.mivaro.smarthome.snnetconfiglibrary.bean.QueryTopModelListData;
import com.mivaro.smarthome.snnetconfiglibrary.task.HttpQueryCategoryBrandSkuListBean;
import com.mivaro.smarthome.snnetconfiglibrary.task.QueryCategorySkuListGroupData;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.StatusSwitchLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeviceBrandSearchActivity extends FindDeviceBaseActivity implements View.OnClickListener {
    private static final String TAG = "DeviceBrandSearchActivity";

    private EditText mSearchEditText;
    private StatusSwitchLayout mStatusSwitchLayout;
    private ListView mListView;
    private DevAddSpecificCategoryAdapter mDevAddListAdapter;
    /**
     * Request in flight, if any. getCategory cancels it before starting a new one, and onDestroy
     * cancels it when the screen is torn down.
     */
    private SuningNetTask mQueryDevicesTask;
    private int mCurPageIndex; //分页数
    private int mPageNum; //一页显示的条目数
    /**
     * With page index 1, this size asks the server for up to 10000 SKUs in the one request that
     * onCreate sends.
     */
    private static final int DEFAULT_PAGE_NUM = 10000; //一页显示的条目数

    /**
     * Backing list for the adapter. Rows are only ever appended to it, and onClick indexes into it
     * with the position taken from the clicked view's tag.
     */
    private List<QueryCategorySkuListData> mDevAddCategoryBeanList = new ArrayList<>();

    private String mCategoryID; //分类 ID

    private SmartHomeBaseJsonTask task;

    private String mBrandId; //品牌ID

    private boolean hasSortKey = false;

    /**
     * Sends the category, brand and page query and routes the reply to showDataToView or
     * showNoDataView. Every parameter is sent as a string: pageIndex 1 becomes "1", and clientType
     * is always "1".
     */
    private void getCategory(final int pageIndex, final int pageNum) {

        // An earlier request is cancelled before the new one is built, so at most one query from
        // this screen is active at a time.
        if (mQueryDevicesTask != null) {
            mQueryDevicesTask.cancel();
        }

        JSONObject js = new JSONObject();

        try {
            js.put("categoryId", mCategoryID);
            js.put("brandId", mBrandId);
            js.put("clientType", String.valueOf(1));
            js.put("versionCode", String.valueOf(CommonUtils.getVersionCode(SnSdkManager.getInstance().getContext())));
            js.put("pageIndex", String.valueOf(pageIndex));
            js.put("pageCount", String.valueOf(pageNum));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Failures reach getFail and response bodies reach getSuccess. Both paths end in
        // showNoDataView unless SKUs are found.
        mQueryDevicesTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.queryCategoryBrandSkuList
                , null, 7, js.toString(), true, new DoNetInterFace() {
            @Override
            public void getFail(int code, String msg) {
                showNoDataView(getResources().getString(R.string.txt_no_divice_data));
            }

            @Override
            public void getSuccess(String result) {
                LogX.longE(TAG, "content:" + result);
                if (TextUtils.isEmpty(result)) {
                    showNoDataView(getResources().getString(R.string.txt_no_divice_data));
                    return;
                }

                try {
                    HttpQueryCategoryBrandSkuListBean respBean = GsonUtils.fromJson(result, HttpQueryCategoryBrandSkuListBean.class);
                    if (respBean == null) {
                        showNoDataView(getResources().getString(R.string.txt_no_divice_data));
                        return;
                    }

                    // Any code other than "0" counts as no data, even when the body carries a
                    // list.
                    if (!"0".equals(respBean.getCode())) {
                        showNoDataView(getResources().getString(R.string.txt_no_divice_data));
                        return;
                    }

                    // Only the first group in data is read, and its skuInfoList is appended after
                    // the existing rows. If that group's list is empty, nothing is shown and the
                    // no-data view is not raised either, so the status layout stays dismissed.
                    if (ListUtils.getSize(respBean.getData()) > 0) {
                        if (ListUtils.getSize(((QueryCategorySkuListGroupData) respBean.getData().get(0)).getSkuInfoList()) > 0) {
                            mDevAddCategoryBeanList.addAll(mDevAddCategoryBeanList.size(), ((QueryCategorySkuListGroupData) respBean.getData().get(0)).getSkuInfoList());
                            showDataToView(mDevAddCategoryBeanList);
                            mDevAddListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showNoDataView(getResources().getString(R.string.txt_no_divice_data));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showNoDataView(getResources().getString(R.string.txt_no_divice_data));
                }
            }
        });
        mQueryDevicesTask.execute();

    }

    /**
     * Resets the page state before the first request. A missing extra leaves mCategoryID or
     * mBrandId null, and JSONObject.put with a null value removes that key, so the field is then
     * left out of the request body.
     */
    private void initData() {
        mPageNum = DEFAULT_PAGE_NUM;
        mCurPageIndex = 1;

        Intent intent = getIntent();
        if (intent != null) {
            mCategoryID = intent.getStringExtra("categoryId");
            mBrandId = intent.getStringExtra("brandId");
        }
    }

    private void initView() {
        setSubPageTitle(R.string.device_add_hand_str);
        displayBackBtn(this);
        mStatusSwitchLayout = findViewById(R.id.status_layout);
        mSearchEditText = findViewById(R.id.et_search);
        mSearchEditText.setOnClickListener(this);
        // The no-data button doubles as the message label. All status layers stay hidden until the
        // first reply decides between showing rows and showing the no-data view.
        mStatusSwitchLayout.getNoDataBtn().setText("抱歉，没有找到设备～");
        mStatusSwitchLayout.dismissAll();
        mListView = findViewById(R.id.list_view);
        // The adapter reports row taps to this activity's onClick, which is why onClick handles
        // the item layout ids.
        mDevAddListAdapter = new DevAddSpecificCategoryAdapter(mContext, 1);
        mDevAddListAdapter.setOnClickListener(this);
        mListView.setAdapter(mDevAddListAdapter);
    }

    private void setListener() {

        mSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LogX.d(TAG, "------------mSearchEditText onFocus------");
                    // Reports the search box to the behavior tracker as the focused element each
                    // time it gains focus.
                    SnOldBehaviorReportManager.setElementNo("007002044");
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LogX.d(TAG, "------onScrollStateChanged scrollState = " + scrollState);
                switch (scrollState) {
                    // Hides the soft keyboard as soon as the user starts dragging the list.
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                        CommonUtils.hideKeyboard(mListView);
                    }
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onDestroy() {

        if (task != null) {
            task.cancel();
        }

        if (mQueryDevicesTask != null) {
            mQueryDevicesTask.cancel();
        }

        super.onDestroy();
    }

    /**
     * Points the adapter at the shared row list and hides every status layer, including a no-data
     * view raised by an earlier failure.
     */
    private void showDataToView(List<QueryCategorySkuListData> dataList) {
        mDevAddListAdapter.setData(dataList);
        mDevAddListAdapter.notifyDataSetChanged();
        mStatusSwitchLayout.dismissAll();
    }

    /**
     * Shows the no-data view only while the adapter has no rows, so a failed later request keeps
     * the rows already on screen. The err text does not change what is shown.
     */
    private void showNoDataView(String err) {
        if (mDevAddListAdapter == null || mDevAddListAdapter.isEmpty()) {
            mStatusSwitchLayout.showNoDataLayout();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_left) {
            finish();
        } else if (viewId == R.id.category_icon_layout || viewId == R.id.category_info_layout) {
            if (SnSdkManager.getInstance().getUserBean() == null) {
                if (!ClickUtils.isFastClick()) {
                    TipToast.tip("登录已前置，该方法已废弃");
                }
                return;
            }
            // DeviceAddConstants.valueOf turns the clicked view's tag into a row position, which
            // is used directly as an index into mDevAddCategoryBeanList.
            int index = DeviceAddConstants.valueOf((String) v.getTag());
            QueryCategorySkuListData deviceAddBean = mDevAddCategoryBeanList.get(index);
            if (-1 != index && deviceAddBean != null) {
                // Copies the SKU fields into the model that goDistributionNetwork1 takes: skuName
                // becomes modelName, skuIconUrl becomes modelIconUrl, and bindTypeDesc is passed
                // as channelNo.
                QueryTopModelListData queryTopModelListData = new QueryTopModelListData();
                queryTopModelListData.setBindType(deviceAddBean.getBindType());
                queryTopModelListData.setConnectionType(deviceAddBean.getConnectionType());
                queryTopModelListData.setModelId(deviceAddBean.getModelId());
                queryTopModelListData.setModelName(deviceAddBean.getSkuName());
                queryTopModelListData.setModelIconUrl(deviceAddBean.getSkuIconUrl());
                queryTopModelListData.setChannelNo(deviceAddBean.getBindTypeDesc());
                queryTopModelListData.setSkuNum(deviceAddBean.getSkuNum());

                // QueryCategorySkuListData 只有单个 SKUCODE，需要手动赋上列表
                List<String> skuCodeList = new ArrayList<>();
                skuCodeList.add(deviceAddBean.getSkuCode());
                queryTopModelListData.setSkuCodeList(skuCodeList);
                queryTopModelListData.setIsNeedAuth(deviceAddBean.getIsNeedAuth());
                DeviceUtils.goDistributionNetwork1(this, queryTopModelListData);
            }
        } else if (viewId == R.id.et_search) {
            // The search box only launches another screen. The search itself runs in
            // DeviceAddCategoryNewActivity, with isSearchAll set.
            Intent searchIntent = new Intent();
            searchIntent.setClass(this, DeviceAddCategoryNewActivity.class);
            searchIntent.putExtra("isSearchAll", true);
            startActivity(searchIntent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_device_add_search_brand);
        // The order matters. initData must set the ids and page values before getCategory reads
        // them, and initView must create the adapter and status layout that the reply callbacks
        // touch.
        initData();
        initView();
        setListener();
        getCategory(mCurPageIndex, mPageNum);
    }
}
