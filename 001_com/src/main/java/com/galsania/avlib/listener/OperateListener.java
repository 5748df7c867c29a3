/*
 * Callback contract for reporting a long progress value and final success.
 */
package com.galsania.avlib.listener;

public interface OperateListener {
    void success();

    void onProgress(long progress);
}
