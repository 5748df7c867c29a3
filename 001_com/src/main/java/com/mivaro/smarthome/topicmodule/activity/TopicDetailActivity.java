/*
 * Shows one community topic: it fetches the topic detail by the id from the launching intent, then
 * renders the body either as a web page in a WebView or as native title, text and image views, and
 * lists its comments with pull-to-refresh and paged load-more. Each network callback reports back
 * by posting a numbered message to uiHandler, whose switch does the UI work: toasts, filling the
 * comment list, toggling praise, and refreshing after a post or delete. Nothing else is wired
 * until the detail request succeeds, because initTopicData installs the click handlers, builds the
 * comment adapter and requests the first comment page. A single bottom PopupWindow with an
 * EditText serves both new comments and replies: setTalkParams records the target before
 * showPopupWindow, and the send button reads those fields when it is tapped.
 */
package com.mivaro.smarthome.topicmodule.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.community.ShareBean;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.topicmodule.R;
import com.mivaro.smarthome.topicmodule.adapter.TalkItemAdapter;
import com.mivaro.smarthome.topicmodule.adapter.TopicImgGvAdapter;
import com.mivaro.smarthome.topicmodule.adapter.TopicImgGvAdapterL;
import com.mivaro.smarthome.topicmodule.bean.CommentBean;
import com.mivaro.smarthome.topicmodule.bean.CommonRsp;
import com.mivaro.smarthome.topicmodule.bean.ImageBean;
import com.mivaro.smarthome.topicmodule.bean.ReplyCommentBean;
import com.mivaro.smarthome.topicmodule.bean.TopicDetailRsp;
import com.mivaro.smarthome.topicmodule.bean.TopicItemBean;
import com.mivaro.smarthome.topicmodule.bean.TopicTalkRsp;
import com.mivaro.smarthome.topicmodule.task.CommentTopicTask;
import com.mivaro.smarthome.topicmodule.task.DeleteTalkTask;
import com.mivaro.smarthome.topicmodule.task.PraiseTalkTask;
import com.mivaro.smarthome.topicmodule.task.PraiseTopicTask;
import com.mivaro.smarthome.topicmodule.task.QueryCommentTask;
import com.mivaro.smarthome.topicmodule.task.QueryTopicDetailTask;
import com.mivaro.smarthome.topicmodule.task.ReplyCommentTopicTask;
import com.mivaro.smarthome.topicmodule.utils.AnimatorUtil;
import com.mivaro.smarthome.topicmodule.utils.FormatCurrentData;
import com.mivaro.smarthome.topicmodule.utils.HandlerUtil;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.utils.fileupload.TopicUtil;
import com.mivaro.smarthome.view.MyGridView;
import com.mivaro.smarthome.view.SmartHomeRefreshHeader;
import com.mivaro.smarthome.view.StatusSwitchLayout;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ARouter under this path so other modules can open the screen by path; the
 * launching intent is expected to carry the "topicId" and optional "from" extras read in
 * initIntentData.
 */
@Route(path = "/topicmodule/activity/TopicDetailActivity")
public class TopicDetailActivity extends MyBaseActivity implements OnRefreshLoadmoreListener {

    private static final String TAG = "TopicDetailActivity";

    /**
     * ll_topic_content holds the native topic body and is hidden in web mode; ll_praise is the
     * topic praise button and is made unclickable while a praise request is in flight.
     */
    private LinearLayout ll_topic_content, ll_praise, ll_content_part;

    /**
     * Used only when the topic type is "0", where the body is a remote page instead of native
     * views.
     */
    private WebView wv_topic_content;
    /**
     * topic_detail_praise_img switches between the selected and unselected praise drawables
     * according to isTopicPraise; iv_1 shows the single picture of a type 1 topic.
     */
    private ImageView iv_head_pic, topic_detail_praise_img, iv_1;
    /**
     * Message 6 parses tv_praise_count's text back into an int, so that view must only ever hold a
     * plain number, which initTopicData sets from getPraiseCount.
     */
    private TextView tv_title, tv_nick_name, tv_time, tv_type, tv_content, tv_praise_count, tv_talk_count, tv_buy, tv_no_talk;
    /**
     * Image grid used for topic types other than 0 and 1, with two or three columns depending on
     * the type.
     */
    private MyGridView gv_img_list;
    private RecyclerView rcl_talk_list;
    /**
     * scl_body is the outer scroller that doGoTop and doScroll move, for the title double-tap and
     * for a tap on the comment bar.
     */
    private NestedScrollView scl_body;
    private LinearLayout topic_detail_talk_ll;

    /**
     * editText exists only after initPopContentView has built the popup content, so it stays null
     * until the first popup is shown; rl_add_talk's handler checks for that.
     */
    private EditText editText;
    private RelativeLayout rl_add_talk;

    /**
     * Stays null until a detail response arrives; requestBbsTalkInfo and initTopicData return
     * early while it is null, and the click handlers that dereference it are installed only after
     * it is set.
     */
    private TopicItemBean mTopicBean;

    /**
     * Number of comments asked for per page; with 10 per page, page 3 covers comments 21 to 30.
     */
    private static final int PAGECOUNT = 10;

    /**
     * One-based page number. doRefresh sets 1, doLoadMore increments before requesting, and
     * onTalkPageFailed decrements after a failed load-more. For example, with page 2 loaded,
     * load-more asks for 3, and a failure puts it back to 2 so the next attempt asks for 3 again.
     */
    private int mPageIndex;

    private StatusSwitchLayout mStatusSwitchLayout;

    private ImageButton btnRight;

    private RefreshLayout mRefreshLayout;

    /**
     * Set before each comment request, and read when the page arrives or fails to decide whether
     * the list is replaced and which indicator is finished.
     */
    private boolean isRefresh = false;

    /**
     * Seeded from the topic's praise flag in initTopicData and flipped by message 6 together with
     * the visible count.
     */
    private boolean isTopicPraise = false;

    /**
     * Built in initTopicData with uiHandler, so the adapter can post messages back into this
     * activity's switch.
     */
    private TalkItemAdapter mTalkItemAdapter;

    /**
     * Assigned only inside showKeyboard's delayed runnable and read by hideKeyboard, which is
     * called from the popup's send button.
     */
    private InputMethodManager imm;

