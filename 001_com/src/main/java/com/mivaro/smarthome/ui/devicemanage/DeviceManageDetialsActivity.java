/*
 * Shows one device's details fetched from the queryDeviceInfo endpoint, and lets the user rename
 * the device, move it to another group, or unbind it. The query task is built once in initDatas
 * and run from onResume, from both retry buttons and after a rename; its success handler stores
 * the first returned device in mDevice and calls refreshViews. Every click handler reads mDevice
 * and does nothing while it is null. A loading view, a no-network view, a no-data view and the
 * scrolling content are switched together so that one state shows at a time.
 */
package com.mivaro.smarthome.ui.devicemanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.smarthome.commonactivity.CommonEditNameActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkTask;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.bean.DeviceDetailsBean;
import com.mivaro.smarthome.ui.devicemanage.bean.DeviceRespon;
import com.mivaro.smarthome.ui.routermanage.RouterManageDetialsActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NoDateViewUtils;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Path under which this activity is registered with ARouter, so it can be opened by route string.
 */
@Route(path = "/ui/devicemanage/DeviceManageDetialsActivity")
public class DeviceManageDetialsActivity extends SmartHomeBaseActivity implements View.OnClickListener {
    private String TAG = "DeviceManageDetialsActivity";

    private ImageView deviceimage;
    private TextView devicename;
    private TextView isonline;

    private LinearLayout devicenamell;
    private TextView devicenametext;
    private LinearLayout roomsll;
    private TextView roomstext;
    private LinearLayout kindll;
    private TextView kindtext;
    private LinearLayout signll;
    private TextView signtext;
    private LinearLayout numll;
    private TextView numtext;
    private LinearLayout versionll;
    private TextView versiontext;
    private LinearLayout macll;
    private TextView mactext;
    private LinearLayout ipll;
    private TextView iptext;

    private View group1;
    private View group2;
    private View group3;

    private Button deletebutton;

    private String mGwId;
    private String mDeviceId;

    /**
     * First entry of the latest query response; null before any response or when the returned list
     * is empty.
     */
    private DeviceDetailsBean mDevice;

    /**
     * Shared parser for both the detail query response and the rename response.
     */
    private Gson gson = new Gson();
    /**
     * Built once from the intent extras and reused on every run of the query task.
     */
    private String postbody;
    private ScrollView contentview;
    private RelativeLayout rootview;

    private LoadView mLoadingView;// 加载视图对象，统一成一个对象 ，三个View显示互斥。
    private View mNoNetView; // 没有网络视图。
    private View mNoDataView;// 没有数据的统一视图。

    /**
     * Request code for the rename screen, matched in onActivityResult.
     */
    public static final int NEW_DEVICE_NAME = 1;

