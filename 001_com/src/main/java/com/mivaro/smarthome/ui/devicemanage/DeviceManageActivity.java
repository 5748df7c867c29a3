/*
 * Shows a family's rooms as an expandable grouped list, each room holding its devices, fetched
 * from the group-info endpoint. initDatas reads the intent extras and builds one network task.
 * That task's callback groups the returned devices by room id, moves rooms without devices into a
 * footer sentence, and switches between the list, loading, no-data and no-network views. onResume
 * shows loading and runs the task each time the screen returns. displayHeight sizes the footer
 * from the screen height and the expanded groups, and a settings observer redoes this when the
 * navigation bar hides or shows.
 */
package com.mivaro.smarthome.ui.devicemanage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.mivaro.smarthome.SnBaseActivity;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.manager.DeviceManageDetialsActivity;
import com.mivaro.smarthome.manager.RoomManager;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.snnetconfiglibrary.utils.groupadapter.adapter.GroupedRecyclerViewAdapter;
import com.mivaro.smarthome.snnetconfiglibrary.utils.groupadapter.holder.BaseViewHolder;
import com.mivaro.smarthome.ui.devicemanage.adapter.DeviceManagerAdapter;
import com.mivaro.smarthome.ui.devicemanage.bean.DeviceBean;
import com.mivaro.smarthome.ui.devicemanage.bean.RoomsBean;
import com.mivaro.smarthome.ui.devicemanage.bean.RoomsEntity;
import com.mivaro.smarthome.ui.devicemanage.bean.RoomsRespon;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NoDateViewUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ViewUtils;
import com.mivaro.sndevicebusinessliabrary.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * ARouter path through which other modules open this screen by string rather than by class
 * reference.
 */
@Route(path = "/sndevicebusinessliabrary/ui/devicemanage/DeviceManageActivity")
public class DeviceManageActivity extends SnBaseActivity {

