// Stand-in for the Honyar control library (vendor jar, not served): title bar clicks, pos 1 left, 2 right.
package com.honyar.control.frame;

import android.view.View;

public interface ITitleClick {
    void onTitleClick(View title, int pos);
}
