/*
 * Routes a tap on a device tile to the screen that controls that device. Both progressClick
 * overloads end in the string form. It parses the device and product into the shared fields and
 * drops models with an unexpected ID shape. It then picks one destination: the TV module, offline
 * handling, router detail, a fixed per-model screen, a template panel, a web panel, or a
 * downloaded panel package. When the package is not on disk, ControlDownManager downloads and
 * unzips it and reports to mPluginHandler, which launches through switchToControl and sendIntent.
 * All state lives in the single shared instance, so each click replaces the device that later
 * asynchronous callbacks act on.
 */
package com.mivaro.smarthome.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.smarthome.puretownlock.home.PuretownMainActivity;
import com.mivaro.base.hometabmodule.ui.HomePageDeviceFragment;
import com.mivaro.biucamera.main.ui.BiuCameraRealPlayActivity;
import com.mivaro.biucamera.main.ui.setting.tip.BiuCameraBindTipsActivity;
import com.mivaro.bluetooth.contecihealth.activity.ContecMainActivity;
import com.mivaro.bluetooth.contecoximeter.activity.OximeterMainActivity;
import com.mivaro.bluetooth.hethweighingscale.activity.HethMainActivity;
import com.mivaro.bluetooth.icomeonfatscale.activity.IcomeonMainActivity;
import com.mivaro.bluetooth.scianihealth.activity.ScianMainActivity;
import com.mivaro.bluetooth.senssunfatscale2.activity.DrarebexMainActivity;
import com.mivaro.simplepay.activity.InfoConfigActivity;
import com.mivaro.simplepay.model.BrandIdResponse;
import com.mivaro.simplepay.model.H5Url;
import com.mivaro.simplepay.model.H5UrlResponse;
import com.mivaro.simplepay.net.BrandIdQueryHandler;
import com.mivaro.simplepay.net.H5UrlQueryHandler;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.bean.devicemodel.DeviceProduct;
import com.mivaro.smarthome.behavior.UserActiveReport;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.dynamicload.ProxyPanelActivity;
import com.mivaro.smarthome.exception.DBException;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.manager.RviewCameraManager;
import com.mivaro.smarthome.manager.download.ControlDownManager;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.modulelibrary.RnModuleManager;
import com.mivaro.smarthome.modulelibrary.SnTVModuleManager;
import com.mivaro.smarthome.reactnativelibrary.utils.InitRNSuccess;
import com.mivaro.smarthome.reactnativelibrary.utils.ReactNativeHostUtils;
import com.mivaro.smarthome.reactnativelibrary.utils.ScriptLoadUtil;
import com.mivaro.smarthome.rviewmodule.util.RviewStartUtils;
import com.mivaro.smarthome.ui.routermanage.RouterDetailActivity;
import com.mivaro.smarthome.ui.webview.BleOpenBaseActivity;
import com.mivaro.smarthome.ui.webview.WebViewControlActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CheckUtil;
import com.mivaro.smarthome.utils.DevicesUtil;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NumFormatUtils;
import com.mivaro.smarthome.utils.PanelManager;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.smarthome.view.dialog.DeviceOfflineDialog;
import com.mivaro.kuda.common.activity.WeCareMapActivity;
import com.mivaro.kuda.thermometer.activity.WeCareTemperatureMainActivity;
import com.mivaro.bluetooth.wellarix.activity.PregnantMainActivity;
import com.mivaro.snscale.SnScaleMainActivity;
import com.mivaro.sweepingrobot.huabao.activity.HuaBaoSweepMainActivity;
import com.mivaro.ucontv.UconControlPanelActivity;
import com.mivaro.vehicle.activity.VehicleInfoConfigActivity;
import com.mivaro.wjacamera.util.WjaSPUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.MessageFormat;
import java.util.List;
import java.util.Properties;

/**
 * The instance fields describe the most recent click, and the three handlers read them later. If a
 * second click arrives before a download, unzip or URL query finishes, the callback acts on the
 * newer device and activity.
 */
public class DeviceClickUtils {
    /**
     * The activity that made the latest click. It is used to start screens, show progress dialogs
     * and show toasts, including from handler callbacks that run after progressClick has returned.
     */
    private MyBaseActivity mActivity;
    /**
     * Filled by a successful brand-ID query. The H5 URL handler formats it in as the third
     * placeholder, and it is replaced by "" when empty.
     */
    private String mBrandId;
    /**
     * Both are reset to null at the start of each string-form click, so a parse failure cannot
     * reuse the previous click's device.
     */
    private Device mDevice;
    private DeviceProduct mDeviceProduct;
    private DeviceOfflineDialog deviceOfflineDialog;
    private static final String TAG = "DeviceClickUtils";

    /**
     * Holder idiom: the JVM creates the instance when SingleTon is first initialised, which is the
     * first getInstance call, and class initialisation ensures this happens once even across
     * threads.
     */
    public static class SingleTon{
        private static final DeviceClickUtils instance = new DeviceClickUtils();
        private SingleTon(){}
    }

    /**
     * Every caller gets the same object, so the fields above are shared by every screen that
     * routes clicks through it.
     */
    public static DeviceClickUtils getInstance(){
        return SingleTon.instance;
    }

    /** Told by the older device lists when their device click is handled. */
    public interface DeviceCallBack {
        void after(int i);
    }

    /** The older device lists' click: the device as the local table keeps it, in the cloud's form. */
    public void progressClick(MyBaseActivity context, com.mivaro.smarthome.db.model.SmartDeviceInfo info, DeviceCallBack callBack) {
        // Copies the local record into a cloud-style Device. The nickname wins over the name when
        // it is non-empty. For example, nickname "" and name "Lamp" give "Lamp".
        Device device = new Device();
        device.setId(info.getDeviceId());
        device.setName(TextUtils.isEmpty(info.getNickName()) ? info.getName() : info.getNickName());
        device.setModel(info.getDeviceCategory());
        // Boolean.TRUE.equals avoids unboxing a null, so a null connection flag counts as offline
        // "0" rather than throwing.
        device.setOnline(Boolean.TRUE.equals(info.getIsConnected()) ? "1" : "0");
        device.setPush(info.getPush());
        device.setGwId(info.getGwId());
        // Both objects are serialised and parsed again by the string overload. Passing a fresh
        // DeviceProduct means the product is non-null and passes the null check, but it carries no
        // panel URLs or template ID.
        progressClick(context, GsonUtils.toJson(device), GsonUtils.toJson(new DeviceProduct()));
    }

