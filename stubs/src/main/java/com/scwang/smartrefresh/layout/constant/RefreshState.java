// Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh, not served): RefreshState.
package com.scwang.smartrefresh.layout.constant;

/** The states a refresh layout goes through while pulled, refreshing and loading. */
public enum RefreshState {
    None, PullDownToRefresh, PullToUpLoad, PullDownCanceled, PullUpCanceled, ReleaseToRefresh, ReleaseToLoad,
    Refreshing, Loading, RefreshFinish, LoadFinish;

    public boolean isAnimating() {
        return this == Refreshing || this == Loading;
    }
}
