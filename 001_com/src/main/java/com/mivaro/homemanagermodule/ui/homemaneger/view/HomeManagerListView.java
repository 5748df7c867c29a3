package com.mivaro.homemanagermodule.ui.homemaneger.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.bluetooth.commonfatscale.view.MyListView;

/**
 * A list that shows all its rows (it sits inside a scrolling page): the tree's MyListView, under the name the
 * home manager's screens use, so a room layout serves both the older room screens and these.
 */
public class HomeManagerListView extends MyListView {

    public HomeManagerListView(Context context) {
        super(context);
    }

    public HomeManagerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
