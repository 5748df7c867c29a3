/*
 * Reduces an AppBarLayout's vertical offset to expanded, collapsed or idle and calls
 * onStateChanged only when that state differs from the last one. Offset 0 is expanded, an absolute
 * offset of at least the total scroll range is collapsed, and anything between is idle.
 */
package com.mivaro.smarthome.topicmodule.listener;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout展开/折叠状态监听
 */

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // With a scroll range of 300, offset -150 gives IDLE and -300 gives COLLAPSED; the first
        // mid-scroll offset reports nothing because the state starts as IDLE.
        if (i == 0) {
            if (mCurrentState != State.EXPANDED) {
                onStateChanged(appBarLayout,State.EXPANDED);
            }
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (mCurrentState != State.COLLAPSED) {
                onStateChanged(appBarLayout,State.COLLAPSED);
            }
            mCurrentState = State.COLLAPSED;
        } else {
            if (mCurrentState != State.IDLE) {
                onStateChanged(appBarLayout,State.IDLE);
            }
            mCurrentState = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
