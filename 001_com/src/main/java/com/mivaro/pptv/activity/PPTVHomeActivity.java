/*
 * Runs a video home screen: a title bar with back, category dropdown and search, above a home
 * fragment and a category fragment declared in the layout. Only one fragment is shown at a time,
 * through separate show and hide transactions. A grid item in the dropdown sets the title,
 * switches fragments and refreshes for positions 0 to 5, or calls IntentUtils.intentMy for 6. Back
 * from the category page returns to home, and back from home finishes the activity. A connectivity
 * receiver toggles a no-network view, and the play-control SDK is set up in onCreate and shut down
 * in onDestroy.
 */
package com.mivaro.pptv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.pptv.adapter.CategorySelectAdapter;
import com.mivaro.pptv.fragment.CategoryFragment;
import com.mivaro.pptv.fragment.HomeFragment;
import com.mivaro.pptv.uimanager.PlayControlManager;
import com.mivaro.pptv.utils.IntentUtils;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.utils.ViewUtils;

public class PPTVHomeActivity extends SmartHomeBaseActivity {
	private static final String TAG = "PPTVHomeActivity";

	private View backRootView;
	private ImageView backView;

	private RelativeLayout titleRootView;
	private TextView titleView;
	private RelativeLayout titleDownArrowView;
	private View downArrowView;

	private ImageView searchView;

	private HomeFragment homeFragment;
	private CategoryFragment categoryFragment;
	private View mErrorNetView;// 系统网络无连接
	
