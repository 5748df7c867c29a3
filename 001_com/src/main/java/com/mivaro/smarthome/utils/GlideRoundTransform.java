/*
 * Crops a Glide picture to the target size around its centre, then rounds its corners by a radius
 * fixed in pixels at construction. The disk-cache key, equals and hashCode are all built from that
 * pixel radius, so Glide treats two instances with equal radii as the same transformation and can
 * reuse their cached results.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Crops a picture to the view's size (centre) and rounds its corners by radius dp. */
public class GlideRoundTransform extends BitmapTransformation {
    private final int radiusPx;

    public GlideRoundTransform(Context context, int radiusDp) {
        // Converts dp to px with rounding: 6 dp at density 2.75 is 16.5, plus 0.5 gives 17 after
        // the cast.
        radiusPx = (int) (radiusDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radiusPx);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("GlideRoundTransform" + radiusPx).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return 31 * GlideRoundTransform.class.hashCode() + radiusPx;
    }
}
