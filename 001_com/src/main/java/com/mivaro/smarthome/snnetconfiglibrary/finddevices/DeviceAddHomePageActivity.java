/*
 * Shows a two-pane device-adding screen: a left list of device categories loaded from the server
 * and a right grouped grid of devices for the selected category, with entry points for QR-code
 * scanning, Bluetooth search and a search page. onCreate builds the views and retry listeners,
 * then getDeviceCategory loads the categories and at once requests devices for the first one
 * through queryDevicesByCategoryId. setDataToView caches each category's device list in
 * mCategoryMap, so going back to a loaded category reuses the cache instead of querying again.
 * mCategoryId names the category the latest request belongs to, so responses from older requests
 * are dropped. mCurPosition is the highlighted row, shared between the activity and
 * CategoryNameAdapter.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.behavior.SnOldBehaviorReportManager;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;
import com.mivaro.smarthome.snnetconfiglibrary.task.DeviceAddCategoriesBean;
import com.mivaro.smarthome.snnetconfiglibrary.task.HttpQueryCategoryBrandSkuListBean;
import com.mivaro.smarthome.snnetconfiglibrary.task.QueryCategorySkuListGroupData;
import com.mivaro.smarthome.snnetconfiglibrary.task.QueryMcCategorysTask;
import com.mivaro.smarthome.snnetconfiglibrary.task.RespQueryCategoryList;
import com.mivaro.smarthome.snnetconfiglibrary.utils.groupadapter.layoutmanger.GroupedGridLayoutManager;
import com.mivaro.smarthome.ui.scancode.SnScanCodeManager;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.MyEditText;
import com.mivaro.smarthome.view.StatusSwitchLayout;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.smarthome.view.dialog.PermissionDialog;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The class is marked deprecated and is opened through the ARouter path below rather than by class
 * reference. It implements OnClickListener so that one onClick handles the back, scan, Bluetooth
 * and search views.
 */
@Deprecated
@Route(path = "/sndistributionbusinesslibrary/findDevices/DeviceAddHomePageActivity")
public class DeviceAddHomePageActivity extends FindDeviceBaseActivity implements View.OnClickListener {

    /**
     * Log tag used when the raw device-list response is logged in queryDevicesByCategoryId.
     */
    private static final String TAG = "DeviceAddHomePageActivity";
    /**
     * Interval passed to ClickUtils.isFastClick at the top of onClick, so a repeated tap within it
     * is ignored.
     */
    private static final int DELAY_TIME = 1000;

    /**
     * 相机权限请求码
     */
    public static final int CAMERA_ADD_DEVICES = 15;

    /*** 每页500条数据*/
    private static final int TOTAL_NUM_PER_PAGE = 500;
    /*** 起始页码*/
    private static final int START_PAGE_INDEX = 1;

    private ImageButton mBackImageButton;
    private View mScanView;//扫一扫入网
    private View mBTView;//蓝牙入网
    private StatusSwitchLayout mCategorySwitchLayout;//左侧大类视图状态切换
    private StatusSwitchLayout mDeviceSwitchLayout;//右侧视图状态切换

    /**
     * Rebuilt every time the category request succeeds, replacing any earlier adapter.
     */
    private CategoryNameAdapter mCategoryAdapter;
    private RecyclerView mCategoryRecyclerView;
    /**
     * Replaced on every setDataToView call, and set to null when switching to a category that has
     * no cached list.
     */
    private DeviceGroupedListAdapter mDeviceAdapter;
    private RecyclerView mDeviceRecyclerView;
    /**
     * Kept in a field only so onDestroy and a retry can reach the running category request.
     */
    private QueryMcCategorysTask queryMcCategorysTask;

    /**
     * Cache of device groups keyed by category id. Only the first non-empty list for a category is
     * stored. onDestroy clears it and sets it to null.
     */
    private Map<String, List<QueryCategorySkuListGroupData>> mCategoryMap = new ArrayMap<>();
    private RelativeLayout root_layout_search;
    private MyEditText et_search;
    //查询是否有设备任务
    private SuningNetTask mQueryDevicesTask;

    /**
     * Category whose devices should be on screen. Both network callbacks compare against it to
     * discard late responses.
     */
    private String mCategoryId;

    /**
     * Index of the highlighted category row. It starts at 0, which matches the first category that
     * getDeviceCategory loads on its own.
     */
    private int mCurPosition = 0;

