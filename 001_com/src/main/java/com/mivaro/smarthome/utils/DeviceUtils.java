/*
 * Starts the device-adding flow for a chosen product model. goDistributionNetwork1 reads the
 * model's connection type, records a network-setup flag on DeviceBindBaseManager, and opens a
 * scan, Bluetooth search or binding screen. Connection type 1 goes through bindDirectly, which
 * picks a screen from the model's bind type and the DeviceAddConstants.DirectBindModesArray table.
 * The deprecated device and group queries only forward to DeviceBaseUtils, and isNeedWifiPsw
 * reports whether a bind-mode name needs a Wi-Fi password.
 */
package com.mivaro.smarthome.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.barcode.ui.CaptureActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.snnetconfiglibrary.bean.QueryTopModelListData;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.ui.scancode.SnScanCodeManager;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.sqlite.dao.UserDeviceGruop;
import com.mivaro.smarthome.ui.findDevices.AddDeviceActivity;
import com.mivaro.smarthome.ui.findDevices.DeviceAddConstants;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.DeviceBindTipsActivity;
import com.mivaro.smarthome.ui.findDevices.ShowUnlinkWiFiActivity;
import com.mivaro.smarthome.ui.findDevices.WuLianDeviceConnectActivity;

import java.util.List;

public class DeviceUtils {
    private static final String TAG = "DeviceUtils";

    /**
     * Forwards to DeviceBaseUtils with the same arguments and returns its result unchanged.
     */
    @Deprecated
    public static List<UserDeviceGruop> getDeviceGruops(String userId) {
        return DeviceBaseUtils.getDeviceGruops(userId);
    }

    @Deprecated
    public static List<UserDeviceGruop> getDeviceGruopsByFamilyId(String userId, String familyId) {
        return DeviceBaseUtils.getDeviceGruopsByFamilyId(userId, familyId);
    }

    @Deprecated
    public static List<SmartDeviceInfo> getDeviceList(String userId) {
        return DeviceBaseUtils.getDeviceList(userId);
    }

    @Deprecated
    public static List<SmartDeviceInfo> getDeviceListByFamilyId(String userId, String familyId) {
        return DeviceBaseUtils.getDeviceListByFamilyId(userId, familyId);
    }

    @Deprecated
    public static List<SmartDeviceInfo> getDevicesList(String userId) {
        return DeviceBaseUtils.getDevicesList(userId);
    }

    @Deprecated
    public static void sendBindDeviceSuccessBroadcast() {
        DeviceBaseUtils.sendBindDeviceSuccessBroadcast();
    }

    /**
     * A null model does nothing, and so does a connection type other than 1 to 4. Each handled
     * type calls setSetNetwork before it starts its screen.
     */
    public static void goDistributionNetwork1(Activity activity, QueryTopModelListData mInfo) {
        if (mInfo == null) {
            return;
        }
        int connectionType = mInfo.getConnectionType();
        LogX.d(TAG, "------goDistributionNetwork connectionType = " + connectionType);
        if (1 == connectionType) {
            // Connection types 1 and 4 both record "2", type 2 records "1", and type 3 records
            // "3".
            DeviceBindBaseManager.getInstance().setSetNetwork("2");
            bindDirectly(activity, mInfo.getModelId(), mInfo.getBindType(), mInfo.getSkuCodeList());
        } else if (2 == connectionType) {
            DeviceBindBaseManager.getInstance().setSetNetwork("1");
            Intent intent = new Intent(activity, CaptureActivity.class);
            // A SKU code is passed on only when the model has exactly one. With none or several,
            // the next screen gets no SkuCode extra.
            if (mInfo.getSkuCodeList() != null && mInfo.getSkuCodeList().size() == 1) {
                intent.putExtra("SkuCode", mInfo.getSkuCodeList().get(0));
            }
            activity.startActivity(intent);
        } else if (3 == connectionType) {
            DeviceBindBaseManager.getInstance().setSetNetwork("3");
            boolean haveBLE = activity.getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
            // Without BLE support only a toast is shown, and the "3" flag recorded just above
            // stays set.
            if (haveBLE) {
                ModuleManager.gotoBluetoothSearchActivity(activity, mInfo.getSkuCodeList() != null && mInfo
                        .getSkuCodeList().size() == 1 ? mInfo.getSkuCodeList().get(0) : null);
            } else {
                Toast.makeText(activity, R.string.bluetooth_ble_check, Toast.LENGTH_SHORT).show();
            }
        } else if (4 == connectionType) {
            DeviceBindBaseManager.getInstance().setSetNetwork("2");
            Intent intentWwlian = new Intent(activity, WuLianDeviceConnectActivity.class);
            if (mInfo.getSkuCodeList() != null && mInfo.getSkuCodeList().size() == 1) {
                intentWwlian.putExtra("SkuCode", mInfo.getSkuCodeList().get(0));
            }
            intentWwlian.putExtra("deviceId", "");
            activity.startActivity(intentWwlian);
        }
    }

