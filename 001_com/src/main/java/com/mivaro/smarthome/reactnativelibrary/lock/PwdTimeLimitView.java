/*
 * Shows a chooser for how long a lock password stays valid: forever, one day, seven days, a custom
 * range, or a weekly repeat. It then reports the choice to JavaScript. A caller preloads it
 * through setWhichChecked, setStartTimeValue, setEndTimeValue and setWeekDay. Row clicks then move
 * the check mark through setWhichChecked, which also records selectIndex. Times chosen in another
 * activity arrive through TimeLimitResultListener, are copied into the shared start, end and
 * weekday fields by getIntentData, and are drawn by the handler. Confirm runs sentEvent, which
 * reads selectIndex and those fields to emit a chooseDate event, then calls the ClickListener.
 */
package com.mivaro.smarthome.reactnativelibrary.lock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.mivaro.smarthome.reactnativelibrary.R;
import com.mivaro.smarthome.reactnativelibrary.ReactNativeActivity;
import com.mivaro.smarthome.reactnativelibrary.router.RNActivityManager;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 密码时效性弹窗
 */
public class PwdTimeLimitView extends LinearLayout implements View.OnClickListener {

    /**
     * Minute-precision pattern used for every formatted time this view shows, and for the expiry
     * text it sends as content.
     */
    public static final String DATE_PATTERN3 ="yyyy/MM/dd HH:mm";
    private static final String TAG = PwdTimeLimitView.class.getSimpleName();

    /**
     * 86,400,000 ms. The one-day choice adds it once and the seven-day choice adds it seven times,
     * which is 604,800,000 ms.
     */
    private static final long DAY_TIME = 24 * 60 * 60 * 1000;// 一天24小时
    /**
     * Sent as endTime for the forever choice, in the same millisecond units as the other end
     * times.
     */
    private static final long TEMP_FOREVER_TIME = 32503089600000L;//永久
    /**
     * Request codes the result listener checks. 0x11 brings back a custom range, and 0x12 brings
     * back a range plus repeat days.
     */
    public static final int REQUEST_CODE_PURETOWN_TIME = 0x11;
    public static final int REQUEST_CODE_PURETOWN_TIME_WEEKRE = 0x12;
    /**
     * Appended to the formatted end time to build the content text of the one-day and seven-day
     * choices.
     */
    private static final String EXPIRE = "到期";

    private RelativeLayout mRootView;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private ViewGroup mForeverView;
    private ViewGroup mOneDayView;
    private ViewGroup mSevenDayView;
    private ViewGroup mCustomView;
    private ViewGroup mCycleView;

    private ImageView mForeverChecked;
    private ImageView mOneDayChecked;
    private ImageView mSevenDayChecked;
    private ImageView mCustomChecked;
    private ImageView mCycleChecked;

    private TextView mCustomTimeRange;
    private ImageView mCustomTimeTimeInfo;

    private TextView mCycleRange;
    private TextView mCycleRepeat;
    private ImageView mCycleInfo;

    private ClickListener clickListener;
    private CloseListener closeListener;

    /**
     * Row indices in display order. selectIndex holds one of them and sends it as the type field.
     */
    private static final int INDEX_FRIST = 0;
    private static final int INDEX_SECOND = 1;
    private static final int INDEX_THIRTH = 2;
    private static final int INDEX_FORTH = 3;
    private static final int INDEX_FIVTH = 4;
    /**
     * Defaults to 0, so a view whose index was never set reports the forever choice.
     */
    private int selectIndex = 0;

    /**
     * Filled either by the setters or by getIntentData, and read by the handler and sentEvent. The
     * setters keep each text in step with its timestamp.
     */
    private String mStartTime = "";//开始时间:yyyy/MM/dd HH:mm
    private long mStartTimeValue = 0;//开始时间:时间戳值
    private String mEndTime = "";//结束时间:yyyy/MM/dd HH:mm
    private long mEndTimeValue = 0;//结束时间:时间戳值
    private String mWeekDayStr = "";//星期 : 每周一,周二.
    /**
     * Seven-bit weekday mask, sent unchanged as weekDay.
     */
    private int mWeekDayValue = 0;//每周一周二类型,对应的int值.
    /**
     * setWeekDay's seven-character spelling of the weekday mask, lowest bit first.
     */
    private String mBinaryString = "";

    private ReactNativeActivity mActivity = null;
    /**
     * initValue holds the index from the first setWhichChecked call. isInitValue stays true until
     * that call happens. isInitValueChange records whether the latest selection differs from
     * initValue.
     */
    private int initValue = -1;  //初始值
    private boolean isInitValue = true;
    private boolean isInitValueChange = false;  //标识选中项是否相对初始值变化

