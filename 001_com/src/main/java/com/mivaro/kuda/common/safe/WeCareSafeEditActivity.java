/*
 * Screen for creating a new safe point or editing an existing one on a map. It is in edit mode
 * when the launching intent carries a CustomConfig, and then index names its slot in the
 * CustomConfigUtils list. The user picks an address from WeCareSearchActivity and a radius and
 * warning option from popup lists, and all of these are written into mCustomConfig. On confirm,
 * the whole list with this point merged in is sent to the server. The local list is changed, and
 * the config returned with WECARE_SAFE_RESULT_CODE, only after the reply is read as a success.
 * Network replies come back on mHandler as messages routed by their what value.
 */
package com.mivaro.kuda.common.safe;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.google.gson.Gson;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.kuda.common.CustomConfigUtils;
import com.mivaro.kuda.common.WeCareUtils;
import com.mivaro.kuda.common.bean.PositionrealtimeReqData;
import com.mivaro.kuda.common.bean.ReqCommon;
import com.mivaro.kuda.common.bean.ReqCommonData;
import com.mivaro.kuda.common.bean.ResDeviceCommonResult;
import com.mivaro.kuda.common.bean.ResPositionRealTime;
import com.mivaro.kuda.common.bean.SafePointReq;
import com.mivaro.kuda.common.controller.CommonHandler;
import com.mivaro.kuda.common.popwindow.PopListManager;
import com.mivaro.kuda.common.popwindow.PopupWindowManager;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 新增或编辑安全点
 */
public class WeCareSafeEditActivity extends SmartHomeBaseActivity implements Handler.Callback, View.OnClickListener {
    // 地图
    MapView mMapView;
    /**
     * The one circle currently drawn; every path removes it before addCircle replaces it.
     */
    private Overlay mOverlay;
    BaiduMap mBaiduMap;
    // 详细地页
    TextView mAddressTv;
    TextView mRaduisTv;
    TextView mWarnTv;
    ImageView mSearchImg;
    // 放大 缩小 定位
    ImageButton mZoomIn, mZoomOut, mMapLocation;
    // 确认按钮
    Button mOkBtn;
    /**
     * Loaded in initData; a config's radiusValue and wornValue are indexes into these arrays.
     */
    String[] mRadius, mWarns;

    /**
     * The same key carries the config being edited in, the SuggestionInfo returned by the search
     * screen, and the saved config sent back to the caller.
     */
    public static final String CUSTOM_CONFIG = "customconfig";
    public static final String CUSTOM_CONFIG_EDIT = "customconfig_edit";
    public static final String CUSTOM_CONFIG_INDEX = "customconfig_index";
    /** 设置安全点的request code **/
    public static final int REQUEST_CODE = 38;
    /**
     * Result code that onActivityResult waits for from the search screen.
     */
    public static final int RESULT_CODE = 39;
    /**
     * Result code this screen sets when a save succeeds.
     */
    public static final int WECARE_SAFE_RESULT_CODE = 22;
    /**
     * Never null once initData has run, because initData creates an empty config when none was
     * passed in.
     */
    CustomConfig mCustomConfig = null;
    Handler mHandler;
    /**
     * Message what values that CommonHandler posts back to handleMessage.
     */
    private static final int POSITION_REAL_TIME_SUCCESS = 13;
    private static final int SET_SAFE_SUCCESS = 0x11;
    Dialog mDialog;
    /**
     * Slot in the CustomConfigUtils list being edited; it defaults to 0 and matters only when
     * mIsEdit is true.
     */
    int index;
    /** true 编辑 false 新加 **/
    boolean mIsEdit;

    /**
     * initView must run before initListener and initData, because both use the views it finds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wecare_safe_edit);
        initInent();
        initView();
        initListener();
        initData();
        // Created last; requests start only from clicks, which come after onCreate returns, so
        // CommonHandler never gets a null handler.
        mHandler = new Handler(this);
    }

    /**
     * Edit mode is chosen only by the presence of a parcelable CustomConfig extra.
     */
    private void initInent() {
        Intent intent = getIntent();
        if (intent != null) {
            mCustomConfig = (CustomConfig) intent.getParcelableExtra(CUSTOM_CONFIG);
            index = intent.getIntExtra(CUSTOM_CONFIG_INDEX, 0);
            if (mCustomConfig != null) {
                mIsEdit = true;
            }
        }
    }

