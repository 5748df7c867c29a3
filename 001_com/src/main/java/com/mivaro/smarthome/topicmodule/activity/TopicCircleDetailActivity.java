/*
 * Shows one circle topic with its comment thread and lets a signed-in user praise, comment, reply,
 * delete and share. onCreate reads the topic id from the intent, binds the views and requests the
 * detail. A successful response reaches uiHandler as message 33, which stores the TopicItemBean,
 * renders it and then requests the first comment page. Each network callback reports back through
 * uiHandler by message code, and the handler updates views, counters and the comment list. Paging
 * state (mPageIndex, mLoadTime, isRefresh) and the reply target (type, commonId, toUserId,
 * toUserName) are fields shared by the request methods, the handler and the input popup, so they
 * must be set before the request or popup that reads them.
 */
package com.mivaro.smarthome.topicmodule.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.community.ShareBean;
import com.mivaro.smarthome.http.task.QueryTopicCircleDetailTask;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.topicmodule.R;
import com.mivaro.smarthome.topicmodule.adapter.CircleItemAdapter;
import com.mivaro.smarthome.topicmodule.adapter.TalkItemAdapter;
import com.mivaro.smarthome.topicmodule.bean.CategoryBean;
import com.mivaro.smarthome.topicmodule.bean.CommentBean;
import com.mivaro.smarthome.topicmodule.bean.CommonRsp;
import com.mivaro.smarthome.topicmodule.bean.ImageBean;
import com.mivaro.smarthome.topicmodule.bean.ReplyCommentBean;
import com.mivaro.smarthome.topicmodule.bean.TopicDetailRsp;
import com.mivaro.smarthome.topicmodule.bean.TopicItemBean;
import com.mivaro.smarthome.topicmodule.bean.TopicTalkRspForCircle;
import com.mivaro.smarthome.topicmodule.eventbusmodel.RefreshTopicDetailAfterEditEvent;
import com.mivaro.smarthome.topicmodule.eventbusmodel.RefreshTopicListAfterDelEvent;
import com.mivaro.smarthome.topicmodule.eventbusmodel.RefreshTopicListAfterEditEvent;
import com.mivaro.smarthome.topicmodule.task.CommentTopicForCircleTask;
import com.mivaro.smarthome.topicmodule.task.DeleteTalkForCircleTask;
import com.mivaro.smarthome.topicmodule.task.DeleteTopicForCircleTask;
import com.mivaro.smarthome.topicmodule.task.PraiseTalkForCircleTask;
import com.mivaro.smarthome.topicmodule.task.PraiseTopicForCircleTask;
import com.mivaro.smarthome.topicmodule.task.QueryCommentForCircleTask;
import com.mivaro.smarthome.topicmodule.task.ReplyCommentTopicForCircleTask;
import com.mivaro.smarthome.topicmodule.utils.AnimatorUtil;
import com.mivaro.smarthome.topicmodule.utils.GlideAlbumLoader;
import com.mivaro.smarthome.topicmodule.utils.HandlerUtil;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.homemanagermodule.ui.homemaneger.utils.NameLengthFilter;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.utils.fileupload.TopicUtil;
import com.mivaro.smarthome.view.MyGridView;
import com.mivaro.smarthome.view.SmartHomeRefreshHeader;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子详情activity
 */
@Deprecated
public class TopicCircleDetailActivity extends MyBaseActivity implements OnRefreshLoadmoreListener, View.OnClickListener {

    /**
     * Log tag used when each network callback prints the raw response body.
     */
    private static final String TAG = "TopicDetailActivity";

    /**
     * Reused while non-null. Callers set it to null whenever the popup must be rebuilt with a new
     * hint, for example before replying to a different person or after a send.
     */
    private PopupWindow mPopWindow; // 输入框
    /**
     * Created on the first showMenuWindow call and kept for later calls.
     */
    private PopupWindow menuPopup;// 编辑删除框
    /**
     * Assigned only inside showKeyboard's delayed runnable, so hideKeyboard works only after the
     * keyboard has been shown once.
     */
    private InputMethodManager imm; // 软键盘管理
    /**
     * Read by initTopicTalk to choose between clearing and appending, by message 3 to choose which
     * loading state to finish and whether to store mLoadTime, and by onTalkInfoFailed to decide
     * whether to roll back mPageIndex.
     */
    private boolean isRefresh = false; // 当前是否是刷新，true刷新，false加载更多

    private View contentView; // 底部输入框浮层View
    private EditText editText; // 输入框
    private TextView sendText; // 发送按钮

    private TextView tv_nick_name;

    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_type;
    private TextView tv_content;
    private TextView tv_praise_count;
    private TextView tv_buy;
    private TextView tv_no_talk;
    private ImageView iv_head_pic;
    private ImageView iv_1;
    private LinearLayout ll_praise;
    private ImageButton btnRight;
    private ImageView topic_detail_praise_img;
    /**
     * Chooses whether the next tap sends "-1" or "1". initTopicData sets it from the bean, and
     * message 6 flips it after the server accepts the change.
     */
    private boolean isTopicPraise = false; // 帖子是否点赞

    private RelativeLayout rl_add_talk;

    private MyGridView gv_img_list;

    /**
     * The values used are 0 for a comment on the topic, 1 for a reply to a comment and 2 for a
     * reply to a reply. A non-zero value is sent as the request's type string.
     */
    private int type; // 评论或回复标识，0为评论，非0为回复
    private String commonId; // 评论或回复ID
    private String toUserId; // 回复用户Id
    private String toUserName; // 昵称

    private TextView tv_talk_count;
    private TalkItemAdapter mTalkItemAdapter;
    private NestedScrollView scl_body;
    /**
     * Total comment count from the last comment response. onLoadmore stops requesting pages once
     * mCommentBeans holds this many entries.
     */
    private int mTotalTalkCount = 0;
    private LinearLayout topic_detail_talk_ll;
    private LinearLayout ll_content_part;
    private RecyclerView rv_img_list;//主题图片列表

    private LinearLayout ll_topic_content;
    private WebView wv_topic_content;

    /**
     * Time of the last recorded tap on the title. It starts at construction time, so a tap within
     * 800 ms of opening the screen already scrolls to the top.
     */
    private Long mClickTime = System.currentTimeMillis();
    private String mTopicType = ""; //0:富文本，1:普通话题
    private String mTopicUserId = ""; //话题userId
    /**
     * Holds TopicItemBean.getType(), not a byte or pixel size. Zero means no images, so goShare
     * attaches a share image only when the value is non-zero.
     */
    private int mTopicImgSize = 0; //话题图片大小
    private String mTopicId = ""; //话题Id

    /**
     * Empty for the first page. After a refresh it takes the response's time, and that value is
     * passed with each later page request until the next refresh clears it.
     */
    private String mLoadTime = ""; //下拉加载标识

