/*
 * Lets the user pick a start time, an end time and, in the periodic mode, a repeat setting, then
 * hands them back to the caller as activity result extras. A boolean extra chooses between two
 * modes: hour-minute pickers with a repeat row, or full date-time pickers without one. onCreate
 * reads the extras into fields, fills the text views through PuretownTimeUtils, and registers
 * click handlers. Each time row opens a bottom popup while a black cover view fades in; the cover
 * fades back out when the popup is dismissed. The repeat row opens PuretownTimeRepeatActivity, and
 * its result updates mRepeat. Confirm returns the shown values; the back button asks for
 * confirmation when they differ from the values passed in.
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
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.StringUtil;

public class PuretownTimeActivity extends PuretownBaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys, shared between startActivityWithResult, which writes them, and
     * getIntentData, which reads them back.
     */
    private static final String PURETOWM_TIME_BEGIN = "puretown_time_begin";
    private static final String PURETOWM_TIME_END = "puretown_time_end";
    private static final String PURETOWM_TIME_REPEAT = "puretown_time_repeat";
    private static final String PURETOWM_TIME_WEEKRE_FLAG = "puretown_time_isWeekRe";
    public static final int REQUEST_CODE_PURETOWN_TIME = 17;
    public static final int REQUEST_CODE_PURETOWN_TIME_WEEKRE = 18;

    private String mTitle;
    private String mStartTime;
    private String mEndTime;
    private String mRepeat;
    private TextView mTvTimeStart;
    private TextView mTvTimeEnd;
    private TextView mTvTimeRepeat;
    private RelativeLayout mRlStart;
    private RelativeLayout mRlEnd;
    private RelativeLayout mRlRepeat;
    private TextView mTvConfirm;
    /**
     * Set once from the intent and read by every branch below: true selects hour-minute pickers
     * plus the repeat row, false selects date-time pickers.
     */
    private boolean mIsWeekRe;
    /**
     * Holds the most recent cover fade; both dialog methods check it so a new popup cannot open
     * while a fade is still running.
     */
    private ValueAnimator animator;
    private View mBlackCoverView;

    private void getIntentData() {
        // Defaults to false, so a caller that omits the flag gets the date-time mode.
        mIsWeekRe = getIntent().getBooleanExtra(PURETOWM_TIME_WEEKRE_FLAG, false);
        if (mIsWeekRe) {
            mTitle = "周期性密码";
        } else {
            mTitle = "自定义时间";
        }
        // These may be null when the caller passes nothing; the text setters and sameText receive
        // them as they are.
        mStartTime = getIntent().getStringExtra(PURETOWM_TIME_BEGIN);
        mEndTime = getIntent().getStringExtra(PURETOWM_TIME_END);
        mRepeat = getIntent().getStringExtra(PURETOWM_TIME_REPEAT);
    }

    private void initView() {
        displayBackBtn(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps on back are ignored here, so only one finish or one dialog
                // can follow.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                // Closes without a prompt only when the picked values equal the values passed
                // in. Any difference asks for confirmation first.
                String shownStart = mIsWeekRe ? PuretownTimeUtils.getHourMinuteText(mTvTimeStart)
                        : PuretownTimeUtils.commonGetTimeText(mTvTimeStart);
                String shownEnd = mIsWeekRe ? PuretownTimeUtils.getHourMinuteText(mTvTimeEnd)
                        : PuretownTimeUtils.commonGetTimeText(mTvTimeEnd);
                // The repeat part is compared only in periodic mode. It compares the original
                // extra with mRepeat, which onActivityResult may have replaced.
                boolean timeUnchanged = sameText(mStartTime, shownStart)
                        && sameText(mEndTime, shownEnd)
                        && (!mIsWeekRe || sameText(getIntent().getStringExtra(PURETOWM_TIME_REPEAT), mRepeat));
                if (timeUnchanged) {
                    finish();
                } else {
                    showCommonBackDialog();
                }
            }
        });
        setSubPageTitle(mTitle);

        mBlackCoverView = findViewById(R.id.cover_view);
        mRlStart = findViewById(R.id.rl_time_begin);
        mRlEnd = findViewById(R.id.rl_time_end);
        mRlRepeat = findViewById(R.id.rl_repeat);
        mTvTimeStart = findViewById(R.id.tv_time_begin);
        mTvTimeEnd = findViewById(R.id.tv_time_end);
        mTvTimeRepeat = findViewById(R.id.tv_repeat);
        mTvConfirm = findViewById(R.id.tv_confirm);

        // The mode decides which formatter fills the time views, and it must match the getter used
        // later on back and on confirm.
        if (mIsWeekRe) {
            PuretownTimeUtils.setRepeatText(mTvTimeRepeat, mRepeat);
            PuretownTimeUtils.setHourMinuteText(mTvTimeStart, mStartTime);
            PuretownTimeUtils.setHourMinuteText(mTvTimeEnd, mEndTime);
        } else {
            PuretownTimeUtils.commonSetTimeText(mTvTimeStart, mStartTime);
            PuretownTimeUtils.commonSetTimeText(mTvTimeEnd, mEndTime);
        }
        // Sets the initial Confirm state before any watcher exists, because setting text above
        // does not run the watcher yet.
        if (mIsWeekRe) {
            String sTimeStart = mTvTimeStart.getText().toString();
            String sTimeEnd = mTvTimeEnd.getText().toString();
            String sRepeat = mTvTimeRepeat.getText().toString();
            if (TextUtils.isEmpty(sTimeStart) || TextUtils.isEmpty(sTimeEnd) || TextUtils.isEmpty(sRepeat)) {
                mTvConfirm.setAlpha(0.4f);
                mTvConfirm.setEnabled(false);
            } else {
                mTvConfirm.setAlpha(1.0f);
                mTvConfirm.setEnabled(true);
            }
        } else {
            String sTimeStart = mTvTimeStart.getText().toString();
            String sTimeEnd = mTvTimeEnd.getText().toString();
            if (TextUtils.isEmpty(sTimeStart) || TextUtils.isEmpty(sTimeEnd)) {
                mTvConfirm.setAlpha(0.4f);
                mTvConfirm.setEnabled(false);
            } else {
                mTvConfirm.setAlpha(1.0f);
                mTvConfirm.setEnabled(true);
            }
        }

        // Repeats the check above after every text change: Confirm is dimmed to 0.4 alpha and
        // disabled while a required field is empty. The repeat text is required only in periodic
        // mode.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mIsWeekRe) {
                    String sTimeStart = mTvTimeStart.getText().toString();
                    String sTimeEnd = mTvTimeEnd.getText().toString();
                    String sRepeat = mTvTimeRepeat.getText().toString();
                    if (TextUtils.isEmpty(sTimeStart) || TextUtils.isEmpty(sTimeEnd) || TextUtils.isEmpty(sRepeat)) {
                        mTvConfirm.setAlpha(0.4f);
                        mTvConfirm.setEnabled(false);
                    } else {
                        mTvConfirm.setAlpha(1.0f);
                        mTvConfirm.setEnabled(true);
                    }
                } else {
                    String sTimeStart = mTvTimeStart.getText().toString();
                    String sTimeEnd = mTvTimeEnd.getText().toString();
                    if (TextUtils.isEmpty(sTimeStart) || TextUtils.isEmpty(sTimeEnd)) {
                        mTvConfirm.setAlpha(0.4f);
                        mTvConfirm.setEnabled(false);
                    } else {
                        mTvConfirm.setAlpha(1.0f);
                        mTvConfirm.setEnabled(true);
                    }
                }
            }
        };
        if (mIsWeekRe) {
            mRlRepeat.setVisibility(View.VISIBLE);
            // The watcher is added to the repeat view only in periodic mode. The start and end
            // views get it in both modes.
            mTvTimeRepeat.addTextChangedListener(textWatcher);
        } else {
            mRlRepeat.setVisibility(View.GONE);
        }
        mTvTimeStart.addTextChangedListener(textWatcher);
        mTvTimeEnd.addTextChangedListener(textWatcher);
    }

    /**
     * Null and empty count as equal, so an absent extra matches a blank view. Otherwise this is an
     * exact string comparison, for example "0930" does not equal "930".
     */
    private static boolean sameText(String a, String b) {
        return TextUtils.isEmpty(a) ? TextUtils.isEmpty(b) : a.equals(b);
    }

    private void setListeners() {
        mRlStart.setOnClickListener(this);
        mRlEnd.setOnClickListener(this);
        mRlRepeat.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * Caller entry point. On confirm, the caller receives "back_start_time" and "back_end_time",
     * plus "back_repeat" in periodic mode, under the requestCode it passed.
     */
    public static void startActivityWithResult(Activity activity, int requestCode, boolean isWeekRe,
                                               String startTime, String endTime, String repeat) {
        Intent intent = new Intent(activity, PuretownTimeActivity.class);
        intent.putExtra(PURETOWM_TIME_WEEKRE_FLAG, isWeekRe);
        intent.putExtra(PURETOWM_TIME_BEGIN, startTime);
        intent.putExtra(PURETOWM_TIME_END, endTime);
        intent.putExtra(PURETOWM_TIME_REPEAT, repeat);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked: any OK result that carries data is taken as the repeat
        // choice from its "selected_position" extra.
        if (resultCode == RESULT_OK && data != null) {
            // Replacing mRepeat changes both what Confirm returns and whether back counts as
            // unchanged.
            mRepeat = data.getStringExtra("selected_position");
            PuretownTimeUtils.setRepeatText(mTvTimeRepeat, mRepeat);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_time_begin) {
            if (mIsWeekRe) {
                showHourMinuteDialog(mTvTimeStart, "选择开始时间");
            } else {
                showTimeChooseDialog(mTvTimeStart, "选择开始时间");
            }
        } else if (id == R.id.rl_time_end) {
            if (mIsWeekRe) {
                showHourMinuteDialog(mTvTimeEnd, "选择结束时间");
            } else {
                showTimeChooseDialog(mTvTimeEnd, "选择结束时间");
            }
        } else if (id == R.id.rl_repeat) {
            goTimingRepeat();
        } else if (id == R.id.tv_confirm) {
            // Confirm is enabled only once the required fields are non-empty. The values sent back
            // are read from the views, not from the original extras.
            Intent intent = new Intent();
            if (mIsWeekRe) {
                intent.putExtra("back_repeat", mRepeat);//返回周期性密码的 重复时间
                intent.putExtra("back_start_time", PuretownTimeUtils.getHourMinuteText(mTvTimeStart));
                intent.putExtra("back_end_time", PuretownTimeUtils.getHourMinuteText(mTvTimeEnd));
            } else {
                intent.putExtra("back_start_time", PuretownTimeUtils.commonGetTimeText(mTvTimeStart));
                intent.putExtra("back_end_time", PuretownTimeUtils.commonGetTimeText(mTvTimeEnd));
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void showHourMinuteDialog(TextView textView, String title) {
        // Returns without opening anything while the cover fade is running, which also keeps a
        // second popup from stacking during the open animation.
        if (animator != null && animator.isRunning()) {
            return;
        }
        // 初始化时间
        String sTime = PuretownTimeUtils.getHourMinuteText(textView);

        // An empty view starts the picker at the current time, formatted from the millisecond
        // string with the "HHmm" pattern.
        if (TextUtils.isEmpty(sTime))
            sTime = PuretownTimeUtils.getStrTime(String.valueOf(System.currentTimeMillis()), "HHmm");

        PuretownHourMinutePopWindow popWindow = new PuretownHourMinutePopWindow(
                PuretownTimeActivity.this, new PuretownHourMinutePopWindow.TimeChooseClickListener() {
            @Override
            public void sureClick(String time) {
                if (!StringUtil.isBlank(time)) {
                    try {
                        String sStartTime = PuretownTimeUtils.getHourMinuteText(mTvTimeStart);
                        String sEndTime = PuretownTimeUtils.getHourMinuteText(mTvTimeEnd);
                        // Start and end are compared as numbers through Double.parseDouble. An end
                        // at or before the start is rejected, as is a start at or after the end,
                        // for example end "0900" against start "0900". A rejected pick shows a
                        // toast and leaves the view as it was.
                        if (textView == mTvTimeEnd && !TextUtils.isEmpty(sStartTime)
                                && Double.parseDouble(time) <= Double.parseDouble(sStartTime)) {
                            Toast.makeText(mContext, "结束时间应晚于开始时间", Toast.LENGTH_SHORT).show();
                        } else if (textView == mTvTimeStart && !TextUtils.isEmpty(sEndTime)
                                && Double.parseDouble(time) >= Double.parseDouble(sEndTime)) {
                            Toast.makeText(mContext, "开始时间应早于结束时间", Toast.LENGTH_SHORT).show();
                        } else {
                            PuretownTimeUtils.setHourMinuteText(textView, time);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDismiss() {
                // Dismiss runs the toggle again; the cover is fully shown by then, so this fades
                // it out.
                startBackgroundAnim();
            }
        }, sTime, title);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        popWindow.showPop(getWindow().getDecorView());
        // Starts the cover fade as the popup appears. Combined with onDismiss, each popup causes
        // exactly two toggles.
        startBackgroundAnim();

    }

    private void showTimeChooseDialog(TextView textView, String title) {
        // Same guard and flow as showHourMinuteDialog, but using the full date-time formatter and
        // popup.
        if (animator != null && animator.isRunning()) {
            return;
        }
        // 初始化时间
        String sTime = PuretownTimeUtils.commonGetTimeText(textView);
        // With no current value the picker opens at now, formatted as "yyyyMMddHHmm".
        if (TextUtils.isEmpty(sTime))
            sTime = PuretownTimeUtils.getStrTime(String.valueOf(System.currentTimeMillis()), "yyyyMMddHHmm");

        PuretownTimeChoosePopWindow popWindow = new PuretownTimeChoosePopWindow(
                PuretownTimeActivity.this, new PuretownTimeChoosePopWindow.TimeChooseClickListener() {
            @Override
            public void sureClick(String time) {
                if (!StringUtil.isBlank(time)) {
                    try {
                        String sStartTime = PuretownTimeUtils.commonGetTimeText(mTvTimeStart);
                        String sEndTime = PuretownTimeUtils.commonGetTimeText(mTvTimeEnd);
                        // The same numeric bounds check as the hour-minute case, applied to the
                        // date-time strings. For example, with start "201912311800", picking end
                        // "201912311730" parses smaller, so the end is rejected.
                        if (textView == mTvTimeEnd && !TextUtils.isEmpty(sStartTime)
                                && Double.parseDouble(time) <= Double.parseDouble(sStartTime)) {
                            Toast.makeText(mContext, "结束时间应晚于开始时间", Toast.LENGTH_SHORT).show();
                        } else if (textView == mTvTimeStart && !TextUtils.isEmpty(sEndTime)
                                && Double.parseDouble(time) >= Double.parseDouble(sEndTime)) {
                            Toast.makeText(mContext, "开始时间应早于结束时间", Toast.LENGTH_SHORT).show();
                        } else {
                            PuretownTimeUtils.commonSetTimeText(textView, time);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDismiss() {
                startBackgroundAnim();
            }
        }, 2019, 2099, sTime, title);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        popWindow.showPop(getWindow().getDecorView());
        startBackgroundAnim();

    }

    private void goTimingRepeat() {
        Intent intent = new Intent();
        // Passes the current repeat value so the repeat screen can show it; the result returns
        // under the same "selected_position" key.
        intent.putExtra("selected_position", mRepeat);
        intent.setClass(this, PuretownTimeRepeatActivity.class);
        // Request code 100 is started here, but onActivityResult does not compare codes when it
        // reads the result.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puretown_time);
        // Order matters: initView reads mIsWeekRe, mTitle and the time strings set here, and
        // setListeners needs the views that initView finds.
        getIntentData();
        initView();
        setListeners();
    }

    /**
     * Toggles the cover view's alpha over 350 ms with a linear interpolator. Only an alpha of
     * exactly 0 fades in; any other value, including one left mid-fade, restarts from 1 and fades
     * to 0.
     */
    public void startBackgroundAnim() {
        if (mBlackCoverView.getAlpha() == 0)
            animator = ValueAnimator.ofFloat(0f, 1f);
        else
            animator = ValueAnimator.ofFloat(1f, 0f);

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
