/*
 * Shows the user's service messages from the local database in a list, with a view for an empty
 * list. onCreate builds the views, registers a Handler as a DbSingleton observer of the
 * SERVICE_NUM table and then loads once. Each later message reloads through getServices.
 * getServices queries the database and passes the result to refreshService. onDestroy removes the
 * observer before the activity is torn down.
 */
package com.mivaro.smarthome.ui.myTab;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.ServiceDataBean;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.ui.device.ServiceAdapter;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.view.HomeListView;

import java.util.List;

@Route(path = "/ui/myTab/MyServiceActivity")
public class MyServiceActivity extends SmartHomeBaseActivity implements View.OnClickListener {

    private LinearLayout mNoServiceView;
    private LinearLayout mLoadingView;
    private LinearLayout mServiceRootView;
    private HomeListView mServiceListView;
    private ServiceAdapter mServiceAdapter;

    /**
     * Built during construction on the main thread, so the no-argument constructor binds it to
     * that thread's looper and handleMessage runs on the UI thread. Only a message whose what is
     * 987 reloads the list; any other is ignored.
     */
    private Handler mServiceNumHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 987) {
                // 更新服务数据
                getServices();
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myservice);
        StaticUtils.setPageNo("01501");
        initViews();
        setSubPageTitle("我的服务");
        // Registering before the first load means a table change made after the query below still
        // causes a reload.
        DbSingleton.getSingleton().regObserver(this, mServiceNumHandler, DbSingleton.TableName.SERVICE_NUM);
        getServices();
    }

    @Override
    public void onDestroy() {
        // Unregistering here keeps DbSingleton from sending messages to a handler whose activity
        // is gone. It must pair with the registration in onCreate.
        DbSingleton.getSingleton().unRegObserver(this, DbSingleton.TableName.SERVICE_NUM);
        super.onDestroy();
    }

    public void initViews() {
        RelativeLayout topView = (RelativeLayout) findViewById(R.id.services_title);
        // Hides the layout's own title bar and shows a back button instead; onClick finishes the
        // activity when that button is pressed.
        topView.setVisibility(View.GONE);
        ImageButton backButton = (ImageButton) findViewById(R.id.btn_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        mLoadingView = (LinearLayout) findViewById(R.id.myservice_loading_layout);
        mNoServiceView = (LinearLayout) findViewById(R.id.myservice_no_service_info);
        mServiceRootView = (LinearLayout) findViewById(R.id.service_root);
        mServiceListView = (HomeListView) findViewById(R.id.services);
        mServiceAdapter = new ServiceAdapter(MyServiceActivity.this, 2);
        mServiceListView.setAdapter(mServiceAdapter);
    }

    /**
     * On a null or empty list, only the visibility changes: the adapter keeps whatever rows it
     * had, and the list root is made INVISIBLE rather than GONE, so it keeps its space. Otherwise
     * the adapter's data is replaced and redrawn.
     */
    public void refreshService(List<ServiceDataBean> services) {
        if (services == null || services.size() == 0) {
            mServiceRootView.setVisibility(View.INVISIBLE);
            mNoServiceView.setVisibility(View.VISIBLE);
            return;
        }
        mServiceRootView.setVisibility(View.VISIBLE);
        mNoServiceView.setVisibility(View.GONE);
        mServiceAdapter.clear();
        mServiceAdapter.setData(services);
        mServiceAdapter.notifyDataSetChanged();
    }

    private void getServices() {
        // 获取服务信息
        final List<ServiceDataBean> services = DbSingleton.getSingleton().queryServiceNum(1);
        this.refreshService(services);
        // The loading view is hidden after every load, whether or not any services were found.
        this.mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch(id){
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }
}
