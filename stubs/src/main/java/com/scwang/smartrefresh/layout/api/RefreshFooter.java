// Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh, not served): RefreshFooter.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/** The view below the content that shows the pull-up and the loading of more. */
public interface RefreshFooter {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    void onStartAnimator(RefreshLayout layout, int height, int extendHeight);

    /** Returns the delay in milliseconds before the footer closes. */
    int onFinish(RefreshLayout layout, boolean success);

    void onPullingUp(float percent, int offset, int footerHeight, int extendHeight);

    void onPullReleasing(float percent, int offset, int footerHeight, int extendHeight);

    /** Shows that all data is loaded; returns whether the footer supports that. */
    boolean setLoadmoreFinished(boolean finished);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
