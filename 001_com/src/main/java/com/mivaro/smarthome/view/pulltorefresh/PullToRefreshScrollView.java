/*
 * Puts a ScrollView inside the pull-to-refresh base and tells the base when a pull may begin at
 * either end. It is ready at the top when nothing is scrolled, and at the bottom when the
 * content's lower edge has reached the view's lower edge.
 */
package com.mivaro.smarthome.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/** A ScrollView that is pulled to refresh. */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs);
        // A generated id is unique within the app, so this inner view cannot collide with ids set
        // in layouts.
        scrollView.setId(View.generateViewId());
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView view = getRefreshableView();
        View child = view.getChildAt(0);
        // A pull from the end is ready once the scroll reaches the content height minus the view
        // height. For example, content 1500 px high in a 600 px view is ready at scrollY 900. No
        // child at all counts as ready.
        return child == null || view.getScrollY() >= child.getHeight() - view.getHeight();
    }
}