	/**
	 * Created and registered in registerNet from onCreate and unregistered in onDestroy; the two
	 * calls must stay paired.
	 */
	private NetChangeReceiver netChangeReceiver;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pptv_main);
		// Setup order matters. initDatas sets the reference width and height before the ViewUtils
		// sizing calls. initNetErrorView runs before registerNet so the receiver has a view to
		// toggle. setFragment comes after initTitleView because switchCategory(0) writes to
		// titleView.
		initDatas();
		initNetErrorView();

		initTitleRootView();
		initBackView();
		initTitleView();
		initSearchView();
		setFragment();
		registerNet();

		PlayControlManager.initSdk(this);
		
		StaticUtils.setElementNo("009007001");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After the receiver is released, renderer control is disabled on the object from
		// PlayControlManager.getmDmc() before UnInit, as the teardown counterpart of initSdk in
		// onCreate.
		unregisterNet();
		
		PlayControlManager.getmDmc().EnableRendererControler(false);
        PlayControlManager.getmDmc().UnInit();
	}

	private void initNetErrorView() {
		mErrorNetView = findViewById(R.id.no_connect_layout);

	}
	private void registerNet(){
		netChangeReceiver = new NetChangeReceiver();
		registerReceiver(netChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
	private void unregisterNet(){
		unregisterReceiver(netChangeReceiver);
	}
	/**
	 * As a non-static inner class it can call the activity's showNetError and hideNetError. It
	 * ignores the intent's extras and asks UIHelper for the current connection state on every
	 * connectivity broadcast.
	 */
	public class NetChangeReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if(UIHelper.isNetworkConnected(getApplicationContext())){
				hideNetError();
			}else{
				showNetError();
			}
		}
		
	}
	public void showNetError(){
		ViewUtils.setVisibility(mErrorNetView, View.VISIBLE);
	}

	public void hideNetError(){
		ViewUtils.setVisibility(mErrorNetView, View.GONE);
	}

	private void initDatas() {
		ViewUtils.setScreenWidth(750);
		ViewUtils.setScreenHeight(1334);
	}

	private void initTitleRootView() {
		titleRootView = (RelativeLayout) findViewById(R.id.title_root);
		ViewUtils.setViewSize(Integer.MIN_VALUE, 103, titleRootView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, titleRootView);
	}

	private void initBackView() {
		backView = (ImageView) findViewById(R.id.back);
		ViewUtils.setViewSize(24, 42, backView);
		ViewUtils.setViewMargin(24, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, backView);

		backRootView = findViewById(R.id.back_root);
		backRootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doBack();
			}
		});
	}

	/**
	 * Returns true only when the category page was visible and home is restored with its title.
	 * When home is visible the activity finishes and false is returned; when neither is visible
	 * nothing happens and false is returned.
	 */
	private boolean doBack() {
		boolean b = false;
		if (isFragmentShow(categoryFragment)) {
			hideFragment(categoryFragment);
			showFragment(homeFragment);
			setTitle(getResources().getString(R.string.pptv_home));
			b = true;
		} else if (isFragmentShow(homeFragment)) {
			close();
		}
		return b;
	}

	private void close() {
		finish();
	}

	private void initTitleView() {
		titleDownArrowView = (RelativeLayout) findViewById(R.id.title_down_arrow);
		titleDownArrowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doTitle();
			}
		});

		titleView = (TextView) findViewById(R.id.title);
		ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, titleView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, titleView);
		ViewUtils.setFontSize(36f, titleView);

		downArrowView = findViewById(R.id.down_arrow);
		ViewUtils.setViewSize(30, 16, downArrowView);
		ViewUtils.setViewMargin(16, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, downArrowView);
	}

	private void doTitle() {
		// A new focusable popup that fills the parent is built on every tap and shown below the
		// title bar.
		View contentView = LayoutInflater.from(this).inflate(R.layout.view_pptv_category_select, null);
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		GridView categoryGridView = (GridView) contentView.findViewById(R.id.category);
		ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, categoryGridView);
		ViewUtils.setViewMargin(40, 40, Integer.MIN_VALUE, Integer.MIN_VALUE, categoryGridView);
		categoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogX.d(TAG, "doTitle():onItemClick:position=" + position);
				// Without a network the choice is ignored, but the popup is dismissed either way.
				// With a connection, position 3 sets the sports title, hides home, shows the
				// category page and calls categoryFragment.refresh(3), then reports its element
				// code.
				if(UIHelper.isNetworkConnected(getApplicationContext())){
					switchCategory(position);
					statistics(position);
				}
				popupWindow.dismiss();
			}
		});
		categoryGridView.setAdapter(new CategorySelectAdapter(this));

		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_transparent));
		popupWindow.showAsDropDown(titleRootView, 0, 0);
	}
	/**
	 * Maps grid positions 0 to 6 to fixed element codes in the same order as switchCategory; any
	 * other position reports nothing. A grid click therefore reports both this code and the label
	 * sent from switchCategory.
	 */
	private void statistics(int position){
		if(position==0){//首页-首页热门
			StaticUtils.setElementNo("011001001");
		}else if(position==1){//视频分类-电视剧
			StaticUtils.setElementNo("011001002");
		}else if(position==2){//视频分类-电影
			StaticUtils.setElementNo("011001003");
		}else if(position==3){//视频分类-体育频道
			StaticUtils.setElementNo("011001004");
		}else if(position==4){//视频分类-综艺
			StaticUtils.setElementNo("011001005");
		}else if(position==5){//视频分类-动漫
			StaticUtils.setElementNo("011001006");
		}else if(position==6){//视频分类-我的
			StaticUtils.setElementNo("011001007");
		}
	}
	/**
	 * Positions 1 to 5 share the one category fragment, which is refreshed with the position
	 * itself. Position 0 refreshes home instead. Position 6 leaves the title and fragments
	 * unchanged, and other values do nothing.
	 */
	public void switchCategory(int position) {
		if (position == 0) {
			setTitle(getResources().getString(R.string.pptv_home));
			hideFragment(categoryFragment);
			showFragment(homeFragment);
			homeFragment.refresh();
			StaticUtils.statistics(this, "\u9996\u9875_\u9996\u9875\u70ed\u95e8");//"首页_首页热门"
		} else if (position == 1) {
			setTitle(getResources().getString(R.string.pptv_tv));
			hideFragment(homeFragment);
			showFragment(categoryFragment);
			categoryFragment.refresh(position);
			StaticUtils.statistics(this, "\u89c6\u9891\u5206\u7c7b_\u7535\u89c6\u5267");//视频分类_电视剧
		} else if (position == 2) {
			setTitle(getResources().getString(R.string.pptv_film));
			hideFragment(homeFragment);
			showFragment(categoryFragment);
			categoryFragment.refresh(position);
			StaticUtils.statistics(this, "\u89c6\u9891\u5206\u7c7b_\u7535\u5f71");//视频分类_电影
		} else if (position == 3) {
			setTitle(getResources().getString(R.string.pptv_sports));
			hideFragment(homeFragment);
			showFragment(categoryFragment);
			categoryFragment.refresh(position);
			StaticUtils.statistics(this, "\u89c6\u9891\u5206\u7c7b_\u4f53\u80b2\u9891\u9053");//视频分类_体育频道
		} else if (position == 4) {
			setTitle(getResources().getString(R.string.pptv_variety));
			hideFragment(homeFragment);
			showFragment(categoryFragment);
			categoryFragment.refresh(position);
			StaticUtils.statistics(this, "\u89c6\u9891\u5206\u7c7b_\u7efc\u827a");//视频分类_综艺
		} else if (position == 5) {
			setTitle(getResources().getString(R.string.pptv_animation));
			hideFragment(homeFragment);
			showFragment(categoryFragment);
			categoryFragment.refresh(position);
			StaticUtils.statistics(this, "\u89c6\u9891\u5206\u7c7b_\u52a8\u6f2b");//视频分类_动漫
		}else if(position==6){
			IntentUtils.intentMy(this);
			StaticUtils.statistics(this, "\u89c6\u9891\u5206\u7c7b_\u6211\u7684");//"视频分类_我的"
		}
	}

	private void setTitle(String title) {
		titleView.setText(title);
	}

	private void initSearchView() {
		searchView = (ImageView) findViewById(R.id.search);
		ViewUtils.setViewSizeWidthEqual(40, searchView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE, 24, Integer.MIN_VALUE, Integer.MIN_VALUE, searchView);
		searchView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StaticUtils.setElementNo("011001008");
				doSearch();
			}
		});
	}

	private void doSearch() {
		IntentUtils.intentSearch(this);
	}

	/**
	 * Both fragments come from the layout by id, so they exist once setContentView has run.
	 * switchCategory(0) then starts on the home page, which also sends the home label to
	 * StaticUtils.statistics on each creation.
	 */
	private void setFragment() {
		homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.home);
		categoryFragment = (CategoryFragment) getSupportFragmentManager().findFragmentById(R.id.category);
		switchCategory(0);
	}

	/**
	 * Each show or hide is its own committed transaction, and commit schedules it rather than
	 * applying it at once.
	 */
	private void showFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.show(fragment);
		fragmentTransaction.commit();
	}

	private void hideFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.hide(fragment);
		fragmentTransaction.commit();
	}

	/**
	 * Fragment.isVisible is false for a hidden fragment, which is how doBack tells the two pages
	 * apart.
	 */
	private boolean isFragmentShow(Fragment fragment) {
		return fragment.isVisible();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled only through doBack, whose result is returned without calling
		// super.onKeyDown; other keys get the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return doBack();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
