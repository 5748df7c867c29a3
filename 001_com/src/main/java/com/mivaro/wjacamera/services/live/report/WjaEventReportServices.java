/*
 * Posts a JSON event report to the report endpoint and passes the outcome to the registered
 * callback. setEventReport sends the body through the shared OkHttp facade. Its network callback
 * reads the reply's code field and posts message 63 when that code is "0"; every other outcome
 * posts the failure message. handleMessage then turns 63 into onEventReportSuccess and 0 into
 * onMainServicesFail.
 */
package com.mivaro.wjacamera.services.live.report;

import android.os.Message;

import com.mivaro.wjacamera.consts.WJACameraUrl;
import com.mivaro.wjacamera.helper.WjaOkHttp3Facade;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class WjaEventReportServices extends
        BaseWjaServices<WjaEventReportServices.EventReportCallback> {
    public interface EventReportCallback extends OnBaseServicesMainCallback {
        void onEventReportSuccess();
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages are dropped while no callback is set.
        if (mMainCallback == null) {
            return;
        }
        // 0 reports a failed request
        switch (msg.what) {
            case 63:
                mMainCallback.onEventReportSuccess();
                break;

            case 0:
                mMainCallback.onMainServicesFail();
                break;
        }
    }

    /**
     * The json string is posted unchanged as the request body, so the caller builds it. The result
     * arrives only through the posted messages and is never returned.
     */
    public void setEventReport(String json) {
        WjaOkHttp3Facade.getInstance()
                .setUrl(WJACameraUrl.POST_EVENTREPORT)
                .postJsonByReport(json, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        sendFailMessage();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        ResponseBody body = response.body();
                        // A null body, a reply that is not JSON, a missing code field (getString
                        // throws) or any code other than "0" all end in the same failure message,
                        // so the callback cannot tell them apart.
                        if (body != null) {
                            try {
                                String responseStr = body.string();
                                JSONObject object = new JSONObject(responseStr);
                                String code = object.getString("code");
                                if ("0".equals(code)) {
                                    sendEmptyMessage(63);
                                } else {
                                    sendFailMessage();
                                }
                            } catch (Exception e) {
                                sendFailMessage();
                            }
                        } else {
                            sendFailMessage();
                        }
                    }
                });
    }
}
