/*
 * Adapts the push library's HTTP interface to the app's JSON network task: post builds one task
 * per request, runs it and relays its outcome to the library's ICallBack.
 */
package com.mivaro.smarthome.shpushbusinessmodule.task;

import com.mivaro.shlinepush.httpwrapper.httpinterface.ICallBack;
import com.mivaro.shlinepush.httpwrapper.httpinterface.IPushHttpProcessor;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.utils.LogX;

/**
 * @des iPush http请求接口实现
 */
public class IPushHttpProcessorImpl implements IPushHttpProcessor {

    public String TAG = "IPushHttpProcessorImpl";

    @Override
    public void post(String url, String params, final ICallBack iCallBack) {

        MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(url, null,
                10, params, true, new DoNetInterFace() {
            // Only msg is passed on; errorCode is not forwarded to ICallBack.
            @Override
            public void getFail(int errorCode, String msg) {
                LogX.d(TAG, "--------------dofail-------------");
                iCallBack.onFailed(msg);
            }

            @Override
            public void getSuccess(String result) {
                LogX.d(TAG, "--------------dosuccess-------------");
                iCallBack.onSuccess(result);
            }

        });
        // Nothing is sent until execute is called; the callbacks above then report the result to
        // the library.
        myNetWorkWithJsonParamsTask.execute();
    }
}
