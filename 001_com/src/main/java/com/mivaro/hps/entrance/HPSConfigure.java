/*
 * Keeps one process-wide configuration that stores the Context given to init, which other classes
 * read back through getContext. At init time it also measures the screen and hands the size to
 * CameraController. The lookup uses WindowManager's default display first. On a
 * NullPointerException it falls back to resource display metrics, and on any other exception the
 * resolution is set to null.
 */
package com.mivaro.hps.entrance;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.mivaro.hps.adaptive.CameraController;
import com.mivaro.hps.util.HpsLog;

/**
 * 功能：主要负责插件的初始化，比如CameraManager的初始化；
 * 功能：主要方便传递Context参数；
 */

public class HPSConfigure {
    public static final boolean IS_DEBUG = false;
    private static volatile HPSConfigure instance;
    private Context context;

    public static HPSConfigure getInstance() {
        if (null == instance) {
            synchronized (HPSConfigure.class) {
                if (null == instance) {
                    instance = new HPSConfigure();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 主要是初始化一些SDK数据
     */
    public void init(Context context) {
        // Stored before the try so getContext works even when the screen lookup fails.
        this.context = context;
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            CameraController.getInstance().setScreenResolution(size);
        } catch (NullPointerException exception) {
            // The metrics path is only taken when the display lookup threw a NullPointerException;
            // if dm is null the resolution is left unset.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            if (null != dm) {
                CameraController.getInstance().setScreenResolution(new Point(dm.widthPixels, dm.heightPixels));
            }
        } catch (Exception e) {
            CameraController.getInstance().setScreenResolution(null);
        } finally {
            // Runs whichever branch was taken, including after the null resolution fallback.
            HpsLog.logInfo("获取屏幕参数已完成");
        }
    }

}
