/*
 * Shows the detail screen for one smart-home device and lets the user rename it, move it to a
 * room, or unbind it. onCreate reads the gateway id, device id and panel flag from the intent,
 * builds one query task and binds the views. onResume runs that task, and its callback stores the
 * first returned DeviceDetailsBean in mDevice and calls refreshViews to fill the rows and switch
 * between the loading, no-data and no-network overlays. The click handlers act only once mDevice
 * is set. Renaming goes through CommonEditNameActivity and onActivityResult into updateDeviceName,
 * which re-runs the query on success. Unbinding picks one of two camera dialogs by model id, or
 * shows a generic confirm dialog that posts the unbind request and a DeleteDeviceEvent.
 */
package com.mivaro.smarthome.manager;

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
import com.mivaro.biucamera.main.util.BiuCameraUnbindDeviceUtil;
import com.mivaro.biucamera.main.view.dialog.BiuCameraUnBindDialog;
import com.mivaro.smarthome.SnBaseActivity;
import com.mivaro.smarthome.bean.DeviceDetailsBean;
import com.mivaro.smarthome.bean.DeviceRespon;
import com.mivaro.smarthome.bean.ModifyNameRes;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonactivity.CommonEditNameActivity;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.event.device.DeleteDeviceEvent;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.modulelibrary.service.WjaCloudCancelService;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.DevicesUtil;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NoDateViewUtils;
import com.mivaro.smarthome.utils.SnHttpUtil;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.sndevicebusinessliabrary.R;
import com.mivaro.wjacamera.services.setting.cloudservice.MyWjaCloudCancelService;
import com.mivaro.wjacamera.util.WjaUnBindDialog;
import com.mivaro.wjacamera.util.WjaUnbindDeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备管理详情页
 *
 */
@Route(path = "/sndevicebusinessliabrary/manager/DeviceManageDetials")
public class DeviceManageDetialsActivity extends SnBaseActivity implements View.OnClickListener{

    /**
     * Request code for the rename screen; onActivityResult acts only on results that carry this
     * code together with RESULT_OK.
     */
    public static final int NEW_DEVICE_NAME = 1;
    /**
     * Overlay states passed to requestError. These final fields have constant initializers, so the
     * switch there can use them as case labels; NO_ERROR hides every overlay.
     */
    private final int NO_ERROR = -1;
    private final int LOADING_TYPE = 0;
    private final int NO_DATA_TYPE = 1;
    private final int NO_NET_TYPE = 2;
    /**
     * Optional gateway id from the intent; when it is empty, the query body carries only the
     * device id.
     */
    private String mGwId;
    private String mDeviceId;
    /**
     * Locally cached record looked up by device id. Only its remote version is read, in
     * refreshViews, and the code there allows it to be null.
     */
    public SmartDeviceInfo deviceInfo;
    private RelativeLayout rootview;
    private View mNoNetView;
    private View mNoDataView;
    private LoadView mLoadingView;

    private ScrollView contentview;
    private ImageView deviceimage;
    private TextView devicename, isonline, devicenametext, roomstext, kindtext, signtext, numtext, versiontext,mactext,iptext, panelVersiontext;
    private LinearLayout devicenamell, roomsll, kindll, signll, numll, versionll,macll,ipll,panelVersionll;
    private View group1, group2, group3;
    private Button deletebutton;
    private ImageView rooms_arrow_iv;

    /**
     * Stays null until a query returns at least one device; each click handler returns early while
     * it is null.
     */
    private DeviceDetailsBean mDevice;
    /**
     * Built once in initDatas and executed again on every onResume, every retry click on an
     * overlay and every successful rename.
     */
    private MyNetWorkWithJsonParamsTask task;

    private String TAG = DeviceManageDetialsActivity.class.getSimpleName();
    private String postbody;
    private WjaUnBindDialog wjaUnBindDialog;
    private BiuCameraUnBindDialog biuCameraUnBindDialog;
    private WjaCloudCancelService wjaCloudCancelService;
    /**
     * Set from the "ispanel" extra; after a successful generic unbind it makes the screen open the
     * smart home tab instead of only finishing.
     */
    private boolean fromPanel = false;

    private void hideLoadingView() {
        mLoadingView.hideLoadView();
    }

