/*
 * Lets the user pick one device's target state for a scene task and returns it to the caller as a
 * command bean. That state is power on or off, the positions of up to four wheels (mode,
 * temperature, wind speed, sleep) and a delay in minutes. onCreate reads the intent extras and
 * turns the category string into a small integer type with getCategoryType. showWidgetBytype then
 * picks the show flags and wheel count, initWheelViews fills and sizes the wheels, and
 * initWidgetsValue moves them to saved or scene-default positions. The type in mCategoryType and
 * the flags in mShowflags are read again when power is toggled and when handleSaveBtn writes the
 * wheels still on screen.
 */
package com.mivaro.smarthome.ui.scene;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.OperationBean;
import com.mivaro.smarthome.bean.sceneCmd.SceneCmdFactory;
import com.mivaro.smarthome.bean.sceneCmd.ScenePushType1ContentBean;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.view.wheelwidget.NewWheelView;
import com.mivaro.smarthome.view.wheelwidget.OnNewWheelChangedListener;
import com.mivaro.smarthome.view.wheelwidget.adapters.NewArrayWheelAdapter;
import com.mivaro.smarthome.view.wheelwidget.adapters.NewNumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class StateSetActivity extends SmartHomeBaseActivity implements View.OnClickListener {
    /**
     * Number of wheels and tip labels, and also the index of the last entry in each show-flag
     * array, which says whether the whole state area is shown.
     */
    private static final int MAX_WIDGET_NUM = 4;

    /**
     * Device type 1 to 6 from getCategoryType; it picks the show flags, the wheel item arrays, the
     * scene defaults and the save rules.
     */
    private int mCategoryType;

    /**
     * Delay in minutes, from the delayTime extra or from the time popup (hour * 60 + minute);
     * returned to the caller as retVal.
     */
    private int mMinutes;
    // 根布局
    private View mRootView;
    // 状态设置区域，控制其显示隐藏
    private View mStateSeleView;

    private LinearLayout mOpenLayout;
    private LinearLayout mCloseLayout;

    private TextView mOpenTv;
    private TextView mCloseTv;

    private ImageView mCloseIv;
    private ImageView mOpenIv;

    // 延时时间设置布局
    private RelativeLayout mDelaySetLayout;
    // 延时时间显示
    private TextView mDelayValueTv;
    // 选中项的文字颜色
    private int mNormalColor;
    // 未选中项的文字颜色
    private int mPressedColor;

    /**
     * Power state currently selected; setOpenWidgetStatus changes it and handleSaveBtn sends it as
     * ScenePower and as op_switch_set.
     */
    private boolean mOpen;

    // 屏幕宽度
    private int mScreenWidth;

    private NewWheelView mModelWheel;
    private NewWheelView mTempWheel;
    private NewWheelView mWindWheel;

    private NewWheelView mSleepWheel;

    // 进入此界面后，是否首次加载的标识
    private boolean isFirstLaunch;

    /**
     * Count of wheels sharing the screen width; setWheelItemSize divides 12 by it, so 0 leaves the
     * widths as laid out.
     */
    private int mWheelCountToShow;

    // 空气净化器的睡眠模式
    private static final int AIR_CLEANER_MODE_SLEEP = 2;

    // 默认品类
    private static final String DEFAULT_CATEGORY = "xxxx0002";

    private TextView okButton;

    // 显示情况
    private boolean[] mShowflags;

    // 空调显示的情况
    private static final boolean[] AC_SHOW_VALUES = {true, true, true, false, true};
    /**
     * Each show array holds five flags: indices 0 to 3 match the mode, temperature, wind and sleep
     * entries of mWheelViews and mTipViews, and index 4 says whether the state area is shown at
     * all. The WASHER and AIR_CLEANER arrays show only the mode wheel, and the last three arrays
     * hide the state area.
     */
    private static final boolean[] WASHER_SHOW_VALUES = {true, false, false, false, true};
    private static final boolean[] AIR_CLEANER_SHOW_VALUES = {true, false, false, false, true};
    private static final boolean[] WATER_HEAT_SHOW_VALUES = {false, false, false, false, false};
    private static final boolean[] LIGHT_SHOW_VALUES = {false, false, false, false, false};
    private static final boolean[] RANGE_HOOD_SHOW_VALUES = {false, false, false, false, false};

    /**
     * Index-aligned with the first four show flags (mode, temperature, wind, sleep);
     * showWidgetBytype fills both lists once.
     */
    private List<View> mTipViews;
    private List<View> mWheelViews;

    /**
     * Raw category string, at least 8 characters long after onCreate; getCategoryType reads
     * characters 4 to 7, and SceneCmdFactory builds the command bean from the whole string.
     */
    private String mCategoryTypeStr;

    /**
     * Existing operation passed in for editing; when present, its state set replaces the
     * scene-type defaults.
     */
    private OperationBean mOperationBean;

    // 场景类型
    private int mSceneType;

    /**
     * Delay taken from mOperationBean and used as the popup's starting value; null when no bean
     * was passed.
     */
    private String mTimeString;
    /**
     * Raw delayTime extra, parsed into mMinutes.
     */
    private String initTimeString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dev_state_set_layout);
        // 添加统计代码
        StaticUtils.statistics(this, "场景-添加新任务_设备设置");
        // 获取传入的参数
        Intent intent = getIntent();
        if (intent != null) {
            setSubPageTitle(intent.getStringExtra("deviceName"));
            mCategoryTypeStr = intent.getStringExtra("category_type");
            // Shorter or missing strings are replaced because getCategoryType needs characters 4
            // to 7.
            if (mCategoryTypeStr == null || mCategoryTypeStr.length() < 8) {
                mCategoryTypeStr = DEFAULT_CATEGORY;
            }
            // Scene type 0 to 3 picks the default power and wheel values in initWidgetsValue when
            // no operation is passed.
            mSceneType = intent.getIntExtra("scene_type", 0);
        } else {
            // Without an intent, the default category and scene type 0 are used.
            mCategoryTypeStr = DEFAULT_CATEGORY;
            mSceneType = 0;
        }

        // The lists must exist before showWidgetBytype fills them.
        mTipViews = new ArrayList<View>();
        mWheelViews = new ArrayList<View>();

        // 根据品类字符串获取设备类型
        mCategoryType = getCategoryType(mCategoryTypeStr);
        displayBackBtn(StateSetActivity.this);

        // “下一步”按钮
        okButton = (TextView) findViewById(R.id.btn_right_tv);
        // The title bar's right button is reused as the next-step action, which runs
        // handleSaveBtn.
        okButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(this);
        okButton.setText(R.string.next_str);

        mOpenLayout = (LinearLayout) findViewById(R.id.open_layout);
        mCloseLayout = (LinearLayout) findViewById(R.id.close_layout);
        mOpenTv = (TextView) findViewById(R.id.launch_tv);
        mCloseTv = (TextView) findViewById(R.id.close_tv);
        mOpenIv = (ImageView) findViewById(R.id.launch_iv);
        mCloseIv = (ImageView) findViewById(R.id.close_iv);

        mOpenLayout.setOnClickListener(this);
        mCloseLayout.setOnClickListener(this);

        mDelaySetLayout = (RelativeLayout) findViewById(R.id.delay_set_layout);
        mDelaySetLayout.setOnClickListener(this);

        mRootView = findViewById(R.id.air_state_set_layout);

        mDelayValueTv = (TextView) findViewById(R.id.delay_value_tv);

        // 状态选项的总布局
        mStateSeleView = findViewById(R.id.state_set_layout);
        // Parsed as a decimal integer of minutes; a missing or empty extra gives 0.
        initTimeString = getIntent().getStringExtra("delayTime");
        if (initTimeString != null && initTimeString.length() > 0) {
            mMinutes = Integer.parseInt(initTimeString);
        } else {
            mMinutes = 0;
        }

        // getDelayTimeString gets the raw extra here, null included, and later the minute count
        // from the popup.
        mDelayValueTv.setText(SceneConstants.getDelayTimeString(initTimeString));

        // Runs before initWheelViews so that mWheelCountToShow is set when the wheels are sized.
        showWidgetBytype(mCategoryType);

        initWheelViews();

        // Start positions are applied only after initWheelViews has given each wheel its adapter.
        initWidgetsValue();
    }

    /**
     * Only newValue counts: mode item 2 locks the wind wheel, and any other mode unlocks it.
     * Called from the mode listener, which exists only for type 4, and when a saved, default or
     * reopened mode is sleep.
     */
    private void stateSetEnabeleWheels(int oldValue, int newValue) {
        boolean enable = true;
        if (AIR_CLEANER_MODE_SLEEP == newValue) {
            enable = false;
        }
        mWindWheel.setScrollEnable(enable);
        mWindWheel.invalidate();
    }

    /**
     * Maps a category string to type 1 to 6 by finding characters 4 to 7 in
     * SceneConstants.DEV_CATEGORY_STRS and translating the match index. For example, a match at
     * index 5 gives type 3 and one at index 8 gives type 1. Indices not in the switch, and null or
     * short strings, give 2.
     */
    private int getCategoryType(String category) {
        int categoryType;
        if (category == null || category.length() < 8) {
            categoryType = 2;
        } else {
            String categoryCode = category.substring(4, 8);
            // i is declared outside the loop, so a failed search leaves it at the array length,
            // and that value goes through the same switch.
            int i = 0;
            for (; i < SceneConstants.DEV_CATEGORY_STRS.length; i++) {
                if (categoryCode.equals(SceneConstants.DEV_CATEGORY_STRS[i])) {
                    break;
                }
            }
            switch (i) {
                case 1:
                    categoryType = 2;
                    break;
                case 3:
                    categoryType = 5;
                    break;
                case 4:
                    categoryType = 4;
                    break;
                case 5:
                    categoryType = 3;
                    break;
                case 6:
                    categoryType = 6;
                    break;
                case 8:
                    categoryType = 1;
                    break;
                default:
                    categoryType = 2;
                    break;
            }

        }
        return categoryType;
    }

    /**
     * Sets each wheel's start item and the power state. With an OperationBean, each known state
     * name moves its wheel; without one, the scene type picks the defaults. Temperatures map to
     * items as value minus 18, so 26 gives item 8.
     */
    private void initWidgetsValue() {

        int imodevalue = 0;
        int iwindvalue = 0;
        int itempvalue = 18;
        int isleepValue = 0;
        boolean openflag = false;

        // These arrays serve only the range checks below; initWheelViews picks the same ones for
        // the adapters, and sleep always uses AirSleeps.
        String[] models = SceneConstants.AirModels;
        String[] winds = SceneConstants.AirWinds;
        String[] sleeps = SceneConstants.AirSleeps;

        switch (mCategoryType) {
            case 4:
                models = SceneConstants.AirCleanerModels;
                winds = SceneConstants.AirCleanerWinds;
                break;
            case 5:
                models = SceneConstants.WasherModels;
                break;
            case 1:
                models = SceneConstants.LightModels;
                break;
            default:// 空调
                break;
        }

        mOperationBean = (OperationBean) getIntent().getParcelableExtra("operationBean");

        if (mOperationBean != null) {
            mTimeString = mOperationBean.getDelay();
            // 对设备的状态设置
            ArrayList<DeviceStateBean> stateBeanList = mOperationBean.getOperationCmd().getStateSet();
            // Entries with a null or unknown state name are skipped, and a later entry for the
            // same name overrides an earlier one.
            for (int i = 0; i < stateBeanList.size(); i++) {
                DeviceStateBean stateBean = stateBeanList.get(i);
                String state = stateBean.getState();
                String value = stateBean.getValue();
                if (state != null && state.equals("ScenePower")) {
                    // 开关机
                    openflag = value.equals("1");
                } else if (state != null && state.equals("SceneMode")) {
                    // 模式
                    int ivalue = Integer.valueOf(value);
                    // An index past the end of the array falls back to the first item.
                    if (ivalue >= models.length) {
                        ivalue = 0;
                    }
                    mModelWheel.setCurrentItem(ivalue);
                    // A saved sleep mode on type 4 also locks the wind wheel here.
                    if (4 == mCategoryType) {
                        if (AIR_CLEANER_MODE_SLEEP == ivalue) {
                            stateSetEnabeleWheels(1, AIR_CLEANER_MODE_SLEEP);
                        }
                    }
                } else if (state != null && state.equals("SceneTemp")) {
                    // 温度
                    int ivalue = Integer.valueOf(value);
                    // Values of 18 or below go to item 0; for example, 16 gives 0 and 30 gives 12.
                    mTempWheel.setCurrentItem(ivalue - 18 > 0 ? ivalue - 18 : 0);
                } else if (state != null && state.equals("SceneSpeed")) {
                    // 风速
                    int ivalue = Integer.valueOf(value);
                    if (ivalue >= winds.length) {
                        ivalue = 0;
                    }
                    mWindWheel.setCurrentItem(ivalue);
                } else if (state != null && state.equals("SceneSleep")) {
                    // 睡眠
                    int ivalue = Integer.valueOf(value);
                    if (ivalue >= sleeps.length) {
                        ivalue = 0;
                    }
                    mSleepWheel.setCurrentItem(ivalue);
                }
            }
        } else {
            // Power defaults to on; scene types 2 and 3 turn it off, except scene type 3 on
            // category 2.
            openflag = true;
            // 按场景类型设置默认状态
            switch (mSceneType) {
                case 0:
                    if (5 == mCategoryType) {
                        openflag = true;
                    }
                    break;
                // Scene type 1 sets presets per category; category 2, for example, gets mode item
                // 1, temperature 26 (item 8) and wind item 0.
                case 1:
                    if (1 == mCategoryType) {
                        imodevalue = 0;
                    } else if (4 == mCategoryType) {
                        imodevalue = 0;
                        iwindvalue = 1;
                    } else if (2 == mCategoryType) {
                        imodevalue = 1;
                        itempvalue = 26;
                        iwindvalue = 0;
                    }
                    break;
                case 2:
                    openflag = false;
                    break;
                // Category 2 stays on with mode item 1, temperature 28 (item 10) and wind item 3.
                case 3:
                    openflag = false;
                    if (2 == mCategoryType) {
                        openflag = true;
                        imodevalue = 1;
                        itempvalue = 28;
                        iwindvalue = 3;
                    }
                    break;
                default:
                    break;
            }
            // The defaults are applied to all four wheels, hidden or not.
            mModelWheel.setCurrentItem(imodevalue);
            if (4 == mCategoryType) {
                if (AIR_CLEANER_MODE_SLEEP == imodevalue) {
                    stateSetEnabeleWheels(1, AIR_CLEANER_MODE_SLEEP);
                }
            }

            mTempWheel.setCurrentItem(itempvalue - 18 > 0 ? itempvalue - 18 : 0);
            mWindWheel.setCurrentItem(iwindvalue);
            mSleepWheel.setCurrentItem(isleepValue);
        }
        // Set just before setOpenWidgetStatus so that its first call always repaints, even when
        // openflag equals mOpen's initial false, and does so without animating.
        isFirstLaunch = true;
        setOpenWidgetStatus(openflag);
    }

    /**
     * With the state-area flag set, each wheel and its tip label follow their own flag; otherwise
     * only the whole state area is set, from that false flag. Null flags leave every view as laid
     * out.
     */
    private void showWidget() {
        if (mShowflags != null) {
            if (mShowflags[4]) {
                for (int i = 0; i < MAX_WIDGET_NUM; i++) {
                    SceneConstants.showWidget(mWheelViews.get(i), mShowflags[i]);
                    SceneConstants.showWidget(mTipViews.get(i), mShowflags[i]);
                }
            } else {
                SceneConstants.showWidget(mStateSeleView, mShowflags[MAX_WIDGET_NUM]);
            }
        }
    }

    /**
     * Looks up the wheels if not done yet, fills the view lists once, and picks the show flags and
     * wheel count for the type. Type 2 shows 3 wheels, types 4 and 5 show 1, and types 1, 3 and 6
     * show none. Type 5 also hides the close option and relabels the open one, so only the on
     * state can be chosen.
     */
    private void showWidgetBytype(int categoryType) {

        // The mode listener is added only when this lookup first runs, and only for type 4.
        if (mModelWheel == null) {
            mModelWheel = (NewWheelView) findViewById(R.id.air_mode_wheelview);
            if (4 == categoryType) {
                mModelWheel.addChangingListener(new OnNewWheelChangedListener() {
                    public void onChanged(NewWheelView wheel, int oldValue, int newValue) {
                        stateSetEnabeleWheels(oldValue, newValue);
                    }
                });
            }
        }
        if (mTempWheel == null) {
            mTempWheel = (NewWheelView) findViewById(R.id.air_temp_wheelview);
        }
        if (mWindWheel == null) {
            mWindWheel = (NewWheelView) findViewById(R.id.air_wind_speed_wheelview);
        }
        if (mSleepWheel == null) {
            mSleepWheel = (NewWheelView) findViewById(R.id.air_wind_sleep_wheelview);
        }

        // Starts at 4 and is reduced per type; every value getCategoryType returns has its own
        // case below.
        mWheelCountToShow = MAX_WIDGET_NUM;

        // The size guards keep repeated calls from adding the views twice.
        if (mWheelViews.size() <= 0) {
            mWheelViews.add(mModelWheel);
            mWheelViews.add(mTempWheel);
            mWheelViews.add(mWindWheel);
            mWheelViews.add(mSleepWheel);
        }

        if (mTipViews.size() <= 0) {
            mTipViews.add(findViewById(R.id.mode_tip_tv));
            mTipViews.add(findViewById(R.id.temp_tip_tv));
            mTipViews.add(findViewById(R.id.windspeed_tip_tv));
            mTipViews.add(findViewById(R.id.sleep_tip_tv));
        }


        switch (categoryType) {
            case 2:
                mShowflags = AC_SHOW_VALUES;
                mWheelCountToShow -= 1;
                break;
            case 4:
                mWheelCountToShow -= 3;
                mShowflags = AIR_CLEANER_SHOW_VALUES;
                break;
            case 3:
                mWheelCountToShow = 0;
                mShowflags = WATER_HEAT_SHOW_VALUES;
                break;
            case 5:
                mWheelCountToShow -= 3;
                mShowflags = WASHER_SHOW_VALUES;
                if (mCloseLayout != null) {
                    SceneConstants.showWidget(mCloseLayout, false);
                }
                if (mOpenTv != null) {
                    mOpenTv.setText(R.string.txt_launch);
                }
                break;
            case 1:
                mWheelCountToShow = 0;
                mShowflags = LIGHT_SHOW_VALUES;
                break;
            case 6:
                mWheelCountToShow = 0;
                mShowflags = RANGE_HOOD_SHOW_VALUES;
                break;
            default:
                break;
        }
        showWidget();
    }

    /**
     * Repaints the on and off options when the choice changes, and on the first call regardless.
     * Later changes animate the state area open or closed over 300 ms, but only for types whose
     * flags show that area.
     */
    private void setOpenWidgetStatus(boolean show) {
        if (isFirstLaunch || (mOpen != show)) {
            mOpen = show;
            // Each colour is loaded on first use; zero serves as the not-yet-loaded marker.
            if (mPressedColor == 0) {
                mPressedColor = getResources().getColor(R.color.btn_normal_txt_color);
            }
            if (mNormalColor == 0) {
                mNormalColor = getResources().getColor(R.color.btn_press_txt_color);
            }
            mOpenTv.setTextColor(show ? mNormalColor : mPressedColor);
            mCloseTv.setTextColor(!show ? mNormalColor : mPressedColor);
            mOpenIv.setImageResource(show ? R.drawable.icon_checked : R.drawable.icon_unchecked);
            mCloseIv.setImageResource(!show ? R.drawable.icon_checked : R.drawable.icon_unchecked);
            // The first call only needs the hidden state without animation; clearing the flag
            // makes later calls compare against mOpen.
            if (isFirstLaunch) {
                isFirstLaunch = false;
                // 若是关闭状态的话，隐藏状态设置区域
                if (!show) {
                    mStateSeleView.setVisibility(View.GONE);
                }
            } else {

                // 状态设置区域可见时才做展开/收起动画
                if (mShowflags[MAX_WIDGET_NUM]) {
                    DeviceStateCloseAnimation animate = new DeviceStateCloseAnimation(mStateSeleView, show);
                    animate.setDuration(300);
                    mStateSeleView.startAnimation(animate);
                }
                // Reopening type 4 while the mode wheel rests on sleep locks the wind wheel again.
                if ((mOpen) && (mModelWheel != null)
                        && (4 == mCategoryType)) {
                    if (AIR_CLEANER_MODE_SLEEP == mModelWheel.getCurrentItem()) {
                        stateSetEnabeleWheels(1,
                                AIR_CLEANER_MODE_SLEEP);
                    }
                }
            }
        }
    }

    /**
     * Gives each wheel its adapter and width. Mode and wind items come from the type's arrays,
     * sleep always comes from AirSleeps, and temperature comes from a numeric adapter for 18 to
     * 30.
     */
    private void initWheelViews() {
        if (mModelWheel == null) {
            mModelWheel = (NewWheelView) findViewById(R.id.air_mode_wheelview);
        }
        if (mTempWheel == null) {
            mTempWheel = (NewWheelView) findViewById(R.id.air_temp_wheelview);
        }
        if (mWindWheel == null) {
            mWindWheel = (NewWheelView) findViewById(R.id.air_wind_speed_wheelview);
        }
        if (mSleepWheel == null) {
            mSleepWheel = (NewWheelView) findViewById(R.id.air_wind_sleep_wheelview);
        }

        // The screen width must be read before setWheelItemSize uses it.
        getScreenDisplay();
        setWheelItemSize();

        String[] models = SceneConstants.AirModels;
        String[] winds = SceneConstants.AirWinds;
        String[] sleeps = SceneConstants.AirSleeps;

        switch (mCategoryType) {
            case 4:
                models = SceneConstants.AirCleanerModels;
                winds = SceneConstants.AirCleanerWinds;
                break;
            case 5:
                models = SceneConstants.WasherModels;
                break;
            case 1:
                models = SceneConstants.LightModels;
                break;
            default:// 空调
                break;
        }

        NewArrayWheelAdapter<String> modelAdapter = new NewArrayWheelAdapter<String>(this, models);
        modelAdapter.setItemResource(R.layout.wheel_text_item);
        modelAdapter.setItemTextResource(R.id.wheel_item_tv);
        // 滚轮显示项过少需隐藏阴影
        mModelWheel.setWheelForeground(R.drawable.time_right_wheel_select_bg);
        mModelWheel.setDrawShadows(false);
        mModelWheel.setViewAdapter(modelAdapter);

        // Items 0 to 12 stand for 18 to 30, so item index plus 18 is the temperature, as
        // initWidgetsValue and handleSaveBtn assume.
        NewNumericWheelAdapter tempAdapter = new NewNumericWheelAdapter(this, 18, 30, "%02d");
        tempAdapter.setDivider(1);
        tempAdapter.setItemResource(R.layout.wheel_text_item);
        tempAdapter.setItemTextResource(R.id.wheel_item_tv);
        mTempWheel.setWheelForeground(R.drawable.time_right_wheel_select_bg);
        mTempWheel.setViewAdapter(tempAdapter);
        mTempWheel.setDrawShadows(false);
        mTempWheel.setCyclic(true);

        NewArrayWheelAdapter<String> windAdapter = new NewArrayWheelAdapter<String>(this, winds);
        windAdapter.setItemResource(R.layout.wheel_text_item);
        windAdapter.setItemTextResource(R.id.wheel_item_tv);
        mWindWheel.setWheelForeground(R.drawable.time_right_wheel_select_bg);
        mWindWheel.setDrawShadows(false);
        mWindWheel.setViewAdapter(windAdapter);

        NewArrayWheelAdapter<String> sleepAdapter = new NewArrayWheelAdapter<String>(this, sleeps);
        sleepAdapter.setItemResource(R.layout.wheel_text_item);
        sleepAdapter.setItemTextResource(R.id.wheel_item_tv);
        mSleepWheel.setWheelForeground(R.drawable.time_right_wheel_select_bg);
        mSleepWheel.setDrawShadows(false);
        mSleepWheel.setViewAdapter(sleepAdapter);
    }

    private void getScreenDisplay() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
    }

    /**
     * Splits the screen width evenly among the shown wheels in twelfths. Multiplying before
     * dividing keeps precision: with 3 wheels on a 1080 px screen, widthPercent is 4 and each
     * width is 1080 * 4 / 12 = 360.
     */
    private void setWheelItemSize() {
        // A count of 0 skips sizing and avoids dividing by zero.
        if (mWheelCountToShow != 0) {
            // 12 divides evenly for counts 1 to 4, giving 12, 6, 4 or 3 twelfths.
            int widthPercent = 12 / mWheelCountToShow;
            // Hidden wheels keep their layout width.
            if (mModelWheel.getVisibility() == View.VISIBLE) {
                ViewGroup.LayoutParams modelParam = mModelWheel.getLayoutParams();
                modelParam.width = mScreenWidth * widthPercent / 12;
                mModelWheel.setLayoutParams(modelParam);
            }
            if (mTempWheel.getVisibility() == View.VISIBLE) {
                ViewGroup.LayoutParams tempParam = mTempWheel.getLayoutParams();
                tempParam.width = mScreenWidth * widthPercent / 12;
                mTempWheel.setLayoutParams(tempParam);
            }
            if (mWindWheel.getVisibility() == View.VISIBLE) {
                ViewGroup.LayoutParams windParam = mWindWheel.getLayoutParams();
                windParam.width = mScreenWidth * widthPercent / 12;
                mWindWheel.setLayoutParams(windParam);
            }
            if (mSleepWheel.getVisibility() == View.VISIBLE) {
                ViewGroup.LayoutParams windParam = mSleepWheel.getLayoutParams();
                windParam.width = mScreenWidth * widthPercent / 12;
                mSleepWheel.setLayoutParams(windParam);
            }
        }
    }

    /**
     * 显示延时时间选择弹窗
     *
     * @param timeString
     */
    private void showTimePop(String timeString) {
        // The popup reports hours and minutes, which are stored as total minutes (1 h 30 min gives
        // 90) before the label is refreshed from that count. timeString seeds the popup and may be
        // null.
        TimeSelPopupWindow mTimeSelPopWindow = new TimeSelPopupWindow(mContext, new TimeSelPopupWindow.OnResultPopListener() {

            @Override
            public void onPopResult(int hour, int minute) {
                mMinutes = (hour * 60 + minute);
                mDelayValueTv.setText(SceneConstants.getDelayTimeString("" + mMinutes));
            }
        }, timeString);
        mTimeSelPopWindow.showPop(mRootView);
    }

    /**
     * 处理保存按钮逻辑
     */
    private void handleSaveBtn() {
        Intent intent = new Intent();
        boolean sleepOn = false;
        // The factory builds the bean from the full category string; the cast assumes it returns a
        // ScenePushType1ContentBean.
        ScenePushType1ContentBean aCBean = (ScenePushType1ContentBean) SceneCmdFactory.create(mCategoryTypeStr);
        // Power is always written; the other states follow only for wheels that are on screen.
        // isShown also checks ancestors, so every wheel inside a hidden state area is skipped.
        aCBean.setSceneCmd("ScenePower", mOpen ? "1" : "0");
        // 处于睡眠模式时，部分参数不下发


        int curVal;
        // For type 2, sleep item 1 means sleep is on, and then SceneSleep is the only state
        // written besides power. AC_SHOW_VALUES hides the sleep wheel, so sleepOn stays false
        // there.
        if (2 == mCategoryType) {
            if (mSleepWheel.isShown()) {
                curVal = mSleepWheel.getCurrentItem();
                sleepOn = ((1 == curVal) ? true : false);
            } else {
                sleepOn = false;
            }

            if (!sleepOn) {
                if (mModelWheel.isShown()) {
                    aCBean.setSceneCmd("SceneMode", Integer.toString(mModelWheel.getCurrentItem()));
                }
                if (mWindWheel.isShown()) {
                    aCBean.setSceneCmd("SceneSpeed", Integer.toString(mWindWheel.getCurrentItem()));
                }
                if (mTempWheel.isShown()) {
                    aCBean.setSceneCmd("SceneTemp", Integer.toString(mTempWheel.getCurrentItem() + 18));
                }
            }

            if (mSleepWheel.isShown()) {
                aCBean.setSceneCmd("SceneSleep", Integer.toString(mSleepWheel.getCurrentItem()));
            }

        } else if (4 == mCategoryType) {
            // For type 4, mode item 2 is sleep: the mode is still written, but the wind speed is
            // left out.
            if (mModelWheel.isShown()) {
                curVal = mModelWheel.getCurrentItem();
                sleepOn = ((AIR_CLEANER_MODE_SLEEP == curVal) ? true : false);
                aCBean.setSceneCmd("SceneMode", Integer.toString(curVal));
            }

            if (mWindWheel.isShown()) {
                curVal = mWindWheel.getCurrentItem();
                if (!sleepOn) {
                    aCBean.setSceneCmd("SceneSpeed", Integer.toString(curVal));
                }
            }

            if (mTempWheel.isShown()) {
                aCBean.setSceneCmd("SceneTemp", Integer.toString(mTempWheel.getCurrentItem() + 18));
            }

            if (mSleepWheel.isShown()) {
                aCBean.setSceneCmd("SceneSleep", Integer.toString(mSleepWheel.getCurrentItem()));
            }

        } else {
            // Other types write every shown wheel as it stands.
            if (mModelWheel.isShown()) {
                aCBean.setSceneCmd("SceneMode", Integer.toString(mModelWheel.getCurrentItem()));
            }
            if (mWindWheel.isShown()) {
                aCBean.setSceneCmd("SceneSpeed", Integer.toString(mWindWheel.getCurrentItem()));
            }
            if (mTempWheel.isShown()) {
                aCBean.setSceneCmd("SceneTemp", Integer.toString(mTempWheel.getCurrentItem() + 18));
            }

            if (mSleepWheel.isShown()) {
                aCBean.setSceneCmd("SceneSleep", Integer.toString(mSleepWheel.getCurrentItem()));
            }
        }

        // The caller gets the command bean, the power flag and the delay minutes, under RESULT_OK.
        intent.putExtra("op_transfer_parcelable", aCBean);
        intent.putExtra("op_switch_set", mOpen);
        intent.putExtra("retVal", mMinutes);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Routes taps: the delay row opens the popup seeded with the saved delay, the open and
        // close rows set power, and the right title button saves and finishes.
        switch (v.getId()) {
            // 弹出延时时间设置
            case R.id.delay_set_layout:
                showTimePop(mTimeString);
                break;
            // 打开状态
            case R.id.open_layout:
                setOpenWidgetStatus(true);
                break;
            // 关闭状态
            case R.id.close_layout:
                setOpenWidgetStatus(false);
                break;
            // 保存按钮
            case R.id.btn_right_tv:
                handleSaveBtn();
                break;
            default:
                break;
        }
    }
}
