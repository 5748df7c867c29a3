/*
 * Lists the device models the server offers to add and opens network setup for the one the user
 * taps. The class is marked deprecated and is reached by its ARouter path. onCreate records where
 * the user came from, resets the existAdd preference, sends a can_add_clicked broadcast, shows a
 * loading view and starts queryPushModelList. The network callback parses the reply into
 * modelInfoList and posts a success or fail message to CommonHandler, whose handleMessage switches
 * between the list and the no-data panel. modelInfoList is shared by the parser, the adapter and
 * the item-click listener. Back, from the button or the key, goes through doBackClick, so the
 * origin decides the next screen.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceUtils;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;
import com.mivaro.smarthome.snnetconfiglibrary.bean.QueryTopModelListData;
import com.mivaro.smarthome.snnetconfiglibrary.bean.RecommendModelListResp;
import com.mivaro.smarthome.snnetconfiglibrary.bean.RecommendModelListRespDataBean;
import com.mivaro.smarthome.snnetconfiglibrary.task.QueryPushModelListTask;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SnSPUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/sndistributionbusinesslibrary/findDevices/DeviceCanAddActivity")
@Deprecated
public class DeviceCanAddActivity extends FindDeviceBaseActivity {
    /**
     * Action of the broadcast that onCreate sends each time this screen opens.
     */
    private static final String CAN_ADD_CLICKED = "can_add_clicked";
    private ListView mDevicesListview;

    /**
     * Message codes for CommonHandler, plus the task id that lets the result listener ignore
     * replies from other tasks.
     */
    public static final int QueryPushModelListSuccess = 10;
    public static final int QueryPushModelListFail = 11;
    public static final int QueryPushModelListTaskID = 999;

    private static final String TAG = "DeviceCanAddActivity";

    private DeviceCanAddAdapter mAdapter;
    private CommonHandler commonHandler;
    private List<QueryTopModelListData> modelInfoList;
    private LoadView mLoadView;
    private LinearLayout llayoutNodata;
    private TextView mTvNoData;
    //跳转地址，区分是从SmartHomeTabActivity还是DeviceAddHomePageActivity过来的
    private String fromWhere = "";


    /**
     * Holds the activity only through a WeakReference, so a queued message neither keeps a
     * destroyed activity in memory nor reaches one that has been collected. It is created in
     * onCreate, so its messages run on that thread's looper.
     */
    public static class CommonHandler extends Handler {

        private final WeakReference<DeviceCanAddActivity> mActivity;

        public CommonHandler(DeviceCanAddActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (null != mActivity && null != mActivity.get()) {
                mActivity.get().handleMessage(msg);
            }
        }
    }

    /**
     * Runs on the main thread, where touching views is allowed. Success shows the list and hands
     * modelInfoList to the adapter. Failure hides the list and picks the message by type: 0 means
     * the server replied without usable models, and any other value means the request itself
     * failed.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case QueryPushModelListSuccess:
                mDevicesListview.setVisibility(View.VISIBLE);
                llayoutNodata.setVisibility(View.GONE);
                mAdapter.setDataSource(modelInfoList);
                break;
            case QueryPushModelListFail:
                // msg.obj holds the Integer boxed by sendRespFailHandler, and the cast to int
                // unboxes it.
                int type = (int) msg.obj;
                LogX.d(TAG, "---------QueryPushModelListFail type = " + type);
                mDevicesListview.setVisibility(View.GONE);
                llayoutNodata.setVisibility(View.VISIBLE);
                if (type == 0) {
                    mTvNoData.setText("您当前没有可添加的设备");
                } else {
                    mTvNoData.setText(R.string.network_withoutnet);
                }
                break;
        }
    }

    private void initView() {
        llayoutNodata = findViewById(R.id.no_data_llayout);
        llayoutNodata.setVisibility(View.GONE);
        mTvNoData = findViewById(R.id.no_data_tv);
        mDevicesListview = findViewById(R.id.listview_device_can_add);
        mAdapter = new DeviceCanAddAdapter(this);
        mDevicesListview.setAdapter(mAdapter);
        mDevicesListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                LogX.d(TAG, "-------item click-----------position = " + position);

                // The position is checked against modelInfoList, the same list the adapter shows,
                // before indexing into it.
                if (-1 != position && position < modelInfoList.size()) {
                    QueryTopModelListData modelInfo = modelInfoList.get(position);
                    if (modelInfo != null) {
                        DeviceUtils.goDistributionNetwork1(DeviceCanAddActivity.this, modelInfo);
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_device_can_add);
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // FromWhere decides what doBackClick does. Any exception while reading the extra
                // closes the screen at once.
                fromWhere = intent.getStringExtra("FromWhere");
                LogX.d(TAG, "------fromWhere = " + fromWhere);
            } catch (Exception e) {
                LogX.d(TAG, e.toString());
                finish();
                return;
            }
        }
        setSubPageTitle("可添加的设备");
        displayBackBtn();
        // The handler and the list must exist before the request starts, because the callback
        // clears modelInfoList and posts to commonHandler.
        commonHandler = new CommonHandler(DeviceCanAddActivity.this);
        modelInfoList = new ArrayList<QueryTopModelListData>();
        initView();
        // Both the preference reset and the broadcast happen every time this screen is created.
        SnSPUtils.getInstance().savePreferencesBoolean("existAdd", false);
        sendBroadcast();
        mLoadView = new LoadView(this, (RelativeLayout) findViewById(R.id.load_parent));
        mLoadView.displayLoadView("加载中...");
        queryPushModelList();
    }

    /**
     * Replaces the base back-button wiring so the button goes through doBackClick, the same as the
     * hardware back key.
     */
    public void displayBackBtn() {
        ImageButton btn = (ImageButton) this.findViewById(R.id.btn_left);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogX.d(TAG, "----------displayBackBtn Click----------");
                doBackClick();
            }
        });
    }

    /**
     * Coming from SmartHomeTabActivity, opens DeviceAddHomePageActivity before finishing. From
     * DeviceAddHomePageActivity or any other origin, including null, the screen just finishes.
     */
    private void doBackClick() {

        if ("SmartHomeTabActivity".equals(fromWhere)) {
            startActivity(new Intent(DeviceCanAddActivity.this, DeviceAddHomePageActivity.class));
        } else if ("DeviceAddHomePageActivity".equals(fromWhere)) {
        }
        finish();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, sendRespFailHandler and sendRespSuccessHandler find a null handler and drop
        // late results instead of posting them.
        if (null != commonHandler) {
            commonHandler.removeCallbacksAndMessages(null);//清除所有待处理的任务和回调
            commonHandler = null;
        }
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // Back is handled on key-up and returns true, so the superclass does not also process the
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogX.d(TAG, "----------onKeyUp Click----------");
            doBackClick();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void sendBroadcast() {
        Intent intent = new Intent(CAN_ADD_CLICKED);
        sendBroadcast(intent);
    }

    /**
     * 获取可添加的设备列表请求接口
     */
    private void queryPushModelList() {
        QueryPushModelListTask queryPushModelListTask = new QueryPushModelListTask();
        queryPushModelListTask.setId(QueryPushModelListTaskID);
        queryPushModelListTask.setHeadersTypeAndParamBody(2, "");
        queryPushModelListTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // The loading view is hidden for every reply, before the task id is checked.
                mLoadView.hideLoadView();
                if (QueryPushModelListTaskID == task.getId()) {
                    // Clearing empties the previously parsed list object. The parser then replaces
                    // the field with the list from the new response.
                    if (result.isSuccess()) {
                        //成功
                        String respData = (String) result.getData();
                        modelInfoList.clear();
                        parseRecommendModelListResp(respData);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()=" + result.getErrorMessage());
                        // Type 1 selects the no-network message in handleMessage.
                        sendRespFailHandler(1);
                    }
                }
            }
        });
        queryPushModelListTask.execute();
    }

    /**
     * 获取可添加的设备列表出错处理Handler
     */
    private void sendRespFailHandler(int type) {
        if (null != commonHandler) {
            commonHandler.obtainMessage(QueryPushModelListFail, type).sendToTarget();
        }
    }

    /**
     * 获取可添加的设备列表成功Handler
     */
    private void sendRespSuccessHandler() {
        if (null != commonHandler) {
            commonHandler.obtainMessage(QueryPushModelListSuccess).sendToTarget();
        }
    }

    /**
     * 可添加的设备列表解析
     */
    private void parseRecommendModelListResp(String data) {
        // Each path through the nested checks posts one message. Success is posted only when code
        // is "0" and the model list has at least one entry; every other case posts fail type 0.
        if (data != null) {
            RecommendModelListResp respOBj = new Gson().fromJson(data, RecommendModelListResp.class);
            if (respOBj != null && "0".equals(respOBj.getCode())) {
                RecommendModelListRespDataBean respData = respOBj.getData();
                if (respData != null) {
                    // The field is reassigned to the response's own list, which the success
                    // message then passes to the adapter.
                    modelInfoList = respData.getModelInfoList();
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

}