    /**
     * Reads the intent extras and prepares the device query without sending it. The task first
     * runs in onResume, after initViews has bound the views that its callbacks touch.
     */
    private void initDatas() {

        mGwId = getIntent().getStringExtra("gwId");
        mDeviceId = getIntent().getStringExtra("deviceId");
        fromPanel = getIntent().getBooleanExtra("ispanel", false);
        deviceInfo = DeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(mDeviceId);
        Map<String, Object> params = new HashMap<>();
        Map<String, String> listMap = new HashMap<>();
        // The body has the shape {"deviceList":[{"gwId":...,"deviceId":...}]}, a single-entry
        // list; the gwId key is left out when no gateway id was passed.
        if (TextUtils.isEmpty(mGwId)){
            listMap.put("deviceId",mDeviceId);
        } else {
            listMap.put("gwId",mGwId);
            listMap.put("deviceId",mDeviceId);
        }
        List<Map<String, String>> result = new ArrayList<>();
        result.add(listMap);
        params.put("deviceList",result);
        postbody = GsonUtils.toJson(params);
        task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryDeviceInfo,null,10, postbody,true,new DoNetInterFace() {
            @Override
            public void getFail(int code, String message) {
                // A failed request shows the no-network overlay with its retry. refreshViews is
                // not called on this path, so rows from an earlier load keep their values.
                LogX.d(TAG, "--------------dofail-------------");
                requestError(NO_NET_TYPE);
                contentview.setVisibility(View.VISIBLE);
            }

            @Override
            public void getSuccess(String jsonString) {
                LogX.d(TAG, "--------------dosuccess-------------");
                if (jsonString != null) {
                    HttpItapigBaseBean res = null;
                    try {
                        // Parse errors are swallowed, which leaves res null and falls through to
                        // the no-data branch.
                        res = GsonUtils.fromJsonObject(jsonString, DeviceRespon.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only a response code of "0" counts as success; any other code, or a missing
                    // code, shows the no-data overlay.
                    if (res != null && "0".equals(res.getResponseCode())) {
                        DeviceRespon data = (DeviceRespon) res.getResponseData();
                        if (data != null) {
                            List<DeviceDetailsBean> deviceListBeans = data.getDeviceInfoList();
                            if (ListUtils.getSize(deviceListBeans) > 0) {
                                // Only the first device in the list is used, matching the
                                // single-entry request.
                                mDevice = deviceListBeans.get(0);
                            } else {
                                requestError(NO_DATA_TYPE);
                                contentview.setVisibility(View.VISIBLE);
                            }
                        } else {
                            requestError(NO_DATA_TYPE);
                            contentview.setVisibility(View.VISIBLE);
                        }
                    } else {
                        requestError(NO_DATA_TYPE);
                        contentview.setVisibility(View.VISIBLE);
                    }
                } else {
                    requestError(NO_DATA_TYPE);
                    contentview.setVisibility(View.VISIBLE);
                }
                // Runs on every success path. If no device was ever loaded, refreshViews hides the
                // content again and keeps the no-data overlay. If an earlier load set mDevice, the
                // previous data is redrawn and the overlay is cleared again.
                refreshViews();
            }
        });
    }

    private void initViews() {
        selectTitleStyle(1);
        setSubPageTitle("设备详情");
        displayBackBtn(this);
        deviceimage = (ImageView) findViewById(R.id.deviceimage);
        devicename = (TextView) findViewById(R.id.devicename);
        isonline = (TextView) findViewById(R.id.isonline);
        devicenamell = (LinearLayout) findViewById(R.id.devicenamell);
        devicenamell.setOnClickListener(this);
        devicenametext = (TextView) findViewById(R.id.devicenametext);
        rooms_arrow_iv = (ImageView) findViewById(R.id.rooms_arrow_iv);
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
        panelVersionll = (LinearLayout) findViewById(R.id.panel_versionll);
        panelVersiontext = (TextView) findViewById(R.id.panel_versiontext);
        macll = (LinearLayout) findViewById(R.id.macll);
        mactext = (TextView) findViewById(R.id.mactext);
        ipll = (LinearLayout) findViewById(R.id.ipll);
        iptext = (TextView) findViewById(R.id.iptext);
        group1 = (View) findViewById(R.id.deviceimage);
        group2 = (View) findViewById(R.id.deviceimage);
        group3 = (View) findViewById(R.id.deviceimage);
        deletebutton = (Button) findViewById(R.id.deletebutton);
        deletebutton.setOnClickListener(this);
        // The delete button is made visible only when the caller passes showDelete as true;
        // otherwise the visibility set in the layout stays in place.
        boolean showDelete = getIntent().getBooleanExtra("showDelete", false);
        if (showDelete) {
            deletebutton.setVisibility(View.VISIBLE);
        }

        rootview = (RelativeLayout) findViewById(R.id.rootview);
        contentview = (ScrollView) findViewById(R.id.contentview);
        // The content stays hidden until a query result reaches refreshViews or one of the failure
        // branches.
        contentview.setVisibility(View.GONE);

        mLoadingView = new LoadView(this,rootview,true);
        // Both overlays retry by running the same query task again. They are added to the root
        // layout and hidden until requestError shows one of them.
        mNoNetView = NoDateViewUtils.initNoNetView(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                task.execute();
            }
        });
        rootview.addView(mNoNetView);
        hideNoNetView();

