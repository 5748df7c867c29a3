/*
 * A native validity-period picker with five mutually exclusive options: forever, one day, seven
 * days, custom range and cycle. Clicking a row stores its index in selectIndex and shows only that
 * row's check icon; custom and cycle also seed default start and end times. Confirm turns the
 * selection into type, content, startTime and endTime, plus weekDay for cycle, as strings. It
 * emits them as a JSON string named "chooseDate", then calls ClickListener.onSure; cancel only
 * calls onCancel. Custom times and repeat days come from the public setters, or from
 * TimeLimitResultListener once getRNActivity registers it on the current React Native activity.
 */
package com.mivaro.smarthome.reactnativelibrary.ytmemberpicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import org.json.JSONException;
import org.json.JSONObject;

public class YTPwdTimeLimitView extends LinearLayout implements View.OnClickListener {

    //时间格式:2019/10/10 11:30
    public static final String DATE_PATTERN3 = "yyyy/MM/dd HH:mm";
    private static final String TAG = "PwdTimeLimitView";

    /**
     * These values are what selectIndex holds, what sentEvent switches on (0 to 4) and what
     * JavaScript receives as "type".
     */
    private static final int INDEX_FRIST = 0;
    private static final int INDEX_SECOND = 1;
    private static final int INDEX_THIRTH = 2;
    private static final int INDEX_FORTH = 3;
    private static final int INDEX_FIVTH = 4;


    /**
     * 24*60*60*1000 = 86,400,000 ms, which fits in int arithmetic; 7 * DAY_TIME is then computed
     * in long because the field is long.
     */
    private static long DAY_TIME = 24 * 60 * 60 * 1000;
    /**
     * Suffix appended after the formatted end time for the one-day and seven-day choices.
     */
    private static final String EXPIRE = "到期";

    /**
     * Fixed end value sent for the forever choice; setDefaultTime treats an end equal to it as
     * unset.
     */
    private static final long TEMP_FOREVER_TIME = 32503089600000L;
    private static final String TEMP_START_TIME = "1579168336";
    private static final String TEMP_END_TIME = "1581846736";

    /**
     * Clickable rows whose ids onClick matches to choose an option.
     */
    private ViewGroup mForeverView;
    private ViewGroup mOneDayView;
    private ViewGroup mSevenDayView;
    private ViewGroup mCustomView;
    private ViewGroup mCycleView;

    /**
     * Check icons; setItemChecked keeps exactly one of these five visible.
     */
    private ImageView mForeverChecked;
    private ImageView mOneDayChecked;
    private ImageView mSevenDayChecked;
    private ImageView mCustomChecked;
    private ImageView mCycleChecked;

    private ImageView mIvCustomDetail;
    private ImageView mIvCycleDetail;

    private TextView mTvCustomTimeRange;
    private TextView mTvCycleRange;
    private TextView mTvCustomRepeat;
    private TextView mTvCycleRepeat;

    private TextView mTvCancel;
    private TextView mTvConfirm;

    //0 永久，1一天，2七天，3自定义，4循环
    private int selectIndex = INDEX_FRIST;

    /**
     * Cached by the first getRNActivity call that finds an activity, and not refreshed afterwards.
     */
    private ReactNativeActivity mActivity;
    private ClickListener mClickListener;

    private TimeLimitResultListener mLimitResultListener;

    private TextView common_roundcorner_pop_title;
    private TextView common_roundercorner_pop_tip;

    private Activity mTestActivity;

    /**
     * Display text shown in "content"; getIntentData overwrites these with getStringExtra results,
     * which are null when the extra is missing.
     */
    private String mStartTime = "";
    private String mEndTime = "";


    /**
     * Epoch milliseconds; 0 means unset to setDefaultTime.
     */
    private long mStartTimeValue = 0;
    private long mEndTimeValue = 0;

    /**
     * Request codes that onResult routes: 17 carries a time range, 18 carries a range plus repeat
     * days.
     */
    public static final int REQUEST_CODE_PURETOWN_TIME = 17;
    public static final int REQUEST_CODE_PURETOWN_TIME_WEEKRE = 18;

