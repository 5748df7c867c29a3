package com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.animation;

/**
 * 图表的动画
 */
public interface ChartDataAnimator {
    /**
     * 默认的动画时间
     */
    public static final long DEFAULT_ANIMATION_DURATION = 500;

    /**
     * 开始动画
     */
    public void startAnimation(long duration);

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
