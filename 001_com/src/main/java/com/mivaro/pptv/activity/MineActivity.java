/*
 * Shows a two-tab pager holding a drama-following fragment and a history fragment, switched by
 * tapping the tab labels. Each tab keeps its own title-bar status, 0 or 1. Tapping the title bar's
 * right area flips the current tab's status, swaps the delete icon for the cancel text or back,
 * and passes the new status to that tab's fragment. onCreate must run initView before initTabView,
 * because initTabView styles the labels and title-bar views that initView looks up.
 */
package com.mivaro.pptv.activity;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.pptv.adapter.MineViewPagerAdapter;
import com.mivaro.pptv.fragment.MyDramaFragment;
import com.mivaro.pptv.fragment.MyHistroyFragment;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.view.ControlScrollViewPager;

/**
 * 我的 主页面
 */
public class MineActivity extends SmartHomeBaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Pager indexes, in the order the fragments are passed to MineViewPagerAdapter: drama first,
	 * history second.
	 */
	private static final int TAB_INDEX_1 = 0;
	private static final int TAB_INDEX_2 = 1;

	/**
	 * Title-bar states as applied by setTitleBarStatus: 0 shows the delete icon, 1 shows the
	 * cancel text.
	 */
	public static interface MinePageStaticConstants {
		public static final int TITLEBAR_STATUS_0 = 0;
		public static final int TITLEBAR_STATUS_1 = 1;
	}

	private RelativeLayout mBackBtn;
	private LinearLayout mTitleBarRight;
	private TextView mDramaBtn;// 追剧
	private TextView mHistroyBtn;// 历史
	private View mIndexBgView1;// 识别tab1
	private View mIndexBgView2;// 识别tab2
	private ImageView mDelView;// titlebar的删除icon
	private TextView mCancelView;// 取消

	private ControlScrollViewPager mViewPager = null;
	/**
	 * Both statuses start at 0 and change only in clickTitleBarRightView, so each tab remembers
	 * its state while the other tab is shown.
	 */
	private int mMyDramaPageStatus = 0;// 追剧页面的titlebar的状态
	private int mMyHistroyPageStatus = 0;// 历史页面的titlebar的状态
	/**
	 * Set only in changeTabView; the page-change callbacks at the end of the class are empty and
	 * never touch it.
	 */
	private int mCurrentPageIndex = 0;// 当前page index

	/**
	 * Kept as fields so the notify methods reach the same instances that were handed to the
	 * adapter.
	 */
	private MyDramaFragment mMyDramaFragment = null;// 追剧
	private MyHistroyFragment mMyHistroyFragment = null;// 历史

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pptv_mine_layout);
		initView();
		initTabView();
	}

	private void initView() {
		mBackBtn = (RelativeLayout) findViewById(R.id.titlebar_back_view);
		mTitleBarRight = (LinearLayout) findViewById(R.id.titlebar_right_view);
		TextView titleNameView = (TextView) findViewById(R.id.title_name);
		mDelView = (ImageView) findViewById(R.id.right_view_icon);
		mDelView.setBackgroundResource(R.drawable.pptv_delete_icon);
		mCancelView = (TextView) findViewById(R.id.right_view_desc);
		mCancelView.setText(getResources().getString(R.string.cancel));
		mIndexBgView1 = (View) findViewById(R.id.index1_color_view);
		mIndexBgView2 = (View) findViewById(R.id.index2_color_view);
		titleNameView.setText(getResources().getString(R.string.pptv_mine));
		// tab
		mDramaBtn = (TextView) findViewById(R.id.tab_1);
		mHistroyBtn = (TextView) findViewById(R.id.tab_2);
		// 监听器
		mDramaBtn.setOnClickListener(this);
		mHistroyBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mTitleBarRight.setOnClickListener(this);
	}

	private void initTabView() {
		mMyDramaFragment = new MyDramaFragment();
		mMyHistroyFragment = new MyHistroyFragment();
		mViewPager = (ControlScrollViewPager) findViewById(R.id.pager);
		mViewPager.setScrollable(false);
		MineViewPagerAdapter mineViewPagerAdapter = new MineViewPagerAdapter(
				getSupportFragmentManager(), mMyDramaFragment,// 追剧页
				mMyHistroyFragment);// 历史页
		mViewPager.setAdapter(mineViewPagerAdapter);
		mViewPager.setOnPageChangeListener(this);
		// mCurrentPageIndex is still 0 here, so the drama tab is highlighted and, since its status
		// starts at 0, the delete icon is shown.
		setTabStatus(mCurrentPageIndex);
		showTitleBarRightView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_1:// 追剧
			// Switching tabs re-applies the saved status of the selected tab. With history at 1
			// and drama at 0, tapping tab 1 shows the delete icon, and tapping tab 2 again brings
			// back the cancel text.
			changeTabView(MineActivity.TAB_INDEX_1);
			showTitleBarRightView();
			// Each tab tap passes its own fixed element code to StaticUtils.
			StaticUtils.setElementNo("011007001");
			break;
		case R.id.tab_2:// 历史
			changeTabView(MineActivity.TAB_INDEX_2);
			showTitleBarRightView();
			StaticUtils.setElementNo("011007002");
			break;
		case R.id.titlebar_back_view:// 返回
			finish();
			break;
		case R.id.titlebar_right_view:// 单击
			clickTitleBarRightView();
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps the field, the pager page and the label styling in step, so any tab change should go
	 * through here.
	 */
	private void changeTabView(int index) {
		mCurrentPageIndex = index;
		mViewPager.setCurrentItem(mCurrentPageIndex);
		setTabStatus(mCurrentPageIndex);
	}

	/**
	 * 切换到某页后显示title bar
	 */
	private void showTitleBarRightView() {
		switch (mCurrentPageIndex) {
		case TAB_INDEX_1:// 追剧
			setTitleBarStatus(mMyDramaPageStatus);
			break;
		case TAB_INDEX_2:// 历史
			setTitleBarStatus(mMyHistroyPageStatus);
			break;
		default:
			break;
		}
	}

	/**
	 * 点击右侧title bar按钮后逻辑
	 */
	private void clickTitleBarRightView() {
		// Flips only the current tab's status. On the history tab with status 0, one tap sets it
		// to 1, shows the cancel text and gives the history fragment 1. A second tap returns it to
		// 0 and brings back the delete icon.
		switch (mCurrentPageIndex) {
		case TAB_INDEX_1:// 追剧
			if (mMyDramaPageStatus == MinePageStaticConstants.TITLEBAR_STATUS_0) {
				mMyDramaPageStatus = MinePageStaticConstants.TITLEBAR_STATUS_1;
			} else {
				mMyDramaPageStatus = MinePageStaticConstants.TITLEBAR_STATUS_0;
			}
			setTitleBarStatus(mMyDramaPageStatus);
			notifyMyDramaFragment();// 通知刷新tab上的控件状态
			break;
		case TAB_INDEX_2:// 历史
			if (mMyHistroyPageStatus == MinePageStaticConstants.TITLEBAR_STATUS_0) {
				mMyHistroyPageStatus = MinePageStaticConstants.TITLEBAR_STATUS_1;
			} else {
				mMyHistroyPageStatus = MinePageStaticConstants.TITLEBAR_STATUS_0;
			}
			setTitleBarStatus(mMyHistroyPageStatus);
			notifyMyHistroyFragment();// 通知刷新tab上的控件状态
			break;
		default:
			break;
		}
	}

	/**
	 * 重置tab item的字体颜色,背景色
	 */
	private void setTabStatus(int index) {
		// Gives the selected label the accent colour and shows only its indicator view; an index
		// other than 0 or 1 changes nothing.
		switch (index) {
		case TAB_INDEX_1:// 追剧
			mDramaBtn.setTextColor(getResources().getColor(R.color.color_18b4EF));
			mHistroyBtn.setTextColor(getResources().getColor(R.color.color_333333));
			mIndexBgView1.setVisibility(View.VISIBLE);
			mIndexBgView2.setVisibility(View.INVISIBLE);
			break;
		case TAB_INDEX_2:// 历史
			mDramaBtn.setTextColor(getResources().getColor(R.color.color_333333));
			mHistroyBtn.setTextColor(getResources().getColor(R.color.color_18b4EF));
			mIndexBgView1.setVisibility(View.INVISIBLE);
			mIndexBgView2.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置右侧title bar状态
	 */
	private void setTitleBarStatus(int statusCode) {
		// Afterwards exactly one of the delete icon and the cancel text is visible, and the other
		// is GONE so it takes no space. Any other status code leaves both unchanged.
		switch (statusCode) {
		case MinePageStaticConstants.TITLEBAR_STATUS_0:
			mDelView.setVisibility(View.VISIBLE);
			mCancelView.setVisibility(View.GONE);
			break;
		case MinePageStaticConstants.TITLEBAR_STATUS_1:
			mDelView.setVisibility(View.GONE);
			mCancelView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void notifyMyDramaFragment() {// 追剧tab
		mMyDramaFragment.setTitleBarStatus(mMyDramaPageStatus);// 设置右侧title状态
		mMyDramaFragment.notifyFragment();
	}

	private void notifyMyHistroyFragment() {// 历史tab
		mMyHistroyFragment.setTitleBarStatus(mMyHistroyPageStatus);// 设置右侧title状态
		mMyHistroyFragment.notifyFragment();
	}

	@Override
	public void onPageSelected(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

}
