/*
 * Posts a device-share request to the share endpoint and reports the result to the caller's
 * Handler. The request identifies the device either by uuid or by model and device ID. what 1536
 * carries the BindRespBean on success. what 1537 signals failure, with a description, a response
 * message or null as obj. The uuid variant then switches the current family to the returned family
 * ID through HomeSwitchFamilyResponseHandler. It broadcasts bind success only after that switch
 * succeeds. The device-ID variant broadcasts right after reporting success. So with the uuid
 * variant, a caller can receive 1536 and later a 1537 for the same share.
 */
package com.mivaro.smarthome.ui.scancode;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import java.util.HashMap;
import java.util.Map;

public class RequestUtils {
    private static final String LOG_TAG = "RequestUtils";
    public static long timeStart =0;
    /**
     * new Handler() with no Looper binds to the Looper of the thread running this method, so that
     * thread must have one. The inner handler turns the family-switch result into either the bind
     * broadcast or a 1537 on the caller's handler.
     */
    private static void switchFamily(String familyId, Context context, final Handler handler){
        HomeSwitchFamilyResponseHandler homeSwitchFamilyResponseHandler = new HomeSwitchFamilyResponseHandler(context, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A failed switch sends 1537 with no obj. The caller cannot tell it apart from a
                // failed share without any obj. Any other what value is ignored.
                switch (msg.what){
                    case HomeSwitchFamilyResponseHandler.SUCCESS_WHAT:
                        DeviceBindBaseManager.sendBindDeviceSuccessBroadcast();
                        break;
                    case HomeSwitchFamilyResponseHandler.FAIL_WHAT:
                        handler.obtainMessage(1537).sendToTarget();
                            break;
                }
            }
        });
        homeSwitchFamilyResponseHandler.switchFamily(familyId);
    }
    /**
     * This variant shares by uuid alone and follows success with a family switch.
     */
    public static void wapShareDevice(final Context mContext,String uuId,final Handler handler) throws Exception {

        // deviceId and modelId are sent as empty strings alongside the uuid. The other overload
        // does the reverse and sends uuid empty.
        Map<String, String> map = new HashMap<>();
        String uuid = uuId;
        map.put("deviceId", "");
        map.put("modelId", "");
        map.put("uuid", uuid);
        String param = GsonUtils.toJson(map);

        // A transport failure becomes 1537 with no obj. The error code and text passed in are not
        // forwarded.
        MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.share, 10, param, true, new DoNetInterFace() {
            @Override
            public void getFail(int i, String s) {
                Message message = new Message();
                message.what = 1537;
                handler.sendMessage(message);
            }

            @Override
            public void getSuccess(String mData) {
                if (mData == null) {
                    Message message = new Message();
                    message.what = 1537;
                    handler.sendMessage(message);
                    return;
                }

                HttpItapigBaseBean httpItapigBaseBean = null;
                // The response is parsed as an envelope whose payload is a BindRespBean. A parse
                // exception is printed and leaves null, which ends in the final 1537 branch.
                try {
                    httpItapigBaseBean = GsonUtils.fromJsonObject(mData, BindRespBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success needs two checks in turn: envelope responseCode "0", then payload code
                // "0". Example traces: responseCode "0" with payload code "1" gives 1537 with the
                // payload desc. responseCode "0" with no payload gives 1537 with the envelope
                // responseMsg. Any other responseCode gives 1537 with no obj.
                if (httpItapigBaseBean != null && ("0".equals(httpItapigBaseBean.getResponseCode()))) {
                    BindRespBean bindRespBean = (BindRespBean) httpItapigBaseBean.getResponseData();
                    if (bindRespBean != null) {
                        if ("0".equals(bindRespBean.getCode())) {
                            // 1536 is sent before the family switch starts. The caller sees
                            // success first even if the switch fails afterwards.
                            Message message = new Message();
                            message.obj = bindRespBean;
                            message.what = 1536;
                            handler.sendMessage(message);
                            switchFamily(bindRespBean.getFamilyId(),mContext,handler);
                        } else {
                            Message message = new Message();
                            message.what = 1537;
                            message.obj = bindRespBean.getDesc();
                            handler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        message.what = 1537;
                        message.obj = httpItapigBaseBean.getResponseMsg();
                        handler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 1537;
                    handler.sendMessage(message);
                }
            }
        });
        myNetWorkWithJsonParamsTask.execute();
    }
    /**
     * This variant shares by model and device ID. It has no family switch.
     */
    public static void wapShareDevice(final Context context,String modelId,String deviceId,final Handler handler) throws Exception {

        Map<String, String> map = new HashMap<>();

        map.put("deviceId", deviceId);
        map.put("modelId", modelId);
        // uuid is sent empty so the server sees only the model and device identifiers.
        map.put("uuid", "");
        String param = GsonUtils.toJson(map);

        MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.share, 10, param, true, new DoNetInterFace() {
            @Override
            public void getFail(int i, String s) {
                Message message = new Message();
                message.what = 1537;
                handler.sendMessage(message);
            }

            @Override
            public void getSuccess(String mData) {
                if (mData == null) {
                    Message message = new Message();
                    message.what = 1537;
                    handler.sendMessage(message);
                    return;
                }

                HttpItapigBaseBean httpItapigBaseBean = null;
                try {
                    httpItapigBaseBean = GsonUtils.fromJsonObject(mData, BindRespBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (httpItapigBaseBean != null && ("0".equals(httpItapigBaseBean.getResponseCode()))) {
                    BindRespBean bindRespBean = (BindRespBean) httpItapigBaseBean.getResponseData();
                    if (bindRespBean != null) {
                        if ("0".equals(bindRespBean.getCode())) {
                            Message message = new Message();
                            message.obj = bindRespBean;
                            message.what = 1536;
                            handler.sendMessage(message);
                            // The bind-success broadcast goes out at once after 1536, with no
                            // family switch in between.
                            DeviceBindBaseManager.sendBindDeviceSuccessBroadcast();
                        } else {
                            Message message = new Message();
                            message.what = 1537;
                            message.obj = bindRespBean.getDesc();
                            handler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        message.what = 1537;
                        message.obj = httpItapigBaseBean.getResponseMsg();
                        handler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 1537;
                    handler.sendMessage(message);
                }
            }
        });
        myNetWorkWithJsonParamsTask.execute();
    }
}
