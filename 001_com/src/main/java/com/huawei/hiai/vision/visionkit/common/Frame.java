package com.huawei.hiai.vision.visionkit.common;

import android.graphics.Bitmap;

/**
 *
 * Bean class to packaging image info.
 * The status param represents the status of the image.
 */

public class Frame {
    /**
     * Represents the image.
     */
    public Bitmap a;

    /**
     * Represents the status of the image.
     */
    public int b = 0;

    /**
     * Obtain the image.
     *
     * @return the image
     */
    public Bitmap a() {
        return a;
    }

    /**
     * Set the image and mark the status as 3.
     *
     * @param image the image
     */
    public void b(Bitmap image) {
        // Setting an image always forces the status to 3, overwriting any earlier value; a Frame
        // that never had an image set keeps status 0.
        this.b = 3;
        this.a = image;
    }
}
