/*
 * Shows one topic circle's header and a paged list of its posts, and lets the user follow the
 * circle or like posts. onCreate reads the circle from the launching Intent, binds the views, then
 * requests page 1. Each network task reports back by sending a numbered message to uiHandler,
 * whose switch updates the views on the main thread. Paging state (mPageIndex, mLoadTime,
 * isRefresh, mTotalSize) is shared between doRefresh, doLoadMore, getCircleDetail and the handler.
 * model is replaced whenever a page arrives and is changed in place by follow results; follow and
 * like requests need a user bean and otherwise show a login dialog.
 */
package com.mivaro.smarthome.topicmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.mivaro.smarthome.topicmodule.bean.TopicCircleRsp;
import com.mivaro.smarthome.topicmodule.bean.TopicItemBean;
import com.mivaro.smarthome.topicmodule.eventbusmodel.RefreshCircleAttentionStatusEvent;
import com.mivaro.smarthome.topicmodule.task.PraiseTopicForCircleTask;
import com.mivaro.smarthome.topicmodule.task.TopicCircleAttentionTask;
import com.mivaro.smarthome.topicmodule.task.TopicCircleMainTask;
import com.mivaro.smarthome.topicmodule.utils.HandlerUtil;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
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
public class CircleDetailActivity extends MyBaseActivity implements OnRefreshLoadmoreListener {

    public AppBarLayout mAppBar;
    public RelativeLayout circle_rl;
    public TextView focus_tv, description_tv, title_tv;
    /**
     * Key sent in every circle and follow request; onCreate finishes the screen when it is blank.
     */
    public String categoryId;
    public ImageView icon_iv;
    /**
     * Height of circle_rl, captured on the first app bar offset callback and used with the toolbar
     * height as the range of the header fade.
     */
    public float initHeight = 0.0f;
    /**
     * Only acts as a not-yet-measured flag: while it is 0, the next offset callback measures
     * circle_rl and title_tv.
     */
    private float mSelfHeight = 0.0f;
    /**
     * Current circle; it starts as the Intent extra, is replaced by each page response and is
     * updated in place by follow results.
     */
    public CategoryBean model;
    public RecyclerView circle_tiezi_rv;
    private CircleItemAdapter topicItemAdapter;//帖子适配器
    private List<TopicItemBean> mDatas = new ArrayList<>();//帖子数据源
    public RefreshLayout mRefreshLayout;
    /**
     * True for a first-page load, false for load-more; it decides whether the list is cleared,
     * whether mLoadTime is stored, and which refresh-layout state is finished.
     */
    private boolean isRefresh = true;
    private static final String TAG = "CircleDetailActivity";
    /**
     * Time from the last first-page response, sent with later page requests; it is reset to empty
     * on each refresh.
     */
    private String mLoadTime = "";
    /**
     * 1-based page number; it is incremented before a load-more request and rolled back by
     * sendCircleFailure when that request fails.
     */
    private int mPageIndex;
    private static final int PAGECOUNT = 10;
    /**
     * Collapsed-toolbar twin of title_tv; it fades in as the header fades out.
     */
    public TextView title_copy;
    /**
     * Total post count from the last response; hasMore compares the loaded row count against it.
     */
    private int mTotalSize;
    /**
     * Collapsed-toolbar follow button; its text tracks focus_tv and its clicks go to the same
     * method.
     */
    public TextView focus_tv_copy;

