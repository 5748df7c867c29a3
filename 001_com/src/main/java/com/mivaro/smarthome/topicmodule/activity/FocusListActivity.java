/*
 * Shows the users a given user follows in a three-column grid, loads them ten at a time from a
 * network task, and lets the viewer follow or unfollow each one. The user id comes from the
 * launching intent; without it the screen closes at once. Refresh and load-more both go through
 * getFansList, whose network callback posts coded messages to uiHandler, so list merging, toasts
 * and ending the pull gestures all happen on the main thread. A follow toggle changes the tapped
 * UserBean in place, redraws that item and posts a count-change event over EventBus. The isRefresh
 * flag and mPageIndex are shared by requests and their responses.
 */
package com.mivaro.smarthome.topicmodule.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.topicmodule.R;
import com.mivaro.smarthome.topicmodule.adapter.UserFansAdapter;
import com.mivaro.smarthome.topicmodule.bean.CommonRsp;
import com.mivaro.smarthome.topicmodule.bean.UserBean;
import com.mivaro.smarthome.topicmodule.bean.UserListRsp;
import com.mivaro.smarthome.topicmodule.eventbusmodel.RefreshUserFocusNumEvent;
import com.mivaro.smarthome.topicmodule.task.AttentUserTask;
import com.mivaro.smarthome.topicmodule.task.QueryAttentionListTask;
import com.mivaro.smarthome.topicmodule.utils.HandlerUtil;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.SmartHomeRefreshHeader;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class FocusListActivity extends MyBaseActivity implements OnRefreshLoadmoreListener {
    private static final String TAG = "FocusListActivity";
    /**
     * Page size sent as "size" with every list request.
     */
    private static final int PAGECOUNT = 10;
    private List<UserBean> mDatas = new ArrayList<>();
    public UserFansAdapter adapter;
    public RecyclerView user_list_rv;
    public RefreshLayout mRefreshLayout;
    /**
     * 1-based page number. doRefresh sets it to 1, and each load-more raises it before the request
     * and lowers it again if that request fails, so after a failed page 3 it is back to 2 and the
     * next pull retries page 3.
     */
    private int mPageIndex;
    /**
     * Total count from the last successful response; onLoadmore compares the loaded size with it
     * to decide whether another page exists.
     */
    private int mTotalSize;
    /**
     * Records whether the request in flight is a refresh or a load-more. This decides whether
     * results replace or extend mDatas, whether a failure rolls back mPageIndex, and which gesture
     * the handler ends. Only one value is kept, so a response is read according to whichever
     * request set it last.
     */
    private boolean isRefresh = true;
    public String userId;
    /**
     * Server time taken from the first page of a refresh and sent with later pages; it is cleared
     * on refresh so a new first page is requested without it.
     */
    private String mLoadTime = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_activity_focus_list);
        displayBackBtn(this);
        setSubPageTitle("关注");
        getDataLoc();
        // Nothing below can load without an id, so the activity shows a toast and finishes before
        // any view or refresh setup runs.
        if (userId == null) {
            Toast.makeText(FocusListActivity.this.mContext, "对象获取失败：userId is null！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // initView must run before initRefreshView and doRefresh, because both use mRefreshLayout,
        // which initView looks up.
        initView();
        initRefreshView();
        doRefresh();
    }

    /**
     * Ends the load-more animation only if one is running, so the handler paths can call it
     * without checking.
     */
    private void doFinishLoadMore(){
        if(mRefreshLayout.isLoading()){
            mRefreshLayout.finishLoadmore();
        }
    }

    private void doFinishRefresh(){
        if(mRefreshLayout.isRefreshing()){
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * Restarts from page 1 with an empty load time; the old items stay on screen until a
     * successful response clears them in initData.
     */
    private void doRefresh(){
        isRefresh = true;
        mPageIndex = 1;
        mLoadTime = "";
        getFansList();
    }

    /**
     * Raises the page before requesting; getFansList undoes the increase on each failure path that
     * sends a message.
     */
    private void doLoadMore(){
        isRefresh = false;
        mPageIndex++;
        getFansList();
    }

    /**
     * 获取数据
     */
    private void getDataLoc(){
        // Null when the intent lacks the extra, which onCreate treats as fatal.
        userId = getIntent().getStringExtra("userId");
    }

    /**
     * 获取关注列表
     */
    private void getFansList() {
        // When offline, no request is made; a load-more rolls back its page increase, and code 1
        // shows the network error toast and ends the gesture.
        if(!ApplicationUtils.getInstance().isNetworkConnected()) {
            if (!isRefresh)
                mPageIndex--;
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }

        QueryAttentionListTask task = new QueryAttentionListTask();
        JSONObject obj = new JSONObject();
        try {

            // Request body: whose follow list, which page, the page size and the load time from
            // the current refresh.
            obj.put("customerNum", userId);
            obj.put("pageIndex", mPageIndex);
            obj.put("size", PAGECOUNT);
            obj.put("loadTime", mLoadTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Header type 6 is passed as is; the body is the JSON text built above.
        task.setHeadersTypeAndParamBody(6, obj.toString());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Success is checked twice: the transport result must succeed, then the parsed
                // body must carry code "0". Anything else becomes message 2 with a text for the
                // toast.
                if (result != null && result.isSuccess()) {
                        String data = result.getData().toString();
                        LogX.i(TAG,"data = "+data);  //收到返回结果
                        try {
                            UserListRsp rsp = new Gson().fromJson(data, UserListRsp.class);
                            if (rsp == null) {
                                if (!isRefresh)
                                    mPageIndex--;
                                HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                            } else {
                                // Code 273 passes the parsed response to the handler, which merges
                                // it on the main thread.
                                if (rsp != null && rsp.getCode().equals("0"))
                                    HandlerUtil.sendMessage(uiHandler, 273, rsp);
                                else {
                                    if (!isRefresh)
                                        mPageIndex--;
                                    HandlerUtil.sendMessage(uiHandler, 2, rsp.getDesc());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                } else {
                    if (!isRefresh)
                        mPageIndex--;
                    HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                }
            }
        });
        task.execute();
    }

    /**
     * 初始化数据
     * @param bean
     */
    private void initData(UserListRsp bean){
        // A response without a data list is ignored, leaving both mDatas and mTotalSize unchanged.
        if(bean.getData() == null)
            return;
        // A refresh replaces the list and a load-more appends to it; for example, two refreshes of
        // 10 items stay at 10, while a refresh plus a load-more reach 20.
        if(isRefresh)
            mDatas.clear();

        mTotalSize = bean.getTotalCount();
        mDatas.addAll(bean.getData());

        // The empty view appears only when a refresh returns no items; an empty later page just
        // returns and keeps the earlier items visible.
        if(mDatas == null || mDatas.size() == 0){
            if(isRefresh)
                showNoDataView();
            return;
        }


        hideNoDataView();

        if(adapter == null)
            return;
        // The adapter gets this same list instance, so later clear and addAll calls act on the
        // data it shows.
        adapter.setNewData(mDatas);
    }

    /**
     * 初始化刷新View
     */
    private void initRefreshView(){
        mRefreshLayout.setRefreshHeader(new SmartHomeRefreshHeader(this));
        ClassicsFooter mClassicsFooter = new ClassicsFooter(this);
        mClassicsFooter.setTextSizeTitle(14);
        mRefreshLayout.setRefreshFooter(mClassicsFooter);
        // Automatic loading at the bottom is off, so a new page loads only when the user pulls the
        // footer, which onLoadmore handles.
        mRefreshLayout.setEnableAutoLoadmore(false);
        mRefreshLayout.setEnableLoadmore(true);
        mRefreshLayout.setOnRefreshLoadmoreListener(this);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        initNoDataView(rootview, getString(R.string.common_no_data));

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        user_list_rv = (RecyclerView) findViewById(R.id.user_list_rv);
        user_list_rv.setLayoutManager(new GridLayoutManager(this, 3));

        adapter = new UserFansAdapter();
        user_list_rv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The follow button toggles the relation; any other child view opens that user's
                // detail page, with a tip if the item or its id can't be read.
                if (view.getId() == R.id.focus_tv) {
                    //关注
                    focusChange(FocusListActivity.this.adapter.getItem(position));
                } else {
                    try {
                        gotoCirclePeopleActivity(FocusListActivity.this.adapter.getItem(position).getUserId());
                    } catch (Exception e) {
                        TipToast.tip("用户获取失败！");
                    }
                }
            }
        });
    }

    /**
     * Main-thread dispatcher for results posted by the network callbacks: 273 merges a list page,
     * 274 and 275 redraw one item after a follow or an unfollow, 2 shows a server or parse
     * message, and 1 shows a network error.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 273: {
                    UserListRsp rsp = (UserListRsp) msg.obj;
                    initData(rsp);
                    // The load time is taken only from a refresh response, so later pages of the
                    // same refresh reuse the first page's time.
                    if(isRefresh) {
                        mLoadTime = rsp.getTime();
                        doFinishRefresh();
                    }else
                        doFinishLoadMore();
                    break;
                }
                case 274: {
                    UserBean bean = (UserBean) msg.obj;
                    // notifyItemChanged takes the bean itself, already updated in focusChange, so
                    // the item redraws with its new state.
                    adapter.notifyItemChanged(bean);
                    displayToastIOS("已关注",R.drawable.toast_success);
                    // Posts true after a follow here and false after an unfollow in 275, so
                    // listeners can adjust their follow counts.
                    EventBus.getDefault().post(new RefreshUserFocusNumEvent(true));
                    break;
                }
                case 275: {
                    UserBean bean = (UserBean) msg.obj;
                    adapter.notifyItemChanged(bean);
                    displayToastIOS("取消关注",R.drawable.toast_success);
                    EventBus.getDefault().post(new RefreshUserFocusNumEvent(false));
                    break;
                }
                // Both failure codes end whichever gesture isRefresh marks as active after showing
                // their message.
                case 2: {
                    ToastUtil.showToast(FocusListActivity.this, (String) msg.obj, 1000);
                    if(isRefresh)
                        doFinishRefresh();
                    else
                        doFinishLoadMore();
                    break;
                }

                case 1: {
                    ToastUtil.showToast(FocusListActivity.this, "网络异常", 1000);
                    if(isRefresh)
                        doFinishRefresh();
                    else
                        doFinishLoadMore();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 跳转个人详情页
     *
     * @param userId
     */
    private void gotoCirclePeopleActivity(String userId) {
        // Viewing a profile needs a signed-in user; otherwise a dialog appears, and only its
        // confirm button opens login.
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            //提示
            CommonDialog.showDialog(getActivity(), getResources().getString(R.string.topic_login_tip_normal), "", "", "暂不", "马上登录", new DialogInterface() {
                @Override
                public void invoke(Object... args) {
                }
            }, new DialogInterface() {
                @Override
                public void invoke(Object... args) {
                    ModuleManager.gotoLoginActivity(FocusListActivity.this.mContext);
                }
            });
            return;
        }
        ModuleManager.gotoCiclePeopleDetailActivity(this, userId);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // The work is posted to the layout's message queue instead of running inside the listener
        // callback.
        mRefreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                // With all items loaded, such as 30 of 30, the footer is simply closed; with 20 of
                // 30 the next page is fetched.
                if(mDatas.size() >= mTotalSize)
                    doFinishLoadMore();
                else
                    doLoadMore();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Skips a refresh callback that arrives before initView has set the layout.
        if(mRefreshLayout == null)
            return;

        mRefreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                doRefresh();
            }
        });
    }

    /**
     * 关注或取消关注
     * @param model
     */
    private void focusChange(final UserBean model) {
        // Rapid repeat taps are dropped before any login check or request.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            //提示
            CommonDialog.showDialog(getActivity(), getResources().getString(R.string.topic_login_tip_normal), "", "", "暂不", "马上登录", new DialogInterface() {
                @Override
                public void invoke(Object... args) {
                }
            }, new DialogInterface() {
                @Override
                public void invoke(Object... args) {
                    ModuleManager.gotoLoginActivity(FocusListActivity.this.mContext);
                }
            });
            return;
        }

        final String type;
        // Status 2 or 3 sends type "-1", whose success branch lowers the fan count and clears the
        // attention flag; every other status sends "1", which raises the count.
        switch (model.getStatus()){
            case 2:
            case 3:
                type = "-1";
                break;
            default:
                type = "1";
                break;
        }

        // When offline, code 1 shows the network toast; no item state has changed yet.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }

        AttentUserTask task = new AttentUserTask();
        JSONObject obj = new JSONObject();
        try {
            obj.put("customerNum", model.getUserId());
            obj.put("type", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        task.setHeadersTypeAndParamBody(6, obj.toString());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        String data = result.getData().toString();
                        LogX.i(TAG,"data = "+data);  //收到返回结果
                        try {
                            CommonRsp rsp = new Gson().fromJson(data, CommonRsp.class);
                            if (rsp == null) {
                                HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                            } else {
                                if (rsp != null && rsp.getCode().equals("0")) {
                                    // The bean is changed only after the server confirms with code
                                    // "0".
                                    int fansCount = model.getFansCount();

                                    if(type.equals("-1")){
                                        model.setFansCount(fansCount -1);
                                        model.setAttentionFlag(false);
                                        // The previous status is saved in oldStatus before status
                                        // becomes 1, so a later follow restores it; for example,
                                        // status 3 becomes 1 on unfollow and 3 again on follow.
                                        model.setOldStatus(model.getStatus());
                                        model.setStatus(1);
                                        HandlerUtil.sendMessage(uiHandler, 275, model);
                                    }else {
                                        model.setFansCount(fansCount +1);
                                        model.setAttentionFlag(true);
                                        model.setStatus(model.getOldStatus());
                                        HandlerUtil.sendMessage(uiHandler, 274, model);
                                    }

                                } else
                                    HandlerUtil.sendMessage(uiHandler, 2, rsp.getDesc());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        task.execute();
    }

    @Override
    public void reRequest() {

        // Repeats the last kind of request with the current page and load time, without resetting
        // them as doRefresh would.
        getFansList();
    }
}