    /**
     * Single query task shared by onResume, the retry buttons and the rename success path.
     */
    private MyNetWorkWithJsonParamsTask task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views, and initDatas must create
        // the task before onResume runs it.
        setContentView(R.layout.device_manage_details_activity);
        initDatas();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-querying on every resume means changes made on screens opened from here, such as a
        // new group, show up on return.
        task.execute();
    }

    private void initDatas() {
        mGwId = getIntent().getStringExtra("gwId");
        mDeviceId = getIntent().getStringExtra("deviceId");

        // gwId is optional: with an empty gwId and deviceId "d1" the body is
        // {"deviceList":[{"deviceId":"d1"}]}, otherwise gwId is added to the same entry.
        if (TextUtils.isEmpty(mGwId)) {
            postbody = "{\"deviceList\":[{\"deviceId\":\"" + mDeviceId + "\"}]}";
        } else {
            postbody = "{\"deviceList\":[{\"gwId\":\"" + mGwId + "\", \"deviceId\":\"" + mDeviceId + "\"}]}";
        }
        task = new MyNetWorkWithJsonParamsTask(SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "queryDeviceInfo", null, 6, postbody, new DoNetInterFace() {

            @Override
            public void getSuccess(String result) {
                LogX.d(TAG, "--------------dosuccess-------------");
                DeviceRespon respon = gson.fromJson(result, DeviceRespon.class);
                // Cleared first, so a response with no devices leads refreshViews to the no-data
                // state instead of leaving the previous device shown.
                mDevice = null;
                if (respon != null && respon.getDeviceInfoList() != null && !respon.getDeviceInfoList().isEmpty()) {
                    mDevice = respon.getDeviceInfoList().get(0);
                }
                refreshViews();
            }

            @Override
            public void getFail(int statusCode, String err) {
                LogX.d(TAG, "--------------dofail-------------");
                // On failure the no-network view is shown with its retry button, and the content
                // view is made visible as well.
                hideLoadingView();
                hideNoDataView();
                showNoNetView();
                contentview.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initViews() {
        selectTitleStyle(1);
        setSubPageTitle("设备详情");
        displayBackBtn(DeviceManageDetialsActivity.this);
        deviceimage = (ImageView) findViewById(R.id.deviceimage);
        devicename = (TextView) findViewById(R.id.devicename);
        isonline = (TextView) findViewById(R.id.isonline);

        devicenamell = (LinearLayout) findViewById(R.id.devicenamell);
        devicenamell.setOnClickListener(this);
        devicenametext = (TextView) findViewById(R.id.devicenametext);

        roomsll = (LinearLayout) findViewById(R.id.roomsll);
        roomsll.setOnClickListener(this);
        roomstext = (TextView) findViewById(R.id.roomstext);

        kindll = (LinearLayout) findViewById(R.id.kindll);
        kindtext = (TextView) findViewById(R.id.kindtext);

        signll = (LinearLayout) findViewById(R.id.signll);
        signtext = (TextView) findViewById(R.id.signtext);

        numll = (LinearLayout) findViewById(R.id.numll);
        numtext = (TextView) findViewById(R.id.numtext);

        versionll = (LinearLayout) findViewById(R.id.versionll);
        versiontext = (TextView) findViewById(R.id.versiontext);

        macll = (LinearLayout) findViewById(R.id.macll);
        mactext = (TextView) findViewById(R.id.mactext);

        ipll = (LinearLayout) findViewById(R.id.ipll);
        iptext = (TextView) findViewById(R.id.iptext);

        group1 = (View) findViewById(R.id.deviceimage);
        group2 = (View) findViewById(R.id.deviceimage);
        group3 = (View) findViewById(R.id.deviceimage);

        deletebutton = (Button) findViewById(R.id.deletebutton);
        deletebutton.setOnClickListener(this);

        contentview = (ScrollView) findViewById(R.id.contentview);
        // Hidden until the first response; refreshViews or getFail makes it visible.
        contentview.setVisibility(View.GONE);
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        mLoadingView = new LoadView(this, rootview, true);
        mNoNetView = NoDateViewUtils.initNoNetView(this, new View.OnClickListener() {
            // 重新加载
            @Override
            public void onClick(View v) {
                task.execute();
            }
        });
        // Both placeholder views are attached to the root layout and hidden at once; their retry
        // buttons rerun the same query task.
        rootview.addView(mNoNetView);
        hideNoNetView();

        mNoDataView = NoDateViewUtils.initNoData(this, new View.OnClickListener() {
            // 重新加载
            @Override
            public void onClick(View v) {
                task.execute();
            }
        });
        rootview.addView(mNoDataView);
        hideNoDataView();
    }

    /**
     * Fills the header and rows from mDevice. Optional rows (group, SKU codes, ROM version, MAC,
     * IP) are set to GONE when their value is empty, and no branch sets them VISIBLE again, so a
     * row hidden by one response stays hidden for later refreshes in this instance.
     */
    public void refreshViews() {
        if (mDevice != null) {
            ImageLoaderUtil.getInstance().displayImage(DeviceManageDetialsActivity.this, R.drawable.icon_defualt_load,
                    mDevice.getModelIconUrl(), deviceimage);
            devicename.setText(mDevice.getName());

            String joinTime = mDevice.getBindTime();
            if(TextUtils.isEmpty(joinTime)){
                isonline.setText("");
            }else{
                // The bind time is reparsed from "yyyy-MM-dd HH:mm:ss" and shown as "yyyy/MM/dd"
                // after a fixed label.
                String time = DateUtil.format(joinTime,"yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd");
                isonline.setText("加入时间"+"   "+time);
            }


            devicenametext.setText(mDevice.getName());

            if (TextUtils.isEmpty(mDevice.getGroupName())) {
                roomsll.setVisibility(View.GONE);
            } else {
                roomstext.setText(mDevice.getGroupName());
            }

            kindtext.setText(mDevice.getFactoryName());

            List<String> signlist = mDevice.getSkuCodeList();
            if (signlist != null) {
                // List.toString wraps entries in brackets, so ["A","B"] becomes "[A, B]", then "A,
                // B" without brackets, then "A/ B" after replacing commas. An empty list gives
                // "[]" of length 2 and hides the row.
                String sign = signlist.toString();
                if (!TextUtils.isEmpty(sign) && sign.length() > 2) {

                    signtext.setText(sign.substring(1, sign.length() - 1).replaceAll(",", "/"));
                } else {
                    signll.setVisibility(View.GONE);
                }
            } else {
                signll.setVisibility(View.GONE);
            }

            numtext.setText(mDevice.getDeviceId());

            if (TextUtils.isEmpty(mDevice.getRomVersion())) {
                versionll.setVisibility(View.GONE);
            } else {
                versiontext.setText(mDevice.getRomVersion());
            }

            if (TextUtils.isEmpty(mDevice.getMac())) {
                macll.setVisibility(View.GONE);
            } else {
                mactext.setText(mDevice.getMac());
            }

            if (TextUtils.isEmpty(mDevice.getIp())) {
                ipll.setVisibility(View.GONE);
            } else {
                iptext.setText(mDevice.getIp());
            }

            // A device was found: only the content is shown. The else branch shows only the
            // no-data view.
            hideLoadingView();
            hideNoDataView();
            hideNoNetView();
            contentview.setVisibility(View.VISIBLE);
        } else {
            hideLoadingView();
            showNoDataView();
            hideNoNetView();
            contentview.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {

        // Opens the group picker with the device's family, current group and id; the new group
        // appears through the query run on resume.
        if (view.getId() == R.id.roomsll) { // 分组所属
            if (mDevice == null) {
                return;
            }
            Intent intent = new Intent(DeviceManageDetialsActivity.this, DeviceManageRoomsActivity.class);
            intent.putExtra("familyId", mDevice.getFamilyId());
            intent.putExtra("groupId", mDevice.getGroupId());
            intent.putExtra("deviceId", mDevice.getDeviceId());
            startActivity(intent);
        } else if (view.getId() == R.id.deletebutton) { // 解绑
            if (mDevice == null) {
                return;
            }
            // Unbinding needs confirmation; the cancel listener is empty, so cancelling just
            // closes the dialog.
            displayAlertDialog(R.string.sureunbind, R.string.confirm, R.string.common_dialog_cancel_btn,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            displayProgressDialog("正在加载");

                            String unbindUrl = SmartHomeConfig.getInstance().mOpenSdkBaseUrl + "unbind";
                            String unbindBody;
                            // familyId is put into the unbind body only when the device has one.
                            if (TextUtils.isEmpty(mDevice.getFamilyId())) {
                                unbindBody = "{\"deviceId\":\"" + mDeviceId + "\",\"modelId\":\"" + mDevice.getModelId() + "\"}";

                            } else {
                                unbindBody = "{\"deviceId\":\"" + mDeviceId + "\",\"modelId\":\"" + mDevice.getModelId()
                                        + "\",\"familyId\":\"" + mDevice.getFamilyId() + "\"}";

                            }

                            MyNetWorkWithJsonParamsTask unbindTask = new MyNetWorkWithJsonParamsTask(unbindUrl, null, 1,
                                    unbindBody, new DoNetInterFace() {

                                @Override
                                public void getSuccess(String result) {
                                    hideProgressDialog();
                                    ToastUtil.showToast(mContext, "解绑成功", 0);
                                    // On success a broadcast with this action is sent so
                                    // registered receivers can drop the device, then this screen
                                    // closes.
                                    Intent intent = new Intent("com.mivaro.smarthome.device.unbind");
                                    sendBroadcast(intent);
                                    DeviceManageDetialsActivity.this.finish();
                                    LogX.d(TAG, "--------------dosuccess-------------");
                                }

                                @Override
                                public void getFail(int statusCode, String err) {
                                    hideProgressDialog();
                                    // The toast shows the error text passed to getFail.
                                    ToastUtil.showToast(mContext, err, 0);
                                    LogX.d(TAG, "--------------dofail-------------");
                                }
                            });
                            unbindTask.execute();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

        } else if (view.getId() == R.id.devicenamell) {
            if (mDevice == null) {
                return;
            }
            Intent intent = new Intent(DeviceManageDetialsActivity.this, CommonEditNameActivity.class);
            intent.putExtra("name", mDevice.getName());
            intent.putExtra("title", "修改名称");
            intent.putExtra("hint", "请输入设备名称");
            // Started for a result; the edited name returns in the "back_edit_name" extra.
            startActivityForResult(intent, NEW_DEVICE_NAME);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result carrying a non-empty name triggers the rename request.
        if (requestCode == NEW_DEVICE_NAME && resultCode == RESULT_OK && data != null) {
            String name = data.getStringExtra("back_edit_name");
            if (!TextUtils.isEmpty(name)) {
                updateDeviceName(name);
            }
        }
    }

    /*
     * update device name
     */
    private void updateDeviceName(final String name) {

        displayProgressDialog("正在加载");

        // mcId is the device's own id and mcAlias the new name, while deviceId carries the id from
        // PushManager; userId is read from the "usrId" preference and is empty when missing.
        Map bodymap = new HashMap();
        bodymap.put("userId", ApplicationUtils.getInstance().readPreferencesString("usrId", ""));
        bodymap.put("mcId", mDevice.getDeviceId());
        bodymap.put("mcAlias", name);
        bodymap.put("modelId", mDevice.getModelId());
        bodymap.put("modelType", mDevice.getConnectionType());
        bodymap.put("deviceId", PushManager.getDeviceID(ApplicationUtils.getInstance().getContext()));

        MyNetWorkTask task =
                new MyNetWorkTask(SmartHomeConfig.getInstance().httpToCloudfix + "modifyMcName.do", bodymap, 3, "",
                        true, new DoNetInterFace() {

                    @Override
                    public void getSuccess(String result) {
                        hideProgressDialog();
                        LogX.d("----------", result);
                        // msg only picks the toast text: a parse error is swallowed and leaves it
                        // empty, which selects the fixed fallback text. The local database update,
                        // the broadcast and the reload below run on every success callback
                        // regardless.
                        String msg = "";
                        try {
                            msg = gson.fromJson(result, RouterManageDetialsActivity.RouterManageRespon.class).getMsg();
                        } catch (Exception e) {
                        }
                        if (TextUtils.isEmpty(msg)) {
                            msg = "修改设备名称失败";
                        }
                        // Renames the local record, passing the device id as the key.
                        DbSingleton.getSingleton().updateNickNameByMac(mDevice.getDeviceId(), name);
                        // Carries the new name in the "nickname" extra for receivers of this
                        // action.
                        Intent intent2 = new Intent("com.mivaro.smarthome.modify.device.name");
                        intent2.putExtra("nickname", name);
                        DeviceManageDetialsActivity.this.sendBroadcast(intent2);
                        // reload the device details
                        DeviceManageDetialsActivity.this.task.execute();
                        ToastUtil.showToast(DeviceManageDetialsActivity.this, msg, 0);
                    }

                    @Override
                    public void getFail(int statusCode, String err) {
                        hideProgressDialog();
                        ToastUtil.showToast(DeviceManageDetialsActivity.this, err, 0);
                        hideProgressDialog();
                    }
                });
        task.execute();
    }

    private void showLoadingView() {
        mLoadingView.displayLoadView();
    }

    private void hideLoadingView() {
        mLoadingView.hideLoadView();
    }

    /**
     * These overrides of the base activity's state-view hooks act on the views added to rootview
     * in initViews, so they may only be called after initViews has run.
     */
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

}
