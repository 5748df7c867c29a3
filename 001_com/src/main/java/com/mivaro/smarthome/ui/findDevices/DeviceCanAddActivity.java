/*
 * Lists the device models the user can add, as returned by a server request. onCreate reads the
 * "FromWhere" extra and sets up the title, list and handler. It then stores false under
 * "existAdd", broadcasts CAN_ADD_CLICKED, shows a loading view and starts QueryPushModelListTask.
 * The response is parsed with Gson into modelInfoList, and the outcome is posted through
 * CommonHandler. Its handleMessage either gives the list to DeviceCanAddAdapter or shows a no-data
 * message. Tapping a row passes that model to DeviceUtils.goDistributionNetwork1, and back, from
 * the button or the key, may reopen DeviceAddHomePageActivity depending on where the screen was
 * opened from.
 */
package com.mivaro.smarthome.ui.findDevices;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.snnetconfiglibrary.bean.QueryTopModelListData;
import com.mivaro.smarthome.snnetconfiglibrary.bean.RecommendModelListResp;
import com.mivaro.smarthome.snnetconfiglibrary.bean.RecommendModelListRespDataBean;
import com.mivaro.smarthome.http.task.QueryPushModelListTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceUtils;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.LogX;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 可添加的设备界面
 */
public class DeviceCanAddActivity extends SmartHomeBaseActivity {
    private static final String TAG = "DeviceCanAddActivity";

    private ListView mDevicesListview;
    private DeviceCanAddAdapter mAdapter;
    private LoadView mLoadView;
    private LinearLayout llayoutNodata;
    private TextView mTvNoData;

    private static final String CAN_ADD_CLICKED = "can_add_clicked";

    protected static final int QueryPushModelListTaskID = 999;//http请求接口标识ID
    protected static final int QueryPushModelListSuccess = 10;//获取推荐设备列表信息成功
    protected static final int QueryPushModelListFail = 11;//获取推荐设备列表信息失败

    /**
     * Replaced by the parsed response; the adapter is handed this same list object, and the row
     * click handler reads it by position.
     */
    private List<QueryTopModelListData> modelInfoList;
    /**
     * getStringExtra can set this to null. That is harmless because doBackClick compares with
     * equals called on the constant strings.
     */
    private String fromWhere="";

    private CommonHandler commonHandler;

    /**
     * Holds the activity weakly so queued messages do not keep a finished activity alive; a
     * message arriving after the activity is collected is dropped.
     */
    private static class CommonHandler extends Handler {
        private final WeakReference<DeviceCanAddActivity> mActivity;

