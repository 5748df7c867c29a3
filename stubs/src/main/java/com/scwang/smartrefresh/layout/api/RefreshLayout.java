// Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh, not served): RefreshLayout.
// The one-letter members are the shrunk names most callers use (one build's mapping, see
// /work/tools/shrunk-map.md); each calls the real member it stands for.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public interface RefreshLayout {
    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    RefreshLayout setEnableRefresh(boolean enable);

    RefreshLayout setEnableLoadmore(boolean enable);

    RefreshLayout setEnableAutoLoadmore(boolean enable);

    RefreshLayout setEnableOverScrollDrag(boolean enable);

    RefreshLayout setEnableOverScrollBounce(boolean enable);

    RefreshLayout setEnableLoadmoreWhenContentNotFull(boolean enable);

    RefreshLayout setDisableContentWhenLoading(boolean disable);

    /** Marks that no more data can be loaded: the footer says so and pulling up loads nothing. */
    RefreshLayout setLoadmoreFinished(boolean finished);

    default RefreshLayout setNoMoreData(boolean noMoreData) {
        return setLoadmoreFinished(noMoreData);
    }

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadmore();

    boolean autoRefresh(int delayed);

    boolean isRefreshing();

    boolean isLoading();

    ViewGroup getLayout();

    // ---- shrunk names

    default RefreshLayout j(RefreshHeader header) {
        return setRefreshHeader(header);
    }

    default RefreshLayout A(RefreshFooter footer) {
        return setRefreshFooter(footer);
    }

    default RefreshLayout w(boolean enable) {
        return setEnableRefresh(enable);
    }

    default RefreshLayout q(boolean enable) {
        return setEnableLoadmore(enable);
    }

    default RefreshLayout b(boolean enable) {
        return setEnableOverScrollDrag(enable);
    }

    default RefreshLayout d(boolean enable) {
        return setEnableOverScrollBounce(enable);
    }

    default RefreshLayout k(boolean disable) {
        return setDisableContentWhenLoading(disable);
    }

    default RefreshLayout g0(OnRefreshListener listener) {
        return setOnRefreshListener(listener);
    }

    default RefreshLayout f0(OnLoadmoreListener listener) {
        return setOnLoadmoreListener(listener);
    }

    default RefreshLayout x(OnRefreshLoadmoreListener listener) {
        return setOnRefreshLoadmoreListener(listener);
    }

    default RefreshLayout p() {
        return finishRefresh();
    }

    default RefreshLayout t(int delayed) {
        return finishRefresh(delayed);
    }

    default RefreshLayout f() {
        return finishLoadmore();
    }

    default boolean H(int delayed) {
        return autoRefresh(delayed);
    }

    default RefreshLayout c(boolean finished) {
        return setLoadmoreFinished(finished);
    }

    default boolean l() {
        return isLoading();
    }
}
