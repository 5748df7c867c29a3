// Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh, not served): SpinnerStyle.
package com.scwang.smartrefresh.layout.constant;

/** How a header or footer moves as the content is pulled. */
public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
