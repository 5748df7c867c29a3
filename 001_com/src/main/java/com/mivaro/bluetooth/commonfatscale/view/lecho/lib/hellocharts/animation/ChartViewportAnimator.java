package com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.animation;

import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.model.Viewport;

/**
 * 图表视图的窗口接口
 */
public interface ChartViewportAnimator {
    /**
     * 较快的动画时间
     */
    public static final int FAST_ANIMATION_DURATION = 300;

    /**
     * 开始默认的动画
     */
    public void startAnimation(Viewport startViewport, Viewport targetViewport);

    /**
     * 开始自定义的动画
     */
    public void startAnimation(Viewport startViewport, Viewport targetViewport, long duration);

    /**
     * 停止动画
     */
    public void cancelAnimation();

    /**
     * 是否已经开始动画了
     */
    public boolean isAnimationStarted();

    /**
     * 设置一个图表的监听器
     */
    public void setChartAnimationListener(ChartAnimationListener listener);
}
