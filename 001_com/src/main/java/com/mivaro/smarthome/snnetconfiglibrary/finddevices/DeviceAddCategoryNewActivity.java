/*
 * Shows a searchable list of SKUs fetched for one category, or for all SKUs when the isSearchAll
 * extra is set, and starts network configuration for the item the user taps. onCreate reads the
 * intent extras, builds the views, wires the listeners, opens the keyboard, then sends one query.
 * The result callback appends to mDevAddCategoryBeanList, the master list, and reapplies any
 * keyword already typed. Typing filters the master list into filterResultDatas, and hasSortKey
 * records whether a keyword is active so onClick resolves the tapped position against the list
 * actually shown. The pending task is kept in a field so it can be re-run while the list is still
 * empty and cancelled in onDestroy.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.app.DeviceAddConstants;
import com.mivaro.smarthome.behavior.SnOldBehaviorReportManager;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceUtils;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;
import com.mivaro.smarthome.snnetconfiglibrary.bean.HttpQueryDevAddSpecificCategotyBean;
import com.mivaro.smarthome.snnetconfiglibrary.bean.QueryAllSkuListTask;
import com.mivaro.smarthome.snnetconfiglibrary.bean.QueryCategorySkuListData;
import com.mivaro.smarthome.snnetconfiglibrary.bean.QueryTopModelListData;
import com.mivaro.smarthome.snnetconfiglibrary.task.QueryMcCategoryModelsTask;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.DelImgView;
import com.mivaro.smarthome.view.StatusSwitchLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据设备的categoryID查询该类型下的sku列表，提供设备列表
 */
public class DeviceAddCategoryNewActivity extends FindDeviceBaseActivity implements View.OnClickListener{
    private static final String TAG = "DeviceAddCategoryNewActivity";


    private EditText mSearchEditText;

    private ListView mListView;
    private StatusSwitchLayout mStatusSwitchLayout;
    private DevAddSpecificCategoryAdapter mDevAddListAdapter;
    /**
     * Master list of every SKU received; it is only appended to or read, never filtered in place.
     * In category mode the adapter holds this same list, so notifying the adapter is enough to
     * show new items.
     */
    private List<QueryCategorySkuListData> mDevAddCategoryBeanList = new ArrayList<QueryCategorySkuListData>();
    /**
     * Snapshot of the last filter result, in the order displayed; onClick indexes into it while a
     * keyword is active.
     */
    private List<QueryCategorySkuListData> filterResultDatas = new ArrayList<QueryCategorySkuListData>();
    private DelImgView imgDel;
    /**
     * True only while the search box holds a non-blank keyword; selects which list onClick reads a
     * position from.
     */
    private boolean hasSortKey = false;
    private String mCategoryID;
    private boolean isSearchAll;
    private int mPageNum;
    private int mCurPageIndex;
    /**
     * One request asks for page 1 with up to this many items, so a single call is meant to return
     * the whole list; mCurPageIndex stays 1 in this class.
     */
    private static final int DEFAULT_PAGE_NUM = 10000;