    /**
     * Backing list of the comment adapter. Item click positions and TopicUtil.praisePosition index
     * into it directly.
     */
    private List<CommentBean> mCommentBeans = new ArrayList<>();
    /**
     * initIntentData replaces this with the intent extra, which may be null. It is forwarded as is
     * to TopicEditActivity.
     */
    private List<CategoryBean> mCategoryBeans = new ArrayList<>();
    private RecyclerView rcl_talk_list;

    private RefreshLayout mRefreshLayout; //刷新加载

    private static final int PAGECOUNT = 10; // 评论每页请求10条数据
    /**
     * Starts at 1. doRefresh resets it to 1, doLoadMore increments it, and onTalkInfoFailed takes
     * back an increment whose request failed.
     */
    private int mPageIndex; //评论页数

    //是否编辑了话题，需要更新单独的条目
    public boolean hasEdit = false;
    /**
     * Null until the detail response is handled in message 33. Sharing, comment paging, praising
     * and deleting all read it, so they depend on that message having run first.
     */
    private TopicItemBean mTopicBean;

    /**
     * Opens the category page for this topic's categoryId. It is reached by tapping the category
     * label through onClick.
     */
    private void gotoCircleDetail() {
        Intent mIntent = new Intent(this, CircleDetailActivity.class);
        mIntent.putExtra("categoryId", mTopicBean.getCategoryId());
        startActivity(mIntent);
    }

    /**
     * 跳转动态
     */
    private void gotoUserDetail() {
        // Passes the topic author's userId. The avatar reaches this through onClick.
        Intent mIntent = new Intent(this, CirclePeopleDetailActivity.class);
        mIntent.putExtra("userId", mTopicBean.getUserId());
        startActivity(mIntent);
    }
    
