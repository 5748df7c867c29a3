/*
 * Shows one user's profile page: a collapsing header with name, avatar, follow button and topic,
 * praise, following and fan counts, above a paged list of that user's topics. onCreate reads the
 * userId extra, wires the views and starts doRefresh. doRefresh and doLoadMore set the shared
 * paging fields and call getUserDetail, whose network callback parses the reply and posts a
 * numbered message to uiHandler. The handler applies results through initData and showView and
 * closes the refresh or load-more state chosen by isRefresh. Praise and follow requests change the
 * shown beans in place and report back through the same handler, while EventBus events and a login
 * broadcast trigger a reload or a redraw of the follow button.
 */
package com.mivaro.smarthome.topicmodule.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.topicmodule.R;
import com.mivaro.smarthome.topicmodule.adapter.CircleItemAdapter;
import com.mivaro.smarthome.topicmodule.bean.CategoryBean;
import com.mivaro.smarthome.topicmodule.bean.CommonRsp;
import com.mivaro.smarthome.topicmodule.bean.ImageBean;
import com.mivaro.smarthome.topicmodule.bean.TopicItemBean;
import com.mivaro.smarthome.topicmodule.bean.UserBean;
import com.mivaro.smarthome.topicmodule.bean.UserDetailRsp;
import com.mivaro.smarthome.topicmodule.eventbusmodel.RefreshTopicListAfterDelEvent;
import com.mivaro.smarthome.topicmodule.eventbusmodel.RefreshTopicListAfterEditEvent;
import com.mivaro.smarthome.topicmodule.eventbusmodel.RefreshUserFansNumEvent;
import com.mivaro.smarthome.topicmodule.eventbusmodel.RefreshUserFocusNumEvent;
import com.mivaro.smarthome.topicmodule.task.AttentUserTask;
import com.mivaro.smarthome.topicmodule.task.PraiseTopicForCircleTask;
import com.mivaro.smarthome.topicmodule.task.QueryUserDataTask;
import com.mivaro.smarthome.topicmodule.utils.HandlerUtil;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.SmartHomeRefreshHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reachable through ARouter at this path as well as by explicit intents; it needs a "userId"
 * string extra and finishes at once without one.
 */
@Route(path = "/topicmodule/activity/CirclePeopleDetailActivity")
@Deprecated
public class CirclePeopleDetailActivity extends MyBaseActivity implements OnRefreshLoadmoreListener {

    private static final String TAG = "CircleDetailActivity";

    public UserBean model;

    public AppBarLayout mAppBar;
    public RelativeLayout circle_rl;
    public TextView title_tv;
    public ImageView icon_iv;
    public TextView focus_tv;
    public RefreshLayout mRefreshLayout;
    public RecyclerView circle_tiezi_rv;
    public TextView focus_tv_copy;
    public TextView title_copy;

    /**
     * Height of title_tv, read on the first AppBar offset callback; zero means the header sizes
     * have not been captured yet.
     */
    private float mSelfHeight = 0;

    //是否刷新，默认需要刷新
    private boolean isRefresh = true;
    /**
     * 1-based page sent as pageIndex. doRefresh resets it to 1 and doLoadMore increments it, while
     * the load-more failure paths that post message 1 or 2 decrement it again so the next pull
     * asks for the same page. The isRefresh flag above is read when the reply arrives and reflects
     * the most recent doRefresh or doLoadMore.
     */
    private int mPageIndex;
    /**
     * Page size sent as size with every user-detail request.
     */
    private static final int PAGECOUNT = 10;
    /**
     * Customer number of the profile being shown, taken from the intent; it keys the detail and
     * follow requests and is compared with the logged-in user to decide which controls appear.
     */
    public String userId;
    /**第一页 不等于第一页传入拉到的时间*/
    private String mLoadTime = "";
    //已加载的帖子
    private List<TopicItemBean> mDatas = new ArrayList<>();
    /**
     * The user's topicCount from the latest reply; hasMore compares the loaded list size with it
     * to detect the last page.
     */
    private int mTotalSize;

    private CircleItemAdapter topicItemAdapter;
    private float mHeadImgScale;

    public TextView tiezi_nums_tv;
    public TextView zan_nums_tv;
    public TextView focus_nums_tv;
    public TextView fans_nums_tv;

