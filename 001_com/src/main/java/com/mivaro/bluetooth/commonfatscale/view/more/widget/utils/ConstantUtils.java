/*
 * Groups seven 16-character model identifier strings as interface constants, which makes them
 * implicitly public, static and final.
 */
package com.mivaro.bluetooth.commonfatscale.view.more.widget.utils;

public interface ConstantUtils {

    interface Model {
        String MODEL_565 = "0006000300030000";
        String MODEL_248 = "0006000300060000";
        String MODEL_330 = "0006000300020000";
        String MODEL_310 = "0006000300070000";
        String MODEL_642 = "0006000300040000";
        String MODEL_278 = "0006000300050000";
        String MODEL_620 = "0006000300010000";
    }
}
