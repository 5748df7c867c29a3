/*
 * Shows one gateway's details from a remote device-info query, and lets the user rename it, open a
 * room screen for it, or unbind it. onCreate builds the query task in initDatas and then wires the
 * views in initViews. onResume shows the loading view and runs that task whenever the screen comes
 * to the front. The query callback keeps the first returned device in mDevice and calls
 * refreshViews, which fills the rows or falls back to the no-data overlay. requestError switches
 * among the loading, no-data and no-network overlays, and the rename and unbind handlers build
 * their own tasks from mDevice.
 */
package com.mivaro.smarthome.ui.routermanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.DeviceDetailsBean;
import com.mivaro.smarthome.bean.DeviceRespon;
import com.mivaro.smarthome.bean.ModifyNameRes;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.event.device.DeleteDeviceEvent;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.ui.devicemanage.DeviceManageRoomsActivity;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NoDateViewUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备管理详情
 */
public class RouterManageDetialsActivity extends SmartHomeBaseActivity implements OnClickListener {
    /**
     * Local database record found by the intent's device id. refreshViews reads only its remote
     * version from it and checks it for null first, so a device with no local record simply hides
     * the panel-version row.
     */
    public SmartDeviceInfo deviceInfo;
    /**
     * First device from the most recent successful query, and null until one arrives. Every click
     * handler returns early while it is null, so no rename, room or unbind action can start before
     * data is loaded.
     */
    private DeviceDetailsBean mDevice;
    /**
     * Query task built once in initDatas and shared by onResume, both retry overlays and the
     * rename success path. Each of them reruns the same request with the same body.
     */
    private MyNetWorkWithJsonParamsTask task;
    /**
     * JSON body for the query, computed once from the intent extras, so the request never changes
     * while the screen is alive.
     */
    private String postbody;
    private String mDeviceId;
    private String mGwId;
    private ImageView deviceimage;
    private TextView devicename;
    private LinearLayout devicenamell;
    private TextView devicenametext;
    private TextView isonline;
    private ImageView rooms_arrow_iv;
    private LinearLayout roomsll;
    private TextView roomstext;
    private LinearLayout faimlyll;
    private TextView faimlytext;
    private LinearLayout kindll;
    private TextView kindtext;
    private LinearLayout signll;
    private TextView signtext;
    private LinearLayout numll;
    private TextView numtext;
    private LinearLayout versionll;
    private TextView versiontext;
    private LinearLayout panelVersionll;
    private TextView panelVersiontext;
    private LinearLayout macll;
    private TextView mactext;
    private LinearLayout ipll;
    private TextView iptext;
    private Button deletebutton;
    private View group1;
    private View group2;
    private View group3;
    private View mNoDataView;
    private View mNoNetView;
    private RelativeLayout rootview;
    private LoadView mLoadingView;
    /**
     * State codes passed to requestError. NO_ERROR hides every overlay, and NO_DATA_TYPE and
     * NO_NET_TYPE each show exactly one overlay.
     */
    private final int NO_ERROR = -1;
    private final int LOADING_TYPE = 0;
    private final int NO_DATA_TYPE = 1;
    private final int NO_NET_TYPE = 2;
    private ScrollView contentview;

    private String TAG = "DeviceManageDetialsActivity";
    private Gson gson = new Gson();

    /**
     * 隐藏加载视图
     */
    private void hideLoadingView() {
        mLoadingView.hideLoadView();
    }