    /**
     * Total comment count reported by the most recent page; onLoadmore compares it with the number
     * of rows already loaded.
     */
    private int mTotalTalkCount = 0;

    private TextView sendText;

    /**
     * Id of the comment that a reply belongs to; empty for a top-level comment, where it is not
     * sent.
     */
    private String commonId;

    /**
     * Target kind for the popup's send button. 0 posts a top-level comment through
     * addTopicTalkRequest; any other value is passed as a string type to addReTalkRequest. A
     * comment-row tap sets 1, and a reply tap (message 5) sets 2.
     */
    private int type;

    //0：发表 1：在评论的评论上发表   2：回复的回复发表
    private String toUserId, toUserName;

    /**
     * Time of the last title tap that did not scroll. It starts at creation time, so a first tap
     * within 800 ms of onCreate already counts as a double tap. Example: taps at 1000 ms and 1500
     * ms differ by 500 ms, which is under 800, so the body scrolls to the top.
     */
    private Long mClickTime = System.currentTimeMillis();

    /**
     * "0" selects web rendering in initTopicData; any other value renders the body natively.
     */
    private String mTopicType = "";

    /**
     * Author id of the topic; isMyTopic compares it with the logged-in user's custNum.
     */
    private String mTopicUserId = "";

    /**
     * Copy of the topic's getType() value; goShare attaches the first image URL only when it is
     * non-zero.
     */
    private int mTopicImgSize = 0;

    private String mTopicId = "";

    /**
     * Server time returned with the first page of a refresh and sent with every later page
     * request; it is cleared to "" when a refresh starts, so page 1 is asked for without it.
     */
    private String mLoadTime = "";

    /**
     * Reused as is when not null; callers set it to null to force showPopupWindow to inflate fresh
     * content with the current target's hint.
     */
    private PopupWindow mPopWindow;

    private View contentView;

    /**
     * Accumulated comment rows, handed to the adapter through setData; positions reported by the
     * adapter index into this list.
     */
    private List<CommentBean> mCommentBeans = new ArrayList<>();

    /**
     * Image URLs of a native topic, passed to the preview screen; grid positions match its indexes
     * because both come from getImages in the same order.
     */
    private ArrayList<String> mImgList = new ArrayList<>();

    /**
     * Topic page URL with "&devEnv=1" appended. It is loaded after the blank placeholder page
     * finishes, and isFromTopicPage compares its scheme and host with the current page.
     */
    private String loadUrl = "";

    /**
     * False until the placeholder page's first onPageFinished has started loading loadUrl; after
     * that, each finished page shows the native header instead.
     */
    private boolean isLoad = false;

    /**
     * Written by the WebViewClient on the UI thread and read by the JavascriptInterface methods,
     * which WebView calls on its own background thread; volatile keeps those reads current.
     */
    private volatile String mPageUrl = "";

    /**
     * Kept only so onDestroy can cancel a detail request still in flight.
     */
    private QueryTopicDetailTask mQueryTopicDetailTask;

    /**
     * Created without a Looper during construction on the main thread, so every message posted
     * from the network callbacks is handled on the UI thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // No network: sent by each request method when isNetworkConnected is false.
                case 1:
                    ToastUtil.showToast(TopicDetailActivity.this, "网络异常", 1000);
                    break;
                // Generic toast: msg.obj carries the text to show, either a fixed message or the
                // server's desc.
                case 2:
                    ToastUtil.showToast(TopicDetailActivity.this, (String) msg.obj, 1000);
                    break;
                // A comment page arrived. The list is updated first; then a refresh stores the
                // server time and ends the refresh indicator, while a load-more ends the footer.
                case 3:
                    TopicTalkRsp reCommentListRsp = (TopicTalkRsp) msg.obj;
                    initTopicTalk(reCommentListRsp);
                    if (isRefresh) {
                        // The time is captured only on refresh, so all later pages of the same
                        // listing are queried against the same time as page 1.
                        mLoadTime = reCommentListRsp.getTime();
                        doFinishRefresh();
                    } else {
                        doFinishLoadMore();
                    }
                    break;
                case 5:
                    ReplyCommentBean reCommentListBean = (ReplyCommentBean) msg.obj;
                    // The author of a reply gets a delete prompt (type "2" means reply); any other
                    // logged-in user opens a reply of type 2 under TopicUtil.connCommonId.
                    if (ApplicationUtils.getInstance().getUserBean() == null) {
                        ModuleManager.gotoLoginActivity(mContext);
                    } else if (ApplicationUtils.getInstance().getUserBean().custNum.equals(reCommentListBean.getFromUserId())) {
                        CommonDialog.showDialog(mContext,
                                getResources().getString(R.string.topic_detail_delete_talk_tip),
                                "", "", "取消",
                                "确定", new DialogInterface() {
                                    @Override
                                    public void invoke(Object... args) {

                                    }
                                },
                                new DialogInterface() {
                                    @Override
                                    public void invoke(Object... args) {
                                        deleteTalkRequest(reCommentListBean.getId(), "2");

                                    }
                                });
                    } else {
                        // Dropping the popup makes showPopupWindow rebuild it, so the hint names
                        // the user being replied to.
                        mPopWindow = null;
                        setTalkParams(2, TopicUtil.connCommonId, reCommentListBean.getFromUserId(), reCommentListBean.getFromUserName());
                        showPopupWindow();
                    }


                    break;

                // The topic praise request succeeded, so the state is flipped locally instead of
                // reloading the detail. Example: the count shows "12" and the topic is not
                // praised, so the icon turns selected, the praise animation runs and the count
                // becomes 13.
                case 6:
                    int praiseCount = Integer.valueOf(tv_praise_count.getText().toString());
                    if (isTopicPraise) {
                        topic_detail_praise_img.setImageResource(R.drawable.topic_prise_unselect);
                        tv_praise_count.setText(String.valueOf(praiseCount - 1));
                        isTopicPraise = false;
                    } else {
                        topic_detail_praise_img.setImageResource(R.drawable.topic_prise_selected);
                        AnimatorUtil.praise(topic_detail_praise_img);
                        tv_praise_count.setText(String.valueOf(praiseCount + 1));
                        isTopicPraise = true;
                    }
                    break;

                // A comment or reply was posted; the list reloads from page 1 so the new entry
                // appears.
                case 7:
                    doRefresh();

                    break;
                // The detail response parsed in the network callback is applied here on the UI
                // thread.
                case 33:
                    TopicDetailRsp topicDetailRsp = (TopicDetailRsp) msg.obj;
                    initTopicData(topicDetailRsp);
                    break;
                // Shows a deletion toast and closes the screen.
                case 34:
                    ToastUtil.showToast(getApplicationContext(), "删除成功", 1000);
                    finish();
                    break;
                // Request to praise a comment, with the comment id in msg.obj. Guests get the
                // login prompt instead; logged-in users send type "1".
                case 35:
                    if (ApplicationUtils.getInstance().getUserBean() == null) {
                        CommonDialog.showDialog(mContext,
                                getResources().getString(R.string.topic_login_tip),
                                "", "", "暂不",
                                "马上登录", new DialogInterface() {
                                    @Override
                                    public void invoke(Object... args) {

                                    }
                                },
                                new DialogInterface() {
                                    @Override
                                    public void invoke(Object... args) {
                                        ModuleManager.gotoLoginActivity(mContext);

                                    }
                                });
                    } else {
                        String commentId = (String) msg.obj;
                        praiseTalkRequest(commentId, "1");
                    }
                    break;

                // Same as message 35, but sends type "-1" for the comment id in msg.obj.
                case 36:
                    if (ApplicationUtils.getInstance().getUserBean() == null) {
                        CommonDialog.showDialog(mContext,
                                getResources().getString(R.string.topic_login_tip),
                                "", "", "暂不",
                                "马上登录", new DialogInterface() {
                                    @Override
                                    public void invoke(Object... args) {

                                    }
                                },
                                new DialogInterface() {
                                    @Override
                                    public void invoke(Object... args) {
                                        ModuleManager.gotoLoginActivity(mContext);

                                    }
                                });
                    } else {
                        String commentId = (String) msg.obj;
                        praiseTalkRequest(commentId, "-1");
                    }
                    break;
                // A comment praise request succeeded. The row at TopicUtil.praisePosition is
                // toggled locally. Un-praising lowers the count by one and redraws the row with
                // notifyItemChanged; praising raises it by one and lets the adapter's
                // beginAnimation update the row instead.
                case 37:
                    if (mCommentBeans.get(TopicUtil.praisePosition).isPraise()) {
                        mCommentBeans.get(TopicUtil.praisePosition).setPraiseCount(mCommentBeans.get(TopicUtil.praisePosition).getPraiseCount() - 1);
                        mCommentBeans.get(TopicUtil.praisePosition).setPraise(!mCommentBeans.get(TopicUtil.praisePosition).isPraise());
                        mTalkItemAdapter.notifyItemChanged(TopicUtil.praisePosition);
                    } else {
                        mCommentBeans.get(TopicUtil.praisePosition).setPraiseCount(mCommentBeans.get(TopicUtil.praisePosition).getPraiseCount() + 1);
                        mCommentBeans.get(TopicUtil.praisePosition).setPraise(!mCommentBeans.get(TopicUtil.praisePosition).isPraise());
                        mTalkItemAdapter.beginAnimation(TopicUtil.praisePosition, mCommentBeans.get(TopicUtil.praisePosition));
                    }
                    break;
                // A comment or reply was deleted; reloading from page 1 drops it from the list.
                case 38:
                    doRefresh();
                    break;
            }
        }
    };

    /**
     * Launch source from the "from" extra; the value "notice" makes the detail request pass type
     * "1".
     */
    public String from = "";

