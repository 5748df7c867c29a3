package com.mivaro.smarthome.view.wheelwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The wheel of the app's screens: the picker wheel of the React Native panels, plus the changing
 * listeners (told the old and the new index whenever the current item moves, by a drag or by
 * setCurrentItem), a switch that stops dragging, and a background.
 */
public class NewWheelView extends com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.NewWheelView {
    private final List<OnNewWheelChangedListener> changingListeners = new ArrayList<>();
    private boolean scrollEnable = true;

    public NewWheelView(Context context) {
        super(context);
    }

    public NewWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addChangingListener(OnNewWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnNewWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    @Override
    public void setCurrentItem(int index) {
        int old = getCurrentItem();
        super.setCurrentItem(index);
        if (getCurrentItem() != old) {
            for (OnNewWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, getCurrentItem());
            }
        }
    }

    public void setScrollEnable(boolean enable) {
        scrollEnable = enable;
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !scrollEnable || super.onTouchEvent(event);
    }
}
