/*
 * Edits a start time, an end time and, in weekly mode, a repeat pattern, then returns them to the
 * caller as result extras. A caller launches it through startActivityWithResult, whose extras
 * getIntentData reads before initView fills the labels, so onCreate must keep that order. Start
 * and end come from a bottom popup picker whose confirm callback rejects an end that is not after
 * the start. The repeat string comes back from a separate repeat screen through onActivityResult.
 * A shared text watcher enables the save button only once every required label holds a value, and
 * tapping save packs the label texts and numeric values into the result.
 */
package com.smarthome.puretownlock.time;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.base.PuretownBaseActivity;
import com.smarthome.puretownlock.utils.PuretownTimeUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;

/**
 * 增加时间及重复
 */

public class PuretownTimeTwoActivity extends PuretownBaseActivity implements View.OnClickListener{

    private String mTitle;
    /**
     * When true the screen is in weekly repeat mode: the repeat row is shown, its value is
     * required for saving and the repeat extras are returned.
     */
    private boolean mIsWeekRe;
    private static final String PURETOWM_TIME_WEEKRE_FLAG = "puretown_time_isWeekRe";

    private RelativeLayout mRlStart; //开始时间
    private RelativeLayout mRlEnd;  //结束时间
    private RelativeLayout mRlRepeat; //重复周期

    private TextView mTvTimeStart; //开始时间
    private TextView mTvTimeEnd; //结束时间
    private TextView mTvTimeRepeat; //重复周期
    private TextView mTvConfirm; //保存

    /**
     * Bit mask built from the repeat string read right to left, so its first character is bit 0;
     * it stays 0 unless a weekly repeat string arrives.
     */
    private int mRepeatValue; //重复传参

    private static final String PURETOWM_TIME_REPEAT = "puretown_time_repeat";
    private static final String PURETOWM_TIME_END = "puretown_time_end";
    private static final String PURETOWM_TIME_BEGIN = "puretown_time_begin";

    private String mStartTime;
    private String mEndTime;
    /**
     * Repeat pattern as a string of 0 and 1 characters, passed in by the launcher or returned by
     * the repeat screen under "selected_position", and handed back to that screen when it is
     * reopened.
     */
    private String mRepeat; //自定义重复字段

    private View mBlackCoverView; //灰色磨砂层
    /**
     * Fade animator of the cover view, kept so a new picker is not opened while a fade runs.
     */
    private ValueAnimator animator;

