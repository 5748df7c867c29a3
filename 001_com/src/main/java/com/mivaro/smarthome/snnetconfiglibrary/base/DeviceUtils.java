/*
 * Sends a device chosen from a model list to the screen that starts its network setup.
 * goDistributionNetwork1 reads the connection type and records a setup-mode code in the shared
 * DeviceBindBaseManager singleton. It then opens a scan, Bluetooth or IoT connect screen, or hands
 * off to bindDirectly, which switches on the numeric bind type. Bind types that bindDirectly does
 * not match go to jump2DefaultConnect, which maps the type to a text description and picks a
 * screen from that description. When authorisation is required, requestTuyaAuthStatus asks
 * ThirdPlatController for the channel's auth state, and its callbacks choose the add-device
 * screen, a third-party device chooser or an auth screen. Results are screen launches or toasts,
 * not return values.
 */
package com.mivaro.smarthome.snnetconfiglibrary.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.deviceconfignetwork.util.BindDeviceBindTypeManager;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.bean.QueryTopModelListData;
import com.mivaro.smarthome.snnetconfiglibrary.bean.ThirdPlatManagerBean;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.AddDeviceActivity;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.BiuCameraGuideActivity;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.DeviceBindTipsActivity;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.FindLocalLanDeviceInfoActivity;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.ScanBleActivity;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.ShowUnlinkWiFiActivity;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.WuLianDeviceConnectActivity;
import com.mivaro.smarthome.snnetconfiglibrary.task.ThirdPlatController;
import com.mivaro.smarthome.ui.scancode.SnScanCodeManager;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NetUtils;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import java.util.List;

/**
 * @ClassName: DeviceUtils
 * @Description: 绑定设备的工具
 */
