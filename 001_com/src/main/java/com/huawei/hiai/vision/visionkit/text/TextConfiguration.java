package com.huawei.hiai.vision.visionkit.text;

import android.graphics.Rect;

/**The text type of detector.
 * There is no roi region used by default
 *
 */

public class TextConfiguration {

    /**
     * Represents the region of interest
     */
    @com.google.gson.annotations.SerializedName(value = "roi")
    public Rect a = null;

    /**
     * Represents the level of text detection
     */
    @com.google.gson.annotations.SerializedName(value = "level")
    public int b = 1;
}
