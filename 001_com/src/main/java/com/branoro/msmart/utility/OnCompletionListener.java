/*
 * Single-method callback interface that is handed a HomeDevice through onCompletion.
 */
package com.branoro.msmart.utility;

import com.branoro.msmart.device.HomeDevice;

public interface OnCompletionListener {
    void onCompletion(HomeDevice device);
}
