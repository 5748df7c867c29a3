/*
 * Shows a topic-circle feed made of a banner carousel, a horizontal row of recommended circles and
 * a paged list of topic posts, with pull-to-refresh and load-more. doRefresh resets paging and
 * starts three network tasks (banner, recommended, post list). Each task's result listener parses
 * the JSON with Gson and hands a message code to uiHandler, whose switch applies the data on the
 * main thread and ends the refresh or load-more. Load-more requests only the next page of posts,
 * and postCircleListFailed rolls the page back when that fails. Follow and praise taps, login and
 * logout broadcasts, and EventBus events update single items in place or trigger a full refresh.
 */
package com.mivaro.smarthome.topicmodule.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.SuningBaseFragment;
import com.mivaro.smarthome.db.model.CircleMessageDBChangeEvent;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.mzbanner.MZBannerView;
import com.mivaro.smarthome.mzbanner.holder.MZHolderCreator;
import com.mivaro.smarthome.topicmodule.R;
import com.mivaro.smarthome.topicmodule.activity.CircleDetailActivity;
import com.mivaro.smarthome.topicmodule.activity.CirclePeopleDetailActivity;
import com.mivaro.smarthome.topicmodule.activity.TopicCircleDetailActivity;
import com.mivaro.smarthome.topicmodule.activity.TopicEditActivity;
import com.mivaro.smarthome.topicmodule.adapter.CircleItemAdapter;
import com.mivaro.smarthome.topicmodule.adapter.TuiJianAdapter;
import com.mivaro.smarthome.topicmodule.bean.CategoryBean;
import com.mivaro.smarthome.topicmodule.bean.CommonRsp;
import com.mivaro.smarthome.topicmodule.bean.ImageBean;
import com.mivaro.smarthome.topicmodule.bean.TopicBannerBean;
import com.mivaro.smarthome.topicmodule.bean.TopicCircleBannerRsp;
import com.mivaro.smarthome.topicmodule.bean.TopicCircleRsp;
import com.mivaro.smarthome.topicmodule.bean.TopicItemBean;
import com.mivaro.smarthome.topicmodule.bean.TopicTuijianRsp;
import com.mivaro.smarthome.topicmodule.eventbusmodel.RefreshCircleAttentionStatusEvent;
import com.mivaro.smarthome.topicmodule.eventbusmodel.RefreshCircleEvent;
import com.mivaro.smarthome.topicmodule.eventbusmodel.RefreshTopicListAfterDelEvent;
import com.mivaro.smarthome.topicmodule.eventbusmodel.RefreshTopicListAfterEditEvent;
import com.mivaro.smarthome.topicmodule.task.PraiseTopicForCircleTask;
import com.mivaro.smarthome.topicmodule.task.TopicCircleAttentionTask;
import com.mivaro.smarthome.topicmodule.task.TopicCircleBannerTask;
import com.mivaro.smarthome.topicmodule.task.TopicCircleMainTask;
import com.mivaro.smarthome.topicmodule.task.TopicCircleTuiJianTask;
import com.mivaro.smarthome.topicmodule.utils.HandlerUtil;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.SmartHomeRefreshHeader;
import com.mivaro.smarthome.view.StatusSwitchLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the circle feed. The fields mDatas, mTotalSize, mPageIndex, isRefresh and mLoadTime
 * are shared between the request methods and uiHandler, which decides from them whether a response
 * replaces or extends the list.
 */
@Deprecated
public class TopicCircleFragment extends SuningBaseFragment implements OnRefreshLoadmoreListener {
    private static final String TAG = "TopicCircleFragment";
    /**
     * Page size sent as "size" in both the post-list and recommended requests. The end of the list
     * is not detected from this value: hasMore compares the number of loaded posts with the
     * server's total count.
     */
    private static final int PAGECOUNT = 10;

