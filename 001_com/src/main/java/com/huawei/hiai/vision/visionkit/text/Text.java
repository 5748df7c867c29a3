package com.huawei.hiai.vision.visionkit.text;

import android.graphics.Point;

import com.google.gson.annotations.SerializedName;
import com.huawei.hiai.vision.visionkit.common.BoundingBox;

import java.util.List;

/**
 * Bean class to packaging text info.
 * The param text is null by default.
 */

public class Text {

    /**
     * Text for analyzing.
     */
    @SerializedName(value = "value")
    public String a = null;

    /**
     * The blocks of text.
     */
    @SerializedName(value = "blocks")
    public List<TextBlock> d = null;

    /**
     * Represents the rectangle of text.
     */
    @SerializedName(value = "textRect")
    public BoundingBox c = null;

    /**
     * Corner points of text.
     */
    @SerializedName(value = "cornerPoints")
    public Point[] e = null;

    /**
     * Indicates possibility of it is a text.
     */
    @SerializedName(value = "probability")
    public float b = 0.0f;
}
