/*
 * Failure hook that the delete, query, token, camera-info and register-id callbacks extend.
 */
package com.mivaro.wjacamera.services.callback;

/**
 * Description :基础的通用的回调，如果任何模块出现错误，就会触发该回调
 */
public interface OnBaseServicesMainCallback {
    void onMainServicesFail();
}