    /**
     * 结束下拉刷新
     */
    private void doFinishRefresh() {
        // The isRefreshing guard lets callers such as onTalkInfoFailed call this without first
        // checking which gesture is active.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.p();
        }
    }

    /**
     * 结束加载更多
     */
    private void doFinishLoadMore() {
        if (mRefreshLayout.l()) {
            mRefreshLayout.f();
        }
    }

    /**
     * 点击标题滚动到顶部
     */
    private void doGoTop() {
        // Reached by a double tap on the title text.
        scl_body.fullScroll(View.FOCUS_UP);
    }
    
    /**
     * 当下拉刷新或自动刷新时，调用此方法
     */
    private void doRefresh() {
        // Starts over with page 1 and an empty load time. isRefresh tells the result handling to
        // replace the list rather than append to it.
        isRefresh = true;
        mPageIndex = 1;
        mLoadTime = "";
        requestBbsTalkInfo();
    }

    /**
     * 加载更多
     */
    private void doLoadMore() {
        // The index is advanced before the request is sent. If the request fails, onTalkInfoFailed
        // moves it back so the same page is requested next time. Example: pages 1 and 2 are
        // loaded, page 3 fails, the index returns to 2, and the next load-more asks for page 3
        // again.
        isRefresh = false;
        mPageIndex++;
        requestBbsTalkInfo();
    }

    /**
     * 评论请求失败：结束刷新或加载，加载更多时退回页数
     */
    private void onTalkInfoFailed() {
        // Only a load-more advanced the index, so only that case is rolled back. A refresh keeps
        // page 1.
        if (!isRefresh) {
            mPageIndex--;
        }
        // Each finishing helper checks its own state first, so calling both is harmless whichever
        // gesture started the request.
        doFinishRefresh();
        doFinishLoadMore();
        // The toast is shown by uiHandler as message 2, which also hides any progress dialog.
        HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
    }

    /**
     * 上滑，直达评论区域
     */
    private void doScroll() {
        // Posted so the scroll runs after layout, when ll_content_part has a measured height.
        // Scrolling by that height lands just below the topic body, at the comment area.
        scl_body.post(new Runnable() {
            @Override
            public void run() {
                scl_body.smoothScrollTo(0, ll_content_part.getHeight());
            }
        });
    }
    
    /**
     * 获取帖子详情，并显示页面
     */
    private void getTopicDetailRequest() {

        // Without a network, the progress dialog opened in onCreate is closed here, and message 1
        // shows the toast.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            hideProgressDialog();
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }

        // Also called from onEvent to reload the topic after it has been edited.
        QueryTopicCircleDetailTask task = new QueryTopicCircleDetailTask(mTopicId);
        task.setHeadersTypeAndParamBody(2, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {

                // A null or unsuccessful result and a null parse all end in the generic message 2
                // toast, with the progress dialog hidden.
                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        TopicDetailRsp rsp = new Gson().fromJson(data, TopicDetailRsp.class);
                        if (rsp == null) {
                            hideProgressDialog();
                            HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                        } else {
                            // Code "0" means success. A success whose data has a blank topicId is
                            // treated as a deleted topic: a toast is shown and the screen closes.
                            if (rsp.getCode().equals("0")) {
                                if(StringUtil.isBlank(rsp.getData().getTopicId())){
                                    HandlerUtil.sendMessage(uiHandler, 2, "该帖子已被删除");
                                    finish();
                                    return;
                                }
                                // Rendering is left to message 33, which also hides the progress
                                // dialog.
                                HandlerUtil.sendMessage(uiHandler, 33, rsp);
                            } else {
                                hideProgressDialog();
                                HandlerUtil.sendMessage(uiHandler, 2, rsp.getDesc());
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while parsing or reading the response fields, such as a
                        // null code or null data, is handled the same way as a deleted topic.
                        e.printStackTrace();
                        HandlerUtil.sendMessage(uiHandler, 2, "该帖子已被删除");
                        finish();
                    }
                } else {
                    hideProgressDialog();
                    HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                }
            }
        });
        task.execute();
    }
    
    /**
     * 跳转分享
     */
    private void goShare() {
        // A blank share URL stops sharing with a toast. Otherwise the title, the abstract and,
        // when the topic has images, the first image URL go into the ShareBean.
        if (StringUtil.isBlank(mTopicBean.getShareUrl())) {
            ToastUtil.showToast(TopicCircleDetailActivity.this, "没有分享链接，暂时无法分享~", 1000);
            return;
        }
        ShareBean bean = new ShareBean();
        bean.setWebPageUrl(mTopicBean.getShareUrl());
        bean.setShareTitle(mTopicBean.getTopicTiltle());
        bean.setShareContent(mTopicBean.getTopicAbstract());
        // A non-zero type is also what initTopicData treats as having an image list, so index 0 is
        // read here.
        if (mTopicImgSize != 0) {
            bean.setShareImgUrl(mTopicBean.getImages().get(0).getImageUrl());
        }
        ModuleManager.gotoShareActivity(mContext, bean);
        // Passing zero for both animations opens the share screen without a transition.
        overridePendingTransition(0, 0);
    }

    /**
     * 是否是自己发的帖子
     */
    private boolean isMyTopic() {
        // A signed-out user never owns the topic, so the owner menu is not offered.
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            return false;
        }
        // custNum is compared with the author id cached by initTopicData(rsp), so the result is
        // meaningful only after that method has run.
        return ApplicationUtils.getInstance().getUserBean().custNum.equals(mTopicUserId) ? true : false;
    }

    /**
     * URLs of the topic's images, rebuilt on each render. Positions reported by the image grid's
     * clicks index into this list.
     */
    private ArrayList<String> imgList = new ArrayList<String>();

    
    /**
     * 图片预览
     */
    private void previewImage(ArrayList<String> imgs, int position) {
        // The native image grid and the web page's viewPhoto bridge both end here, each passing a
        // URL list and a start position.
        ModuleManager.gotoPreviewDeleteImageActivity(0, position, false, imgs);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        
        // 顶部
        TextView back = findViewById(R.id.title);
        back.setText("详情");
        back.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Two taps less than 800 ms apart scroll to the top. mClickTime is not updated on
                // that branch, so a third quick tap still measures from the first. Example: taps
                // at 0, 500 and 700 ms scroll on the second and third tap.
                if (System.currentTimeMillis() - mClickTime < 800) {
                    doGoTop();
                } else {
                    mClickTime = System.currentTimeMillis();
                }
            }
        });

        // 左上角返回按钮
        ImageButton btnLeft = findViewById(R.id.btn_left);
        btnLeft.setVisibility(View.VISIBLE);

        btnLeft.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The back button closes the screen.
                finish();
            }
        });
        //右上角点击
        btnRight = (ImageButton) findViewById(R.id.btn_right);



        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        //刷新和加载设置
        mRefreshLayout.j(new SmartHomeRefreshHeader(this));
        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        classicsFooter.j(14.0F);
        mRefreshLayout.A(classicsFooter);
        mRefreshLayout.b(false);
        mRefreshLayout.k(true);
        mRefreshLayout.x(this);

        wv_topic_content = findViewById(R.id.wv_topic_content);
        // Turns off the WebView's offer to save passwords typed into web forms.
        wv_topic_content.getSettings().setSavePassword(false);

        // This holds the native text and images. It and wv_topic_content are shown one at a time,
        // depending on the topic type, in initTopicData.
        ll_topic_content = findViewById(R.id.ll_topic_content);
        ll_praise = findViewById(R.id.ll_praise);

        rl_add_talk = findViewById(R.id.rl_add_talk);//加入评论

        iv_head_pic = findViewById(R.id.iv_head_pic);//头像
        iv_1 = findViewById(R.id.iv_1);//主图
        topic_detail_praise_img=findViewById(R.id.topic_detail_praise_img);
        tv_title = findViewById(R.id.tv_title);//标题
        tv_nick_name = findViewById(R.id.tv_nick_name);//用户昵称
        tv_time = findViewById(R.id.tv_time);/// 时间
        tv_type = findViewById(R.id.tv_type); //话题分类
        // Both views share this activity's onClick, which dispatches on the view id.
        iv_head_pic.setOnClickListener(this);
        tv_type.setOnClickListener(this);

        tv_content = findViewById(R.id.tv_content);//主贴内容
        tv_praise_count = findViewById(R.id.tv_praise_count);//点赞数
        tv_talk_count = findViewById(R.id.tv_talk_count);//评论数
        tv_buy = (TextView) findViewById(R.id.tv_buy);//购买
        tv_no_talk = findViewById(R.id.tv_no_talk);//没有评论
   
        gv_img_list = findViewById(R.id.gv_img_list);
        // A transparent selector removes the press highlight from grid cells.
        gv_img_list.setSelector(new ColorDrawable(Color.TRANSPARENT));//图片列表
        rv_img_list = findViewById(R.id.rv_img_list);//图片列表
        rcl_talk_list = findViewById(R.id.rcl_talk_list);//跟帖列表控件
        // The list sits inside scl_body, so its own nested scrolling is turned off and the outer
        // NestedScrollView scrolls the whole page.
        rcl_talk_list.setNestedScrollingEnabled(false);
        scl_body = findViewById(R.id.scl_body); // 全局ScrollView
        ll_content_part = findViewById(R.id.ll_content_part);//内容主体
        topic_detail_talk_ll = findViewById(R.id.topic_detail_talk_ll);
        //跳转评论
        topic_detail_talk_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doScroll();
            }
        });

    }

    /**
     * 显示帖子详情
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initTopicData() {
        // Owners get the edit and delete menu on the right title button. For other users the
        // button is set to GONE and, when a share URL exists, given the share icon and the share
        // listener.
        btnRight.setVisibility(View.VISIBLE);

        if (isMyTopic()) {
            btnRight.setBackgroundResource(R.drawable.topic_title_more);
            btnRight.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    showMenuWindow(btnRight);
                }
            });
        } else {
            if (StringUtil.isBlank(mTopicBean.getShareUrl())) {
                btnRight.setVisibility(View.GONE);
            } else {
                btnRight.setVisibility(View.GONE);
                btnRight.setBackgroundResource(R.drawable.topic_title_share);
                btnRight.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        goShare();
                    }
                });
            }
        }
        if (mTopicBean == null) {
            return;
        }

        // The title line is hidden for an empty title, so no blank row takes space.
        if (!TextUtils.isEmpty(mTopicBean.getTopicTiltle())) {
        	tv_title.setVisibility(View.VISIBLE);
        	tv_title.setText(mTopicBean.getTopicTiltle());
        } else {
        	tv_title.setVisibility(View.GONE);
        }
        tv_nick_name.setText(mTopicBean.getUserName());//用户名字
        tv_type.setFilters(new InputFilter[] { new NameLengthFilter(12) });
        tv_type.setText(mTopicBean.getCategoryName());//分类名字
        // Only the presence of createTime is checked. The text shown is getShowTime().
        if (mTopicBean.getCreateTime() != null) {
            tv_time.setText(mTopicBean.getShowTime());//时间
        }
        // The avatar is loaded as a circle, with a round default drawable.
        ImageLoaderUtil.getInstance().displayCircleImage(mContext, R.drawable.icon_defualt_load_round,
        		mTopicBean.getHeadUrl(), iv_head_pic);//头像
        if (mTopicBean.getCommentCount() > 0) {
            tv_talk_count.setText("" + mTopicBean.getCommentCount());//评论数
        } else {
            tv_talk_count.setText("" + mTopicBean.getCommentCount());
        }
        if (mTopicBean.getPraiseCount() > 0) {
            tv_praise_count.setText("" +  mTopicBean.getPraiseCount());//点赞数
        } else {
            tv_praise_count.setText("" + mTopicBean.getPraiseCount());
        }
        //是否已经点赞
        isTopicPraise = mTopicBean.getPraise();
        // The starting icon follows the server's praise flag. Later changes come only from message
        // 6.
        if (isTopicPraise) {
        	topic_detail_praise_img.setImageResource(R.drawable.topic_prise_selected);//点赞选中图片
        } else {
        	topic_detail_praise_img.setImageResource(R.drawable.topic_prise_unselect);//点赞未选中图片
        }
        ll_praise.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Signed-out users get a dialog whose cancel button does nothing and whose confirm
                // button opens login. No praise request is sent.
                if (ApplicationUtils.getInstance().getUserBean() == null) {
                    CommonDialog.showDialog(getActivity(), getResources().getString(R.string.topic_login_tip), "", "", "暂不", "马上登录", new DialogInterface() {
                        
                        @Override
                        public void invoke(Object... objs) {

                        }
                    }, new DialogInterface() {
                        
                        @Override
                        public void invoke(Object... objs) {
                            ModuleManager.gotoLoginActivity(mContext);

                        }
                    });
                    return;
                }

                // "-1" withdraws the current praise and "1" adds one. The choice follows
                // isTopicPraise, which is updated only in message 6.
                // Blocks repeated taps while the request is in flight. It is re-enabled when
                // praiseTopicRequest finds no network or its callback runs.
                ll_praise.setClickable(false);
                if (isTopicPraise) {
                    praiseTopicRequest("-1");
                } else {
                    praiseTopicRequest("1");
                }

            }
        });


        // Topic type "0" is rendered as a web page. Any other value is rendered natively with text
        // and images.
        if (mTopicType.equals("0")) {
        	wv_topic_content.setVisibility(View.VISIBLE);
        	ll_topic_content.setVisibility(View.GONE);
            // The flag is joined to the topic URL with '&'.
            String url = mTopicBean.getTopicUrl()+"&devEnv=1";
        	wv_topic_content.loadUrl(url);
        	// webViewClient shows the loading dialog when a page starts and hides it when the page
        	// finishes.
        	wv_topic_content.setWebViewClient(webViewClient);

        	// Pages loaded from file URLs may not read other files or other origins, and file
        	// access is switched off entirely just below.
        	wv_topic_content.getSettings().setAllowUniversalAccessFromFileURLs(false);
        	wv_topic_content.getSettings().setAllowFileAccessFromFileURLs(false);

        	wv_topic_content.getSettings().setJavaScriptEnabled(false);
        	wv_topic_content.getSettings().setAllowFileAccess(false);
        	wv_topic_content.getSettings().setBlockNetworkImage(false);
        	// The methods of JsObject marked @JavascriptInterface become callable from the page
        	// under the name "topic".
        	wv_topic_content.addJavascriptInterface(new JsObject(), "topic");

        	// Removes interface names that the platform itself injects on some older Android
        	// versions.
        	wv_topic_content.removeJavascriptInterface("searchBoxJavaBridge_");
        	wv_topic_content.removeJavascriptInterface("accessibility");
        	wv_topic_content.removeJavascriptInterface("accessibilityTraversal");
        } else {
        	wv_topic_content.setVisibility(View.GONE);
        	ll_topic_content.setVisibility(View.VISIBLE);
            // The body text is shown only when the content is non-empty.
            if (!TextUtils.isEmpty(mTopicBean.getTopicCotent())) {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(mTopicBean.getTopicCotent());//内容
            } else {
                tv_content.setVisibility(View.GONE);
            }
            //设置图片预览
            if (mTopicBean.getType() != 0) {
                // The list is cleared before refilling, so a re-render after an edit does not keep
                // old image URLs.
                imgList.clear();
                for (ImageBean bean : mTopicBean.getImages()) {
                    imgList.add(bean.getImageUrl());
                }

            }
            // Type 0 means the topic has no images, so every image view is hidden.
            if (mTopicBean.getType() == 0) {//没有图片
                rv_img_list.setVisibility(View.GONE);
                gv_img_list.setVisibility(View.GONE);
                iv_1.setVisibility(View.GONE);
            } else {
            	rv_img_list.setVisibility(View.VISIBLE);//图片列表
                gv_img_list.setVisibility(View.VISIBLE);
                // In this branch the images go into rv_img_list, and iv_1 stays hidden.
                iv_1.setVisibility(View.GONE);

                // The click position passed back indexes imgList, which was built above from the
                // same images in the same order.
                CircleItemAdapter.InnerAdapter adapter = new CircleItemAdapter.InnerAdapter(R.layout.topic_item_circle_inner_image, mTopicBean.getImages(), true) {
                    @Override
                    public void imageViewClickListener(View imageView,ImageBean imageBean, int position) {

                        previewImage(imgList, position);
                    }
                };

                // The column count is the number of images, capped at 3. Four images use 2 columns
                // instead and form a 2x2 block. Examples: 1 image gives 1 column, 2 give 2, 3 give
                // 3, 4 give 2, and 5 or 9 give 3.
                int rvCount = mTopicBean.getImages().size() < 3 ? mTopicBean.getImages().size() : 3;
                if(mTopicBean.getImages().size() == 4){
                    rvCount = 2;
                }
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,rvCount);
                rv_img_list.setLayoutManager(gridLayoutManager);
                rv_img_list.setAdapter(adapter);
            }

        }
        // The null check comes first, so only a purchaseType of exactly "1" shows the buy button.
        if(mTopicBean.getPurchaseType()!=null&&mTopicBean.getPurchaseType().equals("1")){
            tv_buy.setVisibility(View.VISIBLE);
            tv_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the topic's purchase link in the app's common web screen.
                    ModuleManager.gotoWebViewCommonActivity(mContext, mTopicBean.getPurchaseLink(), true,false,false);

                }
            });

        }else {
            tv_buy.setVisibility(View.GONE);

        }
    	//添加评论
        rl_add_talk.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A signed-out user gets the login dialog instead of the input popup.
                if (ApplicationUtils.getInstance().getUserBean() == null) {//未登录

                    CommonDialog.showDialog(getActivity(), getResources().getString(R.string.topic_login_tip), "", "", "暂不", "马上登录", new DialogInterface() {
                        
                        @Override
                        public void invoke(Object... objs) {

                        }
                    }, new DialogInterface() {
                        
                        @Override
                        public void invoke(Object... objs) {
                            ModuleManager.gotoLoginActivity(mContext);

                        }
                    });
                    return;
                }

                // An empty draft drops the old popup so it is rebuilt with the comment hint. A
                // non-empty draft keeps the popup and the text already typed.
                if (editText != null && TextUtils.isEmpty(editText.getText().toString().trim())) {
                    mPopWindow = null;
                }

                // 发表评论
                setTalkParams(0, "", "", "");
                // A rebuilt popup reads type and toUserName when it is created, so setTalkParams
                // has to run before this call.
                showPopupWindow();

            }
        });

        // 评论列表
        rcl_talk_list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter also receives uiHandler. None of the methods here send messages 5, 35 or 36,
        // which the handler treats as a reply tap, a praise tap and an unpraise tap on the list.
        mTalkItemAdapter = new TalkItemAdapter(TopicCircleDetailActivity.this, uiHandler,rcl_talk_list);
        rcl_talk_list.setAdapter(mTalkItemAdapter);
        mTalkItemAdapter.setOnItemClickLitener(new TalkItemAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, final int position) {
                if (ApplicationUtils.getInstance().getUserBean() == null) {
                    CommonDialog.showDialog(getActivity(), getResources().getString(R.string.topic_login_tip), "", "", "暂不", "马上登录", new DialogInterface() {
                        
                        @Override
                        public void invoke(Object... objs) {

                        }
                    }, new DialogInterface() {
                        
                        @Override
                        public void invoke(Object... objs) {
                            ModuleManager.gotoLoginActivity(mContext);

                        }
                    });
                    return;
                }

                // Tapping one's own comment offers deletion with type "1" instead of a reply. The
                // position indexes mCommentBeans.
                if (ApplicationUtils.getInstance().getUserBean().custNum.equals(mCommentBeans.get(position).getUserId())) {
                    CommonDialog.showDialog(getActivity(), getResources().getString(R.string.topic_detail_delete_talk_tip), "", "", "取消", "确定", new DialogInterface() {
                        
                        @Override
                        public void invoke(Object... objs) {

                        }
                    }, new DialogInterface() {
                        
                        @Override
                        public void invoke(Object... objs) {
                            deleteTalkRequest(mCommentBeans.get(position).getCommentId(), "1");

                        }
                    });
                    return;
                }
                // The popup is always rebuilt here so the hint names the person being replied to.
                mPopWindow = null;
                // 回复别人
                setTalkParams(1, mCommentBeans.get(position).getCommentId(), mCommentBeans.get(position).getUserId(), mCommentBeans.get(position).getUserName());
                showPopupWindow();

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

        });
        
        // The first comment page is requested only here, after mTopicBean has been set, because
        // requestBbsTalkInfo reads the topic id from it.
        doRefresh();

    }

    /**
     * 消息
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The message codes are: 1 no network; 2 failure with text in obj; 3 a comment page; 5
            // a reply tap; 6 topic praise done; 7 a comment or reply added; 33 detail loaded; 34
            // topic deleted; 35 and 36 comment praise and unpraise taps; 37 comment praise done;
            // 38 a comment deleted.
            switch (msg.what) {
                case 1:
                    /** 网络异常 */
                    ToastUtil.showToast(TopicCircleDetailActivity.this, "网络异常", 1000);
                    hideProgressDialog();
                    break;
                case 2:
                    /** 请求失败 */
                    ToastUtil.showToast(TopicCircleDetailActivity.this, (String) msg.obj, 1000);
                    hideProgressDialog();
                    break;
                // After a new comment, the list restarts from page 1 and the counter is raised
                // locally instead of being refetched. Example: a label showing 4 becomes 5.
                case 7:// 添加评论或回复成功
                    hideProgressDialog();
                    doRefresh();
                    mTopicBean.setCommentCount(mTopicBean.getCommentCount() + 1);
                    if (mTopicBean.getCommentCount() > 0) {
                        tv_talk_count.setText("" + mTopicBean.getCommentCount());
                    } else {
                        tv_talk_count.setText("" + mTopicBean.getCommentCount());
                    }
                    hideProgressDialog();

                    break;
                case 3:// 请求评论信息成功
                	// The page is rendered first, then the gesture is finished. On a refresh, the
                	// response time becomes mLoadTime for the load-mores that follow.
                	final TopicTalkRspForCircle mTalkRsp = (TopicTalkRspForCircle) msg.obj;
                	initTopicTalk(mTalkRsp);
                    if (isRefresh) {
                    	mLoadTime = mTalkRsp.getTime();
                        doFinishRefresh();

                    } else {
                        doFinishLoadMore();
                    }
                    hideProgressDialog();
                    break;
                case 5:// 点击回复
                    // Replying to or deleting a reply also needs a signed-in user. Without one,
                    // the login dialog is shown and the message ends here.
                    if (ApplicationUtils.getInstance().getUserBean() == null) {
                        CommonDialog.showDialog(getActivity(), getResources().getString(R.string.topic_login_tip), "", "", "暂不", "马上登录", new DialogInterface() {

                            @Override
                            public void invoke(Object... objs) {

                            }
                        }, new DialogInterface() {

                            @Override
                            public void invoke(Object... objs) {
                                ModuleManager.gotoLoginActivity(mContext);

                            }
                        });
                        return;
                    }
                    final ReplyCommentBean replyCommentBean = (ReplyCommentBean) msg.obj;
                    // Compares against the sender of the tapped reply. Own replies offer deletion
                    // with type "2"; replies from others open the popup to answer them.
                    if (ApplicationUtils.getInstance().getUserBean().custNum.equals(replyCommentBean.getFromUserId())) {
                        CommonDialog.showDialog(getActivity(), getResources().getString(R.string.topic_detail_delete_talk_tip), "", "", "取消", "确定", new DialogInterface() {

                            @Override
                            public void invoke(Object... objs) {

                            }
                        }, new DialogInterface() {

                            @Override
                            public void invoke(Object... objs) {
                                deleteTalkRequest(replyCommentBean.getId(), "2");

                            }
                        });
                    } else {
                        mPopWindow = null;
                        // 回复别人的回复
                        setTalkParams(2, TopicUtil.connCommonId, replyCommentBean.getFromUserId(), replyCommentBean.getFromUserName());
                        showPopupWindow();
                    }
                    hideProgressDialog();
                    break;
                case 38:// 删除评论成功
                    hideProgressDialog();
                    // Paging restarts and the counter drops by one. The list is reloaded from the
                    // server rather than edited in place.
                    doRefresh();
                    mTopicBean.setCommentCount(mTopicBean.getCommentCount() - 1);
                    if (mTopicBean.getCommentCount() > 0) {
                        tv_talk_count.setText("" + mTopicBean.getCommentCount());
                    } else {
                        tv_talk_count.setText("" + mTopicBean.getCommentCount());
                    }

                    break;
                case 34:// 删除帖子成功
                    // Uses the application context because the activity is finishing. The event
                    // posted after that carries the deleted bean.
                    ToastUtil.showToast(getApplicationContext(), "删除成功", 1000);
                    finish();
                    
                    EventBus.getDefault().post(new RefreshTopicListAfterDelEvent(mTopicBean));
                    break;
                case 33:// 请求帖子详情成功
                    TopicDetailRsp mTopicDetailRsp = (TopicDetailRsp) msg.obj;
                    initTopicData(mTopicDetailRsp);
                    hideProgressDialog();
                    break;
                case 37:// 评论点赞成功
                    // TopicUtil.praisePosition picks the comment, and its praise flag before this
                    // message decides the direction. A praised comment with count 5 becomes 4 and
                    // unpraised, with a plain item refresh. An unpraised comment with count 5
                    // becomes 6 and praised, with the animation.
                    if (mCommentBeans.get(TopicUtil.praisePosition).isPraise()) {
                    	mCommentBeans.get(TopicUtil.praisePosition).setPraiseCount(mCommentBeans.get(TopicUtil.praisePosition).getPraiseCount()-1);
                    	mCommentBeans.get(TopicUtil.praisePosition).setPraise(!mCommentBeans.get(TopicUtil.praisePosition).isPraise());
                        mTalkItemAdapter.notifyItemChanged(TopicUtil.praisePosition);
                    } else {
                        // 动画
                    	mCommentBeans.get(TopicUtil.praisePosition).setPraiseCount(mCommentBeans.get(TopicUtil.praisePosition).getPraiseCount()+1);
                    	mCommentBeans.get(TopicUtil.praisePosition).setPraise(!mCommentBeans.get(TopicUtil.praisePosition).isPraise());
                        mTalkItemAdapter.beginAnimation(TopicUtil.praisePosition, mCommentBeans.get(TopicUtil.praisePosition));
                    }

                    break;
                case 35:// 评论点赞
                    // Praising a comment needs a signed-in user; otherwise the login dialog is
                    // shown and nothing is sent.
                    if (ApplicationUtils.getInstance().getUserBean() == null) {
                        CommonDialog.showDialog(getActivity(), getResources().getString(R.string.topic_login_tip), "", "", "暂不", "马上登录", new DialogInterface() {
                            
                            @Override
                            public void invoke(Object... objs) {

                            }
                        }, new DialogInterface() {
                            
                            @Override
                            public void invoke(Object... objs) {
                                ModuleManager.gotoLoginActivity(mContext);

                            }
                        });
                        return;
                    }
                    // obj carries the comment id. Here "1" adds a praise, and message 36 sends
                    // "-1" to withdraw one.
                    praiseTalkRequest((String) msg.obj, "1");
                    break;

                case 36:// 评论取消点赞
                    if (ApplicationUtils.getInstance().getUserBean() == null) {

                        CommonDialog.showDialog(getActivity(), getResources().getString(R.string.topic_login_tip), "", "", "暂不", "马上登录", new DialogInterface() {
                            
                            @Override
                            public void invoke(Object... objs) {

                            }
                        }, new DialogInterface() {
                            
                            @Override
                            public void invoke(Object... objs) {
                                ModuleManager.gotoLoginActivity(mContext);

                            }
                        });
                        return;
                    }
                    praiseTalkRequest((String) msg.obj, "-1");
                    break;
                case 6:// 文章点赞成功
                    // The count is read back from the label, not the bean, and a label that does
                    // not parse as an integer counts as 0. Example: with the label "12", a praised
                    // topic drops to 11 and gets the unselected icon, and an unpraised one rises
                    // to 13 with the praise animation.
                    String count = tv_praise_count.getText().toString();
                    int countNum = 0;
                    try {
                        countNum = Integer.parseInt(count);
                    } catch (Exception ex) {
                        countNum = 0;
                    }
                    if (isTopicPraise) {
                        topic_detail_praise_img.setImageResource(R.drawable.topic_prise_unselect);
                        tv_praise_count.setText(String.valueOf(countNum - 1));
                        mTopicBean.setPraise(false);
                        mTopicBean.setPraiseCount(countNum - 1);
                        isTopicPraise = false;

                    } else {
                        topic_detail_praise_img.setImageResource(R.drawable.topic_prise_selected);
                        AnimatorUtil.praise(topic_detail_praise_img);
                        tv_praise_count.setText(String.valueOf(countNum + 1));
                        mTopicBean.setPraise(true);
                        mTopicBean.setPraiseCount(countNum + 1);
                        isTopicPraise = true;
                    }
                    // The event is posted in both directions and carries the updated bean.
                    EventBus.getDefault().post(new RefreshTopicListAfterEditEvent(mTopicBean));
                    break;
                default:
                    break;

            }
        }

    };

    /**
     * Only a response with data is applied. A pending edit flag forwards the fresh bean once and
     * is then cleared. The three cached fields are set before rendering because initTopicData()
     * reads mTopicType, and isMyTopic reads mTopicUserId.
     */
    private void initTopicData(TopicDetailRsp rsp) {
        if (rsp != null && rsp.getData() != null) {
            mTopicBean = rsp.getData();
            if (hasEdit) {
                EventBus.getDefault().post(new RefreshTopicListAfterEditEvent(mTopicBean));
                hasEdit = false;
            }
            mTopicType = mTopicBean.getTopicType();
            mTopicUserId = mTopicBean.getUserId();
            mTopicImgSize = mTopicBean.getType();
            initTopicData();
        }
    }

    private void initTopicTalk(TopicTalkRspForCircle rsp) {
    	
    	// Null data leaves the list and the views untouched. Non-empty data shows the list, and an
    	// empty list shows the no-comment text. On a refresh the old comments are cleared before
    	// appending; on a load-more the page is appended. An empty page leaves mCommentBeans
    	// unchanged.
    	if (rsp.getData() == null) {
			return;
		}
    	
        if (rsp.getData() != null && rsp.getData().size() != 0) {
            tv_no_talk.setVisibility(View.GONE);
            rcl_talk_list.setVisibility(View.VISIBLE);
            mRefreshLayout.q(true);
        } else {
            tv_no_talk.setVisibility(View.VISIBLE);
            rcl_talk_list.setVisibility(View.GONE);
            mRefreshLayout.q(false);
        }


        // 添加到列表中
        List<CommentBean> mCommList = rsp.getData();
        // Updated even when the page is empty. onLoadmore compares mCommentBeans.size() against
        // it. Example: with 10 of 23 loaded, two more pages may be requested; with 23 loaded,
        // requests stop.
        mTotalTalkCount = rsp.getTotalCount();
        if (mCommList != null && mCommList.size() != 0) {
            if (isRefresh) {
            	mCommentBeans.clear();
            }
            mCommentBeans.addAll(mCommList);// 添加到适配器中
            // The adapter is handed the same shared list each time, so positions match
            // mCommentBeans.
            mTalkItemAdapter.setData(mCommentBeans);
        }

    }

    private void deleteTalkRequest(String id,String type) {

        // Without a network only the toast is shown, and the comment stays in the list.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }

        // Shown before the request. Every later outcome sends message 2 or 38, and both hide the
        // dialog.
        displayProgressDialog("正在处理...");
        DeleteTalkForCircleTask task = new DeleteTalkForCircleTask();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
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
                        CommonRsp rsp = new Gson().fromJson(data, CommonRsp.class);
                        if (rsp == null) {
                            HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                        } else {
                            if (rsp.getCode().equals("0")) {
                                HandlerUtil.sendMessage(uiHandler, 38, "");
                            } else {
                                HandlerUtil.sendMessage(uiHandler, 2, rsp.getDesc());
                            }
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
        task.execute();
    }

    public void praiseTalkRequest(String commentId,String praiseType) {

        // This request shows no progress dialog. Only a parsed response produces a message: code
        // "0" gives 37 and other codes give 2. An unsuccessful result or a parse exception sends
        // nothing.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }

        // The comment id and the praise direction go to the task's constructor, not into a JSON
        // body.
        PraiseTalkForCircleTask task = new PraiseTalkForCircleTask(commentId, praiseType);

        task.setHeadersTypeAndParamBody(2, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {

                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        CommonRsp rsp = new Gson().fromJson(data, CommonRsp.class);
                        if (rsp == null) {
                            HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                        } else {
                            if (rsp.getCode().equals("0")) {
                                HandlerUtil.sendMessage(uiHandler, 37, "");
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
        task.execute();

    }

    public void praiseTopicRequest(String praiseType) {

        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            ll_praise.setClickable(true);
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }

        // Uses the id from mTopicBean, so the detail must have loaded before the praise area can
        // send anything.
        PraiseTopicForCircleTask task = new PraiseTopicForCircleTask(mTopicBean.getTopicId(), praiseType);

        task.setHeadersTypeAndParamBody(2, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {

                // Re-enabled before the result is inspected, so any outcome of the request frees
                // the button for another tap.
                ll_praise.setClickable(true);
                if (result != null && result.isSuccess()) {

                    String data = result.getData().toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        CommonRsp rsp = new Gson().fromJson(data, CommonRsp.class);
                        if (rsp == null) {
                            HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                        } else {
                            if (rsp.getCode().equals("0")) {
                                // Only a code "0" reaches message 6, which flips isTopicPraise and
                                // the counter.
                                HandlerUtil.sendMessage(uiHandler, 6, "");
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
        task.execute();

    }

    public void requestBbsTalkInfo() {

        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }
        // Requests page mPageIndex of PAGECOUNT comments together with mLoadTime. With no network
        // the method only shows the toast, so mPageIndex keeps any increment made by doLoadMore.
        QueryCommentForCircleTask task = new QueryCommentForCircleTask(mTopicBean.getTopicId(), mPageIndex, PAGECOUNT, mLoadTime);
        task.setHeadersTypeAndParamBody(2, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {

                if (result != null && result.isSuccess()) {

                    String data = result.getData().toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        TopicTalkRspForCircle rsp = new Gson().fromJson(data, TopicTalkRspForCircle.class);
                        if (rsp == null) {
                            onTalkInfoFailed();
                        } else {
                            if (rsp.getCode().equals("0")) {
                                HandlerUtil.sendMessage(uiHandler, 3, rsp);
                            } else {
                                // A non-"0" code only shows the server's text and does not call
                                // onTalkInfoFailed.
                                HandlerUtil.sendMessage(uiHandler, 2, rsp.getDesc());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onTalkInfoFailed();
                    }
                } else {
                    onTalkInfoFailed();
                }

            }
        });
        task.execute();

    }

    public void addReTalkRequest(String commonId,String type,String toUserid, String content) {

        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }

        // Every outcome after this point sends message 2 or 7, and both hide the dialog.
        displayProgressDialog("正在处理...");

        // type arrives as "1" or "2" from String.valueOf of the stored reply type. Success uses
        // message 7, the same as a new comment.
        ReplyCommentTopicForCircleTask task = new ReplyCommentTopicForCircleTask(commonId, type, toUserid, content);
        task.setHeadersTypeAndParamBody(2, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {

                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        CommonRsp rsp = new Gson().fromJson(data, CommonRsp.class);
                        if (rsp == null) {
                            HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                        } else {
                            if (rsp.getCode().equals("0")) {
                                HandlerUtil.sendMessage(uiHandler, 7, "");
                            } else {
                                HandlerUtil.sendMessage(uiHandler, 2, rsp.getDesc());
                            }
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
        task.execute();
    }

    public void addTopicTalkRequest(String content) {

        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }

        displayProgressDialog("正在处理...");

        // Sends the content as a top-level comment on this topic. Success refreshes the list
        // through message 7.
        CommentTopicForCircleTask task = new CommentTopicForCircleTask(mTopicBean.getTopicId(), content);
        task.setHeadersTypeAndParamBody(2, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {

                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        CommonRsp rsp = new Gson().fromJson(data, CommonRsp.class);
                        if (rsp == null) {
                            HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                        } else {
                            if (rsp.getCode().equals("0")) {
                                HandlerUtil.sendMessage(uiHandler, 7, "");
                            } else {
                                HandlerUtil.sendMessage(uiHandler, 2, rsp.getDesc());
                            }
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
        task.execute();
    }

    public void deleteTopicRequest() {

        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }

        // No progress dialog is shown. The topic id goes out as a JSON body, and success is
        // message 34, which closes the screen.
        DeleteTopicForCircleTask task = new DeleteTopicForCircleTask();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topicId", mTopicBean.getTopicId());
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
                        CommonRsp rsp = new Gson().fromJson(data, CommonRsp.class);
                        if (rsp == null) {
                            HandlerUtil.sendMessage(uiHandler, 2, "请求异常");
                        } else {
                            if (rsp.getCode().equals("0")) {
                                HandlerUtil.sendMessage(uiHandler, 34, "");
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
        task.execute();
    }


    @Override
    public void onClick(View v) {
        // Shared click handler for the avatar and the category label, chosen by view id.
        int id = v.getId();
        if (id == R.id.iv_head_pic) {
            //跳转动态
            gotoUserDetail();
        } else if (id == R.id.tv_type) {
            gotoCircleDetail();
        }
    }

    /**
     * 编辑删除菜单
     */
    private void showMenuWindow(View rightBtn) {

        // A fresh menu view is inflated on every call.
        View contentView = LayoutInflater.from(this).inflate(R.layout.topic_detail_pup_menu, null);
        LinearLayout ll_share = contentView.findViewById(R.id.ll_share);
        LinearLayout ll_edit = contentView.findViewById(R.id.ll_edit);
        LinearLayout ll_del = contentView.findViewById(R.id.ll_delete);
        View line=contentView.findViewById(R.id.line);
        // The share row and its divider are hidden, leaving edit and delete in the menu.
        ll_share.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        ll_share.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                goShare();
                disMissMenuPopupWindow();
            }

        });

        ll_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The editor receives the category list taken from the intent and the current
                // topic bean.
                Intent intent = new Intent(TopicCircleDetailActivity.this, TopicEditActivity.class);
                intent.putExtra("categoryBeans", (Serializable) mCategoryBeans);
                intent.putExtra("topicBean", mTopicBean);
                startActivity(intent);
                disMissMenuPopupWindow();
            }
        });
        ll_del.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Deletion waits for the dialog's confirm button. The menu itself closes right
                // away in either case.
                CommonDialog.showDialog(getActivity(), getResources().getString(R.string.topic_detail_delete_tip), "", "", "取消", "确定", new DialogInterface() {
                    
                    @Override
                    public void invoke(Object... objs) {

                    }
                }, new DialogInterface() {
                    
                    @Override
                    public void invoke(Object... objs) {
                        deleteTopicRequest();

                    }
                });

                disMissMenuPopupWindow();

            }
        });

        if (menuPopup == null) {
            menuPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // A background drawable is set so that touches outside the popup can close it.
        menuPopup.setBackgroundDrawable(new ColorDrawable(0));

        // Touches outside close the menu. It is then shown below the button, shifted 70 dp to the
        // left.
        menuPopup.setOutsideTouchable(true);
        menuPopup.setTouchable(true);
        //显示在按钮下方
        menuPopup.showAsDropDown(rightBtn,-DensityUtils.dip2px(this, 70.0F),0);
    }

    /**
     * 初始化topic弹出浮层
     */
    private void initPopContentView() {
        // The hint is fixed when this view is inflated, from type and toUserName. This is why
        // callers null mPopWindow when they need a different hint.
        contentView = LayoutInflater.from(this).inflate(R.layout.topic_detail_pup_edit, null);
        editText = contentView.findViewById(R.id.topic_detail_talk_edit);
        if (type != 0) {
            // getNotNullStr keeps a missing nickname from reaching the hint.
            editText.setHint("回复:" + StringUtil.getNotNullStr(toUserName));
        } else {
            editText.setHint("发表评论");
        }

        sendText = (TextView) contentView.findViewById(R.id.topic_detail_talk_send);
        // 发送按钮
        sendText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The raw, untrimmed text is sent. Only a value made entirely of whitespace is
                // rejected.
                String value = editText.getText().toString();
                if (TextUtils.isEmpty(value.trim())) {
                    ToastUtil.showToast(TopicCircleDetailActivity.this, "请输入评论内容", 1000);
                    return;
                }
                // Type 0 posts a comment on the topic; types 1 and 2 post a reply with the stored
                // target.
                if (type == 0) {
                    // 评论
                    addTopicTalkRequest(value);
                } else {
                    addReTalkRequest(commonId,String.valueOf(type),toUserId, value);
                }

                // After sending, the popup is closed, the text is cleared and mPopWindow is
                // nulled, so the next open builds a fresh popup for its own target.
                disMissPopupWindow();
                editText.setText("");
                hideKeyboard(editText);
                mPopWindow = null;
            }
        });
    }

    /**
     * 发表评论和针对评论回复公用的方法
     */
    @SuppressLint("WrongConstant")
    private void showPopupWindow() {

        // A kept popup is shown again along with the draft it still holds.
        if (mPopWindow != null) {
            View rootview = LayoutInflater.from(this).inflate(R.layout.topic_activity_detail, null);
            mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
            showKeyboard();

        } else {

            initPopContentView();

            // Full width, wrap height and focusable, so the EditText inside can take input.
            mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopWindow.setBackgroundDrawable(new ColorDrawable(0));

            mPopWindow.setOutsideTouchable(true);
            mPopWindow.setTouchable(true);

            mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            View rootview = LayoutInflater.from(this).inflate(R.layout.topic_activity_detail, null);
            mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
            showKeyboard();

        }

    }

    private void setTalkParams(int type, String commonId, String toUserId, String toUserName) {
        // These four fields are read later by initPopContentView and by the send button, not by
        // this method.
        this.type = type;
        this.commonId = commonId;
        this.toUserId = toUserId;
        this.toUserName = toUserName;
    }

    /**
     * 隐藏键盘
     * 
     * @param v
     */
    private void hideKeyboard(View v) {
        // imm stays null until showKeyboard's runnable has run once.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 显示键盘
     */
    private void showKeyboard() {
        // Runs 100 ms after the caller has shown the popup. It also creates imm, which
        // hideKeyboard relies on.
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {

                imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(1000, InputMethodManager.RESULT_SHOWN);
                if (editText != null) {
                    editText.requestFocus();
                }
            }
        }, 100);
    }

    /// ///// Life Circle //////
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Once every comment counted by the server is loaded, no request is made.
        if (mCommentBeans.size() >= mTotalTalkCount) {
            mRefreshLayout.f();
            return;
        }
        doLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A pull-down restarts paging from page 1 through doRefresh.
        doRefresh();
    }

    /**
     * 隐藏评论输入弹出层
     */
    private void disMissPopupWindow() {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    /**
     * 隐藏菜单弹出层
     */
    private void disMissMenuPopupWindow() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_activity_detail_circle);
        // Album is configured with GlideAlbumLoader and the default locale.
        Album.initialize(AlbumConfig.newBuilder(this).setAlbumLoader(new GlideAlbumLoader()).setLocale(Locale.getDefault()).build());

        // The order matters: mTopicId must be read before getTopicDetailRequest, and initView must
        // bind the views that message 33 fills.
        initIntentData();//读取主界面传值
        initView();
        // Closed by message 33 or by any failure path of the detail request.
        displayProgressDialog(R.string.loading_data);
        getTopicDetailRequest();
    }

    //处理编辑完话题后的刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshTopicDetailAfterEditEvent event){
        // The flag makes the next successful detail load post RefreshTopicListAfterEditEvent with
        // the new bean.
        hasEdit = true;
        //重新获取详情页面的数据
        getTopicDetailRequest();
    }

    /**
     * 接受传值
     */
    @SuppressWarnings("unchecked")
    private void initIntentData() {
        // getStringExtra returns null when the extra is absent, and mCategoryBeans is replaced
        // even when it is null.
        mTopicId = getIntent().getStringExtra("topicId");
        mCategoryBeans = (ArrayList<CategoryBean>) getIntent().getSerializableExtra("categoryBeans");
    }

    /**
     * Attached only for web-rendered topics. It drives the shared progress dialog around page
     * loads.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        // 页面加载完成后调用
        public void onPageFinished(WebView view, String url) {
            // 隐藏进度条
            hideProgressDialog();
        }

        @Override
        // 开始载入页面调用
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //显示进度条
            displayProgressDialog(R.string.loading_data);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Defers to the default behavior, so links load inside this same WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    /**
     * Bridge object called from the topic web page under the name "topic". WebView invokes its
     * methods on a background thread, not the main thread.
     */
    public class JsObject {

        @JavascriptInterface
        public void goNewWebView(String url) {
            // Opens a URL requested by the page in the app's common web screen.
            ModuleManager.gotoWebViewCommonActivity(mContext, url, true,false,false);

        }
        @JavascriptInterface
        public void viewPhoto(String[] resArry,int position) {
            // Copies the page's array into a list and opens the preview at the given position.
            ArrayList<String> strings = new ArrayList<>();
            for(int i=0;i<resArry.length;i++){
                    strings.add(resArry[i]);
            }
            previewImage(strings, position);
        }
    }
}
