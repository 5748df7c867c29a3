package com.huawei.hiai.vision.visionkit.text;

import android.graphics.Point;

import com.google.gson.annotations.SerializedName;
import com.huawei.hiai.vision.visionkit.common.BoundingBox;

import java.util.List;

/**
 *
 * Class for text line.
 * line String.
 *
 */

public class TextLine {

    /**
     * Line String.
     */
    @SerializedName(value = "value")
    public String a = null;

    /**
     * Corner points of line.
     */
    @SerializedName(value = "cornerPoints")
    public Point[] e = null;

    /**
     * Indicates possibility of it is a text line.
     */
    @SerializedName(value = "probability")
    public float b = 0.0f;

    /**
     * Represents the lineRect of line
     */
    @SerializedName(value = "lineRect")
    public BoundingBox c = null;

    /**
     * List of elements in the line.
     */
    @SerializedName(value = "elements")
    public List<TextElement> d = null;
}
