/*
 * Declares a single no-argument callback, onFinishRefresh, for implementers to be notified
 * through.
 */
package com.mivaro.base.hometabmodule.ui;

public interface RefreshNoticeListener {
    void onFinishRefresh();
}
