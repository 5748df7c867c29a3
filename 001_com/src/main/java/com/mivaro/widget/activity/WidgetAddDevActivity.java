/*
 * Lets the signed-in user choose which of their stored devices appear on the widget, then saves
 * that choice with each device's on and off commands. onCreate reads the user id, builds the two
 * widget database managers, wires the title bar and list, and calls getDevice. getDevice reads the
 * stored devices and the device ids saved earlier, sends the devices' categories to a network
 * task, and in its callback keeps the devices whose category matches a returned model id while
 * building command records from each entry's mapping. The callback posts message 276 to mHandler,
 * which shows either the list or the no-device view. Taps toggle ids in deviceIds, and the
 * complete button replaces the user's stored device ids and commands with the current selection.
 */
package com.mivaro.widget.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.widget.adapter.WidgetDeviceAdapter;
import com.mivaro.widget.bean.CmdBean;
import com.mivaro.widget.bean.CmdDataBean;
import com.mivaro.widget.bean.CmdMappingBean;
import com.mivaro.widget.bean.ControlBean;
import com.mivaro.widget.task.GetWidgetCmdTask;
import com.mivaro.widget.widgetdb.WidgetCmdInfoDBManager;
import com.mivaro.widget.widgetdb.WidgetInfoDBManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 小组件添加设备页面
 */