    private StatusSwitchLayout mStatusSwitchLayout;
    private RecyclerView all_circle_list_rv, tuijian_rv;
    private MZBannerView banner_normal;
    /**
     * Set by doRefresh and cleared by error messages 1 and 2 after they finish the refresh. Only
     * the first error of a refresh round ends the refresh animation, even though the three
     * requests can each report an error.
     */
    private boolean mNeedRefresh = false;
    /**
     * Replaced by each banner response that carries data, and indexed by the page position in the
     * banner click handler. A two-item list is doubled to four entries in initBannerListData.
     */
    private List<TopicBannerBean> mTopicBannerBeans = new ArrayList<>();
    public List welfareList = null;
    /**
     * Posts accumulated across pages. A successful refresh clears it, and each later page is
     * appended. The adapter receives this same list through setNewData, so gotoDetailActivity can
     * index it by adapter position.
     */
    private List<TopicItemBean> mDatas = new ArrayList<>();
    private CircleItemAdapter topicItemAdapter;
    public TuiJianAdapter mTuiJianAdapter;
    public TextView message_notice_tv;
    /**
     * Inflated the first time hasMore reaches the end of the list, then reused for every later
     * end-of-list footer.
     */
    public View footView;
    /**
     * Scrolled back to the top shortly after a refresh fills the list.
     */
    public NestedScrollView content_sv;

    // *************************请求的页码数
    private int mPageIndex;
    // 全部条宿
    private int mTotalSize;

    public static TopicCircleFragment newInstance() {
        return new TopicCircleFragment();
    }

    /**
     * Holds the pull-to-refresh container from the layout. initView casts it to SmartRefreshLayout
     * and hands it to the status layout as its content view.
     */
    private RefreshLayout mRefreshLayout; // 下拉刷新的控件

    /**
     * Captured in onCreateView. The handler cases, the banner clicks and onDestroy check it for
     * null before they use it.
     */
    private Activity activity;

