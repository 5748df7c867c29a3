/*
 * ScrollView that passes its new vertical scroll offset to a single optional listener on every
 * scroll change.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private OnScrollListener listener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // ScrollView's own handling runs first. Only t, the new vertical offset, is forwarded; the
        // horizontal and old values are dropped.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScroll(t);
        }
    }

    /**
     * Only one listener is kept: a new call replaces the previous one, and passing null stops the
     * callbacks.
     */
    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public interface OnScrollListener{
        /**
         * 监听滑动
         * @param scrollY
         */
        void onScroll(int scrollY);
    }
}
