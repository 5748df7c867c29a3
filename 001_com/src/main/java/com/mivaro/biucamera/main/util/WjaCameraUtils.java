/*
 * Holds static helpers for the camera screens: a dp-to-pixel conversion, a layout-size calculation
 * for the live video view, and reading of the real screen size and navigation bar height into a
 * WjaLocalInfo. It also creates the parent directories for media files and toggles the system UI
 * flags that hide the navigation bar. No state is shared between the methods.
 */
package com.mivaro.biucamera.main.util;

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

public class WjaCameraUtils {
    /**
     * 720P直播view View推荐比例
     */
    public static final float LIVE_VIEW_RATIO = 0.5625f;

    /**
     * 密码最大长度
     */
    public static final int PSW_MAX_LENGTH = 16;

    /**
     *  根据手机的分辨率从 dp(dpi) 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example,
        // 10dp at density 3.0 gives 30.5, which becomes 30.
        return (int) (dpValue * scale + 0.5f);
    }

    public static RelativeLayout.LayoutParams getPlayViewLp(double viewRatio, int identifybit,
                                                            int liveViewWidth, int liveViewHeight,
                                                            int screenWidth, int screenHeight) {
        RelativeLayout.LayoutParams relaParams;
        int pressViewWidth = liveViewWidth;
        // The default height is the screen width. It stays in use in the landscape branch, which
        // changes only the width.
        int pressViewHeight = screenWidth;
        double pressViewRatio = (double) screenWidth / screenHeight;
        // Height over width of the view, for example 0.5625 for 1920x1080. It is 0 when the width
        // is 0, which avoids a division by zero and falls into the first adaptive branch.
        float liveViewRatio = liveViewWidth == 0 ? 0 : ((float) liveViewHeight / liveViewWidth);
        if (viewRatio == 0)//自适应
        {
            if (liveViewRatio <= LIVE_VIEW_RATIO)
            {
                // Integer math. For a height of 540: 540*4/6 = 360, times 2 = 720, so the view is
                // 720x540.
                pressViewWidth = (liveViewHeight * 4 / 6) * 2;
                pressViewHeight = liveViewHeight;
            }
            else
            {
                // Rounds the height down to an even number. For a width of 1080: 1080*0.5625 =
                // 607.5, the cast gives 607, and /2*2 gives 606.
                pressViewHeight = (((int) (pressViewWidth * LIVE_VIEW_RATIO)) / 2) * 2;
            }

        }
        else {
            if (identifybit == 1)//竖屏
            {
                // Portrait keeps the live width and caps the height at that width. For a width of
                // 1080 and a ratio of 0.5625 the height is 607.
                int heightNew = (int) (liveViewWidth * viewRatio);
                heightNew = Math.min(heightNew, liveViewWidth);
                pressViewHeight = heightNew;
            }
            else//横屏
            {
                // Landscape compares the screen's width/height ratio with the requested ratio to
                // choose the width. The height stays the screen width.
                if (pressViewRatio > viewRatio)
                {
                    pressViewWidth = screenHeight;
                }
                else
                {
                    pressViewWidth = (int) (screenWidth / viewRatio);
                }
            }
        }
        relaParams = new RelativeLayout.LayoutParams(pressViewWidth, pressViewHeight);
        relaParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return relaParams;
    }

    /**
     * 获取虚拟按键栏高度
     *
     * @return
     */
    public static int getDaoHangHeight(Activity context) {
        int result = 0;
        // A non-zero id means the framework resource exists; its boolean value must also be true.
        int resourceId = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0 && context.getResources().getBoolean(resourceId)) {//判断是否存在虚拟navigation bar
            resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            // Returns the framework's navigation_bar_height. The method gives 0 when the
            // showNavigationBar flag is missing or false.
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取真实的屏幕宽度、高度、虚拟键盘高度
     * @param activity
     * @return
     */
    public static WjaLocalInfo getRealScrean(Activity activity){
        // Returns null only if the constructor throws. A failure later leaves a non-null object
        // with zero fields still unset.
        WjaLocalInfo screenInfo = null;
        try {
            screenInfo = new WjaLocalInfo();
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            // getRealSize includes the system bars, so the values are full display pixels.
            display.getRealSize(point);
            screenInfo.setScreenWidthHeight(point.x, point.y);
            screenInfo.setNavigationBarHeight(WjaCameraUtils.getDaoHangHeight(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenInfo;
    }
    /**
     * 保存图片前检查图片存储目录
     *
     * @param path
     */
    public static void preCreteMediaDirs(String path) {
        if (TextUtils.isEmpty(path)) {
            LogX.d("WjaCameraUtils", "saveCapturePictrue file is null");
            return;
        }
        // Only the parent directory chain is created; the file named by path is not.
        File parentFile = new File(path).getParentFile();
        if (parentFile!=null && (!parentFile.exists() || parentFile.isFile())) {
            parentFile.mkdirs();
        }
    }

    /**
     * 显示或隐藏虚拟盘
     *
     * @param context
     */
    public static void setNavigationBarVisibility(Activity context, boolean isShow) {
        try {
            View decorView = context.getWindow().getDecorView();
            // When isShow is true the flags hide the navigation bar in sticky immersive mode. When
            // it is false, SYSTEM_UI_FLAG_VISIBLE clears those flags.
            if (isShow) {
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            } else {
                int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
                decorView.setSystemUiVisibility(uiOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
