/*
 * Keeps a player screen's requested orientation in step with two flags, sensor and landscape, and
 * with the checked state of up to two full-screen buttons. Each public change sets a flag and
 * calls apply, which pushes both flags to the activity. A click on either button flips between
 * portrait and landscape. postOnStart reapplies the current state, and postOnStop releases the
 * orientation only when sensor is on.
 */
package com.mivaro.wjacamera.helper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.Checkable;

/**
 * Portrait and landscape of a player screen: by its full-screen buttons (checked in landscape) or, when
 * sensor orientation is on, by turning the phone.
 */
public class ScreenOrientationHelper {
    private final Activity activity;
    private final View button1;
    private final View button2;
    private boolean sensor;
    private boolean landscape;

    public ScreenOrientationHelper(Activity activity, View fullScreenButton, View fullScreenButton2, boolean sensor) {
        this.activity = activity;
        this.button1 = fullScreenButton;
        this.button2 = fullScreenButton2;
        this.sensor = sensor;
        // One listener is shared by both buttons, so either one toggles from the same landscape
        // flag.
        View.OnClickListener toggle = v -> {
            if (landscape) portrait(); else landscape();
        };
        if (button1 != null) button1.setOnClickListener(toggle);
        if (button2 != null) button2.setOnClickListener(toggle);
        // Applied at once so the activity matches the flags from construction on, with landscape
        // starting false.
        apply();
    }

    public ScreenOrientationHelper(Activity activity, View fullScreenButton, View fullScreenButton2) {
        this(activity, fullScreenButton, fullScreenButton2, true);
    }

    /**
     * Without buttons, only the public methods change orientation.
     */
    public ScreenOrientationHelper(Activity activity, boolean sensor) {
        this(activity, null, null, sensor);
    }

    public void portrait() { landscape = false; apply(); }

    public void landscape() { landscape = true; apply(); }

    public void enableSensorOrientation() { sensor = true; apply(); }

    public void disableSensorOrientation() { sensor = false; apply(); }

    public void postOnStart() { apply(); }

    /** Leaves the screen to follow the phone again when the player goes away. */
    public void postOnStop() {
        if (sensor) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    private void apply() {
        // Sensor wins over landscape. With sensor on, portrait() and landscape() only change the
        // flag, and the flag takes effect once sensor is disabled.
        activity.setRequestedOrientation(sensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR
                : landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // In sensor mode the buttons keep their last checked state. Views that are not Checkable
        // are never marked.
        if (!sensor) {
            if (button1 instanceof Checkable) ((Checkable) button1).setChecked(landscape);
            if (button2 instanceof Checkable) ((Checkable) button2).setChecked(landscape);
        }
    }
}
