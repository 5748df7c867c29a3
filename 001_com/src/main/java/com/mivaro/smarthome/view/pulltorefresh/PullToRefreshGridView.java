/*
 * Supplies PullToRefreshAdapterViewBase with a GridView as the scrolling child, built from the
 * wrapper's own context and layout attributes.
 */
package com.mivaro.smarthome.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A GridView that is pulled to refresh. */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = new GridView(context, attrs);
        // Lookups by android.R.id.list reach this inner grid rather than the wrapper.
        gridView.setId(android.R.id.list);
        return gridView;
    }
}
