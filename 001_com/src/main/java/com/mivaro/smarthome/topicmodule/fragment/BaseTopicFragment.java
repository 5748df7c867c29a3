package com.mivaro.smarthome.topicmodule.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base fragment that defines properties and methods of topic list fragment.
 */
public abstract class BaseTopicFragment extends Fragment {
    /**
     * The refresh layout of fragment.
     */
    public RefreshLayout mRefreshLayout;

    /**
     * The load finish flag for all fragments
     */
    public List<String> mLoadFinishFlag;

    /**
     * The position to refresh
     */
    public int mPosition;

    /**
     * Refresh list data.
     */
    public abstract void onRefresh();


    /**
     * Load more.
     */
    public abstract void onLoadMore();

    /**
     * Sets position.
     *
     * @param position the position
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * Sets refresh view.
     *
     * @param refreshLayout the refresh layout
     */
    public void setRefreshView(RefreshLayout refreshLayout) {
        // refreshLayout must be non-null, because both following calls dereference the stored
        // field right away.
        mRefreshLayout = refreshLayout;
        mRefreshLayout.q(true);
        mRefreshLayout.d(false);
    }

    public List<String> getmLoadFinishFlag() {
        return mLoadFinishFlag;
    }

    /**
     * Sets load finish flag.
     *
     * @param loadFinishFlag the load finish flag
     */
    public void setmLoadFinishFlag(List<String> loadFinishFlag) {
        // Keeps the caller's list, not a copy, so every fragment given the same list shares its
        // flags.
        mLoadFinishFlag = loadFinishFlag;
    }

    /**
     * {@inheritDoc}
     */
    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded by h, so q runs only when h reports true for this fragment; pairs with the call
        // in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
