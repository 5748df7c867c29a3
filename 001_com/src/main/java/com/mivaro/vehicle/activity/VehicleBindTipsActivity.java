/*
 * Drives a QR-code vehicle bind. onCreate takes the model id and bind mode from the intent,
 * decrypts a device MAC carried in a "qr_de_bindonly&cd=" mode, shows progress and posts the bind
 * request as JSON. Network callbacks turn the reply into message 1536 (success) or 1537 (failure)
 * on CommonHandler, and handleMessage acts on it on the main thread. Reply code "1209" schedules a
 * resend of the same body after five seconds, at most four times. Success opens
 * VehicleBindSuccessActivity, and failure toasts or opens VehicleBindFailActivity; both happen
 * only in qr_de_bindonly mode. An EXIT broadcast sends the user to the home tab.
 */
package com.mivaro.vehicle.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mivaro.deviceconfignetwork.util.BindDeviceReportManager;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.manager.BindFailRetry;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceBindResultManager;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.EncryptAndSignUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class VehicleBindTipsActivity extends FindDeviceBaseActivity {

    private static final String LOG_TAG = VehicleBindTipsActivity.class.getSimpleName();
    //重连标识
    private static final String FLAG_REBIND_AT_DELAY_FIVE_SECOND = "1209";
    private static final int LOGIN_REQUEST = 1002;
    /**
     * 绑定重连次数
     */
    private int reSendRequestTime = 0;
    //注册账号绑定失败广播
    private BindFailRetry bindFailRetry;
    private CommonHandler commonHandler;
    private InfoReceiver mInfoReceiver;
    private String mModelId;
    private String mBindMode;
    private String mDeviceMac;
    private String mSkuCode;
    /**
     * Holds the JSON body of the first request so a resend posts the identical body. Empty means
     * no request was built, and resending is refused.
     */
    private String mParamBody = "";
    private boolean isFirstPageAfterBind = false;
    /**
     * Derived from the bind mode in onCreate and passed, with mProtocol, to the success and
     * failure logs.
     */
    private String mModelType = "0";
    private String mProtocol = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Intent intent = getIntent();
        if (intent != null) {
            mModelId = intent.getStringExtra("modelId");
            mBindMode = intent.getStringExtra("bind");
            // Example: "qr_de_bindonly&cd=XYZ" splits on "=" into exactly two parts, so "XYZ" is
            // decrypted. A value containing another "=" splits into more parts and yields "",
            // which is then passed to the decoder.
            if (StringUtil.isNotBlank(mBindMode) && mBindMode.startsWith("qr_de_bindonly&cd=")) {
                String deviceMacEncrypt = mBindMode.split("=").length == 2 ? mBindMode.split("=")[1] : "";
                if (deviceMacEncrypt != null) {
                    mDeviceMac = EncryptAndSignUtils.aes256cfbDecode(deviceMacEncrypt, "AES_KEY_PLACEHOLDER");
                }
                // 去掉末尾4位
                if (mDeviceMac != null && mDeviceMac.length() >= 4) {
                    mDeviceMac = mDeviceMac.substring(0, mDeviceMac.length() - 4);
                }
                // Normalised so the "qr_de_bindonly" comparisons in showSuccessDialog and
                // showErrorDialog match.
                mBindMode = "qr_de_bindonly";
            }

            LogX.d(LOG_TAG, "--------mModelId=" + mModelId);
            LogX.d(LOG_TAG, "--------mBindMode=" + mBindMode);
            LogX.d(LOG_TAG, "--------mDeviceMac=" + mDeviceMac);
            isFirstPageAfterBind = getIntent().getBooleanExtra("isFirstPageAfterBind", false);
            mSkuCode = getIntent().getStringExtra("SkuCode");
        }
        // Both this and the receiver below must be registered on every path through onCreate,
        // including the offline finish, because onDestroy unregisters them unconditionally.
        registerBindFailRetry();
        // Created before any request is sent, since the network callbacks discard results while
        // commonHandler is null.
        commonHandler = new CommonHandler(this);

        // Depends on the normalised mBindMode, so it must come after the parsing above.
        mModelType = BindDeviceReportManager.getInstance().getModelTypeByBindMode(mBindMode);
        mInfoReceiver = new InfoReceiver();
        IntentFilter infoFilter = new IntentFilter();
        infoFilter.addAction("com.mivaro.smarthome.purchasesdk.intent.action.EXIT");
        registerReceiver(mInfoReceiver, infoFilter);

        //判断网络状态
        if (!HttpUtil.isNetworkConnected()) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
            finish();
        } else {
            showBindProgressNew(60);
            //直接发送设备绑定请求
            sendAddDeviceRequest(mDeviceMac, this.mDeviceMac, this.mModelId, null);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the queue and nulling the field makes later network callbacks skip their work,
        // since each checks commonHandler. A resend already posted on its own Handler still fires,
        // but it then does nothing with the reply.
        if (commonHandler != null) {
            commonHandler.removeCallbacksAndMessages(null);
            commonHandler = null;
        }
        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // which is why onCreate registers it before any early finish.
        unregisterReceiver(mInfoReceiver);
        //注销账号绑定失败广播
        unregisterBindFailRetry();
        super.onDestroy();
    }

    @Override
    public void setProgressCancel(boolean isCancel) {
        // Either way, progress and queued messages are cleared and the activity finishes. Only
        // when isCancel is false is an error reported, with type "1", so in qr mode the fail
        // screen opens.
        super.setProgressCancel(isCancel);
        hideBindProgressNew();
        //删除所有待处理的message
        if (commonHandler != null) {
            commonHandler.removeCallbacksAndMessages(null);
        }
        if (!isCancel) {
            showErrorDialog("1", "配网超时-超过80s客户端报错", "2");
        }
        finish();
    }

    /**
     * Static with a weak reference, so queued messages do not keep a destroyed activity alive.
     * Messages arriving after it is collected are dropped.
     */
    public static class CommonHandler extends Handler {
        private final WeakReference<VehicleBindTipsActivity> mActivity;

        public CommonHandler(VehicleBindTipsActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity != null && mActivity.get() != null) {
                mActivity.get().handleMessage(msg);
            }
        }
    }

    private void registerBindFailRetry() {
        bindFailRetry = new BindFailRetry(this, isFirstPageAfterBind);
        bindFailRetry.register();
    }

    private void unregisterBindFailRetry() {
        if (bindFailRetry != null) {
            bindFailRetry.unregister();
        }
    }

    /**
     * Only deviceId, modelId and skuCode carry request data; mac repeats the device id and the
     * other fields are empty strings. The map becomes the JSON body stored in mParamBody.
     */
    private void sendAddDeviceRequest(String noBindTransactionId, String deviceId, String modelId, String mDeviceMds5) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("deviceId", deviceId);
        paramMap.put("modelId", modelId);
        paramMap.put("skuCode", mSkuCode);
        //新增mac地址信息
        paramMap.put("mac", deviceId); //单设备默认为"deviceID"
        paramMap.put("deviceName", ""); //设备昵称,初次注册未用户填写
        paramMap.put("modelUrl", ""); //设备左侧图,初次注册为空
        paramMap.put("extraInfo", ""); //扩展字段

        mParamBody = GsonUtils.toJson(paramMap);
        doBindDeviceRequest(mParamBody);
    }

    /**
     * 延时5秒重新发送绑定设备请求
     */
    private void delayRequestBind() {
        // Refuses to resend if no body was built or if onDestroy has already cleared
        // commonHandler.
        if (!StringUtil.isNotBlank(mParamBody) || commonHandler == null) {
            LogX.e("delayRequestBind", "mBindReqBean is null ,rebind is stop ");
            return;
        }
        LogX.d(LOG_TAG, "delayRequestBind begin restart bind in five second ");
        // A plain Handler on the calling thread's looper, not commonHandler, so onDestroy's queue
        // clearing does not cancel this post.
        Handler handler = new Handler();
        Runnable update_thread = new Runnable() {
            public void run() {
                try {
                    LogX.d(LOG_TAG, "delayRequestBind begin restart bind");
                    doBindDeviceRequest(mParamBody);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(update_thread, 5000);
    }

    /**
     * 调用绑定接口
     *
     * @param paramBody
     */
    private void doBindDeviceRequest(String paramBody) {
        // Posts the body to the bind URL. Both callbacks ignore the outcome once commonHandler is
        // null.
        MyNetWorkWithJsonParamsTask netWorkTask = new MyNetWorkWithJsonParamsTask(
                SmartHomeUrlsItApig.bind, 10, paramBody, true,
                new DoNetInterFace() {
                    @Override
                    public void getFail(int failCode, String message) {
                        LogX.d(LOG_TAG, "----result.getErrorCode()=" + failCode
                                + ",----result.getErrorMessage()=" + message);
                        if (null != commonHandler) {
                            doErrorResponse(failCode, message);
                        }
                    }

                    @Override
                    public void getSuccess(String resp) {
                        if (null != resp && null != commonHandler) {
                            // 解析返回的结果
                            parseResp(resp);
                        } else {
                            LogX.d(LOG_TAG, "绑定失败！");
                        }
                    }
                });
        netWorkTask.execute();
    }

    /**
     * whatCode is not forwarded, so every transport failure becomes message 1537 with the raw
     * error text; in qr mode a non-blank text is toasted.
     */
    private void doErrorResponse(int whatCode, String message) {
        Message msg = commonHandler.obtainMessage();
        msg.what = 1537;
        msg.obj = message;
        commonHandler.sendMessage(msg);
    }

    // 解析绑定的返回结果
    private void parseResp(String resp) {
        LogX.i(LOG_TAG, "------resp = " + resp);
        // Obtained up front so each branch below can send it. The resend branch sends nothing.
        Message msg = commonHandler.obtainMessage();
        HttpItapigBaseBean bindRespBean = null;
        try {
            bindRespBean = GsonUtils.fromJsonObject(resp,
                    BindRespBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An unparseable reply is posted as a failure with an empty text.
        if (null == bindRespBean) {
            LogX.i(LOG_TAG, "绑定失败！");
            msg.what = 1537;
            msg.obj = "";
            commonHandler.sendMessage(msg);
            return;
        }

        // On "0" the fail-code holder is set to "0" and the response data goes to handleMessage.
        // There, if it is a BindRespBean, its id replaces mDeviceMac in the saved key.
        if ("0".equals(bindRespBean.getResponseCode())) {
            DeviceBindBaseManager.getInstance().setBindFailCode(bindRespBean.getResponseCode());
            msg.obj = bindRespBean.getResponseData();
            msg.what = 1536;
            commonHandler.sendMessage(msg);
            DeviceBindBaseManager.sendBindDeviceSuccessBroadcast();
        } else if (FLAG_REBIND_AT_DELAY_FIVE_SECOND.equals(bindRespBean.getResponseCode())) {
            // The counter rises only when a resend is actually scheduled.
            if (reSendRequestTime < 4) {
                delayRequestBind();
                reSendRequestTime++;
            } else {
                DeviceBindBaseManager.getInstance().setBindFailCode(bindRespBean.getResponseCode());
                LogX.d(LOG_TAG, "reSendRequetTime===>>>" + reSendRequestTime);
                LogX.d(LOG_TAG, "has rebind is failed,notify activity failed");
                msg.what = 1537;
                msg.obj = StringUtil
                        .getNotNullStr(bindRespBean.getResponseMsg());
                commonHandler.sendMessage(msg);
            }
        } else {
            // Any other code is a plain failure carrying the server's message text.
            DeviceBindBaseManager.getInstance().setBindFailCode(bindRespBean.getResponseCode());
            msg.what = 1537;
            msg.obj = StringUtil.getNotNullStr(bindRespBean.getResponseMsg());
            commonHandler.sendMessage(msg);
        }
    }

    /**
     * Runs on the main thread, because commonHandler was created in onCreate on the main looper.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case 1536:
                UserBean userBean = ApplicationUtils.getInstance().getUserBean();
                String userId = userBean != null ? userBean.userId : "";
                String bindMac = mDeviceMac;
                if (msg.obj != null && msg.obj instanceof BindRespBean) {
                    BindRespBean bindRespBean = (BindRespBean) msg.obj;
                    bindMac = bindRespBean.getId();
                }
                // The key is the user id followed by the bound id; for example, "u42" and "AA11"
                // give "u42AA11". With no cached user it is just the id.
                String mapKey = userId + bindMac;
                // 记录该用户已绑定此设备
                ApplicationUtils.getInstance().savePreferencesBoolean(mapKey, Boolean.TRUE);
                hideProgressDialog();
                // Success does not finish this activity. It stays under the success screen until
                // an EXIT broadcast reaches InfoReceiver.
                showSuccessDialog();
                break;

            case 1537:
                hideBindProgressNew();
                // Both senders of 1537 put a String in obj, which this cast relies on.
                String msgContent = (String) msg.obj;
                showErrorDialog("2", msgContent, "4");
                break;
            case 1557:
                hideProgressDialog();
                showErrorDialog("2", "调用接口失败", "4");
                break;
            case 1544:
                Toast.makeText(mContext, "登录状态已失效，请重新登录", Toast.LENGTH_SHORT).show();
                hideBindProgressNew();
                // Opens login and expects a result tagged with LOGIN_REQUEST.
                ModuleManager.gotoLoginActivityForResult(this, LOGIN_REQUEST);
                break;
            default:
                break;
        }
    }

    private void showSuccessDialog() {
        hideBindProgressNew();
        // Outside qr_de_bindonly mode, success only hides progress: no screen opens and no log is
        // sent.
        if ("qr_de_bindonly".equals(mBindMode)) {// 二维码添加
            initVehicleBindSuccessActivity();
            DeviceBindResultManager.getInstance().reportBindSuccessLog(getActivity(), mModelId, mDeviceMac, mModelType, mProtocol);
        }
    }

    private void initVehicleBindSuccessActivity() {
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        // custNum can be null when no user is cached. VehicleBindSuccessActivity then formats it
        // into the purchase URL as "null".
        String custNum = userBean != null ? userBean.custNum : null;
        Intent intent = new Intent(mContext, VehicleBindSuccessActivity.class);
        intent.putExtra("deviceId", mDeviceMac);
        intent.putExtra("modelId", mModelId);
        intent.putExtra("custNum", custNum);
        startActivity(intent);
    }

    private void showErrorDialog(String bindType, String errorMsg, String errorStage) {
        hideBindProgressNew();
        // Type "2" with non-blank text shows only a toast, and anything else opens the fail
        // screen. For example, a server message is toasted, while an unparseable reply (empty
        // text) or a timeout (type "1") opens VehicleBindFailActivity.
        if ("qr_de_bindonly".equals(mBindMode)) {// 二维码添加
            if ("2".equals(bindType) && StringUtil.isNotBlank(errorMsg)) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT)
                        .show();
            } else {
                initVehicleBindFailActivity();
            }
            DeviceBindResultManager.getInstance().reportBindFailLog(getActivity(), mModelId, mDeviceMac, bindType, errorMsg, errorStage, mModelType, mProtocol);
        }
        // Finishes in every mode, so a failure always closes this screen even when nothing was
        // shown.
        finish();
    }

    private void initVehicleBindFailActivity() {
        startActivity(new Intent(mContext, VehicleBindFailActivity.class));
    }

    /**
     * An inner class so it can finish this activity. It is registered in onCreate for the EXIT
     * action only and unregistered in onDestroy.
     */
    public class InfoReceiver extends BroadcastReceiver {
        private InfoReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The EXIT sent from the success screen's confirm dialog lands here: the home tab
            // opens and this screen finishes.
            if (intent != null && "com.mivaro.smarthome.purchasesdk.intent.action.EXIT".equals(intent.getAction())) {
                ModuleManager.gotoSmartHomeTabActivity(VehicleBindTipsActivity.this);
                finish();
            }
        }
    }
}
