/*
 * Holds one shared set of colors for a two-part header, a banner image and a title bar image, and
 * paints both with left-to-right GradientDrawables built from those colors. One of the two init
 * methods seeds the state. initFirstBg takes a one- or two-color string, and initHeadBg uses a
 * fixed blue pair. After that, vertical scrolling moves the title bar from the banner colors
 * toward a fixed final color, and horizontal paging moves the banner and title bar toward a new
 * color string. The scroll-state setters pick the path: a nonzero X state makes the vertical
 * update only record its progress, and a nonzero Y state makes the horizontal update re-derive the
 * title bar from that progress.
 */
package com.mivaro.base.hometabmodule.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.HashMap;

import static android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT;

/**
 * Singleton reached through getInstance. Its constructor is private, so every caller shares the
 * same color fields, and a later init call overwrites what an earlier one set.
 */
public class HomeHeadGradientUtil {
    private static final String TAG = "HomeHeadGradientUtil";
    /**
     * Banner colors last committed, as 0-255 channels of the left (Start) and right (End) gradient
     * stops. Every blend starts from these, and only the init methods and updateHeadBgByDx at
     * percent exactly 1.0f write them.
     */
    private int mBannerBgStartR;
    private int mBannerBgStartG;
    private int mBannerBgStartB;
    private int mBannerBgEndR;
    private int mBannerBgEndG;
    private int mBannerBgEndB;

    /**
     * Title bar colors last committed. Horizontal blends start from these, and the vertical paths
     * overwrite them with a banner-to-final blend.
     */
    private int mNowTitleBarBgStartR;
    private int mNowTitleBarBgStartG;
    private int mNowTitleBarBgStartB;
    private int mNowTitleBarBgEndR;
    private int mNowTitleBarBgEndG;
    private int mNowTitleBarBgEndB;

    /**
     * Title bar colors at full vertical progress, rewritten on each scroll update: 22,22,28 at
     * both stops when translucent, otherwise the same blue pair that initHeadBg seeds.
     */
    private int mFinalTitleBarBgStartR;
    private int mFianlTitleBarBgStartG;
    private int mFinalTitleBarBgStartB;
    private int mFinalTitleBarBgEndR;
    private int mFinalTitleBarBgEndG;
    private int mFinalTitleBarBgEndB;

    /**
     * Scroll distance in pixels over which the title bar completes its change; a dy equal to it
     * gives mPercentY of 1.
     */
    private int totalPxDy = ViewUtils.Dp2Px(90);
    /**
     * Vertical progress, dy / totalPxDy, with no clamping; values at or above 1 mean fully
     * scrolled.
     */
    private double mPercentY;

    /**
     * Drawables last set on the views. Updates replace them with new instances rather than
     * changing the old ones.
     */
    private GradientDrawable mBannerBg;
    private GradientDrawable mTitleBarBg;

    /**
     * Only ever compared against zero. A nonzero X state stops updateTitleBarBgByDy from painting,
     * and a nonzero Y state lets updateHeadBgByDx recompute the title bar from mPercentY.
     */
    private int mXScrollState;
    private int mYScrollState;

    private HomeHeadGradientUtil() {
    }

    /**
     * The static field is initialized when SingleHolder is first touched, which is the first
     * getInstance call. JVM class initialization makes that creation happen once, even across
     * threads.
     */
    public static class SingleHolder {
        private static volatile HomeHeadGradientUtil sInstance = new HomeHeadGradientUtil();

        private SingleHolder() {
        }
    }

    public static HomeHeadGradientUtil getInstance() {
        return SingleHolder.sInstance;
    }

