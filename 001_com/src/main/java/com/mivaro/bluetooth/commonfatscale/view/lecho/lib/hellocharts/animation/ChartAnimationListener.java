/*
 * Callbacks fired when a chart animation begins and when it ends.
 */
package com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.animation;

/**
 * 图表动画监听器
 */
public interface ChartAnimationListener {

    public void onAnimationStarted();

    public void onAnimationFinished();
}
