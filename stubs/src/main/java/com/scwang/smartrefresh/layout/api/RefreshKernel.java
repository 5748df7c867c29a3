// Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh, not served): RefreshKernel.
package com.scwang.smartrefresh.layout.api;

/** Handed to headers and footers when they are laid out: the layout they belong to. */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