    /**
     * Seeds state from a color string. Two comma-separated values give the left and right stops,
     * and one value is used for both. Any other count logs and returns with state and views
     * untouched. A null rgb throws NullPointerException from split.
     */
    public void initFirstBg(boolean isBgTranslucent, ImageView banner, ImageView titleBar, String rgb) {
        String startRgb;
        String endRgb;
        String[] split = rgb.split(",");

        if (split.length == 2) {
            startRgb = split[0];
            endRgb = split[1];
        } else if (split.length == 1) {
            startRgb = split[0];
            endRgb = split[0];
        } else {
            LogX.e(TAG, "颜色值不对");
            return;
        }

        // Both parses must succeed before any field is written, so a bad second color leaves the
        // previous state intact.
        HashMap<String, Integer> startParser = ColorUtils.hex2Rgb(startRgb);
        HashMap<String, Integer> endParser = ColorUtils.hex2Rgb(endRgb);
        if (startParser == null || endParser == null) {
            LogX.e(TAG, "颜色解析失败");
            return;
        }
        // 最初的 bannerBg 与 titleBarBg
        mBannerBgStartR = startParser.get("RED");
        mBannerBgStartG = startParser.get("GREEN");
        mBannerBgStartB = startParser.get("BLUE");
        mBannerBgEndR = endParser.get("RED");
        mBannerBgEndG = endParser.get("GREEN");
        mBannerBgEndB = endParser.get("BLUE");

        // Title bar starts as a copy of the banner, so at vertical progress 0 the header shows one
        // continuous gradient.
        mNowTitleBarBgStartR = mBannerBgStartR;
        mNowTitleBarBgStartG = mBannerBgStartG;
        mNowTitleBarBgStartB = mBannerBgStartB;
        mNowTitleBarBgEndR = mBannerBgEndR;
        mNowTitleBarBgEndG = mBannerBgEndG;
        mNowTitleBarBgEndB = mBannerBgEndB;

        mTitleBarBg = new GradientDrawable(LEFT_RIGHT, new int[]{Color.rgb(mNowTitleBarBgStartR, mNowTitleBarBgStartG, mNowTitleBarBgStartB), Color.rgb(mNowTitleBarBgEndR, mNowTitleBarBgEndG, mNowTitleBarBgEndB)});
        mTitleBarBg.setAlpha(isBgTranslucent ? 178 : 255);
        titleBar.setBackground(mTitleBarBg);

        mBannerBg = new GradientDrawable(LEFT_RIGHT, new int[]{Color.rgb(mBannerBgStartR, mBannerBgStartG, mBannerBgStartB), Color.rgb(mBannerBgEndR, mBannerBgEndG, mBannerBgEndB)});
        mBannerBg.setAlpha(isBgTranslucent ? 178 : 255);
        // The eight values are x and y radii for the top-left, top-right, bottom-right and
        // bottom-left corners. Only the bottom corners round, 1500 wide and 150 tall, giving a
        // shallow curved bottom edge.
        mBannerBg.setCornerRadii(new float[]{0, 0, 0, 0, 1500, 150, 1500, 150});
        banner.setBackground(mBannerBg);
    }

    /**
     * Seeds the fixed default. The hex literals and the integer fields describe the same two
     * colors, so later blends that rebuild from the fields reproduce this gradient. They also
     * match the non-translucent final color, so non-translucent vertical scrolling from here keeps
     * the title bar unchanged.
     */
    public void initHeadBg(boolean isBgTranslucent, ImageView banner, ImageView titleBar) {
        mNowTitleBarBgStartR = 50;
        mNowTitleBarBgStartG = 106;
        mNowTitleBarBgStartB = 255;

        int color1 = Color.parseColor("#326AFF");
        int color2 = Color.parseColor("#0B4CFF");
        mBannerBgStartR = 50;
        mBannerBgStartG = 106;
        mBannerBgStartB = 255;
        mBannerBgEndR = 11;
        mBannerBgEndG = 76;
        mBannerBgEndB = 255;

        mNowTitleBarBgEndR = 11;
        mNowTitleBarBgEndG = 76;
        mNowTitleBarBgEndB = 255;

        // These drawables are locals; the mBannerBg and mTitleBarBg fields keep whatever they held
        // before.
        GradientDrawable bannerBg = new GradientDrawable(LEFT_RIGHT, new int[]{color1, color2});
        bannerBg.setAlpha(isBgTranslucent ? 178 : 255);
        bannerBg.setCornerRadii(new float[]{0, 0, 0, 0, 1500, 150, 1500, 150});
        banner.setBackground(bannerBg);

        GradientDrawable gradientDrawable = new GradientDrawable(LEFT_RIGHT, new int[]{color1, color2});
        gradientDrawable.setAlpha(isBgTranslucent ? 178 : 255);
        titleBar.setBackground(gradientDrawable);
    }

