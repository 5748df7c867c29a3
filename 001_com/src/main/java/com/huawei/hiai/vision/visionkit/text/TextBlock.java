package com.huawei.hiai.vision.visionkit.text;

import android.graphics.Point;

import com.google.gson.annotations.SerializedName;
import com.huawei.hiai.vision.visionkit.common.BoundingBox;

import java.util.List;

/**
 * Class for text block.
 * block String.
 *
 */
public class TextBlock {
    /**
     * Represents the boundingBox of block
     */
    @SerializedName(value = "boundingBox")
    public BoundingBox a = null;

    /**
     * Identify the text line of block.
     */
    @SerializedName(value = "textLines")
    public List<TextLine> c = null;

    /**
     * Block String.
     */
    @SerializedName(value = "value")
    public String b = null;

    /**
     * Corner points of block.
     */
    @SerializedName(value = "cornerPoints")
    public Point[] e = null;

    /**
     * Indicates possibility of it is a text block.
     */
    @SerializedName(value = "probability")
    public float d = 0.0f;
}
