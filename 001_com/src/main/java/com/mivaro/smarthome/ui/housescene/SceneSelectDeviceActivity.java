/*
 * Lets the user pick one device of a family to add to a scene. On create it reads the family id
 * and the devices already in the scene from the intent, then requests the family's rooms. The room
 * callback stores them in mGruops and posts message 100 to mHandler, which starts the device
 * request, so rooms are always loaded before devices are grouped. The device callback hands both
 * lists to SceneSelectDeviceAdapter, expands the rooms and switches between the list, the empty
 * view and the error view. Tapping a device queries its scene states and, if it qualifies, opens
 * StateTemplateActivity, whose result is passed back to this screen's caller.
 */
package com.mivaro.smarthome.ui.housescene;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.SceneAddedDevBean;
import com.mivaro.smarthome.bean.group.Group;
import com.mivaro.smarthome.bean.group.ListResp;
import com.mivaro.smarthome.bean.scene.SceneStateKey;
import com.mivaro.smarthome.bean.scene.SceneStateRes;
import com.mivaro.smarthome.bean.suningopen.DeviceListV4ItemBean;
import com.mivaro.smarthome.bean.suningopen.DeviceListV4Resp;
import com.mivaro.smarthome.bean.suningopen.GetDeviceListV4ReqBean;
import com.mivaro.smarthome.controler.scene.SceneStateQueryHandler;
import com.mivaro.smarthome.http.task.HouseGetDevicesTask;
import com.mivaro.smarthome.http.task.HouseGetGroupsTask;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.sqlite.dao.UserDeviceGruop;
import com.mivaro.smarthome.ui.findDevices.DeviceAddHomePageActivity;
import com.mivaro.smarthome.ui.scene.StateTemplateActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc ：场景选择设备
 */

@Route(path = "/scenemodule/housescene/SceneSelectDeviceActivity")
public class SceneSelectDeviceActivity extends SmartHomeBaseActivity {
    private static final String TAG = "SceneSelectDeviceActivity";
    private String mFamilyId;
    private View mNoDeviceRootView;
    private Button mRetryView;
    private View mAddDeviceView;
    private ExpandableListView mDeviceListView;
    private List<UserDeviceGruop> mGruops;
    private SceneSelectDeviceAdapter mDeviceAdapter;
    /**
     * Devices already in the scene, given to the adapter so they are left out of the list; null
     * when the intent lacks the extra.
     */
    private ArrayList<SceneAddedDevBean> mSceneContentList;//已经添加的设备列表
    /**
     * Request code for StateTemplateActivity; onActivityResult forwards only results that carry
     * this code.
     */
    private static final int DEVICE_STATE_SET_REQUEST_CODE = 0x65;
    private LoadView mLoadingView;
    private View mErrorRootView;

    /**
     * Message 100 is posted only by the room callback and starts the device request, so the second
     * request begins after mGruops has been filled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                requestDeviceList(mFamilyId);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_scene_select_device);
        initData();
        setSubPageTitle("选择设备");
        displayBackBtn(this);
        setHouseBackBG();
        setTitleBarColor(R.color.transparent);
        setTitleColor(R.color.color_333333);
        initRightBtn("添加", R.color.color_30abef, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAddDevice();
            }
        });
        // The right button is hidden at start and again on every device list result; only the no
        // network path of requestRoomList shows it.
        hideRightBtn();
        mNoDeviceRootView = findViewById(R.id.no_device_root);
        mAddDeviceView = findViewById(R.id.no_device_add_device);
        mAddDeviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAddDevice();
            }
        });
        mDeviceListView = (ExpandableListView) findViewById(R.id.device_list);
        //设置监听
        mDeviceListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The child is looked up before the fast click check, and a rapid second tap is
                // dropped without a query; returning false leaves the click unconsumed in both
                // cases.
                final SmartDeviceInfo selectedDeviceInfo = mDeviceAdapter.getChild(groupPosition, childPosition);
                if (ClickUtils.isFastClick()) {
                    return false;
                }
                isSupportSelect(selectedDeviceInfo);
                return false;
            }
        });
        // The adapter has no groups yet, so the list stays empty until the device callback calls
        // setDatas.
        mDeviceAdapter = new SceneSelectDeviceAdapter(mContext, mSceneContentList);
        mDeviceListView.setAdapter(mDeviceAdapter);
        mLoadingView = new LoadView(this, (RelativeLayout) findViewById(R.id.load_parent), true);
        //初始化错误页面控件
        mErrorRootView = findViewById(R.id.error_root);
        mRetryView = (Button) findViewById(R.id.retry);
        mRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        // Starts the room then device chain; retry reruns the same chain from the room request.
        requestRoomList(mFamilyId);
    }

    /**
     * @Description : 加载数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mFamilyId = intent.getStringExtra("familyId");
            mSceneContentList = intent.getParcelableArrayListExtra("sceneContentList");
        }
        // A missing family id becomes an empty string, so both request bodies are still built,
        // with an empty familyId value.
        if (TextUtils.isEmpty(mFamilyId)) {
            mFamilyId = "";
        }
    }

    private void retry() {
        requestRoomList(mFamilyId);
    }

    private void showErrorView() {
        mErrorRootView.setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        mErrorRootView.setVisibility(View.INVISIBLE);
    }

    /**
     * Shared failure path for both requests: closes the progress dialog, hides the list and the
     * empty view, and shows the error view with its retry button.
     */
    private void showLoadFailedView() {
        hideProgressDialog();
        mNoDeviceRootView.setVisibility(View.INVISIBLE);
        mDeviceListView.setVisibility(View.INVISIBLE);
        showErrorView();
    }

