/*
 * Lets the user choose an air conditioner's power state, mode, temperature and fan speed, plus a
 * delay in minutes, and returns them as the activity result. onCreate reads the delay and an
 * optional OperationBean from the intent; when a bean is present, its comma-separated state value
 * preselects the wheels, otherwise the screen starts in the "on" state. The on/off rows animate
 * the settings panel in or out, and the delay popup updates mMinutes. The next button builds an
 * AirConditionPushType1ContentBean through SceneCmdFactory and returns it through setResult.
 */
package com.mivaro.smarthome.ui.scene;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.AppConstants;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.OperationBean;
import com.mivaro.smarthome.bean.sceneCmd.AirConditionPushType1ContentBean;
import com.mivaro.smarthome.bean.sceneCmd.AirConditionPushType1ContentBean.ModeValue;
import com.mivaro.smarthome.bean.sceneCmd.AirConditionPushType1ContentBean.PowderValue;
import com.mivaro.smarthome.bean.sceneCmd.AirConditionPushType1ContentBean.WindSpeedValue;
import com.mivaro.smarthome.bean.sceneCmd.SceneCmdFactory;
import com.mivaro.smarthome.bean.sceneCmd.SceneCmdFactory.DeviceType;
import com.mivaro.smarthome.ui.scene.TimeSelPopupWindow.OnResultPopListener;
import com.mivaro.smarthome.view.wheelwidget.NewWheelView;
import com.mivaro.smarthome.view.wheelwidget.adapters.NewArrayWheelAdapter;
import com.mivaro.smarthome.view.wheelwidget.adapters.NewNumericWheelAdapter;

import java.util.ArrayList;

/**
 * Description: 空调设备状态设置界面.<br>
 */