    //主要处理点击进入控制页面
    public void progressClick(MyBaseActivity context, String deviceStr, String deviceProductStr) {
        // The activity is stored before any check, so even an early return leaves mActivity
        // pointing at the latest caller.
        this.mActivity = context;
        mDevice = null;
        mDeviceProduct = null;
        if (!TextUtils.isEmpty(deviceStr)){
            try {
                // A parse error is only printed. mDevice stays null, and the check below turns
                // that into a toast.
                mDevice = GsonUtils.fromJson(deviceStr, Device.class);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(deviceProductStr)) {
            try {
                mDeviceProduct = GsonUtils.fromJson(deviceProductStr, DeviceProduct.class);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Both objects must parse. An empty or malformed string for either one shows a toast and
        // opens nothing.
        if (null == mDevice || null == mDeviceProduct){
            TipToast.tip("设备信息获取异常");
            return;
        }
        String modelId = this.mDevice.getModel();
        //模型ID既不以V_开头也不是16位时不做处理
        if(TextUtils.isEmpty(modelId) || !(modelId.startsWith("V_") || modelId.length() == 16)) {
            return;
        }
        // Analytics is recorded before any routing, so it also happens for offline devices and for
        // devices that end up opening nothing.
        statistics(context, modelId);
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        // custNum is "" when no user is logged in. It is only sent with the brand-ID query further
        // down.
        String custNum = (userBean != null) ? ApplicationUtils.getInstance().getUserBean().custNum : "";
        String mac = this.mDevice.getId();
        // Reported for every click that passes the model-ID check, whatever the outcome below.
        UserActiveReport.userActiveReport("useDevice");
        // TV devices skip the offline check and every branch below. They always go to the
        // remote-control module with ID, name, model and the monitor flag.
        if (DevicesUtil.isTVByModuleId(this.mDevice)) { //tv独立模块
            SnTVModuleManager.ParamsModel params = new SnTVModuleManager.ParamsModel();
            params.deviceId = mac;
            params.deviceName = this.mDevice.getName();
            params.pid = modelId;
            params.supportMonitor = mDeviceProduct.getSupportMonitor();
            ModuleManager.gotoRemoteControl(params);
            return;
        }
        //设备离线校验
        if (!"1".equals(mDevice.getOnline())) {
            if ("0078003400010000".equals(modelId)){
                if(HomeAdminManager.getInstance().isHomeAdmin()){
                        // 进入云录播放页
                        ARouter.getInstance().build("/wjacamera/ui/playback/WjaCloudPlayBackActivity")
                                .withString("deviceMac", mDevice.getId())
                                .navigation();
                        return;
                }else {
                    //弹出设备离线弹框
                    showDeviceOffline();
                    return;
                }
            }else if ("0078003400030000".equals(modelId)){
                if(HomeAdminManager.getInstance().isHomeAdmin()){
                    Intent intentBiuCam = new Intent(context, BiuCameraRealPlayActivity.class);
                    intentBiuCam.putExtra("biucamera_umid", mDevice.getId());
                    intentBiuCam.putExtra("deviceMac", mDevice.getId());
                    // The offline path sends connect type 0x02, while the online camera paths
                    // below send 0x01. The receiving screen sees the difference.
                    intentBiuCam.putExtra("biu_camera_connect_type",0x02);
                    context.startActivity(intentBiuCam);
                    return;
                }else {
                    //弹出设备离线弹框
                    showDeviceOffline();
                    return;
                }
            }else if ("2".equals(mDevice.getPush())) {
                ToastUtil.showToast(mActivity, "设备初始化中", Toast.LENGTH_SHORT);
                return;
            }else {
                //弹出设备离线弹框
                showDeviceOffline();
                return;
            }
        }
        //路由器设备且不是通用面板时进入路由器详情页
        if (mDevice.getType() != null && "3".equals(mDevice.getType()) && (4!=mDeviceProduct.getPanelType()) && !mDevice.getModel().equals("0088006600010000")) {
            Intent intentent = new Intent(mActivity, RouterDetailActivity.class);
            intentent.putExtra("deviceId", this.mDevice.getId());
            mActivity.startActivity(intentent);
            return;
        }
        //标准化面板
        if(4 == mDeviceProduct.getPanelType()){
            String RNPanelUrl = mDeviceProduct.getPanelFileUrl();
            String remotePath;
            String modelId2 = this.mDevice.getModel();
            int versionNumId = mDeviceProduct.getVersionNum();
            remotePath = CheckUtil.getRemoteRNPath(mActivity,modelId2,versionNumId);
            LogX.e("标准化面板","remotePath==="+ remotePath);
            if(CheckUtil.checkRemote(remotePath)){
                switchToControl(remotePath);
            }else{
                //显示下载等待对话框
                mActivity.displayProgressDialog("加载中...");
                if (!TextUtils.isEmpty(RNPanelUrl)) {
                    final Bundle bundle = new Bundle();
                    bundle.putString("typeId", modelId2);
                    bundle.putString("url", RNPanelUrl);
                    bundle.putInt("versionId",versionNumId);
                    // When ScriptLoadUtil says the React Native container must be reloaded, loadRN
                    // is queued on the UI thread and the download is delayed 500 ms. The
                    // no-argument Handler binds to the calling thread's Looper, so this must run
                    // on a thread that has one, such as the main thread.
                    if (ScriptLoadUtil.reloadRN(modelId2)){ //是否需要重新刷新RN容器
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bundle.putBoolean("rn", true);
                                // The download reports with what = 1008 to mPluginHandler. That
                                // handler goes on to unzip and then launch.
                                ControlDownManager.getInstance().initParams(bundle).downloadZip(mActivity, mPluginHandler, 1008);
                            }
                        }, 500);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ReactNativeHostUtils.getInstance().loadRN(); //重新加载RN容器页面
                            }
                        });
                    }else { //不需要重新刷新RN容器，则直接进行下载。
                        // Inside this branch getPanelFileUrl is non-empty, so the flag is true
                        // here as well.
                        bundle.putBoolean("rn", !TextUtils.isEmpty(mDeviceProduct.getPanelFileUrl()) ? true : false);
                        ControlDownManager.getInstance().initParams(bundle).downloadZip(mActivity, mPluginHandler, 1008);
                    }
                }else {
                    mActivity.hideProgressDialog();
                    LogX.e(TAG, "ReactNative组件下载地址为空！");
                    mActivity.displayToast(mActivity.getResources().getString(R.string.no_remote_tips_txt));
                }
            }
        }else { //非通用面板
            // The remaining models are matched in order, and the first match wins. substring(4, 8)
            // takes characters 4 to 7; for example, "0078003400010000" gives "0034".
            if ("0040".equals(modelId.substring(4, 8))) {
                // For this group, the brand ID is queried first using the user number and the
                // device ID. On success mBrandIdQueryHandler chains into the H5 URL query, whose
                // handler opens the info-config screen for skuId "0040".
                BrandIdQueryHandler handler1 = new BrandIdQueryHandler(mBrandIdQueryHandler);
                handler1.queryBrandId(custNum,mac);
            } else if ("0059".equals(modelId.substring(4, 8))) { // 车载: its set-up page, as mH5UrlQueryHandler opens it
                // Skips the brand-ID step, so mBrandId keeps whatever value an earlier query left,
                // or becomes "" if it is empty.
                new H5UrlQueryHandler(mH5UrlQueryHandler).queryH5Url(modelId, "2");
            } else if ("0078003400010000".equals(modelId)) { //摄像机
                // A stored bind flag of exactly "1" opens the real-play route at once. Any other
                // value continues to the home-admin check below.
                String cameraBindFlag = WjaSPUtils.getString(mActivity, "wja_bind","");
                if (!TextUtils.isEmpty(cameraBindFlag)&&cameraBindFlag.equals("1")) {
                    ARouter.getInstance().build("/wjacamera/ui/WjaRealPlayActivity")
                            .withString("modelId", mDevice.getModel())
                            .withString("deviceMac", mDevice.getId())
                            .withString("deviceName", mDevice.getName())
                            .withString("fId", mDevice.getFId())
                            .withString("gwId", mDevice.getGwId())
                            .navigation();
                    return;
                }
                if(HomeAdminManager.getInstance().isHomeAdmin()){
                    //跳转实时监控界面
                    ARouter.getInstance().build("/wjacamera/ui/WjaRealPlayActivity")
                            .withString("modelId", mDevice.getModel())
                            .withString("deviceMac", mDevice.getId())
                            .withString("deviceName", mDevice.getName())
                            .withString("fId", mDevice.getFId())
                            .withString("gwId", mDevice.getGwId())
                            .navigation();
                }else {
                   //跳转实时监控界面
                    ARouter.getInstance().build("/wjacamera/ui/WjaRealPlayActivity")
                            .withString("modelId", mDevice.getModel())
                            .withString("deviceMac", mDevice.getId())
                            .withString("deviceName", mDevice.getName())
                            .withString("fId", mDevice.getFId())
                            .withString("gwId", mDevice.getGwId())
                            .navigation();
                }
            }else if ("0078003400030000".equals(modelId)){//摄像机
                // When the stored bind flag is "1", the real-play screen opens, or an error toast
                // shows if the device ID is empty; either way the method returns. For an unbound
                // camera, a home admin gets the bind-tips screen and other users get real-play
                // with the same ID check.
                String cameraBindFlag = WjaSPUtils.getString(mActivity, "biucamera_bind","");
                String deviceMac = mDevice.getId();
               if (!TextUtils.isEmpty(cameraBindFlag)&&cameraBindFlag.equals("1")){
                   if (!TextUtils.isEmpty(deviceMac)) {
                       Intent intentBiuCam = new Intent(context, BiuCameraRealPlayActivity.class);
                       intentBiuCam.putExtra("biucamera_umid", deviceMac);
                       intentBiuCam.putExtra("deviceMac", deviceMac);
                       intentBiuCam.putExtra("deviceName", mDevice.getName());
                       intentBiuCam.putExtra("modelId", mDevice.getModel());
                       intentBiuCam.putExtra("gwId", mDevice.getGwId());
                       intentBiuCam.putExtra("biu_camera_connect_type",0x01);
                       context.startActivity(intentBiuCam);
                   }else {
                       TipToast.tip("抱歉，摄像头设备信息错误");
                   }
                   return;
               }
                if(HomeAdminManager.getInstance().isHomeAdmin()){//管理员进入绑定提示页
                    Intent intentBiuCamBID = new Intent(context, BiuCameraBindTipsActivity.class);
                    intentBiuCamBID.putExtra("biucamera_umid", deviceMac);
                    intentBiuCamBID.putExtra("modelId", mDevice.getModel());
                    intentBiuCamBID.putExtra("deviceMac", mDevice.getId());
                    intentBiuCamBID.putExtra("deviceName", mDevice.getName());
                    intentBiuCamBID.putExtra("fId", mDevice.getFId());
                    intentBiuCamBID.putExtra("gwId", mDevice.getGwId());
                    intentBiuCamBID.putExtra("biu_camera_connect_type",0x01);
                    context.startActivity(intentBiuCamBID);
                }else {
                    if (!TextUtils.isEmpty(deviceMac)) {
                        Intent intentBiuCam = new Intent(context, BiuCameraRealPlayActivity.class);
                        intentBiuCam.putExtra("biucamera_umid", deviceMac);
                        intentBiuCam.putExtra("deviceMac", deviceMac);
                        intentBiuCam.putExtra("deviceName", mDevice.getName());
                        intentBiuCam.putExtra("modelId", mDevice.getModel());
                        intentBiuCam.putExtra("gwId", mDevice.getGwId());
                        intentBiuCam.putExtra("biu_camera_connect_type",0x01);
                        context.startActivity(intentBiuCam);
                    }else {
                        TipToast.tip("抱歉，摄像头设备信息错误");
                    }
                }
            } else if ("0021".equals(modelId.substring(0, 4))) {
                mActivity.displayToast(mActivity.getResources().getString(R.string.no_remote_tips_txt));
            } else if ("0026003600010000".equals(modelId)) {// 体脂秤
                // This scale screen needs Bluetooth LE. Without the system feature, a toast is
                // shown and nothing opens.
                if(!mActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
                    Toast.makeText(mActivity, R.string.bluetooth_ble_check,Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(mActivity, DrarebexMainActivity.class);
                intent.putExtra("mc_name", this.mDevice.getName());
                intent.putExtra("device_category", this.mDevice.getModel());
                intent.putExtra("mac_id", this.mDevice.getId());
                mActivity.startActivity(intent);
            } else if ("0044003600010000".equals(modelId)) {// 体脂秤
                Intent intent = new Intent(mActivity, IcomeonMainActivity.class);
                intent.putExtra("mc_name", this.mDevice.getName());
                intent.putExtra("device_category", this.mDevice.getModel());
                intent.putExtra("mac_id", this.mDevice.getId());
                intent.putExtra("device_id", this.mDevice.getId());
                mActivity.startActivity(intent);
            } else if ("0044003600020000".equals(modelId) || "0044003600030000".equals(modelId)) {// 体脂秤
                // These two models only open something when the panel URL type is "2", which opens
                // the web-based BLE screen with the redirect URL. Any other type opens nothing.
                // The "device_id" extra carries the static openedRemote_device_id that sendIntent
                // last set, not this device's ID.
                if (!TextUtils.isEmpty(mDeviceProduct.getPanelUrlType()) && "2".equals(mDeviceProduct.getPanelUrlType())) {
                    String url = mDeviceProduct.getPanelRedirectUrl();
                    LogX.d(TAG, "------bleScalePanelUrl = " + url);
                    Intent intent = new Intent(mActivity, BleOpenBaseActivity.class);
                    intent.putExtra("mc_name", this.mDevice.getName());
                    intent.putExtra("mac_id", this.mDevice.getId());
                    intent.putExtra("device_category", this.mDevice.getModel());
                    intent.putExtra("device_id", ApplicationUtils.openedRemote_device_id);
                    intent.putExtra("vibrate", ApplicationUtils.getInstance().readEnableVibrateSPString("vibrate", false));
                    intent.putExtra("h5.path", url);
                    intent.putExtra("url_type", "2");
                    intent.putExtra("categoryId", this.mDevice.getCategoryId());
                    if (!TextUtils.isEmpty(mDeviceProduct.getModelName())){
                        intent.putExtra("skuCodeList", mDeviceProduct.getModelName());
                    }
                    intent.putExtra("panelFlag", mDeviceProduct.getPanelFlag());
                    intent.putExtra("statusFlag", mDeviceProduct.getStatusFlag());
                    intent.putExtra("FamilyId", mDevice.getFId());
                    mActivity.startActivity(intent);
                }
            } else if ("0057003600010000".equals(modelId)) {
                Intent intent = new Intent(mActivity, HethMainActivity.class);
                intent.putExtra("mc_name", this.mDevice.getName());
                intent.putExtra("device_category", this.mDevice.getModel());
                intent.putExtra("mac_id", this.mDevice.getId());
                intent.putExtra("device_id", this.mDevice.getId());
                mActivity.startActivity(intent);
            } else if ("0068005800010000".equals(modelId)) {
                Intent intent = new Intent(mActivity, UconControlPanelActivity.class);
                intent.putExtra("mc_name", this.mDevice.getName());
                intent.putExtra("device_category", this.mDevice.getModel());
                intent.putExtra("mac_id", this.mDevice.getId());
                intent.putExtra("device_id", this.mDevice.getId());
                mActivity.startActivity(intent);
            } else if ("0001005300020000".equals(modelId)) {// 扫地机
                // The last remote state is read from the local database by device ID. A database
                // error leaves "", and the screen still opens.
                String remoteState = "";
                try {
                    remoteState = SmartDeviceManager.getSingleton().getRemoteStateSetByDeviceId(this.mDevice.getId());
                } catch (DBException e2) {
                    e2.printStackTrace();
                }
                Intent intent = new Intent(mActivity, HuaBaoSweepMainActivity.class);
                intent.putExtra("msg", remoteState);
                intent.putExtra("mc_name", this.mDevice.getName());
                intent.putExtra("device_category", this.mDevice.getModel());
                intent.putExtra("mac_id", this.mDevice.getId());
                intent.putExtra("device_id", this.mDevice.getId());
                mActivity.startActivity(intent);
            } else if ("0001005300030000".equals(modelId)) {// 扫地机
                String remoteState = "";
                try {
                    remoteState = SmartDeviceManager.getSingleton().getRemoteStateSetByDeviceId(this.mDevice.getId());
                } catch (DBException e2) {
                    e2.printStackTrace();
                }
                // Opened through an ARouter path instead of a class reference, with the same
                // string extras as the explicit-intent case above.
                ARouter.getInstance().build("/sweepingrobot/SweepingrobotMainActivity")
                        .withString("msg", remoteState)
                        .withString("mc_name", this.mDevice.getName())
                        .withString("device_category", this.mDevice.getModel())
                        .withString("mac_id", this.mDevice.getId())
                        .withString("device_id", this.mDevice.getId())
                        .navigation();

            } else if ("0033000300010000".equals(modelId)) { //冰箱
                String status = "";
                try {
                    status = SmartDeviceManager.getSingleton().getRemoteStateSetByDeviceId(this.mDevice.getId());
                } catch (DBException e) {
                    e.printStackTrace();
                }
                // The device ID is passed twice, in two argument positions, together with the
                // model, name and stored state.
                ModuleManager.gotoRefrigeratorActivity(mActivity, this.mDevice.getId(), this.mDevice.getId(), this.mDevice.getModel(), this.mDevice.getName(), status);
            } else if ("0033003600020000".equals(modelId)) { //体脂秤
                // Both of these models open the same scale screen with only name, device ID and
                // model.
                String url = mDeviceProduct.getPanelRedirectUrl();
                LogX.d(TAG, "------bleScalePanelUrl = " + url);
                Intent intent = new Intent(mActivity, SnScaleMainActivity.class);
                intent.putExtra("mc_name", this.mDevice.getName());
                intent.putExtra("mac_id", this.mDevice.getId());
                intent.putExtra("device_category", this.mDevice.getModel());
                mActivity.startActivity(intent);
            }else if ("0033003600010000".equals(modelId)) { //体脂秤
                String url = mDeviceProduct.getPanelRedirectUrl();
                LogX.d(TAG, "------bleScalePanelUrl = " + url);
                Intent intent = new Intent(mActivity, SnScaleMainActivity.class);
                intent.putExtra("mc_name", this.mDevice.getName());
                intent.putExtra("mac_id", this.mDevice.getId());
                intent.putExtra("device_category", this.mDevice.getModel());
                mActivity.startActivity(intent);
            } else if ("0078002300010000".equals(modelId)) { //血压计
                // The whole Device object is handed over, not separate extras.
                ModuleManager.gotoBPSelectUserActivity(mDevice);
            } else if ("00410023".equals(modelId.substring(0, 8)) || "00520023".equals(modelId.substring(0, 8))
                    || "0041004400010000".equals(modelId) || "0038004300010000".equals(modelId) || "0043004700010000".equals(modelId)) {// 血压计、血氧仪、体温计
                // The BLE feature check is skipped only for the "00520023" prefix; every other
                // model in this group needs Bluetooth LE.
                if (!"00520023".equals(modelId.substring(0, 8)) && !mActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    Toast.makeText(mActivity, R.string.bluetooth_ble_check, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(mActivity, "00410023".equals(modelId.substring(0, 8)) ? ContecMainActivity.class
                        : "00520023".equals(modelId.substring(0, 8)) ? ScianMainActivity.class
                        : "0041004400010000".equals(modelId) ? OximeterMainActivity.class
                        : "0043004700010000".equals(modelId) ? PregnantMainActivity.class : WeCareTemperatureMainActivity.class);
                intent.putExtra("mc_name", this.mDevice.getName());
                intent.putExtra("device_category", this.mDevice.getModel());
                intent.putExtra("mac_id", this.mDevice.getId());
                mActivity.startActivity(intent);
            } else if ("00380041".equals(modelId.substring(0, 8))) {// 手表
                Intent intent = new Intent(mActivity, WeCareMapActivity.class);
                intent.putExtra("mc_name", this.mDevice.getName());
                intent.putExtra("device_category", this.mDevice.getModel());
                intent.putExtra("mac_id", this.mDevice.getId());
                mActivity.startActivity(intent);
            }else if(RviewCameraManager.getInstance().checkIsRviewDevice(modelId)){
                //Rview摄像机
                RviewStartUtils.getInstance().startRview(mActivity,mActivity.mDialogManager,mDevice.getModel(),mDevice.getName(),mDevice.getFId(),mDevice.getGwId(),mDevice.getId());
            }else if("0078001000040000".equals(modelId)){
                // 进入空气净化器控制页面
                Intent intent = new Intent(mActivity, PuretownMainActivity.class);
                intent.putExtra("mc_name", mDevice.getName());
                intent.putExtra("mac_id", mDevice.getId());
                intent.putExtra("device_category", mDevice.getModel()); //modelId
                mActivity.startActivity(intent);
            } else {
                // Fallback for every other model. A non-empty RN file URL selects the React Native
                // directory and download. Otherwise a template ID selects PanelManager, and panel
                // URL type "2" selects the web panel. Anything else falls through to the
                // plugin-package download from the redirect URL.
                String local_remotePath = "";
                String ymodelId = this.mDevice.getModel();
                int yversionNumId = mDeviceProduct.getVersionNum();
                String RNPanelUrl = mDeviceProduct.getPanelRedirectUrl();
                // A non-empty RN file URL also makes sendIntent take its React Native branch
                // later, so this choice holds through launch.
                if (!TextUtils.isEmpty(mDeviceProduct.getRnFileUrl())){
                    RNPanelUrl = mDeviceProduct.getRnFileUrl();
                    local_remotePath = CheckUtil.getRemoteRNPath(mActivity,ymodelId,yversionNumId);
                }else {
                    //有模板号时走模板面板，否则链接类型为2时用webView打开面板
                    if (TextUtils.isEmpty(mDeviceProduct.getTemplateId())){
                        //webView
                        if (!TextUtils.isEmpty(mDeviceProduct.getPanelUrlType()) && "2".equals(mDeviceProduct.getPanelUrlType())) {
                            // The static isEnterControl flag is set before the web panel starts,
                            // in the same way sendIntent does for local H5 panels.
                            HomePageDeviceFragment.isEnterControl = true;
                            Intent intent = new Intent(mActivity, WebViewControlActivity.class);
                            intent.putExtra("mc_name", this.mDevice.getName());
                            intent.putExtra("mac_id", this.mDevice.getId());
                            intent.putExtra("device_category", this.mDevice.getModel());
                            intent.putExtra("device_id", ApplicationUtils.openedRemote_device_id);
                            intent.putExtra("vibrate", ApplicationUtils.getInstance().readEnableVibrateSPString("vibrate", false));
                            intent.putExtra("h5.path", mDeviceProduct.getPanelRedirectUrl());
                            intent.putExtra("url_type", "2");
                            intent.putExtra("categoryId", this.mDevice.getCategoryId());
                            if (!TextUtils.isEmpty(mDeviceProduct.getModelName())){
                                intent.putExtra("skuCodeList", mDeviceProduct.getModelName());
                            }
                            String panelFlag = mDeviceProduct.getPanelFlag();
                            String statusFlag = mDeviceProduct.getStatusFlag();
                            intent.putExtra("panelFlag",panelFlag);
                            intent.putExtra("statusFlag", statusFlag);
                            intent.putExtra("gwId", this.mDevice.getGwId());
                            intent.putExtra("FamilyId", this.mDevice.getFId());
                            // Started for result with request code 0, so the result reaches
                            // mActivity's onActivityResult.
                            mActivity.startActivityForResult(intent,0);
                            return;
                        }
                    }else {
                        // The template panel gets 0 and two empty strings in the slots where
                        // sendIntent passes a start-activity name and a plugin path. Here no
                        // package has been downloaded. The status comes from
                        // DevicesUtil.getStatus.
                        PanelManager manager = new PanelManager(mActivity);
                        String deviceName = this.mDevice.getName();
                        if (TextUtils.isEmpty(deviceName)){
                            deviceName = this.mDevice.getName();
                        }
                        manager.setData(this.mDevice.getModel(),
                                mac,
                                deviceName,
                                DevicesUtil.getStatus(this.mDevice.getStatus(),this.mDevice.getId()),
                                0,
                                "",
                                "",
                                this.mDevice.getCategoryId(),
                                mDeviceProduct.getModelName()
                        );
                        manager.doPanel(this.mDevice.getModel(),mDeviceProduct.getTemplateId());
                        return;
                    }
                }
                // Non-RN panels use getRemotePath, a different directory from getRemoteRNPath. The
                // "rn" flag put in the bundle below is what lets the unzip callback rebuild the
                // right one.
                if (TextUtils.isEmpty(local_remotePath)) {
                    local_remotePath = CheckUtil.getRemotePath(mActivity, ymodelId, yversionNumId);
                }
                final String remotePath = local_remotePath;
                //判断本地是否已存在面板组件
                if (CheckUtil.checkRemote(remotePath)) {
                    switchToControl(remotePath);
                }else {
                    //显示下载等待对话框
                    mActivity.displayProgressDialog("加载中...");
                    //发送组件下载请求
                    if (!TextUtils.isEmpty(RNPanelUrl)) {
                        final Bundle bundle = new Bundle();
                        bundle.putString("typeId", ymodelId);
                        bundle.putString("url", RNPanelUrl);
                        bundle.putInt("versionId",yversionNumId);
                        // Same reload sequence as the panel-type-4 case: the container is reloaded
                        // on the UI thread and the download starts 500 ms later.
                        if (ScriptLoadUtil.reloadRN(ymodelId)){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bundle.putBoolean("rn", true);
                                    ControlDownManager.getInstance().initParams(bundle).downloadZip(mActivity, mPluginHandler, 1008);
                                }
                            }, 500);
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ReactNativeHostUtils.getInstance().loadRN();
                                }
                            });
                        }else {
                            // True only for the RN URL case; for the redirect-URL case it is
                            // false. In case 1009, mPluginHandler reads the unzip result's "isrn"
                            // value to choose between the two directories.
                            bundle.putBoolean("rn", !TextUtils.isEmpty(mDeviceProduct.getRnFileUrl()) ? true : false);
                            ControlDownManager.getInstance().initParams(bundle).downloadZip(mActivity, mPluginHandler, 1008);
                        }
                    }else {
                        mActivity.hideProgressDialog();
                        LogX.e(TAG, "ReactNative组件下载地址为空！");
                        mActivity.displayToast(mActivity.getResources().getString(R.string.no_remote_tips_txt));
                    }
                }
            }
        }
    }

    /**
     * Bound to the Looper of the thread that first created the singleton. what 0 carries a
     * BrandIdResponse: code "0" stores the brand ID and starts the H5 URL query, and any other
     * code toasts the server message if there is one. what 1 opens the login screen.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mBrandIdQueryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    BrandIdResponse brandIdResponse = (BrandIdResponse) msg.obj;
                    if (brandIdResponse == null) {
                        return;
                    }
                    if("0".equals(brandIdResponse.getCode())){
                        mBrandId = brandIdResponse.getData();
                        // mDevice may already belong to a later click, and it is "" if none is
                        // set.
                        String skuCode = mDevice != null ? mDevice.getModel() : "";
                        H5UrlQueryHandler handler = new H5UrlQueryHandler(mH5UrlQueryHandler);
                        handler.queryH5Url(skuCode, "2");
                    }else{
                        String msgStr = brandIdResponse.getMsg();
                        if (!TextUtils.isEmpty(msgStr)) {
                            Toast.makeText(mActivity, msgStr, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 1:
                    ModuleManager.gotoLoginActivity(null);
                    break;
            }
        }};

    /**
     * Handles the H5 URL query. On ret "0", the first entry's purchase URL has its MessageFormat
     * placeholders filled with device ID, user number, brand ID and "home". For example,
     * "d={0}&u={1}" with device "AB12" and user "99" becomes "d=AB12&u=99". MessageFormat also
     * treats single quotes as quoting characters. what 1 opens the login screen.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mH5UrlQueryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    H5UrlResponse h5UrlResponse = (H5UrlResponse) msg.obj;
                    if (h5UrlResponse == null) {
                        return;
                    }
                    if("0".equals(h5UrlResponse.getRet())){
                        List<H5Url> h5UrlList = h5UrlResponse.getData();
                        H5Url h5Url = null;
                        String url = null;
                        String modelId = null;
                        if (h5UrlList != null && h5UrlList.size() > 0) {
                            h5Url = h5UrlList.get(0);
                            if (h5Url != null) {
                                url = h5Url.getPurchaseUrl();
                            }
                        }
                        // modelId is only set when a URL was found. So with an empty list or empty
                        // URL, skuId stays "" and no screen opens.
                        if (!TextUtils.isEmpty(url)) {
                            String deviceId = "";
                            if (mDevice != null) {
                                deviceId = mDevice.getId();
                                modelId = mDevice.getModel();
                            }
                            String userId ;
                            UserBean userBean = ApplicationUtils.getInstance().getUserBean();
                            if(null != userBean){
                                userId = userBean.custNum;
                            }else{
                                userId = "";
                            }
                            if (TextUtils.isEmpty(mBrandId)) {
                                mBrandId = "";
                            }
                            url = MessageFormat.format(url, deviceId, userId, mBrandId, "home");
                        }
                        String skuId = "";
                        // The screen is chosen by characters 4 to 7 of a 16-character model:
                        // "0059" opens the vehicle set-up screen and "0040" the info-config
                        // screen. Other models open nothing.
                        if (!TextUtils.isEmpty(modelId) && modelId.length() == 16) {
                            skuId = modelId.substring(4, 8);
                        }
                        if ("0059".equals(skuId)) {
                            Intent intent = new Intent(mActivity, VehicleInfoConfigActivity.class);
                            intent.putExtra("url", url);
                            mActivity.startActivity(intent);
                        }else if ("0040".equals(skuId)) {
                            Intent intent = new Intent(mActivity, InfoConfigActivity.class);
                            intent.putExtra("url", url);
                            mActivity.startActivity(intent);
                        }
                    }else{
                        String msgStr = h5UrlResponse.getMsg();
                        if (!TextUtils.isEmpty(msgStr)) {
                            Toast.makeText(mActivity, msgStr, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 1:
                    ModuleManager.gotoLoginActivity(null);
                    break;
            }
        }};

    /**
     * Drives the download, unzip and launch sequence. what 1003 carries download errors coded in
     * arg1; code 10034 restarts the download with the message's own bundle and keeps the dialog
     * up. what 1008 is the download result and what 1009 is the unzip result.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mPluginHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1003:
                    if (msg.arg1 == 10030) {
                        mActivity.hideProgressDialog();
                        mActivity.displayToast(mActivity.getResources().getString(R.string.no_remote_data_txt));
                    } else if (msg.arg1 == 10031) {
                        mActivity.hideProgressDialog();
                        mActivity.displayToast(mActivity.getResources().getString(R.string.no_remote_tips_txt));
                    } else if (msg.arg1 == 10032) {
                        mActivity.hideProgressDialog();
                        mActivity.displayToast(mActivity.getResources().getString(R.string.no_remote_jsonerror_txt));
                    } else if (msg.arg1 == 10033) {
                        mActivity.hideProgressDialog();
                        mActivity.displayToast(mActivity.getResources().getString(R.string.no_remote_data_txt));
                    } else if (msg.arg1 == 10034) {
                        ControlDownManager.getInstance().initParams(msg.getData()).downloadZip(mActivity, mPluginHandler, 1008);
                    } else {
                        mActivity.hideProgressDialog();
                        mActivity.displayToast("未知错误");
                    }
                    break;
                case 1008:
                    if(msg.arg1 == 10081){
                        File zipFile = (File)msg.getData().get("zip");
                        String zipPathString = zipFile.getAbsolutePath();
                        // The archive is unpacked into its own directory. For example,
                        // "/a/b/panel.zip" unzips into "/a/b", and the result comes back as what
                        // 1009.
                        String zipPath = zipPathString.substring(0,zipPathString.lastIndexOf("/"));
                        LogX.d("xyg", "zip===" + zipPathString + ", path===" + zipPath);
                        ControlDownManager.getInstance().unzipTask(mPluginHandler, 1009, zipFile, zipPath);
                    }else{
                        String remotePath = "";
                        try {
                            File zipFile = (File)msg.getData().get("zip");
                            String zipPathString = zipFile.getAbsolutePath();
                            // On a failed download, the archive's whole directory is deleted, so a
                            // later click does not find a partial package through checkRemote.
                            remotePath = zipPathString.substring(0,zipPathString.lastIndexOf("/"));
                            CheckUtil.deleteFile(new File(remotePath));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mActivity.displayToast("遥控器加载失败，请重试");
                    }
                    // The dialog is hidden after both outcomes. After a successful download, the
                    // unzip therefore runs with no dialog shown.
                    mActivity.hideProgressDialog();
                    break;
                case 1009:
                    String remotePath = "";
                    boolean isRN = msg.getData().getBoolean("isrn");
                    String typeIdStr = msg.getData().getString("deviceTypeId");
                    String versionIdStr = msg.getData().getString("versionId");
                    // The directory is rebuilt from the type and version in the result bundle, not
                    // from mDevice. The version string is converted with
                    // NumFormatUtils.stringToInt, and "isrn" chooses the RN or the plugin path.
                    remotePath = isRN ? CheckUtil.getRemoteRNPath(mActivity,typeIdStr, NumFormatUtils.stringToInt(versionIdStr)) : CheckUtil.getRemotePath(mActivity,typeIdStr, NumFormatUtils.stringToInt(versionIdStr));
                    if (msg.arg1 == 10091){
                        Bundle picBundle = msg.getData();
                        LogX.d("xyg", "bundle===" + picBundle);
                        switchToControl(remotePath);
                    }else{
                        //删除当次下载的文件
                        CheckUtil.deleteFile(new File(remotePath));
                        mActivity.displayToast("遥控器加载失败，请重试");
                    }
                    mActivity.hideProgressDialog();
                    break;
                // Any other message code only hides the dialog.
                default:
                    mActivity.hideProgressDialog();
                    break;
            }
        }
    };

    /**
     * Only forwards to sendIntent, which does the real work.
     */
    private void switchToControl(String remotePath) {
        sendIntent(remotePath);
    }

    //跳转遥控器
    private void sendIntent(String remotePath){
        if (null == mDevice) {
            return;
        }
        // 设置遥控器的设备id
        ApplicationUtils.openedRemote_device_id = mDevice.getId();
        if (TextUtils.isEmpty(remotePath) || TextUtils.isEmpty(ApplicationUtils.openedRemote_device_id)) {
            return;
        }
        String mac_id = mDevice.getId();
        String remoteState = null;
        try {
            // remoteState stays null if the database read fails. It is passed on as the "msg"
            // extra anyway.
            remoteState = SmartDeviceManager.getSingleton().getRemoteStateSetByDeviceId(ApplicationUtils.openedRemote_device_id);
        } catch (DBException e2) {
            e2.printStackTrace();
        }
        //RN面板直接加载
        if (!TextUtils.isEmpty(mDeviceProduct.getRnFileUrl()) || (4==mDeviceProduct.getPanelType())){
            mActivity.displayProgressDialog("加载中...");
            ReactNativeHostUtils.getInstance().waitForRNInit(new InitRNSuccess() {
                @Override
                public void doFinish() {
                    gotoRNActivity(remotePath);
                    if (mActivity != null && !mActivity.isFinishing()) {
                        mActivity.hideProgressDialog();
                    }
                }
            });
            return;
        }
        Intent intent = null;
        // Without config.dat, the proxy screen gets the default controller class, and a plugin.apk
        // must exist further down. With config.dat, its properties choose an H5 panel, a template
        // panel or a native plugin.
        File configFile = new File(remotePath+ File.separator +"config.dat");
        if (!configFile.exists()) {
            intent = new Intent(mActivity, ProxyPanelActivity.class);
            String deviceName = mDevice.getName();
            if (null == deviceName) {
                deviceName = mDevice.getName();
            }
            intent.putExtra("mc_name", deviceName);
            intent.putExtra("mac_id", mDevice.getId());
            intent.putExtra("device_category", mDevice.getModel());
            intent.putExtra("device_id", ApplicationUtils.openedRemote_device_id);
            intent.putExtra("msg", remoteState);
            intent.putExtra("vibrate", ApplicationUtils.getInstance().readEnableVibrateSPString("vibrate", false));
            intent.putExtra("extra.class", "com.mivaro.smartclient.SimulationClient.RemoteControllerActivity");
            intent.putExtra("categoryId",mDevice.getCategoryId());
            if (!TextUtils.isEmpty(mDeviceProduct.getModelName())){
                intent.putExtra("skuCodeList",mDeviceProduct.getModelName());
            }
        } else { //包含config.dat配置文件时按配置打开面板
            // loadConfig never returns null; on a read error it returns an empty Properties. Then
            // isH5 is null, which means the native path, and Boolean.parseBoolean(null) is false,
            // so isNativePlus is false.
            Properties p = loadConfig(remotePath + File.separator+"config.dat");
            String isH5 = (String) p.get("isH5");
            boolean isNativePlus = Boolean.parseBoolean((String) p.get("isNativePlus"));
            if (isH5 != null && "true".equals(isH5)){//h5控制面板
                HomePageDeviceFragment.isEnterControl = true;
                String h5Path = (String) p.get("Path");
                intent = new Intent(mActivity, WebViewControlActivity.class);
                intent.putExtra("mc_name", mDevice.getName());
                intent.putExtra("mac_id", mDevice.getId());
                intent.putExtra("device_category", mDevice.getModel());
                intent.putExtra("device_id",ApplicationUtils.openedRemote_device_id);
                intent.putExtra("msg", remoteState);
                intent.putExtra("vibrate", ApplicationUtils.getInstance().readEnableVibrateSPString("vibrate", false));
                // The path mixes separators. For example, a Path value of "main" gives remotePath
                // + "/package\main\index.html".
                intent.putExtra("h5.path", remotePath + File.separator+"package\\"+h5Path +"\\index.html");
                intent.putExtra("panelFlag", mDeviceProduct.getPanelFlag());
                intent.putExtra("statusFlag", mDeviceProduct.getStatusFlag());
                intent.putExtra("gwId", mDevice.getGwId());
                intent.putExtra("FamilyId", mDevice.getFId());
                mActivity.startActivityForResult(intent,0);
                return;
            }else {
                // The nine models listed in isNotSupport stop here with a toast. They reach this
                // point only when their package has config.dat and is not H5.
                if (isNotSupport(mDevice.getModel())) {
                    TipToast.tip("抱歉，该设备暂不支持！");
                    return;
                }
                //获取对应的设备启动控制页面的Activity
                String startActivity = (String) p.get("StartActivity");
                // With a template ID, PanelManager gets the configured start activity and the
                // plugin.jar path instead of the proxy intent built below.
                String devPath = remotePath + File.separator+"plugin.jar";
                if (!TextUtils.isEmpty(mDeviceProduct.getTemplateId())){
                    PanelManager manager = new PanelManager(mActivity);
                    String deviceName = mDevice.getName();
                    if (TextUtils.isEmpty(deviceName)){
                        deviceName = mDevice.getName();
                    }
                    manager.setData(mDevice.getModel(),
                            mac_id,
                            deviceName,
                            remoteState,
                            0,
                            startActivity,
                            devPath,
                            mDevice.getCategoryId(),
                            mDeviceProduct.getModelName()
                    );
                    manager.doPanel(mDevice.getModel(),mDeviceProduct.getTemplateId());
                    return;
                }
                //启动代理活动创建页面
                if (!isNativePlus) {
                    intent = new Intent(mActivity, ProxyPanelActivity.class);
                }else {
                    intent = new Intent(mActivity, ProxyPanelActivity.class);
                }
                String deviceName = mDevice.getName();
                if (null == deviceName) {
                    deviceName = mDevice.getName();
                }
                //设置传输的启动参数
                intent.putExtra("mc_name", deviceName);
                intent.putExtra("mac_id", mDevice.getId());
                intent.putExtra("device_category", mDevice.getModel());
                intent.putExtra("device_id", ApplicationUtils.openedRemote_device_id);
                intent.putExtra("msg", remoteState);
                intent.putExtra("vibrate", ApplicationUtils.getInstance().readEnableVibrateSPString("vibrate", false));
                intent.putExtra("categoryId",mDevice.getCategoryId());
                if (!TextUtils.isEmpty(mDeviceProduct.getModelName())){
                    intent.putExtra("skuCodeList",mDeviceProduct.getModelName());
                }
                //判断当前是使用启动控制的Activity字段
                if (TextUtils.isEmpty(startActivity)) {
                    //如果启动控制的Activity字段为空，则使用默认的远程控制器
                    if (!isNativePlus) {
                        intent.putExtra("extra.class", "com.mivaro.smartclient.SimulationClient.RemoteControllerActivity");
                    }else {
                        intent.putExtra("extra.class", "com.mivaro.smartclient.SimulationClient.RemoteControllerActivity.plus");
                    }
                } else {//指定启动子模块来加载面板数据
                    String tempString = startActivity.trim();
                    if (!isNativePlus) {
                        intent.putExtra("extra.class", tempString);
                    }else {
                        intent.putExtra("extra.class", tempString);
                    }
                }
            }
        }
        //设置插件地址并启动
        if (configFile.exists()) {
            intent.putExtra("extra.dex.path", remotePath + File.separator+"plugin.jar");
            mActivity.startActivityForResult(intent, 0);
        } else {
            File apkFile = new File(remotePath+ File.separator +"plugin.apk");
            if (apkFile.exists()) {
                intent.putExtra("extra.dex.path", remotePath+File.separator+"plugin.apk");
                mActivity.startActivityForResult(intent, 0);
            }else{
                Toast.makeText(mActivity, "加载遥控器失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Requires index.android64.bundle in the panel directory, otherwise it shows the no-panel
     * toast. The mutex.lua and script.json paths are passed on without any existence check.
     */
    private void gotoRNActivity(String remotePath){
        if (null == mDevice) return ;
        if (StringUtil.isBlank(mDevice.getModel())){
            return;
        }
        //ReactNative组件的路径
        String fileUrl = remotePath + File.separator + "index.android64.bundle";
        //互斥逻辑
        String mutexUrl = remotePath + File.separator + "mutex.lua";
        //批量逻辑
        String scriptUrl = remotePath + File.separator + "script.json";
        File file = new File(fileUrl);
        if(!file.exists()){
            TipToast.tip(R.string.no_remote_tips_txt);
            return;
        }
        String remoteState = "";
        try {
            // The stored remote state is preferred; when it is empty, a status built by
            // DevicesUtil.getStatus is used instead. A database exception is logged and leaves "".
            remoteState = SmartDeviceManager.getSingleton().getRemoteStateSetByDeviceId(mDevice.getId());
            if (TextUtils.isEmpty(remoteState)) {
                remoteState =  DevicesUtil.getStatus(mDevice.getStatus(),mDevice.getId());
            }
        } catch (DBException e) {
            LogX.e(TAG, e.getMessage(),e);
        }
        RnModuleManager.ParamsModel paramsModel = new RnModuleManager.ParamsModel();
        paramsModel.path = fileUrl;
        paramsModel.deviceId = mDevice.getId();
        paramsModel.deviceMac = mDevice.getId();
        paramsModel.deviceCategory = mDevice.getModel();
        paramsModel.categoryId = mDevice.getCategoryId();
        paramsModel.modelDesc = mDeviceProduct.getModelName();
        paramsModel.modelType = "";
        paramsModel.familyId = mDevice.getFId();
        paramsModel.nickname = mDevice.getName();
        paramsModel.msg = remoteState;
        // The integer version number is turned into a string by concatenation, for example 3
        // becomes "3".
        paramsModel.mVersionNum = mDeviceProduct.getVersionNum()+"";
        paramsModel.pathMutex = mutexUrl;
        paramsModel.pathScript = scriptUrl;
        paramsModel.panelType = mDeviceProduct.getPanelType();
        paramsModel.isMainRnPage = true;
        ModuleManager.gotoReactNativeActivity(mActivity, paramsModel);
    }
    /**
     * 判断是否是暂不支持的设备
     */
    private boolean isNotSupport(String modelId){
        boolean isSupport;
        switch (modelId) {
            case "0005000400010000":
            case "0007000600010000":
            case "0002000200010000":
            case "0004000400020000":
            case "0009000300010000":
            case "0006000300030000":
            case "0006000300060000":
            case "0006000300070000":
            case "0003000300010000":
                isSupport = true;
                break;
            default:
                isSupport = false;
        }
        return isSupport;
    }
    /**
     * try-with-resources closes the stream on every path. Any exception is only logged, and the
     * Properties is returned empty or partly loaded, never null.
     */
    private static Properties loadConfig(String file) {
        Properties p = new Properties();
        try (FileInputStream is = new FileInputStream(file)) {
            p.load(is);
        } catch (Exception e) {
            LogX.e(TAG, "loadConfig:e=");
        }
        return p;
    }
    /**
     * One-button offline dialog with three checks to try. The button's callback is empty, so
     * pressing it triggers no further action from this class.
     */
    private void showDeviceOffline(){
        CommonDialog.showDialog(mActivity, "设备处于离线状态", "请检查：\n1、设备是否断电\n2、设备WI-FI网络连接是否正常\n3、尝试将设备断电后重新启动", "1", "知道了", new DialogInterface() {
            @Override
            public void invoke(Object... params) { }});
    }
    /**
     * Sets an analytics element number for the listed models. "0004000400010000" and
     * "0004000400020000" share one number, and any other model leaves StaticUtils untouched. The
     * context argument is not read.
     */
    private static void statistics(Context context, String model) {
        switch (model) {
            case "0003000300010000":
                StaticUtils.setElementNo("003009001");
                break;
            case "0004000400010000":
            case "0004000400020000":
                StaticUtils.setElementNo("003009002");
                break;
            case "0002000200010000":
                StaticUtils.setElementNo("003009003");
                break;
            case "0001000100010000":
                StaticUtils.setElementNo("003009005");
                break;
            case "0001000200020000":
                StaticUtils.setElementNo("003009006");
                break;
            case "0001000200010000":
                StaticUtils.setElementNo("003009007");
                break;
            case "0006000200010000":
                StaticUtils.setElementNo("003009004");
                break;
            case "0008000200010000":
                StaticUtils.setElementNo("003009008");
                break;
            case "0009000400010000":
                StaticUtils.setElementNo("003009025");
                break;
            case "0009000400020000":
                StaticUtils.setElementNo("003009026");
                break;
            case "0001000500010000":
                StaticUtils.setElementNo("003009009");
                break;
            case "0007000600010000":
                StaticUtils.setElementNo("003009010");
                break;
            case "0006000400010000":
                StaticUtils.setElementNo("003009013");
                break;
            case "0006000300010000":
                StaticUtils.setElementNo("003009015");
                break;
            case "0006000300020000":
                StaticUtils.setElementNo("003009016");
                break;
            case "0006000300030000":
                StaticUtils.setElementNo("003009017");
                break;
            case "0006000300040000":
                StaticUtils.setElementNo("003009018");
                break;
            case "0006000300050000":
                StaticUtils.setElementNo("003009019");
                break;
            case "0006000300060000":
                StaticUtils.setElementNo("003009020");
                break;
            case "0006000300070000":
                StaticUtils.setElementNo("003009021");
                break;
            case "0009000300010000":
                StaticUtils.setElementNo("003009011");
                break;
            case "0009000300020000":
                StaticUtils.setElementNo("003009037");
                break;
            case "0013001200010000":
                StaticUtils.setElementNo("003009027");
                break;
            case "0013002300010000":
                StaticUtils.setElementNo("003009028");
                break;
            case "0013001800010000":
                StaticUtils.setElementNo("003009029");
                break;
            case "0013001600010000":
                StaticUtils.setElementNo("003009030");
                break;
            case "0013001400010000":
                StaticUtils.setElementNo("003009031");
                break;
            case "0013002000010000":
                StaticUtils.setElementNo("003009032");
                break;
            case "0013002200010000":
                StaticUtils.setElementNo("003009033");
                break;
            case "0013002100010000":
                StaticUtils.setElementNo("003009034");
                break;
            case "0005000200010000":
                StaticUtils.setElementNo("003009035");
                break;
            case "0005000300010000":
                StaticUtils.setElementNo("003009036");
                break;
            case "0010000400010000":
                StaticUtils.setElementNo("003009014");
                break;
            case "0011000100010000":
                StaticUtils.setElementNo("003009012");
                break;
            case "0012000700010000":
                StaticUtils.setElementNo("003009022");
                break;
            case "0005000400010000":
                StaticUtils.setElementNo("003009038");
                break;
            case "0009000400030000":
                StaticUtils.setElementNo("003009039");
                break;
            case "0014003100010000":
                StaticUtils.setElementNo("003009023");
                break;
            case "0015000500010000":
                StaticUtils.setElementNo("003009024");
                break;
            default:
                break;
        }
    }
}
