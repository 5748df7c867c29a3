/*
 * Shows one device's details and lets the user rename it. onCreate copies deviceId and gwId from
 * the launching intent, builds the title and views, and then starts a query. The query's callback
 * parses the reply and posts it to mHandler as message 1, which fills the views and stores
 * deviceInfoBean. Renaming depends on that bean: the name row opens NameEditDialog with mHandler,
 * message 2 carries a new name into sendModifyDeviceName, and that request's outcome comes back as
 * message 1540 or 1541. All view updates pass through mHandler rather than the network callbacks.
 */
package com.mivaro.smarthome.ui.homemaneger;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.http.task.ModifyDeviceNameTask;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.DeviceInfoBean;
import com.mivaro.smarthome.ui.homemaneger.bean.DeviceInfoListBean;
import com.mivaro.smarthome.ui.homemaneger.dialog.NameEditDialog;
import com.mivaro.smarthome.ui.homemaneger.tesk.QueryDeviceInfoTask;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeDeviceInfoActivity extends SmartHomeBaseActivity {
    private static final String TAG ="HomeDeviceInfoActivity";
    private String deviceId;
    private String gwId;
    private ImageView device_img;
    private RelativeLayout rv_change_name;
    private TextView device_name;
    private TextView device_join_time;
    private TextView room_name;
    private TextView device_product;
    private TextView device_num;
    private TextView device_mac;
    private TextView device_unbind;
    /**
     * Stays null until message 1 arrives. The name-row click checks it, and message 2 reads its
     * device id.
     */
    private DeviceInfoBean deviceInfoBean;
    private NameEditDialog mNameEditDialog;
    private String deviceNameString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_deviceinfo);
        // The launching intent must carry an extras bundle. Both ids are copied here before
        // queryDeviceInfo puts them in the request body.
        deviceId = getIntent().getExtras().getString("deviceId");
        gwId = getIntent().getExtras().getString("gwId");
        initTitle();
        initView();
        // This runs after initView because message 1 writes into the views that initView looks up.
        queryDeviceInfo();
    }

    private void initView() {
        device_img = (ImageView) findViewById(R.id.device_img);
        rv_change_name = (RelativeLayout) findViewById(R.id.rv_change_name);
        rv_change_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设备信息尚未加载时无法修改名称
                if (deviceInfoBean == null) {
                    return;
                }
                // The dialog gets the current name and this activity's handler. The handler's case
                // 2 takes the edited name as a String and sends it on.
                mNameEditDialog = new NameEditDialog(HomeDeviceInfoActivity.this, 2, R.style.homeManagerDialog,deviceInfoBean.getName(), mHandler);
                mNameEditDialog.show();
            }
        });
        device_name = (TextView) findViewById(R.id.device_name);
        device_join_time = (TextView) findViewById(R.id.device_join_time);
        room_name = (TextView) findViewById(R.id.room_name);
        device_product = (TextView) findViewById(R.id.device_product);
        device_num = (TextView) findViewById(R.id.device_num);
        device_mac = (TextView) findViewById(R.id.device_mac);
        device_unbind = (TextView) findViewById(R.id.device_unbind);
        device_unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Builds a body shaped like {"deviceList":[{"deviceId":"…","gwId":"…"}]}, holding the single
     * device this screen was opened for. If a put throws, the exception is printed and the body is
     * sent with whatever fields were added.
     */
    private void queryDeviceInfo() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("deviceId",deviceId);
            jsonObject1.put("gwId",gwId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject1);
        try {
            jsonObject.put("deviceList",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        QueryDeviceInfoTask queryDeviceInfoTask = new QueryDeviceInfoTask();
        queryDeviceInfoTask.setHeadersTypeAndParamBody(6,jsonObject.toString());
        queryDeviceInfoTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Only a successful result whose parsed code equals "0" reaches the handler.
                // Failures, other codes and Gson exceptions are dropped, so the views keep their
                // layout text.
                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG,"data = " + data);
                    Gson gson = new Gson();
                    try {
                        DeviceInfoListBean  deviceInfoListBean = gson.fromJson(data, DeviceInfoListBean.class);
                        if (deviceInfoListBean.getCode().equals("0")) {
                            // Posting the parsed bean lets the views and deviceInfoBean be written
                            // on the handler's thread, not inside the network callback.
                            Message message = mHandler.obtainMessage();
                            message.what = 1;
                            message.obj = deviceInfoListBean;
                            mHandler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        queryDeviceInfoTask.execute();
    }
    /**
     * The handler is created in a field initializer while the activity is constructed, so it is
     * bound to that thread's looper. Codes 1 and 2 drive loading and the rename request; 1540 and
     * 1541 report the rename result.
     */
    public Handler mHandler = new Handler(){
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1540:
                    ToastUtil.showToast(HomeDeviceInfoActivity.this,"修改成功",1000);
                    device_name.setText((String)msg.obj);
                    hideProgressDialog();
                    break;
                case 1541:
                    ToastUtil.showToast(HomeDeviceInfoActivity.this,(String)msg.obj,1000);
                    hideProgressDialog();
                    break;
                case 1:
                    DeviceInfoListBean deviceInfoListBean = (DeviceInfoListBean)msg.obj;
                    // Only the first entry of the returned list is used, matching the one-element
                    // deviceList sent by queryDeviceInfo.
                    deviceInfoBean = deviceInfoListBean.getData().getDeviceInfoList().get(0);
                    ImageLoaderUtil.getInstance().displayImage(HomeDeviceInfoActivity.this,R.drawable.icon_defualt_load,deviceInfoBean.getModelIconUrl(),device_img);
                    device_name.setText(deviceInfoBean.getName());
                    device_join_time.setText(deviceInfoBean.getBindTime());
                    room_name.setText(deviceInfoBean.getGroupName());
                    device_product.setText(deviceInfoBean.getFactoryName());
                    device_num.setText(deviceInfoBean.getSkuCode());
                    // The MAC label shows the device id, and the same id is passed as macId when
                    // renaming.
                    device_mac.setText(deviceInfoBean.getDeviceId());
                    break;
                case 2:
                    deviceNameString = (String)msg.obj;
                    // deviceInfoBean is set here because the name dialog can only be opened after
                    // message 1 has stored it.
                    sendModifyDeviceName(deviceInfoBean.getDeviceId(), deviceNameString);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Checks connectivity first; when offline it shows a toast and sends nothing. Otherwise it
     * shows a progress dialog, runs ModifyDeviceNameTask, and turns the outcome into message 1540
     * (the new name) or 1541 (a text to show).
     */
    private void sendModifyDeviceName(final String macId, final String deviceName) {
        if (!HttpUtil.isNetworkConnected()) {
            displayToast(getString(R.string.network_withoutnet));
            return;
        }
        // This dialog is hidden by the handler's 1540 and 1541 branches.
        displayProgressDialog("加载中...");
        ModifyDeviceNameTask task = new ModifyDeviceNameTask(macId, deviceName);
        task.setHeadersTypeAndParamBody(3,"");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result == null) {
                    return ;
                }
                Message msg = mHandler.obtainMessage();
                if (result.isSuccess()) {
                    String jsonStr = (String) result.getData();
                    Map<String, DefaultJSONParser.JSONDataHolder> resultMap = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
                    try {
                        // If parsing throws, the error is logged and the lookups below run on the
                        // empty map created just above.
                        resultMap = JsonUtil.buildJSONMap(jsonStr);
                    } catch (JSONException e) {
                        LogX.e(TAG,"sendModifyDeviceName:e="+e);
                    }
                    // A "ret" value of "0" counts as success. Any other value is reported with the
                    // server's "msg" text.
                    if(JsonUtil.getJSONValue(resultMap, "ret").equals("0")){
                        //更新数据库
                        DbSingleton.getSingleton().updateNickNameByMac(macId, deviceName);
                        msg.what = 1540;
                        msg.obj = deviceName;
                        mHandler.sendMessage(msg);
                    }else{
                        msg.what = 1541;
                        msg.obj = JsonUtil.getJSONValue(resultMap, "msg");
                        mHandler.sendMessage(msg);
                    }

                }else{
                    msg.what = 1541;
                    // A failed request, as opposed to a non-zero "ret", uses this fixed text
                    // instead of a server message.
                    msg.obj = "操作失败";
                    mHandler.sendMessage(msg);
                }
            }
        });
        task.execute();
    }
    /**
     * Sets the screen title and shows the left button, which only closes this activity.
     */
    private void initTitle() {
        TextView mTitleTextView = (TextView) findViewById(R.id.title);
        mTitleTextView.setText("设备详情");
        ImageButton leftBtn = (ImageButton) findViewById(R.id.btn_left);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
