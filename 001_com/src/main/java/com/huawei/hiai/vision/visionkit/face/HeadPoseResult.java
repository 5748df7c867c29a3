package com.huawei.hiai.vision.visionkit.face;

import com.google.gson.annotations.SerializedName;

/**
 *Head Pose Result.
 * headPose is maximum value of each posture.
 * confidence is confidence value of maximum value of each posture.
 *
 */

public class HeadPoseResult {

    /**
     * Represents the maximum value of each posture.
     */
    @SerializedName(value = "headpose")
    public int a = 0;

    /**
     * Confidence.
     */
    @SerializedName(value = "confidence")
    public float b = 0f;
}