public class AirConditionStateSetActivity extends SmartHomeBaseActivity implements View.OnClickListener {
    // 默认选中第几项的状态：-1代表没有要选中的默认。
    private int initModel = -1, initTemp = -1, initWind = -1, initOpen = -1;
    /**
     * This is the title-bar button, relabelled "next"; its click runs handleSaveBtn.
     */
    private Button okButton;
    /**开机布局*/
    private LinearLayout mOpenLayout;
    /**关机布局*/
    private LinearLayout mCloseLayout;
    /**开机文字*/
    private TextView mOpenTv;
    /**关机文字*/
    private TextView mCloseTv;
    /**开机Icon*/
    private ImageView mOpenIv;
    /**关机Icon*/
    private ImageView mCloseIv;
    /**是否设置了开*/
    private boolean mOpen;
    /**延迟时间布局*/
    private RelativeLayout mDelaySetLayout;
    /**显示延迟时间的TextView*/
    private TextView mDelayValueTv;
    /**保存传过来的延迟时间的字符串*/
    private String initTimeString;
    /**保存用户设置的分钟数*/
    private int mMinutes;
    /**跟布局*/
    private View mRootView;
    /**模式wheelview*/
    private NewWheelView mModelWheel;
    /**温度wheelview*/
    private NewWheelView mTempWheel;
    /**风速wheelview*/
    private NewWheelView mWindWheel;
    /**保存屏幕宽度*/
    private int mScreenWidth;
    /**状态设置布局*/
    private View mStateSeleView;
    /**是否第一次进入该界面*/
    private boolean isFirstLaunch;
    /**选中项文本的颜色*/
    private int mNormalColor;
    /**未选中项文本的颜色*/
    private int mPressedColor;
    /**当前页面的OperationBean*/
    private OperationBean mOperationBean;
    /**原始保存的延时时间*/
    private String mTimeString;
    /**
     * The wheels are initialised before the OperationBean is read, because restoring calls
     * setCurrentItem on them.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aircondition_state_set_layout);
        setSubPageTitle(getIntent().getStringExtra("deviceName"));
        displayBackBtn(this);
        okButton = (Button) findViewById(R.id.btn_filter);
        okButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(this);
        okButton.setText(R.string.next_str);
        mOpenLayout = (LinearLayout) findViewById(R.id.open_layout);
        mCloseLayout = (LinearLayout) findViewById(R.id.close_layout);
        mOpenTv = (TextView) findViewById(R.id.launch_air_tv);
        mCloseTv = (TextView) findViewById(R.id.close_air_tv);
        mOpenIv = (ImageView) findViewById(R.id.launch_air_iv);
        mCloseIv = (ImageView) findViewById(R.id.close_air_iv);
        mOpenLayout.setOnClickListener(this);
        mCloseLayout.setOnClickListener(this);
        mDelaySetLayout = (RelativeLayout) findViewById(R.id.delay_set_layout);
        mDelaySetLayout.setOnClickListener(this);
        mRootView = findViewById(R.id.air_state_set_layout);
        mDelayValueTv = (TextView) findViewById(R.id.delay_value_tv);
        mStateSeleView = findViewById(R.id.state_set_layout);
        initTimeString = getIntent().getStringExtra("delayTime");
        // The delay extra is parsed as whole minutes; a null or empty string gives 0, and
        // non-numeric text makes Integer.parseInt throw.
        if (null != initTimeString && initTimeString.length() > 0) {
            mMinutes = Integer.parseInt(initTimeString);
        } else {
            mMinutes = 0;
        }
        mDelayValueTv.setText(SceneConstants.getDelayTimeString(initTimeString));
        // 初始化wheelview
        initWheelViews();
        //修改页面要对其进行数据回显
        mOperationBean = (OperationBean) getIntent().getParcelableExtra("operationBean");
        // openflag stays false for an edited operation whose state value is missing or has fewer
        // than three fields, so such an operation opens in the "off" state.
        boolean openflag = false;
        if (null != mOperationBean) {

            // This saved delay later seeds the time popup. It stays null for a new operation.
            mTimeString = mOperationBean.getDelay();
            ArrayList<DeviceStateBean> stateBeanList = mOperationBean.getOperationCmd().getStateSet();
            if (stateBeanList.size() > 0) {
                DeviceStateBean deviceStateBean = stateBeanList.get(0);
                String cmd = deviceStateBean.getValue();
                if (null != cmd) {
                    // Fields are power, mode index, temperature and an optional wind index; for
                    // example "1,1,26,2" selects on, mode 1, temperature wheel index 10 and wind
                    // index 2.
                    String[] cmds = cmd.split(",");
                    if (cmds.length >= 3) {
                        initOpen = Integer.parseInt(cmds[0]);
                        // Only power value 1 counts as on; when off, the wheels keep their
                        // defaults because nothing else is parsed.
                        openflag = 1 == initOpen ? true : false;
                        if (openflag) {
                            int value = Integer.parseInt(cmds[1]);
                            // A mode index past the end of SceneConstants.AirModels falls back to
                            // 0 rather than selecting a missing item.
                            value = value < SceneConstants.AirModels.length ? value : 0;
                            mModelWheel.setCurrentItem(value);
                            initModel = value;
                            value = Integer.parseInt(cmds[2]);
                            // The temperature wheel starts at 16, so index = value − 16; any value
                            // of 16 or below clamps to index 0, e.g. 26 → 10 and 14 → 0.
                            initTemp = value - 16 > 0 ? value - 16 : 0;
                            mTempWheel.setCurrentItem(initTemp);
                            // Older values without a fourth field leave the wind wheel at its
                            // default position.
                            if (cmds.length > 3) {
                                value = Integer.parseInt(cmds[3]);
                                value = value < SceneConstants.AirWinds.length ? value : 0;
                                initWind = value;
                                mWindWheel.setCurrentItem(value);
                            }
                        }
                    }
                }
            }
        } else {
            // A new operation defaults to the "on" state so the settings panel is visible.
            openflag = true;
        }
        //要先设置这个标识，然后再调用这个方式，才能让其setOpen和setClose的状态改变
        isFirstLaunch = true;
        setOpenWidgetStatus(openflag);
    }

    /**
     *设置开机关机空调Widget的状态.<br>
     *
     * @param showOpen 是否是开机状态，即是否设置的开机
     */
    private void setOpenWidgetStatus(boolean showOpen) {
        // Tapping the row that is already selected does nothing, which avoids restarting the panel
        // animation.
        if (isFirstLaunch || mOpen != showOpen) {
            mOpen = showOpen;
            // A colour of 0 means "not loaded yet". The selected row uses mNormalColor, which is
            // loaded from btn_press_txt_color, and the other row uses the btn_normal_txt_color
            // value.
            if (mPressedColor == 0) {
                mPressedColor = getResources().getColor(R.color.btn_normal_txt_color);
            }
            if (mNormalColor == 0) {
                mNormalColor = getResources().getColor(R.color.btn_press_txt_color);
            }
            mOpenTv.setTextColor(showOpen ? mNormalColor : mPressedColor);
            mCloseTv.setTextColor(showOpen ? mPressedColor : mNormalColor);
            mOpenIv.setVisibility(showOpen ? View.VISIBLE : View.GONE);
            mCloseIv.setVisibility(showOpen ? View.GONE : View.VISIBLE);
            // On the first call the panel is only hidden when off, with no animation; later
            // changes run a 300 ms DeviceStateCloseAnimation toward the new state.
            if (isFirstLaunch) {
                isFirstLaunch = false;
                if (!showOpen) {
                    mStateSeleView.setVisibility(View.GONE);
                }
            } else {
                DeviceStateCloseAnimation animate = new DeviceStateCloseAnimation(mStateSeleView, showOpen);
                animate.setDuration(300);
                mStateSeleView.startAnimation(animate);
            }
        }
    }

