/*
 * Declares a camera scan service that is also a Decoder. Scanning starts from HPSScanParams and
 * can be paused, resumed or quit. The torch can be switched with or without an HPSFlashOnCallback.
 */
package com.mivaro.hps.instrument.services;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.mivaro.hps.decode.base.Decoder;
import com.mivaro.hps.entrance.callback.HPSFlashOnCallback;
import com.mivaro.hps.instrument.parameters.HPSScanParams;

/**
 * 扫码服务定义（扫码/手电筒开关/暂停扫码/恢复扫码）
 */
public interface HPSCameraScanService extends Decoder {

    /**
     * 开始扫码
     */
    void startScan(@NonNull HPSScanParams params);

    /**
     * 设置手电筒状态
     */
    void setTorch(boolean on);

    /**
     * 设置手电筒状态
     */
    void setTorch(boolean on, HPSFlashOnCallback callback);

    /**
     * 暂停扫码
     */
    void pauseScan();

    /**
     * 恢复扫码
     */
    void resumeScan();

    /**
     * 退出扫码
     */
    void quitScan();

    boolean isNeedWeakLight();


    Rect getRect();
}