    /**
     * The intent is read before the detail request because the request needs mTopicId, and
     * initView runs before setListener because the listener uses mStatusSwitchLayout found there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_activity_detail);
        setStatusBar(R.color.white);
        initIntentData();
        initView();
        setListener();
        getTopicDetailRequest();
    }

    /**
     * Either extra may be absent and so null; getTopicDetailRequest compares from with
     * "notice".equals, which accepts null.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        mTopicId = intent.getStringExtra("topicId");
    }

    /**
     * Only the detail request is tracked and cancelled; comment, praise and delete tasks are not
     * stored anywhere.
     */
    @Override
    public void onDestroy() {
        if (mQueryTopicDetailTask != null) {
            mQueryTopicDetailTask.cancel();
        }
        super.onDestroy();
    }

    /**
     * Once every comment the server counted has been loaded, the footer is finished without a
     * request. Example: with a total of 23 and 20 rows loaded, page 3 is requested; with 23
     * loaded, nothing is requested.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        if (mCommentBeans.size() >= mTotalTalkCount) {
            mRefreshLayout.f();
        } else {
            doLoadMore();
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        doRefresh();
    }


    /**
     * Resets paging and the server time so the request asks for page 1 and the result replaces the
     * list.
     */
    private void doRefresh() {
        isRefresh = true;
        mPageIndex = 1;
        mLoadTime = "";
        requestBbsTalkInfo();
    }

    /**
     * Triggered by a double tap on the title.
     */
    private void doGoTop() {
        scl_body.fullScroll(33);
    }

    /**
     * The page number is advanced before the request, and onTalkPageFailed rolls it back if the
     * page cannot be loaded.
     */
    private void doLoadMore() {
        isRefresh = false;
        mPageIndex = mPageIndex + 1;
        requestBbsTalkInfo();
    }

