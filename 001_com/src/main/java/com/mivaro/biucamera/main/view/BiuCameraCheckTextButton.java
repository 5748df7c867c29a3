/*
 * A compound button whose click-driven toggling can be switched off, and which reports its own
 * class name to accessibility services.
 */
package com.mivaro.biucamera.main.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;

public class BiuCameraCheckTextButton extends CompoundButton {

    /**
     * While false, toggle() does nothing, so clicks leave the checked state unchanged; setChecked
     * is not overridden and still works.
     */
    private boolean my = true;

    public BiuCameraCheckTextButton(Context context) {
        this(context, null);
    }

    public BiuCameraCheckTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BiuCameraCheckTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(14)
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class name rather than CompoundButton's, so accessibility services see the
        // concrete widget.
        event.setClassName(BiuCameraCheckTextButton.class.getName());
    }

    @TargetApi(14)
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(BiuCameraCheckTextButton.class.getName());
    }

    /**
     * Takes effect on the next toggle; the current checked state is kept.
     */
    public void setToggleEnable(boolean isEnable) {
        my = isEnable;
    }

    @Override
    public void toggle() {
        if (my) {
            super.toggle();
        }
    }
}
