package com.huawei.hiai.vision.visionkit.face;

import com.google.gson.annotations.SerializedName;

/**
 *
 * Face image configuration, used by detector.
 */


public class FaceConfiguration {

    /**
     * Type List.
     */
    @SerializedName(value = "typeList")
    public int a = 0;
}