    public void setXScrollState(int xScrollState) {
        mXScrollState = xScrollState;
    }

    public void setYScrollState(int yScrollState) {
        mYScrollState = yScrollState;
    }

    /**
     * Repaints the banner from its committed colors, which scrolling does not change. It then
     * leaves the title bar to updateTitleBarBgByDy, which also records the new vertical progress.
     */
    public void updateHeadBg(boolean isBgTranslucent, ImageView banner, ImageView titleBar, double dy) {
        mBannerBg = new GradientDrawable(LEFT_RIGHT, new int[]{Color.rgb(mBannerBgStartR, mBannerBgStartG, mBannerBgStartB), Color.rgb(mBannerBgEndR, mBannerBgEndG, mBannerBgEndB)});
        mBannerBg.setAlpha(isBgTranslucent ? 178 : 255);
        mBannerBg.setCornerRadii(new float[]{0, 0, 0, 0, 1500, 150, 1500, 150});
        banner.setBackground(mBannerBg);

        updateTitleBarBgByDy(isBgTranslucent, titleBar, dy);
    }

    /**
     * percent is horizontal progress from the committed colors toward the colors in rgb. Each call
     * blends from the same committed base, so percent is absolute progress rather than a step.
     * Intermediate results are drawn but not stored. Parsing and early returns follow initFirstBg.
     */
    public void updateHeadBgByDx(boolean isBgTranslucent, ImageView banner, ImageView titleBar, float percent, String rgb) {
        String startRgb;
        String endRgb;
        String[] split = rgb.split(",");

        if (split.length == 2) {
            startRgb = split[0];
            endRgb = split[1];
        } else if (split.length == 1) {
            startRgb = split[0];
            endRgb = split[0];
        } else {
            LogX.e(TAG, "颜色值不对");
            return;
        }

        HashMap<String, Integer> startParser = ColorUtils.hex2Rgb(startRgb);
        HashMap<String, Integer> endParser = ColorUtils.hex2Rgb(endRgb);
        if (startParser == null || endParser == null) {
            LogX.e(TAG, "颜色解析失败");
            return;
        }

        // 最终 titleBar 颜色值
        if (isBgTranslucent) {
            // Same final colors as updateTitleBarBgByDy sets, rewritten here because
            // isBgTranslucent comes with each call.
            mFinalTitleBarBgStartR = 22;
            mFianlTitleBarBgStartG = 22;
            mFinalTitleBarBgStartB = 28;
            mFinalTitleBarBgEndR = 22;
            mFinalTitleBarBgEndG = 22;
            mFinalTitleBarBgEndB = 28;
        } else {
            mFinalTitleBarBgStartR = 50;
            mFianlTitleBarBgStartG = 106;
            mFinalTitleBarBgStartB = 255;
            mFinalTitleBarBgEndR = 11;
            mFinalTitleBarBgEndG = 76;
            mFinalTitleBarBgEndB = 255;
        }

        int targetStartR = startParser.get("RED");
        int targetStartG = startParser.get("GREEN");
        int targetStartB = startParser.get("BLUE");
        int targetEndR = endParser.get("RED");
        int targetEndG = endParser.get("GREEN");
        int targetEndB = endParser.get("BLUE");

        // Only a percent of exactly 1.0f commits the target to the banner fields. This runs before
        // the title bar recompute below, so at 1.0f the title bar is derived from the new banner
        // colors. A percent above 1 skips it.
        if (percent == 1.0f) {
            mBannerBgStartR = targetStartR;
            mBannerBgStartG = targetStartG;
            mBannerBgStartB = targetStartB;
            mBannerBgEndR = targetEndR;
            mBannerBgEndG = targetEndG;
            mBannerBgEndB = targetEndB;
        }

        // 纵向滚动过时，按纵向进度重算当前 titleBar 颜色
        if (mYScrollState != 0 && mPercentY <= 1) {
            mNowTitleBarBgStartR = (int) (mBannerBgStartR > mFinalTitleBarBgStartR ? mBannerBgStartR - Math.abs(mBannerBgStartR - mFinalTitleBarBgStartR) * mPercentY : mBannerBgStartR + Math.abs(mBannerBgStartR - mFinalTitleBarBgStartR) * mPercentY);
            mNowTitleBarBgStartG = (int) (mBannerBgStartG > mFianlTitleBarBgStartG ? mBannerBgStartG - Math.abs(mBannerBgStartG - mFianlTitleBarBgStartG) * mPercentY : mBannerBgStartG + Math.abs(mBannerBgStartG - mFianlTitleBarBgStartG) * mPercentY);
            mNowTitleBarBgStartB = (int) (mBannerBgStartB > mFinalTitleBarBgStartB ? mBannerBgStartB - Math.abs(mBannerBgStartB - mFinalTitleBarBgStartB) * mPercentY : mBannerBgStartB + Math.abs(mBannerBgStartB - mFinalTitleBarBgStartB) * mPercentY);
            mNowTitleBarBgEndR = (int) (mBannerBgEndR > mFinalTitleBarBgEndR ? mBannerBgEndR - Math.abs(mBannerBgEndR - mFinalTitleBarBgEndR) * mPercentY : mBannerBgEndR + Math.abs(mBannerBgEndR - mFinalTitleBarBgEndR) * mPercentY);
            mNowTitleBarBgEndG = (int) (mBannerBgEndG > mFinalTitleBarBgEndG ? mBannerBgEndG - Math.abs(mBannerBgEndG - mFinalTitleBarBgEndG) * mPercentY : mBannerBgEndG + Math.abs(mBannerBgEndG - mFinalTitleBarBgEndG) * mPercentY);
            mNowTitleBarBgEndB = (int) (mBannerBgEndB > mFinalTitleBarBgEndB ? mBannerBgEndB - Math.abs(mBannerBgEndB - mFinalTitleBarBgEndB) * mPercentY : mBannerBgEndB + Math.abs(mBannerBgEndB - mFinalTitleBarBgEndB) * mPercentY);
        }
        // Work out what the title bar would show under the target colors at this vertical
        // progress, then blend toward it. At mPercentY of 1 or more this block is skipped and the
        // title bar is not repainted here.
        if (mPercentY < 1) { // 依然需要渐变
            // Target color mixed toward final by mPercentY, with the same formula as the
            // banner-to-final blend above.
            int finalBannerBgStartR = (int) (targetStartR > mFinalTitleBarBgStartR ? targetStartR - Math.abs(targetStartR - mFinalTitleBarBgStartR) * mPercentY : targetStartR + Math.abs(targetStartR - mFinalTitleBarBgStartR) * mPercentY);
            int finalBannerBgStartG = (int) (targetStartG > mFianlTitleBarBgStartG ? targetStartG - Math.abs(targetStartG - mFianlTitleBarBgStartG) * mPercentY : targetStartG + Math.abs(targetStartG - mFianlTitleBarBgStartG) * mPercentY);
            int finalBannerBgStartB = (int) (targetStartB > mFinalTitleBarBgStartB ? targetStartB - Math.abs(targetStartB - mFinalTitleBarBgStartB) * mPercentY : targetStartB + Math.abs(targetStartB - mFinalTitleBarBgStartB) * mPercentY);
            int finalBannerBgEndR = (int) (targetEndR > mFinalTitleBarBgEndR ? targetEndR - Math.abs(targetEndR - mFinalTitleBarBgEndR) * mPercentY : targetEndR + Math.abs(targetEndR - mFinalTitleBarBgEndR) * mPercentY);
            int finalBannerBgEndG = (int) (targetEndG > mFinalTitleBarBgEndG ? targetEndG - Math.abs(targetEndG - mFinalTitleBarBgEndG) * mPercentY : targetEndG + Math.abs(targetEndG - mFinalTitleBarBgEndG) * mPercentY);
            int finalBannerBgEndB = (int) (targetEndB > mFinalTitleBarBgEndB ? targetEndB - Math.abs(targetEndB - mFinalTitleBarBgEndB) * mPercentY : targetEndB + Math.abs(targetEndB - mFinalTitleBarBgEndB) * mPercentY);

            // Partial horizontal progress draws the title bar between its committed color and the
            // target-derived color without storing the result. For example, committed R 36,
            // target-derived R 100 and percent 0.25 give 36 + 64 * 0.25 = 52.
            if (percent < 1) {
                int startR = (int) (finalBannerBgStartR > mNowTitleBarBgStartR ? mNowTitleBarBgStartR + Math.abs(finalBannerBgStartR - mNowTitleBarBgStartR) * percent : mNowTitleBarBgStartR - Math.abs(finalBannerBgStartR - mNowTitleBarBgStartR) * percent);
                int startG = (int) (finalBannerBgStartG > mNowTitleBarBgStartG ? mNowTitleBarBgStartG + Math.abs(finalBannerBgStartG - mNowTitleBarBgStartG) * percent : mNowTitleBarBgStartG - Math.abs(finalBannerBgStartG - mNowTitleBarBgStartG) * percent);
                int startB = (int) (finalBannerBgStartB > mNowTitleBarBgStartB ? mNowTitleBarBgStartB + Math.abs(finalBannerBgStartB - mNowTitleBarBgStartB) * percent : mNowTitleBarBgStartB - Math.abs(finalBannerBgStartB - mNowTitleBarBgStartB) * percent);
                int endR = (int) (finalBannerBgEndR > mNowTitleBarBgEndR ? mNowTitleBarBgEndR + Math.abs(finalBannerBgEndR - mNowTitleBarBgEndR) * percent : mNowTitleBarBgEndR - Math.abs(finalBannerBgEndR - mNowTitleBarBgEndR) * percent);
                int endG = (int) (finalBannerBgEndG > mNowTitleBarBgEndG ? mNowTitleBarBgEndG + Math.abs(finalBannerBgEndG - mNowTitleBarBgEndG) * percent : mNowTitleBarBgEndG - Math.abs(finalBannerBgEndG - mNowTitleBarBgEndG) * percent);
                int endB = (int) (finalBannerBgEndB > mNowTitleBarBgEndB ? mNowTitleBarBgEndB + Math.abs(finalBannerBgEndB - mNowTitleBarBgEndB) * percent : mNowTitleBarBgEndB - Math.abs(finalBannerBgEndB - mNowTitleBarBgEndB) * percent);
                mTitleBarBg = new GradientDrawable(LEFT_RIGHT, new int[]{Color.rgb(startR, startG, startB), Color.rgb(endR, endG, endB)});
                mTitleBarBg.setAlpha(isBgTranslucent ? 178 : 255);
                titleBar.setBackground(mTitleBarBg);
            } else {
                // At percent 1 or more, the target-derived color becomes the committed title bar
                // color that the next horizontal blend starts from.
                mNowTitleBarBgStartR = finalBannerBgStartR;
                mNowTitleBarBgStartG = finalBannerBgStartG;
                mNowTitleBarBgStartB = finalBannerBgStartB;
                mNowTitleBarBgEndR = finalBannerBgEndR;
                mNowTitleBarBgEndG = finalBannerBgEndG;
                mNowTitleBarBgEndB = finalBannerBgEndB;

                mTitleBarBg = new GradientDrawable(LEFT_RIGHT, new int[]{Color.rgb(mNowTitleBarBgStartR, mNowTitleBarBgStartG, mNowTitleBarBgStartB), Color.rgb(mNowTitleBarBgEndR, mNowTitleBarBgEndG, mNowTitleBarBgEndB)});
                mTitleBarBg.setAlpha(isBgTranslucent ? 178 : 255);
                titleBar.setBackground(mTitleBarBg);
            }
        }

        // Banner blends from its committed colors toward the target by percent and is drawn but
        // not stored. For example, committed R 50, target R 200 and percent 0.25 give 50 + 150 *
        // 0.25 = 87.5, cast to 87.
        if (percent < 1) { //依然需要渐变
            {
                int finalBannerBgStartR = (int) (targetStartR > mBannerBgStartR ? mBannerBgStartR + Math.abs(targetStartR - mBannerBgStartR) * percent : mBannerBgStartR - Math.abs(targetStartR - mBannerBgStartR) * percent);
                int finalBannerBgStartG = (int) (targetStartG > mBannerBgStartG ? mBannerBgStartG + Math.abs(targetStartG - mBannerBgStartG) * percent : mBannerBgStartG - Math.abs(targetStartG - mBannerBgStartG) * percent);
                int finalBannerBgStartB = (int) (targetStartB > mBannerBgStartB ? mBannerBgStartB + Math.abs(targetStartB - mBannerBgStartB) * percent : mBannerBgStartB - Math.abs(targetStartB - mBannerBgStartB) * percent);
                int finalBannerBgEndR = (int) (targetEndR > mBannerBgEndR ? mBannerBgEndR + Math.abs(targetEndR - mBannerBgEndR) * percent : mBannerBgEndR - Math.abs(targetEndR - mBannerBgEndR) * percent);
                int finalBannerBgEndG = (int) (targetEndG > mBannerBgEndG ? mBannerBgEndG + Math.abs(targetEndG - mBannerBgEndG) * percent : mBannerBgEndG - Math.abs(targetEndG - mBannerBgEndG) * percent);
                int finalBannerBgEndB = (int) (targetEndB > mBannerBgEndB ? mBannerBgEndB + Math.abs(targetEndB - mBannerBgEndB) * percent : mBannerBgEndB - Math.abs(targetEndB - mBannerBgEndB) * percent);

                mBannerBg = new GradientDrawable(LEFT_RIGHT, new int[]{Color.rgb(finalBannerBgStartR, finalBannerBgStartG, finalBannerBgStartB), Color.rgb(finalBannerBgEndR, finalBannerBgEndG, finalBannerBgEndB)});
                mBannerBg.setAlpha(isBgTranslucent ? 178 : 255);
                mBannerBg.setCornerRadii(new float[]{0, 0, 0, 0, 1500, 150, 1500, 150});
                banner.setBackground(mBannerBg);
            }
        } else {
            // At percent 1 or more, draw the committed banner colors, which at exactly 1.0f are
            // the target committed above.
            mBannerBg = new GradientDrawable(LEFT_RIGHT, new int[]{Color.rgb(mBannerBgStartR, mBannerBgStartG, mBannerBgStartB), Color.rgb(mBannerBgEndR, mBannerBgEndG, mBannerBgEndB)});
            mBannerBg.setAlpha(isBgTranslucent ? 178 : 255);
            mBannerBg.setCornerRadii(new float[]{0, 0, 0, 0, 1500, 150, 1500, 150});
            banner.setBackground(mBannerBg);
        }
    }

