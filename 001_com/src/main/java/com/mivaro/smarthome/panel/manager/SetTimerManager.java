/*
 * Sends one timer to the server: setTimer puts deviceId, timer, cmd and timerName into a map,
 * serializes it with GsonUtils and posts it with MyNetWorkWithJsonParamsTask to the setTimer URL.
 * The reply goes to the OnListener registered via setmOnListener. A null reply, a missing listener
 * or a network failure shows an operation-failed toast instead.
 */
package com.mivaro.smarthome.panel.manager;

import android.content.Context;

import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class SetTimerManager {

    private static final String TAG="SetTimerManager";
    private Context mContext;

    private OnListener mOnListener;

    public SetTimerManager(Context context){
        this.mContext=context;
    }

    public void setTimer(String deviceID,String time,String data,String timerID){
        Map<String,String> params=new HashMap<String,String>();
        // The map is String to String, so every value goes out as a JSON string.
        params.put("deviceId",deviceID);
        params.put("timer",time);
        params.put("cmd",data);
        // The timerID argument is sent under the key timerName, the same key QueryTimerManager
        // sends.
        params.put("timerName",timerID);

        String strParam=GsonUtils.toJson(params);

        MyNetWorkWithJsonParamsTask myNetWorkJsonParams=new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.setTimer, 10, strParam, true, new DoNetInterFace() {

            @Override
            public void getSuccess(String result) {
                if(result!=null&&mOnListener!=null){
                    mOnListener.onResult(result);
                }else{
                    ToastUtil.showToast("操作失败！",0);
                }

            }

            @Override
            public void getFail(int failCode, String errorResult) {
                ToastUtil.showToast("操作失败！",0);
            }
        });
        myNetWorkJsonParams.execute();
    }

    public void setmOnListener(OnListener onListener){
        this.mOnListener=onListener;
    }

    public interface OnListener{
        void onResult(String result);
    }
}