    /**
     * 埋点
     *
     * @param categoryId
     */
    private void categoryStatistic(String categoryId) {
        // Maps each known category id to a fixed behavior element number before a category switch.
        // Ids with no case, such as "0008", fall to default and report nothing.
        switch (categoryId) {
            case "0001":
                SnOldBehaviorReportManager.setElementNo("007002006");
                break;
            case "0002":
                SnOldBehaviorReportManager.setElementNo("007002007");
                break;
            case "0003":
                SnOldBehaviorReportManager.setElementNo("007002008");
                break;
            case "0004":
                SnOldBehaviorReportManager.setElementNo("007002009");
                break;
            case "0005":
                SnOldBehaviorReportManager.setElementNo("007002010");
                break;
            case "0006":
                SnOldBehaviorReportManager.setElementNo("007002011");
                break;
            case "0007":
                SnOldBehaviorReportManager.setElementNo("007002012");
                break;
            case "0009":
                SnOldBehaviorReportManager.setElementNo("007002013");
                break;
            case "0014":
                SnOldBehaviorReportManager.setElementNo("007002014");
                break;
            case "0010":
                SnOldBehaviorReportManager.setElementNo("007002015");
                break;
            case "0015":
                SnOldBehaviorReportManager.setElementNo("007002016");
                break;
            case "0023":
                SnOldBehaviorReportManager.setElementNo("007002017");
                break;
            case "0018":
                SnOldBehaviorReportManager.setElementNo("007002018");
                break;
            case "0031":
                SnOldBehaviorReportManager.setElementNo("007002019");
                break;
            case "0032":
                SnOldBehaviorReportManager.setElementNo("007002020");
                break;
            case "0033":
                SnOldBehaviorReportManager.setElementNo("007002021");
                break;
            case "0034":
                SnOldBehaviorReportManager.setElementNo("007002022");
                break;
            case "0035":
                SnOldBehaviorReportManager.setElementNo("007002023");
                break;
            case "0036":
                SnOldBehaviorReportManager.setElementNo("007002024");
                break;
            case "0037":
                SnOldBehaviorReportManager.setElementNo("007002025");
                break;
            case "0040":
                SnOldBehaviorReportManager.setElementNo("007002026");
                break;
            case "0041":
                SnOldBehaviorReportManager.setElementNo("007002027");
                break;
            case "0042":
                SnOldBehaviorReportManager.setElementNo("007002028");
                break;
            case "0043":
                SnOldBehaviorReportManager.setElementNo("007002029");
                break;
            case "0044":
                SnOldBehaviorReportManager.setElementNo("007002030");
                break;
            case "0045":
                SnOldBehaviorReportManager.setElementNo("007002031");
                break;
            case "0046":
                SnOldBehaviorReportManager.setElementNo("007002032");
                break;
            case "0047":
                SnOldBehaviorReportManager.setElementNo("007002033");
                break;
            case "0048":
                SnOldBehaviorReportManager.setElementNo("007002034");
                break;
            case "0049":
                SnOldBehaviorReportManager.setElementNo("007002035");
                break;
            case "0050":
                SnOldBehaviorReportManager.setElementNo("007002036");
                break;
            case "0051":
                SnOldBehaviorReportManager.setElementNo("007002037");
                break;
            case "0052":
                SnOldBehaviorReportManager.setElementNo("007002038");
                break;
            case "0053":
                SnOldBehaviorReportManager.setElementNo("007002039");
                break;
            case "0054":
                SnOldBehaviorReportManager.setElementNo("007002040");
                break;
            case "0055":
                SnOldBehaviorReportManager.setElementNo("007002041");
                break;
            case "0056":
                SnOldBehaviorReportManager.setElementNo("007002042");
                break;
            case "0057":
                SnOldBehaviorReportManager.setElementNo("007002043");
                break;
            default:
                break;

        }
    }