    /**
     * Applies the results of the network callbacks on the thread that created the fragment. Codes:
     * 1 means no network; 2 means a server or parse error, with the text in obj; 113, 114 and 115
     * carry the banner, recommended and post-list responses; 116 and 117 carry a followed or
     * unfollowed CategoryBean; 6 and 9 carry a praised or unpraised TopicItemBean.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // The device is offline. Shows a toast and ends a pending refresh, but does not
                // switch to the failure layout.
                case 1:// 错误发生
                    if (activity == null) {
                        break;
                    }
                    ToastUtil.showToast(activity, "网络异常", 1000);
                    if (mNeedRefresh) {
                        doFinishRefresh();
                        mNeedRefresh = false;
                    }
                    break;
                // A request failed. The failure layout appears only when no posts are shown, so a
                // failed load-more or banner request leaves the posts already on screen.
                case 2:// 错误发生
                    if (activity == null) {
                        break;
                    }
                    String errorMsgDesc = (String) msg.obj;
                    ToastUtil.showToast(activity, errorMsgDesc, 1000);
                    if (topicItemAdapter == null || topicItemAdapter.getItemCount() == 0) {
                        mStatusSwitchLayout.showFailureLayout();
                    }
                    if (mNeedRefresh) {
                        doFinishRefresh();
                        mNeedRefresh = false;
                    }
                    break;
                // A praise was added. The adapter animates that item instead of only rebinding it.
                case 6:
                    TopicItemBean topicItemBean = (TopicItemBean) msg.obj;
                    topicItemAdapter.beginAnimation(topicItemBean);
                    break;
                case 113:
                    TopicCircleBannerRsp bannerRsp = (TopicCircleBannerRsp) msg.obj;
                    initBannerListData(bannerRsp);
                    break;
                case 114:
                    TopicTuijianRsp topicTuijianRsp = (TopicTuijianRsp) msg.obj;
                    initTuiJianListData(topicTuijianRsp);
                    break;
                // Post-list data arrived. Clearing needRefreshAfterReNet stops refreshAfterReNet
                // from reloading again. On a refresh, the server time is kept as mLoadTime for the
                // load-more requests that follow. On a load-more, doFinishLoadMore also checks
                // whether the end of the list was reached.
                case 115:
                    needRefreshAfterReNet = false;
                    TopicCircleRsp topicListRsp = (TopicCircleRsp) msg.obj;
                    initCircleListData(topicListRsp);
                    // A successful response with an empty list still leaves the adapter empty, so
                    // the failure layout is shown here too.
                    if (topicItemAdapter == null || topicItemAdapter.getItemCount() == 0) {
                        mStatusSwitchLayout.showFailureLayout();
                    }
                    if (isRefresh) {
                        mLoadTime = topicListRsp.getTime();
                        doFinishRefresh();
                    } else {
                        doFinishLoadMore();
                    }
                    break;
                // Follow succeeded. The bean's count and flag were already updated in doAttention,
                // so only a rebind is needed.
                case 116:
                    CategoryBean categoryBean1 = (CategoryBean) msg.obj;
                    mTuiJianAdapter.notifyItemChanged(categoryBean1);
                    displayToastIOS("已关注", R.drawable.toast_success);
                    break;
                case 117:
                    CategoryBean categoryBean2 = (CategoryBean) msg.obj;
                    mTuiJianAdapter.notifyItemChanged(categoryBean2);
                    displayToastIOS("取消关注", R.drawable.toast_success);
                    break;
                // A praise was removed. The item is rebound without the animation used for case 6.
                case 9:
                    TopicItemBean topicItemBean2 = (TopicItemBean) msg.obj;
                    topicItemAdapter.notifyItemChanged(topicItemBean2);
                    break;
            }
        }
    };

    /**
     * Registered on the activity in onCreateView and unregistered in onDestroy. A login triggers a
     * full refresh so that follow and praise states are reloaded for the new user.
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
                doRefresh();
            }
        }
    };
    /**
     * Mirror of loginSuccessReceiver for the logout action. It also triggers a full refresh.
     */
    private final BroadcastReceiver logoutSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            LogX.d(TAG, "logoutSuccessReceiver:action=" + action);
            if ("com.mivaro.Logout".equals(action)) {
                doRefresh();
            }
        }
    };

    /**
     * activity must be captured before initView, because the layout managers are created with it.
     * initData must run after initView, because it attaches adapters to the recycler views that
     * initView finds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.topic_fragment_circle_main, container, false);

        activity = getActivity();

        initView(view);
        initData();

        // 登錄成功的接受器
        activity.registerReceiver(loginSuccessReceiver, new IntentFilter("com.mivaro.smarthome.login.success"));
        // 退出登陸
        activity.registerReceiver(logoutSuccessReceiver, new IntentFilter("com.mivaro.Logout"));
        return view;
    }

    /**
     * The first load starts here, after the view exists, so that uiHandler's callbacks find every
     * view already bound.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showNoDataView();
        doRefresh();
        getUnreadNums();
    }

    /**
     * Undoes the two registerReceiver calls made in onCreateView. It returns early if no activity
     * was captured.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activity == null) {
            return;
        }
        activity.unregisterReceiver(loginSuccessReceiver);
        activity.unregisterReceiver(logoutSuccessReceiver);
    }

    /**
     * Rebinds the post edited elsewhere. The adapter locates it from the model carried by the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final RefreshTopicListAfterEditEvent event) {
        // 在其他区放编辑通知后，更新自己界面
        if (topicItemAdapter != null) {
            topicItemAdapter.notifyItemChanged(event.getModel());
        }
    }

    /*********************************************************
     * 刷新列表处理
     *********************************************************/
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        if (mRefreshLayout == null) {
            return;
        }
        doLoadMore();
    }

    /**
     * 判断是否还有更多数据
     */
    private void hasMore() {
        if (footView == null) {
            footView = getLayoutInflater().inflate(R.layout.topic_item_recycle_no_data, null, false);
        }
        if (mDatas.size() >= mTotalSize) {
            try {
                topicItemAdapter.removeAllFooterView();
                topicItemAdapter.addFooterView(footView);
                topicItemAdapter.notifyDataSetChanged();
                mRefreshLayout.q(false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 下拉刷新完成
     */
    private void doFinishRefresh() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.p();
        }
    }

    /**
     * 加载更多完成
     */
    private void doFinishLoadMore() {
        // 更多完成要判断是否到了最后一条
        hasMore();
        if (mRefreshLayout != null && mRefreshLayout.l()) {
            mRefreshLayout.f();
        }
    }

    /**
     * True during a refresh round and false during load-more. The 115 handler and
     * postCircleListFailed read it to decide whether to replace the list and whether to roll the
     * page back.
     */
    private boolean isRefresh = false;
    /**
     * Empty for the first page. It is then set from the refresh response's time and sent as
     * "loadTime" with later pages. doRefresh resets it to empty.
     */
    private String mLoadTime = "";

    /**
     * Pull-to-refresh callback. doRefresh is posted to the layout's view queue rather than called
     * directly inside the callback.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (mRefreshLayout == null) {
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
     * Starts a full reload. It removes the footer that hasMore may have added, marks a refresh
     * round (mNeedRefresh and isRefresh), resets to page 1 with an empty load time, and then
     * starts all three requests. This path is shared by pull-to-refresh, login and logout, the
     * failure-layout tap, reRequest, RefreshCircleEvent, refreshAfterReNet and the first load.
     */
    private void doRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.q(true);
        }
        if (topicItemAdapter != null) {
            try {
                topicItemAdapter.removeAllFooterView();
            } catch (Exception e) {
            }
        }
        mNeedRefresh = true;
        isRefresh = true;
        mPageIndex = 1;
        mLoadTime = "";
        doInfoRequest();
    }

    /**
     * The page is incremented before the request so the body carries the new index. Only the post
     * list is fetched; the banner and recommended row stay as they are.
     */
    private void doLoadMore() {
        isRefresh = false;
        mPageIndex++;
        getCircleAllList();
    }

    /**
     * Runs on uiHandler's thread. After a failed load-more it moves the page back, so the next
     * attempt asks for the same page again: page 3 fails, the index returns to 2, and the next
     * load-more requests 3 again. A refresh keeps page 1 unchanged.
     */
    private void postCircleListFailed() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isRefresh) {
                    mPageIndex--;
                    if (mRefreshLayout != null && mRefreshLayout.l()) {
                        mRefreshLayout.f();
                    }
                }
            }
        });
    }

    /**
     * A page click looks up mTopicBannerBeans by position and ignores entries with an empty href.
     * Link type 0 opens the href in the common web view, type 1 opens topic detail with the href
     * as the topicId, and any other type does nothing.
     */
    private void initMyBanner(View view) {
        banner_normal = (MZBannerView) view.findViewById(R.id.banner_normal);
        banner_normal.setIndicatorVisible(false);
        banner_normal.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                TopicBannerBean topicBannerBean = mTopicBannerBeans.get(position);
                if (TextUtils.isEmpty(topicBannerBean.getHref())) {
                    return;
                }
                switch (topicBannerBean.getLinkType()) {
                    case 0:
                        if (activity == null) {
                            return;
                        }
                        // 广告
                        ModuleManager.gotoWebViewCommonActivity(activity, topicBannerBean.getHref(), true, false, false);
                        break;
                    case 1:
                        if (activity == null) {
                            return;
                        }
                        // 话题详情
                        Intent intent = new Intent(activity, TopicCircleDetailActivity.class);
                        intent.putExtra("topicId", topicBannerBean.getHref());
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * The refresh layout becomes the status layout's content view, so the status layout can swap
     * it with its request and failure layouts.
     */
    private void initView(View view) {
        mStatusSwitchLayout = (StatusSwitchLayout) view.findViewById(R.id.status_layout);
        all_circle_list_rv = (RecyclerView) view.findViewById(R.id.all_circle_list_rv);
        all_circle_list_rv.setLayoutManager(new LinearLayoutManager(activity));
        initMyBanner(view);
        tuijian_rv = (RecyclerView) view.findViewById(R.id.tuijian_rv);
        tuijian_rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        content_sv = (NestedScrollView) view.findViewById(R.id.content_sv);

        mStatusSwitchLayout.setContentView((SmartRefreshLayout) mRefreshLayout);
        mRefreshLayout.j(new SmartHomeRefreshHeader(getContext()));

        // Tapping the failure layout shows the request layout and retries every request through
        // doRefresh.
        mStatusSwitchLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatusSwitchLayout.showRequestLayout();
                doRefresh();
            }
        });
        ClassicsFooter footer = new ClassicsFooter(getContext());
        footer.j(14.0F);
        mRefreshLayout.A(footer);
        mRefreshLayout.b(false);
        mRefreshLayout.d(false);
        mRefreshLayout.k(true);
        mRefreshLayout.x(this);

        // Opens the user's message screen. The label's visibility is controlled by
        // showMessageNotice.
        message_notice_tv = (TextView) view.findViewById(R.id.message_notice_tv);
        message_notice_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModuleManager.gotoMyMessageActivity(getContext(), 1);
            }
        });
    }

    /**
     * Creates both adapters and their click handling. A tap on a post row and a tap on one of its
     * images both open the same topic detail, through gotoDetailActivity.
     */
    private void initData() {
        topicItemAdapter = new CircleItemAdapter() {
            @Override
            public void recycleViewClickListener(View v, int position, ImageBean imageBean) {
                gotoDetailActivity(position);
            }
        };
        all_circle_list_rv.setHasFixedSize(true);
        mTuiJianAdapter = new TuiJianAdapter();

        all_circle_list_rv.setAdapter(topicItemAdapter);
        topicItemAdapter.bindToRecyclerView(all_circle_list_rv);
        tuijian_rv.setAdapter(mTuiJianAdapter);
        mTuiJianAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                gotoCircleDetail(mTuiJianAdapter.getItem(position));
            }
        });
        // Only the follow button (focus_tv) in a recommended item reacts, by toggling the follow
        // through doAttention.
        mTuiJianAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                int id = view.getId();
                if (id == R.id.focus_tv) {
                    final CategoryBean mCategoryBean = mTuiJianAdapter.getItem(position);
                    doAttention(mCategoryBean);
                }
            }
        });
        topicItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                gotoDetailActivity(position);
            }
        });

        // Child clicks in a post are dispatched by view id. The circle name opens that circle, the
        // avatar or nickname opens the author's page, the praise area toggles the praise, and the
        // talk area opens topic detail.
        topicItemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                final TopicItemBean topicItemBean = (TopicItemBean) topicItemAdapter.getItem(position);
                if (id == R.id.circle_name_tv) {
                    gotoCircleDetail(topicItemBean.toCategoryBean());
                } else if (id == R.id.iv_head_pic || id == R.id.tv_nick_name) {
                    gotoCirclePeopleDetail(topicItemBean);
                } else if (id == R.id.ll_praise) {
                    // 判断本地的点赞状态，发送给接口
                    String curStatus = topicItemBean.isPraise() ? "-1" : "1";
                    praiseTopicRequest(topicItemBean, curStatus);
                } else if (id == R.id.topic_detail_talk_ll) {
                    // 跳转到话题详情
                    gotoDetailActivity(position);
                }
            }
        });
    }

    /**
     * The CategoryBean travels as the "model" extra, which putExtra accepts only for Serializable
     * or Parcelable objects.
     */
    private void gotoCircleDetail(CategoryBean model) {
        Intent intent = new Intent(getActivity(), CircleDetailActivity.class);
        intent.putExtra("model", model);
        startActivity(intent);
    }

    /**
     * Opens the author's page, passing the post's user id as the "userId" extra.
     */
    private void gotoCirclePeopleDetail(TopicItemBean topicItemBean) {
        Intent intent = new Intent(getActivity(), CirclePeopleDetailActivity.class);
        intent.putExtra("userId", topicItemBean.getUserId());
        startActivity(intent);
    }

    /**
     * position is an adapter position used directly as an index into mDatas, which holds because
     * the adapter was given mDatas itself. The topic id is recorded through StaticUtils before the
     * detail screen starts.
     */
    private void gotoDetailActivity(int position) {
        StaticUtils.setElementNo(mDatas.get(position).getTopicId());// 设置动态进详情应用点击打点

        Intent intent = new Intent(getActivity(), TopicCircleDetailActivity.class);
        intent.putExtra("topicId", mDatas.get(position).getTopicId());
        startActivity(intent);
    }

    /**
     * Pauses the banner rotation while the fragment is not visible. onResume restarts it.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 暂停轮播
        if (banner_normal != null) {
            banner_normal.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 开始轮播
        if (banner_normal != null) {
            banner_normal.start();
        }
    }

    /**
     * Public entry for starting a new post. The tracking element number is set before the login
     * check, so it is recorded even when the user is sent to log in instead.
     */
    public void openPublish() {
        StaticUtils.setElementNo("018001001");  //设置发帖打点
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            ((MyBaseActivity) getActivity()).displayAlertDialog(R.string.topic_login_tip, R.string.topic_login_tip_ok, R.string.topic_login_tip_no, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 请登录按钮
                            ModuleManager.gotoLoginActivity(getContext());
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 取消按钮
                        }
                    }
            );
            return;
        }
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, TopicEditActivity.class);
        startActivity(intent);
    }

    /*********************************************************
     * 请求后台数据相关的处理
     *********************************************************/

    private void doInfoRequest() {
        getBannerListRequest();
        getCircleTJRequest();
        getCircleAllList();

    }

    /**
     * 请求广告banner
     */
    private void getBannerListRequest() {
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }

        TopicCircleBannerTask task = new TopicCircleBannerTask();
        JSONObject jsonObject = new JSONObject();
        task.setHeadersTypeAndParamBody(6, jsonObject.toString());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        TopicCircleBannerRsp topicOBannerRsp = new Gson().fromJson(data, TopicCircleBannerRsp.class);
                        if (topicOBannerRsp == null) {
                            HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                            return;
                        }
                        // A code of "0" means success; any other code shows the server's desc text
                        // through message 2.
                        if (topicOBannerRsp.getCode().equals("0")) {
                            HandlerUtil.sendMessage(uiHandler, 113, topicOBannerRsp);
                        } else {
                            HandlerUtil.sendMessage(uiHandler, 2, topicOBannerRsp.getDesc());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * 请求全部圈子
     */
    private void getCircleAllList() {
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            HandlerUtil.sendMessage(uiHandler, 1, null);
            postCircleListFailed();
            return;
        }

        TopicCircleMainTask task = new TopicCircleMainTask();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageIndex", mPageIndex);
            jsonObject.put("size", PAGECOUNT);
            jsonObject.put("loadTime", mLoadTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task.setHeadersTypeAndParamBody(6, jsonObject.toString());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null or unsuccessful result, or a parse exception, sends message 2 and
                // finishes the refresh or load more.
                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        TopicCircleRsp topicListRsp = new Gson().fromJson(data, TopicCircleRsp.class);
                        if (topicListRsp == null) {
                            HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                            postCircleListFailed();
                            return;
                        }
                        if (topicListRsp.getCode().equals("0")) {
                            HandlerUtil.sendMessage(uiHandler, 115, topicListRsp);
                        } else {
                            HandlerUtil.sendMessage(uiHandler, 2, topicListRsp.getDesc());
                            postCircleListFailed();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                        postCircleListFailed();
                    }
                } else {
                    HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                    postCircleListFailed();
                }
            }
        });
        task.execute();
    }

    /**
     * Uses the same paging fields as the post list. It is called only from doInfoRequest, where
     * mPageIndex has just been reset to 1.
     */
    private void getCircleTJRequest() {
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }
        TopicCircleTuiJianTask task = new TopicCircleTuiJianTask();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageIndex", mPageIndex);
            jsonObject.put("size", PAGECOUNT);
            jsonObject.put("loadTime", mLoadTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task.setHeadersTypeAndParamBody(6, jsonObject.toString());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        TopicTuijianRsp topicTuijianRsp = new Gson().fromJson(data, TopicTuijianRsp.class);
                        if (topicTuijianRsp == null) {
                            HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                            return;
                        }
                        if (topicTuijianRsp.getCode().equals("0")) {
                            HandlerUtil.sendMessage(uiHandler, 114, topicTuijianRsp);
                        } else {
                            HandlerUtil.sendMessage(uiHandler, 2, topicTuijianRsp.getDesc());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        task.execute();
    }


    /**
     * A response without data keeps the previous banners. Rotation is enabled only when there is
     * more than one page. When the list is empty, the banner is hidden.
     */
    private void initBannerListData(TopicCircleBannerRsp topicOBannerRsp) {
        if (topicOBannerRsp.getData() == null) {
            return;
        }
        mTopicBannerBeans = topicOBannerRsp.getData();
        if (null == banner_normal) {
            return;
        }
        // 如果小于2个，显示一个
        if (mTopicBannerBeans != null && mTopicBannerBeans.size() > 0) {
            banner_normal.setVisibility(View.VISIBLE);
            if (mTopicBannerBeans.size() > 1) {
                // 开启轮播
                banner_normal.setCanLoop(true);
            } else {
                // 关闭轮播
                banner_normal.setCanLoop(false);
            }
            // Two items are appended again to the response's own list, giving four pages: [A, B]
            // becomes [A, B, A, B]. The copy is taken before appending so the list is not read
            // while it grows.
            if (ListUtils.getSize(mTopicBannerBeans) == 2) {
                // 拼接一份数据
                List<TopicBannerBean> topicBannerList = new ArrayList<TopicBannerBean>();
                topicBannerList.addAll(mTopicBannerBeans);
                mTopicBannerBeans.addAll(topicBannerList);
            }
            banner_normal.setPages(mTopicBannerBeans, new MZHolderCreator<BannerViewHolder>() {
                @Override
                public BannerViewHolder createViewHolder() {
                    return new BannerViewHolder();
                }
            });

            banner_normal.start();
        } else {
            banner_normal.setVisibility(View.GONE);
        }

    }


    /**
     * 获取首页圈子列--分页使用
     *
     * @param mTopicListRsp
     */
    private void initCircleListData(TopicCircleRsp mTopicListRsp) {
        if (mTopicListRsp.getData() == null) {
            return;
        }
        if (isRefresh) {
            mDatas.clear();
        }
        mTotalSize = mTopicListRsp.getData().getTotalCount();
        if (!ListUtils.isEmpty(mTopicListRsp.getData().getTopicList())) {
            mDatas.addAll(mTopicListRsp.getData().getTopicList());
        }
        if (mDatas == null || mDatas.size() == 0) {
            return;
        }
        if (topicItemAdapter == null) {
            return;
        }
        mStatusSwitchLayout.showContentLayout();
        topicItemAdapter.setNewData(mDatas);
        if (isRefresh) {
            //因为刷新要回到顶部
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (content_sv != null) {
                        content_sv.smoothScrollTo(0, 0);
                    }
                }
            }, 100);
        }
    }

    /**
     * 获取首页推荐列表
     *
     * @param mTopicTuijianRsp
     */
    private void initTuiJianListData(TopicTuijianRsp mTopicTuijianRsp) {
        if (mTopicTuijianRsp.getData() == null) {
            return;
        }
        if (mTuiJianAdapter == null) {
            return;
        }
        mTuiJianAdapter.setNewData(mTopicTuijianRsp.getData());
    }

    /**
     * 我的关注点击响应
     *
     * @param mCategoryBean
     */
    private void doAttention(final CategoryBean mCategoryBean) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            ((MyBaseActivity) getActivity()).displayAlertDialog(R.string.topic_login_tip_normal, R.string.topic_login_tip_ok, R.string.topic_login_tip_no, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 请登录按钮
                            ModuleManager.gotoLoginActivity(getContext());
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 取消按钮
                        }
                    }
            );
            return;
        }

        final String type;
        if (mCategoryBean.isAttentionFlag()) {
            type = "-1";
        } else {
            type = "1";
        }

        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }

        TopicCircleAttentionTask task = new TopicCircleAttentionTask();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("categoryId", mCategoryBean.getCategoryId());
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task.setHeadersTypeAndParamBody(6, jsonObject.toString());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        CommonRsp commonRsp = new Gson().fromJson(data, CommonRsp.class);
                        if (commonRsp == null) {
                            HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                            return;
                        }
                        if (commonRsp.getCode().equals("0")) {
                            // 成功
                            int currentCount = mCategoryBean.getAttentionCount();
                            if (type.equals("-1")) {
                                mCategoryBean.setAttentionCount(currentCount - 1);
                                mCategoryBean.setAttentionFlag(false);
                                HandlerUtil.sendMessage(uiHandler, 117, mCategoryBean);
                            } else {
                                mCategoryBean.setAttentionCount(currentCount + 1);
                                mCategoryBean.setAttentionFlag(true);
                                HandlerUtil.sendMessage(uiHandler, 116, mCategoryBean);
                            }
                        } else {
                            HandlerUtil.sendMessage(uiHandler, 2, commonRsp.getDesc());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * Always passes 0, so the unread notice stays hidden each time this runs, including after the
     * message-database change event.
     */
    private void getUnreadNums() {
        showMessageNotice(0);
    }

    /**
     * Counts of zero or below hide the label; otherwise the count is placed in the notice text.
     */
    private void showMessageNotice(int unreadNum) {
        if (unreadNum <= 0) {
            message_notice_tv.setVisibility(View.GONE);
        } else {
            message_notice_tv.setVisibility(View.VISIBLE);
            message_notice_tv.setText("您有" + unreadNum + "条未读消息");
        }
    }

    /**
     * Reload hook from the base fragment. It repeats the full refresh.
     */
    @Override
    public void reRequest() {
        // 刷新界面
        doRefresh();
    }

    /****************************************************************************
     * 首页点赞相关
     ****************************************************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshCircleEvent refreshCircleEvent) {
        //刷新头部我的关注
        doRefresh();
    }

    /**
     * 关注状刷新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshCircleAttentionStatusEvent event) {
        // Rebinds the recommended item whose follow state changed on another screen.
        CategoryBean mCategoryBean = event.getmCategoryBean();
        mTuiJianAdapter.notifyItemChanged(mCategoryBean);
    }

    /**
     * 对点赞的处理
     *
     * @param topicItemBean 传入model
     * @param curStatus     当前点赞状态，如果想点赞，传1，如果想不点赞传-1
     */
    private void praiseTopicRequest(final TopicItemBean topicItemBean, final String curStatus) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            ((MyBaseActivity) getActivity()).displayAlertDialog(R.string.topic_login_tip_normal, R.string.topic_login_tip_ok, R.string.topic_login_tip_no, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 请登录按钮
                            ModuleManager.gotoLoginActivity(getContext());
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 取消按钮
                        }
                    }
            );
            return;
        }

        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }

        PraiseTopicForCircleTask task = new PraiseTopicForCircleTask(topicItemBean.getTopicId(), curStatus);
        task.setHeadersTypeAndParamBody(2, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        CommonRsp commonRsp = new Gson().fromJson(data, CommonRsp.class);
                        if (commonRsp == null) {
                            HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                            return;
                        }
                        if (commonRsp.getCode().equals("0")) {
                            // 成功
                            int currentCount = topicItemBean.getPraiseCount();
                            if (curStatus.equals("-1")) {
                                // 需要减1,取消点赞
                                topicItemBean.setPraiseCount(currentCount - 1);
                                topicItemBean.setPraise(false);
                                HandlerUtil.sendMessage(uiHandler, 9, topicItemBean);
                            } else {
                                // 需要加1,点赞
                                topicItemBean.setPraiseCount(currentCount + 1);
                                topicItemBean.setPraise(true);
                                HandlerUtil.sendMessage(uiHandler, 6, topicItemBean);
                            }
                        } else {
                            HandlerUtil.sendMessage(uiHandler, 2, commonRsp.getDesc());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * Called by the base fragment when the network returns. It reloads only while
     * needRefreshAfterReNet is still set, because the 115 handler clears it after a successful
     * post-list load.
     */
    @Override
    public void refreshAfterReNet() {
        if (needRefreshAfterReNet) {
            doRefresh();
        }
    }

    /**
     * Removes a post deleted on another screen. The adapter finds it from the model carried by the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final RefreshTopicListAfterDelEvent event) {
        // 收刷新话题的广播
        if (topicItemAdapter != null) {
            topicItemAdapter.notifyItemRemoved(event.getModel());
        }
    }

    /**
     * The message database changed, so the unread notice is recomputed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CircleMessageDBChangeEvent event) {
        getUnreadNums();
    }

}
