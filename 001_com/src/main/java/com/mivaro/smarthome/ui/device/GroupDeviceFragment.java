/*
 * Shows the smart-home devices of one selected group as a list and opens the right control screen
 * when a device is tapped. refresh() hands in the full device list and the group list.
 * setGroupSelected() filters the devices into mDeviceList, and every adapter position indexes that
 * filtered list. A tap goes through deviceListOnItemClickListener into progressClick(), which
 * picks a route from the 16-character device category: a native activity, an H5 web panel, a
 * downloaded plugin panel (mPluginHandler, then sendIntent), or a chain of network Handlers for
 * camera devices. A long press stores the item in mLongClickItem and opens a menu whose rename and
 * delete results come back through mHandler.
 */
package com.mivaro.smarthome.ui.device;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.bluetooth.contecihealth.activity.ContecMainActivity;
import com.mivaro.bluetooth.contecoximeter.activity.OximeterMainActivity;
import com.mivaro.bluetooth.hethweighingscale.activity.HethMainActivity;
import com.mivaro.bluetooth.icomeonfatscale.activity.IcomeonMainActivity;
import com.mivaro.bluetooth.scianihealth.activity.ScianMainActivity;
import com.mivaro.bluetooth.senssunfatscale2.activity.DrarebexMainActivity;
import com.mivaro.kuda.thermometer.activity.WeCareTemperatureMainActivity;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.router.blink.activity.BLinkMainActivity;
import com.mivaro.simplepay.activity.InfoConfigActivity;
import com.mivaro.simplepay.model.BrandIdResponse;
import com.mivaro.simplepay.model.H5Url;
import com.mivaro.simplepay.model.H5UrlResponse;
import com.mivaro.simplepay.net.BrandIdQueryHandler;
import com.mivaro.simplepay.net.H5UrlQueryHandler;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.ServiceDataBean;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.snnetconfiglibrary.task.bi.BIBind2UnBindHandler;
import com.mivaro.smarthome.controler.unbind.UnbindDeviceHandler;
import com.mivaro.smarthome.controler.unbind.UnbindReqBean;
import com.mivaro.smarthome.download.ControlDownManager;
import com.mivaro.smarthome.dynamicload.ProxyPanelActivity;
import com.mivaro.smarthome.exception.DBException;
import com.mivaro.smarthome.http.behaviorreport.BehaviorReportUtil;
import com.mivaro.smarthome.http.task.ModifyDeviceNameTask;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.sqlite.dao.UserDeviceGruop;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.smarthome.ui.deviceinfo.DeviceInfoActivity;
import com.mivaro.smarthome.ui.fragment.ShareControlActivity;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.ui.thirdpartycamera.Constants;
import com.mivaro.smarthome.ui.thirdpartycamera.WebDataManager;
import com.mivaro.smarthome.ui.thirdpartycamera.dialog.ApkDownload;
import com.mivaro.smarthome.ui.thirdpartycamera.ezviz.YSCameraManager;
import com.mivaro.smarthome.ui.thirdpartycamera.lechange.LeChangeCameraManager;
import com.mivaro.smarthome.ui.webview.BindMobileWebActivity;
import com.mivaro.smarthome.ui.webview.BleOpenBaseActivity;
import com.mivaro.smarthome.ui.webview.WebViewControlActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CheckUtil;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.PanelManager;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.DelImgView;
import com.mivaro.smarthome.view.HomeListView;
import com.mivaro.smarthome.view.dialog.DeviceOfflineDialog;
import com.mivaro.sweepingrobot.huabao.activity.HuaBaoSweepMainActivity;
import com.mivaro.ucontv.UconControlPanelActivity;
import com.mivaro.vehicle.activity.VehicleInfoConfigActivity;

import java.io.File;
import java.io.FileInputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;

/**
 * Implements View.OnClickListener so that one onClick() can serve every item in the long-press
 * popup menu. Each menu view registers this fragment as its listener in showPopMenu().
 */
