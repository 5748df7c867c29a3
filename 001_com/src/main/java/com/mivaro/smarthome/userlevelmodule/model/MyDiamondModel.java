/*
 * Fetches the user's points detail records from the pointsDetail endpoint, up to 50 per request,
 * and passes the parsed response data to the caller's callback. getDiamondHistory always asks from
 * row 0, and getDiamondHistoryMore takes the starting row from the caller. Both build the same
 * JSON body, start a MyNetWorkWithJsonParamsTask and handle its reply in the same way. Parse
 * exceptions and network failures go to the callback's fail method. The class keeps no state
 * between calls apart from the log tag.
 */
package com.mivaro.smarthome.userlevelmodule.model;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.userlevelmodule.bean.DiamondResBean;
import com.mivaro.smarthome.userlevelmodule.bean.DiamondWithPointBean;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：积分model类
 */

public class MyDiamondModel {
    private String TAG  =  "MyDiamondModel";

    /**
     * Loads the first page: beginRow is fixed at "0" and getRecNum at "50", both sent as strings
     * in the JSON body.
     */
    public void getDiamondHistory(final IBaseModel.CallBack<DiamondWithPointBean> diamondWithPointBeanCallBack ) {
        Map<String,String> params = new HashMap<>();
        params.put("beginRow","0");
        params.put("getRecNum", "50");

        // The anonymous DoNetInterFace receives the reply, and the execute call at the end of the
        // method is what sends the request.
        MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.pointsDetail, null, 10,
                GsonUtils.toJson(params), true, new DoNetInterFace() {
            /**
             * 成功获取数据
             *
             * @param jsonString json字符串
             */
            @Override
            public void getSuccess(String jsonString) {
                LogX.d(TAG,"getSuccess:"+jsonString);

                DiamondResBean DiamondResBean = null;
                try{
                    // A malformed body is printed and reported through the fail callback.
                    DiamondResBean = GsonUtils.fromJson(jsonString, DiamondResBean.class);
                }catch (Exception e){
                    e.printStackTrace();
                    // The exception text, not a server message, becomes the failure description,
                    // and the return stops the null check below from running.
                    diamondWithPointBeanCallBack.fail(e.toString());
                    return;
                }
                // If parsing returns null without throwing, neither success nor fail is called, so
                // the caller gets no reply for this request.
                if (DiamondResBean!=null){
                    DiamondWithPointBean  diamondWithPointBean = DiamondResBean.getResponseData();
                    // When the response holds no responseData, success still runs and receives
                    // null.
                    diamondWithPointBeanCallBack.success(diamondWithPointBean);

                }

            }

            @Override
            public void getFail(int code, String desc) {
                LogX.d(TAG,"getDiamondHistory getFail: code = "+code +" desc = "+desc);
                // Only desc reaches the caller, while the numeric code is just logged.
                diamondWithPointBeanCallBack.fail(desc);

            }
        });
        myNetWorkWithJsonParamsTask.execute();


    }

    /**
     * Loads a page that starts at the caller's row: for example, beginRow 50 is sent as "50",
     * together with the same page size of "50".
     */
    public void getDiamondHistoryMore(final IBaseModel.CallBack<DiamondWithPointBean> diamondWithPointBeanCallBack,
                                      int beginRow) {
        Map<String,String> params = new HashMap<>();
        params.put("beginRow",String.valueOf(beginRow));
        params.put("getRecNum", "50");

        MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.pointsDetail, null, 10,
                GsonUtils.toJson(params), true, new DoNetInterFace() {
            /**
             * 成功获取数据
             *
             * @param jsonString json字符串
             */
            @Override
            public void getSuccess(String jsonString) {
                LogX.d(TAG,"getSuccess:"+jsonString);

                DiamondResBean DiamondResBean = null;
                try{
                    DiamondResBean = GsonUtils.fromJson(jsonString, DiamondResBean.class);
                }catch (Exception e){
                    e.printStackTrace();
                    diamondWithPointBeanCallBack.fail(e.toString());
                    return;
                }
                if (DiamondResBean!=null){
                    DiamondWithPointBean  diamondWithPointBean = DiamondResBean.getResponseData();
                    diamondWithPointBeanCallBack.success(diamondWithPointBean);

                }

            }

            @Override
            public void getFail(int code, String desc) {
                // Failures of this request are logged at error level, but they are reported to the
                // callback the same way as in getDiamondHistory.
                LogX.e(TAG,"getDiamondHistoryMore getFail: code = "+code +" desc = "+desc);
                diamondWithPointBeanCallBack.fail(desc);

            }
        });
        myNetWorkWithJsonParamsTask.execute();
    }

}
