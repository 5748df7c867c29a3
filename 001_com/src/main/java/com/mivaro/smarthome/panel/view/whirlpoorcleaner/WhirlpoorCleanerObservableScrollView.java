/*
 * Forwards every horizontal scroll change to at most one registered listener, after the superclass
 * has handled it, so owners can react to the scroll position.
 */
package com.mivaro.smarthome.panel.view.whirlpoorcleaner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class WhirlpoorCleanerObservableScrollView extends HorizontalScrollView
{  
    /**
     * Null until setScrollViewListener is called; scrolls before that reach only the superclass.
     */
    private ScrollViewListener scrollViewListener = null;  
  
    public WhirlpoorCleanerObservableScrollView(Context context, AttributeSet attrs, int defStyle)
    {  
        super(context, attrs, defStyle);  
    }  
  
    public WhirlpoorCleanerObservableScrollView(Context context, AttributeSet attrs)
    {  
        super(context, attrs);  
    }  
  
    public WhirlpoorCleanerObservableScrollView(Context context)
    {  
        super(context);  
    }  
  
    @Override  
    public void onScrollChanged(int x, int y, int oldX, int oldY)
    {  
        super.onScrollChanged(x, y, oldX, oldY);  
        // Passes this view along so one listener can tell apart several scroll views.
        if (scrollViewListener != null)
        {  
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);  
        }  
    }  
  
    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener)
    {  
        this.scrollViewListener = scrollViewListener;  
    }  
      
    public interface ScrollViewListener  
    {  
  
        void onScrollChanged(WhirlpoorCleanerObservableScrollView scrollView, int x, int y, int oldx, int oldy);

    }

}
