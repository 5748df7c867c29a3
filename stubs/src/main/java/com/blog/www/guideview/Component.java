// Stand-in for guideview 1.0.0 (com.binioter, not served): Component, a view placed by the guide
// next to the highlighted target.
package com.blog.www.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    int FIT_START = 16;
    int FIT_END = 32;
    int FIT_CENTER = 48;

    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_OVER = 5;

    View getView(LayoutInflater inflater);

    /** Side of the target the view goes to: ANCHOR_*. */
    int getAnchor();

    /** Alignment along that side: FIT_*. */
    int getFitPosition();

    /** In dp. */
    int getXOffset();

    /** In dp. */
    int getYOffset();
}
