/*
 * Shows one community topic passed in the launching intent: its article page in a WebView placed
 * as the list header, a paged comment list below it, and a bottom bar for drafts, comment count
 * and praise. onCreate runs initData, which reads the topic, builds share info and registers a
 * broadcast receiver, then initView, which builds the views and, when online, queries topic
 * details and the first comment page. Each of the three network requests is told apart in its
 * listener by task id (0 praise, 1 comments, 2 details), parsed with Gson, and treated as
 * successful only on response code "0". Paging state (pageIndex, noMoreData, isComment) is shared
 * between loadingMore, getCommentList and DataChangeReceiver, which restarts paging when a new
 * comment is announced.
 */
package com.mivaro.smarthome.ui.community;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.community.Comment;
import com.mivaro.smarthome.bean.community.CommentList;
import com.mivaro.smarthome.bean.community.CommentListRes;
import com.mivaro.smarthome.bean.community.CommunityDetail;
import com.mivaro.smarthome.bean.community.CommunityDetailRes;
import com.mivaro.smarthome.bean.community.SendPraiseRes;
import com.mivaro.smarthome.bean.community.ShareBean;
import com.mivaro.smarthome.bean.community.Topic;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.controler.community.PraiseTask;
import com.mivaro.smarthome.controler.community.QueryCommentListTask;
import com.mivaro.smarthome.controler.community.QueryDetailTask;
import com.mivaro.smarthome.utils.StateInfoUtil;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.CommentDraft;
import com.mivaro.smarthome.ui.community.share.ShareActivity;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.ui.webview.WebViewCommonActivity;
import com.mivaro.smarthome.ui.webview.WebViewUtil;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.view.pulltorefresh.ILoadingLayout;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshListView;
import com.mivaro.tools.SNInstrumentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the click listener for the title bar, header buttons and bottom bar; onClick
 * dispatches on the clicked view's id.
 */
public class CommunityDetailActivity extends SmartHomeBaseActivity implements View.OnClickListener {
    private static final String LOG_TAG = CommunityDetailActivity.class.getSimpleName();
    private Context mContext;
    private Intent mIntent;

    private WebView mWebView;

    private TextView mDraftTipView;
    private TextView mDraftContentView;

    private TextView mCommentCountView;

    private TextView mPraiseCountView;

    private PullToRefreshListView mPullToRefreshListView;
    private ListView mCommentListView;
    private CommentListAdapter mCommentAdapter;

    private LoadView mLoadView;

    private Topic mTopic;
    /**
     * Message code that mWebViewHandler acts on; messages with any other what value are ignored.
     */
    private static final int SUCCEED = 546;
    private TextView mPraisePlusView;
    private ImageView mPraiseImageView;

    /**
     * 1-based index of the comment page to request; loadingMore increments it and
     * DataChangeReceiver resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * Page size sent with each request, and the threshold for the last page: a reply with fewer
     * comments than this ends paging.
     */
    private int pageCount = 10;

    /**
     * Set when praise is tapped while logged out, so onResume can send the praise once after the
     * login screen returns a user.
     */
    private boolean isForPraiseLogin;
    /**
     * Set by DataChangeReceiver so the next comment reply replaces the list instead of appending
     * to it and scrolls to the comments.
     */
    private boolean isComment;

    /**
     * True once a short page arrives; loadingMore then ends the pull without requesting.
     */
    private boolean noMoreData;
    private DataChangeReceiver mDataChangeReceiver;
    private ShareBean mShareBean;

