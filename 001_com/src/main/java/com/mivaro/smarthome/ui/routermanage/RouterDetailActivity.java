/*
 * Shows one router device: it reads deviceId from the launching Intent, posts a queryDeviceInfo
 * request for it, and keeps the first entry of the returned deviceInfoList in mDevice to show its
 * name and sub-bind count. The click handlers open device management, sub-router binding, rename,
 * details and delete, and each first checks that mDevice has loaded. Event-bus handlers re-run the
 * detail request, and the add event also closes the screen. A rename result with request code 999
 * sends the new name and updates the title on success. Every failure path goes through
 * requestError, which hides the progress dialog and shows either the no-data or the no-network
 * view.
 */
package com.mivaro.smarthome.ui.routermanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.DeviceDetailsBean;
import com.mivaro.smarthome.bean.DeviceRespon;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.controler.DeviceTaskManager;
import com.mivaro.smarthome.event.device.AddDeviceEvent;
import com.mivaro.smarthome.event.device.DeleteDeviceEvent;
import com.mivaro.smarthome.event.group.MoveGroupEvent;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.popwindow.DeviceMorePopWindow4List;
import com.mivaro.smarthome.popwindow.PopItemBean;
import com.mivaro.smarthome.ui.devicemanage.DeviceManageActivity;
import com.mivaro.smarthome.ui.routerbind.activity.SubRouterDeviceActivity;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RouterDetailActivity extends SmartHomeBaseActivity {


    public TextView deviceNumTv;
    public LinearLayout deviceNumLl;
    public LinearLayout deviceAddLl;
    public TextView titleTv;
    public ImageButton btnLeft;
    public ImageView moreIv;

    /**
     * Taken from the "deviceId" extra. onCreate finishes the screen when it is empty, so later
     * code can rely on it being set.
     */
    public String mDeviceId;

    public String TAG = "RouterDetailActivity";
    /**
     * First device of the last successful detail response. It stays null until then, which is why
     * the click handlers check it.
     */
    private DeviceDetailsBean mDevice;
    /**
     * Holds the detail request in flight. A new request cancels the earlier one, and onDestroy
     * cancels the last.
     */
    private MyNetWorkWithJsonParamsTask task;
    /**
     * Display states passed to requestError to choose which placeholder views are shown.
     */
    private final int LOADING_TYPE = 0;
    private final int NO_DATA_TYPE = 1;
    private final int NO_NET_TYPE = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        setContentView(R.layout.activity_router_detail);
        getIntentData();
        // Returns before initView and setListener, so no views are looked up and no request is
        // sent for a missing id.
        if (TextUtils.isEmpty(mDeviceId)) {
            TipToast.tip("mDeviceId is null");
            finish();
            return;
        }
        initView();
        setListener();

        // An empty gwId makes getDetail send only the deviceId.
        getDetail("", mDeviceId);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mDeviceId = getIntent().getStringExtra("deviceId");
        }
    }

    /**
     * Builds {"deviceList":[{"deviceId":id}]} and adds gwId only when it is non-empty. For
     * example, getDetail("", "d1") yields one map containing just deviceId "d1" before GsonUtils
     * serializes it.
     */
    private void getDetail(String gwId, String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            TipToast.tip("mDeviceId is null");
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, String> device = new HashMap<>();
        if (TextUtils.isEmpty(gwId)) {
            device.put("deviceId", deviceId);
        } else {
            device.put("gwId", gwId);
            device.put("deviceId", deviceId);
        }


        List<Map<String, String>> deviceList = new ArrayList<>();
        deviceList.add(device);
        params.put("deviceList", deviceList);
        String postString = GsonUtils.toJson(params);
        // The dialog is closed later by refreshViews on success or by requestError on any failure.
        displayProgressDialog("正在加载");
        if (task != null) {
            task.cancel();
        }
        task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryDeviceInfo
                , null
                , 10
                , postString
                , true, new DoNetInterFace() {

            @Override
            public void getSuccess(String data) {
                LogX.d(TAG, "--------------dosuccess-------------");

                if (data != null) {
                    HttpItapigBaseBean bean = null;
                    try {
                        // A parse exception leaves bean null, which is then handled like a
                        // non-success response code.
                        bean = GsonUtils.fromJsonObject(data, DeviceRespon.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only a responseCode of "0" counts as success. Any other code, a null
                    // response body or an empty device list shows the no-data view.
                    if (bean == null || !"0".equals(bean.getResponseCode())) {
                        requestError(NO_DATA_TYPE);
                    } else {
                        DeviceRespon responseData = (DeviceRespon) bean.getResponseData();
                        if (responseData != null) {
                            List<DeviceDetailsBean> deviceInfoList = responseData.getDeviceInfoList();
                            if (ListUtils.getSize(deviceInfoList) > 0) {
                                // Only the first device is kept, even when the list holds more
                                // than one.
                                mDevice = deviceInfoList.get(0);
                                refreshViews();
                            } else {
                                requestError(NO_DATA_TYPE);
                            }
                        } else {
                            requestError(NO_DATA_TYPE);
                        }
                    }
                } else {
                    requestError(NO_DATA_TYPE);
                }

            }

            @Override
            public void getFail(int error, String errorMsg) {
                LogX.d(TAG, "--------------dofail-------------");
                // A transport failure shows the no-network view instead of the no-data view.
                requestError(NO_NET_TYPE);

            }
        });
        task.execute();

    }


    private void initView() {
        View view = findViewById(R.id.status_bar_view);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(RouterDetailActivity.this);
        // Sizes the spacer view to the status bar height, because fullScreen lets the content
        // extend under the status bar.
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
        deviceNumTv = findViewById(R.id.device_num_tv);
        deviceNumLl = findViewById(R.id.device_num_ll);
        deviceAddLl = findViewById(R.id.device_add_ll);
        titleTv = findViewById(R.id.title_tv);
        btnLeft = findViewById(R.id.btn_left);
        moreIv = findViewById(R.id.more_iv);

    }

    private void requestError(int type) {
        // LOADING_TYPE hides both placeholders but leaves the progress dialog showing. The two
        // error types close the dialog and show exactly one placeholder.
        switch (type) {
            case LOADING_TYPE:
                hideNoDataView();
                hideNoNetView();
                break;
            case NO_DATA_TYPE:
                hideProgressDialog();
                showNoDataView();
                hideNoNetView();
                break;
            case NO_NET_TYPE:
                hideProgressDialog();
                hideNoDataView();
                showNoNetView();
                break;
        }
    }

    private void setListener() {
        // Opens device management for this router, passing its id as gwId, together with its name,
        // its model and accessType "5".
        deviceNumLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDevice == null) {
                    TipToast.tip("设备为空！");
                    return;
                }
                Intent intent = new Intent(RouterDetailActivity.this, DeviceManageActivity.class);
                intent.putExtra("gwId", mDevice.getDeviceId());
                intent.putExtra("modelname", mDevice.getName());
                intent.putExtra("modelId", mDevice.getModelId());
                intent.putExtra("accessType", "5");
                startActivity(intent);

            }
        });

        // Passes the router's model id and device id under the gateway extra keys that
        // SubRouterDeviceActivity receives.
        deviceAddLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDevice == null) {
                    TipToast.tip("设备为空！");
                    return;
                }
                Intent intent = new Intent(RouterDetailActivity.this, SubRouterDeviceActivity.class);
                intent.putExtra("getewayModelId", mDevice.getModelId());
                intent.putExtra("getewayDeviceId", mDevice.getDeviceId());
                startActivity(intent);
            }
        });

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showMorePop(v);

            }
        });
    }

    /**
     * 跳出弹窗
     */
    private void showMorePop(View v) {
        final List<PopItemBean> list = new ArrayList<>();
        list.add(new PopItemBean("修改名称", R.drawable.device_pop_more_edit_name_icon));
        list.add(new PopItemBean("设备详情", R.drawable.device_pop_more_device_detail_icon));
        list.add(new PopItemBean("删除设备", R.drawable.device_pop_more_delete_device_icon));
        // pos follows the order of the list above: 0 is rename, 1 is details, 2 is delete.
        new DeviceMorePopWindow4List(RouterDetailActivity.this, list) {

            @Override
            public void onClickItem(View v, int pos) {
                switch (pos) {
                    // Request code 999 links the edit screen's result back to onActivityResult,
                    // which sends the new name.
                    case 0:
                        if (mDevice == null) {
                            TipToast.tip("设备为空！");
                            return;
                        }
                        //弹框修改
                        ModuleManager.gotoCommonEditNameActivity(RouterDetailActivity.this,
                                999,
                                StringUtil.getNotNullStr(mDevice.getName()),
                                "修改名称",
                                "请输入设备名称");

                        break;

                    case 1:
                        if (mDevice == null) {
                            TipToast.tip("设备为空！");
                            return;
                        }
                        Intent intent = new Intent(RouterDetailActivity.this.mContext, RouterManageDetialsActivity.class);
                        intent.putExtra("deviceId", mDevice.getDeviceId());
                        RouterDetailActivity.this.startActivity(intent);

                        break;
                    case 2:
                        // The first callback does nothing. The second checks mDevice again,
                        // because it may run later, and then unbinds the device.
                        CommonDialog.showDialog(RouterDetailActivity.this.getActivity(), "是否确定删除？", "", "", "取消", "确定", new DialogInterface() {
                            @Override
                            public void invoke(Object... args) {

                            }
                        }, new DialogInterface() {
                            @Override
                            public void invoke(Object... args) {
                                if (mDevice == null) {

                                    return;
                                }
                                // On success the message is shown and this screen closes. On
                                // failure only the message is shown and the screen stays open.
                                DeviceTaskManager.getInstance().unBindDevice(RouterDetailActivity.this.getActivity(),
                                        mDevice.getDeviceId(),
                                        mDevice.getModelId(),
                                        new DeviceTaskManager.DeleteCallBack() {
                                            @Override
                                            public void onFail(String msg) {
                                                TipToast.tip(msg);
                                            }

                                            @Override
                                            public void onSuccess(String msg) {
                                                TipToast.tip(msg);
                                                RouterDetailActivity.this.finish();
                                            }
                                        });
                            }
                        });

                        break;
                }
            }
        }.showPopupWindow(RouterDetailActivity.this, v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 999 is handled. The new name is read from the
        // "back_edit_name" extra.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 999:

                    String editName = data.getStringExtra("back_edit_name");
                    modifyName(editName);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 修改名称
     */
    private void modifyName(String editName) {
        // Sends mDeviceId from the intent. This path starts only from the rename option, which
        // requires mDevice to be loaded, so onSuccess can update mDevice directly.
        DeviceTaskManager.getInstance().sendModifyDeviceName(
                getActivity(),
                mDeviceId,
                editName,
                new DeviceTaskManager.ModifyCallBack() {

                    @Override
                    public void onSuccess(String modifyName) {
                        mDevice.setName(modifyName);
                        titleTv.setText(StringUtil.getNotNullStr(mDevice.getName()));
                    }

                    @Override
                    public void onFail(String msg) {
                        TipToast.tip(StringUtil.getNotNullStr(msg));

                    }
                });
    }

    /**
     * 刷新界面UI
     */
    public void refreshViews() {

        // On the success path mDevice is non-null, so the else branch is a fallback that shows the
        // no-data view.
        if (mDevice != null) {
            hideProgressDialog();
            titleTv.setText(StringUtil.getNotNullStr(mDevice.getName()));
            deviceNumTv.setText(StringUtil.getNotNullStr(mDevice.getSubBindCount()));
        } else {
            requestError(NO_DATA_TYPE);
        }
    }

    /**
     * A group move triggers a fresh detail request for the same router, with no gateway id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupMoveEvent(MoveGroupEvent event) {
        getDetail("", mDeviceId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddDeviceEvent(AddDeviceEvent event) {
        //添加成功刷新数据
        getDetail("", mDeviceId);
        // getDetail starts a request and finish then closes the screen, so onDestroy cancels that
        // request.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDeviceEvent(DeleteDeviceEvent event) {
        // 删除成功 刷新数据
        if (!TextUtils.isEmpty(event.getDeviceid()) && event.getDeviceid().equals(mDeviceId))
            getDetail("", mDeviceId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (task != null) {
            task.cancel();
        }
    }
}
