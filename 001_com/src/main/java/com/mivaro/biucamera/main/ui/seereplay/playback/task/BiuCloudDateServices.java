/*
 * Asks the SDK which days have cloud playback data and reports the result to a registered callback
 * through the base class message handler. queryCloudDate turns the SDK's JSON reply into one
 * message: a non-empty date list, an empty list or a failure. handleMessage then maps the message
 * code to a single callback method.
 */
package com.mivaro.biucamera.main.ui.seereplay.playback.task;

import android.os.Message;
import android.text.TextUtils;

import com.mivaro.biucamera.main.callback.OnBaseServicesMainCallback;
import com.mivaro.biucamera.main.services.base.BaseWjaServices;
import com.mivaro.biucamera.main.services.bean.WjaCloudDateResponse;
import com.mivaro.biucamera.main.ui.seereplay.utils.RepalyDateUtls;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.garlaza.BiuSdkManager;
import com.garlaza.httpwrapper.httpinterface.ICallBack;

import java.util.List;

public class BiuCloudDateServices extends BaseWjaServices<BiuCloudDateServices.CloudDateMainCallback> {

    private final String TAG = BiuCloudDateServices.class.getSimpleName();

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the callback is cleared are dropped.
        if (mMainCallback == null) {
            return;
        }

        switch (msg.what) {
            case 0:
                mMainCallback.onMainServicesFail();
                break;
            case 6:
                // This unchecked cast relies on queryCloudDate posting a List<String> with code 6.
                List<String> cloudDateList = (List<String>) msg.obj;
                mMainCallback.onQueryCloudDateSuccess(cloudDateList);
                break;
            case 11:
                mMainCallback.onQueryCloudNoDateSuccess();
                break;
        }


    }

    /**
     * 查询哪些天有数据
     */
    public void queryCloudDate(String dateTime) {

        // The incoming value is reduced by RepalyDateUtls.getTimeDay before it is passed to
        // cloudPlayBackGetDate.
        String timeDay = RepalyDateUtls.getTimeDay(dateTime);
        BiuSdkManager.getInstance().cloudPlayBackGetDate(timeDay, new ICallBack() {
            @Override
            public void onFailed(String failMsg) {
                LogX.e(TAG, "queryCloudDate onFailed: "+failMsg);
                sendFailMessage();
            }

            @Override
            public void onSuccess(String successMsg) {
                LogX.e(TAG, "queryCloudDate onSuccess: "+successMsg);
                if(TextUtils.isEmpty(successMsg)){
                    sendFailMessage();
                    return;
                }
                try {
                    // A null response, null response data or a thrown exception all fall through
                    // to the failure message at the end of this method.
                    WjaCloudDateResponse dateResponse = GsonUtils.fromJson(successMsg, WjaCloudDateResponse.class);
                    if (dateResponse != null) {
                        if (dateResponse.getResponseData() != null) {
                            List<String> dateList = dateResponse.getResponseData();
                            if (dateList != null && !dateList.isEmpty()) {
                                sendMessage(6, dateList);
                            } else {
                                // An empty list is a valid answer, reported as code 11 rather than
                                // as a failure.
                                sendMessage(11, dateList);
                            }
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendFailMessage();
            }
        });

    }


    public interface CloudDateMainCallback extends OnBaseServicesMainCallback {
        void onQueryCloudDateSuccess(List<String> date);

        void onQueryCloudNoDateSuccess();
    }
}
