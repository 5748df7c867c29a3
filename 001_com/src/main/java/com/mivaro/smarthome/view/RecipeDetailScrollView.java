/*
 * Passes every onScrollChanged from the ScrollView to one optional listener, along with this view
 * and the new and old offsets.
 */
package com.mivaro.smarthome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that tells a listener each scroll, so the recipe detail can fade its title bar in. */
public class RecipeDetailScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener mOnScrollChangedListener;

    public RecipeDetailScrollView(Context context) {
        super(context);
    }

    public RecipeDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first so the base view's scroll handling is done before the listener reacts;
        // t is the new vertical offset in pixels and oldt the previous one.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
