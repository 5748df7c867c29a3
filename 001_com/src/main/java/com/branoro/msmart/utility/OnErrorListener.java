/*
 * Single-method callback that receives an integer code and a message string.
 */
package com.branoro.msmart.utility;

public interface OnErrorListener {
    void onError(int code, String message);
}
