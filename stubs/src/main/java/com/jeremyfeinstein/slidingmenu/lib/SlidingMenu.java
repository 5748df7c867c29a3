// Stand-in for SlidingMenu 1.3 (com.jeremyfeinstein.slidingmenu, not served): a layout with a menu
// behind the content; showing the menu slides the content right, leaving behindOffset of it in view.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    private View mMenu;
    private View mContent;
    private int mBehindOffset;
    private boolean mMenuShowing;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBehindOffset = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setMenu(View menu) {
        if (mMenu != null) {
            removeView(mMenu);
        }
        mMenu = menu;
        addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        update();
    }

    public View getMenu() {
        return mMenu;
    }

    public void setContent(View content) {
        if (mContent != null) {
            removeView(mContent);
        }
        mContent = content;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        update();
    }

    public View getContent() {
        return mContent;
    }

    public void setBehindOffset(int behindOffset) {
        mBehindOffset = behindOffset;
        update();
    }

    /**
     * Showing the menu here jumps straight to the open position, with no slide animation and no
     * swipe to drag it, unlike SlidingMenu, whose showMenu, showContent and toggle scroll the
     * content over smoothly and which opens on a swipe.
     */
    public void showMenu() {
        mMenuShowing = true;
        update();
    }

    public void showContent() {
        mMenuShowing = false;
        update();
    }

    public void toggle() {
        mMenuShowing = !mMenuShowing;
        update();
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update();
    }

    private void update() {
        boolean open = mMenuShowing && mMenu != null;
        if (mMenu != null) {
            mMenu.setVisibility(open ? VISIBLE : INVISIBLE);
        }
        if (mContent != null) {
            mContent.setTranslationX(open ? Math.max(0, getWidth() - mBehindOffset) : 0);
        }
    }
}
