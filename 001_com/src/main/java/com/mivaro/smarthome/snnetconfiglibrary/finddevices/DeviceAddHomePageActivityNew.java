/*
 * Shows the add-device home screen: a left column of category names and a right list of brands,
 * both built from one list fetched from the brand query endpoint. onCreate sets up the views and
 * listeners, then starts the request. A successful, non-empty reply with code "0" builds both
 * adapters over that same list, so row i on the right belongs to category i on the left. The
 * shared field mCurPosition holds the selected index: tapping a category jumps the right list to
 * it, and a user scroll of the right list moves the selection to its last visible row and nudges
 * the left column. Toolbar buttons open help, Bluetooth search or the search page, and the
 * camera-permission callbacks open a scanner route.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.behavior.SnOldBehaviorReportManager;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;
import com.mivaro.smarthome.snnetconfiglibrary.bean.HttpQueryCategoryBrandListBean;
import com.mivaro.smarthome.snnetconfiglibrary.bean.HttpQueryCategoryBrandListData;
import com.mivaro.smarthome.ui.scancode.SnScanCodeManager;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ScollLinearLayoutManager;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.view.MyEditText;
import com.mivaro.smarthome.view.StatusSwitchLayout;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import java.util.List;

import org.json.JSONObject;

/**
 * 添加设备首页新页面
 */
@Route(path = "/sndistributionbusinesslibrary/findDevices/DeviceAddHomePageActivityNew")
public class DeviceAddHomePageActivityNew extends FindDeviceBaseActivity implements View.OnClickListener {

    private static final String TAG = "DeviceAddHomePageActivity";
    /**
     * Minimum gap passed to ClickUtils.isFastClick in onClick; a second click inside this window
     * is dropped.
     */
    private static final int DELAY_TIME = 1000;
    private MyEditText et_search;
    private RelativeLayout root_layout_search;
    private ImageButton mBackImageButton, mImageButton;
    private StatusSwitchLayout mCategorySwitchLayout, mDeviceSwitchLayout;
    private RecyclerView mCategoryRecyclerView, mDeviceRecyclerView;
    private CategoryNameAdapter mCategoryAdapter;
    private BrandListAdapter brandListAdapter;
    /**
     * Index of the selected category, shared by both lists. The category adapter highlights this
     * row, taps on the left set it, and scrolling on the right updates it.
     */
    private int mCurPosition = 0;
    /**
     * True while the right list is being dragged or is settling, false once it is idle. onScrolled
     * only syncs the selection when it is true, so the jump made by a category tap, which happens
     * while the list is idle, does not get overwritten by last-visible-row logic.
     */
    private boolean mFlag = false;
    private String mCategoryId;
    /**
     * Holds the latest brand/category request so it can be cancelled before a retry and in
     * onDestroy.
     */
    private SuningNetTask mQueryBrandCategoryTask;
    /**
     * Request code checked in permissinSucceed to open the scanner after camera permission is
     * granted.
     */
    public final static int CAMERA_ADD_DEVICES = 15;
    public ScollLinearLayoutManager layoutManagerLeft;

