/*
 * Callbacks from a timer: onTick each time it fires, onStop when it ends or is aborted.
 */
package com.branoro.ai.binddevice.sdk.utility;

public abstract interface OnTickListener {

    /**
     * 当定时器完毕时调用
     *
     * @param isAbort 是否是中止调用
     */
    public abstract void onStop(boolean isAbort);

    /**
     * 定时时间到时调用
     */
    public abstract void onTick();
}
