package com.huawei.hiai.vision.visionkit.image.detector;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Bean class of label information: the category of an image,
 * its probability and the label contents.
 */

public class Label {

    /**
     * This field is used to identify the category of image.
     */
    @SerializedName(value = "category")
    public int a = -1;

    /**
     * Represents the confidence of category.
     */
    @SerializedName(value = "categoryProbability")
    public float b = -1f;

    /**
     * Represents the label contents of an image.
     */
    @SerializedName(value = "labelContent")
    public List<LabelContent> c = null;
}
