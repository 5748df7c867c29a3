/*
 * Custom view for recording a voice message: one start/stop button cycles a RecordShowView through
 * its load states, while an arc animation shows elapsed recording time. startRecord maps the
 * current state to one of the set*View methods, which swap button text and panel visibility,
 * manage the two animators, and notify RecordResultCallback. mCurrentAngle is shared between the
 * forward animation, which writes it, and the back animation, which rewinds from it. Each
 * RecordResultCallback call is made without a null check, so setRecordResultCallback must run
 * before any click or any call to setEndRecordView, setStartRecordView or setRevRecordView.
 */
package com.mivaro.biucamera.main.ui.setting.voicemessage.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.view.RecordShowView;

public class RecordGroupView extends RelativeLayout{
    private RecordShowView mRecordShowView;
    /**
     * 20 000 ms for a full 0–360 sweep, so the arc grows 18 degrees per second; after 5 s it
     * reaches 90.
     */
    private final int mDuration = 20 * 1000;
    private ValueAnimator mValueAnimator;
    private ValueAnimator mBackValueAnimator;
    private Context mContext;
    private RelativeLayout mRlVoiceStart;
    private TextView mTvVoiceStart;
    private LinearLayout mLlPlayContainer;
    private RecordResultCallback mRecordResultCallback;
    private LinearLayout mLlListenrContainer;
    private View mView;

    public RecordGroupView(Context context) {
        this(context, null);
    }

