package com.huawei.hiai.vision.visionkit.image.detector;

import com.google.gson.annotations.SerializedName;

/**
 * Represents the label contents of an image.
 * labelId is used to identify the category of label.
 * label probability.
 */
public class LabelContent {

    /**
     * This field is used to identify the label of image.
     */
    @SerializedName(value = "labelId")
    public int a = -1;

    /**
     * Represents the confidence of the labelId.
     */
    @SerializedName(value = "probability")
    public float b = -1;
}
