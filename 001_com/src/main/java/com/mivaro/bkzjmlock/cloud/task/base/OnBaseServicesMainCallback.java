package com.mivaro.bkzjmlock.cloud.task.base;

/**
 * <p>
 * ==============================
 * desc:网络请求服务基类回调
 * ==============================
 */

public interface OnBaseServicesMainCallback {
    /**
     * 智能猫眼信息主线程回调错误
     */
    void onMainServicesFail();
}
