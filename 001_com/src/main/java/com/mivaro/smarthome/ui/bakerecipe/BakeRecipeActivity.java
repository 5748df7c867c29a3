/*
 * Builds the bake recipe screen: an auto-advancing gallery of hot recipes at the top, a one-page
 * fragment pager below it, and a search mode that overlays a paged result grid. Network replies
 * arrive on mHandler by message code: 2048 rebuilds the gallery and 2050 appends search results.
 * The gallery's dot indicators and name label are built in handleADVImg. mAdvHandler then re-posts
 * mAdvRefreshRun every mRefreshTime ms to step the gallery. The search action mode shares
 * mPageIndex, mSearchRecipeBeans and mBillsAdapter with the pull-up listener and the 2050 handler,
 * so each new search resets them before querying.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.recipe.RecipeBean;
import com.mivaro.smarthome.controler.recipe.Recipe;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.view.ADVGallery;
import com.mivaro.smarthome.view.AdvAdapter;
import com.mivaro.smarthome.view.ControlScrollViewPager;
import com.mivaro.smarthome.view.KeyboardLayout;
import com.mivaro.smarthome.view.StickyLayoutForRecipe;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 烤谱页
 */
public class BakeRecipeActivity extends SmartHomeBaseActivity implements OnClickListener,
		StickyLayoutForRecipe.OnGiveUpTouchEventListener,AdapterView.OnItemClickListener {

	/**
	 * Fragment tag used both to add NewRecipeFragment and to look it up again, so an already
	 * attached instance is reused instead of added twice.
	 */
	public static final String NEW_RECIPE = "new_recipe";// 新菜谱
	public static final int ADV_MSG = 0x500;
	/**
	 * Sent to mHandler to run handleADVImg once mHotRecipeBeans holds data; ADV_REFRESH_TIMER
	 * instead goes to mAdvHandler.
	 */
	public static final int ADV_GETIMG_SUCCESS = 0x501;
	public static final int ADV_GETIMG_FALL = 0x502;
	public static final int ADV_REFRESH_TIMER = 0x503;

	private StickyLayoutForRecipe mStickyLayout; // 自己的layout
	private ControlScrollViewPager mViewPager;

	private TextView mNewRecipeTV;
	private LinearLayout mNewRecipeBtn;
	private TextView mMyRecipeTV;
	private LinearLayout mMyRecipeBtn;

	private RelativeLayout mSearchLayout;// 点击搜索
	private View mTitleLayout;// 搜索区域之外的其他区域

	private ADVGallery mAdvGallery;// 广告
	private LinearLayout mPointContainer;// 广告栏小圆点级别容器
	private AdvAdapter mAdvAdapter;
	/**
	 * One dot per hot recipe, indexed the same as mHotRecipeBeans; rebuilt by handleADVImg.
	 */
	private ImageView[] pointBitmpas;
	/**
	 * Set to the hot recipe count in handleADVImg; while it is 0 the gallery listeners and the
	 * timer tick do nothing.
	 */
	private int mAdvNum;
	private TextView mNameTime;

	/**
	 * Delay in milliseconds between automatic gallery steps.
	 */
	private int mRefreshTime = 3000;// 广告栏刷新时间
	private TabPagerAdapter mPagerAdapter;
	/**
	 * Filled from the direct return of queryTopRecipeList and refilled in place when the 2048
	 * reply arrives.
	 */
	private List<RecipeBean> mHotRecipeBeans = new ArrayList<RecipeBean>();// 热门烤谱
	/**
	 * Holds a single fragment, so TabPagerAdapter.getCount reports one page.
	 */
	private Fragment[] mFragments = new Fragment[1]; // 标签对应的内容区域对象集合
	private NewRecipeFragment mNewRecipeFragment;

	// 点击搜索后新加的区域
	private KeyboardLayout mSearchViewLayout;// 搜索菜谱后的列表布局
	private EditText mSearchView;// 搜索工具栏的EditText控件
	private RecipeAdapter mBillsAdapter;// 搜索到的菜谱的Adapter
	private GridView mGridView;// 搜索到的菜谱的GridView
	private PullToRefreshGridView mPullRefreshGridView;
	private List<RecipeBean> mSearchRecipeBeans = new ArrayList<RecipeBean>();// 搜索到的菜谱
	private InputMethodManager mInputMethodManager; // 用来控制键盘的输入法
	/**
	 * Page to request next: reset to 1 for each new search and advanced only when a full page
	 * comes back.
	 */
	private int mPageIndex = 1; // 以何索引开始查询
	private int mPageCount = 10; // 每页显示搜索到的菜谱个数
	/**
	 * Updated by the keyboard state listener and the search box touch listener to avoid toggling
	 * the keyboard when it is already shown.
	 */
	private boolean mSoftKeyboardFlag = false;// 全屏下的虚拟软键盘是否弹出了，初始为false表示默认没弹出
	private Button okButton;
	/**
	 * Implemented by content fragments so giveUpTouchEvent can ask whether their list is scrolled.
	 */
	public interface ScrollPosCallback {
		/**
		 * @return 内容区的滚动状态，非0时不放弃触摸事件
		 */
		int getScrollFlag();
	}

	/**
	 * Null until a fragment registers through the setters below; a null callback never keeps the
	 * touch event.
	 */
	private ScrollPosCallback mScrollPosCallbackNewRecipe = null;
	private ScrollPosCallback mScrollPosCallbackMyRecipe = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When started from the oven with a recipe string saved in preferences, opens the detail
		// screen for it and finishes this activity.
		if (getIntent().getBooleanExtra("fromOvenFlag", false) && !TextUtils.isEmpty(ApplicationUtils.getInstance().readPreferencesString("recipeBeanStr",null))){
			Intent intent = new Intent(this, RecipeDetailChangeActivity.class);
			intent.putExtra("fromOvenFlag",getIntent().getBooleanExtra("fromOvenFlag", false));
			startActivity(intent);
			finish();
		}
		setContentView(R.layout.bake_recipe_layout);
		displayBackBtn(this);
		setSubPageTitle("烤谱");
		okButton = (Button) findViewById(R.id.btn_filter);
		okButton.setVisibility(View.GONE);
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
		okButton.setText("创建");
		mInputMethodManager = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();
		initListener();// 实现菜谱相关点击相应
		showViewPagerAndTabs();// 初始化viewpagertab，加载第一页内容
		initSearchView();// 搜索相关
		// Returns any list available now and also answers later on mHandler with code 2048, which
		// rebuilds the gallery.
		mHotRecipeBeans = Recipe.getInstance().queryTopRecipeList(mHandler,
				2048);
		// Builds the gallery at once from the returned list; handleADVImg runs later when the
		// posted ADV_GETIMG_SUCCESS is handled.
		if (null != mHotRecipeBeans && mHotRecipeBeans.size() > 0) {
			mAdvAdapter = new AdvAdapter(this);
			setGallery();
			mHandler.sendEmptyMessage(ADV_GETIMG_SUCCESS);
		}
		if (!ApplicationUtils.getInstance().isNetworkConnected()) {
			displayToast("网络连接不可用，请检查您的手机网络");
		}
	}

	private void initView() {
		mSearchLayout = (RelativeLayout) findViewById(R.id.home_btn_search_layout);
		mAdvGallery = (ADVGallery) findViewById(R.id.gallery);
		mPointContainer = (LinearLayout) findViewById(R.id.point_container);

		mTitleLayout = (View) findViewById(R.id.serviceheader);
		mStickyLayout = (StickyLayoutForRecipe) findViewById(R.id.sticky_layout);
		// Lets the sticky header ask this activity whether to pass touches to the content below.
		if (null != mStickyLayout)
			mStickyLayout.setOnGiveUpTouchEventListener(this);
		mViewPager = (ControlScrollViewPager) findViewById(R.id.detail_tab_viewpager);
		mViewPager.setScrollable(false);

		mNewRecipeTV = (TextView) findViewById(R.id.new_recipe_txt);
		mNewRecipeBtn = (LinearLayout) findViewById(R.id.new_recipe_btn);
		mMyRecipeTV = (TextView) findViewById(R.id.my_recipe_txt);
		mMyRecipeBtn = (LinearLayout) findViewById(R.id.my_recipe_btn);

		mSearchViewLayout = (KeyboardLayout) findViewById(R.id.search_layout);
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.search_recipe_gridview);
	}

	private void initListener() {
		mSearchLayout.setOnClickListener(this);
		// Both tab buttons style the tabs and then switch pages; onPageSelected applies the same
		// styling when the page changes.
		mNewRecipeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mNewRecipeBtn.setSelected(true);
				mMyRecipeTV.setSelected(false);
				mNewRecipeTV.setTextColor(getResources().getColor(
						R.color.white));
				mMyRecipeTV.setTextColor(getResources().getColor(
						R.color.text_color_orange));
				mViewPager.setCurrentItem(0);
			}
		});

		mMyRecipeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mNewRecipeBtn.setSelected(false);
				mMyRecipeTV.setSelected(true);
				mNewRecipeTV.setTextColor(getResources().getColor(
						R.color.text_color_orange));
				mMyRecipeTV.setTextColor(getResources().getColor(
						R.color.white));
				mViewPager.setCurrentItem(1);
			}
		});
	}

	private void initSearchView() {
		// The adapter is given mSearchRecipeBeans itself, so the handler changes that list and
		// then calls notifyDataSetChanged instead of handing over a new list.
		mBillsAdapter = new RecipeAdapter(this, mSearchRecipeBeans);
		mGridView = mPullRefreshGridView.getRefreshableView();
		mGridView.setAdapter(mBillsAdapter);
		mPullRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Only resets the page index; no query is sent from a pull-down.
						mPageIndex = 1;
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Requests page mPageIndex, which the 2050 handler already advanced when
						// the previous full page arrived.
						Recipe.getInstance().queryNewRecipeList(String.valueOf(mPageIndex), String.valueOf(mPageCount),
								mSearchView.getText().toString(), mHandler, 2050);
					}
				});
		TextView empty = new TextView(this);
		empty.setGravity(Gravity.CENTER);
		empty.setText("");
		mPullRefreshGridView.setEmptyView(empty);
		// Flips the current setting to its opposite.
		mPullRefreshGridView.setScrollingWhileRefreshingEnabled(!mPullRefreshGridView
				.isScrollingWhileRefreshingEnabled());
		mGridView.setOnItemClickListener(this);
	}


	private void setGallery() {
		OnItemSelectedListener galleryListener = new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {

				if (mAdvNum > 0) {
					// Folds the gallery position onto a list index, e.g. position 7 with 3 hot
					// recipes gives index 1.
					position = position % mAdvNum;
					for (int i = 0; i < mAdvNum; i++) {
						if (i == position) {
							mNameTime
									.setText(mHotRecipeBeans.get(i).getRecipeName()
											+ "  "
											+ DateUtil.formatDate(String.valueOf(mHotRecipeBeans.get(i)
											.getCreateTime())));
							// Highlights the dot for the selected recipe and resets every other
							// dot.
							pointBitmpas[i]
									.setBackgroundResource(R.drawable.yuandian2);
						} else {
							pointBitmpas[i]
									.setBackgroundResource(R.drawable.yuandian);
						}
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};

		OnItemClickListener galleryClickListener = new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion,
									long id) {
				if (mAdvNum > 0) {
					// Same folding as the selection listener, so the clicked banner opens its own
					// recipe and forwards the oven flag.
					postion = postion % mAdvNum;
					Intent intent = new Intent(BakeRecipeActivity.this,RecipeDetailChangeActivity.class);
					intent.putExtra("recipeBean", mHotRecipeBeans.get(postion));
					intent.putExtra("fromOvenFlag",getIntent().getBooleanExtra("fromOvenFlag", false));
					startActivity(intent);
				}
			}
		};
		mAdvGallery.setOnItemClickListener(galleryClickListener);
		mAdvGallery.setOnItemSelectedListener(galleryListener);
	}

	private void showViewPagerAndTabs() {
		// The pager adapter is also the page change listener, so page changes restyle the tab
		// buttons.
		mPagerAdapter = new TabPagerAdapter(BakeRecipeActivity.this);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(mPagerAdapter);
		mNewRecipeBtn.setSelected(true);
		mMyRecipeTV.setSelected(false);
		mNewRecipeTV.setTextColor(getResources().getColor(R.color.white));
		mMyRecipeTV.setTextColor(getResources().getColor(R.color.text_color_orange));

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction trans = fragmentManager.beginTransaction();

		// After a restore the fragment may already be attached under NEW_RECIPE; a new one is
		// created and added only when the lookup finds none.
		mNewRecipeFragment = (NewRecipeFragment) fragmentManager.findFragmentByTag(NEW_RECIPE);
		if (mNewRecipeFragment == null) {
			mNewRecipeFragment = NewRecipeFragment.newInstance();
			trans.add(R.id.detail_tab_viewpager, mNewRecipeFragment, NEW_RECIPE);
		}

		mFragments[0] = mNewRecipeFragment;
		// Starts hidden; TabPagerAdapter.instantiateItem shows it when the pager builds page 0.
		trans.hide(mFragments[0]);
		trans.commitAllowingStateLoss();
		// Applies the transaction now instead of queuing it, so the fragment is in place before
		// the pager asks for page 0.
		fragmentManager.executePendingTransactions();
		mViewPager.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.home_btn_search_layout:
				// Search runs inside an action mode whose custom view is the search bar; ending
				// the mode restores the normal layout.
				startActionMode(new ActionMode.Callback() {
					@Override
					public boolean onCreateActionMode(ActionMode mode, Menu menu) {
						//去除上拉、下拉刷新
						mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
						// State -3 marks the keyboard as shown and -2 as hidden; other states
						// leave the flag unchanged.
						mSearchViewLayout
								.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
									@Override
									public void onKeyBoardStateChange(int state) {
										switch (state) {
											case -3:
												mSoftKeyboardFlag = true;
												break;
											case -2:
												mSoftKeyboardFlag = false;
												break;
											default:
												break;
										}
									}
								});
						// Hides the header and search entry and shows the result layout.
						updateViewForSearch(true);
						View actionView = getLayoutInflater().inflate(R.layout.search_bar, null);
						mSearchView = (EditText) actionView.findViewById(R.id.search_view);
						mSearchView.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								/** 监听全屏下的虚拟按键主要是为了在全屏下能自动弹出虚拟键盘 */
								if (!mSoftKeyboardFlag) {
									// Clearing focus before requesting it again makes the request
									// take effect even when the box already has focus.
									mSearchView.clearFocus();
									mSearchView.requestFocus();
									mInputMethodManager.toggleSoftInput(0,
											InputMethodManager.HIDE_NOT_ALWAYS);
									mSoftKeyboardFlag = true;
								}
								// Consuming the touch means the EditText does not run its own
								// touch handling; focus and keyboard come only from the code
								// above.
								return true;
							}
						});
						TextView searchButton = (TextView) actionView.findViewById(R.id.search_btn);
						ImageView clearButton = (ImageView) actionView.findViewById(R.id.search_clear);
						searchButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Only warns; the search below is still sent when text is present.
								if (!ApplicationUtils.getInstance().isNetworkConnected()) {
									displayToast("网络连接不可用，请检查您的手机网络");
								}
								// 搜索按键响应
								if (!TextUtils.isEmpty(mSearchView.getText().toString())) {
									if (getCurrentFocus() != null) {
										// 收起软键盘
										mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
												InputMethodManager.HIDE_NOT_ALWAYS);
									}
									// A new search starts from page 1 with an empty list, so the
									// 2050 handler does not append to earlier results.
									mPageIndex = 1;
									mSearchRecipeBeans.clear();
									mBillsAdapter.notifyDataSetChanged();
									Recipe.getInstance().queryNewRecipeList(String.valueOf(mPageIndex), String.valueOf(mPageCount),
											mSearchView.getText().toString(), mHandler, 2050);
								} else {
									Toast.makeText(BakeRecipeActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
								}
							}
						});
						clearButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								mSearchView.setText("");
							}
						});
						// 设置外观
						mode.setCustomView(actionView);
						// 请求焦点并将输入法显示在键盘
						mSearchView.requestFocus();
						// Shows the keyboard as soon as the mode opens, after the search box has
						// taken focus.
						mInputMethodManager.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
						return true;
					}

					@Override
					public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
						return false;
					}

					@Override
					public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
						return false;
					}

					@Override
					public void onDestroyActionMode(ActionMode mode) {
						// Hides the keyboard if a view still has focus, then restores the normal
						// layout and drops the results so the next search starts empty.
						if (getCurrentFocus() != null) {
							// 收起软键盘
							mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						}
						updateViewForSearch(false);
						// 恢复搜索布局背景色
						mSearchViewLayout.setBackgroundColor(getResources().getColor(R.color.half_transparent));
						mSearchRecipeBeans.clear();
						mBillsAdapter.notifyDataSetChanged();
					}
				});
				break;
			default:
				break;
		}
	}
	/**
	 * Switches between browse layout and search layout; sticky header behaviour is turned off
	 * while searching and back on afterwards.
	 */
	private void updateViewForSearch(boolean showSearch) {
		// 搜索时隐藏搜索区域之外的其他区域，或恢复显示
		if (showSearch) {
			mTitleLayout.setVisibility(View.GONE);
			mSearchLayout.setVisibility(View.GONE);
			mSearchViewLayout.setVisibility(View.VISIBLE);
			mStickyLayout.setSticky(false);
		}
		else {
			mTitleLayout.setVisibility(View.VISIBLE);
			mSearchLayout.setVisibility(View.VISIBLE);
			mSearchViewLayout.setVisibility(View.GONE);
			// 重置mStickyLayout
			mStickyLayout.setSticky(true);
		}
	}

	/**
	 * Builds one 10 by 10 pixel dot per hot recipe and, before the first dot only, a weighted name
	 * label. It then binds the list to the gallery and starts the auto-advance timer. With three
	 * recipes the container holds the label followed by three dots, the first one highlighted.
	 */
	private void handleADVImg() {
		if (mHotRecipeBeans != null && mHotRecipeBeans.size() > 0) {
			mAdvNum = mHotRecipeBeans.size();
			pointBitmpas = new ImageView[mAdvNum];
			for (int i = 0; i < mAdvNum; i++) {
				ImageView imv = new ImageView(this);
				LinearLayout.LayoutParams pointLp = new LinearLayout.LayoutParams(10, 10);
				pointLp.gravity = Gravity.CENTER_VERTICAL;
				imv.setLayoutParams(pointLp);
				pointLp.setMargins(5, 0, 5, 0);
				// The label is created only once per build; the selection listener updates it with
				// name and date.
				if (i == 0) {
					mNameTime = new TextView(this);
					mNameTime.setTextColor(getResources().getColor(
							R.color.white));
					mNameTime.setText(mHotRecipeBeans.get(i).getRecipeName());
					LinearLayout.LayoutParams rspNameLp = new LinearLayout.LayoutParams(
							0, LinearLayout.LayoutParams.WRAP_CONTENT);
					rspNameLp.weight = 1;
					rspNameLp.gravity = Gravity.LEFT;
					mNameTime.setLayoutParams(rspNameLp);
					imv.setBackgroundResource(R.drawable.yuandian2);
					mPointContainer.addView(mNameTime);
				} else {
					imv.setBackgroundResource(R.drawable.yuandian);
				}
				pointBitmpas[i] = imv;
				mPointContainer.addView(imv);
			}
			// The adapter is bound only after the dots exist, because the selection listener
			// indexes pointBitmpas.
			mAdvAdapter.setList(mHotRecipeBeans);
			mAdvGallery.setAdapter(mAdvAdapter);
			beginTimeCount();
		}
	}

	/**
	 * Each run sends ADV_REFRESH_TIMER, which steps the gallery and posts this runnable again.
	 */
	private Runnable mAdvRefreshRun = new Runnable() {
		@Override
		public void run() {
			if (mAdvHandler != null) {
				mAdvHandler.sendEmptyMessage(ADV_REFRESH_TIMER);
			}
		}
	};

	/**
	 * Removing any pending run first keeps a single timer chain when the gallery is rebuilt.
	 */
	private void beginTimeCount() {
		mAdvHandler.removeCallbacks(mAdvRefreshRun);
		mAdvHandler.postDelayed(mAdvRefreshRun, mRefreshTime);
	}

	private Handler mAdvHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ADV_REFRESH_TIMER:
					if (mAdvNum > 0) {
						// A simulated right key press moves the gallery to its next item, which
						// fires the selection listener.
						mAdvGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
					}
					// Re-posting here keeps the cycle going every mRefreshTime ms until onDestroy
					// removes it.
					mAdvHandler.postDelayed(mAdvRefreshRun, mRefreshTime);
					break;
			}
		}
	};

	@Override
	public boolean giveUpTouchEvent(MotionEvent event) {
		if (mStickyLayout.mAllListRefresh) {
			return false;
		} else {
			if (mViewPager != null && mViewPager.getChildCount() > 0) {
				if (mViewPager.getCurrentItem() == 0) {
					if (mScrollPosCallbackNewRecipe != null && mScrollPosCallbackNewRecipe.getScrollFlag() != 0) {
						return false;
					}
				} else if (1 == mViewPager.getCurrentItem()) {
					if (mScrollPosCallbackMyRecipe != null && mScrollPosCallbackMyRecipe.getScrollFlag() != 0) {
						return false;
					}
				}
			}
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Stops the gallery timer and drops pending replies so no message reaches the views after
		// destruction.
		mAdvHandler.removeCallbacksAndMessages(null);
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ADV_GETIMG_SUCCESS:
					handleADVImg();
					break;
				// 热门烤谱查询结果
				case 2048:
					if (!ApplicationUtils.getInstance().isNetworkConnected()) {
						displayToast("网络连接不可用，请检查您的手机网络");
					}
					// A null reply keeps the list already shown; a non-null one replaces its
					// contents.
					if (msg.obj != null) {
						mHotRecipeBeans.clear();
						mHotRecipeBeans.addAll((List<RecipeBean>) msg.obj);
					}
					if (null != mHotRecipeBeans && mHotRecipeBeans.size() > 0) {
						mAdvAdapter = new AdvAdapter(BakeRecipeActivity.this);
						// Clears the old label and dots so the rebuild in handleADVImg does not
						// add a second set.
						mPointContainer.removeAllViews();
						setGallery();
						mHandler.sendEmptyMessage(ADV_GETIMG_SUCCESS);
					}
					break;

				// 搜索结果
				case 2050:
					// Switches the result area from the half-transparent search background to the
					// normal one once results arrive.
					mSearchViewLayout.setBackgroundColor(getResources().getColor(R.color.default_bg_color));
					mPullRefreshGridView.onRefreshComplete();
					if (!ApplicationUtils.getInstance().isNetworkConnected()) {
						displayToast("网络连接不可用，请检查您的手机网络");
					}
					// An empty reply shows a message and returns early, leaving the grid and pull
					// mode unchanged.
					if(msg.obj!=null && ((List<RecipeBean>) msg.obj).size()==0){
						displayToast("无搜索内容");
						return;
					}
					if (msg.obj != null && ((List<RecipeBean>) msg.obj).size() > 0) {
						// Page 1 replaces the results; later pages append.
						if (mPageIndex == 1) {
							mSearchRecipeBeans.clear();
						}
						// A short page ends paging, e.g. 4 results with mPageCount 10 disable
						// pull-up. A full page of 10 advances mPageIndex from 1 to 2 and enables
						// pulling from the end for the next query.
						if (((List<RecipeBean>) msg.obj).size() < mPageCount) {
							mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
						}else {
							mPageIndex ++;
							mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
						}
						mSearchRecipeBeans.addAll((List<RecipeBean>) msg.obj);
					}else{
						mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
					mBillsAdapter.notifyDataSetChanged();
				default:
					break;
			}
		}
	};

	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Shows and hides fragments over a fixed array instead of creating views. Changes from one
	 * pager update are gathered in a single transaction that finishUpdate commits.
	 */
	public class TabPagerAdapter extends PagerAdapter implements
			ViewPager.OnPageChangeListener {
		private FragmentManager mFragmentManager;
		private FragmentTransaction mCurTransaction = null;

		public TabPagerAdapter(Activity activity) {
			mFragmentManager = activity.getFragmentManager();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// The transaction is opened lazily and shared by every instantiate and destroy call
			// until finishUpdate.
			if (mCurTransaction == null) {
				mCurTransaction = mFragmentManager.beginTransaction();
			}
			Fragment f = getFragment(position);
			mCurTransaction.show(f);
			return f;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			if (mCurTransaction == null) {
				mCurTransaction = mFragmentManager.beginTransaction();
			}
			// Pages leaving the pager are only hidden, so their fragments and state are kept.
			mCurTransaction.hide((Fragment) object);
		}

		@Override
		public void finishUpdate(View container) {
			// Commits and clears the batch, then runs it at once so fragment views exist when the
			// pager checks isViewFromObject.
			if (mCurTransaction != null) {
				mCurTransaction.commitAllowingStateLoss();
				mCurTransaction = null;
				mFragmentManager.executePendingTransactions();
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page matches when its view is the fragment's root view.
			return ((Fragment) object).getView() == view;
		}

		@Override
		public int getCount() {
			// Follows the length of mFragments, which is 1 here.
			return mFragments.length;
		}

		/**
		 * Maps a page index to its fragment; any index other than 0 or 1 throws
		 * IllegalArgumentException.
		 */
		public Fragment getFragment(int position) {
			if (position == 0) {
				return mFragments[0];
			} else if (position == 1) {
				return mFragments[1];
			}
			throw new IllegalArgumentException("position: " + position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Keeps tab styling in step with the page: the selected tab gets white text and the other
		 * gets orange.
		 */
		@Override
		public void onPageSelected(int position) {
			switch (position) {
				case 0:
					mNewRecipeBtn.setSelected(true);
					mMyRecipeTV.setSelected(false);
					mNewRecipeTV.setTextColor(getResources().getColor(
							R.color.white));
					mMyRecipeTV.setTextColor(getResources().getColor(
							R.color.text_color_orange));
					break;
				case 1:
					mNewRecipeBtn.setSelected(false);
					mMyRecipeTV.setSelected(true);
					mNewRecipeTV.setTextColor(getResources().getColor(
							R.color.text_color_orange));
					mMyRecipeTV.setTextColor(getResources().getColor(
							R.color.white));
					break;
				default:
					break;
			}
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public void startUpdate(View container) {

		}
	}

	/**
	 * Called by the content fragment so giveUpTouchEvent can check its scroll state on page 0.
	 */
	public void setScrollPosCallbackNewRecipe(ScrollPosCallback callback) {
		mScrollPosCallbackNewRecipe = callback;
	}

	/**
	 * Stores the callback that giveUpTouchEvent checks when page 1 is current.
	 */
	public void setScrollPosCallbackSimilarMyRecipe(ScrollPosCallback callback) {
		mScrollPosCallbackMyRecipe = callback;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Opens the tapped search result in the detail screen, forwarding the oven flag this
		// activity was started with.
		Intent intent = new Intent(this, RecipeDetailChangeActivity.class);
		intent.putExtra("recipeBean", mSearchRecipeBeans.get(position));
		intent.putExtra("fromOvenFlag",getIntent().getBooleanExtra("fromOvenFlag", false));
		startActivity(intent);
	}


}
