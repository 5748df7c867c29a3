/*
 * Animates a pie chart's rotation from a start angle to a target angle, with cancel, a running
 * check and a start/finish listener.
 */
package com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.animation;

public interface PieChartRotationAnimator {

    public static final int FAST_ANIMATION_DURATION = 200;

    public void startAnimation(float startAngle, float targetAngle);

    public void cancelAnimation();

    public boolean isAnimationStarted();

    public void setChartAnimationListener(ChartAnimationListener listener);
}