    /**
     * Besides titles, this draws the stored point and circle when editing, and shows the saved
     * radius and warning labels.
     */
    private void initData() {
        displayBackBtn(this);
        setSubPageTitle(R.string.wecare_safe_local_point);
        Resources resource = this.getResources();
        mRadius = resource.getStringArray(R.array.wecare_safe_distance);
        mWarns = resource.getStringArray(R.array.wecare_safe_tips);
        if (mCustomConfig != null) {
            mAddressTv.setText(mCustomConfig.getDistrict() + mCustomConfig.getKey());
            LatLng point = new LatLng(mCustomConfig.getLatitude(), mCustomConfig.getLongitude());
            WeCareUtils.locationMap(mBaiduMap, point);
            // 添加圆圈
            if (mCustomConfig.getLongitude() != 0.0) {

                if (mOverlay != null) {
                    mOverlay.remove();
                }
                addCircle(mCustomConfig.getLatitude(), mCustomConfig.getLongitude());
            }
        } else {
            mCustomConfig = new CustomConfig();
        }
        // radiusValue and wornValue must lie within the array bounds, or these lookups throw
        // ArrayIndexOutOfBoundsException.
        mRaduisTv.setText(mRadius[mCustomConfig.getRadiusValue()]);
        mWarnTv.setText(mWarns[mCustomConfig.getWornValue()]);
    }

