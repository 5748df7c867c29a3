/*
 * Inflates the find page, puts one QtMainFragment into its content area and gives it the page's
 * SmartRefreshLayout. This fragment is the layout's listener and forwards pull-to-refresh and
 * load-more to the child. The child therefore has its refresh view set here, before any pull can
 * arrive.
 */
package com.mivaro.smarthome.topicmodule.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.mivaro.smarthome.SuningBaseFragment;
import com.mivaro.smarthome.topicmodule.R;

import java.util.ArrayList;

/**
 * 发现: the find page of the topic tabs. It holds the radio's category tabs (QtMainFragment) under
 * its own refresh layout and hands that layout's pulls to them.
 */
public class TopicMainFragment extends SuningBaseFragment implements OnRefreshLoadmoreListener {

    private QtMainFragment mQtMainFragment;

    public static TopicMainFragment newInstance() {
        return new TopicMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.topic_fragment_main, container, false);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.topic_main_refresh);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        // The child is configured before the transaction, so its refresh view and flag list are in
        // place when its own lifecycle starts.
        mQtMainFragment = new QtMainFragment();
        mQtMainFragment.setRefreshView(refreshLayout);
        // Each time the view is created, the child gets a fresh, empty list.
        mQtMainFragment.setmLoadFinishFlag(new ArrayList<String>());
        // replace removes whatever fragment the container held, so a recreated view swaps in the
        // new child rather than stacking a second one.
        getChildFragmentManager().beginTransaction().replace(R.id.topic_main_content, mQtMainFragment).commit();
        return view;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // mQtMainFragment is set in onCreateView, before the listener is registered, so it is
        // never null when a pull arrives.
        mQtMainFragment.onRefresh();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        mQtMainFragment.onLoadMore();
    }
}
