/*
 * Crops a bitmap into an anti-aliased circle with an optional border ring and returns it as a new
 * ARGB_8888 bitmap. A circle is drawn first as a mask, the source is painted through it, and the
 * border is stroked on top; both paints are fields reused across calls.
 */
package com.mivaro.mobile.ebuy.snsdk.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class CircleImageMaker {
    private Paint mPaint = new Paint();
    private Paint mBorderPaint = new Paint();

    public CircleImageMaker() {
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(0);
        mBorderPaint.setColor(Color.TRANSPARENT);
    }

    public Bitmap makeCircleImage(Bitmap bitmap, int w, int h, int borderSize, int borderColor) {
        if (bitmap == null || bitmap.isRecycled() || w <= 0 || h <= 0) {
            return null;
        }
        // The output side is half of the smaller requested dimension
        int bitmapWidth;
        // For example, w=200 and h=120 give 120>>1 = 60, so the output is 60x60 with radius 30.
        int bitmapHeight = bitmapWidth = w > h ? h >> 1 : w >> 1;
        float radius = bitmapWidth / 2.0f;

        if (bitmap.getWidth() != bitmapWidth || bitmap.getHeight() != bitmapHeight) {
            // A non-square source is stretched to the square size, not cropped.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, false);
            bitmap = scaledBitmap;
        }

        Bitmap output = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        mPaint.reset();
        final Rect rect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);
        canvas.drawCircle(radius, radius, radius, mPaint);
        // SRC_IN keeps source pixels only where the circle already has alpha, so corners stay
        // transparent.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, rect, rect, mPaint);
        } else {
            return null;
        }

        if (borderSize > 0) {
            mBorderPaint.setStrokeWidth(borderSize);
            mBorderPaint.setColor(borderColor);
            // The radius is inset by half the stroke so the ring stays inside the bitmap:
            // borderSize 4 with radius 30 strokes from 26 to 30.
            canvas.drawCircle(radius, radius, radius - mBorderPaint.getStrokeWidth()
                    / 2.0f, mBorderPaint);
        }

        // If no scaling happened, this recycles the caller's bitmap; otherwise only the scaled
        // copy is recycled.
        bitmap.recycle();
        return output;
    }
}