    private static final String PURETOWM_TIME_BEGIN = "puretown_time_begin";
    private static final String PURETOWM_TIME_END = "puretown_time_end";
    private static final String PURETOWM_TIME_REPEAT = "puretown_time_repeat";
    private static final String PURETOWM_TIME_WEEKRE_FLAG = "puretown_time_isWeekRe";

    /**
     * mWeekDayValue stays -1 until a cycle result or setWeekDay supplies it, and -1 is then sent
     * as weekDay.
     */
    private String mWeekDayStr = "";
    private int mWeekDayValue = -1;
    private String mBinaryString = "0000001";

    private Context context;

    /**
     * Lets the host close or react to the picker; both callbacks are optional because onClick
     * null-checks the listener.
     */
    public interface ClickListener {
        void onCancel();

        void onSure();
    }

    public YTPwdTimeLimitView(Context context) {
        this(context, null);
    }

    /**
     * Order matters: the layout must be inflated before initView finds children, and initView must
     * precede initListener, because setListeners silently skips null views.
     */
    public YTPwdTimeLimitView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mLimitResultListener = new TimeLimitResultListener();
        generateView(context);
        initView();
        initListener();
    }


    /**
     * attachToRoot true makes the layout's children children of this LinearLayout, so findViewById
     * on this view finds them.
     */
    private void generateView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.rn_pwd_time_limit, this, true);

    }

    /**
     * Registers the result listener once, on the first activity found; later calls return that
     * cached activity even if the current one has changed.
     */
    private ReactNativeActivity getRNActivity() {
        if (mActivity == null) {
            mActivity = RNActivityManager.currentActivity();
            if (mActivity != null) {
                mActivity.setActivityResultListener(mLimitResultListener);

            }
        }
        return mActivity;
    }


    private void initListener() {
        setListeners(mForeverView, mOneDayView, mSevenDayView, mCustomView, mCycleView, mTvCancel, mTvConfirm);
    }


    /**
     * The casts assume the layout's view types; the title is fixed here and the tip is hidden.
     */
    private void initView() {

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

        mTvCustomTimeRange = (TextView) findViewById(R.id.tvCustomTimeRange);
        mTvCycleRange = (TextView) findViewById(R.id.tvCycleRange);
        mTvCustomRepeat = (TextView) findViewById(R.id.tvCustomTimeRepeat);
        mTvCycleRepeat = (TextView) findViewById(R.id.tvCycleRepeat);

        mIvCustomDetail = (ImageView) findViewById(R.id.ivCustomTimeTimeInfo);
        mIvCycleDetail = (ImageView) findViewById(R.id.ivCycleInfo);

        common_roundercorner_pop_tip = (TextView) findViewById(R.id.common_roundercorner_pop_tip);
        common_roundercorner_pop_tip.setVisibility(GONE);
        common_roundcorner_pop_title = (TextView) findViewById(R.id.common_roundcorner_pop_title);
        common_roundcorner_pop_title.setText("请选择有效期");
    }

    /**
     * Hides all five icons first so the selection stays exclusive, then shows the given one.
     */
    private void setItemChecked(View checkedItem) {

        mForeverChecked.setVisibility(INVISIBLE);
        mOneDayChecked.setVisibility(INVISIBLE);
        mSevenDayChecked.setVisibility(INVISIBLE);
        mCustomChecked.setVisibility(INVISIBLE);
        mCycleChecked.setVisibility(INVISIBLE);

        checkedItem.setVisibility(VISIBLE);

    }

    /**
     * Null varargs or null entries are skipped rather than failing.
     */
    private void setListeners(View... listeners) {

        if (listeners == null) {
            return;
        }

        for (View view : listeners) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }


    /**
     * 将接收到的值拆分和赋值型
     *
     * @param currIntent
     */
    public void getIntentData(Intent currIntent) {

        // The strings are replaced unconditionally, while the long values keep their current value
        // when the extra is absent.
        mStartTime = currIntent.getStringExtra("back_start_time");
        mEndTime = currIntent.getStringExtra("back_end_time");
        mStartTimeValue = currIntent.getLongExtra("back_start_time_value", mStartTimeValue);
        mEndTimeValue = currIntent.getLongExtra("back_end_time_value", mEndTimeValue);

        LogX.e(TAG, "startTime=" + mStartTime);
        LogX.e(TAG, "endTime=" + mEndTime);


    }

    public ClickListener getmClickListener() {
        return mClickListener;
    }

    public void setmClickListener(ClickListener listener) {
        mClickListener = listener;
    }


    /**
     * Inner (non-static) class, so results write straight into this view's time and weekday
     * fields.
     */
    public class TimeLimitResultListener
            implements ReactNativeActivity.RNActivityResultListener {

        private TimeLimitResultListener() {
        }

        @Override
        public void onResult(int requestCode, int resultCode, Intent data) {

            LogX.easyD(TAG, "onResult :" + requestCode + ",resultCode:" + resultCode);

            // Non-OK results leave all stored values unchanged.
            if (Activity.RESULT_OK != resultCode) {
                return;
            }

            switch (requestCode) {
                case REQUEST_CODE_PURETOWN_TIME:

                    getIntentData(data);
                    break;

                // Request 18 first reads the repeat text and value, then the same time extras as
                // request 17.
                case REQUEST_CODE_PURETOWN_TIME_WEEKRE:

                    mWeekDayStr = data.getStringExtra("back_repeat");
                    mWeekDayValue = data.getIntExtra("back_repeat_value", mWeekDayValue);
                    getIntentData(data);
                    break;

            }
        }
    }


    @Override
    public void onClick(View v) {

        String message = "onClick: v:" + v.getId();

        if (R.id.rlForever == v.getId()) {
            setWhichChecked(INDEX_FRIST);

        } else if (R.id.rlOneDay == v.getId()) {
            setWhichChecked(INDEX_SECOND);

        } else if (R.id.rlSevenDay == v.getId()) {
            setWhichChecked(INDEX_THIRTH);

        } else if (R.id.rlCustom == v.getId()) {
            // Custom and cycle need a range before confirm, so setDefaultTime fills any unset
            // start or end with now.
            setWhichChecked(INDEX_FORTH);

            setDefaultTime();

        } else if (R.id.rlCycle == v.getId()) {
            setWhichChecked(INDEX_FIVTH);
            setDefaultTime();

        } else if (R.id.common_roundcorner_pop_left == v.getId()) {
            if (getmClickListener() != null) {
                getmClickListener().onCancel();
            }

        } else if (R.id.common_roundcorner_pop_right == v.getId()) {
            // The event goes out before onSure, so JavaScript has the value before the host reacts
            // to the confirm.
            sentEvent();
            if (getmClickListener() != null) {
                getmClickListener().onSure();
            }
        }
    }


    /**
     * Example: selectIndex 1 with now = 1,700,000,000,000 sends startTime "1700000000000", endTime
     * "1700086400000" and content made of the formatted end time plus the suffix.
     */
    public void sentEvent() {

        String content = "";
        WritableMap params = Arguments.createMap();
        long currentTimeMills = Calendar.getInstance().getTimeInMillis();

        // An index outside 0 to 4 matches no case, so only type and an empty content are sent.
        switch (selectIndex) {
            case 0:
                content = "永久";
                params.putString("startTime", String.valueOf(currentTimeMills));
                params.putString("endTime", String.valueOf(TEMP_FOREVER_TIME));
                LogX.e(TAG, "startTime=" + currentTimeMills);
                LogX.e(TAG, "endTime=" + TEMP_FOREVER_TIME);
                break;
            case 1:

                long endTime = currentTimeMills + DAY_TIME;

                content = DateUtil.format(endTime, DATE_PATTERN3) + EXPIRE;
                params.putString("startTime", String.valueOf(currentTimeMills));
                params.putString("endTime", String.valueOf(endTime));
                LogX.e(TAG, "startTime=" + currentTimeMills);
                LogX.e(TAG, "endTime=" + endTime);

                break;

            case 2:

                // 7 * 86,400,000 = 604,800,000 ms added to now.
                long endTime7 = currentTimeMills + 7 * DAY_TIME;

                content = DateUtil.format(endTime7, DATE_PATTERN3) + EXPIRE;
                params.putString("startTime", String.valueOf(currentTimeMills));
                params.putString("endTime", String.valueOf(endTime7));
                LogX.e(TAG, "startTime=" + currentTimeMills);
                LogX.e(TAG, "endTime=" + endTime7);
                break;

            // Custom and cycle send the stored values rather than values computed from now.
            case 3:
                content = mStartTime + "-" + mEndTime;
                params.putString("startTime", String.valueOf(mStartTimeValue));
                params.putString("endTime", String.valueOf(mEndTimeValue));

                LogX.e(TAG, "startTime=" + mStartTimeValue);
                LogX.e(TAG, "endTime=" + mEndTimeValue);
                break;
            case 4:
                content = mStartTime + "-" + mEndTime + "\n" + mWeekDayStr;

                params.putString("startTime", String.valueOf(mStartTimeValue));
                params.putString("endTime", String.valueOf(mEndTimeValue));
                params.putString("weekDay", String.valueOf(mWeekDayValue));

                LogX.e(TAG, "startTime=" + mStartTimeValue);
                LogX.e(TAG, "endTime=" + mEndTimeValue);
                LogX.e(TAG, "weekDay=" + mWeekDayValue);

                break;
        }
        params.putString("type", String.valueOf(selectIndex));
        params.putString("content", content);



        LogX.e(TAG, "selectIndex=" + selectIndex);
        LogX.e(TAG, "content=" + content);

        // Requires that this view was created with a ReactContext (a ThemedReactContext
        // qualifies); any other context fails this cast.
        ReactContext reactContext = (ReactContext) getContext();

        // Every value was put as a string, so getString works for each key while the map is copied
        // into JSON.
        ReadableMapKeySetIterator iterator = params.keySetIterator();

        try {
            JSONObject jsonObject=new JSONObject();

            while (iterator.hasNextKey()){
                String key=iterator.nextKey();
                String value=params.getString(key);
                jsonObject.put(key,value);
                LogX.d(TAG,"value="+value);
            }
            LogX.d(TAG,"jsonObject="+jsonObject.toString());

            // The payload is the JSON text, so JavaScript must parse it itself.
            reactContext.
                    getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                    emit("chooseDate",String.valueOf(jsonObject));


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Example: with nothing set, both start and end become now, a zero-length range. The forever
     * end is also replaced, so switching from forever to custom does not keep it.
     */
    public void setDefaultTime() {

        if (mStartTimeValue == 0) {
            setStartTimeValue(System.currentTimeMillis());
        }

        if (mEndTimeValue == 0 || mEndTimeValue == TEMP_FOREVER_TIME) {
            setEndTimeValue(System.currentTimeMillis());
        }
    }


    /**
     * Keeps the numeric value and its formatted display text in step; the same holds for
     * setStartTimeValue.
     */
    public void setEndTimeValue(long endTimeValue) {
        this.mEndTimeValue = endTimeValue;
        mEndTime = DateUtil.format(endTimeValue, DATE_PATTERN3);
    }

    public void setStartTimeValue(long mStartTimeValue) {
        this.mStartTimeValue = mStartTimeValue;
        mStartTime = DateUtil.format(mStartTimeValue, DATE_PATTERN3);
    }

    /**
     * The bits are reversed so the character at position i is bit i: 6 gives "110", stored as
     * "011". There is no padding, so 1 gives "1", not seven characters.
     */
    public void setWeekDay(int weekDayValue) {
        mWeekDayValue = weekDayValue;
        StringBuilder builder = new StringBuilder(Integer.toBinaryString(weekDayValue));
        mBinaryString = builder.reverse().toString();

    }


    /**
     * selectIndex is stored even for an unknown index, but then no check icon changes.
     */
    public void setWhichChecked(int index) {
        selectIndex = index;
        if (INDEX_FRIST == index) {
            setItemChecked(mForeverChecked);

        } else if (INDEX_SECOND == index) {
            setItemChecked(mOneDayChecked);


        } else if (INDEX_THIRTH == index) {
            setItemChecked(mSevenDayChecked);

        } else if (INDEX_FORTH == index) {
            setItemChecked(mCustomChecked);

        } else if (INDEX_FIVTH == index) {
            setItemChecked(mCycleChecked);
        }
    }

    public void setmTestActivity(Activity testActivity) {
        mTestActivity = testActivity;
    }

}
