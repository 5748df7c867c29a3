/*
 * Callback for a load that reports either plain success or the Exception that made it fail.
 */
package com.mivaro.smarthome.sntvmodule.callback;

/**
 * 加载回调接口
 */

public interface ILoadCallback {

    void onSuccess();

    void onFailure(Exception e);

}
