/*
 * Shows a list of device SKUs, for one category or for all products, fetches it in pages over the
 * network, filters the loaded items locally from a search box, and on a tap turns the chosen SKU
 * into a QueryTopModelListData for DeviceUtils.goDistributionNetwork1. Loading runs as a chain of
 * handler messages. onCreate sends 2015, which resets the page and sends 2017. 2017 calls
 * getCategory, and the network callback posts 2016 with the response JSON, which is parsed and
 * appended. mDevAddCategoryBeanList holds everything loaded so far and filterResultDatas holds the
 * current search result. hasSortKey decides which of the two the adapter shows and which one a
 * click indexes.
 */
package com.mivaro.smarthome.ui.findDevices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.snnetconfiglibrary.bean.QueryCategorySkuListData;
import com.mivaro.smarthome.snnetconfiglibrary.bean.QueryTopModelListData;
import com.mivaro.smarthome.bean.http.HttpBaseBean;
import com.mivaro.smarthome.snnetconfiglibrary.bean.HttpQueryDevAddSpecificCategotyBean;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.http.task.QueryAllSkuListTask;
import com.mivaro.smarthome.http.task.QueryMcCategoryModelsTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceUtils;
import com.mivaro.smarthome.utils.FilterStrUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NoDateViewUtils;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.view.DelImgView;
import com.mivaro.smarthome.view.pulltorefresh.ILoadingLayout;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品牌、品牌机型列表
 *
 */

public class DeviceAddCategoryNewActivity extends SmartHomeBaseActivity implements View.OnClickListener {

    private static final String TAG = "DeviceAddCategoryNewActivity";
    /**
     * Sent as pageCount on every request and used as the divisor in adjustPageIndex, so both must
     * agree for the page arithmetic to hold.
     */
    private static final int DEFAULT_PAGE_NUM = 500; // 一页默认展示的数据条数;
    /**
     * Shows either mDevAddCategoryBeanList itself or a fresh filter result list. filterByKey and
     * refreshOriginalList swap between them with setData.
     */
    private DevAddSpecificCategoryAdapter mDevAddListAdapter;
    /**
     * Set to null in onDestroy. The network callback in getCategory checks for null before
     * posting, so late responses are dropped.
     */
    private CommonHandler mHandler;
    private ListView actualListView;
    private View mNoNetView;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Latched to true by showLoadOver and never cleared in this class, so the footer's "no more"
     * labels are set only once.
     */
    private boolean mAllDataGotten;
    private int mPageNum;
    /**
     * After each successful response, adjustPageIndex recomputes it from the loaded item count and
     * it is then incremented. A failed response leaves it unchanged, so a retry asks for the same
     * page again.
     */
    private int mCurPageIndex; // 当前的 page 页号，默认为1
    private View mNoDataView;
    /**
     * The adapter's starting data. Pages are appended to this same list object, so
     * notifyDataSetChanged alone shows new items while no filter is active.
     */
    private List<QueryCategorySkuListData> mDevAddCategoryBeanList = new ArrayList<>();
    private String mCategoryID;
    private View mLoadingView;
    /**
     * Position decoded from the clicked view's tag. It indexes filterResultDatas while filtering
     * and the full list otherwise.
     */
    private int mClickPosition;
    private TextView tv_cancel;//取消按钮

    private boolean isAdded = true;//是否是新增字符
    /**
     * True while the search box holds non-blank text. It blocks paging and decides which list
     * onClick reads from.
     */
    private boolean hasSortKey = false;//是否正在使用关键字过滤
    /**
     * Kept equal to what the adapter shows, so positions from clicks line up with the displayed
     * rows.
     */
    private List<QueryCategorySkuListData> filterResultDatas = new ArrayList<>();//过滤后的数据列表

    private LinearLayout mRootLayoutSearch;
    private EditText mSearchEditText;
    private DelImgView imgDel;
    /**
     * Lets the touch listener report the element number only once. The scroll listener clears it
     * again after hiding the keyboard.
     */
    private boolean searchEditHasFocus = false;//搜索框是否获取到过焦点
    /**
     * Read from the intent. It selects QueryAllSkuListTask instead of QueryMcCategoryModelsTask in
     * getCategory.
     */
    private boolean isSearchAll = false;


