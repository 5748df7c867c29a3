/*
 * Sends a prebuilt JSON request body to one of two fixed URLs and relays the answer to a caller's
 * IBaseModel.CallBack. sendMessage targets the send-message URL and sendMessageBind targets the
 * user-check URL; otherwise the two are the same. Each call creates and executes a new network
 * task, and no state is kept between calls.
 */
package com.mivaro.wjacamera.services;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.LogX;

/**
 * @desc  视频模式的网络请求Model
 */
public class WjaServerModel {

    public WjaServerModel() {

    }

    /**
     * 视频-非绑定请求
     * @param requestJson 请求json
     * @param callBack 结果回调
     */
    public void sendMessage(final String requestJson, final IBaseModel.CallBack callBack) {
        LogX.i("WjaServerModel","请求url:  "+SmartHomeUrlsItApig.sendMessage );
        MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.sendMessage, 10, requestJson, true, new DoNetInterFace() {
            @Override
            public void getFail(int code, String msg) {
                LogX.i("WjaServerModel","fail:  "+msg);
                // The failure code is dropped; only the message reaches the caller.
                callBack.fail(msg);
            }

            @Override
            public void getSuccess(String content) {
                // If callBack.success itself throws, the catch calls fail on the same callback
                // with the fixed text Fail, so one request can reach both methods.
                try {
                    LogX.i("WjaServerModel","success:  "+content);

                    callBack.success(content);
                }catch (Exception e){
                    callBack.fail("Fail");
                }
            }
        });
        myNetWorkWithJsonParamsTask.execute();
    }

    /**
     * 视频-绑定用户请求
     * @param requestJson 请求json
     * @param callBack 结果回调
     */
    public void sendMessageBind(final String requestJson, final IBaseModel.CallBack callBack) {
        LogX.i("WjaServerModel","请求url:  "+SmartHomeUrlsItApig.wjaCheckUser );
        // Same task setup as sendMessage; only the target URL differs.
        MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.wjaCheckUser, 10, requestJson, true, new DoNetInterFace() {
            @Override
            public void getFail(int code, String msg) {
                LogX.i("WjaServerModel","fail:  "+msg);
                callBack.fail(msg);
            }

            @Override
            public void getSuccess(String content) {
                try {
                    LogX.i("WjaServerModel","success:  "+content);

                    callBack.success(content);
                }catch (Exception e){
                    callBack.fail("Fail");
                }


            }
        });
        myNetWorkWithJsonParamsTask.execute();
    }
}