    /**
     * Created during activity construction on the main thread, so the page load in handleMessage
     * runs there even though postData sends from a worker thread.
     */
    private Handler mWebViewHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SUCCEED) {
                SNInstrumentation.loadUrl(mWebView, mTopic.getTopicUrl());
            }
        }
    };

    /**
     * Hides the loading overlay shown in initView once the article page finishes loading.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            mLoadView.hideLoadView();
        }
    };

    /**
     * 点赞
     */
    private void toPraise(String topicId, String type) {
        // Type "1" is what both callers send. Code "0" raises the shown count and plays the +1
        // animation, "-2" shows an already-praised toast, and any other code a failure toast; a
        // failed result or unparsable body shows nothing.
        PraiseTask task = new PraiseTask(topicId, type);

        Map<String, String> map = new HashMap<String, String>();
        // The current user id goes in a request header, as in the other two requests.
        map.put("userId", StateInfoUtil.getUserId());
        task.setHeadMap(map);

        // The listener checks this id to be sure the result belongs to the praise request.
        task.setId(0);
        task.setHeadersTypeAndParamBody(4,
                null);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (task == null) {
                    return;
                }

                if (task.getId() == 0) {
                    if (result != null && result.isSuccess()) {

                        SendPraiseRes bean = null;

                        try {
                            // String.valueOf turns null data into "null", which Gson parses to a
                            // null bean, so the method returns quietly.
                            String json = String.valueOf(result.getData());
                            bean = new Gson().fromJson(json, SendPraiseRes.class);

                        } catch (Exception e) {
                            LogX.e(LOG_TAG, String.valueOf(e));
                        }

                        if (bean == null) {
                            return;
                        }

                        String code = bean.getCode();

                        if ("0".equals(code)) {
                            // The shown count is the topic's stored count plus one, e.g. "12"
                            // shows 13; mTopic's own count is not changed here.
                            mPraiseCountView.setText(String.valueOf((CommonUtils.parseIntByString(mTopic
                                    .getPraiseCount()) + 1)));

                            startPraise(mPraisePlusView);

                        } else if ("-2".equals(code)) {
                            Toast.makeText(mContext, "已经赞过喽~", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(mContext, "点赞失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * 获取评论列表
     */
    private void getCommentList(String topicId) {
        // Requests page pageIndex with pageCount items; every reply path ends the pull refresh and
        // sets the pull mode, so paging state stays consistent whatever the outcome.
        QueryCommentListTask task = new QueryCommentListTask(topicId, pageIndex, pageCount);

        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", StateInfoUtil.getUserId());
        task.setHeadMap(map);

        task.setId(1);
        task.setHeadersTypeAndParamBody(4,
                null);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Runs first so the footer leaves its refreshing state even on failure.
                mPullToRefreshListView.onRefreshComplete();

                if (task != null && 1 == task.getId() && result != null && result.isSuccess()) {

                    CommentListRes res = null;

                    try {
                        String json = String.valueOf(result.getData());
                        res = new Gson().fromJson(json, CommentListRes.class);

                    } catch (Exception e) {
                        LogX.e(LOG_TAG, String.valueOf(e));
                    }

                    if (res != null && "0".equals(res.getCode())) {
                        CommentList data = res.getData();

                        if (data != null) {
                            List<Comment> list = data.getComments();

                            // A null list counts as zero items, which also ends paging.
                            int size = list != null ? list.size() : 0;
                            // Example with pageCount 10: 7 items means the last page, so pulling
                            // is disabled; 10 items keep pull-from-end for another page, and if
                            // that next page is empty paging stops then.
                            if (size < pageCount) {
                                noMoreData = true;
                                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

                            } else {
                                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            }

                            // After a new-comment broadcast pageIndex is back at 1, so the adapter
                            // is emptied and refilled with the first page instead of appending a
                            // duplicate.
                            if (isComment) {
                                isComment = false;

                                mCommentAdapter.clear();
                                mCommentAdapter.addList(list);
                                mCommentAdapter.notifyDataSetChanged();
                                // Posted so the selection runs after the list has taken in the new
                                // data; position 2 is the same one the comment count button jumps
                                // to.
                                new Handler().post(new Runnable() {

                                    @Override
                                    public void run() {
                                        mCommentListView.setSelection(2);
                                    }
                                });

                            } else {
                                // Normal paging appends the page under the earlier ones.
                                mCommentAdapter.addList(list);
                                mCommentAdapter.notifyDataSetChanged();
                            }

                        } else {
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }

                    } else {
                        // A non-"0" or unparsable reply switches the footer text to the no-more
                        // label and stops paging.
                        updateFooterView(false);

                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }

                } else {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }

        });
        task.execute();
    }

    /**
     * 具体帖子信息;
     */
    private void initPraiseAndComment(String topicId) {
        // Refreshes praised state and counts on both mTopic and the bottom-bar labels. Only a code
        // "0" reply with data changes anything, and the praise icon is only ever switched to the
        // praised image, never back.
        QueryDetailTask task = new QueryDetailTask(topicId);


        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", StateInfoUtil.getUserId());
        task.setHeadMap(map);

        task.setId(2);
        task.setHeadersTypeAndParamBody(4, null);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (task == null) {
                    return;
                }

                if (2 == task.getId()) {
                    if (result != null && result.isSuccess()) {
                        CommunityDetailRes res = null;

                        try {
                            String json = String.valueOf(result.getData());
                            res = new Gson().fromJson(json, CommunityDetailRes.class);

                        } catch (Exception e) {
                            LogX.e(LOG_TAG, String.valueOf(e));
                        }

                        if (res == null) {
                            return;
                        }

                        if ("0".equals(res.getCode())) {
                            CommunityDetail data = res.getData();

                            if (data != null) {
                                boolean praise = data.isPraise();
                                mTopic.setPraise(praise);

                                if (praise) {
                                    mPraiseImageView
                                            .setBackgroundResource(R.drawable.icon_community_detail_praise_success);
                                }

                                String praiseCount = data.getPraiseCount();
                                mTopic.setPraiseCount(praiseCount);
                                mPraiseCountView.setText(praiseCount);

                                String commentCount = data.getCommentCount();
                                mTopic.setCommentCount(commentCount);
                                mCommentCountView.setText(commentCount);
                            }
                        }
                    }
                }
            }

        });
        task.execute();
    }

    /**
     * Without a "topic" extra this returns before share info and the receiver are created, leaving
     * both null.
     */
    private void initData() {
        mContext = this;

        mIntent = getIntent();
        if (mIntent != null) {
            mTopic = (Topic) mIntent.getSerializableExtra("topic");
        }

        if (mTopic == null) {
            return;
        }

        mShareBean = new ShareBean();
        mShareBean.setWebPageUrl(mTopic.getShareUrl());
        mShareBean.setShareTitle(mTopic.getTopicTiltle());
        mShareBean.setShareContent(mTopic.getTopicAbstract());

        // The share image is the first topic image's URL, or null when there are no images or the
        // first entry is null.
        String imgUrl = null;
        List<Topic.Image> list = mTopic.getImages();
        if(list != null && list.size() > 0) {
            Topic.Image image = list.get(0);
            if(image != null) {
                imgUrl = image.getImageUrl();
            }
        } 
        mShareBean.setShareImgUrl(imgUrl);
        
        mDataChangeReceiver = new DataChangeReceiver();
        IntentFilter filter = new IntentFilter();
        // The receiver listens for the "change" action and is unregistered in onDestroy.
        filter.addAction("change");
        registerReceiver(mDataChangeReceiver, filter);
    }

    /**
     * The worker thread only sends SUCCEED to mWebViewHandler; the page itself is loaded on the
     * handler's thread.
     */
    private void postData() {
        try {
            new Thread() {
                @Override
                public void run() {
                    // 通知主线程加载文章页面
                    Message msg = mWebViewHandler.obtainMessage();
                    msg.what = SUCCEED;
                    mWebViewHandler.sendMessage(msg);
                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pull-up handler: offline shows a toast and ends the pull, a finished list just ends it, and
     * otherwise pageIndex is raised before the request, e.g. from 1 to 2.
     */
    private void loadingMore() {
        if (!UIHelper.isNetworkConnected(mContext)) {
            mPullToRefreshListView.onRefreshComplete();
            Toast.makeText(mContext, getResources().getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();

        } else if (noMoreData) {
            mPullToRefreshListView.onRefreshComplete();

        } else {
            pageIndex++;
            getCommentList(mTopic.getTopicId());
        }
    }
    
    /**
     * true sets the refreshing label and spinner icon on all three footer states; false sets the
     * no-more text and removes the icon. initView calls it with true, and an error reply calls it
     * with false.
     */
    private void updateFooterView(boolean isCommentCount) {
        ILoadingLayout endLabel = mPullToRefreshListView.getLoadingLayoutProxy(false, true);

        if (isCommentCount) {
            endLabel.setPullLabel(getResources().getString(R.string.pull_to_refresh_refreshing_label));
            endLabel.setRefreshingLabel(getResources().getString(R.string.pull_to_refresh_refreshing_label));
            endLabel.setReleaseLabel(getResources().getString(R.string.pull_to_refresh_refreshing_label));

            Drawable loadingImage = new BitmapDrawable(mContext.getResources(),
                    BitmapFactory.decodeResource(mContext.getResources(), R.drawable.loading_icon));
            endLabel.setLoadingDrawable(loadingImage);

        } else {
            endLabel.setPullLabel(getResources().getString(R.string.txt_no_more));
            endLabel.setRefreshingLabel(getResources().getString(R.string.txt_no_more));
            endLabel.setReleaseLabel(getResources().getString(R.string.txt_no_more));
            endLabel.setLoadingDrawable(null);
        }
    }

    /**
     * Reads mTopic throughout, so initData must have found a topic. The header is added before
     * setAdapter, as ListView requires on older platform versions.
     */
    private void initView() {
        RelativeLayout titleParent = (RelativeLayout) findViewById(R.id.title_parent);
        titleParent.setOnClickListener(this);

        ImageView btnLeft = (ImageView) findViewById(R.id.btn_left);
        btnLeft.setOnClickListener(this);
        ImageView btnRight = (ImageView) findViewById(R.id.btn_right);
        btnRight.setOnClickListener(this);

        RelativeLayout rlLoading = (RelativeLayout) findViewById(R.id.body_parent);
        mLoadView = new LoadView(mContext, rlLoading, true);
        mLoadView.displayLoadView();

        View header = LayoutInflater.from(mContext).inflate(R.layout.view_community_detail_above, null);

        TextView detailTitle = (TextView) header.findViewById(R.id.detail_title);
        detailTitle.setText(mTopic.getTopicTiltle());

        TextView detailTitleLeft = (TextView) header.findViewById(R.id.detail_title_left);
        String topicSource = mTopic.getTopicSource();
        // An empty source shows the default label; one longer than six characters is cut, e.g. an
        // 8-character source becomes its first six plus "...".
        if (TextUtils.isEmpty(topicSource)) {
            topicSource = "原创";

        } else if (topicSource.length() > 6) {
            topicSource = topicSource.substring(0, 6) + "...";
        }
        detailTitleLeft.setText(DateUtil.convert(mTopic.getCreateTime()) + " " + topicSource);

        Button detailTitleRight = (Button) header.findViewById(R.id.detail_title_right);
        detailTitleRight.setOnClickListener(this);
        String purchaseType = mTopic.getPurchaseType();
        // Type "1" shows the price formatted with "##0.0", or only the buy label when the price is
        // above 990000; type "2" hides the button; other values leave it as laid out.
        if ("1".equals(purchaseType)) {
            float price = CommonUtils.getFloat(mTopic.getPrice(), "##0.0");
            if(price > 990000.00f) {
                detailTitleRight.setText("购买");
            } else {
                detailTitleRight.setText("¥" + price + " 购买");
            }

        } else if ("2".equals(purchaseType)) {
            detailTitleRight.setVisibility(View.GONE);
        }

        // 文章，单品详情：
        mWebView = WebViewUtil.getInstance().initWebView((WebView) header.findViewById(R.id.community_detail));
        mWebView.setWebViewClient(mWebViewClient);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.comment_list);
        // Only pull-up does work; pull-down is left empty.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadingMore();
            }
        });
        updateFooterView(true);

        mCommentListView = mPullToRefreshListView.getRefreshableView();
        mCommentListView.addHeaderView(header);

        mCommentAdapter = new CommentListAdapter(mContext);
        mCommentListView.setAdapter(mCommentAdapter);



        LinearLayout draftParent = (LinearLayout) findViewById(R.id.draft_parent);
        draftParent.setOnClickListener(this);

        mDraftTipView = (TextView) findViewById(R.id.default_draft_tip);
        mDraftContentView = (TextView) findViewById(R.id.default_hint_text);

        LinearLayout commentParent = (LinearLayout) findViewById(R.id.comment_count_parent);
        commentParent.setOnClickListener(this);

        mCommentCountView = (TextView) findViewById(R.id.comment_count);

        LinearLayout praiseParent = (LinearLayout) findViewById(R.id.praise_count_parent);
        praiseParent.setOnClickListener(this);

        mPraisePlusView = (TextView) findViewById(R.id.praise_plus_one);

        mPraiseImageView = (ImageView) findViewById(R.id.praise_image);
        // Initial praised state comes from the topic in the intent; the detail query may switch
        // the icon later.
        if (mTopic.isPraise()) {
            mPraiseImageView.setBackgroundResource(R.drawable.icon_community_detail_praise_success);
        }

        mPraiseCountView = (TextView) findViewById(R.id.praise_count);

        // 获取webView的设置
        WebSettings settings = WebViewUtil.getInstance().initWebSettings((Activity) mContext, mWebView);

        // Offline, the page is loaded cache-first and no detail or comment requests are made;
        // online, the cache is bypassed and both queries run. The page load is posted in both
        // cases.
        if (!UIHelper.isNetworkConnected(mContext)) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            postData();

        } else {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            postData();

            initPraiseAndComment(mTopic.getTopicId());

            getCommentList(mTopic.getTopicId());
        }
    }

    /**
     * Fades the view from 1.0 to 0.3 alpha and moves it up 50 pixels over 1000 ms; it is visible
     * only while the animation runs, and at the end the praise icon switches to the praised image.
     */
    private void startPraise(final View view) {
        AnimationSet animationSet = new AnimationSet(true);

        AlphaAnimation al = new AlphaAnimation(1.0f, 0.3f);
        TranslateAnimation ts = new TranslateAnimation(0, 0, 0, -50);

        animationSet.setDuration(1000);
        animationSet.addAnimation(al);
        animationSet.addAnimation(ts);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);

                mPraiseImageView.setBackgroundResource(R.drawable.icon_community_detail_praise_success);
            }
        });
        view.startAnimation(animationSet);
    }

    /**
     * Steps back through the WebView's history first and closes the activity only when there is
     * none; shared by the back key and the left title button.
     */
    private void goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();

        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.title_parent) {
            // Scrolls to the top only when CommonUtils.isFastDoubleClick reports true.
            if (CommonUtils.isFastDoubleClick()) {
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        mCommentListView.setSelection(0);
                    }
                });
            }

        } else if (resId == R.id.btn_left) {
            goBack();

        } else if (resId == R.id.btn_right) {
            // Passes the share info built in initData, with no transition animation.
            mIntent = new Intent(CommunityDetailActivity.this, ShareActivity.class);
            mIntent.putExtra("shareContent", mShareBean);
            startActivity(mIntent);
            overridePendingTransition(0, 0);

        } else if (resId == R.id.detail_title_right) {
            // With no purchase link the tap does nothing.
            String purchaseLink = mTopic.getPurchaseLink();
            if (TextUtils.isEmpty(purchaseLink)) {
                return;
            }

            mIntent = new Intent(mContext, WebViewCommonActivity.class);
            mIntent.putExtra("url", purchaseLink);
            startActivity(mIntent);

        } else if (resId == R.id.draft_parent) {
            // The bar's current draft text is handed to the publish screen; empty text is sent as
            // a null extra.
            CharSequence text = mDraftContentView.getText();
            String draftContent = null;

            if (!TextUtils.isEmpty(text)) {
                draftContent = text.toString();
            }

            mIntent = new Intent(mContext, CommentPublishActivity.class);
            mIntent.putExtra("topic", mTopic);
            mIntent.putExtra("draftContent", draftContent);
            startActivity(mIntent);

            overridePendingTransition(R.anim.zoommin, R.anim.zoommout);

        } else if (resId == R.id.comment_count_parent) {
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    mCommentListView.setSelection(2);
                }
            });

        } else if (resId == R.id.praise_count_parent) {
            // Offline shows a toast; a logged-in user praises at once; otherwise the flag is set
            // and the login screen opened, and onResume sends the praise afterwards.
            if (!UIHelper.isNetworkConnected(mContext)) {
                Toast.makeText(mContext, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
                return;
            }

            if (ApplicationUtils.getInstance().getUserBean() != null) {
                toPraise(mTopic.getTopicId(), "1");

            } else {
                isForPraiseLogin = true;

                mIntent = new Intent(CommunityDetailActivity.this, LoginManageActivity.class);
                startActivity(mIntent);
            }
        }
    }

    /**
     * initData must run before initView, which reads mTopic and mContext.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_detail);

        initData();

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After 1000 ms, reloads the draft stored under this topic's id: a non-empty draft shows
        // the tip and its text, while an empty or missing draft hides the tip and clears the text.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mTopic != null) {
                    String topicId = mTopic.getTopicId();
                    CommentDraft draft = DbSingleton.getSingleton().getCommentDraftByDraftId(topicId);

                    if (draft != null) {
                        String draftContent = draft.getDraftContent();
                        if (!TextUtils.isEmpty(draftContent)) {
                            mDraftTipView.setVisibility(View.VISIBLE);

                        } else {
                            mDraftTipView.setVisibility(View.GONE);
                        }

                        mDraftContentView.setText(draftContent);

                    } else {
                        mDraftTipView.setVisibility(View.GONE);
                        mDraftContentView.setText("");
                    }
                }
            }
        }, 1000);

        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        // Clears the flag before sending, so the praise is sent only once after a login.
        if (isForPraiseLogin && userBean != null) {
            isForPraiseLogin = false;
            toPraise(mTopic.getTopicId(), "1");
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is null when initData returned without a topic.
        if (mDataChangeReceiver != null) {
            unregisterReceiver(mDataChangeReceiver);
        }
        
        // Destroys the WebView before the base class finishes tearing down the activity.
        mWebView.destroy();
        
        super.onDestroy();
    }

    /**
     * On a broadcast with isComment true, adds one to the comment count, e.g. "4" becomes "5",
     * resets paging and refetches page 1, which getCommentList then uses to replace the list. A
     * false or missing extra only clears the flag.
     */
    private class DataChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            isComment = intent.getBooleanExtra("isComment", false);

            if (isComment) {
                mTopic.setCommentCount(String.valueOf(CommonUtils.parseIntByString(mTopic.getCommentCount()) + 1));
                mCommentCountView.setText(mTopic.getCommentCount());

                noMoreData = false;
                pageIndex = 1;
                getCommentList(mTopic.getTopicId());
            }

        }

    }

}
