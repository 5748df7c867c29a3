/*
 * Callback with one method, called when fetching the main services fails.
 */
package com.mivaro.biucamera.main.callback;

public interface OnBaseServicesMainCallback {
    /**
     * 获取服务失败
     */
    void onMainServicesFail();
}
