package com.huawei.hiai.vision.visionkit.face;

import com.google.gson.annotations.SerializedName;
import com.huawei.hiai.vision.visionkit.common.BoundingBox;

import java.util.List;

/**
 *
 * Bean class to packaging face info.
 * faceId is to identify a face.
 * probability is to determine whether the rect is a face.
 * faceRect represents the position of a face.
 * landmarks represents the deflection coordinate information of the facial features.
 * yaw is the horizontal left-right deflection angle of the face.
 * pitch is the vertical deflection angle of the face
 * roll is the in-plane rotation angle of the face.
 */

public class Face {

    /**
     * Represents a unique identifier for a face within an image.
     */
    @SerializedName(value = "id")
    public int a = -1;

    /**
     * Represents the probability value that the face exists.
     */
    @SerializedName(value = "probability")
    public float b = -1;

    /**
     * Represents the final rectangle representing the face position
     */
    @SerializedName(value = "faceRect")
    public BoundingBox c = null;

    /**
     * Represents the list of landmarks.
     */
    @SerializedName(value = "landmarks")
    public List<FaceLandmark> d = null;

    /**
     * Represents the Horizontal left/right declination angle of image.
     */
    @SerializedName(value = "yaw")
    public float e = -1;

    /**
     * Represents Vertical deflection angle of a face.
     */
    @SerializedName(value = "pitch")
    public float f = -1;

    /**
     * Represents the in-plane rotation Angle of the face.
     */
    @SerializedName(value = "roll")
    public float g = -1.f;
}
