/*
 * Removes a device's binding in the cloud and, once the server confirms, deletes the device's
 * local record. startRequest first checks connectivity, then copies data from the locally stored
 * SmartDeviceInfo for the bean's mcId onto the bean. It serialises the bean with Gson and posts it
 * to the unbind URL. The callback notifies the optional Handler with empty message 1547 when
 * responseCode is "0", and with 1548 on every other outcome. It also shows a toast for each reply
 * the server sends back.
 */
package com.mivaro.smarthome.controler.unbind;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.SnHttpUtil;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;

/**
 * 解除与云端的绑定
 */

public class UnbindDeviceHandler {
    private static final String LOG_TAG = "UnbindDeviceHandler";
    /**
     * This may be null. Every send is guarded, so the request, the local delete and the toasts
     * still run without a listener.
     */
    private Handler handler;
    /**
     * Kept so the asynchronous callback can read the mcId of the request that was actually sent.
     */
    private UnbindReqBean mUnbindReqBean;
    public static final int SUCCESS = 36881;
    public static final int ERROR = 36882;
    private Context mContext;

    public UnbindDeviceHandler(Context context, Handler handler) {
        this.handler = handler;
        this.mContext = context;
    }

    public void startRequest(UnbindReqBean reqBean) throws Exception {
        // When offline, no request is made and no Handler message is sent. A caller waiting for
        // 1547 or 1548 therefore receives nothing.
        if (!SnHttpUtil.isNetworkConnected()) {
            TipToast.tip("网络异常，请稍后重试");
            return;
        }
        SnSPUtils snSPUtils = SnSPUtils.getInstance();
        snSPUtils.readPreferencesString("usrId", "");
        // deviceId is set to the mcId value, so both fields serialise with the same id.
        reqBean.setDeviceId(reqBean.getMcId());
        // The locally stored device for this mcId supplies modelId and modelType. These must be
        // set before toJson below, or they would be missing from the request body.
        SmartDeviceInfo smartDeviceInfo = SmartDeviceManager
                .getSingleton().getSmartDeviceInfoByDeviceId(
                        reqBean.getMcId());
        reqBean.setModelId(smartDeviceInfo.getDeviceCategory());
        reqBean.setModelType(smartDeviceInfo.getModelType());
        String reqStr = GsonUtils.toJson(reqBean);
        // Stored only after the bean is complete, so the callback reads the same object that was
        // serialised.
        mUnbindReqBean = reqBean;
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(
                SmartHomeUrlsItApig.unbind, null, 10,
                reqStr, true, new DoNetInterFace() {

                    @Override
                    public void getSuccess(String resultJsonStr) {
                        // A null body, and a body Gson fails to parse (bean left null), both end
                        // in 1548 with the generic failure toast.
                        if (resultJsonStr != null) {
                            HttpItapigBaseBean bean = null;
                            try {
                                bean = GsonUtils.fromJson(resultJsonStr,
                                        HttpItapigBaseBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (bean != null) {
                                // Only code "0" counts as success. 1547 is sent before the local
                                // record is deleted and before the success toast.
                                if ("0".equals(bean.getResponseCode())) {
                                    if(handler!=null){
                                        handler.sendEmptyMessage(1547);
                                    }
                                    if (mUnbindReqBean != null) {
                                        UserBean userBean = SnSdkManager.getInstance()
                                                .getUserBean();
                                        String userId = "";
                                        if (userBean != null) {
                                            userId = userBean.userId;
                                        }
                                        if (!TextUtils.isEmpty(userId)) {
                                        }
                                        SmartDeviceInfo smartDeviceInfo = SmartDeviceManager
                                                .getSingleton().getSmartDeviceInfoByDeviceId(
                                                        mUnbindReqBean.getMcId());
                                        String deviceCategory = "";
                                        if (smartDeviceInfo != null) {
                                            deviceCategory = smartDeviceInfo
                                                    .getDeviceCategory();
                                        }

                                        // An exception from the local delete is swallowed. The
                                        // server unbind has already succeeded and 1547 has been
                                        // sent, so the outcome reported stays success.
                                        try {
                                            SmartDeviceManager
                                                    .getSingleton()
                                                    .deleteDeviceById(mUnbindReqBean.getMcId());
                                        } catch (Exception e) {
                                        }
                                    }
                                    ToastUtil.showToast("删除成功", Toast.LENGTH_SHORT);
                                } else {
                                    // Any code other than "0" sends 1548. The toast shows the
                                    // server's responseMsg when it is not blank, and the generic
                                    // failure text otherwise.
                                    if(handler!=null){
                                        handler.sendEmptyMessage(1548);
                                    }
                                    if (StringUtil.isBlank(bean.getResponseMsg())) {
                                        ToastUtil.showToast("删除失败", Toast.LENGTH_SHORT);
                                    } else {
                                        ToastUtil.showToast(bean.getResponseMsg(),
                                                Toast.LENGTH_SHORT);
                                    }

                                }

                            } else {
                                if(handler!=null){
                                    handler.sendEmptyMessage(1548);
                                }
                                ToastUtil.showToast("删除失败", Toast.LENGTH_SHORT);
                            }
                        } else {
                            if(handler!=null){
                                handler.sendEmptyMessage(1548);
                            }
                            ToastUtil.showToast("删除失败", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void getFail(int errorCode, String errorMsg) {
                        // A transport failure only sends 1548; unlike the reply branches, no toast
                        // is shown here.
                        if(handler!=null){
                            handler.sendEmptyMessage(1548);
                        }
                    }
                });
        task.execute();
    }
}