    /**
     * Both finish helpers check the layout's state first, so they can be called from success and
     * failure paths alike.
     */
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
     * Tapping the failure layout switches to the loading layout and retries the detail request.
     */
    private void setListener() {
        mStatusSwitchLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatusSwitchLayout.showRequestLayout();
                getTopicDetailRequest();
            }
        });
    }


    /**
     * Binds the views and sets up the refresh layout with its header and footer. The status layout
     * wraps the refresh layout as its content, so the loading, failure and no-data states replace
     * the whole body.
     */
    private void initView() {
        TextView titleView = findViewById(R.id.title);
        titleView.setText("详情");
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap within 800 ms of the recorded time scrolls to the top without updating the
                // time, so further quick taps also scroll; a slower tap only records the time.
                if (System.currentTimeMillis() - mClickTime < 800) {
                    doGoTop();
                } else {
                    mClickTime = System.currentTimeMillis();
                }
            }
        });

        ImageButton btnLeft = findViewById(R.id.btn_left);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnRight = findViewById(R.id.btn_right);
        mStatusSwitchLayout = findViewById(R.id.status_layout);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.j(new SmartHomeRefreshHeader(this));
        // The RefreshLayout field holds the SmartRefreshLayout view, so the cast is needed to hand
        // it to the status layout as a View.
        mStatusSwitchLayout.setContentView((SmartRefreshLayout) mRefreshLayout);
        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        classicsFooter.j(14);
        mRefreshLayout.A(classicsFooter);
        mRefreshLayout.b(false);
        mRefreshLayout.k(true);
        mRefreshLayout.x(this);

        wv_topic_content = findViewById(R.id.wv_topic_content);
        ll_topic_content = findViewById(R.id.ll_topic_content);
        ll_praise = findViewById(R.id.ll_praise);
        rl_add_talk = findViewById(R.id.rl_add_talk);
        iv_head_pic = findViewById(R.id.iv_head_pic);
        iv_1 = findViewById(R.id.iv_1);
        topic_detail_praise_img = findViewById(R.id.topic_detail_praise_img);
        tv_title = findViewById(R.id.tv_title);
        tv_nick_name = findViewById(R.id.tv_nick_name);
        tv_time = findViewById(R.id.tv_time);
        tv_type = findViewById(R.id.tv_type);
        tv_content = findViewById(R.id.tv_content);
        tv_praise_count = findViewById(R.id.tv_praise_count);
        tv_talk_count = findViewById(R.id.tv_talk_count);
        tv_buy = findViewById(R.id.tv_buy);
        tv_no_talk = findViewById(R.id.tv_no_talk);
        gv_img_list = findViewById(R.id.gv_img_list);
        gv_img_list.setSelector(new ColorDrawable(Color.TRANSPARENT));
        rcl_talk_list = findViewById(R.id.rcl_talk_list);
        scl_body = findViewById(R.id.scl_body);
        ll_content_part = findViewById(R.id.ll_content_part);
        topic_detail_talk_ll = findViewById(R.id.topic_detail_talk_ll);
        // Tapping the comment bar scrolls down by the WebView's height, to the area below the web
        // content.
        topic_detail_talk_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doScroll();
            }
        });
        scl_body.setNestedScrollingEnabled(false);
    }

    /**
     * A guest is never the owner; otherwise the topic is the user's own when custNum equals the
     * author id stored from the detail.
     */
    private boolean isMyTopic() {
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            return false;
        }
        if (ApplicationUtils.getInstance().getUserBean().custNum
                .equals(mTopicUserId)) {
            return true;
        }
        return false;
    }

    /**
     * Called once a detail response is stored. It sets the right title button even when the bean
     * is null, then fills the header, installs the click handlers, renders the body in web or
     * native mode, builds the comment adapter and finally calls doRefresh. doRefresh has to come
     * after the adapter exists, because the comment page result is applied through
     * mTalkItemAdapter.setData.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initTopicData() {
        btnRight.setVisibility(View.VISIBLE);
        // The topic's author gets the more button; everyone else gets the share button.
        if (isMyTopic()) {
            btnRight.setBackgroundResource(R.drawable.topic_title_more);
            btnRight.setContentDescription("更多");
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenuWindow(btnRight);
                }
            });
        } else {
            btnRight.setBackgroundResource(R.drawable.topic_title_share);
            btnRight.setContentDescription("分享");
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goShare();
                }
            });
        }


        if (mTopicBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(mTopicBean.getTopicTiltle())) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(mTopicBean.getTopicTiltle());
        } else {
            tv_title.setVisibility(View.GONE);
        }
        tv_nick_name.setText(mTopicBean.getUserName());
        tv_type.setText(mTopicBean.getCategoryName());
        if (mTopicBean.getCreateTime() != null) {
            tv_time.setText(FormatCurrentData.getTimeRange(mTopicBean.getCreateTime()));
        }
        ImageLoaderUtil.getInstance().displayCircleImage(mContext,
                R.drawable.icon_defualt_load_round, mTopicBean.getHeadUrl(), iv_head_pic);
        if (mTopicBean.getCommentCount() > 0) {
            tv_talk_count.setText(mTopicBean.getCommentCount() + "");
        } else {
            tv_talk_count.setText(mTopicBean.getCommentCount() + "");
        }
        tv_praise_count.setText(mTopicBean.getPraiseCount() + "");
        // Praise state and icon start from the server's flag; only message 6 changes them
        // afterwards.
        isTopicPraise = mTopicBean.getPraise();
        if (isTopicPraise) {
            topic_detail_praise_img.setImageResource(R.drawable.topic_prise_selected);
        } else {
            topic_detail_praise_img.setImageResource(R.drawable.topic_prise_unselect);
        }
        ll_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApplicationUtils.getInstance().getUserBean() == null) {
                    CommonDialog.showDialog(mContext,
                            getResources().getString(R.string.topic_login_tip),
                            "", "", "暂不",
                            "马上登录", new DialogInterface() {
                                @Override
                                public void invoke(Object... args) {

                                }
                            },
                            new DialogInterface() {
                                @Override
                                public void invoke(Object... args) {
                                    ModuleManager.gotoLoginActivity(mContext);

                                }
                            });
                } else {
                    // Only praising is sent from here. The button stays disabled until
                    // praiseTopicRequest finds no network or receives its result.
                    if (!isTopicPraise) {
                        ll_praise.setClickable(false);
                        praiseTopicRequest("1");
                    }
                }

            }
        });

        // Web mode: the native body is hidden, and the WebView first loads a tiny inline HTML
        // page. The webViewClient's first onPageFinished then loads loadUrl, so the real page is
        // only requested after the clients and the JavaScript bridge are in place.
        if (mTopicType.equals("0")) {
            ll_topic_content.setVisibility(View.GONE);
            loadUrl = mTopicBean.getTopicUrl() + "&devEnv=1";
            LogX.e(TAG, "loadUrl==>>" + loadUrl);
            wv_topic_content.loadData("<html><body><div></div></body></html>", "text/html", "UTF-8");
            wv_topic_content.setWebViewClient(webViewClient);
            wv_topic_content.setWebChromeClient(webChromeClient);
            wv_topic_content.getSettings().setSavePassword(false);
            wv_topic_content.getSettings().setAllowFileAccess(false);
            wv_topic_content.getSettings().setJavaScriptEnabled(true);
            wv_topic_content.getSettings().setBlockNetworkImage(false);
            wv_topic_content.getSettings().setMixedContentMode(0);
            // Exposes this activity to page scripts as "topic"; only methods annotated with
            // @JavascriptInterface, goNewWebView and viewPhoto, are callable from JavaScript.
            wv_topic_content.addJavascriptInterface(this, "topic");
            // Removes bridges registered under these three names so that only the "topic" object
            // added above remains.
            wv_topic_content.removeJavascriptInterface("searchBoxJavaBridge_");
            wv_topic_content.removeJavascriptInterface("accessibility");
            wv_topic_content.removeJavascriptInterface("accessibilityTraversal");
        } else {
            // Native mode: showNativeView reveals the header views, and the text and images are
            // filled from the bean.
            ll_topic_content.setVisibility(View.VISIBLE);
            showNativeView();
            if (!TextUtils.isEmpty(mTopicBean.getTopicCotent())) {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(mTopicBean.getTopicCotent());
            } else {
                tv_content.setVisibility(View.GONE);
            }
            // Image URLs are gathered for every non-zero type. Type 0 is text only, 1 shows a
            // single picture, 2 and 4 use a two-column grid, and all other types use three
            // columns.
            if (mTopicBean.getType() != 0) {
                for (ImageBean imageBean : mTopicBean.getImages()) {
                    mImgList.add(imageBean.getImageUrl());
                }
            }
            if (mTopicBean.getType() == 0) {
                gv_img_list.setVisibility(View.GONE);
                iv_1.setVisibility(View.GONE);
            } else if (mTopicBean.getType() == 1) {
                gv_img_list.setVisibility(View.GONE);
                iv_1.setVisibility(View.VISIBLE);
                // A type 1 topic is expected to carry at least one image; the first one is
                // displayed.
                String url = mTopicBean.getImages().get(0).getImageUrl();
                ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, url, iv_1);
                iv_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        previewImage(mImgList, 0);
                    }
                });
            } else {
                gv_img_list.setVisibility(View.VISIBLE);
                iv_1.setVisibility(View.GONE);
                if (mTopicBean.getType() == 2 || mTopicBean.getType() == 4) {
                    TopicImgGvAdapter topicImgGvAdapter = new TopicImgGvAdapter(mTopicBean.getImages(), this);
                    gv_img_list.setNumColumns(2);
                    gv_img_list.setAdapter(topicImgGvAdapter);
                } else {
                    TopicImgGvAdapterL topicImgGvAdapterL = new TopicImgGvAdapterL(mTopicBean.getImages(), this);
                    gv_img_list.setNumColumns(3);
                    gv_img_list.setAdapter(topicImgGvAdapterL);
                }
                gv_img_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The grid position is used directly as the index into mImgList, which was
                        // built from the same image list in the same order.
                        previewImage(mImgList, position);
                    }
                });
            }
        }

        // A purchase type of "1" makes the buy text open the purchase link in the common web view
        // screen; showNativeView installs the same listener when it shows tv_buy.
        if (mTopicBean.getPurchaseType().equals("1")) {
            tv_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModuleManager.gotoWebViewCommonActivity(mContext, mTopicBean.getPurchaseLink(),
                            true, false, false);
                }
            });
        }
        // Add-comment button: guests are asked to log in. Otherwise the target is set to a
        // top-level comment and the popup is shown.
        rl_add_talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ApplicationUtils.getInstance().getUserBean() == null) {
                    CommonDialog.showDialog(mContext,
                            getResources().getString(R.string.topic_login_tip),
                            "", "", "暂不",
                            "马上登录", new DialogInterface() {
                                @Override
                                public void invoke(Object... args) {

                                }
                            },
                            new DialogInterface() {
                                @Override
                                public void invoke(Object... args) {
                                    ModuleManager.gotoLoginActivity(mContext);

                                }
                            });
                } else {
                    // An empty draft discards the popup so it is rebuilt with the plain comment
                    // hint. A non-empty draft keeps the popup and its text, along with the hint it
                    // was built with.
                    if (editText != null && TextUtils.isEmpty(editText.getText().toString().trim())) {
                        mPopWindow = null;
                    }
                    setTalkParams(0, "", "", "");
                    showPopupWindow();
                }


            }
        });
        rcl_talk_list.setLayoutManager(new LinearLayoutManager(this));
        mTalkItemAdapter = new TalkItemAdapter(this, uiHandler, rcl_talk_list);
        rcl_talk_list.setAdapter(mTalkItemAdapter);
        // Tapping a comment row: guests are asked to log in; the comment's own author is offered
        // deletion with type "1"; anyone else opens a type 1 reply to that comment and its author.
        mTalkItemAdapter.setOnItemClickLitener(new TalkItemAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, final int position) {
                if (ApplicationUtils.getInstance().getUserBean() == null) {
                    CommonDialog.showDialog(mContext,
                            getResources().getString(R.string.topic_login_tip),
                            "", "", "暂不",
                            "马上登录", new DialogInterface() {
                                @Override
                                public void invoke(Object... args) {

                                }
                            },
                            new DialogInterface() {
                                @Override
                                public void invoke(Object... args) {
                                    ModuleManager.gotoLoginActivity(mContext);

                                }
                            });
                } else {
                    if (ApplicationUtils.getInstance().getUserBean().custNum
                            .equals(mCommentBeans.get(position).getUserId())) {
                        CommonDialog.showDialog(mContext,
                                getResources().getString(R.string.topic_detail_delete_talk_tip),
                                "", "", "取消",
                                "确定", new DialogInterface() {
                                    @Override
                                    public void invoke(Object... args) {

                                    }
                                },
                                new DialogInterface() {
                                    @Override
                                    public void invoke(Object... args) {
                                        deleteTalkRequest(mCommentBeans.get(position)
                                                .getCommentId(), "1");
                                    }
                                });
                        return;
                    }
                    mPopWindow = null;
                    setTalkParams(1, mCommentBeans.get(position).getCommentId(),
                            mCommentBeans.get(position).getUserId(),
                            mCommentBeans.get(position).getUserName());
                    showPopupWindow();
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Loads the first comment page; this is the only automatic comment request after the
        // detail arrives.
        doRefresh();
    }

    /**
     * Posting defers the scroll to the next message loop pass, after pending layout, so the
     * WebView's height is measured; scrolling to that height moves past the web body.
     */
    private void doScroll() {
        scl_body.post(new Runnable() {
            @Override
            public void run() {
                scl_body.smoothScrollTo(0, wv_topic_content.getHeight());
            }
        });
    }

    /**
     * Applies one comment page. The empty-state text and the list visibility follow whether this
     * page has comments. The total count is always taken from the response, but the list is
     * cleared and extended only when the page has comments, and on refresh the old rows are
     * replaced. Example: page 2 with 10 rows after 10 already loaded gives 20 rows, which the
     * adapter then receives.
     */
    private void initTopicTalk(TopicTalkRsp reCommentListRsp) {
        if (reCommentListRsp.getData() == null) {
            return;
        }
        if (reCommentListRsp.getData().getComments() == null ||
                reCommentListRsp.getData().getComments().size() == 0) {
            tv_no_talk.setVisibility(View.VISIBLE);
            rcl_talk_list.setVisibility(View.GONE);
            mRefreshLayout.q(false);

        } else {
            tv_no_talk.setVisibility(View.GONE);
            rcl_talk_list.setVisibility(View.VISIBLE);
            mRefreshLayout.q(true);

        }
        List<CommentBean> commentBeans = reCommentListRsp.getData().getComments();
        mTotalTalkCount = reCommentListRsp.getData().getTotalCount();
        if (commentBeans == null || commentBeans.size() == 0) {
            return;
        }
        if (isRefresh) {
            mCommentBeans.clear();
        }
        mCommentBeans.addAll(commentBeans);
        //刷新adapter
        mTalkItemAdapter.setData(mCommentBeans);
    }

    /**
     * Stores the bean and copies its type, author and image-type fields before calling the
     * overload, which reads those fields; a null response or null data leaves the screen
     * untouched.
     */
    private void initTopicData(TopicDetailRsp topicDetailRsp) {
        if (topicDetailRsp == null || topicDetailRsp.getData() == null) {
            return;
        }
        mTopicBean = topicDetailRsp.getData();
        mTopicType = mTopicBean.getTopicType();
        mTopicUserId = mTopicBean.getUserId();
        mTopicImgSize = mTopicBean.getType();
        initTopicData();
    }

    /**
     * 获取topic详情的网络请求
     */
    private void getTopicDetailRequest() {
        // Without a network the request is not made; the progress dialog is hidden and message 1
        // shows the toast.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            hideProgressDialog();
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }
        // Only a launch from a notice asks for the detail with type "1"; every other launch sends
        // an empty type.
        String type = "";
        if ("notice".equals(from)) {
            type = "1";
        }
        mQueryTopicDetailTask = new QueryTopicDetailTask(mTopicId, type);
        // Every task in this file except deletion is configured with mode 2 and an empty body;
        // deletion uses mode 6 with a JSON body.
        mQueryTopicDetailTask.setHeadersTypeAndParamBody(2, "");
        mQueryTopicDetailTask.setOnResultListener(new SuningNetTask
                .OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // The status layout is switched directly inside this callback, while toasts and
                // content filling go through uiHandler. A success with code "0" and a topic id
                // shows the content; a blank topic id means the topic is gone, so the no-data
                // layout is shown with that text and the screen closes.
                if (null != result && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        TopicDetailRsp topicDetailRsp = new Gson().fromJson(data, TopicDetailRsp.class);
                        if (topicDetailRsp == null) {
                            mStatusSwitchLayout.showFailureLayout();
                            HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                        } else if ("0".equals(topicDetailRsp.getCode())) {
                            // A response with code "0" but no data throws here, and the catch
                            // below shows the same deleted state and closes the screen.
                            if (StringUtil.isBlank(topicDetailRsp.getData().getTopicId())) {
                                mStatusSwitchLayout.getNoDataBtn().setText("该帖子已被删除");
                                mStatusSwitchLayout.showNoDataLayout();
                                HandlerUtil.sendMessage(uiHandler, 2, "该帖子已被删除");
                                finish();
                                return;
                            }
                            mStatusSwitchLayout.showContentLayout();
                            HandlerUtil.sendMessage(uiHandler, 33, topicDetailRsp);
                        } else {
                            mStatusSwitchLayout.showFailureLayout();
                            HandlerUtil.sendMessage(uiHandler, 2, topicDetailRsp.getDesc());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mStatusSwitchLayout.getNoDataBtn().setText("该帖子已被删除");
                        mStatusSwitchLayout.showNoDataLayout();
                        HandlerUtil.sendMessage(uiHandler, 2, "该帖子已被删除");
                        finish();
                    }
                } else {
                    mStatusSwitchLayout.showFailureLayout();
                    HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                }
            }
        });
        mQueryTopicDetailTask.execute();

    }


    /**
     * 添加评论
     */
    public void addTopicTalkRequest(String content) {
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }

        CommentTopicTask commentTopicTask = new CommentTopicTask(mTopicBean.getTopicId(), content);
        commentTopicTask.setHeadersTypeAndParamBody(2, "");
        commentTopicTask.setOnResultListener(new SuningNetTask
                .OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (null != result && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        final CommonRsp commonRsp = new Gson().fromJson(data, CommonRsp
                                .class);
                        if (commonRsp == null) {
                            HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                            return;
                        }
                        if (commonRsp.getCode().equals("0")) {
                            HandlerUtil.sendMessage(uiHandler, 7, "");
                        } else {
                            HandlerUtil.sendMessage(uiHandler, 2, commonRsp.getDesc());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                    }

                } else {
                    HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                }
            }
        });
        commentTopicTask.execute();
    }

    /**
     * 添加回复
     */
    public void addReTalkRequest(String commonId, String type, String toUserId, String content) {
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }

        ReplyCommentTopicTask commentTopicTask = new ReplyCommentTopicTask(commonId, type, toUserId, content);
        commentTopicTask.setHeadersTypeAndParamBody(2, "");
        commentTopicTask.setOnResultListener(new SuningNetTask
                .OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (null != result && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        final CommonRsp commonRsp = new Gson().fromJson(data, CommonRsp
                                .class);
                        if (commonRsp == null) {
                            HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                            return;
                        }
                        if (commonRsp.getCode().equals("0")) {
                            HandlerUtil.sendMessage(uiHandler, 7, "");
                        } else {
                            HandlerUtil.sendMessage(uiHandler, 2, commonRsp.getDesc());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                    }

                } else {
                    HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                }
            }
        });
        commentTopicTask.execute();
    }

    /**
     * 删除评论或回复
     */
    private void deleteTalkRequest(String commentId, String type) {
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }

        DeleteTalkTask deleteTalkTask = new DeleteTalkTask();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", commentId);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        deleteTalkTask.setHeadersTypeAndParamBody(6, jsonObject.toString());
        deleteTalkTask.setOnResultListener(new SuningNetTask
                .OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (null != result && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        final CommonRsp commonRsp = new Gson().fromJson(data, CommonRsp
                                .class);
                        if (commonRsp == null) {
                            HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                            return;
                        }
                        if (commonRsp.getCode().equals("0")) {
                            HandlerUtil.sendMessage(uiHandler, 38, "");
                        } else {
                            HandlerUtil.sendMessage(uiHandler, 2, commonRsp.getDesc());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        deleteTalkTask.execute();
    }


    /**
     * Must run before showPopupWindow. A rebuilt popup reads toUserName for its hint, and the send
     * button reads type, commonId and toUserId when it is tapped, so a reused popup sends to the
     * target set most recently.
     */
    private void setTalkParams(int type, String commonId, String toUserId, String toUserName) {
        this.type = type;
        this.commonId = commonId;
        this.toUserId = toUserId;
        this.toUserName = toUserName;
    }

    /**
     * Inflates fresh popup content each time it is called, setting the hint from toUserName, and
     * wires the send button to the request chosen by type.
     */
    private void initPopContentView() {
        contentView = LayoutInflater.from(this).inflate(R.layout.topic_detail_pup_edit, null);

        editText = contentView
                .findViewById(R.id.topic_detail_talk_edit);
        if (!TextUtils.isEmpty(toUserName)) {
            editText.setHint("回复:" + toUserName);
        } else {
            editText.setHint("发表评论");
        }
        sendText = contentView
                .findViewById(R.id.topic_detail_talk_send);
        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is checked on the trimmed text, but the untrimmed text is what gets
                // sent.
                String content = editText.getText().toString();
                if (TextUtils.isEmpty(content.trim())) {
                    ToastUtil.showToast(TopicDetailActivity.this, "请输入评论内容", 1000);
                    return;
                }
                if (type == 0) {
                    addTopicTalkRequest(content);
                } else {
                    addReTalkRequest(commonId, String.valueOf(type), toUserId, content);
                }
                // After sending, the popup is dismissed, the text cleared and the keyboard hidden;
                // nulling mPopWindow makes the next open build new content.
                disMissPopupWindow();
                editText.setText("");
                hideKeyboard(editText);
                mPopWindow = null;
            }
        });

    }

    /**
     * 弹出popupwindow
     */
    @SuppressLint({"WrongConstant"})
    private void showPopupWindow() {
        // A popup that already exists is shown again with its content and draft; otherwise it is
        // built with the current target's hint. In both cases it is placed at the bottom of the
        // screen and the keyboard is requested.
        if (mPopWindow != null) {
            View rootView = LayoutInflater.from(this).inflate(R.layout.topic_activity_detail, null);// 这里是位置显示方式,在屏幕的底部
            mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            showKeyboard();
        } else {
            initPopContentView();
            // The popup is created focusable so its EditText can take keyboard input.
            mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置背景
            mPopWindow.setOutsideTouchable(true);
            mPopWindow.setTouchable(true);
            // The second setSoftInputMode call replaces this value, so the adjust-resize mode is
            // the one in effect.
            mPopWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
            mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            View rootView = LayoutInflater.from(this).inflate(R.layout.topic_activity_detail, null);// 这里是位置显示方式,在屏幕的底部
            mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            showKeyboard();
        }
    }

    /**
     * 显示键盘，在popupwindow show 后调用
     */
    private void showKeyboard() {
        // The 100 ms delay lets the popup appear before the keyboard is toggled and the EditText
        // requests focus. The runnable also stores the input manager that hideKeyboard uses later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
                if (editText != null) {
                    editText.requestFocus();
                }
            }
        }, 100);
    }

    /**
     * Hides the keyboard for the given view's window only while the input method is active.
     */
    private void hideKeyboard(View view) {
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void disMissPopupWindow() {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    /**
     * 分享action
     */
    private void goShare() {
        ShareBean shareBean = new ShareBean();
        shareBean.setWebPageUrl(mTopicBean.getShareUrl());
        shareBean.setShareTitle(mTopicBean.getTopicTiltle());
        shareBean.setShareContent(mTopicBean.getTopicAbstract());
        if (mTopicImgSize != 0) {
            shareBean.setShareImgUrl(mTopicBean.getImages().get(0).getImageUrl());
        }
        ModuleManager.gotoShareActivity(mContext, shareBean);
        overridePendingTransition(0, 0);
    }


    /**
     * The owner's more button ends here, and only shows a tip message.
     */
    private void showMenuWindow(View view) {
        TipToast.tip("该功能已经删除！！");
    }

    /**
     * Praises ("1") or un-praises ("-1") the comment with this id. A "0" code posts message 37,
     * which toggles the row at TopicUtil.praisePosition; another code shows the server's desc, and
     * an unsuccessful result posts nothing.
     */
    public void praiseTalkRequest(String commentId, String type) {
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }

        PraiseTalkTask praiseTalkTask = new PraiseTalkTask(commentId, type);
        praiseTalkTask.setHeadersTypeAndParamBody(2, "");
        praiseTalkTask.setOnResultListener(new SuningNetTask
                .OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (null != result && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        final CommonRsp commonRsp = new Gson().fromJson(data, CommonRsp
                                .class);
                        if (commonRsp == null) {
                            HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                            return;
                        }
                        if (commonRsp.getCode().equals("0")) {
                            HandlerUtil.sendMessage(uiHandler, 37, "");
                        } else {
                            HandlerUtil.sendMessage(uiHandler, 2, commonRsp.getDesc());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        praiseTalkTask.execute();
    }


    /**
     * Only called with "1" from the praise button, which has already been made unclickable. Every
     * exit path makes it clickable again: here when there is no network, or at the top of the
     * callback. A "0" code posts message 6 to flip the count and icon.
     */
    public void praiseTopicRequest(String type) {
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            ll_praise.setClickable(true);
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }

        PraiseTopicTask praiseTopicTask = new PraiseTopicTask(mTopicBean.getTopicId(), type);
        praiseTopicTask.setHeadersTypeAndParamBody(2, "");
        praiseTopicTask.setOnResultListener(new SuningNetTask
                .OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Re-enabled on any result, before the body is parsed.
                ll_praise.setClickable(true);
                if (null != result && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        final CommonRsp commonRsp = new Gson().fromJson(data, CommonRsp
                                .class);
                        if (commonRsp == null) {
                            HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                            return;
                        }
                        if (commonRsp.getCode().equals("0")) {
                            HandlerUtil.sendMessage(uiHandler, 6, "");
                        } else {
                            HandlerUtil.sendMessage(uiHandler, 2, commonRsp.getDesc());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        praiseTopicTask.execute();
    }

    /**
     * 分页查询评论
     */
    public void requestBbsTalkInfo() {
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }
        // Paging only makes sense once the topic id is known; before that the call does nothing.
        if (mTopicBean == null) {
            return;
        }

        QueryCommentTask queryCommentTask = new QueryCommentTask(mTopicBean.getTopicId(), mPageIndex, PAGECOUNT, mLoadTime);
        queryCommentTask.setHeadersTypeAndParamBody(2, "");
        queryCommentTask.setOnResultListener(new SuningNetTask
                .OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (null != result && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        final TopicTalkRsp topicTalkRsp = new Gson().fromJson(data, TopicTalkRsp
                                .class);
                        if (topicTalkRsp == null) {
                            HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                            onTalkPageFailed();
                            return;
                        }
                        if (topicTalkRsp.getCode().equals("0")) {
                            HandlerUtil.sendMessage(uiHandler, 3, topicTalkRsp);
                        } else {
                            HandlerUtil.sendMessage(uiHandler, 2, topicTalkRsp.getDesc());
                            onTalkPageFailed();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onTalkPageFailed();
                    }
                } else {
                    onTalkPageFailed();
                }
            }
        });
        queryCommentTask.execute();
    }

    /**
     * Ends the indicator that started the request. For a failed load-more it also steps mPageIndex
     * back, so the next load-more asks for the same page again.
     */
    private void onTalkPageFailed() {
        if (isRefresh) {
            doFinishRefresh();
        } else {
            mPageIndex = mPageIndex - 1;
            doFinishLoadMore();
        }
    }

    /**
     * Reveals the native header views. It is called in native mode, when a web page finishes
     * loading, and when WebView progress reaches 100. Purchase type "1" swaps the category text
     * for the buy text.
     */
    public void showNativeView() {
        hideProgressDialog();
        ll_topic_content.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        iv_head_pic.setVisibility(View.VISIBLE);
        tv_nick_name.setVisibility(View.VISIBLE);
        tv_time.setVisibility(View.VISIBLE);
        if (mTopicBean.getPurchaseType().equals("1")) {
            tv_buy.setVisibility(View.VISIBLE);
            tv_type.setVisibility(View.GONE);
            tv_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModuleManager.gotoWebViewCommonActivity(mContext, mTopicBean.getPurchaseLink(),
                            true, false, false);
                }
            });
        } else {
            tv_buy.setVisibility(View.GONE);
            tv_type.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the header's space reserved while a web page is loading.
     */
    private void hideNatvieView() {
        ll_topic_content.setVisibility(View.INVISIBLE);
        tv_title.setVisibility(View.INVISIBLE);
        tv_type.setVisibility(View.INVISIBLE);
        iv_head_pic.setVisibility(View.INVISIBLE);
        tv_nick_name.setVisibility(View.INVISIBLE);
        tv_time.setVisibility(View.INVISIBLE);
    }


    /**
     * The first onPageFinished belongs to the inline placeholder page and triggers the real load;
     * every later start hides the native header and every later finish shows it again.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            LogX.e(TAG, "onPageFinished" + url);
            if (!isLoad) {
                wv_topic_content.loadUrl(loadUrl);
                isLoad = true;
            } else {
                showNativeView();
            }
            super.onPageFinished(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogX.e(TAG, "onPageStarted" + url);
            // Recorded on every page start, including navigations inside the WebView, so the
            // JavaScript bridge checks always compare against the page currently loading.
            mPageUrl = url;
            hideNatvieView();
            super.onPageStarted(view, url, favicon);
        }

        // The default implementation returns false, so the WebView follows links itself and each
        // new page goes through onPageStarted.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    /**
     * Progress 0 hides the native header and progress 100 shows it again, matching the page start
     * and finish callbacks.
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogX.e(TAG, "newProgress==>>" + newProgress);
            if (newProgress == 0) {
                hideNatvieView();
            } else if (newProgress == 100) {
                showNativeView();
            }
        }
    };

    /**
     * True only when the current page and loadUrl have the same scheme and host, compared without
     * regard to case; path, query and port are ignored. mPageUrl is read once into a local so both
     * checks use the same value. An empty URL on either side, or a page without a host or scheme,
     * gives false.
     */
    private boolean isFromTopicPage() {
        String pageUrl = mPageUrl;
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(loadUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri topic = Uri.parse(loadUrl);
        return page.getHost() != null
                && page.getHost().equalsIgnoreCase(topic.getHost())
                && page.getScheme() != null
                && page.getScheme().equalsIgnoreCase(topic.getScheme());
    }

    /**
     * Called by page script on the WebView's bridge thread; opens the given URL in the common web
     * view screen only when the current page passes isFromTopicPage.
     */
    @JavascriptInterface
    public void goNewWebView(String url) {
        if (!isFromTopicPage()) {
            return;
        }
        ModuleManager.gotoWebViewCommonActivity(mContext, url, true, false, false);
    }

    /**
     * Called by page script with an array of photo URLs and a start index; after the page check,
     * the array is copied into a list for the preview screen, and the index is passed on as given.
     */
    @JavascriptInterface
    public void viewPhoto(String[] photos, int postion) {
        if (!isFromTopicPage()) {
            return;
        }
        ArrayList<String> photo = new ArrayList<String>();
        for (int i = 0; i < photos.length; i++) {
            photo.add(photos[i]);
        }
        previewImage(photo, postion);
    }

    /**
     * Opens the image preview screen with the list and the index of the picture to show first.
     */
    private void previewImage(ArrayList<String> list, int postion) {
        ModuleManager.gotoPreviewDeleteImageActivity(0, postion, false, list);
    }

}
