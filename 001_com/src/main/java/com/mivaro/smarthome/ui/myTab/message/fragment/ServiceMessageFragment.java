/*
 * Shows the service-message list from the local database in a fragment. onCreateView inflates the
 * layout and sets up the views and adapter. loadData registers a change observer for the
 * SERVICE_NUM table, marks every device's service count as read and runs the first query. Each
 * query goes through getServices, which calls queryServiceNumOrderByTime(limit, 10) and passes the
 * rows to refreshService, which either swaps the adapter data or shows the empty view. The
 * observer is removed in onDestroy with the same fragment and table name.
 */
package com.mivaro.smarthome.ui.myTab.message.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.ServiceDataBean;
import com.mivaro.smarthome.commonlib.base.SuningBaseFragmentForLazy;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.ui.myTab.message.adapter.ServiceItemAdapter;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.view.HomeListView;

import java.util.List;

/**
 * Description [ 服务消息 ]
 */
public class ServiceMessageFragment extends SuningBaseFragmentForLazy implements View.OnClickListener {
    private HomeListView mServiceListView;
    private LinearLayout mLoadingView;
    private ServiceItemAdapter mServiceAdapter;
    private LinearLayout mServiceRootView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StaticUtils.setPageNo("01501");
        View view = inflater.inflate(R.layout.fragment_myservice, container, false);
        initViews(view);
        return view;
    }

    @Override
    protected void loadData() {
        // The handler receives the table-change notifications. onDestroy unregisters with the same
        // fragment and table name, so the two calls must stay paired.
        DbSingleton.getSingleton().regObserver(ServiceMessageFragment.this,mServiceNumHandler, DbSingleton.TableName.SERVICE_NUM);
        DbSingleton.getSingleton().setAllDeviceServiceNumHasRead();
        getServices();
    }
    // 服务消息表变化时重新加载列表
    private Handler mServiceNumHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only a message whose what equals 987 triggers a reload; any other message is
            // ignored.
            if(msg.what == 987){
                getServices();
            }
        }
    };
    @Override
    public void onDestroy() {
        DbSingleton.getSingleton().unRegObserver(ServiceMessageFragment.this,DbSingleton.TableName.SERVICE_NUM);

        super.onDestroy();
    }

    /**
     * Passed as the first query argument in getServices; nothing in this class changes it from 0.
     */
    int limit = 0;

    public void initViews(View contentView) {
        rootview = (RelativeLayout) contentView.findViewById(R.id.rootview);
        initNoDataView(rootview, "您还没有收到提醒消息");

        RelativeLayout mTitleLayout = (RelativeLayout) contentView.findViewById(R.id.services_title);
        mTitleLayout.setVisibility(View.GONE);
        mLoadingView = (LinearLayout) contentView.findViewById(R.id.myservice_loading_layout);

        mServiceRootView = (LinearLayout) contentView.findViewById(R.id.service_root);

        mServiceListView = (HomeListView) contentView.findViewById(R.id.services);

        mServiceAdapter = new ServiceItemAdapter(getContext(), 2);
        mServiceListView.setAdapter(mServiceAdapter);
    }

    public void refreshService(List<ServiceDataBean> orderList) {
        if (orderList == null || orderList.size() == 0) {
            // A null result and an empty list are handled alike. INVISIBLE, unlike GONE, keeps the
            // list container's space in the layout while the no-data view shows.
            mServiceRootView.setVisibility(View.INVISIBLE);
            showNoDataView();
        } else {
            mServiceRootView.setVisibility(View.VISIBLE);
            hideNoDataView();
            // The adapter is cleared before the new list is set, then notified so the list view
            // redraws with the latest query result.
            mServiceAdapter.clear();
            mServiceAdapter.setData(orderList);
            mServiceAdapter.notifyDataSetChanged();
        }

    }

    private void getServices() {
        List<ServiceDataBean> services = DbSingleton.getSingleton().queryServiceNumOrderByTime(limit, 10);
        refreshService(services);
        // The loading view is hidden after every query, whether rows came back or not.
        mLoadingView.setVisibility(View.GONE);
    }
}
