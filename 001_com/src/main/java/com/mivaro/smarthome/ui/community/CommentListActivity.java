/*
 * Shows the paged comments of one topic passed in as the "topic" extra, with a bottom bar that
 * opens the comment editor and previews any saved draft. onCreate reads the topic, builds the
 * views and sends the first request. sendRequest posts topicId, pageIndex and pageCount;
 * mCommentListHandler receives the parsed result and passes page data to updateUi, which appends
 * it to the adapter. Pull-down, the reload button and a "change" broadcast with isComment true
 * each clear the adapter and reset pageIndex to 1 before requesting again. Pull-up moves pageIndex
 * forward until it passes totalPage, which is worked out from the first page, and onResume reloads
 * the draft from the database.
 */
package com.mivaro.smarthome.ui.community;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.community.Comment;
import com.mivaro.smarthome.bean.community.CommentList;
import com.mivaro.smarthome.bean.community.Topic;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.community.CommentListHandler;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.encrypt.Signature;
import com.mivaro.smarthome.view.pulltorefresh.ILoadingLayout;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * class CommentListActivity
 * </p>
 * <p>
 * 评论列表
 * </p>
 * 
 */
public class CommentListActivity extends SmartHomeBaseActivity implements
		View.OnClickListener {
	private static final String TAG = CommentListActivity.class.getSimpleName();
	private Context mContext;
	private Dialog mDialog;
	private Topic mTopic;
	private String topicId;
	private CommentListAdapter mAdapter;
	private ListView mListView;
	private PullToRefreshListView mPullToRefreshListView;
	private View mHeadView;
	private ImageView mDraftLogo;
	private TextView mDraftText;// 草稿提示
	private TextView mTextConetnt;// 命中提示
	private RelativeLayout mBottomView;
	private List<Comment> mListData = new ArrayList<Comment>();
	/**
	 * Page number starting at 1 and sent as pageIndex; every full reload resets it to 1.
	 */
	private int pageIndex = 1;
	private String pageCount = "10";
	private Button mBtnReload;
	private String mCommentCount;
	/**
	 * Page count, set only when page 1 returns data; loadingMore sends no request once pageIndex
	 * passes it.
	 */
	private int totalPage;
	private LinearLayout mLeftView;
	/**
	 * Lets the first onResume skip showing the bottom bar, so only later resumes make it visible
	 * again, such as the return from the editor that hid it.
	 */
	private boolean isFirstLoad = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list); 
		// getData must run first: it sets topicId, which sendRequest uses, and creates the dialog
		// that every response dismisses.
		getData();
		initView();
		setClick();
		setHead();
		sendRequest();
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(commentChangeReceiver, new IntentFilter("change"));
		StaticUtils.statistics(this,"社区-评论");
	}

	private BroadcastReceiver commentChangeReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// Only broadcasts flagged isComment act: the draft preview is cleared and the list
			// restarts from page 1.
			boolean isComment = intent.getBooleanExtra("isComment", false);
			if(isComment){
				mDraftText.setVisibility(View.GONE);
				mTextConetnt.setText("");
				mAdapter.clear();
				pageIndex = 1;
				sendRequest();
			};
		};
	};
	@Override
	protected void onResume() {
		if(isFirstLoad){
			isFirstLoad = false;
		}else{
			mBottomView.setVisibility(View.VISIBLE);
		}
		
		// Reads the draft saved under this topicId; a draft with empty content hides the tip, just
		// as having no draft does.
		if(DbSingleton.getSingleton().getCommentDraftByDraftId(topicId)!=null){
			String draftContent = DbSingleton.getSingleton().getCommentDraftByDraftId(topicId).getDraftContent();
			if(!TextUtils.isEmpty(draftContent)){
				mDraftText.setVisibility(View.VISIBLE);
			}else{
				mDraftText.setVisibility(View.GONE);
			}
			mTextConetnt.setText(draftContent);
		}else{
			mDraftText.setVisibility(View.GONE);
			mTextConetnt.setText("");
		}
		
		super.onResume();
	}

	/**
	 * 传递参数
	 */
	private void getData() {
		mContext = this;
		if (getIntent() != null
				&& getIntent().getSerializableExtra("topic") != null) {
			mTopic = (Topic) getIntent().getSerializableExtra("topic");
			topicId = mTopic.getTopicId();
		}
		mDialog = DialogUtils.getCommunityDialog(mContext);
		mDialog.show();
	}

	/**
	 * 设置页头信息
	 */
	private void setHead() {
		setSubPageTitle("评论(0)");

		displayBackBtn(this);

	}

	private void updateFooterView() {
		// The arguments (false, true) ask for the end-side proxy, so only the pull-up footer is
		// relabelled, and all three of its states show the same refreshing label.
		ILoadingLayout layouts = mPullToRefreshListView
				.getLoadingLayoutProxy(false, true);
		layouts.setPullLabel(getResources().getString(
				R.string.pull_to_refresh_refreshing_label));
		layouts.setRefreshingLabel(getResources().getString(
				R.string.pull_to_refresh_refreshing_label));// 正在刷新
		layouts.setReleaseLabel(getResources().getString(
				R.string.pull_to_refresh_refreshing_label));
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mHeadView = findViewById(R.id.head_view);// 点击头部回到顶部
		mDraftLogo = (ImageView) findViewById(R.id.default_iv_write_icon);// 点击跳转
		mDraftText = (TextView) findViewById(R.id.default_draft_tip);
		mTextConetnt = (TextView) findViewById(R.id.default_hint_text);
		mBottomView = (RelativeLayout) findViewById(R.id.default_boottom_view);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.comment_list_view);
		// BOTH enables pull-down to reload and pull-up to fetch the next page.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		updateFooterView();
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refresh();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadingMore();
					}
				});
		mListView = mPullToRefreshListView.getRefreshableView();
		mAdapter = new CommentListAdapter(mContext);
		mListView.setAdapter(mAdapter);
		mBtnReload = (Button) findViewById(R.id.no_net_resend);
		mLeftView = (LinearLayout) findViewById(R.id.default_left_view);
	}

	/**
	 * 刷新事件
	 */
	private void refresh() {
		// Clearing first means updateUi appends page 1 to an empty adapter instead of after the
		// old rows.
		mAdapter.clear();
		pageIndex = 1;
		sendRequest();
	}

	/**
	 * 加载更多
	 */
	private void loadingMore() {
		// pageIndex is advanced before the check: with totalPage 3, a pull on page 3 makes it 4,
		// which fails the check, so no request is sent.
		pageIndex++;
		if (pageIndex <= totalPage) {
			sendRequest();
		} else {
			// onRefreshComplete is posted rather than called directly, so it runs after the pull
			// callback has returned.
			new Handler().post(new Runnable() {
				public void run() {
					mPullToRefreshListView.onRefreshComplete();
				}
			});
			Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 设置点击监听
	 */
	private void setClick() {
		mHeadView.setOnClickListener(this);// 回到顶部
		mDraftLogo.setOnClickListener(this);// 跳转发布评论
		mDraftText.setOnClickListener(this);
		mTextConetnt.setOnClickListener(this);// 跳转发布评论
		mBtnReload.setOnClickListener(this);
		mLeftView.setOnClickListener(this);
	}

	/**
	 * 发送请求
	 */
	private void sendRequest() {

		// When offline the request is skipped, the dialog and refresh spinner are ended, the
		// footer view is shown and the bottom bar is hidden.
		if (!HttpUtil.isNetworkConnected()) {
			mDialog.dismiss();
			new Handler().post(new Runnable() {
				public void run() {
					mPullToRefreshListView.onRefreshComplete();
				}
			});
			findViewById(R.id.xlistview_footer_content).setVisibility(
					View.VISIBLE);
			mBottomView.setVisibility(View.GONE);
		} else {
			HashMap<String, String> paranHashMap = new HashMap<String, String>();
			paranHashMap.put("topicId", topicId);
			// The signature is built from topicId alone; pageIndex and pageCount are sent beside
			// it without being signed.
			String strSign = Signature.generateSignature(paranHashMap);

			RequestParams rParams = new RequestParams();
			rParams.add("topicId", topicId);
			rParams.add("pageIndex", String.valueOf(pageIndex));// 当前下标
			rParams.add("pageCount", pageCount);// 页面大小
			rParams.add("sign", strSign);

			String url = SmartHomeConfig.getInstance().httpBaseV2
					+ "topic/queryTopicCommentDetail"; // 地址拼装
			// CommentListHandler is given mCommentListHandler and reports back to it through
			// Message what codes.
			HttpUtil.post(url, rParams, new CommentListHandler(
					mCommentListHandler));
		}
	}

	@SuppressWarnings("unchecked")
	private Handler mCommentListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every response, whatever its what code, dismisses the dialog, hides the footer
			// shown while offline and completes the refresh.
			mDialog.dismiss();
			findViewById(R.id.xlistview_footer_content).setVisibility(
					View.GONE);
			mPullToRefreshListView.onRefreshComplete();

			switch (msg.what) {
			// 1006 carries a parsed CommentList in msg.obj.
			case 1006:
				CommentList bean = (CommentList) msg.obj;
				updateUi(bean);
				break;
			// 1007 means no comments came back; the empty view shows only on page 1, so an empty
			// later page leaves the loaded rows as they are.
			case 1007:
				// 列表为空时显示相应布局
				if (1 == pageIndex) {
					findViewById(R.id.no_result_view).setVisibility(
							View.VISIBLE);// 显示整个布局
					mBottomView.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 更新界面
	 * 
	 * @param bean
	 */
	private void updateUi(CommentList bean) {
		// 当且仅当当前页为1时刷新页头评论数
		if (1 == pageIndex) {
			// Page 1 with data sets the title count, the bottom bar and totalPage; page 1 without
			// data shows the empty view and leaves totalPage unchanged.
			if (bean.getData() != null && bean.getData().size() > 0) {
				setSubPageTitle("评论(" + bean.getTotalCount() + ")");// 更新页头信息
				mBottomView.setVisibility(View.VISIBLE);
				findViewById(R.id.no_result_view).setVisibility(View.GONE);
				// Pages hold 10 comments: a totalCount of 25 gives 25 / 10 = 2 plus 1 for the
				// remainder, so totalPage is 3, while 30 gives exactly 3.
				int totalCount = CommonUtils
						.parseIntByString(bean.getTotalCount());
				if (totalCount % 10 == 0) {
					totalPage = totalCount / 10;
				} else {
					totalPage = totalCount / 10 + 1;
				}
			} else {
				findViewById(R.id.no_result_view).setVisibility(View.VISIBLE);
				mBottomView.setVisibility(View.VISIBLE);
			}
		}
		// 更新列表数据
		if (bean.getData() != null && bean.getData().size() > 0) {
			findViewById(R.id.no_result_view).setVisibility(View.GONE);
			mAdapter.addList(bean.getData());
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds a layout animation in which each row fades from transparent to opaque while sliding
	 * down from one row height above its place over 1000 ms. Each row starts 0.1 × 1000 = 100 ms
	 * after the one before it, in list order.
	 */
	protected LayoutAnimationController getAnimationController() {
		final int duration = 1000;
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(set, 0.1f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_view:// 双击页头回到顶部
			// Only a fast double tap on the header scrolls back to the top; a single tap does
			// nothing.
			if (CommonUtils.isFastDoubleClick()) {
				new Handler().post(new Runnable() {
					public void run() {
						mListView.smoothScrollToPosition(0);
					}
				});
			}
			break;
		case R.id.default_left_view:
		case R.id.default_iv_write_icon:
		case R.id.default_draft_tip:
		case R.id.default_hint_text:// 跳转发布评论
			// The bar stays hidden while the editor is open and comes back on the next onResume.
			// The current hint text is passed as draftContent so the editor opens with the saved
			// draft.
			mBottomView.setVisibility(View.INVISIBLE);
			Intent upIntent = new Intent(mContext, CommentPublishActivity.class);
			upIntent.putExtra("topic", mTopic);
			upIntent.putExtra("draftContent", mTextConetnt.getText().toString());
			startActivity(upIntent);
			overridePendingTransition(R.anim.zoommin, R.anim.zoommout);
			break;
		case R.id.no_net_resend:
			// The reload button restarts from page 1, the same as pull-down.
			refresh();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(commentChangeReceiver);
		super.onDestroy();
	}
}