    /**
     * Loads the family's rooms; on success it posts message 100 so requestDeviceList runs next,
     * while a failed or unparsable reply ends on the error view.
     */
    private void requestRoomList(String familyId) {
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            displayToast(getString(R.string.network_withoutnet));
            mNoDeviceRootView.setVisibility(View.INVISIBLE);
            showRightBtn();
            mDeviceListView.setVisibility(View.INVISIBLE);
            showErrorView();
            return;
        }
        // This dialog is closed in the device list callback, or when the room request fails.
        displayProgressDialog(R.string.loading_data);
        HouseGetGroupsTask task = new HouseGetGroupsTask();
        // The body is built by joining strings, so familyId is inserted as is; the value 6 is
        // passed to the task unchanged.
        task.setHeadersTypeAndParamBody(6, "{\"familyId\":\"" + familyId + "\"}");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null && result.isSuccess()) {
                    //parse json
                    ListResp listResp = null;
                    try {
                        String time = (String) result.getData();
                        listResp = new Gson().fromJson(time, ListResp.class);
                    } catch (Exception e) {
                        LogX.e(TAG, "requestRoomList:e=" + e);
                    }
                    // Gson throws on malformed JSON and the catch leaves listResp null, so a parse
                    // error and an empty reply both end on the error view.
                    if (listResp == null) {
                        showLoadFailedView();
                        return;
                    }
                    List<Group> groups = listResp.getGroups();
                    // When the reply has no rooms, mGruops keeps its earlier value, null on a
                    // first load; setDatas then builds no groups and the device callback shows the
                    // empty view.
                    if (groups != null && !groups.isEmpty()) {
                        mGruops = new ArrayList<UserDeviceGruop>();
                        for (Group group : groups) {
                            UserDeviceGruop convert = group.convert2UserDeviceGruop();
                            mGruops.add(convert);
                        }
                    }
                    Message message = mHandler.obtainMessage();
                    message.what = 100;
                    mHandler.sendMessage(message);
                } else {
                    showLoadFailedView();
                }
            }
        });
        task.execute();
    }

    /**
     * @Description : 获取智能设备列表，对应V4接口
     */
    private void requestDeviceList(final String familyId) {
        // If the network drops between the two requests, showLoadFailedView also closes the
        // progress dialog opened by requestRoomList.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            showLoadFailedView();
            return;
        }
        GetDeviceListV4ReqBean getDeviceListV4ReqBean = new GetDeviceListV4ReqBean();
        getDeviceListV4ReqBean.setFamilyId(familyId);
        Gson gson = new Gson();
        String json = gson.toJson(getDeviceListV4ReqBean);
        HouseGetDevicesTask task = new HouseGetDevicesTask();
        task.setHeadersTypeAndParamBody(6, json);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // The dialog is closed on every reply, before success is checked.
                hideProgressDialog();
                if (result != null && result.isSuccess()) {
                    DeviceListV4Resp devicesStatusResp = null;
                    try {
                        String time = (String) result.getData();
                        devicesStatusResp = new Gson().fromJson(time, DeviceListV4Resp.class);
                    } catch (Exception e) {
                        LogX.e(TAG, "getHouseDeviceList:e=" + e);
                    }
                    if (devicesStatusResp == null) {
                        showLoadFailedView();
                        return;
                    }
                    ArrayList<SmartDeviceInfo> datas = new ArrayList<SmartDeviceInfo>();
                    List<DeviceListV4ItemBean> devices = devicesStatusResp.getDevices();
                    if (devices != null && devices.size() > 0) {
                        for (DeviceListV4ItemBean dev : devices) {
                            SmartDeviceInfo smartDeviceInfo = dev.convert2SmartDeviceInfo();
                            // Each converted device is tagged with the requested family id, and it
                            // travels with the device to StateTemplateActivity.
                            smartDeviceInfo.setFamilyId(familyId);
                            datas.add(smartDeviceInfo);
                        }
                    }
                    // The adapter drops devices already in the scene, groups the rest by room and
                    // leaves out rooms that end up empty.
                    mDeviceAdapter.setDatas(datas, mGruops);
                    mDeviceAdapter.notifyDataSetChanged();
                    // The row count is read before any group is expanded; on a first load, with
                    // all rooms collapsed, it equals the room count, so three rooms give 3 and
                    // each is expanded.
                    int count = mDeviceListView.getCount();
                    for (int j = 0; j < count; j++) {
                        mDeviceListView.expandGroup(j);
                    }
                    // Zero rows means no device survived the filter or no room matched, so the add
                    // device prompt replaces the list.
                    if (count == 0) {
                        hideErrorView();
                        mNoDeviceRootView.setVisibility(View.VISIBLE);
                        hideRightBtn();
                        mDeviceListView.setVisibility(View.INVISIBLE);
                    } else {
                        hideErrorView();
                        mNoDeviceRootView.setVisibility(View.INVISIBLE);
                        hideRightBtn();
                        mDeviceListView.setVisibility(View.VISIBLE);
                    }

                } else {
                    showLoadFailedView();
                }
            }
        });
        task.execute();
    }

    /**
     * @Description : 跳转到添加设备界面
     */
    private void goAddDevice() {
        Intent intent = new Intent();
        intent.setClass(this, DeviceAddHomePageActivity.class);
        startActivity(intent);
    }


    //判断是否支持改选设备
    private void isSupportSelect(final SmartDeviceInfo selectedDeviceInfo) {
        // Only a reply with code "0", at least one key and a non-empty script opens
        // StateTemplateActivity; every other reply, including a null one, shows the same toast.
        if (!UIHelper.isNetworkConnected(mContext)) {
            Toast.makeText(mContext, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading view is hidden only when the handler receives message 1; the query handler
        // is built with 1 as its second argument.
        mLoadingView.displayLoadView();
        SceneStateQueryHandler sceneQueryHandler = new SceneStateQueryHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    mLoadingView.hideLoadView();
                    SceneStateRes sceneStateRes = (SceneStateRes) msg.obj;
                    if (sceneStateRes != null) {
                        String resultCode = sceneStateRes.getCode();
                        if ("0".equals(resultCode)) {
                            List<SceneStateKey> keys = sceneStateRes.getKeys();
                            if (keys == null || keys.size() == 0) {
                                Toast.makeText(SceneSelectDeviceActivity.this, "当前设备暂不支持，程序猿正在拼命加班出新版", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String script = sceneStateRes.getScript();
                            if (TextUtils.isEmpty(script)) {
                                Toast.makeText(SceneSelectDeviceActivity.this, "当前设备暂不支持，程序猿正在拼命加班出新版", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("sceneStateRes", sceneStateRes);
                                intent.putExtra("device_info", selectedDeviceInfo);
                                intent.setClass(SceneSelectDeviceActivity.this, StateTemplateActivity.class);
                                startActivityForResult(intent, DEVICE_STATE_SET_REQUEST_CODE);
                            }
                        } else {
                            Toast.makeText(SceneSelectDeviceActivity.this, "当前设备暂不支持，程序猿正在拼命加班出新版", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SceneSelectDeviceActivity.this, "当前设备暂不支持，程序猿正在拼命加班出新版", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, 1);
        // The query is keyed only by the device's category; the device itself is sent to
        // StateTemplateActivity from the closure.
        sceneQueryHandler.querySceneState(selectedDeviceInfo.getDeviceCategory());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result of the state request is handled, and it expects data whose
        // extras hold op_transfer_parcelable; that bean is returned to this screen's caller under
        // the same key and this screen closes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == DEVICE_STATE_SET_REQUEST_CODE) {//设置设备，返回情景
                SceneAddedDevBean bean = (SceneAddedDevBean) data.getExtras().get("op_transfer_parcelable");
                Intent intent = new Intent();
                intent.putExtra("op_transfer_parcelable", bean);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }
}