public class GroupDeviceFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = GroupDeviceFragment.class.getSimpleName();
    private View mView;
    private SmartHomeTabActivity mActivity;
    /**
     * Set to the current time in milliseconds by deleteDeviceRequest(). The unbind result handler
     * (1547/1548) later sends it as the operation start time in the BI bind/unbind report.
     */
    private String mOperBeginTime = "";
    private DeviceAdapter mAdapter;
    private HomeListView mDeviceGridView;
    /**
     * The full device list passed to refresh(). The 1547 unbind path removes an item only from
     * mDeviceList, so this list still holds the removed item until the next refresh().
     */
    private List<SmartDeviceInfo> mAllDeviceList = new ArrayList<SmartDeviceInfo>();
    /**
     * The devices of the currently selected group, rebuilt by setGroupSelected(). Every list
     * position used in this class (clicks, long clicks, mCheckedDevicePosition, getSmartInfo) is
     * an index into this list.
     */
    private List<SmartDeviceInfo> mDeviceList = new ArrayList<SmartDeviceInfo>();
    private LinearLayout mDeviceRootView;
    private LinearLayout groupSelectView;
    private TextView groupView;
    /**
     * Index of the selected group in mHasDeviceGroupList. refresh() keeps it, and
     * setGroupSelected() resets it to 0 when it no longer fits the list.
     */
    private int mPosition;
    private List<UserDeviceGruop> mHasDeviceGroupList;
    private ServiceAdapter mServiceAdapter;
    private HomeListView mServiceView;
    private LinearLayout mServiceRootView;

    /**
     * Position of the device last tapped or long-pressed; -1 means none. Async callbacks
     * (mPluginHandler 1009, the brand-id and H5-url handlers) read the device through this index
     * when they arrive. A refresh() in between resets it to -1, so getSmartInfo() then returns
     * null.
     */
    private int mCheckedDevicePosition = -1;
    /**
     * The device object taken at long-press time. The menu actions, the rename dialog and the
     * unbind result handlers all read this reference, not a position, so they still refer to the
     * same device after the list changes.
     */
    private SmartDeviceInfo mLongClickItem;

    private PopupWindow mPopWindow;

    private EditText mRenameEditText;

    //向上滑动返回顶部
    private ScrollView mScrollView;
    /**
     * Built in initView() and exposed through getmScrollPosCallbackRecommendDevice(), so the host
     * activity can ask whether the scroll view is at its top.
     */
    private SmartHomeTabActivity.ScrollPosCallback mScrollPosCallbackRecommendDevice = null;

    /**
     * Camera-flow state: progressClick() fills these fields from the tapped item before it starts
     * the async phone-number, token and controller requests. goYsRealPlayActivity() and
     * goLechangeRealPlayActivity() read them later. A second camera tap before the chain ends
     * overwrites them.
     */
    private String mDeviceCategoryName;
    private String mName;
    private String mDeviceMac;
    private String mModelId;
    private String mModelType;
    private String mToken;
    private String mLechangeUserPwd;
    private String mPhoneNo;
    private String mNickName;
    private String mIconUrl;
    private String network_error = "";//网络不给力
    /**
     * Set to true in this class whenever a web-view control panel is started. Nothing in this
     * class clears it; it is public so that other code can read or reset it.
     */
    public boolean isEnterControl = false;
    /**
     * Brand id from the last successful brand-id query. The H5 purchase-url handler formats it
     * into the url and uses "" if it is empty.
     */
    private String mBrandId;

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            mActivity.hideProgressDialog();
            switch (msg.what) {
                case 1540: {
                    //更新昵称成功
                    mActivity.hideProgressDialog();
                    Toast.makeText(mActivity,
                            mActivity.getResources().getString(R.string.device_rename_success),
                            Toast.LENGTH_SHORT).show();
                }
                break;
                case 1541: {
                    //更新昵称失败
                    mActivity.hideProgressDialog();
                    // Shows the server message carried in msg.obj when it is non-empty; otherwise
                    // it falls back to the generic rename-failure string.
                    Toast.makeText(mActivity,
                            TextUtils.isEmpty((String) msg.obj) ? mActivity.getResources()
                                    .getString(R.string.device_rename_fail) : (String) msg.obj,
                            Toast.LENGTH_SHORT).show();
                }
                break;

                case 1547: {
                    //设备解绑成功
                    LogX.d(TAG, "mHandler:mCheckedDevicePosition=" + mCheckedDevicePosition);
                    // Works on mLongClickItem, not on mCheckedDevicePosition, so the item that was
                    // long-pressed is removed even if positions have moved since.
                    SmartDeviceInfo deviceItem = mLongClickItem;
                    if (deviceItem != null) {
                        String deviceMac = deviceItem.getDeviceMac();
                        //更新界面：刷新数据
                        if (mDeviceList != null) {
                            // Removes the item from the filtered group list only and redraws.
                            // mAllDeviceList is untouched, so the device comes back if refresh()
                            // is later called with a list that still holds it.
                            mDeviceList.remove(mLongClickItem);
                            mAdapter.notifyDataSetChanged();
                        }
                        //清除统计状态
                        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
                        // The statistics user key prefers userId and falls back to custNum when
                        // userId is empty. It stays "" when no user is logged in.
                        String user_id = "";
                        if (userBean != null) {
                            user_id = userBean.userId;
                            if (TextUtils.isEmpty(user_id)) {
                                user_id = userBean.custNum;
                            }
                        }
                        String deviceCategory = "";
                        // The category is read from the local database by device id; it stays ""
                        // when the record is gone.
                        SmartDeviceInfo dbItem = DbSingleton.getSingleton()
                                .getSmartDeviceInfoByDeviceId(deviceMac);
                        if (dbItem != null) {
                            deviceCategory = dbItem.getDeviceCategory();
                        }

                        StaticUtils.unbindSetStatic(mActivity, deviceCategory, user_id, deviceMac);


                        BIBind2UnBindHandler management = new BIBind2UnBindHandler();
                        String custNum = "";
                        if (userBean != null)
                            custNum = userBean.custNum;
                        String productId = deviceItem.getDeviceCategory();
                        // Characters 5 to 8 of the 16-character category select the devices that
                        // get a BI report. For "0001004000010000", substring(4, 8) is "0040", so
                        // the unbind is reported with result "0". The failure case below reports
                        // "-1" with the error text.
                        if ("0040".equals(productId.substring(4, 8))) {
                            management.postBIBind2UnBind(custNum, deviceMac, "0",
                                    mOperBeginTime, System.currentTimeMillis() + "", "0", "");
                        }

                    }
                    mActivity.hideProgressDialog();
                }
                break;

                case 1548: {
                    //设备解绑失败
                    mActivity.hideProgressDialog();
                    // On failure, the toast prefers the text in msg.obj. The same text, or "" when
                    // there is none, becomes the error code in the BI report.
                    SmartDeviceInfo item = mLongClickItem;
                    if (item != null) {
                        String mac = item.getDeviceMac();
                        Toast.makeText(
                                mActivity,
                                TextUtils.isEmpty((String) msg.obj) ? mActivity.getResources()
                                        .getString(R.string.device_delete_fail) : (String) msg.obj,
                                Toast.LENGTH_SHORT).show();

                        BIBind2UnBindHandler management = new BIBind2UnBindHandler();
                        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
                        String custNum = "";
                        if (userBean != null)
                            custNum = userBean.custNum;
                        String errorCode = "";
                        if (msg.obj != null)
                            errorCode = (String) msg.obj;
                        String productId = item.getDeviceCategory();
                        if ("0040".equals(productId.substring(4, 8))) {
                            management.postBIBind2UnBind(custNum, mac, "0", mOperBeginTime,
                                    System.currentTimeMillis() + "", "-1", errorCode);
                        }

                    } else {
                        Toast.makeText(mActivity,
                                mActivity.getResources().getString(R.string.device_delete_fail),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private final Handler mPluginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1003:
                    if (msg.arg1 == 10030) {
                        mActivity.hideProgressDialog();
                        mActivity.displayToast(
                                mActivity.getResources().getString(R.string.no_remote_data_txt));
                    } else if (msg.arg1 == 10031) {
                        mActivity.hideProgressDialog();
                        mActivity.displayToast(
                                mActivity.getResources().getString(R.string.no_remote_tips_txt));
                    } else if (msg.arg1 == 10032) {
                        mActivity.hideProgressDialog();
                        mActivity.displayToast(
                                mActivity.getResources().getString(R.string.no_remote_jsonerror_txt));
                    } else if (msg.arg1 == 10033) {
                        mActivity.hideProgressDialog();
                        mActivity.displayToast(
                                mActivity.getResources().getString(R.string.no_remote_data_txt));
                    } else if (msg.arg1 == 10034) {
                        // The bundle carried by the 10034 message supplies the download
                        // parameters. The progress dialog stays up because the download continues.
                        Bundle bundle = msg.getData();
                        ControlDownManager.getInstance().initParams(bundle)
                                .downloadZip(mActivity, mPluginHandler, 1008);
                    } else {
                        mActivity.hideProgressDialog();
                        mActivity.displayToast("未知错误");
                    }
                    break;
                case 1008:
                    if (msg.arg1 == 10081) {
                        File zip = (File) msg.getData().get("zip");
                        String zipPath = zip.getAbsolutePath();
                        // The unzip target is the zip's parent directory: "/data/x/remote/abc.zip"
                        // gives "/data/x/remote". If the path has no "/", lastIndexOf returns -1
                        // and substring throws.
                        String saveFilePath = zipPath.substring(0, zipPath.lastIndexOf("/"));
                        LogX.d("xyg", "zip===" + zipPath + ", path===" + saveFilePath);
                        ControlDownManager.getInstance().unzipTask(mPluginHandler,
                                1009, zip, saveFilePath);
                    } else {
                        mActivity.displayToast("遥控器加载失败，请重试");
                    }
                    // The dialog is hidden as soon as the unzip starts; the 1009 result hides it
                    // again.
                    mActivity.hideProgressDialog();
                    break;
                case 1009:
                    if (msg.arg1 == 10091) {
                        Bundle data = msg.getData();
                        String typeID = data.getString("deviceTypeId");
                        String versionId = data.getString("versionId");
                        // The unzip result bundle carries the type id and the version as a string.
                        // The version is parsed to int to build the same panel path that
                        // progressClick() checks.
                        String remotePath = CheckUtil.getRemotePath(mActivity, typeID,
                                Integer.parseInt(versionId));
                        LogX.d("xyg", "bundle===" + data);
                        // Records the unzipped version for this type id, so later lookups can find
                        // it.
                        ApplicationUtils.getInstance().putRemoteMap(typeID,
                                String.valueOf(versionId));
                        // Opens the panel for mCheckedDevicePosition. If the list was refreshed
                        // during the download, the index is -1 and sendIntent() returns without
                        // doing anything.
                        switchToControl(mCheckedDevicePosition, remotePath);
                    } else {
                        mActivity.displayToast("遥控器加载失败，请重试");
                    }
                    mActivity.hideProgressDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private final Handler mQueryPregnantInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private final Handler mQueryUserInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 200) {
                return;
            }

            if (msg.obj == null || -1 == msg.arg1) {
                mActivity.hideProgressDialog();
                LogX.i(TAG, "获取phoneNo失败");
                mActivity.displayToast("服务器开小差了，请稍后再试。");
                return;
            }

            try {
                @SuppressWarnings("unchecked")
                Map<?, ?> map = (Map<?, ?>) msg.obj;
                DefaultJSONParser.JSONDataHolder dataObject = (DefaultJSONParser.JSONDataHolder) map
                        .get("data");

                Map<String, DefaultJSONParser.JSONDataHolder> jsonDataMap = dataObject
                        .getJsonObjectMap();
                DefaultJSONParser.JSONDataHolder phoneNoObject = jsonDataMap.get("phoneNo");
                String phoneNo = phoneNoObject.getString();
                LogX.i(TAG, "phoneNo=" + phoneNo);
                if (!TextUtils.isEmpty(phoneNo)) {
                    mPhoneNo = phoneNo;

                    // One specific model first goes through bind4UpgradeLeChangeNewSdk(), whose
                    // handler replaces mModelId and then asks for the token. Every other model
                    // asks for the access token right away.
                    if ("0035003400010000".equals(mModelId)) {
                        bind4UpgradeLeChangeNewSdk();
                    } else if ("0035003400030000".equals(mModelId)) {
                        getAccessToken();
                    } else {
                        getAccessToken();
                    }
                } else {
                    // With no phone number bound, the user is sent to the bind-mobile web page and
                    // the camera chain stops here.
                    goToBindMobileWebActivity();
                    mActivity.hideProgressDialog();
                }
            } catch (Exception e) {
                mActivity.displayToast("服务器开小差了，请稍后再试。");
                mActivity.hideProgressDialog();
                e.printStackTrace();
                LogX.d(TAG, "----获取phoneNo失败=" + e.toString());
            }
        }
    };

    /**
     * 升级的时候绑定设备
     */
    private final Handler mBind4UpgradeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 200) {
                if (msg.obj == null) {
                    mActivity.hideProgressDialog();
                    LogX.i(TAG, "111111-----获取BindForUpgrade失败");
                    mActivity.displayToast("服务器开小差了，请稍后再试。");
                    return;
                } else if (-1 == msg.arg1) {
                    mActivity.hideProgressDialog();
                    LogX.i(TAG, "222222-----获取BindForUpgrade失败");
                    Map<String, DefaultJSONParser.JSONDataHolder> map = (Map<String, DefaultJSONParser.JSONDataHolder>) msg.obj;
                    String desc = "";
                    if (map.containsKey("desc")) {
                        DefaultJSONParser.JSONDataHolder data = map.get("desc");
                        desc = data.getString();
                    }
                    LogX.i(TAG, "222222------desc=" + desc);
                    mActivity.displayToast(desc);
                } else {
                    try {
                        Map<String, DefaultJSONParser.JSONDataHolder> resultMap = (Map<String, DefaultJSONParser.JSONDataHolder>) msg.obj;
                        String model = "";
                        if (resultMap.containsKey("model")) {
                            DefaultJSONParser.JSONDataHolder data = resultMap.get("model");
                            model = data.getString();
                        }
                        LogX.i(TAG, "model=" + model);
                        if (!TextUtils.isEmpty(model)) {
                            mModelId = model;
                            getAccessToken();
                        } else {
                            mActivity.hideProgressDialog();
                            mActivity.displayToast("服务器开小差了，请稍后再试。");
                        }
                    } catch (Exception e) {
                        mActivity.displayToast("服务器开小差了，请稍后再试。");
                        mActivity.hideProgressDialog();
                        e.printStackTrace();
                        LogX.d(TAG, "----获取Bind4Upgrade失败=" + e.toString());
                    }
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private final Handler mGetAccessTokenHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 200) {
                if (msg.obj == null || -1 == msg.arg1) {
                    mActivity.hideProgressDialog();
                    LogX.i(TAG, "获取GetAccessToken失败");
                    mActivity.displayToast("服务器开小差了，请稍后再试。");
                    return;
                }

                try {
                    @SuppressWarnings("unchecked")
                    Map<String, DefaultJSONParser.JSONDataHolder> resultMap = (Map<String, DefaultJSONParser.JSONDataHolder>) msg.obj;
                    String token = "";
                    if (resultMap.containsKey("token")) {
                        DefaultJSONParser.JSONDataHolder data = resultMap.get("token");
                        token = data.getString();
                    }
                    LogX.i(TAG, "token isEmpty=" + TextUtils.isEmpty(token));
                    if (!TextUtils.isEmpty(token)) {
                        mToken = token;
                        getController(mModelId);
                    } else {
                        mActivity.hideProgressDialog();
                    }
                } catch (Exception e) {
                    mActivity.displayToast("服务器开小差了，请稍后再试。");
                    mActivity.hideProgressDialog();
                    e.printStackTrace();
                    LogX.d(TAG, "----获取GetAccessToken失败=" + e.toString());
                }
            }
        }

    };

    @SuppressLint("HandlerLeak")
    private final Handler mGetLechangeUserPWDHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 200) {
                if (msg.obj == null || -1 == msg.arg1) {
                    mActivity.hideProgressDialog();
                    LogX.i(TAG, "获取GetAccessToken失败");
                    mActivity.displayToast("服务器开小差了，请稍后再试。");
                    return;
                }

                try {
                    @SuppressWarnings("unchecked")
                    Map<String, DefaultJSONParser.JSONDataHolder> resultMap = (Map<String, DefaultJSONParser.JSONDataHolder>) msg.obj;
                    String token = "";
                    if (resultMap.containsKey("token")) {
                        DefaultJSONParser.JSONDataHolder data = resultMap.get("token");
                        token = data.getString();
                    }
                    LogX.i(TAG, "mLechangeUserPwd isEmpty=" + TextUtils.isEmpty(token));
                    if (!TextUtils.isEmpty(token)) {
                        mLechangeUserPwd = token;
                        WebDataManager.getInstance().getApkController(
                                mGetLechangeApkControllerHandler, 200, mModelId);
                    } else {
                        mActivity.hideProgressDialog();
                    }
                } catch (Exception e) {
                    mActivity.displayToast("服务器开小差了，请稍后再试。");
                    mActivity.hideProgressDialog();
                    LogX.d(TAG, "----获取GetAccessToken失败=" + e.toString());
                }
            }
        }

    };

    @SuppressLint("HandlerLeak")
    private final Handler mGetApkControllerHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 200) {
                if (msg.obj == null || -1 == msg.arg1) {
                    mActivity.hideProgressDialog();
                    LogX.i(TAG, "获取GetApkController失败");
                    mActivity.displayToast("服务器开小差了，请稍后再试。");
                    return;
                }

                try {
                    Map<String, ?> resultMap = (Map<String, ?>) msg.obj;
                    DefaultJSONParser.JSONDataHolder data0 = (DefaultJSONParser.JSONDataHolder) resultMap
                            .get("data");
                    Map<String, DefaultJSONParser.JSONDataHolder> map = data0.getJsonObjectMap();
                    DefaultJSONParser.JSONDataHolder data = map.get("downloadUrl");
                    String downloadUrlSave = data.getString();
                    LogX.i(TAG, "----downloadUrl=" + downloadUrlSave);
                    downloadUrlSave = HttpUtil.convertHttp(downloadUrlSave);
                    LogX.i(TAG, "----222222----downloadUrl=" + downloadUrlSave);

                    DefaultJSONParser.JSONDataHolder data00 = (DefaultJSONParser.JSONDataHolder) resultMap
                            .get("data");
                    Map<String, DefaultJSONParser.JSONDataHolder> map00 = data00.getJsonObjectMap();
                    DefaultJSONParser.JSONDataHolder data01 = map00.get("versionNum");
                    String versionNum = data01.getString();
                    LogX.i(TAG, "----versionNum=" + versionNum);

                    if (!TextUtils.isEmpty(downloadUrlSave)) {
                        mActivity.hideProgressDialog();
                        checkYsPlugin(downloadUrlSave, versionNum);
                    } else {
                        mActivity.hideProgressDialog();
                    }
                } catch (Exception e) {
                    mActivity.displayToast("服务器开小差了，请稍后再试。");
                    mActivity.hideProgressDialog();
                    LogX.d(TAG, "----获取摄像头apk下载地址失败=" + e.toString());
                }
            }
        }

    };

    @SuppressLint("HandlerLeak")
    private final Handler mGetLechangeApkControllerHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 200) {
                if (msg.obj == null || -1 == msg.arg1) {
                    mActivity.hideProgressDialog();
                    mHandler.sendEmptyMessage(1543);
                    LogX.i("GetApkController", "获取GetApkController失败");
                    mActivity.displayToast("服务器开小差了，请稍后再试。");
                    return;
                }


                try {
                    @SuppressWarnings("unchecked")
                    Map<String, ?> resultMap = (Map<String, ?>) msg.obj;
                    DefaultJSONParser.JSONDataHolder data0 = (DefaultJSONParser.JSONDataHolder) resultMap
                            .get("data");
                    Map<String, DefaultJSONParser.JSONDataHolder> map = data0.getJsonObjectMap();
                    DefaultJSONParser.JSONDataHolder data = map.get("downloadUrl");
                    String downloadUrlSave = data.getString();
                    LogX.i(TAG, "----downloadUrl=" + downloadUrlSave);
                    downloadUrlSave = HttpUtil.convertHttp(downloadUrlSave);
                    LogX.i(TAG, "----222222----downloadUrl=" + downloadUrlSave);

                    DefaultJSONParser.JSONDataHolder data00 = (DefaultJSONParser.JSONDataHolder) resultMap
                            .get("data");
                    Map<String, DefaultJSONParser.JSONDataHolder> map00 = data00.getJsonObjectMap();
                    DefaultJSONParser.JSONDataHolder data01 = map00.get("versionNum");
                    String versionNum = data01.getString();
                    LogX.i(TAG, "----versionNum=" + versionNum);

                    if (!TextUtils.isEmpty(downloadUrlSave)) {
                        mActivity.hideProgressDialog();
                        checkLechangePlugin(downloadUrlSave, versionNum);

                    } else {
                        mActivity.hideProgressDialog();
                    }
                } catch (Exception e) {
                    mActivity.displayToast("服务器开小差了，请稍后再试。");
                    mActivity.hideProgressDialog();
                    mHandler.sendEmptyMessage(1543);
                    LogX.d(TAG, "----获取GetApkController失败=" + e.toString());
                }
            }
        }

    };

    @SuppressLint("HandlerLeak")
    private final Handler mH5UrlQueryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    H5UrlResponse h5UrlResponse = (H5UrlResponse) msg.obj;
                    if (h5UrlResponse == null) {
                        return;
                    }
                    String code = h5UrlResponse.getRet();
                    if (!"0".equals(code)) {
                        String errorMsg = h5UrlResponse.getMsg();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        return;
                    }
                    List<H5Url> data = h5UrlResponse.getData();
                    String purchaseUrl = null;
                    if (data != null && data.size() > 0) {
                        // Only the first entry of the data list is used.
                        H5Url h5Url = data.get(0);
                        if (h5Url != null) {
                            purchaseUrl = h5Url.getPurchaseUrl();
                        }
                    }

                    String productId = null;//产品Id
                    if (!TextUtils.isEmpty(purchaseUrl)) {
                        String mac = "";
                        SmartDeviceInfo info = getSmartInfo(mCheckedDevicePosition);
                        if (info != null) {
                            mac = info.getDeviceMac();
                            productId = info.getDeviceCategory();
                        }
                        String custNum = "";
                        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
                        if (userBean != null)
                            custNum = userBean.custNum;
                        if (TextUtils.isEmpty(mBrandId)) {
                            mBrandId = "";
                        }
                        // The url is a MessageFormat template: {0} is the device mac, {1} the
                        // customer number, {2} the brand id and {3} the literal "home". For
                        // example "...?m={0}&c={1}&b={2}&s={3}" with mac "AA11", custNum "42" and
                        // an empty brand id gives "...?m=AA11&c=42&b=&s=home". MessageFormat
                        // treats single quotes as escapes.
                        purchaseUrl = MessageFormat.format(purchaseUrl, mac, custNum, mBrandId, "home");
                    }

                    String sub = "";
                    // productId is set only when a url was found and the device still exists, so
                    // an empty url leaves sub as "" and no activity is started. With a
                    // 16-character category, characters 5 to 8 choose the target: "0059" opens one
                    // info screen and "0040" opens the other.
                    if (!TextUtils.isEmpty(productId) && productId.length() == 16) {
                        sub = productId.substring(4, 8);
                    }
                    if ("0059".equals(sub)) {
                        Intent intent = new Intent(mActivity, VehicleInfoConfigActivity.class);
                        intent.putExtra("url", purchaseUrl);
                        mActivity.startActivity(intent);
                    } else if ("0040".equals(sub)) {
                        Intent intent = new Intent(mActivity, InfoConfigActivity.class);
                        intent.putExtra("url", purchaseUrl);
                        mActivity.startActivity(intent);
                    }
                    break;
                case 1:
                    Intent intent = new Intent(mActivity, LoginManageActivity.class);
                    mActivity.startActivity(intent);
                    break;
            }
        }
    };
    @SuppressLint("HandlerLeak")
    private final Handler mBrandIdQueryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    BrandIdResponse brandIdResponse = (BrandIdResponse) msg.obj;
                    if (brandIdResponse == null) {
                        return;
                    }
                    String code = brandIdResponse.getCode();
                    if ("0".equals(code)) {
                        mBrandId = brandIdResponse.getData();

                        // Looks up the device through mCheckedDevicePosition when the reply
                        // arrives. If it is gone, the H5 query is sent with an empty product id.
                        SmartDeviceInfo info = getSmartInfo(mCheckedDevicePosition);
                        String productId = "";//产品Id
                        if (info != null) {
                            productId = info.getDeviceCategory();
                        }
                        H5UrlQueryHandler h5UrlQueryHandler = new H5UrlQueryHandler(mH5UrlQueryHandler);
                        h5UrlQueryHandler.queryH5Url(productId, "2");
                    } else {
                        String errorMsg = brandIdResponse.getMsg();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        return;
                    }
                    break;
                case 1:
                    Intent intent = new Intent(mActivity, LoginManageActivity.class);
                    mActivity.startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Private setter; only initView() calls it.
     */
    private void setScrollPosCallbackRecommendDevice(SmartHomeTabActivity.ScrollPosCallback scrollPosCallbackRecommendDevice) {
        this.mScrollPosCallbackRecommendDevice = scrollPosCallbackRecommendDevice;
    }

    public SmartHomeTabActivity.ScrollPosCallback getmScrollPosCallbackRecommendDevice() {
        return mScrollPosCallbackRecommendDevice;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogX.d(TAG, "onCreate");
        // The host activity must be a SmartHomeTabActivity, or the cast throws. Every handler and
        // dialog here uses mActivity as its context.
        this.mActivity = (SmartHomeTabActivity) getActivity();

        // The network-error text is cached from resources once per onCreate.
        network_error = getResources().getString(R.string.network_error);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogX.d(TAG, "onCreateView");
        // initView() needs mView, so it must run after the inflate.
        mView = inflater.inflate(R.layout.view_home_has_device, container, false);
        initView();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogX.d(TAG, "onViewCreated");
        // Applies the data that refresh() may have stored before the views existed.
        // setGroupSelected() skips the views that are still null, so refresh() is safe to call at
        // any lifecycle stage.
        refresh(mAllDeviceList, mHasDeviceGroupList);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogX.d(TAG, "onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogX.d(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogX.d(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogX.d(TAG, "onDestroy");
        // The pending handler messages are dropped in onDestroy, not in onDestroyView. Messages
        // that arrive while only the view is destroyed are still handled.
        removeHandler();
    }

    /**
     * Clears the queued messages and callbacks of the Handlers declared in this class, so no
     * queued network or plugin result runs against a destroyed fragment. Results posted after this
     * call are still delivered.
     */
    private void removeHandler() {
        mHandler.removeCallbacksAndMessages(null);
        mBrandIdQueryHandler.removeCallbacksAndMessages(null);
        mBind4UpgradeHandler.removeCallbacksAndMessages(null);
        mGetAccessTokenHandler.removeCallbacksAndMessages(null);
        mGetApkControllerHandler.removeCallbacksAndMessages(null);
        mGetLechangeApkControllerHandler.removeCallbacksAndMessages(null);
        mH5UrlQueryHandler.removeCallbacksAndMessages(null);
        mPluginHandler.removeCallbacksAndMessages(null);
        mQueryPregnantInfoHandler.removeCallbacksAndMessages(null);
        mQueryUserInfoHandler.removeCallbacksAndMessages(null);
    }

    //刷新
    public void refresh(List<SmartDeviceInfo> deviceList, List<UserDeviceGruop> list) {
        mCheckedDevicePosition = -1;
        this.mAllDeviceList = deviceList;
        this.mHasDeviceGroupList = list;
        setGroupSelected(mPosition);
    }

    /**
     * An empty or null group list hides the device root. INVISIBLE keeps its layout space, where
     * GONE would not. Otherwise the group at position is shown, with a fallback to 0 when position
     * is out of range. For example, if group 2 was selected and the list shrinks to two groups,
     * group 0 is shown.
     */
    private void setGroupSelected(int position) {
        if (mHasDeviceGroupList == null || mHasDeviceGroupList.size() == 0) {
            if (mDeviceRootView != null) {
                mDeviceRootView.setVisibility(View.INVISIBLE);
            }
            return;
        }
        if (mDeviceRootView != null) {
            mDeviceRootView.setVisibility(View.VISIBLE);
        }
        mPosition = position;
        if (mPosition >= mHasDeviceGroupList.size()) {
            mPosition = 0;
        }
        UserDeviceGruop group = mHasDeviceGroupList.get(mPosition);
        mDeviceList = getGroupDeviceList(mAllDeviceList, group.getGroupId());
        // The group selector is hidden only when there is exactly one group and its flag is 1.
        // With several groups it is always visible.
        if (mHasDeviceGroupList.size() == 1) {
            if (group != null) {
                if (group.getGroupFlag() == 1) {
                    if (groupSelectView != null) {
                        groupSelectView.setVisibility(View.GONE);
                    }
                } else {
                    if (groupSelectView != null) {
                        groupSelectView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (mHasDeviceGroupList.size() > 1) {
            if (groupSelectView != null) {
                groupSelectView.setVisibility(View.VISIBLE);
            }
        }
        if (groupView != null) {
            String groupName = "";
            if (group != null) {
                groupName = group.getGroupName();
            }
            groupView.setText(groupName);
        }

        // Before onCreateView, mAdapter is null and only mDeviceList is updated. onViewCreated()
        // calls this method again once the adapter exists.
        if (mAdapter != null) {
            mAdapter.setData(mDeviceList);
            mDeviceGridView.notifyDataChange();
        }
    }


    /**
     * Returns a new list with the devices whose group id equals groupId, in input order. A null or
     * empty input gives an empty list. The source list is left unchanged.
     */
    private ArrayList<SmartDeviceInfo> getGroupDeviceList(List<SmartDeviceInfo> deviceList, int groupId) {
        ArrayList<SmartDeviceInfo> list = new ArrayList<>();
        if (deviceList == null || deviceList.isEmpty()) {
            return list;
        }
        for (SmartDeviceInfo item : deviceList) {
            if (groupId == item.getGroupId()) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Opens a full-screen popup that lists the groups and marks the current mPosition. A tap on
     * the dimmed area or on cancel dismisses it. Picking a row updates the adapter mark, applies
     * the group with setGroupSelected(), and closes the popup.
     */
    private void showGroup() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.view_home_group, null);
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View root = (View) view.findViewById(R.id.root);
        TextView cancle = (TextView) view.findViewById(R.id.cancel);
        ListView lv = (ListView) view.findViewById(R.id.groups);
        final HomeGroupAdapter adapter = new HomeGroupAdapter(mActivity);
        adapter.setData(mHasDeviceGroupList);
        adapter.setPosition(mPosition);
        lv.setAdapter(adapter);
        // The root is painted with semi-transparent black (ARGB 0x55 alpha) to dim the screen
        // behind the list.
        root.setBackgroundColor(Color.parseColor("#55000000"));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setPosition(position);
                adapter.notifyDataSetChanged();
                setGroupSelected(position);
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(mDeviceGridView, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
    }

    /**
     * Binds the views of the inflated layout and wires the group selector, the device list and its
     * long press, the service list and the scroll callback. It needs mView to be set.
     */
    private void initView() {
        mDeviceRootView = (LinearLayout) mView.findViewById(R.id.has_device_root);
        groupSelectView = (LinearLayout) mView.findViewById(R.id.group_select);
        groupSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGroup();
            }
        });
        groupView = (TextView) mView.findViewById(R.id.group);
        mDeviceGridView = (HomeListView) mView.findViewById(R.id.devices);
        mAdapter = new DeviceAdapter(mActivity);
        mDeviceGridView.setAdapter(mAdapter);
        mDeviceGridView.setOnItemClickListener(new deviceListOnItemClickListener());
        mDeviceGridView.setOnItemLongClickListener(new HomeListView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                LogX.d(TAG, "OnItemLongClickListener:position=" + position);
                // The long press is handled only for a position inside mDeviceList. It records
                // both the index and the object before showing the menu; returning true consumes
                // the gesture either way.
                if (mDeviceList != null && position >= 0 && position < mDeviceList.size()) {
                    mCheckedDevicePosition = position;
                    mLongClickItem = getSmartInfo(position);
                    showPopMenu();
                }
                return true;
            }
        });

        mServiceRootView = (LinearLayout) mView.findViewById(R.id.service_root);
        mServiceView = (HomeListView) mView.findViewById(R.id.services);
        mServiceAdapter = new ServiceAdapter(mActivity, 1);
        mServiceView.setAdapter(mServiceAdapter);

        mScrollView = (ScrollView) mView.findViewById(R.id.group_device_scroll_layout);
        setScrollPosCallbackRecommendDevice(new SmartHomeTabActivity.ScrollPosCallback() {
            @Override
            public int getScrollFlag() {
                // Reports 0 when the scroll view is at the top and 1 otherwise.
                if (mScrollView.getScrollY() == 0) {
                    return 0;
                }

                return 1;
            }
        });
    }

    //更新服务入口
    public void refreshService() {
        List<ServiceDataBean> serviceData = DbSingleton.getSingleton().queryServiceNum(0);
        if (mServiceAdapter != null) {
            mServiceAdapter.setData(serviceData);
            mServiceView.notifyDataChange();
        }
        if (serviceData == null || serviceData.size() == 0) {
            if (mServiceRootView != null) {
                mServiceRootView.setVisibility(View.INVISIBLE);
            }

        } else {
            if (mServiceRootView != null) {
                mServiceRootView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns null instead of throwing for a negative or out-of-range position, or when the list
     * is null. Callers use this to drop stale positions.
     */
    private SmartDeviceInfo getSmartInfo(int position) {
        if (mDeviceList == null || mDeviceList.size() <= position || position < 0) {
            return null;
        }
        SmartDeviceInfo info = mDeviceList.get(position);
        return info;
    }

    /**
     * Routes a tap by the 16-character device category. Shorter or longer ids are ignored. The
     * checks run in order: characters 5 to 8 ("0040", "0059") come first, then 4-character
     * prefixes, then 8-character prefixes, then exact ids, then the generic panel fallback. So
     * "0021004000010000" takes the "0040" branch, not the "0021" branch.
     */
    private void progressClick(int position) {
        SmartDeviceInfo item = getSmartInfo(position);
        if (item == null) {
            return;
        }
        String productId = item.getDeviceCategory();
        if (TextUtils.isEmpty(productId) || productId.length() != 16) {
            return;
        }

        // Statistics are recorded for every valid category, before any routing happens.
        statistics(productId);

        String user_id = "";
        String custNumm = "";
        if (ApplicationUtils.getInstance().getUserBean() != null) {
            user_id = ApplicationUtils.getInstance().getUserBean().userId;//获取到用户信息
            custNumm = ApplicationUtils.getInstance().getUserBean().custNum;
        }

        String mcid = item.getDeviceMac();

        if ("0040".equals(productId.substring(4, 8))) {
            BrandIdQueryHandler brandIdQueryHandler = new BrandIdQueryHandler(mBrandIdQueryHandler);
            brandIdQueryHandler.queryBrandId(custNumm, mcid);
            removeRedDot(user_id, mcid);
        } else if ("0059".equals(productId.substring(4, 8))) {
            H5UrlQueryHandler h5UrlQueryHandler = new H5UrlQueryHandler(mH5UrlQueryHandler);
            h5UrlQueryHandler.queryH5Url(productId, "2");
            removeRedDot(user_id, mcid);
        } else if (productId.substring(0, 4).equals("0021")) {
            // The cookies are written to a file before the camera request chain starts. The "0035"
            // branch writes them to a separate directory and file name.
            WebDataManager.getInstance().saveCookieToFile();
            mModelId = item.getDeviceCategory();
            mDeviceMac = item.getDeviceMac();
            mModelType = item.getModelType();
            mNickName = TextUtils.isEmpty(item.getNickName()) ? item.getName() : item
                    .getNickName();
            mName = item.getName();
            mIconUrl = item.getRemotePic();
            mDeviceCategoryName = item.getModelName();
            // The progress dialog stays up across the async chain and is hidden by whichever
            // handler ends the chain.
            mActivity.displayProgressDialog("正在处理...");
            //获取phoneNo
            WebDataManager.getInstance().queryUserInfo(mQueryUserInfoHandler,
                    200);

            removeRedDot(user_id, mcid);
        } else if (productId.substring(0, 4).equals("0035")) {
            WebDataManager.getInstance().saveCookieToFile(Constants.LECHANGE_COOKIEDIR, "lechange_cookie_name.txt");
            mModelId = item.getDeviceCategory();
            mDeviceMac = item.getDeviceMac();
            LogX.d(TAG, "------mModelId = " + mModelId);
            LogX.d(TAG, "------mDeviceMac = " + mDeviceMac);
            mModelType = item.getModelType();
            mNickName = TextUtils.isEmpty(item.getNickName()) ? item.getName() : item
                    .getNickName();
            mName = item.getName();
            mIconUrl = item.getRemotePic();
            mDeviceCategoryName = item.getModelName();
            mActivity.displayProgressDialog("正在处理...");
            //获取phoneNo
            WebDataManager.getInstance().queryUserInfo(mQueryUserInfoHandler,
                    200);

            removeRedDot(user_id, mcid);
        } else if ("00410023".equals(productId.substring(0, 8))) {
            //判断是否支持BLE
            if (mActivity.getPackageManager().hasSystemFeature(
                    "android.hardware.bluetooth_le")) {
                Intent intent = new Intent(mActivity, ContecMainActivity.class);
                //需要传递昵称
                intent.putExtra("mc_name", item.getNickName());
                intent.putExtra("device_category", item.getDeviceCategory());
                intent.putExtra("mac_id", item.getDeviceMac());
                mActivity.startActivity(intent);

                removeRedDot(user_id, mcid);
            } else {
                Toast.makeText(mActivity, R.string.bluetooth_ble_check,
                        Toast.LENGTH_SHORT).show();
            }
        } else if ("00520023".equals(productId.substring(0, 8))) {
            Intent intent = new Intent(mActivity, ScianMainActivity.class);
            intent.putExtra("mc_name", item.getNickName());
            intent.putExtra("device_category", item.getDeviceCategory());
            intent.putExtra("mac_id", item.getDeviceMac());
            mActivity.startActivity(intent);

            removeRedDot(user_id, mcid);
        } else if ("0026003600010000".equals(productId)) {
            if (mActivity.getPackageManager().hasSystemFeature(
                    "android.hardware.bluetooth_le")) {
                Intent intent = new Intent(mActivity, DrarebexMainActivity.class);
                intent.putExtra("mc_name", item.getNickName());
                intent.putExtra("device_category", item.getDeviceCategory());
                intent.putExtra("mac_id", item.getDeviceMac());
                mActivity.startActivity(intent);

                removeRedDot(user_id, mcid);
            } else {
                Toast.makeText(mActivity, R.string.bluetooth_ble_check,
                        Toast.LENGTH_SHORT).show();
            }
        } else if ("0038004300010000".equals(productId)) {
            if (mActivity.getPackageManager().hasSystemFeature(
                    "android.hardware.bluetooth_le")) {
                Intent intent = new Intent(mActivity, WeCareTemperatureMainActivity.class);
                intent.putExtra("mc_name", item.getNickName());
                intent.putExtra("device_category", item.getDeviceCategory());
                intent.putExtra("mac_id", item.getDeviceMac());
                mActivity.startActivity(intent);

                removeRedDot(user_id, mcid);
            } else {
                Toast.makeText(mActivity, R.string.bluetooth_ble_check,
                        Toast.LENGTH_SHORT).show();
            }
        } else if ("0041004400010000".equals(productId)) {
            if (mActivity.getPackageManager().hasSystemFeature(
                    "android.hardware.bluetooth_le")) {
                Intent intent = new Intent(mActivity, OximeterMainActivity.class);
                intent.putExtra("mc_name", item.getNickName());
                intent.putExtra("device_category", item.getDeviceCategory());
                intent.putExtra("mac_id", item.getDeviceMac());
                mActivity.startActivity(intent);

                removeRedDot(user_id, mcid);
            } else {
                Toast.makeText(mActivity, R.string.bluetooth_ble_check, Toast.LENGTH_SHORT).show();
            }
        } else if ("0042004600010000".equals(productId)) {
            Intent intent = new Intent(mActivity, BLinkMainActivity.class);
            intent.putExtra("mc_name", item.getNickName());
            intent.putExtra("device_category", item.getDeviceCategory());
            intent.putExtra("mac_id", item.getDeviceMac());
            intent.putExtra("device_id", item.getDeviceId());
            mActivity.startActivity(intent);

            removeRedDot(user_id, mcid);
        } else if ("0044003600010000".equals(productId)) {
            Intent intent = new Intent(mActivity, IcomeonMainActivity.class);
            intent.putExtra("mc_name", item.getNickName());
            intent.putExtra("device_category", item.getDeviceCategory());
            intent.putExtra("mac_id", item.getDeviceMac());
            intent.putExtra("device_id", item.getDeviceId());
            mActivity.startActivity(intent);

            removeRedDot(user_id, mcid);
        } else if ("0044003600020000".equals(productId)) {
            // This category opens its web panel only when the url type is "2"; any other url type
            // does nothing.
            if (!TextUtils.isEmpty(item.getUrlType()) && item.getUrlType().equals("2")) {
                String bleScalePanelUrl = item.getRemoteUri();
                LogX.d(TAG, "------bleScalePanelUrl = " + bleScalePanelUrl);
                Intent intent = new Intent(mActivity, BleOpenBaseActivity.class);
                intent.putExtra("mc_name", item.getNickName());
                intent.putExtra("mac_id", item.getDeviceMac());
                intent.putExtra("device_category", item.getDeviceCategory());
                // The device id passed here is the static openedRemote_device_id left by the last
                // sendIntent() call, not this item's id.
                intent.putExtra("device_id", ApplicationUtils.openedRemote_device_id);
                intent.putExtra("vibrate", ApplicationUtils.getInstance().readEnableVibrateSPString("vibrate", false));
                intent.putExtra("h5.path", bleScalePanelUrl);
                intent.putExtra("url_type", "2");
                intent.putExtra("panelFlag", item.getPanelFlag());
                intent.putExtra("familyId", item.getFamilyId());
                intent.putExtra("statusFlag", item.getStatusFlag());
                mActivity.startActivity(intent);

                removeRedDot(user_id, mcid);

            }
        } else if ("0057003600010000".equals(productId)) {
            Intent intent = new Intent(mActivity, HethMainActivity.class);
            intent.putExtra("mc_name", item.getNickName());
            intent.putExtra("device_category", item.getDeviceCategory());
            intent.putExtra("mac_id", item.getDeviceMac());
            intent.putExtra("device_id", item.getDeviceId());
            mActivity.startActivity(intent);
            removeRedDot(user_id, mcid);

        } else if ("0068005800010000".equals(productId)) {
            Intent intent = new Intent(mActivity, UconControlPanelActivity.class);
            intent.putExtra("mc_name", item.getNickName());
            intent.putExtra("device_category", item.getDeviceCategory());
            intent.putExtra("mac_id", item.getDeviceMac());
            intent.putExtra("device_id", item.getDeviceId());
            mActivity.startActivity(intent);
            removeRedDot(user_id, mcid);
        } else if ("0001005300020000".equals(productId)) {
            String stateSet = "";
            try {
                stateSet = DbSingleton.getSingleton().getRemoteStateSetByDeviceId(item.getDeviceId());
            } catch (DBException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(mActivity, HuaBaoSweepMainActivity.class);
            intent.putExtra("msg", stateSet);
            intent.putExtra("mc_name", item.getNickName());
            intent.putExtra("device_category", item.getDeviceCategory());
            intent.putExtra("mac_id", item.getDeviceMac());
            intent.putExtra("device_id", item.getDeviceId());

            mActivity.startActivity(intent);

            removeRedDot(user_id, mcid);
        } else {
            String templateId = item.getTemplateId();//动态通用面板templateId
            // Without a template id, url type "2" means an H5 web panel, loaded straight from the
            // item's remote uri; no download is needed.
            if (TextUtils.isEmpty(templateId) && !TextUtils.isEmpty(item.getUrlType()) && item.getUrlType().equals("2")) {//html5面板
                isEnterControl = true;
                Intent intent = new Intent(mActivity, WebViewControlActivity.class);
                intent.putExtra("mc_name", item.getNickName());
                intent.putExtra("mac_id", item.getDeviceMac());
                intent.putExtra("device_category", item.getDeviceCategory());
                intent.putExtra("device_id", ApplicationUtils.openedRemote_device_id);
                intent.putExtra("vibrate", ApplicationUtils.getInstance().readEnableVibrateSPString("vibrate", false));
                intent.putExtra("h5.path", item.getRemoteUri());
                intent.putExtra("url_type", "2");
                intent.putExtra("panelFlag", item.getPanelFlag());

                mActivity.startActivityForResult(intent, 0);

                removeRedDot(user_id, mcid);
                return;
            }

            String productIdNew = item.getDeviceCategory();
            int remoteVersion = item.getRemoteVersion();
            String remoteUrlNew = item.getRemoteUri();

            // A device with a template id uses the generic panel id. Its version and url are read
            // from the PanelManager preferences; a version that cannot be parsed keeps the item's
            // version.
            if (!TextUtils.isEmpty(templateId)) {
                productIdNew = "0000999900000000";
                String version = PanelManager.getString(mActivity,
                        "0000999900000000:version_num");
                if (!TextUtils.isEmpty(version)) {
                    try {
                        remoteVersion = Integer.valueOf(version);
                    } catch (Exception e) {
                        LogX.e(TAG, "e=" + e);
                    }
                }
                remoteUrlNew = PanelManager.getString(mActivity, "0000999900000000:url");
            }

            // A non-empty version from CheckUtil for this product takes precedence over
            // remoteVersion when the local panel path is built.
            String remoteVersionNew = CheckUtil.getRemoteVersion(productIdNew);//获取versionid
            String remotePath = null;
            if (TextUtils.isEmpty(remoteVersionNew)) {
                remotePath = CheckUtil.getRemotePath(mActivity, productIdNew, remoteVersion);
            } else {
                remotePath = CheckUtil.getRemotePath(mActivity, productIdNew, Integer.parseInt(remoteVersionNew));
            }
            LogX.i(TAG, "remotePath=====" + remotePath);
            // If the panel files already exist at that path, the panel opens at once. Otherwise
            // the zip is downloaded and the mPluginHandler 1008 and 1009 steps open it later. An
            // empty download url only shows a toast.
            boolean flag = CheckUtil.checkRemote(remotePath);
            if (flag) {
                switchToControl(position, remotePath);
            } else {
                mActivity.displayProgressDialog("加载中...");
                if (!TextUtils.isEmpty(remoteUrlNew)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("typeId", productIdNew);
                    bundle.putString("url", remoteUrlNew);
                    bundle.putInt("versionId", remoteVersion);
                    // 直接下载
                    ControlDownManager.getInstance().initParams(bundle).downloadZip(
                            mActivity, mPluginHandler, 1008);
                } else {
                    mActivity.displayToast(mActivity.getResources().getString(
                            R.string.no_remote_tips_txt));
                }
            }
        }
    }

    /**
     * 设备离线弹出离线对话框
     */

    private DeviceOfflineDialog deviceOfflineDialog;

    /**
     * Reuses a single offline dialog. If it is already showing, it is dismissed and shown again,
     * so repeated taps never stack dialogs. Nothing is shown once the activity is finishing.
     */
    private void showDeviceOffline() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (deviceOfflineDialog == null) {
            deviceOfflineDialog = new DeviceOfflineDialog(mActivity, R.style.versionDialog);
            deviceOfflineDialog.show();

        } else {
            if (deviceOfflineDialog.isShowing()) {
                deviceOfflineDialog.dismiss();
                deviceOfflineDialog.show();
            } else {
                deviceOfflineDialog.show();
            }
        }
    }

    private void switchToControl(int position, String path) {
        sendIntent(position, path);
    }

    /**
     * Opens the control panel stored at path for the device at position. openedRemote_device_id is
     * set before the empty checks, so it holds the new device even when the method returns early.
     * path/config.dat decides the panel type: "isH5" true opens a web view, a template id goes to
     * PanelManager, and otherwise ProxyPanelActivity loads a plugin class.
     */
    private void sendIntent(int position, String path) {
        SmartDeviceInfo item = getSmartInfo(position);
        if (item == null) {
            return;
        }
        ApplicationUtils.openedRemote_device_id = item.getDeviceId();
        if (TextUtils.isEmpty(path)
                || TextUtils.isEmpty(ApplicationUtils.openedRemote_device_id))
            return;
        String user_id = "";
        if (ApplicationUtils.getInstance().getUserBean() != null) {
            user_id = ApplicationUtils.getInstance().getUserBean().userId;//获取到用户信息
        }

        String mcid = item.getDeviceMac();
        String remoteStateSetByDeviceId = null;
        try {
            remoteStateSetByDeviceId = DbSingleton.getSingleton().getRemoteStateSetByDeviceId(
                    ApplicationUtils.openedRemote_device_id);
        } catch (DBException e1) {
            e1.printStackTrace();
        }
        Intent intent = null;
        // 判断是否是H5的面板
        String fileName = path + File.separator + "config.dat";
        File htmlFile = new File(fileName);
        if (htmlFile.exists()) {
            Properties config = loadConfig(fileName);
            // Keys read from config.dat: isH5, isNativePlus, Path and StartActivity. Missing keys
            // come back null, and Boolean.parseBoolean(null) gives false.
            String identifier = (String) config.get("isH5");
            boolean isPlus = Boolean.parseBoolean((String) config.get("isNativePlus"));
            if (identifier != null && "true".equals(identifier)) {
                isEnterControl = true;
                String indexPath = (String) config.get("Path");
                intent = new Intent(mActivity, WebViewControlActivity.class);
                intent.putExtra("mc_name", item.getNickName());
                intent.putExtra("mac_id", item.getDeviceMac());
                intent.putExtra("device_category", item.getDeviceCategory());
                intent.putExtra("device_id", ApplicationUtils.openedRemote_device_id);
                intent.putExtra("msg", remoteStateSetByDeviceId);
                intent.putExtra("vibrate", ApplicationUtils.getInstance().readEnableVibrateSPString("vibrate", false));
                // The index path mixes the platform separator with literal backslashes. For path
                // "/p" and Path "web" the extra is "/p/package\web\index.html".
                intent.putExtra("h5.path", path + File.separator + "package\\" + indexPath + "\\index.html");
                intent.putExtra("panelFlag", item.getPanelFlag());

                mActivity.startActivityForResult(intent, 0);

                removeRedDot(user_id, mcid);
                return;
            }

            String mainApk = (String) config.get("StartActivity");

            String pulginPath = path + File.separator + "plugin.jar";
            String remotePanelId = item.getTemplateId();
            // Template panels are opened by PanelManager with the config's start class and
            // plugin.jar. The nickname falls back to the name when it is empty.
            if (!TextUtils.isEmpty(remotePanelId)) {
                PanelManager panelManager = new PanelManager(mActivity);
                String nickName = item.getNickName();
                if (TextUtils.isEmpty(nickName)) {
                    nickName = item.getName();
                }
                panelManager.setData(item.getDeviceCategory(), mcid, nickName, remoteStateSetByDeviceId, 0, mainApk, pulginPath);
                panelManager.doPanel(item.getDeviceCategory(), remotePanelId);

                removeRedDot(user_id, mcid);
                return;
            }

            if (!isPlus) {
                intent = new Intent(mActivity, ProxyPanelActivity.class);
            } else {
                intent = new Intent(mActivity, ProxyPanelActivity.class);
            }

            String nickName = item.getNickName();
            // Here only a null nickname falls back to the name; an empty nickname is passed on as
            // is.
            if (nickName == null) {
                nickName = item.getName();
            }

            intent.putExtra("mc_name", nickName);
            intent.putExtra("mac_id", item.getDeviceMac());
            intent.putExtra("device_category", item.getDeviceCategory());
            intent.putExtra("device_id", ApplicationUtils.openedRemote_device_id);
            intent.putExtra("msg", remoteStateSetByDeviceId);
            intent.putExtra("vibrate", ApplicationUtils.getInstance().readEnableVibrateSPString("vibrate",
                    false));
            // With no StartActivity, a default class name is passed, with a ".plus" suffix when
            // isNativePlus is true. Otherwise the trimmed StartActivity value is used as the
            // class.
            if (TextUtils.isEmpty(mainApk)) {
                if (!isPlus) {
                    String className = "com.mivaro.smartclient.SimulationClient.RemoteControllerActivity";
                    intent.putExtra("extra.class", className);
                } else {
                    String className = "com.mivaro.smartclient.SimulationClient.RemoteControllerActivity.plus";
                    intent.putExtra("extra.class", className);
                }

            } else {
                mainApk = mainApk.trim();
                if (!isPlus) {
                    String className = mainApk;
                    intent.putExtra("extra.class", className);
                } else {
                    String className = mainApk;
                    intent.putExtra("extra.class", className);
                }
            }
        } else {
            // Without config.dat, the default panel class is used.
            intent = new Intent(mActivity, ProxyPanelActivity.class);
            String nickName = item.getNickName();
            if (nickName == null) {
                nickName = mDeviceList.get(position).getName();
            }
            intent.putExtra("mc_name", nickName);
            intent.putExtra("mac_id", item.getDeviceMac());
            intent.putExtra("device_category", item.getDeviceCategory());
            intent.putExtra("device_id", ApplicationUtils.openedRemote_device_id);
            intent.putExtra("msg", remoteStateSetByDeviceId);
            //加上是否震动
            intent.putExtra("vibrate", ApplicationUtils.getInstance().readEnableVibrateSPString("vibrate", false));
            String className = "com.mivaro.smartclient.SimulationClient.RemoteControllerActivity";
            intent.putExtra("extra.class", className);
        }
        // Since config.dat exists in the branch above, this check selects plugin.jar even if no
        // jar file is present. plugin.apk is used only when config.dat is missing. With neither
        // file, a load-failure toast is shown.
        File fileJar = new File(path + File.separator + "config.dat");
        if (fileJar.exists()) {
            intent.putExtra("extra.dex.path", path + File.separator + "plugin.jar");
            mActivity.startActivityForResult(intent, 0);

            removeRedDot(user_id, mcid);
        } else {
            File fileApk = new File(path + File.separator + "plugin.apk");
            if (fileApk.exists()) {
                intent.putExtra("extra.dex.path", path + File.separator + "plugin.apk");
                mActivity.startActivityForResult(intent, 0);

                removeRedDot(user_id, mcid);
            } else {
                Toast.makeText(mActivity, "加载遥控器失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads a properties file. Any failure is logged and yields the Properties filled so far,
     * possibly empty, so callers get null values instead of an exception.
     */
    private static Properties loadConfig(String file) {
        Properties prop = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            prop.load(in);
        } catch (Exception e) {
            LogX.e(TAG, "loadConfig:e=");
        }
        return prop;
    }

    /**
     * 长按设备弹出菜单
     */
    private void showPopMenu() {
        View contentView = LayoutInflater.from(mActivity).inflate(
                R.layout.device_longclick_pop_layout, null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View topView = contentView.findViewById(R.id.pop_top_view);
        TextView cancleButton = (TextView) contentView.findViewById(R.id.cancle_pop_menu);
        TextView deviceNameTV = (TextView) contentView.findViewById(R.id.device_name_tv);
        LinearLayout modifyLayout = (LinearLayout) contentView
                .findViewById(R.id.modify_device_name_tv);
        View model_line = (View) contentView.findViewById(R.id.line2);
        LinearLayout shareLayout = (LinearLayout) contentView.findViewById(R.id.share_device_tv);
        LinearLayout detailLayout = (LinearLayout) contentView
                .findViewById(R.id.device_detail_info_tv);

        View detail_line = (View) contentView.findViewById(R.id.line4);
        LinearLayout deleteLayout = (LinearLayout) contentView
                .findViewById(R.id.delete_device_tv);
        LinearLayout group_manager_tv = (LinearLayout) contentView
                .findViewById(R.id.group_manager_tv);
        //0021、0035 类设备隐藏分享和删除
        if (mLongClickItem != null) {
            String productId = mLongClickItem.getDeviceCategory();
            if (!TextUtils.isEmpty(productId) && productId.length() == 16) {
                if (productId.substring(0, 4).equals("0021") || productId.substring(0, 4).equals("0035")) {
                    model_line.setVisibility(View.GONE);
                    shareLayout.setVisibility(View.GONE);
                    detail_line.setVisibility(View.GONE);
                    deleteLayout.setVisibility(View.GONE);
                }
                if (productId.substring(0, 4).equals("0043")
                        || productId.substring(4, 8).equals("0040")
                        || productId.substring(4, 8).equals("0059")) {
                    model_line.setVisibility(View.GONE);
                    shareLayout.setVisibility(View.GONE);
                }
            }

            String deviceName = TextUtils.isEmpty(mLongClickItem.getNickName()) ? mLongClickItem
                    .getName() : mLongClickItem.getNickName();
            deviceNameTV.setText(deviceName);
        }
        // The menu items are routed to this fragment's onClick(); the dimmed top area only
        // dismisses.
        modifyLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        cancleButton.setOnClickListener(this);
        group_manager_tv.setOnClickListener(this);

        topView.setBackgroundColor(Color.parseColor("#55000000"));
        topView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopup();
            }
        });
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        // A background drawable is set together with outside-touchable and focusable, so touches
        // outside the content dismiss the popup.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAtLocation(mDeviceGridView, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
    }

    /**
     * Handles the popup menu items. Each action records its element number for statistics and then
     * closes the popup. Share and details do nothing when mLongClickItem is null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_device_name_tv:
                StaticUtils.setElementNo("007007001");
                //修改设备名称
                showRenameDialog();
                dismissPopup();
                break;
            case R.id.share_device_tv:
                StaticUtils.setElementNo("007007002");
                SmartDeviceInfo smartDeviceInfo = mLongClickItem;
                if (smartDeviceInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("macId", smartDeviceInfo.getDeviceMac());
                    bundle.putString("deviceCategory", smartDeviceInfo.getDeviceCategory());
                    bundle.putString("deviceName", smartDeviceInfo.getNickName());
                    bundle.putString("modelType", smartDeviceInfo.getModelType());
                    Intent intent = new Intent(mActivity, ShareControlActivity.class);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                    dismissPopup();
                }
                break;
            case R.id.cancle_pop_menu:
                dismissPopup();
                break;
            case R.id.device_detail_info_tv:
                StaticUtils.setElementNo("007007003");
                SmartDeviceInfo deviceInfo = mLongClickItem;
                if (deviceInfo != null) {
                    // Resets a per-device preference int, keyed by the mac, before the details
                    // screen opens.
                    ApplicationUtils.getInstance().savePreferencesInt(
                            deviceInfo.getDeviceMac(), 0);

                    Intent intent = new Intent(mActivity, DeviceInfoActivity.class);
                    intent.putExtra("name", deviceInfo.getName());
                    intent.putExtra(
                            "nickName",
                            TextUtils.isEmpty(deviceInfo.getNickName()) ? deviceInfo.getName()
                                    : deviceInfo.getNickName());

                    intent.putExtra("iconUrl", deviceInfo.getRemotePic());
                    intent.putExtra("mcId", deviceInfo.getDeviceMac());
                    intent.putExtra("deviceCategory", deviceInfo.getDeviceCategory());
                    // The category name shown is the SKU code if set, else the model name, else
                    // "".
                    intent.putExtra(
                            "deviceCategoryName",
                            TextUtils.isEmpty(deviceInfo.getSkuCode()) ? TextUtils
                                    .isEmpty(deviceInfo.getModelName()) ? "" : deviceInfo
                                    .getModelName() : deviceInfo.getSkuCode());

                    mActivity.startActivity(intent);
                    dismissPopup();
                }
                break;

            case R.id.delete_device_tv:
                StaticUtils.setElementNo("007007004");
                showDeleteDialog();
                dismissPopup();
                break;
            case R.id.group_manager_tv:
                StaticUtils.setElementNo("007007005");
                Intent intent = new Intent(mActivity, GroupManagerActivity.class);
                mActivity.startActivity(intent);
                dismissPopup();
                break;
        }
    }

    /**
     * 显示修改名称对话框
     */
    private void showRenameDialog() {
        final SmartDeviceInfo deviceItem = mLongClickItem;
        String oldName = "";
        if (deviceItem != null) {
            oldName = TextUtils.isEmpty(deviceItem.getNickName()) ? deviceItem.getName()
                    : deviceItem.getNickName();
        }
        final Dialog dialog = new Dialog(mActivity, R.style.selector_dialog);
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.rename_dialog_layout,
                null);
        TextView cancle = (TextView) contentView.findViewById(R.id.rename_dialog_cancle);
        final TextView okTextView = (TextView) contentView.findViewById(R.id.rename_dialog_ok_btn);
        mRenameEditText = (EditText) contentView.findViewById(R.id.rename_edit);
        mRenameEditText.setText(oldName);
        //添加清空字符的小图标
        DelImgView delImg = (DelImgView) contentView.findViewById(R.id.device_name_img_delete);
        delImg.setVisibility(View.VISIBLE);
        delImg.setOperEditText(mRenameEditText);

        mRenameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    okTextView.setTextColor(mActivity.getResources().getColor(R.color.gray));
                    okTextView.setEnabled(false);
                } else {
                    okTextView.setEnabled(true);
                    okTextView.setTextColor(mActivity.getResources().getColor(R.color.air_mode_txt_color));
                }
                LogX.d(TAG, "showRenameDialog:s=" + s + ";start=" + start + ";before=" + before + ";count=" + count);
                try {
                    CommonUtils.delEditTextEmoji(s, mRenameEditText);
                } catch (Exception e) {
                    LogX.e(TAG, "showRenameDialog:e=" + e);
                }
                // Caps the name at 32 weighted units: characters below 128 count 1 and all others
                // count 2. The text is cut just before the first character that passes 32. For
                // example, 16 two-unit characters reach exactly 32 and stay, while a 17th is cut;
                // 31 ASCII characters plus one two-unit character make 33, so the text is cut back
                // to the 31 ASCII characters.
                int selectEndIndex = s.length();
                int byteIndex = 0;
                int charLen = 0;
                for (int i = 0; i < selectEndIndex; i++) {
                    char c = s.charAt(i);
                    if (c < 128) {
                        byteIndex += 1;
                    } else {
                        byteIndex += 2;
                    }
                    if (byteIndex > 32) {
                        CharSequence newCharSequence = s.subSequence(0, i);
                        // setText calls this watcher again with the shorter text, which is then
                        // within the limit, so the recursion stops after one pass. The cursor is
                        // moved to the end.
                        mRenameEditText.setText(newCharSequence);
                        //设置焦点移到最后
                        charLen = mRenameEditText.getText().length();
                        mRenameEditText.setSelection(charLen);
                        break;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        okTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Checked again because the text can be empty when OK is pressed.
                if (!TextUtils.isEmpty(mRenameEditText.getText())) {
                    dialog.dismiss();
                    if (deviceItem != null) {
                        String macId = deviceItem.getDeviceMac();
                        sendModifyDeviceName(macId, mRenameEditText.getText().toString());
                    }
                } else {
                    mActivity.displayToast("请输入新的设备名称");
                }

            }
        });
        dialog.setContentView(contentView);
        dialog.show();
        mRenameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the field gains focus, the dialog asks for the soft keyboard to stay
                // visible. requestFocus() below triggers this right after show().
                if (hasFocus == true) {
                    dialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        mRenameEditText.requestFocus();
    }

    private void dismissPopup() {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    /**
     * Taps on a device: it needs network, a valid position, and a supported device. The tapped
     * position is stored before any check that can fail afterwards. A disconnected device with
     * push "2" shows an "initializing" toast. Other disconnected devices get the offline dialog,
     * except categories with prefix "0035", which go on to progressClick().
     */
    private class deviceListOnItemClickListener implements HomeListView.OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            LogX.d(TAG, "position:" + position);

            if (!HttpUtil.isNetworkConnected()) {
                mActivity.displayToast(getString(R.string.network_withoutnet));
                return;
            }

            if (position < 0 || position >= mDeviceList.size()) {
                return;
            }
            mCheckedDevicePosition = position;

            SmartDeviceInfo item = getSmartInfo(position);
            if (item == null)
                return;

            LogX.i("zhsq", "setElementNo: " + item.getDeviceCategory());
            //上报行为数据
            BehaviorReportUtil.behaviourReport("3", item.getDeviceCategory(), item.getDeviceCategory());
            if (!item.getIsConnected()) {

                String productId = item.getDeviceCategory();
                boolean isLeChange = false;
                if (!TextUtils.isEmpty(productId) && productId.length() >= 4
                        && "0035".equals(productId.substring(0, 4))) {
                    isLeChange = true;
                }
                if ("2".equals(item.getPush())) {
                    //使用统一的吐司
                    ToastUtil.showToast(mActivity, "设备初始化中", Toast.LENGTH_SHORT);
                    return;
                } else {
                    if (!isLeChange) {
                        showDeviceOffline();
                        return;
                    }
                }
            }
            //可用
            if (item.isSupport()) {
                progressClick(mCheckedDevicePosition);
            } else {//不可用不响应
                ToastUtil.showToast(mActivity, mActivity.getString(R.string.tip_not_support), Toast.LENGTH_SHORT);
            }
        }
    }


    /**
     * Sends the rename request and reports the result to mHandler. A successful response with ret
     * "0" updates the local nickname and posts 1540. A ret other than "0" posts 1541 with the
     * server "msg". A failed request posts 1541 with a generic failure text. A null result posts
     * nothing.
     */
    private void sendModifyDeviceName(final String macId, final String newDeviceName) {
        if (!HttpUtil.isNetworkConnected()) {
            mActivity.displayToast(getString(R.string.network_withoutnet));
            return;
        }

        mActivity.displayProgressDialog("加载中...");
        ModifyDeviceNameTask modifyDeviceNameTask = new ModifyDeviceNameTask(macId,
                newDeviceName);
        modifyDeviceNameTask.setHeadersTypeAndParamBody(3, "");
        modifyDeviceNameTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> netTask, SuningNetResult result) {
                if (null == result) {
                    return;
                }

                boolean isSuccess = result.isSuccess();
                Message msg = mHandler.obtainMessage();
                if (isSuccess) {
                    Map jsonMap = new HashMap();
                    try {
                        //请求数据转为json对象
                        jsonMap = JsonUtil.buildJSONMap((String) result.getData());
                    } catch (JSONException e) {
                        LogX.e(TAG, "sendModifyDeviceName:e=" + e);
                    }
                    //判断请求是否成功
                    if (JsonUtil.getJSONValue(jsonMap, "ret").equals("0")) {
                        //更新昵称
                        DbSingleton.getSingleton().updateNickNameByMac(macId, newDeviceName);//更新昵称

                        msg.what = 1540;
                        msg.obj = newDeviceName;
                        mHandler.sendMessage(msg);
                    } else {
                        msg.what = 1541;
                        msg.obj = JsonUtil.getJSONValue(jsonMap, "msg");
                        mHandler.sendMessage(msg);
                    }
                } else {
                    msg.what = 1541;
                    msg.obj = "操作失败";
                    mHandler.sendMessage(msg);
                }
            }
        });

        modifyDeviceNameTask.execute();

    }

    /**
     * Starts the unbind of mLongClickItem and records the start time for the BI report. The result
     * comes back to mHandler as 1547 or 1548. With no item, the request goes out with an empty
     * mac.
     */
    private void deleteDeviceRequest() {
        mActivity.displayProgressDialog("加载中...");
        //去解绑
        SmartDeviceInfo smartDeviceInfo = mLongClickItem;
        String macId = "";
        if (smartDeviceInfo != null) {
            macId = smartDeviceInfo.getDeviceMac();
        }
        mOperBeginTime = System.currentTimeMillis() + "";
        try {
            UnbindReqBean bean = new UnbindReqBean();
            bean.setMcId(macId);
            UnbindDeviceHandler unbindDeviceHandler = new UnbindDeviceHandler(mActivity, mHandler);
            unbindDeviceHandler.startRequest(bean);
        } catch (Exception e) {
            LogX.e(TAG, "e=" + e);
        }
    }

    /**
     * Confirm dialog before unbinding. The message and its alignment depend on the 4-character
     * category prefix ("0021" and "0013" have their own texts). Network is checked after the
     * dialog closes, and only then does deleteDeviceRequest() run.
     */
    private void showDeleteDialog() {
        final Dialog dialog = new Dialog(mActivity, R.style.selector_dialog);
        View contentView = LayoutInflater.from(mActivity).inflate(
                R.layout.delete_device_dialog_layout, null);
        TextView message = (TextView) contentView.findViewById(R.id.delete_dialog_msg);
        if (mLongClickItem != null) {
            String deviceCategory = mLongClickItem.getDeviceCategory();
            if (deviceCategory.substring(0, 4).equals("0021")) {
                message.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                message.setText("从列表中删除设备，但不解除绑定关系，可能造成其他账号无法绑定此设备，是否确认删除？");
            } else if (deviceCategory.substring(0, 4).equals("0013")) {
                message.setGravity(Gravity.CENTER);
                message.setText("确认删除？\n（网关重启后，设备将自动连接）");
            } else {
                message.setGravity(Gravity.CENTER);
                message.setText("确认删除设备吗？");
            }
        }

        TextView cancle = (TextView) contentView.findViewById(R.id.delete_device_dialog_cancle);
        TextView okTextView = (TextView) contentView.findViewById(R.id.delete_device_dialog_ok_btn);

        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        okTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if (!ApplicationUtils.getInstance().isNetworkConnected()) {
                    Toast.makeText(
                            mActivity,
                            mActivity.getResources().getString(R.string.network_withoutnet),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                deleteDeviceRequest();
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * Maps exact category ids to a statistics element number and a label. When several branches
     * test the same id, only the first one can match. Ids that match no branch record nothing.
     */
    private void statistics(String productId) {
        // 空调，电冰箱，洗衣机，烤箱，热水器，净化器，蒸汽机，供暖器
        if ("0001000100010000".equals(productId)) {
            StaticUtils.setElementNo("003009005");
            StaticUtils.statistics(getActivity(), "控制面板-惠而浦烤箱");
        } else if ("0006000200010000".equals(productId)) {
            StaticUtils.setElementNo("003009004");
            StaticUtils.statistics(getActivity(), "控制面板-美的空调");
        } else if ("0002000200010000".equals(productId)) {
            StaticUtils.setElementNo("003009003");
            StaticUtils.statistics(getActivity(), "控制面板-扬子空调");
        } else if ("0003000300010000".equals(productId)) {
            StaticUtils.setElementNo("003009001");
            StaticUtils.statistics(getActivity(), "控制面板-美菱冰箱");
        } else if ("0004000400010000".equals(productId) || "0004000400020000".equals(productId)) {
            StaticUtils.setElementNo("003009002");
            StaticUtils.statistics(getActivity(), "控制面板-三洋洗衣机");
        } else if ("0001000200020000".equals(productId)) {
            StaticUtils.setElementNo("003009006");
            StaticUtils.statistics(getActivity(), "控制面板-惠而浦TCL空调");
        } else if ("0001000200010000".equals(productId)) {
            StaticUtils.setElementNo("003009007");
            StaticUtils.statistics(getActivity(), "控制面板-惠而浦海信空调");
        } else if ("0008000200010000".equals(productId)) {
            StaticUtils.setElementNo("003009008");
            StaticUtils.statistics(getActivity(), "控制面板-海尔空调");
        } else if ("0001000500010000".equals(productId)) {
            StaticUtils.setElementNo("003009009");
            StaticUtils.statistics(getActivity(), "控制面板-惠而浦空气净化器");
        } else if ("0007000600010000".equals(productId)) {
            StaticUtils.setElementNo("003009010");
            StaticUtils.statistics(getActivity(), "控制面板-AO Smith热水器");
        } else if ("0009000300010000".equals(productId)) {
            StaticUtils.setElementNo("003009011");
            StaticUtils.statistics(getActivity(), "控制面板-中韩冰箱");
        } else if ("0011000100010000".equals(productId)) {
            StaticUtils.setElementNo("003009012");
            StaticUtils.statistics(getActivity(), "控制面板-长帝烤箱");
        } else if ("0006000400010000".equals(productId)) {
            StaticUtils.setElementNo("003009013");
            StaticUtils.statistics(getActivity(), "控制面板-美的洗衣机");
        } else if ("0010000400010000".equals(productId)) {
            StaticUtils.setElementNo("003009014");
            StaticUtils.statistics(getActivity(), "控制面板-小天鹅洗衣机");
        } else if ("0006000300010000".equals(productId)) {
            StaticUtils.setElementNo("003009015");
            StaticUtils.statistics(getActivity(), "控制面板-美的冰箱BCD-620WKGDZV");
        } else if ("0006000300020000".equals(productId)) {
            StaticUtils.setElementNo("003009016");
            StaticUtils.statistics(getActivity(), "控制面板-美的冰箱BCD-330WGZM");
        } else if ("0006000300030000".equals(productId)) {
            StaticUtils.setElementNo("003009017");
            StaticUtils.statistics(getActivity(), "控制面板-美的冰箱BCD-565WKGPZM");
        } else if ("0006000300040000".equals(productId)) {
            StaticUtils.setElementNo("003009018");
            StaticUtils.statistics(getActivity(), "控制面板-美的冰箱BCD-642WKDZV");
        } else if ("0006000300050000".equals(productId)) {
            StaticUtils.setElementNo("003009019");
            StaticUtils.statistics(getActivity(), "控制面板-美的冰箱BCD-278WTGZV");
        } else if ("0006000300060000".equals(productId)) {
            StaticUtils.setElementNo("003009020");
            StaticUtils.statistics(getActivity(), "控制面板-美的冰箱BCD-248WTZM");
        } else if ("0006000300070000".equals(productId)) {
            StaticUtils.setElementNo("003009021");
            StaticUtils.statistics(getActivity(), "控制面板-美的冰箱BCD-310WZM");
        } else if ("0012000700010000".equals(productId)) {
            StaticUtils.setElementNo("003009022");
            StaticUtils.statistics(getActivity(), "控制面板-老板油烟机");
        } else if ("0014003100010000".equals(productId)) {
            StaticUtils.setElementNo("003009023");
            StaticUtils.statistics(getActivity(), "控制面板-PE8000馒头面包机");
        } else if ("0015000500010000".equals(productId)) {
            StaticUtils.setElementNo("003009024");
            StaticUtils.statistics(getActivity(), "控制面板-净美仕空气净化器");
        } else if ("0009000400010000".equals(productId)) {
            StaticUtils.setElementNo("003009025");
            StaticUtils.statistics(getActivity(), "控制面板-博伦博格Blomberg洗衣机（7KG）");
        } else if ("0009000400020000".equals(productId)) {
            StaticUtils.setElementNo("003009026");
            StaticUtils.statistics(getActivity(), "控制面板-博伦博格Blomberg洗衣机（8KG）");
        } else if ("0009000400030000".equals(productId)) {
            StaticUtils.setElementNo("003009039");
            StaticUtils.statistics(getActivity(), "控制面板-博伦博格Blomberg洗衣机（新乐）");
        } else if ("0009000400030000".equals(productId)) {
            StaticUtils.setElementNo("007002019");
            StaticUtils.statistics(getActivity(), "控制面板-博伦博格智能冰箱（双鹿大屏）");
        } else if ("0013001200010000".equals(productId)) {
            StaticUtils.setElementNo("003009027");
            StaticUtils.statistics(getActivity(), "控制面板-声光报警器");
        } else if ("0013002300010000".equals(productId)) {
            StaticUtils.setElementNo("003009028");
            StaticUtils.statistics(getActivity(), "控制面板-血压计");
        } else if ("0013001800010000".equals(productId)) {
            StaticUtils.setElementNo("003009029");
            StaticUtils.statistics(getActivity(), "控制面板-窗帘电机");
        } else if ("0013001600010000".equals(productId)) {
            StaticUtils.setElementNo("003009030");
            StaticUtils.statistics(getActivity(), "控制面板-单火线单路开关");
        } else if ("0013001400010000".equals(productId)) {
            StaticUtils.setElementNo("003009031");
            StaticUtils.statistics(getActivity(), "控制面板-墙面插座");
        } else if ("0013002000010000".equals(productId)) {
            StaticUtils.setElementNo("003009032");
            StaticUtils.statistics(getActivity(), "控制面板-空气质量检测器");
        } else if ("0013002200010000".equals(productId)) {
            StaticUtils.setElementNo("003009033");
            StaticUtils.statistics(getActivity(), "控制面板-可燃气体");
        } else if ("0013002100010000".equals(productId)) {
            StaticUtils.setElementNo("003009034");
            StaticUtils.statistics(getActivity(), "控制面板-漏水检测");
        } else if ("0005000200010000".equals(productId)) {
            StaticUtils.setElementNo("003009035");
            StaticUtils.statistics(getActivity(), "控制面板-格兰仕空调");
        } else if ("0005000300010000".equals(productId)) {
            StaticUtils.setElementNo("003009036");
            StaticUtils.statistics(getActivity(), "控制面板-格兰仕冰箱");
        } else if ("0009000300020000".equals(productId)) {
            StaticUtils.setElementNo("003009037");
            StaticUtils.statistics(getActivity(), "控制面板-中韩大屏冰箱（231）");
        } else if ("0005000400010000".equals(productId)) {
            StaticUtils.setElementNo("003009038");
            StaticUtils.statistics(getActivity(), "控制面板-格兰仕洗衣机");
        } else if ("0005000400010000".equals(productId)) {
            StaticUtils.setElementNo("007002030");
            StaticUtils.statistics(getActivity(), "控制面板-香山蓝牙脂肪秤");
        }
    }

    /**
     * Sends the current model and mac for the bind-for-upgrade step; mBind4UpgradeHandler
     * continues the chain.
     */
    private void bind4UpgradeLeChangeNewSdk() {
        WebDataManager.getInstance().bind4Upgrade(mBind4UpgradeHandler,
                200, mModelId, mDeviceMac);
    }

    /**
     * Requests the access token with an empty first argument, the current model id and the phone
     * number from the user-info step.
     */
    private void getAccessToken() {
        WebDataManager.getInstance().getAccessToken(mGetAccessTokenHandler,
                200, "", mModelId, mPhoneNo);
    }

    /**
     * Shows the download dialog for the plugin apk at the given url. Both camera families use it.
     */
    private void downLoadYsPlugin(String downloadUrlSave) {
        ApkDownload apkDownload = new ApkDownload(mActivity, downloadUrlSave);
        apkDownload.showAlertDownloadDialog();
    }

    /**
     * 跳转到绑定手机号的web页面
     */
    private void goToBindMobileWebActivity() {
        Intent intent = new Intent(mActivity, BindMobileWebActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Reads the user id from the "usrId" preference, with "" as the default.
     */
    private String getUserId() {
        return ApplicationUtils.getInstance().readPreferencesString("usrId", "");
    }

    /**
     * Chooses the controller callback by the 4-character prefix of modelId: "0021" and "0035" each
     * have their own handler. Any other prefix sends no request.
     */
    protected void getController(String modelId) {
        if (modelId.substring(0, 4).equals("0021")) {
            WebDataManager.getInstance().getApkController(mGetApkControllerHandler,
                    200, mModelId);
        } else if (modelId.substring(0, 4).equals("0035")) {
            WebDataManager.getInstance().getApkController(mGetLechangeApkControllerHandler,
                    200, mModelId);
        }

    }

    /**
     * Launches the installed camera plugin when its version code is at least the server's
     * versionNum; otherwise it offers the download. For example, installed version 5 with server
     * "7" downloads, and installed 7 with "7" launches. A versionNum that is not an integer throws
     * NumberFormatException.
     */
    private void checkYsPlugin(String downloadUrlSave, String versionNum) {
        if (YSCameraManager.getInstance().isAvilible(mActivity)) {
            int versionCode = YSCameraManager.getInstance().getVersionCode();
            if (versionCode < Integer.parseInt(versionNum)) {
                //下载apk
                downLoadYsPlugin(downloadUrlSave);
            } else {
                //进入摄像头实时播放页面
                goYsRealPlayActivity();
            }
        } else {
            //下载apk
            downLoadYsPlugin(downloadUrlSave);
        }
    }

    private void checkLechangePlugin(String downloadUrlSave, String versionNum) {
        if (LeChangeCameraManager.getInstance().isAvilible(mActivity)) {
            int versionCode = LeChangeCameraManager.getInstance().getVersionCode();

            if (versionCode < Integer.parseInt(versionNum)) {
                // 下载apk
                downLoadYsPlugin(downloadUrlSave);
            } else {
                // 进入摄像头实时播放页面
                goLechangeRealPlayActivity();
            }
        } else {
            // 下载apk
            downLoadYsPlugin(downloadUrlSave);
        }
    }

    /**
     * 跳转到摄像头实时监控页面
     */
    private void goYsRealPlayActivity() {
        WebDataManager.getInstance().queryMcInfo(mQueryUserInfoHandler, 300, mDeviceMac);
        LogX.d(TAG, "---------YsCamera Avilible------");
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.mivaro.yscameraplugin",
                "com.mivaro.yscameraplugin.realplay.RealPlayActivity");
        Bundle bundle = new Bundle();
        bundle.putString("userId", getUserId());
        bundle.putString("usrAccount", ApplicationUtils.getInstance().getUserBean().logonId);
        bundle.putString("phoneNo", mPhoneNo);
        bundle.putString("serialNo", mDeviceMac);
        bundle.putString("modelType", mModelType);
        bundle.putString("accessToken", mToken);
        bundle.putString("modelId", mModelId);

        // 昵称，原名称，图片
        bundle.putString("nickName", mNickName);
        bundle.putString("name", mName);
        bundle.putString("iconUrl", mIconUrl);

        bundle.putString("deviceCategoryName", mDeviceCategoryName);

        bundle.putString("EnvironmentConfig", DebugOrRelease.getDebugOrRelease().toString());
        bundle.putString("key", ApplicationUtils.getInstance().getKey());
        SmartHomeConfig.getInstance();
        bundle.putString("switchHttps", SmartHomeConfig.mHttpsInnerFlag);

        intent.putExtras(bundle);
        intent.setComponent(componentName);
        mActivity.startActivity(intent);
    }

    /**
     * 跳转到乐橙摄像头实时监控页面
     */
    private void goLechangeRealPlayActivity() {
        WebDataManager.getInstance().queryMcInfo(mQueryUserInfoHandler, 300, mDeviceMac);
        LogX.d(TAG, "---------checkLeChangePlugin LeChangeCamera Avilible------");
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.mivaro.cameraplugin.lechange",
                "com.mivaro.cameraplugin.lechange.ui.activity.RealPlayActivity");
        Bundle bundle = new Bundle();
        bundle.putString("usrAccount", ApplicationUtils.getInstance().getUserBean().logonId);
        bundle.putString("userId", getUserId());
        bundle.putString("LechangeUserPwd", mToken);

        bundle.putString("phoneNo", mPhoneNo);
        bundle.putString("serialNo", mDeviceMac);
        bundle.putString("modelId", mModelId);
        bundle.putString("userName", ApplicationUtils.getInstance().getUserBean().name);

        // 昵称，原名称，图片
        bundle.putString("nickName", mNickName);
        bundle.putString("name", mName);
        bundle.putString("iconUrl", mIconUrl);

        bundle.putString("deviceCategoryName", mDeviceCategoryName);

        bundle.putString("EnvironmentConfig", DebugOrRelease.getDebugOrRelease().toString());
        bundle.putString("key", ApplicationUtils.getInstance().getKey());
        SmartHomeConfig.getInstance();
        bundle.putString("switchHttps", SmartHomeConfig.mHttpsInnerFlag);
        SmartHomeConfig.getInstance();
        LogX.e(TAG,
                "---------SmartHomeConfig.getInstance().mHttpsInnerFlag switchHttps = "
                        + SmartHomeConfig.mHttpsInnerFlag);

        intent.putExtras(bundle);
        intent.setComponent(componentName);
        mActivity.startActivity(intent);
    }

    /**
     * The red-dot flag is a preference keyed by user id plus mac, e.g. "u1" + "AA11" gives
     * "u1AA11". It is cleared and the list redrawn only when it is currently true, so the common
     * case costs just one read.
     */
    private void removeRedDot(String user_id, String mcid) {
        if (ApplicationUtils.getInstance().readPreferencesBoolean(
                user_id + mcid, false)) {
            ApplicationUtils.getInstance().savePreferencesBoolean(
                    user_id + mcid, false);
            if (mDeviceGridView != null) {
                mDeviceGridView.notifyDataChange();
            }

        }
    }

    /**
     * Lets the host activity reach the scroll view, for example to scroll it back to the top.
     */
    public ScrollView getmScrollView() {
        return mScrollView;
    }

}