    /**
     * Reads gwId and deviceId from the launching Intent and prepares the query without running it;
     * onResume starts it. The body has the shape {"deviceList":[{"gwId":…,"deviceId":…}]}, a
     * one-element list holding this single device.
     */
    private void initDatas() {

        mGwId = getIntent().getStringExtra("gwId");
        mDeviceId = getIntent().getStringExtra("deviceId");
        deviceInfo = SmartDeviceManager.getSingleton()
                .getSmartDeviceInfoByDeviceId(mDeviceId);

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        Map<String, String> deviceMap = new HashMap<String, String>();
        // An empty or missing gwId leaves the key out, so only deviceId is sent. Otherwise both
        // ids go into the same map.
        if (TextUtils.isEmpty(mGwId)) {

            deviceMap.put("deviceId", mDeviceId);
        } else {
            deviceMap.put("gwId", mGwId);
            deviceMap.put("deviceId", mDeviceId);
        }

        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        list.add(deviceMap);
        paramsMap.put("deviceList", list);
        postbody = GsonUtils.toJson(paramsMap);


        // The task posts postbody to the queryDeviceInfo address. One of the two callbacks below
        // reports the result.
        task = new MyNetWorkWithJsonParamsTask(
                SmartHomeUrlsItApig.queryDeviceInfo, null, 10, postbody, true,
                new DoNetInterFace() {

                    @Override
                    public void getFail(int errorCode, String errorMsg) {
                        LogX.d(TAG, "--------------dofail-------------");
                        // Code 2 is NO_NET_TYPE, which shows the no-network overlay and its retry
                        // tap. refreshViews is not called on this path, so rows filled by an
                        // earlier successful load keep their values.
                        requestError(2);
                        contentview.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void getSuccess(String resultsStr) {
                        LogX.d(TAG, "--------------dosuccess-------------");

                        // Every branch that yields no device shows the no-data overlay: a null
                        // body, a parse exception, a response code other than "0", a null payload
                        // or an empty list. refreshViews then runs on every path, and because it
                        // looks only at mDevice, a device kept from an earlier load replaces that
                        // no-data state with the content view.
                        if (resultsStr != null) {

                            HttpItapigBaseBean baseBean = null;
                            try {
                                // Parse exceptions are only printed. baseBean then stays null and
                                // falls through to the no-data branch.
                                baseBean = GsonUtils.fromJsonObject(resultsStr, DeviceRespon.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (baseBean != null) {
                                // Success is the string "0". Calling equals on the literal also
                                // copes with a null response code.
                                if ("0".equals(baseBean.getResponseCode())) {

                                    DeviceRespon res = (DeviceRespon) baseBean.getResponseData();
                                    if (res != null) {
                                        List<DeviceDetailsBean> mlist = res.getDeviceInfoList();
                                        // Only the first entry is used. Any further entries in the
                                        // list are ignored.
                                        if (ListUtils.getSize(mlist) > 0) {
                                            mDevice = mlist.get(0);
                                        } else {
                                            requestError(1);
                                            contentview.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        requestError(1);
                                        contentview.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    requestError(1);
                                    contentview.setVisibility(View.VISIBLE);
                                }
                            } else {
                                requestError(1);
                                contentview.setVisibility(View.VISIBLE);
                            }
                        } else {
                            requestError(1);
                            contentview.setVisibility(View.VISIBLE);
                        }
                        refreshViews();

                    }
                });
    }

    /**
     * Sets the title and back button, looks up the detail rows and hides the content until data
     * arrives. It then creates the loading view on rootview and adds the no-network and no-data
     * overlays, each starting hidden, whose taps rerun the shared query task. It must run after
     * setContentView, because every findViewById here depends on that layout.
     */
    private void initViews() {

        selectTitleStyle(1);
        setSubPageTitle("网关详情");
        displayBackBtn(this);

        deviceimage = (ImageView) this.findViewById(R.id.deviceimage);
        devicename = (TextView) this.findViewById(R.id.devicename);
        isonline = (TextView) this.findViewById(R.id.isonline);
        devicenamell = (LinearLayout) this.findViewById(R.id.devicenamell);
        // Only the name row, the room row and the delete button get this activity as their click
        // listener; the other rows are display only.
        devicenamell.setOnClickListener(this);
        devicenametext = (TextView) this.findViewById(R.id.devicenametext);
        rooms_arrow_iv = (ImageView) this.findViewById(R.id.rooms_arrow_iv);
        roomsll = (LinearLayout) this.findViewById(R.id.roomsll);
        roomsll.setOnClickListener(this);
        roomstext = (TextView) this.findViewById(R.id.roomstext);
        faimlyll = (LinearLayout) this.findViewById(R.id.faimlyll);
        faimlytext = (TextView) this.findViewById(R.id.faimlytext);
        kindll = (LinearLayout) this.findViewById(R.id.kindll);
        kindtext = (TextView) this.findViewById(R.id.kindtext);
        signll = (LinearLayout) this.findViewById(R.id.signll);
        signtext = (TextView) this.findViewById(R.id.signtext);
        numll = (LinearLayout) this.findViewById(R.id.numll);
        numtext = (TextView) this.findViewById(R.id.numtext);
        versionll = (LinearLayout) this.findViewById(R.id.versionll);
        versiontext = (TextView) this.findViewById(R.id.versiontext);
        panelVersionll = (LinearLayout) this.findViewById(R.id.panel_versionll);
        panelVersiontext = (TextView) this.findViewById(R.id.panel_versiontext);
        macll = (LinearLayout) this.findViewById(R.id.macll);
        mactext = (TextView) this.findViewById(R.id.mactext);
        ipll = (LinearLayout) this.findViewById(R.id.ipll);
        iptext = (TextView) this.findViewById(R.id.iptext);
        group1 = this.findViewById(R.id.deviceimage);
        group2 = this.findViewById(R.id.deviceimage);
        group3 = this.findViewById(R.id.deviceimage);
        deletebutton = (Button) this.findViewById(R.id.deletebutton);
        deletebutton.setOnClickListener(this);
        rootview = (RelativeLayout) this.findViewById(R.id.rootview);
        contentview = (ScrollView) this.findViewById(R.id.contentview);
        contentview.setVisibility(View.GONE);
        // The loading view is attached to rootview, so it sits over the scroll content rather than
        // replacing it.
        mLoadingView = new LoadView(this, rootview, true);
        // The retry taps reuse the task field instead of building a new request. They therefore
        // send exactly the body prepared in initDatas.
        mNoNetView = NoDateViewUtils.initNoNetView(this, new OnClickListener() {

            @Override
            public void onClick(View v) {
                task.execute();
            }
        });
        rootview.addView(mNoNetView);
        hideNoNetView();
        mNoDataView = NoDateViewUtils.initNoData(this, new OnClickListener() {

            @Override
            public void onClick(View v) {
                task.execute();
            }

        });
        rootview.addView(mNoDataView);
        hideNoDataView();
    }

    /**
     * 数据加载错误
     *
     * @param type {@link #NO_ERROR}、{@link #LOADING_TYPE}、 {@link #NO_DATA_TYPE}、
     *             {@link #NO_NET_TYPE}
     */
    private void requestError(int type) {
        switch (type) {
            case NO_ERROR:
                hideLoadingView();
                hideNoDataView();
                hideNoNetView();
                break;
            case LOADING_TYPE:
                showLoadingView();
                hideNoDataView();
                hideNoNetView();
            case NO_DATA_TYPE:
                hideLoadingView();
                showNoDataView();
                hideNoNetView();
                break;
            case NO_NET_TYPE:
                hideLoadingView();
                hideNoDataView();
                showNoNetView();
                break;
            default:
                break;
        }
    }

    /**
     * 显示加载视图
     */
    private void showLoadingView() {
        mLoadingView.displayLoadView();
    }

    /**
     * 显示无数据视图
     */
    @Override
    public void showNoDataView() {
        mNoDataView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏无数据视图
     */
    @Override
    public void hideNoDataView() {
        mNoDataView.setVisibility(View.GONE);
    }

    /**
     * 显示无网络视图
     */
    @Override
    public void showNoNetView() {
        mNoNetView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏无网络视图
     */
    @Override
    public void hideNoNetView() {
        mNoNetView.setVisibility(View.GONE);
    }

    /**
     * Handles taps by view id on the room row, the name row and the delete button. All three do
     * nothing until mDevice is loaded.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.roomsll) {
            if (mDevice == null) {
                return;
            } else {
                // Non-admins get no room screen, which matches refreshViews hiding the room arrow
                // for them.
                if (!HomeAdminManager.getInstance().isHomeAdmin()) {
                    return;
                }
                // Family, group and device ids come from the loaded device, so the room screen
                // works on the server's view of this device. onResume then reloads the details
                // when the user returns.
                Intent intent = new Intent(this, DeviceManageRoomsActivity.class);
                intent.putExtra("familyId", mDevice.getFamilyId());
                intent.putExtra("groupId", mDevice.getGroupId());
                intent.putExtra("deviceId", mDevice.getDeviceId());
                startActivity(intent);
            }
        } else if (v.getId() == R.id.devicenamell) {
            if (mDevice == null) {
                return;
            } else {
                // The confirm listener gets the entered text as the clicked view's tag. The cancel
                // listener further down is empty.
                displayEditTextDialog("修改名称", mDevice.getName(), "确认", "取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String newName = v.getTag().toString();
                        // An unchanged name sends no request.
                        if (mDevice.getName().equals(newName)) {
                            return;
                        }
                        // The rename body is {"deviceId":…, "deviceName":…}, and the id goes
                        // through StringUtil.getNotNullStr before it is added.
                        Map<String, String> paramsMap = new HashMap<String, String>();
                        paramsMap.put("deviceId",
                                StringUtil.getNotNullStr(mDevice.getDeviceId()));
                        paramsMap.put("deviceName", newName);

                        String paramsJson = GsonUtils.toJson(paramsMap);

                        // A separate task is built for each rename, so the shared query task keeps
                        // its own body.
                        MyNetWorkWithJsonParamsTask renameTask = new MyNetWorkWithJsonParamsTask(
                                SmartHomeUrlsItApig.rename, null, 10, paramsJson, true,
                                new DoNetInterFace() {

                                    @Override
                                    public void getFail(int errorCode, String errorMsg) {
                                        hideProgressDialog();
                                        ToastUtil.showToast(RouterManageDetialsActivity.this, "修改设备名称失败", Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void getSuccess(String resultsStr) {
                                        if (resultsStr != null) {
                                            hideProgressDialog();
                                            HttpItapigBaseBean baseBean = null;
                                            try {
                                                baseBean = GsonUtils.fromJsonObject(resultsStr, ModifyNameRes.class);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (baseBean != null) {
                                                if ("0".equals(baseBean.getResponseCode())) {
                                                    // On success the local record is updated first,
                                                    // keyed by device id through updateNickNameByMac.
                                                    // The shared query then reruns, and refreshViews
                                                    // shows the server's name.
                                                    SmartDeviceManager.getSingleton().updateNickNameByMac(mDevice.getDeviceId(), newName);
                                                    // reload the details with the new name
                                                    task.execute();
                                                } else {
                                                    // A non-"0" code shows the server's message, passed
                                                    // through StringUtil.getNotNullStr; a missing or
                                                    // unparsable body shows a fixed failure toast.
                                                    ToastUtil.showToast(RouterManageDetialsActivity.this,
                                                            StringUtil.getNotNullStr(baseBean.getResponseMsg()), Toast.LENGTH_SHORT);
                                                }
                                            } else {
                                                ToastUtil.showToast(RouterManageDetialsActivity.this, "信息获取失败",
                                                        Toast.LENGTH_SHORT);
                                            }
                                        } else {
                                            ToastUtil.showToast(RouterManageDetialsActivity.this, "信息获取失败",
                                                    Toast.LENGTH_SHORT);
                                        }
                                    }
                                });
                        renameTask.execute();
                    }
                }, new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        } else if (v.getId() == R.id.deletebutton) {

            if (mDevice == null) {
                return;
            } else {

                // Confirmation dialog whose message comes from R.string.sureunbingrouter. The
                // first DialogInterface, the cancel side, does nothing, and the second runs the
                // unbind request.
                CommonDialog.showDialog(getActivity(), getResources().getString(R.string.sureunbingrouter), "", "", "取消", "确定", new DialogInterface() {
                    @Override
                    public void invoke(Object... param) {

                    }
                }, new DialogInterface() {
                    @Override
                    public void invoke(Object... param) {
                        // Connectivity is checked before the progress dialog appears, so an
                        // offline tap only shows a tip and sends nothing.
                        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
                            TipToast.tip("网络异常，请稍后重试");
                            return;
                        }
                        displayProgressDialog("正在加载");
                        Map<String, String> paramsMap = new HashMap<String, String>();
                        // The unbind body uses mDeviceId from the intent, the device's modelId
                        // passed through getNotNullStr, and familyId only when it is non-empty.
                        paramsMap.put("deviceId", mDeviceId);
                        paramsMap.put("modelId", StringUtil.getNotNullStr(mDevice.getModelId()));
                        if (!TextUtils.isEmpty(mDevice.getFamilyId()))
                            paramsMap.put("familyId", mDevice.getFamilyId());
                        String paramsJson = GsonUtils.toJson(paramsMap);
                        // This local task hides the field of the same name inside this listener.
                        // The shared query task is not replaced by the unbind request.
                        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(
                                SmartHomeUrlsItApig.unbind, null, 10, paramsJson, true,
                                new DoNetInterFace() {

                                    @Override
                                    public void getFail(int errorCode, String errorMsg) {
                                        hideProgressDialog();
                                        ToastUtil.showToast(mContext, errorMsg, Toast.LENGTH_SHORT);
                                        LogX.d(TAG, "--------------dofail-------------");
                                    }

                                    @Override
                                    public void getSuccess(String resultsStr) {
                                        hideProgressDialog();
                                        if (resultsStr != null) {
                                            HttpItapigBaseBean baseBean = null;
                                            try {
                                                // The reply is parsed as the base bean, because only
                                                // the response code and message are read here.
                                                baseBean = GsonUtils.fromJson(resultsStr, HttpItapigBaseBean.class);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (baseBean != null) {
                                                if ("0".equals(baseBean.getResponseCode())) {
                                                    ToastUtil.showToast(mContext, "解绑成功", Toast.LENGTH_SHORT);
                                                    // Success posts a DeleteDeviceEvent carrying the
                                                    // device id so EventBus subscribers can drop the
                                                    // device, then finish closes this screen. Failures
                                                    // keep the screen open and show a toast.
                                                    DeleteDeviceEvent event = new DeleteDeviceEvent();
                                                    event.setDeviceid(mDeviceId);
                                                    EventBus.getDefault().post(event);
                                                    finish();
                                                    LogX.d(TAG, "--------------dosuccess-------------");
                                                } else {
                                                    ToastUtil.showToast(mContext, StringUtil.getNotNullStr(baseBean.getResponseMsg()), Toast.LENGTH_SHORT);
                                                }
                                            } else {
                                                ToastUtil.showToast(mContext, "设备解绑失败", Toast.LENGTH_SHORT);
                                            }
                                        } else {
                                            ToastUtil.showToast(mContext, "设备解绑失败", Toast.LENGTH_SHORT);
                                        }
                                    }
                                });
                        task.execute();
                    }
                });
            }
        }
    }

    /**
     * The layout is set before initViews looks up views. initDatas runs here so that task exists
     * before onResume executes it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.router_manage_details_activity);
        initDatas();
        initViews();

    }

    /**
     * This runs on the first start and on every return to the screen, so the details reload after
     * the room screen or any other screen closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        showLoadingView();
        task.execute();
    }

    /**
     * 刷新界面
     */
    public void refreshViews() {
        if (mDevice != null) {
            // The model icon loads from the device's icon URL, and R.drawable.icon_defualt_load is
            // passed as the default image.
            ImageLoaderUtil.getInstance().displayImage(this, R.drawable.icon_defualt_load, mDevice.getModelIconUrl(), deviceimage);
            devicename.setText(mDevice.getName());
            String bindTime = mDevice.getBindTime();
            // An empty bind time clears the join line. Otherwise DateUtil.format converts the
            // pattern "yyyy-MM-dd HH:mm:ss" to "yyyy/MM/dd" and a fixed label is put in front.
            if (TextUtils.isEmpty(bindTime)) {
                isonline.setText("");
            } else {
                String onfortime = DateUtil.format(bindTime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd");
                isonline.setText("加入时间" + "   " + onfortime);
            }
            devicenametext.setText(mDevice.getName());
            // The room row is hidden when the device has no group name.
            if (TextUtils.isEmpty(mDevice.getGroupName())) {
                roomsll.setVisibility(View.GONE);
            } else {
                roomstext.setText(mDevice.getGroupName());
            }
            // The arrow appears only for home admins, the same check onClick makes before opening
            // the room screen.
            if (!HomeAdminManager.getInstance().isHomeAdmin()) {
                rooms_arrow_iv.setVisibility(View.GONE);
            } else {
                rooms_arrow_iv.setVisibility(View.VISIBLE);
            }
            faimlytext.setText(mDevice.getFamilyName());
            kindtext.setText(mDevice.getFactoryName());

            // strip the list brackets and join the codes with "/"
            String skucodeString = mDevice.getSkuCodeList().toString();
            // The length check treats a string of two characters or fewer as empty, so a bare "[]"
            // hides the row instead of showing an empty value.
            if (!TextUtils.isEmpty(skucodeString) && skucodeString.length() > 2) {
                signtext.setText(skucodeString.substring(1, skucodeString.length() - 1).replaceAll(",", "/"));
            } else {
                signll.setVisibility(View.GONE);
            }

            numtext.setText(mDevice.getDeviceId());
            if (TextUtils.isEmpty(mDevice.getRomVersion())) {
                versionll.setVisibility(View.GONE);
            } else {
                versiontext.setText(mDevice.getRomVersion());
            }
            // The panel version comes from the local record, not from the server reply. A value of
            // 3 shows as "V.3", and a null, zero or negative value hides the row.
            if (deviceInfo != null && deviceInfo.getRemoteVersion() != null && deviceInfo.getRemoteVersion() > 0) {
                panelVersiontext.setText("V." + deviceInfo.getRemoteVersion());
            } else {
                panelVersionll.setVisibility(View.GONE);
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
            // A loaded device hides every overlay and makes the content visible.
            requestError(NO_ERROR);
            contentview.setVisibility(View.VISIBLE);
        } else {
            // With no device the content is hidden and only the no-data overlay stays, and its tap
            // reruns the query.
            requestError(NO_DATA_TYPE);
            contentview.setVisibility(View.GONE);
        }


    }

    /**
     * Holder for three string fields, msg, ret and systemTime, each with a plain getter and
     * setter.
     */
    public class RouterManageRespon {

        private String msg;
        private String ret;
        private String systemTime;

        public String getMsg() {
            return msg;
        }

        public String getRet() {
            return ret;
        }

        public String getSystemTime() {
            return systemTime;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setRet(String ret) {
            this.ret = ret;
        }

        public void setSystemTime(String systemTime) {
            this.systemTime = systemTime;
        }

    }

}
