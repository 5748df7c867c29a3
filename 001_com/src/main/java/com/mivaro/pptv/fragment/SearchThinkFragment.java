/*
 * Shows a list of search suggestions for the hosting SearchActivity's input and lets the user pick
 * one. refresh empties the list and, when the network is up and the input is non-empty, hands the
 * keyword to a SearchThinkResponseHandler built around this fragment's Handler. The reply arrives
 * as a SEARCH_THINK_WHAT message whose obj is cast to SearchThinkBean; its strings go into the
 * adapter, then doError chooses between the list, the no-network panel and the no-data panel.
 * Tapping a suggestion saves it to the activity's history and opens the result screen.
 * onCreateView must run before refresh, because refresh uses the adapter created there.
 */
package com.mivaro.pptv.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mivaro.pptv.activity.SearchActivity;
import com.mivaro.pptv.adapter.SearchThinkAdapter;
import com.mivaro.pptv.bean.SearchThinkBean;
import com.mivaro.pptv.controller.SearchThinkResponseHandler;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.List;

public class SearchThinkFragment extends Fragment {

    /**
     * Message code given to SearchThinkResponseHandler and matched in handleMessage, so both sides
     * must use this same value.
     */
    private static final int SEARCH_THINK_WHAT = 1;

    private static final String TAG = "SearchThinkFragment";

    private SearchThinkAdapter thinkAdapter;

    private SearchActivity searchActivity;

    private ListView thinkView;
    private RelativeLayout view;

    private SearchThinkBean searchThinkBean;

    private View netErrorView;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * fragment, so replies are handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SEARCH_THINK_WHAT:
                // The bean is kept in a field so addThink can read it, and obj must hold a
                // SearchThinkBean or this cast throws.
                searchThinkBean = (SearchThinkBean) msg.obj;
                addThink();
                // doError runs after addThink so that it counts the adapter rows including the
                // data just added.
                doError();
                break;

            default:
                break;
            }
        };
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogX.d(TAG, "onCreate");
        initData();
    }

    private void initData() {
        // The cast ties the fragment to SearchActivity, and attaching it to any other activity
        // throws ClassCastException here. onCreate follows attachment, so getActivity returns the
        // host at this point.
        searchActivity = (SearchActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LogX.d(TAG, "onCreateView");

        // The layout is inflated without a parent, so the root's layout parameters from the XML
        // are not applied; its root element must be a RelativeLayout for the cast to succeed.
        view = (RelativeLayout) inflater.inflate(R.layout.fragment_pptv_search_think, null);
        initNetError();
        setThinkView();

        return view;
    }

    private void initNetError() {
        netErrorView = view.findViewById(R.id.error_net);
        Button retryBtn = (Button) netErrorView.findViewById(R.id.no_net_resend);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry queries again with the activity's current input, not with the keyword from
                // the last request.
                refresh(searchActivity.getInput());
            }
        });
    }

    /**
     * Uses the same panel as showNoData and differs only in the icon; the list becomes INVISIBLE
     * rather than GONE, so it still takes up its space.
     */
    private void showNetError() {
        ImageView netIcon = (ImageView) netErrorView.findViewById(R.id.no_net_icon);
        netIcon.setImageResource(R.drawable.no_net);
        ViewUtils.setVisibility(netErrorView, View.VISIBLE);
        ViewUtils.setVisibility(thinkView, View.INVISIBLE);
    }

    private void showNoData() {
        ImageView netIcon = (ImageView) netErrorView.findViewById(R.id.no_net_icon);
        netIcon.setImageResource(R.drawable.icon_get_fail);
        ViewUtils.setVisibility(netErrorView, View.VISIBLE);
        ViewUtils.setVisibility(thinkView, View.INVISIBLE);
    }

    private void hideError() {
        ViewUtils.setVisibility(netErrorView, View.GONE);
        ViewUtils.setVisibility(thinkView, View.VISIBLE);
    }

    /**
     * Picks the panel from the network state and the adapter's row count. Offline with no rows
     * shows no_net, online with no rows shows icon_get_fail, and any rows show the list even when
     * offline, so older suggestions stay visible.
     */
    private void doError() {
        if (searchActivity != null) {

            // 没网
            if (!UIHelper.isNetworkConnected(searchActivity)) {
                // 无数据也无网络
                if (thinkAdapter == null || thinkAdapter.getCount() == 0) {
                    showNetError();
                }
                // 有数据但没网络
                else {
                    hideError();
                }
            } else {
                if (thinkAdapter == null || thinkAdapter.getCount() == 0) {
                    showNoData();
                } else {
                    hideError();
                }
            }

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogX.d(TAG, "onHiddenChanged:hidden=" + hidden);
    }

    public void refresh(String input) {
        // The list is emptied before the network check, so an offline refresh leaves zero rows and
        // doError then shows the no-network panel.
        thinkAdapter.clear();

        // When the activity is null the network check is skipped and the request is still sent.
        if (searchActivity != null && !UIHelper.isNetworkConnected(searchActivity)) {
            doError();
        } else {
            sendSearchThinkRequest(input);
        }

    }

    private void setThinkView() {
        thinkView = (ListView) view.findViewById(R.id.think);
        ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, thinkView);
        ViewUtils.setViewMargin(16, 16, Integer.MIN_VALUE, Integer.MIN_VALUE,
                thinkView);

        thinkView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's string is both saved to history and used as the search key.
                String key = thinkAdapter.getItem(position);

                searchActivity.saveHistory(key);
                searchActivity.goSearchResult(key);
            }
        });

        thinkAdapter = new SearchThinkAdapter(getActivity());
        thinkView.setAdapter(thinkAdapter);
    }

    private void addThink() {
        if (searchThinkBean != null) {
            List<String> datas = searchThinkBean.getData();
            // A null or empty result leaves the adapter as refresh left it (empty), and doError
            // then shows the no-data panel.
            if (datas != null && datas.size() != 0) {
                thinkAdapter.refresh(datas);
            }
        }
    }

    private void sendSearchThinkRequest(String keyword) {
        // A null or empty keyword sends nothing, so no message comes back and the panels are not
        // updated for that call.
        if (!TextUtils.isEmpty(keyword)) {
            SearchThinkResponseHandler handler = new SearchThinkResponseHandler(this.handler,
                    SEARCH_THINK_WHAT);
            handler.sendSearchThinkRequest(keyword);
        }
    }

}
