/*
 * Configures night mode: a switch plus start and end times, all kept in the NightModeSwitch
 * singleton. The switch shows or hides the time rows and posts a NightModeEvent on EventBus. Each
 * time row opens a ChioseTimeWheelView popup, and a confirmed time is saved and triggers a new
 * event. sendEventBus sets the event's flag from DateUtil.isInInterval. startBackgroundAnim fades
 * a cover view in when a picker opens and out when it is dismissed.
 */
package com.mivaro.smarthome.mytabmodule.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.event.hometab.NightModeEvent;
import com.mivaro.smarthome.mytabmodule.R;
import com.mivaro.smarthome.mytabmodule.view.ChioseTimeWheelView;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.NightModeSwitch;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/mytabmodule/app/NightModeActivity")
public class NightModeActivity extends MyBaseActivity {
    private RelativeLayout mNightModeLayout;
    private ImageView mNightModeImage;
    private RelativeLayout mStartTimeLayout;
    private RelativeLayout mEndTimeLayout;
    private TextView mStartTime;
    private TextView mEndTime;
    private LinearLayout mStartEndLayout;
    private View mBlackCoverView;
    /**
     * Replaced with a new animator on every startBackgroundAnim call.
     */
    private ValueAnimator animator;
    /**
     * Shared by both pickers; each click overwrites it with that picker's heading before building
     * the popup.
     */
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.mytabmodule_activity_night_mode);
        displayBackBtn(this);
        setSubPageTitle("夜间模式");
        initView();
        clickEvent();
    }

    private void initView() {
        mBlackCoverView = findViewById(R.id.alpha_view);
        mNightModeLayout = findViewById(R.id.night_mode_layout);
        mNightModeImage = findViewById(R.id.night_mode_switch_image);
        mStartTimeLayout = findViewById(R.id.start_time_layout);
        mEndTimeLayout = findViewById(R.id.end_time_layout);
        mStartTime = findViewById(R.id.tv_start_time);
        // Times are shown as stored, and the pickers later open at this displayed text.
        mStartTime.setText(NightModeSwitch.getInstance().getStartTime());
        mEndTime = findViewById(R.id.tv_end_time);
        mEndTime.setText(NightModeSwitch.getInstance().getEndTime());
        mStartEndLayout = findViewById(R.id.start_end_layout);
        // The time rows are visible only while night mode is on.
        if (NightModeSwitch.getInstance().isOpenNightMode()) {
            mNightModeImage.setImageResource(R.drawable.tabmodule_switch_open);
            mStartEndLayout.setVisibility(View.VISIBLE);
        } else {
            mStartEndLayout.setVisibility(View.GONE);
            mNightModeImage.setImageResource(R.drawable.tabmodule_switch_close);
        }
    }

    private void clickEvent() {
        mNightModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The times are read before the flag changes.
                String startTime = NightModeSwitch.getInstance().getStartTime();
                String endTime = NightModeSwitch.getInstance().getEndTime();
                // Turning off always posts false. Turning on posts whatever sendEventBus decides
                // for the stored times, so switching on outside the interval still posts false.
                if (NightModeSwitch.getInstance().isOpenNightMode()) {
                    //关闭这个功能
                    NightModeSwitch.getInstance().setOpenNightMode(false);
                    mStartEndLayout.setVisibility(View.GONE);
                    mNightModeImage.setImageResource(R.drawable.tabmodule_switch_close);
                    EventBus.getDefault().post(new NightModeEvent(false));
                } else {
                    //开启这个功能
                    NightModeSwitch.getInstance().setOpenNightMode(true);
                    mNightModeImage.setImageResource(R.drawable.tabmodule_switch_open);
                    mStartEndLayout.setVisibility(View.VISIBLE);
                    sendEventBus(startTime, endTime);
                }
            }
        });

        mStartTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title = getResources().getString(R.string.mytabmodule_start_time);
                // The picker opens at the currently displayed start time, trimmed.
                String startTime = mStartTime.getText().toString().trim();

                ChioseTimeWheelView chioseTimeWheelView = new ChioseTimeWheelView(NightModeActivity.this, startTime, title, new ChioseTimeWheelView.OnClickListener() {
                    @Override
                    public void onConfirm(String value) {
                        // Blank values are ignored. A start equal to the stored end time is
                        // refused with a toast and nothing is saved, so this picker cannot make
                        // the two equal. Otherwise the label, the stored value and the event are
                        // updated in that order.
                        if (!StringUtil.isBlank(value)) {
                            if (value.equals(NightModeSwitch.getInstance().getEndTime())) {
                                ToastUtil.showToast(NightModeActivity.this,getResources().getString(R.string.mytabmodule_start_end_time),Toast.LENGTH_SHORT);
                                return;
                            }
                            mStartTime.setText(value);
                            NightModeSwitch.getInstance().saveStartTime(value);
                            sendEventBus(value, NightModeSwitch.getInstance().getEndTime());
                        }
                    }

                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onDismiss() {
                        startBackgroundAnim();
                    }
                });
                chioseTimeWheelView.setAnimationStyle(R.style.AnimBottom);
                chioseTimeWheelView.showPop(NightModeActivity.this.getWindow().getDecorView(), NightModeActivity.this);
                // This call fades the cover in as the popup shows, and the call in onDismiss fades
                // it back out.
                startBackgroundAnim();
            }
        });

        mEndTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the start row with roles swapped: the picker opens at the displayed end
                // time.
                title = getResources().getString(R.string.mytabmodule_end_time);
                String endTime = mEndTime.getText().toString().trim();

                ChioseTimeWheelView chioseTimeWheelView = new ChioseTimeWheelView(NightModeActivity.this, endTime, title, new ChioseTimeWheelView.OnClickListener() {
                    @Override
                    public void onConfirm(String value) {
                        if (!StringUtil.isBlank(value)) {
                            // An end equal to the stored start is refused. A new end is sent
                            // together with the stored start.
                            if (value.equals(NightModeSwitch.getInstance().getStartTime())) {
                                ToastUtil.showToast(NightModeActivity.this,getResources().getString(R.string.mytabmodule_start_end_time),Toast.LENGTH_SHORT);
                                return;
                            }
                            mEndTime.setText(value);
                            NightModeSwitch.getInstance().saveEndTime(value);
                            sendEventBus(NightModeSwitch.getInstance().getStartTime(), value);
                        }
                    }

                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {
                        startBackgroundAnim();
                    }
                });
                chioseTimeWheelView.setAnimationStyle(R.style.AnimBottom);
                chioseTimeWheelView.showPop(NightModeActivity.this.getWindow().getDecorView(), NightModeActivity.this);
                // Same pairing as the start picker: fade in now, fade out on dismiss.
                startBackgroundAnim();
            }
        });
    }

    private void sendEventBus(String startTime, String endTime) {
        // Listeners receive only a flag, not the times. It is true when DateUtil.isInInterval
        // accepts the pair, and false otherwise.
        if (DateUtil.isInInterval(startTime, endTime)) {
            EventBus.getDefault().post(new NightModeEvent(true));
        } else {
            EventBus.getDefault().post(new NightModeEvent(false));
        }
    }

    public void startBackgroundAnim() {
        // The direction comes from the current alpha. Exactly 0 fades in from 0 to 1. Any other
        // value fades out from 1 to 0, so a call at alpha 0.5 jumps to 1 and then fades down.
        if (mBlackCoverView.getAlpha() == 0) {
            animator = ValueAnimator.ofFloat(0, 1f);
        } else {
            animator = ValueAnimator.ofFloat(1f, 0);
        }
        // Runs for 350 ms at a linear rate, and each frame copies the animated value into the
        // cover's alpha.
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
