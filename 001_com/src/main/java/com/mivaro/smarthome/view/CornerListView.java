/*
 * On every touch-down, picks a list selector drawable that matches where the touched row sits in
 * the list. A lone row gets the fully rounded shape, the first row the top-rounded shape, the last
 * row the bottom-rounded shape, and any middle row the square one. The touch event then continues
 * to the normal ListView handling unchanged, so only the pressed highlight's shape is affected.
 */
package com.mivaro.smarthome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.mivaro.smarthome.R;

public class CornerListView extends ListView {


    public CornerListView(Context context) {
        super(context);
    }

    public CornerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public CornerListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            // A touch outside every row, such as in padding, yields INVALID_POSITION, and the
            // current selector is kept.
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());

            if (position != INVALID_POSITION) {

                // In a one-row list, position 0 is both first and last and gets the round shape.
                // In a three-row list, position 2 is last and gets the bottom shape.
                if (position == 0) {//first
                    if (position == getAdapter().getCount() - 1) {//last
                        setSelector(R.drawable.family_list_corner_round);
                    } else {
                        setSelector(R.drawable.family_list_corner_round_top);
                    }
                } else {
                    if (position == getAdapter().getCount() - 1) {//last
                        setSelector(R.drawable.family_list_corner_round_bottom);
                    } else {
                        setSelector(R.drawable.family_list_corner_round_center);

                    }

                }
            }
        }

        return super.onInterceptTouchEvent(ev);
    }
}