    public RecordGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initLayout();
    }

    private void initLayout() {
        // Passing this as parent with attach false builds layout params for this RelativeLayout,
        // and addView then attaches the inflated root exactly once.
        mView = LayoutInflater.from(mContext).inflate(R.layout.biucamera_view_voice_message_layout, this,false);
        addView(mView);
        mRecordShowView = (RecordShowView) mView.findViewById(R.id.rsv_state);
        mRlVoiceStart = (RelativeLayout) mView.findViewById(R.id.rlVoiceMessageStart);
        mTvVoiceStart = (TextView) mView.findViewById(R.id.tvVoiceMessageStart);
        mLlPlayContainer = (LinearLayout) mView.findViewById(R.id.llPlayContainer);
        RelativeLayout rlPhoneListener = (RelativeLayout) mView.findViewById(R.id.rlPhoneListener);
        RelativeLayout rlCameraListener = (RelativeLayout) mView.findViewById(R.id.rlCameraListenr);
        mLlListenrContainer = (LinearLayout) mView.findViewById(R.id.llListenrContainer);

        // Initial look: progress view at zero in NO_START, with the play and listen panels hidden
        // until a recording ends.
        mRecordShowView.setVisibility(VISIBLE);
        mRecordShowView.setLoadState(RecordShowView.LoadState.NO_START);
        mRecordShowView.setAngle(0, 0);
        mLlPlayContainer.setVisibility(GONE);
        mLlListenrContainer.setVisibility(GONE);

        mRlVoiceStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startRecord();
            }
        });
        // The phone and camera listen buttons forward straight to the callback; their container is
        // visible only after a recording reaches END.
        rlPhoneListener.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecordResultCallback.onPhoneListening();
            }
        });
        rlCameraListener.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecordResultCallback.onCameraListening();
            }
        });

    }

    /**
     * Click cycle: NO_START or INTERRUPT starts recording (LOADING), LOADING ends it (END), END
     * resets to NO_START. Reaching 360 degrees changes no state here, so the view stays LOADING
     * until a click or setEndRecordView.
     */
    private void startRecord() {
        if (mRecordShowView.getLoadState() == RecordShowView.LoadState.NO_START){
            setStartRecordView();
        }else if (mRecordShowView.getLoadState() == RecordShowView.LoadState.LOADING){
            setEndRecordView();
        }else if (mRecordShowView.getLoadState() == RecordShowView.LoadState.INTERRUPT){
            setStartRecordView();
        }else if (mRecordShowView.getLoadState() == RecordShowView.LoadState.END){
            setRevRecordView();
        }
    }

    /**
     * Last angle written by the forward animator; backAnim rewinds the arc from here.
     */
    private int mCurrentAngle = 0;
    public void backAnim() {
        mRecordShowView.setVisibility(VISIBLE);
        // Rewinds over 500 ms from the saved angle to 0; for example, interrupted after 7 s at 126
        // degrees, the arc shrinks back to 0. The listener zeroes mCurrentAngle so a second rewind
        // starts from 0.
        mBackValueAnimator = ValueAnimator.ofInt(mCurrentAngle, 0);
        mBackValueAnimator.setDuration(500);
        mBackValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentAngle = 0;
                int value = (int) animation.getAnimatedValue();
                mRecordShowView.setAngle(0,value);
                mRecordShowView.postInvalidate();
            }
        });
        mBackValueAnimator.setInterpolator(new LinearInterpolator());
        mBackValueAnimator.start();
    }

    public void startAnim() {
        mRecordShowView.setVisibility(VISIBLE);
        // Each call builds a new animator starting at 0, so a restart never resumes from an
        // earlier angle.
        mValueAnimator = ValueAnimator.ofInt(0,360);
        mValueAnimator.setDuration(mDuration);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentAngle = (int) animation.getAnimatedValue();
                mRecordShowView.setAngle(0,mCurrentAngle);
                mRecordShowView.postInvalidate();
            }
        });
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.start();
    }

    public RecordShowView.LoadState getLoadState() {
        return mRecordShowView.getLoadState();
    }

    /**
     * The progress view is hidden here. The forward animator is cancelled.
     */
    public void setEndRecordView() {
        // Unlike an interrupt, the arc is not rewound and the animator is cancelled even when
        // already finished; END makes the next click call setRevRecordView.
        mTvVoiceStart.setText("重录");
        mRecordShowView.setVisibility(GONE);
        mLlPlayContainer.setVisibility(VISIBLE);
        mLlListenrContainer.setVisibility(VISIBLE);
        mRecordShowView.setLoadState(RecordShowView.LoadState.END);
        if (mValueAnimator != null){
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
        mRecordResultCallback.onEndRecord();
    }

    public void setInterruptRecordView() {
        mTvVoiceStart.setText("重录");
        mRecordShowView.setVisibility(VISIBLE);
        mLlPlayContainer.setVisibility(GONE);
        mLlListenrContainer.setVisibility(GONE);
        // INTERRUPT keeps the progress view visible so the rewind can be seen, and no callback is
        // fired for this transition.
        mRecordShowView.setLoadState(RecordShowView.LoadState.INTERRUPT);
        // Only a running forward animator is stopped. Clearing the reference makes startAnim build a
        // fresh one.
        if (mValueAnimator != null && mValueAnimator.isRunning()){
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
        backAnim();
    }

    public void setRecordResultCallback(RecordResultCallback recordResultCallback) {
        this.mRecordResultCallback = recordResultCallback;
    }

    public void setStartRecordView() {
        mRecordShowView.setVisibility(VISIBLE);
        mLlPlayContainer.setVisibility(GONE);
        mLlListenrContainer.setVisibility(GONE);
        mRecordShowView.setLoadState(RecordShowView.LoadState.LOADING);
        mTvVoiceStart.setText("结束");
        // end() jumps a running rewind to its final value of 0 before the new forward sweep
        // starts, so both animators never update the arc at the same time.
        if (mBackValueAnimator != null && mBackValueAnimator.isRunning()){
            mBackValueAnimator.end();
            mBackValueAnimator = null;
        }
        startAnim();
        mRecordResultCallback.onStartRecord();
    }

    /**
     * Returns to the initial NO_START look without touching the animators, so the next click goes
     * through setStartRecordView and begins a fresh sweep from 0.
     */
    public void setRevRecordView() {
        mRecordShowView.setVisibility(VISIBLE);
        mLlPlayContainer.setVisibility(GONE);
        mLlListenrContainer.setVisibility(GONE);
        mRecordShowView.setLoadState(RecordShowView.LoadState.NO_START);
        mTvVoiceStart.setText("开始");
        mRecordResultCallback.onRevStartRecord();
    }
}