    private ImageButton mBackButton;
    private RelativeLayout rootview;
    private LoadView mLoadingView;
    private View mNoNetView;
    private View mNoDataView;
    private RecyclerView mRecyclerView;
    private DeviceManagerAdapter adapter;
    private MyNetWorkWithJsonParamsTask task;
    /**
     * Gateway id from the intent; when empty the title is the general one, otherwise the
     * added-devices title is used and the id goes into the request body.
     */
    private String mGwId;
    private String TAG = "DeviceManageActivity";
    /**
     * When null, the add button opens the scan-code screen; otherwise it starts network
     * configuration for mModelId under mGwId.
     */
    private String mModelName;
    private String mModelId;
    private String mFamilyid;
    /**
     * Device count from the last successful response with groups, kept as a string; it stays null
     * until then, so doBack sets no result.
     */
    private String deviceNum;
    /**
     * Pixel sizes measured once in onCreate: full display height, status bar height, a 48dp title
     * bar and the navigation bar height. height later rises or falls by virtualBarHeight as the
     * bar hides and shows.
     */
    private int height,notice,titleheight,virtualBarHeight;
    /**
     * Last navigation bar state the observer acted on, so repeated notifications with the same
     * state are ignored.
     */
    private boolean navigationBarHidden;
    private LinearLayoutManager layoutManager;
    private Gson gson = new Gson();
    /**
     * Footer sentence naming rooms that have no devices; each successful load with groups rebuilds
     * it from this prefix.
     */
    private String showfooter = "其他房间（";
    /**
     * Backing list shared with the adapter; it is refreshed in place with clear and addAll, so the
     * adapter keeps the same reference.
     */
    private List<RoomsEntity> rooms = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.device_manage_activity);
        // initDatas must run first: initViews reads mGwId, mModelName and mFamilyid, and the
        // no-network retry calls task.
        initDatas();
        initViews();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        height = metric.heightPixels;
        // Status bar height is read from the platform dimension resource by name rather than
        // measured from the window.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        notice = getResources().getDimensionPixelSize(resourceId);
        // 48dp converted to pixels with rounding; at density 3.0 this is (int)(144 + 0.5) = 144.
        titleheight = (int) (48 * getResources().getDisplayMetrics().density + 0.5f);
        virtualBarHeight = getVirtualBarHeight();
        // Settings.Global exists from API 17, so the observer is registered only from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Watches the global setting "navigationbar_is_min"; with notifyForDescendants true,
            // changes under that URI are delivered as well.
            getContentResolver().registerContentObserver(Settings.Global.getUriFor("navigationbar_is_min"),
                    true, mNavigationStatusObserver);//监听导航键显示隐藏的监听
        }
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(mNavigationStatusObserver);
        super.onDestroy();
    }

    private void initViews() {
        selectTitleStyle(1);
        // Chooses the title from mGwId; this runs after initDatas, so it replaces the model-name
        // title set there.
        if(TextUtils.isEmpty(mGwId)) {
            setSubPageTitle("设备管理");
        }else{
            setSubPageTitle("已添加设备");
        }
        displayBackBtn(this);
        mBackButton = findViewById(R.id.btn_left);
        mBackButton.setVisibility(View.VISIBLE);

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        // The list is built in code and added to rootview; it stays hidden until a load returns a
        // non-empty group list.
        mRecyclerView = new RecyclerView(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter  = new DeviceManagerAdapter(this, rooms);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {

                // A header tap toggles that group's expansion, and the footer height is recomputed
                // because the visible rows changed.
                DeviceManagerAdapter gAdapter = (DeviceManagerAdapter) adapter;

                if (gAdapter.isExpand(groupPosition)) {
                    gAdapter.collapseGroup(groupPosition);
                } else {
                    gAdapter.expandGroup(groupPosition);
                }
                displayHeight();
            }
        });
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                //防止连续点击
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Both positions index straight into rooms and its device lists, which matches the
                // rows because the adapter was built on this same rooms list.
                DeviceBean deviceBean = rooms.get(groupPosition).getDeviceList().get(childPosition);
                // Opens the details screen for the tapped device, passing its gateway id and
                // device id.
                Intent intent = new Intent(DeviceManageActivity.this, DeviceManageDetialsActivity.class);
                intent.putExtra("gwId", deviceBean.getGwId());
                intent.putExtra("deviceId", deviceBean.getId());
                intent.putExtra("showDelete", true);
                startActivity(intent);
            }
        });

        rootview.addView(mRecyclerView);
        mRecyclerView.setVisibility(View.GONE);
        // The loading indicator is attached to rootview alongside the list.
        mLoadingView = new LoadView(this, rootview, true);
        mNoNetView = NoDateViewUtils.initNoNetView(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-runs the task prebuilt in initDatas, so the same request JSON is sent
                // again.
                task.execute();
            }
        });
        rootview.addView(mNoNetView);
        hideNoNetView();
        // The no-data view reuses the shared error layout, restyled below as an empty-list prompt
        // with an add button.
        mNoDataView = (RelativeLayout) LayoutInflater.from(this)
                .inflate(com.mivaro.smarthome.snviewlibrary.R.layout.error_router_nodata, null);
        Button addButton = mNoDataView.findViewById(com.mivaro.smarthome.snviewlibrary.R.id.no_data_resend);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击立即添加设备
                if(mModelName == null){
                    ARouter.getInstance().build("/ScanCodeModule/ui/CaptureActivity").navigation();
                }else{
                    //配网
                    RoomManager.gotoSubRouterDeviceActivity(getActivity(), mModelId, mGwId);
                }
            }
        });
        // Size and margin are applied only when the inflated button already has layout params; the
        // cast assumes its parent is a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) addButton.getLayoutParams();
        if (lp != null) {
            lp.topMargin = DensityUtils.dip2px(this, 20);
            lp.width = DensityUtils.dip2px(this, 148);
            lp.height = DensityUtils.dip2px(this, 41);
            addButton.setLayoutParams(lp);
        }
        addButton.setText("立即添加");
        addButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        addButton.setBackgroundResource(R.drawable.device_manage_add_device_background);
        // Adding devices is offered only when the family shown is the currently selected family.
        if(!StringUtil.equals(mFamilyid, SnSdkManager.getInstance().getmCurrentFamilyId())){
            addButton.setVisibility(View.GONE);
        }
        ImageView noDataIcon = mNoDataView.findViewById(com.mivaro.smarthome.snviewlibrary.R.id.no_net_icon);
        noDataIcon.setVisibility(View.VISIBLE);
        noDataIcon.setImageResource(R.drawable.icon_common_no_data);
        TextView noDataTip = mNoDataView.findViewById(com.mivaro.smarthome.snviewlibrary.R.id.tip);
        noDataTip.setVisibility(View.VISIBLE);
        noDataTip.setText("当前暂无设备~");
        rootview.addView(mNoDataView);
        hideNoDataView();
    }

    private void initDatas() {
        mGwId = getIntent().getStringExtra("gwId");
        mModelName = getIntent().getStringExtra("modelname");
        mModelId = getIntent().getStringExtra("modelId");
        mFamilyid = getIntent().getStringExtra("mFamilyid");
        // Falls back to the current family when the caller passed none, so the request carries a
        // family id unless the SDK has none either.
        if(TextUtils.isEmpty(mFamilyid)) mFamilyid = SnSdkManager.getInstance().getmCurrentFamilyId();
        if(!TextUtils.isEmpty(mModelName)){
            setSubPageTitle(mModelName);
        }
        // The DoPostBody constructor reads accessType from the intent; NOGW is used when the
        // caller gave none.
        DoPostBody doPostBody = new DoPostBody();
        // 设备当前的gwId
        doPostBody.setGwId(mGwId);

        if (TextUtils.isEmpty(doPostBody.getAccessType())) {
            doPostBody.setAccessType("NOGW");
        }
        doPostBody.setFamilyId(mFamilyid);
        // The body is serialized once here; every later execution of the task reuses this JSON.
        String strJsonParams = gson.toJson(doPostBody);
        task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryGroupInfo,
                null, 10, strJsonParams,
                true, new DoNetInterFace() {
            @Override
            public void getFail(int error, String response) {
                LogX.e(TAG, response);
                hideLoadingView();
                hideNoDataView();
                showNoNetView();
                mRecyclerView.setVisibility(View.GONE);

            }

            @Override
            public void getSuccess(String response) {
                LogX.e(TAG, "success:" + response);
                HttpItapigBaseBean<RoomsRespon> httpItapigBaseBean = null;
                try {
                    httpItapigBaseBean = GsonUtils.fromJsonObject(response, RoomsRespon.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A parse failure or missing response data shows the no-network view.
                if (null != httpItapigBaseBean) {
                    RoomsRespon roomsRespon = httpItapigBaseBean.getResponseData();
                    if(roomsRespon!=null){
                        List<RoomsBean> groups = roomsRespon.getGroups();
                        List<DeviceBean> devices = roomsRespon.getDevices();
                        // A non-empty group list shows the list; a missing or empty one shows the
                        // no-data view instead.
                        if (groups != null && groups.size() > 0) {
                            deviceNum = String.valueOf(devices.size());
                            hideLoadingView();
                            hideNoDataView();
                            hideNoNetView();
                            mRecyclerView.setVisibility(View.VISIBLE);
                            showfooter = "其他房间（";
                            // Each group becomes a RoomsEntity whose devices are those with
                            // groupId equal to the room id; a device matching no room appears
                            // under no room.
                            List<RoomsEntity> roomsEntities = new ArrayList<>();
                            for (RoomsBean roomsBean : groups) {
                                RoomsEntity roomsEntity = new RoomsEntity();
                                roomsEntity.setFamilyId(roomsBean.getFamilyId());//家庭
                                roomsEntity.setFlag(roomsBean.getFlag());
                                roomsEntity.setId(roomsBean.getId());
                                roomsEntity.setName(roomsBean.getName());
                                roomsEntity.setNum(roomsBean.getNum());
                                roomsEntity.setSn(roomsBean.getSn());
                                List<DeviceBean> deviceList = new ArrayList<>();//设备集合
                                for (DeviceBean deviceBean : devices) {
                                    if (deviceBean.getGroupId().equals(roomsBean.getId())) {
                                        deviceList.add(deviceBean);
                                    }
                                }
                                roomsEntity.setDeviceList(deviceList);
                                // Rooms with devices keep their previous expansion flag, matched
                                // by id, so a reload does not collapse them; rooms without devices
                                // are left out of the list and named in the footer.
                                if (deviceList.size() != 0) {
                                    for (RoomsEntity rooms1 : rooms) {
                                        if (rooms1.getId().equals(roomsEntity.getId())) {
                                            roomsEntity.setShow(rooms1.isShow());
                                            break;
                                        }
                                    }
                                    roomsEntities.add(roomsEntity);
                                } else {
                                    showfooter += roomsEntity.getName() + "、";
                                }

                            }
                            rooms.clear();
                            rooms.addAll(roomsEntities);
                            // Example: empty rooms A, B and C build "其他房间（A、B、C、"; dropping the
                            // trailing separator and turning the last remaining one into "和" gives
                            // "其他房间（A、B和C）无设备". With only A the result is "其他房间（A）无设备". With no
                            // empty room the footer becomes "".
                            if (showfooter.endsWith("、")) {
                                showfooter = showfooter.substring(0, showfooter.length() - 1);
                                int index = showfooter.lastIndexOf("、");
                                if (index != -1) {
                                    showfooter = showfooter.substring(0, index) + "和"
                                            + showfooter.substring(index + 1, showfooter.length());
                                }
                                showfooter += "）无设备";
                            } else {
                                showfooter = "";
                            }
                            // The footer height is set before changeDataSet, so the redraw uses
                            // it.
                            displayHeight();
                            adapter.setShowfooter(showfooter);
                            adapter.changeDataSet();
                            // Groups existed but none had devices: the list is hidden and the
                            // no-data view shown.
                            if (rooms.size() == 0){
                                showNoDataView();
                                hideNoNetView();
                                hideLoadingView();
                                mRecyclerView.setVisibility(View.GONE);
                            }
                            return;
                        } else {
                            hideLoadingView();
                            showNoDataView();
                            hideNoNetView();
                            mRecyclerView.setVisibility(View.GONE);
                            return;
                        }
                    }
                }
                // Reached when parsing failed or the response had no responseData.
                hideLoadingView();
                hideNoDataView();
                showNoNetView();
                mRecyclerView.setVisibility(View.GONE);

            }
        });
    }

    /**
     * The footer fills the space below the rows: 47dp per group header, 110dp per device in an
     * expanded group and 7dp per group. If Dp2Px scales by density 3, with height 2000, title 144,
     * status 72 and two groups, one expanded with 2 devices: rows 2*141 + 2*330 = 942, so footer =
     * 2000-144-72-942-42 = 800.
     */
    public void displayHeight() {
        int itemHeight = 0;
        int itemheadHeight = ViewUtils.Dp2Px(47);
        for (int i = 0; i < rooms.size(); i++) {
            RoomsEntity roomsEntity = rooms.get(i);
            itemHeight += itemheadHeight;
            if (adapter.isExpand(i)) {
                itemHeight += roomsEntity.getDeviceList().size() * ViewUtils.Dp2Px(110);
            }
        }
        int footheight = height - titleheight - notice - itemHeight - rooms.size() * ViewUtils.Dp2Px(7);
        adapter.setFootheight(footheight);
    }

    /**
     * Navigation bar height is the real display height minus the usable height. getRealMetrics is
     * called by reflection, and any failure returns 0, so the observer then leaves height
     * unchanged.
     */
    public int getVirtualBarHeight() {
        int vh = 0;
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            vh = dm.heightPixels - display.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the details or add screens reloads the list.
        showLoadingView();
        task.execute();

    }

    /**
     * The device count goes back to the caller only after a load with groups succeeded; otherwise
     * the screen finishes with no result set.
     */
    private void doBack() {
        if(deviceNum!=null) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("deviceNum", deviceNum);
            setResult(Activity.RESULT_OK, resultIntent);
        }
        finish();
    }

    /**
     *  查询分组信息的请求参数
     */
    public class DoPostBody {
        // familyId
        private String familyId;
        /**
         * Read from the intent extra accessType in the constructor; initDatas replaces an empty
         * value with NOGW.
         */
        private String accessType;
        //网关的ID
        private String gwId;

        /**
         * The class is inner, not static, so its constructor can read the activity's intent; Gson
         * serializes the three fields as the request JSON.
         */
        private DoPostBody(){
            Intent intent = getIntent();
            String accessType = intent.getStringExtra("accessType");
            this.accessType = accessType;

        }
        public String getAccessType() {
            return accessType;
        }

        public String getFamilyId() {
            return familyId;
        }

        public String getGwId() {
            return gwId;
        }

        public void setAccessType(String accessType) {
            this.accessType = accessType;
        }

        public void setFamilyId(String familyId) {
            this.familyId = familyId;
        }

        public void setGwId(String gwId) {
            this.gwId = gwId;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key also goes through doBack, so the hardware key and the title button return
        // the same result; super still handles the key afterwards.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                doBack();
                break;
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    private void showLoadingView() {
        mLoadingView.displayLoadView();
    }

    private void hideLoadingView() {
        mLoadingView.hideLoadView();
    }

    /**
     * Visibility changes are posted with runOnUiThread so the network callback can call these from
     * any thread.
     */
    @Override
    public void showNoDataView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNoDataView.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void hideNoDataView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNoDataView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showNoNetView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNoNetView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideNoNetView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNoNetView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The Handler is created as the activity is constructed on the main thread, so onChange runs
     * there and may update the adapter.
     */
    private ContentObserver mNavigationStatusObserver = new ContentObserver(new Handler()){
        @Override
        public void onChange(boolean selfChange) {
            int navigationBarIsMin = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                navigationBarIsMin = Settings.Global.getInt(getContentResolver(),
                        "navigationbar_is_min", 0);//虚拟按键的隐藏的监听
            }

            // Notifications that do not change the hidden state are ignored, so height shifts by
            // the bar height only once per transition.
            if ((navigationBarIsMin == 1) == navigationBarHidden) {
                return;
            }
            navigationBarHidden = navigationBarIsMin == 1;
            if(navigationBarIsMin == 1){
                //导航键隐藏了

                LogX.d("00000000000000","导航键隐藏了");
                // Hiding the bar frees virtualBarHeight pixels; showing it takes them back. Either
                // way the footer is recomputed and the list redrawn.
                height += virtualBarHeight;
                displayHeight();
                adapter.notifyDataSetChanged();
            } else{
                //导航键显示了

                LogX.d("00000000000000","导航键显示了");
                height -= virtualBarHeight;
                displayHeight();
                adapter.notifyDataSetChanged();
            }
        }
    };
}
