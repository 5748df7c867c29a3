/*
 * Withdraws sharing of a device and reports the outcome through one Message taken from the
 * caller's Handler when the object is built. startRequest serialises the request bean with Gson
 * and posts it to the unshare URL through MyNetWorkWithJsonParamsTask. Each callback path sets a
 * result code in arg1 and a user-facing text in obj, then sends that same Message. The codes are
 * 4353 for success, 4354 for a rejected reply, 4355 for an empty or unparseable body and 4356 for
 * a network failure.
 */
package com.mivaro.smarthome.controler.unbind;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.StringUtil;

/**
 * 收回共享设备
 */
public class UnShareDeviceHandler {
    private static final String LOG_TAG = "UnShareDeviceHandler";
    private UnShareReqBean unBindReqBean;
    /**
     * Obtained once in the constructor, so every reply carries the whatState given there as its
     * what; the callbacks only fill arg1 and obj.
     */
    private Message message;

    /**
     * whatState lets the caller's Handler tell this reply apart from other messages it receives.
     */
    public UnShareDeviceHandler(Context context, Handler handler, Integer whatState) {
        message = handler.obtainMessage();
        message.what = whatState;
    }

    public void startRequest(UnShareReqBean reqBean)
            throws Exception {
        this.unBindReqBean = reqBean;

        String reqStr = GsonUtils.toJson(reqBean);
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(
                SmartHomeUrlsItApig.unshare, null,
                10, reqStr, true,
                new DoNetInterFace() {

                    @Override
                    public void getSuccess(String resultJsonStr) {
                        // These are defaults that the branches below overwrite. If nothing
                        // overwrites them, the message goes out as 4354 with the retry text.
                        message.arg1 = 4354;
                        message.obj = "收回控制权失败，请重试";
                        if (resultJsonStr != null) {
                            HttpItapigBaseBean bean = null;
                            try {
                                bean = GsonUtils.fromJson(resultJsonStr,
                                        HttpItapigBaseBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (bean != null) {
                                // For example, {"responseCode":"0"} gives 4353. "-1" keeps 4354
                                // but shows the server's responseMsg when it is not blank. Any
                                // other code keeps 4354 with the generic failure text.
                                if ("0".equals(bean.getResponseCode())) {
                                    message.arg1 = 4353;
                                    message.obj = "收回控制权成功";
                                } else if ("-1".equals(bean.getResponseCode())) {
                                    if (!StringUtil.isBlank(bean.getResponseMsg())) {
                                        message.obj = bean.getResponseMsg();
                                    } else {
                                        message.obj = "收回控制权失败";
                                    }
                                } else {
                                    message.obj = "收回控制权失败";
                                }

                            } else {
                                // The body was present but Gson could not map it; the exception
                                // was caught above. So arg1 becomes 4355 while obj keeps the
                                // default retry text.
                                message.arg1 = 4355;
                            }


                        } else {
                            message.arg1 = 4355;
                        }

                        // This is the only send point for all the success-callback branches.
                        message.sendToTarget();
                    }

                    @Override
                    public void getFail(int errorCode, String errorMsg) {

                        // A transport failure ignores errorCode and errorMsg and always reports
                        // 4356 with the retry text.
                        message.arg1 = 4356;
                        message.obj = "收回控制权失败，请重试";
                        message.sendToTarget();
                    }
                });
        task.execute();
    }


}
