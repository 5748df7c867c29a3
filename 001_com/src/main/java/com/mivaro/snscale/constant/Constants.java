/*
 * Integer codes that select the weight or body-fat display type.
 */
package com.mivaro.snscale.constant;

public interface Constants {
    /**
     * 体重
     * */
    int SCALE_TYPE_WEIGHT = 1001;
    /**
     * 身体数据
     * */
    int SCALE_TYPE_BODY_FAT = 1002;
}