    /**
     *
     * 初始化wheelview.<br>
     *
     */
    private void initWheelViews() {
        mModelWheel = (NewWheelView) findViewById(R.id.air_mode_wheelview);
        mTempWheel = (NewWheelView) findViewById(R.id.air_temp_wheelview);
        mWindWheel = (NewWheelView) findViewById(R.id.air_wind_speed_wheelview);
        // mScreenWidth must be filled before setWheelItemSize uses it.
        getScreenDisplay();
        setWheelItemSize();
        NewArrayWheelAdapter<String> modelAdapter = new NewArrayWheelAdapter<String>(this, SceneConstants.AirModels);
        modelAdapter.setItemResource(R.layout.wheel_text_item);
        modelAdapter.setItemTextResource(R.id.wheel_item_tv);
        mModelWheel.setWheelForeground(R.drawable.time_right_wheel_select_bg);
        mModelWheel.setDrawShadows(false);
        mModelWheel.setViewAdapter(modelAdapter);
        // Temperatures 16 to 30 give 15 items, so wheel index + 16 is the temperature; the wheel
        // is cyclic, so it wraps from 30 back to 16.
        NewNumericWheelAdapter tempAdapter = new NewNumericWheelAdapter(this, 16, 30, "%02d");
        tempAdapter.setDivider(1);
        tempAdapter.setItemResource(R.layout.wheel_text_item);
        tempAdapter.setItemTextResource(R.id.wheel_item_tv);
        mTempWheel.setWheelForeground(R.drawable.time_right_wheel_select_bg);
        mTempWheel.setViewAdapter(tempAdapter);
        mTempWheel.setDrawShadows(false);
        mTempWheel.setCyclic(true);
        NewArrayWheelAdapter<String> windAdapter = new NewArrayWheelAdapter<String>(this, SceneConstants.AirWinds);
        windAdapter.setItemResource(R.layout.wheel_text_item);
        windAdapter.setItemTextResource(R.id.wheel_item_tv);
        mWindWheel.setWheelForeground(R.drawable.time_right_wheel_select_bg);
        mWindWheel.setDrawShadows(false);
        mWindWheel.setViewAdapter(windAdapter);
    }

