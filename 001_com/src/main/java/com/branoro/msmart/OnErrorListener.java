/*
 * Callback that receives an ErrorEntity when an operation fails.
 */
package com.branoro.msmart;

public interface OnErrorListener {
    void onError(ErrorEntity errorEntity);
}
