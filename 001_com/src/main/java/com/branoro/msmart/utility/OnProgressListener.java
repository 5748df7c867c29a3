/*
 * Single-method callback that receives one float value through onProgress.
 */
package com.branoro.msmart.utility;

public interface OnProgressListener {
    void onProgress(float percentage);
}