    /**
     * The name parameter carries the model id and becomes the modelId extra. bindModeIdx is the
     * model's bind type, and it is used as an index into DirectBindModesArray unless it is 44 or
     * 46.
     */
    private static void bindDirectly(Activity activity, String name, int bindModeIdx,
                                     List<String> skuCodeList) {
        LogX.d(TAG, "------bindDirectly bindModeIdx = " + bindModeIdx);
        // The switch runs on the decimal string of the int, so 44 matches "44" and 46 matches
        // "46". Every other value, including negatives, takes the default branch.
        switch (String.valueOf(bindModeIdx)) {
            case "44":
                // Bind type 44 needs the phone on Wi-Fi. If connected, it opens
                // DeviceBindTipsActivity with bind "snLocal"; otherwise it opens
                // ShowUnlinkWiFiActivity with no extras.
                if (NetUtils.isWifi(activity)) {
                    Intent intent = new Intent(activity, DeviceBindTipsActivity.class);
                    intent.putExtra("modelId", name);
                    intent.putExtra("bind", "snLocal");
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, ShowUnlinkWiFiActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case "46":
                Intent intent = new Intent(activity, AddDeviceActivity.class);
                intent.putExtra("modelId", name);
                // Unlike the default branch, this sends the literal "46" as the bind extra instead
                // of a table entry.
                intent.putExtra("bind", "46");
                if (skuCodeList != null && skuCodeList.size() == 1) {
                    intent.putExtra("SkuCode", skuCodeList.get(0));
                }
                intent.putExtra("isFirstPageAfterBind", true);
                activity.startActivity(intent);
                break;
            default:
                // A negative index, or one at or above the array length, falls back to entry 4.
                if (bindModeIdx >= DeviceAddConstants.DirectBindModesArray.length || bindModeIdx < 0) {
                    // For example, a bind type of 99 becomes 4 when the array has fewer than 100
                    // entries, so DirectBindModesArray[4] is used.
                    bindModeIdx = 4;
                }
                String connectType;
                // Any index the array does not hold ends here with a silent return.
                try {
                    connectType = DeviceAddConstants.DirectBindModesArray[bindModeIdx];
                } catch (Exception e) {
                    return;
                }
                LogX.d(TAG, "------bindDirectly connectType = " + connectType);
                // A null or empty table entry ends the flow without opening any screen.
                if (TextUtils.isEmpty(connectType)) {
                    return;
                }

                Intent bindIntent = new Intent();
                // Matching compares the entry's string, ignoring case. Any index whose string
                // equals entry 16, 19 or 20 therefore takes this route.
                if (connectType
                        .equalsIgnoreCase(DeviceAddConstants.DirectBindModesArray[16]) || connectType
                        .equalsIgnoreCase(DeviceAddConstants.DirectBindModesArray[19]) || connectType
                        .equalsIgnoreCase(DeviceAddConstants.DirectBindModesArray[20])) {
                    bindIntent.setClass(activity, DeviceBindTipsActivity.class);
                } else if (connectType
                        .equalsIgnoreCase(DeviceAddConstants.DirectBindModesArray[30])) {
                    // This hands off to SnScanCodeManager with the model id, the mode, and either
                    // the single SKU code or null. It then returns before the shared extras below
                    // are added.
                    SnScanCodeManager.gotoUconTvSearchActivity(activity, name, connectType, skuCodeList != null && skuCodeList
                            .size() == 1 ? skuCodeList.get(0) : null);
                    return;
                } else {
                    bindIntent.setClass(activity, AddDeviceActivity.class);
                }
                // The DeviceBindTipsActivity and AddDeviceActivity routes both receive the same
                // modelId, bind, optional SkuCode and isFirstPageAfterBind extras.
                bindIntent.putExtra("modelId", name);
                bindIntent.putExtra("bind", connectType);
                if (skuCodeList != null && skuCodeList.size() == 1) {
                    bindIntent.putExtra("SkuCode", skuCodeList.get(0));
                }
                bindIntent.putExtra("isFirstPageAfterBind", true);
                activity.startActivity(bindIntent);
                break;
        }
    }

    /**
     * Matching is exact and case-sensitive. Only bestlink, smartlink and smartlink_joyang return
     * true; null and every other value return false.
     */
    public static boolean isNeedWifiPsw(String bindMode) {
        LogX.d("isNeedWifiPsw", "bindMode=" + bindMode);
        if ("bestlink".equals(bindMode)) {
            return true;
        } else if ("smartlink".equals(bindMode)) {
            return true;
        } else if ("smartlink_joyang".equals(bindMode)) {
            return true;
        }
        return false;
    }

}
