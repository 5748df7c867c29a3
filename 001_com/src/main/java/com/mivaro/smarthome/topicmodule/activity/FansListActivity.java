/*
 * Shows the fans of the user whose id arrives in the "userId" extra as a paged, three-column grid
 * with pull-to-refresh and load-more. From the grid the viewer can follow or unfollow a fan, or
 * open that fan's profile. Network callbacks never touch views; they post coded messages to
 * uiHandler, which updates the list, shows toasts and ends the refresh or load-more indicator.
 * mPageIndex, isRefresh, mLoadTime and mTotalSize are shared between the request builder, its
 * callback and the handler. A successful follow change edits the UserBean in place and broadcasts
 * a RefreshUserFansNumEvent carrying the direction.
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
import com.mivaro.smarthome.topicmodule.eventbusmodel.RefreshUserFansNumEvent;
import com.mivaro.smarthome.topicmodule.task.AttentUserTask;
import com.mivaro.smarthome.topicmodule.task.QueryFansListTask;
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
public class FansListActivity extends MyBaseActivity implements OnRefreshLoadmoreListener {
    private static final String TAG = "FansListActivity";
    /**
     * Sent as "size" with every page request, so each page asks for up to 10 fans.
     */
    private static final int PAGECOUNT = 10;
    public RecyclerView user_list_rv;
    public UserFansAdapter adapter;//用户列表适配器
    public RefreshLayout mRefreshLayout;//刷新布局
    public String userId;//详情data获取-用户id
    private List<UserBean> mDatas = new ArrayList<>();
    /**
     * One-based page number. Load-more increments it before the request, and every failure path
     * decrements it again so the next attempt asks for the same page.
     */
    private int mPageIndex;//加载的页码
    /**
     * Decides whether a response replaces or extends mDatas and which indicator to finish.
     * doRefresh sets it to true and doLoadMore sets it to false.
     */
    private boolean isRefresh = true;
    /**
     * Total taken from the last response's totalCount; onLoadmore stops requesting once mDatas
     * reaches it.
     */
    private int mTotalSize;
    /**
     * Empty for the first page of a refresh, then replaced by the refresh response's time and sent
     * as "loadTime" with every following page.
     */
    private String mLoadTime = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_activity_fans_list);
        displayBackBtn(this);
        setSubPageTitle("粉丝");
        getDataLoc();
        // Without a user id nothing can be queried, so the activity closes and returns before any
        // view is looked up.
        if (userId == null) {
            Toast.makeText(mContext, "对象获取失败：userId is null！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        initView();
        initRefreshView();
        doRefresh();
    }


    /**
     * Uses mRefreshLayout, so it must run after initView has found that view.
     */
    private void initRefreshView() {
        mRefreshLayout.j(new SmartHomeRefreshHeader(this));
        ClassicsFooter footer = new ClassicsFooter(this);
        footer.j(14.0F);
        mRefreshLayout.A(footer);
        mRefreshLayout.b(false);
        mRefreshLayout.k(true);
        mRefreshLayout.x(this);
    }

    private void getDataLoc() {
        userId = getIntent().getStringExtra("userId");
    }

    private void initView() {
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        initNoDataView(rootview,getString(R.string.common_no_data));
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        user_list_rv = (RecyclerView) findViewById(R.id.user_list_rv);
        user_list_rv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new UserFansAdapter();
        user_list_rv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on focus_tv toggles following. A tap on any other child view opens that
                // fan's profile, and a failure reading the id only shows a toast.
                if (view.getId() == R.id.focus_tv) {
                    focusChange(FansListActivity.this.adapter.getItem(position));
                } else {
                    try {
                        gotoCirclePeopleActivity(FansListActivity.this.adapter.getItem(position).getUserId());
                    } catch (Exception e) {
                        TipToast.tip("用户获取失败！");
                    }
                }
            }
        });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        mRefreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                // Once every fan is loaded, only the indicator is ended and no request is sent.
                // For example, with totalCount 23, pages of 10, 10 and 3 give 23 items, so the
                // fourth pull stops here.
                if (mDatas.size() >= mTotalSize) {
                    doFinishLoadMore();
                } else {
                    doLoadMore();
                }

            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Returns without refreshing while mRefreshLayout has not been assigned.
        if (null == mRefreshLayout) {
            return;
        }
        mRefreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                doRefresh();
            }
        });
    }

    private void doFinishRefresh() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.p();
        }
    }

    private void doFinishLoadMore() {
        if (mRefreshLayout.l()) {
            mRefreshLayout.f();
        }
    }

    /**
     * The page is advanced before the request; getFansList undoes this on any failure.
     */
    private void doLoadMore() {
        isRefresh = false;
        mPageIndex++;
        getFansList();
    }

    private void doRefresh() {
        isRefresh = true;
        mPageIndex = 1;
        // Clears the server time so the first page is requested with an empty loadTime.
        mLoadTime = "";
        getFansList();
    }

    /**
     * 获取粉丝列表
     */
    private void getFansList() {
        // When offline, no request is made. A pending page increment is rolled back and code 1 is
        // posted so the active indicator still ends.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            if (!isRefresh) {
                mPageIndex--;
            }
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }
        //提交信息
        QueryFansListTask task = new QueryFansListTask();
        JSONObject object = new JSONObject();
        try {
            object.put("customerNum", userId);
            object.put("pageIndex", mPageIndex);
            object.put("size", PAGECOUNT);
            object.put("loadTime", mLoadTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task.setHeadersTypeAndParamBody(6, object.toString());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Each failure path below undoes a load-more page increment and posts code 2 with
                // text that uiHandler shows as a toast.
                if (result == null || !result.isSuccess()) {
                    if (!isRefresh) {
                        mPageIndex--;
                    }
                    HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                    return;
                }
                String data = result.getData().toString();
                LogX.i(TAG, "data = " + data);
                try {
                    UserListRsp rsp = new Gson().fromJson(data, UserListRsp.class);
                    if (rsp == null) {
                        if (!isRefresh) {
                            mPageIndex--;
                        }
                        HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                    } else if ("0".equals(rsp.getCode())) {
                        // A response code of "0" is the only case handed to the list code, as
                        // message 257 carrying the parsed response.
                        HandlerUtil.sendMessage(uiHandler, 257, rsp);
                    } else {
                        if (!isRefresh) {
                            mPageIndex--;
                        }
                        HandlerUtil.sendMessage(uiHandler, 2, rsp.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        task.execute();
    }

    /**
     * A null data list leaves everything unchanged. A refresh clears mDatas before appending and a
     * load-more appends, so a refresh of 10 followed by one load-more of 10 gives 20 items. An
     * empty result after a refresh shows the no-data view; otherwise the whole accumulated list is
     * handed to the adapter.
     */
    private void initData(UserListRsp rsp) {
        if (rsp.getData() == null) {
            return;
        }
        if (isRefresh) {
            mDatas.clear();
        }
        mTotalSize = rsp.getTotalCount();
        mDatas.addAll(rsp.getData());
        if (mDatas == null || mDatas.size() == 0) {
            if (isRefresh) {
                showNoDataView();
            }
            return;
        }
        hideNoDataView();
        if (adapter == null) {
            return;
        }
        adapter.setNewData(mDatas);

    }

    /**
     * Created with the default constructor during activity construction, so it runs on the main
     * thread and can touch views. Codes: 1 means offline, 2 means error text in obj, 257 means a
     * fans page, 258 means followed and 259 means unfollowed.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 网络异常Toast
                    ToastUtil.showToast(FansListActivity.this, "网络异常", 1000);
                    if (isRefresh) {
                        doFinishRefresh();
                    } else {
                        doFinishLoadMore();
                    }
                    break;
                case 2://异常Toast
                    ToastUtil.showToast(FansListActivity.this, (String) msg.obj, 1000);
                    if (isRefresh) {
                        doFinishRefresh();
                    } else {
                        doFinishLoadMore();
                    }
                    break;
                case 257://解析接口
                    UserListRsp rsp = (UserListRsp) msg.obj;
                    initData(rsp);
                    if (isRefresh) {
                        // Only a refresh records the server time, so every later page is requested
                        // with the time of the first page.
                        mLoadTime = rsp.getTime();
                        doFinishRefresh();
                    } else {
                        doFinishLoadMore();
                    }
                    break;
                case 258://已关注
                    UserBean model1 = (UserBean) msg.obj;
                    adapter.notifyItemChanged(model1);
                    //更新点击的用户状态
                    EventBus.getDefault().post(new RefreshUserFansNumEvent(true));
                    displayToastIOS("已关注", R.drawable.toast_success);
                    break;
                case 259://取消关注
                    UserBean model2 = (UserBean) msg.obj;
                    adapter.notifyItemChanged(model2);
                    displayToastIOS("取消关注", R.drawable.toast_success);
                    // false marks an unfollow for any subscriber updating fan counts.
                    EventBus.getDefault().post(new RefreshUserFansNumEvent(false));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void reRequest() {
        getFansList();
    }

    /**
     * 点击关注的操作
     */
    private void focusChange(UserBean model) {
        // Ignores rapid repeated taps so one follow change is not sent twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // A guest gets a login prompt instead of a request; only the second button opens the login
        // screen.
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            CommonDialog.showDialog(getActivity(), getResources().getString(R.string.topic_login_tip_normal), "", "",
                    "暂不", "马上登录", new DialogInterface() {
                        @Override
                        public void invoke(Object... args) {

                        }
                    }, new DialogInterface() {
                        @Override
                        public void invoke(Object... args) {

                            ModuleManager.gotoLoginActivity(mContext);
                        }
                    });
            return;
        }
        //状态为2或3时取消关注（type=-1），否则关注（type=1）
        int status = model.getStatus();
        String type = "1";
        if (status == 1) {
            type = "1";
        } else if (status == 2 || status == 3) {
            type = "-1";
        }
        // The offline check comes after the login check, so guests see the prompt even without a
        // network.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }
        //提交信息
        AttentUserTask task = new AttentUserTask();
        JSONObject object = new JSONObject();
        try {
            object.put("customerNum", model.getUserId());
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task.setHeadersTypeAndParamBody(6, object.toString());
        // Copied into an effectively final variable so the anonymous listener can read which
        // action was sent.
        final String finalType = type;
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result == null || !result.isSuccess()) {
                    return;
                }
                String data = result.getData().toString();
                LogX.i(TAG, "data = " + data);
                try {
                    CommonRsp rsp = new Gson().fromJson(data, CommonRsp.class);
                    if (rsp == null) {
                        HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                    } else if ("0".equals(rsp.getCode())) {
                        // The bean is updated before posting so the redrawn row shows the new
                        // state. Following raises fansCount by one and sets status 3, for example
                        // 5 becomes 6, so the next tap sends "-1". Unfollowing lowers it by one
                        // and sets status 1.
                        int count = model.getFansCount();
                        if ("-1".equals(finalType)) {
                            model.setFansCount(count - 1);
                            model.setAttentionFlag(false);
                            model.setStatus(1);
                            HandlerUtil.sendMessage(uiHandler, 259, model);
                        } else {
                            model.setFansCount(count + 1);
                            model.setAttentionFlag(true);
                            model.setStatus(3);
                            HandlerUtil.sendMessage(uiHandler, 258, model);
                        }
                    } else {
                        HandlerUtil.sendMessage(uiHandler, 2, rsp.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        task.execute();
    }

    /**
     * Opening a profile also requires login and shows the same prompt to guests.
     */
    private void gotoCirclePeopleActivity(String userId) {
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            CommonDialog.showDialog(getActivity(), getResources().getString(R.string.topic_login_tip_normal), "", "",
                    "暂不", "马上登录", new DialogInterface() {
                        @Override
                        public void invoke(Object... args) {

                        }
                    }, new DialogInterface() {
                        @Override
                        public void invoke(Object... args) {

                            ModuleManager.gotoLoginActivity(mContext);
                        }
                    });
            return;
        }
        ModuleManager.gotoCiclePeopleDetailActivity(this, userId);
    }
}