    /**
     * Runs on the main thread through CommonHandler, so list and view updates here need no extra
     * synchronization.
     */
    private void handleMessage(Message msg) {
        // Every message except the internal 2015 and 2017 steps hides the progress dialog.
        if (msg.what != 2015 && msg.what != 2017) {
            hideProgressDialog();
        }
        switch (msg.what) {

            // Posted by getCategory's callback, with the JSON string as obj on code "0" and null
            // on any failure.
            case 2016: {
                // Ends the pull indicator first, so every branch below, including the early
                // returns, leaves the list usable.
                mPullToRefreshListView.onRefreshComplete();

                if (null != msg.obj) {
                    String jsonString = (String) msg.obj;

                    Gson gson = new Gson();
                    HttpQueryDevAddSpecificCategotyBean bean = null;
                    try {
                        bean = gson.fromJson(jsonString, HttpQueryDevAddSpecificCategotyBean.class);
                    } catch (JsonSyntaxException e) {
                        LogX.e(TAG, "------handleMsg exception = " + e.toString());
                    }
                    // 解析结果为空
                    if (bean == null) {
                        // Returning here skips the page update, so the next load requests the same
                        // page again.
                        showEmptyView(1, getResources().getString(R.string.txt_no_divice_data));
                        return;
                    }

                    // 获取对象列表
                    List<QueryCategorySkuListData> listTemp = bean.getData();
                    if (listTemp != null && !listTemp.isEmpty()) { // 探寻目录列表返回的列表非空
                        // Pages are appended, never replaced, so the list grows across pull-up
                        // loads. Without an active filter, filterResultDatas is then reset to mirror
                        // the full list.
                        mDevAddCategoryBeanList.addAll(
                                mDevAddCategoryBeanList.size(),
                                listTemp); // 添加列表到已有列表的尾部
                        if (!hasSortKey) {
                            filterResultDatas.clear();
                            filterResultDatas.addAll(mDevAddCategoryBeanList);
                        }

                        // The adapter may be showing a filter result, in which case this refresh
                        // does not reveal the appended page until the search is cleared.
                        mDevAddListAdapter.notifyDataSetChanged();
                    } else if (listTemp != null && listTemp.isEmpty()) {
                        /* 返回结果为空,显示无更多内容和空页面 */
                        showLoadOver();
                        // An empty page marks loading as finished and sets the empty view. The
                        // empty view only appears if the adapter holds no rows.
                        showEmptyView(1, getResources().getString(R.string.txt_no_divice_data));
                    } else {
                        /* 返回结果为null,显示无更多内容*/
                        showLoadOver();
                    }
                    // Worked example with 500 per page: 500 items give 500/500 = 1 with remainder
                    // 0, so index 1 and then 2 after the increment. 730 items give 1 with
                    // remainder 230, so index 2 and then 3. 0 items give 0 and then 1.
                    adjustPageIndex(mDevAddCategoryBeanList.size());
                    /*请求后page自动加1*/
                    mCurPageIndex++;
                } else {
                    // A null obj means a network failure or a code other than "0". The page index
                    // stays as it was.
                    showEmptyView(1, getResources().getString(R.string.txt_no_divice_data));
                }
                break;
            }

            case 2015: {
                // Starts from the first page and then goes through 2017, so the first load and
                // later retries use one request path.
                mCurPageIndex = 1;
                mHandler.sendEmptyMessage(2017);
                break;
            }
            case 2017: {
                // Passes 2016 as the reply id, so the response comes back to the case above with
                // the page index read at send time.
                getCategory(mHandler, 2016, mCurPageIndex, mPageNum);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a destroyed
     * activity in memory. Once the activity is collected, messages are dropped.
     */
    private static class CommonHandler extends Handler {

        private final WeakReference<DeviceAddCategoryNewActivity> mActivity;

        public CommonHandler(DeviceAddCategoryNewActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Prints every message to standard output before forwarding it.
            System.out.println(msg);

            if (mActivity == null || mActivity.get() == null) {
                return;
            }

            mActivity.get().handleMessage(msg);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. getIntentData must run before any request reads mCategoryID and
        // isSearchAll, initView must run before initData uses actualListView and mSearchEditText,
        // and initData creates mHandler before it is used below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add_category_new);
        getIntentData();
        initView();
        initData();

        // When offline, it shows the no-network view, whose retry click sends 2017, instead of
        // starting the load.
        if (!UIHelper.isNetworkConnected(mContext)) {
            showEmptyView(2, "");
        } else {
            displayProgressDialog(R.string.loading_data);
            mHandler.sendEmptyMessage(2015);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清空 handler 中的消息
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    /**
     * Without the extras, mCategoryID stays null and isSearchAll is false, so the category task is
     * used.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mCategoryID = intent.getStringExtra("categoryId");
            // 是否是全商品查询
            isSearchAll = intent.getBooleanExtra("isSearchAll", false);
        }
    }

    private void initView() {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        //取消搜索
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel action closes the screen rather than only clearing the search text.
                finish();
            }
        });

        // 搜索框及删除文本图片
        mRootLayoutSearch = (LinearLayout) findViewById(R.id.root_layout_search);
        mSearchEditText = (EditText) findViewById(R.id.et_search);
        imgDel = (DelImgView) findViewById(R.id.img_delete);
        // Hidden at first. afterTextChanged hides it again whenever the trimmed text is empty.
        imgDel.setVisibility(View.INVISIBLE);
        imgDel.setOperEditText(mSearchEditText);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.specific_category_list);
        // Pulling only from the list end, so loading more pages is driven by onPullUpToRefresh.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogX.d(TAG, "------------onPullDownToRefresh-----------");

                // While filtering, paging is refused because the filter works only on items
                // already loaded. showLoadOver also switches the footer to its "no more" labels.
                if (hasSortKey) {
                    mPullToRefreshListView.onRefreshComplete();
                    showLoadOver();
                    return;
                }

                // Resets to the first page and drops pending 1990 messages. When offline, it shows
                // a toast and ends the indicator.
                mCurPageIndex = 1;
                if (mHandler.hasMessages(1990)) {
                    mHandler.removeMessages(1990);
                }
                if (isToNoticeNoNet()) {
                    mPullToRefreshListView.onRefreshComplete();
                    return;
                }
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogX.d(TAG, "------------onPullUpToRefresh-----------");

                // Same guard as pull-down. The filtered list cannot grow from new pages.
                if (hasSortKey) {
                    mPullToRefreshListView.onRefreshComplete();
                    showLoadOver();
                    return;
                }

                if (mHandler.hasMessages(1990)) {
                    mHandler.removeMessages(1990);
                }
                if (isToNoticeNoNet()) {
                    mPullToRefreshListView.onRefreshComplete();
                    return;
                }
                // Asks for mCurPageIndex, which the previous response already advanced.
                mHandler.sendEmptyMessage(2017);
            }
        });

        actualListView = mPullToRefreshListView.getRefreshableView();
        actualListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                LogX.d(TAG, "------onScrollStateChanged scrollState = " + scrollState);
                // A finger-driven scroll during a search hides the keyboard and re-arms the
                // one-time touch report on the search box.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && hasSortKey) {
                    CommonUtils.hideKeyboard(actualListView);
                    searchEditHasFocus = false;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //添加listview头部布局
        View headerView = getLayoutInflater().inflate(R.layout.layout_common_search, mPullToRefreshListView, false);
        headerView.setLayoutParams(lp);
        actualListView.addHeaderView(headerView);

    }


    private void initData() {
        // The handler is created here, so no message can be sent before initData runs.
        mHandler = new CommonHandler(this);
        mPageNum = DEFAULT_PAGE_NUM;
        mCurPageIndex = 1;

        // The adapter starts on the shared full list. Later pages appended to it show after a
        // notify.
        mDevAddListAdapter = new DevAddSpecificCategoryAdapter(mContext, 1);
        mDevAddListAdapter.setData(mDevAddCategoryBeanList);
        // Item views call back into this activity's onClick and carry their position in the view
        // tag.
        mDevAddListAdapter.setOnClickListener(this);
        actualListView.setAdapter(mDevAddListAdapter);

        mSearchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false below lets the EditText still take focus and place the cursor.
                // The report is sent only on the first touch until the flag is cleared.
                if (!searchEditHasFocus) {
                    LogX.d(TAG, "------------mSearchEditText onTouch------");
                    searchEditHasFocus = true;
                    StaticUtils.setElementNo("007002044");
                }
                return false;
            }
        });

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (count > 0) {
                    isAdded = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {//count有参数，则表示是新增字符
                // A change that inserts nothing, such as a deletion, resets the filter list to the
                // full list. afterTextChanged then filters again from the new text.
                if (count == 0) {//删除字符后，直接显示原始集合，然后根据新的字符集合进行过滤匹配
                    isAdded = false;
                    filterResultDatas.clear();
                    filterResultDatas.addAll(mDevAddCategoryBeanList);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {//字符集合发生变化后调用此方法，editable是变化后的字符集合
                // Trimming makes text of only spaces count as empty, which restores the full list.
                String curCharacter = editable.toString().trim();
                LogX.d(TAG, "-------afterTextChanged-----curCharacter = " + curCharacter);

                if (TextUtils.isEmpty(curCharacter)) {
                    imgDel.setVisibility(View.INVISIBLE);
                    hasSortKey = false;//清空过滤的关键字
                    filterResultDatas.clear();
                    filterResultDatas.addAll(mDevAddCategoryBeanList);
                    // Points the adapter back at the full list and jumps to the top.
                    refreshOriginalList();
                    scrollToTop();
                } else {
                    hasSortKey = true;
                    // Refilters the whole loaded list on every change to the text.
                    search(curCharacter);
                }

            }
        });
    }

    private void search(String newString) {
        // Text with spaces is split at the first run of spaces into two keys. Without spaces the Chinese and non-Chinese
        // parts become up to two keys, Chinese first, because the two-key filter matches the first
        // key against the name and the second against the code.
        if (newString.contains(" ")) {
            // The limit of 2 keeps everything after the first run of spaces as one key. For
            // example, "air con 35" gives the keys "air" and "con 35". Leading spaces are gone
            // after the trim in afterTextChanged.
            String str[] = newString.split("\\s+", 2);
            List<String> keys = Arrays.asList(str);
            filterByKey(keys);
        } else {
            //将新字符中的中文和非中文（英文、数字）区分开来进行匹配，尤其是对于后台返回的名称，都需要将中文和非中文（英文、数字）区分开来看待，否则会有一些匹配不上
            String chineseString = FilterStrUtil.filterChinese(newString);//中文
            String notChineseString = FilterStrUtil.filterNotChinese(newString);//非中文（英文、数字）
            LogX.d(TAG, "--------chinese = " + chineseString);
            LogX.d(TAG, "--------notChinese = " + notChineseString);
            // Empty parts are skipped, so keys holds zero, one or two entries. With zero,
            // filterByKey only clears filterResultDatas.
            List<String> keys = new ArrayList<>();
            if (!TextUtils.isEmpty(chineseString)) {
                keys.add(chineseString);
            }
            if (!TextUtils.isEmpty(notChineseString)) {
                keys.add(notChineseString);
            }
            filterByKey(keys);
        }
    }

    /**
     * Builds a new result list, gives it to the adapter, and copies it into filterResultDatas so
     * click positions match the rows on screen. Any key count other than one or two leaves the
     * adapter unchanged.
     */
    private void filterByKey(List<String> keys) {
        filterResultDatas.clear();

        List<QueryCategorySkuListData> newDatas;

        int size = keys.size();
        if (size == 1) {//单个关键字
            String key = keys.get(0);
            newDatas = new ArrayList<>();

            // String.matches must match the whole key, so this is true only for a key that is a
            // single character in that CJK range.
            boolean isStartWithCN = key.matches("^[\u4e00-\u9fa5]");
            if (isStartWithCN) {//中文
                for (int i = 0; i < mDevAddCategoryBeanList.size(); i++) {
                    QueryCategorySkuListData categorySkuData = mDevAddCategoryBeanList.get(i);
                    String resultName = categorySkuData.getSkuName();
                    String china = categorySkuData.getSkuCode();
                    // Keeps items whose name and code are both non-empty and where the key occurs
                    // in either one, ignoring case. For example, key "kfr" matches code "KFR-35".
                    if (categorySkuData != null && !TextUtils.isEmpty(resultName) && !TextUtils.isEmpty(china) && (resultName.toLowerCase().contains(key.toLowerCase()) || china.toLowerCase().contains(key.toLowerCase()))) {
                        // The contains check compares with equals and scans the growing result
                        // list, so each item is added at most once.
                        if (!newDatas.contains(categorySkuData)) {
                            newDatas.add(categorySkuData);
                        }
                    }
                }
            } else {//非中文 数字 英文等
                for (int i = 0; i < mDevAddCategoryBeanList.size(); i++) {
                    QueryCategorySkuListData categorySkuData = mDevAddCategoryBeanList.get(i);
                    String resultCode = categorySkuData.getSkuName();
                    String suning = categorySkuData.getSkuCode();
                    if (categorySkuData != null && !TextUtils.isEmpty(resultCode) && !TextUtils.isEmpty(suning) && (resultCode.toLowerCase().contains(key.toLowerCase()) || suning.toLowerCase().contains(key.toLowerCase()))) {
                        if (!newDatas.contains(categorySkuData)) {
                            newDatas.add(categorySkuData);
                        }
                    }
                }
            }
            mDevAddListAdapter.setData(newDatas);
            mDevAddListAdapter.notifyDataSetChanged();
            filterResultDatas.addAll(newDatas);
            // No match shows the search empty view, type 3. It shares mNoDataView with type 1.
            if (newDatas.size() <= 0) {
                showEmptyView(3, getResources().getString(R.string.listview_no_search_result));
            }
        } else if (size == 2) {//两个关键字
            String key1 = keys.get(0);
            String key2 = keys.get(1);
            newDatas = new ArrayList<>();

            boolean isStartWithCN = key1.matches("^[\u4e00-\u9fa5]");
            if (isStartWithCN) {//中文
                for (int i = 0; i < mDevAddCategoryBeanList.size(); i++) {
                    QueryCategorySkuListData categorySkuData = mDevAddCategoryBeanList.get(i);
                    String resultName = categorySkuData.getSkuName();
                    String china = categorySkuData.getSkuCode();
                    if (categorySkuData != null && !TextUtils.isEmpty(resultName) && !TextUtils.isEmpty(china) && resultName.toLowerCase().contains(key1.toLowerCase()) && china.toLowerCase().contains(key2.toLowerCase())) {
                        if (!newDatas.contains(categorySkuData)) {
                            newDatas.add(categorySkuData);
                        }
                    }
                }
            } else {//数字 英文
                for (int i = 0; i < mDevAddCategoryBeanList.size(); i++) {
                    QueryCategorySkuListData categorySkuData = mDevAddCategoryBeanList.get(i);
                    String resultName = categorySkuData.getSkuName();
                    String china = categorySkuData.getSkuCode();
                    if (categorySkuData != null && !TextUtils.isEmpty(resultName) && !TextUtils.isEmpty(china) && resultName.toLowerCase().contains(key1.toLowerCase()) && china.toLowerCase().contains(key2.toLowerCase())) {
                        if (!newDatas.contains(categorySkuData)) {
                            newDatas.add(categorySkuData);
                        }
                    }
                }
            }
            mDevAddListAdapter.setData(newDatas);
            mDevAddListAdapter.notifyDataSetChanged();
            filterResultDatas.addAll(newDatas);
            if (newDatas.size() <= 0) {
                showEmptyView(3, getResources().getString(R.string.listview_no_search_result));
            }
        }
    }


    private void refreshOriginalList() {//刷新列表
        mDevAddListAdapter.setData(mDevAddCategoryBeanList);
        mDevAddListAdapter.notifyDataSetChanged();
    }

    //延迟回到顶部
    private void scrollToTop() {
        // Delayed by 100 ms so the selection is applied after the list has laid out the data it
        // was just given.
        actualListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                actualListView.setSelection(0);
            }
        }, 100);
    }

    /**
     * The reply reaches the handler as a message with CaroTypeRRMsgId as its what. The response
     * string is passed on only when the parsed code equals "0".
     */
    private void getCategory(final Handler handler, final Integer CaroTypeRRMsgId, int pageIndex, int pageCount) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("categoryId", mCategoryID);
        mParams.put("pageIndex", String.valueOf(pageIndex));
        mParams.put("pageCount", String.valueOf(pageCount));
        mParams.put("clientType", String.valueOf(1));
        mParams.put("versionCode", String.valueOf(CommonUtils.getVersionCode(this)));
        // 全商品查询接口；分类查询接口
        SmartHomeBaseJsonTask httpTask;
        // isSearchAll switches to the all-products task. Both tasks get the same parameters.
        if (isSearchAll) {//是全商品搜索
            httpTask = new QueryAllSkuListTask(mParams);
        } else {
            httpTask = new QueryMcCategoryModelsTask(mParams);
        }
        httpTask.setHeadersTypeAndParamBody(3, "");
        httpTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                // When the result is null, no message is posted, so handleMessage never runs for
                // this request.
                if (suningNetResult != null) {
                    int CaroTypeRRMsgIdTemp = CaroTypeRRMsgId;

                    if (suningNetResult.isSuccess()) {
                        String jsonData = (String) suningNetResult.getData();

                        HttpBaseBean httpBaseBean = null;
                        Gson gson = new Gson();
                        try {
                            httpBaseBean = gson.fromJson(jsonData, HttpBaseBean.class);
                        } catch (Exception exception) {
                            LogX.e(TAG, "------getCategory:e=" + exception);
                        }
                        // The activity may already be destroyed. onDestroy sets mHandler to null,
                        // and this check drops the response.
                        if (null == DeviceAddCategoryNewActivity.this.mHandler) {
                            return;
                        }
                        // Only code "0" forwards the raw JSON. A parse failure or any other code
                        // posts null, which handleMessage treats as no data.
                        if (httpBaseBean != null && null != httpBaseBean.getCode() && httpBaseBean.getCode().equals("0")) {
                            Message msg = new Message();
                            msg.what = CaroTypeRRMsgIdTemp;
                            msg.obj = jsonData;
                            DeviceAddCategoryNewActivity.this.mHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = CaroTypeRRMsgIdTemp;
                            msg.obj = null;
                            DeviceAddCategoryNewActivity.this.mHandler.sendMessage(msg);
                        }
                    } else {

                        if (null == DeviceAddCategoryNewActivity.this.mHandler) {
                            return;
                        }
                        Message msg = new Message();
                        msg.what = CaroTypeRRMsgIdTemp;
                        msg.obj = null;
                        DeviceAddCategoryNewActivity.this.mHandler.sendMessage(msg);
                    }
                }
            }
        });
        httpTask.execute();
    }

    private void adjustPageIndex(int length) {
        // Rounds up to the number of pages the loaded length spans. handleMessage then adds one to
        // ask for the next page.
        int pageIndex = length / mPageNum;
        mCurPageIndex = length % mPageNum != 0 ? pageIndex + 1 : pageIndex;
    }


    /**
     * Type 0 is loading, 1 is no data, 2 is no network and 3 is no search result. Each view is
     * built once and reused. Types 1 and 3 share mNoDataView, so the first one built keeps its
     * layout and later calls only change its text.
     */
    private void showEmptyView(int type, String msg) {
        View retView = null;
        switch (type) {
            case 0:
                if (mLoadingView == null) {
                    mLoadingView = NoDateViewUtils.initLoadView(DeviceAddCategoryNewActivity.this);
                }
                retView = mLoadingView;
                break;
            case 1:
                if (mNoDataView == null) {
                    mNoDataView = initNoDataView(DeviceAddCategoryNewActivity.this, msg);
                } else {
                    TextView helpless_tv = (TextView) mNoDataView.findViewById(R.id.helpless_tv);
                    if (helpless_tv != null) {
                        helpless_tv.setText(msg);
                    }
                }
                retView = mNoDataView;
                break;
            case 2:
                if (mNoNetView == null) {
                    mNoNetView = NoDateViewUtils.initNoNetView(DeviceAddCategoryNewActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isToNoticeNoNet()) {
                                return;
                            }
                            // A retry from the no-network view requests the current page without
                            // resetting it.
                            DeviceAddCategoryNewActivity.this.mHandler.sendEmptyMessage(2017);
                        }
                    });
                }
                retView = mNoNetView;
                break;
            case 3:
                if (mNoDataView == null) {
                    mNoDataView = initSearchNoDataView(DeviceAddCategoryNewActivity.this, msg);
                } else {
                    TextView helpless_tv = (TextView) mNoDataView.findViewById(R.id.helpless_tv);
                    if (helpless_tv != null) {
                        helpless_tv.setText(msg);
                    }
                }
                retView = mNoDataView;
                break;

            // Any other type returns without replacing the list's empty view.
            default:
                return;
        }
        mPullToRefreshListView.setEmptyView(retView);
    }

    public static View initSearchNoDataView(Context context, String content) {
        // Inflated with a null root, so the caller's setEmptyView decides where it is placed.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.no_data, null);
        TextView helpless_tv = (TextView) relativeLayout.findViewById(com.mivaro.smarthome.commonlib.R.id.helpless_tv);
        if (helpless_tv != null) {
            helpless_tv.setText(content);
        }
        return relativeLayout;
    }

    /**
     * Returns true after showing the no-network toast, so callers can stop with a single check.
     */
    private boolean isToNoticeNoNet() {
        if (!UIHelper.isNetworkConnected(mContext)) {
            DeviceAddConstants.showToast(mContext, -1);
            return true;
        } else {
            return false;
        }
    }

    private void showLoadOver() {
        // The labels are set once. After that, every pull just shows "no more".
        if (mAllDataGotten) {
            return;
        }
        ILoadingLayout proxy = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
        String label = getResources().getString(R.string.txt_no_more);
        proxy.setPullLabel(label);
        proxy.setRefreshingLabel(label);
        proxy.setReleaseLabel(label);
        // A null drawable removes the spinner, so the footer shows only the text.
        proxy.setLoadingDrawable(null);
        mAllDataGotten = true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.category_icon_layout || id == R.id.category_info_layout) {
            // Without a logged-in user, the click opens login and goes no further.
            if (ApplicationUtils.getInstance().getUserBean() == null) {//未登录
                toLoginActivity(1);
                return;
            }
            String tag = (String) view.getTag();
            // The tag is turned into a row position, and -1 makes the click do nothing. The bounds
            // checks below keep the index inside whichever list matches hasSortKey.
            mClickPosition = DeviceAddConstants.valueOf(tag);
            if (-1 != mClickPosition) {
                QueryCategorySkuListData curSkuData = null;
                if (hasSortKey && mClickPosition < filterResultDatas.size()) {
                    curSkuData = filterResultDatas.get(mClickPosition);
                } else if (!hasSortKey && mClickPosition < mDevAddCategoryBeanList.size()) {
                    curSkuData = mDevAddCategoryBeanList.get(mClickPosition);
                }
                if (curSkuData != null) {
                    // Copies the SKU's fields into a model item. The SKU code becomes a
                    // one-element code list.
                    QueryTopModelListData curItem = new QueryTopModelListData();
                    curItem.setBindType(curSkuData.getBindType());
                    curItem.setConnectionType(curSkuData.getConnectionType());
                    curItem.setModelId(curSkuData.getModelId());
                    curItem.setModelName(curSkuData.getSkuName());
                    curItem.setModelIconUrl(curSkuData.getSkuIconUrl());
                    curItem.setSkuNum(curSkuData.getSkuNum());
                    List<String> skuCodeList = new ArrayList<>();
                    skuCodeList.add(curSkuData.getSkuCode());
                    curItem.setSkuCodeList(skuCodeList);
                    // Hands the item to DeviceUtils.goDistributionNetwork1 with this activity as
                    // the starting context.
                    DeviceUtils.goDistributionNetwork1(this, curItem);
                }
            }
        }

    }
}
