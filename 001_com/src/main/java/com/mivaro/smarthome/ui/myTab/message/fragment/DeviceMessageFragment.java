/*
 * Shows device messages (store type "2") in a swipe list inside MyMessageActivity. getServices
 * shows the activity's progress dialog and submits queryMessageRunnable to a thread pool; that
 * runnable reads the store off the main thread and posts the result to MyHandle. The handler holds
 * the fragment weakly and calls refreshService on the main thread, which fills the shared list or
 * shows the no-data view. initViews starts the first load, and each MessageBeanDBChangeEvent
 * delivered to onReceiveMessageUpdate starts another. onDestroy drops queued work and pending
 * messages.
 */
package com.mivaro.smarthome.ui.myTab.message.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SuningBaseFragmentForLazy;
import com.mivaro.smarthome.db.manager.MessageBeanManager;
import com.mivaro.smarthome.db.model.MessageBean;
import com.mivaro.smarthome.db.model.MessageBeanDBChangeEvent;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.ui.myTab.message.MyMessageActivity;
import com.mivaro.smarthome.ui.myTab.message.adapter.MessageAdapter;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.shlinepush.utils.ThreadPoolProxyFactory;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceMessageFragment extends SuningBaseFragmentForLazy {
    private String TAG = DeviceMessageFragment.class.getSimpleName();
    private MyMessageActivity mActivity;
    private SwipeMenuRecyclerView mMessageRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private List<MessageBean> mMessageBeanList;
    private MessageAdapter messageAdapter;

    private static final int DATA_LOAD_FINISH = 0x777;
    private MyHandle myHandle;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to MyMessageActivity; any other host throws
        // ClassCastException. The handler is created here, on the main thread, before onCreateView
        // starts the first load that posts to it.
        mActivity = (MyMessageActivity) context;
        myHandle = new MyHandle(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Records page code "01501" each time the view is created; SystemMessageFragment records
        // the same code.
        StaticUtils.setPageNo("01501");
        View view = inflater.inflate(R.layout.fragment_mymessage, container, false);
        initViews(view);
        return view;
    }

    public void initViews(View view) {
        rootview = (RelativeLayout) view.findViewById(R.id.message_root_view);
        initNoDataView(rootview,"暂无任何设备消息哦～");
        // The adapter receives this exact list instance, so refreshService can refill it in place.
        mMessageBeanList = new ArrayList<>();
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mMessageRecyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.message_recyclerView);
        mMessageRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        messageAdapter = new MessageAdapter(getContext(), MessageAdapter.ENTER_SERVICE_LIST);
        messageAdapter.setData(mMessageBeanList);
        mMessageRecyclerView.setAdapter(messageAdapter);
        setUiClick();
        // The load starts last, so the adapter and the no-data view exist when refreshService
        // runs.
        getServices(true);
    }
    private void getServices(boolean isActivity) {
        if (isActivity) {
            mActivity.displayProgressDialog(getResources().getString(R.string.loading));
        }
        // The same Runnable instance is submitted each time, so onDestroy can remove it from the
        // pool's queue.
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(queryMessageRunnable);
    }

    @Override
    public void onDestroy() {
        // Only a queued run is removed; a run already in progress still posts, and with the
        // reference cleared the handler logs the result and drops it.
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().remove(queryMessageRunnable);
        myHandle.mWeakReference.clear();
        myHandle.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void loadData() {
    }
    public Runnable queryMessageRunnable = new Runnable() {
        @Override
        public void run() {
            // "2" matches the device tab's messageType in MyMessageActivity. A null or empty
            // result leads to the no-data view.
            List<MessageBean> servicesList = MessageBeanManager.getSingleton().getMessageList("2");
            LogX.d(TAG, "services is size " + (servicesList == null ? 0 : servicesList.size()));
            Message message = myHandle.obtainMessage();
            message.obj = servicesList;
            message.what = DATA_LOAD_FINISH;
            // MyHandle was built on the main thread, so handleMessage and the UI updates run
            // there.
            myHandle.sendMessage(message);
        }
    };

    public void refreshService(List<MessageBean> servicesList) {
        LogX.d(TAG, "services is size " + (servicesList == null ? 0 : servicesList.size()));
        // Null and zero size are treated alike: the dialog is hidden, the no-data view is shown
        // and the list is left unchanged.
        if (null == servicesList || servicesList.size() == 0) {
            mActivity.hideProgressDialog();
            showNoDataView();
        } else {
            hideNoDataView();
            // Clear then addAll replaces the rows in place. setData passes the instance again,
            // which matters after onReceiveMessageUpdate has swapped in a new list.
            mMessageBeanList.clear();
            mMessageBeanList.addAll(servicesList);
            messageAdapter.setData(mMessageBeanList);
            messageAdapter.notifyDataSetChanged();
            mActivity.hideProgressDialog();
            mSmartRefreshLayout.f();
        }
    }
    /**
     * A static class holds no implicit fragment reference; the weak reference alone reaches the
     * fragment.
     */
    public static class MyHandle extends Handler {
        /**
         * If the fragment has been collected or destroyed, the result is logged and dropped.
         */
        public WeakReference<DeviceMessageFragment> mWeakReference;
        public MyHandle(DeviceMessageFragment fragment) {
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages with any other code are ignored.
            if (msg.what == DATA_LOAD_FINISH) {
                DeviceMessageFragment mSystemMessageFragment = mWeakReference.get();
                if (mSystemMessageFragment != null) {
                    mSystemMessageFragment.refreshService((List<MessageBean>) msg.obj);
                } else {
                    LogX.e(DeviceMessageFragment.class.getSimpleName(), "DeviceMessageFragment is null");
                }
            }
        }
    }

    /**
     * Delivered on the main thread, so getServices can show the dialog directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessageUpdate(MessageBeanDBChangeEvent event) {
        LogX.e(TAG, "onReceiveMessageUpdate");
        // The new list reaches the adapter only through refreshService's non-empty branch.
        mMessageBeanList = new ArrayList<>();
        getServices(true);
    }

    public void setUiClick() {
        mSmartRefreshLayout.w(false);// 启用内容刷新
        mSmartRefreshLayout.q(false);// 禁止内容加载
        mSmartRefreshLayout.b(false);//是否禁用 越界拖动（列表滚动到底部时，继续向上拖动动作
        mSmartRefreshLayout.d(false);//是否禁用 越界回弹（列表滚动到底部时，继续向上拖动回弹动作
        mSmartRefreshLayout.k(true);//是否禁用内容加载
    }
}
