/*
 * Talks to the lock's cloud endpoints for the log screen by building a MyNetWorkWithJsonParamsTask
 * for each request and running it with execute(). Results come back only through the
 * IBaseModel.CallBack supplied by the caller. checkUpdate asks for the OTA version and turns the
 * reply into an OtaResponse. reportLogData posts log data and passes the raw reply through
 * unchanged. No request state is kept between calls, so each call stands alone.
 */
package com.smarthome.puretownlock.locklog;

import android.content.Context;

import com.smarthome.puretownlock.settings.bean.OtaResponse;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;

public class PuretownLogFragmentModel {
    private Context mContext = ApplicationUtils.getInstance().getContext();

    public void getReportedLogData(String macId, String pid, String startTime, String endTime, IBaseModel.CallBack<String> back) {
    }

    public void checkSlideUnlockAuth() {
    }

    /**
     * Serializes versionCode with GsonUtils and uses the result as the request body for
     * getDevOtaVer. The reply is parsed as an HttpItapigBaseBean carrying OtaResponse data, and
     * exactly one of callBack.fail or callBack.success is reached per reply.
     */
    public void checkUpdate(String versionCode, final IBaseModel.CallBack<OtaResponse> callBack) {
        String ver = GsonUtils.toJson(versionCode);
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.getDevOtaVer, 10,
                ver, true, new DoNetInterFace() {
            @Override
            public void getFail(int code, String msg) {
                // Code and message are joined with no separator, so code 500 with message "x"
                // reaches the caller as "500x".
                callBack.fail(code + msg);
            }

            @Override
            public void getSuccess(String json) {
                try {
                    HttpItapigBaseBean httpItapigBaseBean = GsonUtils.fromJsonObject(json, OtaResponse.class);
                    // Only a non-null bean whose response code is the string "0" counts as
                    // success. A null bean or any other code goes to the "failed to get data"
                    // message.
                    if (httpItapigBaseBean != null && "0".equals(httpItapigBaseBean.getResponseCode())) {
                        callBack.success((OtaResponse) httpItapigBaseBean.getResponseData());
                    } else {
                        callBack.fail("获取数据失败");
                    }
                } catch (Exception e) {
                    // Also catches a failed cast of the response data to OtaResponse and any
                    // exception thrown inside the caller's success handler, so both are reported
                    // as a parse failure.
                    callBack.fail("解析数据失败");
                }

            }
        });
        task.execute();

    }


    /**
     * The request body is the given log data. Any response body is handed to success as raw JSON,
     * without parsing.
     */
    public void reportLogData(String logData, final IBaseModel.CallBack<String> callBack) {
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.setHistoryData,
                10, logData, true, new DoNetInterFace() {
            @Override
            public void getFail(int code, String msg) {
                callBack.fail(code + msg);
            }

            @Override
            public void getSuccess(String json) {
                try {
                    // An exception thrown by the caller's success handler is turned into
                    // fail("Fail") here rather than escaping the network callback.
                    callBack.success(json);
                } catch (Exception e) {
                    callBack.fail("Fail");
                }

            }
        });
        task.execute();
    }

}