    public PwdTimeLimitView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout into this view before initView runs, so its findViewById calls find the
     * inflated rows.
     */
    public PwdTimeLimitView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.rn_pwd_time_limit, this, true);
        initView();
        initListener();
    }

    /**
     * Refreshes the custom row for what 3, or the cycle row for what 4, from the shared time
     * fields. onResult posts these messages instead of touching the views itself, so the view
     * updates run on the looper this handler was created on.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (3 == msg.what) {
                mCustomTimeRange.setVisibility(View.VISIBLE);
                mCustomTimeRange.setText(mStartTime + "-" + mEndTime);
                mCustomTimeTimeInfo.setVisibility(VISIBLE);
            } else if (4 == msg.what) {
                mCycleRange.setVisibility(View.VISIBLE);
                mCycleRange.setText(mStartTime + "-" + mEndTime);
                mCycleRepeat.setVisibility(View.VISIBLE);
                mCycleRepeat.setText(mWeekDayStr);
                mCycleInfo.setVisibility(View.VISIBLE);
            }
        }
    };

    // 获取ReactNativeActivity
    private ReactNativeActivity getRNActivity() {
        if (mActivity == null) {
            mActivity = RNActivityManager.currentActivity();
            if (mActivity != null) {
                mActivity.setActivityResultListener(mLimitResultListener);
            }
        }
        return mActivity;
    }

    /**
     * A single listener instance is used for every registration, so results route back into this
     * view's fields.
     */
    private PwdTimeLimitView.TimeLimitResultListener mLimitResultListener = new PwdTimeLimitView.TimeLimitResultListener();
    public class TimeLimitResultListener implements ReactNativeActivity.RNActivityResultListener {
        private TimeLimitResultListener() {
        }

        @Override
        public void onResult(int requestCode, int resultCode, Intent data) {
            if (Activity.RESULT_OK == resultCode) {
                if (REQUEST_CODE_PURETOWN_TIME == requestCode){
                    getIntentData(data);
                    handler.sendEmptyMessage(3);
                } else if (REQUEST_CODE_PURETOWN_TIME_WEEKRE == requestCode) {
                    getIntentData(data);
                    mWeekDayStr = data.getStringExtra("back_repeat");
                    mWeekDayValue = data.getIntExtra("back_repeat_value", mWeekDayValue);
                    LogX.e(TAG, "back_repeat=" + mWeekDayStr);
                    LogX.e(TAG, "back_repeat_value=" + mWeekDayValue);
                    handler.sendEmptyMessage(4);
                }
            }
        }
    }

    /**
     * 处理数据
     */
    public void getIntentData(Intent data) {
        mStartTime = data.getStringExtra("back_start_time");
        mEndTime = data.getStringExtra("back_end_time");
        mStartTimeValue = data.getLongExtra("back_start_time_value", mStartTimeValue);
        mEndTimeValue = data.getLongExtra("back_end_time_value", mEndTimeValue);
        LogX.e(TAG, "back_start_time=" + mStartTime);
        LogX.e(TAG, "back_end_time=" + mEndTime);
        LogX.e(TAG, "back_start_time_value=" + mStartTimeValue);
        LogX.e(TAG, "back_end_time_value=" + mEndTimeValue);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mRootView = (RelativeLayout) findViewById(R.id.root_view);
        mRootView.setOnClickListener(this);

        mTvCancel = (TextView) findViewById(R.id.common_roundcorner_pop_left);
        mTvConfirm = (TextView) findViewById(R.id.common_roundcorner_pop_right);

        mForeverView = (ViewGroup) findViewById(R.id.rlForever);
        mOneDayView = (ViewGroup) findViewById(R.id.rlOneDay);
        mSevenDayView = (ViewGroup) findViewById(R.id.rlSevenDay);
        mCustomView = (ViewGroup) findViewById(R.id.rlCustom);
        mCycleView = (ViewGroup) findViewById(R.id.rlCycle);

        mForeverChecked = (ImageView) findViewById(R.id.ivForever);
        mOneDayChecked = (ImageView) findViewById(R.id.ivOneDay);
        mSevenDayChecked = (ImageView) findViewById(R.id.ivSevenDay);
        mCustomChecked = (ImageView) findViewById(R.id.ivCustom);
        mCycleChecked = (ImageView) findViewById(R.id.ivCycle);

        mCustomTimeRange = (TextView) findViewById(R.id.tvCustomTimeRange);
        mCustomTimeTimeInfo = (ImageView) findViewById(R.id.ivCustomTimeTimeInfo);

        mCycleRange = (TextView) findViewById(R.id.tvCycleRange);
        mCycleRepeat = (TextView) findViewById(R.id.tvCycleRepeat);
        mCycleInfo = (ImageView) findViewById(R.id.ivCycleInfo);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        setListeners(mForeverView, mOneDayView, mSevenDayView, mCustomView
                , mCycleView, mTvCancel, mTvConfirm);
    }

    /**
     * 设置多个View监听器
     */
    private void setListeners(View... views) {
        if (null == views) {
            return;
        }

        for (View view : views) {
            if (null != view) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * 设置已选中项
     */
    private void setItemChecked(View view) {
        mForeverChecked.setVisibility(INVISIBLE);
        mOneDayChecked.setVisibility(INVISIBLE);
        mSevenDayChecked.setVisibility(INVISIBLE);
        mCustomChecked.setVisibility(INVISIBLE);
        mCycleChecked.setVisibility(INVISIBLE);
        view.setVisibility(VISIBLE);
    }

    /**
     * 隐藏自定时间视图
     */
    private void hideCustomTimeView() {
        mCustomTimeRange.setVisibility(GONE);
        mCustomTimeTimeInfo.setVisibility(INVISIBLE);
    }

    /**
     * 隐藏重复时间视图
     */
    private void hideCycleView() {
        mCycleRange.setVisibility(GONE);
        mCycleRepeat.setVisibility(GONE);
        mCycleInfo.setVisibility(INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if(R.id.rlForever == v.getId()){
            setWhichChecked(INDEX_FRIST);
            hideCustomTimeView();
            hideCycleView();
        }else if(R.id.rlOneDay == v.getId()){
            setWhichChecked(INDEX_SECOND);
            hideCustomTimeView();
            hideCycleView();
        }else if(R.id.rlSevenDay == v.getId()){
            setWhichChecked(INDEX_THIRTH);
            hideCustomTimeView();
            hideCycleView();
        }else if(R.id.rlCustom == v.getId()){
            setWhichChecked(INDEX_FORTH);
            hideCycleView();
        }else if(R.id.rlCycle == v.getId()){
            setWhichChecked(INDEX_FIVTH);
            hideCustomTimeView();
        }else if(R.id.common_roundcorner_pop_left == v.getId()){
            if (null != clickListener) {
                clickListener.onCancel();
            }
        }else if(R.id.common_roundcorner_pop_right == v.getId()){
            sentEvent();
            if (null != clickListener) {
                clickListener.onSure();
            }
        }else if(R.id.root_view == v.getId()){
            if (null != closeListener) {
                closeListener.onClose();
            }
        }
    }

    /**
     * Builds a string-only map whose fields depend on selectIndex, copies every key into a
     * JSONObject, and emits its text as chooseDate. Fixed choices start at the current clock time:
     * with currentMs 1,000, one day gives endTime 86,401,000 and seven days gives 604,801,000.
     * Custom and cycle choices send the stored timestamps, so they depend on the setters or an
     * earlier activity result. An index outside 0-4 sends only type and an empty content.
     */
    public void sentEvent() {
        String unValidTimeContent = "";//文案
        WritableMap writableMap = Arguments.createMap();
        long currentMs = Calendar.getInstance().getTimeInMillis();
        switch (selectIndex) {
            case INDEX_FRIST:  //永久
                unValidTimeContent = "永久";
                writableMap.putString("startTime", String.valueOf(currentMs));
                writableMap.putString("endTime", String.valueOf(TEMP_FOREVER_TIME));
                LogX.e(TAG, "startTime=" + currentMs);
                LogX.e(TAG, "endTime=" + TEMP_FOREVER_TIME);
                LogX.e(TAG, "content=" + unValidTimeContent);
                break;
            case INDEX_SECOND: //一天
                long endMs = currentMs + DAY_TIME;
                unValidTimeContent = DateUtil.format(endMs, DATE_PATTERN3) + EXPIRE;
                writableMap.putString("startTime", String.valueOf(currentMs));
                writableMap.putString("endTime", String.valueOf(endMs));
                LogX.e(TAG, "startTime=" + currentMs);
                LogX.e(TAG, "endTime=" + endMs);
                LogX.e(TAG, "content=" + unValidTimeContent);
                break;
            case INDEX_THIRTH: //一周
                long weekEndMs = currentMs + (DAY_TIME * 7);
                unValidTimeContent = DateUtil.format(weekEndMs, DATE_PATTERN3) + EXPIRE;
                writableMap.putString("startTime", String.valueOf(currentMs));
                writableMap.putString("endTime", String.valueOf(weekEndMs));
                LogX.e(TAG, "startTime=" + currentMs);
                LogX.e(TAG, "endTime=" + weekEndMs);
                LogX.e(TAG, "content=" + unValidTimeContent);
                break;
            case INDEX_FORTH: //自定义时间
                unValidTimeContent = mStartTime + "-" + mEndTime;
                writableMap.putString("startTime", String.valueOf(mStartTimeValue));
                writableMap.putString("endTime", String.valueOf(mEndTimeValue));
                LogX.e(TAG, "startTime=" + mStartTimeValue);
                LogX.e(TAG, "endTime=" + mEndTimeValue);
                LogX.e(TAG, "content=" + unValidTimeContent);
                break;
            case INDEX_FIVTH:  //重复
                unValidTimeContent = mStartTime + "-" + mEndTime + "\n" + mWeekDayStr;
                writableMap.putString("startTime", String.valueOf(mStartTimeValue));
                writableMap.putString("endTime", String.valueOf(mEndTimeValue));
                writableMap.putString("weekDay", String.valueOf(mWeekDayValue));//星期类型值0-127
                LogX.e(TAG, "startTime=" + mStartTimeValue);
                LogX.e(TAG, "endTime=" + mEndTimeValue);
                LogX.e(TAG, "weekDay=" + mWeekDayValue);
                LogX.e(TAG, "content=" + unValidTimeContent);
                break;
            default:
                break;
        }

        // type and content are added after the switch, so every index sends them.
        writableMap.putString("type", String.valueOf(selectIndex));//选中索引
        writableMap.putString("content", unValidTimeContent);

        // Every value was put as a string, so getString works for each key.
        ReadableMapKeySetIterator iterator = writableMap.keySetIterator();
        try {
            JSONObject jsonObject = new JSONObject();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                String value = writableMap.getString(key);
                jsonObject.put(key, value);
                LogX.d(TAG, "value=" + value);
            }
            LogX.d(TAG, "jsonObject="+jsonObject.toString());
            // The cast needs the view to have been built with a ReactContext. Any failure here or
            // while building the JSON is caught and printed, so nothing is emitted but onSure
            // still runs.
            ReactContext reactContext = (ReactContext)getContext();
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("chooseDate", String.valueOf(jsonObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    public void setCloseListener(CloseListener listener){
        this.closeListener = listener;
    }

    public interface ClickListener {
        void onSure();

        void onCancel();
    }

    public interface CloseListener{
        void onClose();
    }

    /**
     * Stores the timestamp and its formatted text together. The rows are not redrawn here; the
     * text shows up on the next handler message and in sentEvent's content.
     */
    public void setEndTimeValue(long endTime) {
        this.mEndTimeValue = endTime;
        mEndTime = com.mivaro.smarthome.utils.DateUtil.format(endTime, DATE_PATTERN3);
    }

    public void setStartTimeValue(long startTime) {
        this.mStartTimeValue = startTime;
        mStartTime = com.mivaro.smarthome.utils.DateUtil.format(startTime, DATE_PATTERN3);
    }

    /**
     * Pads the binary form of the mask to seven digits and reverses it, so the first character is
     * bit 0. For example, weekDay 5 gives 101, padded to 0000101, stored as 1010000. A mask above
     * 127 has more than seven digits and gets no padding.
     */
    public void setWeekDay(int weekDay) {
        mWeekDayValue = weekDay;
        String binaryString = Integer.toBinaryString(weekDay);
        int lenth = 7 - binaryString.length();
        for (int index = 0; index < lenth; index++) {
            binaryString = "0" + binaryString;
        }

        StringBuilder builder = new StringBuilder(binaryString);
        mBinaryString = builder.reverse().toString();
    }

    /**
     * The first call fixes initValue: a first call with 3 leaves isInitValueChange false, and a
     * later tap on forever (0) sets it true. An index outside 0-4 still becomes selectIndex but
     * moves no check mark.
     */
    public void setWhichChecked(int index) {

        if (isInitValue) {
            isInitValue = false;
            initValue = index;
        }

        isInitValueChange = initValue != index;

        selectIndex = index;
        if (INDEX_FRIST == index) {
            setItemChecked(mForeverChecked);
        } else if (INDEX_SECOND == index) {
            setItemChecked(mOneDayChecked);
        } else if (INDEX_THIRTH == index) {
            setItemChecked(mSevenDayChecked);
        } else if (INDEX_FORTH == index) {
            setItemChecked(mCustomChecked);
        } else if (INDEX_FIVTH == index){
            setItemChecked(mCycleChecked);
        }
    }
}
