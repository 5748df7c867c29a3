/*
 * Lists health articles of one type, fetched page by page from a server and shown in a
 * pull-to-refresh list whose rows open a detail screen. onCreate reads the type and user attribute
 * from the Intent; initView then requests page 1 if online. Pulling down calls refresh and pulling
 * up calls loadingMore, and both go through queryHealthyInfoList. The task callback parses the
 * JSON in parseQueryHealthListResp and posts a result code through sendMsg to mTopicListHandler,
 * which stops the pull indicator and either appends or replaces rows or shows the retry panel.
 * mPageIndex, mPageCount and isRefresh hold the paging state these steps share, and two broadcast
 * receivers keep the offline banner and a topic's read count current.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mivaro.bluetooth.commonfatscale.adapter.HealthKnowledgeAdapter;
import com.mivaro.bluetooth.commonfatscale.bean.HealthInfoBean;
import com.mivaro.bluetooth.commonfatscale.httptask.QueryHealthListTask;
import com.mivaro.bluetooth.senssunfatscale2.fragment.TitleFragment;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.community.Topic;
import com.mivaro.smarthome.bean.community.TopicList;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.view.pulltorefresh.ILoadingLayout;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

public class HealthKnowledgeActivity extends FragmentActivity {
    public static final String TAG = "HealthKnowledgeActivity";
    /**
     * Id set on each list query task and checked in its result callback, so results from tasks
     * with any other id are ignored.
     */
    public static final int QueryHealthListTaskID = 1000;
    /**
     * Message codes for a successful list of type "1" and type "2"; the handler treats both the
     * same way.
     */
    private static final int MSG_GET_HEALTH_INFO_SUCCESS = 500;
    private static final int MSG_GET_HEALTH_DEVICE_SUCCESS = 600;

    /**
     * Message code for a failed request or a bad response; -1 is posted separately when there is
     * no network.
     */
    public static final int FAIL_CONNECT = 44;

    private View mErrorNetView;

    /**
     * Total number of pages, recomputed from the server's total count on each successful response;
     * it is 0 until the first response arrives.
     */
    private int mPageCount;
    private static final int PAGE_COUNT = 10;
    /**
     * 1-based page last requested: refresh resets it to 1, loadingMore advances it, and a failed
     * load-more steps it back.
     */
    private int mPageIndex = 1;

    private PullToRefreshListView mPullToRefreshListView;
    private ListView mTopicListView;
    private HealthKnowledgeAdapter mTopicAdapter;

    /**
     * Adapter index of the topic last tapped; DataChangeReceiver updates that row.
     */
    private int mTopicPos;

    /**
     * Set by refresh so that the next successful response replaces the rows instead of appending;
     * loadTopicList clears it after use.
     */
    private boolean isRefresh = false;// 标记是刷新还是加载更多

    private NetChangeReceiver mNetChangeReceiver;
    private DataChangeReceiver mDataChangeReceiver;

    //知识类型
    private String knownledgeType;
    //用户类型
    private String userAttr;

    /**
     * Built with the looper of the thread that constructs the activity, so list and view updates
     * posted from the network callback run on that thread.
     */
    private Handler mTopicListHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_HEALTH_INFO_SUCCESS:
                    // Each handled case ends the pull indicator first, so the spinner stops
                    // whether or not data arrived.
                    mPullToRefreshListView.onRefreshComplete();
                    if (null != msg.obj) {
                        HealthInfoBean mHealthInfoBean = (HealthInfoBean) msg.obj;
                        LogX.d(TAG, "MSG_GET_HEALTH_INFO_SUCCESS" + mHealthInfoBean.getData().getTotalCount());
                        loadTopicList(mHealthInfoBean.getData());
                    }
                    break;
                case MSG_GET_HEALTH_DEVICE_SUCCESS:
                    mPullToRefreshListView.onRefreshComplete();
                    if (null != msg.obj) {
                        HealthInfoBean mHealthInfoBean = (HealthInfoBean) msg.obj;
                        LogX.d(TAG, "MSG_GET_HEALTH_DEVICE_SUCCESS" + mHealthInfoBean.getData().getTotalCount());
                        loadTopicList(mHealthInfoBean.getData());
                    }

                    break;
                case FAIL_CONNECT: {
                    mPullToRefreshListView.onRefreshComplete();
                    // A failed load-more undoes its increment so the next pull asks for the same
                    // page again; for example, failing on page 3 sets mPageIndex back to 2. During
                    // a refresh the index stays at 1.
                    if (!isRefresh && mPageIndex > 1) {
                        mPageIndex--;
                    }
                    showOnFailureView();
                    LogX.d(TAG, "--------获取健康知识列表异常");
                    break;
                }
                // Posted by refresh and loadingMore before they touch mPageIndex, so there is
                // nothing to undo here.
                case -1: {// 无网络
                    mPullToRefreshListView.onRefreshComplete();
                    showOnFailureView();
                    LogX.d(TAG, "--------获取健康知识列表异常");
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * 顶部标题栏
     */
    private void initTitle() {
        TitleFragment mTitleFragment = (TitleFragment) getSupportFragmentManager()
                .findFragmentById(R.id.title);
        // A type of "2" selects the device title; any other value, including a missing extra, gets
        // the information title.
        if (!TextUtils.isEmpty(knownledgeType) && knownledgeType.equals("2")) {
            mTitleFragment.setTitle("健康设备");
        } else {
            mTitleFragment.setTitle("健康资讯");
        }
        mTitleFragment.setTitleBackgroud(getResources().getColor(R.color.fat_scale_main_color));
        mTitleFragment.setRightInVisible();
        mTitleFragment.setOnBackListener(new TitleFragment.OnBackListener() {
            @Override
            public void onBackListener() {
                finish();
            }
        });

    }

    /**
     * Shows the network error banner when a connectivity broadcast finds neither mobile nor Wi-Fi
     * connected, and hides it when either one is. It only toggles the banner and does not reload
     * the list.
     */
    public class NetChangeReceiver extends BroadcastReceiver {

        private NetChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo mobileNetworkInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetworkInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                if ((mobileNetworkInfo != null && mobileNetworkInfo
                        .isConnected())
                        || (wifiNetworkInfo != null && wifiNetworkInfo
                        .isConnected())) {
                    mErrorNetView.setVisibility(View.GONE);
                } else {
                    mErrorNetView.setVisibility(View.VISIBLE);
                }
            } else {
                mErrorNetView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Handles the "change" broadcast by storing the intent's readCountAdded value (0 if absent) as
     * the read count of the topic at mTopicPos and redrawing the list. A position outside the
     * adapter's range is ignored.
     */
    public class DataChangeReceiver extends BroadcastReceiver {

        private DataChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Topic topic = null;
            int readCountAdded = intent.getIntExtra("readCountAdded", 0);
            if (mTopicAdapter.getCount() > mTopicPos && mTopicPos >= 0) {
                topic = (Topic) mTopicAdapter.getItem(mTopicPos);
            }

            if (topic == null) {
                return;
            }
            topic.setReadCount(readCountAdded);
            mTopicAdapter.notifyDataSetChanged();
        }

    }

    private void initView() {

        mErrorNetView = findViewById(R.id.net_error_view);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.topic_listview);

        // BOTH enables pull-down and pull-up; the listener below routes them to refresh and
        // loadingMore.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        // The footer starts with the loading label and icon; loadingMore switches it to the
        // no-more label once the last page has been passed.
        updateFooterView(true);

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新数据
                refresh();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 上拉加载更多
                loadingMore();
            }
        });

        mTopicListView = mPullToRefreshListView.getRefreshableView();

        mTopicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                LogX.d(TAG, "----------position = " + position);
                // List positions run one ahead of adapter indices, so row position 1 opens adapter
                // item 0. Position 0 gives -1, which fails the range check, and the detail screen
                // then starts without a topic extra.
                mTopicPos = position - 1;

                Intent intent = new Intent(HealthKnowledgeActivity.this,
                        HealthKnowledgeDetailActivity.class);
                if (mTopicAdapter.getCount() > mTopicPos && mTopicPos >= 0) {
                    mTopicAdapter.getItem(mTopicPos);

                    intent.putExtra("topic",
                            (Topic) mTopicAdapter.getItem(mTopicPos));
                }

                startActivity(intent);
            }
        });

        mTopicListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Turns the adapter's item animation back on at each touch-down; returning false
                // leaves scrolling and clicks to the list.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTopicAdapter.setShowAnim(true);
                }
                return false;
            }
        });
        // The touch and click listeners above read mTopicAdapter only when events arrive, after
        // this assignment.
        mTopicAdapter = new HealthKnowledgeAdapter(this);
        mTopicListView.setAdapter(mTopicAdapter);

        // Both receivers are registered here and unregistered in onDestroy.
        mNetChangeReceiver = new NetChangeReceiver();
        registerReceiver(mNetChangeReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));

        mDataChangeReceiver = new DataChangeReceiver();
        IntentFilter changeIntent = new IntentFilter();
        changeIntent.addAction("change");
        registerReceiver(mDataChangeReceiver, changeIntent);

        // Only the first page is fetched at start, and only when online; when offline the banner
        // shows and nothing is requested until a pull or a retry.
        if (UIHelper.isNetworkConnected(HealthKnowledgeActivity.this)) {
            mErrorNetView.setVisibility(View.GONE);
            queryHealthyInfoList(knownledgeType, mPageIndex, PAGE_COUNT, userAttr, mTopicListHandler);
        } else {
            mErrorNetView.setVisibility(View.VISIBLE);
        }

    }

    private void loadTopicList(TopicList topicList) {
        if (topicList == null) {
            return;
        }

        // Ceiling division of the total count by the page size: a total of 25 gives 25 % 10 = 5,
        // so 2 + 1 = 3 pages; a total of 20 gives exactly 2; a total of 0 gives 0.
        int count = CommonUtils.parseIntByString(topicList.getTotalCount());
        if (count % PAGE_COUNT == 0) {
            mPageCount = count / PAGE_COUNT;
        } else {
            mPageCount = count / PAGE_COUNT + 1;
        }

        // The rows are cleared only once new data is in hand, so a failed refresh leaves the old
        // rows visible.
        if (isRefresh) {
            isRefresh = false;
            mTopicAdapter.clear();
        }

        mTopicAdapter.add(topicList.getInformationList());
        mTopicAdapter.notifyDataSetChanged();

    }

    /**
     * 刷新
     */
    private void refresh() {

        if (!UIHelper.isNetworkConnected(HealthKnowledgeActivity.this)) {
            mErrorNetView.setVisibility(View.VISIBLE);
            mTopicListHandler.sendEmptyMessage(-1);
            return;
        }

        // Restores the loading footer in case an earlier load-more had reached the end.
        updateFooterView(true);
        mErrorNetView.setVisibility(View.GONE);
        mPageIndex = 1;
        isRefresh = true;

        queryHealthyInfoList(knownledgeType, mPageIndex, PAGE_COUNT, userAttr, mTopicListHandler);

    }


    /**
     * 加载更多
     */
    private void loadingMore() {
        if (!UIHelper.isNetworkConnected(HealthKnowledgeActivity.this)) {
            mErrorNetView.setVisibility(View.VISIBLE);
            mTopicListHandler.sendEmptyMessage(-1);
            return;
        }

        mErrorNetView.setVisibility(View.GONE);
        // Increments first, then compares: with mPageCount 3 and mPageIndex 3, the next pull makes
        // it 4, which is more than 3, so the footer shows no-more and no request is sent. The
        // index stays past the end, so later pulls stop here too until refresh resets it.
        mPageIndex++;
        if (mPageIndex > mPageCount) {
            updateFooterView(false);
            // No response message will arrive to end the pull indicator, so it is ended here.
            mPullToRefreshListView.onRefreshComplete();
            return;
        }

        queryHealthyInfoList(knownledgeType, mPageIndex, PAGE_COUNT, userAttr, mTopicListHandler);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent mIntent = getIntent();
        if (null != mIntent) {
            knownledgeType = mIntent.getStringExtra("knownledgeType");
            userAttr = mIntent.getStringExtra("userAttr");
        }

        // initTitle reads the type and initView sends the first query with both extras, so the
        // extras must be read before either runs.
        setContentView(R.layout.activity_health_knowledge);
        initTitle();
        initView();
    }

    @Override
    public void onDestroy() {
        // Matches the two registerReceiver calls in initView.
        unregisterReceiver(mNetChangeReceiver);
        unregisterReceiver(mDataChangeReceiver);
        super.onDestroy();
    }

    //解析获取健康知识列表的json数据
    private void parseQueryHealthListResp(String json, String knowledgeType) {
        // Called from the task callback and only posts messages, leaving view work to the handler.
        // Blank input, a JsonParseException or a null parse posts FAIL_CONNECT with no object. A
        // parsed body whose code is not "0" posts FAIL_CONNECT carrying its message. Only code "0"
        // together with type "1" or "2" posts a success message.
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            HealthInfoBean mHealthInfoBean;
            try {
                mHealthInfoBean = gson
                        .fromJson(json, HealthInfoBean.class);
            } catch (JsonParseException e) {
                mHealthInfoBean = null;
            }
            if (null != mHealthInfoBean) {
                if ("0".equals(mHealthInfoBean.getCode())) {// 获取成功
                    //健康资讯
                    if ("1".equals(knowledgeType)) {
                        sendMsg(mHealthInfoBean, MSG_GET_HEALTH_INFO_SUCCESS);
                    } else if ("2".equals(knowledgeType)) {
                        sendMsg(mHealthInfoBean, MSG_GET_HEALTH_DEVICE_SUCCESS);
                    }

                } else {
                    sendMsg(mHealthInfoBean.getMsg(), FAIL_CONNECT);
                }
            } else {
                sendMsg(null, FAIL_CONNECT);
            }

        } else {
            sendMsg(null, FAIL_CONNECT);
        }

    }


    /**
     * 方法描述：发送Handler消息事件
     *
     * @param object 返回信息
     * @return void
     */
    public void sendMsg(Object object, int backcodes) {
        // obtainMessage takes a pooled Message that already targets this handler; what and obj
        // carry the result code and payload to handleMessage.
        Message msg = mTopicListHandler.obtainMessage();
        msg.what = backcodes;
        msg.obj = object;
        mTopicListHandler.sendMessage(msg);
    }


    private void updateFooterView(boolean show) {
        // The arguments (false, true) select only the pull-up end's loading layout, so only the
        // load-more labels change.
        ILoadingLayout mRefreshLayout = mPullToRefreshListView
                .getLoadingLayoutProxy(false, true);
        if (show) {
            mRefreshLayout.setPullLabel(getResources().getString(R.string.pull_to_refresh_refreshing_label));
            mRefreshLayout.setRefreshingLabel(getResources().getString(R.string.pull_to_refresh_refreshing_label));
            mRefreshLayout.setReleaseLabel(getResources().getString(R.string.pull_to_refresh_refreshing_label));
            mRefreshLayout.setLoadingDrawable(getResources().getDrawable(R.drawable.loading_icon));
        } else {
            mRefreshLayout.setPullLabel(getResources().getString(R.string.txt_no_more));
            mRefreshLayout.setRefreshingLabel(getResources().getString(R.string.txt_no_more));
            mRefreshLayout.setReleaseLabel(getResources().getString(R.string.txt_no_more));
            mRefreshLayout.setLoadingDrawable(null);
        }
    }

    // 联网查询健康知识列表
    private void queryHealthyInfoList(final String knowledgeType, int pageIndex, int pageCount, String userAttr, Handler mHandler) {
        // Builds the request body as a JSON object of strings: type, 1-based pageIndex, the page
        // size as pageCount, and userAttr only when it is non-empty. For example, type "1" and
        // page 2 give type "1", pageIndex "2" and pageCount "10", in the HashMap's iteration
        // order.
        final Map<String, String> map = new HashMap<String, String>();
        //知识类型
        map.put("type", knowledgeType);
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageCount", String.valueOf(pageCount));
        if (!TextUtils.isEmpty(userAttr)) {
            map.put("userAttr", userAttr);
        }
        String json = new Gson().toJson(map);

        QueryHealthListTask mQueryHealthListTask = new QueryHealthListTask();
        mQueryHealthListTask.setId(QueryHealthListTaskID);
        mQueryHealthListTask.setHeadersTypeAndParamBody(2, json);
        mQueryHealthListTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @SuppressWarnings("rawtypes")
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A result is accepted only when the task id matches. A failure posts the result's
                // error message as FAIL_CONNECT.
                if (QueryHealthListTaskID == task.getId()) {
                    // 成功
                    if (result.isSuccess()) {
                        String jsonString = (String) result.getData();
                        // knowledgeType is captured from the request, so the response is routed by
                        // the type that was asked for.
                        parseQueryHealthListResp(jsonString, knowledgeType);
                    } else { // 失败
                        LogX.d(TAG, "----result.getErrorCode()="
                                + result.getErrorCode()
                                + ",----result.getErrorMessage()="
                                + result.getErrorMessage()
                        );
                        sendMsg(result.getErrorMessage(), FAIL_CONNECT);
                    }
                }
            }
        });

        mQueryHealthListTask.execute();
    }

    // 显示加载失败的view，点击重试按钮时重新刷新
    public void showOnFailureView() {
        // Looks up the retry panel each time it is shown; repeated failures simply set the same
        // kind of click listener again.
        final RelativeLayout moreView = (RelativeLayout) this
                .findViewById(R.id.error_net);

        moreView.setVisibility(View.VISIBLE);
        Button btn = ((Button) moreView.findViewById(R.id.no_net_resend));

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While offline, the retry button keeps the panel visible; once online, it hides
                // the panel and reloads from page 1 through refresh.
                if (!UIHelper.isNetworkConnected(HealthKnowledgeActivity.this)) {
                    // 显示加载失败的view

                    moreView.setVisibility(View.VISIBLE);
                } else {

                    // 隐藏加载失败的view，

                    moreView.setVisibility(View.GONE);
                    refresh();
                }
            }

        });
    }
}