    private static final String TAG = PuretownTimeTwoActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puretown_time_two);
        getIntentData();
        initView();
        setListeners();
    }

    /**
     * Reads the launch extras; the title depends only on the mode flag.
     */
    private void getIntentData(){
        mIsWeekRe = getIntent().getBooleanExtra(PURETOWM_TIME_WEEKRE_FLAG,false);
        if(mIsWeekRe){
            mTitle = "周期性密码";
        }else {
            mTitle = "自定义时间段";
        }

        mStartTime = getIntent().getStringExtra(PURETOWM_TIME_BEGIN);
        mEndTime = getIntent().getStringExtra(PURETOWM_TIME_END);
        mRepeat = getIntent().getStringExtra(PURETOWM_TIME_REPEAT);
        // Reversing before parsing puts the first character at the lowest bit: "1100000" becomes
        // "0000011", which is 3. The string must hold only 0 and 1, or Integer.valueOf throws
        // NumberFormatException inside onCreate.
        if(mIsWeekRe && !TextUtils.isEmpty(mRepeat)){
            mRepeatValue = Integer.valueOf(new StringBuilder(mRepeat).reverse().toString(),2);
        }

    }


    private void initView(){
        displayBackBtn(this);

        setSubPageTitle(mTitle);

        mBlackCoverView = findViewById(R.id.cover_view);

        mRlStart = (RelativeLayout) findViewById(R.id.rl_time_begin);
        mRlEnd = (RelativeLayout) findViewById(R.id.rl_time_end);
        mRlRepeat = (RelativeLayout) findViewById(R.id.rl_repeat);

        mTvTimeStart = (TextView) findViewById(R.id.tv_time_begin);
        mTvTimeEnd = (TextView) findViewById(R.id.tv_time_end);
        mTvTimeRepeat = (TextView) findViewById(R.id.tv_repeat);

        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        // An all-zero pattern "0000000" shows the placeholder, so isSet treats the repeat as
        // missing and save stays disabled.
        if(mIsWeekRe){
            if("0000000".equals(mRepeat)){
                mTvTimeRepeat.setText("未设置");
            }else {
                PuretownTimeUtils.setRepeatText(mTvTimeRepeat,mRepeat);
            }
        }

        // Empty or null extras show the placeholder "未设置", which isSet counts as unset.
        if(!TextUtils.isEmpty(mStartTime)){
            mTvTimeStart.setText(mStartTime);
        }else {
            mTvTimeStart.setText("未设置");
        }

        if(!TextUtils.isEmpty(mEndTime)){
            mTvTimeEnd.setText(mEndTime);
        }else {
            mTvTimeEnd.setText("未设置");
        }

        // Initial save state; these labels are filled before the watcher is attached, so the
        // watcher would not run for them and the check must be made here once.
        if(mIsWeekRe){
            if(isSet(mTvTimeStart) && isSet(mTvTimeEnd) && isSet(mTvTimeRepeat)){
                mTvConfirm.setAlpha(1.0f);
                mTvConfirm.setEnabled(true);
            }else {
                mTvConfirm.setAlpha(0.4f);
                mTvConfirm.setEnabled(false);
            }
        }else {
            if(isSet(mTvTimeStart) && isSet(mTvTimeEnd)){
                mTvConfirm.setAlpha(1.0f);
                mTvConfirm.setEnabled(true);
            }else {
                mTvConfirm.setAlpha(0.4f);
                mTvConfirm.setEnabled(false);
            }
        }


        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Weekly mode needs all three labels set, the custom range only start and end; a
                // disabled button is shown at 0.4 alpha.
                if(mIsWeekRe){
                    if(isSet(mTvTimeStart) && isSet(mTvTimeEnd) && isSet(mTvTimeRepeat)){
                        mTvConfirm.setAlpha(1.0f);
                        mTvConfirm.setEnabled(true);
                    }else {
                        mTvConfirm.setAlpha(0.4f);
                        mTvConfirm.setEnabled(false);
                    }
                }else {
                    if(isSet(mTvTimeStart) && isSet(mTvTimeEnd)){
                        mTvConfirm.setAlpha(1.0f);
                        mTvConfirm.setEnabled(true);
                    }else {
                        mTvConfirm.setAlpha(0.4f);
                        mTvConfirm.setEnabled(false);
                    }
                }

            }
        };

        // The repeat label gets the watcher only in weekly mode, since in custom mode its row is
        // hidden and its value does not gate saving.
        if(mIsWeekRe){
            mRlRepeat.setVisibility(View.VISIBLE);
            mTvTimeRepeat.addTextChangedListener(watcher);
        }else {
            mRlRepeat.setVisibility(View.GONE);
        }

        mTvTimeStart.addTextChangedListener(watcher);
        mTvTimeEnd.addTextChangedListener(watcher);
    }

    /**
     * A label counts as set when it holds non-empty text other than the placeholder.
     */
    private boolean isSet(TextView tv){
        String text = tv.getText().toString();
        return !TextUtils.isEmpty(text) && !"未设置".equals(text);
    }

    private void setListeners(){
        mRlStart.setOnClickListener(this);
        mRlEnd.setOnClickListener(this);
        mRlRepeat.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * 自定义时间选择器
     */
    private void showTimeChooseDialog(final TextView tv, String title) {
        // Skips opening while the cover fade runs, so a second tap cannot stack pickers or start a
        // clashing fade.
        if (animator != null && animator.isRunning()) {
            return;
        }

        // Seeds the picker with the label's current time, or with the current clock formatted as
        // yyyyMMddHHmm when the label holds none.
        String time = PuretownTimeUtils.commonGetTimeText(tv);

        if (TextUtils.isEmpty(time)) {
            time = PuretownTimeUtils.getStrTime(String.valueOf(System.currentTimeMillis()), "yyyyMMddHHmm");
        }

        PuretownTimeChoosePopWindow popWindow = new PuretownTimeChoosePopWindow(this, new PuretownTimeChoosePopWindow.TimeChooseClickListener() {
            @Override
            public void sureClick(String value) {
                // Picker values and label times are compared as numbers, so both must parse as
                // digit strings; equal values are rejected either way, keeping the start strictly
                // before the end. A parse failure is caught and the label is left unchanged.
                if (!StringUtil.isBlank(value)) {
                    try {
                        String strStartTime = PuretownTimeUtils.commonGetTimeText(mTvTimeStart);
                        String strEndTime = PuretownTimeUtils.commonGetTimeText(mTvTimeEnd);
                        if (tv == mTvTimeEnd) {
                            if (!TextUtils.isEmpty(strStartTime) && Double.parseDouble(value) <= Double.parseDouble(strStartTime)) {
                                Toast.makeText(mContext, "结束时间应晚于开始时间", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        if (tv == mTvTimeStart) {
                            if (!TextUtils.isEmpty(strEndTime) && Double.parseDouble(value) >= Double.parseDouble(strEndTime)) {
                                Toast.makeText(mContext, "开始时间应早于结束时间", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        PuretownTimeUtils.commonSetTimeText(tv, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDismiss() {
                // Dismissal runs the cover fade again; since the show call left alpha at 1, this
                // fades it back out.
                startBackgroundAnim();
            }
        }, 2019, 2099, time, title);

        popWindow.setAnimationStyle(R.style.AnimBottom);
        popWindow.showPop(getWindow().getDecorView());
        // The cover alpha is 0 before the first show, so this fades the grey layer in behind the
        // popup.
        startBackgroundAnim();
    }


    /**
     * Launches this screen for a result; the caller receives the back_* extras set on save in
     * onClick.
     */
    public static void startActivityWithResult(Activity activity, int requestCode, boolean isWeekRe, String beginTime, String endTime, String repeat) {
        Intent it = new Intent(activity, PuretownTimeTwoActivity.class);
        it.putExtra(PURETOWM_TIME_WEEKRE_FLAG, isWeekRe);
        it.putExtra(PURETOWM_TIME_BEGIN, beginTime);
        it.putExtra(PURETOWM_TIME_END, endTime);
        it.putExtra(PURETOWM_TIME_REPEAT, repeat);

        activity.startActivityForResult(it, requestCode);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogX.d(TAG,"onActivityResult resultCode ="+  resultCode);
        // Only resultCode is checked, so any RESULT_OK delivery, such as the reply to
        // goTimingRepeat's request 100, updates the repeat state.
        switch (resultCode) {
            case RESULT_OK:
                if(data != null ){
                    mRepeat = data.getStringExtra("selected_position");
                    LogX.d(TAG,"mRepeat="+  mRepeat);
                    // Same reversed binary parse as getIntentData; an empty result keeps the
                    // previous mask while the label is still refreshed from the empty string.
                    if(!TextUtils.isEmpty(mRepeat)){
                        StringBuilder sb = new StringBuilder(mRepeat).reverse();
                        LogX.d(TAG,"sb.reverse()="+  sb);
                        mRepeatValue = Integer.valueOf(sb.toString(),2);
                        LogX.d(TAG,"mRepeatValue="+  mRepeatValue);
                    }
                    PuretownTimeUtils.setRepeatText(mTvTimeRepeat, mRepeat);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_time_begin:
                //选择开始时间
                showTimeChooseDialog(mTvTimeStart,"选择开始时间");
                break;
            case R.id.rl_time_end:
                //选择结束时间
                showTimeChooseDialog(mTvTimeEnd,"选择结束时间");
                break;
            case R.id.rl_repeat:
                //选择重复周期
                goTimingRepeat();
                break;
            case R.id.tv_confirm:
                //保存并返回
                Intent intent = new Intent();
                // The repeat keys are sent only in weekly mode. mRepeatValue starts from the repeat
                // string passed in and is updated in onActivityResult.
                if(mIsWeekRe){
                    intent.putExtra("back_repeat",PuretownTimeUtils.getTextViewTimeText(mTvTimeRepeat));
                    intent.putExtra("back_repeat_value",mRepeatValue);
                    LogX.e(TAG,"back_repeat="+mTvTimeRepeat.getText());
                    LogX.e(TAG,"back_repeat_value="+mRepeatValue);
                }
                // Start and end go back both as label text and as numeric values that
                // PuretownTimeUtils derives from the labels.
                intent.putExtra("back_start_time",PuretownTimeUtils.getTextViewTimeText(mTvTimeStart));
                intent.putExtra("back_end_time",PuretownTimeUtils.getTextViewTimeText(mTvTimeEnd));

                //开始时间
                intent.putExtra("back_start_time_value",PuretownTimeUtils.getTextViewTimeLong(mTvTimeStart));
                intent.putExtra("back_end_time_value",PuretownTimeUtils.getTextViewTimeLong(mTvTimeEnd));
                LogX.e(TAG,"startTime="+PuretownTimeUtils.getTextViewTimeText(mTvTimeStart));
                LogX.e(TAG,"endTime="+PuretownTimeUtils.getTextViewTimeText(mTvTimeEnd));
                LogX.e(TAG,"startTimeValue="+PuretownTimeUtils.getTextViewTimeLong(mTvTimeStart));
                LogX.e(TAG,"startTimeValue="+PuretownTimeUtils.getTextViewTimeLong(mTvTimeEnd));
                // Save is the only path in this class that sets a result before finishing.
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    /**
     * Passes the current pattern so the repeat screen can start from it; its reply arrives in
     * onActivityResult.
     */
    private void goTimingRepeat() {
        Intent intent = new Intent();
        intent.putExtra("selected_position",mRepeat);
        intent.setClass(this, PuretownTimeRepeatActivity.class);
        startActivityForResult(intent,100);
    }

    public void startBackgroundAnim() {
        // Chooses the direction from the current alpha: exactly 0 fades in from 0 to 1, any other
        // value fades out from 1 to 0, over 350 ms with a linear interpolator.
        if (mBlackCoverView.getAlpha() == 0f) {
            animator = ValueAnimator.ofFloat(0f, 1f);
        } else {
            animator = ValueAnimator.ofFloat(1f, 0f);
        }
        animator.setDuration(350);
        animator.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.interpolator.linear));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mBlackCoverView.setAlpha((float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

}
