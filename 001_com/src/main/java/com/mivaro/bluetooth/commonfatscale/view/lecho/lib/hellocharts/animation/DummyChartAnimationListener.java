/*
 * A listener whose callbacks do nothing, for places that require a listener but need no reaction.
 */
package com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.animation;

/**
 * Dummy implementation of ChartAnimationListener.
 */
public class DummyChartAnimationListener implements ChartAnimationListener {

    @Override
    public void onAnimationStarted() {

    }

    @Override
    public void onAnimationFinished() {

    }
}
