/*
 * Binds an air-conditioner control panel to views found under a supplied root view, sizes parts of
 * it from the screen height, and refreshes them from a device state snapshot. The constructor must
 * run its steps in order: it measures the screen, looks up and wires views to the single shared
 * click listener, and builds a VAirTempControlManager around the seekbar area. It then sizes the
 * header, menus, arrow and seekbar as fractions of the screen height and collects the state-driven
 * views. Callers store a new snapshot with setViewState before calling setViews or setTempState,
 * which read it. The temperature buttons clamp the value to 16 through 32, and the start-up sweep
 * animates the arc from a background thread through mHandler.
 */
package com.mivaro.smartclient.yair.virtual.model46;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smartclient.yair.virtual.model46.controler.bean.VACStateBean;
import com.mivaro.smartclient.yair.virtual.model46.utils.VAirUiUtils;

import java.util.ArrayList;
import java.util.List;

public class VAirViewManager {

    /**
     * Subtracted from the screen height before every proportional size below, so on a 1920-pixel
     * screen all fractions are taken of 1900.
     */
    public static final int OFFSET_HEIGHT = 20;
    /**
     * Background per mode index: entries 0 to 4 hold the same drawable and entry 5 holds the
     * closed-panel background, which setCloseView also uses for state 1.
     */
    private static final int[] MODE_BGID = {R.drawable.air_zhi_leng_bg, R
            .drawable.air_zhi_leng_bg, R.drawable.air_zhi_leng_bg,
            R.drawable.air_zhi_leng_bg, R.drawable.air_zhi_leng_bg,
            R.drawable.air_panel_close_bg};
    private View mRootView;
    private View mTitleView;
    private View mBackView;
    private View mMoreView;
    private TextView mTitleTv;
    private Resources mRes;
    private Context mContext;
    private VACStateBean mYzairState;
    private VAirVerticalScrollerView mScrollerView;
    private ImageView mPowerIv;
    private VAirTempControlManager mTempManager;
    private View mArrowView;
    private ImageView mArrowIv;

    private View mModeView;
    private View mWindSpeedView;
    private View mLeftRightView;
    private View mUpDownView;
    private View mTimingView;
    private View mSleepView;
    private View mGoodCoolView;

    private View mModeValueView;
    private View mWindSpeedValueView;
    private View mLeftRightWindValueView;
    private View mUpDownWindValueView;
    private View mTimingValueView;
    private View mSleepValueView;
    private View mGoodCoolValueView;

    private ImageView mModeValueIv;
    private ImageView mWindSpeedValueIv;
    private ImageView mLeftRightWindValueIv;
    private ImageView mUpDownWindValueIv;
    private ImageView mTimingValueIv;
    private ImageView mSleepValueIv;
    private ImageView mGoodCoolValueIv;

    private TextView mModeNameTv;
    private TextView mWindSpeedNamtTv;
    private TextView mLeftRightWindNameTv;
    private TextView mUpDownWindNameTv;
    private TextView mTimingNameTv;
    private TextView mSleepNameTv;
    private TextView mGoodCoolNameTv;

    private TextView mTimingTipsTv;
    private TextView mInnerTempTipsTv;

    private VAirSeekArcView mSeekArc;
    private TextView mSeekArcProgress;
    private ImageView mCenterCloseIv;

    private View mHeaderView;

    private int mScreenWidth;
    private int mScreenHeight;

