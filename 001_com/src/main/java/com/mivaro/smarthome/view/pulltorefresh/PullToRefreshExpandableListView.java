/*
 * Supplies the inherited pull-to-refresh container with an ExpandableListView as its scrolling
 * child. It builds that inner view from the same context and attributes as the wrapper.
 */
package com.mivaro.smarthome.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** An ExpandableListView that is pulled to refresh. */
public class PullToRefreshExpandableListView extends PullToRefreshAdapterViewBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView listView = new ExpandableListView(context, attrs);
        // The inner list takes the framework list id, so a lookup by android.R.id.list finds the
        // list itself rather than this wrapper.
        listView.setId(android.R.id.list);
        return listView;
    }
}
