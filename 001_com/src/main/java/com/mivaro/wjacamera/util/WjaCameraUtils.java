/*
 * Screen and layout helpers for a camera view. They read the full display size and navigation bar
 * height into a WjaLocalInfo, toggle immersive mode, create a file's parent folders, and size a
 * centered play view from a ratio or from a width and height.
 */
package com.mivaro.wjacamera.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mivaro.smarthome.utils.LogX;

import java.io.File;

/**
 * FileName: WjaCameraUtils
 */
public class WjaCameraUtils {
    // 16位密码
    public static final int PSW_MAX_LENGTH = 16;

    /**
     * This is a height-over-width ratio of 9:16, used in getPlayViewLp both to test and to fit the
     * live view.
     */
    public static final float LIVE_VIEW_RATIO = 0.5625f;

    /**
     * 获得手机宽高，虚拟键盘有无判断
     */
    public static WjaLocalInfo getRealScrean(Activity activity) {
        WjaLocalInfo localInfo = null;
        try {
            localInfo = new WjaLocalInfo();
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            // getRealSize reports the full panel including the system bars, not only the area
            // available to the app.
            display.getRealSize(point);
            localInfo.setScreenWidthHeight(point.x, point.y);
            localInfo.setNavigationBarHeight(getDaoHangHeight(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If any step throws, the object is still returned with the fields set so far; unset ones
        // stay 0.
        return localInfo;
    }

    /**
     * 隐藏/显示 虚拟键盘
     * @param visibility true 时隐藏
     */
    public static void setNavigationBarVisibility(Activity activity, boolean visibility) {
        try {
            View decorView = activity.getWindow().getDecorView();
            if (visibility) {
                int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(uiOptions);
            } else {
                // View.VISIBLE is 0, so this clears every system UI flag and brings the bars back.
                decorView.setSystemUiVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建媒体完整路径
     */
    public static void preCreteMediaDirs(final String file) {
        if (TextUtils.isEmpty(file)) {
            LogX.d("WjaCameraUtils", "saveCapturePictrue file is null");
            return;
        }
        File capturePicpath = new File(file).getParentFile();
        if (capturePicpath != null) {
            // Only the parent folders are created, never the file itself; a path with no parent
            // does nothing.
            if (!capturePicpath.exists() || capturePicpath.isFile()) {
                capturePicpath.mkdirs();
            }
        }
    }

    /**
     * 根据分辨率获取view的宽高
     * @param ratioX  比例 (1, 1)  (4, 3)  (16,9)，为 0 时按 width/height 计算
     */
    public static RelativeLayout.LayoutParams getPlayViewLp(double ratioX, int type, int width, int height, int screenWidth, int screenHeitht) {
        if (ratioX != 0) {
            double ration = (double) screenWidth / screenHeitht;
            if (type == 1) {
                // Type 1 keeps the width and sets the height to width times ratioX, capped at
                // width: width 1080 with ratioX 0.5625 gives 607.
                height = Math.min((int) (width * ratioX), width);
            } else if (ration > ratioX) {
                width = screenHeitht;
                height = screenWidth;
            } else {
                width = (int) ((double) screenWidth / ratioX);
                height = screenWidth;
            }
        } else {
            // A zero width yields a ratio of 0 and takes the first branch, avoiding division by
            // zero.
            float heightWidthRatio = width == 0 ? 0 : (float) height / width;
            if (heightWidthRatio <= LIVE_VIEW_RATIO) {
                // These are integer steps: height 600 gives 600*4/6*2 = 800.
                width = height * 4 / 6 * 2;
            } else {
                // Rounds down to an even value: width 1001 gives 563, then 562.
                height = (int) (width * LIVE_VIEW_RATIO) / 2 * 2;
            }
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return layoutParams;
    }

    /**
     * dip2px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest value for positive inputs: 10 dp at density 2.75 gives
        // 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取导航栏height
     */
    public static int getDaoHangHeight(Activity context) {
        int result = 0;
        // This checks that the flag resource exists and that its value is true. If
        // "navigation_bar_height" is missing, the id is 0 and getDimensionPixelSize throws
        // NotFoundException.
        int resourceId = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0 && context.getResources().getBoolean(resourceId)) {
            int resourceId2 = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            // The value is in pixels, so it matches the raw sizes read in getRealScrean.
            int dimensionPixelSize = context.getResources().getDimensionPixelSize(resourceId2);
            return dimensionPixelSize;
        } else {
            return result;
        }
    }

}
