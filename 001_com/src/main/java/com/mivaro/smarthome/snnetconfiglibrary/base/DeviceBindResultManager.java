/*
 * Finishes a device-binding flow. A single shared instance sends the outcome to
 * SnOldBehaviorReportManager, then opens either BindFailActivity or ChooseRoomActivity. Report
 * timings come from startTime, which callers set through setStartTime, and from the bind start
 * time, bind fail code and network name held by DeviceBindBaseManager. The failure path also
 * builds the message shown to the user from the device model, the fail type and the stored fail
 * code; some branches reset that shared code after reading it.
 */
package com.mivaro.smarthome.snnetconfiglibrary.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.smarthome.bean.BindFailReasonBean;
import com.mivaro.smarthome.behavior.SnOldBehaviorReportManager;
import com.mivaro.smarthome.ui.findDevices.BindFailActivity;
import com.mivaro.smarthome.snnetconfiglibrary.selectroom.ChooseRoomActivity;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.netfailtxt.TextInfoUtil;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

public class DeviceBindResultManager {
    /**
     * Timestamp from which search time is measured. Elapsed values are divided by 1000 with
     * integer division, so a difference of 5500 is reported as "5".
     */
    public long startTime;

    /**
     * Holder idiom: the instance is created when InnerClass is first loaded, and the JVM does that
     * once and thread-safely.
     */
    public static DeviceBindResultManager getInstance() {
        return InnerClass.deviceBindResultManager;
    }

    public static class InnerClass {
        private static DeviceBindResultManager deviceBindResultManager = new DeviceBindResultManager();

        private InnerClass() {
        }
    }

    private DeviceBindResultManager() {

    }

    /**
     * The bean must be non-null, because toString is called on it straight away.
     */
    public void goBindFailNew(Context context, BindFailReasonBean bindFailReasonBean) {
        LogX.e("goBindFailNew", bindFailReasonBean.toString());

        // The report goes first because it reads the stored bind fail code, and getFailDesc below
        // may reset that code to an empty string.
        reportBindFailLog(context, bindFailReasonBean.getDeviceModel(), bindFailReasonBean.getDeviceId(),
                bindFailReasonBean.getFailType(), bindFailReasonBean.getFailReason(), bindFailReasonBean.getErrorType(),
                bindFailReasonBean.getModelType(), bindFailReasonBean.getProtocol());
        Bundle bundle = new Bundle();
        bundle.putString("deviceName", bindFailReasonBean.getDeviceName());
        bundle.putString("failDesc", getFailDesc(bindFailReasonBean.getDeviceModel(), bindFailReasonBean.getFailType(), bindFailReasonBean.getFailReason()));
        bundle.putString("failReason", bindFailReasonBean.getFailReason());
        bundle.putString("modelId", bindFailReasonBean.getDeviceModel());
        bundle.putString("videoTutorialUrl", bindFailReasonBean.getVideoTutorialUrl());
        bundle.putString("deviceId", bindFailReasonBean.getDeviceId());
        bundle.putString("modelName", bindFailReasonBean.getModelName());
        Intent bindIntent = new Intent(context, BindFailActivity.class);
        bindIntent.putExtras(bundle);
        context.startActivity(bindIntent);
    }

    /**
     * deviceModel, modelType and protocol go only into the report, not into the intent sent to the
     * room-choosing screen.
     */
    public void goBindSuccessNew(Context context, String deviceName, String deviceModel,
                                 String deviceId, String modelType, String protocol, String deviceIconUrl) {
        reportBindSuccessLog(context, deviceModel, deviceId, modelType, protocol);

        Intent bindIntent = new Intent();
        bindIntent.setClass(context, ChooseRoomActivity.class);
        bindIntent.putExtra("deviceName", deviceName);
        bindIntent.putExtra("deviceId", deviceId);
        bindIntent.putExtra("deviceIconUrl", deviceIconUrl);

        context.startActivity(bindIntent);

    }

    /**
     * 绑定成功后跳转选择房间页面，不上报绑定日志
     * @param context
     * @param deviceName
     * @param deviceModel
     * @param deviceId
     * @param modelType
     * @param protocol
     * @param deviceIconUrl
     */
    public void goBindSuccessNew2(Context context, String deviceName, String deviceModel,
                                  String deviceId, String modelType, String protocol, String deviceIconUrl) {

        // Builds the same ChooseRoomActivity intent as goBindSuccessNew.
        Intent bindIntent = new Intent();
        bindIntent.setClass(context, ChooseRoomActivity.class);
        bindIntent.putExtra("deviceName", deviceName);
        bindIntent.putExtra("deviceId", deviceId);
        bindIntent.putExtra("deviceIconUrl", deviceIconUrl);

        context.startActivity(bindIntent);

    }

