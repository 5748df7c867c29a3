/*
 * Shows the stored service records for one service id and then asks the backend for updates.
 * onCreate and onNewIntent both run initData to read the id and flags from the intent, then
 * getServices. getServices fills the list from the database, hides the loading view and, unless
 * the id is "-1", starts a remote request using the last saved sync time. The reply is handled by
 * mHandler, which saves the returned time, queries the database again, redraws the list and resets
 * the has-read state for that id. The back key and the left title button can both open
 * SmartHomeTabActivity before this screen finishes.
 */
package com.mivaro.smarthome.ui.myTab;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.simplepay.activity.OrderListActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.ServiceDataBean;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ServiceUtils;
import com.mivaro.suningopen.RequestUtils;

import java.util.List;

/**
 * 此Activity为我的服务的List页面，要刷新需要调用getServices方法，整个方法使用异步访问数据
 * */
public class MyServiceListActivity extends SmartHomeBaseActivity implements View.OnClickListener {
    /**
     * 自定义TAG标识
     * */
    private static final String TAG = MyServiceListActivity.class.getSimpleName();
    /**
     * loading布局
     * */
    private LinearLayout mLoadingView;
    /**
     *  列表无内容时候展示
     * */
    private LinearLayout mNoServiceView;
    /**
     *  内容ROOT视图
     * */
    private LinearLayout mServiceRootView;
    /**
     *  用户服务列表
     * */
    private ListView mServiceListView;
    /**
     *  用户服务列表适配器
     * */
    private MyServiceAdapter mServiceAdapter;
    /**
     * Set from the "serviceId" extra; an empty or missing value becomes "-1", which getServices
     * treats as the all-services case and skips the remote refresh for.
     */
    private String mServiceId;
    /**
     * Read from the "toMainActivity" extra and false by default; when true, both exit paths open
     * SmartHomeTabActivity first.
     */
    private boolean toMainActivity;
    /**
     * 刷新处理句柄
     * */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Only message 1037 is handled; obj becomes the new sync time only when it is a
                // Long, so any other payload saves 0.
                case 1037:
                    // 保存时间戳
                    Long sTime = 0L;
                    Object objTime = msg.obj;
                    if(null != objTime && objTime instanceof Long){
                        sTime = (Long) objTime;
                    }
                    ServiceUtils.saveServiceSyncTime(MyServiceListActivity.this,sTime);
                    // 从数据库取查询结果
                    List<ServiceDataBean> list = DbSingleton.getSingleton().queryServiceNumByServiceId(mServiceId);
                    // The list is rebuilt from a query taken before the has-read reset below, so
                    // the reset does not change what was just drawn.
                    refreshService(list);
                    // 重置HasRead状态
                    DbSingleton.getSingleton().setServiceNumHasRead(mServiceId);
                    break;
            }
        }
    };



    /**
     * 按钮点击事件监听
     * */
    @Override
    public void onClick(View v) {
        // 直接返回按钮点击
        if (v.getId() == R.id.btn_left) {
            // The tab activity is started first, and finish runs either way, so without the flag
            // the button simply closes this screen.
            if(toMainActivity){
                startActivity(new Intent(mContext,SmartHomeTabActivity.class));
            }
            finish();
        }
        // 点击全部订单按钮
        else if(v.getId() == R.id.btn_right_tv){
            startActivity(new Intent(mContext,OrderListActivity.class));
        }
    }

    /**
     * 返回建处理
     * */
    @Override
    public void onBackPressed() {
        // Same rule as the left button, so the key and the button leave the screen in the same
        // way.
        if(toMainActivity){
            startActivity(new Intent(mContext,SmartHomeTabActivity.class));
        }
        super.onBackPressed();
    }

    /**
     * Activity生命周期管理
     * */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myservice_list);
        // initViews must run before getServices, because refreshService writes to the views and
        // the adapter it creates.
        initViews();
        // initData must run before getServices, because both the local query and the remote check
        // read mServiceId.
        initData(getIntent());
        getServices();
        LogX.e(TAG,"onCreate");
    }
    /**
     * Activity生命周期管理
     * */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance gets its new intent here, so the id and flags are read again and the
        // list is reloaded for the new id.
        initData(intent);
        getServices();
        LogX.e(TAG,"onNewIntent");
    }

    /**
     * 初始化加载View
     * */
    public void initViews() {
        ImageButton btnLeft = (ImageButton) findViewById(R.id.btn_left);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(this);
        mLoadingView = (LinearLayout) findViewById(R.id.myservice_loading_layout);
        mNoServiceView = (LinearLayout) findViewById(R.id.myservice_no_service_info);
        mServiceRootView = (LinearLayout) findViewById(R.id.service_root);
        mServiceListView = (ListView) findViewById(R.id.services);
        mServiceAdapter = new MyServiceAdapter(this);
        // The adapter is created once here; later refreshes clear it and refill it instead of
        // replacing it.
        mServiceListView.setAdapter(mServiceAdapter);
    }

    /**
     * 初始化intent传递过来的数据
     * */
    public void initData(Intent intent){
        // A null intent leaves the previous id and flags unchanged.
        if(null != intent){
            mServiceId = intent.getStringExtra("serviceId");
            if(TextUtils.isEmpty(mServiceId)){
                mServiceId = "-1";
            }
            toMainActivity = intent.getBooleanExtra("toMainActivity",false);
            boolean isShowOrderList = intent.getBooleanExtra("isShowOrderList",false);
            // This is the only place the order button is shown; a later intent without the flag
            // does not hide it again.
            if(isShowOrderList){
                TextView btnRight = (TextView) findViewById(R.id.btn_right_tv);
                btnRight.setVisibility(View.VISIBLE);
                btnRight.setOnClickListener(this);
                btnRight.setText("全部订单");
            }
        }
    }
    /**
     * 初始化 & 刷新服务
     * */
    public void refreshService(List<ServiceDataBean> list){
        // A null or empty list shows the empty view and leaves the adapter's earlier rows
        // untouched.
        if(null != list && list.size() != 0){
            mServiceRootView.setVisibility(View.VISIBLE);
            mNoServiceView.setVisibility(View.GONE);
            // Clearing first means setData never appends to rows from an earlier refresh.
            mServiceAdapter.clear();
            mServiceAdapter.setData(list);
            // 标题与服务名称一致
            String title = "";
            // The title comes from the first record only; for example, a null first record or a
            // blank name falls back to the default title.
            ServiceDataBean data = list.get(0);
            if(null != data){
                title = data.getServiceName();
            }
            if(TextUtils.isEmpty(title)){
                title = "我的服务";
            }
            setSubPageTitle(title);

            mServiceAdapter.notifyDataSetChanged();

        }else{
            // INVISIBLE hides the list but keeps its space in the layout.
            mServiceRootView.setVisibility(View.INVISIBLE);
            mNoServiceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检索本地所有数据，然后自动与后台访问，获取数据
     * */
    private void getServices(){
        // 查询本地数据
        final List<ServiceDataBean> list = DbSingleton.getSingleton().queryServiceNumByServiceId(mServiceId);
        refreshService(list);
        // The loading view is hidden as soon as local data is shown, before any remote reply
        // arrives.
        mLoadingView.setVisibility(View.GONE);
        // 如果是全部，则不用显示更新
        if("-1".equals(mServiceId)){
            return;
        }
        // 后台取一次数据
        try {
            // The request carries the last saved sync time; the list refreshes again only when a
            // reply reaches mHandler as message 1037.
            RequestUtils.getServices(ServiceUtils.getServiceSyncTime(this),mHandler);
        }catch(Exception ex){
            // Failures are only logged, so the screen keeps showing the local records.
            LogX.e(TAG,"getServices:e=" + ex);
        }
    }
}