    private void initListener() {
        mAddressTv.setOnClickListener(this);
        mRaduisTv.setOnClickListener(this);
        mWarnTv.setOnClickListener(this);
        mZoomOut.setOnClickListener(this);
        mZoomIn.setOnClickListener(this);
        mMapLocation.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);
        mSearchImg.setOnClickListener(this);
    }

    private void initView() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mAddressTv = (TextView) findViewById(R.id.wecare_address_driction);
        mRaduisTv = (TextView) findViewById(R.id.wecare_radius_driction);
        mWarnTv = (TextView) findViewById(R.id.wecare_warn_driction);
        mZoomIn = (ImageButton) findViewById(R.id.map_zoomin);
        mZoomOut = (ImageButton) findViewById(R.id.map_zoomout);
        mMapLocation = (ImageButton) findViewById(R.id.map_location);
        mOkBtn = (Button) findViewById(R.id.btn_filter);
        mOkBtn.setVisibility(View.VISIBLE);
        mSearchImg = (ImageView) findViewById(R.id.wecare_address_search);
        WeCareUtils.hiddenLogo(mMapView);
    }

    /**
     * Reuses the existing dialog when it is hidden; otherwise it builds a new non-cancelable
     * loading dialog.
     */
    private void showDialog() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        } else {
            mDialog = DialogUtils.getLoadingDialog(this, false);
            mDialog.show();
        }
    }

    // 发送安全点信息s
    private void setSafePoint() {
        // The request carries the full list of safe points, not just this one, so the server
        // receives every point at once.
        showDialog();
        SafePointReq safePointReq = new SafePointReq();
        safePointReq.setDeviceId(ActionConstants.MAC_ID);
        safePointReq.setModelId(ActionConstants.MODEL_ID);
        safePointReq.setCode("safeArea");
        List<CustomConfig> customConfigs = new ArrayList<CustomConfig>();
        customConfigs.addAll(CustomConfigUtils.getInstance().getCustomConfigList());
        // In edit mode, inserting at index and then removing index+1 replaces that slot. For
        // example, [A,B,C] with index 1 becomes [A,X,B,C] and then [A,X,C]. If index is out of
        // range, the point is appended as new instead.
        if (mIsEdit && customConfigs.size() > index) {
            customConfigs.add(index, mCustomConfig);
            customConfigs.remove(index + 1);
        } else {
            // A newly added point always starts switched on.
            mCustomConfig.setIsOpenSwitch("1");
            customConfigs.add(mCustomConfig);
        }
        Gson gson = new Gson();
        safePointReq.setCustomConfig(gson.toJson(customConfigs));
        safePointReq.setName("安全点");
        // The null response class leaves the reply as raw text, which handleMessage casts to
        // String and parses with Gson.
        CommonHandler commonHandler = new CommonHandler(this, mHandler, SET_SAFE_SUCCESS, null);
        String url = SmartHomeConfig.getInstance().mOpenSdkDeviceCustomConfigUrl;
        commonHandler.sendRequest(gson.toJson(safePointReq), url);
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        // After onDestroy the MapView is dropped; no map call may follow.
        mMapView.onDestroy();
        mMapView = null;
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.map_location:
                // 实时定位
                setPositionRealTime();
                break;
            case R.id.map_zoomout:
                WeCareUtils.performZoomOut(mBaiduMap);
                break;
            case R.id.map_zoomin:
                WeCareUtils.performZoomIn(mBaiduMap);
                break;
            case R.id.wecare_address_driction:
            case R.id.wecare_address_search:
                // 设置安全点地址
                Intent intent = new Intent();
                intent.setClass(this, WeCareSearchActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.wecare_radius_driction:
                // 安全半径
                showRadiusPop();
                break;
            case R.id.wecare_warn_driction:
                // 越界报警
                showWarningPop();
                break;
            // Saving is refused until a location has been picked, which is detected by a longitude
            // of 0.0.
            case R.id.btn_filter:
                // 提交
                if (mCustomConfig.getLongitude() == 0.0) {
                    displayToast("请设置位置");
                } else {
                    setSafePoint();
                }
                break;
        }
    }

    /**
     * 显示安全半径
     */
    private void showRadiusPop() {
        // The popup lists every radius label with the current one preselected; choosing one stores
        // its index and redraws the circle at the new size.
        List<PopupWindowManager.PopListInfo> list = new ArrayList<PopupWindowManager.PopListInfo>();
        int length = mRadius.length;
        for (int i = 0; i < length; i++) {
            PopupWindowManager.PopListInfo info = new PopupWindowManager.PopListInfo();
            info.name = mRadius[i];
            list.add(info);
        }
        PopListManager manager = new PopListManager(this, list, mCustomConfig.getRadiusValue(), new PopupWindowManager.OnItemClicker() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The circle is redrawn only if a location exists, so choosing a radius first just
                // takes effect when a place is later picked.
                mCustomConfig.setRadiusValue(position);
                mRaduisTv.setText(mRadius[position]);
                // 添加圆圈
                if (mCustomConfig.getLongitude() != 0.0) {
                    if (mOverlay != null) {
                        mOverlay.remove();
                    }
                    addCircle(mCustomConfig.getLatitude(), mCustomConfig.getLongitude());
                }
            }
        });
        manager.setTitle(getResources().getString(R.string.wecare_safe_set_radius));
        manager.showPop(mAddressTv);
    }

    /**
     * 显示提醒方式
     */
    private void showWarningPop() {
        // Choosing an item here only stores the index and label; the map is not changed.
        List<PopupWindowManager.PopListInfo> list = new ArrayList<PopupWindowManager.PopListInfo>();
        int length = mWarns.length;
        for (int i = 0; i < length; i++) {
            PopupWindowManager.PopListInfo info = new PopupWindowManager.PopListInfo();
            info.name = mWarns[i];
            list.add(info);
        }
        PopListManager manager = new PopListManager(this, list, mCustomConfig.getWornValue(), new PopupWindowManager.OnItemClicker() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                mCustomConfig.setWornValue(position);
                mWarnTv.setText(mWarns[position]);
            }
        });
        manager.setTitle(getResources().getString(R.string.wecare_safe_warn_ways));
        manager.showPop(mAddressTv);
    }

    // 设备实时定位
    private void setPositionRealTime() {
        // The real-time position only moves the location marker and camera; it does not change
        // mCustomConfig or the saved point.
        showDialog();
        // 设置参数
        CommonHandler handler = new CommonHandler(this, mHandler, POSITION_REAL_TIME_SUCCESS, ResPositionRealTime.class);
        // 设置内部参数
        ReqCommonData cmd = new ReqCommonData();
        cmd.setApi("/open/v1/position/realtime");
        PositionrealtimeReqData data = new PositionrealtimeReqData();
        // The device id is wrapped in "#" characters inside the inner payload only; the outer
        // ReqCommon uses the plain id.
        data.setDevice_id("#" + ActionConstants.MAC_ID + "#");
        data.setPhone_platform("1");
        Gson gson = new Gson();
        // The inner data is serialized into cmd, then cmd itself is serialized into ReqCommon,
        // giving JSON nested inside a JSON string.
        cmd.setData(gson.toJson(data));
        // 设置外部参数
        String cmdStr = gson.toJson(cmd);
        ReqCommon reqCommon = new ReqCommon();
        reqCommon.setDeviceId(ActionConstants.MAC_ID);
        reqCommon.setModelId(ActionConstants.MODEL_ID);
        reqCommon.setCmd(cmdStr);
        handler.sendRequest(reqCommon);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any child screen that returns RESULT_CODE is handled here
        // regardless of request code.
        switch (resultCode) {
            case RESULT_CODE:
                if (data != null && data.getExtras() != null) {

                    // A result without a point keeps the previous selection and shows a failure
                    // toast.
                    SuggestionResult.SuggestionInfo info = (SuggestionResult.SuggestionInfo) data.getExtras().get(CUSTOM_CONFIG);
                    if (info != null && info.pt != null) {
                        if (mOverlay != null) {
                            mOverlay.remove();
                        }
                        // addCircle reads only radiusValue from mCustomConfig, so drawing before
                        // storing the coordinates gives the same result.
                        addCircle(info.pt.latitude, info.pt.longitude);
                        mCustomConfig.setDistrict(info.district);
                        mCustomConfig.setCity(info.city);
                        mCustomConfig.setKey(info.key);
                        mCustomConfig.setLongitude(info.pt.longitude);
                        mCustomConfig.setLatitude(info.pt.latitude);
                        mCustomConfig.setPolid(info.uid);
                        // A null district shows the key alone; otherwise the two are joined with
                        // no separator.
                        if (info.district != null) {
                            mAddressTv.setText(info.district + info.key);
                        } else {
                            if (info.district != null) {
                                mAddressTv.setText(info.district + info.key);
                            } else {
                                mAddressTv.setText(info.key);
                            }
                        }
                        WeCareUtils.locationMap(mBaiduMap, info.pt);
                    } else {
                        displayToast("获取位置失败！");
                    }

                }
                break;

            default:
                break;
        }

    }

    /**
     * Radius grows by 500 metres per step: radiusValue 0 gives 500 m and 3 gives 2000 m. The new
     * overlay is kept in mOverlay for later removal, and the map is re-centred on the point.
     */
    private void addCircle(double latitude, double longitude) {
        LatLng point = new LatLng(latitude, longitude);

        // 半径按档位每档500米
        CircleOptions cOptions = new CircleOptions().fillColor(0x7F00B4FA).center(point).radius((mCustomConfig.getRadiusValue() + 1) * 500);
        mOverlay = mBaiduMap.addOverlay(cOptions);
        WeCareUtils.locationMap(mBaiduMap, point);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler's own handleMessage run after this callback.
        switch (msg.what) {

            case POSITION_REAL_TIME_SUCCESS:
                // Replies that arrive while the activity is finishing are treated as failures, so
                // the map is not updated.
                if (msg.obj != null && !isFinishing()) {
                    ResPositionRealTime positionRealTime = (ResPositionRealTime) msg.obj;
                    if (positionRealTime != null && positionRealTime.getResult() != null && "2000".equals(positionRealTime.getResult().getCode())) {
                        if (!TextUtils.isEmpty(positionRealTime.getLongitude()) && !TextUtils.isEmpty(positionRealTime.getLatitude())) {
                            // 显示地图定位
                            setLocationData(Double.valueOf(positionRealTime.getLatitude()), Double.valueOf(positionRealTime.getLongitude()));
                        } else {
                            displayToast("服务端数据异常");
                        }
                    } else {
                        displayToast("实时定位失败");
                    }
                } else {
                    displayToast("实时定位失败");
                }
                // The dialog is closed on every outcome of this case.
                dismissLoadingDialog();
                break;
            case SET_SAFE_SUCCESS:
                if (msg.obj != null) {
                    String result = (String) msg.obj;
                    Gson gson = new Gson();
                    ResDeviceCommonResult commonResult = gson.fromJson(result, ResDeviceCommonResult.class);
                    // Local storage is changed only after the server reply's code equals "0", so a
                    // failed request leaves the cached list as it was.
                    if (commonResult != null && "0".equals(commonResult.getCode())) {
                        Intent data = new Intent();
                        if (mIsEdit) {
                            // Edit mode overwrites slot index; otherwise the point is appended,
                            // matching the list that was sent.
                            CustomConfigUtils.getInstance().updateCustomConfig(index, mCustomConfig);
                        } else {
                            CustomConfigUtils.getInstance().addCustomConfig(mCustomConfig);
                        }
                        data.putExtra(CUSTOM_CONFIG, mCustomConfig);
                        setResult(WECARE_SAFE_RESULT_CODE, data);
                        finish();
                    } else {
                        displayToast("失败");
                    }
                } else {
                    displayToast("失败");
                }
                dismissLoadingDialog();
                break;
            // 请求失败
            case 44:
                dismissLoadingDialog();
                displayToast("加载失败！");
                break;
        }
        return false;
    }

    // 地图定位
    private void setLocationData(double latitude, double longitude) {
        // Sets the location marker and animates the camera to zoom 15 on the reported position.
        LogX.d("wecaremap", "handler--data-setLocationData-lat:" + latitude + ":lon:" + longitude);
        // 显示当前位置
        MyLocationData locData = new MyLocationData.Builder().latitude(latitude).longitude(longitude).build();
        mBaiduMap.setMyLocationData(locData);
        // 控制缩放级
        LatLng latLng = new LatLng(latitude, longitude);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(15.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    private void dismissLoadingDialog() {
        // The dialog is dismissed but kept, so showDialog can show it again.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
