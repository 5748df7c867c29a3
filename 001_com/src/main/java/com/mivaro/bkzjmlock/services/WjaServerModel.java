/*
 * Sends a JSON-parameter request to a URL and hands the outcome to an IBaseModel.CallBack. A
 * MyNetWorkWithJsonParamsTask is built with the caller's url and jsonParams and started at once,
 * and it reports back through an anonymous DoNetInterFace. A failure is logged and its message
 * goes to fail. A success is logged and its body goes to success, with a guard so that a throw on
 * that path does not end in both methods.
 */
package com.mivaro.bkzjmlock.services;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.utils.LogX;

public class WjaServerModel {

    public void sendMessage(String url, String jsonParams, final IBaseModel.CallBack callBack){
        // The task is started with execute() right after construction, so callBack must be ready
        // to receive a result as soon as sendMessage is called.
        new MyNetWorkWithJsonParamsTask(url, 10, jsonParams, true, new DoNetInterFace() {
            @Override
            public void getFail(int status, String message) {
                LogX.i("WjaServerModel", "fail:  " + message);
                // Only the message is forwarded; the numeric status stays here and the caller
                // never sees it.
                callBack.fail(message);
            }

            @Override
            public void getSuccess(String message) {
                // If callBack.success throws, the exception is caught and logged; fail("Fail") is
                // only sent when success was never reached, so one request reaches one method.
                boolean delivered = false;
                try {
                    LogX.i("WjaServerModel", "success:  " + message);
                    // The flag is set before the call, so a throw inside success itself counts as
                    // delivered; only a throw from the log line above leaves it false.
                    delivered = true;
                    callBack.success(message);
                } catch (Exception e) {
                    LogX.i("WjaServerModel", "success handler error:  " + e);
                    if (!delivered) {
                        callBack.fail("Fail");
                    }
                }
            }
        }).execute();
    }
}
