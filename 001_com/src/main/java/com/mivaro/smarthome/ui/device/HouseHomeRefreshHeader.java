/*
 * Supplies a custom pull-to-refresh header for the SmartRefreshLayout library: an inflated layout
 * whose image spins while a refresh runs. The constructors chain down to the three-argument one,
 * which inflates the layout and builds a single reusable rotation. The library calls
 * onStartAnimator to start the spin and onFinish to stop it. The drag and colour callbacks do
 * nothing, so the header does not react to pull distance.
 */
package com.mivaro.smarthome.ui.device;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.mivaro.smarthome.R;

public class HouseHomeRefreshHeader extends LinearLayout implements RefreshHeader {
    private ImageView mRefreshProgressView;
    private Animation mRefreshAnimation;

    public HouseHomeRefreshHeader(Context context) {
        this(context, null);
    }

    public HouseHomeRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated into this view before findViewById can find the image, and the
     * animation is built once here and reused for every refresh.
     */
    public HouseHomeRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_house_home_refresh_header, this);
        mRefreshProgressView = (ImageView) findViewById(R.id.pull_to_refresh_image);
        creatRefreshAnimation();
    }

    private void creatRefreshAnimation() {
        // Rotates 0 to 360 degrees around the image's own centre (0.5 of its width and height), so
        // it turns in place rather than orbiting a corner.
        mRefreshAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRefreshAnimation.setInterpolator(new LinearInterpolator());
        // With the linear interpolator and 1000 ms per cycle, the image turns at a steady one
        // revolution per second.
        mRefreshAnimation.setDuration(1000);
        // Repeats forever, so the spin only stops when clearRefreshAnimation runs from onFinish.
        mRefreshAnimation.setRepeatCount(Animation.INFINITE);
        mRefreshAnimation.setRepeatMode(Animation.RESTART);
    }

    private void startRefreshAnimation() {
        mRefreshProgressView.startAnimation(mRefreshAnimation);
    }

    private void clearRefreshAnimation() {
        mRefreshProgressView.clearAnimation();
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header slide down with the content instead of staying fixed behind
        // it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        // Called by the refresh layout when the header starts its refreshing animation, so the
        // spin matches the Refreshing phase.
        startRefreshAnimation();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        clearRefreshAnimation();
        // The value is how many milliseconds the layout waits before closing the header, so 0
        // closes it as soon as the spin is cleared.
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
                break;
            case PullDownToRefresh:
                break;
            case Refreshing:
                break;
        }
    }


}
