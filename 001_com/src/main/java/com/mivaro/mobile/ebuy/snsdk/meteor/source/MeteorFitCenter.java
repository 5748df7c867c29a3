/*
 * A Glide downsample strategy that scales the source to fit inside the requested box, keeping
 * aspect ratio. The requested area is capped at a square whose side is the largest display length.
 * That length is measured from the screen by init, or otherwise defaults by API level on first
 * decode. QUALITY rounding keeps decoded images at or above the computed size.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.source;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * 使图片在横竖屏通用，比较接近Glide的图片加载处理.
 */
public class MeteorFitCenter extends DownsampleStrategy {

    private static final String TAG = "MeteorFitCenter";
    /**
     * Null until init or the first getMaxDisplayLength call. After that, init leaves it unchanged,
     * so init must run before any decode for the measured value to apply.
     */
    public static Integer maxDisplayLength;
    private static final Integer DEFAULT_DISPLAY_LENGTH_N = 1920;
    private static final Integer DEFAULT_DISPLAY_LENGTH_M = 1280;

    private static int getMaxDisplayLength() {
        if (maxDisplayLength == null) {
            // VERSION_CODES.M is API 23, so 1920 applies from API 24 and 1280 below that.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                maxDisplayLength = DEFAULT_DISPLAY_LENGTH_N;
            } else {
                maxDisplayLength = DEFAULT_DISPLAY_LENGTH_M;
            }
        }
        return maxDisplayLength;
    }

    public static void init(Application application) {
        if (application != null && maxDisplayLength == null) {
            WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            int maxDisplayWidth = point.x;
            int maxDisplayHeight = point.y;
            // Takes the longer side so the cap is the same in both orientations. For example, a
            // 1080x2340 screen gives 2340.
            maxDisplayLength = Math.max(maxDisplayWidth, maxDisplayHeight);
        }
    }

    public static final DownsampleStrategy METEOR_FIT_CENTER = new MeteorFitCenter();

    @Override
    public DownsampleStrategy.SampleSizeRounding getSampleSizeRounding(
            int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
        // QUALITY lets Glide round the sample size down, decoding at least as large as the target
        // at the cost of memory.
        return SampleSizeRounding.QUALITY;
    }

    @Override
    public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
        if (SuningLog.logEnabled) {
            SuningLog.e(TAG, "sourceWidth=" + sourceWidth + " sourceHeight=" + sourceHeight);
            SuningLog.e(TAG, "requestedWidth=" + requestedWidth + " requestedHeight=" + requestedHeight);
        }

        // The cap compares areas, not sides. With a 1920 limit, a 3000x3000 request (9,000,000 >
        // 3,686,400) becomes 1920x1920. A 4000x500 request (2,000,000) stays as it is, even though
        // its width exceeds 1920.
        if (requestedWidth * requestedHeight > getMaxDisplayLength() * getMaxDisplayLength()) {
            requestedWidth = getMaxDisplayLength();
            requestedHeight = getMaxDisplayLength();
        }

        final float widthPercentage = requestedWidth / (float) sourceWidth;
        final float heightPercentage = requestedHeight / (float) sourceHeight;
        if (SuningLog.logEnabled) {
            SuningLog.e(TAG, "widthPercentage=" + widthPercentage);
            SuningLog.e(TAG, "heightPercentage=" + heightPercentage);
        }

        // The smaller ratio makes the whole image fit. For example, a 4000x3000 source and a
        // 1920x1920 request give 0.48 and 0.64, so 0.48, decoding to about 1920x1440.
        return Math.min(widthPercentage, heightPercentage);
    }
}
