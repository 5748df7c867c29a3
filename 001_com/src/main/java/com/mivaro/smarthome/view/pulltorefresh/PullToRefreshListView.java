package com.mivaro.smarthome.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenuListView;

/** A ListView that is pulled to refresh; its id in layouts is the inner list's id too. The inner
 * list is a SwipeMenuListView, so the screens that give it a menu creator get swipe menus. Like the
 * library's list, it carries an unselectable header row, so the rows' positions start at 1. */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new SwipeMenuListView(context, attrs);
        listView.setId(android.R.id.list);
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }
}
