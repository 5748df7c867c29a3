/*
 * Requests timer data for one device: queryTimer serializes a deviceId and an empty timerName into
 * JSON and runs a MyNetWorkWithJsonParamsTask against the queryTimer URL. The reply goes to the
 * OnListener registered through setmOnListener, so the listener has to be set before the response
 * arrives; otherwise a failure toast shows instead.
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

public class QueryTimerManager {

    private static final String TAG="QueryTimerManager";
    private Context mContext;

    private OnListener mOnListener;

    public QueryTimerManager(Context context){
        this.mContext=context;
    }

    public void queryTimer(String deviceID){
        Map<String,String> params=new HashMap<String,String>();
        params.put("deviceId", deviceID);
        params.put("timerName","");

        String strParam= GsonUtils.toJson(params);

        MyNetWorkWithJsonParamsTask myNetWorkJsonParams=new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryTimer, 10, strParam, true, new DoNetInterFace() {

            @Override
            public void getSuccess(String result) {
                // A successful call still ends in the failure toast when no listener is
                // registered, the same as a null result.
                if(result!=null&&mOnListener!=null){
                    mOnListener.onResult(result);
                }else{
                    ToastUtil.showToast("查询定时失败！",0);
                }

            }

            @Override
            public void getFail(int failCode, String errorResult) {
                // Network failures only toast; the listener is not called.
                ToastUtil.showToast("查询定时失败！",0);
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