    /**
     *
     * 获取屏幕宽度.<br>
     *
     */
    private void getScreenDisplay() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
    }

    /**
     *
     * 设置wheelview的宽度.<br>
     *
     */
    private void setWheelItemSize() {
        ViewGroup.LayoutParams modelParam = mModelWheel.getLayoutParams();
        // Each of the three wheels gets a third of the screen width, e.g. 1080 px → 360 px.
        modelParam.width = mScreenWidth * 4 / 12;
        mModelWheel.setLayoutParams(modelParam);
        ViewGroup.LayoutParams tempParam = mTempWheel.getLayoutParams();
        tempParam.width = mScreenWidth * 4 / 12;
        mTempWheel.setLayoutParams(tempParam);
        ViewGroup.LayoutParams windParam = mWindWheel.getLayoutParams();
        windParam.width = mScreenWidth * 4 / 12;
        mWindWheel.setLayoutParams(windParam);
    }

    /**
     *
     * 显示延迟时间选择界面.<br>
     *
     * @param timeString 原始保存的延时时间
     */
    private void showTimePop(String timeString) {
        // The popup returns hours and minutes, which are stored as total minutes, e.g. 1 h 30 min
        // → 90. The popup is seeded with the operation's saved delay, not with mMinutes.
        TimeSelPopupWindow timeSelPopWindow = new TimeSelPopupWindow(context, new OnResultPopListener() {
            @Override public void onPopResult(int hour, int minute) {
                mMinutes = hour * 60 + minute;
                mDelayValueTv.setText(SceneConstants.getDelayTimeString("" + mMinutes));
            }
        }, timeString);
        timeSelPopWindow.showPop(mRootView);
    }

    /**
     *
     * 点击保存之后的处理.<br>
     *
     */
    private void handleSaveBtn() {
        Intent intent = new Intent();
        PowderValue powderValue;
        if (mOpen) {
            powderValue = PowderValue.TRUE;
        } else {
            powderValue = PowderValue.FALSE;
        }
        ModeValue modeValue = ModeValue.AUTO;
        WindSpeedValue windSpeedValue = WindSpeedValue.AUTO;
        // Indices follow the order of SceneConstants.AirModels; an index outside 0–4 keeps AUTO.
        switch (mModelWheel.getCurrentItem()) {
        case 0:
            modeValue = ModeValue.AUTO;
            break;
        case 1:
            modeValue = ModeValue.COOL;
            break;
        case 2:
            modeValue = ModeValue.DEHUMID;
            break;
        case 3:
            modeValue = ModeValue.WIND;
            break;
        case 4:
            modeValue = ModeValue.HEAT;
            break;
        default:
            break;
        }
        // Wind indices follow SceneConstants.AirWinds; an unlisted index keeps AUTO.
        switch (mWindWheel.getCurrentItem()) {
        case 0:
            windSpeedValue = WindSpeedValue.AUTO;
            break;
        case 1:
            windSpeedValue = WindSpeedValue.HIGH;
            break;
        case 2:
            windSpeedValue = WindSpeedValue.MEDIUM;
            break;
        case 3:
            windSpeedValue = WindSpeedValue.LOW;
            break;
        default:
            break;
        }
        // This reverses the restore offset, e.g. wheel index 10 → 26.
        int temp = mTempWheel.getCurrentItem() + 16;
        // The cast relies on the factory returning an AirConditionPushType1ContentBean for the
        // AIR_CONDITIONING type.
        AirConditionPushType1ContentBean bean = (AirConditionPushType1ContentBean) SceneCmdFactory.create(
                AppConstants.deviceType[2], DeviceType.AIR_CONDITIONING);
        // Mode, temperature and wind are sent even when power is off; they carry whatever the
        // hidden wheels currently hold.
        bean.setSceneAirCmd(powderValue, modeValue, temp, windSpeedValue);
        intent.putExtra("op_transfer_parcelable", bean);
        intent.putExtra("op_switch_set", mOpen);
        // The returned delay is the minute count: parsed from the extra, or set by the popup if
        // the user picked a time.
        intent.putExtra("retVal", mMinutes);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
        case R.id.open_layout:
            setOpenWidgetStatus(true);
            break;
        case R.id.close_layout:
            setOpenWidgetStatus(false);
            break;
        case R.id.delay_set_layout:
            // The delay popup is opened from the delay row; its result only updates mMinutes and
            // the displayed text.
            showTimePop(mTimeString);
            break;
        case R.id.btn_filter:
            handleSaveBtn();
            break;
        default:
            break;
        }
    }

}