    //查询设备分类
    private void getDeviceCategory() {
        // Passes 1 and 500, the same values that START_PAGE_INDEX and TOTAL_NUM_PER_PAGE give, but
        // written as literals.
        queryMcCategorysTask = new QueryMcCategorysTask(1, 500);
        queryMcCategorysTask.setHeadersTypeAndParamBody(3, "");
        queryMcCategorysTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null or unsuccessful result shows the failure view. The click listener on that
                // view, set in setListener, retries the whole request.
                if (result != null && result.isSuccess()) {
                    try {
                        // The result data is cast to String and parsed. A failed cast or parse
                        // drops into the catch below and shows the failure view.
                        RespQueryCategoryList bean = GsonUtils.fromJson((String) result.getData(), RespQueryCategoryList.class);
                        if (bean != null) {
                            List<DeviceAddCategoriesBean> beanData = bean.getData();
                            // A non-empty list shows the content area, binds the category adapter
                            // and loads devices for item 0, which agrees with mCurPosition
                            // starting at 0.
                            if (ListUtils.getSize(beanData) > 0) {
                                mCategorySwitchLayout.showContentLayout();
                                mCategoryAdapter = new CategoryNameAdapter(beanData);
                                mCategoryRecyclerView.setAdapter(mCategoryAdapter);
                                DeviceAddCategoriesBean data = beanData.get(0);
                                queryDevicesByCategoryId(data.getCategoryId());
                            } else {
                                mCategorySwitchLayout.showNoDataLayout();
                            }
                        } else {
                            mCategorySwitchLayout.showNoDataLayout();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mCategorySwitchLayout.showFailureLayout();
                    }

                } else {
                    mCategorySwitchLayout.showFailureLayout();
                }
            }
        });
        // Runs asynchronously. The listener above runs later and touches views, so initViews must
        // have run before this call.
        queryMcCategorysTask.execute();
    }

    private void initViews() {
        setSubPageTitle(R.string.device_add_str);
        displayBackBtn(this);
        // Both the search field and its wrapper layout are click targets, and onClick treats them
        // the same way.
        et_search = findViewById(R.id.et_search);
        et_search.setOnClickListener(this);
        root_layout_search = findViewById(R.id.root_layout_search);
        root_layout_search.setOnClickListener(this);

        mBackImageButton = findViewById(R.id.btn_left);
        mBackImageButton.setOnClickListener(this);

        mScanView = findViewById(R.id.qrcode_scan_add_button);
        mScanView.setOnClickListener(this);
        mBTView = findViewById(R.id.ble_add_button);
        mBTView.setOnClickListener(this);

        mCategorySwitchLayout = findViewById(R.id.status_layout);
        mDeviceSwitchLayout = findViewById(R.id.status_layout2);
        // The category status layout wraps the whole content area, so its loading and failure
        // states cover both panes. The device status layout wraps only the right-hand list.
        View contentView = findViewById(R.id.content_layout);
        mCategoryRecyclerView = findViewById(R.id.category_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCategoryRecyclerView.setLayoutManager(layoutManager);
        mDeviceRecyclerView = findViewById(R.id.device_recycler_view);
        mCategorySwitchLayout.setContentView(contentView);
        mDeviceSwitchLayout.setContentView(mDeviceRecyclerView);

        // Replaces the default empty-state text with one meaning the category has no devices.
        mDeviceSwitchLayout.getNoDataBtn().setText("该分类暂无设备");
    }

    /**
     * Cancels any device query still running, so at most one is active. It records mCategoryId
     * before the new request starts, so the callbacks can tell whether they are stale.
     */
    private void queryDevicesByCategoryId(String categoryId) {
        if (mQueryDevicesTask != null) {
            mQueryDevicesTask.cancel();
        }
        mCategoryId = categoryId;
        // Every value is sent as a string. If a put fails, the exception is only printed and
        // whatever fields were already added are still sent.
        JSONObject object = new JSONObject();
        try {
            object.put("categoryId", categoryId);
            object.put("clientType", String.valueOf(1));
            object.put("versionCode", String.valueOf(CommonUtils.getVersionCode(SnSdkManager.getInstance().getContext())));
            object.put("pageIndex", String.valueOf(START_PAGE_INDEX));
            object.put("pageCount", String.valueOf(TOTAL_NUM_PER_PAGE));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The URL comes from SmartHomeUrlsShCssWeb, and the JSON body is passed as a string. The
        // DoNetInterFace callbacks below close over this call's categoryId.
        mQueryDevicesTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.queryCategoryBrandSkuList,
                null, 7, object.toString(), true, new DoNetInterFace() {
            @Override
            public void getSuccess(String content) {
                // Stale-response guard. Example: tap category A, then B; if A's reply arrives
                // after mCategoryId became B, the ids differ and the reply is ignored.
                if (!TextUtils.equals(mCategoryId, categoryId)) {
                    return;
                }
                LogX.longE(TAG, "content:" + content);
                if (!TextUtils.isEmpty(content)) {
                    try {
                        //解析数据
                        HttpQueryCategoryBrandSkuListBean bean = GsonUtils.fromJson(content, HttpQueryCategoryBrandSkuListBean.class);
                        // Only a response code of "0" counts as success. Any other code, a null
                        // bean or empty content shows the failure view.
                        if (bean != null && "0".equals(bean.getCode())) {
                            List<QueryCategorySkuListGroupData> data = bean.getData();
                            // A non-empty list is shown and cached through setDataToView. An empty
                            // list shows the no-data text set in initViews.
                            if (ListUtils.getSize(data) > 0) {
                                mDeviceSwitchLayout.showContentLayout();
                                setDataToView(categoryId, data);
                            } else {
                                mDeviceSwitchLayout.showNoDataLayout();
                            }
                        } else {
                            mDeviceSwitchLayout.showFailureLayout();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mDeviceSwitchLayout.showFailureLayout();
                    }
                } else {
                    mDeviceSwitchLayout.showFailureLayout();
                }
            }

            @Override
            public void getFail(int errCode, String errMsg) {
                // Same stale guard as in getSuccess, so a late failure for an old category cannot
                // overwrite the view of the current one.
                if (!TextUtils.equals(mCategoryId, categoryId)) {
                    return;
                }
                mDeviceSwitchLayout.showFailureLayout();
            }
        });
        mQueryDevicesTask.execute();
    }

    /**
     * Called with fresh server data or with cached data. In both cases it builds a new adapter and
     * a new 3-column grouped grid layout manager.
     */
    private void setDataToView(String categoryId, List<QueryCategorySkuListGroupData> data) {
        List<QueryCategorySkuListGroupData> lastData = mCategoryMap.get(categoryId);
        // Stores the list only when the cache has no non-empty entry for this id. A list already
        // cached is therefore never replaced by a later response.
        if (ListUtils.getSize(lastData) == 0 && ListUtils.getSize(data) > 0) {
            mCategoryMap.put(categoryId, data);
        }
        mDeviceAdapter = new DeviceGroupedListAdapter(this, data);
        mDeviceRecyclerView.setAdapter(mDeviceAdapter);
        // The layout manager takes the adapter, so it has to be created after mDeviceAdapter is
        // assigned.
        GroupedGridLayoutManager mLayoutManager = new GroupedGridLayoutManager(this, 3, mDeviceAdapter);
        mDeviceRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Makes each failure view a retry button. The category retry reloads all categories and then
     * the first category's devices. The device retry reuses mCategoryId.
     */
    private void setListener() {
        mCategorySwitchLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCategorySwitchLayout.showRequestLayout();
                getDeviceCategory();
            }
        });
        mDeviceSwitchLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeviceSwitchLayout.showRequestLayout();
                queryDevicesByCategoryId(mCategoryId);
            }
        });
    }

    /**
     * 显示扫码入网时候的开启摄像头权限提示框
     *
     * @param content
     */
    private void showScanAddDevicesDialog(String content) {
        // Only the allow choice is handled here. It opens the capture screen, stores the
        // preference flag so later taps skip this dialog, and dismisses the dialog.
        PermissionDialog updateDialog = new PermissionDialog(DeviceAddHomePageActivity.this, R.style.versionDialog, new PermissionDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean isAllow) {
                if (isAllow && dialog != null) {
                    ARouter.getInstance().build("/ScanCodeModule/ui/CaptureActivity").navigation();
                    SnSPUtils.getInstance().savePreferencesBoolean("isAllowCameraScanQRCode", true);
                    dialog.dismiss();
                }
            }
        });
        // The title reuses the update_info_title string resource, and the body text is supplied by
        // the caller.
        updateDialog.setTitle(mContext.getResources().getString(R.string.update_info_title)).setContent(content).show();
    }

    @Override
    public void onClick(View v) {
        // Throttles every click on this screen, including the back button.
        if (ClickUtils.isFastClick(DELAY_TIME)) return;
        int viewId = v.getId();
        if (viewId == R.id.btn_left) {
            finish();
        } else if (viewId == R.id.qrcode_scan_add_button) {
            //采购和服务添加的扫一扫
            SnOldBehaviorReportManager.setElementNo("007002001");
            // Stores "1" for the scan entry. The Bluetooth branch stores "3" in the same setting
            // before moving on.
            DeviceBindBaseManager.getInstance().setSetNetwork("1");
            // With no logged-in user, nothing is opened. The code only shows a tip, and only when
            // ClickUtils.isFastClick() reports false.
            if (SnSdkManager.getInstance().getUserBean() == null) {
                if (!ClickUtils.isFastClick()) {
                    TipToast.tip("登录已前置，该方法已废弃");
                }
            } else {
                //先判断是否有相机权限
                boolean isAllowAllPermission = checkPermissions(new String[]{Manifest.permission.CAMERA});
                if (isAllowAllPermission) {
                    boolean isAllowCamera = SnSPUtils.getInstance().readPreferencesBoolean("isAllowCameraScanQRCode", false);
                    if (!isAllowCamera) {
                        showScanAddDevicesDialog(mContext.getResources().getString(R.string.scan_add_devices_content));
                    } else {
                        ARouter.getInstance().build("/ScanCodeModule/ui/CaptureActivity").navigation();
                    }

                } else {
                    // The outcome comes back through permissinSucceed or permissionRefused with
                    // CAMERA_ADD_DEVICES as the request code.
                    requestPermission(this, new String[]{Manifest.permission.CAMERA}, CAMERA_ADD_DEVICES);
                }
            }
        } else if (viewId == R.id.ble_add_button) {
            //采购和服务添加的蓝牙搜索
            SnOldBehaviorReportManager.setElementNo("007002003");
            DeviceBindBaseManager.getInstance().setSetNetwork("3");
            // Bluetooth search is opened only on devices that report the BLE system feature. Other
            // devices get a toast instead.
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                SnScanCodeManager.gotoBluetoothSearchActivity(mContext, null);
            } else {
                Toast.makeText(this, R.string.bluetooth_ble_check, Toast.LENGTH_SHORT).show();
            }
        } else if (viewId == R.id.root_layout_search || viewId == R.id.et_search) {
            //跳转到分类页面
            Intent intent = new Intent();
            // Opens the category activity with isSearchAll set to true, rather than searching in
            // place on this screen.
            intent.setClass(this, DeviceAddCategoryNewActivity.class);
            intent.putExtra("isSearchAll", true);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initViews because initViews looks views up by id. The
        // views must exist before setListener and getDeviceCategory use them.
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_add_device_layout_new);
        //采购和服务添加设备一级页面
        SnOldBehaviorReportManager.setPageNo("00701");
        initViews();
        setListener();
        getDeviceCategory();

    }

    @Override
    public void onDestroy() {
        // Cancels both requests so their callbacks do not update views after destruction, then
        // drops the cache. super.onDestroy runs last.
        if (queryMcCategorysTask != null) {
            queryMcCategorysTask.cancel();
        }
        if (mQueryDevicesTask != null) {
            mQueryDevicesTask.cancel();
        }
        if (mCategoryMap != null) {
            mCategoryMap.clear();
            mCategoryMap = null;
        }

        super.onDestroy();
    }

    /**
     * 授权成功
     *
     * @param requestCode
     */
    @Override
    public void permissinSucceed(int requestCode) {
        // Reacts only to the camera request made from onClick. A system grant counts as consent,
        // so it goes straight to the capture screen and sets the same flag the dialog sets.
        super.permissinSucceed(requestCode);
        if (requestCode == CAMERA_ADD_DEVICES) {//扫码添加时打开Camera授权
            ARouter.getInstance().build("/ScanCodeModule/ui/CaptureActivity").navigation();
            SnSPUtils.getInstance().savePreferencesBoolean("isAllowCameraScanQRCode", true);
        }
    }

    /**
     * 授权失败
     *
     * @param requestCode
     */
    @Override
    public void permissionFailing(int requestCode) {
        // Adds nothing to the base class behavior.
        super.permissionFailing(requestCode);
    }

    /**
     * 授权拒绝
     *
     * @param requestCode
     */
    @Override
    public void permissionRefused(int requestCode) {
        // Runs for any refused request code, not only CAMERA_ADD_DEVICES. It shows a one-button
        // camera explanation dialog whose callback does nothing.
        super.permissionRefused(requestCode);
        String tip = mContext.getResources().getString(R.string.common_camera_title);
        String message = mContext.getResources().getString(R.string.common_camera_message);
        CommonDialog.showDialog(getActivity(), tip, message, "", "知道了", new DialogInterface() {
            @Override
            public void invoke(Object... args) {
            }
        });
    }

    /**
     * Non-static inner class, because binding and clicks read and write the activity's
     * mCurPosition, mCategoryId, mCategoryMap and device views.
     */
    public class CategoryNameAdapter extends RecyclerView.Adapter<CategoryNameAdapter.MyViewHolder> {

        private List<DeviceAddCategoriesBean> list;

        @Override
        public int getItemCount() {
            // A null list reports zero rows instead of throwing.
            return list == null ? 0 : list.size();
        }

        private CategoryNameAdapter(List<DeviceAddCategoriesBean> list) {
            super();
            this.list = list;
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            final DeviceAddCategoriesBean bean = list.get(position);
            holder.mCategoryNameCheck.setText(bean.getCategoryName());

            // The selected row gets the marker, a checked state and bold text. Every other row is
            // reset explicitly, because recycled holders keep their old state.
            if (mCurPosition == position) {
                holder.mSelectedView.setVisibility(View.VISIBLE);
                holder.mCategoryNameCheck.setChecked(true);
                holder.mCategoryNameCheck.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                holder.mSelectedView.setVisibility(View.GONE);
                holder.mCategoryNameCheck.setChecked(false);
                holder.mCategoryNameCheck.setTypeface(Typeface.DEFAULT);
            }

            // Both corner views are hidden first so that recycled rows do not keep corners. The
            // two checks below then add corners only next to the selection.
            holder.mUpCornerView.setVisibility(View.INVISIBLE);
            holder.mDownCornerView.setVisibility(View.INVISIBLE);

            // The rows on either side of the selection get opposite corners. Example: with
            // mCurPosition 3, row 2 shows its down corner, row 4 shows its up corner, and all
            // other rows show none.
            if (mCurPosition - 1 == position) {
                holder.mUpCornerView.setVisibility(View.INVISIBLE);
                holder.mDownCornerView.setVisibility(View.VISIBLE);
            }
            if (mCurPosition + 1 == position) {
                holder.mUpCornerView.setVisibility(View.VISIBLE);
                holder.mDownCornerView.setVisibility(View.INVISIBLE);
            }

            holder.mCategoryNameCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected skips the reload and only redraws.
                    if (mCurPosition != position) {
                        mCurPosition = position;
                        //切换时处理埋点
                        categoryStatistic(bean.getCategoryId());
                        // Cache hit: update mCategoryId and cancel any running query so it cannot
                        // replace the cached list, then show the cached groups with no request.
                        if (ListUtils.getSize(mCategoryMap.get(bean.getCategoryId())) > 0) {
                            mCategoryId = bean.getCategoryId();
                            if (mQueryDevicesTask != null) {
                                mQueryDevicesTask.cancel();
                            }
                            mDeviceSwitchLayout.showContentLayout();
                            setDataToView(bean.getCategoryId(), mCategoryMap.get(bean.getCategoryId()));
                        } else {
                            // Cache miss: clear the right list and show the loading state so the
                            // previous category's devices are not left visible while the new query
                            // runs.
                            mDeviceAdapter = null;
                            mDeviceRecyclerView.setAdapter(null);
                            mDeviceSwitchLayout.showRequestLayout();
                            queryDevicesByCategoryId(bean.getCategoryId());
                        }
                    }
                    // Rebinds every row, because the selection marker and the corner views of the
                    // neighboring rows all depend on mCurPosition.
                    notifyDataSetChanged();
                }
            });
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false, because RecyclerView attaches item views itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_device_category_name, parent, false);
            return new MyViewHolder(view);
        }

        /**
         * Holds the four views that onBindViewHolder toggles for the selection and the neighbor
         * corners.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private CheckBox mCategoryNameCheck;
            private View mSelectedView;
            private View mUpCornerView;
            private View mDownCornerView;

            private MyViewHolder(View itemView) {
                super(itemView);
                mCategoryNameCheck = itemView.findViewById(R.id.category_name_text);
                mSelectedView = itemView.findViewById(R.id.selected_view);
                mUpCornerView = itemView.findViewById(R.id.corner_up_layout);
                mDownCornerView = itemView.findViewById(R.id.corner_down_layout);
            }
        }

    }

}
