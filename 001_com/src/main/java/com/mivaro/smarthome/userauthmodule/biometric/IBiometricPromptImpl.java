package com.mivaro.smarthome.userauthmodule.biometric;

import android.os.CancellationSignal;

import androidx.annotation.NonNull;

/**
 * description ：阶段区分开锁逻辑
 */
public interface IBiometricPromptImpl {
    /**
     * 开始指纹识别
     *
     * @param cancel   取消关联类
     * @param callback 回调
     */
    void authenticate(@NonNull CancellationSignal cancel, @NonNull BiometricPromptManager.OnBiometricIdentifyCallback callback);
}