    /**
     * Created on the main thread, so every result posted by the network callbacks is applied to
     * views there, keyed by message code. Codes 1 and 2 end whichever refresh or load-more is
     * active, so the spinner does not stay shown after a failure.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://网络异常
                    hideProgressDialog();
                    ToastUtil.showToast(CircleDetailActivity.this, "网络异常", 1000);
                    if (isRefresh) doFinishRefresh();
                    else doFinishLoadMore();
                    break;
                case 2://请求失败
                    hideProgressDialog();
                    // obj carries the text to show: either the server's desc or a fixed error
                    // string.
                    ToastUtil.showToast(CircleDetailActivity.this, (String) msg.obj, 1000);
                    if (isRefresh) doFinishRefresh();
                    else doFinishLoadMore();
                    break;
                case 9://点赞->取消点赞  刷新列表
                    // Unlike only redraws the row, because the callback already changed the count
                    // and flag on the shared item.
                    TopicItemBean data9 = (TopicItemBean) msg.obj;
                    topicItemAdapter.notifyItemChanged(data9);
                    break;
                case 6://点赞动画
                    TopicItemBean data = (TopicItemBean) msg.obj;
                    topicItemAdapter.beginAnimation(data);
                    break;
                case 129://获取帖子数据成功
                    hideProgressDialog();
                    TopicCircleRsp mTopicCircleRsp = (TopicCircleRsp) msg.obj;
                    initData(mTopicCircleRsp);
                    // Only a first-page response sets mLoadTime, so later pages are requested
                    // against that same time.
                    if (isRefresh) {
                        mLoadTime = mTopicCircleRsp.getTime();
                        doFinishRefresh();
                    } else {
                        doFinishLoadMore();
                    }
                    break;
                case 116://关注成功
                    // The follow callback already flipped the flag and count on model; here both
                    // buttons are redrawn and other screens are told through EventBus.
                    model = (CategoryBean) msg.obj;
                    setAttentopnStatus(model.isAttentionFlag());
                    EventBus.getDefault().post(new RefreshCircleAttentionStatusEvent(model));
                    displayToastIOS("已关注", R.drawable.toast_success);
                    break;
                case 117://取消关注成功
                    model = (CategoryBean) msg.obj;
                    setAttentopnStatus(model.isAttentionFlag());
                    EventBus.getDefault().post(new RefreshCircleAttentionStatusEvent(model));
                    displayToastIOS("取消关注", R.drawable.toast_success);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_activity_circle_detail);
        displayBackBtn(this);//返回按钮
        // Must run before the blank check, because it sets categoryId from either the model extra
        // or a plain categoryId extra.
        getLocData();
        if (StringUtil.isBlank(categoryId)) {
            Toast.makeText(mContext, "圈子对象获取失败：categoryId is null！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Views are bound first, since showViewLoc, the refresh setup, the header listener and the
        // click listeners all use the fields it sets.
        initView();
        // Fills the header from the Intent model, if there is one, before the network response
        // arrives.
        showViewLoc();
        initRefreshView();
        initRecycleView();
        initHeaderView();
        setListener();
        displayProgressDialog("加载中...");
        // Loads page 1; the handler hides the progress dialog on success (129) or failure (1 or
        // 2).
        doRefresh();
    }

    /**
     * Toggles following of the circle: type "-1" unfollows when model says it is followed, and "1"
     * follows otherwise. The request body carries categoryId and type. On code "0" the callback
     * moves model's count by one, sets its flag, then posts 116 or 117. A fast repeat click is
     * ignored, and with no user bean a dialog offers login instead.
     */
    private void circlFocusChange() {
        if (ClickUtils.isFastClick())
            return;
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            CommonDialog.showDialog(getActivity(), getResources().getString(R.string.topic_login_tip_normal)
                    , "", "", "暂不", "马上登录", new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
                @Override
                public void invoke(Object... params) {

                }
            }, new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
                @Override
                public void invoke(Object... params) {
                    ModuleManager.gotoLoginActivity(mContext);
                }
            });
        } else {
            // Without a loaded circle there is no current flag to toggle, so nothing is sent.
            if (model == null) {
                return;
            }
            String type = "";
            if (model.isAttentionFlag())
                type = "-1";
            else
                type = "1";
            if (!ApplicationUtils.getInstance().isNetworkConnected()) {//不能连接网络
                HandlerUtil.sendMessage(uiHandler, 1, null);
            } else {
                TopicCircleAttentionTask mTask = new TopicCircleAttentionTask();
                JSONObject object = new JSONObject();
                try {
                    object.put("categoryId", categoryId);
                    object.put("type", type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mTask.setHeadersTypeAndParamBody(6, object.toString());
                // Effectively final copy, so the anonymous callback can read the type chosen
                // above.
                String finalType = type;
                mTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                    @Override
                    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                        // Only a successful result is parsed; otherwise nothing is posted and the
                        // buttons keep their state.
                        if (result != null && result.isSuccess()) {
                            String data = result.getData().toString();
                            LogX.i(TAG, "data = " + data);
                            try {
                                Gson gson = new Gson();
                                CommonRsp rsp = gson.fromJson(data, CommonRsp.class);
                                if (rsp == null) {//请求异常
                                    HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                                } else {
                                    if (rsp.getCode().equals("0")) {//请求成功
                                        // Example: count 12 and followed gives type "-1", so the
                                        // count becomes 11, the flag false, and code 117 is
                                        // posted.
                                        int attentionCount = model.getAttentionCount();
                                        if (finalType.equals("-1")) {//取消关注成功
                                            model.setAttentionCount(attentionCount - 1);
                                            model.setAttentionFlag(false);
                                            HandlerUtil.sendMessage(uiHandler, 117, model);
                                        } else {//关注成功
                                            model.setAttentionCount(attentionCount + 1);
                                            model.setAttentionFlag(true);
                                            HandlerUtil.sendMessage(uiHandler, 116, model);
                                        }
                                    } else {
                                        HandlerUtil.sendMessage(uiHandler, 2, rsp.getDesc());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                mTask.execute();
            }
        }
    }

    /**
     * Only focus_tv changes color and background; focus_tv_copy changes its text only.
     */
    private void setAttentopnStatus(boolean attentionFlag) {
        if (attentionFlag) {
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
    }

    /**
     * Both the header button and its collapsed copy start the same follow toggle.
     */
    private void setListener() {
        focus_tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circlFocusChange();
            }
        });

        focus_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circlFocusChange();
            }
        });
    }

    /**
     * hasMore runs first, so the no-more footer is in place when load-more finishes; the isLoading
     * check finishes the footer only while it is active.
     */
    private void doFinishLoadMore() {
        hasMore();
        if (mRefreshLayout.isLoading())
            mRefreshLayout.finishLoadmore();
    }

    /**
     * Finishes the header only if it is actually refreshing, so a call after the first load via
     * onCreate is harmless.
     */
    private void doFinishRefresh() {
        if (mRefreshLayout.isRefreshing())
            mRefreshLayout.finishRefresh();
    }

    /**
     * A response without data leaves model and the list unchanged. On refresh the list is cleared
     * before adding, so page 1 replaces old rows; on load-more the rows are appended. The adapter
     * is given mDatas itself, so the positions used by gotoDetailActivity index into the same
     * list.
     */
    private void initData(TopicCircleRsp mTopicCircleRsp) {
        if (mTopicCircleRsp.getData() == null)//没数据
            return;
        model = mTopicCircleRsp.getData();
        showViewLoc();
        if (isRefresh) {
            mDatas.clear();
        }
        // Stored before the rows are added, so hasMore compares against the latest total.
        mTotalSize = mTopicCircleRsp.getData().getTotalCount();
        mDatas.addAll(mTopicCircleRsp.getData().getTopicList());
        if (mDatas == null || mDatas.size() == 0 || topicItemAdapter == null)
            return;
        topicItemAdapter.setNewData(mDatas);
    }

    private void initHeaderView() {
        // Fixed value, not measured from a view; it extends the fade range beyond the header
        // height.
        float toolbarHeight = 60.0f;
        Log.e(TAG, "toolbarHeight:" + toolbarHeight);
        Log.e(TAG, "initHeight:" + initHeight);
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Views have no size until they are laid out, so heights are read on the first
                // offset callback rather than when the listener is added.
                if (mSelfHeight == 0.0f) {
                    initHeight = circle_rl.getHeight();
                    Log.e(TAG, "toolbarHeight:" + toolbarHeight);
                    Log.e(TAG, "initHeight:" + initHeight);
                    mSelfHeight = title_tv.getHeight();
                }
                // Example: initHeight 300, toolbar 60 and verticalOffset -180 give
                // (300+60-180)/360 = 0.5; at offset 0 the alpha is 1 and the header is fully
                // shown.
                float alpha = (initHeight + toolbarHeight + verticalOffset) / (initHeight + toolbarHeight);
                Log.e(TAG, "verticalOffset:" + verticalOffset);
                description_tv.setAlpha(alpha);
                title_tv.setAlpha(alpha);
                focus_tv.setAlpha(alpha);
                icon_iv.setAlpha(alpha);
                // The copies use the complement, so at offset 0 they are hidden and they grow
                // visible as the header fades.
                focus_tv_copy.setAlpha(1 - alpha);
                title_copy.setAlpha(1 - alpha);
            }
        });
    }

    /**
     * Taps on a row, on its talk area or on an image inside it all open the post at that position.
     * The head picture or nickname opens the author, and the praise area sends a like or unlike
     * based on item.isPraise().
     */
    private void initRecycleView() {
        circle_tiezi_rv = (RecyclerView) findViewById(R.id.circle_tiezi_rv);
        circle_tiezi_rv.setLayoutManager(new LinearLayoutManager(this));
        topicItemAdapter = new CircleItemAdapter(1) {
            @Override
            public void recycleViewClickListener(View view, int position, ImageBean imageBean) {
                gotoDetailActivity(position);
            }
        };
        circle_tiezi_rv.setAdapter(topicItemAdapter);
        topicItemAdapter.bindToRecyclerView(circle_tiezi_rv);//添加子item点击事件，在设置适配器之后
        topicItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                gotoDetailActivity(position);
            }
        });
        topicItemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int vid = view.getId();
                TopicItemBean item = topicItemAdapter.getItem(position);
                if (vid == R.id.circle_name_tv) {
                    // 圈子名称点击不处理
                } else if (vid == R.id.iv_head_pic || vid == R.id.tv_nick_name) {//跳转用户详情
                    gotoCirclePeopleDetail(topicItemAdapter.getItem(position));
                } else if (vid == R.id.ll_praise) {//点赞
                    // "-1" removes an existing like and "1" adds one, matching the codes used for
                    // following.
                    String type = "";
                    if (item.isPraise())
                        type = "-1";
                    else
                        type = "1";
                    praiseTopicRequest(item, type);
                } else if (vid == R.id.topic_detail_talk_ll) {//跳转到帖子详情
                    gotoDetailActivity(position);
                }
            }
        });
    }

    /**
     * 跳转帖子详情
     *
     * @param position
     */
    private void gotoDetailActivity(int position) {
        // position indexes mDatas, which the adapter shares, so it must lie within the loaded
        // rows; the topic id is passed to StaticUtils.setElementNo before the post screen starts.
        StaticUtils.setElementNo(mDatas.get(position).getTopicId());
        Intent intent = new Intent(mContext, TopicCircleDetailActivity.class);
        intent.putExtra("topicId", mDatas.get(position).getTopicId());
        startActivity(intent);
    }

    /**
     * 跳转到用户详情
     */
    private void gotoCirclePeopleDetail(TopicItemBean item) {
        // Only the author's userId is passed to the profile screen.
        Intent intent = new Intent(this, CirclePeopleDetailActivity.class);
        intent.putExtra("userId", item.getUserId());
        startActivity(intent);
    }

    /**
     * 跳转圈子详情
     *
     * @param item
     */
    private void gotoCircleDetail(CategoryBean item) {
        // Opens another instance of this screen; the extra name "model" matches what getLocData
        // reads.
        Intent intent = new Intent(this, CircleDetailActivity.class);
        intent.putExtra("model", item);
        startActivity(intent);
    }

    /**
     * 点赞请求
     *
     * @param item
     */
    private void praiseTopicRequest(final TopicItemBean item, final String type) {
        // Same click, login, network and parse steps as circlFocusChange, but the topic id and
        // type go to the task constructor and the body is empty. On success the shared item is
        // changed in place: unlike lowers the count by one and posts 9 for a redraw, and like
        // raises it and posts 6 for the animation. Example: a liked post with 4 likes becomes 3,
        // not liked.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            CommonDialog.showDialog(getActivity(), getResources().getString(R.string.topic_login_tip_normal)
                    , "", "", "暂不", "马上登录", new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
                @Override
                public void invoke(Object... params) {

                }
            }, new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
                @Override
                public void invoke(Object... params) {
                    ModuleManager.gotoLoginActivity(mContext);
                }
            });

        } else {
            if (!ApplicationUtils.getInstance().isNetworkConnected()) {//不能连接网络
                HandlerUtil.sendMessage(uiHandler, 1, null);
            } else {
                PraiseTopicForCircleTask mTask = new PraiseTopicForCircleTask(item.getTopicId(), type);
                mTask.setHeadersTypeAndParamBody(2, "");
                mTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                    @Override
                    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                        if (result != null && result.isSuccess()) {
                            String data = result.getData().toString();
                            LogX.i(TAG, "data = " + data);
                            try {
                                Gson gson = new Gson();
                                CommonRsp rsp = gson.fromJson(data, CommonRsp.class);
                                if (rsp == null) {//请求异常
                                    HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                                } else {
                                    if (rsp.getCode().equals("0")) {//请求成功
                                        int praiseCount = item.getPraiseCount();
                                        if (type.equals("-1")) {//取消点赞
                                            item.setPraiseCount(praiseCount - 1);
                                            item.setPraise(false);
                                            HandlerUtil.sendMessage(uiHandler, 9, item);
                                        } else {
                                            item.setPraiseCount(praiseCount + 1);
                                            item.setPraise(true);
                                            HandlerUtil.sendMessage(uiHandler, 6, item);
                                        }
                                    } else {
                                        HandlerUtil.sendMessage(uiHandler, 2, rsp.getDesc());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                mTask.execute();
            }
        }
    }

    private void initRefreshView() {
        mRefreshLayout.setRefreshHeader(new SmartHomeRefreshHeader(this));
        ClassicsFooter mClassicsFooter = new ClassicsFooter(this);
        mClassicsFooter.setTextSizeTitle(14);
        mRefreshLayout.setRefreshFooter(mClassicsFooter);
        // Pull-to-refresh is off, so page 1 is only requested from onCreate; the footer runs
        // load-more when the user pulls up, not automatically at the list end.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadmore(true);
        mRefreshLayout.setEnableAutoLoadmore(false);
        mRefreshLayout.setOnRefreshLoadmoreListener(this);
    }

    /**
     * Binds all header views and the refresh layout; it must run before any method that touches
     * these fields.
     */
    private void initView() {
        mAppBar = (AppBarLayout) findViewById(R.id.appbar);
        title_tv = (TextView) findViewById(R.id.title_tv);
        circle_rl = (RelativeLayout) findViewById(R.id.circle_rl);
        icon_iv = (ImageView) findViewById(R.id.icon_iv);
        title_copy = (TextView) findViewById(R.id.title_copy);
        focus_tv = (TextView) findViewById(R.id.focus_tv);
        focus_tv_copy = (TextView) findViewById(R.id.focus_tv_copy);
        description_tv = (TextView) findViewById(R.id.description_tv);
        mRefreshLayout = findViewById(R.id.refreshLayout);
    }

    /**
     * 获取传过来的数据
     */
    private void getLocData() {
        //获取数据
        CategoryBean extra = (CategoryBean) getIntent().getSerializableExtra("model");
        // A serialized CategoryBean extra takes priority; only without it is the plain categoryId
        // extra read, which leaves model null until page 1 arrives.
        model = extra;
        if (model == null) {
            categoryId = getIntent().getStringExtra("categoryId");
        } else {
            categoryId = extra.getCategoryId();
        }
    }

    /**
     * Called from onCreate with the Intent model and again from initData with the server model; it
     * does nothing while model is null.
     */
    private void showViewLoc() {
        if (model != null) {
            title_tv.setText(StringUtil.getNotNullStr(model.getCategoryName()));
            title_copy.setText(StringUtil.getNotNullStr(model.getCategoryName()));
            description_tv.setText(StringUtil.getNotNullStr(model.getDescription()));
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, model.getImageUrl(), icon_iv);
            setAttentopnStatus(model.isAttentionFlag());
        }

    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Guards against a refresh callback before initView has bound the layout.
        if (mRefreshLayout == null) {
            return;
        }
        // Posting to the layout defers the request until the current callback has returned.
        mRefreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                doRefresh();
            }
        });
    }

    /**
     * Resets paging to page 1 with an empty loadTime; the response's time then becomes the new
     * mLoadTime for later pages.
     */
    private void doRefresh() {
        isRefresh = true;
        mPageIndex = 1;
        mLoadTime = "";
        getCircleDetail();
    }

    /**
     * 判断加载完成是否改变footerView滚动还是到头了
     */
    private void hasMore() {
        // Example: with 20 rows loaded and a total of 20, the footer is swapped for the no-data
        // layout and further loading is turned off. removeAllFooterView runs first, so only one
        // footer is kept. It is only called after a load-more result.
        if (mDatas.size() >= mTotalSize) {
            topicItemAdapter.removeAllFooterView();
            topicItemAdapter.addFooterView(getLayoutInflater().inflate(R.layout.topic_item_recycle_no_data, null, false));
            topicItemAdapter.notifyDataSetChanged();
            mRefreshLayout.setNoMoreData(true);
        }
    }

    /**
     * 上拉加载
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Deferred in the same way as onRefresh, so the load runs after the footer callback
        // returns.
        mRefreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                doLoadMore();
            }
        });
    }

    /**
     * Example: after page 2, load-more asks for page 3 with the stored loadTime; if that fails,
     * sendCircleFailure puts the index back to 2 for the next try.
     */
    private void doLoadMore() {
        isRefresh = false;
        mPageIndex++;
        getCircleDetail();
    }

    /**
     * 获取圈子主页
     */
    private void getCircleDetail() {
        // Every path ends in a message to uiHandler: 129 with the parsed response, or 1 or 2
        // through sendCircleFailure. So the progress dialog is hidden and the active refresh or
        // load-more is finished in each case.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {//不能连接网络
            sendCircleFailure(1, null);
        } else {
            TopicCircleMainTask mTask = new TopicCircleMainTask();
            JSONObject object = new JSONObject();
            try {
                object.put("categoryId", categoryId);
                object.put("pageIndex", mPageIndex);
                object.put("size", PAGECOUNT);
                object.put("loadTime", mLoadTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mTask.setHeadersTypeAndParamBody(6, object.toString());
            mTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    if (result != null && result.isSuccess()) {
                        String data = result.getData().toString();
                        LogX.i(TAG, "data = " + data);
                        try {
                            Gson gson = new Gson();
                            TopicCircleRsp topicCircleRsp = gson.fromJson(data, TopicCircleRsp.class);
                            if (topicCircleRsp == null) {//请求异常
                                sendCircleFailure(2, "请求异常");
                            } else {
                                // A null code throws here and is caught below, so it is also
                                // reported as a failure.
                                if (topicCircleRsp.getCode().equals("0")) {//请求成功
                                    HandlerUtil.sendMessage(uiHandler, 129, topicCircleRsp);
                                } else {
                                    sendCircleFailure(2, topicCircleRsp.getDesc());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            sendCircleFailure(2, "请求异常");
                        }
                    } else {
                        sendCircleFailure(2, "请求异常");
                    }
                }
            });
            mTask.execute();
        }
    }

    /**
     * Rolls back only load-more increments, because a refresh always starts from page 1.
     */
    private void sendCircleFailure(int what, Object obj) {
        if (!isRefresh) {
            mPageIndex--;
        }
        HandlerUtil.sendMessage(uiHandler, what, obj);
    }

}
