/*
 * Runs a SwitchFamilyTask that posts the chosen familyId and reports the outcome to a Handler. The
 * listener parses the string result with Gson into SwitchFamilyResp and sends SUCCESS_WHAT only
 * when its code is "0". Parse failures, failed results and other codes send FAIL_WHAT, with the
 * bean attached only if it was parsed. A null result sends nothing.
 */
package com.mivaro.smarthome.controler.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.SwitchFamilyResp;
import com.mivaro.smarthome.http.task.SwitchFamilyTask;
import com.mivaro.smarthome.utils.LogX;

/**
 * 类说明：HomeSwitchFamilyResponseHandler 设备管理主页切换家庭任务
 */
public class HomeSwitchFamilyResponseHandler {
    private Context mContext;
    private Handler mHandler;
    private static final String TAG = "HomeSwitchFamilyResponseHandler";
    public static final int SUCCESS_WHAT = 100;//成功返回码
    public static final int FAIL_WHAT = -100;//失败返回码

    public HomeSwitchFamilyResponseHandler(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     * 设备管理主页切换家庭接口
     * @param familyId
     */
    public void switchFamily(String familyId) {
        SwitchFamilyTask task=new SwitchFamilyTask();
        // The body is built by concatenation, e.g. familyId 12 gives {"familyId":"12"}, and the
        // value is inserted as is.
        task.setHeadersTypeAndParamBody(6,"{\"familyId\":\""+familyId+"\"}");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null result returns with no message, so the Handler receives neither code.
                if(null==result){
                    return;
                }
                if (result.isSuccess()) {
                    SwitchFamilyResp bean=null;
                    try {
                        //解析数据使用Gson 注意需要兼容数据为null的情况
                        bean = new Gson().fromJson((String) result.getData(), SwitchFamilyResp.class);
                    } catch (Exception e) {
                        LogX.e(TAG, "onSuccessNew:e=" + e);
                    }
                     if (null == bean) {
                         sendMsg(mHandler, null, FAIL_WHAT);
                        return;
                    }
                    if("0".equals(bean.getCode())){
                        sendMsg(mHandler, bean, SUCCESS_WHAT);
                    }else{
                        sendMsg(mHandler, bean, FAIL_WHAT);
                    }

                } else {
                    sendMsg(mHandler, null, FAIL_WHAT);
                }

            }
        });
        task.execute();
    }


    /**
     * Drops the message when handler is null. obtainMessage takes a pooled Message already
     * targeted at that handler.
     */
    private void sendMsg(Handler handler, Object obj, int whatCode) {
        if (handler == null) {
            return;
        }
        Message messageFromBekant = handler.obtainMessage();
        messageFromBekant.what = whatCode;
        messageFromBekant.obj = obj;
        handler.sendMessage(messageFromBekant);
    }
}