    private View mBTView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_add_device_layout_new);
        //行为上报所需参数
        SnOldBehaviorReportManager.setPageNo("00701");

        //初始化视图
        initViews();

        //初始化监听事件
        setListener();

        //获取品类数据
        getBrandCategory();

    }

    /**
     * Fetches the category/brand list and switches mDeviceSwitchLayout to content, no-data or
     * failure depending on the reply. Both retry handlers in setListener call this again.
     */
    private void getBrandCategory() {

        // Cancels any request still in flight, so each retry leaves only one live task and
        // mQueryBrandCategoryTask always refers to the newest one.
        if (mQueryBrandCategoryTask != null) {
            mQueryBrandCategoryTask.cancel();
        }

        JSONObject param = new JSONObject();

        // If building the JSON fails, the exception is only printed and the request still goes out
        // with whatever fields were added.
        try {
            param.put("clientType", String.valueOf(1));
            param.put("versionCode", String.valueOf(CommonUtils.getVersionCode(SnSdkManager.getInstance().getContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mQueryBrandCategoryTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.brandQueryBrandList, null, 7, param.toString(), true, new DoNetInterFace() {

            @Override
            public void getFail(int errorCode, String errorMsg) {
                // A network failure only flips the right-hand status layout; the category layout
                // keeps whatever state it already had.
                mDeviceSwitchLayout.showFailureLayout();
            }

            @Override
            public void getSuccess(String result) {
                LogX.longE(TAG, "content:" + result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        HttpQueryCategoryBrandListBean httpQueryCategoryBrandListBean = GsonUtils.fromJson(result, HttpQueryCategoryBrandListBean.class);
                        // Only a parsed reply whose code is exactly "0" counts as success. A null
                        // bean or any other code shows the failure layout, and so does a parse
                        // exception caught below.
                        if (httpQueryCategoryBrandListBean != null && "0".equals(httpQueryCategoryBrandListBean.getCode())) {
                            // With code "0", an empty or null data list shows the no-data layout
                            // instead of building adapters.
                            if (ListUtils.getSize(httpQueryCategoryBrandListBean.getData()) > 0) {
                                mDeviceSwitchLayout.showContentLayout();
                                setDataToView(httpQueryCategoryBrandListBean.getData());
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
        });

        mQueryBrandCategoryTask.execute();

    }

    /**
     * 初始化视图
     */
    private void initViews() {
        setSubPageTitle(R.string.device_add_str);
        displayBackBtn(this);

        et_search = findViewById(R.id.et_search);
        et_search.setOnClickListener(this);
        root_layout_search = findViewById(R.id.root_layout_search);
        root_layout_search.setOnClickListener(this);
        mBackImageButton = (ImageButton) findViewById(R.id.btn_left);
        mBackImageButton.setOnClickListener(this);
        mBTView = findViewById(R.id.ble_add_button);
        mBTView.setOnClickListener(this);

        mImageButton = (ImageButton) findViewById(R.id.add_device_help);
        mImageButton.setOnClickListener(this);

        mCategorySwitchLayout = findViewById(R.id.status_layout);
        mDeviceSwitchLayout = findViewById(R.id.status_layout2);

        View contentLayout = findViewById(R.id.content_layout);

        mCategoryRecyclerView = findViewById(R.id.category_recycler_view);
        layoutManagerLeft = new ScollLinearLayoutManager(mContext);
        // Slows the smooth scrolling of the category column, which scrollRecycleViewLeft triggers
        // while the right list moves.
        layoutManagerLeft.setSpeedSlow(1);
        layoutManagerLeft.setOrientation(LinearLayoutManager.VERTICAL);
        mCategoryRecyclerView.setLayoutManager(layoutManagerLeft);

        mDeviceRecyclerView = findViewById(R.id.device_recycler_view);

        // The category status layout wraps the whole content area, while the device status layout
        // wraps only the right list. Loading, empty and failure states can therefore cover either
        // the full page or just the brand list.
        mCategorySwitchLayout.setContentView(contentLayout);
        mDeviceSwitchLayout.setContentView(mDeviceRecyclerView);

        // Label shown on the right list's no-data layout; it says the category has no devices yet.
        mDeviceSwitchLayout.getNoDataBtn().setText("该分类暂无设备");

        mDeviceRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any non-idle state, dragging or settling from a fling, counts as a user-driven
                // scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mFlag = false;
                } else {
                    mFlag = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mFlag) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        // Because both adapters share one list, the index of the last visible
                        // brand row is also the index of its category on the left.
                        int lastVisibleItemPos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        // This lookup assumes brandListAdapter is already set, which is true once
                        // a successful reply has filled the list and it can scroll.
                        mCategoryId = brandListAdapter.getData().get(lastVisibleItemPos).getCategoryId();
                        // The left column is refreshed and scrolled only when the selected index
                        // actually changes, not on every scroll frame.
                        if (mCurPosition != lastVisibleItemPos) {
                            mCurPosition = lastVisibleItemPos;
                            mCategoryAdapter.notifyDataSetChanged();
                            //左边栏Recycleview滚动
                            scrollRecycleViewLeft(dx, dy);
                        }
                    }
                }
            }
        });

    }

    /**
     * 左边品类导航Recycleview滚动
     *
     * @param dx
     * @param dy
     */
    private void scrollRecycleViewLeft(int dx, int dy) {
        // Keeps the newly selected category inside the left column's visible window, with some
        // rows of context in the direction of travel. Example: rows 0–9 visible gives dividend 9,
        // partDividend 4 (9 * 0.5 truncated) and currentPos 5.
        if (layoutManagerLeft != null) {
            int firstPos = layoutManagerLeft.findFirstVisibleItemPosition();
            int lastPos = layoutManagerLeft.findLastVisibleItemPosition();
            int dividend = lastPos - firstPos;
            int partDividend = ((int) (dividend * 0.5));
            int currentPos = dividend - partDividend;
            if (mCurPosition >= firstPos && mCurPosition <= lastPos) {
                // Scrolling down: with rows 0–9 visible and mCurPosition 8, the target 8 + 4 = 12
                // is beyond row 9 and within the list size, so the column scrolls to 12. This
                // leaves rows visible below the selection.
                if (dy > 0) {
                    if ((mCurPosition + partDividend <= ListUtils.getSize(brandListAdapter.getData()))
                            && (mCurPosition + partDividend > lastPos)) {
                        mCategoryRecyclerView.smoothScrollToPosition(mCurPosition + partDividend);
                    }
                } else {
                    // Scrolling up, or with dy 0: with rows 3–12 visible and mCurPosition 5, the
                    // target 5 - 5 = 0 is not negative and is above row 3, so the column scrolls
                    // to 0.
                    if ((mCurPosition - currentPos >= 0) && (mCurPosition - currentPos < firstPos)) {
                        mCategoryRecyclerView.smoothScrollToPosition(mCurPosition - currentPos);
                    }
                }
            } else {
                // If the selection has already left the visible window, the column scrolls
                // straight to it.
                mCategoryRecyclerView.smoothScrollToPosition(mCurPosition);
            }
        }
    }

    /**
     * addList数据判空
     */
    private void setDataToView(List<HttpQueryCategoryBrandListData> addList) {
        // Builds the category adapter only for a non-empty list; otherwise the category area shows
        // its no-data layout.
        if (ListUtils.getSize(addList) > 0) {
            mCategorySwitchLayout.showContentLayout();
            mCategoryAdapter = new CategoryNameAdapter(addList);
            mCategoryRecyclerView.setAdapter(mCategoryAdapter);
        } else {
            mCategorySwitchLayout.showNoDataLayout();
        }
        // The brand adapter gets the same list as the category adapter, which keeps the two lists
        // index-aligned. A new layout manager is set on each load.
        brandListAdapter = new BrandListAdapter(this, addList);
        mDeviceRecyclerView.setAdapter(brandListAdapter);
        LinearLayoutManager layoutManagerRight = new LinearLayoutManager(mContext);
        layoutManagerRight.setOrientation(LinearLayoutManager.VERTICAL);
        mDeviceRecyclerView.setLayoutManager(layoutManagerRight);

    }

    /**
     * 初始化监听事件
     */
    private void setListener() {

        // Tapping the category failure view shows the loading layout and issues the same request
        // again.
        mCategorySwitchLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCategorySwitchLayout.showRequestLayout();
                getBrandCategory();
            }
        });

        mDeviceSwitchLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switch to the loading layout and issue the request again, as the category
                // failure handler does.
                mDeviceSwitchLayout.showRequestLayout();
                getBrandCategory();
            }
        });


    }

    @Override
    public void onClick(View v) {
        // 防止快速双击
        if (ClickUtils.isFastClick(DELAY_TIME)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.add_device_help) {//添加设备帮助
            QuestionHelperActivity.actionStart(this);
        } else if (id == R.id.ble_add_button) { //蓝牙添加设备
            SnOldBehaviorReportManager.setElementNo("007002003");
            // Records "3" as the network-setup mode before the Bluetooth flow starts.
            DeviceBindBaseManager.getInstance().setSetNetwork("3");
            PackageManager pm = getPackageManager();
            // Bluetooth search opens only on devices that report Bluetooth LE support; otherwise a
            // toast explains it.
            boolean isSupport = pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
            if (isSupport) {
                SnScanCodeManager.gotoBluetoothSearchActivity(mContext, null);
            } else {
                Toast.makeText(this, R.string.bluetooth_ble_check, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.root_layout_search || id == R.id.et_search) {
            Intent intent = new Intent();
            intent.setClass(this, DeviceAddCategoryNewActivity.class);
            // Both the search box and its container open the category page with isSearchAll set,
            // so search spans all categories.
            intent.putExtra("isSearchAll", true);
            startActivity(intent);
        }
    }

    /**
     * 品类适配器调用
     */
    public class CategoryNameAdapter extends RecyclerView.Adapter<CategoryNameAdapter.MyViewHolder> {
        /**
         * The same list instance as the brand adapter's, set in setDataToView.
         */
        private List<HttpQueryCategoryBrandListData> list;

        private CategoryNameAdapter(List<HttpQueryCategoryBrandListData> list) {
            this.list = list;
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            HttpQueryCategoryBrandListData categoryBrandListData = list.get(position);
            holder.mCategoryNameCheck.setText(categoryBrandListData.getCategoryName());
            //第几个被选中
            if (mCurPosition == position) {
                holder.mSelectedView.setVisibility(View.VISIBLE);
                holder.mCategoryNameCheck.setChecked(true);
                holder.mCategoryNameCheck.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                holder.mSelectedView.setVisibility(View.GONE);
                holder.mCategoryNameCheck.setChecked(false);
                holder.mCategoryNameCheck.setTypeface(Typeface.DEFAULT);
            }
            //设置圆角
            holder.mUpCornerView.setVisibility(View.INVISIBLE);
            holder.mDownCornerView.setVisibility(View.INVISIBLE);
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
                    // A tap on a new category jumps the right list so that row sits at the top
                    // with zero offset. This happens while the right list is idle, so mFlag stays
                    // false and the scroll listener does not reselect.
                    if (mCurPosition != position) {
                        mCurPosition = position;
                        LinearLayoutManager layoutManager = ((LinearLayoutManager) mDeviceRecyclerView.getLayoutManager());
                        layoutManager.scrollToPositionWithOffset(mCurPosition, 0);
                        brandListAdapter.notifyDataSetChanged();
                    }
                    // Redraws the whole column even when the tapped row was already selected, so
                    // highlight and corners follow mCurPosition.
                    notifyDataSetChanged();
                }
            });

        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View self = LayoutInflater.from(mContext).inflate(R.layout.item_device_category_name, viewGroup, false);
            return new MyViewHolder(self);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            private CheckBox mCategoryNameCheck;
            private View mSelectedView, mUpCornerView, mDownCornerView;

            private MyViewHolder(View view) {
                super(view);
                mCategoryNameCheck = view.findViewById(R.id.category_name_text);
                mSelectedView = view.findViewById(R.id.selected_view);
                mUpCornerView = view.findViewById(R.id.corner_up_layout);
                mDownCornerView = view.findViewById(R.id.corner_down_layout);
            }
        }
    }


    @Override
    public void onDestroy() {
        // Cancels any pending request before the activity is torn down.
        if (mQueryBrandCategoryTask != null) {
            mQueryBrandCategoryTask.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void permissinSucceed(int requestCode) {
        super.permissinSucceed(requestCode);
        // After camera permission for CAMERA_ADD_DEVICES, opens the scanner route and saves a
        // preference flag that camera scanning is allowed.
        if (requestCode == CAMERA_ADD_DEVICES) {
            ARouter.getInstance().build("/ScanCodeModule/ui/CaptureActivity").navigation();
            SnSPUtils.getInstance().savePreferencesBoolean("isAllowCameraScanQRCode", Boolean.TRUE);
        }
    }

    @Override
    public void permissionFailing(int requestCode) {
        super.permissionFailing(requestCode);
    }

    @Override
    public void permissionRefused(int requestCode) {
        super.permissionRefused(requestCode);
        String dialogTitle = mContext.getResources().getString(R.string.common_camera_title);
        String dialogContent = mContext.getResources().getString(R.string.common_camera_message);
        // On refusal, shows an explanatory dialog with one "知道了" button and an empty second label;
        // its callback does nothing, so it only closes the dialog.
        CommonDialog.showDialog(getActivity(), dialogTitle, dialogContent, "", "知道了", new DialogInterface() {
            @Override
            public void invoke(Object... params) {
            }
        });
    }

}