public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    /**
     * 跳转具体配网流程
     */
    public static void goDistributionNetwork1(Activity activity, QueryTopModelListData topModelListData) {
        // Null data means no navigation and no change to the recorded setup mode.
        if (topModelListData == null) return;
        int connectionType = topModelListData.getConnectionType();
        LogX.d(TAG, "------goDistributionNetwork connectionType = " + connectionType);
        // Type 1 stores the same setup code "2" as types 4 and the fallback. Its only difference
        // from the fallback is the optional authorisation check first.
        if (1 == connectionType) {
            DeviceBindBaseManager.getInstance().setSetNetwork("2");
            // Only the exact string "1" counts as needing authorisation. Null or any other value
            // binds directly.
            if (TextUtils.equals(topModelListData.getIsNeedAuth(), "1")) { // 如果需要授权
                requestTuyaAuthStatus(activity, topModelListData.getModelId(), topModelListData.getBindType(), topModelListData.getChannelNo(), topModelListData.getSkuCodeList());
            } else {
                bindDirectly(activity, topModelListData.getModelId(), topModelListData.getBindType(), topModelListData.getChannelNo(), topModelListData.getSkuCodeList());
            }
        } else if (2 == connectionType) { // 扫码配网
            DeviceBindBaseManager.getInstance().setSetNetwork("1");
            Postcard postcard = ARouter.getInstance().build("/ScanCodeModule/ui/CaptureActivity");
            // This branch passes the first SKU even when the list holds several. The other
            // branches pass a SKU only when the list has exactly one.
            if (topModelListData.getSkuCodeList() != null && topModelListData.getSkuCodeList().size() >= 1)
                postcard.withString("SkuCode", topModelListData.getSkuCodeList().get(0));
            postcard.navigation();
        } else if (3 == connectionType) { //connectionType=3:蓝牙配网
            DeviceBindBaseManager.getInstance().setSetNetwork("3");
            // On API 18 and above the device must report Bluetooth LE, on older versions classic
            // Bluetooth. Without it the user only sees a toast and no search screen opens.
            if (activity.getPackageManager().hasSystemFeature((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) ? PackageManager.FEATURE_BLUETOOTH_LE : PackageManager.FEATURE_BLUETOOTH)) {
                String skuCode = null;
                // skuCode stays null unless the list has exactly one entry. Empty and multi-entry
                // lists both give null.
                if (topModelListData.getSkuCodeList() != null && topModelListData.getSkuCodeList().size() == 1) {
                    skuCode = topModelListData.getSkuCodeList().get(0);
                }
                SnScanCodeManager.gotoBluetoothSearchActivity(activity, skuCode);

            } else {
                Toast.makeText(activity, R.string.bluetooth_ble_check, Toast.LENGTH_SHORT).show();
            }
        } else if (4 == connectionType) {
            DeviceBindBaseManager.getInstance().setSetNetwork("2");
            Intent it = new Intent(activity, WuLianDeviceConnectActivity.class);
            if (topModelListData.getSkuCodeList() != null && topModelListData.getSkuCodeList().size() == 1)
                it.putExtra("SkuCode", topModelListData.getSkuCodeList().get(0));
            // deviceId is always an empty string from this entry point.
            it.putExtra("deviceId", "");
            activity.startActivity(it);

        } else {
            // Any other connection type, including 0 or a value not listed above, binds directly
            // with setup code "2".
            DeviceBindBaseManager.getInstance().setSetNetwork("2");
            bindDirectly(activity, topModelListData.getModelId(), topModelListData.getBindType(), topModelListData.getChannelNo(), topModelListData.getSkuCodeList());
        }

    }


    /**
     * 发送绑定设备成功的广播
     */
    @Deprecated
    public static void sendBindDeviceSuccessBroadcast() {
        DeviceBindBaseManager.sendBindDeviceSuccessBroadcast();
    }

    /**
     * The int bind type is switched on as its decimal string. For example 50 becomes "50" and
     * opens LAN search, while an unmatched value such as 45 falls to jump2DefaultConnect.
     * channelNo is accepted but not read here.
     */
    private static void bindDirectly(Activity activity, String modelId, int bindModeIdx, String channelNo, List<String> mSkuCode) {
        LogX.d(TAG, "------bindDirectly bindModeIdx = " + bindModeIdx);
        switch (String.valueOf(bindModeIdx)) {
            case "46":
            case "49":
            case "51":
                jump2OtherProtocolConnect(activity, modelId, bindModeIdx, mSkuCode);
                break;
            case "44":
                // Type 44 needs a Wi-Fi connection first. Otherwise only the not-on-Wi-Fi screen
                // opens and no model data is passed.
                if (NetUtils.isWifi(activity)) {
                    Intent it = new Intent(activity, DeviceBindTipsActivity.class);
                    it.putExtra("modelId", modelId);
                    it.putExtra("bind", String.valueOf(bindModeIdx));
                    activity.startActivity(it);
                } else {
                    activity.startActivity(new Intent(activity, ShowUnlinkWiFiActivity.class));
                }
                break;
            case "47": {
                Intent it = new Intent(activity, ScanBleActivity.class);
                it.putExtra("modelId", modelId);
                // The literal "47" equals String.valueOf(bindModeIdx) in this case.
                it.putExtra("bind", "47");
                activity.startActivity(it);
                break;
            }
            case "50": { // 局域网搜索页面
                Intent it = new Intent(activity, FindLocalLanDeviceInfoActivity.class);
                it.putExtra("modelId", modelId);
                it.putExtra("bind", String.valueOf(bindModeIdx));
                if (mSkuCode != null && mSkuCode.size() == 1) {
                    it.putExtra("SkuCode", mSkuCode.get(0));
                }
                it.putExtra("isFirstPageAfterBind", true);
                activity.startActivity(it);
                break;
            }
            case "53": { // 二维码
                Intent it = new Intent(activity, BiuCameraGuideActivity.class);
                it.putExtra("modelId", modelId);
                // Unlike the other numbered cases, the bind extra here is the text "snqr2d", not
                // the number.
                it.putExtra("bind", "snqr2d");
                activity.startActivity(it);
                break;
            }
            case "52":
                // This route gets the model id and type but not the activity.
                SnScanCodeManager.gotoAddPuretownDeviceActivity(modelId, "52");
                break;
            case "54":
                SnScanCodeManager.gotoSnTVWelcomeActivity(activity);
                break;
            default:
                jump2DefaultConnect(activity, modelId, bindModeIdx, mSkuCode);
                break;
        }
    }

    /**
     * Looks up a text description for the bind type, passed as a string, for example 12 becomes
     * "12". A null or empty description makes the method return without opening anything.
     */
    private static void jump2DefaultConnect(Activity activity, String modelId, int bindModeIdx, List<String> mSkuCode) {
        String connectType = BindDeviceBindTypeManager.getInstance().getBindTypeDescByBindType(bindModeIdx + "");
        LogX.d(TAG, "------bindDirectly connectType = " + connectType);

        if (TextUtils.isEmpty(connectType)) {
            return;
        }
        Intent intent = new Intent();
        // Comparison ignores case. These three descriptions open the tips screen; "UconTV_config"
        // opens the TV search; any other description opens AddDeviceActivity.
        if (connectType.equalsIgnoreCase("softap_haier")
                || connectType.equalsIgnoreCase("snbind")
                || connectType.equalsIgnoreCase("53iq_bind")) {
            intent.setClass(activity, DeviceBindTipsActivity.class);
        } else if (connectType.equalsIgnoreCase("UconTV_config")) {
            // The TV search gets the SKU only when exactly one is listed, otherwise null. It
            // returns early because it does not use the Intent built here.
            SnScanCodeManager.gotoUconTvSearchActivity(activity, modelId, connectType, mSkuCode != null && mSkuCode.size() == 1 ? mSkuCode.get(0) : null);
            return;
        } else {
            intent.setClass(activity, AddDeviceActivity.class);
        }
        intent.putExtra("modelId", modelId);
        // The bind extra is the text description, whereas jump2OtherProtocolConnect sends the
        // number as a string.
        intent.putExtra("bind", connectType);
        if (mSkuCode != null && mSkuCode.size() == 1) {
            intent.putExtra("SkuCode", mSkuCode.get(0));
        }
        intent.putExtra("isFirstPageAfterBind", true);
        activity.startActivity(intent);
    }

    /**
     * Opens AddDeviceActivity with the numeric bind type as a string, for example 46 becomes "46",
     * and marks it as the first page after binding.
     */
    private static void jump2OtherProtocolConnect(Activity activity, String modelId, int bindModeIdx, List<String> mSkuCode) {
        Intent intent = new Intent(activity, AddDeviceActivity.class);
        intent.putExtra("modelId", modelId);
        intent.putExtra("bind", String.valueOf(bindModeIdx));
        if (mSkuCode != null && mSkuCode.size() == 1) {
            intent.putExtra("SkuCode", mSkuCode.get(0));
        }
        intent.putExtra("isFirstPageAfterBind", true);
        // This is the only path in the class that checks the activity for null before starting.
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * A new controller is made per call. The anonymous callback captures the parameters, so
     * results reach the same activity that started the request.
     */
    private static void requestTuyaAuthStatus(Activity activity, String modelId, int bindModeIdx, String channelNo, List<String> mSkuCode) {
        ThirdPlatController thirdPlatController = new ThirdPlatController();
        thirdPlatController.requestAuthStatus(channelNo, new ThirdPlatController.ThirdPlatAuthCallback() {
            @Override
            public void onThirdPlatAuthorized(ThirdPlatManagerBean.DataBean dataBean) {
                // A null bean in the authorised case opens nothing.
                if (dataBean == null) return;
                // An authorised "tuya" channel uses the shared AddDeviceActivity flow. Any other
                // authorised channel opens the third-party device chooser with the channel's
                // display data.
                if (TextUtils.equals("tuya", dataBean.getChannelNo())) { // 如果是涂鸦配网的渠道号
                    jump2OtherProtocolConnect(activity, modelId, bindModeIdx, mSkuCode);
                } else {
                    String thirdPlatChannel = dataBean.getChannelNo();
                    String thirdPlatIcon = dataBean.getIconUrl();
                    String thirdPlatName = dataBean.getTitle();
                    String thirdPlatProtocolUrl = dataBean.getProtocolUrl();
                    String thirdPlatAuthUrl = dataBean.getGrantUrl();
                    // Defaults to an empty string rather than null, so the route always carries
                    // this extra.
                    String comeSkuFirst = "";
                    if (mSkuCode != null && ListUtils.getSize(mSkuCode) == 1) {
                        comeSkuFirst = mSkuCode.get(0);
                    }
                    // 已授权，跳转设备选择页面
                    ARouter.getInstance()
                            .build("/mytabmodule/app/ThirdPlatDevicesChooseActivity")
                            .withString("third_plat_channel", thirdPlatChannel)
                            .withString("third_plat_icon", thirdPlatIcon)
                            .withString("third_plat_name", thirdPlatName)
                            .withString("third_plat_protocol_url", thirdPlatProtocolUrl)
                            .withString("third_plat_auth_url", thirdPlatAuthUrl)
                            .withString("third_plat_come_mode_id", modelId)
                            .withString("third_plat_come_bind_idx", thirdPlatChannel)
                            .withString("third_plat_come_sku_first", comeSkuFirst)
                            .withBoolean("third_plat_come_setting", false)
                            .navigation(activity);
                }
            }

            @Override
            public void onThirdPlatFail(String errorMsg) {
                // The error is logged and shown to the user; no screen opens.
                LogX.easyE(TAG, "onThirdPlatFail | errorInfo:" + errorMsg);
                TipToast.tip(errorMsg);
            }

            @Override
            public void onThirdPlatUnauthorized(ThirdPlatManagerBean.DataBean dataBean) {
                // Unauthorised channels open the auth screen with the channel details, the model
                // id and the original int bind type.
                if (dataBean == null) return;
                String thirdPlatChannel = dataBean.getChannelNo();
                String thirdPlatIcon = dataBean.getIconUrl();
                String thirdPlatName = dataBean.getTitle();
                String thirdPlatProtocolUrl = dataBean.getProtocolUrl();
                String thirdPlatAuthUrl = dataBean.getGrantUrl();
                String comeSkuFirst = "";
                if (mSkuCode != null && mSkuCode.size() == 1) {
                    comeSkuFirst = mSkuCode.get(0);
                }
                SnScanCodeManager.gotoThirdPlatAuthActivity(activity, thirdPlatChannel, thirdPlatIcon, thirdPlatName, thirdPlatProtocolUrl,
                        thirdPlatAuthUrl, comeSkuFirst, modelId, bindModeIdx);
            }
        });


    }

    /**
     * 是否为需要输入wifi密码的模式
     */
    public static boolean isNeedWifiPsw(String connectType) {
        LogX.d("isNeedWifiPsw", "bindMode=" + connectType);
        // Exact, case-sensitive match against four modes; null or any other string returns false.
        return "bestlink".equals(connectType)
                || "smartlink".equals(connectType)
                || "smartlink_joyang".equals(connectType)
                || "midea".equals(connectType);
    }
}