public class WidgetAddDevActivity extends SmartHomeBaseActivity {
    private static final String TAG = "WidgetAddDevActivity";
    private LinearLayout noDevll;
    private ListView devList;
    private WidgetDeviceAdapter widgetDeviceAdapter;
    private TextView btnRightTv;
    private WidgetInfoDBManager widgetInfoDBManager;
    private WidgetCmdInfoDBManager widgetCmdInfoDBManager;
    private String userId;
    /**
     * Devices whose category matched a returned model id, in deviceAll order; list positions index
     * into this list.
     */
    private List<SmartDeviceInfo> devices = new ArrayList<SmartDeviceInfo>();
    /**
     * All stored devices for the user; never null once getDevice has loaded it.
     */
    private List<SmartDeviceInfo> deviceAll = new ArrayList<SmartDeviceInfo>();
    /**
     * Device ids saved for the widget before this page opened, used only to preselect matching
     * devices.
     */
    private List<String> deviceIdsAll = new ArrayList<String>();
    /**
     * Current selection, toggled by taps and written to the database on complete.
     */
    private List<String> deviceIds = new ArrayList<String>();
    /**
     * One command record per mapping entry of every matched device, selected or not.
     */
    private List<CmdBean> cmdBeens = new ArrayList<CmdBean>();
    /**
     * Records of the selected devices, collected when complete is pressed.
     */
    private List<CmdBean> cmdBeensAdd = new ArrayList<CmdBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_add_dev);
        // userId stays null without a user bean; getDevice and the complete button then return
        // early, so nothing loads or saves.
        if (null != ApplicationUtils.getInstance().getUserBean()) {
            userId = ApplicationUtils.getInstance().getUserBean().userId;
        }
        widgetInfoDBManager = new WidgetInfoDBManager(getApplicationContext());
        widgetCmdInfoDBManager = new WidgetCmdInfoDBManager(getApplicationContext());
        initTitle();
        initViews();
        getDevice();
    }

    private void initTitle() {
        TextView titleTv = (TextView) findViewById(R.id.title);
        titleTv.setText(getResources().getString(R.string.widget_add_dev_title));
        btnRightTv = (TextView) findViewById(R.id.btn_right_tv);
        btnRightTv.setVisibility(View.VISIBLE);
        btnRightTv.setText(getResources().getString(R.string.widget_add_dev_complete));
        btnRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(userId)) {
                    return;
                }
                // With nothing selected both tables are only cleared for this user; otherwise the
                // old rows are deleted before the current selection is written, so the result
                // replaces rather than merges.
                if (deviceIds.size() == 0) {
                    widgetInfoDBManager.deleteDeviceAll(userId);
                    widgetCmdInfoDBManager.deleteCmdAll(userId);
                } else {
                    widgetInfoDBManager.deleteDeviceAll(userId);
                    widgetInfoDBManager.addDeviceId(deviceIds, userId);
                    widgetCmdInfoDBManager.deleteCmdAll(userId);
                    // Commands are filtered to the selected devices by deviceId; with selection
                    // [A] and records for A and B, only A's records are stored.
                    for (String deviceId : deviceIds) {
                        for (CmdBean cmdBean : cmdBeens) {
                            if (cmdBean.getDeviceId().equals(deviceId)) {
                                cmdBeensAdd.add(cmdBean);
                            }
                        }
                    }
                    widgetCmdInfoDBManager.addCmds(cmdBeensAdd, userId);
                }
                // Set on both branches, so clearing the whole selection also counts as a change.
                WidgetMainActivity.deviceNeedUpdate = true;
                finish();
            }
        });
        ImageButton btnLeft = (ImageButton) findViewById(R.id.btn_left);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WidgetAddDevActivity.this.finish();
            }
        });
    }

    private void initViews() {
        noDevll = (LinearLayout) findViewById(R.id.no_dev_ll);
        devList = (ListView) findViewById(R.id.dev_list);
        widgetDeviceAdapter = new WidgetDeviceAdapter(this);
        devList.setAdapter(widgetDeviceAdapter);
        devList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes devices, the same list given to the adapter; the tap adds or
                // removes that device's id, and setIds passes the updated selection back to the
                // adapter.
                if (deviceIds.contains(devices.get(i).getDeviceId())) {
                    deviceIds.remove(devices.get(i).getDeviceId());
                } else {
                    deviceIds.add(devices.get(i).getDeviceId());
                }
                widgetDeviceAdapter.setIds(deviceIds);
            }
        });
    }

    /**
     * 获取可用的设备
     */
    private void getDevice() {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        List<SmartDeviceInfo> stored = DbSingleton.getDeviceList(userId);
        // no stored device gives null: the page then offers none
        deviceAll = null == stored ? new ArrayList<SmartDeviceInfo>() : stored;
        // Ids saved earlier; a matched device whose id is here starts out selected.
        deviceIdsAll = widgetInfoDBManager.queryDeviceIds(userId);
        StringBuffer categories = new StringBuffer();
        // Categories are joined with commas and the last comma is cut, so "a", "b", "a" becomes
        // "a,b,a"; repeated categories are kept.
        for (int i = 0; i < deviceAll.size(); i++) {
            categories.append(deviceAll.get(i).getDeviceCategory() + ",");
        }
        String strCategories = categories.toString();
        // drop the trailing comma
        if (strCategories.length() > 0) {
            strCategories = strCategories.substring(0, strCategories.length() - 1);
        }
        // The local reads run before this check, but offline the method stops here, so no message
        // is posted and neither view is switched.
        if (!isNetworkConnected()) {
            return;
        }
        GetWidgetCmdTask getDeviceCmdTask = new GetWidgetCmdTask(strCategories);
        getDeviceCmdTask.setHeadersTypeAndParamBody(3, "");
        getDeviceCmdTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null or failed result returns without posting, leaving both views as they
                // were.
                if (null == result || !result.isSuccess()) {
                    return;
                }
                String data = result.getData().toString();
                LogX.i(TAG, "data = " + data);
                try {
                    Gson gson = new Gson();
                    ControlBean controlBean = gson.fromJson(data, ControlBean.class);
                    // Only code "0" or a parsing failure posts the message. An empty data list
                    // still posts it, which shows the no-device view.
                    if (controlBean.getCode().equals("0")) {
                        List<CmdDataBean> cmdDataBeans = controlBean.getData();
                        if (null != cmdDataBeans && cmdDataBeans.size() != 0) {
                            // Each pair of a device and a returned entry whose category equals the
                            // model id adds the device and builds its command records.
                            for (SmartDeviceInfo deviceInfo : deviceAll) {
                                for (CmdDataBean cmdDataBean : cmdDataBeans) {
                                    String modelId = cmdDataBean.getModelId();
                                    if (deviceInfo.getDeviceCategory().equals(modelId)) {
                                        devices.add(deviceInfo);
                                        if (deviceIdsAll.contains(deviceInfo.getDeviceId())) {
                                            deviceIds.add(deviceInfo.getDeviceId());
                                        }
                                        List<CmdMappingBean> cmdMappingBeans = cmdDataBean.getMapping();
                                        CmdBean cmdBean;
                                        // An entry with no mapping still adds the device, but
                                        // gives it no command records.
                                        if (null != cmdMappingBeans && cmdMappingBeans.size() > 0) {
                                            for (CmdMappingBean cmdMappingBean : cmdMappingBeans) {
                                                cmdBean = new CmdBean();
                                                cmdBean.setDeviceId(deviceInfo.getDeviceId());
                                                cmdBean.setPowerKey(cmdMappingBean.getKey());
                                                cmdBean.setSnPowerKey(cmdMappingBean.getSnKey());
                                                // Keys mapped to "1" become the open command and
                                                // keys mapped to "0" the close command; other values
                                                // are ignored and a later matching key overwrites an
                                                // earlier one, e.g. {"on":"1","off":"0"} gives open
                                                // "on" and close "off".
                                                Map<String, String> snValue = cmdMappingBean.getSnVal();
                                                Set<String> keys = snValue.keySet();
                                                for (String key : keys) {
                                                    if ("1".equals(snValue.get(key))) {
                                                        cmdBean.setOpenCmd(key);
                                                    } else if ("0".equals(snValue.get(key))) {
                                                        cmdBean.setCloseCmd(key);
                                                    }
                                                }
                                                cmdBeens.add(cmdBean);
                                            }
                                        }
                                    }
                                }
                            }

                        }
                        // The views are changed through mHandler rather than inside this callback;
                        // the Handler was created with the activity, so it runs on that thread's
                        // looper.
                        Message message = mHandler.obtainMessage();
                        message.what = 276;
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // show whatever was parsed before the failure
                    Message message = mHandler.obtainMessage();
                    message.what = 276;
                    mHandler.sendMessage(message);
                }
            }
        });
        getDeviceCmdTask.execute();
    }

    public Handler mHandler = new Handler() {
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 276) {
                // An empty devices list shows the no-device view; otherwise the list gets the
                // matched devices and the preselected ids.
                if (null == devices || devices.size() == 0) {
                    noDevll.setVisibility(View.VISIBLE);
                    devList.setVisibility(View.GONE);
                } else {
                    noDevll.setVisibility(View.GONE);
                    devList.setVisibility(View.VISIBLE);
                    widgetDeviceAdapter.setData(devices);
                    widgetDeviceAdapter.setIds(deviceIds);
                }
            }
        }
    };

    /**
     * 判断网络是否连接
     *
     * @return boolean
     */
    private boolean isNetworkConnected() {
        // Offline, a short toast is shown and false is returned, so callers stop before any
        // request.
        if (!UIHelper.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.no_net_conntect_txt, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
