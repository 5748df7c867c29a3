/*
 * Shows system messages (store type "1") in a swipe list inside MyMessageActivity and follows the
 * same load path as the device page. getServices shows the activity's progress dialog and queues
 * queryMessageRunnable on a thread pool. The runnable queries the store away from the main thread
 * and sends the list to MyHandle, whose weak reference leads back to refreshService on the main
 * thread. The first load starts in initViews, later loads start on each MessageBeanDBChangeEvent,
 * and onDestroy cancels what is still pending.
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

public class SystemMessageFragment extends SuningBaseFragmentForLazy {
    private String TAG = SystemMessageFragment.class.getSimpleName();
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
        // Hosting this page in any activity other than MyMessageActivity fails at this cast. The
        // handler must exist before initViews queues the first query, because the runnable posts
        // to it.
        mActivity = (MyMessageActivity) context;
        myHandle = new MyHandle(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Records the same page code "01501" as the device page.
        StaticUtils.setPageNo("01501");
        View view = inflater.inflate(R.layout.fragment_mymessage, container, false);
        initViews(view);
        return view;
    }

    public void initViews(View view) {
        rootview = (RelativeLayout) view.findViewById(R.id.message_root_view);
        //设置窗口显示内容
        initNoDataView(rootview, "暂无任何设备消息哦～");
        // One list instance is shared with the adapter below and refilled in place by
        // refreshService.
        mMessageBeanList = new ArrayList<>();
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mMessageRecyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.message_recyclerView);
        mMessageRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        messageAdapter = new MessageAdapter(getContext(), MessageAdapter.ENTER_SERVICE_LIST);
        messageAdapter.setData(mMessageBeanList);
        mMessageRecyclerView.setAdapter(messageAdapter);
        setUiClick();
        // The load is started only after the adapter and the no-data view are ready for
        // refreshService.
        getServices(true);
    }

    private void getServices(boolean isActivity) {
        if (isActivity) {
            // Both callers pass true, so every load shows the dialog; refreshService hides it in
            // both branches.
            mActivity.displayProgressDialog(getResources().getString(R.string.loading));
        }
        // A single Runnable instance is reused so onDestroy can pull it from the pool queue.
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(queryMessageRunnable);
    }

    @Override
    public void onDestroy() {
        // A query that is already running still posts its result; clearing the reference makes the
        // handler log and discard it.
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().remove(queryMessageRunnable);
        myHandle.mWeakReference.clear();
        myHandle.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void loadData() {
    }

    /**
     * 根据消息类型 查询消息的线程
     */
    public Runnable queryMessageRunnable = new Runnable() {
        @Override
        public void run() {
            // "1" matches the system tab's messageType in MyMessageActivity, so clearing and
            // all-read act on the same rows shown here.
            List<MessageBean> servicesList = MessageBeanManager.getSingleton().getMessageList("1");
            LogX.d(TAG, "services is size " + (servicesList == null ? 0 : servicesList.size()));
            Message message = myHandle.obtainMessage();
            message.obj = servicesList;
            message.what = DATA_LOAD_FINISH;
            // Delivery goes through MyHandle, created on the main thread in onAttach, because the
            // views may only be touched there.
            myHandle.sendMessage(message);
        }
    };

    public void refreshService(List<MessageBean> servicesList) {
        LogX.d(TAG, "services is size " + (servicesList == null ? 0 : servicesList.size()));
        // An empty or null result hides the dialog and shows the no-data view, leaving
        // mMessageBeanList as it was. Example: with zero system messages only the empty-state text
        // appears.
        if (null == servicesList || servicesList.size() == 0) {
            mActivity.hideProgressDialog();
            showNoDataView();
        } else {
            hideNoDataView();
            // The rows are replaced in place and the same list is handed back to the adapter,
            // which also covers a list swapped in by onReceiveMessageUpdate.
            mMessageBeanList.clear();
            mMessageBeanList.addAll(servicesList);
            messageAdapter.setData(mMessageBeanList);
            messageAdapter.notifyDataSetChanged();
            mActivity.hideProgressDialog();
            mSmartRefreshLayout.f();
        }
    }

    /**
     * Static, so pending messages keep no strong reference to the fragment.
     */
    public static class MyHandle extends Handler {
        /**
         * When the reference has been cleared (collected or destroyed), the loaded list is logged
         * and discarded.
         */
        public WeakReference<SystemMessageFragment> mWeakReference;

        public MyHandle(SystemMessageFragment fragment) {
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only DATA_LOAD_FINISH is handled; the cast trusts that the runnable put a
            // List<MessageBean> in obj.
            if (msg.what == DATA_LOAD_FINISH) {
                SystemMessageFragment mSystemMessageFragment = mWeakReference.get();
                if (mSystemMessageFragment != null) {
                    mSystemMessageFragment.refreshService((List<MessageBean>) msg.obj);
                } else {
                    LogX.e(SystemMessageFragment.class.getSimpleName(), "SystemMessageFragment is null");
                }
            }
        }
    }

    /**
     * 监听数据库消息变化
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessageUpdate(MessageBeanDBChangeEvent event) {
        // ThreadMode.MAIN lets the reload show the progress dialog without switching threads.
        LogX.e(TAG, "onReceiveMessageUpdate");
        // The adapter keeps its old list until a non-empty result is handed to it in
        // refreshService.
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
