/*
 * Super-resolution detector of type 1 whose detect only validates the input bitmap;
 * doSuperResolution in the base class continues only when it returns 210.
 */
package com.huawei.hiai.vision.image.sr;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.huawei.hiai.vision.visionkit.common.Frame;

public class ImageSuperResolution extends SuperResolutionBase {
    private static final String TAG = "ImageSuperResolution";

    public ImageSuperResolution(Context context) {
        super(context, 1);
    }

    @Override
    public int detect(Frame frame) {
        // A null frame or a null bitmap gives 201.
        if (frame == null || frame.a() == null) {
            Log.e(TAG, "Input frame or bitmap is null");
            return 201;
        }
        Bitmap bmp = frame.a();
        // The pixel cap is checked first; exceeding getMaxPixels gives 200.
        if (bmp.getHeight() * bmp.getWidth() > getMaxPixels()) {
            Log.e(TAG, "Image is too large than " + getMaxPixels());
            return 200;
        }
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // The swap makes width the longer edge, so a 600x800 portrait is checked like an 800x600
        // landscape and passes.
        if (width < height) {
            int tmp = width;
            width = height;
            height = tmp;
        }
        // Both limits are inclusive: 800x600 returns 210, while 801x600 or 800x601 returns 200.
        if (width <= 800 && height <= 600) {
            return 210;
        }
        Log.e(TAG, "Too big image, the longer edge must be shorter than 800 px, and the shorter edge must be shorter than 600 px.");
        return 200;
    }
}