    /**
     * Shared by getCategory, the retry in afterTextChanged and onDestroy, which cancels whichever
     * request was started last.
     */
    private SmartHomeBaseJsonTask task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_device_add_category_new);

        initData();
        initView();
        setListener();
        showSoftInputMethod();
        // The request is sent last because its callback touches the adapter and the search box,
        // which must already exist.
        getCategory(mCurPageIndex, mPageNum);
    }

    private void initData() {
        mPageNum = DEFAULT_PAGE_NUM;
        mCurPageIndex = 1; // 第一页
        Intent intent = getIntent();
        if (null != intent) {
            // Without the extra the categoryId parameter is sent as null; isSearchAll then
            // defaults to false.
            mCategoryID = intent.getStringExtra("categoryId");
            isSearchAll = intent.getBooleanExtra("isSearchAll", false);
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mStatusSwitchLayout = findViewById(R.id.status_layout);
        mSearchEditText = findViewById(R.id.et_search);

        imgDel = findViewById(R.id.img_delete);
        imgDel.setVisibility(View.INVISIBLE);
        imgDel.setOperEditText(mSearchEditText);

        mStatusSwitchLayout.getNoDataBtn().setText("抱歉，没有找到设备～");
        mStatusSwitchLayout.dismissAll();

        mListView = findViewById(R.id.list_view);
        mDevAddListAdapter = new DevAddSpecificCategoryAdapter(mContext, 1);

        // In search-all mode the adapter gets no data here, so the list stays blank until the user
        // types a keyword and search supplies results.
        if (!isSearchAll) {
            mDevAddListAdapter.setData(mDevAddCategoryBeanList);
        }
        mDevAddListAdapter.setOnClickListener(this);
        mListView.setAdapter(mDevAddListAdapter);

    }

    /**
     * The parameters shadow the fields of the same names; callers pass the fields, so page 1 of
     * size 10000 is requested.
     */
    private void getCategory(int mCurPageIndex, int mPageNum) {
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("categoryId", mCategoryID);
        postParams.put("pageIndex", String.valueOf(mCurPageIndex));
        postParams.put("pageCount", String.valueOf(mPageNum));
        postParams.put("clientType", String.valueOf(1));
        postParams.put("versionCode", String.valueOf(CommonUtils.getVersionCode(SnSdkManager.getInstance().getContext())));

        // The two modes differ only in which task type is built; both take the same parameter map
        // and share the callback below.
        if (isSearchAll) {
            task = new QueryAllSkuListTask(postParams);
        } else {
            task = new QueryMcCategoryModelsTask(postParams);
        }
        task.setHeadersTypeAndParamBody(3, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                if (suningNetResult != null && suningNetResult.isSuccess()) {
                    try {
                        HttpQueryDevAddSpecificCategotyBean bean = GsonUtils.fromJson((String) suningNetResult.getData(), HttpQueryDevAddSpecificCategotyBean.class);
                        // Only a response whose code is the string "0" is used; any other code, a
                        // failed result or a null bean leaves the lists and views untouched.
                        if (bean != null && "0".equals(bean.getCode())) {
                            List<QueryCategorySkuListData> list = bean.getData();
                            if (ListUtils.getSize(list) > 0) {
                                // 添加数据
                                mDevAddCategoryBeanList.addAll(mDevAddCategoryBeanList.size(), list);
                                filterResultDatas.clear();
                                filterResultDatas.addAll(mDevAddCategoryBeanList);
                                mDevAddListAdapter.notifyDataSetChanged();

                                // Reapplies the keyword typed while the request was in flight, so
                                // the view matches the search box once data arrives.
                                if (!TextUtils.isEmpty(mSearchEditText.getText().toString().trim())) {
                                    search(mSearchEditText.getText().toString().trim());
                                }

                            } else {
                                // The no-data layout only appears if the adapter is still empty,
                                // so an earlier non-empty list keeps showing.
                                showNoDataView(getResources().getString(R.string.txt_no_divice_data));
                            }
                        }

                    } catch (Exception e) {
                        // A malformed payload is swallowed here, leaving the current lists as they
                        // were.
                        e.printStackTrace();
                    }
                }
            }

        });
        task.execute();
    }

    private void setListener() {
        mSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    LogX.d(TAG, "------------mSearchEditText onFocus------");
                    SnOldBehaviorReportManager.setElementNo("007002044");
                }
            }
        });
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is 0 when the edit inserted nothing, e.g. a deletion; the filter snapshot
                // is reset to the full list before afterTextChanged refilters it.
                if(count == 0){
                    filterResultDatas.clear();
                    filterResultDatas.addAll(mDevAddCategoryBeanList);
                }
            }

            @Override
            public void afterTextChanged(Editable et) { // 列表为空且请求已结束时重新查询
                String curCharacter = et.toString().trim();
                LogX.d(TAG, "-------afterTextChanged-----curCharacter = " + curCharacter);
                // Retries the query on any edit if nothing has loaded yet and the previous request
                // has finished; a still-running request is not duplicated.
                if (ListUtils.getSize(mDevAddCategoryBeanList) == 0
                        && (task != null && !task.isRunning())) {
                    getCategory(mCurPageIndex, mPageNum);
                }
                if (TextUtils.isEmpty(curCharacter)) { // 恢复原来数据
                    imgDel.setVisibility(View.INVISIBLE);
                    hasSortKey = false;
                    filterResultDatas.clear();
                    filterResultDatas.addAll(mDevAddCategoryBeanList);
                    // Clearing the keyword in search-all mode empties the list again instead of
                    // showing every SKU; category mode shows the full master list.
                    if (isSearchAll) {
                        showDataToView(null);
                    } else {
                        showDataToView(mDevAddCategoryBeanList);
                    }
                } else {
                    hasSortKey = true;
                    search(curCharacter);
                }
                // Jumps back to the first row so a new filter result is not shown partly scrolled.
                mListView.setSelection(0);
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                LogX.d(TAG, "------onScrollStateChanged scrollState = " + scrollState);
                // Hiding the keyboard only on a finger drag leaves flings and idle states alone.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) { // 手指在屏幕上滑动
                    CommonUtils.hideKeyboard(mListView);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 查询数据
     *
     * @param curCharacter 搜索关键字
     */
    private void search(String curCharacter) {
        // Matches the keyword case-insensitively as a substring of either the SKU name or the SKU
        // code, e.g. "ab" matches name "AB-100" or code "xab2". Entries missing either field are
        // skipped, and the contains check keeps an entry that appears twice in the master list
        // from being shown twice.
        List<QueryCategorySkuListData> result = new ArrayList<QueryCategorySkuListData>();
        for (int i = 0; i < mDevAddCategoryBeanList.size(); i++) {
            QueryCategorySkuListData bean = mDevAddCategoryBeanList.get(i);
            if (bean != null) {

                String skuName = bean.getSkuName();
                String skuCode = bean.getSkuCode();
                if (!TextUtils.isEmpty(skuName) && !TextUtils.isEmpty(skuCode)) {
                    // 品牌名、型号名模糊搜索
                    if ((skuName.toLowerCase().contains(curCharacter.toLowerCase()) || skuCode.toLowerCase().contains(curCharacter.toLowerCase()))
                            && !result.contains(bean)) {
                        result.add(bean);
                    }
                }
            }
        }

        // The adapter receives the result list itself, while filterResultDatas gets a copy, so
        // positions in both line up for onClick.
        showDataToView(result);
        filterResultDatas.clear();
        filterResultDatas.addAll(result);
        // An empty result shows the no-data layout, since showDataToView has just given the
        // adapter an empty list.
        if (result.size() <= 0) {
            showNoDataView(getResources().getString(R.string.listview_no_search_result));
        }
    }

    /**
     * 按一个或两个关键字过滤数据
     *
     * @param keys 关键字列表
     */
    private void filterByKey(List<String> keys) {
        // The snapshot is cleared first; a key list of any size other than one or two leaves it
        // empty and the view unchanged.
        filterResultDatas.clear();
        int size = keys.size();
        int i = 0;
        if (size == 1) {
            String key = keys.get(0);
            List<QueryCategorySkuListData> result = new ArrayList<QueryCategorySkuListData>();
            if (key.matches("^[\u4e00-\u9fa5]")) {
                for (; i < mDevAddCategoryBeanList.size(); i++) {
                    QueryCategorySkuListData bean = mDevAddCategoryBeanList.get(i);
                    if (bean != null) {
                        String skuName = bean.getSkuName();
                        String skuCode = bean.getSkuCode();
                        if (!TextUtils.isEmpty(skuName) && !TextUtils.isEmpty(skuCode)
                                && (skuName.toLowerCase().contains(key.toLowerCase()) || skuCode.toLowerCase().contains(key.toLowerCase()))
                                && !result.contains(bean)) {
                            result.add(bean);
                        }
                    }
                }
            } else {
                for (; i < mDevAddCategoryBeanList.size(); i++) {
                    QueryCategorySkuListData bean = mDevAddCategoryBeanList.get(i);
                    if (bean != null) {
                        String skuName = bean.getSkuName();
                        String skuCode = bean.getSkuCode();
                        if (!TextUtils.isEmpty(skuName) && !TextUtils.isEmpty(skuCode)
                                && (skuName.toLowerCase().contains(key.toLowerCase()) || skuCode.toLowerCase().contains(key.toLowerCase()))
                                && !result.contains(bean)) {
                            result.add(bean);
                        }
                    }
                }
            }
            showDataToView(result);
            filterResultDatas.addAll(result);
            if (result.size() <= 0) {
                showNoDataView(getResources().getString(R.string.listview_no_search_result));
            }
        } else if (size == 2) {
            String nameKey = keys.get(0);
            String codeKey = keys.get(1);
            List<QueryCategorySkuListData> result = new ArrayList<QueryCategorySkuListData>();
            if (nameKey.matches("^[\u4e00-\u9fa5]")) {
                for (; i < mDevAddCategoryBeanList.size(); i++) {
                    QueryCategorySkuListData bean = mDevAddCategoryBeanList.get(i);
                    if (bean != null) {
                        String skuName = bean.getSkuName();
                        String skuCode = bean.getSkuCode();
                        if (!TextUtils.isEmpty(skuName) && !TextUtils.isEmpty(skuCode)
                                && skuName.toLowerCase().contains(nameKey.toLowerCase())
                                && skuCode.toLowerCase().contains(codeKey.toLowerCase()) && !result.contains(bean)) {
                            result.add(bean);
                        }
                    }
                }
            } else {
                for (; i < mDevAddCategoryBeanList.size(); i++) {
                    QueryCategorySkuListData bean = mDevAddCategoryBeanList.get(i);
                    if (bean != null) {
                        String skuName = bean.getSkuName();
                        String skuCode = bean.getSkuCode();
                        if (!TextUtils.isEmpty(skuName) && !TextUtils.isEmpty(skuCode)
                                && skuName.toLowerCase().contains(nameKey.toLowerCase())
                                && skuCode.toLowerCase().contains(codeKey.toLowerCase()) && !result.contains(bean)) {
                            result.add(bean);
                        }
                    }
                }
            }
            showDataToView(result);
            filterResultDatas.addAll(result);
            if (ListUtils.getSize(result) == 0) {
                showNoDataView(getResources().getString(R.string.listview_no_search_result));
            }
        }
    }

    private void showDataToView(List<QueryCategorySkuListData> resultData) {
        // Replaces what the adapter shows and hides any status overlay, so a no-data view from an
        // earlier search disappears.
        mDevAddListAdapter.setData(resultData);
        mDevAddListAdapter.notifyDataSetChanged();
        mStatusSwitchLayout.dismissAll();
    }

    private void showNoDataView(String prompt) {
        // The no-data layout is shown only when the adapter is missing or empty, so a non-empty
        // list is never covered.
        if ((mDevAddListAdapter == null || mDevAddListAdapter.isEmpty())) {
            mStatusSwitchLayout.showNoDataLayout();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_left) {
            finish();
        } else if (viewId == R.id.category_icon_layout || viewId == R.id.category_info_layout) {
            // Without a user bean the tap only shows a toast, throttled by isFastClick so repeated
            // taps don't stack messages, and nothing else happens.
            if (SnSdkManager.getInstance().getUserBean() == null) {
                if (!ClickUtils.isFastClick()) {
                    TipToast.tip("登录已前置，该方法已废弃");
                }
                return;
            }
            // The row position comes from the view tag; -1 means no usable position and the tap is
            // ignored.
            int position = DeviceAddConstants.valueOf((String) view.getTag());
            if (-1 != position) {
                QueryCategorySkuListData queryCategorySkuListData = null;
                // Reads from the filtered snapshot while a keyword is active and from the master
                // list otherwise, with bounds checks so a stale position after the list changed
                // yields no item instead of an exception.
                if (hasSortKey && position < filterResultDatas.size()) {
                    queryCategorySkuListData = filterResultDatas.get(position);
                } else {
                    if (!hasSortKey && position < mDevAddCategoryBeanList.size()) {
                        queryCategorySkuListData = mDevAddCategoryBeanList.get(position);
                    }
                }

                if (queryCategorySkuListData == null) {
                    return;
                }

                // Converts the SKU entry into the model object the network-configuration flow
                // takes, wrapping the single SKU code in a one-item list.
                QueryTopModelListData queryModelsListData = new QueryTopModelListData();

                queryModelsListData.setBindType(queryCategorySkuListData.getBindType());
                queryModelsListData.setConnectionType(queryCategorySkuListData.getConnectionType());
                queryModelsListData.setModelId(queryCategorySkuListData.getModelId());
                queryModelsListData.setModelName(queryCategorySkuListData.getSkuName());
                queryModelsListData.setModelIconUrl(queryCategorySkuListData.getSkuIconUrl());
                queryModelsListData.setSkuNum(queryCategorySkuListData.getSkuNum());
                List<String> list = new ArrayList<String>();
                list.add(queryCategorySkuListData.getSkuCode());
                queryModelsListData.setSkuCodeList(list);
                // The channel number is filled from the bind type description of the entry.
                queryModelsListData.setChannelNo(queryCategorySkuListData.getBindTypeDesc());
                queryModelsListData.setIsNeedAuth(queryCategorySkuListData.getIsNeedAuth());
                DeviceUtils.goDistributionNetwork1(this, queryModelsListData);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the latest request so its callback does not update views of a destroyed
        // activity.
        if (task != null) {
            task.cancel();
        }
        super.onDestroy();

    }

    private void showSoftInputMethod() {
        Handler handler = new Handler();
        // The keyboard is opened after a 200 ms delay, once the layout is attached, rather than
        // during onCreate.
        handler.postDelayed(new Runnable() {
            public void run() {

                AppUtils.showInputMethod(mSearchEditText);
            }
        }, 200);
    }
}
