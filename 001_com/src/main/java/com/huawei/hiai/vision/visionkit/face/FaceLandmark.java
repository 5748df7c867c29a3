package com.huawei.hiai.vision.visionkit.face;

import com.google.gson.annotations.SerializedName;

/**
 * Bean class of landmarks, point of face features, that is key point,
 * like eyes, nose, mouth.
 * type is the corresponding point type.
 *
 */


public class FaceLandmark {
    /**
     * the type of the key point
     */
    @SerializedName(value = "type")
    public int a = -1;
}
