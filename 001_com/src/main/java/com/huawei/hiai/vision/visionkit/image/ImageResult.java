package com.huawei.hiai.vision.visionkit.image;

import android.graphics.Bitmap;

/**
 * Bean class of image result.
 *
 */
public class ImageResult {
    public Bitmap b;

    /**
     * Result code.
     *
     * Default {@link #a} is -1.
     *
     */
    public int a = -1;

    /**
     * Image and code are stored exactly as passed, with no check on either.
     */
    public ImageResult(Bitmap image, int code) {
        this.b = image;
        a = code;
    }

    /**
     * Get image.
     *
     * @return Bitmap
     */
    public Bitmap a() {
        return b;
    }

    /**
     * Leaves the image null and the result code at its default of -1.
     */
    public ImageResult() {
    }
}
