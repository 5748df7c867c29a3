/*
 * Shows the user's orders in a pull-to-refresh list that is paged PAGE_COUNT orders per request.
 * Pulling down calls refresh, which resets to page 1 and marks the next result to replace the
 * list. Pulling up calls loadingMore, which requests the next page unless an earlier short page
 * set noMoreData. Every result lands in mOrderQueryHandler, which appends orders, toggles the
 * empty view and ends the pull animation. onCreate starts the first page load, or waits behind a
 * retry button when offline.
 */
package com.mivaro.simplepay.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mivaro.simplepay.adapter.HomeOrderAdapter;
import com.mivaro.simplepay.model.Order;
import com.mivaro.simplepay.model.OrderList;
import com.mivaro.simplepay.net.OrderListQueryHandler;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.view.pulltorefresh.ILoadingLayout;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase.Mode;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshListView;

import java.util.List;

/**
 * 订单列表
 */
public class OrderListActivity extends SmartHomeBaseActivity{

    private PullToRefreshListView mPullToRefreshListView;
    private HomeOrderAdapter mHomeOrderAdapter;
    private LoadView mLoadView;
    private Context mContext;
    private LinearLayout mEmptyOrdersView;
    /**
     * Page size sent with each query; a response with fewer orders than this ends paging.
     */
    private static final int PAGE_COUNT = 20;
    /**
     * Set by refresh so that the adapter is cleared only when the new first page arrives, which
     * leaves the old rows visible while the request runs.
     */
    private boolean isRefresh;
    /**
     * 1-based page number of the most recent request.
     */
    private int mPageIndex = 1;

    //返回条数不足一页时视为没有更多数据
    private boolean noMoreData;

    /**
     * A what of -1 only stops the pull animation, and is used for the offline and no-more-data
     * cases. A what of 0 carries an OrderList, which may be null.
     */
    private Handler mOrderQueryHandler = new Handler(){
        public void handleMessage(Message msg) {
            mLoadView.hideLoadView();
            switch (msg.what) {
                case -1:
                    mPullToRefreshListView.onRefreshComplete();
                    break;
                case 0:
                    OrderList orderListObj = (OrderList) msg.obj;
                    List<Order> orderList = null;
                    if(orderListObj != null){
                        orderList = orderListObj.getData();
                    }

                    int orderCount = 0;
                    if(orderList != null){
                        orderCount = orderList.size();
                    }

                    // Example: with PAGE_COUNT 20, a page of 13 orders or an empty or null list
                    // sets noMoreData. The next pull-up then sends -1 and switches the footer to
                    // the no-more labels.
                    if(orderCount < PAGE_COUNT){
                        noMoreData = true;
                    }

                    // A refresh result replaces the list; any other result is appended after the
                    // existing rows.
                    if(isRefresh){
                        isRefresh = false;
                        mHomeOrderAdapter.clear();
                    }
                    mHomeOrderAdapter.add(orderList);
                    mHomeOrderAdapter.notifyDataSetChanged();
                    // The empty view appears only when the first page has no orders; an empty
                    // later page hides it and leaves the existing rows shown.
                    if(mPageIndex == 1 && orderCount == 0){
                        mEmptyOrdersView.setVisibility(View.VISIBLE);
                    }else{
                        mEmptyOrdersView.setVisibility(View.GONE);
                    }
                    mPullToRefreshListView.onRefreshComplete();
                    break;
                default:

                    break;
            }
        };
    };

    private void loadingMore() {
        if (!UIHelper.isNetworkConnected(mContext)) {
            mOrderQueryHandler.sendEmptyMessage(-1);
            Toast.makeText(
                    mContext,
                    OrderListActivity.this.getResources().getString(
                            R.string.network_withoutnet), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The page index advances before noMoreData is checked; refresh later resets it to 1.
            mPageIndex = mPageIndex + 1;
            if (noMoreData) {
                mOrderQueryHandler.sendEmptyMessage(-1);
                updateFooterView(false);
            } else {
                new OrderListQueryHandler(mOrderQueryHandler).queryOrderList(mPageIndex, PAGE_COUNT);
            }
        }
    }

    private void refresh() {
        if (!UIHelper.isNetworkConnected(mContext)) {
            mOrderQueryHandler.sendEmptyMessage(-1);
            Toast.makeText(
                    mContext,
                    OrderListActivity.this.getResources().getString(
                            R.string.network_withoutnet), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Restores the loading labels and clears noMoreData before the page-1 request, undoing
            // what a short page set.
            updateFooterView(true);
            noMoreData = false;
            mPageIndex = 1;
            isRefresh = true;
            new OrderListQueryHandler(mOrderQueryHandler).queryOrderList(mPageIndex, PAGE_COUNT);
        }
    }

    /**
     * Changes only the pull-up (end) loading layout: true gives the refreshing labels and the
     * loading icon, and false gives the no-more labels with no drawable.
     */
    private void updateFooterView(boolean isLoading) {
        ILoadingLayout proxy = mPullToRefreshListView.getLoadingLayoutProxy(
                false, true);
        if (isLoading) {
            proxy.setPullLabel(getResources().getString(
                    R.string.pull_to_refresh_refreshing_label));
            proxy.setRefreshingLabel(getResources().getString(
                    R.string.pull_to_refresh_refreshing_label));
            proxy.setReleaseLabel(getResources().getString(
                    R.string.pull_to_refresh_refreshing_label));
            proxy.setLoadingDrawable(mContext.getResources().getDrawable(
                    R.drawable.loading_icon));
        } else {
            proxy.setPullLabel(getResources().getString(R.string.txt_no_more));
            proxy.setRefreshingLabel(getResources().getString(
                    R.string.txt_no_more));
            proxy.setReleaseLabel(getResources().getString(
                    R.string.txt_no_more));
            proxy.setLoadingDrawable(null);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simplepay_order_list);
        mContext = this;
        mLoadView = new LoadView(this,
                (RelativeLayout) findViewById(R.id.load_parent));
        setSubPageTitle("全部订单");
        displayBackBtn(this);
        
        mEmptyOrdersView = (LinearLayout) findViewById(R.id.empty_orders);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
        // BOTH enables pull-down to refresh and pull-up to load the next page.
        mPullToRefreshListView.setMode(Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadingMore();
            }
        });

        updateFooterView(true);

        mHomeOrderAdapter = new HomeOrderAdapter(mContext);
        mPullToRefreshListView.getRefreshableView().setAdapter(mHomeOrderAdapter);

        // An offline start shows a retry button that re-checks the network on each tap, and only
        // once connected does it load the current page.
        if(!UIHelper.isNetworkConnected(mContext)){
            final RelativeLayout moreView = (RelativeLayout) findViewById(R.id.error_net);
            moreView.setVisibility(View.VISIBLE);
            Button btn = (Button) moreView.findViewById(R.id.no_net_resend);
            btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!UIHelper.isNetworkConnected(mContext)) {
                        moreView.setVisibility(View.VISIBLE);
                    } else {
                        moreView.setVisibility(View.GONE);
                        mLoadView.displayLoadView();
                        new OrderListQueryHandler(mOrderQueryHandler).queryOrderList(mPageIndex, PAGE_COUNT);
                    }
                }
            });
        }else{
            mLoadView.displayLoadView();
            new OrderListQueryHandler(mOrderQueryHandler).queryOrderList(mPageIndex, PAGE_COUNT);
        }
    }
}