        mNoDataView = NoDateViewUtils.initNoData(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                task.execute();
            }
        });
        rootview.addView(mNoDataView);
        hideNoDataView();
    }

    /**
     * Each known type shows at most one overlay and hides the rest. LOADING_TYPE shows the
     * spinner, and NO_ERROR clears all three; an unknown type leaves them unchanged.
     */
    private void requestError(int type) {
        switch (type) {
            case NO_NET_TYPE:
                hideLoadingView();
                hideNoDataView();
                showNoNetView();
                break;
            case NO_DATA_TYPE:
                hideLoadingView();
                showNoDataView();
                hideNoNetView();
                break;
            case LOADING_TYPE:
                showLoadingView();
                hideNoDataView();
                hideNoNetView();
                break;
            case NO_ERROR:
                hideLoadingView();
                hideNoDataView();
                hideNoNetView();
                break;
            default:
                break;
        }
    }
    private void showLoadingView() {
        mLoadingView.displayLoadView();
    }

    @Override
    public void hideNoDataView() {
        mNoDataView.setVisibility(View.GONE);
    }

    @Override
    public void hideNoNetView() {
        mNoNetView.setVisibility(View.GONE);
    }

    /**
     * 修改昵称
     *
     * @param intent resultCode == RESULT_OK 时
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results and results for other request codes are ignored. The new name arrives
        // in the "back_edit_name" extra, and an empty name sends no request.
        if (requestCode == NEW_DEVICE_NAME && resultCode == RESULT_OK && intent != null) {
            String editName = intent.getStringExtra("back_edit_name");
            ToastUtil.showToast(DeviceManageDetialsActivity.this, editName, 0);
            if (!TextUtils.isEmpty(editName)) {
                updateDeviceName(editName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The room row opens the room screen only for a loaded device and a home admin;
        // refreshViews hides the row's arrow for other users to match.
        if (v.getId() == R.id.roomsll) {
            if (mDevice == null) {
                return;
            }
            if (!HomeAdminManager.getInstance().isHomeAdmin()) {
                return;
            }
            RoomManager.gotoDeviceManageRoomsActivity(getActivity(), mDevice);
        } else if (v.getId() == R.id.deletebutton) {
            if (mDevice == null) {
                return;
            }
            // TV devices are not unbound here; the user is told to log out on the TV itself.
            if (DevicesUtil.isTVByModuleId(mDevice.getModelId())) {
                TipToast.tip("请至电视机上退出登录");
                return;
            }
            // For this model, the cloud service is queried for the device before the dialog opens.
            // A home admin gets the owner dialog (isShare false), and other members get the
            // shared-user dialog.
            if ("0078003400010000".equals(mDevice.getModelId())) {
                wjaCloudCancelService = new MyWjaCloudCancelService();
                if (wjaCloudCancelService != null) {
                    wjaCloudCancelService.query(mDevice.getDeviceId());
                }

                if (HomeAdminManager.getInstance().isHomeAdmin()) {
                    showUnBindDialog(false, true);
                } else {
                    showUnBindDialog(true, true);
                }
            } else if ("0078003400030000".equals(mDevice.getModelId())){
                // The second camera model uses the other dialog with the same rule: users who are
                // not home admins are treated as shared users.
                showUnBindDialog2(!HomeAdminManager.getInstance().isHomeAdmin());
            } else {
                // All other devices get a plain confirm dialog. Its cancel action does nothing,
                // and its delete action sends the unbind request.
                CommonDialog.showDialog(getActivity(), getResources().getString(R.string.sureunbind), "",
                        "", "取消", "删除", new DialogInterface() {
                            @Override
                            public void invoke(Object... message) {
                            }
                        }, new DialogInterface() {
                            @Override
                            public void invoke(Object... message) {
                                // The network is checked before the progress dialog appears, so no
                                // request starts while offline.
                                if (!SnHttpUtil.isNetworkConnected()) {
                                    TipToast.tip("网络异常，请稍后重试");
                                } else {
                                    displayProgressDialog("正在加载");
                                    Map<String, Object> params = new HashMap<>();
                                    // The device id comes from the intent rather than from
                                    // mDevice. modelId is sent as a non-null string, and familyId
                                    // is sent only when it is present.
                                    params.put("deviceId",mDeviceId);
                                    params.put("modelId",StringUtil.getNotNullStr(mDevice.getModelId()));
                                    if (!TextUtils.isEmpty(mDevice.getFamilyId())) {
                                        params.put("familyId", mDevice.getFamilyId());
                                    }
                                    String json = GsonUtils.toJson(params);
                                    MyNetWorkWithJsonParamsTask unbinttask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.unbind,null,10,json,true,new DoNetInterFace() {
                                        @Override
                                        public void getFail(int code, String message) {
                                            hideProgressDialog();
                                            ToastUtil.showToast(mContext, message, 0);
                                            LogX.d(TAG, "--------------dofail-------------");
                                        }

                                        @Override
                                        public void getSuccess(String jsonString) {
                                            hideProgressDialog();
                                            if (jsonString != null) {
                                                HttpItapigBaseBean res = null;
                                                try {
                                                    res = GsonUtils.fromJson(jsonString, HttpItapigBaseBean.class);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // On success, the removal is announced through a
                                                // DeleteDeviceEvent on the default EventBus before
                                                // this screen navigates away or finishes.
                                                if (res != null && "0".equals(res.getResponseCode())) {
                                                    DeleteDeviceEvent deleteevent = new DeleteDeviceEvent();
                                                    deleteevent.setDeviceid(mDeviceId);
                                                    EventBus.getDefault().post(deleteevent);
                                                    if (fromPanel) {
                                                        ModuleManager.gotoSmartHomeTabActivity(mContext);
                                                    } else {
                                                        finish();
                                                    }
                                                    LogX.d(TAG, "--------------dosuccess-------------");
                                                } else {
                                                    // The server's message is shown when parsing worked
                                                    // but the code was not "0"; a fixed failure text is
                                                    // shown when parsing failed or the body was null.
                                                    ToastUtil.showToast(mContext, res != null ? StringUtil.getNotNullStr(res.getResponseMsg()) : "设备解除绑定失败", 0);
                                                }
                                            } else {
                                                ToastUtil.showToast(mContext, "设备解除绑定失败", 0);
                                            }
                                        }
                                    });
                                    unbinttask.execute();
                                }

                            }
                        });
            }
        } else if (v.getId() == R.id.devicenamell) {
            if (mDevice == null) {
                return;
            }

            // The rename screen receives the current name, a title and a hint; its result comes
            // back to onActivityResult under NEW_DEVICE_NAME.
            Intent modifyName = new Intent(this, CommonEditNameActivity.class);
            modifyName.putExtra("name",mDevice.getName());
            modifyName.putExtra("title","修改名称");
            modifyName.putExtra("hint","请输入设备名称");
            startActivityForResult(modifyName,NEW_DEVICE_NAME);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        // The layout must be set before initViews looks up views. initDatas only prepares the
        // query, so the first request goes out in onResume, after both steps.
        setContentView(R.layout.device_manage_details_activity);
        initDatas();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialogs so they do not outlive the activity window.
        if (wjaUnBindDialog != null) {
            wjaUnBindDialog.dismiss();
            wjaUnBindDialog = null;
        }
        if (biuCameraUnBindDialog != null) {
            biuCameraUnBindDialog.dismiss();
            biuCameraUnBindDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The query runs on each resume, so returning from the rename or room screen reloads the
        // details from the server.
        task.execute();
    }

    /**
     * 刷新页面
     */
    public void refreshViews() {
        // Rows whose values are empty are hidden. When no device is loaded, the content is hidden
        // and the no-data overlay is shown instead.
        if (mDevice != null) {
            ImageLoaderUtil.getInstance().displayImage(DeviceManageDetialsActivity.this, R.drawable.icon_defualt_load, mDevice.getModelIconUrl(), deviceimage);
            devicename.setText(mDevice.getName());
            String timestr = mDevice.getBindTime();
            if (TextUtils.isEmpty(timestr)) {
                isonline.setText("");
            } else {
                // The bind time is converted from the yyyy-MM-dd HH:mm:ss pattern to yyyy/MM/dd
                // for display; an empty value clears the label.
                String joinTime = DateUtil.format(timestr, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd");
                isonline.setText("加入时间   " + joinTime);
            }
            devicenametext.setText(mDevice.getName());
            if (TextUtils.isEmpty(mDevice.getGroupName())) {
                roomsll.setVisibility(View.GONE);
            } else {
                roomstext.setText(mDevice.getGroupName());
            }
            // The arrow is shown only for home admins, matching the admin check on the room row in
            // onClick.
            if (!HomeAdminManager.getInstance().isHomeAdmin()) {
                rooms_arrow_iv.setVisibility(View.GONE);
            } else {
                rooms_arrow_iv.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(mDevice.getFactoryName())) {
                kindll.setVisibility(View.VISIBLE);
                kindtext.setText(mDevice.getFactoryName());
            } else {
                kindll.setVisibility(View.GONE);
            }


            // Worked example: ["A1","B2"] prints as "[A1, B2]"; the brackets are cut to give "A1,
            // B2", and the comma becomes a slash, giving "A1/ B2". An empty list prints "[]",
            // whose length is 2, so the row is hidden.
            List<String> codelist = mDevice.getSkuCodeList();
            if (codelist != null) {
                String code = codelist.toString();
                if (!TextUtils.isEmpty(code) && code.length() > 2) {
                    code = code.substring(1, code.length() - 1);
                    code = code.replaceAll(",", "/");
                    signtext.setText(code);
                } else {
                    signll.setVisibility(View.GONE);
                }
            } else {
                signll.setVisibility(View.GONE);
            }

            numtext.setText(mDevice.getDeviceId());

            // MCU and ROM versions are joined with "_". For example, "1.0" and "2.3" show as
            // "V1.0_2.3", one of them alone shows as "V1.0", and neither hides the row.
            List<String> versionList = new ArrayList<>();
            if (!TextUtils.isEmpty(mDevice.getMcuVersion())) {
                versionList.add(mDevice.getMcuVersion());
            }
            if (!TextUtils.isEmpty(mDevice.getRomVersion())) {
                versionList.add(mDevice.getRomVersion());
            }
            String versionText = ListUtils.join(versionList, "_");
            if (TextUtils.isEmpty(versionText)) {
                versionll.setVisibility(View.GONE);
            } else {
                versiontext.setText("V" + versionText);
            }

            //遥控器面板版本展示
            if (deviceInfo == null || deviceInfo.getRemoteVersion() == null || deviceInfo.getRemoteVersion() <= 0) {
                panelVersionll.setVisibility(View.GONE);
            } else {
                panelVersiontext.setText("V." + deviceInfo.getRemoteVersion());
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


            // All overlays are cleared before the filled content is made visible.
            requestError(NO_ERROR);
            contentview.setVisibility(View.VISIBLE);
        } else {
            requestError(NO_DATA_TYPE);
            contentview.setVisibility(View.GONE);
        }
    }

    /**
     * 修改设备昵称
     *
     * @param newName
     */
    private void updateDeviceName(final String newName) {
        // Relies on mDevice being set. This method is reached only from onActivityResult, after
        // the rename row was opened, and that row requires a loaded device.
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId",StringUtil.getNotNullStr(mDevice.getDeviceId()));
        params.put("deviceName",newName);
        String data = GsonUtils.toJson(params);
        MyNetWorkWithJsonParamsTask modifytask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.rename,null,10,data,true,new DoNetInterFace() {
            @Override
            public void getFail(int code, String message) {
                hideProgressDialog();
                ToastUtil.showToast(DeviceManageDetialsActivity.this, "修改失败，信息获取失败", 0);
            }

            @Override
            public void getSuccess(String jsonString) {
                if (jsonString != null) {
                    hideProgressDialog();
                    HttpItapigBaseBean res = null;
                    try {
                        res = GsonUtils.fromJsonObject(jsonString, ModifyNameRes.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (res != null) {
                        if ("0".equals(res.getResponseCode())) {
                            DeviceManager manager = DeviceManager.getSingleton();
                            // On success, the local cache entry for this device id takes the new
                            // name, and the query runs again to refresh the page from the server.
                            manager.updateNickNameByMac(mDevice.getDeviceId(), newName);
                            task.execute();
                        } else {
                            // A code other than "0" shows the server's message; a parse failure or
                            // a null body shows a generic failure toast.
                            ToastUtil.showToast(DeviceManageDetialsActivity.this, StringUtil.getNotNullStr(res.getResponseMsg()), 0);
                        }
                    } else {
                        ToastUtil.showToast(DeviceManageDetialsActivity.this, "信息获取失败", 0);
                    }
                } else {
                    ToastUtil.showToast(DeviceManageDetialsActivity.this, "信息获取失败", 0);
                }
            }
        });
        modifytask.execute();
    }

    @Override
    public void showNoDataView() {
        mNoDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoNetView() {
        mNoNetView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the dialog for the first camera model. Nothing happens while the activity is
     * finishing, and only a toast appears while the network is down.
     */
    private void showUnBindDialog(final boolean isShare, final boolean isFinish) {
        if (isFinishing()) {
            return;
        }
        if (!SnHttpUtil.isNetworkConnected()) {
            TipToast.tip("网络异常，请稍后重试");
            return;
        }
        // The dialog is built once and then reused, so the isShare and isFinish values from the
        // first call stay in effect for later shows. A dialog that is already showing is dismissed
        // and shown again.
        if (wjaUnBindDialog == null) {
            wjaUnBindDialog = new WjaUnBindDialog(this, R.style.versionDialog, isShare, new WjaUnBindDialog.WjaUnBindDialogListener() {
                @Override
                public void unBindDevice(boolean isCloudCancelChecked) {
                    // Shared users only remove the device. An owner who ticks the cloud cancel box
                    // first cancels the cloud service created in onClick and then calls
                    // deleteHistory; an owner who leaves it unticked gets the plain delete.
                    if (isShare) {
                        WjaUnbindDeviceUtil.getInstance().deleteDevice(DeviceManageDetialsActivity.this, mDevice.getDeviceId(), mDevice.getModelId(), mDevice.getFamilyId(), true, isFinish);
                    } else {
                        if(isCloudCancelChecked) {

                            if (wjaCloudCancelService != null) {
                                wjaCloudCancelService.cancel(mDevice.getDeviceId());
                            }

                            WjaUnbindDeviceUtil.getInstance().deleteHistory(DeviceManageDetialsActivity.this, mDevice.getDeviceId(), mDevice.getModelId(), mDevice.getFamilyId(), isFinish);
                        } else {
                            WjaUnbindDeviceUtil.getInstance().deleteDevice(DeviceManageDetialsActivity.this, mDevice.getDeviceId(), mDevice.getModelId(), mDevice.getFamilyId(), true, isFinish);
                        }
                    }
                }
            });

            wjaUnBindDialog.show();
        } else {
            if (wjaUnBindDialog.isShowing()) {
                wjaUnBindDialog.dismiss();
                wjaUnBindDialog.show();
            } else {
                wjaUnBindDialog.show();
            }
        }
    }
    /**
     * @param isShare 是否是分享设备
     */
    public void showUnBindDialog2(final boolean isShare) {
        // Uses the same guards and the same reuse rule as showUnBindDialog; the cached dialog
        // keeps the isShare value from its first creation.
        if (isFinishing()) {
            return;
        }
        if (!SnHttpUtil.isNetworkConnected()) {
            TipToast.tip("网络异常，请稍后重试");
            return;
        }
        if (biuCameraUnBindDialog == null) {
            biuCameraUnBindDialog = new BiuCameraUnBindDialog(this, com.mivaro.smarthome.snunbinddevicelibrary.R.style.versionDialog, isShare, new BiuCameraUnBindDialog.BiuCameraUnBindDialogListener() {
                @Override
                public void unBindDevice(boolean isCloudCancelChecked) {
                    if (isShare) {//是被分享的设备用户
                        // This path identifies the device by its MAC rather than its device id.
                        // The last argument is 1 only when an owner ticked cloud cancel, and 0 for
                        // shared users and for an unticked box.
                        BiuCameraUnbindDeviceUtil.getInstance().deleteDevice(DeviceManageDetialsActivity.this, mDevice.getMac(), mDevice.getModelId(), mDevice.getFamilyId(), true, true, 0);
                    } else {
                        BiuCameraUnbindDeviceUtil.getInstance().deleteDevice(DeviceManageDetialsActivity.this, mDevice.getMac(), mDevice.getModelId(), mDevice.getFamilyId(), true, true, isCloudCancelChecked ? 1 : 0);
                    }
                }
            });
            biuCameraUnBindDialog.show();
        } else {
            if (biuCameraUnBindDialog.isShowing()) {
                biuCameraUnBindDialog.dismiss();
                biuCameraUnBindDialog.show();
            } else {
                biuCameraUnBindDialog.show();
            }
        }
    }

}
