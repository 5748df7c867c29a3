/*
 * Wraps one ScreenOrientationHelper per instance and forwards an Activity's orientation requests
 * to it. Each constructor builds the helper, so setActivityLandscape and setActivityPortrait can
 * be called right away. initScreenHelper swaps in a fresh helper, passing false as the second
 * argument just as the one-argument constructor does.
 */
package com.mivaro.biucamera.main.home;

import android.app.Activity;

import com.mivaro.wjacamera.helper.ScreenOrientationHelper;

public class FullScreenUtils {

    private static String TAG = "FullScreenUtils";

    /**
     * Public and reassignable; if it is set to null, setActivityLandscape and setActivityPortrait
     * throw NullPointerException.
     */
    public ScreenOrientationHelper mScreenOrientationHelper;

    public FullScreenUtils(Activity activity) {
        this.mScreenOrientationHelper = new ScreenOrientationHelper(
                activity, false);
    }

    private void setOrientation(int orientation,Activity activity) {
        if (null == this.mScreenOrientationHelper) {
            this.mScreenOrientationHelper = new ScreenOrientationHelper(
                    activity, true);
        }

        if (orientation == 4) {
            this.mScreenOrientationHelper.enableSensorOrientation();
        } else {
            this.mScreenOrientationHelper.disableSensorOrientation();
        }
    }


    public void initScreenHelper(Activity activity) {
        mScreenOrientationHelper = new ScreenOrientationHelper(activity, false);
    }

    public void setActivityLandscape() {
        mScreenOrientationHelper.landscape();
    }

    public void setActivityPortrait() {
        mScreenOrientationHelper.portrait();
    }


    /**
     * Lets the caller choose the second helper argument, which the one-argument constructor fixes
     * at false.
     */
    public FullScreenUtils(Activity activity, boolean sensor) {
        this.mScreenOrientationHelper = new ScreenOrientationHelper(
                activity, sensor);
    }
}
