/*
 * Callback that ReactNativeHostUtils runs once the React context is ready.
 */
package com.mivaro.smarthome.reactnativelibrary.utils;

/**
 * @desc 用于判断RN是否初始化成功
 */

public interface InitRNSuccess {
    void doFinish();
}
