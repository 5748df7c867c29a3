/*
 * Turns the continuous vertical offset of an AppBarLayout into three discrete states and calls
 * onStateChanged only when the state changes. mCurrentState remembers the last state and starts at
 * IDLE, so repeated offsets inside one band produce no callbacks, and an initial mid-range offset
 * produces none at all.
 */
package com.mivaro.base.hometabmodule.utils;

import com.google.android.material.appbar.AppBarLayout;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ViewUtils;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State mCurrentState = State.IDLE;
    private static final String TAG = "AppBarStateChangeListener";

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (mCurrentState != State.EXPANDED) {
                LogX.e(TAG, "State.EXPANDED:" + i);
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(i) + ViewUtils.Dp2Px(5) >= appBarLayout.getTotalScrollRange()) {
            if (mCurrentState != State.COLLAPSED) {
                LogX.e(TAG, "State.COLLAPSED:" + i);
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            mCurrentState = State.COLLAPSED;
        } else {
            if (mCurrentState != State.IDLE) {
                LogX.e(TAG, "State.IDLE:" + i);
                onStateChanged(appBarLayout, State.IDLE);
            }
            mCurrentState = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
