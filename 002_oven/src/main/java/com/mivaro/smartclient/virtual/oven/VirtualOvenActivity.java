/*
 * Drives a phone-side control screen for a virtual oven. Incoming device state, a JSON state set,
 * is parsed into an OvenState and drawn onto digit images, mode tiles, toggles and status icons,
 * while taps build or adjust a pending command that the start button sends. State enters through
 * setMsgNew, either from onCreate with a built-in default or from the broadcast receiver
 * registered in onResume, and setMsgNew sets the running flag before the other painters because
 * most of them and the click branches read it. mBakeType ties the screen together: 0 to 10 index
 * the parallel mode-view lists and the predefined command flags, and 11 to 13 name three custom
 * slots saved as JSON in preferences. Custom slots and settings are edited in other activities
 * whose results return through onActivityResult, which reloads the slot flags and may reselect a
 * mode.
 */
package com.mivaro.smartclient.virtual.oven;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.smartclient.virtual.oven.cmd.BaseCmd;
import com.mivaro.smartclient.virtual.oven.cmd.CmdFactory;
import com.mivaro.smartclient.virtual.oven.cmd.OvenState;
import com.mivaro.smartclient.virtual.oven.cmd.PredefinedHeatCmd;
import com.mivaro.smartclient.virtual.oven.cmd.SmartBean;
import com.mivaro.smartclient.virtual.oven.cmd.SmartCmd;
import com.mivaro.smartclient.virtual.oven.cmd.SmartModeBean;
import com.mivaro.smartclient.virtual.oven.view.OvenScreenUtils;
import com.mivaro.smartclient.virtual.oven.view.OvenWaveView;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.controler.smartDevice.SmartDevice;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.ui.bakerecipe.BakeRecipeActivity;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds every view reference, the latest OvenState and the pending command; the click listener,
 * the dialogs and the state painters all read and write these shared fields.
 */
public class VirtualOvenActivity extends BaseActivity {

	/**
	 * Intent action the receiver listens for; its "device_state_set" extra carries the state JSON
	 * that is handed to setMsgNew.
	 */
	public static final String BROADCAST_CLIENT_TO_CLIENT = "com.mivaro.smarthome.client.virtual.oven";
	private static final String LOG_TAG = VirtualOvenActivity.class.getSimpleName();
	/**
	 * Request code used when an empty custom tile opens the custom-slot editor.
	 */
	private static final int REQUEST_CODE_CUSTOM = 120;
	/**
	 * Request code for the settings screen; onActivityResult matches it to reload the custom slots
	 * when settings close with OK or cancel.
	 */
	private static final int REQUEST_CODE_SETTING = 121;

	private Resources mRes;

	/**
	 * Slot, 0 to 2, whose editor was last opened; onActivityResult reads it to choose bake type 11
	 * plus the slot.
	 */
	private int mCustomIndex;
	/**
	 * True while the reported work mode is "2"; set by setWorkModeState and cleared locally when
	 * the start button sends a cancel.
	 */
	private boolean mIsStart;
	/**
	 * Hot-wind toggle state, copied from the reported Fan value or flipped by a tap;
	 * sendHotWindCmd reads it to decide the new fan value or the load adjustment.
	 */
	private boolean mIsHotWind;

	/**
	 * Turn-fork toggle state, copied from the reported TurnFork value or flipped by a tap;
	 * sendTurnForkCmd reads it the same way.
	 */
	private boolean mIsTurnFork;

	private String[] mBakeModes;

	/**
	 * Maps each menu name in the plugin_bake_mode string array to its array index, so a reported
	 * Menu value becomes a tile position in setBakeMenuState.
	 */
	private Map<String, Integer> mModeMap;

	private Typeface mIconFont;

	private View mBackView;
	private Button mTitleRightBtn;
	private View mStartBtn;
	private View mTimeView;
	private View mTempView;
	private View mCustomView1;
	private View mCustomView2;
	private View mCustomView3;
	private View mSettingView;

	private TextView mWifiIv;
	private TextView mExhaustIv;
	private TextView mRemoteTv;

	private TextView mOrderStatusTv;
	private TextView mCustomTv1;
	private TextView mCustomTv2;
	private TextView mCustomTv3;
	private TextView mCustomTv4;

	private View mOnStatusView;

	private ImageView mHourLeftIv;
	private ImageView mHourRightIv;
	private ImageView mMinuteLeftIv;
	private ImageView mMinuteRightIv;
	private ImageView mTimeHourSymbolIv;
	private ImageView mTimeMinSymbolIv;
	private View mTimeMinFlagView;

	private ImageView mTempLeftIv;
	private ImageView mTempMiddleIv;
	private ImageView mTempRightIv;
	private ImageView mTempSymbolIv;

	private TextView mUpFireTipsTv;
	private TextView mBelowFireTipsTv;

	/**
	 * Both custom lists hold four entries with matching indexes: 0 to 2 the custom slots and 3 the
	 * setting tile.
	 */
	private List<TextView> mCustomTvList;
	private List<View> mCustomViews;

	/**
	 * Four parallel lists with one entry per mode tile, filled by initMode in a fixed order: fresh
	 * 0, pizza 1, fish 2, cookie 3, bread 4, cake 5, potato 6, chicken 7, up fire 8, down fire 9,
	 * wildfire 10, order 11; indexes 0 to 10 equal mBakeType.
	 */
	private List<TextView> mModeTextList;
	private List<TextView> mModeFrontList;
	private List<TextView> mModeBgList;
	private List<RelativeLayout> mModeViewList;

	private TextView mStartTv;
	private ImageView mStartIv;
	private OvenWaveView mWaveView;

	private TextView mHotWindBtn;
	private ImageView mHotWindIv;

	private TextView mTurnForkBtn;
	private ImageView mTurnForkIv;

	private TextView mFreshTv;
	private TextView mFreshFontTv;
	private TextView mFreshBgTv;

	private TextView mPizzaTv;
	private TextView mPizzaFontTv;
	private TextView mPizzaBgTv;

	private TextView mFishTv;
	private TextView mFishFontTv;
	private TextView mFishBgTv;

	private TextView mCookieTv;
	private TextView mCookieFontTv;
	private TextView mCookieBgTv;

	private TextView mBreadTv;
	private TextView mBreadFontTv;
	private TextView mBreadBgTv;

	private TextView mCakeTv;
	private TextView mCakeFontTv;
	private TextView mCakeBgTv;

	private TextView mPotatoTv;
	private TextView mPotatoFontTv;
	private TextView mPotatoBgTv;

	private TextView mChickenTv;
	private TextView mChickenFontTv;
	private TextView mChickenBgTv;

	private TextView mUpfireTv;
	private TextView mUpfireFontTv;
	private TextView mUpfireBgTv;

	private TextView mDownfireTv;
	private TextView mDownfireFontTv;
	private TextView mDownfireBgTv;

	private TextView mWildfireTv;
	private TextView mWildfireFontTv;
	private TextView mWildfireBgTv;

	private TextView mOrderTv;
	private TextView mOrderFontTv;
	private TextView mOrderBgTv;

	private ImageView mBackIv;
	private ImageView mTitleRightIv;
	private String mDeviceId;
	private RotateAnimation mRotateAnim;
	/**
	 * True while the exhaust icon rotation runs, so repeated Fan=true updates during a bake do not
	 * restart it.
	 */
	private boolean mIsHotAnim;

	/**
	 * Digit drawables indexed by value 0 to 9, plus index 10 for the drawable named keepwarn; a
	 * pair split as n / 10 and n % 10 therefore shows 100 as index 10 then 0. Each computed index
	 * must stay within 0 to 10.
	 */
	private final int[] TIME_ARRAY = { R.drawable.apk_number_zero_on,
		R.drawable.apk_number_one, R.drawable.apk_number_two,
		R.drawable.apk_number_three, R.drawable.apk_number_four,
		R.drawable.apk_number_five, R.drawable.apk_number_six,
		R.drawable.apk_number_seven, R.drawable.apk_number_eight,
		R.drawable.apk_number_nine, R.drawable.apk_number_keepwarn_on };
	/**
	 * Selected bake type: 0 to 10 are predefined modes, 11 to 13 custom slots; the initial 0
	 * selects the Toast command when the first idle state arrives.
	 */
	private int mBakeType = 0;

	private RelativeLayout mBreadView;
	private RelativeLayout mCakeView;
	private RelativeLayout mPotatoView;
	private RelativeLayout mChickenView;
	private RelativeLayout mUpfireView;
	private RelativeLayout mDownfireView;
	private RelativeLayout mWildfireView;
	private RelativeLayout mOrderView;

	private RelativeLayout mFreshView;

	private RelativeLayout mPizzaView;

	private RelativeLayout mFishView;

	private RelativeLayout mCookieView;
	/**
	 * Pending command for the current selection; rebuilt by setCmdDefaultStateValue, edited by the
	 * time, temperature, order and toggle handlers while idle, and sent by the start button.
	 */
	private BaseCmd mBaseCmd;

	private OvenClickListener mClickListener;
	/**
	 * Latest parsed device state, replaced on each accepted message; toggle and start clicks write
	 * Fan, TurnFork and Mode into it before sending.
	 */
	private OvenState mOvenState;

