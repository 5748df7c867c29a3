/*
 * A ListView that, when a touch goes down on a row, swaps its selector drawable so the highlight's
 * rounded corners match that row's place in the list: rounded all round, top only, bottom only, or
 * square in the middle. The choice is made in the intercept hook, and the event then continues
 * into the normal ListView handling unchanged.
 */
package com.mivaro.base.hometabmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivaro.base.hometabmodule.R;

public class CornerListView extends ListView {

    public CornerListView(Context context) {
        super(context);
    }

    public CornerListView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
    }

    public CornerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == ev.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int itemnum = pointToPosition(x, y);
            if (itemnum == AdapterView.INVALID_POSITION) {
                //点击空白区域时不改变选择器
            } else {
                // In a one-row list, position 0 is also the last position, so a count of 1 gets
                // the fully rounded selector rather than the top one.
                if (itemnum == 0) {
                    if (itemnum == (getAdapter().getCount() - 1)) {
                        setSelector(R.drawable.hometabmodule_pop_list_round);
                    } else {
                        setSelector(R.drawable.hometabmodule_pop_list_round_top);
                    }
                } else if (itemnum == (getAdapter().getCount() - 1)) {
                    setSelector(R.drawable.hometabmodule_pop_list_round_bottom);
                } else {
                    setSelector(R.drawable.hometabmodule_pop_list_round_center);
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