    public LinearLayout focus_nums_ll;
    public LinearLayout fans_nums_ll;

    /**
     * Set only after registerReceiver runs, so onDestroy does not unregister a receiver that
     * onCreate never registered when it finished early; unregistering an unknown receiver throws
     * IllegalArgumentException.
     */
    private boolean loginReceiverRegistered = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_activity_circle_people_detail);
        displayBackBtn(this);
        // The extra must be read before the null check below, since the page has nothing to query
        // without it.
        getLocData();
        if (userId == null) {
            Toast.makeText(mContext,"对象获取失败：userId is null！",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Views are looked up first because initRefreshView, initHeaderView and setListener use
        // the fields initView fills.
        initView();
        initRefreshView();
        initRecycleView();
        initHeaderView();
        setListener();
        // uiHandler hides this dialog when it handles message 1, 2 or 145.
        displayProgressDialog(R.string.loading_data);
        //初始化数据
        doRefresh();
        // Reached only when userId was present; the receiver redraws the follow button once the
        // user logs in.
        IntentFilter intentFilterLogin = new IntentFilter("com.mivaro.smarthome.login.success");
        registerReceiver(loginSuccessReceiver, intentFilterLogin);
        loginReceiverRegistered = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginSuccessReceiver != null && loginReceiverRegistered) {
            unregisterReceiver(loginSuccessReceiver);
            loginReceiverRegistered = false;
        }
    }

    /**
     * A change in this user's fans count reloads the whole profile from page 1 rather than
     * patching the number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshUserFansNumEvent event) {
        doRefresh();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // 延时加载
        mRefreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                doLoadMore();
            }
        });
    }

    private void doLoadMore() {
        // Marks the request as a page append; isRefresh stays false until the next doRefresh, so
        // the handler and initData treat the reply as extra items.
        isRefresh = false;
        mPageIndex++;
        getUserDetail();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Guards calls that arrive before initView has found the layout.
        if (mRefreshLayout == null){
            return;
        }
        mRefreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                doRefresh();
            }
        });
    }

    /**
     * Resets paging to the first page with an empty loadTime; the reply's time is then stored in
     * mLoadTime and sent with later pages.
     */
    private void doRefresh() {
        isRefresh = true;
        mPageIndex = 1;
        mLoadTime = "";
        getUserDetail();
    }

    /**
     * A change in the following count also reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshUserFocusNumEvent event) {
        doRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshTopicListAfterEditEvent event) {
        // Redraws the edited topic in place without a new request.
        if (topicItemAdapter != null) {
            topicItemAdapter.notifyItemChanged(event.getModel());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshTopicListAfterDelEvent event) {
        if (topicItemAdapter != null) {
            topicItemAdapter.notifyItemRemoved(event.getModel());
            // Once the last row is removed, the list switches to the no-data view.
            if (ListUtils.getSize(topicItemAdapter.getData()) == 0) {
                showNoDataView();
            }
        }
    }

    /**
     * Only the "userId" string extra is read; a missing extra leaves userId null, which onCreate
     * rejects.
     */
    private void getLocData() {
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
    }

    /**
     * Height of circle_rl captured on the first offset callback; together with a fixed 60 it forms
     * the distance over which the header fades.
     */
    public float initHeight = 0;

    private void initHeaderView() {
        Log.e(TAG, "toolbarHeight:" + 60.0);
        Log.e(TAG, "initHeight:" + initHeight);
        // Fades the title, follow button and avatar out and their copies in as the AppBar
        // collapses. Example: with initHeight 240 and verticalOffset -150, alpha is 1 - 150/300 =
        // 0.5, so both sets are half visible; at offset 0 the originals are fully shown and the
        // copies hidden.
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Heights are zero before layout, so they are read inside the first callback
                // instead of in initHeaderView; the log lines before the listener therefore print
                // 0 for initHeight.
                if (mSelfHeight == 0) {
                    initHeight = circle_rl.getHeight();
                    Log.e(TAG, "toolbarHeight:" + 60.0);
                    Log.e(TAG, "initHeight:" + initHeight);
                    mSelfHeight = title_tv.getHeight();
                }

                float alpha = 1 - ((-verticalOffset) / (initHeight + 60.0f));
                Log.e(TAG, "verticalOffset:" + verticalOffset);
                title_tv.setAlpha(alpha);
                focus_tv.setAlpha(alpha);
                icon_iv.setAlpha(alpha);

                focus_tv_copy.setAlpha(1 - alpha);
                title_copy.setAlpha(1 - alpha);
            }
        });
    }

    private void initRecycleView() {
        circle_tiezi_rv = (RecyclerView) findViewById(R.id.circle_tiezi_rv);
        circle_tiezi_rv.setLayoutManager(new LinearLayoutManager(this));
        // The anonymous subclass routes the adapter's image clicks to the same detail page as a
        // row click.
        topicItemAdapter = new CircleItemAdapter() {
            @Override
            public void recycleViewClickListener(View view, int position, ImageBean model) {
                //去帖子详情页
                gotoDetailActivity(position);
            }
        };
        circle_tiezi_rv.setAdapter(topicItemAdapter);
        topicItemAdapter.bindToRecyclerView(circle_tiezi_rv);
        topicItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //去帖子详情页
                gotoDetailActivity(position);
            }
        });
        topicItemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();//RecyclerView的每一条数据中的view的id值
                TopicItemBean circleTopicModel = topicItemAdapter.getItem(position);
                // A praised topic sends type "-1" to withdraw the praise and an unpraised one
                // sends "1"; avatar and nickname taps fall through with no action.
                if (id == R.id.circle_name_tv) {
                    //去圈子center
                    gotoCircleDetail(circleTopicModel.toCategoryBean());
                } else if (id == R.id.iv_head_pic || id == R.id.tv_nick_name) {
                    //头像和昵称点击不处理
                } else if (id == R.id.ll_praise) {
                    //点赞
                    praiseTopicRequest(circleTopicModel, circleTopicModel.isPraise() ? "-1" : "1");
                } else if (id == R.id.topic_detail_talk_ll) {
                    //去帖子详情页
                    gotoDetailActivity(position);
                }
            }
        });
    }

    private void initRefreshView() {
        // Installs the app's refresh header and a ClassicsFooter; this activity implements
        // OnRefreshLoadmoreListener, which supplies onRefresh and onLoadmore.
        mRefreshLayout.j(new SmartHomeRefreshHeader(this));
        ClassicsFooter footer = new ClassicsFooter(this);
        footer.j(14);
        mRefreshLayout.A(footer);
        mRefreshLayout.b(false);
        mRefreshLayout.k(true);
        mRefreshLayout.w(false);
        mRefreshLayout.x(this);
    }

    private void showView() {

        // Runs on each successful reply, so the no-data view is set up again each time before the
        // header labels, avatar, follow state and four counts are filled from model.
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        initNoDataView(rootview,"还未留下足迹，快去分享帖子吧～");

        title_tv.setText(StringUtil.getNotNullStr(model.getUserName()));
        title_copy.setText(StringUtil.getNotNullStr(model.getUserName()));
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, model.getHeadUrl(), icon_iv);
        setAttentopnStatus(model.isAttentionFlag());
        tiezi_nums_tv.setText("" + model.getTopicCount());
        zan_nums_tv.setText("" + model.getPraiseCount());
        focus_nums_tv.setText("" + model.getAttentionCount());
        fans_nums_tv.setText("" + model.getFansCount());
    }

    private void initView() {
        mAppBar = (AppBarLayout) findViewById(R.id.appbar);
        title_tv = (TextView) findViewById(R.id.title_tv);
        icon_iv = (ImageView) findViewById(R.id.icon_iv);
        circle_rl = (RelativeLayout) findViewById(R.id.circle_rl);
        title_copy = (TextView) findViewById(R.id.title_copy);

        focus_tv = (TextView) findViewById(R.id.focus_tv);
        focus_tv_copy = (TextView) findViewById(R.id.focus_tv_copy);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        tiezi_nums_tv = (TextView) findViewById(R.id.tiezi_nums_tv);
        zan_nums_tv = (TextView) findViewById(R.id.zan_nums_tv);
        focus_nums_tv = (TextView) findViewById(R.id.focus_nums_tv);
        fans_nums_tv = (TextView) findViewById(R.id.fans_nums_tv);

        focus_nums_ll = (LinearLayout) findViewById(R.id.focus_nums_ll);
        fans_nums_ll = (LinearLayout) findViewById(R.id.fans_nums_ll);
    }

    /**
     * Logging in can change whether userId is the current user, so the follow buttons are
     * re-evaluated from the stored model without a new request; before the first reply model is
     * null and nothing happens.
     */
    private final BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            LogX.d(TAG, "loginSuccessReceiver:action=" + action);
            if ("com.mivaro.smarthome.login.success".equals(action)) {
                if (model != null) {
                    setAttentopnStatus(model.isAttentionFlag());
                }
            }
        }
    };
    /**
     * When the viewed user is the logged-in user, both follow buttons are hidden; otherwise both
     * show the same label, but only focus_tv changes colour and background. The fans count is
     * refreshed here so a follow or unfollow shows its +1 or -1 at once; every caller reaches this
     * with model set.
     */
    private void setAttentopnStatus(boolean isAttention) {
        if (ApplicationUtils.getInstance().isLoginUser(userId)) {
            focus_tv.setVisibility(View.GONE);
            focus_tv_copy.setVisibility(View.GONE);
        } else {
            focus_tv.setVisibility(View.VISIBLE);
            focus_tv_copy.setVisibility(View.VISIBLE);
            if (isAttention) {
                focus_tv.setText("已关注");
                focus_tv_copy.setText("已关注");
                focus_tv.setTextColor(getResources().getColor(R.color.white80));
                focus_tv.setBackgroundResource(R.drawable.detail_focus_bg);
            } else {
                focus_tv.setText("关注");
                focus_tv_copy.setText("关注");
                focus_tv.setTextColor(getResources().getColor(R.color.color_00B4FF));
                focus_tv.setBackgroundResource(R.drawable.detail_focus_no_bg);
            }
            fans_nums_tv.setText(""+model.getFansCount());
        }
    }


    private void setListener() {
        // Both follow buttons, the collapsed copy included, run the same toggle; the count rows
        // ignore rapid repeat taps.
        focus_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关注
                focusChange();
            }
        });
        focus_tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关注
                focusChange();
            }
        });
        focus_nums_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关注
                if (ClickUtils.isFastClick()) {
                    return;
                }
                gotoFocusListActivity();
            }
        });
        fans_nums_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //粉丝
                if (ClickUtils.isFastClick()) {
                    return;
                }
                gotoFansListActivity();
            }
        });
    }

    private void gotoDetailActivity(int position) {
        // position indexes mDatas, which initData hands to the adapter through setNewData, so row
        // and list positions line up; the topic id is recorded with StaticUtils before the detail
        // page opens.
        StaticUtils.setElementNo(mDatas.get(position).getTopicId());
        Intent intent = new Intent(mContext, TopicCircleDetailActivity.class);
        intent.putExtra("topicId", mDatas.get(position).getTopicId());
        startActivity(intent);
    }

    /**
     * Built with the activity on the main thread, so network callbacks reach the views only
     * through messages posted here.
     */
    private Handler uiHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {

                case 1://网络异常
                    ToastUtil.showToast(CirclePeopleDetailActivity.this, "网络异常", 1000);
                    // isRefresh tells whether the failed request was a refresh or a page append,
                    // so the matching state is closed.
                    if (isRefresh) {
                        doFinishRefresh();
                    } else {
                        doFinishLoadMore();
                    }
                    hideProgressDialog();
                    break;

                case 2://请求失败
                    //不需展示网络报错的图片
                    if (isRefresh){
                        doFinishRefresh();
                    } else {
                        doFinishLoadMore();
                    }
                    hideProgressDialog();
                    break;

                case 145://用户数据获取成功
                    UserDetailRsp rsp = (UserDetailRsp) msg.obj;
                    // initData runs before mLoadTime is stored, and only a refresh records the
                    // reply time, so later pages keep the first page's timestamp.
                    initData(rsp);
                    if (isRefresh) {
                        mLoadTime = rsp.getTime();
                        doFinishRefresh();
                    } else {
                        doFinishLoadMore();
                    }
                    hideProgressDialog();
                    break;

                case 6:
                    //动画
                    TopicItemBean likeModel = (TopicItemBean) msg.obj;
                    topicItemAdapter.beginAnimation(likeModel);
                    break;

                case 9://取消点赞
                    TopicItemBean changedModel = (TopicItemBean)msg.obj;
                    topicItemAdapter.notifyItemChanged(changedModel);
                    break;

                case 148://关注成功
                    // msg.obj is the same UserBean that focusChange changed, already carrying the
                    // new flag and fans count.
                    model = (UserBean) msg.obj;
                    setAttentopnStatus(model.isAttentionFlag());
                    displayToastIOS("已关注", R.drawable.toast_success);
                    break;
                case 149://取消关注成功
                    model = (UserBean) msg.obj;
                    setAttentopnStatus(model.isAttentionFlag());
                    displayToastIOS("取消关注", R.drawable.toast_success);
                    break;
            }
        }
    };

    private void doFinishLoadMore() {
        // hasMore runs first so a last page gets the end footer before the load-more state is
        // closed.
        hasMore();
        if (mRefreshLayout.l()) {
            mRefreshLayout.f();
        }
    }

    private void doFinishRefresh() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.p();
        }
    }

    private void initData(UserDetailRsp rsp) {
        // A reply without data leaves the list and header as they were. A refresh clears mDatas
        // before the page is appended and a load-more only appends; an empty first page shows the
        // no-data view, while an empty later page changes nothing.
        if (rsp.getData() == null) {
            return;
        }
        model = rsp.getData();
        showView();
        if (isRefresh) {
            mDatas.clear();
        }
        mTotalSize = rsp.getData().getTopicCount();
        mDatas.addAll(rsp.getData().getTopicList());
        if (mDatas == null || mDatas.size() == 0) {
            if (isRefresh) {
                showNoDataView();
            }
        } else {
            if (topicItemAdapter == null) {
                return;
            }
            topicItemAdapter.setNewData(mDatas);
            hideNoDataView();
        }
    }

    private void hasMore() {
        // Example: with topicCount 23 and pages of 10, after the third page mDatas holds 23 items
        // and 23 >= 23, so the footers are replaced by the no-data row; after two pages 20 < 23
        // and nothing changes. Only reached after a load-more.
        if (mDatas.size() >= mTotalSize) {
            topicItemAdapter.removeAllFooterView();
            topicItemAdapter.addFooterView(getLayoutInflater().inflate(R.layout.topic_item_recycle_no_data, null, false));
            topicItemAdapter.notifyDataSetChanged();
            mRefreshLayout.q(false);

        }
    }

    private void getUserDetail() {
        // Without network a load-more's page increment is undone before message 1 is posted.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            if (!isRefresh) {
                mPageIndex--;
            }
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }
        QueryUserDataTask task = new QueryUserDataTask();
        // The body carries customerNum, the 1-based pageIndex, the page size and the loadTime from
        // the last refresh, empty on page 1.
        JSONObject json = new JSONObject();
        try {
            json.put("customerNum", userId);
            json.put("pageIndex", mPageIndex);
            json.put("size", PAGECOUNT);
            json.put("loadTime", mLoadTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task.setHeadersTypeAndParamBody(6, json.toString());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Each branch of a load-more that posts message 2 rolls mPageIndex back first.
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
                    Gson gson = new Gson();
                    UserDetailRsp rsp = gson.fromJson(data, UserDetailRsp.class);
                    if (rsp == null){
                        if (!isRefresh) {
                            mPageIndex--;
                        }
                        HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                    } else if (rsp.getCode().equals("0")){
                        HandlerUtil.sendMessage(uiHandler, 145, rsp);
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
     * 点赞或取消点赞
     */
    private void praiseTopicRequest(final TopicItemBean model, final String type) {

        // Repeated taps are dropped, a logged-out user gets a dialog whose positive button opens
        // login and whose negative button does nothing, and missing network posts message 1, which
        // shows the network toast.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            displayAlertDialog(R.string.topic_login_tip_normal,
                    R.string.topic_login_tip_ok, R.string.topic_login_tip_no,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ModuleManager.gotoLoginActivity(mContext);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
            return;
        }

        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }

        // The topic id and type go to the task's constructor, and the body is empty.
        PraiseTopicForCircleTask task = new PraiseTopicForCircleTask(model.getTopicId(), type);
        task.setHeadersTypeAndParamBody(2, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // An unsuccessful result posts nothing, so the row stays as it was.
                if (result == null || !result.isSuccess()) {
                    return;
                }
                String data = result.getData().toString();
                LogX.i(TAG, "data = " + data);
                try {
                    Gson gson = new Gson();
                    CommonRsp rsp = gson.fromJson(data, CommonRsp.class);
                    if (rsp == null){
                        HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                    } else if (rsp.getCode().equals("0")){

                        // The bean is updated before the message so the adapter redraws from it.
                        // Example: praiseCount 5 with type "1" becomes 6 and praised, then message
                        // 6 starts the animation; with type "-1" it becomes 4 and message 9
                        // redraws the row.
                        int praiseCount = model.getPraiseCount();
                        if (type.equals("-1")) {
                            model.setPraiseCount(praiseCount - 1);
                            model.setPraise(false);
                            HandlerUtil.sendMessage(uiHandler, 9, model);

                        } else {
                            model.setPraiseCount(praiseCount + 1);
                            model.setPraise(true);

                            HandlerUtil.sendMessage(uiHandler, 6, model);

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
     * Follows or unfollows userId, toggling from the current attention flag and guarded like
     * praiseTopicRequest.
     */
    private void focusChange() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (ApplicationUtils.getInstance().getUserBean() == null) {

            displayAlertDialog(R.string.topic_login_tip_normal,
                    R.string.topic_login_tip_ok, R.string.topic_login_tip_no,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ModuleManager.gotoLoginActivity(mContext);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
            return;
        }
        // model stays null until the first profile reply arrives, so taps before then do nothing.
        if (model == null) {
            return;
        }
        // "-1" unfollows a followed user and "1" follows, taken from the flag at tap time.
        final String type = model.isAttentionFlag() ? "-1" : "1";
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }
        AttentUserTask task = new AttentUserTask();
        JSONObject json = new JSONObject();
        try {
            json.put("customerNum", userId);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task.setHeadersTypeAndParamBody(6, json.toString());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result == null || !result.isSuccess()) {
                    return;
                }
                String data = result.getData().toString();
                LogX.i(TAG, "data = " + data);
                try {
                    Gson gson = new Gson();
                    CommonRsp rsp = gson.fromJson(data, CommonRsp.class);
                    if (rsp == null){

                        HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                    } else if (rsp.getCode().equals("0")){

                        // Example: fansCount 12 on a user not yet followed, with type "1", becomes
                        // 13, the flag turns true and message 148 shows "已关注"; the reverse lowers
                        // the count and sends 149.
                        int fansCount = model.getFansCount();
                        if (type.equals("-1")) {
                            model.setFansCount(fansCount - 1);
                            model.setAttentionFlag(false);
                            HandlerUtil.sendMessage(uiHandler, 149, model);

                        } else {
                            model.setFansCount(fansCount + 1);
                            model.setAttentionFlag(true);
                            HandlerUtil.sendMessage(uiHandler, 148, model);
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

    private void gotoCircleDetail(CategoryBean circleModel) {
        // The circle is passed as the "model" extra.
        Intent intent = new Intent(this, CircleDetailActivity.class);
        intent.putExtra("model", circleModel);
        startActivity(intent);
    }

    /**
     * 跳去我关注的人的数据列表
     */
    private void gotoFocusListActivity(){
        // Only the logged-in user's own profile opens the following list; on another user's
        // profile the tap does nothing.
        if (ApplicationUtils.getInstance().isLoginUser(userId)) {

            Intent intent = new Intent(this, FocusListActivity.class);
            intent.putExtra("userId", userId);
            this.startActivity(intent);
        }
    }

    /**
     * 跳去关注我的人的数据列表
     */
    private void gotoFansListActivity(){
        // Same rule as the following list: only the logged-in user's own profile opens the fans
        // list.
        if (ApplicationUtils.getInstance().isLoginUser(userId)) {

            Intent intent = new Intent(this, FansListActivity.class);
            intent.putExtra("userId", userId);
            this.startActivity(intent);
        }
    }

    /**
     * Opens another instance of this page for the topic's author, keyed by the author's userId.
     */
    private void gotoCirclePeopleDetail(TopicItemBean model) {
        Intent intent = new Intent(this, CirclePeopleDetailActivity.class);
        intent.putExtra("userId", model.getUserId());
        startActivity(intent);
    }

}