    /**
     * Checks run in order: code 2104 wins over everything, then the one model compared in full,
     * then a four-character model code. Some branches reset the shared fail code, so calling this
     * twice can give different results.
     */
    private String getFailDesc(String deviceModel, String failType, String failReason) {
        String cowboyFailTip = "1.请确保您的设备已经进入到配网模式<br />2.确认手机输入的WiFi密码是否正确<br />3.设备目前仅支持2.4GHz无线网络";

        String bluetoothFailTip = "1.请检查手机蓝牙是否开启<br />2.请检查蓝牙设备是否进入配对模式<br />3.设备仅支持蓝牙4.0及以上的手机<br />4.设备仅支持iOS8.0及以上、安卓5.0及以上系统的手机";
        String yetBindedTip = "该设备已经绑定，请解绑后重新操作";
        String bindFailCode = DeviceBindBaseManager.getInstance().getBindFailCode();
        // Code 2104 is used up here: it is reset to an empty string so a later failure does not
        // see it again. A non-empty failReason is preferred over the fixed already-bound text.
        if ("2104".equals(bindFailCode)) {
            DeviceBindBaseManager.getInstance().setBindFailCode("");
            if (!TextUtils.isEmpty(failReason)) {
                return failReason;
            } else {
                return yetBindedTip;
            }
        }
        // This model is matched in full, before the model-code check. Code 1001 is reset here as
        // well; any other code gets the fixed pairing tips.
        if ("0078001000040000".equals(deviceModel)) {
            if ("1001".equals(bindFailCode)) {
                DeviceBindBaseManager.getInstance().setBindFailCode("");
                return yetBindedTip;
            } else {
                return "1.请检查手机蓝牙是否开启；<br />2.请检查蓝牙设备是否进入配对模式；<br />3.设备仅支持蓝牙4.0及以上的手机；<br />4.设备仅支持iOS8.0及以上、安卓5.0及以上系统的手机。";
            }
        }
        String modelCode = null;
        // Empty models, or models shorter than eight characters, leave modelCode null, which falls
        // to the final else. For example, "ABCD0046XY" gives "0046".
        if (!TextUtils.isEmpty(deviceModel) && deviceModel.length() >= 8) {
            modelCode = deviceModel.substring(4, 8);
        }
        if ("0058".equals(modelCode)) {
            return "1.确保您的手机处于WIFI连接状态<br />2.确保您的手机与电视处于同一WIFI";
        }
        else if ("0046".equals(modelCode)) {
            // For failType "2", codes 1201, 1208, 1004 and 5002 get their own messages before the
            // generic tips. Unlike 2104 and 1001, these codes are not reset.
            if ("2".equals(failType)) {
                if ("1201".equals(bindFailCode)) {
                    return "系统当前不支持该设备";
                } else if ("1208".equals(bindFailCode)) {
                    return "添加设备的型号不匹配，请不要同时添加多台设备";
                } else if ("1004".equals(bindFailCode) || "5002".equals(bindFailCode)) {
                    return "系统异常，请重试";
                }
                return "1.确保您的路由器已连上外网<br />2.确保手机连接上路由器的wifi网络<br />3.确保后台管理密码正确(后台管理密码通常在路由器的底面)";
            } else if ("1".equals(failType)) {
                return "1.确保您的路由器已连上外网<br />2.确保手机连接上路由器的wifi网络<br />3.确保后台管理密码正确(后台管理密码通常在路由器的底面)";
            }
        } else if ("0036".equals(modelCode) || "0043".equals(modelCode) || "0044".equals(modelCode) || "0047".equals(modelCode)) {
            if ("2".equals(failType)) {
                if ("1201".equals(bindFailCode)) {
                    return "系统当前不支持该设备";
                } else if ("1208".equals(bindFailCode)) {
                    return "添加设备的型号不匹配，请不要同时添加多台设备";
                } else if ("1004".equals(bindFailCode) || "5002".equals(bindFailCode)) {
                    return "系统异常，请重试";
                }
                return bluetoothFailTip;
            } else if ("1".equals(failType)) {
                return "1.请检查手机蓝牙是否开启<br />2.请检查蓝牙设备是否进入配对模式<br />3.设备仅支持蓝牙4.0及以上的手机<br />4.设备仅支持iOS8.0及以上、安卓5.0及以上系统的手机";
            }
        } else {
            if ("2".equals(failType)) {
                if ("1201".equals(bindFailCode)) {
                    return "系统当前不支持该设备";
                } else if ("1208".equals(bindFailCode)) {
                    return "添加设备的型号不匹配，请不要同时添加多台设备";
                } else if ("1004".equals(bindFailCode) || "5002".equals(bindFailCode)) {
                    return "系统异常，请重试";
                }
                return cowboyFailTip;
            } else if ("1".equals(failType)) {
                // A non-empty wifiErrorText from TextInfoUtil replaces the default tips for
                // failType "1".
                if (TextInfoUtil.wifiErrorText != null && !TextInfoUtil.wifiErrorText.equals("")) {
                    return TextInfoUtil.wifiErrorText;
                }
                return cowboyFailTip;
            }
        }
        // Reached whenever failType is neither "1" nor "2", in any model branch.
        return "";
    }

