// Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh, not served): OnRefreshLoadmoreListener.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
