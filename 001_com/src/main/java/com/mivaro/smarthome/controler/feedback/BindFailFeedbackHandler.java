/*
 * Submits a bind-failure feedback form as JSON and reports the server's verdict to a Handler.
 * feedback gathers the caller's values plus phone, OS, app and Wi-Fi details from shared app
 * singletons. It builds an ext summary through getExt, stamps a ten-minute time window and posts
 * the map to the feedback endpoint. The reply callback maps response code "0" to SUCCESS_WHAT and
 * "5001" to FAIL_CODE_5001. Any other code, an empty body, a parse error or a network failure maps
 * to FAIL_WHAT, each with a text in obj.
 */
package com.mivaro.smarthome.controler.feedback;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DeviceUtil;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BindFailFeedbackHandler{
    /**绑定失败  反馈成功*/
    public static final int SUCCESS_WHAT = 100;
    /**绑定失败  反馈失败*/
    public static final int FAIL_WHAT = 101;
    /***code :5001*/
    public static final int FAIL_CODE_5001 = 5001;
    
    private Handler mHandler;
    
    public BindFailFeedbackHandler(Handler handler){
        this.mHandler = handler;
    }
    
    /**
     * Builds a semicolon-terminated summary. With mac "AA" and a stored device whose model name is
     * "M", the result is "Wifi频率:<frequency>;设备MAC:AA;模块名:M;", and with an empty mac only the
     * frequency part is written.
     */
    private String getExt(String mac) {
        StringBuilder stPushTag = new StringBuilder();
        stPushTag.append("Wifi频率" + ":" + CommonUtils.getFrequency(ApplicationUtils.getInstance().getContext()));
        stPushTag.append(";");
        
        if (!TextUtils.isEmpty(mac)) {
            stPushTag.append("设备MAC" + ":" + mac);
            stPushTag.append(";");
            // The mac doubles as the device id for the local device lookup. An unknown device or a
            // blank model name just leaves the model part out.
            SmartDeviceInfo deviceInfo = SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(mac);
            if (deviceInfo != null) {
                String modelName = deviceInfo.getModelName();
                if (!TextUtils.isEmpty(modelName)) {
                    stPushTag.append("模块名" + ":" + modelName);
                    stPushTag.append(";");
                }
            }
        }
        
        return stPushTag.toString();
    }
    
    private void sendMessage(Handler handler, int what, Object object) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = object;
        handler.sendMessage(message);
    }
    
    public void feedback(String userPhoneNum, String errorTypeCode, String errorTypeText, String
            proType, String userName, String bindErrorCode, String proId, String mac,
            String bindErrorString, final String phoneModel0, boolean isVideo) {
        Map<String, String> tempMap = new HashMap<String, String>();
        // phoneNum and deviceName are added only when non-blank. errorType, errorMsg, modelId and
        // bindErrorMsg instead always get a key, with their values passed through getNotNullStr.
        if(StringUtil.isNotBlank(userPhoneNum)){
            tempMap.put("phoneNum", userPhoneNum);
        }
        tempMap.put("errorType", StringUtil.getNotNullStr(errorTypeCode));
        tempMap.put("errorMsg", StringUtil.getNotNullStr(errorTypeText));
        tempMap.put("userName", userName);
        tempMap.put("userId", ApplicationUtils.getInstance().getUserBean().userId);
        tempMap.put("modelId", StringUtil.getNotNullStr(proId));
        if(StringUtil.isNotBlank(proType)){
            tempMap.put("deviceName", proType);
        }
        String pm = DeviceUtil.getManufacturer() + "/" + DeviceUtil.getModel();
        tempMap.put("phoneModel", pm);
        tempMap.put("osVersion", android.os.Build.VERSION.RELEASE);
        tempMap.put("clientVersion", AppUtils.getVerName(ApplicationUtils.getInstance().getContext(), "com.mivaro.smarthome"));
        tempMap.put("bindErrorMsg", StringUtil.getNotNullStr(bindErrorString));
        tempMap.put("ext", getExt(mac));
        // phoneModel0 is stored under videoUrls when isVideo is true and under imgUrls otherwise,
        // so exactly one of the two keys is sent.
        if (isVideo) {
            tempMap.put("videoUrls", StringUtil.getNotNullStr(phoneModel0));
        } else {
            tempMap.put("imgUrls", StringUtil.getNotNullStr(phoneModel0));
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The start time is 10 * 60 * 1000 = 600000 ms, or ten minutes, before now. Both ends use
        // the same pattern, so the window spans about ten minutes ending at the moment of sending.
        String startTime = simpleDateFormat.format(new Date(System.currentTimeMillis() - 10 * 60 * 1000));
        String endTime = simpleDateFormat.format(new Date());
        tempMap.put("questionStartTime", startTime);
        tempMap.put("questionEndTime", endTime);
        tempMap.put("logType","0");
        tempMap.put("logContent","您的反馈已提交，我们将尽快处理！");
        
        String requestParams = GsonUtils.toJson(tempMap);
        
         // The JSON string is handed to the task as its parameter body, and the anonymous subclass
         // sets method code 1.
         MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.submitFeedbackForm, 10, requestParams, true,
                 new DoNetInterFace() {
                    
                    @Override
                    public void getSuccess(String result) {
                        if(StringUtil.isNotBlank(result)){
                            try {
                                HttpItapigBaseBean base = GsonUtils.fromJson(result, HttpItapigBaseBean.class);
                                // The branches are checked in order, so a null parse result falls
                                // to the last branch and is reported as FAIL_WHAT with the generic
                                // request-failed text.
                                if(base!=null && "0".equals(base.getResponseCode())){
                                    sendMessage(mHandler, SUCCESS_WHAT, StringUtil.getNotNullStr(base.getResponseMsg()));
                                }else if(base !=null && "5001".equals(base.getResponseCode())){
                                    sendMessage(mHandler, FAIL_CODE_5001, StringUtil.getNotNullStr(base.getResponseMsg()));
                                }else{
                                    sendMessage(mHandler, FAIL_WHAT, "请求失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                sendMessage(mHandler, FAIL_WHAT,"接口数据错误");
                            }
                        }else{
                            sendMessage(mHandler, FAIL_WHAT,"接口数据为空");
                        }
                    }
                    
                    @Override
                    public void getFail(int statusCode, String errorMsg) {
                        // Network failures put the status code and error text in obj, for example
                        // "code: 500 timeout".
                        sendMessage(mHandler, FAIL_WHAT,"code: " +statusCode + " "+StringUtil.getNotNullStr(errorMsg));
                    }
                }){

            @Override
            public int getMethod() {
                return 1;
            }
        };
        task.execute();
    }
}
