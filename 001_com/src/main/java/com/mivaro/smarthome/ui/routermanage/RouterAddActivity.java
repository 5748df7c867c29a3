/*
 * Searches the local network for gateways over mDNS and lists them, switching among a loading
 * view, a no-data view, a no-network view and the list. Each onResume, and each tap on the no-data
 * view, calls refresh. refresh clears the list, schedules a 30-second timeout on a daemon Timer
 * and starts a background thread that replaces the MdnsDiscovery instance. Found gateways arrive
 * through the showUi callback and are added to the adapter. If the timeout fires, or discovery
 * reports null, while the adapter is still empty, emptyHandler switches to the no-data view.
 * Discovery creation and teardown share a lock on the activity and the mDestroyed flag, so a
 * refresh thread cannot start a new search after onDestroy.
 */
package com.mivaro.smarthome.ui.routermanage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.FindRouterListData;
import com.mivaro.smarthome.ui.findDevices.CommonAddDeviceAdapter;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.NoDateViewUtils;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.mdns.HandleRouterShow;
import com.mivaro.smarthome.utils.mdns.MdnsDiscovery;

import java.util.Timer;
import java.util.TimerTask;

public class RouterAddActivity extends SmartHomeBaseActivity {
    private static final String TAG = RouterAddActivity.class.getSimpleName();

    private RelativeLayout mCommonAddDeviceRootView;
    private CommonAddDeviceAdapter mCommonAddDeviceAdapter;
    private RecyclerView mRecyclerView;
    private View mNoNetView;
    private View mNoDataView;
    private LoadView mLoadingView;
    private Timer timer;
    private TimerTask timeTask;
    private MdnsDiscovery mMdnsDiscovery;
    /**
     * Written on the main thread in onDestroy and read by refresh threads, hence volatile.
     */
    private volatile boolean mDestroyed;
    /**
     * Created when the activity is constructed, so it is bound to that thread's Looper. The Timer
     * thread and the discovery callback post to it so the view changes run on that thread.
     */
    private Handler emptyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoadingView();
            showNoDataView();
            hideNoNetView();
        }
    };
    /**
     * Timeout in milliseconds before an empty result shows the no-data view: 30000 ms is 30
     * seconds.
     */
    private long delay = 30000L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_router_layout);
        StaticUtils.setPageNo("00701");
        initViews();
    }

    private void initViews() {
        selectTitleStyle(1);
        setSubPageTitle("添加网关");
        displayBackBtn(this);

        mCommonAddDeviceRootView = (RelativeLayout) findViewById(R.id.common_add_device_root);
        // The RecyclerView is built in code and added to the root layout, and it stays hidden
        // until the first gateway arrives.
        mRecyclerView = new RecyclerView(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mCommonAddDeviceAdapter = new CommonAddDeviceAdapter(this);
        mRecyclerView.setAdapter(mCommonAddDeviceAdapter);
        mCommonAddDeviceRootView.addView(mRecyclerView);
        mRecyclerView.setVisibility(View.GONE);

        mLoadingView = new LoadView(this,mCommonAddDeviceRootView,true);
        hideLoadingView();

        mNoNetView = NoDateViewUtils.initNoNetView(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mCommonAddDeviceRootView.addView(mNoNetView);
        hideNoNetView();

        mNoDataView = NoDateViewUtils.initNoCustomView(this, R.drawable.no_router_icon, "当前未发现网关", "点击刷新", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoadingView();
                hideNoDataView();
                hideNoNetView();
                mRecyclerView.setVisibility(View.GONE);
                refresh();

            }
        });
        mCommonAddDeviceRootView.addView(mNoDataView);
        hideNoDataView();

        // Passing true makes the Timer's thread a daemon, so it does not keep the process alive.
        timer = new Timer(true);
    }

    private void showLoadingView() {
        mLoadingView.displayLoadView();
    }

    private void hideLoadingView() {
        mLoadingView.hideLoadView();
    }


    @Override
    public void showNoNetView() {
        mNoNetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoNetView() {
        mNoNetView.setVisibility(View.GONE);
    }

    @Override
    public void showNoDataView() {
        mNoDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoDataView() {
        mNoDataView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        showLoadingView();
        super.onResume();
        if (mCommonAddDeviceAdapter.getmRouterDatasSize() != 0){
            mCommonAddDeviceAdapter.clearRouterListDatas();
        }
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        // Cancelling the Timer drops any pending timeout task. Clearing the handler's queue stops
        // a timeout posted just before from changing views after destruction.
        timer.cancel();
        emptyHandler.removeCallbacksAndMessages(null);
        // Teardown runs off the main thread under the same lock that refresh threads hold. It
        // waits for any running setup to finish and then destroys that instance.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (RouterAddActivity.this) {
                    if (mMdnsDiscovery != null) {
                        mMdnsDiscovery.destory();
                    }
                }


            }
        }).start();
    }

    private void refresh() {
        mCommonAddDeviceAdapter.clearRouterListDatas();
        // A TimerTask cannot be scheduled twice, so the old task is cancelled and a fresh one is
        // made for each refresh; this also restarts the 30-second window.
        if (timeTask != null) {
            timeTask.cancel();
        }
        timeTask = new TimerTask() {
            @Override
            public void run() {
                // The timeout posts only when no gateway has arrived, so a list that has entries
                // stays visible.
                if (mCommonAddDeviceAdapter.getmRouterDatasSize() == 0) {
                    emptyHandler.sendEmptyMessage(0);
                }
            }
        };
        timer.schedule(timeTask, delay);
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (RouterAddActivity.this) {
                    // Checked inside the lock: once onDestroy has set the flag, no new discovery
                    // is created.
                    if (mDestroyed) {
                        return;
                    }
                    // Any previous discovery is destroyed before a new one replaces it.
                    if(mMdnsDiscovery!= null){
                        mMdnsDiscovery.destory();
                    }

                    mMdnsDiscovery = null;
                    mMdnsDiscovery = new MdnsDiscovery(RouterAddActivity.this,
                            showUi, HandleRouterShow.SHOWNORULE);
                    mMdnsDiscovery.discovery();
                }

            }
        }).start();
    }

    private MdnsDiscovery.MdnsShowUi showUi = new MdnsDiscovery.MdnsShowUi() {

        @Override
        public void showUi(FindRouterListData findRouterListData) {
            // A null result counts as an empty report: the no-data view shows only if the list is
            // still empty, and rows already listed stay.
            if (findRouterListData == null) {
                if (mCommonAddDeviceAdapter
                        .getmRouterDatasSize() == 0) {
                    emptyHandler.sendEmptyMessage(0);
                }
                return;
            } else {
                hideLoadingView();
                hideNoDataView();
                hideNoNetView();
                mRecyclerView.setVisibility(View.VISIBLE);
                mCommonAddDeviceAdapter.addRouterListDatas(findRouterListData);
                mCommonAddDeviceAdapter.notifyDataSetChanged();
            }

        }
    };

}