    // seekbar动画handler
    private Handler mHandler = new Handler() {
        // msg.what is an arc progress value, and the shown temperature is 16 plus what/6 with
        // integer division, so six progress steps make one degree; 96 gives 32, 40 gives 22, 0
        // gives 16. Handler() binds to the looper of the thread that created this manager, so
        // these view updates run there and not on the sweep thread.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mSeekArc.setProgress1(msg.what);
            mTempManager.setTempValue(16 + msg.what / 6 + "");
        }
    };
    private VAirVerticalScrollerView.OnAlphaListener mAlphaListener;
    private View.OnClickListener mClickListener;
    /**
     * Filled once by addStateUi in the constructor and handed out by reference through
     * getStateUiList.
     */
    private List<View> mStateUiList = new ArrayList<View>();

    /**
     * initScreen must come before the sizing calls because they read mScreenHeight. initViews must
     * come before setArrowViewHeight, the close-icon sizing and addStateUi, which use the fields
     * it assigns.
     */
    public VAirViewManager(Context context, View rootView, VACStateBean
            yzairState, View.OnClickListener listener,
            VAirVerticalScrollerView.OnAlphaListener alphaListener) {
        mYzairState = yzairState;
        mContext = context;
        mRes = context.getResources();
        mRootView = rootView;
        mClickListener = listener;
        mAlphaListener = alphaListener;
        mTitleView = findViewById(R.id.air_titlebar_view);
        View header = findViewById(R.id.yzair_scoller_header_view);
        // 顶部定位的view
        View menu1 = findViewById(R.id.sticky_menu1);
        // 底部定位的view
        View menu2 = findViewById(R.id.sticky_menu2);
        // 初始化屏幕宽高
        initScreen(mContext);
        initViews();
        initTempView();
        setHeaderOriginalHeight(header);
        setMenu1OriginalHeight(menu1);
        setMenu2OriginalHeight(menu2);
        setArrowViewHeight(mArrowView);
        // The seekbar container and the centre close icon get the same square size, so the icon
        // covers the arc area when the panel is off.
        setSeekbarHeight(findViewById(R.id.air_seekbar_view));
        setSeekbarHeight(mCenterCloseIv);
        addStateUi();
    }

    private void initTempView() {
        // The temperature manager works inside the seekbar view and reports its button clicks to
        // the same listener as the rest of the panel.
        mTempManager = new VAirTempControlManager(mContext,
                findViewById(R.id.air_seekbar_view), mClickListener);
    }

    public List<View> getStateUiList() {
        return mStateUiList;
    }

    /**
     * Eleven views in a fixed order: temperature up, temperature down, the arc, power, then the
     * seven value icons from mode to good-cool.
     */
    private void addStateUi() {
        mStateUiList.add(mTempManager.getTempUpView());
        mStateUiList.add(mTempManager.getTempDownView());
        mStateUiList.add(mSeekArc);
        mStateUiList.add(mPowerIv);
        mStateUiList.add(mModeValueIv);
        mStateUiList.add(mWindSpeedValueIv);
        mStateUiList.add(mLeftRightWindValueIv);
        mStateUiList.add(mUpDownWindValueIv);
        mStateUiList.add(mTimingValueIv);
        mStateUiList.add(mSleepValueIv);
        mStateUiList.add(mGoodCoolValueIv);
    }

    /**
     * Only the presence of the arrow container is checked; the scroller view does the scrolling.
     */
    public void handleArrowClick() {
        if (mArrowView != null) {
            mScrollerView.handelForArrowClick();
        }
    }

    /**
     * Each of the seven feature rows contributes a row view, a name label, a value image and a
     * value container. Only the value image gets the click listener, along with back, more, power
     * and the arrow image, so every click on the panel reaches the one supplied listener.
     */
    private void initViews() {
        mTitleTv = (TextView) findViewById(R.id.title_name_tv);
        mBackView = findViewById(R.id.air_titlebar_back_view);
        mBackView.setOnClickListener(mClickListener);

        mMoreView = findViewById(R.id.air_titlebar_more_view);
        mMoreView.setOnClickListener(mClickListener);

        mPowerIv = (ImageView) findViewById(R.id.air_power_iv);
        mPowerIv.setOnClickListener(mClickListener);

        mScrollerView = (VAirVerticalScrollerView) findViewById(R.id
                .sticky_layout);
        mScrollerView.setAlphaListener(mAlphaListener);
        // The scroller reports arrow state changes so OnArrowChanger can swap the arrow image.
        mScrollerView.setArrowChangeListener(new OnArrowChanger());

        mArrowView = findViewById(R.id.air_arrow_view);
        mArrowIv = (ImageView) findViewById(R.id.yzair_arrow_iv);

        mArrowIv.setOnClickListener(mClickListener);

        mModeView = findViewById(R.id.air_mode_view);
        mModeNameTv = (TextView) findViewById(R.id.air_mode_name_tv);
        mModeValueIv = (ImageView) findViewById(R.id.air_mode_value_iv);
        mModeValueView = findViewById(R.id.air_mode_value_view);
        mModeValueIv.setOnClickListener(mClickListener);

        mWindSpeedView = findViewById(R.id.air_windspeed_view);
        mWindSpeedNamtTv = (TextView) findViewById(R.id.air_windspeed_name_tv);
        mWindSpeedValueIv = (ImageView) findViewById(R.id
                .air_windspeed_value_iv);
        mWindSpeedValueView = findViewById(R.id.air_windspeed_value_view);
        mWindSpeedValueIv.setOnClickListener(mClickListener);

        mLeftRightView = findViewById(R.id.air_leftright_view);
        mLeftRightWindNameTv = (TextView) findViewById(R.id
                .air_leftright_name_tv);
        mLeftRightWindValueIv = (ImageView) findViewById(R.id
                .air_leftright_value_iv);
        mLeftRightWindValueView = findViewById(R.id.air_leftright_value_view);
        mLeftRightWindValueIv.setOnClickListener(mClickListener);

        mUpDownView = findViewById(R.id.air_updown_view);
        mUpDownWindNameTv = (TextView) findViewById(R.id.air_updown_name_tv);
        mUpDownWindValueIv = (ImageView) findViewById(R.id.air_updown_value_iv);
        mUpDownWindValueView = findViewById(R.id.air_updown_value_view);
        mUpDownWindValueIv.setOnClickListener(mClickListener);

        mTimingView = findViewById(R.id.air_timing_view);
        mTimingNameTv = (TextView) findViewById(R.id.air_timing_name_tv);
        mTimingValueIv = (ImageView) findViewById(R.id.air_timing_value_iv);
        mTimingValueView = findViewById(R.id.air_timing_value_view);
        mTimingValueIv.setOnClickListener(mClickListener);

        mSleepView = findViewById(R.id.air_sleep_view);
        mSleepNameTv = (TextView) findViewById(R.id.air_sleep_name_tv);
        mSleepValueIv = (ImageView) findViewById(R.id.air_sleep_value_iv);
        mSleepValueView = findViewById(R.id.air_sleep_value_view);
        mSleepValueIv.setOnClickListener(mClickListener);

        mGoodCoolView = findViewById(R.id.air_goodcool_view);
        mGoodCoolNameTv = (TextView) findViewById(R.id.air_goodcool_name_tv);
        mGoodCoolValueIv = (ImageView) findViewById(R.id.air_goodcool_value_iv);
        mGoodCoolValueView = findViewById(R.id.air_goodcool_value_view);
        mGoodCoolValueIv.setOnClickListener(mClickListener);

        mTimingTipsTv = (TextView) findViewById(R.id.yzair_timing_tips_tv);
        mInnerTempTipsTv = (TextView) findViewById(R.id
                .yzair_inner_temp_tips_tv);

        mCenterCloseIv = (ImageView) findViewById(R.id.air_close_state_iv);

        mSeekArc = (VAirSeekArcView) findViewById(R.id.yzair_seekarc_view);
        mSeekArcProgress = (TextView) findViewById(R.id.yzair_temp_value_tv);
    }

    public void setTitle(String nickname) {
        mTitleTv.setText(nickname);
    }

    /**
     * Updates the number label and the temperature manager's value and views, but does not move
     * the arc itself; setTempState or updateSeekArc do that.
     */
    public void setSeekArcProgress(int temp) {
        mSeekArcProgress.setText(String.valueOf(temp));
        mTempManager.setTempValue(temp + "");
        // 改变seekrc背景和文字颜色
        updateTempState(String.valueOf(temp));
    }

    private void setItemSize(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // With 1900 usable pixels, the height is 1900*3/38 = 150 and the width is 1900*2/19 = 200.
        layoutParams.height = (mScreenHeight - OFFSET_HEIGHT) * 3 / 38;
        layoutParams.width = (mScreenHeight - OFFSET_HEIGHT) * 2 / 19;
        view.setLayoutParams(layoutParams);
    }

    // 设置头部原始高度，即滚动开始的高度
    private void setHeaderOriginalHeight(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Integer division truncates: with 1900 usable pixels the header gets 1900*80/114 = 1333.
        layoutParams.height = (mScreenHeight - OFFSET_HEIGHT) * 80 / 114;
        view.setLayoutParams(layoutParams);
    }

    // 设置第一个定位view高度
    private void setMenu1OriginalHeight(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // With 1900 usable pixels this is 1900*20/114 = 333.
        layoutParams.height = (mScreenHeight - OFFSET_HEIGHT) * 20 / 114;
        view.setLayoutParams(layoutParams);
    }

    // 设置第二个定位view高度
    private void setMenu2OriginalHeight(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // With 1900 usable pixels this is 1900*16/114 = 266.
        layoutParams.height = (mScreenHeight - OFFSET_HEIGHT) * 16 / 114;
        view.setLayoutParams(layoutParams);
    }

    // 设置ArrowView高度
    private void setArrowViewHeight(View mArrowView) {
        ViewGroup.LayoutParams layoutParams = mArrowView.getLayoutParams();
        // With 1900 usable pixels this is 1900*4/114 = 66.
        layoutParams.height = (mScreenHeight - OFFSET_HEIGHT) * 4 / 114;
        mArrowView.setLayoutParams(layoutParams);
    }

    // 设置SeekbarView高度
    private void setSeekbarHeight(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The chained assignment keeps the view square, for example 1900*50/114 = 833 by 833.
        layoutParams.height = layoutParams.width = (mScreenHeight - OFFSET_HEIGHT)
                * 50 / 114;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Reads the default display's pixel size; only the height feeds the sizing methods.
     */
    private void initScreen(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
    }

    /**
     * Lookups are scoped to the supplied root view, not to the whole window.
     */
    private View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * Only stores the snapshot; nothing is redrawn until setViews or setTempState runs.
     */
    public void setViewState(VACStateBean yzairState) {
        mYzairState = yzairState;
    }

    /**
     * Mode and wind speed come from the arguments, while the tips, power, swing and sleep views
     * read the stored snapshot. state uses the same codes as setCloseView.
     */
    public void setViews(int currentModeIndex, int currentWindSpeed, int state) {
        VAirUiUtils.setTimingTempTips(mTimingTipsTv, mYzairState);
        VAirUiUtils.setInnerTempTips(mInnerTempTipsTv, mYzairState);
        VAirUiUtils.setPowerView(mPowerIv, mYzairState);
        // 设置模式显示
        VAirUiUtils.setModeState(mModeView, mModeValueIv, currentModeIndex,
                state);
        // 设置风量显示
        VAirUiUtils.setWindSpeedState(mWindSpeedView, mWindSpeedValueIv,
                currentWindSpeed, state, mYzairState);
        // 设置左右扫风
        VAirUiUtils.setLeftRightWind(mLeftRightView, state, mYzairState);
        // 设置上下扫风
        VAirUiUtils.setUpDownWind(mUpDownView, state, mYzairState);
        // 设置睡眠
        VAirUiUtils.setSleepToggle(mSleepView, state, mYzairState);
        // 设置关机状态时的蒙层View
        setCloseView(state);
    }

    /**
     * State 0 means off, state 1 means running with no mode chosen, and any other value means
     * running in a mode. The arc, indoor-temperature tip and centre close icon swap visibility
     * between the off and running cases.
     */
    private void setCloseView(int state) {
        if (state == 0) {
            // 关机
            mRootView.setBackgroundResource(R.drawable.air_panel_close_bg);
            mSeekArc.setVisibility(View.INVISIBLE);
            mInnerTempTipsTv.setVisibility(View.INVISIBLE);
            mTempManager.setIdleState();
            mCenterCloseIv.setVisibility(View.VISIBLE);
        } else if (state == 1) {
            // 运行，但还没有操作模式
            mRootView.setBackgroundResource(MODE_BGID[5]);
            mCenterCloseIv.setVisibility(View.GONE);
            mSeekArc.setVisibility(View.VISIBLE);
            mInnerTempTipsTv.setVisibility(View.VISIBLE);
            mTempManager.setStartState();
        } else {
            // 运行，模式下
            mRootView.setBackgroundResource(MODE_BGID[Integer
                    .valueOf(mYzairState.getMode())]);
            mCenterCloseIv.setVisibility(View.GONE);
            mSeekArc.setVisibility(View.VISIBLE);
            mInnerTempTipsTv.setVisibility(View.VISIBLE);
            mTempManager.setStartState();
        }
    }

    /**
     * The set temperature from the snapshot is converted to arc progress and also pushed into the
     * temperature manager as text.
     */
    public void setTempState(int state) {
        mSeekArc.setProgress(VAirUiUtils.getCurrentProgress(mSeekArc,
                Integer.valueOf(VAirUiUtils.getTempSet(mYzairState))));
        mTempManager.setTempValue(VAirUiUtils.getTempSet(mYzairState));
        mTempManager.updateTemp(state, VAirUiUtils.getTempSet(mYzairState));
        // Alpha is reset on every call so a dimmed arc from state 6 returns to full opacity once
        // the state changes.
        mSeekArc.setAlpha(1.0f);
        switch (state) {
            case 6:
                // state为6时SeekArc透明度设为30%
                mSeekArc.setAlpha(0.3f);
                break;
        }
    }

    /**
     * 更新SeekArc部分UI
     * @param sedProgress 温度
     */
    private void updateTempState(String sedProgress) {
        mTempManager.updateTempViews(sedProgress);
    }

    /**
     * 设置开机时一进入动画效果
     */
    public void startSeekBarProgressAnim(final int temp) {
        // 避免默认带来的闪现，先设为32度
        mSeekArc.setProgress1(32 * 3);
        // Matches the arc's start position of 96, which the handler maps to 16 + 96/6 = 32.
        mTempManager.setTempValue("32");
        // The worker thread only sleeps and posts progress values; views change on mHandler's
        // thread. After a 500 ms pause it sweeps down from 96 to 0, which is 97 messages about 15
        // ms apart, then back up to the target.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    for (int i = 32 * 3; i >= 0; i--) {
                        mHandler.sendEmptyMessage(i);
                        Thread.sleep(15);
                    }
                    // For a target of 26 degrees the index is (26-16)*6 = 60, so 61 messages from
                    // 0 to 60 are sent, the last showing 16 + 60/6 = 26.
                    int index = (temp - 16) * 6;
                    for (int i = 0; i <= index; i++) {
                        mHandler.sendEmptyMessage(i);
                        Thread.sleep(15);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void updateSeekArc() {
        // This inverts the handler's mapping: 24 degrees gives (24-16)*6 = 48.
        int index = (getTempValue() - 16) * 6;
        mSeekArc.setProgress1(index);
    }

    /**
     * Raising the temperature always re-enables the down button. At 32 or above, the up button is
     * disabled and the value is left unchanged. Otherwise the step is added and capped: 30 plus 3
     * gives 33, which becomes 32 and disables up.
     */
    public void setTempUpViewState(int selectIndex, int state, VACStateBean
            yzairState) {
        mTempManager.setDownEnable(true);
        mTempManager.setDownImageResource(R.drawable.yzair_temp_down_icon);
        int tempIntValue = mTempManager.getTempValue();
        if (tempIntValue >= 32) {
            mTempManager.setUpEnable(false);
            mTempManager.setUpImageResource(R.drawable
                    .yzair_temp_up_disable_icon);
        } else {
            tempIntValue += selectIndex;
            if (tempIntValue >= 32) {
                mTempManager.setUpEnable(false);
                mTempManager.setUpImageResource(R.drawable
                        .yzair_temp_up_disable_icon);
                tempIntValue = 32;
            }
            mTempManager.setTempValue(tempIntValue + "");
            mTempManager.updateTemp(state, tempIntValue + "");
        }
    }

    /**
     * Mirrors the up handler: up is re-enabled, and at 16 or below only the down button is
     * disabled. Otherwise the step is subtracted and the result is floored, so 18 minus 5 gives
     * 13, which becomes 16 and disables down.
     */
    public void setTempDownViewState(int selectIndex, int state,
                                     VACStateBean yzairState) {
        mTempManager.setUpEnable(true);
        mTempManager.setUpImageResource(R.drawable.yzair_temp_up_icon);
        int tempIntValue = mTempManager.getTempValue();
        if (tempIntValue <= 16) {
            mTempManager.setDownEnable(false);
            mTempManager.setDownImageResource(R.drawable
                    .yzair_temp_down_disable_icon);
        } else {
            tempIntValue -= selectIndex;
            if (tempIntValue <= 16) {
                mTempManager.setDownEnable(false);
                mTempManager.setDownImageResource(R.drawable
                        .yzair_temp_down_disable_icon);
                tempIntValue = 16;
            }
            mTempManager.setTempValue(tempIntValue + "");
            mTempManager.updateTemp(state, tempIntValue + "");
        }
    }

    /**
     * The current value is held by the temperature manager, not by this class or the snapshot.
     */
    public int getTempValue() {
        return mTempManager.getTempValue();
    }

    public void setSeekArcChanger(
            VAirSeekArcView.OnSeekArcChangeListener seekArcChanger) {
        mSeekArc.setOnSeekArcChangeListener(seekArcChanger);
    }

    /**
     * A viewStatus of 1 shows the down arrow, and every other value shows the up arrow.
     */
    private class OnArrowChanger implements VAirVerticalScrollerView.OnArrowChangedListener {
        @Override
        public void changeArrow(int viewStatus) {
            if (viewStatus == 1) {
                mArrowIv.setImageResource(R.drawable.air_arrow_down_icon);
            } else {
                mArrowIv.setImageResource(R.drawable.air_arrow_up_icon);
            }
        }
    }
}