    /**
     * Records vertical progress and, unless horizontal scrolling is active, repaints the title bar
     * between the committed banner colors and the final color. For example, with totalPxDy of 270
     * and dy of 135, mPercentY is 0.5.
     */
    public void updateTitleBarBgByDy(boolean isBgTranslucent, ImageView titleBar, double dy) {
        // 纵向滚动进度 = 滚动距离 / 总距离
        mPercentY = dy / totalPxDy;
        // A nonzero X state leaves painting to updateHeadBgByDx, which reads the mPercentY stored
        // just above, so the division has to come before this return.
        if (mXScrollState != 0) {
            return;
        }
        // 最终 titleBar 颜色值
        if (isBgTranslucent) {
            mFinalTitleBarBgStartR = 22;
            mFianlTitleBarBgStartG = 22;
            mFinalTitleBarBgStartB = 28;
            mFinalTitleBarBgEndR = 22;
            mFinalTitleBarBgEndG = 22;
            mFinalTitleBarBgEndB = 28;
        } else {
            mFinalTitleBarBgStartR = 50;
            mFianlTitleBarBgStartG = 106;
            mFinalTitleBarBgStartB = 255;
            mFinalTitleBarBgEndR = 11;
            mFinalTitleBarBgEndG = 76;
            mFinalTitleBarBgEndB = 255;
        }

        // The blend starts from the banner colors, not from the previous title bar colors, so
        // repeated calls with the same dy give the same result.
        if (mPercentY < 1) {
            mNowTitleBarBgStartR = (int) (mBannerBgStartR > mFinalTitleBarBgStartR ? mBannerBgStartR - Math.abs(mBannerBgStartR - mFinalTitleBarBgStartR) * mPercentY : mBannerBgStartR + Math.abs(mBannerBgStartR - mFinalTitleBarBgStartR) * mPercentY);
            mNowTitleBarBgStartG = (int) (mBannerBgStartG > mFianlTitleBarBgStartG ? mBannerBgStartG - Math.abs(mBannerBgStartG - mFianlTitleBarBgStartG) * mPercentY : mBannerBgStartG + Math.abs(mBannerBgStartG - mFianlTitleBarBgStartG) * mPercentY);
            mNowTitleBarBgStartB = (int) (mBannerBgStartB > mFinalTitleBarBgStartB ? mBannerBgStartB - Math.abs(mBannerBgStartB - mFinalTitleBarBgStartB) * mPercentY : mBannerBgStartB + Math.abs(mBannerBgStartB - mFinalTitleBarBgStartB) * mPercentY);
            mNowTitleBarBgEndR = (int) (mBannerBgEndR > mFinalTitleBarBgEndR ? mBannerBgEndR - Math.abs(mBannerBgEndR - mFinalTitleBarBgEndR) * mPercentY : mBannerBgEndR + Math.abs(mBannerBgEndR - mFinalTitleBarBgEndR) * mPercentY);
            mNowTitleBarBgEndG = (int) (mBannerBgEndG > mFinalTitleBarBgEndG ? mBannerBgEndG - Math.abs(mBannerBgEndG - mFinalTitleBarBgEndG) * mPercentY : mBannerBgEndG + Math.abs(mBannerBgEndG - mFinalTitleBarBgEndG) * mPercentY);
            mNowTitleBarBgEndB = (int) (mBannerBgEndB > mFinalTitleBarBgEndB ? mBannerBgEndB - Math.abs(mBannerBgEndB - mFinalTitleBarBgEndB) * mPercentY : mBannerBgEndB + Math.abs(mBannerBgEndB - mFinalTitleBarBgEndB) * mPercentY);
        } else {
            // At or past the full distance, the title bar snaps to the final color instead of
            // extrapolating past it.
            mNowTitleBarBgStartR = mFinalTitleBarBgStartR;
            mNowTitleBarBgStartG = mFianlTitleBarBgStartG;
            mNowTitleBarBgStartB = mFinalTitleBarBgStartB;
            mNowTitleBarBgEndR = mFinalTitleBarBgEndR;
            mNowTitleBarBgEndG = mFinalTitleBarBgEndG;
            mNowTitleBarBgEndB = mFinalTitleBarBgEndB;
        }
        // The committed title bar colors are drawn as a new drawable on every call that gets this
        // far.
        mTitleBarBg = new GradientDrawable(LEFT_RIGHT, new int[]{Color.rgb(mNowTitleBarBgStartR, mNowTitleBarBgStartG, mNowTitleBarBgStartB), Color.rgb(mNowTitleBarBgEndR, mNowTitleBarBgEndG, mNowTitleBarBgEndB)});
        mTitleBarBg.setAlpha(isBgTranslucent ? 178 : 255);
        titleBar.setBackground(mTitleBarBg);
    }

}