	/**
	 * Receives state broadcasts and repaints the screen from them on each message.
	 */
	private BroadcastReceiver mReveiverFromHost = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra yields null, which setMsgNew treats like an empty string and
			// replaces with the default state.
			String msg = intent.getStringExtra("device_state_set");
			try {
				setMsgNew(msg);
			} catch (RuntimeException e) {
				LogX.d(LOG_TAG, "---onReceive---invalid device_state_set: " + e);
			}
		}
	};

	/**
	 * One flag per custom slot, 1 when the saved SmartBean holds that slot; refreshed by
	 * setCustomSets and checked before opening the editor or selecting types 11 to 13.
	 */
	private int[] mIsCustomSetted = { 0, 0, 0 };
	private Gson gson = new Gson();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plugin_oven);
		mRes = that.getResources();
		// The icon font renders the mode, wifi and exhaust glyphs as text, so those TextViews get
		// it as their typeface in the init methods.
		mIconFont = Typeface.createFromAsset(that.getAssets(), "oven_iconfont/oven_iconfont.ttf");
		String msg = "";

		String title = "智能烤箱";

		((TextView) findViewById(R.id.apk_titlebar_title_tv)).setText(title);


		// Fixed device id; setMsgNew accepts only messages whose modId equals it, and it is also
		// put into the default state and into the bundles for child screens.
		mDeviceId = "BA34098CD";

		// Each menu name's position in this array becomes its value in mModeMap; duplicate names
		// would keep only the last index.
		mBakeModes = mRes.getStringArray(R.array.plugin_bake_mode);
		mModeMap = new HashMap<String, Integer>();
		for (int i = 0; i < mBakeModes.length; i++) {
			mModeMap.put(mBakeModes[i], i);
		}

		// Order matters: the views must be looked up before initRotateAnim attaches to the exhaust
		// icon, before initCustomViewList copies the custom views into lists, and before setMsgNew
		// paints them.
		initMode();

		initOtherViews();

		initRotateAnim();

		initCustomViewList();

		// Slot flags must be loaded before listeners go live, because a custom tile tap reads them
		// to choose between opening the editor and selecting the slot.
		setCustomSets();

		setOnListener();

		// msg is empty here, so the built-in default state is parsed, stored for this device and
		// painted.
		setMsgNew(msg);

		LogX.d(LOG_TAG,"----xyg---densityDpi==="+OvenScreenUtils.getScreenDensityDpi(that)+", density==="+OvenScreenUtils.getScreenDensity(that)+", screenWidth==="+OvenScreenUtils.getScreenWidth(that)+", screenHeight==="+OvenScreenUtils.getScreenHeight(that));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onResume; the receiver stays attached between them.
		that.unregisterReceiver(mReveiverFromHost);
	}

	@Override
	public void onResume() {
		LogX.d(LOG_TAG, "--plugin--onResume");
		// Locks the screen to portrait before the base class resumes.
		that.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onResume();

		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(BROADCAST_CLIENT_TO_CLIENT);
		that.registerReceiver(mReveiverFromHost, mIntentFilter);
	}

	private void setCustomSets() {
		// A null or empty preference makes Gson return null, which marks all three slots as empty.
		String json = VOvenSpUtils.getString(that, "vsmart_json");
		SmartBean mSmart = gson.fromJson(json, SmartBean.class);
		if (mSmart != null && mSmart.getCustom1() != null) {
			mIsCustomSetted[0] = 1;
		} else {
			mIsCustomSetted[0] = 0;
		}
		if (mSmart != null && mSmart.getCustom2() != null) {
			mIsCustomSetted[1] = 1;
		} else {
			mIsCustomSetted[1] = 0;
		}
		if (mSmart != null && mSmart.getCustom3() != null) {
			mIsCustomSetted[2] = 1;
		} else {
			mIsCustomSetted[2] = 0;
		}
	}

	private void setOnListener() {
		// One listener instance serves every clickable view; OvenClickListener dispatches on the
		// view id.
		mClickListener = new OvenClickListener();
		mTimeView.setOnClickListener(mClickListener);
		mTempView.setOnClickListener(mClickListener);

		mCustomView1.setOnClickListener(mClickListener);
		mCustomView2.setOnClickListener(mClickListener);
		mCustomView3.setOnClickListener(mClickListener);
		mSettingView.setOnClickListener(mClickListener);

		mHotWindBtn.setOnClickListener(mClickListener);
		mStartBtn.setOnClickListener(mClickListener);

		mTurnForkBtn.setOnClickListener(mClickListener);

		mHotWindIv.setOnClickListener(mClickListener);
		mTurnForkIv.setOnClickListener(mClickListener);

		mBackIv.setOnClickListener(mClickListener);

		mBackView.setOnClickListener(mClickListener);
		mTitleRightIv.setOnClickListener(mClickListener);

		mFreshView.setOnClickListener(mClickListener);
		mPizzaView.setOnClickListener(mClickListener);
		mFishView.setOnClickListener(mClickListener);
		mCookieView.setOnClickListener(mClickListener);
		mBreadView.setOnClickListener(mClickListener);
		mCakeView.setOnClickListener(mClickListener);
		mPotatoView.setOnClickListener(mClickListener);
		mChickenView.setOnClickListener(mClickListener);

		mUpfireView.setOnClickListener(mClickListener);
		mDownfireView.setOnClickListener(mClickListener);
		mWildfireView.setOnClickListener(mClickListener);
		mOrderView.setOnClickListener(mClickListener);
	}

	private void initCustomViewList() {
		// resetCustomViews walks this list and mCustomViews together by index, so both must keep
		// the same length and order.
		mCustomTvList = new ArrayList<TextView>();
		mCustomTvList.add(mCustomTv1);
		mCustomTvList.add(mCustomTv2);
		mCustomTvList.add(mCustomTv3);
		mCustomTvList.add(mCustomTv4);
		mCustomViews = new ArrayList<View>();
		mCustomViews.add(mCustomView1);
		mCustomViews.add(mCustomView2);
		mCustomViews.add(mCustomView3);
		mCustomViews.add(mSettingView);
	}

	private void initOtherViews() {

		mTimeView = findViewById(R.id.apk_time_layout);
		mTempView = findViewById(R.id.apk_temp_layout);

		mWaveView = (OvenWaveView) findViewById(R.id.apk_top_anim_iv);
		// The wave starts stopped; setStartState starts it once the oven reports running.
		mWaveView.stopAnim();
		// Icon size comes from an integer resource and is applied with setTextSize, which treats
		// it as scaled pixels.
		int fontSize = mRes.getInteger(R.integer.oven_wifistatus_iconfont_size);

		mWifiIv = (TextView) findViewById(R.id.apk_wifi_iv);
		mWifiIv.setTypeface(mIconFont);
		mWifiIv.setTextSize(fontSize);
		mWifiIv.setTextColor(mRes.getColor(R.color.plugin_white));
		// Status icons start dimmed at 40% alpha; the state painters raise alpha to 1 when the
		// matching state is active.
		mWifiIv.setAlpha(0.4f);

		mExhaustIv = (TextView) findViewById(R.id.apk_exhaust_iv);
		mExhaustIv.setTypeface(mIconFont);
		mExhaustIv.setTextSize(fontSize);
		mExhaustIv.setTextColor(mRes.getColor(R.color.plugin_white));
		mExhaustIv.setAlpha(0.4f);

		mRemoteTv = (TextView) findViewById(R.id.apk_remote_tv);
		mRemoteTv.setTextColor(mRes.getColor(R.color.plugin_white));
		mRemoteTv.setAlpha(0.4f);

		mOrderStatusTv = (TextView) findViewById(R.id.apk_order_status_tv);
		mOrderStatusTv.setTextColor(mRes.getColor(R.color.plugin_white));
		mOrderStatusTv.setAlpha(0.4f);

		mUpFireTipsTv = (TextView) findViewById(R.id.apk_upfire_tips_tv);
		mUpFireTipsTv.setTextColor(mRes.getColor(R.color.plugin_white));
		mBelowFireTipsTv = (TextView) findViewById(R.id.apk_belowfire_tips_tv);
		mBelowFireTipsTv.setTextColor(mRes.getColor(R.color.plugin_white));

		// View shown instead of the time digits when setTimeOnState(true) runs.
		mOnStatusView = findViewById(R.id.oven_keepwarm_flagview);

		mHourLeftIv = (ImageView) findViewById(R.id.apk_hour_left_iv);
		mHourRightIv = (ImageView) findViewById(R.id.apk_hour_right_iv);
		mMinuteLeftIv = (ImageView) findViewById(R.id.apk_minute_left_iv);
		mMinuteRightIv = (ImageView) findViewById(R.id.apk_minute_right_iv);
		mTimeHourSymbolIv = (ImageView) findViewById(R.id.apk_middle_iv);
		// Minute symbol shown only in the hour:minute layout set by setTimeVisibility(true).
		mTimeMinSymbolIv = (ImageView) findViewById(R.id.apk_time_minute_flag_iv3);
		mTimeMinFlagView = findViewById(R.id.oven_time_min_flagview);

		mTempLeftIv = (ImageView) findViewById(R.id.apk_temp_left_iv);
		mTempMiddleIv = (ImageView) findViewById(R.id.apk_temp_middle_iv);
		mTempRightIv = (ImageView) findViewById(R.id.apk_temp_right_iv);
		mTempSymbolIv = (ImageView) findViewById(R.id.apk_temp_tips_iv);

		mCustomView1 = findViewById(R.id.apk_custom_one_view);
		mCustomView2 = findViewById(R.id.apk_custom_two_view);
		mCustomView3 = findViewById(R.id.apk_custom_three_view);
		mSettingView = findViewById(R.id.apk_custom_four_view);
		mCustomTv1 = (TextView) findViewById(R.id.apk_custom_one_tv);
		mCustomTv2 = (TextView) findViewById(R.id.apk_custom_two_tv);
		mCustomTv3 = (TextView) findViewById(R.id.apk_custom_three_tv);
		mCustomTv4 = (TextView) findViewById(R.id.apk_custom_four_tv);

		mHotWindBtn = (TextView) findViewById(R.id.apk_hotwind_btn);
		mHotWindIv = (ImageView) findViewById(R.id.apk_hotwind_iv);
		mTurnForkBtn = (TextView) findViewById(R.id.apk_turnfork_btn);

		mTurnForkIv = (ImageView) findViewById(R.id.apk_turnfork_iv);

		mStartBtn = findViewById(R.id.oven_start_btn);

		mStartIv = (ImageView) findViewById(R.id.oven_start_iv);
		mStartTv = (TextView) findViewById(R.id.oven_start_tv);

		mBackView = findViewById(R.id.apk_titlebar_back_layout);
		mBackIv = (ImageView) findViewById(R.id.apk_titlebar_back_iv);
		mTitleRightIv = (ImageView) findViewById(R.id.apk_titlebar_right_iv);
		mTitleRightBtn=(Button)findViewById(R.id.apk_titlebar_right_btn);
	}

	/**
	 * Looks up the views of each mode tile, styles its icon glyph pair with the icon font, and
	 * appends the tile to the four parallel lists; the append order fixes the tile indexes used
	 * everywhere else.
	 */
	private void initMode() {
		mModeTextList = new ArrayList<TextView>();
		mModeFrontList = new ArrayList<TextView>();
		mModeBgList = new ArrayList<TextView>();
		mModeViewList = new ArrayList<RelativeLayout>();

		// Shared glyph size for every tile's front and background glyphs.
		int fontSize = mRes.getInteger(R.integer.oven_mode_iconfont_size);
		mFreshTv = (TextView) findViewById(R.id.apk_bake_fresh_tv);
		mFreshFontTv = (TextView) findViewById(R.id.oven_bake_fresh_front);
		mFreshBgTv = (TextView) findViewById(R.id.oven_bake_fresh_bg);
		mFreshView = (RelativeLayout) findViewById(R.id.oven_bake_fresh_view);
		mFreshFontTv.setTypeface(mIconFont);
		mFreshBgTv.setTypeface(mIconFont);
		mFreshFontTv.setTextSize(fontSize);
		mFreshBgTv.setTextSize(fontSize);
		mFreshFontTv.setTextColor(mRes.getColor(R.color.plugin_white));
		// Front glyph is white and background glyph uses the tile color; setModeViewsColor swaps
		// these when a tile is selected.
		mFreshBgTv.setTextColor(mRes.getColor(R.color.oven_mode_item_bg_color));

		mModeTextList.add(mFreshTv);
		mModeFrontList.add(mFreshFontTv);
		mModeBgList.add(mFreshBgTv);
		mModeViewList.add(mFreshView);

		mPizzaTv = (TextView) findViewById(R.id.apk_bake_pizza_tv);
		mPizzaFontTv = (TextView) findViewById(R.id.oven_bake_pizza_front);
		mPizzaBgTv = (TextView) findViewById(R.id.oven_bake_pizza_bg);
		mPizzaView = (RelativeLayout) findViewById(R.id.oven_bake_pizza_view);
		mPizzaFontTv.setTypeface(mIconFont);
		mPizzaBgTv.setTypeface(mIconFont);
		mPizzaFontTv.setTextSize(fontSize);
		mPizzaBgTv.setTextSize(fontSize);
		mPizzaFontTv.setTextColor(mRes.getColor(R.color.plugin_white));
		mPizzaBgTv.setTextColor(mRes.getColor(R.color.oven_mode_item_bg_color));

		mModeTextList.add(mPizzaTv);
		mModeFrontList.add(mPizzaFontTv);
		mModeBgList.add(mPizzaBgTv);
		mModeViewList.add(mPizzaView);

		mFishTv = (TextView) findViewById(R.id.apk_bake_fish_tv);
		mFishFontTv = (TextView) findViewById(R.id.oven_bake_fish_front);
		mFishBgTv = (TextView) findViewById(R.id.oven_bake_fish_bg);
		mFishView = (RelativeLayout) findViewById(R.id.oven_bake_fish_view);
		mFishFontTv.setTypeface(mIconFont);
		mFishBgTv.setTypeface(mIconFont);
		mFishFontTv.setTextSize(fontSize);
		mFishBgTv.setTextSize(fontSize);
		mFishFontTv.setTextColor(mRes.getColor(R.color.plugin_white));
		mFishBgTv.setTextColor(mRes.getColor(R.color.oven_mode_item_bg_color));

		mModeTextList.add(mFishTv);
		mModeFrontList.add(mFishFontTv);
		mModeBgList.add(mFishBgTv);
		mModeViewList.add(mFishView);

		mCookieTv = (TextView) findViewById(R.id.apk_bake_cookie_tv);
		mCookieFontTv = (TextView) findViewById(R.id.oven_bake_cookie_front);
		mCookieBgTv = (TextView) findViewById(R.id.oven_bake_cookie_bg);
		mCookieView = (RelativeLayout) findViewById(R.id.oven_bake_cookie_view);
		mCookieFontTv.setTypeface(mIconFont);
		mCookieBgTv.setTypeface(mIconFont);
		mCookieFontTv.setTextSize(fontSize);
		mCookieBgTv.setTextSize(fontSize);
		mCookieFontTv.setTextColor(mRes.getColor(R.color.plugin_white));
		mCookieBgTv.setTextColor(mRes.getColor(R.color.oven_mode_item_bg_color));

		mModeTextList.add(mCookieTv);
		mModeFrontList.add(mCookieFontTv);
		mModeBgList.add(mCookieBgTv);
		mModeViewList.add(mCookieView);

		mBreadTv = (TextView) findViewById(R.id.apk_bake_bread_tv);
		mBreadFontTv = (TextView) findViewById(R.id.oven_bake_bread_front);
		mBreadBgTv = (TextView) findViewById(R.id.oven_bake_bread_bg);
		mBreadView = (RelativeLayout) findViewById(R.id.oven_bake_bread_view);
		mBreadFontTv.setTypeface(mIconFont);
		mBreadBgTv.setTypeface(mIconFont);
		mBreadFontTv.setTextSize(fontSize);
		mBreadBgTv.setTextSize(fontSize);
		mBreadFontTv.setTextColor(mRes.getColor(R.color.plugin_white));
		mBreadBgTv.setTextColor(mRes.getColor(R.color.oven_mode_item_bg_color));

		mModeTextList.add(mBreadTv);
		mModeFrontList.add(mBreadFontTv);
		mModeBgList.add(mBreadBgTv);
		mModeViewList.add(mBreadView);

		mCakeTv = (TextView) findViewById(R.id.apk_bake_cake_tv);
		mCakeFontTv = (TextView) findViewById(R.id.oven_bake_cake_front);
		mCakeBgTv = (TextView) findViewById(R.id.oven_bake_cake_bg);
		mCakeView = (RelativeLayout) findViewById(R.id.oven_bake_cake_view);
		mCakeFontTv.setTypeface(mIconFont);
		mCakeBgTv.setTypeface(mIconFont);
		mCakeFontTv.setTextSize(fontSize);
		mCakeBgTv.setTextSize(fontSize);
		mCakeFontTv.setTextColor(mRes.getColor(R.color.plugin_white));
		mCakeBgTv.setTextColor(mRes.getColor(R.color.oven_mode_item_bg_color));

		mModeTextList.add(mCakeTv);
		mModeFrontList.add(mCakeFontTv);
		mModeBgList.add(mCakeBgTv);
		mModeViewList.add(mCakeView);

		mPotatoTv = (TextView) findViewById(R.id.apk_bake_potato_tv);
		mPotatoFontTv = (TextView) findViewById(R.id.oven_bake_potato_front);
		mPotatoBgTv = (TextView) findViewById(R.id.oven_bake_potato_bg);
		mPotatoView = (RelativeLayout) findViewById(R.id.oven_bake_potato_view);
		mPotatoFontTv.setTypeface(mIconFont);
		mPotatoBgTv.setTypeface(mIconFont);
		mPotatoFontTv.setTextSize(fontSize);
		mPotatoBgTv.setTextSize(fontSize);
		mPotatoFontTv.setTextColor(mRes.getColor(R.color.plugin_white));
		mPotatoBgTv.setTextColor(mRes.getColor(R.color.oven_mode_item_bg_color));

		mModeTextList.add(mPotatoTv);
		mModeFrontList.add(mPotatoFontTv);
		mModeBgList.add(mPotatoBgTv);
		mModeViewList.add(mPotatoView);

		mChickenTv = (TextView) findViewById(R.id.apk_bake_chicken_tv);
		mChickenFontTv = (TextView) findViewById(R.id.oven_bake_chicken_front);
		mChickenBgTv = (TextView) findViewById(R.id.oven_bake_chicken_bg);
		mChickenView = (RelativeLayout) findViewById(R.id.oven_bake_chicken_view);
		mChickenFontTv.setTypeface(mIconFont);
		mChickenBgTv.setTypeface(mIconFont);
		mChickenFontTv.setTextSize(fontSize);
		mChickenBgTv.setTextSize(fontSize);
		mChickenFontTv.setTextColor(mRes.getColor(R.color.plugin_white));
		mChickenBgTv.setTextColor(mRes.getColor(R.color.oven_mode_item_bg_color));

		mModeTextList.add(mChickenTv);
		mModeFrontList.add(mChickenFontTv);
		mModeBgList.add(mChickenBgTv);
		mModeViewList.add(mChickenView);

		mUpfireTv = (TextView) findViewById(R.id.apk_upfire_tv);
		mUpfireFontTv = (TextView) findViewById(R.id.oven_bake_upfire_front);
		mUpfireBgTv = (TextView) findViewById(R.id.oven_bake_upfire_bg);
		mUpfireView = (RelativeLayout) findViewById(R.id.oven_bake_upfire_view);
		mUpfireFontTv.setTypeface(mIconFont);
		mUpfireBgTv.setTypeface(mIconFont);
		mUpfireFontTv.setTextSize(fontSize);
		mUpfireBgTv.setTextSize(fontSize);
		mUpfireFontTv.setTextColor(mRes.getColor(R.color.plugin_white));
		mUpfireBgTv.setTextColor(mRes.getColor(R.color.oven_mode_item_bg_color));

		mModeTextList.add(mUpfireTv);
		mModeFrontList.add(mUpfireFontTv);
		mModeBgList.add(mUpfireBgTv);
		mModeViewList.add(mUpfireView);

		mDownfireTv = (TextView) findViewById(R.id.apk_downfire_tv);
		mDownfireFontTv = (TextView) findViewById(R.id.oven_bake_downfire_front);
		mDownfireBgTv = (TextView) findViewById(R.id.oven_bake_downfire_bg);
		mDownfireView = (RelativeLayout) findViewById(R.id.oven_bake_downfire_view);
		mDownfireFontTv.setTypeface(mIconFont);
		mDownfireBgTv.setTypeface(mIconFont);
		mDownfireFontTv.setTextSize(fontSize);
		mDownfireBgTv.setTextSize(fontSize);
		mDownfireFontTv.setTextColor(mRes.getColor(R.color.plugin_white));
		mDownfireBgTv.setTextColor(mRes.getColor(R.color.oven_mode_item_bg_color));

		mModeTextList.add(mDownfireTv);
		mModeFrontList.add(mDownfireFontTv);
		mModeBgList.add(mDownfireBgTv);
		mModeViewList.add(mDownfireView);

		mWildfireTv = (TextView) findViewById(R.id.apk_wildfire_tv);
		mWildfireFontTv = (TextView) findViewById(R.id.oven_bake_wildfire_front);
		mWildfireBgTv = (TextView) findViewById(R.id.oven_bake_wildfire_bg);
		mWildfireView = (RelativeLayout) findViewById(R.id.oven_bake_wildfire_view);
		mWildfireFontTv.setTypeface(mIconFont);
		mWildfireBgTv.setTypeface(mIconFont);
		mWildfireFontTv.setTextSize(fontSize);
		mWildfireBgTv.setTextSize(fontSize);
		mWildfireFontTv.setTextColor(mRes.getColor(R.color.plugin_white));
		mWildfireBgTv.setTextColor(mRes.getColor(R.color.oven_mode_item_bg_color));

		mModeTextList.add(mWildfireTv);
		mModeFrontList.add(mWildfireFontTv);
		mModeBgList.add(mWildfireBgTv);
		mModeViewList.add(mWildfireView);

		mOrderTv = (TextView) findViewById(R.id.apk_order_btn);
		mOrderFontTv = (TextView) findViewById(R.id.oven_order_front);
		mOrderBgTv = (TextView) findViewById(R.id.oven_order_bg);
		mOrderView = (RelativeLayout) findViewById(R.id.oven_order_view);
		mOrderFontTv.setTypeface(mIconFont);
		mOrderBgTv.setTypeface(mIconFont);
		mOrderFontTv.setTextSize(fontSize);
		mOrderBgTv.setTextSize(fontSize);
		mOrderFontTv.setTextColor(mRes.getColor(R.color.plugin_white));
		// The order tile's background glyph uses the order color instead of the mode color,
		// matching the extra case in resetModeViews.
		mOrderBgTv.setTextColor(mRes.getColor(R.color.oven_order_front_color));

		// Order tile lands at index 11; it is never a bake type, so selection painting only
		// reaches it through resetModeViews.
		mModeTextList.add(mOrderTv);
		mModeFrontList.add(mOrderFontTv);
		mModeBgList.add(mOrderBgTv);
		mModeViewList.add(mOrderView);
	}

	/**
	 * Parses a state JSON and repaints the screen. An empty or null message is replaced by a
	 * default idle state built around mDeviceId; anything else is parsed as given.
	 */
	public void setMsgNew(String msg) {

		PushType1ContentBean pushType1ContentBean = null;
		if (TextUtils.isEmpty(msg)) {
			// Default state: idle mode "1", menu Toast, 30 minutes, 220 degrees, both fires on,
			// fan and turn fork off, order mode off.
			msg = "{\"modId\":\""
				+ mDeviceId
				+ "\",\"stateSet\":[{\"state\":\"Wifi\",\"value\":\"1,4,0\"},{\"state\":\"Power\",\"value\":\"false\"},{\"state\":\"Mode\",\"value\":\"1\"},{\"state\":\"Menu\",\"value\":\"Toast\"},{\"state\":\"Duration\",\"value\":\"0,30\"},{\"state\":\"SetTemp\",\"value\":\"220\"},{\"state\":\"Door\",\"value\":\"false\"},{\"state\":\"UpFire\",\"value\":\"true\"},{\"state\":\"DownFire\",\"value\":\"true\"},{\"state\":\"Fan\",\"value\":\"false\"},{\"state\":\"TurnFork\",\"value\":\"false\"},{\"state\":\"RealTemp\",\"value\":\"37\"},{\"state\":\"Progress\",\"value\":\"1\"},{\"state\":\"OrderMode\",\"value\":\"false\"},{\"state\":\"TimeLeft\",\"value\":\"0,0,0\"}]}";

			pushType1ContentBean = gson.fromJson(msg, PushType1ContentBean.class);
			// Only the default is written back to the database for this device; received messages
			// are parsed without being stored here.
			DbSingleton.getSingleton().updateStateSetByDeviceId(mDeviceId, gson.toJson(pushType1ContentBean));

		} else {
			pushType1ContentBean = gson.fromJson(msg, PushType1ContentBean.class);
		}

		LogX.d("RemoteControllerActivity", "---setMsgNew---msg====" + msg);
		// Ignores null, empty or foreign-device messages, so nothing is repainted and mOvenState
		// keeps its earlier value.
		if (pushType1ContentBean != null && pushType1ContentBean.getStateSet() != null
				&& pushType1ContentBean.getStateSet().size() != 0
				&& mDeviceId.equals(pushType1ContentBean.getModId())) {
			mOvenState = new OvenState(pushType1ContentBean);

			// Work mode first: it sets mIsStart, which setBakeMenuState, setHotWindTipsState and
			// the time painters read.
			setWorkModeState(mOvenState.getMode());
			setBakeMenuState(mOvenState.getMenu());
			setWifiState(mOvenState.getWifi());
			setBakeTemperatureState(mOvenState.getSetTemp());
			setUpFireState(mOvenState.getUpFire());
			setBelowFireTipsState(mOvenState.getDownFire());
			// Fan painting takes the order mode as well, so the exhaust rotation is not started
			// during an order.
			setHotWindTipsState(mOvenState.getOrderMode(), mOvenState.getFan());
			setTurnForkTipsState(mOvenState.getTurnFork());
			// With order mode "false" this redraws the duration; otherwise it draws the remaining
			// time from TimeLeft.
			setOrderState(mOvenState.getOrderMode(), mOvenState.getTimeLeft(), mOvenState.getDuration());

			// When idle, the pending command is rebuilt for the current selection and its defaults
			// replace the reported time, temperature and toggles on screen; while running the
			// reported values stay.
			if("1".equals(mOvenState.getMode())){
				setCmdDefaultStateValue(mBakeType);
			}

		}

	}

	/**
	 * Rebuilds mBaseCmd for a bake type and paints that command's oven state. Types 0 to 10 map to
	 * fixed predefined flags, e.g. 4 gives "Bread"; 11 to 13 create a "Smart" command loaded with
	 * the matching saved custom slot.
	 */
	private void setCmdDefaultStateValue(int modeItem) {
		try {
			boolean isRemote = false;
			String flag;

			switch (modeItem) {
				case 0:
					flag = "Toast";
					mBaseCmd = CmdFactory.createCmd(mOvenState, flag);
					((PredefinedHeatCmd) mBaseCmd).setOvenState();
					break;
				case 1:
					flag = "Pizza";
					mBaseCmd = CmdFactory.createCmd(mOvenState, flag);
					((PredefinedHeatCmd) mBaseCmd).setOvenState();
					break;
				case 2:
					flag = "Fish";
					mBaseCmd = CmdFactory.createCmd(mOvenState, flag);
					((PredefinedHeatCmd) mBaseCmd).setOvenState();
					break;
				case 3:
					flag = "Cookie";
					mBaseCmd = CmdFactory.createCmd(mOvenState, flag);
					((PredefinedHeatCmd) mBaseCmd).setOvenState();
					break;
				case 4:
					flag = "Bread";
					mBaseCmd = CmdFactory.createCmd(mOvenState, flag);
					((PredefinedHeatCmd) mBaseCmd).setOvenState();
					break;
				case 5:
					flag = "Cake";
					mBaseCmd = CmdFactory.createCmd(mOvenState, flag);
					((PredefinedHeatCmd) mBaseCmd).setOvenState();
					break;
				case 6:
					flag = "Potato";
					mBaseCmd = CmdFactory.createCmd(mOvenState, flag);
					((PredefinedHeatCmd) mBaseCmd).setOvenState();
					break;
				case 7:
					flag = "Chicken";
					mBaseCmd = CmdFactory.createCmd(mOvenState, flag);
					((PredefinedHeatCmd) mBaseCmd).setOvenState();
					break;
				case 8:
					flag = "UpFire";
					mBaseCmd = CmdFactory.createCmd(mOvenState, flag);
					((PredefinedHeatCmd) mBaseCmd).setOvenState();
					break;
				case 9:
					flag = "DownFire";
					mBaseCmd = CmdFactory.createCmd(mOvenState, flag);
					((PredefinedHeatCmd) mBaseCmd).setOvenState();
					break;
				case 10:
					flag = "AllFire";
					mBaseCmd = CmdFactory.createCmd(mOvenState, flag);
					((PredefinedHeatCmd) mBaseCmd).setOvenState();
					break;
				// The three custom slots share one Smart command path; the slot is chosen from
				// modeItem below and the remote label is lit.
				case 11:
				case 12:
				case 13:
					flag = "Smart";
					isRemote = true;
					mBaseCmd = CmdFactory.createCmd(mOvenState, flag);
					String json = VOvenSpUtils.getString(that, "vsmart_json");
					SmartBean smart = gson.fromJson(json, SmartBean.class);
					SmartModeBean smartMode = null;
					// Slot 11 reads custom1, 12 custom2 and 13 custom3 from the saved SmartBean.
					if (modeItem == 11) {
						smartMode = smart.getCustom1();
					} else if (modeItem == 12) {
						smartMode = smart.getCustom2();
					} else if (modeItem == 13) {
						smartMode = smart.getCustom3();
					}
					((SmartCmd) mBaseCmd).setSmartCmdMode(smartMode);
					((SmartCmd) mBaseCmd).setOvenState();
					break;
			}

			// Any index outside 0 to 13 matches no case, so mBaseCmd keeps its previous value and
			// its state is painted again.
			setDefaultValue(mBaseCmd.getOvenState(), isRemote);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Paints time, temperature, remote label, fires, fan, turn fork and order from a command's
	 * oven state; isRemote lights the remote label for custom slots and dims it otherwise.
	 */
	private void setDefaultValue(OvenState state, boolean isRemote) {
		// 烤制时间
		setBakeTimeState(state.getDuration());
		// 烤制温度
		setBakeTemperatureState(state.getSetTemp());
		// 手机控制
		if (!isRemote) {
			resetRemoteState();
		} else {
			setRemoteStateColor();
		}
		// 上火
		setUpFireState(state.getUpFire());
		// 下火
		setBelowFireTipsState(state.getDownFire());
		// 热风
		setHotWindTipsState(state.getOrderMode(), state.getFan());
		// 下转叉
		setTurnForkTipsState(state.getTurnFork());
		// 预约
		setOrderState(state.getOrderMode(), state.getTimeLeft(), state.getDuration());
	}

	/**
	 * Dims the remote label to 40% alpha.
	 */
	private void resetRemoteState() {
		mRemoteTv.setTextColor(mRes.getColor(R.color.plugin_white));
		mRemoteTv.setAlpha(0.4f);
	}

	/**
	 * Lights the remote label at full alpha.
	 */
	private void setRemoteStateColor() {
		mRemoteTv.setTextColor(mRes.getColor(R.color.plugin_white));
		mRemoteTv.setAlpha(1f);
	}

	/**
	 * Splits a temperature into three digits, e.g. "220" gives 220 / 100 = 2, (220 % 100) / 10 = 2
	 * and 220 % 10 = 0. A non-numeric value throws NumberFormatException.
	 */
	private void setBakeTemperatureState(String setTemp) {
		int temp = Integer.valueOf(setTemp);
		mTempLeftIv.setImageResource(TIME_ARRAY[temp / 100]);
		mTempMiddleIv.setImageResource(TIME_ARRAY[(temp % 100) / 10]);
		mTempRightIv.setImageResource(TIME_ARRAY[temp % 10]);
		mTempSymbolIv.setImageResource(R.drawable.apk_temp_symbol);
	}

	/**
	 * Only the exact string "true" lights the up-fire label; null or any other value dims it.
	 */
	private void setUpFireState(String upFire) {
		mUpFireTipsTv.setTextColor("true".equals(upFire) ? mRes.getColor(R.color.plugin_white) : mRes
				.getColor(R.color.oven_tips_color));
	}

	/**
	 * Same rule as the up-fire label, applied to the down-fire label.
	 */
	private void setBelowFireTipsState(String belowFire) {
		mBelowFireTipsTv.setTextColor("true".equals(belowFire) ? mRes.getColor(R.color.plugin_white) : mRes
				.getColor(R.color.oven_tips_color));
	}

	/**
	 * Only the exact string "true" sets mIsTurnFork and shows the on toggle; null or any other
	 * value shows off.
	 */
	private void setTurnForkTipsState(String fan) {
		if ("true".equals(fan)) {
			mIsTurnFork = true;
			setTurnForkDrawable(R.drawable.apk_toggle_on);
		} else {
			mIsTurnFork = false;
			setTurnForkDrawable(R.drawable.apk_toggle_off);
		}
	}

	/**
	 * Syncs the fan flag, exhaust icon and toggle from reported values and runs or stops the
	 * exhaust rotation.
	 */
	private void setHotWindTipsState(String orderMode, String fan) {
		LogX.d(LOG_TAG,"---xyg---fan1==="+fan);
		if ("true".equals(fan)) {
			mIsHotWind = true;
			mExhaustIv.setTextColor(mRes.getColor(R.color.plugin_white));
			mExhaustIv.setAlpha(1);
			setHotWindDrawable(R.drawable.apk_toggle_on);
			LogX.d(LOG_TAG,"---xyg---fan2===true");
			// Rotation starts at most once per run: only while running, not already rotating, and
			// with order mode exactly "false".
			if (mIsStart && !mIsHotAnim && "false".equals(orderMode)) {
				mIsHotAnim = true;
				startRotateAnim();
			} else if (!mIsStart) {
				mIsHotAnim = false;
				stopRotateAnim();
			}
		} else {
			mIsHotWind = false;
			mExhaustIv.setTextColor(mRes.getColor(R.color.plugin_white));
			mExhaustIv.setAlpha(0.4f);
			setHotWindDrawable(R.drawable.apk_toggle_off);
			LogX.d(LOG_TAG,"---xyg---fan3===false");
			// With the fan off the rotation stops if idle or if it was running.
			if (!mIsStart || mIsHotAnim) {
				mIsHotAnim = false;
				stopRotateAnim();
			}
		}
	}

	private void setTurnForkDrawable(int resId) {
		mTurnForkIv.setImageResource(resId);
	}

	private void setHotWindDrawable(int resId) {
		mHotWindIv.setImageResource(resId);
	}

	/**
	 * true hides every digit and symbol and shows the on-status view instead; false restores the
	 * digits, with the minute flag shown only while running.
	 */
	private void setTimeOnState(boolean isOn) {
		mHourLeftIv.setVisibility(isOn ? View.INVISIBLE : View.VISIBLE);
		mHourRightIv.setVisibility(isOn ? View.INVISIBLE : View.VISIBLE);
		mMinuteLeftIv.setVisibility(isOn ? View.INVISIBLE : View.VISIBLE);
		mMinuteRightIv.setVisibility(isOn ? View.INVISIBLE : View.VISIBLE);
		mTimeHourSymbolIv.setVisibility(isOn ? View.INVISIBLE : View.VISIBLE);
		mTimeMinSymbolIv.setVisibility(isOn ? View.INVISIBLE : View.VISIBLE);
		mTimeMinFlagView.setVisibility(isOn || !mIsStart ? View.INVISIBLE : View.VISIBLE);
		mOnStatusView.setVisibility(isOn ? View.VISIBLE : View.INVISIBLE);
	}

	private void setTimeOn(boolean isOn) {

	}

	/**
	 * timeLeft holds three comma-separated numbers; the third is read as hours and the second as
	 * minutes, e.g. "0,5,2" shows 02:05. Both fields are parsed before the branch, so timeLeft
	 * needs three numeric parts even when order mode is off.
	 */
	private void setOrderState(String orderMode, String timeLeft, String duration) {
		String[] results = timeLeft.trim().split(",");
		int hour = Integer.valueOf(results[2]);
		int minute = Integer.valueOf(results[1]);
		// No order: the time area falls back to the baking duration.
		if ("false".equals(orderMode)) {
			mOrderStatusTv.setAlpha(0.4f);
			setBakeTimeState(duration);
		} else {
			// Any value other than "false" shows the countdown; only "true" brightens the order
			// label.
			mOrderStatusTv.setAlpha("true".equals(orderMode) ? 1 : 0.4f);
			mExhaustIv.setTextColor(mRes.getColor(R.color.plugin_white));
			mExhaustIv.setAlpha(0.4f);
			// Switches to the hour:minute layout before the digits are set.
			setTimeVisibility(true);
			mHourLeftIv.setImageResource(TIME_ARRAY[hour / 10]);
			mHourRightIv.setImageResource(TIME_ARRAY[hour % 10]);
			mMinuteLeftIv.setImageResource(TIME_ARRAY[minute / 10]);
			mMinuteRightIv.setImageResource(TIME_ARRAY[minute % 10]);
		}
	}

	/**
	 * duration is "seconds,minutes" and the minutes go into the left digit pair, e.g. "0,30" shows
	 * 3 and 0 with the minute flag. Hour and minute symbols and the right pair are hidden in both
	 * branches.
	 */
	private void setBakeTimeState(String duration) {
		String[] time = duration.split(",");
		int second = Integer.valueOf(time[0]);
		int minutes = Integer.valueOf(time[1]);
		int hour = minutes / 60;
		int minute = minutes % 60;
		mHourLeftIv.setImageResource(TIME_ARRAY[minutes / 10]);
		mHourRightIv.setImageResource(TIME_ARRAY[minutes % 10]);
		if (mIsStart) {
			// While running, leftover seconds round the shown minutes up, e.g. "20,29" shows 30.
			if (second != 0) {
				mHourLeftIv.setImageResource(TIME_ARRAY[(minutes + 1) / 10]);
				mHourRightIv.setImageResource(TIME_ARRAY[(minutes + 1) % 10]);
			}
			mTimeMinFlagView.setVisibility(View.VISIBLE);
			mTimeHourSymbolIv.setVisibility(View.INVISIBLE);
			mMinuteLeftIv.setVisibility(View.INVISIBLE);
			mMinuteRightIv.setVisibility(View.INVISIBLE);
			mTimeMinSymbolIv.setVisibility(View.INVISIBLE);
		} else {
			// Idle: the seconds are drawn into the right pair but that pair is hidden just after.
			mMinuteLeftIv.setImageResource(TIME_ARRAY[second / 10]);
			mMinuteRightIv.setImageResource(TIME_ARRAY[second % 10]);
			mTimeMinFlagView.setVisibility(View.VISIBLE);
			mTimeHourSymbolIv.setVisibility(View.INVISIBLE);
			mMinuteLeftIv.setVisibility(View.INVISIBLE);
			mMinuteRightIv.setVisibility(View.INVISIBLE);
			mTimeMinSymbolIv.setVisibility(View.INVISIBLE);
		}
		mHourLeftIv.setVisibility(View.VISIBLE);
		mHourRightIv.setVisibility(View.VISIBLE);
		mOnStatusView.setVisibility(View.INVISIBLE);
		// 100 or more minutes switches to the on display while running; when idle
		// setTimeOnState(false) restores the digits and the minute flag stays hidden because
		// mIsStart is false.
		if (minutes >= 100) {
			setTimeOnState(mIsStart);
			setTimeOn(mIsStart);
		}
	}

	/**
	 * true shows hour, symbol and minute digits; false keeps only the left pair visible.
	 */
	private void setTimeVisibility(boolean isOrder) {
		mHourLeftIv.setVisibility(View.VISIBLE);
		mHourRightIv.setVisibility(View.VISIBLE);
		mTimeHourSymbolIv.setVisibility(isOrder ? View.VISIBLE : View.INVISIBLE);
		mMinuteLeftIv.setVisibility(isOrder ? View.VISIBLE : View.INVISIBLE);
		mMinuteRightIv.setVisibility(isOrder ? View.VISIBLE : View.INVISIBLE);
		mTimeMinSymbolIv.setVisibility(isOrder ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * state is "connection,signal,…"; e.g. the default "1,4,0" gives connection 1 and signal 4,
	 * drawn as the four-bar icon at full alpha. An empty value counts as connection 0, shown as
	 * the one-bar icon dimmed; connection values other than 0 to 2 leave the icon unchanged.
	 */
	public void setWifiState(String state) {
		int connState = 0;
		int signalState = 0;
		if (!TextUtils.isEmpty(state)) {
			String[] states = state.split(",");
			connState = Integer.valueOf(states[0]);
			signalState = Integer.valueOf(states[1]);
		}
		switch (connState) {
			// 未连接
			case 0:
				mWifiIv.setText(mRes.getText(R.string.oven_wifi_one_icon));
				mWifiIv.setTextColor(mRes.getColor(R.color.plugin_white));
				mWifiIv.setAlpha(0.4f);
				break;
			// 连接中
			case 1:
				setWifiSignalState(signalState);
				break;
			// 已连接
			case 2:
				setWifiSignalState(signalState);
				break;
		}
	}

	/**
	 * Signal 1 to 4 picks the bar icon; any other value only raises alpha and keeps the previous
	 * glyph.
	 */
	private void setWifiSignalState(int signalState) {
		mWifiIv.setAlpha(1f);
		switch (signalState) {
			case 1:
				mWifiIv.setText(mRes.getText(R.string.oven_wifi_one_icon));
				mWifiIv.setTextColor(mRes.getColor(R.color.plugin_white));
				break;
			case 2:
				mWifiIv.setText(mRes.getText(R.string.oven_wifi_two_icon));
				mWifiIv.setTextColor(mRes.getColor(R.color.plugin_white));
				break;
			case 3:
				mWifiIv.setText(mRes.getText(R.string.oven_wifi_three_icon));
				mWifiIv.setTextColor(mRes.getColor(R.color.plugin_white));
				break;
			case 4:
				mWifiIv.setText(mRes.getText(R.string.oven_wifi_four_icon));
				mWifiIv.setTextColor(mRes.getColor(R.color.plugin_white));
				break;
		}
	}

	// 工作模式：1,待机；2，运行
	private void setWorkModeState(String idle) {
		// Only "2" counts as running; null, "1" or any other value counts as idle.
		if ("2".equals(idle)) {
			mIsStart = true;
		} else {
			mIsStart = false;
		}
		setStartState(mIsStart);
	}

	/**
	 * Running shows the stop label, disables the setup controls and starts the wave if it is not
	 * already moving; idle shows the start label, enables them and stops the wave.
	 */
	private void setStartState(boolean isStart) {
		if (isStart) {
			mStartTv.setText(mRes.getString(R.string.oven_stop_txt));
			mStartIv.setImageResource(R.drawable.oven_start_bt_normal);
			// The fan and turn-fork toggles are not in enableViews, so they stay usable during a
			// bake and send live commands then.
			enableViews(false);
			if (!mWaveView.isAnim()) {
				mWaveView.startAnim();
			}
		} else {
			mStartTv.setText(mRes.getString(R.string.oven_start_txt));
			mStartIv.setImageResource(R.drawable.oven_stop_bt_bg);
			enableViews(true);
			mWaveView.stopAnim();
		}
		// Custom tiles are repainted grey while running and in their idle colors otherwise.
		resetCustomViews(isStart);
	}

	/**
	 * Repaints all four custom and setting tiles in lockstep by index from the two lists built in
	 * initCustomViewList.
	 */
	private void resetCustomViews(boolean isStart) {
		for (int i = 0; i < mCustomTvList.size(); i++) {
			mCustomTvList.get(i).setTextColor(
					isStart ? mRes.getColor(R.color.plugin_tip_left_txt_color) : mRes
							.getColor(R.color.oven_order_front_color));
			mCustomViews.get(i).setBackgroundColor(
					isStart ? mRes.getColor(R.color.plugin_gray_light) : mRes.getColor(R.color.oven_mode_bg_color));
		}
	}

	/**
	 * Disabled views do not fire their click listener, so the mode, custom, time and temperature
	 * handlers only run while idle.
	 */
	private void enableViews(boolean isEnable) {
		mTimeView.setEnabled(isEnable);
		mTempView.setEnabled(isEnable);
		for (RelativeLayout view : mModeViewList) {
			view.setEnabled(isEnable);
		}
		mCustomView1.setEnabled(isEnable);
		mCustomView2.setEnabled(isEnable);
		mCustomView3.setEnabled(isEnable);
		mSettingView.setEnabled(isEnable);
	}

	/**
	 * mode is a menu name looked up in mModeMap, so it must appear in the plugin_bake_mode array.
	 * All tiles are reset first, then positions 0 to 10 become the bake type and are highlighted.
	 */
	private void setBakeMenuState(String mode) {
		int position = mModeMap.get(mode).intValue();
		resetModeViews(mIsStart);
		switch (position) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				mBakeType = position;
				setModeViewsColor(mBakeType);
				break;
			// Position 11 selects type 11 and lights the remote label; no tile is highlighted, and
			// positions above 11 only reset the tiles.
			case 11:
				mBakeType = 11;
				mRemoteTv.setTextColor(mRes.getColor(R.color.plugin_white));
				mRemoteTv.setAlpha(1f);
				break;
		}

	}

	/**
	 * Types above 10 color a custom tile at index type minus 11, e.g. 12 paints slot 1; lower
	 * types highlight the mode tile with swapped glyph colors and the tile color as background.
	 */
	private void setModeViewsColor(int postion) {
		if (postion > 10) {
			int pos = postion - 11;
			mCustomTvList.get(pos).setTextColor(
					mIsStart ? mRes.getColor(R.color.oven_order_front_color) : mRes.getColor(R.color.plugin_white));
			mCustomViews.get(pos).setBackgroundColor(
					mIsStart ? mRes.getColor(R.color.oven_custom_bg_color) : mRes
							.getColor(R.color.oven_order_front_color));
		} else {
			mModeTextList.get(postion).setTextColor(mRes.getColor(R.color.plugin_white));
			mModeFrontList.get(postion).setTextColor(mRes.getColor(R.color.oven_mode_item_bg_color));
			mModeBgList.get(postion).setTextColor(mRes.getColor(R.color.plugin_white));
			mModeViewList.get(postion).setBackgroundColor(mRes.getColor(R.color.oven_mode_item_bg_color));
		}
	}

	/**
	 * Returns every mode tile to its unselected colors, with background glyphs darker while
	 * running, then resets the custom tiles too.
	 */
	private void resetModeViews(boolean isStart) {
		for (int i = 0; i < mModeTextList.size(); i++) {
			mModeTextList.get(i).setTextColor(mRes.getColor(R.color.oven_mode_txt_color));
			mModeFrontList.get(i).setTextColor(mRes.getColor(R.color.plugin_white));
			mModeBgList.get(i).setTextColor(
					isStart ? mRes.getColor(R.color.oven_mode_bg_color) : mRes
							.getColor(R.color.oven_mode_item_bg_color));
			mModeViewList.get(i).setBackgroundColor(mRes.getColor(R.color.plugin_white));

			// The order tile at index 11 uses the order color for its background glyph when idle.
			if (i == 11) {
				mModeTextList.get(i).setTextColor(mRes.getColor(R.color.oven_mode_txt_color));
				mModeFrontList.get(i).setTextColor(mRes.getColor(R.color.plugin_white));
				mModeBgList.get(i).setTextColor(
						isStart ? mRes.getColor(R.color.oven_mode_bg_color) : mRes.getColor(R.color.oven_order_front_color));
				mModeViewList.get(i).setBackgroundColor(mRes.getColor(R.color.plugin_white));
			}
		}
		resetCustomViews(isStart);
	}

	/**
	 * Like the custom branch of setModeViewsColor but with the light grey background while
	 * running; types 0 to 10 are ignored.
	 */
	private void setCustomViewsColor(int postion) {
		if (postion > 10) {
			int pos = postion - 11;
			mCustomTvList.get(pos).setTextColor(mIsStart ? mRes.getColor(R.color.oven_order_front_color) : mRes.getColor(R.color.plugin_white));
			mCustomViews.get(pos).setBackgroundColor(mIsStart ? mRes.getColor(R.color.plugin_gray_light) : mRes.getColor(R.color.oven_order_front_color));
		}
	}

	/**
	 * Needs mOvenState set, which happens when onCreate applies the default state.
	 */
	private boolean isOrderState() {
		return "true".equals(mOvenState.getOrderMode());
	}

	/**
	 * "Cancel" builds a fresh cancel command from the given state; any other flag sends the
	 * prepared mBaseCmd as it stands.
	 */
	private void sendCmd(OvenState ovenState, String flag) {
		try {
			BaseCmd baseCmd;
			if (flag.equals("Cancel")) {
				baseCmd = CmdFactory.createCmd(ovenState, flag);
			} else {
				baseCmd = mBaseCmd;
			}
			baseCmd.sendCmd(that);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Running: sends a Fan command at once with the new flag. Idle: only edits the pending
	 * command's load, adding 4 when turning on and removing 4 when turning off, e.g. load 3
	 * becomes 7; on then off returns it to 3.
	 */
	private void sendHotWindCmd(OvenState ovenState) {
		if (mIsStart) {
			try {
				BaseCmd fanCmd = CmdFactory.createCmd(ovenState, "Fan");
				fanCmd.getOvenState().setFan(mIsHotWind ? "true" : "false");
				fanCmd.sendCmd(that);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (mBaseCmd instanceof PredefinedHeatCmd) {
				int load = ((PredefinedHeatCmd) mBaseCmd).getCmdMode().getLoad();
				((PredefinedHeatCmd) mBaseCmd).getCmdMode().setLoad(load + (mIsHotWind ? 4 : -4));
			} else if (mBaseCmd instanceof SmartCmd) {
				int load = ((SmartCmd) mBaseCmd).getSmartCmdMode().getLoad1();
				((SmartCmd) mBaseCmd).getSmartCmdMode().setLoad1(load + (mIsHotWind ? 4 : -4));
			}
		}
	}

	/**
	 * Same pattern as the hot wind, with a TurnFork command while running and a load step of 8
	 * while idle, e.g. load 3 becomes 11.
	 */
	private void sendTurnForkCmd(OvenState ovenState) {
		if (mIsStart) {
			try {
				BaseCmd turnForkCmd = CmdFactory.createCmd(ovenState, "TurnFork");
				turnForkCmd.getOvenState().setTurnFork(mIsTurnFork ? "true" : "false");
				turnForkCmd.sendCmd(that);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (mBaseCmd instanceof PredefinedHeatCmd) {
				int load = ((PredefinedHeatCmd) mBaseCmd).getCmdMode().getLoad();
				((PredefinedHeatCmd) mBaseCmd).getCmdMode().setLoad(load + (mIsTurnFork ? 8 : -8));
			} else if (mBaseCmd instanceof SmartCmd) {
				int load = ((SmartCmd) mBaseCmd).getSmartCmdMode().getLoad1();
				((SmartCmd) mBaseCmd).getSmartCmdMode().setLoad1(load + (mIsTurnFork ? 8 : -8));
			}
		}
	}

	/**
	 * Opens the order-time picker; its result sets the shown countdown and the pending command's
	 * preset time.
	 */
	private void showOrderDialog() {
		if (mBakeType == -1) {
			Toast.makeText(that, mRes.getString(R.string.apk_select_mode_txt), Toast.LENGTH_SHORT).show();
			return;
		}

		PluginOrderSetDialog orderDialog = new PluginOrderSetDialog(that, R.style.PluginTimeSetDialog,
				new OnPluginDialogCallback() {

					@Override
					public void onSure(int identity, String result) {
						// Only applied while idle. result is "hour;minute", e.g. "2;5" shows 02:05
						// and presets 2 h 5 min 0 s.
						if (!mIsStart) {

							String[] results = result.trim().split(";");
							int hour = Integer.valueOf(results[0]);
							mHourLeftIv.setImageResource(TIME_ARRAY[hour / 10]);
							mHourRightIv.setImageResource(TIME_ARRAY[hour % 10]);
							int minute = Integer.valueOf(results[1]);
							mMinuteLeftIv.setImageResource(TIME_ARRAY[minute / 10]);
							mMinuteRightIv.setImageResource(TIME_ARRAY[minute % 10]);
							setTimeVisibility(true);
							mTimeMinFlagView.setVisibility(View.INVISIBLE);
							mOnStatusView.setVisibility(View.INVISIBLE);

							// Types 0 to 10 hold a predefined command and 11 to 13 a smart one, so
							// the cast follows mBakeType.
							if (mBakeType < 11) {
								((PredefinedHeatCmd) mBaseCmd).getCmdMode().setIsPresetTime(1);
								((PredefinedHeatCmd) mBaseCmd).getCmdMode().setPresetTimeHour(hour);
								((PredefinedHeatCmd) mBaseCmd).getCmdMode().setPresetTimeMinute(minute);
								((PredefinedHeatCmd) mBaseCmd).getCmdMode().setPresetTimeSecond(0);
							} else {
								((SmartCmd) mBaseCmd).getSmartCmdMode().setIsPresetTime(1);
								((SmartCmd) mBaseCmd).getSmartCmdMode().setPresetTimeHour(hour);
								((SmartCmd) mBaseCmd).getSmartCmdMode().setPresetTimeMinute(minute);
								((SmartCmd) mBaseCmd).getSmartCmdMode().setPresetTimeSecond(0);
							}
						}
					}

					@Override
					public void onCancel(int identity) {
					}
				});
		orderDialog.setTitle(mRes.getString(R.string.plugin_ordertime_set));
		orderDialog.show();
	}

	/**
	 * Opens the duration picker for predefined modes; custom types are refused with a toast
	 * because their parameters come from the saved slot.
	 */
	private void showTimeDialog() {
		if (mBakeType == -1) {
			Toast.makeText(that, mRes.getString(R.string.apk_select_mode_txt), Toast.LENGTH_SHORT).show();
			return;
		} else if (mBakeType > 10) {
			Toast.makeText(that, mRes.getString(R.string.apk_custom_params_txt), Toast.LENGTH_SHORT).show();
			return;
		}
		PluginCustomDialog timeDialog = new PluginCustomDialog(that, R.style.PluginTimeSetDialog,
				new OnPluginDialogCallback() {
					@Override
					public void onSure(int identity, String result) {
						if (!mIsStart) {
							LogX.d(LOG_TAG,"RESULT===="+result);
							// "100" means the on setting: digits are replaced by the on-status
							// view and the timer is set to 100 minutes.
							if(result.equals("100")){
								LogX.d(LOG_TAG,"RESULT_TIME_ON ===="+result);
								setTimeOnState(true);
								setTimeOn(true);
								((PredefinedHeatCmd) mBaseCmd).getCmdMode().setTimerMinute(100);
								((PredefinedHeatCmd) mBaseCmd).getCmdMode().setTimerSecond(0);
								((PredefinedHeatCmd) mBaseCmd).setOvenState();
							} else {
								setTimeOnState(false);
								setTimeOn(false);
								// Other results are whole minutes, e.g. "45" shows 4 and 5 in the
								// left pair with the minute flag and sets a 45:00 timer.
								int minutes = Integer.valueOf(result);

								mHourLeftIv.setImageResource(TIME_ARRAY[minutes / 10]);
								mHourRightIv.setImageResource(TIME_ARRAY[minutes % 10]);
								mMinuteLeftIv.setImageResource(TIME_ARRAY[0]);
								mMinuteRightIv.setImageResource(TIME_ARRAY[0]);
								setTimeVisibility(false);
								mTimeMinFlagView.setVisibility(View.VISIBLE);

								((PredefinedHeatCmd) mBaseCmd).getCmdMode().setTimerMinute(minutes);
								((PredefinedHeatCmd) mBaseCmd).getCmdMode().setTimerSecond(0);
								((PredefinedHeatCmd) mBaseCmd).setOvenState();
							}
						}
					}

					@Override
					public void onCancel(int identity) {
					}
				});
		// The dialog receives the pending command's temperature along with the 1 to 99 minute
		// range.
		int temp = ((PredefinedHeatCmd) mBaseCmd).getCmdMode().getTemperature();
		timeDialog.setTemp(temp);
		timeDialog.setMinMaxValue(1, 99);
		timeDialog.setDialogType(0);
		timeDialog.setTitle(mRes.getString(R.string.plugin_txt_time_set_title));
		timeDialog.setBakeType(mBakeType);
		timeDialog.show();
	}

	/**
	 * Opens the temperature picker for predefined modes and writes the choice into the pending
	 * command.
	 */
	private void showTempDialog() {
		if (mBakeType == -1) {
			Toast.makeText(that, mRes.getString(R.string.apk_select_mode_txt), Toast.LENGTH_SHORT).show();
			return;
		} else if (mBakeType > 10) {
			Toast.makeText(that, mRes.getString(R.string.apk_custom_params_txt), Toast.LENGTH_SHORT).show();
			return;
		}
		PluginCustomDialog tempDialog = new PluginCustomDialog(that, R.style.PluginTimeSetDialog,
				new OnPluginDialogCallback() {
					@Override
					public void onSure(int identity, String result) {
						if (!mIsStart) {
							// e.g. "185" is drawn as 1, 8 and 5 and stored as the command
							// temperature.
							int temp = Integer.valueOf(result);
							mTempLeftIv.setImageResource(TIME_ARRAY[temp / 100]);
							mTempMiddleIv.setImageResource(TIME_ARRAY[(temp % 100) / 10]);
							mTempRightIv.setImageResource(TIME_ARRAY[(temp % 100) % 10]);
							mTempSymbolIv.setImageResource(R.drawable.apk_temp_symbol);

							((PredefinedHeatCmd) mBaseCmd).getCmdMode().setTemperature(temp);
						}
					}

					@Override
					public void onCancel(int identity) {
					}
				});

		tempDialog.setIsNumber(true);
		tempDialog.setBakeType(mBakeType);
		// Picker range 40 to 230 with a divider of 5.
		tempDialog.setMinMaxValue(40, 230);
		tempDialog.setDialogType(1);
		tempDialog.setDivider(5);
		tempDialog.setLabel("");
		tempDialog.setTitle(mRes.getString(R.string.plugin_txt_temp_set_title));
		tempDialog.show();
	}

	/**
	 * One full turn every 500 ms around the icon center, linear and repeating, attached to the
	 * exhaust icon and cancelled at once so it stays idle until startRotateAnim.
	 */
	private void initRotateAnim() {
		mRotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnim.setDuration(500);
		mRotateAnim.setInterpolator(new LinearInterpolator());
		mRotateAnim.setRepeatCount(Integer.MAX_VALUE);
		mRotateAnim.setFillAfter(true);
		mExhaustIv.setAnimation(mRotateAnim);
		mRotateAnim.cancel();
	}

	private void startRotateAnim() {
		// startNow restarts the attached animation from its beginning.
		mRotateAnim.startNow();
	}

	private void stopRotateAnim() {
		mRotateAnim.cancel();
	}

	/**
	 * OK or cancel from settings reloads the custom slots and, if the selected custom slot no
	 * longer exists, falls back to type 0. resultCode 1 means a custom slot was saved and selects
	 * slot mCustomIndex as type 11 to 13.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
			if (requestCode == REQUEST_CODE_SETTING) {
				setCustomSets();
				// Type 11 checks slot 0, 12 slot 1 and 13 slot 2.
				if ((mBakeType == 11 && mIsCustomSetted[0] == 0) || (mBakeType == 12 && mIsCustomSetted[1] == 0)
						|| (mBakeType == 13 && mIsCustomSetted[2] == 0)) {
					mBakeType = 0;
					resetModeViews(false);
					setModeViewsColor(mBakeType);
					setCmdDefaultStateValue(mBakeType);
				}
			}
		} else {
			// e.g. mCustomIndex 1 selects type 12, paints slot 1 and rebuilds the smart command
			// from the fresh preference data.
			if (resultCode == 1) {
				setCustomSets();
				if (mCustomIndex == 0) {
					mBakeType = 11;
				} else if (mCustomIndex == 1) {
					mBakeType = 12;
				} else if (mCustomIndex == 2) {
					mBakeType = 13;
				}
				resetModeViews(false);
				setModeViewsColor(mBakeType);
				setCmdDefaultStateValue(mBakeType);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Handles every tap on the screen by view id: mode and custom tiles change the selection,
	 * dialogs edit the pending command, toggles and start send commands, and title buttons
	 * navigate.
	 */
	public class OvenClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String flag;
			switch (v.getId()) {
				// 新鲜出炉
				case R.id.oven_bake_fresh_view:
					// Each mode tile sets its index, repaints the tiles as idle, highlights itself
					// and rebuilds the pending command with its defaults.
					mBakeType = 0;
					resetModeViews(false);
					setModeViewsColor(mBakeType);
					setCmdDefaultStateValue(mBakeType);
					break;
				// PIZZA
				case R.id.oven_bake_pizza_view:
					mBakeType = 1;
					resetModeViews(false);
					setModeViewsColor(mBakeType);
					setCmdDefaultStateValue(mBakeType);
					break;
				// 鱼类
				case R.id.oven_bake_fish_view:
					mBakeType = 2;
					resetModeViews(false);
					setModeViewsColor(mBakeType);
					setCmdDefaultStateValue(mBakeType);
					break;
				// COOKIE
				case R.id.oven_bake_cookie_view:
					mBakeType = 3;
					resetModeViews(false);
					setModeViewsColor(mBakeType);
					setCmdDefaultStateValue(mBakeType);
					break;
				// 面包
				case R.id.oven_bake_bread_view:
					mBakeType = 4;
					resetModeViews(false);
					setModeViewsColor(mBakeType);
					setCmdDefaultStateValue(mBakeType);
					break;
				// 蛋糕
				case R.id.oven_bake_cake_view:
					mBakeType = 5;
					resetModeViews(false);
					setModeViewsColor(mBakeType);
					setCmdDefaultStateValue(mBakeType);
					break;
				// 薯条
				case R.id.oven_bake_potato_view:
					mBakeType = 6;
					resetModeViews(false);
					setModeViewsColor(mBakeType);
					setCmdDefaultStateValue(mBakeType);
					break;
				// 鸡肉
				case R.id.oven_bake_chicken_view:
					mBakeType = 7;
					resetModeViews(false);
					setModeViewsColor(mBakeType);
					setCmdDefaultStateValue(mBakeType);
					break;
				// 上火
				case R.id.oven_bake_upfire_view:
					mBakeType = 8;
					resetModeViews(false);
					setModeViewsColor(mBakeType);
					setCmdDefaultStateValue(mBakeType);
					break;
				// 下火
				case R.id.oven_bake_downfire_view:
					mBakeType = 9;
					resetModeViews(false);
					setModeViewsColor(mBakeType);
					setCmdDefaultStateValue(mBakeType);
					break;
				// 强火
				case R.id.oven_bake_wildfire_view:
					mBakeType = 10;
					resetModeViews(false);
					setModeViewsColor(mBakeType);
					setCmdDefaultStateValue(mBakeType);
					break;
				// 预约
				case R.id.oven_order_view:
					showOrderDialog();
					break;
				// An empty slot opens the editor with the device id, slot index and current saved
				// JSON; a filled slot is selected as type 11 directly.
				case R.id.apk_custom_one_view:
					if (mIsCustomSetted[0] == 0) {
						mCustomIndex = 0;

						Bundle bundle = new Bundle();
						bundle.putString("device_id", mDeviceId);
						bundle.putString("activity_type", "custom");
						bundle.putString("title", mRes.getString(R.string.apk_custom_oneset_txt));
						bundle.putInt("custom_index", mCustomIndex);
						bundle.putString("custom_json", VOvenSpUtils.getString(that, "vsmart_json"));

						// The editor's reply comes back through onActivityResult, which reads
						// mCustomIndex set just above.
						startActivityForResultByProxy(PluginCustomActivity.class.getName(), bundle, REQUEST_CODE_CUSTOM);
					} else {
						mBakeType = 11;
						resetModeViews(false);
						setCustomViewsColor(mBakeType);
						setCmdDefaultStateValue(mBakeType);
					}
					break;
				// Same flow as slot one, for slot index 1 and type 12.
				case R.id.apk_custom_two_view:
					if (mIsCustomSetted[1] == 0) {
						mCustomIndex = 1;

						Bundle bundle = new Bundle();
						bundle.putString("device_id", mDeviceId);
						bundle.putString("activity_type", "custom");
						bundle.putString("title", mRes.getString(R.string.apk_custom_twoset_txt));
						bundle.putInt("custom_index", mCustomIndex);
						bundle.putString("custom_json", VOvenSpUtils.getString(that, "vsmart_json"));

						startActivityForResultByProxy(PluginCustomActivity.class.getName(), bundle, REQUEST_CODE_CUSTOM);
					} else {
						mBakeType = 12;
						resetModeViews(false);
						setCustomViewsColor(mBakeType);
						setCmdDefaultStateValue(mBakeType);
					}
					break;
				// Same flow as slot one, for slot index 2 and type 13.
				case R.id.apk_custom_three_view:
					if (mIsCustomSetted[2] == 0) {
						mCustomIndex = 2;

						Bundle bundle = new Bundle();
						bundle.putString("device_id", mDeviceId);
						bundle.putString("activity_type", "custom");
						bundle.putString("title", mRes.getString(R.string.apk_custom_threeset_txt));
						bundle.putInt("custom_index", mCustomIndex);
						bundle.putString("custom_json", VOvenSpUtils.getString(that, "vsmart_json"));

						startActivityForResultByProxy(PluginCustomActivity.class.getName(), bundle, REQUEST_CODE_CUSTOM);
					} else {
						mBakeType = 13;
						resetModeViews(false);
						setCustomViewsColor(mBakeType);
						setCmdDefaultStateValue(mBakeType);
					}
					break;
				// Opens the settings screen; closing it reloads the custom slots in
				// onActivityResult.
				case R.id.apk_custom_four_view:
					Bundle setBundle = new Bundle();
					setBundle.putString("title", mRes.getString(R.string.apk_custom_four_txt));
					setBundle.putString("device_id", mDeviceId);
					startActivityForResultByProxy(PluginSettingActivity.class.getName(), setBundle,
							REQUEST_CODE_SETTING);
					break;
				case R.id.apk_hotwind_btn:
				case R.id.apk_hotwind_iv:
					// The fan cannot change in order mode; the toast is shown and nothing is sent.
					if (isOrderState()) {
						Toast.makeText(that, "预约状态热风无法设置", Toast.LENGTH_LONG).show();
						break;
					}
					// Flips the flag, repaints the toggle and exhaust icon, and writes the new Fan
					// value into mOvenState before sendHotWindCmd uses it.
					if (mIsHotWind) {
						mIsHotWind = false;
						mExhaustIv.setTextColor(mRes.getColor(R.color.plugin_white));
						mExhaustIv.setAlpha(0.4f);
						setHotWindDrawable(R.drawable.apk_toggle_off);
						mOvenState.setFan("false");
					} else {
						mIsHotWind = true;
						mExhaustIv.setTextColor(mRes.getColor(R.color.plugin_white));
						mExhaustIv.setAlpha(1);
						setHotWindDrawable(R.drawable.apk_toggle_on);
						mOvenState.setFan("true");
					}
					sendHotWindCmd(mOvenState);
					break;
				case R.id.apk_turnfork_btn:
				case R.id.apk_turnfork_iv:
					// The turn fork cannot change in order mode; the toast is shown and nothing is
					// sent.
					if (isOrderState()) {
						Toast.makeText(that, "预约状态下转叉无法设置", Toast.LENGTH_LONG).show();
						break;
					}
					// Flips the flag and toggle, and writes the new TurnFork value into mOvenState
					// before sendTurnForkCmd uses it.
					if (mIsTurnFork) {
						mIsTurnFork = false;
						setTurnForkDrawable(R.drawable.apk_toggle_off);
						mOvenState.setTurnFork("false");
					} else {
						mIsTurnFork = true;
						setTurnForkDrawable(R.drawable.apk_toggle_on);
						mOvenState.setTurnFork("true");
					}
					sendTurnForkCmd(mOvenState);
					break;
				case R.id.oven_start_btn:
					if (mBakeType == -1) {
						Toast.makeText(that, mRes.getString(R.string.apk_select_mode_txt), Toast.LENGTH_SHORT).show();
						break;
					}
					flag = "";
					// While running, a tap marks the oven idle locally, sets Mode "1" and sends a
					// cancel; the screen repaints when the next state message arrives.
					if (mIsStart) {
						mIsStart = false;
						mOvenState.setMode("1");
						flag = "Cancel";
					}
					// An empty flag sends the pending mBaseCmd, which starts the bake with the
					// selected settings.
					sendCmd(mOvenState, flag);
					break;
				// 时间设置
				case R.id.apk_time_layout:
					showTimeDialog();
					break;
				// 温度设置
				case R.id.apk_temp_layout:
					showTempDialog();
					break;
				case R.id.apk_titlebar_back_layout:
				case R.id.apk_titlebar_back_iv:
					// Both the back layout and its icon close the screen.
					that.finish();
					break;
				case R.id.apk_titlebar_right_iv:
					// Opens the recipe screen as a separate activity.
					that.startActivity(new Intent(that,BakeRecipeActivity.class));
					break;
			}
		}
	}
}