        public CommonHandler(DeviceCanAddActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity != null && mActivity.get() != null) {
                mActivity.get().handleMessage(msg);
            }
        }
    }

    private void handleMessage(Message msg) {
        switch (msg.what) {
            case QueryPushModelListSuccess:
                mDevicesListview.setVisibility(View.VISIBLE);
                llayoutNodata.setVisibility(View.GONE);
                mAdapter.setDataSource(modelInfoList);
                break;

            case QueryPushModelListFail:
                // obj is the Integer passed to sendRespFailHandler: 0 when the response was empty
                // or unusable, 1 when the request itself failed.
                int type = (int) msg.obj;
                LogX.d(TAG, "---------QueryPushModelListFail type = " + type);
                mDevicesListview.setVisibility(View.GONE);
                llayoutNodata.setVisibility(View.VISIBLE);
                if (type == 0) { // 接口出错或无数据情况
                    mTvNoData.setText("您当前没有可添加的设备");
                } else { // 网络不好情况
                    mTvNoData.setText(R.string.network_withoutnet);
                }
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_can_add);
        Intent intent = getIntent();
        if (intent != null){
            try {
                fromWhere = intent.getStringExtra("FromWhere");
                LogX.d(TAG, "------fromWhere = " + fromWhere);
            }catch (Exception e){
                LogX.d(TAG,e.toString());
                // If reading the extra throws, the screen closes before any view or request is set
                // up.
                finish();
                return;
            }
        }

        setSubPageTitle("可添加的设备");
        displayBackBtn();

        commonHandler = new CommonHandler(this);
        modelInfoList = new ArrayList<>();

        initView();
        ApplicationUtils.getInstance().savePreferencesBoolean("existAdd", false);
        sendBroadcast();

        mLoadView = new LoadView(this, (RelativeLayout) findViewById(R.id.load_parent));
        // The loading view is hidden in onResult whatever the outcome.
        mLoadView.displayLoadView("加载中...");

        queryPushModelList();//请求设备列表
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commonHandler != null) {
            // Removing queued messages and nulling the handler turns later sendResp calls into
            // no-ops, so a late network result cannot touch views after destroy.
            commonHandler.removeCallbacksAndMessages(null);
            commonHandler = null;
        }
    }

    private void initView() {
        llayoutNodata = (LinearLayout) findViewById(R.id.no_data_llayout);
        llayoutNodata.setVisibility(View.GONE);
        mTvNoData = (TextView) findViewById(R.id.no_data_tv);
        //listview
        mDevicesListview = (ListView) findViewById(R.id.listview_device_can_add);
        mAdapter = new DeviceCanAddAdapter(this);
        mDevicesListview.setAdapter(mAdapter);
        mDevicesListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogX.d(TAG, "-------item click-----------position = " + position);
                // The bounds check uses the activity's list, which is the same object the adapter
                // shows.
                if(-1 != position && position < modelInfoList.size()) {
                    QueryTopModelListData qd = modelInfoList.get(position);
                    if (null != qd) {
                        //进入添加设备流程
                        DeviceUtils.goDistributionNetwork1(DeviceCanAddActivity.this,qd);
                    }
                }
            }
        });
    }

    public void displayBackBtn() {
        final ImageButton btn = (ImageButton) findViewById(R.id.btn_left);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogX.d(TAG, "----------displayBackBtn Click----------");
                doBackClick();
            }
        });
    }

    public void sendBroadcast() {
        // The broadcast carries only the CAN_ADD_CLICKED action, with no extras.
        Intent intent = new Intent(CAN_ADD_CLICKED);
        sendBroadcast(intent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogX.d(TAG, "----------onKeyUp Click----------");
            doBackClick();
            // Returning true consumes the key, so the default back handling does not also finish
            // the activity.
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    private void doBackClick(){
        // Opened from SmartHomeTabActivity, it starts DeviceAddHomePageActivity before finishing.
        // For DeviceAddHomePageActivity or any other value it only finishes.
        if("SmartHomeTabActivity".equals(fromWhere)){
            Intent backintent = new Intent(DeviceCanAddActivity.this,DeviceAddHomePageActivity.class);
            startActivity(backintent);
        }else if("DeviceAddHomePageActivity".equals(fromWhere)){
        }
        finish();
    }

    /**
     * 查询设备列表
     */
    private void queryPushModelList() {
        QueryPushModelListTask task = new QueryPushModelListTask();
        task.setId(QueryPushModelListTaskID);
        task.setHeadersTypeAndParamBody(2,"");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                mLoadView.hideLoadView();
                // The listener checks the task id so it only handles the result of this request.
                if (QueryPushModelListTaskID == task.getId()) {
                    if (result.isSuccess()) {
                        // The result data is cast to String, which is the raw JSON body parsed
                        // below.
                        String resp = (String) result.getData();
                        // Clearing first means a failed parse leaves an empty list behind rather
                        // than stale entries.
                        modelInfoList.clear();
                        parseRecommendModelListResp(resp);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()=" + result.getErrorMessage());
                        sendRespFailHandler(1);
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * 解析返回的Json
     */
    private void parseRecommendModelListResp(String responstr) {
        if (responstr != null) {
            // A response counts as success only when its code is "0" and its data holds a
            // non-empty model list. Every other case, including a null body, reports failure type
            // 0.
            RecommendModelListResp resp = new Gson().fromJson(responstr, RecommendModelListResp.class);
            if (resp != null && "0".equals(resp.getCode())) {
                RecommendModelListRespDataBean rmdb = resp.getData();
                if(rmdb != null){
                    // This replaces the field with the response's own list, which is then handed
                    // to the adapter on success.
                    modelInfoList = rmdb.getModelInfoList();
                    if (modelInfoList != null && modelInfoList.size() > 0) {
                        sendRespSuccessHandler();
                    } else {
                        sendRespFailHandler(0);
                    }
                } else {
                    sendRespFailHandler(0);
                }
            } else {
                sendRespFailHandler(0);
            }
        } else {
            sendRespFailHandler(0);
        }
    }

    private void sendRespFailHandler(int type) {
        if (commonHandler != null) {
            commonHandler.obtainMessage(QueryPushModelListFail, type).sendToTarget();
        }
    }

    private void sendRespSuccessHandler() {
        if (commonHandler != null) {
            commonHandler.obtainMessage(QueryPushModelListSuccess).sendToTarget();
        }
    }
}
