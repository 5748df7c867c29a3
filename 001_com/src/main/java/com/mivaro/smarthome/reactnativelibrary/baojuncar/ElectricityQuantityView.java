/*
 * A composite gauge that inflates view_electricity_quantity and shows a battery percentage two
 * ways: as number text and as an animated half-circle, with remaining mileage as separate text.
 * setBatSoc converts the percentage to a target angle and starts a Handler-driven runnable. That
 * runnable moves SemicircleProgressView one degree every 10 ms toward the target. mCurrentDegree
 * and mFinalDegree are the state shared between setBatSoc and the runnable.
 */
package com.mivaro.smarthome.reactnativelibrary.baojuncar;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivaro.smarthome.reactnativelibrary.R;
import com.mivaro.smarthome.utils.FunctionUtils;

public class ElectricityQuantityView extends LinearLayout {
    private Context mContext;
    private SemicircleProgressView mSemicircleProgressView;
    private TextView mBatSocView;
    private TextView mRemainMileageView;

    public ElectricityQuantityView(Context context) {
        super(context);
        mContext = context;
        // Inflation must come before initView, because its findViewById calls look up children of
        // the inflated layout.
        InitViewConfig();
        initView();
    }

    public void InitViewConfig() {
        LayoutInflater.from(mContext).inflate(R.layout.view_electricity_quantity, this, true);
    }

    public void initView() {
        mSemicircleProgressView = findViewById(R.id.semicircle_progress_view);
        mBatSocView = findViewById(R.id.batSoc_view);
        mRemainMileageView = findViewById(R.id.remainMileage_view);
        Typeface baseFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Barlow-ExtraBoldItalic.ttf");
        mBatSocView.setTypeface(baseFont);
        mRemainMileageView.setTypeface(baseFont);
    }

    /**
     * The arc starts one degree past the full 180, so the first call animates down from the full
     * end. For example, 50% means stepping from 181 to 90: 91 steps, about 0.9 s at 10 ms each.
     */
    private int mCurrentDegree = 181;
    private int mFinalDegree = 180;

    public void setBatSoc(String batSoc) {
        float batSocValue = FunctionUtils.parseFloatByString(batSoc);
        mBatSocView.setText(String.valueOf(Math.round(batSocValue)));
        // Converts percent to degrees, capped at 180: 50 gives 90, 100 gives 180, and 120 gives
        // 216 then 180. There is no lower bound, so -10 gives -18. The text shows the rounded
        // percent, so 49.6 displays as 50.
        mFinalDegree = Math.min(Math.round(batSocValue * 180 / 100), 180);
        // The runnable steps toward the target in either direction and stops on exact equality.
        // mCurrentDegree is not reset, so a later call starts from where the previous one stopped.
        mHandler.postDelayed(mRunnable, 0);
    }

    public void setRemainMileage(String remainMileage) {
        mRemainMileageView.setText(remainMileage);
    }

    public ElectricityQuantityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        InitViewConfig();
        initView();
    }

    public ElectricityQuantityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        InitViewConfig();
        initView();
    }

    private static final int TIME_STEP = 10;
    private static final int DEGREE_STEP = 1;
    /**
     * Created with the constructing thread's Looper, so every animation step runs on that thread.
     */
    private Handler mHandler = new Handler();
    // 每次变化一度，直到到达目标角度
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCurrentDegree > mFinalDegree) {
                --mCurrentDegree;
            } else if (mCurrentDegree < mFinalDegree) {
                ++mCurrentDegree;
            }
            mSemicircleProgressView.setCurrentDegree(mCurrentDegree);
            if (mCurrentDegree == mFinalDegree) {
                // Clearing every pending post on mHandler ends the animation; setCurrentDegree has
                // already drawn the final angle.
                mHandler.removeCallbacksAndMessages(null);
                return;
            }
            mHandler.postDelayed(this, TIME_STEP);
        }
    };
}
