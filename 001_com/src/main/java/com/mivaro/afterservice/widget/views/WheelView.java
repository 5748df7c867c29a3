/*
 * Lets the after-sale screens register their own listener types on the app's NewWheelView. Each
 * add method wraps the given listener in the base library's listener and passes this view on
 * instead of the base wheel. invalidateWheel rebuilds the items by handing the current adapter
 * back to setViewAdapter.
 */
package com.mivaro.afterservice.widget.views;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.OnNewWheelScrollListener;
import com.mivaro.smarthome.view.wheelwidget.NewWheelView;
import com.mivaro.smarthome.view.wheelwidget.OnNewWheelChangedListener;

/**
 * The after-sale screens' wheel: the app's wheel, telling this package's listeners.
 */
public class WheelView extends NewWheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addChangingListener(final OnWheelChangedListener listener) {
        // Each call makes a new wrapper that is not kept. Adding one listener twice tells it
        // twice, and nothing here can take it off again.
        addChangingListener(new OnNewWheelChangedListener() {
            @Override
            public void onChanged(NewWheelView wheel, int oldValue, int newValue) {
                listener.onChanged(WheelView.this, oldValue, newValue);
            }
        });
    }

    public void addScrollingListener(final OnWheelScrollListener listener) {
        addScrollingListener(new OnNewWheelScrollListener() {
            @Override
            public void onScrollingStarted(com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.NewWheelView wheel) {
                listener.onScrollingStarted(WheelView.this);
            }

            @Override
            public void onScrollingFinished(com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.NewWheelView wheel) {
                listener.onScrollingFinished(WheelView.this);
            }
        });
    }

    /** Lays the items out again from the adapter (after its data changed); the current item stays. */
    public void invalidateWheel(boolean clearCaches) {
        // clearCaches is not read; the rebuild rests on setting the adapter that is already in
        // use.
        setViewAdapter(getViewAdapter());
    }
}
