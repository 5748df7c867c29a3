package com.huawei.hiai.vision.visionkit.text;

import android.graphics.Point;

import com.google.gson.annotations.SerializedName;
import com.huawei.hiai.vision.visionkit.common.BoundingBox;

/**
 * Represents a element a line.
 *
 */
public class TextElement {

    /**
     * Element String.
     */
    @SerializedName(value = "value")
    public String a = null;

    /**
     * Indicates possibility of it is a text element.
     */
    @SerializedName(value = "probability")
    public float b = 0.0f;

    /**
     * Represents the elementRect of element
     */
    @SerializedName(value = "elementRect")
    public BoundingBox c = null;

    /**
     * Corner points of element.
     */
    @SerializedName(value = "cornerPoints")
    public Point[] d = null;
}