    /**
     * Turns errorType into a reason text, works out the timing fields from failType, and sends one
     * report.
     */
    public void reportBindFailLog(Context context, String deviceModel, String deviceId,
                                  String failType, String failReason, String errorType, String modelType, String protocol) {
        // errorType 1,配网超时-SDK主动返回  2, 配网超时-超过80s客户端报错 3,配网错误-SDK返回报错内容  4， 绑定错误-接口返回报错码及其错误描述
        String bindFailCode = DeviceBindBaseManager.getInstance().getBindFailCode();
        String failTypeReason = failReason;
        // An errorType outside 1 to 4 keeps failReason unchanged as the reason.
        if ("2".equals(errorType)) {
            failTypeReason = "配网超时-超过80s客户端报错";
        } else if ("1".equals(errorType)) {
            failTypeReason = "配网超时-SDK主动返回";
        } else if ("3".equals(errorType)) {
            failTypeReason = "配网错误-SDK返回报错内容:" + failReason;
        } else if ("4".equals(errorType)) {
            failTypeReason = "绑定错误-接口返回报错码及其错误描述:" + bindFailCode + ":" + failReason;
        }
        long currentTime = DateUtil.getCurrentTime();
        String status = null;
        String searchTime = null;
        String netTime = null;
        String failCode = null;
        // For example, startTime 1000, bindStartTime 31000 and now 91000 give searchTime "30" and
        // netTime "60". failType "1" instead measures search time up to now, leaves netTime null
        // and sends "9999". Any other failType leaves status, both times and failCode null.
        if ("2".equals(failType)) {
            //绑定失败
            status = "1";
            long bindStartTime = DeviceBindBaseManager.getInstance().getBindStartTime();
            searchTime = String.valueOf((bindStartTime - startTime) / 1000);
            netTime = String.valueOf((currentTime - bindStartTime) / 1000);
            failCode = DeviceBindBaseManager.getInstance().getBindFailCode();
        } else if ("1".equals(failType)) {
            status = "2";
            searchTime = String.valueOf((currentTime - startTime) / 1000);
            failCode = "9999";
        }
        // The report also carries the network name stored by DeviceBindBaseManager.
        String wifiName = DeviceBindBaseManager.getInstance().getSetNetwork();
        SnOldBehaviorReportManager.getInstance().devBindReport(status, modelType, failCode, failTypeReason,
                deviceModel, deviceId, protocol, netTime, searchTime, null, wifiName);
    }

    /**
     * Success is reported with status "1", failCode "0" and an empty reason, using the same timing
     * formulas as the failType "2" failure path.
     */
    public void reportBindSuccessLog(Context context, String deviceModel, String deviceId, String modelType, String protocol) {
        long currentTime = DateUtil.getCurrentTime();
        long bindStartTime = DeviceBindBaseManager.getInstance().getBindStartTime();
        String searchTime = String.valueOf((bindStartTime - startTime) / 1000);
        String netTime = String.valueOf((currentTime - bindStartTime) / 1000);
        String wifiName = DeviceBindBaseManager.getInstance().getSetNetwork();
        SnOldBehaviorReportManager.getInstance().devBindReport("1", modelType, "0", "", deviceModel,
                deviceId, protocol, netTime, searchTime, null, wifiName);
    }

    /**
     * Both report methods subtract startTime. If it is never set it stays 0, and searchTime
     * becomes the whole bind start timestamp divided by 1000.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

}
