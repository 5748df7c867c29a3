package com.huawei.hiai.vision.visionkit.image.detector;

import com.google.gson.annotations.SerializedName;

/**
 *
 * Bean class to packaging aesthetics score info.
 * score is the score used to determine aesthetic.
 *
 */

public class AestheticsScore {

    /**
     * this is score value of aesthetic.
     */
    @SerializedName(value = "score")
    public float a = 0.0f;
}
