/*
 * Shows a paged list of devices for the category named in the intent. onCreate wires the retry
 * button, the pull-to-refresh and last-item listeners and row clicks, then sends the first
 * request. Each request runs QueryMcCategoryModelTask, whose listener parses the JSON with Gson
 * and posts a success or error message to mHandler. The handler updates mList, mPageIndex and the
 * list mode and clears mIsLoading, which the refresh and last-item listeners check before starting
 * another request. Tapping a row opens its purchase link in a web view when purchaseType is "1".
 */
package com.mivaro.smarthome.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.DeviceForIndoorBean;
import com.mivaro.smarthome.bean.DeviceForIndoorBeanList;
import com.mivaro.smarthome.http.task.QueryMcCategoryModelTask;
import com.mivaro.smarthome.ui.webview.WebViewCommonActivity;
import com.mivaro.smarthome.utils.HttpResponseContextValidator;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceListActivity extends SmartHomeBaseActivity {
    private PullToRefreshListView mPullToRefreshListView ;
    private ListView mListView;
    private DeviceForIndoorAdapter mAdapter ;
    private List<DeviceForIndoorBean> mList = new ArrayList<>();
    private View mLoadingView ;
    private View mNoNetView ;
    private Button mRetryBtn ;
    /**
     * Next page to request, starting at 1; the handler advances it after each non-empty page, and
     * refresh or retry set it back to 1.
     */
    private int mPageIndex = 1;
    /**
     * Page size sent to the server, and also the size below which a page is taken as the last one.
     */
    private int mPageCount = 20;
    private String mCategoryId ;
    /**
     * Set just before a task executes and cleared at the start of mHandler; only the refresh and
     * last-item listeners check it, while retry and the first request in onCreate do not.
     */
    private boolean mIsLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_for_indoor);
        displayBackBtn(this);
        String categoryName = getIntent().getStringExtra("categoryName");
        setSubPageTitle(categoryName);
        mCategoryId = getIntent().getStringExtra("categoryId");
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.device_for_indoor_listview);
        mLoadingView = findViewById(R.id.pager_loading);
        mNoNetView = findViewById(R.id.pager_no_net);
        mRetryBtn = (Button) findViewById(R.id.no_net_resend);
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts at the first page, so a non-empty reply makes the handler clear
                // mList before adding the new items.
                mPageIndex = 1 ;
                sendDeviceListForIndoorRequest(mCategoryId,String.valueOf(mPageIndex),String.valueOf(mPageCount));
            }
        });
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offline, the spinner is stopped here, because no message will reach mHandler to
                // call onRefreshComplete.
                if (!HttpUtil.isNetworkConnected()) {
                    mNoNetView.setVisibility(View.VISIBLE);
                    mPullToRefreshListView.onRefreshComplete();
                } else if (!mIsLoading) {
                    mNoNetView.setVisibility(View.GONE);
                    // Resetting to 1 makes the success handler replace the old items instead of
                    // appending the first page again.
                    mPageIndex=1;
                    sendDeviceListForIndoorRequest(mCategoryId,String.valueOf(mPageIndex),String.valueOf(mPageCount));
                }
            }
        });
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!HttpUtil.isNetworkConnected()) {
                    mPullToRefreshListView.onRefreshComplete();
                } else if (!mIsLoading) {
                    // No reset here: mPageIndex was already advanced by the last success, so the
                    // next page is fetched and appended.
                    sendDeviceListForIndoorRequest(mCategoryId,String.valueOf(mPageIndex),String.valueOf(mPageCount));
                }
            }
        });
        mAdapter = new DeviceForIndoorAdapter(this,mList);
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are one ahead of mList, and position 0 is skipped, so a tap at
                // position 3 opens the link of mList.get(2); rows whose purchaseType is not "1"
                // ignore the tap.
                if (position != 0 && !TextUtils.isEmpty(mList.get(position - 1).getPurchaseType()) && mList.get(position - 1).getPurchaseType().equals("1")) {
                    Intent intent = new Intent(DeviceListActivity.this, WebViewCommonActivity.class);
                    intent.putExtra("url", mList.get(position - 1).getPurchaseLink());
                    startActivity(intent);
                }
            }
        });
        sendDeviceListForIndoorRequest(mCategoryId,String.valueOf(mPageIndex),String.valueOf(mPageCount));
    }

    private void sendDeviceListForIndoorRequest(String categoryId,String pageIndex,String pageCount) {
        // When offline, no task runs and mIsLoading is left unchanged.
        if (!UIHelper.isNetworkConnected(mContext)) {
            mLoadingView.setVisibility(View.GONE);
            mNoNetView.setVisibility(View.VISIBLE);
        } else {
            mNoNetView.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("categoryId", categoryId);
            params.put("pageIndex",pageIndex);
            params.put("pageCount",pageCount);
            QueryMcCategoryModelTask queryMcCategoryModelTask = new QueryMcCategoryModelTask(params);
            queryMcCategoryModelTask.setHeadersTypeAndParamBody(3,"");
            queryMcCategoryModelTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    // A successful result carries the raw JSON string; empty text, non-JSON text
                    // or a Gson failure each post NETWORK_RESULT_ERROR without an obj.
                    if (result.isSuccess()) {
                        String resultStr = (String) result.getData();
                        Message msg = new Message();
                        if (TextUtils.isEmpty(resultStr)) {
                            //数据为空,失败
                            msg.what = NETWORK_RESULT_ERROR;
                            mHandler.sendMessage(msg);
                        } else if (!HttpResponseContextValidator.isJson(resultStr)) {
                            //非json数据,失败
                            msg.what = NETWORK_RESULT_ERROR;
                            mHandler.sendMessage(msg);
                        } else {
                            try {
                                msg.obj = new Gson().fromJson(resultStr, DeviceForIndoorBeanList.class);
                                msg.what = NETWORK_RESULT_SUCCESS;
                                mHandler.sendMessage(msg);
                            } catch (Exception e) {
                                msg.what = NETWORK_RESULT_ERROR;
                                mHandler.sendMessage(msg);
                            }
                        }
                    } else {
                        //网络错误
                        Message msg = new Message();
                        msg.what = NETWORK_RESULT_ERROR;
                        // The error branch of mHandler never reads obj; it picks its message by
                        // checking the connection again.
                        msg.obj = getResources().getString(R.string.network_withoutnet);
                        mHandler.sendMessage(msg);
                    }
                }
            });
            // Set before execute, so a scroll or refresh in the meantime is ignored until mHandler
            // clears the flag.
            mIsLoading = true;
            queryMcCategoryModelTask.execute();
        }
    }

    private static final int NETWORK_RESULT_SUCCESS = 0x0402;
    private static final int NETWORK_RESULT_ERROR = 0x0403;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message, so whatever the outcome the spinner stops and loading is
            // allowed again.
            mPullToRefreshListView.onRefreshComplete();
            mIsLoading = false;
            switch (msg.what) {
                case NETWORK_RESULT_SUCCESS:
                    mLoadingView.setVisibility(View.GONE);
                    mNoNetView.setVisibility(View.GONE);
                    DeviceForIndoorBeanList deviceDataList = null;
                    if (msg.obj != null) {
                        deviceDataList = (DeviceForIndoorBeanList) msg.obj;
                    }
                    // Only a body whose ret is "0" is shown; any other ret leads to a toast of its
                    // msg, or of a default text when msg is empty.
                    if (deviceDataList != null && deviceDataList.getRet().equals("0")) {
                        if (deviceDataList.getData().size()>0) {
                            // A first-page reply replaces the old items instead of adding to them.
                            if (mPageIndex == 1) {
                                mList.clear();
                            }
                            mPageIndex+=1;
                            // A short page marks the end: with mPageCount 20, a page of 12 items
                            // disables further pulling, while a full page of 20 sets
                            // PULL_FROM_END.
                            if(deviceDataList.getData().size() < mPageCount){
                                //全部加载完成
                                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                            }else{
                                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            }
                            mList.addAll(deviceDataList.getData());
                            // The adapter wraps the same mList instance that the item click
                            // listener indexes into.
                            mAdapter.notifyDataSetChanged();
                        }else{//没有任何设备数据
                            // An empty page also disables pulling; mPageIndex is not advanced and
                            // mList keeps its items.
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    } else {
                        if (deviceDataList != null) {
                            displayToast(TextUtils.isEmpty(deviceDataList.getMsg()) ? "列表获取失败" : deviceDataList.getMsg());
                        }
                    }
                    break;
                case NETWORK_RESULT_ERROR:
                    mLoadingView.setVisibility(View.GONE);
                    // Whether the no-network view or the server-error toast is shown depends on
                    // the connection at this moment, not on what the task reported.
                    if (!UIHelper.isNetworkConnected(mContext)) {
                        mNoNetView.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(mContext, "服务器异常,设备获取失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

    };
}
