/*
 * Supplies the header view the inherited pull-to-refresh holder asks for, and rewrites one
 * TextView as the holder calls the state methods. The view is made lazily on the first
 * getRefreshHeaderView call and cached in mRefreshHeaderView. The state methods write to
 * mStatusTv, which exists only after that call, so the header must be fetched before any state
 * change.
 */
package com.mivaro.smarthome.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The first pages' pull-to-refresh header: one line of text that tells the pull's state (pull down,
 * release to refresh, refreshing).
 */
public class FirstPagePullRefreshViewHolder extends IFirstPagePullRefreshViewHolder {

    private TextView mStatusTv;

    public FirstPagePullRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }

    @Override
    public View getRefreshHeaderView() {
        if (mRefreshHeaderView == null) {
            mStatusTv = new TextView(mContext);
            mStatusTv.setGravity(Gravity.CENTER);
            mStatusTv.setPadding(0, 24, 0, 24);
            // A value of -1 means no resource was set; when both are set the drawable wins,
            // because it is applied second.
            if (mRefreshViewBackgroundColorRes != -1) {
                mStatusTv.setBackgroundResource(mRefreshViewBackgroundColorRes);
            }
            if (mRefreshViewBackgroundDrawableRes != -1) {
                mStatusTv.setBackgroundResource(mRefreshViewBackgroundDrawableRes);
            }
            mRefreshHeaderView = mStatusTv;
            changeToIdle();
        }
        return mRefreshHeaderView;
    }

    /**
     * No scaling or pull-distance drawing; the header only changes its text.
     */
    @Override
    public void handleScale(float scale, int paddingTop) {
    }

    @Override
    public void changeToIdle() {
        mStatusTv.setText("下拉刷新");
    }

    @Override
    public void changeToPullDown() {
        mStatusTv.setText("下拉刷新");
    }

    @Override
    public boolean canChangeToRefreshingStatus() {
        // Any pull past the release point may start refreshing.
        return true;
    }

    @Override
    public void changeToReleaseRefresh() {
        mStatusTv.setText("释放立即刷新");
    }

    @Override
    public void onPullImpl(float pullDown) {
    }

    @Override
    public void changeToRefreshing() {
        mStatusTv.setText("正在刷新...");
    }

    @Override
    public void onEndRefreshing() {
        changeToIdle();
    }
}
